/*
 * A JavaScript bridge plugin that web pages call by method name. It opens pages, reads and writes
 * the clipboard, plays a sound, reloads, downloads, installs, uninstalls, checks or launches apps,
 * and switches on debug account state. execute finds the host activity, posts one Runnable to its
 * UI thread and returns at once, so the work and any reply to the page happen later. The Runnable
 * compares realMethod against fixed names and either builds a ClickBean for ClickUtil.click or
 * calls a private helper below. Unmatched names, and several recognised ones, do nothing. Helpers
 * that answer the page do so through the LDJSCallbackContext passed in.
 */
package com.lz.localgamehxfcsdq.utils.H5Games;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.lz.localgamehxfcsdq.activity.BaseActivity;
import com.lz.localgamehxfcsdq.activity.CommonWebView;
import com.lz.localgamehxfcsdq.activity.CommonWebViewWithoutParams;
import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.utils.ApkFile;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.ClickUtil;
import com.lz.localgamehxfcsdq.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.localgamehxfcsdq.utils.JsBridge.LDJSCallbackContext;
import com.lz.localgamehxfcsdq.utils.JsBridge.LDJSParams;
import com.lz.localgamehxfcsdq.utils.JsBridge.LDJSPlugin;
import com.lz.localgamehxfcsdq.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.localgamehxfcsdq.utils.Md5Util;
import com.lz.localgamehxfcsdq.utils.PageUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;
import com.lz.lzadutis.view.LoadingView;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏js协议
 */
public class H5GameBridge extends LDJSPlugin {
    public static final String TAG = "Device";
    public static String platform;                           // Device OS
    public static String uuid;                               // Device UUID


    private LoadingView loadingView;
    /**
     * Constructor.
     */
    public H5GameBridge() {
    }

    @Override
    public void pluginInitialize() {
        super.pluginInitialize();
    }

    private static final String ANDROID_PLATFORM = "Android";
    private static final String AMAZON_PLATFORM = "amazon-fireos";
    private static final String AMAZON_DEVICE = "Amazon";

    /**
     * Executes the request.
     */
    @Override
    public boolean execute(String realMethod, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException {
        // Without an activity nothing can be posted to the UI thread, so the call is reported as
        // unhandled by returning false.
        final Activity activity = activityInterface.getActivity();
        if (activity == null) {
            return false;
        }
        // Everything below runs asynchronously. args and callbackContext are captured by the
        // Runnable and used after execute has already returned.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if ("OpenWebView".equals(realMethod)) {
                    // The first argument is forwarded as the WebView config without a check.
                    // Unlike openH5GameWebView, an empty value is still passed to ClickUtil.
                    String config = args.get(0);//url
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("WebView");
                    clickBean.setConfig(config);
                    ClickUtil.click(activity,clickBean);
                } else
                            if ("screenShotWithQRcode".equals(realMethod)) {
                            } else if ("hideBackBtn".equals(realMethod)) {
                                // Only the two web view activity types can hide their back button.
                                // Any other host activity ignores the request.
                                if (activity instanceof CommonWebView) {
                                    ((CommonWebView) activity).hideBackBtn();
                                }
                                if (activity instanceof CommonWebViewWithoutParams) {
                                    ((CommonWebViewWithoutParams) activity).hideBackBtn();
                                }
                            }
                            else if ("colseAvtivity".equals(realMethod)) {
                              // Closes the host page itself, and no reply is sent to the page.
                              activity.finish();
                            }
                            else if ("BindWX".equals(realMethod)) {
                            }

                            else if ("LoginOut".equals(realMethod)) {
                            }
                            else if ("Browser".equals(realMethod)) {

                                String url = args.get(0);//url
                                // An empty URL is ignored. Otherwise ClickUtil opens it with
                                // method Browser, and it is set as url rather than config.
                                if (!TextUtils.isEmpty(url)) {
                                    ClickBean clickBean = new ClickBean();
                                    clickBean.setMethod("Browser");
                                    clickBean.setUrl(url);
                                    ClickUtil.click(activity,clickBean);
                                }
                            }
                            else if ("copyContent".equals(realMethod)) {

                                // The arguments are content, then title. The title is only used as
                                // a toast after the copy.
                                String content = args.get(0);//content
                                String title = args.get(1);//title
                                try {
                                    // This return leaves only the Runnable, so empty content
                                    // copies nothing and shows no toast.
                                    if (TextUtils.isEmpty(content)) return;
                                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setText(content);
                                    if (!TextUtils.isEmpty(title)) {
                                        ToastUtils.showShortToast(activity, title);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            else if ("GetCopyContent".equals(realMethod)) {
                                try {
                                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // Only plain-text or HTML clips are read. Any other clip, or
                                    // no clip at all, answers the page with an empty string.
                                    if (cmb.getPrimaryClipDescription() != null && (cmb.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) || cmb.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
                                        ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
                                        String pasteData = "";
                                        // If the first item has no text, toString throws and the
                                        // empty default is sent instead.
                                        try {
                                            pasteData = item.getText().toString();
                                        } catch (Exception e) {
                                        }
                                        callbackContext.success(pasteData);
                                    }else {
                                        callbackContext.success("");
                                    }
                                } catch (Exception e) {
                                    // Any other exception is only printed, and the page gets no
                                    // answer at all.
                                    e.printStackTrace();
                                }

                            } else if ("playCoinSound".equals(realMethod)) {
                                // Plays through the shared SoundPoolUtil instance and returns
                                // nothing to the page.
                                SoundPoolUtil.getInstance().palyCoinVoice(activity);
                            } else if ("openH5GameWebView".equals(realMethod)) {
                                String config = args.get(0);//Url
                                // Empty URLs are dropped here, unlike in OpenWebView.
                                if(!TextUtils.isEmpty(config)){
                                    ClickBean clickBean = new ClickBean();
                                    clickBean.setMethod("openH5GameWebView");
                                    clickBean.setConfig(config);
                                    ClickUtil.click(activity,clickBean);
                                }

                            } else if ("startBaoquGameDetail".equals(realMethod)) {
                                String id = args.get(0);//id;
                                // An empty id is dropped. Otherwise the id is sent as the
                                // ClickBean id with no config.
                                if(!TextUtils.isEmpty(id)){
                                    ClickBean clickBean = new ClickBean();
                                    clickBean.setId(id);
                                    clickBean.setMethod("startBaoquGameDetail");
                                    ClickUtil.click(activity,clickBean);
                                }

                            }
                              else if ("openMGCGame".equals(realMethod)) {
                                // Takes no arguments. The ClickBean carries only its method name.
                                ClickBean clickBean = new ClickBean();
                                clickBean.setMethod("openMGCGame");
                                ClickUtil.click(activity,clickBean) ;

                            }
                              else if ("reload".equals(realMethod)) {
                                //重新刷新
                                if (webView != null) {
                                    // Reloads the plugin's webView at its current URL, and only
                                    // when that URL is not empty.
                                    if (!TextUtils.isEmpty(webView.getUrl())) {
                                        webView.loadUrl(webView.getUrl());
                                    }
                                }

                            }
                              else if ("downloadApkFile".equals(realMethod)) {
                                // The arguments are url, confirm-button label, then title. The
                                // helper rejects an empty url or title.
                                String url = args.get(0);//url;
                                String sure = args.get(1);//确定按钮标题;
                                String title = args.get(2);//title;
                                downloadApkFile(activity, url, sure, title);

                            }
                              else if ("InstallApk".equals(realMethod)) {
                                String path = args.get(0);//path;
                                // The helper reports back through callbackContext with a status
                                // and a message.
                                installApk(activity, path, callbackContext);

                            }
                              else if ("unInstallApp".equals(realMethod)) {
                                String packageName = args.get(0);//packageName;
                                unInstallApp(activity, packageName);

                            }
                              else if ("CheckAppIsInstall".equals(realMethod)) {
                                String packageName = args.get(0);//packageName;
                                // The helper answers the page with an installed flag.
                                checkAppIsInstall(activity, packageName, callbackContext);

                            }
                              else if ("startAnotherApp".equals(realMethod)) {
                                String packageName = args.get(0);//packageName;
                                startAnotherApp(activity, packageName);

                            }
                              else if ("Share".equals(realMethod)) {
                            }
                              else if ("ShowSharePannel".equals(realMethod)) {
                            }
                            else if ("ShowShortVideo".equals(realMethod)) {

                                    // The config is forwarded without an emptiness check, the same
                                    // as in OpenWebView.
                                    String config = args.get(0);//config
                                    ClickBean clickBean = new ClickBean();
                                    clickBean.setMethod("ShowShortVideo");
                                    clickBean.setConfig(config);
                                    ClickUtil.click(activity,clickBean);
                            }

                        else if("OpenWxkf".equals(realMethod)){
                            // Looks for the package com.tencent.mm. When it is present, ClickUtil
                            // gets method OpenWxfk; otherwise the user sees a toast saying the
                            // client is not installed.
                            boolean isInstall = ApkFile.isAPKinstall(activity, "com.tencent.mm");
                            if (isInstall) {
                                ClickBean clickBean = new ClickBean();
                                clickBean.setMethod("OpenWxfk");
                                ClickUtil.click(activity, clickBean);
                            } else {
                                ToastUtils.showShortToast(activity, "您的设备未安装微信客户端");
                            }
                        }else if("OpenDebugAccount".equals(realMethod)){
                            // The debug account expires one hour from now: 1000*60*60 = 3,600,000
                            // ms is added to the current time. The login and VIP flags are then
                            // set, and the index page is selected so the new state takes effect.
                            SharedPreferencesUtil.getInstance(activity).setDebugAccountExpire(System.currentTimeMillis()+1000*60*60);
                            SharedPreferencesUtil.getInstance(activity).setIsDebugAccount(true);
                            SharedPreferencesUtil.getInstance(activity).setIsWxLogin(true);
                            SharedPreferencesUtil.getInstance(activity).setIsVip(true);
                            PageUtils.selectPage(activity, IndexActivity.MENU_INDEX,"");

                        }
            }
        });
        // True is returned for every method name, including unknown ones, because the dispatch
        // happens later on the UI thread.
        return true;
    }



    /**
     * 启动app
     */
    private void startAnotherApp(Activity activity, String pkg) {
        // A missing activity or empty package name is ignored. Launching is left to ApkFile, and
        // no reply is sent.
        if (activity == null || TextUtils.isEmpty(pkg)) {
            return;
        }
            ApkFile.startAnotherApp(activity, pkg);
    }

    private void checkAppIsInstall(Activity activity, String pkg, LDJSCallbackContext callbackContext) {
        // When any input is missing, no answer is sent at all.
        if (activity == null || TextUtils.isEmpty(pkg) || callbackContext == null) {
            return;
        }
        try {
            // The status goes out as the string "0" or "1" under key status. installApk, by
            // contrast, sends integers.
            String status = "0";
            if (ApkFile.isAPKinstall(activity, pkg)) {
                status = "1";//安装
            }
            JSONObject result = new JSONObject();
            result.put("status", status);//是否安装 0  未安装   1 已安装
            callbackContext.success(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard as startAnotherApp. The uninstall request goes through ApkFile with no reply.
     */
    private void unInstallApp(Activity activity, String pkg) {
        if (activity == null || TextUtils.isEmpty(pkg)) {
            return;
        }
        ApkFile.uninstallApk(activity, pkg);
    }

    private void installApk(Activity activity, String path, LDJSCallbackContext callbackContext) {
        // Only a BaseActivity can start the install. With any other host, or with no callback, the
        // page never gets a reply.
        if (callbackContext == null||activity == null || !(activity instanceof BaseActivity)) {
            return;
        }
        BaseActivity baseActivity = (BaseActivity) activity;
        try {
            JSONObject result = new JSONObject();
            // An empty path answers status 0 with the empty-path message and stops before any file
            // check.
            if (TextUtils.isEmpty(path)) {
                result.put("status", 0);//是否成功 0  失败   1 成功
                result.put("msg", "安装路径为空");
                callbackContext.success(result);
                return;
            }
            File file = new File(path);
            // A path that does not exist answers status 0 with the not-found message.
            if (!file.exists()) {
                result.put("status", 0);//是否成功 0  失败   1 成功
                result.put("msg", "安装路径不存在");
                callbackContext.success(result);
                return;
            }
            ApkFile.install(baseActivity, file);
            // Status 1 only means the installer was invoked, not that installation finished.
            result.put("status", 1);//是否成功 0  失败   1 成功
            result.put("msg", "唤起安装成功");
            callbackContext.success(result);
        } catch (Exception e) {
            // A JSON or install error is printed, and no reply is sent.
            e.printStackTrace();
        }
    }

    private void downloadApkFile(Activity activity, String url, String sure, String title) {
        // sure may be empty, but url and title must not be, and the host must be a BaseActivity.
        if (activity == null || !(activity instanceof BaseActivity) || TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            return;
        }
        BaseActivity baseActivity = (BaseActivity) activity;
        // The file name hashes url plus title with Md5Util, so the same pair always maps to the
        // same file, named ddzwebad_ followed by the hash and .apk in ApkFile's download
        // directory.
        String downloadpath = ApkFile.getDownLoadPath(activity, "ddzwebad_" + Md5Util.MD5(url + title) + ".apk");
        // Only the title is URL-decoded, using the single-argument URLDecoder.decode with the
        // platform default charset. The url is passed on as received, and no reply goes to the
        // page.
        FileDownLoadUtil.startDownLoadFileToWeb(baseActivity, URLDecoder.decode(title), downloadpath, url, sure);

    }


}
