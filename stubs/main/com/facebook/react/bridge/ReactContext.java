/* Stand-in for React Native's bridge (not loadable on a desktop JVM): see README. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the host's current activity, passes its lifecycle and activity results to the modules'
 * listeners, and collects what reaches the JS side, in order.
 */
public class ReactContext extends ContextWrapper {
  private final List<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArrayList<>();
  private final List<ActivityEventListener> activityListeners = new CopyOnWriteArrayList<>();
  /** What JS has received: settled promises, callback calls and events. */
  public final List<JsMessage> jsSide = new CopyOnWriteArrayList<>();
  private WeakReference<Activity> currentActivity = new WeakReference<>(null);

  public ReactContext(Context base) {
    super(base);
  }

  public void addLifecycleEventListener(LifecycleEventListener listener) {
    lifecycleListeners.add(listener);
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    activityListeners.add(listener);
  }

  public Activity getCurrentActivity() {
    return currentActivity.get();
  }

  public <T> T getJSModule(Class<T> jsInterface) {
    // Only the device event emitter is served; any other JS module throws IllegalArgumentException
    // here, whereas React Native hands out a proxy for each registered JS module.
    if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
      throw new IllegalArgumentException("no JS module " + jsInterface.getName());
    }
    // Emitted events are appended to jsSide, in order, instead of crossing a bridge to JS
    // listeners.
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
        (eventName, data) -> toJs("event", eventName, data);
    return jsInterface.cast(emitter);
  }

  /** Hands a value to the JS side. */
  public void toJs(String kind, String name, Object value) {
    jsSide.add(new JsMessage(kind, name, value));
  }

  public void onHostResume(Activity activity) {
    currentActivity = new WeakReference<>(activity);
    for (LifecycleEventListener listener : lifecycleListeners) listener.onHostResume();
  }

  public void onHostPause() {
    for (LifecycleEventListener listener : lifecycleListeners) listener.onHostPause();
  }

  public void onHostDestroy() {
    for (LifecycleEventListener listener : lifecycleListeners) listener.onHostDestroy();
    currentActivity = new WeakReference<>(null);
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : activityListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }
}
