/*
 * Drives the in-app update module against the Play Core library's FakeAppUpdateManager. Each test
 * has JS start a check, plays the Play Store's part through the fake, then reads the
 * PlaystoreInAppUpdateEvent messages sent to JS and the snackbars on screen. The factory shadow
 * hands the module and the test the same fake, and that fake is reset before each test.
 */
package com.pelnetec.prime.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.JsRun;
import com.facebook.react.bridge.JsMessage;
import com.facebook.react.bridge.WritableMap;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallErrorCode;
import com.google.android.play.core.install.model.InstallStatus;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The shadow swaps the fake in for AppUpdateManagerFactory.create, and the package must be
 * instrumented for Robolectric to apply a shadow to that library class.
 */
@Config(shadows = ShadowAppUpdateManagerFactory.class,
    instrumentedPackages = "com.google.android.play.core.appupdate")
public class InAppUpdateTest extends AppTest {
  private static final String MODULE = "PlaystoreInAppUpdateModule";

  @Before
  public void newPlayStore() {
    // The fake lives in a static field, so without this a manager and its state from a previous
    // test would carry over.
    ShadowAppUpdateManagerFactory.fake = null;
  }

  /**
   * Offers an update with available version code 2, asks the module to check with the two flags
   * given, and has the user accept the confirmation.
   */
  private FakeAppUpdateManager checkUpdateWithUpdateAvailable(boolean immediate, boolean canProvideFlexible)
      throws Exception {
    FakeAppUpdateManager playStore = (FakeAppUpdateManager) ShadowAppUpdateManagerFactory.create(app);
    playStore.setUpdateAvailable(2);
    callJs(MODULE, "checkUpdate", immediate, canProvideFlexible);
    JsRun.waitFor(200); // the check answers on another thread
    // Accepting only makes sense once the module has started the update flow, hence the wait
    // above.
    playStore.userAcceptsUpdate();
    return playStore;
  }

  /** The last event's fields: activityResult, installStatus, InAppUpdateError. */
  private Map<String, Object> lastEvent() {
    // Fails the test if the last message is any other event.
    JsMessage last = lastJs();
    assertEquals("PlaystoreInAppUpdateEvent", last.name);
    return ((WritableMap) last.value).toHashMap();
  }

  private void settle() throws InterruptedException {
    // Runs posted main-thread work first, so the module's listener callbacks have been handled
    // before the wait.
    shadowOf(Looper.getMainLooper()).idle();
    JsRun.waitFor(300); // snackbars come in with an animation
  }

  @Test
  public void flexibleUpdateReportsDownloadAndRestartCompletesIt() throws Exception {
    FakeAppUpdateManager playStore = checkUpdateWithUpdateAvailable(false, true);
    // With flexible allowed and immediate not asked for, a flexible update is started.
    assertEquals(AppUpdateType.FLEXIBLE, (int) playStore.getTypeForUpdateInProgress());
    playStore.downloadStarts();
    // Two download-start reports in a row must give only one DOWNLOADING event.
    playStore.downloadStarts();
    settle();
    // Every message in this test is cast to WritableMap, so a message of another type would fail
    // it with ClassCastException.
    assertEquals(1, js().stream().filter(m -> "DOWNLOADING".equals(((WritableMap) m.value).toHashMap().get("installStatus"))).count());
    assertNotNull(shown(app.getWindow().getDecorView(), "App update is in progress.."));
    playStore.downloadCompletes();
    settle();
    assertEquals("DOWNLOADED", lastEvent().get("installStatus"));
    // Tapping RESTART must ask the fake to complete the update, which shows its install splash.
    shown(app.getWindow().getDecorView(), "RESTART").performClick();
    assertTrue(playStore.isInstallSplashScreenVisible());
    // The INSTALLED status reaches JS through the main looper, hence the idle before reading it.
    playStore.installCompletes();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("INSTALLED", lastEvent().get("installStatus"));
  }

  @Test
  public void immediateUpdateAndItsActivityResults() throws Exception {
    // Without flexible the update is immediate, though JS did not ask for immediate.
    FakeAppUpdateManager playStore = checkUpdateWithUpdateAvailable(false, false);
    assertEquals(AppUpdateType.IMMEDIATE, (int) playStore.getTypeForUpdateInProgress());
    // The fake tells listeners of flexible updates only: the Play Store's state update, as it comes.
    ((PlaystoreInAppUpdateModule) app.getNativeModule(MODULE)).onStateUpdate(new InstallState() {
      @Override public int installErrorCode() { return 0; }
      @Override public int installStatus() { return InstallStatus.DOWNLOADING; }
      @Override public long bytesDownloaded() { return 0; }
      @Override public long totalBytesToDownload() { return 0; }
      @Override public String packageName() { return app.getPackageName(); }
    });
    // The state event also carries an activityResult field, which must read UPDATE here.
    assertEquals("UPDATE", lastEvent().get("activityResult"));
    assertEquals("DOWNLOADING", lastEvent().get("installStatus"));
    // For request code 0: RESULT_OK (-1) maps to UPDATE, RESULT_CANCELED (0) to CANCELED, 1 (Play
    // Core's in-app update failure code) to UPDATE_FAILED, and a code outside these, here 7, to
    // FAILED.
    int[] results = {Activity.RESULT_OK, Activity.RESULT_CANCELED, 1, 7};
    String[] sent = {"UPDATE", "CANCELED", "UPDATE_FAILED", "FAILED"};
    for (int i = 0; i < results.length; i++) {
      shadowOf(app).callOnActivityResult(0, results[i], null);
      assertEquals(sent[i], lastEvent().get("activityResult"));
    }
    // A result for any other request code, here 5, is sent as UNKNOWN even with RESULT_OK.
    shadowOf(app).callOnActivityResult(5, Activity.RESULT_OK, null);
    assertEquals("UNKNOWN", lastEvent().get("activityResult"));
  }

  @Test
  public void canceledAndFailedInstallsAreSentWithTheirSnackbars() throws Exception {
    FakeAppUpdateManager playStore = checkUpdateWithUpdateAvailable(false, true);
    // The user cancelling the download must give a CANCELED status and its snackbar.
    playStore.userCancelsDownload();
    settle();
    assertEquals("CANCELED", lastEvent().get("installStatus"));
    assertNotNull(shown(app.getWindow().getDecorView(), "App update canceled."));

    // The factory returns the same fake again, so this second check runs on the manager that saw
    // the cancel.
    playStore = checkUpdateWithUpdateAvailable(false, true);
    playStore.downloadStarts();
    playStore.downloadFails();
    settle();
    assertEquals("FAILED", lastEvent().get("installStatus"));
    assertNotNull(shown(app.getWindow().getDecorView(), "App update failed."));
    // RETRY must start a new update flow, so the fake shows its confirmation dialog again after
    // the wait.
    shown(app.getWindow().getDecorView(), "RETRY").performClick();
    JsRun.waitFor(200);
    assertTrue(playStore.isConfirmationDialogVisible());
  }

  @Test
  public void failedCheckSendsTheError() throws Exception {
    FakeAppUpdateManager playStore = (FakeAppUpdateManager) ShadowAppUpdateManagerFactory.create(app);
    // With this error code set the check must fail, and the error text sent to JS has to mention
    // the Play Store.
    playStore.setInstallErrorCode(InstallErrorCode.ERROR_PLAY_STORE_NOT_FOUND);
    callJs(MODULE, "checkUpdate", false, true);
    JsRun.waitFor(200);
    Map<String, Object> event = lastEvent();
    assertTrue(String.valueOf(event.get("InAppUpdateError")).contains("Play Store"));
    // No progress snackbar may appear when the check fails.
    assertNull(shown(app.getWindow().getDecorView(), "App update is in progress.."));
  }
}
