/*
 * Bridges the Google Play in-app update flow to React Native JavaScript. checkUpdate builds an
 * AppUpdateManager, registers this module for install-state callbacks and, when an update is
 * available, starts a flexible or immediate flow. The flow's activity result arrives in the
 * activity listener, and install progress arrives in onStateUpdate. Both paths, and any failure to
 * start, emit a PlaystoreInAppUpdateEvent whose map carries the last activity result, the current
 * install status and the last error string, all kept in shared fields. onHostResume re-checks a
 * stored manager to prompt for a pending restart or to resume an immediate flow, and INSTALLED or
 * host destruction unregisters the listener.
 */
package com.pelnetec.prime.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.Objects;

public class PlaystoreInAppUpdateModule extends ReactContextBaseJavaModule implements InstallStateUpdatedListener, LifecycleEventListener {
    /**
     * Request code passed to startUpdateFlowForResult; onActivityResult treats only results with
     * this code as coming from the update flow.
     */
    private static final int MY_REQUEST_CODE = 0;
    private AppUpdateManager appUpdateManager;
    /**
     * Set by checkUpdate only when an update is found. True means the started flow is IMMEDIATE,
     * so the restart and retry snackbars are skipped and DOWNLOADING reports UPDATE instead.
     */
    public boolean isImmediate = false;
    /**
     * Remembered so the RETRY snackbar action can call checkUpdate again with the same flexible
     * choice.
     */
    public boolean canProvideFlexibleUpdate = false;
    /**
     * Last mapped result of the update flow's activity; starts as PENDING and is sent in every
     * event, including those from onStateUpdate and the error paths.
     */
    private String inAppUpdateActivityResult = "PENDING";
    /**
     * Keys of the event map read by JavaScript, for the activity result, the install status and
     * the error text.
     */
    private String activityResultKey = "activityResult";
    private String installStatusKey = "installStatus";
    private String inAppUpdateErrorKey = "InAppUpdateError";
    /**
     * Last error text, taken from an exception's toString or a failed task's message; no shown
     * code clears it, so later events keep carrying it until another error replaces it.
     */
    private String InAppUpdateError = null;

    /**
     * Maps any activity result to a string. With MY_REQUEST_CODE, RESULT_IN_APP_UPDATE_FAILED
     * gives UPDATE_FAILED, RESULT_CANCELED gives CANCELED, RESULT_OK gives UPDATE and anything
     * else FAILED; any other request code gives UNKNOWN, and an event is emitted in every case.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            if (requestCode == MY_REQUEST_CODE) {
                if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                    inAppUpdateActivityResult = "UPDATE_FAILED";
                }else if(resultCode == Activity.RESULT_CANCELED){
                    inAppUpdateActivityResult = "CANCELED";
                }else if(resultCode == Activity.RESULT_OK){
                    inAppUpdateActivityResult = "UPDATE";
                }else{
                    inAppUpdateActivityResult = "FAILED";
                }
            } else {
                inAppUpdateActivityResult = "UNKNOWN";
            }
            WritableMap params = Arguments.createMap();
            params.putString(activityResultKey, inAppUpdateActivityResult);
            params.putString(installStatusKey, currentInstallStatus);
            params.putString(inAppUpdateErrorKey, InAppUpdateError);

            sendEvent(reactContext, params);
        }
    };
    private final ReactContext reactContext;
    /**
     * Last install status recorded by onStateUpdate: PENDING until then, afterwards one of
     * DOWNLOADING, DOWNLOADED, CANCELED, FAILED or INSTALLED.
     */
    private String currentInstallStatus = "PENDING";
    /**
     * Makes DOWNLOADING emit and show its snackbar only once per download. It is reset when the
     * download ends: DOWNLOADED, CANCELED or FAILED.
     */
    private boolean isDowloadingStatusUpdated = false;

    public PlaystoreInAppUpdateModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // The activity listener receives the Play flow's result, and the lifecycle listener drives
        // onHostResume and onHostDestroy.
        reactContext.addActivityEventListener(mActivityEventListener);
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "PlaystoreInAppUpdateModule";
    }


    /**
     * Shows an indefinite snackbar whose RESTART action calls completeUpdate on the manager held
     * at tap time, which installs a flexible update that has already downloaded. Throws
     * NullPointerException if no activity is current.
     */
    private void popupSnackbarForCompleteUpdate() {
        Activity activity = reactContext.getCurrentActivity();
        Objects.requireNonNull(activity);
        Snackbar snackbar =
                Snackbar.make(
                        activity.findViewById(android.R.id.content).getRootView(),
                        "App update completed! Please restart the app.",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(Color.GREEN);
        snackbar.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * The optional varargs flag picks a LENGTH_LONG snackbar with a RETRY action; without it, or
     * with false, a LENGTH_SHORT snackbar with no action is shown. For example, ("App update
     * failed.", true) gives a long snackbar whose RETRY reruns checkUpdate with the stored
     * isImmediate and canProvideFlexibleUpdate.
     */
    private void popupSnackbarForStatusUpdate(String message, boolean... showRetry) {
        boolean showRetryButton = false;
        if (showRetry.length >= 1) {
            showRetryButton = showRetry[0];
        }
        Activity activity = reactContext.getCurrentActivity();
        Objects.requireNonNull(activity);
        Snackbar statusUpdateSnackbar = Snackbar.make(
                activity.findViewById(android.R.id.content).getRootView(), message,
                !showRetryButton ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG);
        if (showRetryButton) {
            statusUpdateSnackbar.setAction("RETRY", view -> {
                checkUpdate(isImmediate, canProvideFlexibleUpdate);
                statusUpdateSnackbar.dismiss();
            });
        }
        statusUpdateSnackbar.setActionTextColor(Color.GREEN);
        statusUpdateSnackbar.setTextColor(Color.WHITE);
        statusUpdateSnackbar.show();
    }

    /**
     * Every event uses the same PlaystoreInAppUpdateEvent name, so JavaScript can tell events
     * apart only by the map contents.
     */
    private void sendEvent(ReactContext reactContext, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("PlaystoreInAppUpdateEvent", params);
    }

    /**
     * Empty hooks that the React Native event emitter expects on a module that emits events.
     */
    @ReactMethod
    public void addListener(String eventName) {
    }

    @ReactMethod
    public void removeListeners(Integer count) {
    }

    /**
     * Called from JavaScript. Each call creates a new manager, registers this module on it and
     * asks Play for update info asynchronously. If no update is available, nothing is emitted and
     * the stored flags stay as they were.
     */
    @ReactMethod
    public void checkUpdate(boolean immediate, boolean canProvideFlexible) {

        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(reactContext);
        //Calls back on all state transitions after StartUpdate has been called
        appUpdateManager.registerListener(this);

        // Returns a task that you use to check for an update.
        Task<AppUpdateInfo> appUpdateInfoTask
                = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.UPDATE_AVAILABLE) {
                // Request the update.
                // Stores the type that starts: without flexible the update is immediate too.
                this.isImmediate = immediate || !canProvideFlexible;
                this.canProvideFlexibleUpdate = canProvideFlexible;
                try {
                    // For example, immediate=false with canProvideFlexible=true gives FLEXIBLE,
                    // while immediate=false with canProvideFlexible=false makes isImmediate true
                    // and gives IMMEDIATE.
                    int updateType = !this.isImmediate ? AppUpdateType.FLEXIBLE : AppUpdateType.IMMEDIATE;
                    Log.d("App Update Available", "Starting googleplay update flow");
                    // The outcome returns later through mActivityEventListener with
                    // MY_REQUEST_CODE. Any exception thrown while starting is caught below and
                    // sent as an event carrying the error text.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, reactContext.getCurrentActivity(), MY_REQUEST_CODE);
                } catch (Exception error) {
                    error.printStackTrace();
                    this.InAppUpdateError = error.toString();
                    WritableMap params = Arguments.createMap();
                    params.putString(activityResultKey, inAppUpdateActivityResult);
                    params.putString(installStatusKey, currentInstallStatus);
                    params.putString(inAppUpdateErrorKey, this.InAppUpdateError);
                    this.sendEvent(this.reactContext, params);
                }
            }
        }).addOnFailureListener(e -> {
            // A failure to fetch update info is reported with the task's message as the error; the
            // activity result and install status are sent unchanged.
            Log.d("Playstore Update Failed", e.getMessage(), e.fillInStackTrace());
            this.InAppUpdateError = e.getMessage();
            WritableMap params = Arguments.createMap();
            params.putString(activityResultKey, inAppUpdateActivityResult);
            params.putString(installStatusKey, currentInstallStatus);
            params.putString(inAppUpdateErrorKey, this.InAppUpdateError);
            this.sendEvent(this.reactContext, params);
        });
    }

    /**
     * Play calls this on install-state changes of a manager this module is registered on. Only
     * INSTALLED, DOWNLOADED, CANCELED, FAILED and the first DOWNLOADING of a download emit an
     * event; any other status, and repeated DOWNLOADING, changes nothing and emits nothing.
     */
    @Override
    public void onStateUpdate(InstallState state) {
        WritableMap params = Arguments.createMap();
        params.putString(activityResultKey, inAppUpdateActivityResult);
        params.putString(inAppUpdateErrorKey, this.InAppUpdateError);
        boolean isValidStateChange = false;
        if (state.installStatus() == InstallStatus.INSTALLED) {
            isValidStateChange = true;
            currentInstallStatus = "INSTALLED";
            // Unregisters this listener once the update is installed, so no further state
            // callbacks arrive from this manager.
            this.onHostDestroy();
        } else if (state.installStatus() == InstallStatus.DOWNLOADED) {
            isValidStateChange = true;
            currentInstallStatus = "DOWNLOADED";
            this.isDowloadingStatusUpdated = false;
            // A downloaded flexible update installs only through completeUpdate, which the RESTART
            // snackbar triggers.
            if (!isImmediate) {
                popupSnackbarForCompleteUpdate();
            }
        } else if (state.installStatus() == InstallStatus.CANCELED) {
            isValidStateChange = true;
            currentInstallStatus = "CANCELED";
            this.isDowloadingStatusUpdated = false;
            popupSnackbarForStatusUpdate("App update canceled.");
        } else if (state.installStatus() == InstallStatus.FAILED) {
            isValidStateChange = true;
            currentInstallStatus = "FAILED";
            this.isDowloadingStatusUpdated = false;
            // A failure in a flexible flow offers RETRY; an immediate flow only sends the event.
            if (!isImmediate) {
                popupSnackbarForStatusUpdate("App update failed.", true);
            }
        } else if (state.installStatus() == InstallStatus.DOWNLOADING) {
            if (!isDowloadingStatusUpdated) {
                isValidStateChange = true;
                currentInstallStatus = "DOWNLOADING";
                isDowloadingStatusUpdated = true;
                if (isImmediate) {
                    // Only this event reports UPDATE as the activity result; the stored
                    // inAppUpdateActivityResult field is left unchanged.
                    params.putString(activityResultKey, "UPDATE");
                } else {
                    popupSnackbarForStatusUpdate("App update is in progress..");
                }
            }
        }
        if (isValidStateChange) {
            params.putString(installStatusKey, currentInstallStatus);
            sendEvent(reactContext, params);
        }
    }

    /**
     * Runs each time the host activity resumes and does nothing until checkUpdate has created a
     * manager. It re-reads the update info so that a flexible update that has downloaded shows the
     * RESTART snackbar again.
     */
    @Override
    public void onHostResume() {
        if (appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                // If the update is downloaded but not installed,
                // notify the user to complete the update.
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    if (!isImmediate) {
                        popupSnackbarForCompleteUpdate();
                    }
                }

                // If an immediate update is already running, resume it.
                if (appUpdateInfo.updateAvailability()
                        == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS && isImmediate) {
                    try {
                        Activity currentActivity = reactContext.getCurrentActivity();
                        // Throws NullPointerException if no activity is current; the catch below
                        // turns that into an error event.
                        Objects.requireNonNull(currentActivity);
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                currentActivity,
                                MY_REQUEST_CODE);
                    } catch (Exception error) {
                        error.printStackTrace();
                        this.InAppUpdateError = error.toString();
                        WritableMap params = Arguments.createMap();
                        params.putString(activityResultKey, inAppUpdateActivityResult);
                        params.putString(installStatusKey, currentInstallStatus);
                        params.putString(inAppUpdateErrorKey, this.InAppUpdateError);
                        this.sendEvent(this.reactContext, params);
                    }
                }
            });
        }
    }

    @Override
    public void onHostPause() {
    }

    /**
     * Also called from onStateUpdate on INSTALLED. It unregisters only from the manager most
     * recently created by checkUpdate.
     */
    @Override
    public void onHostDestroy() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this);
        }
    }
}
