/*
 * Exercises the DtActivity quiz screen opened from home cards, a topic list or the wrong-answer
 * book. Tests tap answers or number keys, then poll with waitFor or until while the main looper
 * runs, and check three stores: the StubServer's per-user level map filled by uploads after a
 * pass, the "hxfcsdq_tili" preferences holding stamina and hint counts with their day stamps, and
 * DbService's wrong-answer book. seed writes those preference entries directly, so a screen opened
 * afterwards starts from a chosen count and day.
 */
package com.lz.localgamehxfcsdq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.activity.CtbActivity;
import com.lz.localgamehxfcsdq.activity.DtActivity;
import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.activity.ZkccztxlActivity;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.db.DbService;

import java.util.Arrays;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The quizzes: balancing and choice questions, stamina, hints, finishing a set, the wrong-answer book. */
public class QuizTest extends AppTestBase {

    private static boolean shown(Activity a, int id) {
        // isShown is false when any ancestor is hidden, so a view inside a hidden panel counts as
        // not shown.
        return find(a, id).isShown();
    }

    /** A view of the choice-question view (TktView has views with the same ids). */
    private static View xzt(Activity d, int id) {
        // find on the activity returns the first match in the whole tree, which may sit inside
        // TktView; searching under view_xzt picks the choice view's copy.
        return find(d, R.id.view_xzt).findViewById(id);
    }

    private static void keys(Activity d, int... nums) {
        // Index 0 is a placeholder so each digit indexes its own key: keys(d, 2) taps
        // tv_click_num2.
        int[] ids = {0, R.id.tv_click_num1, R.id.tv_click_num2, R.id.tv_click_num3, R.id.tv_click_num4, R.id.tv_click_num5,
                R.id.tv_click_num6, R.id.tv_click_num7, R.id.tv_click_num8, R.id.tv_click_num9};
        for (int n : nums) tap(find(d, ids[n]));
    }

    private static DtActivity open(Activity from, View card) {
        tap(card);
        return next(from, DtActivity.class);
    }

    /** Runs posted and delayed work, moving the clock, until cond holds. */
    private static void until(String what, BooleanSupplier cond) {
        // Each poll first advances the clock 100 ms, so delayed posts such as level transitions
        // come due; waitFor alone runs only work already due.
        waitFor(what, () -> { later(100); return cond.getAsBoolean(); });
    }

    private static void waitLevel(DtActivity d, String lv) {
        // The label text alone is not enough: ll_level must also be visible, which separates a
        // loaded level from one hidden behind a float.
        until("level " + lv, () -> lv.equals(text(d, R.id.tv_level)) && find(d, R.id.ll_level).isShown());
    }

    private static int serverLevel(Activity a, String key) {
        // A key the server has not stored counts as level 1, so after passing level 1 of a fresh
        // user the value becomes 2.
        return StubServer.user(SharedPreferencesUtil.getInstance(a).getUserid()).levels.getOrDefault(key, 1);
    }

    /** Passes the shown level by tapping its right option and waits for the upload. */
    private static void pass(DtActivity d, int option, String key, int next) {
        tap(find(d, option));
        waitFor("upload", () -> serverLevel(d, key) == next);
    }

    private static SharedPreferences tili(Context c) {
        return c.getSharedPreferences("hxfcsdq_tili", Context.MODE_PRIVATE);
    }

    /** Stores a stamina count as counted daysAgo days before today. */
    private static void seed(Context c, String scene, int cnt, int daysAgo) {
        long now = System.currentTimeMillis();
        // Local day number: milliseconds plus the zone offset, divided by a day's milliseconds;
        // storing today - 1 marks the count as kept on an earlier day.
        long today = (now + TimeZone.getDefault().getOffset(now)) / (24 * 3600 * 1000L);
        tili(c).edit().putInt("cnt_" + scene, cnt).putLong("day_" + scene, today - daysAgo).commit();
    }

    private static View byText(View v, String s) {
        // contentEquals compares characters with any CharSequence, so styled text matches its
        // plain string.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void balancingShowsEquationMarksAnswersAndLoadsNextLevel() {
        IndexActivity a = launch(true);
        DtActivity d = open(a, find(a, R.id.fl_dt_ppfcs));
        waitLevel(d, "1");
        assertTrue(shown(d, R.id.view_tkt));
        assertEquals("H₂|O₂|H₂O|点燃", text(d, R.id.tv_l_hxs1) + "|" + text(d, R.id.tv_l_hxs2) + "|" + text(d, R.id.tv_r_hxs1) + "|" + text(d, R.id.tv_tiaojian));
        assertTrue(shown(d, R.id.tv_r_num1) && text(d, R.id.tv_l_num1).isEmpty() && text(d, R.id.tv_r_num1).isEmpty());
        // 2H2 + 2O2 = 2H2O, then 3 in the wrong cell: the right cells stay, the question is booked once
        keys(d, 2, 2, 2);
        assertTrue(shown(d, R.id.iv_error_icon));
        keys(d, 3);
        assertTrue(shown(d, R.id.iv_error_icon));
        assertEquals("2|3|2", text(d, R.id.tv_l_num1) + "|" + text(d, R.id.tv_l_num2) + "|" + text(d, R.id.tv_r_num1));
        keys(d, 1);
        assertTrue(shown(d, R.id.iv_right_icon) && !shown(d, R.id.iv_error_icon));
        waitFor("upload", () -> serverLevel(a, "fcs") == 2);
        waitLevel(d, "2");
        assertEquals("P|O₂|P₂O₅", text(d, R.id.tv_l_hxs1) + "|" + text(d, R.id.tv_l_hxs2) + "|" + text(d, R.id.tv_r_hxs1));
        // Answered wrong twice, question "101" is still in the book once.
        waitFor("booked once", () -> DbService.getInstance(d).queryCtList("fcs").equals(Arrays.asList("101")));
    }

    @Test
    public void choiceQuestionWrongThenRightLoadsNextLevel() {
        IndexActivity a = launch(true);
        DtActivity d = open(a, find(a, R.id.fl_dt_wzxz));
        waitLevel(d, "1");
        assertTrue(shown(d, R.id.view_xzt) && !shown(d, R.id.view_tkt));
        assertEquals("下列属于化学性质的是|铜能导电|浓盐酸易挥发|铁在潮湿的空气中易生锈|干冰升华吸热", text(d, R.id.tv_question) + "|" + text(d, R.id.tv_optiona)
                + "|" + text(d, R.id.tv_optionb) + "|" + text(d, R.id.tv_optionc) + "|" + text(d, R.id.tv_optiond));
        tap(find(d, R.id.fl_optiona));
        assertTrue(shown(d, R.id.iv_optiona_error));
        // A wrong option books question "601"; after 1500 ms the error mark clears and the same
        // question can be answered again.
        waitFor("book", () -> DbService.getInstance(d).queryCtList("wzxz").equals(Arrays.asList("601")));
        later(1500);
        assertFalse(shown(d, R.id.iv_optiona_error));
        tap(find(d, R.id.fl_optionc));
        assertTrue(shown(d, R.id.iv_optionc_right));
        waitFor("upload", () -> serverLevel(a, "wzxz") == 2);
        waitLevel(d, "2");
        assertEquals("常温下呈液态的金属是", text(d, R.id.tv_question));
        // The right answer leaves the book count at 1.
        assertEquals(1, DbService.getInstance(d).queryCtbCnt("wzxz"));
    }

    @Test
    public void staminaCostsOnePerLevelRefillsByAdNewPeriodOrVip() {
        IndexActivity a = launch(true);
        seed(a, "tl_hxsyjc", 1, 0);
        DtActivity d = open(a, find(a, R.id.fl_hxsy));
        waitLevel(d, "1");
        pass(d, R.id.fl_optionb, "hxsyjc", 2);
        assertEquals(0, tili(a).getInt("cnt_tl_hxsyjc", -1));
        until("no-stamina float", () -> shown(d, R.id.fl_float));
        assertEquals("获取5次", text(d, R.id.tv_tl_num));
        assertEquals("1", text(d, R.id.tv_level));
        // The ad route sets the count to 5 and shows level 2.
        tap(find(d, R.id.ll_more_chance));
        waitLevel(d, "2");
        assertFalse(shown(d, R.id.fl_float));
        assertEquals(5, tili(a).getInt("cnt_tl_hxsyjc", -1));
        // used up in an earlier period (tl_reset_day "1"): refilled before the next cost
        seed(a, "tl_hxsyjc", 0, 1);
        pass(d, R.id.fl_optionc, "hxsyjc", 3);
        // 4 means the stale zero was first refilled to 5 and then one was spent.
        assertEquals(4, tili(a).getInt("cnt_tl_hxsyjc", -1));
        waitLevel(d, "3");
        assertFalse(shown(d, R.id.fl_float));
        // used up today: reopened, the float offers VIP; once bought, the level shows with no float over it
        seed(a, "tl_hxsyjc", 0, 0);
        d.finish();
        // Reopened with zero stamina today, the float appears at once; after buying VIP level 3
        // shows without it.
        DtActivity d2 = open(a, find(a, R.id.fl_hxsy));
        until("no-stamina float again", () -> shown(d2, R.id.fl_float));
        tap(find(d2, R.id.tv_czvip));
        buyVip(a, d2);
        waitLevel(d2, "3");
        assertFalse(shown(d2, R.id.fl_float));
    }

    @Test
    public void hintsShowAnswerForStaminaOrAfterAnAd() {
        IndexActivity a = launch(true);
        DtActivity d = open(a, find(a, R.id.fl_dt_ppfcs));
        waitLevel(d, "1");
        // With stamina left no ad icon shows; the hint reveals the coefficients and leaves
        // cnt_ts_fcs at 2.
        assertFalse(shown(d, R.id.iv_ts_ad_icon));
        tap(find(d, R.id.ll_ts_btn));
        assertTrue(shown(d, R.id.fl_ts_show_area));
        assertEquals("2 .1 .2", text(d, R.id.tv_ts_answer));
        assertEquals(2, tili(a).getInt("cnt_ts_fcs", -1));
        d.finish();

        // With zero hint stamina the choice view shows the ad icon; after the ad the hint shows
        // answer and analysis, hides the options, sets cnt_ts_hxs to 2 and reports scene "xzt_ts".
        seed(a, "ts_hxs", 0, 0);
        DtActivity x = open(a, find(a, R.id.fl_dt_hxs));
        waitLevel(x, "1");
        assertTrue(xzt(x, R.id.iv_ts_ad_icon).isShown());
        tap(xzt(x, R.id.ll_ts_btn));
        assertTrue(xzt(x, R.id.fl_ts_show_area).isShown() && !shown(x, R.id.ll_options_area));
        assertEquals("B", ((TextView) xzt(x, R.id.tv_ts_answer)).getText().toString());
        assertTrue(text(x, R.id.tv_ts_jx).startsWith("解析：硫酸由氢、硫、氧三种元素组成，化学式为H₂SO₄"));
        assertEquals(2, tili(a).getInt("cnt_ts_hxs", -1));
        waitFor("ad report", () -> StubServer.reports().stream().anyMatch(r -> "xzt_ts".equals(r.get("scene"))));
        // closed and opened again on the same question, the hint costs neither an ad nor stamina
        tap(xzt(x, R.id.iv_close_ts));
        tap(xzt(x, R.id.ll_ts_btn));
        assertTrue(xzt(x, R.id.fl_ts_show_area).isShown());
        // ad_ts_hxs stays 1 and the count 2: reopening the hint on the same question charges
        // nothing.
        assertEquals(1, tili(a).getInt("ad_ts_hxs", -1));
        assertEquals(2, tili(a).getInt("cnt_ts_hxs", -1));
    }

    @Test
    public void finishingASetShowsFinishedPageAgainResetsBackLeaves() {
        IndexActivity a = launch(true);
        tap(find(a, R.id.fl_zkccztxl));
        ZkccztxlActivity z = next(a, ZkccztxlActivity.class);
        waitFor("topics", () -> z.findViewById(R.id.fl_item) != null);
        DtActivity d = open(z, find(z, R.id.fl_item));
        waitLevel(d, "1");
        pass(d, R.id.fl_optionb, "zkcc_1", 2);
        waitLevel(d, "2");
        pass(d, R.id.fl_optionc, "zkcc_1", 3);
        waitLevel(d, "3");
        pass(d, R.id.fl_optiona, "zkcc_1", 4);
        until("finished page", () -> shown(d, R.id.ll_tongguan_page));
        assertTrue(shown(d, R.id.tv_tongguan_start_again));

        DtActivity e = open(z, find(z, R.id.fl_item));
        waitFor("finished page again", () -> shown(e, R.id.ll_tongguan_page));
        tap(find(e, R.id.tv_tongguan_back));
        assertTrue(e.isFinishing());

        // Starting again resets to level 1 and removes the "zkcc_1" key from the server's level
        // map.
        tap(find(d, R.id.tv_tongguan_start_again));
        waitFor("level 1 again", () -> !shown(d, R.id.ll_tongguan_page) && shown(d, R.id.view_xzt));
        assertEquals("1|空气中体积分数约为21%的气体是", text(d, R.id.tv_level) + "|" + text(d, R.id.tv_question));
        assertFalse(StubServer.user(SharedPreferencesUtil.getInstance(a).getUserid()).levels.containsKey("zkcc_1"));
    }

    @Test
    public void wrongAnswerBookCountsAndReplaysOldestFirst() throws Exception {
        IndexActivity a = launch(true);
        DtActivity d = open(a, find(a, R.id.fl_dt_hxs));
        waitLevel(d, "1");
        tap(find(d, R.id.fl_optiona));
        later(1500);
        pass(d, R.id.fl_optionb, "hxs", 2);
        waitLevel(d, "2");
        // Two wrong answers within one second would share an insert time, leaving replay order
        // undefined.
        Thread.sleep(1100); // the book orders by insert time in seconds
        tap(find(d, R.id.fl_optiona));
        waitFor("booked", () -> DbService.getInstance(a).queryCtbCnt("hxs") == 2);
        d.finish();

        // The mine tab is found by its label; the label's grandparent is the clickable tab.
        tap((View) byText(a.getWindow().getDecorView(), "我的").getParent().getParent()); // the mine tab
        tap(find(a, R.id.fl_ctb));
        tap(find(a, R.id.ll_see_ad));
        // The controller is kept so pause and resume can later make the book refresh its counts.
        ActivityController<CtbActivity> c = Robolectric.buildActivity(CtbActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        CtbActivity ctb = c.get();
        waitFor("counts", () -> "2".equals(text(ctb, R.id.tv_hxs_cnt)));
        assertEquals("0|0|0", text(ctb, R.id.tv_ppfcs_cnt) + "|" + text(ctb, R.id.tv_wzxz_cnt) + "|" + text(ctb, R.id.tv_zkcc_cnt));
        tap(find(ctb, R.id.fl_ppfcs));
        // A category with no booked questions opens nothing.
        assertNull(shadowOf(ctb).getNextStartedActivity());

        // Replay starts with the oldest entry; each right answer removes it, leaving "202", and
        // the finished page offers no start again.
        DtActivity r = open(ctb, find(ctb, R.id.fl_hxs));
        waitLevel(r, "1");
        assertEquals("硫酸的化学式是", text(r, R.id.tv_question));
        tap(find(r, R.id.fl_optionb));
        waitFor("removed", () -> DbService.getInstance(a).queryCtList("hxs").equals(Arrays.asList("202")));
        waitLevel(r, "2");
        assertEquals("氢氧化钙的化学式是", text(r, R.id.tv_question));
        tap(find(r, R.id.fl_optionc));
        until("finished page", () -> shown(r, R.id.ll_tongguan_page));
        assertFalse(shown(r, R.id.tv_tongguan_start_again));
        tap(find(r, R.id.tv_tongguan_back));
        c.pause().resume();
        waitFor("count 0", () -> "0".equals(text(ctb, R.id.tv_hxs_cnt)));
    }
}
