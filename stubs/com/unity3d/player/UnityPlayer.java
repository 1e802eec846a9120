// Stand-in for Unity's player view (the engine is not part of this build): a plain FrameLayout that
// records the activity it is created for, as the game's C# side reads it through currentActivity.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        // Starts no engine, unlike Unity's player.
        super(activity);
        Log.i("UnityPlayer", "created for " + activity.getClass().getName());
        currentActivity = activity;
    }
}
