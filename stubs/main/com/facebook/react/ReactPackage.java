/* Stand-in for React Native's bridge (not loadable on a desktop JVM): see README. */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/** Hands the host the app's native modules. */
public interface ReactPackage {
  /**
   * Lacks React Native's createViewManagers.
   */
  List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
