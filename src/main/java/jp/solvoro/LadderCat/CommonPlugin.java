/*
 * Bridges calls from the Unity player to native helpers. Each public instance method forwards to a
 * share, rating, analytics, leaderboard, ad, vibration or attribution helper, using the Activity
 * captured at construction. The constructor stores UnityPlayer.currentActivity in a static field,
 * so an instance must be created before any method runs.
 */
package jp.solvoro.LadderCat;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.tenjin.android.TenjinSDK;
import com.unity3d.player.UnityPlayer;

import jp.solvoro.Advertising.Providers.FlurryHelper;
import jp.solvoro.Advertising.SceneManager;
import jp.solvoro.Advertising.SplashAdManager;
import jp.solvoro.Social.GooglePlayServices.GooglePlayServicesManager;
import jp.solvoro.Social.RateApp;
import jp.solvoro.Social.ShareUtils;

public class CommonPlugin {

    private static final String TAG = "CommonPlugin";
    /**
     * Static and written by every constructor call, so the most recently created instance decides
     * which Activity all instances use.
     */
    private static Activity activity;

    public CommonPlugin() {
        Log.d(TAG, "CommonPlugin");
        activity = UnityPlayer.currentActivity;
    }

    public void showCommonWebJPN() {
        String url = "";

        Log.d(TAG, "launchUrl:" + url);
        ShareUtils.launchUrl(activity, url);
    }

    public void showCommonWebUSA() {
        String url = "";

        Log.d(TAG, "launchUrl:" + url);
        ShareUtils.launchUrl(activity, url);
    }

    public void checkCanShowPopupRect() {
    }

    public void showPopupRect() {
    }

    public void hidePopupRect() {
    }

    /**
     * The one-argument RateApp overload runs in counting mode, so most calls here show no dialog;
     * it appears only on every fifth call while the prompt is still enabled.
     */
    public void showReviewPopup() {
        Log.d(TAG, "showReviewPopup");
        RateApp.showRateDialog(activity);
    }

    /**
     * Passes the key through unchanged as the Flurry event name, without the count thinning that
     * play counts get.
     */
    public void reportToFlurry(String key) {
        Log.d(TAG, "reportToFlurry:" + key);
        FlurryHelper.reportFlurryWithEvent(key);
    }

    public void launchTwitterWithMessage(String message) {
        Log.d(TAG, "launchTwitterWithMessage:" + message);
        ShareUtils.launchTwitterWithMessage(activity, message);
    }

    public void launchTwitterWithImage(String message, String uri) {
        Log.d(TAG, "launchTwitterWith:" +
                message +
                uri);
        ShareUtils.launchTwitterWithImage(activity, message, uri);
    }

    /**
     * Single vibration of 35 milliseconds; vibrateSuperLight uses 20 milliseconds.
     */
    public void vibrateLight() {
        Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(35);
    }

    public void vibrateSuperLight() {
        Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(20);
    }

    public void vibrateLightLong() {
    }

    public void showLeaderBoard(int boardType) {
        GooglePlayServicesManager.showWorldLeaderboard(activity);
    }

    /**
     * submitScore takes the leaderboard type before the score, the reverse of this
     * method's parameter order.
     */
    public void reportScore(int score, int leaderboardType) {
        GooglePlayServicesManager.submitScore(activity, leaderboardType, score);
    }

    /**
     * For callers that hold the score as text. Integer.parseInt throws NumberFormatException for
     * text such as "12.5" or values outside the int range, and that exception reaches the caller.
     */
    public void reportScore(String score, int leaderboardType) {
        GooglePlayServicesManager.submitScore(activity, leaderboardType, Integer.parseInt(score));
    }

    public void showRewardVideo() {
    }

    public void updateAd(int scene) {
        Log.d(TAG, "updateAd:" + scene);

        SceneManager.setScene(activity,scene);
    }

    /**
     * The listener only logs on close, so nothing here waits for or reacts to the ad finishing.
     */
    public void showOptionalAdRank() {
        Log.d(TAG, "showOptionalAdRank");
        SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {
            @Override
            public void onClose() {
                Log.d(TAG, "showOptionalAdRank ... onClose");
            }
        };
        SplashAdManager.showOptionalAdRank(activity, listener);
    }

    public void showOptionalAd(int key) {
        Log.d(TAG, "showOptionalAd:" + key);
        SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {
            @Override
            public void onClose() {
                Log.d(TAG, "showOptionalAd ... onClose");
            }
        };
        SplashAdManager.showOptionalAd(activity, key, listener);
    }

    public void reportRetentionCount(int count) {
        // Fetches the Tenjin instance with the id from string resources on each call. Only days 1
        // to 7, 14 and 30 map to an event; a count such as 10 takes the default branch and sends
        // nothing.
        TenjinSDK sdk = TenjinSDK.getInstance(activity, activity.getResources().getString(R.string.Tenjin_Id));
        switch (count) {
            case 1:
                sdk.eventWithName("Retention_1d");
                break;
            case 2:
                sdk.eventWithName("Retention_2d");
                break;
            case 3:
                sdk.eventWithName("Retention_3d");
                break;
            case 4:
                sdk.eventWithName("Retention_4d");
                break;
            case 5:
                sdk.eventWithName("Retention_5d");
                break;
            case 6:
                sdk.eventWithName("Retention_6d");
                break;
            case 7:
                sdk.eventWithName("Retention_7d");
                break;
            case 14:
                sdk.eventWithName("Retention_14d");
                break;
            case 30:
                sdk.eventWithName("Retention_30d");
                break;
            default:
                return;
        }
    }

    public void reportSessionPlayCount(int count) {
        // Sends an Ending event only for counts 1 to 5, 10 and 20; counts such as 6 or 25 return
        // without sending.
        TenjinSDK sdk = TenjinSDK.getInstance(activity, activity.getResources().getString(R.string.Tenjin_Id));
        switch (count) {
            case 1:
                sdk.eventWithName("Ending_1");
                break;
            case 2:
                sdk.eventWithName("Ending_2");
                break;
            case 3:
                sdk.eventWithName("Ending_3");
                break;
            case 4:
                sdk.eventWithName("Ending_4");
                break;
            case 5:
                sdk.eventWithName("Ending_5");
                break;
            case 10:
                sdk.eventWithName("Ending_10");
                break;
            case 20:
                sdk.eventWithName("Ending_20");
                break;
            default:
                return;
        }
    }
}
