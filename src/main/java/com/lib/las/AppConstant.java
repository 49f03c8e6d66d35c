/*
 * Fixed server addresses and labels for the ad requests. Each endpoint is WEB_MAIN_URL plus a path
 * ending in "?", so callers append query parameters directly, as LASCommanClass does with "AppId="
 * and the id.
 */
package com.lib.las;

public class AppConstant {

    public static final String WEB_MAIN_URL = "http://ads.example/";
    public static final String MAIN_URL = "http://ads.example/APICall/";
    public static final String IMG_URL = WEB_MAIN_URL + "APICall/GetImageData.aspx?";
    public static final String API_DOWNLOAD_UPDATE = WEB_MAIN_URL + "APICall/OpenAppCall.aspx?";
    public static final String API_EXIT_APPS = WEB_MAIN_URL + "APICall/GetExitAdDetail.aspx?";
    public static final String API_SPECIAL_APPS = WEB_MAIN_URL + "APICall/GetSpecialAdDetail.aspx?";
    public static final String API_HIT_URL = WEB_MAIN_URL + "APICall/HitAdsReport.aspx?";


    public static final CharSequence MSG_WAIT = "Please Wait...";

    public static final String IMG_BANNER_CODE = "Exit";
    public static final String IMG_SPECIAL_CODE = "Special";


}
