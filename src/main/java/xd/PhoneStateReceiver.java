/*
 * Relays telephony broadcasts to JS through the React context it was built with; it keeps no state
 * of its own, so registering and unregistering it is left to whoever creates it.
 */
package xd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Sends each PHONE_STATE broadcast to JS as one "IncomingCallEvent" with the call state (RINGING,
 * OFFHOOK or IDLE) and the number, which is null where the broadcast has none.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
  /**
   * Used only to reach the JS event emitter; the Context passed to onReceive is not used.
   */
  private final ReactApplicationContext reactContext;

  public PhoneStateReceiver(ReactApplicationContext reactContext) {
    this.reactContext = reactContext;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    WritableMap params = Arguments.createMap();
    params.putString("state", intent.getStringExtra(TelephonyManager.EXTRA_STATE));
    params.putString("number", intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
    // Nothing here checks the intent's action, so any broadcast this receiver gets is emitted,
    // with null fields where the extras are missing.
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit("IncomingCallEvent", params);
  }
}
