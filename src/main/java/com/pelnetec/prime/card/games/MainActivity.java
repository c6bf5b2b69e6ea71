/*
 * Starts the app: after the host's own setup it puts the splash on screen, and it hands the host
 * one package holding every native module JS can call.
 */
package com.pelnetec.prime.card.games;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;
import com.pelnetec.prime.modules.PrimeModulesPackage;
import com.pelnetec.prime.modules.SplashScreenModule;

import java.util.Collections;
import java.util.List;

/** The launcher activity: hosts the React Native app and shows the splash while it starts. */
public class MainActivity extends ReactActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Comes after super.onCreate, so the splash is already showing by the time launch returns.
    SplashScreenModule.show(this);
  }

  @Override
  protected List<ReactPackage> getPackages() {
    return Collections.singletonList(new PrimeModulesPackage());
  }
}
