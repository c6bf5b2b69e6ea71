/*
 * Lets JavaScript track phone-state broadcasts by registering a PhoneStateReceiver on the current
 * activity for the PHONE_STATE action, and reports whether the SIM is ready. Registration is tried
 * at construction, on each host resume and on request, and undone on pause, on destroy or on
 * request. The isReceiverRegistered flag makes both directions idempotent and changes only when
 * the platform call succeeds.
 */
package com.pelnetec.prime.modules;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import xd.PhoneStateReceiver;

public class RNIncomingCallReceiverModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    private static final String TAG = "RNIncomingCall";
    private ReactApplicationContext reactApplicationContext;
    private BroadcastReceiver mReceiver;
    /**
     * True only after registerReceiver has succeeded and until unregisterReceiver succeeds.
     */
    private boolean isReceiverRegistered = false;

    public RNIncomingCallReceiverModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactApplicationContext = reactContext;
        mReceiver = new PhoneStateReceiver(reactApplicationContext);
        reactApplicationContext.addLifecycleEventListener(this);
        // At construction there may be no current activity yet; in that case this does nothing and
        // onHostResume registers later.
        this.registerReceiverIfNecessary(mReceiver);
        Log.d(TAG, "Instantiating");
    }

    @ReactMethod
    private void registerIncomingCallListener() {
        this.registerReceiverIfNecessary(mReceiver);
    }

    private void registerReceiverIfNecessary(BroadcastReceiver receiver) {
        if (this.isReceiverRegistered) return;
        Activity currentActivity = getCurrentActivity();
        // Without an activity the flag stays false, so a later resume or JavaScript call tries
        // again.
        if (currentActivity == null) return;
        try {
            currentActivity.registerReceiver(receiver, new IntentFilter("android.intent.action.PHONE_STATE"));
            Log.d(TAG, "Incoming Call Receiver Registered");
            this.isReceiverRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    private void unregisterIncomingCallListener() {
        this.unregisterReceiver(mReceiver);
    }

    private void unregisterReceiver(BroadcastReceiver receiver) {
        if (!this.isReceiverRegistered) return;
        final Activity currentActivity = getCurrentActivity();
        // Returning here leaves the flag true, so the next pause, destroy or call tries again.
        if (currentActivity == null || receiver == null) return;

        try {
            currentActivity.unregisterReceiver(receiver);
            Log.d(TAG, "Incoming call Receiver Unregistered");
            this.isReceiverRegistered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves true only when the SIM state is SIM_STATE_READY; every other state resolves false.
     * Any exception rejects the promise with FAILED_TO_FETCH_SIM_STATE.
     */
    @ReactMethod
    public void isSimCardAvailable(final Promise promise) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.reactApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            Boolean isSimReady = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
            Log.d(TAG, "isSimCardAvailable response: " + Boolean.toString(isSimReady));
            promise.resolve(isSimReady);
        } catch(Exception exception) {
            promise.reject("FAILED_TO_FETCH_SIM_STATE", "something went wrong while fetching SIM state");
        }
    }

    @Override
    public String getName() {
        return "RNIncomingCallReceiverModule";
    }

    /**
     * Empty hooks that the React Native event emitter expects on a module.
     */
    @ReactMethod
    public void addListener(String eventName) {
    }

    @ReactMethod
    public void removeListeners(Integer count) {
    }

    @Override
    public void onHostResume() {
        this.registerReceiverIfNecessary(mReceiver);
    }

    @Override
    public void onHostPause() {
        // Unregistering on every pause means the receiver gets broadcasts only while the activity
        // is in the foreground.
        this.unregisterReceiver(mReceiver);
    }

    @Override
    public void onHostDestroy() {
        this.unregisterReceiver(mReceiver);
    }
}
