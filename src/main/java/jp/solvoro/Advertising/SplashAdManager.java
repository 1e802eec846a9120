/*
 * Gives the game its splash and optional-ad entry points. Nothing is displayed here. The
 * listener-taking show methods call onClose at once, so game code waiting for an ad to close
 * carries on straight away.
 */
package jp.solvoro.Advertising;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import java.util.EventListener;

public class SplashAdManager {

    private static final String TAG = "SplashAdManager";

    /**
     * スプラッシュ広告横画面表示用のイベントの種類を定義します。
     *
     */
    public static interface SplashAdListener extends EventListener{
        /**
         * スプラッシュ広告横画面広告が閉じられた時に発生します。
         */
        public void onClose();
    }

    public static void doOnCreate(Activity activity) {
		// Only forwards to CheckSplSpfJson. SceneManager's rectangle helpers call the same method
		// again on each use.
		CheckSplSpfJson.doOnCreate(activity);
	}

    public static void showOptionalAd(final Activity activity, final int location) {
        // Passing a null listener means nothing is called back at all.
        SplashAdManager.showOptionalAd(activity, location, null);
    }

	public static void showOptionalAd(
            final Activity activity,
            final int location,
            final SplashAdListener listener) {
        // No ad network in this build: nothing shows, so the close is handed on at once.
        if (listener != null) {
            listener.onClose();
        }
	}

    /**
     * The activity is not used. A non-null listener is closed straight away, as in showOptionalAd.
     */
    public static void showOptionalAdRank(final Activity activity, final SplashAdListener listener) {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * This is the same language-only check as BannerManager.isJapaneseLanguage, so any ja locale
     * returns true.
     */
    public static boolean isJapaneseLanguage(Activity activity) {
        // 端末の言語取得
        Configuration c = activity.getResources().getConfiguration();
        // 日本ならば[ja]が返って来る
        if (c.locale.getLanguage().equals("ja")) {
            Log.d(TAG, "日本語");
            return true;
        } else {
            return false;
        }
    }

    public static void doOnBackPressed(final Activity activity) {
    }



}
