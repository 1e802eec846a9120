/*
 * Shows a three-button rating prompt built in code and stores the user's choice in a private
 * SharedPreferences file named RateApp. The shorter showRateDialog overloads fill in default
 * texts. The full version increments a call counter, can limit showing to every fifth call, and
 * builds the dialog on the UI thread. The rate and never-again buttons both clear the
 * showRateDialogAgain flag so later calls return early, while cancel leaves it set. A single
 * static listener slot carries the caller's callback to whichever button is pressed.
 */
package jp.solvoro.Social;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.EventListener;

import jp.solvoro.LadderCat.R;

public class RateApp {

    private static final String TAG = "RateApp";
    /**
     * Holds one callback at a time: a newer dialog's callback replaces an older one's, and the
     * first button pressed consumes it.
     */
    private static RateAppListener listener;

    private static void setRateAppListener(RateAppListener rateAppListener) {
        listener = rateAppListener;
    }

    public static RateAppListener getRateAppListener() {
        return listener;
    }

    public interface RateAppListener extends EventListener {
        void onFinish(boolean result);
    }

    /**
     * Tells whether the prompt may still appear; it defaults to true when the flag was never
     * written.
     */
    public static boolean isEnableShowRateDialogAgain(Activity activity) {

        final SharedPreferences sharedPreferences = activity.getSharedPreferences("RateApp", Context.MODE_PRIVATE);

        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean("showRateDialogAgain", true);
        }
        else {
            return false;
        }
    }

    public static void showRateDialog(Activity activity) {
        // Passes true for isShowsCounter, so this entry point shows the dialog only on every fifth
        // call.
        showRateDialog(activity, "このアプリを評価する", "もしよかったら\nレビューを書いてもらえますか？", true);
    }

    public static void showRateDialog(Activity activity, String title, String text, boolean isShowsCounter) {
        // The default OK label is a fixed prefix with the app name appended directly, with no
        // separator between them.
        showRateDialog(activity,
                title,
                text,
                "レビューを書く" + activity.getResources().getString(R.string.app_name),
                "キャンセル",
                "二度と表示しない",
                isShowsCounter
        );
    }

    public static void showRateDialog(Activity activity, String title, String text, String ok, String cancel, String ng, boolean isShowsCounter) {
        showRateDialog(activity, title, text, ok, cancel, ng, isShowsCounter, null);
    }

    public static void showRateDialog(final Activity activity, final String title, final String text, final String ok, final String cancel, final String ng, final boolean isShowsCounter, RateAppListener rateAppListener) {

        // Cleared before the early returns so that a skipped call leaves no older callback to
        // fire; the new callback is stored only when the dialog is actually built.
        setRateAppListener(null);

        final SharedPreferences sharedPreferences = activity.getSharedPreferences("RateApp", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("showRateDialogAgain", true)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                // Counts every call while the flag is set, including calls that then return
                // without showing anything.
                editor.putInt("counter", sharedPreferences.getInt("counter", 0) + 1);
                editor.apply();
            }

            // When counting, the dialog only appears on every fifth call
            if (isShowsCounter) {
                // apply() updates the in-memory preferences at once, so this read sees the new
                // count. For example, the fifth, tenth and fifteenth calls show the dialog and all
                // the others return.
                if (!(sharedPreferences.getInt("counter", 0) % 5 == 0)) {
                    return;
                }
            }

            // The dialog and its views are created on the UI thread, so this method returns before
            // the dialog appears.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setRateAppListener(rateAppListener);
                    final Dialog dialog = new Dialog(activity);

                    dialog.setTitle(title);
                    LinearLayout ll = new LinearLayout(activity);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setPadding(10, 10, 10, 10);

                    TextView tv = new TextView(activity);
                    tv.setText(text);
                    tv.setMinimumWidth(250);
                    tv.setPadding(10, 0, 10, 10);

                    ll.addView(tv);

                    Button b1 = new Button(activity);
                    b1.setText(ok);
                    b1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Opens the store first, then turns off future prompts, closes the
                            // dialog and reports true.
                            RateApp.rate(activity);

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            if (editor != null) {
                                editor.putBoolean("showRateDialogAgain", false);
                                editor.apply();
                            }

                            dialog.dismiss();

                            RateAppListener listener = RateApp.getRateAppListener();
                            if (listener != null) {
                                listener.onFinish(true);
                            }
                            setRateAppListener(null);
                        }
                    });

                    ll.addView(b1);

                    Button b2 = new Button(activity);
                    b2.setText(cancel);
                    b2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.dismiss();

                            RateAppListener listener = RateApp.getRateAppListener();
                            if (listener != null) {
                                listener.onFinish(false);
                            }
                            setRateAppListener(null);
                        }
                    });
                    ll.addView(b2);

                    Button b3 = new Button(activity);
                    b3.setText(ng);
                    b3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            if (editor != null) {
                                editor.putBoolean("showRateDialogAgain", false);
                                editor.apply();
                            }

                            dialog.dismiss();

                            RateAppListener listener = RateApp.getRateAppListener();
                            if (listener != null) {
                                // Reports true, the same value as the rate button, so a listener
                                // sees both choices alike.
                                listener.onFinish(true);
                            }
                            setRateAppListener(null);
                        }
                    });
                    ll.addView(b3);

                    dialog.setContentView(ll);
                    // Neither the back key nor a touch outside closes it, so through user input
                    // only the three buttons dismiss it.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
        }
    }

    public static void rate(Activity activity) {
        Log.v(TAG, "Opening rating pop up");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Targets the store listing for this app's own package through the market scheme. If no
        // app handles that scheme, the helper returns false and a toast is shown.
        intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
        if (!MyStartActivity(activity, intent)) {
            Toast.makeText(activity, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns a missing handler into false; other exceptions still propagate.
     */
    private static boolean MyStartActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
