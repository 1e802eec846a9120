// Stand-in for Google Play Games services' leaderboards (the sign-in and game service is not part of
// this build): a submitted score is written to android.util.Log under the tag "LeaderboardsClient",
// and the leaderboards screen is a plain intent with the action below.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {

    public static final String ACTION_ALL_LEADERBOARDS = "com.google.android.gms.games.ALL_LEADERBOARDS";

    /**
     * Only logs, unlike Play Games, which sends the score.
     */
    public void submitScore(String leaderboardId, long score) {
        Log.i("LeaderboardsClient", "submitScore:" + leaderboardId + ":" + score);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<Intent>(new Intent(ACTION_ALL_LEADERBOARDS));
    }
}
