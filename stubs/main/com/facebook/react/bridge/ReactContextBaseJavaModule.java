/* Stand-in for React Native's bridge (not loadable on a desktop JVM): see README. */
package com.facebook.react.bridge;

import android.app.Activity;

/** Base of the app's modules: holds the context they were made with. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
  /**
   * React Native's base class also exposes this context through getReactApplicationContext; this
   * stub keeps it private with no getter.
   */
  private final ReactApplicationContext reactContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    this.reactContext = reactContext;
  }

  protected final Activity getCurrentActivity() {
    return reactContext.getCurrentActivity();
  }
}
