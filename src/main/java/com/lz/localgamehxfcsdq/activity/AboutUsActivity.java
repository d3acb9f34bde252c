/*
 * Shows the about page: app icon, installed version name, a customer-service entry, and a filing
 * line built from the cached company name. All taps go through one CustClickListener into
 * onPageViewClick, which first passes the view to mAntiShake to drop repeated taps. The version
 * check posts a fixed action to the server and compares the returned version name with the
 * installed one read in initView. It then either reports that the app is current or opens the
 * update dialog, and mBooleanIsVersionCheck prevents overlapping requests.
 */
package com.lz.localgamehxfcsdq.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.bean.VersionCheckBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.ClickUtil;
import com.lz.localgamehxfcsdq.utils.DialogUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;
import com.lz.lzadutis.utils.ApkFile;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class AboutUsActivity extends BaseActivity {

	private static final String BeiAnString="浙ICP备20005722号-32A";
	/**
	 * Single listener for every clickable view here; onPageViewClick dispatches by view id.
	 */
	private CustClickListener mClickListener= new CustClickListener(){
		@Override
		protected void onViewClick(View v){
			onPageViewClick(v);
		}
	};

	/**
	 * Set while a version request is in flight and cleared in both callbacks, so repeated taps do
	 * not start parallel checks.
	 */
	private boolean mBooleanIsVersionCheck;
	/**
	 * Installed version name used by versionCheckWxcs; if the package lookup fails it stays null,
	 * the comparison never matches, and the update dialog is shown.
	 */
	private String mStringVersionName;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initView();
	}

	private void initView(){
		ScreenUtils.hideSystemUI(this);
		StatusBarUtils.setTranslucentStatusBar(this);
		StatusBarUtils.setStatusBarFontColor(this, true);
		ImageView back=findViewById(R.id.iv_back);
		back.setOnClickListener(mClickListener);


		ImageView mImageIcon=findViewById(R.id.iv_icon);
		mImageIcon.setImageResource(R.mipmap.about_us_icon);

		TextView mTextViewVesion=findViewById(R.id.tv_app_version);
		try{
			// Reads this app's own package info; a failure is only logged and leaves the version
			// text unset.
			PackageInfo packageInfo=getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_CONFIGURATIONS);
			mStringVersionName=packageInfo.versionName;
			mTextViewVesion.setText("V"+mStringVersionName);
		}catch(Exception e){
			e.printStackTrace();
		}

		FrameLayout mFrameLayoutCheckVersion=findViewById(R.id.fl_check_version);
		mFrameLayoutCheckVersion.setOnClickListener(mClickListener);

		FrameLayout mFrameLayoutKefu=findViewById(R.id.fl_kefu);
		mFrameLayoutKefu.setOnClickListener(mClickListener);

		TextView textView=findViewById(R.id.tv_beian);
		String companyName=SharedPreferencesUtil.getInstance(this).getAppCompany();
		// Example: a cached company name X gives "X（版权所有）" on the first line and the filing label
		// with BeiAnString on the second.
		String beiAnText=companyName+"（版权所有）"+"\n"+"APP备案号："+BeiAnString;
		textView.setText(beiAnText);
		textView.setOnClickListener(mClickListener);
	}

	private void onPageViewClick(View view){
		// When mAntiShake.check reports true the tap is ignored and nothing below runs.
		if(mAntiShake.check(view)){
			return;
		}
		int id=view.getId();
		if(id==R.id.iv_back){
			finish();
		}
		if(id==R.id.fl_check_version){
			versionCheckWxcs();
			return;
		}

		if(id==R.id.fl_kefu){
			// Customer service opens through WeChat, so the WeChat package must be installed
			// before ClickUtil is given the "OpenWxfk" method.
			if(!ApkFile.isAPKinstall(this,"com.tencent.mm")){
				ToastUtils.showShortToast(AboutUsActivity.this, "您的设备未安装微信客户端");
				return;
			}
			ClickBean mClickBean=new ClickBean();
			mClickBean.setMethod("OpenWxfk");
			ClickUtil.click(this,mClickBean);
			return;
		}

		if(id==R.id.tv_beian){
			// Opens the public filing lookup site in a browser through ClickUtil's "Browser"
			// method.
			ClickBean mClickBean=new ClickBean();
			mClickBean.setMethod("Browser");
			mClickBean.setUrl("https://beian.miit.gov.cn/");
			ClickUtil.click(this,mClickBean);
		}
	}

	/**
	 * Returns at once if a check is already running; otherwise posts action=versionCheck to
	 * UrlFianl.VERISON_CHECK and handles the JSON reply in the callback.
	 */
	public void versionCheckWxcs(){
		if(mBooleanIsVersionCheck){
			return;
		}
		mBooleanIsVersionCheck=true;

		Map<String,String> mMapParamsNet=new HashMap<>();
		mMapParamsNet.put("action","versionCheck");//action固定
		HttpUtil.getInstance().postFormRequest(AboutUsActivity.this,
				UrlFianl.VERISON_CHECK,mMapParamsNet,"",new HttpUtil.DataCallBack(){
			@Override
			public void requestSuccess(String result)throws Exception{
				// The flag is cleared first, so an early return or a parse exception below cannot
				// leave it set.
				mBooleanIsVersionCheck=false;
				if(!TextUtils.isEmpty(result)){
					VersionCheckBean mBodyVersionCheck=mGson.fromJson(result,VersionCheckBean.class);
					if(mBodyVersionCheck==null){
						return;
					}
					int mIntVersionStatus=mBodyVersionCheck.getStatus();
					// Status 0 means the reply carries version data; any other status is passed,
					// with the raw reply, to RequestFailStausUtil.
					if(mIntVersionStatus==0){
						String mStringServerVersionName=mBodyVersionCheck.getVersionname();
						mBodyVersionCheck.getForceupdate();
						String mStringUpdateNote=mBodyVersionCheck.getNote();
						String mStringUpdateUrl=mBodyVersionCheck.getUrl();
						String mStringUpdateLoadType=mBodyVersionCheck.getDloadtype();
						// Only an exact, non-empty name match counts as current. Installed "1.0.5"
						// against server "1.0.5" shows the toast, while "1.0.6" or an empty name
						// opens the update dialog.
						if(!TextUtils.isEmpty(mStringServerVersionName) && mStringServerVersionName.equals(mStringVersionName)){
							ToastUtils.showShortToast(AboutUsActivity.this,"当前已是最新版本");
						}else{
							DialogUtil.getInstance().showUpdataVersionDialog(AboutUsActivity.this,"1",mStringServerVersionName,
									mStringUpdateNote,mStringUpdateUrl,mStringUpdateLoadType);
						}
					}else{
						RequestFailStausUtil.handlerRequestErrorStatus(AboutUsActivity.this,result);
					}
				}
			}

			@Override
			public void requestFailure(Request request,IOException e){
				// A network failure clears the flag so the user can tap again, and shows a toast.
				mBooleanIsVersionCheck=false;
				ToastUtils.showShortToast("请检查当前网络!");
			}
		});
	}

	private int scaleSize(float size){
		return ScreenUtils.getFitScreenSizeDp2Px(this,size);
	}
}
