/*
 * Turns a reply string into its success flag, its message or its list of ads. Each call parses the
 * whole text again. Text that is not a JSON object, such as the empty string a failed fetch gives,
 * throws JSONException.
 */
package com.lib.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Reads the ad server's replies, all of one form:
 * {"success": true|false, "message": "...", "data": [{"AppId", "AppName", "PackageName", "Image", "CampId"}, ...]}
 */
public class JsonParser {

    public static boolean isSuccessed(String json) throws JSONException {
        return new JSONObject(json).optBoolean("success");
    }

    public static String getMessage(String json) throws JSONException {
        return new JSONObject(json).optString("message");
    }

    public static ArrayList<JSONExitApps> getExitAppDetail(String json) throws JSONException {
        return ads(json, JSONExitApps::new);
    }

    public static ArrayList<JSONSpecialApps> getSpecialAppDetail(String json) throws JSONException {
        return ads(json, JSONSpecialApps::new);
    }

    private static <T> ArrayList<T> ads(String json, Function<JSONObject, T> ad) throws JSONException {
        ArrayList<T> ads = new ArrayList<>();
        // A missing or non-array data field gives null here, and the loop then returns an empty
        // list; an element that is not an object throws.
        JSONArray data = new JSONObject(json).optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            ads.add(ad.apply(data.getJSONObject(i)));
        }
        return ads;
    }
}
