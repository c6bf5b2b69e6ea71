/* Stand-in for React Native's bridge (not loadable on a desktop JVM): see README. */
package com.facebook.react.modules.core;

/** Holds the JS module through which native code emits events to JS listeners. */
public final class DeviceEventManagerModule {
  private DeviceEventManagerModule() {}

  public interface RCTDeviceEventEmitter {
    void emit(String eventName, Object data);
  }
}
