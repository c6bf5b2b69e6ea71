/*
 * Checks the splash dialog the activity shows at launch: it carries its image, hide dismisses it
 * at once before the image animation and otherwise reports the time still to run, and a JS show
 * replaces it.
 */
package com.pelnetec.prime.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;

import com.facebook.react.JsRun;
import com.pelnetec.prime.card.games.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SplashScreenTest extends AppTest {
  private Dialog splash;

  @Before
  public void findSplash() {
    // JUnit runs AppTest's @Before first, so the latest dialog is the one shown during launch.
    splash = ShadowDialog.getLatestDialog();
  }

  @Test
  public void splashIsUpAtStartAndHidesAtOnceBeforeTheImagesAnimate() throws Exception {
    assertTrue(splash.isShowing());
    ImageView celebrity = splash.findViewById(R.id.celebrity_image);
    assertEquals(R.mipmap.trust_factors, shadowOf(celebrity.getDrawable()).getCreatedFromResId());
    callJs("SplashScreenModule", "hide");
    // 0 means the splash was dismissed at once.
    assertEquals(0, lastJs().value);
    assertFalse(splash.isShowing());
  }

  @Test
  public void showFromJsOverTheStartSplashLeavesOneOnScreen() throws Exception {
    callJs("SplashScreenModule", "show");
    // The launch splash is gone and a new dialog is showing, so only one stays on screen.
    assertFalse(splash.isShowing());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void hideWhileTheImagesAnimateResolvesTheTimeLeftAndAfterwardsDismisses() throws Exception {
    JsRun.waitFor(1000); // they start 800 ms after the splash and take 700 ms
    callJs("SplashScreenModule", "hide");
    // A delayed hide resolves the remaining milliseconds as a String, while an immediate one
    // resolves the number 0.
    long left = Long.parseLong((String) lastJs().value);
    // Example: 1000 ms in, the animation runs from 800 to 1500 ms, so about 500 ms are left;
    // anything in (0, 700] passes.
    assertTrue("left " + left, left > 0 && left <= 700);
    assertTrue(splash.isShowing());
    // The extra 200 ms covers timing slack, after which hide must again answer 0 and dismiss.
    JsRun.waitFor(left + 200);
    callJs("SplashScreenModule", "hide");
    assertEquals(0, lastJs().value);
    assertFalse(splash.isShowing());
  }
}
