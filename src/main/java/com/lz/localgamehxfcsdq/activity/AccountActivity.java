/*
 * Shows the signed-in user's avatar, id and nickname, and opens the account-cancellation screen.
 * initView closes the page when no user id is cached. Otherwise getData fetches the user info and
 * URL-decodes the head URL, nickname and bind field, and initData renders them. unicodeToString
 * turns literal backslash-u escapes in the nickname into characters. When ZhuXiaoActivity reports
 * a completed cancellation, that result is passed back to this page's caller and the page
 * finishes.
 */
package com.lz.localgamehxfcsdq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.bean.UserInfoBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.GlideUtils.GlideUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

public class AccountActivity extends BaseActivity {

	private ImageView mImageHead;
	private TextView mTextUserid;
	private TextView mTextNickName;
	private String mStringUserid;
	private String mStringHeadUrl;
	private String mStringNickName;
	private String mStringBindWx;
	private CustClickListener mClickListener= new CustClickListener(){
		@Override
		protected void onViewClick(View v){
			onPageViewClick(v);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		initView();
	}

	private void initView(){
		ScreenUtils.hideSystemUI(this);
		StatusBarUtils.setTranslucentStatusBar(this);
		StatusBarUtils.setStatusBarFontColor(this, true);
		RelativeLayout back=findViewById(R.id.rl_back);
		back.setOnClickListener(mClickListener);

		// Without a cached user id there is nothing to show, so the page closes before any further
		// views are looked up or any request is sent.
		mStringUserid=SharedPreferencesUtil.getInstance(this).getUserid();
		if(TextUtils.isEmpty(mStringUserid)){
			finish();
			return;
		}
		mImageHead=findViewById(R.id.iv_head);
		mTextUserid=findViewById(R.id.tv_userid);
		mTextNickName=findViewById(R.id.et_nickname);
		LinearLayout mLinearLayoutZhuxiao=findViewById(R.id.ll_zhuxiao);
		mLinearLayoutZhuxiao.setOnClickListener(mClickListener);
		getData();
	}

	private void getData(){
		Map<String,String> mMapParamsNet=new HashMap<>();
		mMapParamsNet.put("action","getUserInfo");
		HttpUtil.getInstance().postFormRequest(AccountActivity.this,UrlFianl.USER_INFO,
				mMapParamsNet,"",new HttpUtil.DataCallBack(){
			@Override
			public void requestSuccess(String result)throws Exception{
				if(TextUtils.isEmpty(result)){
					return;
				}
				UserInfoBean mUserInfoBean=AccountActivity.this.mGson.fromJson(result,UserInfoBean.class);
				if(mUserInfoBean==null){
					return;
				}
				int mIntStatus=mUserInfoBean.getStatus();
				// Status 0 carries user data; any other status is handed with the raw reply to
				// RequestFailStausUtil.
				if(mIntStatus==0){
					mStringHeadUrl=mUserInfoBean.getHeadurl();
					mStringNickName=mUserInfoBean.getNickname();
					mStringBindWx=mUserInfoBean.getBindwx();

					// All three fields must be present; if any is empty the page closes rather
					// than showing partial data.
					if(TextUtils.isEmpty(mStringBindWx) || TextUtils.isEmpty(mStringNickName) || TextUtils.isEmpty(mStringHeadUrl)){
						finish();
						return;
					}

					// The values arrive URL-encoded; the one-argument URLDecoder.decode decodes
					// them with the platform default charset.
					mStringNickName=URLDecoder.decode(mStringNickName);
					mStringHeadUrl=URLDecoder.decode(mStringHeadUrl);
					mStringBindWx=URLDecoder.decode(mStringBindWx);
					initData();
				}else{
					RequestFailStausUtil.handlerRequestErrorStatus(AccountActivity.this,result);
				}
			}

			// A network failure is ignored and the views stay empty.
			@Override
			public void requestFailure(Request request,IOException e){
			}
		});
	}

	private void initData(){
		GlideUtil.loadCircleBitmap(this,mImageHead,mStringHeadUrl);
		mTextUserid.setText(mStringUserid);

		mTextNickName.setText(unicodeToString(mStringNickName));
	}

	private String unicodeToString(String string){
		if(TextUtils.isEmpty(string)){
			return "";
		}
		Pattern pattern=Pattern.compile("(\\\\u(\\p{XDigit}{2,4}))");
		Matcher matcher=pattern.matcher(string);
		char ch;
		while(matcher.find()){
			ch=(char)Integer.parseInt(matcher.group(2),16);
			// replace swaps every copy of this escape at once; the matcher still scans the
			// original text, so when a repeat is found later the replace does nothing.
			string=string.replace(matcher.group(1),ch+"");
		}
		return string;
	}

	private void onPageViewClick(View view){
		if(mAntiShake.check(view)){
			return;
		}
		int id=view.getId();
		if(id==R.id.rl_back){
			finish();
			return;
		}
		if(id==R.id.ll_zhuxiao){
			Intent mIntent=new Intent(this,ZhuXiaoActivity.class);
			// Request code 0 identifies this launch in onActivityResult.
			startActivityForResult(mIntent,0);
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		if(data==null){
			return;
		}
		// A reply is forwarded only when it is RESULT_OK for request 0 and zhuxiao_status is true;
		// the same extra is set on this page's result so its caller also learns of the
		// cancellation.
		if(requestCode==0 && resultCode==RESULT_OK){
			//zhuxiao_status
			boolean booleanZhuxiaoStatus=data.getBooleanExtra("zhuxiao_status",false);
			if(booleanZhuxiaoStatus){
				Intent mIntent=new Intent();
				mIntent.putExtra("zhuxiao_status",true);
				setResult(RESULT_OK,mIntent);
				finish();
			}
		}
	}
}
