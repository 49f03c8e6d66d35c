/*
 * Runs a blocking HTTP read on an AsyncTask worker and passes the text back to the listener on the
 * main thread. The reply is tagged with the request code fixed at construction, so one listener
 * can tell several requests apart.
 */
package com.lib.network;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL off the main thread and hands the reply body, or "" when the request fails, to
 * the listener with the request code it was made with.
 */
public class GetDataFromServer {

    private final AsyncTaskCompleteListener<String> listener;
    private final int requestCode;

    public GetDataFromServer(AsyncTaskCompleteListener<String> listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    /**
     * An HTTP GET of url. Every caller passes null for postData and false for showProgress: the
     * request is always a GET and shows no progress.
     */
    public void getJsonFromServer(Context context, final String url, String postData, boolean showProgress) {
        // execute() queues the task on AsyncTask's serial executor, so requests made one after
        // another are fetched in that order.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return fetch(url);
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread after doInBackground returns; a failed fetch still calls
                // back, with an empty string.
                listener.onTaskComplete(result, requestCode);
            }
        }.execute();
    }

    private static String fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connect and each read may each wait up to 15 seconds before an IOException ends
            // the request.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getInputStream throws for an HTTP error status as it does for a network error, so
            // both give the empty reply.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                // Releases the connection whether the body was read or the request failed.
                connection.disconnect();
            }
        }
    }
}
