/*
 * Robolectric tests cover the app's web pages, settings screen and periodic table. They check the
 * agreement and privacy asset pages from each link, the JS bridge of the common web view, login
 * and logout on the settings screen, element cards on the table grid and the zoomable table image.
 * Page behaviour is driven by calling the WebViewClient and WebChromeClient the shadow recorded,
 * rather than by page content. Bridge calls are URL loads with the ldjsbridge scheme, and their
 * answers are read back as the last evaluated JavaScript.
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
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bm.library.PhotoView;
import com.lz.hxfcsdq.wxapi.WXEntryActivity;
import com.lz.localgamehxfcsdq.activity.AboutUsActivity;
import com.lz.localgamehxfcsdq.activity.CommonWebView;
import com.lz.localgamehxfcsdq.activity.CommonWebViewWithoutParams;
import com.lz.localgamehxfcsdq.activity.CzVipActivity;
import com.lz.localgamehxfcsdq.activity.FanKuiActivity;
import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.activity.SettingActivity;
import com.lz.localgamehxfcsdq.activity.YszqbActivity;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

public class WebAndTableTest extends AppTestBase {

    /** The page that from opened: the asset with appname/company, titled from its own title tag; back closes it. */
    private static void assetPage(Activity from, String file) throws Exception {
        // next checks that the page activity was the one started from the given activity, and
        // returns it.
        CommonWebViewWithoutParams p = next(from, CommonWebViewWithoutParams.class);
        WebView w = (WebView) find(p, R.id.web_common);
        // The query carries both names, URL-encoded, so any change to either value or to how they
        // are encoded breaks this match.
        assertEquals("file:///android_asset/" + file + "?appname=" + URLEncoder.encode("化学学习助手") + "&company="
                + URLEncoder.encode("化学学习助手工作室"), shadowOf(w).getLastLoadedUrl());
        String html;
        try (InputStream in = p.getAssets().open(file)) {
            // The "\\A" delimiter makes the scanner return the whole stream as one token.
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // (?s) lets the dots cross newlines, so only the text between the title tags is kept.
        // Without a title tag the whole HTML comes back, and the next assertion fails.
        String title = html.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
        assertEquals(file.startsWith("yonghu") ? "用户协议" : "隐私政策", title);
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, title);
        assertEquals(title, text(p, R.id.tv_title));
        // Back must close the page even though its history reports it can go back, so this header
        // button never steps back.
        shadowOf(w).setCanGoBack(true);
        tap(find(p, R.id.rl_back));
        assertTrue(p.isFinishing());
    }

    /**
     * All three entry points are covered: the clickable span in the consent dialog, the agreement
     * row on the mine tab, and the privacy link in the login overlay, which is reached through a
     * new intent.
     */
    @Test
    public void agreementAndPrivacyPagesOpenFromEveryLink() throws Exception {
        IndexActivity a = launch(false);
        Spanned des = (Spanned) ((TextView) dialogView(R.id.tv_agree_des)).getText();
        // The first clickable span in the consent text is the one expected to open the privacy
        // page.
        des.getSpans(0, des.length(), ClickableSpan.class)[0].onClick(dialogView(R.id.tv_agree_des));
        assetPage(a, "yinsizhengce.html");
        tap(dialogView(R.id.cb_xieyi));
        tap(dialogView(R.id.tv_know));
        waitStarted(a);
        tap(find(a, R.id.rl_menu_mine));
        tap(find(a, R.id.fl_yhxy));
        assetPage(a, "yonghuxieyi.html");
        // a "not logged in" answer brings the login overlay (RequestFailStausUtil's intent to the singleTask launcher)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(a, new Intent(a, IndexActivity.class).putExtra("type", "login"));
        tap(find(a, R.id.tv_yinsi_login));
        assetPage(a, "yinsizhengce.html");
    }

    /**
     * The method name goes in the path, the JSON params are URL-encoded as UTF-8, and the callback
     * id follows. true means the client consumed the URL, and later(0) runs the work it posted so
     * answers are visible at once.
     */
    private static void bridge(WebView w, String method, String params, String callbackId) throws Exception {
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "ldjsbridge://H5GameBridge/" + method
                + "?params=" + URLEncoder.encode(params, "UTF-8") + "&callbackId=" + callbackId));
        later(0);
    }

    /**
     * The VIP agreement page is loaded with user id, token and version in its query. In this mode
     * the title bar shows, pull-to-refresh is on and mixed content is never allowed. Received
     * titles, including one with "%", go to the header verbatim, and a finished page evaluates
     * pageViewDidLoaded().
     */
    @Test
    public void webPageWithBridgeAnswersThePage() throws Exception {
        IndexActivity a = launch(true);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(a);
        tap(find(a, R.id.rl_menu_mine));
        tap(find(a, R.id.view_vip_click_area));
        CzVipActivity vip = next(a, CzVipActivity.class);
        tap(find(vip, R.id.tv_huiyuanxieyi));
        CommonWebView p = next(vip, CommonWebView.class);
        WebView w = (WebView) find(p, R.id.web_common);
        String url = shadowOf(w).getLastLoadedUrl();
        assertTrue(url, url.startsWith(UrlFianl.VIP_XIEYI + "?"));
        for (String kv : new String[]{"userid=" + sp.getUserid(), "token=" + sp.getToken(), "versionname=1.0.5", "versioncode=1051"}) {
            assertTrue(url, url.contains(kv));
        }
        assertEquals(View.VISIBLE, find(p, R.id.rl_tile).getVisibility());
        assertTrue(find(p, R.id.sw_web).isEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, w.getSettings().getMixedContentMode());
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "会员服务协议");
        assertEquals("会员服务协议", text(p, R.id.tv_title));
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "100% 会员");
        assertEquals("100% 会员", text(p, R.id.tv_title));
        shadowOf(w).getWebViewClient().onPageStarted(w, url, null);
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
        assertEquals("pageViewDidLoaded()", shadowOf(w).getLastEvaluatedJavascript());

        bridge(w, "copyContent", "[\"2H2+O2=2H2O\",\"已复制\"]", "");
        assertEquals("2H2+O2=2H2O", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // WeChat's package is absent in the test environment, so its status is "0", while the
        // app's own package reports "1".
        bridge(w, "CheckAppIsInstall", "[\"com.tencent.mm\"]", "cb7");
        assertEquals("LDJSBridge.callback(\"cb7\",{\"status\":\"0\"})", shadowOf(w).getLastEvaluatedJavascript());
        bridge(w, "CheckAppIsInstall", "[\"" + a.getPackageName() + "\"]", "cb8");
        assertEquals("LDJSBridge.callback(\"cb8\",{\"status\":\"1\"})", shadowOf(w).getLastEvaluatedJavascript());

        // a page opens another page full-screen, without pull-to-refresh, whose back goes back in its history first
        bridge(w, "OpenWebView", "[{\"url\":\"" + UrlFianl.VIP_XIEYI + "\",\"titleStatus\":\"1\",\"refreshStatus\":\"2\",\"backfinish\":\"1\"}]", "");
        CommonWebView full = next(p, CommonWebView.class);
        WebView fw = (WebView) find(full, R.id.web_common);
        assertEquals(View.GONE, find(full, R.id.rl_tile).getVisibility());
        assertFalse(find(full, R.id.sw_web).isEnabled());
        shadowOf(fw).setCanGoBack(true);
        tap(find(full, R.id.rl_back_fullsc));
        assertEquals(1, shadowOf(fw).getGoBackInvocations());
        assertFalse(full.isFinishing());
        shadowOf(fw).setCanGoBack(false);
        tap(find(full, R.id.rl_back_fullsc));
        assertTrue(full.isFinishing());
        shadowOf(w).setCanGoBack(true);
        tap(find(p, R.id.rl_back));
        assertTrue(p.isFinishing());
    }

    /**
     * Logged out, the screen shows the not-logged-in header, the VIP prompt and working links.
     * Login is refused until the checkbox is ticked, then fails with a toast because no WeChat
     * client is installed.
     */
    @Test
    public void settingsScreenWorksLikeTheMineTab() throws Exception {
        IndexActivity a = launch(true);
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity s = c.get();
        assertEquals(View.VISIBLE, find(s, R.id.ll_top_not_login_info).getVisibility());
        assertEquals("立即开通畅享权益", text(s, R.id.tv_vip_date));
        tap(find(s, R.id.fl_yszc));
        assetPage(s, "yinsizhengce.html");
        tap(find(s, R.id.fl_fkyj));
        next(s, FanKuiActivity.class);
        tap(find(s, R.id.fl_gywm));
        next(s, AboutUsActivity.class);
        tap(find(s, R.id.view_vip_click_area));
        next(s, CzVipActivity.class);

        tap(find(s, R.id.tv_bottom_login));
        assertEquals("请先勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        tap(find(s, R.id.cb_xieyi));
        tap(find(s, R.id.tv_bottom_login));
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // WeChat's part: its login answer reaches the app's entry activity
        c.pause();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-setting-user";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(a);
        waitFor("login", sp::getIsWxLogin);
        c.resume();
        waitFor("profile", () -> text(s, R.id.tv_top_nick_name).equals(StubServer.user(sp.getUserid()).nickname));
        assertEquals(View.VISIBLE, find(s, R.id.ll_top_has_login_info).getVisibility());
        assertEquals(View.VISIBLE, find(s, R.id.tv_bottom_logout).getVisibility());
        waitFor("vip icon", () -> find(s, R.id.iv_vip_icon).getVisibility() == View.VISIBLE);

        // Logging out clears the stored login flag and puts both the top and bottom areas back in
        // their logged-out state, with an empty nickname.
        tap(find(s, R.id.tv_bottom_logout));
        assertFalse(sp.getIsWxLogin());
        assertEquals(View.VISIBLE, find(s, R.id.ll_top_not_login_info).getVisibility());
        assertEquals(View.VISIBLE, find(s, R.id.ll_bottom_not_login).getVisibility());
        assertEquals("", text(s, R.id.tv_top_nick_name));
        tap(find(s, R.id.iv_back));
        assertTrue(s.isFinishing());
    }

    private static View cell(Activity a, int grid, int row, int col) {
        // Row and column are zero-based child indexes: the grid's row child, then that row's
        // column child.
        return ((ViewGroup) ((ViewGroup) find(a, grid)).getChildAt(row)).getChildAt(col);
    }

    /** The texts of the card the float shows. */
    private static String card(ViewGroup fl) {
        // The card view's first child lays its cards side by side, and the one whose left edge is
        // 0 is the card on show. With none at 0, the helper throws.
        ViewGroup rv = (ViewGroup) ((ViewGroup) fl.findViewById(R.id.card_view)).getChildAt(0);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (v.getLeft() == 0) return texts(v);
        }
        throw new AssertionError("no card in view");
    }

    /**
     * The normal grid has 7 rows once built. Row 0, column 1 is the empty gap between H and He, so
     * performClick reports no listener. Oxygen is at row 1, column 15 (period 2, group 16,
     * zero-based). Its click is retried until the element data has loaded and the float holds a
     * card.
     */
    @Test
    public void periodicTableOpensTheTappedElementsCard() {
        IndexActivity a = launch(true);
        tap(find(a, R.id.rl_menu_yszqb));
        waitFor("tap grid", () -> ((ViewGroup) find(a, R.id.ll_normal_ys_click_area)).getChildCount() == 7);
        assertEquals(R.mipmap.yszqbs, shadowOf(((ImageView) find(a, R.id.iv_yszqb)).getDrawable()).getCreatedFromResId());
        ViewGroup fl = a.getmFrameFloat();
        assertFalse("gap between H and He", cell(a, R.id.ll_normal_ys_click_area, 0, 1).performClick());
        View oxygen = cell(a, R.id.ll_normal_ys_click_area, 1, 15);
        waitFor("elements loaded", () -> oxygen.performClick() && fl.getChildCount() > 0);
        later(100);
        assertEquals("8\nO\nyǎng\n氧\n非金属\n相对原子质量 \n15.999\n常见化合价 -2,-1\n地壳中含量最多的元素，能支持燃烧、供给呼吸。\n", card(fl));
        tap(fl.findViewById(R.id.iv_hf));
        // The next button moves from O to F; the 1000 ms give the card change time to settle
        // before it is read.
        later(1000);
        assertTrue(card(fl), card(fl).startsWith("9\nF\nfú\n氟\n"));
        tap(fl.findViewById(R.id.iv_back));
        assertEquals(View.GONE, fl.getVisibility());
        // Reopening shows the last card, F, rather than the first tapped, O.
        tap(find(a, R.id.iv_show_card));
        later(100);
        assertTrue(card(fl), card(fl).startsWith("9\nF\n"));
        tap(fl.findViewById(R.id.iv_qf));
        later(1000);
        assertTrue(card(fl), card(fl).startsWith("8\nO\n"));
        tap(fl.findViewById(R.id.iv_back));
        // Row 3, column 7 is period 4, group 8 zero-based, iron. Row 1, column 0 of the
        // lanthanide/actinide grid is actinium.
        tap(cell(a, R.id.ll_normal_ys_click_area, 3, 7));
        later(100);
        assertTrue(card(fl), card(fl).startsWith("26\nFe\ntiě\n铁\n过渡金属\n相对原子质量 \n55.845\n常见化合价 +2,+3\n"));
        tap(fl.findViewById(R.id.iv_back));
        tap(cell(a, R.id.ll_lanxi_axi_ys_click_area, 1, 0));
        later(100);
        assertTrue(card(fl), card(fl).startsWith("89\nAc\nā\n锕\n锕系\n"));
    }

    /**
     * The maximum scale and the enabled flag are private PhotoView fields, so they are read by
     * reflection: 3 and true.
     */
    @Test
    public void zoomableTableZoomsUpToThreeTimes() {
        YszqbActivity y = Robolectric.buildActivity(YszqbActivity.class).setup().get();
        PhotoView p = (PhotoView) find(y, R.id.photoview);
        assertEquals(R.mipmap.yszqbs, shadowOf(p.getDrawable()).getCreatedFromResId());
        assertEquals(3f, (float) ReflectionHelpers.getField(p, "mMaxScale"), 0f);
        assertTrue(ReflectionHelpers.getField(p, "mEnabled"));
        tap(find(y, R.id.iv_back));
        assertTrue(y.isFinishing());
    }
}
