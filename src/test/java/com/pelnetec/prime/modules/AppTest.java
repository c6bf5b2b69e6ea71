/*
 * Base for the Robolectric tests: before each test it launches the activity, then lets tests call
 * module methods as JS would and read back, in order, everything sent to JS.
 */
package com.pelnetec.prime.modules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.JsRun;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.JsMessage;

import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the launcher does; tests make JS calls and read what reached JS. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  /**
   * Kept so tests can drive the lifecycle, as IncomingCallTest does with pause and resume.
   */
  protected ActivityController<? extends Activity> controller;
  protected ReactActivity app;

  @Before
  public void startApp() throws Exception {
    controller = JsRun.launch();
    app = (ReactActivity) controller.get();
  }

  protected void callJs(String module, String method, Object... args) throws Exception {
    app.callJs(module, method, args);
    // Running queued main-looper work lets results a module posts to the main thread reach the JS
    // list before the test reads it.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * One list for the whole test, in the order things were sent; nothing here clears it between
   * calls.
   */
  protected List<JsMessage> js() {
    return app.getReactContext().jsSide;
  }

  protected JsMessage lastJs() {
    // Throws IndexOutOfBoundsException when nothing has reached JS yet.
    return js().get(js().size() - 1);
  }

  /** The view on screen, snackbars included, that shows the text; null if none does. */
  protected static View shown(View view, String text) {
    // Searches depth first and returns the first match; contentEquals compares characters only, so
    // styled text still matches.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
    if (!(view instanceof ViewGroup)) return null;
    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
      View found = shown(((ViewGroup) view).getChildAt(i), text);
      if (found != null) return found;
    }
    return null;
  }
}
