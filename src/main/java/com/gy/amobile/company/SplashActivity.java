/*
 * Runs the launch screen's update check, then sends the user onward. checkVersion asks an
 * environment-specific endpoint for the latest version. If the server's version is newer,
 * showUpdateView opens a dialog. Otherwise, or on any error, redirectTo opens the login screen, or
 * restarts the messaging service and opens MainActivity when user info is stored. An accepted
 * update downloads on a background thread that reports SUCCESS or FAIL to mHandler; a full APK
 * installs only if its signature matches the installed package, while a patch is first merged by
 * PachThread, which reports 0, -1 or -9999 to the same handler. The dialog, url, updateType,
 * thread and pachFile fields carry state between these steps, so showUpdateView must run before
 * any download or handler message.
 */
package com.gy.amobile.company;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cundong.utils.PatchUtils;
import com.gy.amobile.company.hsxt.ui.account.MemberCompanyLoginActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.service.GyXMPPService;
import com.gy.amobile.company.im.util.FileUtil;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.HSConfig;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseSplash;

import java.io.File;

public class SplashActivity extends BaseSplash {
    /**
     * Built in showUpdateView and then used by the download helper, the retry buttons and
     * mHandler; it stays null until then, so every later path assumes an update dialog was already
     * created.
     */
    private HSDialog dialog;
    private String url;// 更新包的apk的地址
    /**
     * Compared with HSConfig.UPDATE_TYPE_FORCE to decide whether the user may skip or must retry
     * or exit, and with UPDATE_TYPE_PACH to choose patch merging over a direct install.
     */
    private int updateType;// 升级方式
    /**
     * 0x123 and 0x124 (291 and 292) differ from the 0, -1 and -9999 codes PachThread sends to the
     * same handler, so one switch can tell every result apart.
     */
    private static final int SUCCESS = 0x123;
    private static final int FAIL = 0x124;
    /**
     * Kept so the skip buttons can interrupt the running download; an interrupt during its
     * one-second sleep lands in the InterruptedException branch, which sends no message.
     */
    private Thread thread;
    /**
     * Written by the download thread just before it posts SUCCESS and read on the main thread
     * afterwards; it holds whatever was downloaded, a full APK or a patch depending on updateType.
     */
    public File pachFile;//增量差分包

    @Override
    protected void setRootBackground(ImageView imageView) {
        imageView
                .setBackgroundResource(R.drawable.bg);
    }

    @Override
    protected void redirectTo() {
        // No stored user info means nobody is logged in, so the login screen opens instead of the
        // main screen.
        if (Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO) == null) {
            skipActivity(this, MemberCompanyLoginActivity.class);
        } else {
            Intent intent = new Intent(this, GyXMPPService.class);
            intent.putExtra("action_xmpp",
                    "action_xmpp_restart");
            startService(intent);
            skipActivity(this, MainActivity.class);
        }
    }

    @Override
    protected boolean firstsInstall() {
        // Defaults to true when the is_first_run key was never written, so a fresh install counts
        // as a first run.
        return PreferenceHelper.readBoolean(aty, "app_info", "is_first_run", true);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 检测版本 判断是否需要更新.
     */
    @Override
    protected void checkVersion() {
        final String versionName = getResources().getString(R.string.version_name);
        HttpConfig httpConfig = new HttpConfig();
        httpConfig.setUseCache(false);
        HSHttp hsh = new HSHttp(httpConfig);
        // This local url shadows the field and holds the version-check endpoint, not the download
        // address; if loginType matches none of the three values it stays empty.
        String url = "";
        if (PersonHsxtConfig.loginType.equals("open")) {
            url = PersonHsxtConfig.HSXT_UPDATE_URL_OPEN;
        } else if (PersonHsxtConfig.loginType.equals("test")) {
            url = PersonHsxtConfig.HSXT_UPDATE_URL_TEST;
        } else if (PersonHsxtConfig.loginType.equals("prod")) {
            url = PersonHsxtConfig.HSXT_UPDATE_URL_PROD;
        }

        StringParams stringParams = new StringParams();
        stringParams.put("app_key", "YOUR_APP_KEY");
        // The local version name is sent as version_code and later compared with the version_code
        // the server returns.
        stringParams.put("version_code", versionName);
        System.out.println(url);
        hsh.urlGet(url, stringParams, new StringCallback() {

            @Override
            public void onSuccess(String result) {
                Log.i("", "---------------------------------" + result);
                try {
                    JSONObject jso = JSON.parseObject(result);
                    String vc = jso.getString("version_code");
                    // Only a positive compareVersion result leads to the update dialog; zero or
                    // negative continues straight into the app.
                    if (Utils.compareVersion(vc, versionName) > 0) {
                        Log.i("", "---------------------------------" + vc);
                        showUpdateView(jso);
                    } else {
                        redirectTo();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    redirectTo();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e("", strMsg);
                // A failed check never blocks startup; the app carries on as if no update existed.
                redirectTo();
            }
        });
    }

    /**
     * 当前版本号低于服务器版本号时,提示有新版本需要更新
     */
    private void showUpdateView(JSONObject jsonObj) throws Exception {
        // url and updateType go into fields because the download thread, the retry buttons and
        // mHandler read them later, not this JSON object.
        dialog = new HSDialog(aty).buildSpecial();
        url = jsonObj.getString("url");
        // getInteger returns an Integer, so a missing update_type unboxes to a
        // NullPointerException, which the caller's catch turns into redirectTo.
        updateType = jsonObj.getInteger("update_type");
        // up_info arrives Base64 encoded; the bytes become a string in the platform default
        // charset.
        String upInfo = new String(Base64.decode(jsonObj.getString("up_info"), Base64.DEFAULT));
        dialog.addMessage(upInfo, "");
        dialog.setTitle("版本更新 V" + jsonObj.getString("version_code"));
        dialog.setCancelable(false); // 设置点击屏幕Dialog不消失
        /**
         * 根据升级方式设置Dialog
         */
        if (updateType != HSConfig.UPDATE_TYPE_FORCE) {

            // Only non-forced updates get a skip button, so a forced update leaves the user just
            // the update action.
            dialog.setNegativeButton(R.string.reflash_later,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SplashActivity.this.dialog.dissmiss();
                            // Interrupts a still-running download before leaving and clears the
                            // field so later checks see no download.
                            if (thread != null && thread.isAlive()) {
                                thread.interrupt();
                                thread = null;
                            }
                            redirectTo();
                        }
                    });
        }
        dialog.setPositiveButton(R.string.reflash_immediate,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.showProgressBar();
                        downLoadApk(url);
                    }
                },
                false);
        dialog.show();
    }

    /**
     * 下载更新包的APK文件
     *
     * @param url
     */
    private void downLoadApk(final String url) {
        // Without available external storage nothing downloads; forced updates get the
        // exit-or-retry choice, others continue into the app.
        if (FileUtil.isSdCardAvailuable()) {
            try {
                final File fileDir = new File(FileUtil.SDCardRoot + getResources().getString(R.string.dir));
                if (!fileDir.exists())
                    fileDir.mkdirs();
                thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The saved name is the URL tail from the last '/', e.g. a/b/v2.apk
                            // saves as v2.apk in fileDir; a URL with no '/' makes substring(-1)
                            // throw, which reports FAIL.
                            File file = FileUtil.doDownLoadFile(new File(fileDir, url.substring(url.lastIndexOf("/"))), url, dialog);
                            sleep(1000);
                            // Set before the message is sent so the handler finds the downloaded
                            // file when SUCCESS arrives.
                            pachFile = file;
                            Message msg = new Message();
                            msg.what = SUCCESS;
                            mHandler.sendMessage(msg);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = FAIL;
                            mHandler.sendMessage(msg);
                        }
                    }
                };
                thread.start();
            } catch (Exception ex) {
                ex.printStackTrace();
                ViewInject.toast(getResources().getString(R.string.download_nosdcard_error));
                if (updateType == HSConfig.UPDATE_TYPE_FORCE) {
                    showDialog(dialog, url, updateType);
                } else {
                    redirectTo();
                }
            }
        }
        else {
            ViewInject.toast(getResources().getString(R.string.download_nosdcard_error));
            if (updateType == HSConfig.UPDATE_TYPE_FORCE) {
                showDialog(dialog, url, updateType);
            } else {
                redirectTo();
            }
        }
    }

    /**
     * Turns the existing dialog into an exit-or-retry choice; it only swaps the button handlers
     * and does not call show.
     */
    private void showDialog(final HSDialog dialog, final String url, final int updateType) {
        dialog.setNegativeButton("退出系统",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dissmiss();
                        finish();
                        // Exits the whole app, because a forced update may not be skipped.
                        HSActivityManager.create().AppExit(SplashActivity.this);
                    }
                });
        dialog.setPositiveButton("重新更新",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.showProgressBar();
                        downLoadApk(url);
                    }
                }, false);
    }

    /**
     * Constructed with the activity, so its messages run on the main thread; both background
     * threads report here so that only this thread touches the dialog and starts installs.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    // Acts only while the update dialog is still visible; after a skip, a late
                    // download result is ignored.
                    if (dialog.isShowing()) {
                        dialog.dissmiss();
                        ViewInject.toast("下载成功");
                        Log.d("", "安装apk------------------------" + updateType);
                        if (updateType == HSConfig.UPDATE_TYPE_PACH) {//差分包
                            //在子线程实行拼接
                            new PachThread().start();
                        } else {//apk
                            //对比 下载的apk与已安装apk的签名，若一样则安装
                            String apkSign = SystemTool.getUnInstalledApkSignature(pachFile.getAbsolutePath());
                            String installedSign = SystemTool.InstalledApkSignature(aty, "com.gy.amobile.company");
                            // Installs only when both signatures are non-empty and equal, so an
                            // unreadable or differently signed APK goes back to redirectTo.
                            if (!TextUtils.isEmpty(apkSign) && !TextUtils.isEmpty(installedSign) && apkSign.equals(installedSign)) {
                                SystemTool.installApk(aty, pachFile);
                                // Finishes the splash so the installer takes over instead of the
                                // app continuing.
                                aty.finish();
                            } else {//检测新版本的apk签名失败
                                Toast.makeText(aty, "新apk签名不一致", Toast.LENGTH_SHORT).show();
                                redirectTo();
                            }
                        }

                    }
                    break;
                case FAIL:
                    ViewInject.toast(getResources().getString(R.string.reflash_error));
                    if (updateType == HSConfig.UPDATE_TYPE_FORCE) {
                        showDialog(dialog, url, updateType);
                    } else {
                        // Resets the bar to 0 of 100000 so a retry starts from an empty bar, then
                        // offers skip or retry as a non-forced update allows.
                        dialog.hpb.setMax(100000);
                        dialog.hpb.setProgress(0);
                        dialog.setNegativeButton(R.string.reflash_later,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dissmiss();
                                        if (thread != null && thread.isAlive()) {
                                            thread.interrupt();
                                            thread = null;
                                        }
                                        redirectTo();
                                    }
                                });
                        dialog.setPositiveButton(R.string.reflash_more,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.showProgressBar();
                                        downLoadApk(url);
                                    }
                                }, false);
                    }
                    break;

                case 0://合成系统包的成功回调,所以需要计时在这里.
                    //对比 两个apk的签名，若一样则安装
                    String pathNew = Environment.getExternalStorageDirectory() + "/company.apk";
                    String newSign = SystemTool.getUnInstalledApkSignature(pathNew);
                    String oldSign = SystemTool.InstalledApkSignature(aty, "com.gy.amobile.company");
                    if (!TextUtils.isEmpty(newSign) && !TextUtils.isEmpty(oldSign) && newSign.equals(oldSign)) {
                        Toast.makeText(aty, "新apk已合成成功：" + Environment.getExternalStorageDirectory() + "/company.apk", Toast.LENGTH_SHORT).show();
                        mEndTime = System.currentTimeMillis();
                        Log.d("耗时: ", (mEndTime - mBeginTime) + "ms");
                        File newApkFile = new File(Environment.getExternalStorageDirectory() + "/company.apk");
                        SystemTool.installApk(aty, newApkFile);
                    } else {//检测新版本的apk签名失败
                        Toast.makeText(aty, "新apk已合成失败，签名不一致", Toast.LENGTH_SHORT).show();
                        redirectTo();
                    }

                    break;


                case -9999://合成时没有找到系统包的回调.
                    Toast.makeText(aty, "无法获取packageName为com.gy.amobile.company的源apk文件", Toast.LENGTH_SHORT).show();
                    redirectTo();
                    break;

                // Reached by PachThread's -1, which it sends for any non-zero patch result, and by
                // any other unexpected code.
                default:
                    Toast.makeText(aty, "新apk已合成失败", Toast.LENGTH_SHORT).show();
                    redirectTo();
                    break;


            }
        }

    };

    /**
     * Merges the patch off the main thread and reports only through mHandler: 0 on success, -1 for
     * any non-zero patch result, -9999 when the installed APK path is empty.
     */
    class PachThread extends Thread {
        @Override
        public void run() {
            // 先拿到源程序的包信息
            String oldApkSource = SystemTool.getSourceApkPath(aty, "com.gy.amobile.company");//旧apk包
            Log.d("", "旧版安装包:" + oldApkSource);
            Log.d("", "增量包路径:" + pachFile.getAbsolutePath());
            Log.d("", "合成包路径:" + Environment.getExternalStorageDirectory() + "/company.apk");
            if (!StringUtils.isEmpty(oldApkSource)) {
                Log.d("", "开始合成apk:");
                // Arguments are the installed APK, the output path and the patch file, in that
                // order; case 0 reads the output back from that path.
                int result = PatchUtils.patch(oldApkSource, Environment.getExternalStorageDirectory() + "/company.apk", pachFile.getAbsolutePath());
                Log.d("", "合成增量包结果:" + result);
                //合并成功，通知主线程校验签名并安装合成好的apk包
                if (result == 0) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    mHandler.sendEmptyMessage(-1);
                }
            } else {
                mHandler.sendEmptyMessage(-9999);
            }
        }
    }

    /**
     * Timing marks for the merge log in case 0, which sets mEndTime just before installing.
     */
    private long mBeginTime = 0;
    private long mEndTime = 0;

}
