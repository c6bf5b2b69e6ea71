/*
 * The host's start of the app, under Robolectric (React Native's host does not load on a desktop
 * JVM): launches the launcher activity, then runs the JS calls given in -Dcalls. See README.
 */
package com.facebook.react;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.JsMessage;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Calls, in order: Module.method(args) with JS values (true, 2, "text", null); wait(ms) lets that
 * much time pass; phoneState(state, "number") and sms(SUCCESS, "message") or sms(TIMEOUT) deliver
 * the broadcasts that the phone and Play services would send. What reaches JS is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class JsRun {
  private static final Pattern CALL = Pattern.compile("(\\w+)(?:\\.(\\w+))?\\(([^)]*)\\)");
  private static final Pattern ARG = Pattern.compile("\"([^\"]*)\"|([^,\\s]+)");

  /** Starts the app's launcher activity as the phone's launcher does. */
  public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
    Context app = RuntimeEnvironment.getApplication();
    // Frames (and so view animations) come as the clock moves, not all at once.
    ShadowChoreographer.setPaused(true);
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
    intent.setClassName(app, launcher.activityInfo.name);
    Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
    return Robolectric.buildActivity(type, intent).setup();
  }

  /** Lets real and main-looper time pass together, so that work of other threads lands too. */
  public static void waitFor(long millis) throws InterruptedException {
    long start = System.currentTimeMillis();
    for (long passed = 0; passed < millis; ) {
      Thread.sleep(Math.min(millis - passed, 10));
      long now = Math.min(millis, System.currentTimeMillis() - start);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - passed));
      passed = now;
    }
  }

  public static void phoneState(String state, String number) {
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        .putExtra(TelephonyManager.EXTRA_STATE, state)
        .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  public static void sms(int statusCode, String message) {
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
        .putExtra(SmsRetriever.EXTRA_STATUS, new Status(statusCode))
        .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message), SmsRetriever.SEND_PERMISSION);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  @Test
  public void run() throws Exception {
    ReactActivity activity = (ReactActivity) launch().get();
    List<JsMessage> js = activity.getReactContext().jsSide;
    System.out.println("started " + activity.getClass().getName());
    int printed = 0;
    Matcher call = CALL.matcher(System.getProperty("calls", ""));
    while (call.find()) {
      List<Object> args = new ArrayList<>();
      for (Matcher arg = ARG.matcher(call.group(3)); arg.find(); ) {
        args.add(arg.group(1) != null ? arg.group(1) : fromJs(arg.group(2)));
      }
      System.out.println("> " + call.group());
      try {
        if (call.group(2) != null) {
          activity.callJs(call.group(1), call.group(2), args.toArray());
          shadowOf(Looper.getMainLooper()).idle();
        } else if (call.group(1).equals("wait")) {
          waitFor(((Number) args.get(0)).longValue());
        } else if (call.group(1).equals("phoneState")) {
          phoneState((String) args.get(0), args.size() > 1 ? (String) args.get(1) : null);
        } else if (call.group(1).equals("sms")) {
          boolean success = "SUCCESS".equals(args.get(0));
          sms(success ? CommonStatusCodes.SUCCESS : CommonStatusCodes.TIMEOUT,
              success ? (String) args.get(1) : null);
        } else {
          System.out.println("unknown call " + call.group());
        }
      } catch (Exception e) {
        System.out.println("native exception " + e);
      }
      for (; printed < js.size(); printed++) System.out.println(js.get(printed));
    }
  }

  private static Object fromJs(String token) {
    if (token.equals("true") || token.equals("false")) return Boolean.valueOf(token);
    if (token.equals("null")) return null;
    try {
      return Double.valueOf(token);
    } catch (NumberFormatException e) {
      return token;
    }
  }
}
