package com.gy.mobile.gyaf.downloader;

import com.gy.mobile.gyaf.http.IHttpRespond;

/**
 * 
 * 文件下载接口
 * 
 */
public interface IFileLoader {
	/**
	 * 开始下载文件
	 * 
	 * @return 返回下载结束状态
	 */
	public int download();

	/**
	 * 开始下载文件
	 * 
	 * @return 返回下载结束状态
	 */
	public int download(IHttpRespond chandle);
}
