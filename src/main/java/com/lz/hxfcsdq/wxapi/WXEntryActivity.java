package com.lz.hxfcsdq.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.bean.Config;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.bean.UserAccountBean;
import com.lz.localgamehxfcsdq.interfac.IOnWxLoginOrBind;
import com.lz.localgamehxfcsdq.utils.AppManager;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Receives the WeChat login result: posts the auth code to WX_LOGIN, stores the account and tells
 * the IndexActivity login listener, then closes.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

	private IWXAPI iwxapi;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		iwxapi = WXAPIFactory.createWXAPI(this, Config.wx_appid, false);
		iwxapi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		setIntent(intent);
		iwxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq){}

	@Override
	public void onResp(BaseResp resp) {
		if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
			finish();
			return;
		}
		Map<String,String> params=new HashMap<>();
		params.put("code",((SendAuth.Resp)resp).code);
		HttpUtil.getInstance().postFormRequest(this, UrlFianl.WX_LOGIN, params, "", new HttpUtil.DataCallBack(){
			@Override
			public void requestSuccess(String result)throws Exception{
				finish();
				UserAccountBean bean=new Gson().fromJson(result,UserAccountBean.class);
				if(bean!=null && bean.getStatus()==0){
					SharedPreferencesUtil sp=SharedPreferencesUtil.getInstance(WXEntryActivity.this);
					if(!TextUtils.isEmpty(bean.getUserid())){
						sp.setUserid(bean.getUserid());
					}
					sp.setToken(bean.getToken());
					sp.setIsWxLogin(true);
					IndexActivity index=(IndexActivity)AppManager.getInstance().getActivity(IndexActivity.class);
					IOnWxLoginOrBind listener=index==null?null:index.getiOnWxLoginOrBind();
					if(listener!=null){
						listener.onBindOrLoginResult(bean);
					}
				}else if(bean!=null){
					RequestFailStausUtil.handlerRequestErrorStatus(WXEntryActivity.this,result);
				}
			}

			@Override
			public void requestFailure(Request request,IOException e){
				finish();
			}
		});
	}
}
