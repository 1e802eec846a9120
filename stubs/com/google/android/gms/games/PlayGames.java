// Stand-in for Google Play Games services' entry point (the sign-in and game service is not part of this build).
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {

    /**
     * The activity is ignored here.
     */
    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }
}
