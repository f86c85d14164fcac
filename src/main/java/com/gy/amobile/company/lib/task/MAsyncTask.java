package com.gy.amobile.company.lib.task;

/**
 * 异步任务基类：子类给出任务类型并在 doTask 中完成工作（由调用方在后台线程中执行）
 */
public abstract class MAsyncTask {

	/**
	 * 任务类型
	 */
	public abstract int getTaskType();

	/**
	 * 执行任务，返回执行结果
	 */
	public abstract Object doTask();
}
