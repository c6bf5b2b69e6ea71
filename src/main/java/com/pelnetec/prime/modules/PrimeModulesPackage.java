/*
 * Builds the five native modules JS can call, all on the one ReactApplicationContext it is given;
 * the host finds each by the name the module reports.
 */
package com.pelnetec.prime.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/** Registers the app's native modules with the React Native host. */
public class PrimeModulesPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // A module left out of this list cannot be reached from JS; AppStartTest looks each of the
    // five up by name.
    return Arrays.<NativeModule>asList(
      new SplashScreenModule(reactContext),
      new PlaystoreInAppUpdateModule(reactContext),
      new RNIncomingCallReceiverModule(reactContext),
      new SmsRetrieverModule(reactContext),
      new TruecallerModule(reactContext));
  }
}
