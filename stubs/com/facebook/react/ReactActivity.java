// Stand-in for React Native's ReactActivity: a TextView shows the component in place of the JavaScript view.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public abstract class ReactActivity extends Activity {

  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView view = new TextView(this);
    view.setText(getMainComponentName() + " " + createReactActivityDelegate().getLaunchOptions());
    setContentView(view);
  }

  @Override
  public void onBackPressed() {
    // This goes straight to the default back action. React Native's ReactActivity first offers the
    // press to JavaScript.
    invokeDefaultOnBackPressed();
  }

  public void invokeDefaultOnBackPressed() {
    super.onBackPressed();
  }
}
