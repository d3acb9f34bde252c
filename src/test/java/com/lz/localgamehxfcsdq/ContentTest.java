/*
 * Drives the home screen's content sections end to end under Robolectric. Each test launches the
 * app with consent given, taps a home card, builds the started activity with next, waits for its
 * RecyclerView to fill from the StubServer, and compares the rows' visible texts joined by "|".
 * The list, row and rows helpers turn a RecyclerView into such a string, and the badges overloads
 * turn lock icons into "ad", "vip" or "". The lock tests finish and relaunch IndexActivity within
 * one test, so an unlock flag written through SharedPreferencesUtil must still hold on the new
 * screen, while AppTestBase's setup clears app-wide statics between tests.
 */
package com.lz.localgamehxfcsdq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.activity.CjhxfcsActivity;
import com.lz.localgamehxfcsdq.activity.CjhxfcsDetailActivity;
import com.lz.localgamehxfcsdq.activity.CjhxsActivity;
import com.lz.localgamehxfcsdq.activity.CzVipActivity;
import com.lz.localgamehxfcsdq.activity.DtActivity;
import com.lz.localgamehxfcsdq.activity.HxsycjcwDetailActivity;
import com.lz.localgamehxfcsdq.activity.HxsyckbzActivity;
import com.lz.localgamehxfcsdq.activity.HxsyckbzDetailActivity;
import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.activity.PpffActivity;
import com.lz.localgamehxfcsdq.activity.PpffDetailActivity;
import com.lz.localgamehxfcsdq.activity.SqdActivity;
import com.lz.localgamehxfcsdq.activity.WzJyJbActivity;
import com.lz.localgamehxfcsdq.activity.ZkccztxlActivity;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class ContentTest extends AppTestBase {

    /** The list under id, once it holds count rows. */
    private static RecyclerView list(Activity a, int id, int count) {
        // Goes through find so that a missing id fails with the resource's name rather than a null
        // cast.
        return list(find(a, id), count);
    }

    /**
     * Takes either the list itself or a container, such as a fragment's root view, holding a child
     * with id recyclerview. It waits, running posted main-looper work, until an adapter is set and
     * reports exactly count items, so a list with more or fewer rows fails as a timeout naming the
     * expected count.
     */
    private static RecyclerView list(View v, int count) {
        RecyclerView rv = (RecyclerView) (v instanceof RecyclerView ? v : v.findViewById(R.id.recyclerview));
        waitFor("list of " + count, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return rv;
    }

    private static View row(RecyclerView rv, int i) {
        // RecyclerView binds holders only for positions it has laid out, so the row is scrolled
        // into view and the looper idled to run that layout pass before the holder is looked up.
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        if (h == null) throw new AssertionError("no row " + i);
        return h.itemView;
    }

    private static String rows(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        // texts ends each visible text with a newline and each row gets "|", so three one-title
        // rows give "A\n|B\n|C\n|"; hidden views are skipped, which is how collapsed parts drop
        // out of the string.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) sb.append(texts(row(rv, i))).append("|");
        return sb.toString();
    }

    /**
     * Five categories load from the server; the first opens a detail page titled with its name,
     * listing three equations, each with its condition and observed result under their labels.
     */
    @Test
    public void equationCategoriesOpenEquations() {
        IndexActivity a = launch(true);
        tap(find(a, R.id.fl_cjhxfcs));
        CjhxfcsActivity c = next(a, CjhxfcsActivity.class);
        RecyclerView rv = list(c, R.id.recyclerview, 5);
        assertEquals("氧气的性质\n|二氧化碳的性质\n|分解反应\n|置换反应\n|复分解反应\n|", rows(rv));
        // The tap targets fl_item inside the row because tap asserts performClick returned true,
        // which needs a click listener on that very view.
        tap(row(rv, 0).findViewById(R.id.fl_item));
        CjhxfcsDetailActivity d = next(c, CjhxfcsDetailActivity.class);
        assertEquals("氧气的性质", text(d, R.id.tv_title));
        assertEquals("C + O₂ = CO₂\n条件：\n点燃\n现象：\n发出白光，放出热量，生成能使澄清石灰水变浑浊的气体\n|S + O₂ = SO₂\n条件：\n点燃\n"
                + "现象：\n发出明亮的蓝紫色火焰，生成有刺激性气味的气体\n|3Fe + 2O₂ = Fe₃O₄\n条件：\n点燃\n现象：\n剧烈燃烧，火星四射，放出大量的热，生成黑色固体\n|",
                rows(list(d, R.id.recyclerview, 3)));
    }

    /**
     * Row 0 holds its title plus, when expanded, a flowlayout of name and formula chips.
     */
    @Test
    public void commonFormulasExpandAndCollapse() {
        IndexActivity a = launch(true);
        tap(find(a, R.id.ll_cjhxs));
        CjhxsActivity c = next(a, CjhxsActivity.class);
        RecyclerView rv = list(c, R.id.recycler, 3);
        assertEquals("单质\n|氧化物\n|酸碱盐\n|", rows(rv));
        // First tap expands row 0, so the chips' texts follow the title in texts; the second tap
        // collapses it and the flowlayout is GONE.
        tap(row(rv, 0).findViewById(R.id.fl_item));
        assertEquals("单质\n氢气\nH₂\n氧气\nO₂\n氮气\nN₂\n铁\nFe\n铜\nCu\n臭氧\nO₃\n", texts(row(rv, 0)));
        tap(row(rv, 0).findViewById(R.id.fl_item));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.flowlayout).getVisibility());
    }

    @Test
    public void experimentStepsOpenStepPage() {
        IndexActivity a = launch(true);
        tap(find(a, R.id.fl_hxsyckbz));
        HxsyckbzActivity c = next(a, HxsyckbzActivity.class);
        RecyclerView rv = list(c, R.id.recyclerview, 3);
        assertEquals("高锰酸钾制取氧气\n|粗盐中难溶性杂质的去除\n|配制一定溶质质量分数的溶液\n|", rows(rv));
        tap(row(rv, 0).findViewById(R.id.fl_item));
        HxsyckbzDetailActivity d = next(c, HxsyckbzDetailActivity.class);
        assertEquals("高锰酸钾制取氧气", text(d, R.id.tv_title));
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(a);
        // The web page address is the host property, the path with syid of the tapped row, the
        // user's id and token from preferences, empty anzhuoid and oaid, and fixed version fields;
        // the settings must forbid mixed content.
        assertEquals(System.getProperty("hxfcsdq.host") + "page/hxsybz?syid=1&userid=" + sp.getUserid() + "&token=" + sp.getToken()
                + "&anzhuoid=&oaid=&versionname=1.0.5&versioncode=1051", shadowOf((WebView) find(d, R.id.webview)).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) find(d, R.id.webview)).getSettings().getMixedContentMode());
    }

    /**
     * The mistakes pager starts at card 1 of 4. Each iv_hf tap moves one card forward and each
     * iv_qf tap one back, with later(1000) letting the page change settle; 1, 3, then 2. After
     * finishing and reopening, the page starts at card 2, the last one shown.
     */
    @Test
    public void experimentMistakesPageBothWaysAndReopenAtLastCard() {
        IndexActivity a = launch(true);
        tap(find(a, R.id.fl_hxsycjcw));
        HxsycjcwDetailActivity c = next(a, HxsycjcwDetailActivity.class);
        waitFor("card 1", () -> card(c).startsWith("错误操作\n1\n/4\n用嘴吹灭酒精灯\n正确操作\n用灯帽盖灭酒精灯\n分析\n用嘴吹灭时火焰可能沿灯颈进入灯内，引燃灯内的酒精。\n"));
        tap(find(c, R.id.iv_hf));
        later(1000);
        tap(find(c, R.id.iv_hf));
        later(1000);
        assertTrue(card(c).startsWith("错误操作\n3\n/4\n排水法收集氧气结束时，先熄灭酒精灯\n"));
        tap(find(c, R.id.iv_qf));
        later(1000);
        assertTrue(card(c).startsWith("错误操作\n2\n/4\n将水倒入浓硫酸中稀释\n"));
        c.finish();
        tap(find(a, R.id.fl_hxsycjcw));
        HxsycjcwDetailActivity c2 = next(a, HxsycjcwDetailActivity.class);
        waitFor("card 2 again", () -> card(c2).startsWith("错误操作\n2\n/4\n"));
    }

    private static String card(HxsycjcwDetailActivity c) {
        // Reads only card_view, so the startsWith checks see the card counter ("n" then "/4")
        // followed by that card's texts.
        return texts(find(c, R.id.card_view));
    }

    @Test
    public void balancingMethodsOpenText() {
        IndexActivity a = launch(true);
        tap(find(a, R.id.ll_ppff));
        PpffActivity c = next(a, PpffActivity.class);
        RecyclerView rv = list(c, R.id.recyclerview, 3);
        assertEquals("最小公倍数法\n|奇数配偶法\n|观察法\n|", rows(rv));
        tap(row(rv, 0).findViewById(R.id.fl_item));
        PpffDetailActivity d = next(c, PpffDetailActivity.class);
        assertEquals("最小公倍数法", text(d, R.id.tv_title));
        // Only the ending is compared: the worked example's last line, the balanced equation,
        // proves the full text was set.
        assertTrue(text(d, R.id.tv_content).endsWith("例：P + O₂ — P₂O₅\n氧原子个数2和5的最小公倍数是10，O₂前配5，P₂O₅前配2，再配P前为4：\n4P + 5O₂ = 2P₂O₅"));
    }

    @Test
    public void examSprintTopicOpensItsQuiz() {
        IndexActivity a = launch(true);
        tap(find(a, R.id.fl_zkccztxl));
        ZkccztxlActivity c = next(a, ZkccztxlActivity.class);
        RecyclerView rv = list(c, R.id.recyclerview, 3);
        assertEquals("空气和氧气\n|酸碱盐\n|金属和金属材料\n|", rows(rv));
        tap(row(rv, 0).findViewById(R.id.fl_item));
        DtActivity d = next(c, DtActivity.class);
        // The topic row passes its kind and id as the extras mtype and cid, here "zkcc" and "1",
        // which the quiz page uses to fetch that topic's questions.
        assertEquals("zkcc 1", d.getIntent().getStringExtra("mtype") + " " + d.getIntent().getStringExtra("cid"));
        waitFor("topic 1's first question", () -> texts(d.getWindow().getDecorView()).contains("空气中体积分数约为21%的气体是"));
    }

    @Test
    public void listWithoutServerToastsNetwork() {
        IndexActivity a = launch(true);
        // Stopping the server after launch leaves the app started but makes the category request
        // fail.
        StubServer.stop();
        tap(find(a, R.id.fl_cjhxfcs));
        CjhxfcsActivity c = next(a, CjhxfcsActivity.class);
        // String.valueOf turns a missing toast into "null", which fails startsWith instead of
        // throwing, so the wait keeps polling.
        waitFor("network toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("请检查当前网络"));
        assertEquals(0, ((RecyclerView) find(c, R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void sectionLocksAdUnlockKeptVipLockOpensAfterPurchase() {
        IndexActivity a = launch(true);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(a);
        // At first the sqd card carries only the ad badge and the wzjy card only the vip badge.
        assertEquals("ad vip", badges(a, R.id.iv_sqd_ad, R.id.iv_sqd_vip) + " " + badges(a, R.id.iv_zx_wzjy_ad, R.id.iv_zx_wzjy_vip));
        tap(find(a, R.id.ll_sqd));
        // ll_see_ad is tapped on the lock float to take the ad route; the section then opens with
        // no further step.
        tap(find(a, R.id.ll_see_ad));
        SqdActivity sqd = next(a, SqdActivity.class);
        RecyclerView rv = list(sqd, R.id.recyclerview, 3);
        // Each group name shows one character per line, followed by each member's name and
        // formula.
        assertEquals("常\n见\n的\n酸\n盐酸\nHCl\n硫酸\nH₂SO₄\n硝酸\nHNO₃\n|常\n见\n的\n碱\n烧碱\nNaOH\n熟石灰\nCa(OH)₂\n氨水\nNH₃·H₂O\n"
                + "|常\n见\n的\n盐\n纯碱\nNa₂CO₃\n小苏打\nNaHCO₃\n食盐\nNaCl\n|", rows(rv));
        TextView g = row(rv, 1).findViewById(R.id.tv_gname);
        // Row 1 checks its group's own text and background colours.
        assertEquals(Color.parseColor("#4a6fa5"), g.getCurrentTextColor());
        assertEquals(Color.parseColor("#d1e4ff"), ((ColorDrawable) g.getBackground()).getColor());
        assertEquals(View.GONE, a.getmFrameFloat().getVisibility());
        assertTrue(sp.getUnLock("zx_sqd"));
        assertEquals("", badges(a, R.id.iv_sqd_ad, R.id.iv_sqd_vip));
        // Besides the local unlock flag "zx_sqd", the watched ad is reported to the server with
        // scene "zx_sqd_js".
        waitFor("ad report", () -> StubServer.reports().stream().anyMatch(r -> "zx_sqd_js".equals(r.get("scene"))));
        a.finish();
        // A new launch in the same test reads the same preferences, so the badge stays gone and
        // next asserts the section opens straight away.
        IndexActivity b = launch(true);
        assertEquals("", badges(b, R.id.iv_sqd_ad, R.id.iv_sqd_vip));
        tap(find(b, R.id.ll_sqd));
        next(b, SqdActivity.class);
        // VIP lock: back from the store without paying leaves it locked; a paid order opens it
        tap(find(b, R.id.ll_wzjc_jb));
        tap(find(b, R.id.tv_czvip));
        CzVipActivity v = next(b, CzVipActivity.class);
        tap(find(v, R.id.iv_back));
        // The store and the home screen are built separately, so the store's result is handed back
        // by hand; with it cancelled, no section page may start.
        shadowOf(b).receiveResult(new Intent(b, CzVipActivity.class), shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
        assertNull(shadowOf(b).getNextStartedActivity());
        assertEquals("vip", badges(b, R.id.iv_zx_wzjy_ad, R.id.iv_zx_wzjy_vip));
        tap(find(b, R.id.tv_czvip));
        // buyVip walks WeChat login, plan choice, order, payment and result; the section then
        // starts on its own.
        buyVip(b, b);
        WzJyJbActivity w = next(b, WzJyJbActivity.class);
        assertEquals(View.GONE, b.getmFrameFloat().getVisibility());
        assertEquals("", badges(b, R.id.iv_zx_wzjy_ad, R.id.iv_zx_wzjy_vip));
        assertTrue(sp.getUnLock("zx_wzjy"));
        // the substance tests and identification tabs, each item's text in a float
        later(200);
        RecyclerView jy = list(w.getSupportFragmentManager().getFragments().get(0).getView(), 2);
        assertEquals("常见气体的检验\nO₂\nCO₂\nH₂\nNH₃\n|常见离子的检验\nCl⁻\nSO₄²⁻\nCO₃²⁻\n|", rows(jy));
        ViewGroup chips = row(jy, 0).findViewById(R.id.flowlayout);
        tap(chips.getChildAt(0).findViewById(R.id.fl_item));
        // Tapping a chip shows its name and test in fl_float; the fixed tv_know label line is
        // removed so only the item's texts are compared.
        assertEquals("O₂\n将带火星的木条伸入集气瓶中，木条复燃\n", texts(find(w, R.id.fl_float)).replace("知道了\n", ""));
        tap(find(w, R.id.tv_know));
        ViewPager vp = (ViewPager) find(w, R.id.viewpager);
        // Switching the pager directly must still move the underline: view_line_wzjb shows on page
        // 1.
        vp.setCurrentItem(1, true);
        later(1000);
        assertEquals(View.VISIBLE, find(w, R.id.view_line_wzjb).getVisibility());
        RecyclerView jb = list(w.getSupportFragmentManager().getFragments().get(1).getView(), 4);
        assertEquals("硬水和软水\n|棉纤维和羊毛纤维\n|稀盐酸和氢氧化钠溶液\n|氯化铵和氯化钾\n|", rows(jb));
        tap(row(jb, 3).findViewById(R.id.fl_item));
        assertEquals("氯化铵和氯化钾\n分别加熟石灰研磨，放出有刺激性气味气体(NH₃)的是氯化铵\n", texts(find(w, R.id.fl_float)).replace("知道了\n", ""));
        tap(find(w, R.id.tv_know));
        // Tapping the fl_wzjy tab returns to page 0 and hides view_line_wzjb as INVISIBLE, keeping
        // its space.
        tap(find(w, R.id.fl_wzjy));
        assertEquals(0, vp.getCurrentItem());
        assertEquals(View.INVISIBLE, find(w, R.id.view_line_wzjb).getVisibility());
        // recreated (a rotation, a restored process), the screen fills the fragments it shows again
        WzJyJbActivity r = Robolectric.buildActivity(WzJyJbActivity.class).setup().recreate().get();
        later(200);
        list(r.getSupportFragmentManager().getFragments().get(0).getView(), 2);
    }

    @Test
    public void itemLocksAdUnlockKeptVipLockOpensAfterPurchase() {
        IndexActivity a = launch(true);
        tap(find(a, R.id.fl_cjhxfcs));
        CjhxfcsActivity c = next(a, CjhxfcsActivity.class);
        RecyclerView rv = list(c, R.id.recyclerview, 5);
        // One field per row: rows 0 and 2 free, row 1 and row 4 behind an ad, row 3 behind VIP.
        assertEquals("||ad||vip|ad", badges(rv));
        tap(row(rv, 1).findViewById(R.id.fl_item));
        assertEquals("二氧化碳的性质", text(next(c, CjhxfcsDetailActivity.class), R.id.tv_title));
        // The flag for row 1 is keyed "cjhxfcs_2" and its ad report carries scene "cjhxfcs_2_js".
        assertTrue(SharedPreferencesUtil.getInstance(a).getUnLock("cjhxfcs_2"));
        waitFor("ad report", () -> StubServer.reports().stream().anyMatch(r -> "cjhxfcs_2_js".equals(r.get("scene"))));
        c.finish();
        a.finish();
        IndexActivity b = launch(true);
        tap(find(b, R.id.fl_cjhxfcs));
        CjhxfcsActivity c2 = next(b, CjhxfcsActivity.class);
        RecyclerView rv2 = list(c2, R.id.recyclerview, 5);
        assertEquals("||||vip|ad", badges(rv2));
        tap(row(rv2, 3).findViewById(R.id.fl_item));
        CzVipActivity v = next(c2, CzVipActivity.class);
        tap(find(v, R.id.iv_back));
        shadowOf(c2).receiveResult(new Intent(c2, CzVipActivity.class), shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
        assertNull(shadowOf(c2).getNextStartedActivity());
        assertEquals("||||vip|ad", badges(rv2));
        tap(row(rv2, 3).findViewById(R.id.fl_item));
        buyVip(b, c2);
        assertEquals("置换反应", text(next(c2, CjhxfcsDetailActivity.class), R.id.tv_title));
        // After buying VIP every badge is gone, including row 4's ad badge, so VIP also clears ad
        // locks.
        assertEquals("|||||", badges(rv2));
    }

    /** Which lock badges show: "ad", "vip" or "". */
    private static String badges(View root, int ad, int vip) {
        // Both icons can be visible at once, giving "advip".
        return (root.findViewById(ad).getVisibility() == View.VISIBLE ? "ad" : "") + (root.findViewById(vip).getVisibility() == View.VISIBLE ? "vip" : "");
    }

    private static String badges(Activity a, int ad, int vip) {
        return badges(a.getWindow().getDecorView(), ad, vip);
    }

    private static String badges(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        // Each row adds "|" before its badges, so five rows give five fields even when all are
        // empty: "|||||".
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) sb.append('|').append(badges(row(rv, i), R.id.iv_ad, R.id.iv_vip));
        return sb.toString();
    }
}
