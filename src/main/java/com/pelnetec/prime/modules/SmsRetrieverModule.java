/*
 * Supports SMS one-time-code verification with the Play services SMS Retriever API. getHash
 * returns the app signature strings produced by AppSignatureHelper. getOtp starts the retriever
 * and settles its promise once the start succeeds or fails, while the message itself arrives later
 * as an SMS_RETRIEVED_ACTION broadcast handled by SmsBroadcastReceiver. That receiver is
 * registered on the current activity at construction and on each resume, and unregistered on pause
 * and destroy; isReceiverRegistered keeps it to one registration at a time.
 */
package com.pelnetec.prime.modules;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import ud.AppSignatureHelper;

import xd.SmsBroadcastReceiver;

public class SmsRetrieverModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private static final String TAG = "SmsRetrieverModule";
    private ReactApplicationContext reactApplicationContext;
    private BroadcastReceiver mReceiver;
    /**
     * Promise from the latest getOtp call. Each call's task callbacks settle that call's own
     * promise.
     */
    Promise verifyDeviceCallback;
    /**
     * Set only after registration succeeds and cleared only after unregistration succeeds, so
     * repeated lifecycle calls do nothing.
     */
    private boolean isReceiverRegistered = false;

    public SmsRetrieverModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactApplicationContext = reactContext;
        mReceiver = new SmsBroadcastReceiver(reactApplicationContext);
        reactApplicationContext.addLifecycleEventListener(this);

        this.registerReceiverIfNecessary(mReceiver);
        Log.d("OTPDEBUG ---", "Instantiating SmsRetrieverModule");
    }

    @Override
    public String getName() {
        return "SmsRetrieverModule";
    }

    @ReactMethod
    public void addListener(String eventName) {
    }

    @ReactMethod
    public void removeListeners(Integer count) {
    }

    /**
     * Resolves an array holding one string per signature the helper returns, in the helper's
     * order. Any exception, including one thrown by the helper, rejects the promise instead.
     */
    @ReactMethod
    private void getHash(Promise promise) {
        try {
            AppSignatureHelper signatureHelper = new AppSignatureHelper(reactApplicationContext);
            ArrayList<String> appSignatures = signatureHelper.getAppSignatures();

            WritableArray writableArray = Arguments.createArray();
            for (String signature: appSignatures) {
                Log.d("OTPDEBUG ---", "Hash = " + signature);
                writableArray.pushString(signature);
            }

            promise.resolve(writableArray);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    private void getOtp(Promise verifyDeviceCallback) {
        // The promise resolves true as soon as the retriever has started, not when an SMS arrives;
        // the code is delivered separately through the broadcast receiver.
        this.verifyDeviceCallback = verifyDeviceCallback;
        Task<Void> task = SmsRetriever.getClient(reactApplicationContext).startSmsRetriever();
        System.out.println("OTPDEBUG: ---- "+task);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // Successfully started retriever, expect broadcast intent
                Log.e(TAG, "Started SMS Listner");
                verifyDeviceCallback.resolve(true);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failed to start retriever, inspect Exception for more details
                e.printStackTrace();
                verifyDeviceCallback.reject(e);
            }
        });
    }

    private void registerReceiverIfNecessary(BroadcastReceiver receiver) {
        if (this.isReceiverRegistered) return;
        Log.d("OTPDEBUG ---", "Registering SMS Broadcast receiver ..");
        Activity currentActivity = getCurrentActivity();
        // With no activity yet, the flag stays false and the next onHostResume tries again.
        if (currentActivity == null) return;
        try {
            // Only senders holding SmsRetriever.SEND_PERMISSION can deliver to this receiver, and
            // the null handler runs onReceive on the main thread.
            currentActivity.registerReceiver(receiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, null);
            Log.d(TAG, "Receiver Registered");
            this.isReceiverRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterReceiver(BroadcastReceiver receiver) {
        if (!this.isReceiverRegistered) return;
        final Activity currentActivity = getCurrentActivity();
        // Returning here leaves the flag set, so a later pause or destroy tries again.
        if (currentActivity == null || receiver == null) return;

        try {
            currentActivity.unregisterReceiver(receiver);
            Log.d(TAG, "Receiver Unregistered");
            this.isReceiverRegistered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHostResume() {
        this.registerReceiverIfNecessary(mReceiver);
    }

    @Override
    public void onHostPause() {
        // The receiver is registered only while the activity is resumed, so a broadcast sent while
        // the activity is paused does not reach it.
        this.unregisterReceiver(mReceiver);
    }

    @Override
    public void onHostDestroy() {
        this.unregisterReceiver(mReceiver);
    }
}
