/*
 * Interface for passing back a result object with its page, tag and position.
 */
package com.gy.amobile.company.hsec;

/**
 * 接口回调
 *
 */
public interface DataCallBackListener {
	public void callBack(Object obj,int page,int tag,int position);
}
