/*
 * Holds one ad parsed from a JSON object of the reply's data list. The constructor is
 * package-private, so only code in com.lib.json, such as JsonParser, builds these.
 */
package com.lib.json;

import org.json.JSONObject;

/**
 * One ad of the server's "data" list: what a caller needs to show it and open its app.
 */
public class JSONExitApps {
    private final String appId;
    private final String appName;
    private final String packageName;
    private final String image;

    /**
     * optString gives an empty string for any missing key, so an ad with missing fields still
     * builds.
     */
    JSONExitApps(JSONObject ad) {
        appId = ad.optString("AppId");
        appName = ad.optString("AppName");
        packageName = ad.optString("PackageName");
        image = ad.optString("Image");
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        return appName + " (" + packageName + ")";
    }
}
