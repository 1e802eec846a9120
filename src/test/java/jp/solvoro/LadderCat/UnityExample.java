/*
 * Plays the game's side once, in the order it happens on a device, and prints what came back. That
 * covers the loaded ad settings, the scene, the log lines for Flurry, Tenjin, leaderboards and
 * CommonPlugin, and each activity that was started.
 */
package jp.solvoro.LadderCat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import jp.solvoro.Advertising.CheckSplSpfJson;
import jp.solvoro.Advertising.SceneManager;

/**
 * Example, not part of the test run: plays Unity's part. Android starts MainActivity, then the game
 * sets its design size, constructs CommonPlugin and calls it; what came back is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The design size is set, and its posted work run, before the plugin is constructed, as in
        // the tests.
        SceneManager.setWindowSize(activity, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        // Prints whatever the start-up load left. This is empty when nothing answered at the
        // settings URL.
        System.out.println("ad settings: rectangleType=" + CheckSplSpfJson.getRectangleType()
                + " rectangleEndType=" + CheckSplSpfJson.getRectangleEndType());

        CommonPlugin plugin = new CommonPlugin();
        plugin.updateAd(3);
        plugin.reportToFlurry("Stage_Clear");
        plugin.reportSessionPlayCount(1);
        plugin.reportScore(120, 0);
        plugin.showLeaderBoard(0);
        plugin.launchTwitterWithMessage("I climbed 120 m!");
        plugin.showCommonWebJPN();
        plugin.showOptionalAd(1);
        System.out.println("scene: " + SceneManager.currentScene);

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only these four tags are printed. All other log lines are skipped.
            if (item.tag.matches("FlurryAgent|TenjinSDK|LeaderboardsClient|CommonPlugin")) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
        Intent intent;
        // Each call removes one started intent, so the loop ends at null once all of them are
        // printed.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started: " + intent + " " + intent.getExtras());
        }
    }
}
