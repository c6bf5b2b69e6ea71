/*
 * Robolectric shadow for the Play Core factory: every create call in a test returns the one fake,
 * so the module under test and the test itself drive the same manager.
 */
package com.pelnetec.prime.modules;

import android.content.Context;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Makes AppUpdateManagerFactory.create(context) hand out the library's own FakeAppUpdateManager. */
@Implements(AppUpdateManagerFactory.class)
public class ShadowAppUpdateManagerFactory {
  /**
   * Static, so it outlives a test; InAppUpdateTest sets it to null before each test.
   */
  public static FakeAppUpdateManager fake;

  @Implementation
  protected static AppUpdateManager create(Context context) {
    // Made on first use from the first context passed in; contexts passed later are ignored.
    if (fake == null) fake = new FakeAppUpdateManager(context);
    return fake;
  }
}
