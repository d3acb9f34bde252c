/*
 * Runs the app's three-tab main screen and its start-up chain. The chain goes through the
 * agree/disagree dialogs, ad SDK setup, the app config request, an optional OAID lookup, register
 * or auto-login, and then the scene config and the tab bar. The config response is merged into the
 * ad library's shared preferences one ad type at a time, and it decides whether a kp ad plays over
 * the splash layer before that layer fades out. Lists from the config and scene responses are kept
 * in fields and served to other screens through the public lookup methods. After a status-0 config
 * the activity also watches the process lifecycle and starts SplashActivity when the app comes
 * back from the background after the configured gap. Later intents switch tabs or open the WeChat
 * login overlay, and activity results finish the pay and zhuxiao flows.
 */
package com.lz.localgamehxfcsdq.activity;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.LockPointBean;
import com.lz.localgamehxfcsdq.bean.StartAppConfigBean;
import com.lz.localgamehxfcsdq.bean.TiliBean;
import com.lz.localgamehxfcsdq.bean.TjPointBean;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.bean.UserAccountBean;
import com.lz.localgamehxfcsdq.fragment.FragmentIndex;
import com.lz.localgamehxfcsdq.fragment.FragmentMine;
import com.lz.localgamehxfcsdq.fragment.FragmentYszqb;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.interfac.IOnBtnClick;
import com.lz.localgamehxfcsdq.interfac.IOnPaySuccess;
import com.lz.localgamehxfcsdq.interfac.IOnWxLoginOrBind;
import com.lz.localgamehxfcsdq.utils.ApkFile;
import com.lz.localgamehxfcsdq.utils.AppManager;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.ClickUtil;
import com.lz.localgamehxfcsdq.utils.DialogUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.JsonUtil;
import com.lz.localgamehxfcsdq.utils.OaidHelper;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;
import com.lz.localgamehxfcsdq.utils.UserAccountUtil;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdPlayDetailBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.bean.Adids;
import com.lz.lzadutis.utils.AdAndOcpcInitUtil;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;
import com.next.easynavigation.view.EasyNavigationBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LifecycleObserver so that the annotated ON_STOP and ON_START methods below can be
 * registered with ProcessLifecycleOwner once a config has loaded. mGson and mAntiShake are
 * inherited fields used throughout.
 */
public class IndexActivity extends BaseActivity implements LifecycleObserver {

    /**
     * Tab ids matched against the "tabid" extra of a "menu" intent in onNewIntent and toMenuPage.
     * They are public and non-final, so reassigning one changes which incoming ids match.
     */
    public static String MENU_INDEX = "menu_index";
    public static String MENU_YSZQB = "menu_yszqb";
    public static String MENU_MINE = "menu_mine";

    /**
     * Set by the one-second OAID timer when it fires first. Once it is true, a late OAID callback
     * still stores the id but does not call loadUser a second time.
     */
    private boolean mBooleanIsGetOaidTimeOut;
    /**
     * Filled from locked_points of a status-0 app config. It is null before that, so getUnLockBean
     * returns null until the config has arrived.
     */
    private List<LockPointBean> mListLockBeans;
    /**
     * Scene entries from queryScenesConfig, requested only after a successful login. Each response
     * replaces the list as a whole; entries are never merged.
     */
    private List<TiliBean> mListTiliBeans;
    private EasyNavigationBar mEasyNatigationBar;
    private ImageView mImageIndex;
    private ImageView mImageYszqb;
    private ImageView mImageMine;
    private TextView mTextIndex;
    private TextView mTextYszqb;
    private TextView mTextMine;
    private RelativeLayout mRelativeIndex;
    private RelativeLayout mRelativeYszqb;
    private RelativeLayout mRelativeMine;
    /**
     * One listener shared by the three tab containers. Every click is passed to onPageViewClick,
     * which applies the anti-shake check itself.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };
    /**
     * Filled in initView in a fixed order: 0 FragmentIndex, 1 FragmentYszqb, 2 FragmentMine. The
     * case numbers in startMenuAnimator depend on this order, and the same list is handed to the
     * navigation bar.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentIndex mFragmentIndex;
    private FragmentYszqb mFragmentYszqb;
    private FragmentMine mFragmentMine;
    /**
     * Becomes true in hideSpalshAd right before versionCheck runs, so isCanVercheck reports false
     * while the splash layer is still up.
     */
    private boolean canVercheck;
    private LinearLayout mLinearSplash;
    private FrameLayout mFrameLayoutSplashAdContainer;
    private FrameLayout mFrameFloat;
    /**
     * Jump entries from tj_points of the app config, searched by getTjPointBnea. Null until a
     * status-0 config arrives.
     */
    private List<TjPointBean> mListTjBeans;
    /**
     * Cleared when a "menu" intent reaches onNewIntent and read through ismBooleanPageStop.
     */
    private boolean mBooleanPageStop;
    /**
     * Makes hideSpalshAd one-shot. It can be reached from the VIP branch, from ad success or
     * failure, from every config failure path and from the empty-result path.
     */
    private boolean mBooleanAdComplete;
    /**
     * True after loadUser gets status 0. The WeChat login callback reads it to choose between
     * loading the user again and just refreshing the current page.
     */
    private boolean mBoolenLoadSuccess;
    /**
     * Config value; "1" turns on the fl_jihuo overlay in startMainPage, but only when the manifest
     * channel id is 1.
     */
    private String force_active;
    /**
     * Screen size in pixels, read once in initView; the width is used for the kp ad container.
     */
    private int mIntScreenHeight;
    private int mIntScreenWidth;
    private int mIntKpAdHeight;
    /**
     * Epoch seconds at the last process ON_STOP. Zero means there is no pending background period
     * to measure.
     */
    private long mLongAppBackgroundTime;
    /**
     * Config kp_cd_sec: the number of seconds the app must stay in the background before returning
     * starts SplashActivity. Zero turns this off.
     */
    private long mLongSplashCdSec;
    /**
     * Bound to the main looper, so the OAID timeout runnable runs on the UI thread whatever thread
     * posts it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Server strings from the app config, handed to other screens through the getters below; null
     * until a status-0 config arrives.
     */
    private String mStringShow_pay_confirm;
    private String mStringShareInfo;

    public boolean isCanVercheck() {
        return canVercheck;
    }

    public boolean ismBooleanPageStop() {
        return mBooleanPageStop;
    }

    public String getmStringShareInfo() {
        return mStringShareInfo;
    }

    public String getmStringShow_pay_confirm() {
        return mStringShow_pay_confirm;
    }

    public FrameLayout getmFrameFloat() {
        return mFrameFloat;
    }

    //获取当前场景的父场景对应的体力配置
    public TiliBean getParentScene(String currentScene) {
        // Two passes over the same list. The first finds the entry whose scene equals currentScene
        // and takes its parent_scene; the second returns the entry whose scene equals that parent.
        // Example: entries {scene "a", parent "b"} and {scene "b"} make getParentScene("a") return
        // the "b" entry. A missing or empty parent, or no entry for it, gives null.
        if (TextUtils.isEmpty(currentScene))
            return null;
        if (mListTiliBeans == null || mListTiliBeans.size() <= 0)
            return null;
        String parentScene = "";
        for (TiliBean b : mListTiliBeans) {
            String scene = b.getScene();
            if (currentScene.equals(scene)) {
                parentScene = b.getParent_scene();
                // Stops at the first match, so if scenes are duplicated the earliest entry
                // supplies the parent.
                break;
            }
        }
        if (TextUtils.isEmpty(parentScene))
            return null;
        for (TiliBean b : mListTiliBeans) {
            String scene = b.getScene();
            if (parentScene.equals(scene)) {
                return b;
            }
        }
        return null;
    }

    //获取当前场景对应的体力配置
    public TiliBean getCurrentScene(String currentScene) {
        // Linear search where the first entry with an equal scene wins. It returns null before the
        // scene config has loaded, which happens only after login.
        if (TextUtils.isEmpty(currentScene))
            return null;
        if (mListTiliBeans == null || mListTiliBeans.size() <= 0)
            return null;
        for (TiliBean b : mListTiliBeans) {
            String scene = b.getScene();
            if (currentScene.equals(scene)) {
                return b;
            }
        }
        return null;
    }

    //获取跳转节点信息，返回为空表示不需要跳转
    public TjPointBean getTjPointBnea(String tjPoint) {
        // Returning null here means no jump. That is the result before a status-0 config and for
        // an empty point.
        if (mListTjBeans == null || mListTjBeans.size() <= 0 || TextUtils.isEmpty(tjPoint))
            return null;
        // A jump is only looked up while AppManager reports a top activity with a non-empty simple
        // class name; otherwise the result is null.
        Activity topActivity = AppManager.getInstance().getTopActivity();
        if (topActivity == null)
            return null;
        if (TextUtils.isEmpty(topActivity.getClass().getSimpleName()))
            return null;
        // Entries with an empty tjid or tjpath are skipped. tjpath is URL-decoded before the
        // comparison, so a stored "a%2Fb" matches tjPoint "a/b" and a "+" in tjpath matches a
        // space.
        for (TjPointBean bean : mListTjBeans) {
            String tjid = bean.getTjid();
            String tjpath = bean.getTjpath();
            if (TextUtils.isEmpty(tjid) || TextUtils.isEmpty(tjpath))
                continue;
            if (tjPoint.equals(URLDecoder.decode(tjpath))) {
                return bean;
            }
        }
        return null;
    }

    //获取解锁类型
    public LockPointBean getUnLockBean(String sceneCode) {
        // Returns the first lock entry whose scene equals sceneCode. The result is null for an
        // empty code, before the config has loaded, or when nothing matches.
        LockPointBean retLockBean = null;
        if (TextUtils.isEmpty(sceneCode)) {
            return retLockBean;
        }
        if (mListLockBeans == null || mListLockBeans.size() <= 0) {
            return retLockBean;
        }
        for (LockPointBean bean : mListLockBeans) {
            String scene = bean.getScene();
            if (sceneCode.equals(scene)) {
                return bean;
            }
        }
        return retLockBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // initView starts the whole chain of consent dialogs, then config, then user; nothing
        // after it in onCreate waits for that chain.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume. That includes the direct onResume call made after a WeChat
        // login that happens once the user has already loaded.
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The process lifecycle outlives this screen: a finished one no longer brings up SplashActivity
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    private void getInfoNavigation() {
        // Builds the bar from mFragments, which must already hold the three fragments from
        // initView. It is called from startMainPage after login succeeds, so no tab content exists
        // before loadUser gets status 0. All three icon slots use one image; the custom rl_menu_*
        // views are styled separately by startMenuAnimator. The height is 55 run through the
        // screen-fit dp conversion.
        mEasyNatigationBar
                .titleItems(new String[]{
                        "首页",
                        "元素周期表",
                        "我的"
                })
                .normalIconItems(new int[]{
                        R.mipmap.toolbar_index_g,
                        R.mipmap.toolbar_index_g,
                        R.mipmap.toolbar_index_g
                })
                .selectIconItems(new int[]{
                        R.mipmap.toolbar_index_g,
                        R.mipmap.toolbar_index_g,
                        R.mipmap.toolbar_index_g
                })
                .scaleType(ImageView.ScaleType.FIT_XY)
                .setTabContentRule(-1)
                .tabTextSize(11)
                .iconSize(21)
                .setSelectIconSize(21)
                .setTabContentBottomMargin(5)
                .navigationHeight(ScreenUtils.getFitScreenSizeDp2Px(this, 55))
                .normalTextColor(Color.parseColor("#3d3d3d"))
                .selectTextColor(Color.parseColor("#3da477"))
                .canScroll(false)
                .smoothScroll(false)
                .fragmentList(mFragments)
                .fragmentManager(getSupportFragmentManager())
                .build();
    }

    private void initView() {
        mIntScreenHeight = ScreenUtils.getScreenHeight(this);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        // The kp ad is sized to screen height plus status bar height; for example 1920 + 72 gives
        // a 1992-pixel-tall ad area.
        mIntKpAdHeight = ScreenUtils.getScreenHeight(this) + statusHeight;
        // Clears the stored new-version value on every launch, before any request is made.
        SharedPreferencesUtil.getInstance(this).setNewVerison("");
        // The first-launch time is written once, as a millisecond string, and kept on later
        // launches.
        String firstTime = SharedPreferencesUtil.getInstance(this).getFirstInTime();
        if (TextUtils.isEmpty(firstTime)) {
            SharedPreferencesUtil.getInstance(this).setFirstInTime(System.currentTimeMillis() + "");
        }
        //记录启动次数
        int launchTimes = SharedPreferencesUtil.getInstance(this).getLaunchTimes();
        // Counted before the consent dialogs, so a launch where the user never agrees still
        // increases the stored count.
        launchTimes++;
        SharedPreferencesUtil.getInstance(this).setLaunchTimes(launchTimes);
        mFrameLayoutSplashAdContainer = findViewById(R.id.splash_container);
        mLinearSplash = findViewById(R.id.ll_splashad);
        // The splash layer is shown at once and stays up until hideSpalshAd fades it out,
        // whichever path gets there first.
        mLinearSplash.setVisibility(View.VISIBLE);
        mFrameFloat = findViewById(R.id.fl_float);
        mEasyNatigationBar = findViewById(R.id.navigationBar);
        mImageIndex = findViewById(R.id.iv_menu_index);
        mImageYszqb = findViewById(R.id.iv_menu_yszqb);
        mImageMine = findViewById(R.id.iv_menu_mine);
        mTextIndex = findViewById(R.id.tv_menu_index);
        mTextYszqb = findViewById(R.id.tv_menu_yszqb);
        mTextMine = findViewById(R.id.tv_menu_mine);
        mRelativeIndex = findViewById(R.id.rl_menu_index);
        mRelativeYszqb = findViewById(R.id.rl_menu_yszqb);
        mRelativeMine = findViewById(R.id.rl_menu_mine);
        // The fragments are created here but attached only when getInfoNavigation builds the bar
        // after login.
        mFragmentIndex = new FragmentIndex();
        mFragmentYszqb = new FragmentYszqb();
        mFragmentMine = new FragmentMine();
        mFragments.add(mFragmentIndex);
        mFragments.add(mFragmentYszqb);
        mFragments.add(mFragmentMine);
        // A three-step chain. In the first dialog, button 0 agrees and 1 opens the disagree
        // dialog. There, 0 agrees and 1 opens the final dialog, where only 0 is handled. Each
        // agree leads to doAfterYinsi; any unhandled choice leaves the splash layer showing, with
        // no request made.
        Boolean hasShowYinsi = SharedPreferencesUtil.getInstance(this).getHasShowysxy();
        if (!hasShowYinsi) {
            DialogUtil.getInstance().showYinSiXieYiDialog(this, new IOnBtnClick() {
                @Override
                public void onClick(Object... p) {
                    // p[0] is cast to int, so DialogUtil must pass the button index as an Integer
                    // first argument.
                    int index = (int) p[0];
                    if (0 == index) {
                        doAfterYinsi();
                    } else if (1 == index) {
                        DialogUtil.getInstance().showDisagreeYinsiXieYiDialog(IndexActivity.this, new IOnBtnClick() {
                            @Override
                            public void onClick(Object... p) {
                                int index = (int) p[0];
                                if (0 == index) {
                                    doAfterYinsi();
                                } else if (1 == index) {
                                    DialogUtil.getInstance().showDisagreeYinsiXieYiDialogAgain(IndexActivity.this, new IOnBtnClick() {
                                        @Override
                                        public void onClick(Object... p) {
                                            int index = (int) p[0];
                                            if (0 == index) {
                                                doAfterYinsi();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        } else {
            doAfterYinsi();
        }
    }

    private void doAfterYinsi() {
        // ANDROID_ID is read and stored only after agreement. The ad SDKs are initialised before
        // the config request, so a kp ad can be requested as soon as the config arrives.
        String andid = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferencesUtil.getInstance(this).setAnZhuoid(andid);
        AdAndOcpcInitUtil.initAdSdks(this);
        getAppConfig();
    }

    //获取APP配置信息
    private void getAppConfig() {
        // The response decides the ad setup and the splash ad. Every outcome ends by calling
        // loadUser, directly or through the OAID step, so login never depends on the config
        // succeeding.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getAppConfig");
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.STARTAPP_CONFIG, params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // The empty-body, null-bean, non-zero-status and network-failure paths
                        // each hide the splash layer and then load the user.
                        if (TextUtils.isEmpty(result)) {
                            hideSpalshAd();
                            loadUser();
                            return;
                        }
                        StartAppConfigBean bean = mGson.fromJson(result, StartAppConfigBean.class);
                        if (bean == null) {
                            hideSpalshAd();
                            loadUser();
                            return;
                        }
                        int status = bean.getStatus();
                        if (0 == status) {
                            String aw_plat_cfg = bean.getAw_plat_cfg();
                            String kp_plat_cfg = bean.getKp_plat_cfg();
                            String qp_plat_cfg = bean.getQp_plat_cfg();
                            String cp_plat_cfg = bean.getCp_plat_cfg();

                            // These eight codeids feed the change check and the Adids record
                            // further down; csj_xxl_codeid goes straight into the ad preferences.
                            String csj_aw_codeid = bean.getCsj_aw_codeid();
                            String csj_kp_codeid = bean.getCsj_kp_codeid();
                            String csj_qp_codeid = bean.getCsj_qp_codeid();
                            String csj_cp_codeid = bean.getCsj_cp_codeid();

                            String gdt_aw_codeid = bean.getGdt_aw_codeid();
                            String gdt_kp_codeid = bean.getGdt_kp_codeid();
                            String gdt_qp_codeid = bean.getGdt_qp_codeid();
                            String gdt_cp_codeid = bean.getGdt_cp_codeid();

                            String csj_xxl_codeid = bean.getCsj_xxl_codeid();
                            force_active = bean.getForce_active();
                            mListTjBeans = bean.getTj_points();
                            mListLockBeans = bean.getLocked_points();
                            mStringShow_pay_confirm = bean.getShow_pay_confirm();
                            mStringShareInfo = bean.getShare_text();
                            // An empty or null xxl id is stored as "", so the ad preferences get a
                            // string rather than null.
                            if (TextUtils.isEmpty(csj_xxl_codeid)) {
                                csj_xxl_codeid = "";
                            }
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setCsjXxlId(csj_xxl_codeid);
                            mLongSplashCdSec = bean.getKp_cd_sec();
                            // The observer is added only on a status-0 config, so the
                            // return-from-background splash is inactive when the config fails.
                            // Adding the same observer again does not register it twice. On
                            // registration, LifecycleRegistry replays ON_START to the new observer
                            // while the app is started; onAppForeground then sees a zero
                            // background time and does nothing.
                            Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
                            lifecycle.addObserver(IndexActivity.this);
                            // The pattern shared by the aw, kp and qp blocks: keep only entries
                            // whose plat is csj, gdt or lz, and compare the filtered JSON with the
                            // stored release string. Only on a change is the shared play list
                            // rebuilt: entries of this block's type are removed and one fresh
                            // entry is added per kept item. Example:
                            // [{"plat":"csj","cnt":3},{"plat":"x","cnt":1}] adds a single jl entry
                            // with plat_csj, target 3 and played 0.
                            if (!TextUtils.isEmpty(aw_plat_cfg)) {
                                // A malformed value throws JSONException out of requestSuccess,
                                // which is declared to throw; the later steps of this method then
                                // do not run.
                                JSONArray array = new JSONArray(URLDecoder.decode(aw_plat_cfg));
                                JSONArray filterArray = new JSONArray();
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject subObj = array.getJSONObject(j);
                                    String plat = "";
                                    if (subObj.has("plat")) {
                                        plat = subObj.getString("plat");
                                    }
                                    if ("csj".equals(plat) || "gdt".equals(plat)
                                            || "lz".equals(plat)) {
                                        filterArray.put(subObj);
                                    }
                                }
                                String retJsonString = filterArray.toString();
                                String config = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowJlConfigRelease();
                                // When the filtered config is unchanged the stored list is left
                                // alone, so play counts already recorded for jl entries are kept.
                                // A changed config resets them to 0.
                                if (TextUtils.isEmpty(config) || !config.equals(retJsonString)) {
                                    LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowJlConfigRelease(retJsonString);
                                    String configS = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                                    // With no stored list the rebuild starts from an empty list,
                                    // so only this block's new entries are written.
                                    List<AdPlayDetailBean> list = null;
                                    if (!TextUtils.isEmpty(configS)) {
                                        list = mGson.fromJson(configS, new TypeToken<List<AdPlayDetailBean>>() {
                                        }.getType());
                                    } else {
                                        list = new ArrayList<>();
                                    }
                                    //需要把jl的先删除掉
                                    if (list != null && list.size() > 0) {
                                        for (int k = 0; k < list.size(); k++) {
                                            AdPlayDetailBean detailBean = list.get(k);
                                            if (detailBean == null) {
                                                continue;
                                            }
                                            if ("jl".equals(detailBean.getType())) {
                                                list.remove(k);
                                                k--;
                                            }
                                        }
                                    }
                                    // The raw string is decoded and parsed again here. Plats other
                                    // than csj, gdt and lz are dropped by the continue below
                                    // rather than by the filtered array.
                                    if (!TextUtils.isEmpty(aw_plat_cfg)) {
                                        aw_plat_cfg = URLDecoder.decode(aw_plat_cfg);
                                        JSONArray platArray = new JSONArray(aw_plat_cfg);
                                        for (int i = 0; i < platArray.length(); i++) {
                                            JSONObject object = platArray.getJSONObject(i);
                                            if (object == null) {
                                                continue;
                                            }
                                            String plat = "";
                                            if (object.has("plat")) {
                                                plat = object.getString("plat");
                                            }
                                            // A missing cnt gives a target play count of 0.
                                            int cnt = 0;
                                            if (object.has("cnt")) {
                                                cnt = object.getInt("cnt");
                                            }
                                            AdPlayDetailBean b = new AdPlayDetailBean();
                                            b.setTargetPlayCount(cnt);
                                            b.setHasPlayCount(0);
                                            b.setType("jl");
                                            b.setOritation(1);
                                            if ("csj".equals(plat)) {
                                                b.setPlat("plat_csj");
                                            } else if ("gdt".equals(plat)) {
                                                b.setPlat("plat_gdt");
                                            } else if ("lz".equals(plat)) {
                                                b.setPlat("plat_lz");
                                            } else {
                                                // Unknown plats add nothing, matching the filter
                                                // that produced the release string.
                                                continue;
                                            }
                                            list.add(b);
                                        }
                                    }
                                    // Written back right away, because the kp, qp and cp blocks
                                    // each re-read the shared list and must see this block's
                                    // result. The blocks depend on running in this order.
                                    LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(mGson.toJson(list));
                                }
                            }
                            // Same steps as the aw block, but entries are typed "kp" and the
                            // change check uses the kp release key.
                            if (!TextUtils.isEmpty(kp_plat_cfg)) {
                                JSONArray array = new JSONArray(URLDecoder.decode(kp_plat_cfg));
                                JSONArray filterArray = new JSONArray();
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject subObj = array.getJSONObject(j);
                                    String plat = "";
                                    if (subObj.has("plat")) {
                                        plat = subObj.getString("plat");
                                    }
                                    if ("csj".equals(plat) || "gdt".equals(plat)
                                            || "lz".equals(plat)) {
                                        filterArray.put(subObj);
                                    }
                                }
                                String retJsonString = filterArray.toString();
                                String config = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowKpConfigRelease();
                                if (TextUtils.isEmpty(config) || !config.equals(retJsonString)) {
                                    LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowKpConfigRelease(retJsonString);
                                    String configS = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                                    List<AdPlayDetailBean> list = null;
                                    if (!TextUtils.isEmpty(configS)) {
                                        list = mGson.fromJson(configS, new TypeToken<List<AdPlayDetailBean>>() {
                                        }.getType());
                                    } else {
                                        list = new ArrayList<>();
                                    }
                                    //需要把kp的先删除掉
                                    if (list != null && list.size() > 0) {
                                        for (int k = 0; k < list.size(); k++) {
                                            AdPlayDetailBean detailBean = list.get(k);
                                            if (detailBean == null) {
                                                continue;
                                            }
                                            if ("kp".equals(detailBean.getType())) {
                                                list.remove(k);
                                                k--;
                                            }
                                        }
                                    }
                                    if (!TextUtils.isEmpty(kp_plat_cfg)) {
                                        kp_plat_cfg = URLDecoder.decode(kp_plat_cfg);
                                        JSONArray platArray = new JSONArray(kp_plat_cfg);
                                        for (int i = 0; i < platArray.length(); i++) {
                                            JSONObject object = platArray.getJSONObject(i);
                                            if (object == null) {
                                                continue;
                                            }
                                            String plat = "";
                                            if (object.has("plat")) {
                                                plat = object.getString("plat");
                                            }
                                            int cnt = 0;
                                            if (object.has("cnt")) {
                                                cnt = object.getInt("cnt");
                                            }
                                            AdPlayDetailBean b = new AdPlayDetailBean();
                                            b.setTargetPlayCount(cnt);
                                            b.setHasPlayCount(0);
                                            b.setType("kp");
                                            b.setOritation(1);
                                            if ("csj".equals(plat)) {
                                                b.setPlat("plat_csj");
                                            } else if ("gdt".equals(plat)) {
                                                b.setPlat("plat_gdt");
                                            } else if ("lz".equals(plat)) {
                                                b.setPlat("plat_lz");
                                            } else {
                                                continue;
                                            }
                                            list.add(b);
                                        }
                                    }
                                    LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(mGson.toJson(list));
                                }
                            }
                            // Same steps again, for type "qp" with the qp release key.
                            if (!TextUtils.isEmpty(qp_plat_cfg)) {
                                JSONArray array = new JSONArray(URLDecoder.decode(qp_plat_cfg));
                                JSONArray filterArray = new JSONArray();
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject subObj = array.getJSONObject(j);
                                    String plat = "";
                                    if (subObj.has("plat")) {
                                        plat = subObj.getString("plat");
                                    }
                                    if ("csj".equals(plat) || "gdt".equals(plat)
                                            || "lz".equals(plat)) {
                                        filterArray.put(subObj);
                                    }
                                }
                                String retJsonString = filterArray.toString();
                                String config = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowQpConfigRelease();
                                if (TextUtils.isEmpty(config) || !config.equals(retJsonString)) {
                                    LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowQpConfigRelease(retJsonString);
                                    String configS = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                                    List<AdPlayDetailBean> list = null;
                                    if (!TextUtils.isEmpty(configS)) {
                                        list = mGson.fromJson(configS, new TypeToken<List<AdPlayDetailBean>>() {
                                        }.getType());
                                    } else {
                                        list = new ArrayList<>();
                                    }
                                    //需要把qp的先删除掉
                                    if (list != null && list.size() > 0) {
                                        for (int k = 0; k < list.size(); k++) {
                                            AdPlayDetailBean detailBean = list.get(k);
                                            if (detailBean == null) {
                                                continue;
                                            }
                                            if ("qp".equals(detailBean.getType())) {
                                                list.remove(k);
                                                k--;
                                            }
                                        }
                                    }
                                    if (!TextUtils.isEmpty(qp_plat_cfg)) {
                                        qp_plat_cfg = URLDecoder.decode(qp_plat_cfg);
                                        JSONArray platArray = new JSONArray(qp_plat_cfg);
                                        for (int i = 0; i < platArray.length(); i++) {
                                            JSONObject object = platArray.getJSONObject(i);
                                            if (object == null) {
                                                continue;
                                            }
                                            String plat = "";
                                            if (object.has("plat")) {
                                                plat = object.getString("plat");
                                            }
                                            int cnt = 0;
                                            if (object.has("cnt")) {
                                                cnt = object.getInt("cnt");
                                            }
                                            AdPlayDetailBean b = new AdPlayDetailBean();
                                            b.setTargetPlayCount(cnt);
                                            b.setHasPlayCount(0);
                                            b.setType("qp");
                                            b.setOritation(1);
                                            if ("csj".equals(plat)) {
                                                b.setPlat("plat_csj");
                                            } else if ("gdt".equals(plat)) {
                                                b.setPlat("plat_gdt");
                                            } else if ("lz".equals(plat)) {
                                                b.setPlat("plat_lz");
                                            } else {
                                                continue;
                                            }
                                            list.add(b);
                                        }
                                    }
                                    LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(mGson.toJson(list));
                                }
                            }
                            // The cp block compares the raw cp_plat_cfg, not a filtered copy, and
                            // runs even when that value is empty. Example: with "abc" stored and
                            // an empty cp value, "" is stored, every cp entry is removed and none
                            // is added. With nothing stored, the list is rewritten without cp
                            // entries on each config.
                            String config = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowCpConfigRelease();
                            if (TextUtils.isEmpty(config) || !config.equals(cp_plat_cfg)) {
                                LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowCpConfigRelease(cp_plat_cfg);
                                String configS = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                                List<AdPlayDetailBean> list = null;
                                if (!TextUtils.isEmpty(configS)) {
                                    list = mGson.fromJson(configS, new TypeToken<List<AdPlayDetailBean>>() {
                                    }.getType());
                                } else {
                                    list = new ArrayList<>();
                                }
                                //需要把cp先删除掉
                                if (list != null && list.size() > 0) {
                                    for (int k = 0; k < list.size(); k++) {
                                        AdPlayDetailBean detailBean = list.get(k);
                                        if (detailBean == null) {
                                            continue;
                                        }
                                        if ("cp".equals(detailBean.getType())) {
                                            list.remove(k);
                                            k--;
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(cp_plat_cfg)) {
                                    cp_plat_cfg = URLDecoder.decode(cp_plat_cfg);
                                    JSONArray platArray = new JSONArray(cp_plat_cfg);
                                    for (int i = 0; i < platArray.length(); i++) {
                                        JSONObject object = platArray.getJSONObject(i);
                                        if (object == null) {
                                            continue;
                                        }
                                        String plat = "";
                                        if (object.has("plat")) {
                                            plat = object.getString("plat");
                                        }
                                        int cnt = 0;
                                        if (object.has("cnt")) {
                                            cnt = object.getInt("cnt");
                                        }
                                        AdPlayDetailBean b = new AdPlayDetailBean();
                                        b.setTargetPlayCount(cnt);
                                        b.setHasPlayCount(0);
                                        b.setType("cp");
                                        b.setOritation(1);
                                        // Only csj and gdt are mapped here and no entry is
                                        // skipped, so an entry with any other plat is still added
                                        // with its plat left unset.
                                        if ("csj".equals(plat)) {
                                            b.setPlat("plat_csj");
                                        } else if ("gdt".equals(plat)) {
                                            b.setPlat("plat_gdt");
                                        }
                                        list.add(b);
                                    }
                                }
                                LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(mGson.toJson(list));
                            }
                            String adids = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowIds();
                            // The eight ids are joined in a fixed order; Java string concatenation
                            // writes a null id as "null".
                            String curId = csj_aw_codeid + csj_kp_codeid + gdt_aw_codeid + gdt_kp_codeid + csj_qp_codeid + csj_cp_codeid + gdt_qp_codeid + gdt_cp_codeid;
                            if (TextUtils.isEmpty(adids) || !adids.equals(curId)) {
                                LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowIds(curId);
                                Adids adsId = new Adids();
                                adsId.setCsj_aw_codeid(csj_aw_codeid);
                                adsId.setCsj_kp_codeid(csj_kp_codeid);
                                adsId.setGdt_aw_codeid(gdt_aw_codeid);
                                adsId.setGdt_kp_codeid(gdt_kp_codeid);
                                adsId.setCsj_qp_codeid(csj_qp_codeid);
                                adsId.setCsj_cp_codeid(csj_cp_codeid);
                                adsId.setGdt_qp_codeid(gdt_qp_codeid);
                                adsId.setGdt_cp_codeid(gdt_cp_codeid);
                                // This second write replaces the joined string stored just above
                                // with the JSON form of the eight ids.
                                LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowIds(mGson.toJson(adsId));
                            }
                            // VIP users get no kp ad and the splash layer fades at once. Otherwise
                            // the ad plays in the splash container, sized screen width by
                            // mIntKpAdHeight. Both success and failure hide the layer, while
                            // playShow leaves it up.
                            if (UserAccountUtil.canUseVip(IndexActivity.this)) {
                                hideSpalshAd();
                            } else {
                                // loadUser does not wait for this ad, so the tabs may be built
                                // beneath the splash layer while the ad is still showing.
                                AdPlayUtil.getInstance(IndexActivity.this).playKpAd(IndexActivity.this,
                                        mFrameLayoutSplashAdContainer, mIntScreenWidth, mIntKpAdHeight, new AdPlayUtil.AdPlayStatus() {
                                            @Override
                                            public void playSuccess(AdSuccessBean bean) {
                                                hideSpalshAd();
                                                if (bean != null) {
                                                    String codeid = bean.getCodeid();
                                                    String type = bean.getType();
                                                    int cnt = bean.getClickCnt();
                                                    // Reported under "kp1" with the ad type, codeid and
                                                    // click count from the success bean; a null bean
                                                    // hides the layer without a report.
                                                    GameActionUpLoadUtil.submitAdAction(IndexActivity.this, "kp1",
                                                            type, codeid, cnt);
                                                }
                                            }

                                            @Override
                                            public void playFailed(AdErrorBean errorBean) {
                                                hideSpalshAd();
                                            }

                                            @Override
                                            public void playShow(AdShowBean showBean) {

                                            }
                                        });
                            }
                            // With a cert, a one-second timer races the OAID callback, and
                            // whichever comes first calls loadUser. Example: a callback at 400 ms
                            // cancels the timer, stores the id and loads the user once. A callback
                            // at 1500 ms finds the flag set, stores the id for later requests and
                            // does not load again. With no callback at all, the timer still loads
                            // the user.
                            String oaid_cert = bean.getOaid_cert();
                            if (!TextUtils.isEmpty(oaid_cert)) {
                                Runnable timeoutRun = new Runnable() {
                                    @Override
                                    public void run() {
                                        mBooleanIsGetOaidTimeOut = true;
                                        loadUser();
                                    }
                                };
                                try {
                                    // The timer is posted before the helper starts, so a callback
                                    // made synchronously inside getDeviceIds can still cancel it.
                                    mHandler.postDelayed(timeoutRun, 1000);
                                    OaidHelper oaidHelper = new OaidHelper(new OaidHelper.AppIdsUpdater() {
                                        @Override
                                        public void OnIdsAvalid(String id) {
                                            mHandler.removeCallbacks(timeoutRun);
                                            if (!TextUtils.isEmpty(id)) {
                                                SharedPreferencesUtil.getInstance(IndexActivity.this).setOaid(id);
                                            }
                                            if (!mBooleanIsGetOaidTimeOut) {
                                                loadUser();
                                            }
                                        }
                                    });
                                    // The cert arrives URL-encoded in the config and is decoded
                                    // before use.
                                    oaidHelper.getDeviceIds(IndexActivity.this, URLDecoder.decode(oaid_cert));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A setup failure falls back to loading the user without an
                                    // OAID, once: the timer is cancelled.
                                    mHandler.removeCallbacks(timeoutRun);
                                    loadUser();
                                }
                            } else {
                                loadUser();
                            }
                        } else {
                            // A non-zero config status still fades the splash layer and logs in,
                            // with no ad or OAID step.
                            hideSpalshAd();
                            loadUser();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // On network failure the app continues without a config; the lookup lists
                        // stay null.
                        hideSpalshAd();
                        loadUser();
                    }
                });
    }

    /**
     * ProcessLifecycleOwner sends this when the whole app goes to the background, not when this
     * activity alone stops. The time is kept in seconds to match kp_cd_sec.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        Log.e("test", "LifecycleChecker onAppBackground ON_STOP");
        mLongAppBackgroundTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Example: background at 1000 s with a 30 s gap; returning at 1029 s starts nothing, while
     * 1031 s starts SplashActivity. In both cases the timestamp is reset to 0 so a later ON_START
     * cannot reuse it. VIP users return early, so no splash is started for them.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        boolean hasVip = UserAccountUtil.canUseVip(this);
        if (hasVip) {
            return;
        }
        Log.e("test", "LifecycleChecker onAppForeground ON_START");
        long countTime = System.currentTimeMillis() / 1000;
        if (mLongAppBackgroundTime > 0 && mLongSplashCdSec > 0) {
            if (countTime >= mLongAppBackgroundTime + mLongSplashCdSec) {
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
            }
            mLongAppBackgroundTime = 0;
        }
    }

    /**
     * Runs once thanks to mBooleanAdComplete. The version check starts as soon as the fade begins,
     * not when it ends.
     */
    private void hideSpalshAd() {
        if (mBooleanAdComplete) return;
        mBooleanAdComplete = true;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLinearSplash.setVisibility(View.GONE);
                // The ad views are removed only after the fade-out, so the ad stays visible while
                // the layer animates away.
                mFrameLayoutSplashAdContainer.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLinearSplash.startAnimation(animation);
        canVercheck = true;
        versionCheck();
    }

    private void loadUser() {
        // With both a stored userid and token the request goes to AUTO_LOGIN; if either is empty
        // it goes to USER_REGISTER. No form parameters are passed.
        String userId = SharedPreferencesUtil.getInstance(this).getUserid();
        String token = SharedPreferencesUtil.getInstance(this).getToken();
        String address = UrlFianl.USER_REGISTER;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            address = UrlFianl.AUTO_LOGIN;
        }
        HttpUtil.getInstance().postFormRequest(this, address, null, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty or unparsable body ends here silently, leaving the tabs unbuilt and
                // mBoolenLoadSuccess false.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserAccountBean bean = mGson.fromJson(result, UserAccountBean.class);
                if (bean == null) {
                    return;
                }
                int status = bean.getStatus();
                if (status == 0) {
                    String userid = bean.getUserid();
                    String token = bean.getToken();
                    if (!TextUtils.isEmpty(userid)) {
                        SharedPreferencesUtil.getInstance(IndexActivity.this).setUserid(userid);
                    }
                    // The userid is kept when the response omits it, but the token is always
                    // overwritten, even with an empty or null value.
                    SharedPreferencesUtil.getInstance(IndexActivity.this).setToken(token);
                    mBoolenLoadSuccess = true;
                    // The scene config request and the tab build run side by side, so scene
                    // lookups can return null briefly after the tabs appear.
                    getAllSceneConfig();
                    startMainPage();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Only a toast; nothing here retries, and the splash layer has already faded or
                // will fade from the config path.
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }

    //获取所有场景的配置
    private void getAllSceneConfig() {
        // A missing status reads as -1 and goes to the error handler. An empty or missing items
        // array returns early and keeps the previous list.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "queryScenesConfig");
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.SCENE_CONFIG, params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result))
                            return;
                        JSONObject jsonObject = new JSONObject(result);
                        int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                        if (0 == status) {
                            JSONArray items = JsonUtil.getJSONArrayInJson(jsonObject, "items");
                            if (items == null || items.length() <= 0)
                                return;
                            mListTiliBeans = mGson.fromJson(items.toString(), new TypeToken<List<TiliBean>>() {
                            }.getType());
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this, result);
                        }
                    }

                    // Failures are ignored, so the scene list stays null and getCurrentScene and
                    // getParentScene return null.
                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }
                });
    }

    private void startMainPage() {
        // Called after each status-0 login: it builds the bar, wires the three tab containers,
        // then decides on the fl_jihuo overlay.
        getInfoNavigation();
        mRelativeIndex.setOnClickListener(mClickListener);
        mRelativeYszqb.setOnClickListener(mClickListener);
        mRelativeMine.setOnClickListener(mClickListener);
        boolean showJiHuo = false;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            // getInt gives 0 when the key is absent. If the app has no meta-data at all, metaData
            // is null, the exception is caught and the overlay stays off.
            int channelid = info.metaData.getInt("PCDD_CHANNEL_ID");
            if (channelid == 1) {
                if ("1".equals(force_active)) {
                    showJiHuo = true;
                }
            } else {
                showJiHuo = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FrameLayout flJihuo = findViewById(R.id.fl_jihuo);
        ImageView ivclose = findViewById(R.id.iv_jihuo);
        boolean hasShowJiHuo = SharedPreferencesUtil.getInstance(this).getJiHuoStatus();
        // The overlay shows once per install: closing it stores the flag and then plays a jl ad.
        // Success is reported under "jh", and failures are ignored.
        if (!hasShowJiHuo && showJiHuo) {
            flJihuo.setVisibility(View.VISIBLE);
            ivclose.setOnClickListener(new CustClickListener() {
                @Override
                protected void onViewClick(View v) {
                    flJihuo.setVisibility(View.GONE);
                    SharedPreferencesUtil.getInstance(IndexActivity.this).setJiHuoStatus(true);
                    AdPlayUtil.getInstance(IndexActivity.this).playJlAd(IndexActivity.this, new AdPlayUtil.AdPlayStatus() {
                        @Override
                        public void playSuccess(AdSuccessBean bean) {
                            if (bean != null) {
                                String codeid = bean.getCodeid();
                                String type = bean.getType();
                                int cnt = bean.getClickCnt();
                                GameActionUpLoadUtil.submitAdAction(IndexActivity.this, "jh",
                                        type, codeid, cnt);
                            }
                        }

                        @Override
                        public void playFailed(AdErrorBean errorBean) {

                        }

                        @Override
                        public void playShow(AdShowBean showBean) {

                        }
                    });
                }
            });
        } else {
            flJihuo.setVisibility(View.GONE);
        }
    }

    /**
     * Time of the last back press that only showed the toast. It starts at 0, so the first press
     * always toasts.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at t toasts and records t. A second press at t + 1500 ms finishes the
        // activity, while a press at t + 2500 ms toasts again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showShortToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onPageViewClick(View v) {
        // Repeated taps caught by the anti-shake check are dropped before any tab logic runs.
        if (mAntiShake.check(v))
            return;
        int id = v.getId();
        if (id == R.id.rl_menu_index) {
            // The position comes from the fragment's class. A tap on the tab already shown, or on
            // a class missing from the list, changes nothing; a switch has no scroll animation and
            // then restyles the custom views.
            int currPosi = mEasyNatigationBar.getCurrentPosition();
            int index = getPagePosition(FragmentIndex.class);
            if (index >= 0 && index != currPosi) {
                mEasyNatigationBar.selectTab(index, false);
                startMenuAnimator(index);
            }
        } else if (id == R.id.rl_menu_yszqb) {
            int currPosi = mEasyNatigationBar.getCurrentPosition();
            int index = getPagePosition(FragmentYszqb.class);
            if (index >= 0 && index != currPosi) {
                mEasyNatigationBar.selectTab(index, false);
                startMenuAnimator(index);
            }
        } else if (id == R.id.rl_menu_mine) {
            int currPosi = mEasyNatigationBar.getCurrentPosition();
            int index = getPagePosition(FragmentMine.class);
            if (index >= 0 && index != currPosi) {
                mEasyNatigationBar.selectTab(index, false);
                startMenuAnimator(index);
            }
        }
    }

    private void startMenuAnimator(int currentIndex) {
        // Does nothing if any tab view is missing. Otherwise it first greys all three icons and
        // labels (#5b637c), then marks the selected one with its "_b" icon and #121212. An index
        // other than 0 to 2 leaves all three grey.
        if (mImageIndex == null || mImageYszqb == null || mImageMine == null
                || mTextIndex == null || mTextYszqb == null || mTextMine == null)
            return;
        mImageIndex.setImageResource(R.mipmap.toolbar_index_g);
        mImageYszqb.setImageResource(R.mipmap.toolbar_zqb_g);
        mImageMine.setImageResource(R.mipmap.toolbar_mine_g);
        mTextIndex.setTextColor(Color.parseColor("#5b637c"));
        mTextYszqb.setTextColor(Color.parseColor("#5b637c"));
        mTextMine.setTextColor(Color.parseColor("#5b637c"));
        int color = Color.parseColor("#121212");
        switch (currentIndex) {
            case 0:
                mImageIndex.setImageResource(R.mipmap.toolbar_index_b);
                mTextIndex.setTextColor(color);
                break;
            case 1:
                mImageYszqb.setImageResource(R.mipmap.toolbar_zqb_b);
                mTextYszqb.setTextColor(color);
                break;
            case 2:
                mImageMine.setImageResource(R.mipmap.toolbar_mine_b);
                mTextMine.setTextColor(color);
                break;
        }
    }

    /**
     * Returns the index of the first fragment whose class is exactly targetPage, so a subclass
     * does not match. The result is -1 for null input, an empty list or no match.
     */
    private int getPagePosition(Class<?> targetPage) {
        int ret = -1;
        if (mFragments == null || targetPage == null)
            return ret;
        if (mFragments.size() <= 0)
            return ret;
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (fragment != null) {
                if (targetPage.equals(fragment.getClass())) {
                    return i;
                }
            }
        }
        return ret;
    }

    //判断当前选中的是否为目标页
    public boolean isSelectedPage(Class<?> targetcClass) {
        // Reads the ViewPager's current item instead of the bar's position. It returns false while
        // the bar has no ViewPager or the item index is past the list.
        if (mEasyNatigationBar == null || targetcClass == null)
            return false;
        ViewPager viewPager = mEasyNatigationBar.getViewPager();
        if (viewPager == null) {
            return false;
        }
        int currentItem = viewPager.getCurrentItem();
        if (currentItem >= mFragments.size())
            return false;
        Fragment currentFragment = mFragments.get(currentItem);
        if (currentFragment == null)
            return false;
        if (targetcClass.equals(currentFragment.getClass())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null)
            return;
        // "login" opens the WeChat login overlay. "menu" clears mBooleanPageStop and switches to
        // the tab named by the "tabid" extra. Other types, or no type, do nothing.
        String type = intent.getStringExtra("type");
        if ("login".equals(type)) {
            showLogin();
        } else if ("menu".equals(type)) {
            mBooleanPageStop = false;
            String tabid = intent.getStringExtra("tabid");
            String tagid = intent.getStringExtra("tagid");
            toMenuPage(tabid, tagid);
        }
    }

    private void showLogin() {
        FrameLayout flWxloginPage = findViewById(R.id.fl_wx_login_page);
        // Already visible means the listeners are already set, so the method returns without
        // resetting the checkbox.
        if (flWxloginPage.getVisibility() == View.VISIBLE) return;
        flWxloginPage.setVisibility(View.VISIBLE);
        final ImageView ivCheck = findViewById(R.id.iv_check_box_login);
        // Each opening starts unchecked. The image, the Boolean tag read by the login button and
        // the listener's own check field all start false together.
        ivCheck.setImageResource(R.mipmap.mine_wxz);
        ivCheck.setTag(false);
        ivCheck.setOnClickListener(new CustClickListener() {

            private boolean check = false;

            @Override
            protected void onViewClick(View v) {
                if (check) {
                    ivCheck.setImageResource(R.mipmap.mine_wxz);
                } else {
                    ivCheck.setImageResource(R.mipmap.mine_xz);
                }
                check = !check;
                // The tag mirrors the field after every toggle, because the login button reads the
                // tag, not the listener.
                ivCheck.setTag(check);
            }
        });
        TextView tvYinsi = findViewById(R.id.tv_yinsi_login);
        tvYinsi.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject object = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    object.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(object.toString());
                    ClickUtil.click(IndexActivity.this, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        TextView tvXieYi = findViewById(R.id.tv_xieyi_login);
        tvXieYi.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject object = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    object.put("url", "file:///android_asset/yonghuxieyi.html");
                    clickBean.setConfig(object.toString());
                    ClickUtil.click(IndexActivity.this, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        TextView loginIndex = findViewById(R.id.tv_login_index);
        loginIndex.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Login goes ahead only when the box is checked; the cast depends on the Boolean
                // tag set when the overlay opened.
                boolean check = (boolean) ivCheck.getTag();
                if (!check) {
                    ToastUtils.showShortToast(IndexActivity.this, "请先勾选同意用户协议与隐私政策");
                    return;
                }
                // The first check looks for the package by name; the SDK's own isWXAppInstalled
                // check below gives the same toast.
                if (!ApkFile.isAPKinstall(IndexActivity.this, "com.tencent.mm")) {
                    ToastUtils.showShortToast(IndexActivity.this, "您的设备未安装微信客户端");
                    return;
                }
                // Stored before the request is sent, so whatever handles the WeChat reply can get
                // it through getiOnWxLoginOrBind. If the user never loaded, it runs loadUser,
                // which builds the tabs; otherwise it reapplies onResume and refreshes the index
                // page.
                setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean bean) {
                        flWxloginPage.setVisibility(View.GONE);
                        if (!mBoolenLoadSuccess) {
                            loadUser();
                        } else {
                            onResume();
                            if (mFragmentIndex != null) {
                                mFragmentIndex.onPageResume();
                            }
                        }
                    }
                });
                String app_id = "YOUR_WX_APP_ID";
                // The API object is created and registered with the same id before the install
                // check and the request.
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(IndexActivity.this, app_id, false);
                iwxapi.registerApp(app_id);
                boolean install = iwxapi.isWXAppInstalled();
                if (!install) {
                    ToastUtils.showShortToast(IndexActivity.this, "您的设备未安装微信客户端");
                    return;
                }
                // The scope asks for user info; the state string is returned in the auth response
                // so the reply can be matched to this request.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_login";
                iwxapi.sendReq(req);
            }
        });
    }

    public boolean isShowLogin() {
        // Reads the overlay's visibility directly, so the result tracks both showLogin and the
        // callback that hides it.
        FrameLayout flWxloginPage = findViewById(R.id.fl_wx_login_page);
        return flWxloginPage.getVisibility() == View.VISIBLE;
    }

    //前往某一个tab页
    private void toMenuPage(String tabid, String tagid) {
        // An empty tabid, an unknown id or a bar not yet built changes nothing, and so does
        // selecting the tab already shown.
        if (TextUtils.isEmpty(tabid) || mEasyNatigationBar == null)
            return;
        int position = -1;
        if (MENU_INDEX.equals(tabid)) {
            position = getPagePosition(FragmentIndex.class);
        } else if (MENU_MINE.equals(tabid)) {
            position = getPagePosition(FragmentMine.class);
        } else if (MENU_YSZQB.equals(tabid)) {
            position = getPagePosition(FragmentYszqb.class);
        }
        if (position >= 0 && position != mEasyNatigationBar.getCurrentPosition()) {
            mEasyNatigationBar.selectTab(position, false);
            startMenuAnimator(position);
        }
    }

    /**
     * A single slot: each set replaces the previous listener. showLogin sets it on every login
     * tap.
     */
    private IOnWxLoginOrBind iOnWxLoginOrBind;

    public IOnWxLoginOrBind getiOnWxLoginOrBind() {
        return iOnWxLoginOrBind;
    }

    public void setiOnWxLoginOrBind(IOnWxLoginOrBind iOnWxLoginOrBind) {
        this.iOnWxLoginOrBind = iOnWxLoginOrBind;
    }

    /**
     * A single slot exposed by getter and setter; each set replaces the previous listener.
     */
    private IOnPaySuccess iOnPaySuccess;

    public IOnPaySuccess getiOnPaySuccess() {
        return iOnPaySuccess;
    }

    public void setiOnPaySuccess(IOnPaySuccess iOnPaySuccess) {
        this.iOnPaySuccess = iOnPaySuccess;
    }

    /**
     * Run once after a successful pay result and then cleared.
     */
    private Runnable mRunnableAfterBuyVip;

    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result without an intent is ignored, even with RESULT_OK.
        if (intent == null)
            return;
        // Request code 1 with RESULT_OK and a true "paysuccess" extra runs the stored runnable and
        // clears it, so a repeated result cannot run it twice.
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            boolean paysuccess = intent.getBooleanExtra("paysuccess", false);
            if (paysuccess && mRunnableAfterBuyVip != null) {
                mRunnableAfterBuyVip.run();
                mRunnableAfterBuyVip = null;
            }
        }
        // Request code 0 with RESULT_OK and a true "zhuxiao_status" extra calls onZhuXiaoSuccess
        // on the mine fragment.
        if (0 == requestCode && Activity.RESULT_OK == resultCode) {
            boolean zhuxiaosuccess = intent.getBooleanExtra("zhuxiao_status", false);
            if (zhuxiaosuccess) {
                if (mFragmentMine != null) {
                    mFragmentMine.onZhuXiaoSuccess();
                }
            }
        }
    }
}
