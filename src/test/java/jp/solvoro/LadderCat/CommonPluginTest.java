/*
 * Drives CommonPlugin the way the game does and checks the effects through Robolectric shadows:
 * views found by content description, dialogs, started intents, toasts, vibrations, and the
 * messages each library class logs under its own tag. Steps that post to the main looper are
 * followed by idle, so their effects are visible before asserting. Review-prompt state lives in
 * the RateApp shared preferences, so counts carry over between calls within one test.
 */
package jp.solvoro.LadderCat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.games.LeaderboardsClient;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.solvoro.Advertising.Providers.FlurryHelper;
import jp.solvoro.Advertising.SceneManager;
import jp.solvoro.Social.RateApp;
import jp.solvoro.Social.ShareUtils;

/**
 * The jobs that Unity starts: MainActivity launched as Android does, the design size set and
 * CommonPlugin constructed as the game does.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonPluginTest {

    private MainActivity activity;
    private CommonPlugin plugin;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Uses the same design size as the game. idle runs what setWindowSize posted.
        SceneManager.setWindowSize(activity, 480, 800);
        idle();
        plugin = new CommonPlugin();
    }

    @After
    public void tearDown() {
        // The default locale is JVM-wide. Resetting it stops a test that switches to Japanese from
        // changing the dialog language of later tests.
        Locale.setDefault(Locale.US);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the messages logged under one tag, in order, so library calls can be compared as
     * strings.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private View banner() {
        ArrayList<View> found = new ArrayList<>();
        // The banner is found by its content description, not by id. The result is null when no
        // such view exists.
        activity.getWindow().getDecorView().findViewsWithText(found, "bannerLayout", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void startBuildsOverlayAndBannerAndStartsFlurry() {
        ArrayList<View> overlay = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(overlay, "advertisingLayout", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, overlay.size());
        // Exactly one overlay exists, and it is the banner's parent.
        assertSame(overlay.get(0), banner().getParent());
        // Before any updateAd call the scene is 999999.
        assertEquals(999999, SceneManager.currentScene);
        assertSame(activity, UnityPlayer.currentActivity);
        // The builder settings appear in the order the builder methods were called, so this
        // assertion also fixes that order.
        assertTrue(logs("FlurryAgent").contains("build:FLURRY_API_KEY logEnabled=true logLevel=4 continueSessionMillis=5000"
                + " captureUncaughtExceptions=true pulseEnabled=true"));
        // This line is logged under the FlurryHelper tag, because FlurryAgent's build starts the
        // session at once.
        assertTrue(logs("FlurryHelper").contains("FlurryAgentListener onSessionStarted()"));
    }

    @Test
    public void updateAdTracksSceneAndShowsBanner() {
        // The banner is hidden first so that the visible check proves updateAd showed it. idle
        // runs the posted change.
        banner().setVisibility(View.GONE);
        plugin.updateAd(3);
        idle();
        assertEquals(3, SceneManager.currentScene);
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void backInSelectSceneAsksInEnglishAndYesFinishes() {
        // Scene 1 with a non-Japanese default locale gives the English dialog.
        plugin.updateAd(1);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit Application", shadowOf(dialog).getTitle().toString());
        // Yes finishes the activity once the looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksInJapaneseOnlyForJaJpAndOnlyInSelectOrLoad() {
        Locale.setDefault(Locale.JAPAN);
        plugin.updateAd(2);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ja_JP gives the Japanese title. Scene 2 asks just as scene 1 does.
        assertEquals("終了", shadowOf(dialog).getTitle().toString());
        // No closes the dialog and keeps the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());

        // Language ja without a country still gives English, so both language and country are
        // checked.
        Locale.setDefault(new Locale("ja"));
        activity.onBackPressed();
        assertEquals("Exit Application", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Reset so that a null latest dialog proves scene 3 opened none.
        ShadowAlertDialog.reset();
        plugin.updateAd(3);
        activity.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    /**
     * Clears the recorded dialogs, calls showReviewPopup the given number of times and returns the
     * last dialog shown, or null. The call count itself is kept across calls, so 4 calls and then
     * 1 more reach the fifth call.
     */
    private Dialog reviewDialogAfter(int calls) {
        ShadowDialog.reset();
        for (int i = 0; i < calls; i++) {
            plugin.showReviewPopup();
        }
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Buttons are children of the content's first child, after the message at index 0. As the
     * tests below show, 1 rates, 2 postpones and 3 stops the prompt.
     */
    private static void click(Dialog dialog, int button) {
        ViewGroup content = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(button).performClick();
    }

    @Test
    public void reviewPromptEveryFifthCallRateOpensStoreAndStopsIt() {
        assertNull(reviewDialogAfter(4));
        Dialog dialog = reviewDialogAfter(1);
        assertNotNull(dialog);
        // Rate opens the store page for the package.
        click(dialog, 1);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=jp.example.LadderCat"), store.getData());
        // After rating, five more calls show nothing.
        assertNull(reviewDialogAfter(5));
    }

    @Test
    public void reviewPromptCancelKeepsItNeverShowStopsItAndNoStoreGivesToast() {
        // Makes startActivity fail when no activity handles the intent, so the store link below
        // fails.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(reviewDialogAfter(5), 2);
        // After button 2 the prompt returns five calls later.
        Dialog again = reviewDialogAfter(5);
        assertNotNull(again);

        RateApp.showRateDialog(activity, "Rate us", "Please write a review", false);
        idle();
        Dialog custom = ShadowDialog.getLatestDialog();
        ViewGroup content = custom.getWindow().getDecorView().findViewById(android.R.id.content);
        // The custom dialog carries the given title and message text.
        assertEquals("Rate us", shadowOf(custom).getTitle().toString());
        assertEquals("Please write a review", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());

        // Clearing the RateApp preferences resets the stored state, so the next five calls show
        // the prompt again.
        activity.getSharedPreferences("RateApp", Context.MODE_PRIVATE).edit().clear().apply();
        click(reviewDialogAfter(5), 1);
        // With no store app to handle the link, a toast is shown instead.
        assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());

        activity.getSharedPreferences("RateApp", Context.MODE_PRIVATE).edit().clear().apply();
        click(reviewDialogAfter(5), 3);
        // After button 3, five more calls show nothing.
        assertNull(reviewDialogAfter(5));
    }

    @Test
    public void sharingSendsMessageImageAndScoreText() {
        plugin.launchTwitterWithMessage("hello");
        Intent text = nextStarted();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertEquals("hello", text.getStringExtra(Intent.EXTRA_TEXT));

        plugin.launchTwitterWithImage("look", "/sdcard/shot.jpg");
        Intent image = nextStarted();
        assertEquals("image/jpeg", image.getType());
        assertEquals("look", image.getStringExtra(Intent.EXTRA_TEXT));
        // The image path is sent as a file URI along with the text.
        assertEquals(Uri.parse("file:///sdcard/shot.jpg"), image.getParcelableExtra(Intent.EXTRA_STREAM));

        ShareUtils.launchTwitter(activity, 1, 120, "m");
        // Share type 1 labels the text Best score and type 2 labels it Score. The score and unit
        // are bracketed, then the game line, store link and hashtags follow.
        assertEquals("Best score\n[120m]\nAndroid game [LadderCat] \n"
                        + "https://play.google.com/store/apps/details?id=jp.example.LadderCat\n"
                        + "#LadderCat #ExampleGames #ExampleGamesJP",
                nextStarted().getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(ShareUtils.getTweetMessage(activity, 2, 7, "pt").startsWith("Score\n[7pt]\n"));
    }

    @Test
    public void webPagesOpenAViewIntent() {
        plugin.showCommonWebJPN();
        // Both pages open through a view intent. Their addresses are not checked.
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        plugin.showCommonWebUSA();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    }

    @Test
    public void flurryReportsEventsAndGameCountMilestones() {
        plugin.reportToFlurry("Stage_Clear");
        // Of these counts, only 0, 7, 40, 300, 5000 and 90000 are reported, as the assertion below
        // lists.
        for (int count : new int[] {0, 7, 37, 40, 250, 300, 5000, 5500, 90000, 200000}) {
            FlurryHelper.reportFlurryWithGameCount(count);
        }
        List<String> events = logs("FlurryAgent");
        // Compared from the Stage_Clear event on, because the start-up build line is logged under
        // the same tag.
        assertEquals(List.of("logEvent:Stage_Clear", "logEvent:PLAY_COUNT:0", "logEvent:PLAY_COUNT:7",
                        "logEvent:PLAY_COUNT:40", "logEvent:PLAY_COUNT:300", "logEvent:PLAY_COUNT:5000",
                        "logEvent:PLAY_COUNT:90000"),
                events.subList(events.indexOf("logEvent:Stage_Clear"), events.size()));
    }

    @Test
    public void tenjinSendsOnlyListedCounts() {
        // Only 1, 7, 14 and 30 days and 5, 10 and 20 plays produce events. 8, 15, 6 and 11 are
        // dropped.
        for (int days : new int[] {1, 7, 8, 14, 15, 30}) {
            plugin.reportRetentionCount(days);
        }
        for (int plays : new int[] {5, 6, 10, 11, 20}) {
            plugin.reportSessionPlayCount(plays);
        }
        assertEquals(List.of("eventWithName:Retention_1d (TENJIN_API_KEY)", "eventWithName:Retention_7d (TENJIN_API_KEY)",
                        "eventWithName:Retention_14d (TENJIN_API_KEY)", "eventWithName:Retention_30d (TENJIN_API_KEY)",
                        "eventWithName:Ending_5 (TENJIN_API_KEY)", "eventWithName:Ending_10 (TENJIN_API_KEY)",
                        "eventWithName:Ending_20 (TENJIN_API_KEY)"),
                logs("TenjinSDK"));
    }

    @Test
    public void leaderboardsShowAndTakeScoresOfEachType() {
        plugin.showLeaderBoard(0);
        // Task runs its listener as soon as it is added, so the leaderboard intent is started
        // before showLeaderBoard returns.
        assertEquals(LeaderboardsClient.ACTION_ALL_LEADERBOARDS, nextStarted().getAction());
        plugin.reportScore(120, 1);
        // reportScore takes the score first and the leaderboard type second. The string form
        // arrives as 45.
        plugin.reportScore("45", 0);
        assertEquals(List.of("submitScore:LEADERBOARD_ID_1:120", "submitScore:LEADERBOARD_ID_0:45"), logs("LeaderboardsClient"));
    }

    @Test
    public void vibrationLengths() {
        plugin.vibrateLight();
        // A light vibration lasts 35 ms and a super-light one 20 ms.
        assertEquals(35, shadowOf(activity.getSystemService(android.os.Vibrator.class)).getMilliseconds());
        plugin.vibrateSuperLight();
        assertEquals(20, shadowOf(activity.getSystemService(android.os.Vibrator.class)).getMilliseconds());
    }

    @Test
    public void optionalAdsHandTheCloseOnToTheListener() {
        plugin.showOptionalAd(1);
        plugin.showOptionalAdRank();
        // Both ads reach their close callback during the call, as the logged lines show.
        assertTrue(logs("CommonPlugin").contains("showOptionalAd ... onClose"));
        assertTrue(logs("CommonPlugin").contains("showOptionalAdRank ... onClose"));
    }
}
