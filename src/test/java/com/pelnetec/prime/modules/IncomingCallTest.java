/*
 * Checks the incoming-call module with fake phone-state broadcasts: events reach JS only while the
 * listener is registered and the activity is resumed, never twice for one broadcast, and the SIM
 * check resolves true only for a ready SIM.
 */
package com.pelnetec.prime.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.facebook.react.JsRun;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

import org.junit.Test;

public class IncomingCallTest extends AppTest {
  private static final String MODULE = "RNIncomingCallReceiverModule";

  /**
   * Counts only IncomingCallEvent messages, so results of the module calls made here are left out.
   */
  private int callEvents() {
    return (int) js().stream().filter(m -> m.name.equals("IncomingCallEvent")).count();
  }

  @Test
  public void phoneStatesReachJsOnceWhileRegisteredAndResumed() throws Exception {
    // A second register while already registered must not double delivery: one broadcast, one
    // event.
    callJs(MODULE, "registerIncomingCallListener"); // registered already at start
    JsRun.phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550100");
    assertEquals(1, callEvents());

    Map<String, Object> event = ((WritableMap) lastJs().value).toHashMap();
    assertEquals("RINGING", event.get("state"));
    assertEquals("+15550100", event.get("number"));

    callJs(MODULE, "unregisterIncomingCallListener");
    // Sent while unregistered, so the count must stay at 1.
    JsRun.phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
    assertEquals(1, callEvents());
    callJs(MODULE, "registerIncomingCallListener");
    JsRun.phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
    assertEquals(2, callEvents());

    // Pausing the activity stops delivery even though JS is still registered, and resuming brings
    // it back.
    controller.pause();
    JsRun.phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
    assertEquals(2, callEvents());
    controller.resume();
    JsRun.phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
    assertEquals(3, callEvents());
  }

  @Test
  public void simCardIsAvailableOnlyWhenReady() throws Exception {
    TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
    shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
    callJs(MODULE, "isSimCardAvailable");
    // The Boolean resolved through the promise is the whole value, not wrapped in a list.
    assertEquals(true, lastJs().value);
    // Any state but READY, here ABSENT, must give false.
    shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
    callJs(MODULE, "isSimCardAvailable");
    assertEquals(false, lastJs().value);
  }
}
