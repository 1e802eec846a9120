/*
 * Fetches the ad settings on each doOnCreate call and keeps them in static fields, so every later
 * getter call, from any caller, sees the last successful load.
 */
package jp.solvoro.Advertising;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

import jp.solvoro.LadderCat.R;
import jp.solvoro.Net.Utils.SimpleHttpRequestHelper;

/**
 * Ad settings: the rectangle-ad types read from the JSON object at the SplSpfJson_Url string
 * resource. Both are "" until a load succeeds; a failed load leaves them as they were.
 */
public class CheckSplSpfJson {

    private static final String TAG = "CheckSplSpfJson";
    private static String rectangleType = "";
    private static String rectangleEndType = "";

    public static void doOnCreate(Activity activity) {
        JSONObject json = SimpleHttpRequestHelper.getJSONObject(activity.getResources().getString(R.string.SplSpfJson_Url));
        // A null JSON result is the helper's failure case, and it returns before either field is
        // touched.
        if (json == null) {
            return;
        }
        // Passing the current value as the fallback keeps it when a key is missing from the reply.
        rectangleType = json.optString("rectangleType", rectangleType);
        rectangleEndType = json.optString("rectangleEndType", rectangleEndType);
        Log.v(TAG, "rectangleType:" + rectangleType + " rectangleEndType:" + rectangleEndType);
    }

    public static String getRectangleType() {
        return rectangleType;
    }

    public static String getRectangleEndType() {
        return rectangleEndType;
    }
}
