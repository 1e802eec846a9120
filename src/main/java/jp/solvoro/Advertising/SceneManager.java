/*
 * Builds the ad overlay that sits over the game view and keeps the scene code the game reports.
 * doOnCreate adds a full-screen RelativeLayout to the host FrameLayout. setWindowSize then records
 * the game's designer-unit screen size and, on the UI thread, adds the bottom banner container and
 * applies an initial scene. setScene stores each code in the shared static currentScene and
 * toggles the banner. The rectangle and wrapper helpers scale designer units to pixels against
 * WINDOW_WIDTH and WINDOW_HEIGHT, so they rely on setWindowSize having run. All of this state is
 * static and shared by every caller.
 */
package jp.solvoro.Advertising;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SceneManager {
	/**
	 * Starts as the title code, 0. AdvertisingManager.doOnBackPressed reads it to decide whether
	 * to offer the exit dialog.
	 */
	public static int currentScene = GameSceneCode.SCENE_TITLE.getValue();
	private final int TEST = 0;

	private static RelativeLayout fullLayout;
	/**
	 * This stays null until the runnable in setWindowSize has run on the UI thread. setScene
	 * checks it so that early scene changes are only recorded.
	 */
	private static RelativeLayout bannerBottom;
	/**
	 * The game's logical screen size in designer units, used as the divisor when scaling to
	 * pixels. Both stay 0 until setWindowSize is called.
	 */
	private static float WINDOW_WIDTH;
	private static float WINDOW_HEIGHT;
	private static final String TAG = "SceneManager";

	public static void doOnCreate(Activity activity, FrameLayout _frameLayout) {
		Log.v(TAG, "onCreate");
		// ゲームの画面と広告の画面を重ねるための器
		fullLayout = new RelativeLayout(activity);
        fullLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
		fullLayout.setContentDescription("advertisingLayout");
		_frameLayout.addView(fullLayout);
	}

	/**
	 * The sizes are stored at once, but the banner is built later on the UI thread, so it is not
	 * there yet when this method returns. doOnCreate must already have run, or fullLayout is null.
	 * Each call adds another banner container, and bannerBottom then points to the newest one.
	 */
	public static void setWindowSize(final Activity activity, float x, float y) {
		Log.v(TAG, "setWindowSize " + x + "x" + y);

		WINDOW_WIDTH = x;
		WINDOW_HEIGHT = y;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bannerBottom = BannerManager.getView(activity);
				fullLayout.addView(bannerBottom);

				// 初期は他の画面（CLEAR）にする
				SceneManager.setScene(activity,
						GameSceneCode.CLEAR.getValue());
			}
		});

	}

	/**
	 * モバイルまたはWi-Fiに接続しているかを返します。
	 */
	private static boolean isOnline(Activity activity) {

		//ネットワーク状態を把握する
		ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		//自分のネットワーク状態を取得
		NetworkInfo ni = cm.getActiveNetworkInfo();

		// With no active network, getActiveNetworkInfo gives null, and the result is false.
		if (ni != null) {
			int netType = ni.getType();
			//①モバイルがオン状態を検出
			if (netType == ConnectivityManager.TYPE_MOBILE) {
				Log.d("myTag", "NetworkInfo:" + ni.getTypeName());
		        return true;
			//②WIFIに接続している場合を検出
		    } else if (netType == ConnectivityManager.TYPE_WIFI) {
		    	Log.d("myTag", "NetworkInfo:" + ni.getTypeName());
		        return true;
			} else {
				// Any other connection type, such as Ethernet, also counts as offline here.
				return false;
			}
	   }else{
		   return false;
	   }
	}

	public static void setScene(final Activity activity, int sceneCode) {
		Log.v(SceneManager.TAG, "setScene:" + sceneCode);
		// The code is stored before the null check, so scenes reported before the banner exists
		// still count for back-press handling.
		currentScene = sceneCode;

		if (bannerBottom == null) {
			return;
		}


			//タイトル
			if (GameSceneCode.SCENE_TITLE.isEquals(sceneCode)) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						bannerBottom.setVisibility(RelativeLayout.VISIBLE);
					}
				});
				return;
			}

			//エンディング
			if (GameSceneCode.SCENE_ENDING.isEquals(sceneCode)) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						bannerBottom.setVisibility(RelativeLayout.VISIBLE);
					}
				});
				return;
			}

			//ゲーム
			if (GameSceneCode.SCENE_INGAME.isEquals(sceneCode)) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						bannerBottom.setVisibility(RelativeLayout.VISIBLE);
					}
				});
				return;
			}

			//ヘルプ
			if (GameSceneCode.SCENE_HELP.isEquals(sceneCode)) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						bannerBottom.setVisibility(RelativeLayout.VISIBLE);
					}
				});
				return;
			}

			//ポーズ
			if (GameSceneCode.SCENE_PAUSE.isEquals(sceneCode)) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						bannerBottom.setVisibility(RelativeLayout.VISIBLE);
					}
				});
				return;
			}

			//セレクト
			if (GameSceneCode.SCENE_SELECT.isEquals(sceneCode)) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						bannerBottom.setVisibility(RelativeLayout.VISIBLE);
					}
				});
				return;
			}

			//ロード
			if (GameSceneCode.SCENE_LOAD.isEquals(sceneCode)) {

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bannerBottom.setVisibility(RelativeLayout.VISIBLE);
					}
				});
				return;
			}

			//デフォルト
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						bannerBottom.setVisibility(RelativeLayout.VISIBLE);
					}
				});
	}

	public static void doOnWindowFocusChanged(Activity activity, boolean hasFocus) {
	}

	/**
	 * Values must match the codes the game sends.
	 */
	enum GameSceneCode {
		SCENE_TITLE(0), // タイトル
		SCENE_SELECT(1), // セレクト
		SCENE_LOAD(2),	//ローディング
		SCENE_INGAME(3), // ゲーム中
		SCENE_ENDING(4), // エンディング（リザルト）
		SCENE_HELP(1000), //ヘルプ
		SCENE_PAUSE(10000), //ポーズ
		SCENE_ENDING_NEW(100000), // 特殊エンディング（リザルト）
		CLEAR(999999); // 他の画面

		private final int value;

		GameSceneCode(int value) {
			this.value = value;
		}


		int getValue() {
			return value;
		}

		/**
		 * This compares the raw int, so a code not listed in the enum matches no constant.
		 */
		boolean isEquals(int sceneCode) {
			return this.value == sceneCode;
		}
	}

	/**
	 * 矩形広告のタイプを判定し、配置用レイアウトを作成する
	 */
	protected static RelativeLayout getDynamicRectangleAd(Activity activity, int location) {
		//CheckSplSpfJsonクラスからrectangleTypeを参照して判定
		CheckSplSpfJson.doOnCreate(activity);
		String rectangleType = CheckSplSpfJson.getRectangleType();
		// 解像度からの配置座標計算
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// 縦(Height)
		int positionHeight = (int)(location / WINDOW_HEIGHT *metrics.heightPixels);

		// フルレイアウトに配置するパラメータ
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT
		);

		// Height設定
		if (!rectangleType.equalsIgnoreCase("F")) {
			param.topMargin = positionHeight;
		} else {
			// For type F, matched ignoring case, the margin moves up by a fixed 480 pixels, not
			// designer units. Continuing the example, 960 becomes 480.
			positionHeight = positionHeight - 480;
			param.topMargin = positionHeight;
		}
		RelativeLayout _layout = new RelativeLayout(activity);
		_layout.setGravity(Gravity.CENTER_HORIZONTAL);
		_layout.setLayoutParams(param);
		return _layout;
	}

	/**
	 * 終了時矩形広告のタイプを判定し、配置用レイアウトを作成する
	 */
	protected static RelativeLayout getDynamicRectangleEndAd(Activity activity, int location) {
		//CheckSplSpfJsonクラスからrectangleEndTypeを参照して判定
		CheckSplSpfJson.doOnCreate(activity);
		String rectangleEndType = CheckSplSpfJson.getRectangleEndType();
		// 解像度からの配置座標計算
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// 縦(Height)
		int positionHeight = (int)(location / WINDOW_HEIGHT *metrics.heightPixels);

		// フルレイアウトに配置するパラメータ
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT
		);

		// Height設定
		if (!rectangleEndType.equalsIgnoreCase("F")) {
			param.topMargin = positionHeight;
		} else {
			// This mirrors getDynamicRectangleAd, but type F moves the margin down by a fixed 480
			// pixels, and the layout is also anchored to the parent's bottom.
			positionHeight = positionHeight + 480;
			param.topMargin = positionHeight;
		}
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		RelativeLayout _layout = new RelativeLayout(activity);
		_layout.setGravity(Gravity.CENTER_HORIZONTAL);
		_layout.setLayoutParams(param);
		return _layout;
	}

	/**
	 * View を left/top/right/bottom (designer unit) 分のマージンを設けた RelativeLayout で
	 * ラップします。
	 * <p>
	 * 左/上/右/下 分のマージンは固定値でいい。(画面サイズによって可変してくれるように解像度の計算をする)
	 *
	 * @return 外側のレイアウト
	 */
	protected static RelativeLayout createRectLayoutByMargins(Activity activity, View view, int left, int top, int right, int bottom) {
		// 解像度からの配置座標計算
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		// チェック
		if (top + bottom > WINDOW_HEIGHT || left + right > WINDOW_WIDTH) {
			// This only logs a warning. The layout is still built with whatever margins follow.
			Log.w(TAG, "Your layout is too small, probably will show unexpectedly");
		}

		// 配置計算
		int sl = (int) (left / WINDOW_WIDTH * metrics.widthPixels);
		int st = (int) (top / WINDOW_HEIGHT * metrics.heightPixels);
		int sr = (int) (right / WINDOW_WIDTH * metrics.widthPixels);
		int sb = (int) (bottom / WINDOW_HEIGHT * metrics.heightPixels);
        int innerWidth = metrics.widthPixels - sl - sr;
        int innerHeight = metrics.heightPixels - st - sb;

		// 外側の配置レイアウトを作成 (常に画面全体を覆う)
		RelativeLayout outerLayout = new RelativeLayout(activity);
		outerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// 内部の配置レイアウトを作成
		RelativeLayout innerLayout = new RelativeLayout(activity);

		// The inner layout gets an explicit pixel size plus the margins, while the outer one fills
		// its parent. The caller's view is added to the inner layout with default params.
		RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(innerWidth, innerHeight);
        innerParams.setMargins(sl, st, sr, sb);

		// 貼り合わせる
		outerLayout.addView(innerLayout, innerParams);
		innerLayout.addView(view);
		return outerLayout;
	}

	/**
	 * View を left/top (designer unit) の位置にある、width/height の大きさを持つ RelativeLayout で
	 * ラップします。
	 *
	 * @param left
	 *            広告を配置する rect の左
	 * @param top
	 *            広告を配置する rect の上
	 * @param width
	 *            広告を配置する rect の幅
	 * @param height
	 *            広告を配置する rect の高さ
	 *
	 * @return 外側のレイアウト
	 */
	protected static RelativeLayout createRectLayoutBySize(Activity activity, View view,
			int left, int top, int width, int height) {
		// 解像度からの配置座標計算
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		// チェック
		if (left + width > WINDOW_WIDTH || top + height > WINDOW_HEIGHT) {
			// Like the margins check, this only warns, and building goes on.
			Log.w(TAG, "Your layout is too big, out of bounds, probably will show unexpectedly");
		}

		// 配置計算
		int innerWidth;
		int innerHeight;
        int sl = (int) (left / WINDOW_WIDTH * metrics.widthPixels);
        int st = (int) (top / WINDOW_HEIGHT * metrics.heightPixels);
        // The size is turned into right and bottom margins, so the same truncation as
        // createRectLayoutByMargins applies. For example, with a 640x960 design on a 1080x1920
        // screen, left 20 and width 600 give sl = 33 and sr = 33, so the inner width is 1014 (the
        // exact value would be 1012.5). Top 800 and height 100 give st = 1600 and sb = 120, so the
        // inner height is 200.
        int sr = (int) ((WINDOW_WIDTH - width - left) / WINDOW_WIDTH * metrics.widthPixels);
        int sb = (int) ((WINDOW_HEIGHT - height - top) / WINDOW_HEIGHT * metrics.heightPixels);
        innerWidth = metrics.widthPixels - sl - sr;
        innerHeight = metrics.heightPixels - st - sb;

		// 外側の配置レイアウトを作成 (常に画面全体を覆う)
		RelativeLayout outerLayout = new RelativeLayout(activity);
		outerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// 内部の配置レイアウトを作成
		RelativeLayout innerLayout = new RelativeLayout(activity);

		RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(innerWidth, innerHeight);
        innerParams.setMargins(sl, st, sr, sb);

		// 貼り合わせる
		outerLayout.addView(innerLayout, innerParams);
		innerLayout.addView(view);
		return outerLayout;
	}

    private static String colorToHex(int color) {
        // The alpha byte is masked off and six uppercase hex digits remain. For example,
        // 0xFF336699 becomes "#336699".
        return String.format("#%06X", color & 0x00FFFFFF);
    }
}
