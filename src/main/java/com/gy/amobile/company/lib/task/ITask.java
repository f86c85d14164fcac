/*
 * Contract for a unit of work that carries key/value parameters, produces a result, and
 * post-processes it and reports it.
 */
package com.gy.amobile.company.lib.task;

public interface ITask {
	
	void addParams(String key, Object value);
	
	Object getParams(String key);
	
	Object doTask();
	
	void doProcessing(Object result);
	
	void doCallback(Object result);
	
	TaskMode getExecuteMode();
	
	int getTaskType();

	ITask setCallBack(TaskCallback call);

	ITask setProcessing(IProcessing processing);
}
