/*
 * Collects the web service addresses the app calls as string constants, plus two bundled page
 * addresses. Most are built by appending a fixed path to HOST_URL, so they all resolve against
 * whichever host is chosen when the class is initialized.
 */
package com.lz.localgamehxfcsdq.bean;

public class UrlFianl {


    public static final boolean isDebug = false;


    public static final String TEST_HOST_URL  = "http://apptest.gamehost.example/";//测试服
    /**
     * Read once from the system property hxfcsdq.host when the class initializes, falling back to
     * the default address. The constants below are computed in that same initialization, so the
     * property must be set before this class is first used; setting it later leaves every URL
     * unchanged.
     */
    public static final String HOST_URL  = System.getProperty("hxfcsdq.host", "https://app.gamehost.example/");

    public static final String USER_REGISTER = HOST_URL+"/webservice/base/UserReg.ashx";


    public static final String SCENE_CONFIG = HOST_URL+"/webservice/config/sceneConfig.ashx";
    public static final String STARTAPP_CONFIG = HOST_URL+"/webservice/config/appConfig.ashx";
    public static final String ACCOUNT = HOST_URL+"/webservice/account/account.ashx";
    public static final String VERISON_CHECK = HOST_URL+"/webservice/base/VersionCheck.ashx";
    public static final String AD_CONFIG = HOST_URL+"/webservice/config/adConfig.ashx";//获取广告配置
    public static final String AUTO_LOGIN = HOST_URL+"/webservice/base/AutoLogin.ashx";//自动登录
    public static final String WX_LOGIN = HOST_URL+"/webservice/base/LoginWeChat.ashx";//微信登录
    public static final String USER_INFO = HOST_URL+"/webservice/account/UserInfo.ashx";
    public static final String HXFCS = HOST_URL+"/miniapp/hxfcs/hxfcs.ashx";
    public static final String LOGINOUT = HOST_URL+"/webservice/account/LoginOut.ashx";
    public static final String VIP = HOST_URL+"/miniapp/com/vip/vip.ashx";
    public static final String FEEDBACK = HOST_URL+"/miniapp/com/feedback.ashx";
    public static final String WXPAY_CREATE_ORDER = HOST_URL+"/miniapp/com/vip/pay/wx/createOrder.ashx";//wei信支付下单
    public static final String WXPAY_CHECK_ORDER = HOST_URL+"/miniapp/com/vip/pay/wx/queryOrder.ashx";//查询微信支付订单
    public static final String TONGJI = HOST_URL+"/webservice/game/tongji.ashx";//上传游戏次数统计

    public static final String USER_XIEYI = "file:///android_asset/yonghuxieyi.html";
    public static final String USER_ZHENGCE = "file:///android_asset/yinsizhengce.html";

    public static final String VIP_XIEYI = HOST_URL+"/miniapp/com/page/vip_fwxy.aspx";
}
