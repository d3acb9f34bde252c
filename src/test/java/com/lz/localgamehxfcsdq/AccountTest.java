/*
 * Robolectric tests of the account flows, driven through the app's real activities. They cover
 * WeChat login, the store float and the expired-session overlay, switching identities, deletion,
 * paying for VIP, feedback, the about page and sharing. The test plays the WeChat app:
 * installWeChat registers its package, sent reads the intent the SDK starts, and answer starts the
 * entry activity and hands it a response. StubServer acts as the server, and the tests inspect its
 * stored users, orders and feedback.
 */
package com.lz.localgamehxfcsdq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lz.hxfcsdq.wxapi.WXEntryActivity;
import com.lz.hxfcsdq.wxapi.WXPayEntryActivity;
import com.lz.localgamehxfcsdq.activity.AboutUsActivity;
import com.lz.localgamehxfcsdq.activity.AccountActivity;
import com.lz.localgamehxfcsdq.activity.CtbActivity;
import com.lz.localgamehxfcsdq.activity.CzVipActivity;
import com.lz.localgamehxfcsdq.activity.FanKuiActivity;
import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.activity.ZhuXiaoActivity;
import com.lz.localgamehxfcsdq.fragment.FragmentMine;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class AccountTest extends AppTestBase {
    @Test
    public void weChatLoginFromMineTab() {
        IndexActivity a = launch(true);
        tap(find(a, R.id.rl_menu_mine));
        View login = mine(a, R.id.tv_bottom_login);
        tap(login);
        // Without the agreement ticked, login is refused with a toast; once it is ticked, login
        // still stops while no WeChat package is installed.
        assertEquals("请先勾选同意用户协议与隐私政策", toast());
        tap(mine(a, R.id.cb_xieyi));
        tap(login);
        assertEquals("您的设备未安装微信客户端", toast());
        // Only once the package is present does the SDK start an auth request toward WeChat, which
        // sent then checks.
        installWeChat();
        tap(login);
        sent(ConstantsAPI.COMMAND_SENDAUTH);
        // The auth code is the identity the stub server logs in, as the nickname and wxid
        // assertions on alice show.
        answer(WXEntryActivity.class, auth("alice"));
        waitFor("nickname", () -> "微信用户alice".equals(text(mine(a, R.id.tv_top_nick_name))));
        // Glide sizes the view on a drawn frame: let frames pass
        waitFor("avatar", () -> { later(16); return ((ImageView) mine(a, R.id.iv_user_head)).getDrawable() != null; });
        assertEquals(View.INVISIBLE, mine(a, R.id.iv_mrtx).getVisibility());
        assertEquals(View.GONE, mine(a, R.id.ll_bottom_not_login).getVisibility());
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(a);
        assertTrue(sp.getIsWxLogin());
        // The server record for the stored userid carries the WeChat identity, which links the
        // app's session to that account.
        assertEquals("alice", StubServer.user(sp.getUserid()).wxid);
    }

    @Test
    public void weChatLoginFromVipStoreFloatAndExpiredSessionOverlay() {
        IndexActivity a = launch(true);
        installWeChat();
        CzVipActivity store = openStore(a);
        // Buying while logged out opens the float, which has its own agreement box and login
        // button.
        tap(find(store, R.id.fl_lijikaitong));
        View fl = find(store, R.id.fl_float);
        tap(fl.findViewById(R.id.cb_xieyi));
        tap(fl.findViewById(R.id.tv_login));
        sent(ConstantsAPI.COMMAND_SENDAUTH);
        // blank until the store, logged in, has the answer for bob's VIP (asked after the float closes)
        ((TextView) find(store, R.id.tv_vip_info)).setText("");
        answer(WXEntryActivity.class, auth("bob"));
        waitFor("float closed", () -> fl.getVisibility() == View.GONE);
        waitFor("bob's VIP", () -> "立即开通畅享权益".equals(text(find(store, R.id.tv_vip_info))));
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(a);
        assertTrue(sp.getIsWxLogin());
        tap(find(store, R.id.iv_back));
        // the session expires: an answer with status 2 brings up the home login overlay
        StubServer.user(sp.getUserid()).token = "expired";
        openStore(a);
        waitFor("expired", () -> "登录已过期，请重新登录".equals(toast()));
        Intent login;
        // Robolectric records started activities without delivering them. So earlier intents are
        // skipped until the one with type "login", which is then delivered to the home activity by
        // hand.
        do login = shadowOf(a).getNextStartedActivity(); while (!"login".equals(login.getStringExtra("type")));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(a, login);
        assertEquals(View.VISIBLE, find(a, R.id.fl_wx_login_page).getVisibility());
        tap(find(a, R.id.tv_login_index));
        assertEquals("请先勾选同意用户协议与隐私政策", toast());
        tap(find(a, R.id.iv_check_box_login));
        tap(find(a, R.id.tv_login_index));
        sent(ConstantsAPI.COMMAND_SENDAUTH);
        answer(WXEntryActivity.class, auth("bob"));
        waitFor("overlay closed", () -> find(a, R.id.fl_wx_login_page).getVisibility() == View.GONE);
        // Logging in again as bob reuses his account: the app now holds the server's current
        // token, and the server still has a single user.
        assertEquals(StubServer.user(sp.getUserid()).token, sp.getToken());
        assertEquals(1, StubServer.users().size());
    }

    @Test
    public void logoutThenEachWeChatIdentityFindsItsOwnAccount() {
        IndexActivity a = loggedIn();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(a);
        String carol = sp.getUserid();
        installWeChat();
        CzVipActivity store = openStore(a);
        tap(find(store, R.id.cb_xieyi));
        // markPaid makes the stub treat the order as paid before WeChat's pay answer arrives, so
        // the store's check finds it paid and closes.
        String order = pay(store);
        markPaid(order);
        answer(WXPayEntryActivity.class, payResp(order));
        waitFor("store closed", store::isFinishing);
        logout(a);
        assertEquals(View.VISIBLE, mine(a, R.id.ll_top_not_login_info).getVisibility());
        assertEquals("", text(mine(a, R.id.tv_top_nick_name)));
        assertEquals("立即开通畅享权益", text(mine(a, R.id.tv_vip_date)));
        // another WeChat identity on the same phone is another account, without carol's VIP
        login(a, "dave");
        waitFor("dave", () -> "微信用户dave".equals(text(mine(a, R.id.tv_top_nick_name))));
        assertEquals("dave", StubServer.user(sp.getUserid()).wxid);
        assertFalse(carol.equals(sp.getUserid()));
        waitFor("no vip", () -> !sp.getIsVip());
        logout(a);
        login(a, "carol");
        // Back as carol, her expiry date shows again; the prefix matches a year that starts with
        // 20.
        waitFor("carol's VIP", () -> text(mine(a, R.id.tv_vip_date)).startsWith("VIP到期: 20"));
        assertEquals(carol, sp.getUserid());
        // There are two server accounts, carol and dave; logging back in created no third one.
        assertEquals(2, StubServer.users().size());
    }

    /** The mine tab's login, as a user taps it: the agreement ticked, WeChat answering for identity code. */
    private static void login(IndexActivity a, String code) {
        tap(mine(a, R.id.cb_xieyi));
        tap(mine(a, R.id.tv_bottom_login));
        sent(ConstantsAPI.COMMAND_SENDAUTH);
        answer(WXEntryActivity.class, auth(code));
    }

    private static void logout(IndexActivity a) {
        tap(mine(a, R.id.tv_bottom_logout));
        // The test waits for the UI to switch, then checks that the stored login flag was also
        // cleared.
        waitFor("logged out", () -> mine(a, R.id.ll_bottom_not_login).getVisibility() == View.VISIBLE);
        assertFalse(SharedPreferencesUtil.getInstance(a).getIsWxLogin());
    }

    @Test
    public void accountPageAndDeletion() {
        IndexActivity a = loggedIn();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(a);
        String uid = sp.getUserid();
        tap(mine(a, R.id.ll_userinfo));
        AccountActivity acc = next(a, AccountActivity.class);
        // The account page fills in its details asynchronously, so the test waits for the userid
        // to appear.
        waitFor("account", () -> uid.equals(text(acc, R.id.tv_userid)));
        assertEquals("微信用户carol", text(acc, R.id.et_nickname));
        waitFor("avatar", () -> { later(16); return ((ImageView) find(acc, R.id.iv_head)).getDrawable() != null; });
        tap(find(acc, R.id.ll_zhuxiao));
        ZhuXiaoActivity zx = next(acc, ZhuXiaoActivity.class);
        tap(find(zx, R.id.tv_start_zhuxiao));
        assertEquals("开始注销", dialogText(R.id.tv_btn1));
        tap(dialogView(R.id.tv_btn1));
        // Deletion is complete when the stub no longer has the user.
        waitFor("deleted", () -> StubServer.user(uid) == null);
        waitFor("success dialog", () -> "感谢使用，您的账号已注销成功！".equals(dialogText(R.id.tv_des)));
        tap(dialogView(R.id.tv_btn1));
        assertTrue(zx.isFinishing());
        assertEquals("", sp.getUserid());
        // Robolectric does not route activity results, so each finished activity's result is
        // handed to its caller by hand. The account page receives it first and finishes, then the
        // home activity receives the account page's result and logs out.
        shadowOf(acc).receiveResult(new Intent(acc, ZhuXiaoActivity.class), shadowOf(zx).getResultCode(), shadowOf(zx).getResultIntent());
        assertTrue(acc.isFinishing());
        shadowOf(a).receiveResult(new Intent(a, AccountActivity.class), shadowOf(acc).getResultCode(), shadowOf(acc).getResultIntent());
        waitFor("logged out", () -> mine(a, R.id.ll_bottom_not_login).getVisibility() == View.VISIBLE);
        assertFalse(sp.getIsWxLogin());
    }

    @Test
    public void vipStorePayTimesOutUnpaidThenPaidOpensWaitingLock() {
        // Sets up ctb with locktype 2 as the VIP-locked entry that the second half of the test
        // opens.
        StubServer.setConfig("locked_points", new Object[]{Map.of("scene", "ctb", "scenename", "错题本", "locktype", "2")});
        IndexActivity a = loggedIn();
        installWeChat();
        CzVipActivity store = openStore(a);
        assertEquals("12 68 98", text(store, R.id.tv_price_cz1) + " " + text(store, R.id.tv_price_cz2) + " " + text(store, R.id.tv_price_cz3));
        waitFor("offer", () -> "立即开通畅享权益".equals(text(store, R.id.tv_vip_info)));
        tap(find(store, R.id.fl_lijikaitong));
        assertEquals("请先同意会员服务协议", toast());
        tap(find(store, R.id.cb_xieyi));
        // This order is never marked paid, so the pay entry's status checks keep finding it
        // unpaid.
        String order = pay(store);
        WXPayEntryActivity pay = answer(WXPayEntryActivity.class, payResp(order));
        // The pay entry keeps polling for more than ten seconds. It is still open before each of
        // the 11 one-second clock steps and has finished after them.
        for (int sec = 1; sec <= 11; sec++) {
            assertFalse(pay.isFinishing());
            later(1000);
            idleUntil(pay::isFinishing, 200);
        }
        assertTrue(pay.isFinishing());
        assertEquals("未查询到支付信息，请联系客服", toast());
        // After the timeout toast the store stays open for another try.
        assertFalse(store.isFinishing());
        tap(find(store, R.id.iv_back));
        // the VIP-locked entry waits for a purchase, then opens
        tap(mine(a, R.id.fl_ctb));
        tap(find(a, R.id.tv_czvip));
        CzVipActivity store2 = next(a, CzVipActivity.class);
        waitFor("plans", () -> "月度会员".equals(text(store2, R.id.tv_name_cz1)));
        tap(find(store2, R.id.cb_xieyi));
        String order2 = pay(store2);
        markPaid(order2);
        answer(WXPayEntryActivity.class, payResp(order2));
        waitFor("store closed", store2::isFinishing);
        // The store finishes with paysuccess set; once that result is delivered by hand, the home
        // activity opens CtbActivity and records the unlock.
        assertTrue(shadowOf(store2).getResultIntent().getBooleanExtra("paysuccess", false));
        assertTrue(SharedPreferencesUtil.getInstance(a).getIsVip());
        shadowOf(a).receiveResult(new Intent(a, CzVipActivity.class), shadowOf(store2).getResultCode(), shadowOf(store2).getResultIntent());
        next(a, CtbActivity.class);
        assertTrue(SharedPreferencesUtil.getInstance(a).getUnLock("ctb"));
        CzVipActivity store3 = openStore(a);
        waitFor("expiry", () -> text(store3, R.id.tv_vip_info).startsWith("VIP到期: 20"));
    }

    @Test
    public void feedbackRefusesEmptyAndSendsText() {
        IndexActivity a = launch(true);
        tap(find(a, R.id.rl_menu_mine));
        tap(mine(a, R.id.fl_fkyj));
        FanKuiActivity f = next(a, FanKuiActivity.class);
        EditText et = (EditText) find(f, R.id.et_fankui);
        et.setText("   ");
        // Whitespace counts toward the shown length but input that is only whitespace is rejected
        // as empty, and the server receives the text trimmed.
        assertEquals("3", text(f, R.id.tv_text_length));
        tap(find(f, R.id.tv_upload));
        assertEquals("意见和建议不能为空", toast());
        et.setText(" 希望增加有机化学 ");
        assertEquals("10", text(f, R.id.tv_text_length));
        tap(find(f, R.id.tv_upload));
        waitFor("sent", f::isFinishing);
        assertEquals("感谢您的反馈", toast());
        assertEquals("希望增加有机化学", StubServer.feedbacks().get(0).get("content"));
    }

    @Test
    public void aboutShowsVersionChecksUpdatesAndLinks() {
        IndexActivity a = launch(true);
        tap(find(a, R.id.rl_menu_mine));
        tap(mine(a, R.id.fl_gywm));
        AboutUsActivity ab = next(a, AboutUsActivity.class);
        assertEquals("V1.0.5", text(ab, R.id.tv_app_version));
        assertTrue(text(ab, R.id.tv_beian).startsWith(a.getString(R.string.app_company) + "（版权所有）"));
        tap(find(ab, R.id.fl_check_version));
        waitFor("latest", () -> "当前已是最新版本".equals(toast()));
        // The stub now reports a newer version, so the check shows an update dialog containing the
        // release notes.
        StubServer.setLatestVersion("1.0.6", "0", "1", "修复了已知问题");
        tap(find(ab, R.id.fl_check_version));
        waitFor("update dialog", () -> dialogText(R.id.tv_verison_check_releasenotes).contains("修复了已知问题"));
        tap(find(ab, R.id.tv_beian));
        // Tapping tv_beian starts an activity for the URL below.
        Intent web = shadowOf(ab).getNextStartedActivity();
        assertEquals("https://beian.miit.gov.cn/", web.getDataString());
        tap(find(ab, R.id.fl_kefu));
        // The customer-service entry also needs WeChat, and it is not installed in this test.
        assertEquals("您的设备未安装微信客户端", toast());
    }

    @Test
    public void shareCopiesDecodedText() {
        // The share text contains '+' and '%', characters that URL decoding would change, and the
        // clipboard must hold the text unchanged.
        StubServer.setConfig("share_text", "一起学化学 H2O+CO2 100%");
        IndexActivity a = launch(true);
        tap(find(a, R.id.rl_menu_mine));
        tap(mine(a, R.id.iv_share));
        View fl = find(a, R.id.fl_float);
        tap(fl.findViewById(R.id.ll_copy));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("一起学化学 H2O+CO2 100%", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(View.VISIBLE, fl.findViewById(R.id.ll_success_des).getVisibility());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String dialogText(int id) {
        try {
            // A missing view makes dialogView throw AssertionError; returning empty instead lets
            // waitFor poll until the dialog appears.
            return text(dialogView(id));
        } catch (AssertionError e) {
            return "";
        }
    }

    private static View mine(IndexActivity a, int id) {
        // The mine tab's views are looked up inside FragmentMine; this fails if that fragment has
        // not been added.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMine) return f.getView().findViewById(id);
        }
        throw new AssertionError("no mine tab");
    }

    /** The device's part: WeChat is installed (its manifest names its pay entry). */
    private static void installWeChat() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        p.applicationInfo.metaData = new Bundle();
        p.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        // Registering the package with Robolectric's package manager lets the app's install checks
        // find com.tencent.mm.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** The request the SDK hands to WeChat. */
    private static Bundle sent(int type) {
        // The SDK's request to WeChat is recorded among the application's started activities, so
        // it is read from there.
        waitFor("request to WeChat", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", i.getComponent().getPackageName());
        // The whole extras bundle is returned so that pay can rebuild the PayReq from it.
        assertEquals(type, i.getIntExtra("_wxapi_command_type", 0));
        return i.getExtras();
    }

    private static SendAuth.Resp auth(String code) {
        SendAuth.Resp r = new SendAuth.Resp();
        r.code = code;
        r.state = "wechat_sdk_login";
        return r;
    }

    private static PayResp payResp(String orderid) {
        PayResp r = new PayResp();
        // extData carries the order id back; pay checks that the app put the same id into its
        // PayReq.
        r.extData = orderid;
        return r;
    }

    /** WeChat's answer: it starts the entry activity, whose handler gets the response. */
    private static <T extends Activity> T answer(Class<T> cls, BaseResp r) {
        // setup takes the entry activity through create, start and resume before the response
        // reaches its IWXAPIEventHandler.
        T w = Robolectric.buildActivity(cls).setup().get();
        ((IWXAPIEventHandler) w).onResp(r);
        return w;
    }

    /** Logged in through WeChat, on the mine tab. */
    private static IndexActivity loggedIn() {
        IndexActivity a = launch(true);
        // The answer is given without a prior tap, and that is enough for the app to log carol in
        // and store the session.
        answer(WXEntryActivity.class, auth("carol"));
        waitFor("login", () -> SharedPreferencesUtil.getInstance(a).getIsWxLogin());
        tap(find(a, R.id.rl_menu_mine));
        waitFor("nickname", () -> text(mine(a, R.id.tv_top_nick_name)).startsWith("微信用户"));
        return a;
    }

    private static CzVipActivity openStore(IndexActivity a) {
        tap(find(a, R.id.rl_menu_mine));
        tap(mine(a, R.id.view_vip_click_area));
        CzVipActivity store = next(a, CzVipActivity.class);
        // The second plan's name shows that the plan list has loaded.
        waitFor("plans", () -> "年度会员".equals(text(store, R.id.tv_name_cz2)));
        return store;
    }

    /** Pays the first plan with the agreement ticked: confirms the amount; returns the new order. */
    private static String pay(CzVipActivity store) {
        // Orders created before this tap are counted, so the new order is at index n.
        int n = StubServer.orders().size();
        tap(find(store, R.id.fl_lijikaitong));
        View fl = find(store, R.id.fl_float);
        // The confirm float shows the first plan: 12 for the monthly membership.
        assertEquals("12", text(fl.findViewById(R.id.tv_money)));
        assertEquals("月度会员", text(fl.findViewById(R.id.tv_des)));
        tap(fl.findViewById(R.id.tv_confirm));
        PayReq req = new PayReq();
        req.fromBundle(sent(ConstantsAPI.COMMAND_PAY_BY_WX));
        assertEquals(StubServer.orders().get(n).orderid, req.extData);
        return req.extData;
    }
}
