package com.gy.amobile.company.hsxt.ui.account;

import com.gy.mobile.gyaf.ui.fragment.BaseFragment;

/**
 * 忘记密码——父类Fragment
 */
public abstract class PwdRecFragment extends BaseFragment {
	
	/**
	 * 密码重置提交
	 */
	public abstract boolean submitPwdRec();
}
