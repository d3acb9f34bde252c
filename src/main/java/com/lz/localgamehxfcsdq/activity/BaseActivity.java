/*
 * Shared base for the app's activities. Each one registers with AppManager in onCreate and is
 * removed again in finish, and attachBaseContext pins the font scale to 1.0. Every resume except
 * in IndexActivity runs versionCheck, which posts only when a user id and token are cached; a
 * status-0 reply may open the update dialog held by DialogUtil, and onDestroy dismisses that
 * dialog when this activity owns it. The install flow needs setmStringInstallPath to be called
 * before a REQUEST_INSTALL result arrives, because both result handlers read that path and do
 * nothing while it is empty.
 */
package com.lz.localgamehxfcsdq.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.bean.VersionCheckBean;
import com.lz.localgamehxfcsdq.utils.ApkFile;
import com.lz.localgamehxfcsdq.utils.AppManager;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.DialogUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.lz.localgamehxfcsdq.utils.ShakeUtils.AntiShake;
import com.lz.localgamehxfcsdq.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

public class BaseActivity extends AppCompatActivity {
    public AntiShake mAntiShake;
    public Gson mGson;
    /**
     * Path of the APK to install. It stays empty until setmStringInstallPath is called, and both
     * install handlers treat an empty path as nothing to do.
     */
    private String mStringInstallPath;
    /**
     * Request codes shared by onActivityResult and onRequestPermissionsResult, so each handler
     * branches on the same two values.
     */
    public final static int REQUEST_INSTALL=101;
    public final static int REQUEST_SDCARD=102;
    public BaseActivity(){
        super();
        mStringInstallPath="";
        mGson=new Gson();
    }

    public void setmStringInstallPath(String installPath){
        mStringInstallPath=installPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result for REQUEST_INSTALL hands the stored path to ApkFile.install. Any other
        // result code is ignored and the path is kept.
        if (requestCode==REQUEST_INSTALL){

            if (resultCode==RESULT_OK){
                // 去安装
                if (!TextUtils.isEmpty(mStringInstallPath))
                    ApkFile.install(this,new File(mStringInstallPath));
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For REQUEST_INSTALL the package installer is launched directly, without reading
        // grantResults.
        if (requestCode==REQUEST_INSTALL){
            try {
                if (TextUtils.isEmpty(mStringInstallPath)) return;
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //版本在7.0以上是不能直接通过uri访问的
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    // FileProvider builds the content Uri with the authority from
                    // ApkFile.getProviderAuthor. If no matching provider or path is configured,
                    // getUriForFile throws, and the catch below only prints the stack trace.
                    Uri fileUri= FileProvider.getUriForFile(this, ApkFile.getProviderAuthor(this),new File(mStringInstallPath));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);;//添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.setDataAndType(fileUri,"application/vnd.android.package-archive");
                }else{
                    // Below API 24 a plain file Uri is still accepted by the installer.
                    intent.setDataAndType(Uri.fromFile(new File(mStringInstallPath)), "application/vnd.android.package-archive");
                }
                startActivity(intent);
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }else  if (requestCode==REQUEST_SDCARD){

            // Counts as denied when the array is null or empty or its first entry isn't granted.
            // Only the first permission is examined.
            if (grantResults==null || grantResults.length<=0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                if (permissions!=null && permissions.length>0) {
                    // While the system will still show a rationale, a toast is enough. Otherwise
                    // the request can no longer be shown, so a dialog offers the app's settings
                    // page through ApkFile.toSelfSetting.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        ToastUtils.showShortToast(this, "请先允许权限再下载！");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("请在设置界面打开储存权限！");
                        // Not cancelable, so the dialog closes only through one of its two
                        // buttons.
                        builder.setCancelable(false);
                        builder.setPositiveButton("任然拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("去设置界面", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ApkFile.toSelfSetting(BaseActivity.this);
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                }
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in finish.
        AppManager.getInstance().addActivity(this);
        mAntiShake=new AntiShake();
    }

    @Override
    protected void onDestroy() {

        // DialogUtil holds a single dialog. It is dismissed here only when this activity owns it,
        // so a dialog shown by another activity stays up.
        if (DialogUtil.getInstance().getMyDialog()!=null){


            if (DialogUtil.getInstance().getMyDialog().getOwnerActivity()!=null
            && DialogUtil.getInstance().getMyDialog().getOwnerActivity()==this){
                DialogUtil.getInstance().getMyDialog().dismiss();
            }
        }

        super.onDestroy();
    }

    @Override
    public void finish() {
        // The try/catch lets super.finish run even if removal from AppManager throws.
        try{
            AppManager.getInstance().removeActivity(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IndexActivity is left out. Every other subclass re-checks the version each time it comes
        // to the front.
        if (!(this instanceof IndexActivity)){
            versionCheck();
        }
    }


    public void versionCheck() {
        // The request is skipped entirely unless both a cached user id and a cached token are
        // non-empty.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(BaseActivity.this).getUserid()) && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance(BaseActivity.this).getToken())) {
            HashMap<String, String> parmsValues = new HashMap<>();
            parmsValues.put("action", "versionCheck");

            HttpUtil.getInstance().postFormRequest(BaseActivity.this, UrlFianl.VERISON_CHECK, parmsValues, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String result) throws Exception {

                    if (!TextUtils.isEmpty(result)) {
                        VersionCheckBean bean = mGson.fromJson(result, VersionCheckBean.class);
                        if (bean != null) {
                            if (bean.getStatus()==0){
                                String versionname = bean.getVersionname();
                                String forceupdate = bean.getForceupdate();
                                String note = bean.getNote();
                                String url = bean.getUrl();
                                String dloadtype = bean.getDloadtype();

                                // Integer.valueOf throws on a null or non-numeric forceupdate. A
                                // value of 1 shows the dialog unless versionname equals the
                                // version stored by getNewVerison, 2 shows it every time, and any
                                // other value shows nothing.
                                if (Integer.valueOf(forceupdate)==1){

                                    // 已记录的新版本不再提示
                                    String newVerison = SharedPreferencesUtil.getInstance(BaseActivity.this).getNewVerison();
                                    if (!versionname.equals(newVerison)){
                                        DialogUtil.getInstance().showUpdataVersionDialog(BaseActivity.this,forceupdate, versionname, note, url, dloadtype);
                                    }
                                }else  if (Integer.valueOf(forceupdate)==2){
                                    DialogUtil.getInstance().showUpdataVersionDialog(BaseActivity.this,forceupdate, versionname, note, url, dloadtype);
                                }

                            }else{
                                // A non-zero status hands the raw response to
                                // RequestFailStausUtil.
                                RequestFailStausUtil.handlerRequestErrorStatus(BaseActivity.this, result);
                            }
                        }



                    }


                }


                // Network failures are ignored. The check simply runs again on the next resume.
                @Override
                public void requestFailure(Request request, IOException e) {
                }
            });
        }
    }


    /**
     * 重写该方法，使APP字体不随系统字体大小的改变而改变
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    /**
     * 主要是修改fontScale，只要将系统的字体缩放比例改为1.0就行了
     */
    private static Context getConfigurationContext(Context context) {
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        // Sets fontScale on the configuration from the incoming context's resources, then builds a
        // new context from it. For example, a system scale of 1.3 becomes 1.0, so sp text sizes
        // match dp.
        configuration.fontScale = 1.0f;
        return context.createConfigurationContext(configuration);
    }

}
