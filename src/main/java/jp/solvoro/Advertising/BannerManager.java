/*
 * Builds the full-screen container that SceneManager uses as the bottom banner slot, and offers a
 * language check.
 */
package jp.solvoro.Advertising;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class BannerManager
{
	private static final String TAG = "BannerManager";

	public static void doOnCreate(Activity activity, FrameLayout layout)
	{
		Log.v(TAG, "doOnCreate()");
	}

	public static void doOnPause(Activity activity)
	{
	}

	public static void doOnDestroy(Activity activity)
	{
	}

	/**
	 * SceneManager.setWindowSize calls this and adds the result to its overlay. Because the
	 * container is MATCH_PARENT in both directions, it covers the whole overlay, and the bottom
	 * and centering rules take effect on it only if those params are later changed.
	 */
	public static RelativeLayout getView(Activity activity)
	{
		// 配置レイアウトを作成
		RelativeLayout _view = new RelativeLayout(activity);
		_view.setContentDescription("bannerLayout");

		RelativeLayout.LayoutParams _param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		_view.setLayoutParams(_param);

		return _view;
	}

	/**
	 * Only the language code is compared, so any ja locale counts as Japanese, for example ja_JP
	 * or plain ja.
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



}
