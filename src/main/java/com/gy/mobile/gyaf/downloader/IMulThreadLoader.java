package com.gy.mobile.gyaf.downloader;

/**
 * update takes a thread index, while append adds an amount without one.
 */
public interface IMulThreadLoader extends IFileLoader {

	/**
	 * 更新文件下载量
	 * 
	 * @param index
	 *            表示哪一个线程
	 * @param value
	 *            更新的文件量
	 */
	public abstract void update(int index, int value);

	/**
	 * 添加下载量
	 * 
	 * @param value
	 */
	public void append(int value);

}
