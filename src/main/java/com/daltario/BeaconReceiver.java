/*
 * Handles two broadcast actions. For DID_ENTER it adds the device ID and the stored guest ID,
 * phone and token to the incoming extras, then starts APIService with POST_ENTER, but only when
 * all four values are non-empty. For API_RESULT it shows a high-priority notification carrying the
 * broadcast's "msg" extra. Tapping that notification opens MainActivity. The notification's title
 * depends on the build flavor and its small icon on the SDK level.
 */
package com.daltario;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class BeaconReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "BeaconReceiver";
    /**
     * onReceive matches the incoming action against these exact strings, and an action matching
     * neither falls through without doing anything.
     */
    public static final String DID_ENTER = "com.mobilebytes.lighthouse.intent.action.DID_ENTER";
    public static final String API_RESULT = "com.mobilebytes.lighthouse.intent.action.API_RESULT";

    @Override
    public void onReceive(Context context, Intent intent) {

        switch(intent.getAction()) {

            case DID_ENTER:
                Log.d(LOG_TAG, "DID_ENTER, sending data to API posting service");

                Intent service = new Intent(context, APIService.class);
                Bundle extras = intent.getExtras();
                service.setAction(APIService.POST_ENTER);

                // Missing preference keys default to "", so the emptiness check below treats an
                // absent value the same as a blank one.
                SharedPreferences prefs = context.getSharedPreferences("MobileBytesPrefs", Context.MODE_PRIVATE);
                String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String guestId = prefs.getString("id", "");
                String phone = prefs.getString("phone", "");
                String token = prefs.getString("token", "");

                // If any of the four values is empty, no service is started and the broadcast is
                // dropped silently.
                if (!deviceId.isEmpty() && !guestId.isEmpty() && !phone.isEmpty() && !token.isEmpty()) {
                    // The sender's own extras are reused, so everything the DID_ENTER broadcast
                    // carried reaches APIService along with these four keys.
                    extras.putString("deviceId", deviceId);
                    extras.putString("id", guestId);
                    extras.putString("phone", phone);
                    extras.putString("token", token);
                    service.putExtras(extras);

                    context.startService(service);
                }

                break;

            case API_RESULT:
                Log.d(LOG_TAG, "API RESULT, send notification");
                String msg = intent.getStringExtra("msg");
                // An empty logo name makes createNotification decode the bundled app_icon as the
                // large icon.
                String fallbackImage = "";
                createNotification(context, msg, fallbackImage);
                break;
        }
    }

    /**
     * Returns early on a null or empty message; otherwise it builds the notification and posts it
     * through the system NotificationManager.
     */
    public void createNotification(Context context, String msg, String logoImage) {

        // Don't even try to display a notification if we have no message for the user
        if (msg == null || msg.equals("")) {
            return;
        }

        // Set up the logo image as a large bitmap icon
        Bitmap bm = null;
        if (logoImage.isEmpty()) {
            bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
        }

        // Sets an ID for the notification
        int mNotificationId = 1;

        Intent intent = new Intent(context, MainActivity.class);
        // When the notification is tapped, CLEAR_TOP together with SINGLE_TOP reuses a
        // MainActivity already at the top of the task instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                0
        );

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setLargeIcon(bm)
                .setSmallIcon(getSmallIcon())
                .setTicker(msg)
                .setContentText( msg )
                .setContentTitle(getContentTitle())
                .setAutoCancel(true)
                .setContentIntent( contentIntent )
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);

        // Every post uses the fixed ID 1, so a newer result replaces the earlier notification
        // rather than adding another.
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Builds the notification and issues it.
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }

    private int getSmallIcon() {
        // Lollipop and later get the mb_icon_white resource, and older versions fall back to
        // app_icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.mb_icon_white : R.mipmap.app_icon;
    }

    private String getContentTitle() {
        String flavor = BuildConfig.FLAVOR;
        String title = "Heartland";
        String flavorUpper = flavor.toUpperCase();
        // The flavor is upper-cased only for matching. With FLAVOR "MobileBytes" the MOBILEBYTES
        // case returns "MobileBytes" in its original casing, and any unmatched flavor keeps the
        // "Heartland" default.
        switch(flavorUpper) {
            case "HEARTLAND":
                title = "Heartland";
                break;
            case "GLOBAL":
                title = "Global";
                break;
            case "MOBILEBYTES":
                title = flavor;
                break;
        }

        return title;
    }
}
