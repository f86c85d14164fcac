package com.gy.amobile.company.service.hsxt.ui.account;

import com.gy.mobile.gyaf.ui.fragment.BaseFragment;

/**
 * 密码找回
 */
public abstract class SerPwdRecFragment extends BaseFragment
{
	/**
	 * 提交密码验证
	 * 
	 * @return boolean
	 */
	public abstract boolean submitPwdRec();
}
