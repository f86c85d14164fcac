/*
 * Declares the user-side operations: login and logout, password recovery by question, phone code
 * or email, verification codes, per-type account lookups by card number, generic requests and
 * transaction queries. Every method takes a ServiceCallback for its result. The boolean-returning
 * methods also return a value at once, and the interface does not define what that value means.
 */
package com.gy.amobile.company.hsxt.service;

import android.content.Context;

import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.http.StringParams;

/**
 * 人员业务接口
 * 
 */
public interface IUserService {

	// 获取联数字证书认账户总信息
	void getAccOverview(String resCustId, String accType,
			ServiceCallback serviceCallback);

	/**
	 * This is the five-argument overload. The other login overload inserts a resourceType argument
	 * between loginType and the callback.
	 */
	void login(Context context, final String username, final String passwd,
			final String loginType, ServiceCallback serviceCallback);

	// 调用原系统的登陆接口
	void login(Context context, final String username, final String passwd,
			final String loginType, String resourceType,
			ServiceCallback serviceCallback);

	/**
	 * Needs only the customer id and a callback, unlike login, which takes credentials and a
	 * Context.
	 */
	void logout(String custId, ServiceCallback serviceCallback);

	// 通过QuestionId和答案修改密码
	boolean PwdRecByQuestion(String cardNo, String questionId,
			String answerValue, String newPwd, ServiceCallback serviceCallback);

	// 通过手机验证码修改密码
	boolean PwdRecByPhone(String cardNo, String phone, String veriCode,
			String newPwd, String pwdType, ServiceCallback serviceCallback);

	// 通过Email修改密码
	boolean pwdRecByEmail(String cardNo, String email, String newPwd,
			ServiceCallback serviceCallback);

	// 发送手机验证码 :appType 应用类型 pwdType 密码类型
	boolean sendVeriCode(String cardNo, String appType, String pwdType,
			ServiceCallback serviceCallback);

	// 获取H钱包账户信息
	boolean getHSBCashAccInfo(String cardNo, String type,
			ServiceCallback serviceCallback);

	// 获取H消费账户信息
	boolean getHSBConsumeAccInfo(String cardNo, String type,
			ServiceCallback serviceCallback);

	// 获取互生币账户信息
	boolean getPointAccInfo(String cardNo, String type,
			ServiceCallback serviceCallback);

	// 获取经营账户信息
	boolean getCashAccInfo(String cardNo, String type,
			ServiceCallback serviceCallback);

	// 获取联数字证书认账户信息
	boolean getInvestAccInfo(String cardNo, String type,
			ServiceCallback serviceCallback);

	// 获取动态数据列表
	boolean getSingleBean(final Context context, String method,
			final StringParams params, final ServiceCallback serviceCallback);

	// 获取服务器验证码
	boolean getSingleBean(String method, ServiceCallback serviceCallback);

	// 银联转账信息
	boolean getTnForUnionpay(String method, StringParams params,
			ServiceCallback serviceCallback);

	/**
	 * 点兑现申请的处理
	 */
	boolean point2CashApply(String resNo, String pointAmount,
			String cashAmount, ServiceCallback serviceCallback);

	/**
	 * 现金转H币/消费者申请
	 */
	boolean cashTransferApply(String resNo, String cashAmount,
			ServiceCallback serviceCallback);

	/**
	 * Has the same parameter types in the same order as the Context-taking getSingleBean overload,
	 * so callers choose between them only by name.
	 */
	boolean getJsonFromPost(Context context, String methodType,
			StringParams params, ServiceCallback serviceCallback);

	// 获取修改密码的问题列表
	void getQuestionList(final String cardNo, String passwordType,
			final ServiceCallback callback);

	// 交易查询统一接口
	void getAccTxs(String custId, String OprNo, String startDate,
			String endDate, String curPage, ServiceCallback serviceCallback);

	/**
	 * Takes exactly the arguments of the six-argument login overload, including resourceType.
	 */
	void checkLogin(Context context, final String username, final String passwd,
			final String loginType, final String resourceType,
			ServiceCallback serviceCallback);

}
