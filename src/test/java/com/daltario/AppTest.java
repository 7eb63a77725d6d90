/*
 * Robolectric tests run the app's flow inside the JVM. A launch opens MainActivity, and a
 * beacon-entered broadcast should start APIService with the stored guest details. APIService posts
 * to a local HTTP server and broadcasts the reply, and the API_RESULT receiver turns that reply
 * into a notification. Helpers seed device and preference state, send package-scoped broadcasts
 * and drain the main looper so receivers have run before the assertions.
 */
package com.daltario;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private void enter(String token) {
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
    // commit writes synchronously, so the values are stored before the broadcast is handled. The
    // token argument decides whether a post gets started.
    app.getSharedPreferences("MobileBytesPrefs", 0).edit().putString("id", "g1").putString("phone", "555").putString("token", token).commit();
    broadcast(BeaconReceiver.DID_ENTER, "beacon", "b1");
  }

  private void broadcast(String action, String key, String value) {
    app.sendBroadcast(new Intent(action).putExtra(key, value).setPackage(app.getPackageName()));
    // Broadcasts are delivered on the main looper, so idling it runs the receivers before the
    // caller checks their effects.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String postEntry() {
    // onHandleIntent is called directly on the test thread, so the HTTP request completes before
    // this returns. The reply is taken from the recorded broadcasts and is null when none was
    // sent.
    Robolectric.setupService(APIService.class).onHandleIntent(new Intent(APIService.POST_ENTER).putExtra("id", "g1"));
    return shadowOf(app).getBroadcastIntents().stream().filter(i -> BeaconReceiver.API_RESULT.equals(i.getAction()))
        .map(i -> i.getStringExtra("msg")).findFirst().orElse(null);
  }

  private Notification notification() {
    return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
  }

  @Test
  public void launchShowsTheComponentAndBackKeepsIt() {
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    assertEquals(R.style.SplashTheme, activity.getThemeResId());
    TextView view = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("DaltaRio Bundle[{flavor=MobileBytes}]", view.getText().toString());
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
  }

  @Test
  public void beaconEnteredStartsThePost() {
    enter("t1");
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(APIService.class.getName(), started.getComponent().getClassName());
    assertEquals(APIService.POST_ENTER, started.getAction());
    // Joining the five extras checks each one. beacon comes from the broadcast, deviceId is the
    // ANDROID_ID set to dev1, and id, phone and token come from the preferences.
    assertEquals("b1 dev1 g1 555 t1", String.join(" ", started.getStringExtra("beacon"), started.getStringExtra("deviceId"),
        started.getStringExtra("id"), started.getStringExtra("phone"), started.getStringExtra("token")));
  }

  @Test
  public void beaconEnteredWithAnEmptyTokenStartsNothing() {
    enter("");
    assertNull(shadowOf(app).getNextStartedService());
  }

  @Test
  public void postEntryBroadcastsTheAnswer() throws Exception {
    // The expected reply holds only if localhost port 8080 is free and R.string.api_url resolves
    // to this server.
    HttpServer server = api.ApiServer.start(8080);
    try {
      assertEquals("Welcome, guest g1", postEntry());
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void postEntryWithNoServerBroadcastsNothing() {
    // With nothing listening, the connection fails inside APIService's catch, so no result is
    // broadcast.
    assertNull(postEntry());
  }

  @Test
  public void apiResultNotifiesAndEmptyMsgDoesNot() {
    // The empty msg goes first, so the null check shows that it alone posted nothing.
    broadcast(BeaconReceiver.API_RESULT, "msg", "");
    assertNull(notification());
    broadcast(BeaconReceiver.API_RESULT, "msg", "Hello");
    Notification n = notification();
    assertEquals("MobileBytes Hello", n.extras.getString(Notification.EXTRA_TITLE) + " " + n.extras.getString(Notification.EXTRA_TEXT));
    assertEquals(Notification.PRIORITY_HIGH, n.priority);
    assertEquals(R.mipmap.mb_icon_white, n.getSmallIcon().getResId());
    assertNotNull(n.getLargeIcon());
    assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
  }
}
