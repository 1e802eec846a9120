// Stand-in for the Tenjin attribution service (not served to this build): it writes each event to
// android.util.Log under the tag "TenjinSDK".
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {

    private static final String TAG = "TenjinSDK";
    private final String apiKey;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        return new TenjinSDK(apiKey);
    }

    public void eventWithName(String name) {
        // Only logs. Tenjin sends the event to its servers.
        Log.i(TAG, "eventWithName:" + name + " (" + apiKey + ")");
    }
}
