/*
 * Robolectric tests of ReviewGuide's timing, show rules, review button and reward paths. The guide
 * keeps its views and state in private static fields, so the get and set helpers reach them by
 * reflection. Before each test, resetGuideStatics restores those fields along with the XmParms
 * flags. Each test starts MainActivity, moves the main looper's clock forward with idle, and
 * judges visibility by whether the root view has a parent; rewards are checked through exact log
 * messages.
 */
package com.google.littleDog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.belrelix.trainsimturbo.MainActivity;
import com.google.utils.InternetUtils;
import com.google.utils.XmParms;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReviewGuideTest {
    /**
     * The tip image's colour with no reward pending and with one; tipColor reads its top-left
     * pixel to tell which tip is showing.
     */
    private static final int NORMAL_TIP = 0xFF90CAF9;
    private static final int REWARD_TIP = 0xFFFFB74D;

    /** The guide keeps its window in static fields, which outlive a test; each test starts anew. */
    @Before
    public void resetGuide() throws Exception {
        resetGuideStatics();
    }

    /**
     * Public so that MainActivityTest can clear the same state before it starts the activity.
     */
    public static void resetGuideStatics() throws Exception {
        set("root_framelayout", null);
        set("jili_window", null);
        set("tip_textImg", null);
        set("isReviewViewVisible", false);
        set("isNeedCloseReviewView", false);
        set("oldTime", 0L);
        set("whichReward", -1);
        ((HashSet<?>) get("jiliWindowsContainViews")).clear();
        // These flags go back to a fresh start: review wanted, normal review on, no interstitial
        // shown, not paused.
        XmParms.needReview = true;
        XmParms.needNormalReview = true;
        XmParms.isInterShowed = false;
        XmParms.launchPause = false;
    }

    @Test
    public void startBuildsGuideClosedAndShowsItTenMinutesLater() throws Exception {
        start();
        assertFalse(shown());
        // Starting takes a few milliseconds of the looper's clock.
        idle(600000 - 1000);
        assertFalse(shown());
        idle(1000);
        assertTrue(shown());
        assertTrue(XmParms.isReviewWindowShow);
    }

    @Test
    public void nothingIsBuiltWhenReviewIsOffOrDone() throws Exception {
        // With needReview off, starting the activity builds no window at all.
        XmParms.needReview = false;
        start();
        assertNull(get("root_framelayout"));

        XmParms.needReview = true;
        // A stored hasReview of true in utils_config also stops the build; commit writes it
        // synchronously before the second start.
        RuntimeEnvironment.getApplication().getSharedPreferences("utils_config", Context.MODE_PRIVATE)
                .edit().putBoolean("hasReview", true).commit();
        start();
        assertNull(get("root_framelayout"));
    }

    @Test
    public void showFollowsItsRules() throws Exception {
        start();

        // Each flag blocks a show on its own: normal review turned off, or an interstitial already
        // shown.
        XmParms.needNormalReview = false;
        ReviewGuide.showReviewViewVisible();
        assertFalse(shown());
        XmParms.needNormalReview = true;

        XmParms.isInterShowed = true;
        ReviewGuide.showReviewViewVisible();
        assertFalse(shown());
        XmParms.isInterShowed = false;

        ReviewGuide.showReviewViewVisible();
        assertTrue(shown());
        ReviewGuide.closeReviewView();
        // idle(0) runs any work the close posted before the check is made.
        idle(0);
        assertFalse(shown());

        // A second show within 1800 s is refused.
        ReviewGuide.showReviewViewVisible();
        assertFalse(shown());

        // Where the guide can't show, a pending reward goes to the rewarded-video ad.
        XmParms.needReview = false;
        // The second argument is the reward id, and it appears in the log line checked below.
        ReviewGuide.postShowReviewGuide(0, 5);
        idle(0);
        assertFalse(shown());
        assertTrue(logged("rewardFailed 5"));
    }

    @Test
    public void reviewButtonOpensGameCenterPageAndGuideNeverShowsAgain() throws Exception {
        String pkg = "com.belrelix.trainsimturbo";
        // Without the game center installed, the review button opens the web detail page, and
        // reward 2 is granted.
        assertEquals(InternetUtils.getXiaoMiGameCenterDetailUrl(pkg), clickReview().getDataString());
        assertTrue(logged("giveReward 2"));
        // After a review, any later show is refused.
        ReviewGuide.showReviewViewVisible();
        assertFalse(shown());

        // Clearing the prefs, installing the game center package and resetting the statics lets
        // the button run again; this time it opens the game center's own scheme.
        RuntimeEnvironment.getApplication().getSharedPreferences("utils_config", Context.MODE_PRIVATE)
                .edit().clear().commit();
        PackageInfo gameCenter = new PackageInfo();
        gameCenter.packageName = "com.xiaomi.gamecenter";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gameCenter);
        resetGuideStatics();
        Intent intent = clickReview();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("migamecenter://game_info_act?pkgname=" + pkg, intent.getDataString());
    }

    @Test
    public void rewardedGuideShowsRewardTipAndPassingByFailsReward() throws Exception {
        start();
        View root = (View) get("root_framelayout");
        ReviewGuide.postShowReviewGuide(0, 3);
        idle(0);
        assertTrue(shown());
        assertEquals(REWARD_TIP, tipColor());

        // Views are found by the ids the guide gives them: clicking 21 passes the guide by, and 22
        // is the review button.
        root.findViewById(21).performClick();
        idle(0);
        assertTrue(logged("rewardFailed 3"));
        // Passing it by fails the pending reward, restores the normal tip and closes the guide.
        assertEquals(NORMAL_TIP, tipColor());
        assertFalse(shown());

        // A pending reward shows the guide again, with the reward tip, within the 1800 s.
        ReviewGuide.postShowReviewGuide(0, 4);
        idle(0);
        assertTrue(shown());
        assertEquals(REWARD_TIP, tipColor());
    }

    @Test
    public void closeWhilePausedWaitsForResume() throws Exception {
        ActivityController<MainActivity> controller = start();
        ReviewGuide.showReviewViewVisible();
        // While the activity is paused the close is held back, and it runs only after resume
        // clears launchPause.
        controller.pause();
        ReviewGuide.closeReviewView();
        idle(0);
        assertTrue(shown());
        controller.resume();
        idle(0);
        assertFalse(shown());
    }

    /** Shows the guide with reward 2 pending, clicks its review button and returns the started intent. */
    private static Intent clickReview() throws Exception {
        start();
        View root = (View) get("root_framelayout");
        ReviewGuide.postShowReviewGuide(0, 2);
        idle(0);
        root.findViewById(22).performClick();
        Intent intent = null;
        // The intent appears asynchronously, so the loop checks every 20 ms for at most 250 tries,
        // 5 s in all.
        for (int i = 0; i < 250 && intent == null; i++) {
            Thread.sleep(20);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        // idle(0) lets the posted close run before checking that the guide is gone.
        idle(0);
        assertFalse(shown());
        return intent;
    }

    private static ActivityController<MainActivity> start() {
        // Each call builds a new activity; create runs the guide's setup and resume runs its
        // onResume.
        return Robolectric.buildActivity(MainActivity.class).create().start().resume();
    }

    private static void idle(long millis) {
        // The paused looper runs only tasks due within the given time, so idle(0) runs just what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static boolean shown() throws Exception {
        // The guide counts as shown when its root view has a parent; a closed guide keeps the view
        // but detaches it.
        return ((View) get("root_framelayout")).getParent() != null;
    }

    private static int tipColor() throws Exception {
        // Reads pixel (0, 0) of the tip image's bitmap, which is then compared with the two tip
        // colours.
        return ((BitmapDrawable) ((ImageView) get("tip_textImg")).getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static boolean logged(String message) {
        // Matches a whole message exactly, under any tag, among the messages ShadowLog holds.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals(message));
    }

    private static Object get(String name) throws Exception {
        // getDeclaredField finds only fields declared on ReviewGuide itself, and null is the
        // receiver because the fields are static.
        Field field = ReviewGuide.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(String name, Object value) throws Exception {
        Field field = ReviewGuide.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
