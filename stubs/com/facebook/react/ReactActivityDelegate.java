// Stand-in for React Native's ReactActivityDelegate: it supplies the launch options, which subclasses give.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
  }

  protected Bundle getLaunchOptions() {
    return null;
  }
}
