/*
 * Wraps the Flurry analytics SDK. doOnCreate configures and starts the agent once, using an API
 * key read from string resources. The report methods then log named events through the static
 * FlurryAgent. The start and stop hooks only write to the log, and game counts are thinned before
 * logging so that high counts produce few events.
 */
package jp.solvoro.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import jp.solvoro.LadderCat.R;

public class FlurryHelper {

    private static final String TAG = "FlurryHelper";

    public static void doOnCreate(Activity activity) {
        Log.v(TAG, "doOnCreate()");

        // Enables SDK logging at INFO and uncaught-exception capture, and sets a five-second (5000
        // ms) window in which returning to the app continues the same session rather than starting
        // a new one.
        new FlurryAgent.Builder()
                .withListener(new FlurryAgentListener() {
                    @Override
                    public void onSessionStarted() {
                        Log.v(TAG, "FlurryAgentListener onSessionStarted()");
                    }
                })
                .withLogEnabled(true)
                .withLogLevel(Log.INFO)
                .withContinueSessionMillis(5000L)
                .withCaptureUncaughtExceptions(true)
                .withPulseEnabled(true)
                .build(activity, activity.getResources().getString(R.string.Flurry_APIKey));
    }

    public static void doOnStart(Activity activity) {
        Log.v(TAG, "doOnStart()");
    }

    public static void doOnStop(Activity activity) {
        Log.v(TAG, "doOnStop()");
    }

    public static void reportFlurryWithGameCount(int count) {
        Log.v(TAG, "reportFlurryWithGameCount:" + count);

        String event = "PLAY_COUNT:" + count;

        // Report every game up to 10, then only at milestones of increasing spacing
        if (count <= 10) {
            FlurryAgent.logEvent(event);
        }
        else if (count <= 100) {
            if (count % 10 == 0) {
                FlurryAgent.logEvent(event);
            }
        }
        else if (count <= 1000) {
            if (count % 100 == 0) {
                FlurryAgent.logEvent(event);
            }
        }
        else if (count <= 10000) {
            if (count % 1000 == 0) {
                FlurryAgent.logEvent(event);
            }
        }
        else if (count <= 100000) {
            if (count % 10000 == 0) {
                FlurryAgent.logEvent(event);
            }
        }
    }

    public static void reportFlurryWithEvent(String event) {
        Log.v(TAG, "reportFlurryWithEvent:" + event);
        FlurryAgent.logEvent(event);
    }

}
