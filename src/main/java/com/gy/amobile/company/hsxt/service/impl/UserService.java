/*
 * Wraps the company app's account calls to the server. Most methods put form fields into
 * StringParams, send them with a new HSHttp GET or POST, and pass the response string to the
 * caller's ServiceCallback. Several account queries make no request and call back at once with
 * fixed JSON, so their callback runs before the method returns. Session state lives in preferences
 * under USER_INFO: checkLogin and logout read the saved User, while getSingleBean with params and
 * getJsonFromPost clear it and open the login screen when the server reports an auth failure.
 */
package com.gy.amobile.company.hsxt.service.impl;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.IUserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;

public class UserService implements IUserService {

	/**
	 * Controls the extra Log and System.out output in the getSingleBean, getTnForUnionpay and
	 * getJsonFromPost callbacks. Because it is a constant true, every branch it guards runs.
	 */
	private final boolean debug = true;

    /**
     * Posts an enterprise login with resource number, user name and password, plus a device id
     * from Utils.getUUID. The raw JSON goes to onSuccessJson without parsing. On failure the hud
     * is dismissed before the callback gets the message.
     */
    @Override
    public void login(Context ctx, String url, String resNo, String userName, String pwd, final ServiceCallback serviceCallback){
        HSHttp hsh = new HSHttp();
        StringParams params = new StringParams();
        params.put("resNo", resNo);
        params.put("userName", userName);
        params.put("password", pwd);
        params.put("endType", "m");
        params.put("userType", "e");
        params.put("mac", "00-00-00-00-00-00");
		params.put("mid", Utils.getUUID(ctx));

        hsh.urlPost(url, params, new StringCallback() {

            @Override
            public void onSuccess(String json) {
                serviceCallback.onSuccessJson(json);
                Log.i("login", "----->" + json);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                HSHud.dismiss();
                Log.i("login", "----->" + strMsg);
                serviceCallback.onFailure(strMsg);
            }
        });
    }

	/**
	 * Re-checks credentials against the session saved under USER_INFO. Unlike login, it sends no
	 * resNo, endType or userType.
	 */
	@Override
	public void checkLogin(Context ctx, String url, String resNo, String userName, String pwd, final ServiceCallback serviceCallback){
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		HSHttp hsh = new HSHttp();
		StringParams params = new StringParams();
		params.put("userName", userName);
		params.put("password", pwd);
		// When no user is stored, an empty ecKey is sent instead, so the request still goes out
		// without a prior login rather than throwing on null.
		params.put("ecKey", userinfo == null ? "" : userinfo.getEcKey());
		params.put("mac", "00-00-00-00-00-00");
		params.put("mid", Utils.getUUID(ctx));

		hsh.urlPost(url, params, new StringCallback() {

			@Override
			public void onSuccess(String json) {
				serviceCallback.onSuccessJson(json);
				Log.i("checkLogin", "----->" + json);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				HSHud.dismiss();
				Log.i("checkLogin", "----->" + strMsg);
				serviceCallback.onFailure(strMsg);
			}
		});
	}

	/**
	 * Card-number form of login. The card number is sent as userName and no resNo is included. The
	 * fields and the handling of success and failure otherwise match the five-argument login.
	 */
	@Override
	public void login(Context ctx, String url, String cardNo, String pwd, final ServiceCallback serviceCallback){
		HSHttp hsh = new HSHttp();
		StringParams params = new StringParams();
		params.put("userName", cardNo);
		params.put("password", pwd);
		params.put("endType", "m");
		params.put("userType", "e");
		params.put("mac", "00-00-00-00-00-00");
		params.put("mid", Utils.getUUID(ctx));

		hsh.urlPost(url, params, new StringCallback() {

			@Override
			public void onSuccess(String json) {
				serviceCallback.onSuccessJson(json);
				Log.i("login", "----->" + json);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				HSHud.dismiss();
				Log.i("login", "----->" + strMsg);
				serviceCallback.onFailure(strMsg);
			}
		});
	}

    @Override
    public void logout(String url, final ServiceCallback serviceCallback) {
        // Any exception while building the request, such as no stored user or no employee account,
        // is caught here. No request is sent and the failure goes to the callback.
        try {
            User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
            EmployeeAccount account = user.getEmployeeAccount();
            HSHttp hsh = new HSHttp();
            StringParams params = new StringParams();
            // resNo and userName come from the employee account saved with the user. If either the
            // user or its account is missing, this throws into the catch below.
            params.put("resNo", account.getEnterpriseResourceNo());
            params.put("userName", account.getAccountNo());
            params.put("ecKey", user.getEcKey());
            // The stored sign is sent as mid, where the login methods send the device UUID.
            params.put("mid", user.getSign());
            params.put("endType", "m");
            params.put("mac", "00-00-00-00-00-00");

            hsh.urlPost(url, params, new StringCallback() {

                @Override
                public void onSuccess(String json) {
                    serviceCallback.onSuccessJson(json);
                    Log.i("logout", "----->" + json);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    HSHud.dismiss();
                    Log.i("logout", "----->" + strMsg);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            serviceCallback.onFailure(e.getMessage());
        }
    }

	/**
	 * This always returns false right after queuing the request, so the outcome is known only from
	 * the callback, which also receives failures.
	 */
	@Override
	public boolean pwdRecByEmail(String acc,String email,String pKey,final ServiceCallback serviceCallback) {
		HSHttp hsh = new HSHttp();
		String url = PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_ACCOUNT_SEND_FIND_PASSWORD_MAIL);
		StringParams parms = new StringParams();
		// The account goes out as resource_id, with the bound email and p_key. The response is
		// passed on unparsed.
		parms.put("resource_id",acc);
		parms.put("bind_email",email);
		parms.put("p_key",pKey);
		hsh.urlPost(url, parms, new StringCallback() {
			
			@Override
			public void onSuccess(String data) {
				serviceCallback.onSuccessJson(data);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);						
				serviceCallback.onFailure(strMsg);
			}
		});
		return false;
	}

	/**
	 * Asks the server to send a code to the bound mobile number. The method returns false straight
	 * away, and any answer arrives later through onSuccessJson.
	 */
	@Override
	public boolean sendVeriCode(String acc,String phoneNum,String pKey,final ServiceCallback serviceCallback) {
		HSHttp hsh = new HSHttp();
		String url = PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_ACCOUNT_SEND_VERICODE);
		StringParams parms = new StringParams();

		parms.put("resource_id",acc);
		parms.put("bind_mobile_no",phoneNum);
		parms.put("p_key",pKey);

		hsh.urlPost(url, parms, new StringCallback() {
			
			@Override
			public void onSuccess(String data) {
				serviceCallback.onSuccessJson(data);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);						
			}
		});
		
		return false;
	}

	/**
	 * Posts the phone number with uniq_key and veri_code to the mobile and verification code check
	 * endpoint. It returns false at once and leaves the result to onSuccessJson.
	 */
	@Override
	public boolean PwdRecByPhone(String acc, String phoneNum, String uniqCode,
								 String veriCode, String pKey,final ServiceCallback serviceCallback) {
		HSHttp hsh = new HSHttp();
		String url = PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_ACCOUNT_CHECK_MOBILE_AND_VERIFICATION_CODE);
		StringParams parms = new StringParams();

		parms.put("resource_id",acc);
		parms.put("bind_mobile_no",phoneNum);
		parms.put("uniq_key",uniqCode);
		parms.put("veri_code",veriCode);
		parms.put("p_key",pKey);

		hsh.urlPost(url, parms, new StringCallback() {
			
			@Override
			public void onSuccess(String data) {
				serviceCallback.onSuccessJson(data);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);						
			}
		});
		
		return false;
	}

	@Override
	public void getQuestionList(String acc,String pKey,final ServiceCallback serviceCallback) {
		HSHttp hsh = new HSHttp();
		String url = PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_ACCOUNT_GET_QUESTION_LIST);
		StringParams parms = new StringParams();
		parms.put("resource_id",acc);
		parms.put("p_key",pKey);

		// The configured URL and the params are not used; a fixed test endpoint is queried instead
		url = "https://api.douban.com/v2/book/1220562";

		hsh.urlGet(url, new StringCallback() {
			
			@Override
			public void onSuccess(String data) {
				serviceCallback.onSuccessJson(data);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);						
			}
		});
	}

	/**
	 * Sends the chosen question as content, with its answer. It returns false once the request is
	 * queued.
	 */
	@Override
	public boolean PwdRecByQuestion(String acc, String question, String answer, String pKey,final ServiceCallback serviceCallback) {
		HSHttp hsh = new HSHttp();
		String url = PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_ACCOUNT_PWD_REC_QUESTION);
		StringParams parms = new StringParams();

		parms.put("resource_id",acc);
		parms.put("content",question);
		parms.put("answer",answer);
		parms.put("p_key",pKey);

		hsh.urlPost(url, parms, new StringCallback() {
			
			@Override
			public void onSuccess(String data) {
				serviceCallback.onSuccessJson(data);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);						
			}
		});
		
		return false;
	}

	/**
	 * Makes no network call and ignores acc and pKey. The fixed JSON goes to onSuccessJson
	 * synchronously, so the callback finishes before true is returned.
	 */
	@Override
	public boolean getPointAccInfo(String acc, String pKey,final ServiceCallback serviceCallback) {

        String json = "{\"retcode\":\"success\",\"message\":\"成功获取积分账户信息\",\"data\":{\"total_points\":10000,\"available_points\":9527}}";

        serviceCallback.onSuccessJson(json);

		return true;
	}
	
	/**
	 * The points to convert are posted unchanged as convert_points, in the string form the caller
	 * gave. The method returns false immediately.
	 */
	@Override
	public boolean point2CashApply(String acc, String pKey,String points,final ServiceCallback serviceCallback) {

		HSHttp hsh = new HSHttp();
		String url = PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_ACCOUNT_SUBMIT);
		StringParams parms = new StringParams();
		parms.put("resource_id",acc);
		parms.put("p_key",pKey);
		parms.put("convert_points",points);
		hsh.urlPost(url, parms, new StringCallback() {
			
			@Override
			public void onSuccess(String data) {
				serviceCallback.onSuccessJson(data);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);						
			}
		});

		
		return false;
	}

	/**
	 * Makes no request. A fixed body with five balance fields under data is delivered
	 * synchronously, before the method returns.
	 */
	@Override
	public void getAccOverview(String acc, String pKey,final ServiceCallback serviceCallback) {

        String json = "{\"retcode\":\"success\",\"message\":\"成功获取账户预览信息\",\"data\":{\"point_acc_bal\":10000,\"cash_acc_bal\":9000," +
                "\"invest_acc_bal\":9527,\"hsb2cash_acc_bal\":20355,\"hsbconsume_acc_bal\":1200}}";


        serviceCallback.onSuccessJson(json);


	}

	/**
	 * Picks a fixed transaction list by comparing accType with two literal labels and delivers it
	 * synchronously. accType must not be null, because equals is called on it.
	 */
	@Override
	public void getAccTxs(String acc, String pKey, String accType,
			String qType, String qPeriod,final ServiceCallback serviceCallback) {

        String json;
        // For example, an accType equal to the second label gives a data array of four
        // transactions. The first label, or any other value, gives the same three-entry array.
        if(accType.equals("积分账户")){
            json = "{\"retcode\":\"success\",\"message\":\"成功获取积分账户交易信息\",\"data\":["
                    + "{\"tx_type\":\"积分投资\",\"tx_desc\":\"投资金额\",\"tx_amount\":9000,\"tx_date\":\"2014-09-21\",\"tx_status\":\"交易成功\"},"
                    + "{\"tx_type\":\"积分转现\",\"tx_desc\":\"转现金额\",\"tx_amount\":600,\"tx_date\":\"2014-09-15\",\"tx_status\":\"交易成功\"},"
                    + "{\"tx_type\":\"积分转现\",\"tx_desc\":\"充值金额\",\"tx_amount\":1800,\"tx_date\":\"2014-09-12\",\"tx_status\":\"交易成功\"}]}";
        }else if(accType.equals("现金账户")){
            json="{\"retcode\":\"success\",\"message\":\"成功获取积分账户交易信息\",\"data\":["
                    + "{\"tx_type\":\"现金账户转账\",\"tx_desc\":\"投资金额\",\"tx_amount\":9000,\"tx_date\":\"2014-09-21\",\"tx_status\":\"交易成功\"},"
                    + "{\"tx_type\":\"现金账户转账\",\"tx_desc\":\"转现金额\",\"tx_amount\":600,\"tx_date\":\"2014-09-15\",\"tx_status\":\"交易成功\"},"
                    + "{\"tx_type\":\"现金账户转账\",\"tx_desc\":\"转现金额\",\"tx_amount\":600,\"tx_date\":\"2014-09-13\",\"tx_status\":\"交易成功\"},"
                    + "{\"tx_type\":\"现金账户转账\",\"tx_desc\":\"充值金额\",\"tx_amount\":1800,\"tx_date\":\"2014-09-12\",\"tx_status\":\"交易成功\"}]}";
        }else{
            json = "{\"retcode\":\"success\",\"message\":\"成功获取积分账户交易信息\",\"data\":["
                    + "{\"tx_type\":\"积分投资\",\"tx_desc\":\"投资金额\",\"tx_amount\":9000,\"tx_date\":\"2014-09-21\",\"tx_status\":\"交易成功\"},"
                    + "{\"tx_type\":\"积分转现\",\"tx_desc\":\"转现金额\",\"tx_amount\":600,\"tx_date\":\"2014-09-15\",\"tx_status\":\"交易成功\"},"
                    + "{\"tx_type\":\"积分转现\",\"tx_desc\":\"充值金额\",\"tx_amount\":1800,\"tx_date\":\"2014-09-12\",\"tx_status\":\"交易成功\"}]}";
        }


        serviceCallback.onSuccessJson(json);
	}

	/**
	 * Delivers a fixed body whose data holds only balance, synchronously, and returns true.
	 * Arguments are ignored.
	 */
	@Override
	public boolean getCashAccInfo(String acc, String pKey,final ServiceCallback serviceCallback) {
        String json = "{\"retcode\":\"success\",\"message\":\"成功获取积分账户信息\",\"data\":{\"balance\":18000}}";

        serviceCallback.onSuccessJson(json);
		
		return true;
	}

	/**
	 * Same synchronous pattern, but data carries balance, dividend and available.
	 */
	@Override
	public boolean getInvestAccInfo(String acc, String pKey,final ServiceCallback serviceCallback) {

        String json = "{\"retcode\":\"success\",\"message\":\"成功获取积分账户信息\",\"data\":{\"balance\":198000,\"dividend\":108000,\"available\":128000}}";

        serviceCallback.onSuccessJson(json);



		return true;
	}

	/**
	 * Synchronous fixed response with a single balance field, and no request.
	 */
	@Override
	public boolean getHSBCashAccInfo(String acc, String pKey,final ServiceCallback serviceCallback) {

        String json = "{\"retcode\":\"success\",\"message\":\"成功获取积分账户信息\",\"data\":{\"balance\":108000}}";

        serviceCallback.onSuccessJson(json);


		return true;
	}

	/**
	 * Synchronous fixed response with a single balance field, and no request.
	 */
	@Override
	public boolean getHSBConsumeAccInfo(String acc, String pKey,final ServiceCallback serviceCallback) {

        String json = "{\"retcode\":\"success\",\"message\":\"成功获取积分账户信息\",\"data\":{\"balance\":78000}}";

        serviceCallback.onSuccessJson(json);


		return true;
	}

	/**
	 * Makes no request. It delivers the same fixed balance body as getHSBConsumeAccInfo
	 * synchronously and returns true.
	 */
	@Override
	public boolean cashTransferApply(String acc, String pKey,final ServiceCallback serviceCallback) {

        String json = "{\"retcode\":\"success\",\"message\":\"成功获取积分账户信息\",\"data\":{\"balance\":78000}}";

        serviceCallback.onSuccessJson(json);


		return true;
	}

	/**
	 * Plain GET with no params and the default timeout. The raw body reaches onSuccessJson without
	 * any check, and true is returned before the response arrives.
	 */
	@Override
	public boolean getSingleBean(String url,
								 final ServiceCallback serviceCallback) {
		HSHttp hsh = new HSHttp();
		hsh.urlGet(url,
				new StringCallback() {
					@Override
					public void onSuccess(String json) {
						if(debug)
							Log.i("", "onSuccess:" + json);
						serviceCallback.onSuccessJson(json);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						HSHud.dismiss();
						if(debug)
							System.out.println("failed------->" + strMsg);
						if(debug)
							Log.i("", "onFailure:" + strMsg);
						HSHud.dismiss();
						serviceCallback.onFailure(strMsg);
					}
				});
		return true;
	}

	/**
	 * Reads the response envelope before calling back. code equal to AUTH_SUCCESS forwards data,
	 * or message when data is absent. AUTH_FAILER clears the session and opens login. Any other
	 * code calls onSuccess() with no body. An empty URL dismisses the hud and returns false
	 * without a request.
	 */
	@Override
	public boolean getSingleBean(final Context context, String url,
								 StringParams params, final ServiceCallback serviceCallback) {
		if (StringUtils.isEmpty(url)) {
			HSHud.dismiss();
			return false;
		}
		HSHttp hsh = new HSHttp();
		// A 15000 ms timeout is set only on this path. The other methods keep HSHttp's default.
		hsh.setTimeout(15000);
		hsh.urlGet(url, params, new StringCallback() {

			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				try {
					JSONObject ob = JSON.parseObject(json);
					String code = ob.getString("code");
					JSONObject jo = ob.getJSONObject("data");
					// The success branch passes only the "data" object on, falling back to
					// "message" when "data" is absent. A null "code" or an unparseable body throws
					// into the catch below, which reports it through onFailure.
					if (code.equals(PersonHsxtConfig.AUTH_SUCCESS)) {
						if (null != jo)
							serviceCallback.onSuccessJson(jo.toJSONString());
						else {
							// If message is also missing, jo stays null and the next line throws.
							// The catch then reports this through onFailure.
							jo = ob.getJSONObject("message");
							serviceCallback.onSuccessJson(jo.toJSONString());
						}
					} else if (code.equals(PersonHsxtConfig.AUTH_FAILER)) {
						// Writing an empty string under USER_INFO drops the saved session before
						// the login screen opens. No callback method is called on this path, so a
						// caller waiting for one gets no reply.
						PreferenceHelper.write(context,PersonHsxtConfig.USER_INFO,PersonHsxtConfig.USER_INFO, "");
						AnalyzeUtils.startLoginActivity(context);
						if(debug)
							Log.i("", "--->" + json);
					} else {
						// The code and the body are not passed on here. Callers see only that the
						// request finished with a code other than the two auth codes.
						serviceCallback.onSuccess();
						if(debug)
							Log.i("", "--->" + json);
					}
				} catch (Exception e) {
					e.printStackTrace();
					serviceCallback.onFailure(e.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				HSHud.dismiss();
				serviceCallback.onFailure(strMsg);
			}
		});
		return true;
	}

	/**
	 * Posts the caller's params as given and forwards the raw body. On success, onSuccessJson runs
	 * before the hud is dismissed.
	 */
	@Override
	public boolean getTnForUnionpay(String url, StringParams parms, final ServiceCallback serviceCallback) {
			HSHttp hsh = new HSHttp();
			hsh.urlPost(url, parms, new StringCallback() {

				@Override
				public void onSuccess(String json) {
					serviceCallback.onSuccessJson(json);
					HSHud.dismiss();
					if(debug)
						Log.i("getTnForUnionpay", "---onSuccess-->" + json);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					HSHud.dismiss();
					if(debug)
						Log.i("getTnForUnionpay", "---onFailure-->" + strMsg);
				}
			});

		return true;
	}

	/**
	 * Checks connectivity first. With no network, it shows a toast and returns false without
	 * sending anything. Otherwise it shows a cancellable loading hud, which each callback below
	 * dismisses.
	 */
	@Override
	public boolean getJsonFromPost(final Context ctx,String url, StringParams parms,
			final ServiceCallback serviceCallback) {
		if(!SystemTool.checkNet(ctx)){
			ViewInject.toast("\u7f51\u7edc\u8fde\u63a5\u53d1\u751f\u95ee\u9898\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc.");
			return false;
		}
		HSHud.showLoadingMessage(ctx, "\u52a0\u8f7d\u6570\u636e\u4e2d...",true);
		HSHttp hsh = new HSHttp();
		hsh.urlPost(url, parms, new StringCallback() {

			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				if (debug)
					Log.i("getJsonFromPost", "---onSuccess-->" + json);
				try {
					JSONObject ob = JSON.parseObject(json);
					// This reads retCode, not the code key used by getSingleBean. If retCode is
					// missing, code is null and equals throws into the catch, so the caller gets
					// onFailure instead of the body.
					String code = ob.getString("retCode");
					if(code.equals(PersonHsxtConfig.EC_AUTH_FAILER)){
						// Same session clearing as in getSingleBean. The caller's callback is not
						// invoked when the server reports EC_AUTH_FAILER.
						PreferenceHelper.write(ctx,PersonHsxtConfig.USER_INFO,PersonHsxtConfig.USER_INFO, "");
						AnalyzeUtils.startLoginActivity(ctx);
					} else {
						// Every other retCode, whether success or an error, is passed on as the
						// full raw JSON, so callers must check retCode themselves.
						serviceCallback.onSuccessJson(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
					serviceCallback.onFailure(e.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The callback runs before the hud is dismissed, the reverse of the order in
				// getSingleBean's failure path.
				serviceCallback.onFailure(strMsg);
				HSHud.dismiss();
				if (debug)
					Log.i("getJsonFromPost", "---onFailure-->" + strMsg);
			}
		});
		return true;
	}
}
