/*
 * Opens the Play Games leaderboard screen and submits scores, asking Play Games for a new
 * leaderboards client on each call.
 */
package jp.solvoro.Social.GooglePlayServices;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnSuccessListener;

import jp.solvoro.LadderCat.R;

/**
 * Leaderboards through Google Play Games services. Leaderboard ids come from the leaderboard_ids
 * string-array resource, indexed by leaderboard type.
 */
public class GooglePlayServicesManager {

    /**
     * Request code passed to startActivityForResult with the leaderboard screen.
     */
    private static final int RC_LEADERBOARD_UI = 9004;

    public static void showWorldLeaderboard(final Activity activity) {
        PlayGames.getLeaderboardsClient(activity)
                .getAllLeaderboardsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // Runs only when the intent task succeeds. On failure nothing is shown.
                        activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }

    public static void submitScore(Activity activity, int leaderboardType, int score) {
        // leaderboardType indexes the array directly, so type 1 selects the second id. A type
        // outside the array throws ArrayIndexOutOfBoundsException.
        String leaderboardId = activity.getResources().getStringArray(R.array.leaderboard_ids)[leaderboardType];
        PlayGames.getLeaderboardsClient(activity).submitScore(leaderboardId, score);
    }
}
