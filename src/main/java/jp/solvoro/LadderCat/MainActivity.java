/*
 * Runs Unity's own activity behaviour first in every lifecycle callback and then hands the same
 * event to AdvertisingManager, so the ad state follows the activity through start, pause, resume,
 * stop and teardown.
 */
package jp.solvoro.LadderCat;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

import jp.solvoro.Advertising.AdvertisingManager;

/**
 * The start activity: Unity's player activity, with its lifecycle forwarded to AdvertisingManager.
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, which creates mUnityPlayer. The ad code receives that
        // player view.
        AdvertisingManager.doOnCreate(this, mUnityPlayer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdvertisingManager.doOnStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdvertisingManager.doOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdvertisingManager.doOnPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdvertisingManager.doOnStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdvertisingManager.doOnDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AdvertisingManager.doOnRestart(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AdvertisingManager.doOnWindowFocusChanged(this, hasFocus);
    }

    /**
     * Only forwards: AdvertisingManager decides whether the exit dialog shows.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity by default. Only
        // a confirmed exit dialog does.
        AdvertisingManager.doOnBackPressed(this);
    }
}
