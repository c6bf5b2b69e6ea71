/*
 * Stand-in for the crash reporter (Firebase Crashlytics, not served): a non-fatal report goes to the
 * Android log instead of the crash service. See README.
 */
package io.invertase.firebase.crashlytics;

import android.util.Log;

/** Records non-fatal crash reports. */
public final class c_2 {
  private c_2() {}

  /** Records a non-fatal report of the throwable. */
  public static void a(Throwable throwable) {
    Log.w("Crashlytics", "non-fatal report", throwable);
  }
}
