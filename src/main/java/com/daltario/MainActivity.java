package com.daltario;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

import javax.annotation.Nullable;

public class MainActivity extends ReactActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.SplashTheme);
        super.onCreate(savedInstanceState);
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "DaltaRio";
  }

  /**
   * Returns the instance of the {@link ReactActivityDelegate}.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {

    return new ReactActivityDelegate(this, getMainComponentName()) {
      /**
       * Returns the launch options which will be passed to the main component,
       * carrying the app flavor.
       */
      @Nullable
      @Override
      protected Bundle getLaunchOptions() {
        final Bundle launchOptions = new Bundle();
        final String flavor = BuildConfig.FLAVOR;
        launchOptions.putString("flavor", flavor);

        return launchOptions;
      }
    };
  }

  @Override
  public void invokeDefaultOnBackPressed() {
    /**
     * Send the task to the background instead of finishing the activity. */
    moveTaskToBack(true);
  }
}
