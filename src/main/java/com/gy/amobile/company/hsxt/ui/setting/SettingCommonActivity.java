/*
 * Settings screen that lists help, about, customer-service call, version check, consumer-app
 * download and logout, and runs each flow through dialogs, HTTP requests and a background
 * download. Version check and app download both query an endpoint chosen by
 * PersonHsxtConfig.loginType, and on a usable reply showUpdateView builds one dialog, storing url,
 * updateType and isDownDirect in fields. Its confirm button starts a download thread that posts
 * SUCCESS or FAIL to mHandler, which installs the file directly, installs it after a signature
 * match, or starts PachThread to merge a patch into the installed APK. Logout sends a request and,
 * on success, clears local state and opens the login screen.
 */
package com.gy.amobile.company.hsxt.ui.setting;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cundong.utils.PatchUtils;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.ui.account.MemberCompanyLoginActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.service.GyXMPPService;
import com.gy.amobile.company.im.util.FileUtil;
import com.gy.amobile.company.im.util.MessageManager;
import com.gy.amobile.company.im.util.NoticeManager;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.HSConfig;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.io.File;

/**
 * @Description： 通用设置页面
 * @Function List: 1.通用设置相关的操作:帮助中心、关于互生、客服电话、版本检测、互生消费者APP下载、退出当前账户
 */
public class SettingCommonActivity extends BaseActivity
{

    /**
     * Codes posted by the download thread to mHandler, kept apart from the 0, -1 and -9999 codes
     * PachThread posts to the same handler.
     */
    private static final int SUCCESS = 291;// 下载成功

    private static final int FAIL = 292;// 下载失败

    /**
     * Selects which action showCommonDialog runs when its confirm item is tapped.
     */
    private static final int EXIT = 1;

    private static final int PHONE = 0;

    /**
     * Each index constant is a position within its own table, set by the order of addBasicItem
     * calls in initWidget, so constants of different tables can share a value.
     */
    private static final int TABLE_HELP = 0;// 帮助中心
    
    private static final int TABLE_APPDOWNLOAD = 0;//互生APP下载

    private static final int TABLE_ABOUT = 1;// 关于互生

    private static final int TABLE_CALL= 0;// 客服电话

    private static final int TABLE_VERSION = 1;// 版本检测

    @BindView(id = R.id.tableView)
    private UITableView uiTableView;
    
    @BindView(id = R.id.tableViewOther)
    private UITableView uiTableViewOther;
    
    @BindView(id = R.id.tableViewApp)
    private UITableView uiTableViewApp;

    /** 标题栏 **/
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    /** 标题名称 **/
    @BindView(id = R.id.tv_title)
    private TextView tv_title;

    /**
     * click = true sends taps on this button to widgetClick.
     */
    @BindView(id = R.id.btExitLogin, click = true)
    private Button btExitLogin;

    /**
     * One dialog is shared by showUpdateView, its button listeners and mHandler, and each
     * showUpdateView call replaces it.
     */
    private HSDialog dialog;

    private NotificationManager notificationManager;

    /**
     * Set from the server reply in showUpdateView and read again when a failed download is
     * retried.
     */
    private String url;

    /**
     * Compared with HSConfig.UPDATE_TYPE_PACH in mHandler to decide whether the download is a
     * patch to merge.
     */
    private int updateType;

    /**
     * The running download thread; the "later" buttons interrupt it and set it to null.
     */
    private Thread thread;

    /**
     * True for the consumer-app download, where the file is installed with no patch step and no
     * signature check.
     */
    private boolean isDownDirect;

    /** 下载的文件（增量包或安装包） **/
    public File pachFile;
    
    /**
     * mBeginTime is set when PachThread starts and mEndTime when its merged APK passes the
     * signature check; the difference is logged in milliseconds.
     */
    private long mEndTime=0;
    private long mBeginTime=0;

    
    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_setting_common);
    }



    @SuppressWarnings("deprecation")
    protected void initData()
    {
        super.initData();
    }


    /**
     * The order of addBasicItem calls here fixes the indexes the three click listeners switch on.
     */
    protected void initWidget()
    {
        super.initWidget();
        tv_title.setText("通用设置");
        UITableViewClickListener click = new UITableViewClickListener();
        uiTableView.setClickListener(click);
        uiTableView.addBasicItem("帮助中心");
        uiTableView.addBasicItem("关于互生");
        uiTableView.commit();
        
        UITableViewClickListenerOther click1 = new UITableViewClickListenerOther();
        uiTableViewOther.setClickListener(click1);
        // The third argument is shown as the item's side text; the dial action itself uses the
        // number in showCommonDialog.
        uiTableViewOther.addBasicItem("客服电话", null,"0755-55501234");
        // Shows the same version_name resource that checkVersion sends to the server.
        uiTableViewOther.addBasicItem("版本检测", null, getResources().getString(R.string.version_name));
        uiTableViewOther.commit();
        
        UITableViewClickListenerApp click2 = new UITableViewClickListenerApp();
        uiTableViewApp.setClickListener(click2);
        uiTableViewApp.addBasicItem("互生消费者APP下载");
        uiTableViewApp.commit();

    }

    private class UITableViewClickListenerApp implements UITableView.ClickListener
    {
        @SuppressLint("NewApi")
        @Override
        public void onClick(int index)
        {
            switch (index)
            {
                case TABLE_APPDOWNLOAD:
                    getPersonApkMSg();
                    break;
                default:
                    break;
            }
        }
    }
    private class UITableViewClickListener implements UITableView.ClickListener
    {
        @SuppressLint("NewApi")
        @Override
        public void onClick(int index)
        {
            switch (index)
            {
                case TABLE_HELP:
                    showActivity(aty, HelpCenterActivity.class);
                    break;
                case TABLE_ABOUT:
                    showActivity(aty, AboutActivity.class);
                    break;
                default:
                    break;
            }
        }
    }
    private class UITableViewClickListenerOther implements UITableView.ClickListener
    {
        @SuppressLint("NewApi")
        @Override
        public void onClick(int index)
        {
            switch (index)
            {
                case TABLE_CALL:
                    showCommonDialog("确定要拨打客服电话吗？", PHONE);
                    break;
                case TABLE_VERSION:
                    checkVersion();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * <p>
     * Description:获取版本信息，并与本地版本比较，
     * 有新版本提示更新，无新版本提示最新版本
     * </p>
     */
    private void checkVersion()
    {
        // The local version comes from a string resource, not the package manager, and is both
        // sent to the server and compared with its reply.
        final String versionName = getResources().getString(R.string.version_name);
        HttpConfig config = new HttpConfig();
        config.setUseCache(false);
        HSHttp hsh = new HSHttp(config);
        String apiUrl = "";
        // A loginType other than the three matched values leaves apiUrl empty, and the request is
        // still sent.
        if (PersonHsxtConfig.loginType.equals("open"))
        {
            apiUrl = PersonHsxtConfig.HSXT_UPDATE_URL_OPEN;
        }
        else if (PersonHsxtConfig.loginType.equals("test"))
        {
            apiUrl = PersonHsxtConfig.HSXT_UPDATE_URL_TEST;
        }
        else if (PersonHsxtConfig.loginType.equals("prod"))
        {
            apiUrl = PersonHsxtConfig.HSXT_UPDATE_URL_PROD;
        }
        StringParams params = new StringParams();
        params.put("app_key", "YOUR_UPDATE_APP_KEY");
        params.put("version_code", versionName);
        System.out.println(apiUrl);
        hsh.urlGet(apiUrl, params, new StringCallback()
        {

            public void onSuccess(String json)
            {
                JSONObject jso = JSON.parseObject(json);
                try
                {
                    String vc = jso.getString("version_code");
                    // Only a positive compareVersion result opens the update dialog; any other
                    // result, or any exception while reading the reply or building the dialog,
                    // shows the no-new-version toast.
                    if (Utils.compareVersion(vc, versionName) > 0)
                    {
                        showUpdateView(jso);
                    }
                    else
                    {
                        checkNoNewVersion();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    checkNoNewVersion();
                }
            };

            // A network failure is reported to the user the same way as being up to date.
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                Log.e("", strMsg);
                checkNoNewVersion();
            }

        });
    }

    /**
     * <p>
     * Description:检查的版本为最新版本
     * </p>
     */
    private void checkNoNewVersion()
    {
        ViewInject.toast(getResources().getString(R.string.no_new_version));
    }

    /**
     * <p>
     * Description:显示更新界面
     * </p>
     * 
     * @throws Exception
     */
    private void showUpdateView(JSONObject jso)
            throws Exception
    {
        // An empty title makes the dialog use the "版本更新 V" prefix, and false selects the update
        // path with patch or signature handling.
        showUpdateView("", jso, false);
    }

    private void showUpdateView(String title, JSONObject jso, boolean isDownDirect)
            throws Exception
    {
        // Stored in the field because mHandler reads it later, after the download thread finishes.
        this.isDownDirect = isDownDirect;
        dialog = new HSDialog(aty).buildSpecial();
        url = jso.getString("url");
        // getInteger returns an Integer that is unboxed here, so a reply without update_type
        // throws, and the caller's catch shows its error toast.
        updateType = jso.getInteger("update_type");
        // Example: an empty title and version_code "2.1" give the title "版本更新 V2.1".
        dialog.setTitle(new StringBuilder(StringUtils.isEmpty(title) ? "版本更新 V" : title).append(jso.getString("version_code"))
                .toString());
        // Not cancelable, so only the two buttons close the dialog and stop a download.
        dialog.setCancelable(false);
        if (!isDownDirect)
        {
            // up_info is Base64 text decoded into release notes, shown only on the update path.
            dialog.addMessage(new String(Base64.decode(jso.getString("up_info"), Base64.DEFAULT)), "");
        }
        // If the interrupt arrives during the thread's one-second sleep, its InterruptedException
        // catch swallows it and no message is posted.
        dialog.setNegativeButton(
                isDownDirect ? R.string.download_later : R.string.reflash_later, new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        dialog.dissmiss();
                        if (thread != null && thread.isAlive())
                        {
                            thread.interrupt();
                            thread = null;
                        }
                    }
                });
        // Switches the dialog to its progress bar and downloads from the url field, which is the
        // same value a retry uses.
        dialog.setPositiveButton(isDownDirect ? R.string.download_immediate
                : R.string.reflash_immediate, new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.showProgressBar();
                downLoadApk(url);
            }
        }, false);
        dialog.show();
    }

    /**
     * <p>
     * Description:下载apk文件，并且安装
     * </p>
     * 
     * @param url
     *            下载路径
     */
    private void downLoadApk(final String url)
    {
        if (FileUtil.isSdCardAvailuable())
        {
            try
            {
                // 创建文件下载目录
                final File fileDir = new File(FileUtil.SDCardRoot + getResources().getString(R.string.dir));
                
                if (!fileDir.exists())
                {
                    fileDir.mkdirs();
                }
                thread = new Thread()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // The file name is the url from its last '/' onward, slash included,
                            // which File(parent, child) resolves inside fileDir; the dialog is
                            // passed in so the download can drive its progress bar.
                            File file = FileUtil.doDownLoadFile(new File(fileDir, url.substring(url.lastIndexOf("/"))), url, dialog);
                            sleep(1000);
                            // pachFile is set before the message is sent so the handler reads the
                            // new file.
                            pachFile = file;
                            Message msg = new Message();
                            msg.what = SUCCESS;
                            mHandler.sendMessage(msg);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = FAIL;
                            mHandler.sendMessage(msg);
                        }
                    }
                };
                thread.start();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                ViewInject.toast(getResources().getString(R.string.download_nosdcard_error));
            }
        }
        else
        {
            ViewInject.toast(getResources().getString(R.string.download_nosdcard_error));
        }
    }

    /**
     * Created as a field on the main thread, so both background threads use it to run their
     * results on the UI thread.
     */
    Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what)
            {
                case SUCCESS:
                    // If the dialog was already dismissed, a finished download is ignored and
                    // nothing is installed.
                    if (dialog.isShowing())
                    {
                        dialog.dissmiss();
                        ViewInject.toast("下载成功");
                        // A patch update is merged on a background thread, a direct download is
                        // installed as is, and a full update is installed only after a signature
                        // check.
                        if (updateType == HSConfig.UPDATE_TYPE_PACH && !isDownDirect)
                        {
                            new PachThread().start();
                        }
                        else if (isDownDirect)
                        {
                            SystemTool.installApk(aty, pachFile);
                        }
                        else
                        {
                            String downloadedApkSignature = SystemTool.getUnInstalledApkSignature(pachFile.getAbsolutePath());
                            String installedApkSignature = SystemTool.InstalledApkSignature(aty, "com.gy.amobile.company");
                            // Installs only when both signatures are non-empty and equal;
                            // otherwise it shows a toast and installs nothing.
                            if (!TextUtils.isEmpty(downloadedApkSignature) && !TextUtils.isEmpty(installedApkSignature)
                                    && downloadedApkSignature.equals(installedApkSignature))
                            {
                                SystemTool.installApk(aty, pachFile);
                            }
                            else
                            {
                                ViewInject.toast("新apk签名不一致");
                            }
                        }
                    }
                    break;
                // On failure the dialog stays open, the progress is reset to zero, and both
                // buttons are rebound with retry labels, the positive one downloading the same url
                // again.
                case FAIL:
                    ViewInject.toast(getResources().getString(isDownDirect ? R.string.download_error
                            : R.string.reflash_error));
                    dialog.hpb.setMax(100000);
                    dialog.hpb.setProgress(0);
                    dialog.setNegativeButton(isDownDirect ? R.string.download_later : R.string.reflash_later,
                            new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    dialog.dissmiss();
                                    if (thread != null && thread.isAlive())
                                    {
                                        thread.interrupt();
                                        thread = null;
                                    }
                                }
                            });
                    dialog.setPositiveButton(isDownDirect ? R.string.download_more : R.string.reflash_more, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.showProgressBar();
                            downLoadApk(url);
                        }
                    }, false);
                    break;
                    // PachThread posts 0 after a successful merge; the merged company.apk is
                    // installed only if its signature matches the installed package's.
                    case 0:
                        String newApkSignature=SystemTool.getUnInstalledApkSignature(Environment.getExternalStorageDirectory() + "/company.apk");
                        String sourceApkSignature=SystemTool.InstalledApkSignature(aty, "com.gy.amobile.company");
                        if(!TextUtils.isEmpty(newApkSignature)&&!TextUtils.isEmpty(sourceApkSignature)&&newApkSignature.equals(sourceApkSignature)){
                            Toast.makeText(aty, "新apk已合成成功："+Environment.getExternalStorageDirectory() + "/company.apk", Toast.LENGTH_SHORT).show();
                            mEndTime=System.currentTimeMillis();
                            Log.d("耗时: ",(mEndTime-mBeginTime)+"ms");
                            File newApkFile=new File(Environment.getExternalStorageDirectory() + "/company.apk");
                            SystemTool.installApk(aty, newApkFile);
                        }else{
                            ViewInject.toast("新apk已合成失败，签名不一致");
                        }
                        break;
                    // Posted by PachThread when no source APK path is found for the installed
                    // package.
                    case -9999:
                        ViewInject.toast("无法获取packageName为com.gy.amobile.company的源apk文件");
                        break;
                // Also receives PachThread's -1 for a non-zero patch result.
                default:

                    ViewInject.toast("新apk已合成失败");
                    break;
            }
        }

    };

    /**
     * Merges the installed package's APK with the downloaded patch into company.apk on external
     * storage, off the UI thread, and reports the result through mHandler.
     */
    class PachThread extends Thread
    {
        @Override
        public void run()
        {
            mBeginTime = System.currentTimeMillis();
            final String oldApkSource = SystemTool.getSourceApkPath(aty, "com.gy.amobile.company");
            Log.d("", "旧版安装包:" + oldApkSource);
            Log.d("", "增量包路径:" + pachFile.getAbsolutePath());
            Log.d("", "合成包路径:" + Environment.getExternalStorageDirectory() + "/company.apk");
            // Without the installed APK's path there is nothing to patch, so -9999 is posted
            // instead.
            if (!StringUtils.isEmpty(oldApkSource))
            {
                Log.d("", "开始合成apk:");
                // Arguments are the old APK, the output path, then the patch file; a result of 0
                // is posted as 0 and any other result as -1.
                int patchResult =
                        PatchUtils.patch(oldApkSource,
                                Environment.getExternalStorageDirectory() + "/company.apk", pachFile.getAbsolutePath());
                Log.d("", "合成增量包结果:" + patchResult);
                if(patchResult==0){
                    mHandler.sendEmptyMessage(0);
                }else{
                    mHandler.sendEmptyMessage(-1);
                }
            }
            else
            {
                mHandler.sendEmptyMessage(-9999);
            }
        }
    }
    
    /**
     * Same endpoint selection and empty-url behaviour as checkVersion, but the reply is used only
     * to offer a direct download.
     */
    private void getPersonApkMSg(){
        HttpConfig config = new HttpConfig();
        config.setUseCache(false);
        HSHttp hsh = new HSHttp(config);
        String apiUrl = "";
        if (PersonHsxtConfig.loginType.equals("open"))
        {
            apiUrl = PersonHsxtConfig.HSXT_APP_DOWNLOAD_URL_OPEN;
        }
        else if (PersonHsxtConfig.loginType.equals("test"))
        {
            apiUrl = PersonHsxtConfig.HSXT_APP_DOWNLOAD_URL_TEST;
        }
        else if (PersonHsxtConfig.loginType.equals("prod"))
        {
            apiUrl = PersonHsxtConfig.HSXT_APP_DOWNLOAD_URL_PROD;
        }
        StringParams params = new StringParams();
        params.put("app_key", "YOUR_DOWNLOAD_APP_KEY");
        System.out.println(apiUrl);
        hsh.urlGet(apiUrl, params, new StringCallback()
        {

            public void onSuccess(String json)
            {
                JSONObject jso = JSON.parseObject(json);
                Log.i("", "---------" + json);
                try
                {
                    String url = jso.getString("url");
                    // Only a non-empty url opens the dialog, in direct mode with the title prefix
                    // "下载互生消费者app V" followed by version_code.
                    if(!StringUtils.isEmpty(url)){
                        showUpdateView("下载互生消费者app V", jso, true);
                    }else{
                        showDownloadCompanyError();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    showDownloadCompanyError();
                }
            };

            // Network failures, an empty url and exceptions all end in the same loading-failed
            // toast.
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                Log.e("", strMsg);
                showDownloadCompanyError();
            }

        });
    }
    
    /**
     * <p>
     * Description:显示下载互生消费者app失败
     * </p>
     */
    private void showDownloadCompanyError()
    {
        ViewInject.toast(getResources().getString(R.string.loading_failed));
    }

    /**
     * <p>
     * Title:showCommonDialog
     * </p>
     * <p>
     * Description: 显示通用确认对话框（拨打客服电话或退出登录）
     * </p>
     * 
     * @param title
     *            标题
     */
    public void showCommonDialog(final String title, final int id)
    {
        // The tapped item's index is ignored; id alone picks the action, and an id other than
        // PHONE or EXIT does nothing.
        new ActionSheetDialog(this).builder().setTitle(title).setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("确认", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        switch (id)
                        {
                            case PHONE:
                                // ACTION_CALL dials without a further prompt, which Android allows
                                // only with the CALL_PHONE permission.
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:075555501234"));
                                startActivity(intent);
                                break;
                            case EXIT:
                                logoutForCompany();
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Only the logout button is handled here, and it goes through the same confirmation sheet as
     * the call item.
     */
    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.btExitLogin:// 显示退出登录
                showCommonDialog("确定要退出登录吗?", EXIT);
                break;
        }
    }

    /**
     * Returns the installed package's versionName from PackageManager, which may differ from the
     * version_name resource checkVersion uses.
     */
    private String getVersionName()
            throws Exception
    {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // 获取当前应用的包信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * <p>
     * Description: 退出企业端账户
     * </p>
     */
    private void logoutForCompany()
    {
        // A loginType other than these four values leaves the url empty before the request is
        // made.
        String url = "";
        if (PersonHsxtConfig.loginType.equals("test"))
        {
            url = "http://192.168.228.83:8080/login-service/uias/clogout";
        }
        else if (PersonHsxtConfig.loginType.equals("open"))
        {
            url = "http://192.168.229.74:8080/login-service/uias/clogout";
        }
        else if (PersonHsxtConfig.loginType.equals("demo"))
        {
            url = "http://demo-login.example:8880/webclientservice/uias/clogout";
        }
        else if (PersonHsxtConfig.loginType.equals("prod"))
        {
            url = "http://login.example:9002/login-service/uias/clogout";
        }
        // This handler is created on the UI thread and receives the logout result code from
        // AnalyzeUtils.
        AnalyzeUtils.getLogOutInfoForCompany(aty, url, new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    // Codes 805 and 204 both count as a successful logout; every other code only
                    // shows the failure toast.
                    case 805:
                    case 204:
                        ViewInject.toast("退出成功");
                        // The message and notice managers are cleared, the XMPP service is told to
                        // log out through its action_xmpp extra, and clearUserInfo runs last.
                        MessageManager.clearMessageManager();
                        NoticeManager.clearNoticeManager();
                        
                        Intent loginOutService = new Intent(aty, GyXMPPService.class);
                        loginOutService.putExtra("action_xmpp", "action_xmpp_logout");
                        startService(loginOutService);
                        
                        clearUserInfo();
                        break;
                    case 806:
                        ViewInject.toast("退出失败");
                        break;
                    default:
                        ViewInject.toast("退出失败");
                        break;
                }
            }
        });
    }

    /**
     * <p>
     * Description:清除登录信息并跳转到登录页面
     * </p>
     */
    public void clearUserInfo()
    {
        Utils.clearUUID(aty);
        PreferenceHelper.write(aty, PersonHsxtConfig.USER_INFO, PersonHsxtConfig.USER_INFO, "");
        PreferenceHelper.write(aty, PersonHsxtConfig.COMPANY_INFO, PersonHsxtConfig.COMPANY_INFO, "");
        PreferenceHelper.write(aty, PersonHsxtConfig.GLOBAL_PARAMS, PersonHsxtConfig.GLOBAL_PARAMS, "");
        PreferenceHelper.write(aty, PersonHsxtConfig.COMPANY_STOP, PersonHsxtConfig.COMPANY_STOP, "");
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        if (MainActivity.instance != null)
        {
            MainActivity.instance.finish();
        }
        skipActivity(aty, MemberCompanyLoginActivity.class);
    }

}
