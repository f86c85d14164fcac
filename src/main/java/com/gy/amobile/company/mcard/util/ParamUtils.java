/*
 * Builds, encodes and posts the card terminal's settlement, batch upload and reversal requests,
 * and keeps the six-digit batch and run-code counters in preferences. Each request body is a JSON
 * object. The object is URL-encoded, then wrapped by getParam into a "{cmd=...,params=...}" string
 * that goes through encryptionParams, and the result is posted as form fields to HOST, which
 * getParam refreshes from the stored user. batchSettle totals the local records per transaction
 * code into the static sum and count fields. On its reply it either clears the terminal's table or
 * falls back to batchUpload, which sends the detail rows and then a closing round, with isEnd
 * shared between the rounds. reverse runs reverseData on a new thread and retries through the
 * shared count field, while resource_no and user_name are static values that batchUpload reuses
 * from whichever of batchSettle or reverseData last set them.
 */
package com.gy.amobile.company.mcard.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.Jni;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.mcard.db.MyDBManager;
import com.gy.amobile.company.mcard.http.McardService;
import com.gy.amobile.company.mcard.model.Batch;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ParamUtils
{
    /**
     * Form field names used by getParam; PSS is sent as the value of both the system and cmd
     * fields, while the real command travels inside the encoded params.
     */
    private static final String KSN = "ksn";// POS机的硬件id
    private static final String POSID = "posId";// POS机id
    private static final String SYSTEM = "system";// 系统
    private static final String PSS = "pss";
    private static final String CMD = "cmd";// 接口名
    private static final String PARAMS = "params";// json参数
    private static final String KEY = "key";// key值
    private static final String MID = "mId";// 手机标识
    private static final String UTYPE = "uType";// 手机系统
    /**
     * Captured once at class load; its application context backs the preference reads and writes
     * of the counters and the terminal id.
     */
    private static ApplicationHelper appHelper = ApplicationHelper.getInstance();
    
    /**
     * 返回码
     */
    private static final String OVER_CODE = "207"; // 超出批次
    /**
     * batchUpload treats NET_CODE as the detail round and any other code, OVER_CODE as called
     * here, as the closing round with a zero count and no details.
     */
    private static final String NET_CODE = "201"; // 网络
    /**
     * Compared only with the settleResult of a SUCCESS settlement reply; any other value leaves
     * the local records in place and starts no upload.
     */
    private static final String RESULT_NG = "2";    // 批结算失败
    private static final String RESULT_OK = "1";    // 批结算成功
    
    public static final String RECODE = "A0";       // 退货码
    public static final String CHANNELTYPE = "MCR";     // 发送公共参数---支付渠道类别
    /**
     * Set from the stored user by batchSettle and reverseData and read by batchUpload; without a
     * stored user they keep the previous value, null before any set.
     */
    private static String resource_no;
    private static String user_name;
    private static String ksn;
    
    public static final String WEB = "WEB"; // WEB支付
    public static final String SHOP = "SHOP";   // 商场支付
    public static final String POS = "POS"; // 终端支付
    public static final int INDEX = 3;
    
    /**
     * Stays at its previous value, initially empty, when getParam finds no stored user; since
     * every caller runs getParam right before posting, each request uses the domain read just
     * before it.
     */
    public static String HOST = "";
    
    /** 消费金额*/
    public static double points = 0d; 
    /** 消费笔数*/
    public static long point_count = 0; 
    /** 消费撤销金额*/
    public static double points_cancel = 0d; 
    /** 消费撤销笔数*/
    public static long points_cancel_count = 0; 
    /** 积分支付(贵宾卡)金额*/
    public static double hsb_pay = 0d; 
    /** 积分支付(贵宾卡)笔数*/
    public static long hsb_pay_count = 0; 
    /** 积分支付撤销(贵宾卡)金额*/
    public static double hsb_pay_cancel = 0d;
    /** 积分支付撤销(贵宾卡)笔数*/
    public static long hsb_pay_cancel_count = 0;
    /** 积分支付退货(贵宾卡)金额*/
    public static double hsb_pay_return = 0d; 
    /** 积分支付退货(贵宾卡)笔数*/
    public static long hsb_pay_return_count = 0; 
    /** 积分消费、订单积分(公有卡)金额*/
    public static double hsb_order = 0d;
    /** 积分消费、订单积分(公有卡)笔数*/
    public static long hsb_order_count = 0; 
    /** 购买华商币(公有卡)金额*/
    public static double buy_hsb = 0d; 
    /** 购买华商币(公有卡)笔数*/
    public static long buy_hsb_count = 0; 
    /** 注册自助办卡和续存自助办卡金额*/
    public static double by_hsb = 0d; 
    /** 注册自助办卡和续存自助办卡笔数*/
    public static long by_hsb_count = 0; 
    
    /**
     * Shared by every batchUpload call: reset to false when a detail round is built and set true
     * right after a successful detail round starts the closing round, so the closing round's reply
     * can tell it is the final one.
     */
    private static boolean isEnd = false;
    
    /**
     * Shared by all reversals. Each failed reply adds one, and a retry runs only while the result
     * stays at 3 or less, so one reversal makes at most three attempts. A SUCCESS or
     * CHECK_ORDER_STATUS reply, or giving up after the last attempt, sets it back to 1.
     */
    public static int count = 1;    // 冲正第一次
    
    private Context context;
    
    /**
     * Builds the form fields for a card API post and, as a side effect, sets HOST. With no stored
     * user, the key field is sent empty.
     */
    public static List<NameValuePair> getParam(String text, String cmd, String posId, String ksn)
    {
        User user = (User) Utils.getObjectFromPreferences("userinfo");
        if (user != null)
        {
            ParamUtils.HOST = user.getHsDomain() + "/api";
        }
        
        // Joins the command and the already URL-encoded JSON into a brace string that is not JSON;
        // the whole string, command included, goes through encryptionParams and becomes the params
        // field.
        String par = "{cmd=" + cmd + ",params=" + text + "}";
        String params = encryptionParams(par);
        List<NameValuePair> paramsValue = new ArrayList<NameValuePair>();
        paramsValue.add(new BasicNameValuePair(ParamUtils.PARAMS, params));
        paramsValue.add(new BasicNameValuePair(ParamUtils.SYSTEM, ParamUtils.PSS));
        paramsValue.add(new BasicNameValuePair(ParamUtils.CMD, ParamUtils.PSS));
        // The batch and reversal callers pass an empty posId and put the terminal id in the ksn
        // field.
        paramsValue.add(new BasicNameValuePair(ParamUtils.KSN, ksn));
        paramsValue.add(new BasicNameValuePair(ParamUtils.POSID, posId));
        paramsValue.add(new BasicNameValuePair(ParamUtils.KEY, user != null ? user.getHsKey() : ""));
        paramsValue.add(new BasicNameValuePair(ParamUtils.MID, AnalyzeUtils.MIDValue));
        paramsValue.add(new BasicNameValuePair(ParamUtils.UTYPE, "android"));
        return paramsValue;
    }
    
    @SuppressLint("NewApi")
    public static String formatPoint(String point)
    {
        // Rounds a numeric string up to two decimals in two stages: first to four decimals with
        // DecimalFormat's default HALF_EVEN, then CEILING to two. Example: "12.34561" becomes
        // "12.3456", then "12.35"; "5" becomes "5.0000", then "5.00". When StringUtils.isEmpty
        // holds or parsing throws, the result stays an empty string, because the exception is only
        // printed.
        String result = "";
        try
        {
            if (!StringUtils.isEmpty(point))
            {
                // Locale.US fixes '.' as the separator, so indexOf(".") and Double.parseDouble
                // work whatever the device locale; the pattern always writes four decimals, so the
                // cut below keeps the whole string.
                DecimalFormat df1 = new DecimalFormat("###0.0000", new DecimalFormatSymbols(Locale.US));
                point = df1.format(Double.parseDouble(point));
                int len = point.indexOf(".");
                String p = point.substring(0, len + 5);
                double n = Double.parseDouble(p);
                DecimalFormat df = new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US));
                df.setRoundingMode(RoundingMode.CEILING);
                result = df.format(n);// 格式化后的结果
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    // 判断字符串是否为数字
    public static boolean isNumeric(String str)
    {
        // The whole string must be digits only; the star lets an empty string count as numeric,
        // while signs, decimal points or spaces fail.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
    
    // 获取批次号
    public static void initBatchNo()
    {
        // Reads the stored batch number (default "000000"), wraps "999999" to "000000", and stores
        // the value plus one as six digits. The stored sequence therefore runs 000001 to 999999
        // and then restarts at 000001, and the log shows the value before the increment. Example:
        // stored "000041" is rewritten as "000042". A stored value that is not all digits makes
        // Integer.parseInt throw.
        String batchNo =
            PreferenceHelper.readString(appHelper.getApplicationContext(), "pos_number", "batchNo", "000000");
        if ("999999".equals(batchNo))
        {
            batchNo = "000000";
        }
        // 批次号自增，000000-999999，循环使用
        PreferenceHelper.write(appHelper.getApplicationContext(), "pos_number", "batchNo",
            String.format("%06d", (Integer.parseInt(batchNo) + 1)));
        
        Log.i("批次号====", "批次号====" + batchNo);
    }
    
    // 流水号
    public static void initPosNo()
    {
        // Same wrap and increment as initBatchNo, on the run-code key that batchSettle also
        // advances, so the two share one sequence.
        String posRunCode =
            PreferenceHelper.readString(appHelper.getApplicationContext(), "pos_number", "posRunCode", "000000");
        if ("999999".equals(posRunCode))
        {
            posRunCode = "000000";
        }
        PreferenceHelper.write(appHelper.getApplicationContext(), "pos_number", "posRunCode",
            String.format("%06d", (Integer.parseInt(posRunCode) + 1)));
        
        Log.i("流水号", "流水号====" + posRunCode);
    }
    
    /*
     * 批结算：统计各类交易的笔数和金额后上传，批结算失败时进行批上传
     */
    @SuppressLint("DefaultLocale")
    public static void batchSettle(final Context context)
    {
        // The request carries the stored batch number; the settlement itself takes the next run code.
        final String batchNo =
            PreferenceHelper.readString(appHelper.getApplicationContext(), "pos_number", "batchNo");
        String running = PreferenceHelper.readString(appHelper.getApplicationContext(), "pos_number", "posRunCode");
        // When the stored run code is null, the whole settlement is skipped and nothing is sent.
        if (running != null)
        {
            if ("999999".equals(running))
            {
                running = "000000";
            }
            // Advances and saves the run code the same way initPosNo does, so the settlement
            // carries a fresh number: stored "000123" is sent and saved as "000124".
            final String posRunCode = String.format("%06d", Integer.parseInt(running) + 1);
            PreferenceHelper.write(appHelper.getApplicationContext(), "pos_number", "posRunCode", posRunCode);
            
            // Prefers the id from ApplicationHelper and falls back to the stored pos_id, the value
            // initData may clear; the result lands in the static ksn that the totals and the
            // success callback use.
            ksn = ApplicationHelper.getPosId();
            if (StringUtils.isEmpty(ksn))
            {
                ksn =
                    PreferenceHelper.readString(appHelper.getApplicationContext(), "ksn_file", "pos_id");
            }
            Log.i("批结算id", "批结算id====>>>" + ksn);
            
            // Also captured by the success callback so that initData clears the same terminal's
            // table.
            final MyDBManager dbManager = new MyDBManager(context);
            
            // 消费笔数、消费金额
            point_count = dbManager.getCount("01", ksn) + dbManager.getCount("10", ksn);
            points =
                dbManager.getSum("pay_amount", "01", ksn)
                    + dbManager.getSum("pay_amount", "10", ksn);
            Log.i("points=====", "points=====" + points + "/n***point_count=====" + point_count);
            
            // 消费撤销笔数、消费撤销金额(02、12、13)
            points_cancel_count =
                dbManager.getCount("02", ksn) + dbManager.getCount("12", ksn) + dbManager.getCount("13", ksn);
            points_cancel =
                dbManager.getSum("pay_amount", "02", ksn) + dbManager.getSum("pay_amount", "12", ksn)
                    + dbManager.getSum("pay_amount", "13", ksn);
            Log.i("points_cancel_count=====", "points_cancel_count=====" + points_cancel_count + "/n***points_cancel====="
                + points_cancel);
            
            // 购物券（贵宾卡）消费笔数、消费金额
            hsb_pay_count = dbManager.getCount("10", ksn);
            hsb_pay = dbManager.getSum("amount", "10", ksn);
            Log.i("hsb_pay_count=====", "hsb_pay_count=====" + hsb_pay_count + "/n***hsb_pay=====" + hsb_pay);
            
            // 购物券（贵宾卡）撤销笔数、消费撤销金额
            hsb_pay_cancel_count = dbManager.getCount("12", ksn);
            hsb_pay_cancel = dbManager.getSum("amount", "12", ksn);
            Log.i("hsb_pay_cancel_count=====", "hsb_pay_cancel_count=====" + hsb_pay_cancel_count
                + "/n***hsb_pay_cancel=====" + hsb_pay_cancel);
            
            // 购物券（贵宾卡）退货笔数、消费退货金额
            hsb_pay_return_count = dbManager.getCount("13", ksn);
            hsb_pay_return = dbManager.getSum("amount", "13", ksn);
            Log.i("hsb_pay_return_count=====", "hsb_pay_return_count=====" + hsb_pay_return_count
                + "/n***hsb_pay_return=====" + hsb_pay_return);
            
            // 积分消费笔数、积分消费金额
            hsb_order_count = dbManager.getCount("32", ksn) + dbManager.getCount("31", ksn);
            hsb_order = dbManager.getSum("amount", "32", ksn) + dbManager.getSum("amount", "31", ksn);
            Log.i("hsb_order_count=====", "hsb_order_count=====" + hsb_order_count + "/n***hsb_order=====" + hsb_order);
            
            // 华商币(公有卡)充值笔数、充值金额
            buy_hsb_count = dbManager.getCount("41", ksn);
            buy_hsb = dbManager.getSum("amount", "41", ksn);
            Log.i("buy_hsb_count=====", "buy_hsb_count=====" + buy_hsb_count + "/n***buy_hsb=====" + buy_hsb);
            
            final User userinfo = (User) Utils.getObjectFromPreferences("userinfo");
            if (userinfo != null)
            {
                resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
                user_name = userinfo.getEmployeeAccount().getAccountNo();
            }
            JSONObject obj = new JSONObject();
            obj.put("entNo", resource_no); // 企业资源号
            obj.put("operNo", user_name); // 客户经理号
            obj.put("posNo", ksn); // pos编号
            obj.put("posRunCode", posRunCode); // 流水号
            obj.put("batchNo", batchNo);
            obj.put("channelType", ParamUtils.CHANNELTYPE); // 渠道类别
            
            JSONObject bean = new JSONObject();
            bean.put("inPointSum", points); // 消费总额
            bean.put("inPointCount", point_count); // 消费笔数
            bean.put("inCancelSum", points_cancel); // 消费撤销总额
            bean.put("inCancelCount", points_cancel_count); // 消费撤销笔数
            bean.put("inHsbPaySum", hsb_pay); // 积分支付(贵宾卡)总额
            bean.put("inHsbPayCount", hsb_pay_count); // 积分支付(贵宾卡)笔数
            bean.put("inHsbCancelSum", hsb_pay_cancel); // 积分支付、预授权撤销(贵宾卡)总额
            bean.put("inHsbCancelCount", hsb_pay_cancel_count); // 积分支付、预授权撤销(贵宾卡)撤销笔数
            bean.put("inHsbReturnSum", hsb_pay_return); // 普通退货总额(贵宾卡)
            bean.put("inHsbReturnCount", hsb_pay_return_count); // 普通退货笔数(贵宾卡)
            bean.put("inHsOrderSum", hsb_order); // 积分消费、订单积分总额(公有卡)
            bean.put("inHsOrderCount", hsb_order_count); // 积分消费、订单积分笔数(公有卡)
            bean.put("inHsbCReChargeSum", buy_hsb); // 华商币(公有卡)充值总额
            bean.put("inHsbCReChargeCount", buy_hsb_count); // 华商币(公有卡)充值笔数
            bean.put("inHsbBReChargeSum", "0"); // 固定为0
            bean.put("inHsbBReChargeCount", "0"); // 固定为0
            obj.put("gyBean", bean);
            
            
            String params = obj.toJSONString();
            Log.i("params=====", "params=====" + params);
            try
            {
                // UTF-8 is a charset every Java platform must support, so this catch does not run
                // in practice and the JSON is always sent URL-encoded.
                params = URLEncoder.encode(params, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            // posId is sent empty and the terminal id goes in the ksn field; getParam also
            // refreshes HOST before postMcard reads it on the next line.
            List<NameValuePair> paramsValue =
                ParamUtils.getParam(params, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_BATCHSETTLE), "", ksn);
            final McardService mcardService = new McardService();
            mcardService.postMcard(context, HOST, paramsValue, new ServiceCallback()
            {
                @Override
                public void onSuccess(String json)
                {
                    super.onSuccessJson(json);
                    HSHud.dismiss();
                    org.json.JSONObject jsonObject = JSONUtil.getJsonObject(json);
                    try
                    {
                        org.json.JSONObject data = jsonObject.getJSONObject("data");
                        String respCode = data.getString("respCode");
                        // SUCCESS with settleResult 1 clears this terminal's records, and SUCCESS
                        // with 2 or any non-SUCCESS respCode falls back to a detail upload under
                        // the same batch number. SUCCESS with any other settleResult does nothing.
                        // A reply missing data or respCode throws a JSONException that is only
                        // printed, so the records stay in place.
                        if ("SUCCESS".equals(respCode))
                        {
                            org.json.JSONObject result = data.getJSONObject("result");
                            if (result != null)
                            {
                                String settleResult = result.getString("settleResult");
                                if (RESULT_OK.equals(settleResult))
                                { // 批结算成功，清除数据
                                    initData(context, dbManager, ksn);
                                }
                                else if (RESULT_NG.equals(settleResult))
                                { // 批结算失败，进行批上传
                                    batchUpload(context, ksn, batchNo, NET_CODE);
                                    
                                }
                                
                            }
                        }
                        else
                        {
                            batchUpload(context, ksn, batchNo, NET_CODE);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                
                @Override
                public void onFailure(String error)
                {
                    // A transport failure only hides the hud; nothing is uploaded or cleared, so
                    // the records wait for the next settlement.
                    super.onFailure(error);
                    HSHud.dismiss();
                }
            });
        }
    }
    
    // 批上传
    public static void batchUpload(final Context context, final String posNo, final String batchNo, final String netCode)
    {
        final MyDBManager dbManager = new MyDBManager(context);
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("entNo", resource_no); // 企业资源号
        jsonObj.put("operNo", user_name); // 客户经理号
        jsonObj.put("posNo", posNo); // pos编号
        jsonObj.put("batchNo", batchNo); // 批次号
        jsonObj.put("netCode", netCode); // 网络误差==>201，pos超出批次===>207
        jsonObj.put("channelType", ParamUtils.CHANNELTYPE); // 渠道类别
            
        // Row total for the terminal from the database; it hides the static retry counter of the
        // same name and is also computed for the closing round, which sends zero instead.
        final long count = dbManager.getCount(posNo);  // 共多少条要上传的数据
        JSONObject obj = new JSONObject();
            if (NET_CODE.equals(netCode))
            {
                List<Batch> batchs = dbManager.getBatch(posNo);
                final JSONArray beans = getBean(batchs);
                obj.put("batchUploadCount", count);
                obj.put("batchUploadDetails", beans);
                jsonObj.put("gyBean", obj);
                // Resetting here lets the success reply of this detail round start the closing
                // round exactly once.
                isEnd = false;
            }
            else
            {
                obj.put("batchUploadCount", 0);
                jsonObj.put("gyBean", obj);
            }

        String params = jsonObj.toJSONString();
        Log.i("params=====", "params=====" + params);
        try
        {
            params = URLEncoder.encode(params, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        List<NameValuePair> paramsValue =
            ParamUtils.getParam(params, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_BATCHUPLOAD), "", posNo);
        McardService mcardService = new McardService();
        mcardService.postMcard(context, HOST, paramsValue, new ServiceCallback()
        {
            @Override
            public void onSuccess(String json)
            {
                super.onSuccessJson(json);
                HSHud.dismiss();
                org.json.JSONObject jsonObject = JSONUtil.getJsonObject(json);
                try
                {
                    org.json.JSONObject data = jsonObject.getJSONObject("data");
                    String respCode = data.getString("respCode");
                    // In the detail round (isEnd false), a SUCCESS reply clears the table and
                    // starts the closing round with OVER_CODE and the same batch number. In the
                    // closing round, SUCCESS finds isEnd true and stops. POS_STATUS clears in
                    // either round. Other replies, a parse error or a transport failure clear only
                    // when isEnd is true, so a failed detail round keeps the rows for another try.
                    if ("SUCCESS".equals(respCode))
                    {
                        // 批上传成功
                        if (!isEnd)
                        {
                            // 清除数据库
                            initData(context, dbManager, posNo);
                            // 以超出批次码再次上传
                            batchUpload(context, posNo, batchNo, OVER_CODE);
                            isEnd = true;
                        }
                        
                    }
                    else if ("POS_STATUS".equals(respCode))
                    {
                        initData(context, dbManager, posNo);
                    }
                    else
                    {
                        // 最终结果
                        if (isEnd)
                        {
                            // 清除数据库
                            initData(context, dbManager, posNo);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // 最终结果
                    if (isEnd)
                    {
                        // 清除数据库
                        initData(context, dbManager, posNo);
                    }
                }
            }
            
            @Override
            public void onFailure(String error)
            {
                super.onFailure(error);
                HSHud.dismiss();
                // 最终结果
                if (isEnd)
                {
                    initData(context, dbManager, posNo);
                }
            }
        });
    }
    
    public static JSONArray getBean(List<Batch> batchs)
    {
        // Maps each Batch, in list order, to a JSON object with seven fields; a row whose put
        // throws is printed and left out, which would make the array shorter than the
        // batchUploadCount sent with it.
        JSONArray beans = new JSONArray();
        for(int i = 0; i < batchs.size(); i++)
        {
            JSONObject obj = new JSONObject();
            Batch batch = batchs.get(i);
            try
            {
                obj.put("cardNo", batch.getCardNo());   // 贵宾卡卡号
                obj.put("orderAmount", batch.getOrderAmount()); // 订单金额
                obj.put("pointRate", batch.getPointRate()); // 积分比率
                obj.put("assureOutValue", batch.getAssureOutValue());   // 可用积分
                obj.put("pointValue", batch.getPointValue());   // 积分
                obj.put("termRunCode", batch.getTermRunCode()); // 流水号
                obj.put("originNo",batch.getOriginNo());    // 原终端流水号
                beans.add(obj);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return beans;
    }
    
    // 数据清除
    public static void initData(Context context, MyDBManager dbManager, String posId)
    {
        // Forgets the stored pos_id only when it names the terminal being cleared and
        // BlueUtils.bluetoothConnect is false; if another id is stored or a reader is connected,
        // the id is kept. The rows for posId are cleared unless an earlier step throws, and any
        // exception is only printed.
        try
        {
            String id = PreferenceHelper.readString(context, "ksn_file", "pos_id");
            if (!StringUtils.isEmpty(id) && id.equals(posId) && !BlueUtils.bluetoothConnect) // 未连接
            {
                PreferenceHelper.write(context, "ksn_file",  "pos_id", "");
            }
            dbManager.clearTable(posId);
            // Reads the stored id again after clearing, so the log tells whether it was actually
            // removed.
            if (StringUtils.isEmpty(PreferenceHelper.readString(context, "ksn_file", "pos_id")))
            {
                Log.i("pos_id===>>>", id + "已清除");
            }
            else
            {
                Log.i("pos_id===>>>", posId + "旧id<<<====," + id + "未清除,新的刷卡器已连接");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    // 冲正
    public static void reverse(final Context context, final String cardNo, final String batchNo,
        final String posRunCode, final String orderAmount, final String orderNo, final String cmd)
    {
        // Runs reverseData on a new plain thread, so building and posting happen off the caller's
        // thread; exceptions are printed and dropped. Each retry from reverseData comes back here
        // and starts another thread.
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                try
                {
                    reverseData(context, cardNo, batchNo, posRunCode, orderAmount, orderNo, cmd);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            };
            
        }.start();
    }
    
    // 发送冲正数据
    public static void reverseData(final Context context, final String cardNo, final String batchNo,
        final String posRunCode, final String orderAmount, final String orderNo, final String cmd)
    {
        User userinfo = (User) Utils.getObjectFromPreferences("userinfo");
        if (userinfo != null)
        {
            resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
            user_name = userinfo.getEmployeeAccount().getAccountNo();
        }
        // Unlike batchSettle, the terminal id comes only from the stored pos_id, which initData
        // may have emptied.
        String posId = PreferenceHelper.readString(appHelper.getApplicationContext(), "ksn_file", "pos_id");
        
        JSONObject obj = new JSONObject();
        obj.put("entNo", resource_no); // 企业资源号
        obj.put("operNo", user_name); // 客户经理号
        obj.put("posNo", posId); // pos编号
        obj.put("posRunCode", posRunCode); // 流水号
        obj.put("batchNo", batchNo);
        obj.put("cardNo", cardNo);
        // A missing order number leaves the originalNo field out instead of sending it empty.
        if (!StringUtils.isEmpty(orderNo))
        {
            obj.put("originalNo", orderNo); // 原交易订单号
        }
        obj.put("channelType", ParamUtils.CHANNELTYPE); // 渠道类别
        obj.put("orderAmount", orderAmount); // 消费金额
        obj.put("recode", ParamUtils.RECODE);
        String params = obj.toJSONString();
        Log.i("params==>>", "params==>>" + params);
        try
        {
            params = URLEncoder.encode(params, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // cmd comes from the caller and is placed inside the encoded params, as in the other
        // requests.
        List<NameValuePair> paramsValue = ParamUtils.getParam(params, cmd, "", posId);
        McardService mcardService = new McardService();
        mcardService.postMcard(context, HOST, paramsValue, new ServiceCallback()
        {
            @Override
            public void onSuccess(String json)
            {
                super.onSuccessJson(json);
                org.json.JSONObject jsonObject = JSONUtil.getJsonObject(json);
                try
                {
                    org.json.JSONObject data = jsonObject.getJSONObject("data");
                    String respCode = data.getString("respCode");
                    // SUCCESS and CHECK_ORDER_STATUS end the chain, reset count and hide the hud;
                    // any other reply, a parse error or a transport failure adds one and retries
                    // without hiding it. Example: starting at 1, two failures raise count to 2 and
                    // 3 with a retry each, and the third failure makes it 4, which stops and
                    // resets it to 1.
                    if ("SUCCESS".equals(respCode))
                    {
                        HSHud.dismiss();
                        count = 1;
                    }
                    else
                    {
                        if("CHECK_ORDER_STATUS".equals(respCode))
                        {
                            HSHud.dismiss();
                            count = 1;
                            return;
                        }
                        count++;
                        if (count <= 3)
                        {
                            reverse(context, cardNo, batchNo, posRunCode, orderAmount, orderNo, cmd);
                        }
                        else
                        {
                            count = 1;
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    count++;
                    if (count <= 3)
                    {
                        reverse(context, cardNo, batchNo, posRunCode, orderAmount, orderNo, cmd);
                    }
                    else
                    {
                        count = 1;
                    }
                }
            }
            
            @Override
            public void onFailure(String error)
            {
                super.onFailure(error);
                // 冲正失败，重试
                count++;
                if (count <= 3)
                {
                    reverse(context, cardNo, batchNo, posRunCode, orderAmount, orderNo, cmd);
                }
                else
                {
                    count = 1;
                }
            }
        });
        
    }
    
    // 加密
    public static String encryptionParams(String params)
    {
        // Passes the whole string through Jni.encode with the stored user's CKey, or with the
        // initial key when no user is stored; on UnsupportedEncodingException the input is
        // returned unchanged.
        User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        String key = "";
        if (user != null)
        {
            key = user.getCKey();
        }
        try
        {
            params = Jni.encode(key, params);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return params;
    }
}
