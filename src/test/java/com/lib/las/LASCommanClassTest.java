/*
 * Starts the ad server as a child JVM once per class and routes all HTTP through it with the proxy
 * properties. Each test checks what a LASCommanClass call answers and what the server logged. The
 * callbacks append their arguments to answers, and serverOut collects the server's output lines.
 */
package com.lib.las;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.lib.json.JSONExitApps;
import com.lib.json.JSONSpecialApps;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lotus.studio.typography.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad library against the stand-in server stubs/AdServer.java, reached through the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class LASCommanClassTest {

    static Process server;
    static final BlockingQueue<String> serverOut = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startAdServer() throws Exception {
        int port;
        // Port 0 lets the system choose a free port; the socket is closed again so the server can
        // bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The same JVM's launcher runs the single-file server source with the port as its
        // argument; errors are merged into standard output so one reader drains both.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AdServer.java", "" + port)
                .redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                for (String line; (line = out.readLine()) != null; ) {
                    serverOut.add(line);
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // Waits up to 60 seconds for the server's first line, which shows it is ready and confirms
        // the port.
        assertEquals("AdServer listening on 127.0.0.1:" + port, serverOut.poll(60, TimeUnit.SECONDS));
        // With these set, HttpURLConnection sends every plain-http request to the local server,
        // whatever host the URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    @AfterClass
    public static void stopAdServer() {
        server.destroy();
        // Cleared so later test classes in the same JVM connect directly again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    final List<List<Object>> answers = new ArrayList<>();
    Activity activity;
    LASCommanClass ads;

    @Before
    public void create() {
        // Drops lines left by an earlier test, so polls see only this test's requests.
        serverOut.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = new LASCommanClass(activity, new LASCommanClass.OnLASCommanClassListener() {
            @Override
            public void onResultDownlaodUpdate(boolean isSuccess) {
                answers.add(Arrays.asList(isSuccess));
            }

            @Override
            public void onResultExitAdList(String message, ArrayList<JSONExitApps> list_exit_ads) {
                answers.add(Arrays.asList(message, list_exit_ads));
            }

            @Override
            public void onResultSpecialAdList(String message, ArrayList<JSONSpecialApps> list_exit_ads, String CampId) {
                answers.add(Arrays.asList(message, list_exit_ads, CampId));
            }
        });
    }

    List<Object> answer() {
        AppHost.waitFor(() -> !answers.isEmpty());
        // Oldest first, so answers are checked in the order the calls were made.
        return answers.remove(0);
    }

    @Test
    public void firstOpenIsReportedOnce() throws Exception {
        ads.callDownloadUpdate("1");
        assertEquals(Arrays.asList(true), answer());
        assertEquals("open: AppId=1", serverOut.poll(10, TimeUnit.SECONDS));
        ads.callDownloadUpdate("1");
        // Taken without waiting, so the false must already be there when the call returns.
        assertEquals("answered without a request", Arrays.asList(false), answers.remove(0));
    }

    @Test
    public void failedFirstOpenIsTriedAgain() {
        // An empty AppId gets a failed reply, and the next call is still sent to the server.
        ads.callDownloadUpdate("");
        assertEquals(Arrays.asList(false), answer());
        ads.callDownloadUpdate("1");
        assertEquals(Arrays.asList(true), answer());
    }

    @Test
    public void exitAdsAreThoseOfOtherApps() {
        ads.callExitApps("1");
        List<Object> answer = answer();
        assertEquals("-", answer.get(0));
        List<String> ids = new ArrayList<>();
        for (JSONExitApps ad : (List<JSONExitApps>) answer.get(1)) {
            ids.add(ad.getAppId());
        }
        // Asked for with AppId 1, the list holds only the other apps' ids.
        assertEquals(Arrays.asList("2", "3", "4"), ids);
    }

    @Test
    public void specialAdsComeWithTheirCampaign() {
        ads.callSpecialApps("11");
        List<Object> answer = answer();
        assertEquals("-", answer.get(0));
        assertEquals(2, ((List<?>) answer.get(1)).size());
        assertEquals("11", answer.get(2));

        ads.callSpecialApps("99");
        // For an unknown campaign, the server's message comes with a null list and an empty
        // CampId.
        assertEquals(Arrays.asList("No ads for CampId 99.", null, ""), answer());
    }

    @Test
    public void hitIsReportedWithSpacesEscaped() throws Exception {
        ads.callHitAdsAPI("1", "2", "nice app");
        // The space in the remark reaches the server as %20; a hit gives no callback, so only the
        // server log is checked.
        assertEquals("hit: TAppId=1&HAppId=2&Remark=nice%20app", serverOut.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void withoutNetworkEachCallSaysSoAtOnce() {
        // Robolectric's shadow removes the active network.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ads.callDownloadUpdate("1");
        ads.callExitApps("1");
        ads.callSpecialApps("11");
        ads.callHitAdsAPI("1", "2", "x");
        List<Object> noNetwork = Arrays.asList("Network is not available.", null);
        // Every call has answered by the time it returns, the hit through onResultExitAdList.
        // poll() without a timeout then shows that no request reached the server.
        assertEquals(Arrays.asList(Arrays.asList(false), noNetwork, Arrays.asList("Network is not available.", null, ""), noNetwork), answers);
        assertNull(serverOut.poll());
    }
}
