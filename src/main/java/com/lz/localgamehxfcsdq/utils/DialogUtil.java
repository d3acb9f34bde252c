/*
 * Builds and shows the app's full-screen modal dialogs from one shared instance: an update prompt
 * that can open a browser or download and install an APK with a moving percent label, a privacy
 * consent prompt, two follow-up prompts used after consent is refused, and a general two-button
 * confirm dialog. Every show method stores its dialog in the single myDialog field and returns
 * without doing anything while that dialog is still showing, so only one of these dialogs is on
 * screen at a time. Each one creates an AlertDialog, shows it, then swaps in its own inflated
 * layout and wires its click listeners. Where a callback is given, button choices go back through
 * IOnBtnClick with 0 for the first or agree button and 1 for the second or refuse button, and
 * agreeing to the privacy text sets setHasshowysxy(true).
 */
package com.lz.localgamehxfcsdq.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.activity.BaseActivity;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.interfac.IOnBtnClick;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.localgamehxfcsdq.utils.ShakeUtils.AntiShake;
import com.lz.localgamehxfcsdq.utils.html.HtmlTextUtil;
import com.lz.localgamehxfcsdq.view.CheckBoxView;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹窗工具类
 */

public class DialogUtil {
    /**
     * Used by the update dialog's close icon and start button; when check(v) returns true the
     * click is dropped.
     */
    private AntiShake mAntiShake = new AntiShake();
    /**
     * Created lazily on the first getInstance call and then kept, so myDialog is shared by every
     * caller.
     */
    private static DialogUtil instance;
    /**
     * Holds the dialog most recently built by any show method. Each show method refuses to build a
     * new one while this one is showing, and the click handlers dismiss whatever this field holds
     * at the moment they run.
     */
    private Dialog myDialog;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the last built dialog, which may already be dismissed, or null if no show method has
     * run yet.
     */
    public Dialog getMyDialog() {
        return myDialog;
    }

    private DialogUtil() {
    }

    /**
     * 弹窗单例实例
     */
    public static DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * Shows the version update prompt only when activity, forceflag, newversion and downloadUrl
     * are all non-empty. releaseNotes and downloadUrl arrive URL-encoded and are decoded here. A
     * downloadType of "1" opens the URL in another app, and any other value downloads the file in
     * place and installs it.
     */
    public void showUpdataVersionDialog(final BaseActivity activity, String forceflag, final String newversion, String releaseNotes, String downloadUrl, final String downloadType) {
        if (activity == null || TextUtils.isEmpty(forceflag) || TextUtils.isEmpty(newversion) || TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        // The dialog is shown first and only then sized and given its layout, because AlertDialog
        // builds its own content when shown. Setting the window content afterwards replaces that
        // content.
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        final Window window = myDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(activity,
                R.layout.dialog_update_version, null);
        window.setContentView(view);
        myDialog.setCancelable(false);//返回键和专门地方不可取消显示窗口
        LinearLayout llRoot = view.findViewById(R.id.ll_root);
        llRoot.setBackground(null);

        TextView tvReleaseNotes = view.findViewById(R.id.tv_verison_check_releasenotes);
        String note = "";
        if (!TextUtils.isEmpty(releaseNotes)) {
            // Decoded notes go through HtmlTextUtil so that links inside them become tappable
            // spans. Null or empty notes produce empty text.
            note = URLDecoder.decode(releaseNotes);
        }
        tvReleaseNotes.setText(HtmlTextUtil.getClickableSpan(activity, note));
        tvReleaseNotes.setMovementMethod(LinkMovementMethod.getInstance());// 点击生效

        LinearLayout llProgress = view.findViewById(R.id.ll_progress);
        TextView tvProgress = view.findViewById(R.id.tv_progress);
        ProgressBar progressBar = view.findViewById(R.id.pb_versin_check);
        // The progress row stays hidden until a direct download starts.
        llProgress.setVisibility(View.GONE);

        LinearLayout llBtn = view.findViewById(R.id.ll_version_btn);
        TextView tvStartUpdate = view.findViewById(R.id.tv_verison_startupdate);

        final ImageView ivNot = view.findViewById(R.id.iv_version_not);
        ivNot.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (mAntiShake.check(v)){
                    return;
                }
                // Before dismissing, a tap on the close icon records newversion through
                // setNewVerison.
                SharedPreferencesUtil.getInstance(activity).setNewVerison(newversion);
                if (myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
        // The close icon is shown and tappable only when forceflag is "1". For any other value it
        // is invisible but keeps its space, and since the dialog is not cancelable, it then has no
        // close path.
        if ("1".equals(forceflag)) {
            ivNot.setVisibility(View.VISIBLE);
            ivNot.setClickable(true);
        } else {
            ivNot.setVisibility(View.INVISIBLE);
            ivNot.setClickable(false);
        }
        llBtn.setVisibility(View.VISIBLE);

        LinearLayout llFloat = view.findViewById(R.id.ll_float);
        // The start button's listener is attached inside this layout callback because the label's
        // travel range depends on llFloat's measured width, which is 0 before layout. The callback
        // removes itself first so it runs only once.
        llFloat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llFloat.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // min is the label's left margin at 0%, and progressRange is how far the label may
                // move to reach 100%. For example, with llFloat 800px wide and dp2px returning 146
                // for 73, the range is 654px.
                final int min = ScreenUtils.dp2px(activity, 24);
                // 进度文字可移动的水平范围
                final int progressRange = llFloat.getWidth() - ScreenUtils.dp2px(activity, 73);
                tvStartUpdate.setOnClickListener(new CustClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (mAntiShake.check(v)){
                            return;
                        }
                        // For "1", the decoded URL goes to whatever app handles ACTION_VIEW. A
                        // failure, such as no app to handle it, is only printed, and the dialog
                        // stays as it is.
                        if ("1".equals(downloadType)) {//跳转到其他窗口下载
                            try {
                                Uri uri = Uri.parse(URLDecoder.decode(downloadUrl));
                                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {//直接下载
                            // Swaps the button row for the progress row and resets the bar and
                            // label to 0% at the start position before the download begins.
                            if (llProgress != null) {
                                llProgress.setVisibility(View.VISIBLE);
                            }
                            if (llBtn != null) {
                                llBtn.setVisibility(View.GONE);
                            }
                            if (progressBar != null) {
                                progressBar.setProgress(0);
                            }
                            if (tvProgress != null) {
                                LinearLayout.LayoutParams tvProgressLp = (LinearLayout.LayoutParams) tvProgress.getLayoutParams();
                                tvProgressLp.leftMargin = min;
                                tvProgress.setLayoutParams(tvProgressLp);
                                tvProgress.setText("0%");
                            }
                            // The file name is the URL-encoded app name followed by newversion and
                            // ".apk". For example, an empty app name and version "2.1" give
                            // "2.1.apk".
                            String name = LzAdAndOcpcSharedPreferencesUtil.getInstance(activity).getAppName();
                            if (TextUtils.isEmpty(name)) {
                                name = "";
                            } else {
                                name = URLEncoder.encode(name);
                            }
                            final String filename = name + newversion + ".apk";
                            final String downLoadPath = ApkFile.getDownLoadPath(activity, filename);
                            // If no download path can be had, the method returns with the progress
                            // row already visible and the button row hidden.
                            if (TextUtils.isEmpty(downLoadPath)) {
                                return;
                            }
                            // The URL is decoded here because the raw parameter is still encoded.
                            // The callbacks below update the views captured from this dialog.
                            FileDownLoadUtil.startDownLoadFile(URLDecoder.decode(downloadUrl), downLoadPath, "", new FileDownLoadUtil.FileDownLoaderCallBack() {
                                @Override
                                public void downLoadComplated(BaseDownloadTask task) {
                                    // On success the label is pinned at min + progressRange and
                                    // the button row comes back. The file at the task's saved path
                                    // is then passed to ApkFile.install.
                                    if (progressBar != null) {
                                        progressBar.setProgress(100);
                                    }
                                    if (llProgress != null) {
                                        llProgress.setVisibility(View.GONE);
                                    }
                                    if (llBtn != null) {
                                        llBtn.setVisibility(View.VISIBLE);
                                    }
                                    if (tvProgress != null) {
                                        LinearLayout.LayoutParams tvProgressLp = (LinearLayout.LayoutParams) tvProgress.getLayoutParams();
                                        tvProgressLp.leftMargin = min + progressRange;
                                        tvProgress.setLayoutParams(tvProgressLp);
                                        tvProgress.setText("100%");
                                    }
                                    ApkFile.install(activity, new File(task.getPath()));//下载完成后安装
                                }

                                @Override
                                public void downLoadError(BaseDownloadTask task, Throwable e) {
                                    // On failure only the two rows are swapped back. The bar and
                                    // label keep the last progress shown, and tapping start again
                                    // begins a new download.
                                    if (llProgress != null) {
                                        llProgress.setVisibility(View.GONE);
                                    }
                                    if (llBtn != null) {
                                        llBtn.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    // an unknown total (0 or less) shows 0%
                                    int percent = totalBytes > 0 ? (int) (soFarBytes / (double) totalBytes * 100) : 0;
                                    // The percentage is truncated, so 512 of 2048 bytes gives 25.
                                    // The label's margin then becomes min plus a quarter of
                                    // progressRange, for example 48 + 163.5, cut to 211px with the
                                    // range above.
                                    if (progressBar != null) {
                                        progressBar.setProgress(percent);
                                    }
                                    if (tvProgress != null) {
                                        LinearLayout.LayoutParams tvProgressLp = (LinearLayout.LayoutParams) tvProgress.getLayoutParams();
                                        tvProgressLp.leftMargin = (int) (min + progressRange * (percent / 100.0));
                                        tvProgress.setLayoutParams(tvProgressLp);
                                        tvProgress.setText(percent + "%");
                                    }
                                }

                                @Override
                                public void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the privacy consent prompt. The tv_know button reports 0 only after the checkbox is
     * ticked, and tv_noagree reports 1 without writing any preference.
     */
    public void showYinSiXieYiDialog(final Activity activity, final IOnBtnClick iOnBtnClick) {
        if (activity == null) {
            return;
        }
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window window = myDialog.getWindow();
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // 设置窗口内容
        View view = View.inflate(activity,
                R.layout.dialog_yinsixieyi, null);
        window.setContentView(view);
        myDialog.setCancelable(false);//返回键和专门地方不可取消显示窗口
        FrameLayout flRoot = view.findViewById(R.id.fl_root);
        flRoot.setBackground(null);

        // Sets the scrollable text area to a quarter of the screen height, for example 500px on a
        // 2000px tall screen.
        ScrollView scrollView = view.findViewById(R.id.scrollview);
        FrameLayout.LayoutParams scrollViewLp = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        scrollViewLp.height = (int) (ScreenUtils.getScreenHeight(activity) * 0.25f);
        scrollView.setLayoutParams(scrollViewLp);

        LinearLayout llToggle = view.findViewById(R.id.ll_toggle);
        llToggle.setVisibility(View.VISIBLE);

        final CheckBoxView checkBoxView = view.findViewById(R.id.cb_xieyi);
        // The box starts unticked on every show and is flipped by hand on each tap, so consent has
        // to be given again whenever this dialog appears.
        checkBoxView.setChecked(false);
        checkBoxView.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                checkBoxView.setChecked(!checkBoxView.isChecked());
            }
        });

        // One span object serves both texts below. Tapping it asks ClickUtil to open the bundled
        // privacy policy page through the WebViewWithoutParams method, and a JSON error while
        // building the config is only printed.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ClickBean bean = new ClickBean();
                    JSONObject config = new JSONObject();
                    bean.setMethod("WebViewWithoutParams");
                    config.put("url","file:///android_asset/yinsizhengce.html");
                    bean.setConfig(config.toString());
                    ClickUtil.click(activity, bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        TextView tvAgreeDes = view.findViewById(R.id.tv_agree_des);
        String one = "已阅读并同意遵循隐私政策";
        SpannableString oneSpan = new SpannableString(one);
        // Offsets 8 to 12 cover the last four characters, 隐私政策, of "已阅读并同意遵循隐私政策", so only those
        // are clickable and colored. The span without underline covers the whole text from 0.
        oneSpan.setSpan(clickSpan, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        oneSpan.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        oneSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#49a261")), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreeDes.setText(oneSpan);
        tvAgreeDes.setMovementMethod(LinkMovementMethod.getInstance());// 点击生效

        TextView tvDes = view.findViewById(R.id.tv_des);
        // The app name is read three times and inserted as is. Java string concatenation turns a
        // null name into the text "null".
        String second = "      感谢您安装使用" + LzAdAndOcpcSharedPreferencesUtil.getInstance(activity).getAppName() + "！在您使用前请仔细阅读《隐私政策》的条款内容，"
                + LzAdAndOcpcSharedPreferencesUtil.getInstance(activity).getAppName() + "将严格遵守相关法律与政策收集使用您的个人信息，"
                + LzAdAndOcpcSharedPreferencesUtil.getInstance(activity).getAppName() + "将严格保护您的个人信息。\n\n        为了您享受本平台的优质服务，使用过程中可能需要开启手机以下权限，否则可能会导致本平台功能缺失。  "
                + "\n\n  网络状态：提供网络服务，为了正常使用此互联网软件app，我们需要此权限功能"
                + "\n\n    安装应用：app在版本管理，升级安装的时候，需要申请此权限"
                + "\n\n   如您已经阅读并同意用户协议和隐私政策的相关服务说明，请点击下方同意并继续按钮开始使用吧！";
        // The link is found by searching, not by fixed offsets, because the app name before it
        // varies in length. The span covers the six characters 《隐私政策》, brackets included.
        int index2 = second.indexOf("《隐私政策》");
        SpannableString secondSpan = new SpannableString(second);
        secondSpan.setSpan(clickSpan, index2, index2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        secondSpan.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, index2 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        secondSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#49a261")), index2, index2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDes.setText(secondSpan);
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());// 点击生效

        TextView tvKnow = view.findViewById(R.id.tv_know);
        tvKnow.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // Without a tick the dialog stays open and only a toast is shown.
                if (!checkBoxView.isChecked()) {
                    ToastUtils.showShortToast(activity, "请先勾选同意用户协议与隐私政策");
                    return;
                }
                // Agreement is stored before the dismiss and before the callback, so the callback
                // already sees setHasshowysxy(true).
                SharedPreferencesUtil.getInstance(activity).setHasshowysxy(true);
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });

        TextView tvNoAgree = view.findViewById(R.id.tv_noagree);
        tvNoAgree.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // Refusing dismisses the dialog and reports 1 without storing anything, so the
                // stored flag keeps whatever value it had.
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(1);
                }
            }
        });
    }

    /**
     * Shown after a refusal, with the same policy link but no checkbox. Agreeing here stores
     * consent directly and reports 0, refusing reports 1, and a toast appears as soon as the
     * dialog is up.
     */
    public void showDisagreeYinsiXieYiDialog(final Activity activity, final IOnBtnClick iOnBtnClick) {
        if (activity == null) {
            return;
        }
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window window = myDialog.getWindow();
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(activity,
                R.layout.dialog_disagree_xieyi, null);
        window.setContentView(view);

        myDialog.setCancelable(false);//返回键和专门地方不可取消显示窗口
        RelativeLayout rlRoot = view.findViewById(R.id.rl_root);
        rlRoot.setBackground(null);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("温馨提示");

        TextView tvDes = view.findViewById(R.id.tv_des);
        String str = "      根据相关法律规定，请您同意《隐私政策》的条款内容后再开始使用我们的应用服务。";
        SpannableString spannableString = new SpannableString(str);
        // Offsets 19 to 25 pick out 《隐私政策》. The six leading spaces take 0 to 5 and 根据相关法律规定，请您同意
        // takes 6 to 18, so the opening bracket is at 19 and the closing one at 24. The text is
        // fixed, so any change to it means recounting these numbers.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ClickBean bean = new ClickBean();
                    JSONObject config = new JSONObject();
                    bean.setMethod("WebViewWithoutParams");
                    config.put("url","file:///android_asset/yinsizhengce.html");
                    bean.setConfig(config.toString());
                    ClickUtil.click(activity, bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, 25, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#49a261")), 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDes.setText(spannableString);
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());// 点击生效

        TextView tvKnow = view.findViewById(R.id.tv_know);
        tvKnow.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // Unlike the first prompt, no tick is needed here; the tap itself counts as
                // agreement.
                SharedPreferencesUtil.getInstance(activity).setHasshowysxy(true);
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });

        TextView tvNoAgree = view.findViewById(R.id.tv_noagree);
        tvNoAgree.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }

                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(1);
                }
            }
        });
        // The toast runs right after setup, while the dialog is already on screen.
        ToastUtils.showShortToast(activity, "同意后可继续使用");
    }

    /**
     * A second follow-up with a different title. It shares the first follow-up's layout and agree
     * path, but its second button is relabeled and ends the app instead of reporting back.
     */
    public void showDisagreeYinsiXieYiDialogAgain(final Activity activity, final IOnBtnClick iOnBtnClick) {
        if (activity == null) {
            return;
        }
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window window = myDialog.getWindow();
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(activity,
                R.layout.dialog_disagree_xieyi, null);
        window.setContentView(view);

        myDialog.setCancelable(false);//返回键和专门地方不可取消显示窗口
        RelativeLayout rlRoot = view.findViewById(R.id.rl_root);
        rlRoot.setBackground(null);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("亲，要不再想想");

        TextView tvDes = view.findViewById(R.id.tv_des);
        String str = "      根据相关法律规定，请您同意《隐私政策》的条款内容后再开始使用我们的应用服务。";
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ClickBean bean = new ClickBean();
                    JSONObject config = new JSONObject();
                    bean.setMethod("WebViewWithoutParams");
                    config.put("url","file:///android_asset/yinsizhengce.html");
                    bean.setConfig(config.toString());
                    ClickUtil.click(activity, bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, 25, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#49a261")), 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDes.setText(spannableString);
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());// 点击生效

        TextView tvKnow = view.findViewById(R.id.tv_know);
        tvKnow.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                SharedPreferencesUtil.getInstance(activity).setHasshowysxy(true);
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });

        TextView tvNoAgree = view.findViewById(R.id.tv_noagree);
        tvNoAgree.setText("退出应用");
        tvNoAgree.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                // No callback is made here; AppManager.appExit runs after the dialog is dismissed.
                AppManager.getInstance().appExit();
            }
        });
    }

    /**
     * Shows a general confirm dialog. The layout's own texts stay when title, des or btn1 are
     * empty, and an empty btn2 hides the second button, leaving only the one that reports 0.
     */
    public void showZhuxiaoDialog(final Activity activity, String title, String des, String btn1, String btn2, boolean cancelable, final IOnBtnClick iOnBtnClick) {
        if (activity == null) {
            return;
        }
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window window = myDialog.getWindow();
        // The height is set to the screen height in pixels, not MATCH_PARENT.
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight(activity));
        // 设置窗口内容
        View view = View.inflate(activity,
                R.layout.dialog_zhuxiao, null);
        window.setContentView(view);
        // The back key follows the cancelable argument. A tap that reaches the root view dismisses
        // the dialog either way and reports nothing to the callback.
        myDialog.setCancelable(cancelable);
        RelativeLayout rlRoot = view.findViewById(R.id.rl_root);
        rlRoot.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
        // Looked up through the window, which finds the same views as the inflated layout because
        // that layout is now the window content.
        TextView tvTitle = window.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        TextView tvDes = window.findViewById(R.id.tv_des);
        if (!TextUtils.isEmpty(des)) {
            tvDes.setText(des);
        }

        TextView tvBtn1 = view.findViewById(R.id.tv_btn1);
        if (!TextUtils.isEmpty(btn1)) {
            tvBtn1.setText(btn1);
        }
        tvBtn1.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });
        TextView tvBtn2 = view.findViewById(R.id.tv_btn2);
        if (!TextUtils.isEmpty(btn2)) {
            tvBtn2.setText(btn2);
        } else {
            tvBtn2.setVisibility(View.GONE);
        }
        // Reports 1 after dismissing; this button can only be tapped when btn2 was given.
        tvBtn2.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(1);
                }
            }
        });
    }
}
