/*
 * Receives the WeChat pay callback and, after a reported success, asks the server about once a
 * second whether the order is paid, for up to ten seconds, before notifying IndexActivity's
 * pay-success listener. onCreate hands the launching intent to the SDK, which calls onResp. On
 * success, onResp shows a non-cancelable loading dialog and starts startCheckPayResult, which
 * reposts itself through mHandler and mRunnable. isCheckPayinfo allows at most one status request
 * in flight while the timer keeps ticking. The paths that end the page go through exitPayPage,
 * which dismisses the dialog, removes the pending tick and finishes.
 */
package com.lz.hxfcsdq.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import com.lz.hxfcsdq.R;
import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.interfac.IOnPaySuccess;
import com.lz.localgamehxfcsdq.utils.AppManager;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

	private IWXAPI iwxapi; // IWXAPI 是第三方app和微信通信的openapi接口
	private Dialog mDialogLoading;
	/**
	 * Wall-clock milliseconds when polling began; startCheckPayResult measures the ten-second
	 * limit from it.
	 */
	private long startCheckTime;
	private Handler mHandler;
	private Runnable mRunnable;
	/**
	 * True while a status request is outstanding; both callbacks clear it so the next tick may
	 * send another request.
	 */
	private boolean isCheckPayinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// handleIntent reads the result carried by the launching intent and calls back onReq or
		// onResp on this handler.
		iwxapi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq){}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled here; any other response type just closes the page.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// errCode 0 is the client's own success report; the order id passed through extData is
			// then confirmed with the server.
			if(resp.errCode==0){
				createProgressDialog();
				String orderid=((PayResp)resp).extData;
				// Without an order id there is nothing to poll, so the page closes at once, and
				// exitPayPage also dismisses the dialog just shown.
				if(!TextUtils.isEmpty(orderid)){
					startCheckTime=System.currentTimeMillis();
					if(mHandler==null){
						mHandler=new Handler(Looper.getMainLooper());
					}
					// The runnable is created once and captures this orderid; later ticks reuse
					// it, and removeCallbacks in exitPayPage needs this same instance.
					if(mRunnable==null){
						mRunnable=new Runnable(){
							@Override
							public void run(){
								startCheckPayResult(orderid);
							}
						};
					}
					// The first check runs immediately; later ones come from the one-second repost
					// at the end of startCheckPayResult.
					startCheckPayResult(orderid);
				}else{
					exitPayPage();
				}
			}else if(resp.errCode==-1){
				ToastUtils.showShortToast(WXPayEntryActivity.this, "支付异常，请联系客服");
				exitPayPage();
			}else{
				ToastUtils.showShortToast(WXPayEntryActivity.this, "支付失败");
				exitPayPage();
			}
		}else{
			exitPayPage();
		}
	}

	//开始支付结果查询
	private void startCheckPayResult(final String orderid){
		// Example: polling starts at t=0 and ticks about every 1000 ms, so the first tick past
		// 10000 ms elapsed gives up with a toast and closes the page.
		if(System.currentTimeMillis()-startCheckTime>10000){
			ToastUtils.showShortToast(WXPayEntryActivity.this, "未查询到支付信息，请联系客服");
			exitPayPage();
			return;
		}
		// If the previous request has not answered yet, this tick sends nothing but still
		// reschedules below.
		if(!isCheckPayinfo){
			isCheckPayinfo=true;
			Map<String,String> params=new HashMap<>();
			params.put("orderid",orderid);
			HttpUtil.getInstance().postFormRequest(WXPayEntryActivity.this,
					UrlFianl.WXPAY_CHECK_ORDER,params,"",new HttpUtil.DataCallBack(){
				@Override
				public void requestSuccess(String result)throws Exception{
					isCheckPayinfo=false;
					if(TextUtils.isEmpty(result)){
						return;
					}
					JSONObject object=new JSONObject(result);
					// A missing paystatus counts as "0", not paid, so polling continues until the
					// time limit.
					String payStatus=object.has("paystatus")?object.getString("paystatus"):"0";
					if("1".equals(payStatus)){
						// exitPayPage cancels the pending tick before the listener is notified.
						exitPayPage();
						//支付完成
						Activity activity=AppManager.getInstance().getActivity(IndexActivity.class);
						if(activity!=null){
							IndexActivity index=(IndexActivity)activity;
							IOnPaySuccess iOnPaySuccess=index.getiOnPaySuccess();
							if(iOnPaySuccess!=null){
								iOnPaySuccess.onSuccess();
								// The listener is cleared after it fires, so the same listener is
								// not invoked again by a later confirmation.
								index.setiOnPaySuccess(null);
							}
						}
					}
				}

				@Override
				public void requestFailure(Request request,IOException e){
					isCheckPayinfo=false;
				}
			});
		}
		mHandler.postDelayed(mRunnable,1000);//1秒后执行Runnable对象mRunnable
	}

	/**
	 * The null checks let this run before the dialog or handler exist, for example when onResp
	 * fails before any polling starts.
	 */
	private void exitPayPage(){
		if(mDialogLoading!=null){
			mDialogLoading.dismiss();
		}
		if(mHandler!=null && mRunnable!=null){
			mHandler.removeCallbacks(mRunnable);
		}
		finish();
	}

	private void createProgressDialog(){
		// The size and layout are set on the dialog's window after show(); setCancelable(false)
		// keeps a back press from dismissing it while polling runs.
		mDialogLoading = new AlertDialog.Builder(this, R.style.AlertDialog).create();
		mDialogLoading.show();
		Window window = mDialogLoading.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this));
		window.setContentView(R.layout.view_pay_loading);
		mDialogLoading.setCancelable(false);
	}
}
