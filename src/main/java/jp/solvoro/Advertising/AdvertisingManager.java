/*
 * Forwards the host Activity's lifecycle, back-press and focus callbacks to the scene, banner,
 * splash and Flurry helpers, and shows an exit dialog. doOnCreate must come first, because
 * SceneManager.doOnCreate creates the overlay that SceneManager.setWindowSize later adds the
 * banner to. Back-press handling reads the static SceneManager.currentScene, so what it does
 * depends on the last scene code the game reported through SceneManager.setScene.
 */
package jp.solvoro.Advertising;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.Locale;

import jp.solvoro.Advertising.Providers.FlurryHelper;

public class AdvertisingManager {

    private static final String TAG = "GoodiaAdvertising";

    /**
     * The order matters: SceneManager.doOnCreate attaches the overlay to the layout before
     * SplashAdManager and Flurry are set up.
     */
    public static void doOnCreate(Activity activity, FrameLayout layout) {
        Log.v(TAG, "doOnCreate()");
        SceneManager.doOnCreate(activity, layout);
        SplashAdManager.doOnCreate(activity);
        FlurryHelper.doOnCreate(activity);
    }

    public static void doOnStart(Activity activity) {
        Log.v(TAG, "doOnStart()");
        //Flurryの開始
        FlurryHelper.doOnStart(activity);
    }

    public static void doOnResume(Activity activity) {
        Log.v(TAG, "doOnResume()");
    }

    public static void doOnPause(Activity activity) {
        Log.v(TAG, "doOnPause()");
        BannerManager.doOnPause(activity);
    }

    public static void doOnStop(Activity activity) {
        Log.v(TAG, "doOnStop()");
        //Flurryの停止
        FlurryHelper.doOnStop(activity);
    }

    public static void doOnDestroy(Activity activity) {
        Log.v(TAG, "doOnDestroy()");
        BannerManager.doOnDestroy(activity);
    }

    public static void doOnRestart(Activity activity) {
        Log.v(TAG, "doOnRestart()");
    }

    /**
     * The static currentScene can be set from any thread through setScene, so this check sees
     * whatever code was stored last.
     */
    public static void doOnBackPressed(final Activity activity) {
        // In every scene other than SCENE_SELECT and SCENE_LOAD a back press does nothing here: no
        // dialog and no finish.
        Log.v(TAG, "doOnBackPressed()");
        // セレクト画面またはロード画面のときのみ終了確認を出す
        if (SceneManager.GameSceneCode.SCENE_SELECT.isEquals(SceneManager.currentScene)
                || SceneManager.GameSceneCode.SCENE_LOAD.isEquals(SceneManager.currentScene)) {
            showExitDialog(activity);
        }
    }

    public static void doOnWindowFocusChanged(Activity activity, boolean hasFocus) {
        SceneManager.doOnWindowFocusChanged(activity, hasFocus);
    }

    /**
     * Only an exact match with Locale.JAPAN (language ja, country JP) gets the Japanese text. For
     * example, a device set to plain "ja" with no country gets the English dialog. This differs
     * from isJapaneseLanguage, which checks only the language. Only the positive button finishes
     * the activity. The negative listener is empty, so that button just dismisses the dialog.
     */
    public static void showExitDialog(final Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

        if (Locale.getDefault().equals(Locale.JAPAN)) {

            //日本語
            dialog.setTitle("終了");
            dialog.setMessage("アプリを終了しますか？");
            dialog.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            dialog.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        } else {
            //英語
            dialog.setTitle("Exit Application");
            dialog.setMessage("Are you sure?");
            dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

        dialog.create().show();
    }
}
