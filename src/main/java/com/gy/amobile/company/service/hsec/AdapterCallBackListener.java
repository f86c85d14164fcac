package com.gy.amobile.company.service.hsec;

/**
 * Lets an adapter report the current selection count for a page-specific selection state.
 */
public interface AdapterCallBackListener {
    
    /**
     * 
     * @param selectState 具体页面的选择标识
     * @param count  选择的数目
     */
    public void adapterCallBack(int selectState, int count);

}
