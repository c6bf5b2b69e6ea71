/* Stand-in for React Native's bridge (not loadable on a desktop JVM): see README. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

/** Told of the results that reach the host activity. */
public interface ActivityEventListener {
  /**
   * Lacks React Native's onNewIntent.
   */
  void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
