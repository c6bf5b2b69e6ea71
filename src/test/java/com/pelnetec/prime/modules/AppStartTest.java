/*
 * Checks that launching gives a MainActivity whose host has found all five native modules under
 * the names JS uses.
 */
package com.pelnetec.prime.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnetec.prime.card.games.MainActivity;

import org.junit.Test;

public class AppStartTest extends AppTest {
  @Test
  public void launcherStartsMainActivityWithTheFiveModules() {
    assertTrue(app instanceof MainActivity);
    for (String name : new String[] {"SplashScreenModule", "PlaystoreInAppUpdateModule",
        "RNIncomingCallReceiverModule", "SmsRetrieverModule", "TruecallerModule"}) {
      // A module missing from the package makes getNativeModule return null, and the test then
      // fails with a NullPointerException.
      assertEquals(name, app.getNativeModule(name).getName());
    }
  }
}
