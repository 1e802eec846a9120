/*
 * Starts a local HTTP server that answers every path with the status and body the current test
 * chose through serve. Each test can therefore switch the reply between calls and check the
 * settings getters, the scaled rectangle-ad layouts and the HTTP helper against it.
 */
package jp.solvoro.Advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jp.solvoro.LadderCat.MainActivity;
import jp.solvoro.LadderCat.R;
import jp.solvoro.Net.Utils.SimpleHttpRequestHelper;

/**
 * The ad settings, served by the test itself at the SplSpfJson_Url resource, and the
 * rectangle-ad layouts that rest on them and on the design size.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {

    private HttpServer server;
    private int status;
    /**
     * status and body are read on the server's thread for each request, so a later serve call
     * changes the next reply.
     */
    private String body;
    private Activity activity;
    private DisplayMetrics metrics;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        URL url = new URL(activity.getString(R.string.SplSpfJson_Url));
        // Binds to the port named in the SplSpfJson_Url resource, so the code under test reaches
        // this server through its usual URL.
        server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The design size is 480 by 800. The expected values below scale design units by
        // widthPixels/480 and heightPixels/800.
        SceneManager.setWindowSize(activity, 480, 800);
        // Runs any work that setWindowSize posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        metrics = activity.getResources().getDisplayMetrics();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void serve(int status, String body) {
        this.status = status;
        this.body = body;
    }

    private int top(RelativeLayout layout) {
        return ((RelativeLayout.LayoutParams) layout.getLayoutParams()).topMargin;
    }

    @Test
    public void rectangleAdsMoveByTheLoadedTypes() {
        // This is 400 design units down an 800-unit screen: with heightPixels 800 it is 400.
        int scaled = (int) (400 / 800f * metrics.heightPixels);
        serve(200, "{\"rectangleType\":\"F\",\"rectangleEndType\":\"f\"}");
        // No load call is made here, yet the results change with the served body, so each layout
        // call reads the current settings. F lifts the rectangle ad by 480 pixels and f lowers the
        // end ad by 480.
        assertEquals(scaled - 480, top(SceneManager.getDynamicRectangleAd(activity, 400)));
        assertEquals(scaled + 480, top(SceneManager.getDynamicRectangleEndAd(activity, 400)));

        serve(200, "{\"rectangleType\":\"N\",\"rectangleEndType\":\"N\"}");
        // N leaves both ads at the scaled position.
        assertEquals(scaled, top(SceneManager.getDynamicRectangleAd(activity, 400)));
        assertEquals(scaled, top(SceneManager.getDynamicRectangleEndAd(activity, 400)));
    }

    @Test
    public void failedLoadsKeepTheTypes() {
        serve(200, "{\"rectangleType\":\"F\",\"rectangleEndType\":\"N\"}");
        CheckSplSpfJson.doOnCreate(activity);
        // Neither a 500 reply nor a body that is not JSON changes the values from the first,
        // successful load.
        serve(500, "{\"rectangleType\":\"N\",\"rectangleEndType\":\"F\"}");
        CheckSplSpfJson.doOnCreate(activity);
        serve(200, "<html>not json</html>");
        CheckSplSpfJson.doOnCreate(activity);
        assertEquals("F", CheckSplSpfJson.getRectangleType());
        assertEquals("N", CheckSplSpfJson.getRectangleEndType());
    }

    @Test
    public void rectLayoutsScaleDesignUnitsToPixels() {
        View ad = new View(activity);
        RelativeLayout byMargins = SceneManager.createRectLayoutByMargins(activity, ad, 48, 80, 48, 160);
        RelativeLayout.LayoutParams inner = (RelativeLayout.LayoutParams) byMargins.getChildAt(0).getLayoutParams();
        int left = (int) (48 / 480f * metrics.widthPixels);
        int top = (int) (80 / 800f * metrics.heightPixels);
        int bottom = (int) (160 / 800f * metrics.heightPixels);
        assertEquals(left, inner.leftMargin);
        assertEquals(top, inner.topMargin);
        // The left and right margins are both 48, so the inner width is the screen width minus two
        // margins.
        assertEquals(metrics.widthPixels - 2 * left, inner.width);
        assertEquals(metrics.heightPixels - top - bottom, inner.height);

        // Read as x 40, y 80, width 400, height 560, these leave right 480-40-400 = 40 and bottom
        // 800-80-560 = 160 units, the same bottom as the margins case.
        RelativeLayout bySize = SceneManager.createRectLayoutBySize(activity, new View(activity), 40, 80, 400, 560);
        inner = (RelativeLayout.LayoutParams) bySize.getChildAt(0).getLayoutParams();
        assertEquals((int) (40 / 480f * metrics.widthPixels), inner.rightMargin);
        assertEquals(bottom, inner.bottomMargin);
    }

    @Test
    public void httpHelperGivesTheBodyOrNull() {
        String url = activity.getString(R.string.SplSpfJson_Url);
        serve(200, "a\nb");
        // The helper drops line breaks from the body.
        assertEquals("ab", SimpleHttpRequestHelper.getString(url));
        serve(404, "missing");
        // A 404 reply and a string that is not a URL both give null.
        assertNull(SimpleHttpRequestHelper.getString(url));
        assertNull(SimpleHttpRequestHelper.getString("not a url"));
    }
}
