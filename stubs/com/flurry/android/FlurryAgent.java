// Stand-in for the Flurry analytics service (it reports to its own servers, so it is not part of
// this build): it writes each call to android.util.Log under the tag "FlurryAgent".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    public static void logEvent(String eventId) {
        Log.i(TAG, "logEvent:" + eventId);
    }

    public static class Builder {
        private FlurryAgentListener listener;
        private String settings = "";

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withLogEnabled(boolean enabled) {
            settings += " logEnabled=" + enabled;
            return this;
        }

        public Builder withLogLevel(int level) {
            settings += " logLevel=" + level;
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            settings += " continueSessionMillis=" + millis;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            settings += " captureUncaughtExceptions=" + capture;
            return this;
        }

        public Builder withPulseEnabled(boolean enabled) {
            settings += " pulseEnabled=" + enabled;
            return this;
        }

        /**
         * build ignores the context and contacts no server, unlike Flurry's, which starts the SDK.
         * Here it only logs and calls onSessionStarted at once.
         */
        public void build(Context context, String apiKey) {
            Log.i(TAG, "build:" + apiKey + settings);
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}
