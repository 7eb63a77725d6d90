// Stand-in for AndroidX's NotificationCompat: it hands on to android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {

  public static final int PRIORITY_HIGH = Notification.PRIORITY_HIGH;
  public static final int VISIBILITY_PUBLIC = Notification.VISIBILITY_PUBLIC;

  public static class Builder {
    private final Notification.Builder builder;

    public Builder(Context context) {
      builder = new Notification.Builder(context);
    }

    public Builder setLargeIcon(Bitmap icon) { builder.setLargeIcon(icon); return this; }
    public Builder setSmallIcon(int icon) { builder.setSmallIcon(icon); return this; }
    public Builder setTicker(CharSequence text) { builder.setTicker(text); return this; }
    public Builder setContentText(CharSequence text) { builder.setContentText(text); return this; }
    public Builder setContentTitle(CharSequence title) { builder.setContentTitle(title); return this; }
    public Builder setAutoCancel(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }
    public Builder setContentIntent(PendingIntent intent) { builder.setContentIntent(intent); return this; }
    public Builder setPriority(int priority) { builder.setPriority(priority); return this; }
    /**
     * Hands straight to the platform builder, so unlike AndroidX, which applies visibility only
     * from API 21, this stub fails on older devices lacking that method.
     */
    public Builder setVisibility(int visibility) { builder.setVisibility(visibility); return this; }
    public Builder setDefaults(int defaults) { builder.setDefaults(defaults); return this; }

    public Notification build() {
      return builder.build();
    }
  }
}
