/*
 * Receives the SMS Retriever's broadcast and relays its outcome to JS; the only state it holds is
 * the React context used to reach the event emitter.
 */
package xd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Sends JS what the SMS Retriever found: the message as a "SmsRetrieverMessage" event, or a
 * "SmsRetrieverTimeout" event when it waited five minutes for none.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {
  private final ReactApplicationContext reactContext;

  public SmsBroadcastReceiver(ReactApplicationContext reactContext) {
    this.reactContext = reactContext;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle extras = intent.getExtras();
    // Other actions, and broadcasts without extras, are dropped without an event.
    if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null) return;
    Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
    // A missing status also sends nothing, so JS gets neither message nor timeout.
    if (status == null) return;
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
      // The message text is passed as it is; if the extra is absent JS gets null.
      emitter.emit("SmsRetrieverMessage", extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
    } else if (status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
      emitter.emit("SmsRetrieverTimeout", null);
    }
  }
}
