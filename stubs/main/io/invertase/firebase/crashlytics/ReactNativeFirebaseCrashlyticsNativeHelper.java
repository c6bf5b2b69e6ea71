/*
 * Stand-in for the crash reporter (Firebase Crashlytics, not served): a non-fatal report goes to the
 * Android log instead of the crash service. See README.
 */
package io.invertase.firebase.crashlytics;

import android.util.Log;

/** Records non-fatal crash reports. */
public final class ReactNativeFirebaseCrashlyticsNativeHelper {
  private ReactNativeFirebaseCrashlyticsNativeHelper() {}

  /** Records a non-fatal report of the throwable. */
  public static void recordNativeException(Throwable throwable) {
    Log.w("Crashlytics", "non-fatal report", throwable);
  }
}
