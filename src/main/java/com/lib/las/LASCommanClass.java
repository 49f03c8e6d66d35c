/*
 * Sends ad requests to the server and turns each reply into a call on the listener given at
 * construction. Each call* method checks the network, builds a query URL from AppConstant and
 * starts a GetDataFromServer tagged with a request code. Without a network it reports failure at
 * once. The reply comes back through onTaskComplete, which switches on that code, parses the reply
 * with JsonParser and calls the matching listener method. The download request is sent only while
 * a first-time flag in the activity's own preferences is still true, and a successful reply clears
 * that flag.
 */
package com.lib.las;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lib.json.JSONExitApps;
import com.lib.json.JSONSpecialApps;
import com.lib.json.JsonParser;
import com.lib.network.AsyncTaskCompleteListener;
import com.lib.network.GetDataFromServer;
import com.lib.util.LASCommanMethod;
import lotus.studio.util.Logger;

import java.util.ArrayList;

public class LASCommanClass implements AsyncTaskCompleteListener<String> {
    Context mContext;
    /**
     * Each request code tags a GetDataFromServer so that onTaskComplete can tell the replies
     * apart, so the codes must stay distinct.
     */
    public static final int REQUEST_DOWNLAOD_CODE = 65;
    public static final int REQUEST_EXIT_APP_CODE = 42;
    public static final int REQUEST_SPECIAL_APP_CODE = 43;
    public static final int REQUEST_HIT_ADS_CODE = 44;
    /**
     * Key of the flag in the activity's own preferences file, read by checkForFirstTime and set to
     * false after a successful download reply.
     */
    public static final String IS_FIRST_TIME = "is_first_time";

    public OnLASCommanClassListener listener;


    public LASCommanClass(Context context, OnLASCommanClassListener listener) {
        this.listener = listener;
        mContext = context;
    }


    /**
     * Sends the request only when online and the first-time flag is missing or true, and otherwise
     * reports false at once. After a successful reply clears the flag, every later call reports
     * false without contacting the server.
     */
    public void callDownloadUpdate(String AppId) {

        Logger.logger("is_first: " + checkForFirstTime());
        if (LASCommanMethod.isNetworkAvailable(mContext) && checkForFirstTime()) {
            GetDataFromServer getDataFromServer = new GetDataFromServer(LASCommanClass.this, REQUEST_DOWNLAOD_CODE);
            String request = AppConstant.API_DOWNLOAD_UPDATE + "AppId=" + AppId;
            getDataFromServer.getJsonFromServer(mContext, request, null, false);
        } else {
            listener.onResultDownlaodUpdate(false);
        }

    }

    /**
     * Casts the context to Activity, so callDownloadUpdate needs an Activity context. A missing
     * key counts as the first time.
     */
    private boolean checkForFirstTime() {
        SharedPreferences prefs = ((Activity) mContext).getPreferences(Context.MODE_PRIVATE);
        return prefs.getBoolean(IS_FIRST_TIME, true);
    }

    /**
     * commit writes synchronously, so the cleared flag is already stored when
     * onResultDownlaodUpdate is called.
     */
    private void updateIsFirstPref(boolean val) {
        SharedPreferences sharedPref = ((Activity)mContext).getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(IS_FIRST_TIME, val);
        editor.commit();
    }

    public void callExitApps(String AppId) {

        if (LASCommanMethod.isNetworkAvailable(mContext)) {
            GetDataFromServer getDataFromServer = new GetDataFromServer(LASCommanClass.this, REQUEST_EXIT_APP_CODE);
            String request = AppConstant.API_EXIT_APPS + "AppId=" + AppId;
            getDataFromServer.getJsonFromServer(mContext, request, null, false);
        } else {
            listener.onResultExitAdList("Network is not available.", null);
        }

    }


    public void callSpecialApps(String CampId) {

        if (LASCommanMethod.isNetworkAvailable(mContext)) {
            GetDataFromServer getDataFromServer = new GetDataFromServer(LASCommanClass.this, REQUEST_SPECIAL_APP_CODE);
            String request = AppConstant.API_SPECIAL_APPS + "CampId=" + CampId;
            getDataFromServer.getJsonFromServer(mContext, request, null, false);
        } else {
            listener.onResultSpecialAdList("Network is not available.", null, "");
        }

    }


    public void callHitAdsAPI(String TAppId, String HAppId, String Remark) {

        if (LASCommanMethod.isNetworkAvailable(mContext)) {
            GetDataFromServer getDataFromServer = new GetDataFromServer(LASCommanClass.this, REQUEST_HIT_ADS_CODE);
            String request = AppConstant.API_HIT_URL + "TAppId=" + TAppId + "&HAppId=" + HAppId + "&Remark=" + Uri.encode(Remark);
            // Remark is encoded whole, so "nice app" becomes "nice%20app" and "&", "#" or "%" stay
            // part of it. In the ids only spaces are escaped.
            request = request.replaceAll(" ", "%20");
            getDataFromServer.getJsonFromServer(mContext, request, null, false);
        } else {
            listener.onResultExitAdList("Network is not available.", null);
        }

    }



    @Override
    public void onTaskComplete(String result, int requestCode) {
        switch (requestCode) {
            case REQUEST_EXIT_APP_CODE:
                try {
                    if (!result.equals("")) {
                        if (JsonParser.isSuccessed(result)) {
                            // A dash as the message marks success. On failure the server's message
                            // is passed with a null list.
                            listener.onResultExitAdList("-", JsonParser.getExitAppDetail(result));
                        } else {
                            listener.onResultExitAdList(JsonParser.getMessage(result),null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case REQUEST_SPECIAL_APP_CODE:
                try {
                    if (!result.equals("")) {
                        if (JsonParser.isSuccessed(result)) {
                            ArrayList<JSONSpecialApps> list_special_ads = JsonParser.getSpecialAppDetail(result);
                            // An empty list gives an empty campaign id. Otherwise the id comes
                            // from the first item, not from the CampId that was sent, so items
                            // from campaigns 7 and 9 yield 7.
                            String CampId = "";
                            if (list_special_ads.size() > 0)
                                CampId = list_special_ads.get(0).getCampId();
                            listener.onResultSpecialAdList("-", list_special_ads, CampId);
                        } else {
                            listener.onResultSpecialAdList(JsonParser.getMessage(result), null, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case REQUEST_DOWNLAOD_CODE:
                try {
                    if (!result.equals("")) {
                        if (JsonParser.isSuccessed(result)) {
                            updateIsFirstPref(false);
                        }
                        // isSuccessed is evaluated a second time here, so the callback reports the
                        // same outcome that decided whether the flag was cleared.
                        listener.onResultDownlaodUpdate(JsonParser.isSuccessed(result));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * These methods are called from onTaskComplete, or directly inside a call* method when no
     * network is available.
     */
    public interface OnLASCommanClassListener {
        public void onResultDownlaodUpdate(boolean isSuccess);

        public void onResultExitAdList(String message, ArrayList<JSONExitApps> list_exit_ads);

        public void onResultSpecialAdList(String message, ArrayList<JSONSpecialApps> list_exit_ads, String CampId);
    }

}
