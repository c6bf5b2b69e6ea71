/* Stand-in for React Native's bridge (not loadable on a desktop JVM): see README. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

/** An ActivityEventListener that ignores what it is not overridden for. */
public abstract class BaseActivityEventListener implements ActivityEventListener {
  /**
   * React Native's also has an empty onNewIntent.
   */
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
