/*
 * Builds share texts and starts activities for sharing text, sharing an image and opening URLs.
 * The getTweetMessage overloads assemble a post from string resources, the score, a store link for
 * this package and hashtags derived from the app name. The launch methods wrap a message or file
 * in an intent and hand it to whatever app accepts it. Each launch method catches any exception
 * and only logs it, so callers get no sign of failure.
 */
package jp.solvoro.Social;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import jp.solvoro.LadderCat.R;

public class ShareUtils {

    private static final String TAG = "ShareUtils";

    public static String getTweetMessage(Activity activity, int scoreType, long score, String scoreUnit)
    {
        // Spaces are stripped so the app name forms a single hashtag; for example, a name like "My
        // Game" becomes #MyGame.
        String appName = activity.getResources().getString(R.string.app_name).replaceAll(" ","");

        String message = activity.getResources().getString(R.string.share_utils_android_game);

        // scoreType 1 selects the best-score label; any other value, including 0, uses the plain
        // score label.
        String bestScoreString = (scoreType == 1) ?
                activity.getResources().getString(R.string.share_utils_best_score) :
                activity.getResources().getString(R.string.share_utils_score);

        String hashTags = "#" + appName +
                " #ExampleGames" +
                " " + "#ExampleGamesJP";

        // Produces five lines: the label, the score with its unit in brackets (for score 120 and
        // unit "m" that is [120m]), the game message with the app name, the store link, then the
        // hashtags.
        String tweetMessage = bestScoreString +
                "\n" +
                "[" + score + scoreUnit +
                "]" +
                "\n" +
                message +
                " [" + activity.getResources().getString(R.string.app_name) + "] " +
                "\n" +
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName() +
                "\n" + hashTags;

        return tweetMessage;
    }

    public static String getTweetMessage(Activity activity, String score) {
        String appName = activity.getResources().getString(R.string.app_name).replaceAll(" ","");
        String message = activity.getResources().getString(R.string.share_utils_android_game);

        String hashTags = "#" + appName +
                " #ExampleGames" +
                " " + "#ExampleGamesJP";

        // Same layout as the other overload, except the caller's score text replaces the label
        // line and the bracketed score line.
        String tweetMessage = score +
                "\n" +
                message +
                " [" + activity.getResources().getString(R.string.app_name) + "] " +
                "\n" +
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName() +
                "\n" + hashTags;

        return tweetMessage;
    }


    public static void launchTwitter(Activity activity, int scoreType, long score, String scoreUnit)
    {
        String message = getTweetMessage(activity, scoreType, score, scoreUnit);

        try
        {
            // No target package is set, so the system resolves the intent to any app that accepts
            // plain text.
            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.setAction(Intent.ACTION_SEND);
            tweetIntent.setType("text/plain");

            tweetIntent.putExtra(Intent.EXTRA_TEXT, message);
            activity.startActivity(tweetIntent);
        }
        catch (Exception e)
        {
            // Catching Exception also absorbs ActivityNotFoundException when no app accepts the
            // intent.
            Log.d(TAG, "Twitter起動失敗 Error");
        }
    }

    public static void launchTwitterWithMessage(Activity activity, String message) {
        try
        {
            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.setAction(Intent.ACTION_SEND);
            tweetIntent.setType("text/plain");

            tweetIntent.putExtra(Intent.EXTRA_TEXT, message);
            activity.startActivity(tweetIntent);
        }
        catch (Exception e)
        {
            Log.d(TAG, "Twitter起動失敗 Error");
        }
    }

    public static void launchTwitterWithImage(Activity activity, String message, String path) {
        try
        {
            // A default VM policy lets a file:// Uri be shared without an exposure error
            StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
            StrictMode.setVmPolicy(vmPolicy);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");

            intent.putExtra(Intent.EXTRA_TEXT, message);
            Uri uri  = Uri.fromFile(new File(path));
            intent.putExtra(Intent.EXTRA_STREAM,uri );
            // Overrides the earlier text/plain type, so receivers are matched as JPEG image
            // handlers while still getting the message as EXTRA_TEXT.
            intent.setType("image/jpeg");

            activity.startActivity(intent);
        }
        catch (Exception e)
        {
            Log.d(TAG, "Twitter起動失敗 Error");
        }
    }

    /**
     * Reads the file at the given storage path into a byte array. If no such file exists, it reads
     * an asset of the same name instead; an IOException from the asset side reaches the caller.
     */
    private static byte[] readFileToByte(Activity activity,String filePathInStorage) throws IOException
    {
        byte[] dataBuffer = new byte[1];
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try
        {
            FileInputStream input = new FileInputStream(filePathInStorage);

            // With a one-byte buffer, read returns 1 per byte and -1 at the end of the stream, so
            // the > 0 test stops exactly at the end.
            while(input.read(dataBuffer) > 0)
            {
                output.write(dataBuffer);
            }

            output.close();
            input.close();

            return output.toByteArray();
        }
        catch(FileNotFoundException ex)
        {
            // Falls back to the bundled assets when the file is not in storage
            AssetManager as = activity.getAssets();
            InputStream input = as.open(filePathInStorage);

            while(input.read(dataBuffer) > 0)
            {
                output.write(dataBuffer);
            }

            output.close();
            input.close();

            return output.toByteArray();
        }
    }


    /**
     * Uri.parse accepts any text; if no activity handles the resulting intent, the exception is
     * caught and only logged.
     */
    public static void launchUrl(Activity activity,String url)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        }
        catch (Exception e)
        {
            Log.d(TAG, "URL起動失敗 Error");
        }
    }

}
