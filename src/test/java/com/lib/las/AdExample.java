/*
 * Drives every LASCommanClass call against the ad server and prints each answer. answered counts
 * the callbacks so the run knows when to stop.
 */
package com.lib.las;

import android.app.Activity;

import com.lib.json.JSONExitApps;
import com.lib.json.JSONSpecialApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import lotus.studio.typography.AppHost;

/**
 * The ad library's example. With the stand-in running (java stubs/AdServer.java 8089):
 * mvn -q test -Dtest=AdExample -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    /**
     * Only changed by the callbacks, which run on the main looper.
     */
    int answered;

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LASCommanClass ads = new LASCommanClass(activity, new LASCommanClass.OnLASCommanClassListener() {
            @Override
            public void onResultDownlaodUpdate(boolean isSuccess) {
                System.out.println("download update: " + isSuccess);
                answered++;
            }

            @Override
            public void onResultExitAdList(String message, ArrayList<JSONExitApps> list_exit_ads) {
                System.out.println("exit ads: " + message + " " + list_exit_ads);
                answered++;
            }

            @Override
            public void onResultSpecialAdList(String message, ArrayList<JSONSpecialApps> list_exit_ads, String CampId) {
                System.out.println("special ads: " + message + " " + list_exit_ads + " CampId " + CampId);
                answered++;
            }
        });
        ads.callDownloadUpdate("1");
        // waitFor runs the main looper, where the answers are delivered, until the first one has
        // arrived.
        AppHost.waitFor(() -> answered == 1);
        // The first open was already reported, so this call answers false at once, making answered
        // 2.
        ads.callDownloadUpdate("1");
        ads.callExitApps("1");
        ads.callSpecialApps("11");
        // The hit has no answer; requests run in order, so the next answer comes after it.
        ads.callHitAdsAPI("1", "2", "nice app");
        ads.callSpecialApps("99");
        // The exit ads make 3, campaign 11 makes 4 and campaign 99 makes 5; the hit adds nothing.
        AppHost.waitFor(() -> answered == 5);
    }
}
