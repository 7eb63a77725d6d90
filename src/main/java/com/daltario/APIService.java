/*
 * Turns a postEnter intent's extras into a form-encoded body and posts it to the configured API's
 * enter endpoint on the service's worker thread. It then broadcasts the server's reply text back
 * to this app under BeaconReceiver.API_RESULT. Any failure is only logged, so no result is
 * broadcast.
 */
package com.daltario;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class APIService extends IntentService {

    private static final String LOG_TAG = "APIService";
    public static final String POST_ENTER = "com.mobilebytes.lighthouse.httppostservice.postEnter";

    public APIService() {
        super(LOG_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!POST_ENTER.equals(intent.getAction())) {
            return;
        }

        Bundle extras = intent.getExtras();
        Uri.Builder form = new Uri.Builder();
        // Each extra becomes one name=value pair through String.valueOf, so a null extra value is
        // sent as the text null.
        for (String key : extras.keySet()) {
            form.appendQueryParameter(key, String.valueOf(extras.get(key)));
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(getString(R.string.api_url) + "enter").openConnection();
            conn.setDoOutput(true);
            conn.getOutputStream().write(form.build().getEncodedQuery().getBytes());
            String msg = new String(conn.getInputStream().readAllBytes());

            // setPackage limits the result broadcast to this app's own receivers.
            Intent result = new Intent(BeaconReceiver.API_RESULT).setPackage(getPackageName());
            sendBroadcast(result.putExtra("msg", msg));
        } catch (Exception e) {
            Log.e(LOG_TAG, "Posting the entry failed", e);
        }
    }
}
