package com.gy.amobile.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.Jni;
import com.gy.PhapiAes;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.IUserService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.ui.account.MemberCompanyLoginActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.model.ExpressItem;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求数据解析
 */
public class AnalyzeUtils {

    /**
     * Tag passed to every Log.i call in this class; the other trace output goes to System.out
     * instead.
     */
    public static String LOG_TAG = "AnalyzeUtils";
    /** 渠道常量 */
    public static final String CHANNEL_CODE = "MOBILE";
    /**
     * 请求响应码
     */
    public static final int NO_DATA = 204;
    /**
     * Response codes are compared with the retCode field of replies and are used as Message.what
     * on the messages posted to callers' handlers, so a handler must switch on these same values.
     */
    public static final int SUCCESS = 200;
    public static final int FAILURE = 201;
    public static final int FAILURE_EMPTY = 214;
    public static final int NOTLOGIN = 215;
    public static final int SHOT_OFF_SUCCESS = 808;
    public static final int SHOT_OFF_FAILURE = 807;
    /**
     * Put in arg1 in place of the caller's tag when the tag-taking getSingleBean gets a transport
     * failure, so the handler then sees what == FAILURE with arg1 == IO_EXCEPTION instead of its
     * own tag.
     */
    public static final int IO_EXCEPTION = 123123;
    public static final String RESULTCODE_SUCCESS = "0";
    public static final int SAME_LOGIN_ACCOUNT = 802;
    public static final int LOGOUT_SUCCESS = 805;
    public static final int LOGOUT_FAILURE = 806;
    public static final int COMPANY_INFO_NULL = 814;
    public static final int COMPANY_STATUS_CLOSED = 815;
    public static final int PASSWORD_ERROR = 601;
    public static final int STOP_ACTIVITY = 600;
    public static final int POINT_NOT_ENOUGH = 590;
    public static final int NOT_DATA = 241;

    /**
     * 交易密码不正确
     */
    public static final int TRADE_PWD_WRONG = 501008;

    /**
     * Parameter names shared by all the URL and map builders below, so changing a value renames
     * that parameter in every request built here.
     */
    public static final String SYSTEM = "system";
    public static final String CMD = "cmd";
    public static final String UTYPE = "uType";
    public static final String MAC = "mac";
    public static final String MID = "mId";
    public static final String KEY = "key";
    /**
     * Evaluated once when the class loads, using the application context from ApplicationHelper,
     * so ApplicationHelper must already hold a context by then; as a static final it keeps this
     * value for the whole process, even after startLoginActivity calls Utils.clearUUID.
     */
    public static final String MIDValue = Utils.getUUID(ApplicationHelper.getInstance().getApplicationContext());// 客户端编号
    /**
     * Fixed value sent for every mac parameter; no device data is read here.
     */
    public static final String MACValue = "00-00-00-00-00-00";
    public static final String UTYPEValue = "android";
    /**
     * System values: getUrl(url) and getResMap choose SERVICE when the cached user's resType is
     * "S" and COMPANY otherwise, while getUrl(url, cmd) always sends COMPANY.
     */
    public static final String COMPANY = "company";
    public static final String SERVICE = "scs";
    /**
     * Default system value, used when systemType is null and always by getMap2.
     */
    public static final String DECLARE_SYSTEM = "apply";
    public static final String PARAMS = "params";
    /**
     * Singleton read for the hsKey in getSystemQueryUrl(cmd, params) and for the fallback cKey in
     * encryptionParams.
     */
    public static final ApplicationHelper appHelper = ApplicationHelper.getInstance();
    /**
     * Mutable, process-wide system override read by getMap and getSystemQueryUrl(cmd, params);
     * while it is null they send DECLARE_SYSTEM. Nothing in this class assigns it.
     */
    public static String systemType = null;

    /**
     * Logs in with resource number, user name and password, then posts one Message whose what is
     * the reply's retCode and whose obj is the reply's data object bound to clazz. Parse errors
     * and transport failures only toast a login-failed notice, so in those cases the handler
     * receives no message.
     */
    public static <T> void getLoginInfo(final Context ctx, final String url, final String resNo, final String userName, String pwd,
            final Handler handler, final Class<T> clazz) {
        // When offline the method only toasts; no request is made and the handler receives
        // nothing.
        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast("网络连接发生问题，请检查你的网络.");
        } else {
            IUserService service = new UserService();
            // Every reply path below dismisses this indicator, including the parse-error path.
            HSHud.showLoadingMessage(ctx, "正在登录...", true);
            // The password handed to the service is the output of encryptionParamsForPhapi, which
            // uses the cached user's key or, with no user cached, the app-level one.
            service.login(ctx, url, resNo, userName, encryptionParamsForPhapi(pwd), new ServiceCallback() {
                @Override
                public void onSuccessJson(String json) {
                    super.onSuccessJson(json);
                    HSHud.dismiss();
                    try {
                        JSONObject jobj = JSON.parseObject(json);
                        JSONObject obj = jobj.getJSONObject("data");
                        // A reply without retCode makes getInteger return null and this unboxing
                        // throws; the catch then shows the login-failed toast and no message is
                        // posted.
                        int retCode = jobj.getInteger("retCode");
                        // A missing data object, or one that prints as empty, gives obj null;
                        // otherwise the data object is re-serialized and bound to clazz. Example:
                        // {"retCode":200,"data":{...}} posts what 200 with the bean, while
                        // {"retCode":201} posts what 201 with obj null.
                        Object o = obj == null || StringUtils.isEmpty(obj.toString()) ? null : FastJsonUtils.getSingleBean(obj.toString(),
                                clazz);
                        Message msg = Message.obtain();
                        // what carries the reply's retCode unchanged rather than a code chosen
                        // here, so it may be any value the server sends.
                        msg.what = retCode;
                        msg.obj = o;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        HSHud.dismiss();
                        ViewInject.toast("登录失败");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    HSHud.dismiss();
                    ViewInject.toast("登录失败");
                }
            });
        }
    }

    /**
     * Adds vShopId and the item ids to url without escaping; the pair order follows HashMap
     * iteration. Example: base "/shop", vShopId "12", itemIds "3,4" gives
     * "/shop?vShopId=12&itemId=3,4" or the two pairs the other way round.
     */
    public static String getRealShopUrl(String url, String vShopId, String itemIds) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("vShopId", vShopId);
        params.put("itemId", itemIds);
        url = makeURL(url, params);
        System.out.println("getRealShopUrl--->");
        System.out.println(url);
        return url;
    }

    /**
     * count and currentPage are ints that String.valueOf in makeURL renders as text, e.g. count 10
     * and currentPage 2 give count=10&currentPage=2 among the other pairs.
     */
    public static String getEvaluateUrl(String url, String itemID, String status, int count, int currentPage) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("itemID", itemID);
        params.put("status", status);
        params.put("count", count);
        params.put("currentPage", currentPage);
        url = makeURL(url, params);
        System.out.println("getEvaluateUrl--->" + url);
        return url;
    }

    /**
     * Uses makeURLNoencode, so resourceNo goes into the query exactly as given.
     */
    public static String getVShopShortlyInfoUrl(String url, String resourceNo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("resourceNo", resourceNo);
        url = makeURLNoencode(url, params);
        System.out.println("getVShopShortlyInfoUrl--->" + url);
        return url;
    }

    /**
     * Same as getVShopShortlyInfoUrl but keyed by userId, and it logs under the same label.
     */
    public static String getVShopShortlyInfoUrll(String url, String userId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        url = makeURLNoencode(url, params);
        System.out.println("getVShopShortlyInfoUrl--->" + url);
        return url;
    }

    /**
     * Same algorithm as makeURL: values are appended with String.valueOf and no escaping, so a
     * null becomes the text null and a value containing & or = splits the query.
     */
    public static String makeURLNoencode(String p_url, Map<String, Object> params) {
        StringBuilder url = new StringBuilder(p_url);
        if (url.indexOf("?") < 0)
            url.append('?');

        for (String name : params.keySet()) {
            url.append('&');
            url.append(name);
            url.append('=');
            url.append(String.valueOf(params.get(name)));
        }
        // Every pair was prefixed with '&', so the first one follows '?' as "?&"; collapsing it
        // turns "/a" with {k=v} from "/a?&k=v" into "/a?k=v". The replace acts on every "?&" in
        // the string, values included.
        return url.toString().replace("?&", "?");
    }

    /**
     * 登录校验方法
     *
     * @param pwd
     */
    public static <T> void checkSameLoginInfo(final Context ctx, final String url, final String resNo, final String userName, String pwd,
            final Handler handler, final Class<T> clazz) {
        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast("网络连接发生问题，请检查你的网络.");
        } else {
            IUserService service = new UserService();
            HSHud.showLoadingMessage(ctx, "正在登录...", true);
            service.checkLogin(ctx, url, resNo, userName, encryptionParamsForPhapi(pwd), new ServiceCallback() {
                @Override
                public void onSuccessJson(String json) {
                    super.onSuccessJson(json);
                    HSHud.dismiss();
                    try {
                        JSONObject jobj = JSON.parseObject(json);
                        JSONObject obj = jobj.getJSONObject("data");
                        int retCode = jobj.getInteger("retCode");
                        Object o = obj == null || StringUtils.isEmpty(obj.toString()) ? null : FastJsonUtils.getSingleBean(obj.toString(),
                                clazz);
                        Message msg = Message.obtain();
                        msg.what = retCode;
                        msg.obj = o;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        HSHud.dismiss();
                        ViewInject.toast("登录失败");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    HSHud.dismiss();
                    ViewInject.toast("登录失败");
                }
            });
        }
    }

    /**
     * Card-number login: the card number takes the place of resource number and user name, and the
     * password is encrypted the same way. The reply's retCode goes to what and the bound data to
     * obj; parse errors and transport failures only toast.
     */
    public static <T> void getLoginInfo(final Context ctx, String url, final String cardNo, String pwd, final Handler handler,
            final Class<T> clazz) {
        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast("网络连接发生问题，请检查你的网络.");
        } else {
            IUserService service = new UserService();
            HSHud.showLoadingMessage(ctx, "正在登录...", true);
            service.login(ctx, url, cardNo, encryptionParamsForPhapi(pwd), new ServiceCallback() {
                @Override
                public void onSuccessJson(String json) {
                    super.onSuccessJson(json);
                    HSHud.dismiss();
                    try {
                        JSONObject jobj = JSON.parseObject(json);
                        JSONObject obj = jobj.getJSONObject("data");
                        int retCode = jobj.getInteger("retCode");
                        Object o = obj == null || StringUtils.isEmpty(obj.toString()) ? null : FastJsonUtils.getSingleBean(obj.toString(),
                                clazz);
                        Message msg = Message.obtain();
                        msg.what = retCode;
                        msg.obj = o;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        HSHud.dismiss();
                        ViewInject.toast("登录失败");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    ViewInject.toast("登录失败");
                }
            });
        }
    }

    /**
     * No network check is made here, so the request is always attempted. Both onSuccessJson and
     * onFailure post a message: the reply's retCode, or LOGOUT_FAILURE when the reply cannot be
     * parsed or the request fails.
     */
    public static <T> void getLogOutInfoForCompany(Context ctx, String url, final Handler handler) {
        IUserService service = new UserService();
        HSHud.showLoadingMessage(ctx, "登出中...", false);
        service.logout(url, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                HSHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    int retCode = jobj.getInteger("retCode");
                    Message msg = new Message();
                    msg.what = retCode;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that is not JSON or lacks retCode is reported as LOGOUT_FAILURE, the
                    // same as a transport failure.
                    handler.sendEmptyMessage(LOGOUT_FAILURE);
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                HSHud.dismiss();
                try {
                    handler.sendEmptyMessage(LOGOUT_FAILURE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the whole reply body, not a data field, to clazz and reports SUCCESS with that bean
     * unless resultCode equals TRADE_PWD_WRONG. Offline it toasts and dismisses any indicator
     * already showing, and the handler gets nothing. An onSuccess callback yields NOT_DATA; a
     * transport failure yields FAILURE plus two toasts.
     */
    public static <T> void getSingleBean(Context ctx, String url, StringParams params, final Handler handler, final Class<T> clazz) {
        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast("网络连接发生问题，请检查你的网络.");
            HSHud.dismiss();
        } else {
            // Joins url and params.toString() only for the log line; the service receives url and
            // params separately.
            StringBuilder str = new StringBuilder(url);
            str.append(params.toString());
            Log.i(LOG_TAG, "---reqUrl-->" + str.toString());
            IUserService service = new UserService();
            HSHud.showLoadingMessage(ctx, "加载数据中...", true);
            service.getSingleBean(ctx, url, params, new ServiceCallback() {
                @Override
                public void onSuccessJson(String json) {
                    super.onSuccessJson(json);
                    HSHud.dismiss();
                    try {
                        JSONObject obj = JSON.parseObject(json);
                        // Binding runs before the resultCode check, so a body that cannot be bound
                        // to clazz throws into the catch and no message is sent.
                        Object bean = FastJsonUtils.getSingleBean(obj.toString(), clazz);
                        Integer resultCode = obj.getInteger("resultCode");
                        Message msg = Message.obtain();
                        // The null check keeps the Integer comparison from unboxing null. Example:
                        // resultCode 501008 gives a toast and FAILURE with no obj; any other
                        // value, including a missing one, gives SUCCESS with the bean.
                        if (resultCode != null && resultCode == TRADE_PWD_WRONG) {
                            ViewInject.toast("交易密码验证错误！");
                            msg.what = FAILURE;
                            handler.sendMessage(msg);
                        } else {
                            msg.what = SUCCESS;
                            msg.obj = bean;
                            handler.sendMessage(msg);
                        }
                        Log.i(LOG_TAG, "---onSuccessJson-->" + json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    HSHud.dismiss();
                    Message msg = Message.obtain();
                    msg.what = NOT_DATA;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    HSHud.dismiss();
                    Message msg1 = Message.obtain();
                    msg1.what = FAILURE;
                    // The failure text is shown first, then the fixed notice that the request
                    // timed out and the result should be checked in the bill details later.
                    ViewInject.toast(msg.toString());
                    handler.sendMessage(msg1);
                    ViewInject.toast("网络请求超时，操作结果请稍后查看账单明细");
                    Log.i(LOG_TAG, "---onFailure-->" + msg.toString());
                }
            });
        }
    }

    /**
     * Same as the StringParams overload but sends null params. Its callbacks differ: onSuccess
     * posts NOT_DATA with a fixed no-data text in obj, and onFailure posts FAILURE with the
     * failure text in obj and shows no toast.
     */
    public static <T> void getSingleBean(Context ctx, String url, final Handler handler, final Class<T> clazz) {
        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast("网络连接发生问题，请检查你的网络.");
            HSHud.dismiss();
        } else {
            IUserService service = new UserService();
            HSHud.showLoadingMessage(ctx, "加载数据中...", true);
            service.getSingleBean(ctx, url, null, new ServiceCallback() {
                @Override
                public void onSuccessJson(String json) {
                    super.onSuccessJson(json);
                    HSHud.dismiss();
                    JSONObject obj = null;
                    try {
                        obj = JSON.parseObject(json);
                        Object bean = FastJsonUtils.getSingleBean(obj.toString(), clazz);
                        Integer resultCode = obj.getInteger("resultCode");
                        Message msg = Message.obtain();
                        if (resultCode != null && resultCode == TRADE_PWD_WRONG) {
                            ViewInject.toast("交易密码验证错误！");
                            msg.what = FAILURE;
                            handler.sendMessage(msg);
                        } else {
                            msg.what = SUCCESS;
                            msg.obj = bean;
                            handler.sendMessage(msg);
                        }
                        Log.i(LOG_TAG, "---onSuccessJson-->" + json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Message msg = Message.obtain();
                    msg.what = NOT_DATA;
                    msg.obj = "暂无相关数据";
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    HSHud.dismiss();
                    Message msg1 = Message.obtain();
                    msg1.what = FAILURE;
                    msg1.obj = msg;
                    handler.sendMessage(msg1);
                    Log.i(LOG_TAG, "---onFailure-->" + msg.toString());
                }
            });
        }
    }

    /**
     * Reads retCode and the data object, and stamps the caller's tag into arg1 so one handler can
     * tell several requests apart. No network check is made. NOTLOGIN posts no message and instead
     * clears the session and opens the login screen.
     */
    public static <T> void getSingleBean(final Context ctx, final String url, final Handler handler, final int tag, final Class<T> clazz) {
        IUserService service = new UserService();
        HSHud.showLoadingMessage(ctx, "加载中...", true);
        service.getSingleBean(url, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                System.out.println("getSingleBean---->" + json);
                HSHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    JSONObject obj = jobj.getJSONObject("data");
                    // A missing retCode throws on unboxing; unlike the login methods, this catch
                    // still posts FAILURE with the tag.
                    int retCode = jobj.getInteger("retCode");
                    if (retCode == NOTLOGIN) {// 未登录，让其重新登陆
                        // startLoginActivity casts ctx to Activity, so this path needs ctx to be
                        // an Activity.
                        startLoginActivity(ctx);
                    } else if (retCode == SUCCESS) {
                        // Together with the next line: data that is missing, prints empty or
                        // prints as "{}" gives obj null, otherwise the bound bean. Example: data
                        // {} gives what 200 with obj null; data {"id":1} gives what 200 with the
                        // bean.
                        Object o = obj == null || StringUtils.isEmpty(obj.toString()) || "{}".equals(obj.toString()) ? null : FastJsonUtils
                                .getSingleBean(obj.toString(), clazz);
                        o = (obj == null) ? o : ("{}".equals(obj.toString()) ? null : o);
                        Message msg = new Message();
                        msg.what = retCode;
                        msg.obj = o;
                        msg.arg1 = tag;
                        handler.sendMessage(msg);
                    } else if (retCode == POINT_NOT_ENOUGH) {// 积分不足
                        Message msg = new Message();
                        msg.what = POINT_NOT_ENOUGH;
                        msg.arg1 = tag;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = FAILURE;
                        msg.arg1 = tag;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = FAILURE;
                    msg.arg1 = tag;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                HSHud.dismiss();
                Message msg1 = new Message();
                msg1.what = FAILURE;
                // The handler cannot match this failure to a request by tag, because arg1 holds
                // IO_EXCEPTION here.
                msg1.arg1 = IO_EXCEPTION;
                handler.sendMessage(msg1);
            }
        });
    }

    /**
     * 以POST方式获取单个实体
     *
     * @param url
     * @param handler
     * @param clazz
     */
    public static <T> void getSerBean(final Context ctx, String url, StringParams params, final Handler handler, final int tag,
            final Class<T> clazz) {
        // POSTs params and reads a reply shaped as {data:{respCode, result}}. It shows no
        // indicator itself but dismisses HSHud on reply. what is SUCCESS only when data.respCode
        // equals "SUCCESS"; obj is data.result bound to clazz, or null. Every path, parse errors
        // included, posts a message with the tag in arg1.
        IUserService service = new UserService();
        service.getJsonFromPost(ctx, url, params, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                System.out.println(json);
                HSHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    JSONObject obj = jobj.getJSONObject("data");
                    jobj.getString("code");
                    Object o = null;
                    Message msg = new Message();
                    // Starts as FAILURE, so a missing or empty data object is reported as FAILURE
                    // with obj null.
                    msg.what = FAILURE;
                    if (obj == null || StringUtils.isEmpty(obj.toString())) {

                    } else {
                        JSONObject resultObj = obj.getJSONObject("result");
                        String respCode = obj.getString("respCode");
                        if (resultObj == null || StringUtils.isEmpty(resultObj.toString())) {

                        } else {
                            // Bean and status are set independently: respCode SUCCESS with no
                            // result gives SUCCESS with obj null, and any other respCode with a
                            // result gives FAILURE that still carries the bean.
                            o = FastJsonUtils.getSingleBean(resultObj.toString(), clazz);
                        }
                        if ("SUCCESS".equals(respCode)) {
                            msg.what = SUCCESS;
                        } else {
                            msg.what = FAILURE;
                        }
                    }

                    msg.obj = o;
                    msg.arg1 = tag;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg1 = new Message();
                    msg1.what = FAILURE;
                    msg1.arg1 = tag;
                    handler.sendMessage(msg1);
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                HSHud.dismiss();
                Message msg1 = new Message();
                msg1.what = FAILURE;
                msg1.arg1 = tag;
                handler.sendMessage(msg1);
            }
        });
    }

    /**
     * 获取单个实体
     *
     * @param url
     * @param handler
     * @param clazz
     */
    public static <T> void getSerBean(final Context ctx, String url, final Handler handler, final int tag, final Class<T> clazz) {
        // GET form that also requires the top-level code to equal "SVC0000" and data to be
        // present; otherwise the message is FAILURE with obj null. A parse error is only printed,
        // so the handler then gets no message.
        IUserService service = new UserService();
        HSHud.showLoadingMessage(ctx, "加载中...", true);
        service.getSingleBean(url, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                System.out.println(json);
                HSHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    JSONObject obj = jobj.getJSONObject("data");
                    String code = jobj.getString("code");
                    Object o = null;
                    Message msg = new Message();
                    msg.what = FAILURE;
                    // Example: code SVC0000, respCode SUCCESS and a result object give SUCCESS
                    // with the bean; any other code gives FAILURE even when data holds respCode
                    // SUCCESS.
                    if ("SVC0000".equals(code) && obj != null) {
                        String respCode = obj.getString("respCode");
                        JSONObject resultObj = obj.getJSONObject("result");
                        if (resultObj != null) {
                            o = FastJsonUtils.getSingleBean(resultObj.toJSONString(), clazz);
                        }
                        if ("SUCCESS".equals(respCode)) {
                            msg.what = SUCCESS;
                        } else {
                            msg.what = FAILURE;
                        }
                    }
                    msg.obj = o;
                    msg.arg1 = tag;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                HSHud.dismiss();
                Message msg1 = new Message();
                msg1.what = FAILURE;
                msg1.arg1 = tag;
                handler.sendMessage(msg1);
            }
        });
    }

    public static <T> void getSerBeanList(final Context ctx, String url, final Handler handler, final int tag, final Class<T> clazz) {
        // List form of getSerBean: data.result is read as a JSON array and bound element by
        // element to clazz through FastJsonUtils.getBeanList. No code check is made; respCode
        // alone decides SUCCESS or FAILURE. A parse error sends no message, and a transport
        // failure sends FAILURE with the tag.
        IUserService service = new UserService();
        HSHud.showLoadingMessage(ctx, "加载中...", true);
        service.getSingleBean(url, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                HSHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    JSONObject obj = jobj.getJSONObject("data");
                    jobj.getString("code");
                    List o = null;
                    Message msg = new Message();
                    msg.what = FAILURE;
                    if (obj == null || StringUtils.isEmpty(obj.toString())) {

                    } else {
                        JSONArray resultObj = obj.getJSONArray("result");
                        String respCode = obj.getString("respCode");
                        if (resultObj == null || StringUtils.isEmpty(resultObj.toString())) {

                        } else {
                            o = FastJsonUtils.getBeanList(resultObj.toString(), clazz);
                        }
                        if ("SUCCESS".equals(respCode)) {
                            msg.what = SUCCESS;
                        } else {
                            msg.what = FAILURE;
                        }
                    }

                    msg.obj = o;
                    msg.arg1 = tag;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                Message msg1 = new Message();
                msg1.what = FAILURE;
                msg1.arg1 = tag;
                handler.sendMessage(msg1);
            }
        });
    }

    public static <T> void getBeanList(final Context ctx, String url, final Handler handler, final int tag, final Class<T> clazz) {
        // Reads data as a top-level JSON array; obj is the bound list or null when data is absent,
        // and what is the reply's retCode unchanged. Parse errors send no message; transport
        // failures send FAILURE with the tag.
        IUserService service = new UserService();
        HSHud.showLoadingMessage(ctx, "加载中...", true);
        service.getSingleBean(url, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                System.out.println("------->json------->" + json);
                super.onSuccessJson(json);
                HSHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    JSONArray obj = jobj.getJSONArray("data");
                    int retCode = jobj.getInteger("retCode");
                    List o = obj == null || StringUtils.isEmpty(obj.toString()) ? null : FastJsonUtils.getBeanList(obj.toString(), clazz);
                    Message msg = new Message();
                    msg.what = retCode;
                    msg.obj = o;
                    msg.arg1 = tag;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                Message msg1 = new Message();
                msg1.what = FAILURE;
                msg1.arg1 = tag;
                handler.sendMessage(msg1);
            }
        });
    }

    /**
     * 获取实体集合
     *
     * @param ctx
     * @param url
     * @param handler
     * @param clazz
     */
    public static <T> void getBeanList(final Context ctx, String url, final Handler handler, final Class<T> clazz) {
        // Tagless form of the getBeanList above, so arg1 stays at the Message default of 0.
        IUserService service = new UserService();
        HSHud.showLoadingMessage(ctx, "加载中...", true);
        service.getSingleBean(url, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                HSHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    JSONArray obj = jobj.getJSONArray("data");
                    int retCode = jobj.getInteger("retCode");
                    List o = obj == null || StringUtils.isEmpty(obj.toString()) ? null : FastJsonUtils.getBeanList(obj.toString(), clazz);
                    Message msg = new Message();
                    msg.what = retCode;
                    msg.obj = o;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                Message msg1 = new Message();
                msg1.what = FAILURE;
                handler.sendMessage(msg1);
            }
        });
    }

    /**
     * 获取字符串集合
     *
     * @param url
     * @param handler
     */
    public static <T> void getStringList(Context ctx, String url, final Handler handler) {
        // Binds the entire reply body as a list of strings through FastJsonUtils.getStringList and
        // reports SUCCESS whenever that works; a parse error sends no message. Offline it only
        // toasts.
        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast("网络连接发生问题，请检查你的网络.");
        } else {
            IUserService service = new UserService();
            HSHud.showLoadingMessage(ctx, "加载数据中...", true);
            service.getSingleBean(url, new ServiceCallback() {
                @Override
                public void onSuccessJson(String json) {
                    super.onSuccessJson(json);
                    HSHud.dismiss();
                    try {
                        List<String> bean = FastJsonUtils.getStringList(json);
                        Message msg = Message.obtain();
                        msg.what = SUCCESS;
                        msg.obj = bean;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    HSHud.dismiss();
                    Message msg1 = Message.obtain();
                    msg1.what = FAILURE;
                    handler.sendMessage(msg1);
                }
            });
        }
    }

    public static void getSingleBean(Context ctx, String url, final Handler handler) {
        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast("网络连接发生问题，请检查你的网络.");
        } else {
            // Passes the raw reply text through as obj with SUCCESS and leaves all parsing to the
            // handler. A transport failure only toasts and dismisses, so the handler gets no
            // message.
            UserService service = new UserService();
            HSHud.showLoadingMessage(ctx, "加载数据中...", true);
            service.getSingleBean(url, new ServiceCallback() {
                @Override
                public void onSuccessJson(String json) {
                    super.onSuccessJson(json);
                    HSHud.dismiss();
                    Message msg = Message.obtain();
                    msg.what = SUCCESS;
                    msg.obj = json;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    ViewInject.toast("网络异常，请重新读数据");
                    HSHud.dismiss();
                }
            });
        }
    }

    /**
     * 拼接请求URL
     */
    public static String makeURL(String p_url, Map<String, Object> params) {
        // Builds p_url, then '?', then name=value pairs joined by '&' in HashMap iteration order,
        // with String.valueOf values and no escaping. Examples: "/list" with {a=1} gives
        // "/list?a=1"; "/list?x=0" with {a=1} gives "/list?x=0&a=1"; an empty map leaves "/list?".
        StringBuilder url = new StringBuilder(p_url);
        // '?' is added only when the base has none, so a base that already has a query gets the
        // new pairs after its own.
        if (url.indexOf("?") < 0)
            url.append('?');

        for (String name : params.keySet()) {
            url.append('&');
            url.append(name);
            url.append('=');
            url.append(String.valueOf(params.get(name)));
        }
        return url.toString().replace("?&", "?");
    }

    public static String makeURLEncoder(String baseUrl, Map<String, Object> params) {
        // Same layout as makeURL, but each value is URL-encoded as UTF-8 while names are not.
        // Example: keyword "a b&c" becomes keyword=a+b%26c, so spaces and ampersands in free text
        // keep the query intact.
        StringBuilder url = new StringBuilder(baseUrl);
        if (url.indexOf("?") < 0)
            url.append('?');
        for (String name : params.keySet()) {
            url.append('&');
            url.append(name);
            url.append('=');
            try {
                url.append(URLEncoder.encode(String.valueOf(params.get(name)), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url.toString().replace("?&", "?");
    }

    public static String makeURL(Map<String, Object> params) {
        // Starts from an empty base, so the result is only the query part beginning with '?', e.g.
        // {cmd=x} gives "?cmd=x"; an address must be prepended to get a full URL.
        String baseUrl = "";
        StringBuilder url = new StringBuilder(baseUrl);
        if (url.indexOf("?") < 0)
            url.append('?');

        for (String name : params.keySet()) {
            url.append('&');
            url.append(name);
            url.append('=');
            url.append(String.valueOf(params.get(name)));
        }
        return url.toString().replace("?&", "?");
    }

    /**
     * 拼接请求URL
     */
    public static String getUrl(String url, String cmd) {
        // A missing cached user is allowed: key is then sent as an empty string, and system is
        // COMPANY in every case.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(SYSTEM, COMPANY);
        params.put(CMD, cmd);
        params.put(UTYPE, UTYPEValue);
        params.put(MAC, MACValue);
        params.put(MID, MIDValue);
        params.put(KEY, userinfo == null ? "" : userinfo.getHsKey());
        url = makeURL(url, params);
        System.out.println("getUrl--->" + url);
        return url;
    }

    /**
     * Like getUrl(url, cmd) without cmd, but system follows the cached user: resType "S" gives
     * SERVICE, any other value or no user gives COMPANY. The log prints the base url, not the
     * built one.
     */
    public static String getUrl(String url) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        String resType = "";
        if (userinfo != null && userinfo.getBaseInfo() != null) {
            resType = userinfo.getBaseInfo().getResType();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // "S".equals tolerates a null resType, which then counts as COMPANY.
        params.put(SYSTEM, "S".equals(resType) ? SERVICE : COMPANY);
        params.put(UTYPE, UTYPEValue);
        params.put(MAC, MACValue);
        params.put(MID, MIDValue);
        params.put(KEY, userinfo == null ? "" : userinfo.getHsKey());
        String uri = makeURL(url, params);
        System.out.println("getUrl--->" + url);
        return uri;
    }

    /**
     * 拼接请求URL
     */
    public static String getHsLoginUrl(String acc, String loginId, String pwd) {
        // acc, loginId and pwd go into the query unescaped by makeURL.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("acc", acc);
        params.put("loginId", loginId);
        params.put("pwd", pwd);
        params.put(UTYPE, UTYPEValue);
        params.put(MAC, MACValue);
        params.put(MID, MIDValue);
        String hsURL = "";
        // The base address follows PersonHsxtConfig.loginType, which must be non-null; a value
        // other than test, open, demo or prod leaves hsURL empty, and the result is then just the
        // query string starting with '?'.
        if (PersonHsxtConfig.loginType.equals("test")) {
            hsURL = "http://192.168.228.202:9092/gy/hs/login";
        } else if (PersonHsxtConfig.loginType.equals("open")) {
            hsURL = "http://192.168.229.21:9092/gy/hs/login";
        } else if (PersonHsxtConfig.loginType.equals("demo")) {
            hsURL = "http://demo-gateway.example:8885/gy/hs/login";
        } else if (PersonHsxtConfig.loginType.equals("prod")) {
            hsURL = "http://prod-gateway.example:9092/gy/hs/login";
        }
        String url = makeURL(hsURL, params);
        // 完整URL含密码，只记录基础地址
        Log.i(LOG_TAG, "----hsLogin---->" + hsURL);
        return url;
    }

    /**
     * 系统查询接口的URl/gy/hs/login
     */
    public static String getSystemQueryUrl() {
        // Sends fixed custId, acc, loginId and pwd values instead of any cached user's data, with
        // the same loginType-based address choice as getHsLoginUrl.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("custId", "00000000000");
        params.put("acc", "00000000000");
        params.put("loginId", "0000");
        params.put("pwd", "0000");
        params.put(UTYPE, UTYPEValue);
        params.put(MAC, MACValue);
        params.put(MID, MIDValue);
        String hsURL = "";
        if (PersonHsxtConfig.loginType.equals("test")) {
            hsURL = "http://192.168.228.202:9092/gy/hs/login";
        } else if (PersonHsxtConfig.loginType.equals("open")) {
            hsURL = "http://192.168.229.21:9092/gy/hs/login";
        } else if (PersonHsxtConfig.loginType.equals("demo")) {
            hsURL = "http://demo-gateway.example:8885/gy/hs/login";
        } else if (PersonHsxtConfig.loginType.equals("prod")) {
            hsURL = "http://prod-gateway.example:9092/gy/hs/login";
        }
        return makeURL(hsURL, params);
    }

    /**
     * 系统查询接口的URl/gy/api
     */
    public static String getSystemQueryUrl(String cmd, String params) {
        // system is systemType, or DECLARE_SYSTEM while it is null; the key comes from the
        // ApplicationHelper singleton, not from the cached User as in most other builders. params
        // is inserted unescaped.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(AnalyzeUtils.SYSTEM, systemType == null ? AnalyzeUtils.DECLARE_SYSTEM : systemType);
        map.put(AnalyzeUtils.UTYPE, AnalyzeUtils.UTYPEValue);
        map.put(AnalyzeUtils.MAC, AnalyzeUtils.MACValue);
        map.put(AnalyzeUtils.MID, AnalyzeUtils.MIDValue);
        map.put(AnalyzeUtils.KEY, appHelper.getHsKey());
        map.put(AnalyzeUtils.CMD, cmd);
        map.put(AnalyzeUtils.PARAMS, params);

        String hsURL = "";
        // Same four loginType values as getHsLoginUrl but with the api path; an unknown loginType
        // yields only the query string.
        if (PersonHsxtConfig.loginType.equals("test")) {
            hsURL = "http://192.168.228.202:9092/gy/api";
        } else if (PersonHsxtConfig.loginType.equals("open")) {
            hsURL = "http://192.168.229.21:9092/gy/api";
        } else if (PersonHsxtConfig.loginType.equals("demo")) {
            hsURL = "http://demo-gateway.example:8885/gy/api";
        } else if (PersonHsxtConfig.loginType.equals("prod")) {
            hsURL = "http://prod-gateway.example:9092/gy/api";
        }

        String url = makeURL(hsURL, map);
        System.out.println("getSystemQueryUrl---->" + url);
        return url;
    }

    /**
     * 拼接请求URL
     */
    public static String getLogoutUrl() {
        // The logout URL carries only uType, mac, mId and key, with no system or cmd. The prod
        // address is read from PersonHsxtConfig.loginOutUrl_prod, and an unknown loginType leaves
        // URL empty.
        String URL = "";
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(UTYPE, UTYPEValue);
        params.put(MAC, MACValue);
        params.put(MID, MIDValue);
        params.put(KEY, userinfo == null ? "" : userinfo.getHsKey());
        if (PersonHsxtConfig.loginType.equals("test")) {
            URL = "http://192.168.228.83:8080/login-service/uias/clogout";
        } else if (PersonHsxtConfig.loginType.equals("open")) {
            URL = "http://192.168.229.74:8080/login-service/uias/clogout";
        } else if (PersonHsxtConfig.loginType.equals("demo")) {
            URL = "http://demo-auth.example:8880/webclientservice/uias/clogout";
        } else if (PersonHsxtConfig.loginType.equals("prod")) {
            URL = PersonHsxtConfig.loginOutUrl_prod;
        }
        return makeURL(URL, params);
    }

    /**
     * 拼接请求URL
     */
    public static String getOrderListUrl(String tempUrl, String orderStatusStr, String timeScope, int count, int currentPage) {
        // Most builders from here on send the user's ecKey as key; getSerOrderByIdUrl and
        // getRefundDetailUrl send hsKey, and getUserNetworkInfoUrl sends none. With no cached user
        // the key is empty.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        params.put("orderStatusStr", orderStatusStr);
        params.put("timeScope", timeScope);
        // count and currentPage are paging ints rendered as text; none of these values is
        // URL-encoded.
        params.put("count", count);
        params.put("currentPage", currentPage);
        String url = makeURL(tempUrl, params);
        System.out.println("getOrderListUrl--->" + url);
        return url;
    }

    /**
     * 我的优惠券列表查询url
     *
     * @param tempUrl
     * @param orderStatusStr
     * @param timeScope
     * @param count
     * @param currentPage
     * @param type
     * @return
     */
    public static String getMyVoucher(String tempUrl, String orderStatusStr, String timeScope, int count, int currentPage, int type) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        params.put("timeScope", timeScope);
        params.put("count", count);
        // type is an int added next to the same paging fields as getOrderListUrl; values are not
        // escaped.
        params.put("type", type);
        params.put("currentPage", currentPage);
        String url = makeURL(tempUrl, params);
        System.out.println("getOrderListUrl--->" + url);
        return url;
    }

    /**
     * 拼接请求URL主要用于重商销列表用的
     */
    public static String getSalesListUrl(String tempUrl, String orderStatusStr, String timeScope, int count, int currentPage) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        // The status argument is sent under the name refundStatusStr, not orderStatusStr.
        params.put("refundStatusStr", orderStatusStr);
        params.put("timeScope", timeScope);
        params.put("count", count);
        params.put("currentPage", currentPage);
        String url = makeURL(tempUrl, params);
        System.out.println("getSalesListUrl--->");
        System.out.println(url);
        return url;
    }

    /**
     * 拼接请求URL
     */
    public static String getSalesListSearchByIdUrl(String tempUrl, String keyword, String orderStatusStr, String timeScope, int count,
            int currentPage) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        params.put("refundStatusStr", orderStatusStr);
        params.put("timeScope", timeScope);
        params.put("count", count);
        params.put("currentPage", currentPage);
        params.put("keyword", keyword);
        // Encoded with makeURLEncoder because keyword is free text; a null keyword becomes the
        // text null before encoding.
        String url = makeURLEncoder(tempUrl, params);
        System.out.println("getSalesListSearchByIdUrl--->");
        System.out.println(url);
        return url;
    }

    public static String getServiceCorporationListURL(String url, String orderStatusStr, String timeScope, String serviceResourceNo,
            String keyword, int count, int currentPage) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        params.put("orderStatusStr", orderStatusStr);
        params.put("serviceResourceNo", serviceResourceNo);
        params.put("timeScope", timeScope);
        params.put("count", count);
        params.put("currentPage", currentPage);
        params.put("keyword", keyword);
        // All seven values pass through makeURLEncoder, so keyword and the status text may hold
        // spaces or ampersands.
        url = makeURLEncoder(url, params);
        System.out.println("getOrderListUrl--->" + url);
        return url;
    }

    /**
     * 客服退货列表请求URL
     */
    public static String getServiceRefundListURL(String url, String processStep, String timeScope, String serviceResourceNo,
            String keyword, int count, int currentPage) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        // processStep takes the place of the order status used by getServiceCorporationListURL;
        // the other fields match it.
        params.put("processStep", processStep);
        params.put("timeScope", timeScope);
        params.put("serviceResourceNo", serviceResourceNo);
        params.put("count", count);
        params.put("currentPage", currentPage);
        params.put("keyword", keyword);
        url = makeURLEncoder(url, params);
        System.out.println("getOrderListUrl--->" + url);
        return url;
    }

    /**
     * 拼接请求URL，"states"参数换成对应的状态列表
     */
    public static String makeURLToSal(String p_url, Map<String, Object> params) {
        StringBuilder url = new StringBuilder(p_url);
        if (url.indexOf("?") < 0) {
            url.append('?');
        }

        for (String name : params.keySet()) {
            url.append('&');
            url.append(name);
            url.append('=');
            // Only the states key is rewritten, and its value is compared as text. Example: "0"
            // gives 0,1,2,3,4,5,7,8,9,10 (every listed state except 6); "1" gives 6; "0,1" or any
            // other value, null included, gives 0 through 10.
            if (name.equals("states")) {
                if ("0".equals(String.valueOf(params.get(name)))) {
                    url.append("0,1,2,3,4,5,7,8,9,10");
                } else if ("1".equals(String.valueOf(params.get(name)))) {
                    url.append("6");
                } else if ("0,1".equals(String.valueOf(params.get(name)))) {
                    url.append("0,1,2,3,4,5,6,7,8,9,10");
                } else {
                    url.append("0,1,2,3,4,5,6,7,8,9,10");
                }
            } else {
                // Every other value is appended unescaped, as in makeURL.
                url.append(String.valueOf(params.get(name)));
            }
        }
        return url.toString().replace("?&", "?");
    }

    /**
     * 处理投诉单请求URL
     *
     * @param url
     * @param status
     * @param id
     * @param remark
     * @return
     */
    public static String getServiceDoProcessComplaintsURL(String url, String status, String id, String remark) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        params.put("status", status);
        params.put("id", id);
        params.put("remark", remark);
        // remark is free text, so the encoding builder is used; status and id are sent as strings.
        String result = makeURLEncoder(url, params);
        System.out.println("--->" + result);
        return result;
    }

    /**
     * 客服退款请求
     *
     * @param url
     * @param userId
     * @param id
     * @param orderId
     * @param remark
     * @return
     */
    public static String getServiceDoRefundURL(String url, String userId, String id, String orderId, String remark) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        params.put("userId", userId);
        params.put("id", id);
        params.put("orderId", orderId);
        params.put("remark", remark);
        // processType is always sent empty, which appears as processType= in the query.
        params.put("processType", "");
        String result = makeURLEncoder(url, params);
        System.out.println("--->" + result);
        return result;
    }

    /**
     * 拼接投诉单列表请求URL
     *
     * @param url
     * @param type
     * @param status
     * @param timeScope
     * @param serviceResourceNo
     * @param keyword
     * @param count
     * @param currentPage
     * @return
     */
    public static String getServiceComplainListURL(String url, int type, String status, String timeScope, String serviceResourceNo,
            String keyword, int count, int currentPage) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        params.put("status", status);
        // type is an int that String.valueOf renders before encoding.
        params.put("type", type);
        params.put("timeScope", timeScope);
        params.put("serviceResourceNo", serviceResourceNo);
        params.put("count", count);
        params.put("currentPage", currentPage);
        params.put("keyword", keyword);
        url = makeURLEncoder(url, params);
        System.out.println("getOrderListUrl--->" + url);
        return url;
    }

    /**
     * 根据Id查询投诉单的详情
     *
     * @param url
     * @param type
     * @param itemId
     * @param orderId
     * @return
     */
    public static String getServiceComplainOneURL(String url, int type, String itemId, String orderId) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        params.put("itemId", itemId);
        params.put("type", type);
        params.put("orderId", orderId);
        // Plain makeURL, so itemId and orderId go in unescaped.
        url = makeURL(url, params);
        System.out.println("getOrderListUrl--->" + url);
        return url;
    }

    public static String getSalerShopDeliverUrl(String tempUrl, String vShopId, String shopId) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        params.put("vShopId", vShopId);
        params.put("shopId", shopId);
        // Unescaped like makeURL; vShopId and shopId are inserted as given.
        String url = makeURL(tempUrl, params);
        System.out.println("getSalerShopDeliverUrl--->");
        System.out.println(url);
        return url;
    }

    /**
     * 拼接请求URL
     */
    public static String getDeliverUrl(String tempUrl, String json) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        // The json string is encoded so its braces and quotes keep their meaning in the query,
        // e.g. {"a":1} becomes %7B%22a%22%3A1%7D.
        params.put("json", json);
        String url = makeURLEncoder(tempUrl, params);
        System.out.println("getDeliverUrl--->");
        System.out.println(url);
        return url;
    }

    /**
     * 拼接请求URL
     */
    public static String getOrderDetailUrl(String baseUrl, String userId, long orderId) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        // orderId arrives as a long and is turned into its decimal text before insertion.
        params.put("orderId", String.valueOf(orderId));
        return makeURL(baseUrl, params);
    }

    public static String confirmCancelBySaler(String baseUrl, String userId, long orderId, int isAgree) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        // The parameter name is IsAgree with a capital I; isAgree is sent as its int value.
        params.put("IsAgree", isAgree);
        params.put("orderId", orderId);
        String url = makeURL(baseUrl, params);
        System.out.println("getOrderDetailUrl--->" + url);
        return url;
    }

    public static String confirmOrderTakeDeliveryUrl(String baseUrl, String takeCode, String userId, Long orderId) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        params.put("takeCode", takeCode);
        params.put("userId", userId);
        // orderId is a boxed Long, so a null becomes the text null through String.valueOf in
        // makeURL.
        params.put("orderId", orderId);
        String url = makeURL(baseUrl, params);
        System.out.println("getOrderDetailUrl--->" + url);
        return url;
    }

    public static String getOrderDetailUrl(String baseUrl, GoodsBean bean, ExpressItem item) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        // bean and item must be non-null. The ExpressItem fields are renamed on the way: id to
        // logisticId, number to logisticCode, name to logisticName and reason to logisticNode, and
        // all values are encoded.
        params.put("orderId", bean.getOrderId());
        params.put("userId", bean.getUserId());
        params.put("logisticId", item.getId());
        params.put("logisticCode", item.getNumber());
        params.put("logisticName", item.getName());
        params.put("logisticNode", item.getReason());
        String url = makeURLEncoder(baseUrl, params);
        System.out.println("getOrderDetailUrl--->" + url);
        return url;
    }

    /**
     * 拼接请求URL
     */
    public static String getCancelOrderUrl(String baseUrl, String userId, long orderId) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        // Same fields as getOrderDetailUrl(baseUrl, userId, orderId); only the endpoint passed in
        // differs.
        params.put("orderId", String.valueOf(orderId));
        String url = makeURL(baseUrl, params);
        System.out.println("getCancelOrderUrl--->" + url);
        return url;
    }

    /**
     * 拼接请求URL
     */
    public static String getRefundlUrl(String baseUrl, long userId, long orderId, long refId, String orderDetailIds) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        // All ids become decimal text; orderDetailIds is inserted as given without escaping.
        params.put("orderId", String.valueOf(orderId));
        params.put("refId", String.valueOf(refId));
        params.put("userId", String.valueOf(userId));
        params.put("orderDetailIds", orderDetailIds);
        String url = makeURL(baseUrl, params);
        System.out.println("getRefundlUrl--->" + url);
        return url;
    }

    /**
     * 拼接请求URL
     */
    public static String getSalesRefusedlUrl(String baseUrl, long userId, long orderId, long refId, int updateStatus, int status) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        params.put("orderId", String.valueOf(orderId));
        params.put("refId", String.valueOf(refId));
        params.put("userId", String.valueOf(userId));
        // updateStatus and status are ints sent next to the three ids.
        params.put("updateStatus", updateStatus);
        params.put("status", status);
        String url = makeURL(baseUrl, params);
        System.out.println("getSalesRefusedlUrl--->" + url);
        return url;
    }

    /**
     * 拼接请求URL
     */
    public static String getSalesAgreelUrl(String baseUrl, GoodsBean bean, String salerAddress, String salerContact,
            String salerContactor, String salerPostCode) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        // The ids come from the GoodsBean, which must be non-null; the seller's address and
        // contact text are encoded by makeURLEncoder.
        params.put("orderId", bean.getOrderId());
        params.put("orderDetailIds", bean.getOrderDetailIds());
        params.put("refId", bean.getRefId());
        params.put("userId", bean.getUserId());
        params.put("salerContact", salerContact);
        params.put("salerContactor", salerContactor);
        params.put("salerAddress", salerAddress);
        params.put("salerPostCode", salerPostCode);
        String url = makeURLEncoder(baseUrl, params);
        System.out.println("getSalesAgreelUrl--->" + url);
        return url;
    }

    public static String getSalerConfirmUrl(String baseUrl, long userId, long orderId, long refId, String refundType, int status) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        params.put("orderId", String.valueOf(orderId));
        params.put("refId", String.valueOf(refId));
        params.put("userId", String.valueOf(userId));
        // refundType is a string and status an int; nothing here is escaped.
        params.put("refundType", refundType);
        params.put("status", status);
        String url = makeURL(baseUrl, params);
        System.out.println("getSalerConfirmUrl--->" + url);
        return url;
    }

    public static String getSalerDeliveyUrl(String baseUrl, GoodsBean bean, ExpressItem item) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        // Same logistics renaming as getOrderDetailUrl(baseUrl, bean, item), plus refId from the
        // bean.
        params.put("orderId", bean.getOrderId());
        params.put("userId", bean.getUserId());
        params.put("refId", bean.getRefId());
        params.put("logisticId", item.getId());
        params.put("logisticCode", item.getNumber());
        params.put("logisticName", item.getName());
        params.put("logisticNode", item.getReason());
        String url = makeURLEncoder(baseUrl, params);
        System.out.println("getSalerDeliveyUrl--->" + url);
        return url;
    }

    public static String getOrderByIdUrl(String baseUrl, String orderId) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends ecKey; getSerOrderByIdUrl below builds the same URL but with hsKey.
        params.put("key", userinfo == null ? "" : userinfo.getEcKey());
        params.put("orderId", orderId);
        String url = makeURL(baseUrl, params);
        System.out.println("getOrderByIdUrl--->" + url);
        return url;
    }

    public static String getSerOrderByIdUrl(String baseUrl, String orderId) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        // hsKey here rather than ecKey.
        params.put("key", userinfo == null ? "" : userinfo.getHsKey());
        params.put("orderId", orderId);
        String url = makeURL(baseUrl, params);
        System.out.println("getSerOrderByIdUrl--->" + url);
        return url;
    }

    public static String getRefundDetailUrl(String baseUrl, String refId, long orderId) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        // Also hsKey; refId is a string while orderId is a long turned into text.
        params.put("key", userinfo == null ? "" : userinfo.getHsKey());
        params.put("refId", refId);
        params.put("orderId", String.valueOf(orderId));
        String url = makeURL(baseUrl, params);
        System.out.println("getRefundDetailUrl--->" + url);
        return url;
    }

    public static String getUserNetworkInfoUrl(String baseUrl, String userId) {
        // No key is added; userId is the only parameter.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        String url = makeURL(baseUrl, params);
        System.out.println("getUserNetworkInfoUrl--->" + url);
        return url;
    }

    public static void getTnForUnionpay(final Context ctx, StringParams params, final Handler handler) {
        // Posts the raw reply text with SUCCESS, or FAILURE on a transport failure. The request
        // goes to the cached user's hsPayDomain, so no request is made when no user is cached.
        // Offline it only toasts.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast("网络连接发生问题，请检查你的网络.");
        } else {
            UserService service = new UserService();
            HSHud.showLoadingMessage(ctx, "加载数据中...", true);
            if (userinfo != null) {
                service.getTnForUnionpay(userinfo.getHsPayDomain(), params, new ServiceCallback() {
                    @Override
                    public void onSuccessJson(String json) {
                        super.onSuccessJson(json);
                        Message msg = Message.obtain();
                        msg.what = SUCCESS;
                        msg.obj = json;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        HSHud.dismiss();
                        Message msg1 = Message.obtain();
                        msg1.what = FAILURE;
                        handler.sendMessage(msg1);
                    }
                });
            }
        }
    }

    public static String getInfoUrl(String cmd, String params) {
        // getMap supplies system, uType, mac, mId and key; cmd and params are added on top, params
        // unescaped, and makeURL(map) returns only the '?'-prefixed query.
        HashMap<String, Object> map = getMap();
        map.put(CMD, cmd);
        map.put(PARAMS, params);
        return makeURL(map);
    }

    public static HashMap<String, Object> getResNoAndUserNameString() {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Both keys are added only when a user and its employee account are cached; otherwise the
        // map comes back empty.
        if (userinfo != null) {
            EmployeeAccount employeeAct = userinfo.getEmployeeAccount();
            if (employeeAct != null) {
                map.put("resource_no", employeeAct.getEnterpriseResourceNo());
                map.put("user_name", employeeAct.getAccountNo());
            }
        }
        return map;
    }

    public static HashMap<String, Object> getSerResNoAndUserNameString() {
        // Same data as getResNoAndUserNameString, under the names login_res_no and login_id.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);

        EmployeeAccount employeeAct = null;
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }

        if (employeeAct != null) {
            map.put("login_res_no", employeeAct.getEnterpriseResourceNo());
            map.put("login_id", employeeAct.getAccountNo());
        }
        return map;
    }

    public static HashMap<String, Object> getSerResNoAndUserNameString(HashMap<String, Object> map) {
        // Writes into and returns the caller's map, which must be non-null; without a cached
        // employee account the map comes back unchanged.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);

        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }

        if (employeeAct != null) {
            map.put("login_res_no", employeeAct.getEnterpriseResourceNo());
            map.put("login_id", employeeAct.getAccountNo());
        }
        return map;
    }

    public static HashMap<String, Object> getResMap() {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        String resType = "";
        if (userinfo != null && userinfo.getBaseInfo() != null) {
            resType = userinfo.getBaseInfo().getResType();
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only a non-empty resType fills the map; with no user, no base info or an empty resType
        // the map stays empty, and getResUrl then sends just cmd and params.
        if (!StringUtils.isEmpty(resType)) {
            params.put(SYSTEM, resType.equals("S") ? SERVICE : COMPANY);
            params.put(UTYPE, UTYPEValue);
            params.put(MAC, MACValue);
            params.put(MID, MIDValue);
            params.put(KEY, userinfo == null ? "" : userinfo.getHsKey());
        }
        return params;
    }

    public static HashMap<String, Object> getMap() {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        // A fresh map on every call, so callers may add cmd and params without affecting other
        // requests.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(SYSTEM, systemType == null ? DECLARE_SYSTEM : systemType);
        params.put(UTYPE, UTYPEValue);
        params.put(MAC, MACValue);
        params.put(MID, MIDValue);
        params.put(KEY, userinfo == null ? "" : userinfo.getHsKey());
        return params;
    }

    public static HashMap<String, Object> getMap2() {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Always DECLARE_SYSTEM, whatever systemType holds; getResUrl(cmd, params, type) picks
        // this map when type is "sb".
        params.put(SYSTEM, DECLARE_SYSTEM);
        params.put(UTYPE, UTYPEValue);
        params.put(MAC, MACValue);
        params.put(MID, MIDValue);
        try {
            params.put(KEY, userinfo == null ? "" : userinfo.getHsKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 新接口函数
     *
     * @param cmd
     * @param params
     * @return
     */
    public static String getResUrl(String cmd, String params) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        String url = "";
        // With no cached user the result is the empty string, not a partial URL. Example: hsDomain
        // D, cmd c and params p give D/api?...&cmd=c&params=p with the getResMap keys, in HashMap
        // order.
        if (userinfo != null) {
            HashMap<String, Object> map = getResMap();
            map.put(CMD, cmd);
            map.put(PARAMS, params);
            url = makeURL(userinfo.getHsDomain() + "/api", map);
        }
        Log.i(LOG_TAG, "getResUrl---->" + url);
        return url;
    }

    /**
     * 新接口函数
     *
     * @param cmd
     * @param params
     * @param type "sb"时固定使用申报系统标识
     * @return
     */
    public static String getResUrl(String cmd, String params, String type) {
        // Preferences are read under the literal key "userinfo" rather than
        // PersonHsxtConfig.USER_INFO. type must be non-null because equals is called on it.
        User userinfo = (User) Utils.getObjectFromPreferences("userinfo");
        // The getMap result is built even when type is "sb" and is then replaced by getMap2.
        HashMap<String, Object> map = getMap();
        if (type.equals("sb")) {
            map = getMap2();
        }
        map.put(CMD, cmd);
        map.put(PARAMS, params);
        String url = "";
        // The map is built either way, but without a user the returned URL is empty.
        if (userinfo != null) {
            url = makeURL(userinfo.getHsDomain() + "/api", map);
        }
        Log.i(LOG_TAG, "getResUrl---->" + url);
        return url;
    }

    /**
     * 新接口函数
     *
     * @param cmd
     * @param params
     * @return
     */
    public static String getUsableResCntUrl(String cmd, String params) {
        // Same as getResUrl(cmd, params), but the system comes from getMap (systemType or
        // DECLARE_SYSTEM) instead of the user's resType.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        String url = "";
        if (userinfo != null) {
            HashMap<String, Object> map = getMap();
            map.put(CMD, cmd);
            map.put(PARAMS, params);
            url = makeURL(userinfo.getHsDomain() + "/api", map);
        }

        System.out.println("getUsableResCntUrl---->" + url);
        return url;
    }

    /**
     * Renders the map as {k=v,k2=v2} with null values as empty text, then encrypts it with
     * encryptionParams; pair order follows HashMap iteration.
     */
    public static String toString(HashMap<String, Object> params) {
        StringBuilder url = new StringBuilder();
        url.append("{");
        for (String name : params.keySet()) {
            url.append(name);
            url.append('=');
            url.append(String.valueOf(params.get(name) == null ? "" : params.get(name)));
            url.append(",");
        }
        // The substring drops the trailing comma: {a=1,b=null} builds "{a=1,b=," and becomes
        // "{a=1,b=}". An empty map leaves only "{", which the substring removes, so "}" is what
        // gets encrypted.
        String tmp = url.substring(0, url.length() - 1) + "}";
        System.out.println("tmp.length=========" + tmp.length());
        return encryptionParams(tmp);
    }

    public static List<NameValuePair> getParams(String cmd, String params) {

        try {
            Log.i(LOG_TAG, "UTF-8编码前请求参数：" + params);
            // params is URL-encoded before it is wrapped; the whole {cmd=...,params=...} text is
            // then encrypted, and the encrypted result is not encoded again.
            params = URLEncoder.encode(params, "UTF-8");
            Log.i(LOG_TAG, "UTF-8编码后请求参数：" + params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        String eParams = encryptionParamsForPost("{cmd=" + cmd + ",params=" + params + "}");
        List<NameValuePair> paramsValue = new ArrayList<NameValuePair>();
        paramsValue.add(new BasicNameValuePair(PARAMS, eParams));
        // system and cmd are both fixed to pss; the real cmd travels only inside the encrypted
        // params value.
        paramsValue.add(new BasicNameValuePair(SYSTEM, "pss"));// 系统标识
        paramsValue.add(new BasicNameValuePair(CMD, "pss"));// 请求动作
        // posId and ksn are sent empty.
        paramsValue.add(new BasicNameValuePair("posId", ""));// 终端机ID
        paramsValue.add(new BasicNameValuePair("ksn", ""));// KSN
        paramsValue.add(new BasicNameValuePair(KEY, userinfo == null ? "" : userinfo.getHsKey()));
        paramsValue.add(new BasicNameValuePair(MID, MIDValue));
        paramsValue.add(new BasicNameValuePair(UTYPE, UTYPEValue));
        return paramsValue;
    }

    /**
     * The key starts as the app-level cKey from ApplicationHelper and is replaced by the cached
     * user's CKey when a user is cached. The Jni.encode output is URL-encoded as UTF-8 so it can
     * sit in a query; if either call throws UnsupportedEncodingException, params is returned as it
     * was passed in.
     */
    public static String encryptionParams(String params) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        String cKey = appHelper.getcKey();
        Log.i(LOG_TAG, "--加密前params长度-->" + params.length());
        if (userinfo != null) {
            cKey = userinfo.getCKey();
        }
        try {
            params = URLEncoder.encode(Jni.encode(cKey, params), "UTF-8");
            Log.i(LOG_TAG, "--加密后并进行UTF-8编码的params-->" + params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Unlike encryptionParams there is no app-level fallback: with no cached user the key is the
     * empty string. The Jni.encode output is returned without URL encoding, as getParams puts it
     * into a form pair; if Jni.encode throws, params is returned as passed in.
     */
    public static String encryptionParamsForPost(String params) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        String cKey = "";
        Log.i(LOG_TAG, "--加密前params-->" + params);
        if (userinfo != null) {
            cKey = userinfo.getCKey();
        }
        try {
            params = Jni.encode(cKey, params);
            Log.i(LOG_TAG, "--加密后并进行UTF-8编码的params-->" + params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The key is the cached user's phapiKey, else ApplicationHelper's. PhapiAes.encode takes the
     * text first and the key second, the reverse of Jni.encode(key, text). All three login methods
     * above encrypt the password through here.
     */
    public static String encryptionParamsForPhapi(String pwd) {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        String phapiKey;
        if (userinfo != null) {
            phapiKey = userinfo.getPhapiKey();
        } else {
            phapiKey = ApplicationHelper.instance.getPhapiKey();
        }
        String s = PhapiAes.encode(pwd, phapiKey);
        Log.i(LOG_TAG, "--encryptionParamsForPhapi-->" + s);
        return s;
    }

    /**
     *
     * 功能描述：清除用户信息并跳转到登录页面 <br>
     */
    public static void startLoginActivity(Context ctx) {// 清除用户信息并跳转到登录页面
        // Session data is blanked first: the stored UUID, then the user, company, company-stop and
        // global-parameter preference entries, all before any screen changes.
        Utils.clearUUID(ctx);
        PreferenceHelper.write(ctx, PersonHsxtConfig.USER_INFO, PersonHsxtConfig.USER_INFO, "");
        PreferenceHelper.write(ctx, PersonHsxtConfig.COMPANY_INFO, PersonHsxtConfig.COMPANY_INFO, "");
        PreferenceHelper.write(ctx, PersonHsxtConfig.COMPANY_STOP, PersonHsxtConfig.COMPANY_STOP, "");
        PreferenceHelper.write(ctx, PersonHsxtConfig.GLOBAL_PARAMS, PersonHsxtConfig.GLOBAL_PARAMS, "");
        // The main screen is finished when one is registered in MainActivity.instance.
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }
        // The login screen is started from ctx before ctx is finished; ctx is cast to Activity on
        // the next line, so a non-Activity Context throws ClassCastException after the session has
        // already been cleared and the login screen started.
        Intent intent = new Intent(ctx, MemberCompanyLoginActivity.class);
        ctx.startActivity(intent);
        ((Activity) ctx).finish();
        ViewInject.toast("您的登录信息已失效，请重新登录...");
    }
}
