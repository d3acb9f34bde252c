/*
 * Runs one quiz screen that loads a single level at a time from the server and shows it in either
 * mTktView (for mtype "fcs") or mXztView (for the other types). initView reads the intent extras
 * and then calls getLevelData; in ctb mode it first loads the ctb list from DbService. The level
 * views report results back through passLevel and failedLevel via IOnLevelStatus. passLevel
 * uploads progress and fetches the next level 1.5 s later, and a status of 100 shows the TongGuan
 * page, whose restart button resets progress on the server. Two busy flags keep requests of the
 * same kind from overlapping.
 */
package com.lz.localgamehxfcsdq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.TktBean;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.bean.XztBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.interfac.IOnBtnClick;
import com.lz.localgamehxfcsdq.interfac.IOnLevelStatus;
import com.lz.localgamehxfcsdq.interfac.IOnSuccess;
import com.lz.localgamehxfcsdq.utils.ClickUtil;
import com.lz.localgamehxfcsdq.utils.FloatShowUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.JsonUtil;
import com.lz.localgamehxfcsdq.utils.LockUtil;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ThreadPoolUtils;
import com.lz.localgamehxfcsdq.utils.TiLiUtil;
import com.lz.localgamehxfcsdq.utils.ToastUtils;
import com.lz.localgamehxfcsdq.utils.db.DbService;
import com.lz.localgamehxfcsdq.view.TktView;
import com.lz.localgamehxfcsdq.view.XztView;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class DtActivity extends BaseActivity implements IOnLevelStatus {

    /**
     * Both views sit in the layout, and requestSuccess keeps only the one matching mStringMtype
     * visible.
     */
    private TktView mTktView;
    private XztView mXztView;
    /**
     * Game type from the "mtype" extra; it selects the request action, the tili scene and which
     * bean the response is parsed into.
     */
    private String mStringMtype;
    private FrameLayout mFrameFloat;
    /**
     * Set while a level request is pending. Every exit path of getLevelData and its callbacks
     * resets it so that later calls are not blocked.
     */
    private boolean mBooleanIsGetLevelData;
    /**
     * Retry stored before the VIP purchase flow starts; onActivityResult runs it once and then
     * clears it.
     */
    private Runnable mRunnableAfterBuyVip;
    private TextView mTextLevel;
    private LinearLayout mLinearLevel;
    /**
     * Counts the levels shown in ctb mode and is displayed instead of the server lv. It starts at
     * 0, so the first ctb level reads "1".
     */
    private int mIntCtbLevelCnt;
    private LinearLayout mLinearTongGuanPage;
    private TextView mTextTongGuanStartAgain;
    private TextView mTextTongGuanBack;
    /**
     * Busy flag for the resetUserLevel request in tongguanStartAgain.
     */
    private boolean mBooleanIsTongGuanLoading;
    /**
     * From the "cid" extra. It is sent only for "zkcc": as "cid" in the level query and as
     * "classid" in the reset and update requests.
     */
    private String mStringCid;
    /**
     * Bound to the main looper so the delayed refetches in passLevel run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mBooleanIsFromCtb;
    /**
     * tids loaded from DbService for this mtype. The head element is the level requested next, and
     * passLevel removes it.
     */
    private List<String> mListCtb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dt);
        initView();
    }

    /**
     * Shared by the back button and both TongGuan buttons, and routes every click to
     * onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        mStringMtype = getIntent().getStringExtra("mtype");
        mBooleanIsFromCtb = getIntent().getBooleanExtra("isFromCtb",false);
        if (TextUtils.isEmpty(mStringMtype)) {
            finish();
        }
        mStringCid = getIntent().getStringExtra("cid");
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mClickListener);
        mFrameFloat = findViewById(R.id.fl_float);
        mLinearLevel = findViewById(R.id.ll_level);
        mLinearLevel.setVisibility(View.GONE);
        mTextLevel = findViewById(R.id.tv_level);

        // Both views get this activity as their IOnLevelStatus listener, plus the ts scene derived
        // from mtype. Which view is shown is only decided once a response arrives.
        mTktView = findViewById(R.id.view_tkt);
        mTktView.setiOnLevelStatus(this);
        mTktView.setmStringTsScene(getTsTiliScene(mStringMtype));
        mXztView = findViewById(R.id.view_xzt);
        mXztView.setiOnLevelStatus(this);
        mXztView.setmStringTsScene(getTsTiliScene(mStringMtype));

        mLinearTongGuanPage = findViewById(R.id.ll_tongguan_page);
        mLinearTongGuanPage.setVisibility(View.GONE);
        mTextTongGuanStartAgain = findViewById(R.id.tv_tongguan_start_again);
        mTextTongGuanBack = findViewById(R.id.tv_tongguan_back);
        mTextTongGuanStartAgain.setOnClickListener(mClickListener);
        mTextTongGuanBack.setOnClickListener(mClickListener);

        // In ctb mode the list has to be loaded before the first request, because getLevelData
        // reads mListCtb.get(0). The query runs on a pool thread, and the request is posted back
        // to the UI thread.
        if(mBooleanIsFromCtb){
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    mListCtb = DbService.getInstance(DtActivity.this).queryCtList(mStringMtype);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getLevelData(null);
                        }
                    });
                }
            });
        }else{
            getLevelData(null);
        }
    }


    /**
     * Maps known mtypes to a "ts_"-prefixed scene, for example "hxs" → "ts_hxs". Any other value,
     * including null, is returned unchanged.
     */
    public static String getTsTiliScene(String mType) {
        if ("fcs".equals(mType)) {
            return "ts_fcs";
        } else if ("hxs".equals(mType)) {
            return "ts_hxs";
        } else if ("wzxz".equals(mType)) {
            return "ts_wzxz";
        } else if ("hxsyjc".equals(mType)) {
            return "ts_hxsyjc";
        } else if ("hhj".equals(mType)) {
            return "ts_hhj";
        } else if ("wzjy".equals(mType)) {
            return "ts_wzjy";
        } else if ("yhhyfy".equals(mType)) {
            return "ts_yhhyfy";
        } else if ("zkcc".equals(mType)) {
            return "ts_zkcc";
        }
        return mType;
    }

    /**
     * Builds the query for the current mtype and applies the ctb or tili gate. It then posts the
     * request and shows the returned level. iOnSuccess fires only when the status is 0 and the
     * level has been shown, and the ad and VIP retries carry it forward.
     */
    private void getLevelData(IOnSuccess iOnSuccess) {
        if (mBooleanIsGetLevelData) {
            return;
        }
        mBooleanIsGetLevelData = true;
        HashMap<String, String> params = new HashMap<>();
        // "fcs", "hxs" and "wzjy" have their own actions, and "zkcc" also sends cid. The four
        // choice types share queryCurLevel_xuanze and tell themselves apart with mtype. Any other
        // mtype adds no action.
        if ("fcs".equals(mStringMtype)) {
            params.put("action", "queryCurLevel_fcs");
        } else if ("hxs".equals(mStringMtype)) {
            params.put("action", "queryCurLevel_hxs");
        } else if ("wzjy".equals(mStringMtype)) {
            params.put("action", "queryCurLevel_wzjy");
        } else if ("zkcc".equals(mStringMtype)) {
            params.put("action", "queryCurLevel_zkcc");
            params.put("cid", mStringCid);
        } else if ("hhj".equals(mStringMtype) || "yhhyfy".equals(mStringMtype) || "wzxz".equals(mStringMtype) || "hxsyjc".equals(mStringMtype)) {
            params.put("action", "queryCurLevel_xuanze");
            params.put("mtype", mStringMtype);
        }
        // Ctb mode skips the tili check and asks for the tid at the head of the list. A null or
        // empty list means nothing is left, so the TongGuan page is shown and no request is sent.
        if(mBooleanIsFromCtb){
            if(mListCtb == null || mListCtb.size() <= 0){
                showTongGuanPage();
                mBooleanIsGetLevelData = false;
                return;
            }
            params.put("tid",mListCtb.get(0));
        }else{
            // In normal mode, a missing tili shows the float in mFrameFloat and stops here. The
            // flag is reset so that the float's ad and VIP retries can call getLevelData again.
            String tiliScene = LockUtil.getTiliScene(mStringMtype);
            if (!TiLiUtil.hasTili(this, tiliScene)) {
                FloatShowUtil.showNoTiliFloat(this, tiliScene, mFrameFloat, new IOnBtnClick() {
                    // Blocks a second ad start while one is playing. Both playSuccess and
                    // playFailed clear it.
                    private boolean isShowAd;

                    @Override
                    public void onClick(Object... objects) {
                        if (objects == null || objects.length < 1) {
                            return;
                        }
                        // objects[0] is the button type: 0 closes the screen, 1 plays an ad, 2
                        // starts the VIP purchase. An empty array is ignored.
                        int type = (int) objects[0];
                        if (type == 0) { //退出
                            finish();
                        } else if (1 == type) {//看视频
                            if (isShowAd) {
                                return;
                            }
                            isShowAd = true;
                            AdPlayUtil.getInstance(DtActivity.this).playJlAd(DtActivity.this, new AdPlayUtil.AdPlayStatus() {
                                @Override
                                public void playShow(AdShowBean adShowBean) {

                                }

                                @Override
                                public void playSuccess(AdSuccessBean adSuccessBean) {
                                    // After the ad completes, the float is hidden and emptied and
                                    // the scene's tili is cleared. The level request is then
                                    // retried with the same iOnSuccess. The ad action is reported
                                    // under "tili_" plus the scene, for example "tili_" +
                                    // "fcs_scene".
                                    mFrameFloat.setVisibility(View.GONE);
                                    mFrameFloat.removeAllViews();
                                    TiLiUtil.clearTili(DtActivity.this, tiliScene);
                                    getLevelData(iOnSuccess);
                                    isShowAd = false;
                                    if (adSuccessBean != null) {
                                        String codeid = adSuccessBean.getCodeid();
                                        String adType = adSuccessBean.getType();
                                        int clickCnt = adSuccessBean.getClickCnt();
                                        GameActionUpLoadUtil.submitAdAction(DtActivity.this, "tili_" + tiliScene, adType, codeid, clickCnt);
                                    }
                                }

                                @Override
                                public void playFailed(AdErrorBean adErrorBean) {
                                    isShowAd = false;
                                    // A null error or error code -1 returns silently; any other
                                    // error shows a toast.
                                    if (adErrorBean == null || adErrorBean.getErrorCode() == -1) {
                                        return;
                                    }
                                    ToastUtils.showShortToast("广告加载失败");
                                }
                            });
                        } else if (2 == type) {
                            //vip
                            setmRunnableAfterBuyVip(new Runnable() {
                                @Override
                                public void run() {
                                    mFrameFloat.setVisibility(View.GONE);
                                    mFrameFloat.removeAllViews();
                                    getLevelData(iOnSuccess);
                                }
                            });
                            ClickBean clickBean = new ClickBean();
                            clickBean.setMethod("czVip");
                            ClickUtil.click(DtActivity.this, clickBean);
                        }
                    }
                });
                mBooleanIsGetLevelData = false;
                return;
            }
        }


        // The response is parsed by mtype: "fcs" into TktBean, the seven other listed types into
        // XztBean.
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.HXFCS, params, "", new HttpUtil.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {

                if ("fcs".equals(mStringMtype)) {
                    TktBean tktBean = mGson.fromJson(result, TktBean.class);
                    // Status 0 shows the level, 100 means no level is left and opens the TongGuan
                    // page, and any other status goes to RequestFailStausUtil.
                    if (tktBean.getStatus() == 0) {
                        // Normal mode shows the server lv and hides the level bar when lv is
                        // empty. Ctb mode shows the running count instead, so the third ctb level
                        // shown reads "3".
                        if(!mBooleanIsFromCtb){
                            String lv = tktBean.getLv();
                            if (!TextUtils.isEmpty(lv)) {
                                mLinearLevel.setVisibility(View.VISIBLE);
                                mTextLevel.setText(lv);
                            } else {
                                mLinearLevel.setVisibility(View.GONE);
                            }
                        }else{
                            mIntCtbLevelCnt ++;
                            mLinearLevel.setVisibility(View.VISIBLE);
                            mTextLevel.setText(""+mIntCtbLevelCnt);
                        }
                        // Hides the other view so that only the view holding the new level is
                        // visible.
                        mXztView.setVisibility(View.GONE);
                        mTktView.setVisibility(View.VISIBLE);
                        mTktView.setLevelData(tktBean);
                        if (iOnSuccess != null) {
                            iOnSuccess.onSuccess();
                        }
                    }else if(tktBean.getStatus() == 100){
                        showTongGuanPage();
                    } else {
                        RequestFailStausUtil.handlerRequestErrorStatus(DtActivity.this, result);
                    }
                }

                if ("hxs".equals(mStringMtype) || "wzjy".equals(mStringMtype) || "hhj".equals(mStringMtype) || "yhhyfy".equals(mStringMtype) || "wzxz".equals(mStringMtype) || "hxsyjc".equals(mStringMtype) || "zkcc".equals(mStringMtype)) {
                    XztBean xztBean = mGson.fromJson(result, XztBean.class);
                    // Same handling as the TktBean branch, but for the XztBean-based types, which
                    // are shown in mXztView.
                    if (xztBean.getStatus() == 0) {
                        if(!mBooleanIsFromCtb){
                            String lv = xztBean.getLv();
                            if (!TextUtils.isEmpty(lv)) {
                                mLinearLevel.setVisibility(View.VISIBLE);
                                mTextLevel.setText(lv);
                            } else {
                                mLinearLevel.setVisibility(View.GONE);
                            }
                        }else{
                            mIntCtbLevelCnt ++;
                            mLinearLevel.setVisibility(View.VISIBLE);
                            mTextLevel.setText(""+mIntCtbLevelCnt);
                        }
                        mTktView.setVisibility(View.GONE);
                        mXztView.setVisibility(View.VISIBLE);
                        mXztView.setLevelData(xztBean);
                        if (iOnSuccess != null) {
                            iOnSuccess.onSuccess();
                        }
                    }else if(xztBean.getStatus() == 100){
                        showTongGuanPage();
                    } else {
                        RequestFailStausUtil.handlerRequestErrorStatus(DtActivity.this, result);
                    }
                }
                // Cleared after either parse branch so that the next passLevel refetch is allowed.
                mBooleanIsGetLevelData = false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure the flag is cleared so the user can retry, and a network
                // toast is shown.
                mBooleanIsGetLevelData = false;
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });

    }

    /**
     * The restart button appears only in normal mode. The page itself is shown in both modes.
     */
    private void showTongGuanPage() {
        if(mBooleanIsFromCtb){
            mTextTongGuanStartAgain.setVisibility(View.GONE);
        }else{
            mTextTongGuanStartAgain.setVisibility(View.VISIBLE);
        }
        mLinearTongGuanPage.setVisibility(View.VISIBLE);
    }

    private void onPageViewClick(View view) {
        // Returns early when mAntiShake.check reports the view, which drops the click.
        if(mAntiShake.check(view)){
            return;
        }
        int id = view.getId();
        // The top back button and the TongGuan back button both close the screen.
        if (id == R.id.iv_back || id == R.id.tv_tongguan_back) {
            finish();
        }
        if (id == R.id.tv_tongguan_start_again) {
            tongguanStartAgain();
        }
    }

    /**
     * Posts resetUserLevel for this mtype, adding classid for "zkcc". On status 0 it refetches the
     * level and hides the TongGuan page only after that level is shown, so the page stays up if
     * the refetch fails.
     */
    private void tongguanStartAgain() {
        if (mBooleanIsTongGuanLoading) {
            return;
        }
        mBooleanIsTongGuanLoading = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "resetUserLevel");
        params.put("mtype", mStringMtype);
        if ("zkcc".equals(mStringMtype)) {
            params.put("classid", mStringCid);
        }
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.HXFCS, params, "", new HttpUtil.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                // A missing "status" field defaults to -1, which is treated as an error.
                JSONObject jsonObject = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    getLevelData(new IOnSuccess() {
                        @Override
                        public void onSuccess() {
                            mLinearTongGuanPage.setVisibility(View.GONE);
                        }
                    });
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(DtActivity.this, result);
                }
                // Cleared after either outcome; the nested getLevelData has its own busy flag.
                mBooleanIsTongGuanLoading = false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsTongGuanLoading = false;
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }

    /**
     * Normal mode cuts one tili and uploads the level. The next level is fetched 1500 ms later,
     * and only after the upload succeeds. Ctb mode costs no tili and uploads nothing: it removes
     * the tid from the DB and from the list, then fetches the next level 1500 ms later.
     */
    @Override
    public void passLevel(String tid,String level) {
        if(!mBooleanIsFromCtb){
            TiLiUtil.cutTili(this, LockUtil.getTiliScene(mStringMtype));
            uploadPassLevel(level, new IOnSuccess() {
                @Override
                public void onSuccess() {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getLevelData(null);
                        }
                    }, 1500);
                }
            });
        }else{
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // The DB delete runs on a pool thread, while the in-memory list is updated
                    // right away on the calling thread.
                    DbService.getInstance(DtActivity.this).removeCtb(mStringMtype,tid);
                }
            });
            // Dropping the head makes the next getLevelData ask for the following tid. Once the
            // list is empty, that call shows the TongGuan page.
            if(mListCtb != null && mListCtb.size() > 0){
                mListCtb.remove(0);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLevelData(null);
                }
            }, 1500);
        }
    }

    /**
     * Posts updateUserLevel with mtype and level, adding classid for "zkcc". iOnSuccess runs only
     * on status 0, and this request has no busy flag.
     */
    private void uploadPassLevel(String level, IOnSuccess iOnSuccess) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "updateUserLevel");
        params.put("mtype", mStringMtype);
        params.put("level", level);
        if ("zkcc".equals(mStringMtype)) {
            params.put("classid", mStringCid);
        }
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.HXFCS, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // A missing status defaults to -1, so a malformed reply is passed to
                // RequestFailStausUtil instead of advancing.
                JSONObject jsonObject = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    if (iOnSuccess != null) {
                        iOnSuccess.onSuccess();
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(DtActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }

    /**
     * In normal mode the failed tid is inserted into the ctb table for this mtype on a pool
     * thread. In ctb mode nothing happens, so the entry stays in both the list and the DB.
     */
    @Override
    public void failedLevel(String tid,String level) {
        if(!mBooleanIsFromCtb){
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    DbService.getInstance(DtActivity.this).insertCtb(mStringMtype, tid);
                }
            });
        }

    }

    /**
     * Only the VIP branch of the no-tili float sets this, and onActivityResult consumes it.
     */
    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }

    /**
     * A null data Intent is ignored. Only requestCode 1 with resultCode -1 (Activity.RESULT_OK)
     * and "paysuccess" true runs the stored retry, which is then cleared so it cannot run twice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (1 == requestCode && -1 == resultCode) {
            boolean paysuccess = data.getBooleanExtra("paysuccess", false);
            if (paysuccess) {
                if (mRunnableAfterBuyVip != null) {
                    mRunnableAfterBuyVip.run();
                    mRunnableAfterBuyVip = null;
                }
            }
        }
    }

    /**
     * The next level fetched 1500 ms after a pass is dropped with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
