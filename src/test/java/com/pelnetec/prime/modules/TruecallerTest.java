/*
 * Tests the Truecaller sign-in module without the real app: with no Truecaller package installed
 * the request fails, and with one installed the test catches the consent activity the module
 * starts and answers it, checking state matching, the code challenge and what is resolved to JS.
 */
package com.pelnetec.prime.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.truecaller.android.sdk.oAuth.TcSdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class TruecallerTest extends AppTest {
  private static final String MODULE = "TruecallerModule";

  @Test
  public void withoutTheTruecallerAppTheFlowIsNotUsable() throws Exception {
    callJs(MODULE, "requestTrueProfile", "en");
    // The value has the host's "code: message" form, so the module rejected with code EUNSPECIFIED
    // or with a Throwable.
    assertEquals("EUNSPECIFIED: ERROR_TRUE_CALLER_NOT_USABLE", lastJs().value);
    callJs(MODULE, "isUsable");
    // isUsable answers through a callback, whose values the host wraps in a list: here one false.
    assertEquals(Collections.singletonList(false), lastJs().value);
  }

  /** Asks for a profile; the consent screen answers with the result and extras given. */
  private Map<String, Object> consent(boolean sameState, int resultCode, Intent answer) throws Exception {
    callJs(MODULE, "requestTrueProfile", "en");
    ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
    // The module must start the consent screen with request code 100 in the Truecaller package.
    assertEquals(100, started.requestCode);
    assertEquals(TcSdk.TRUECALLER_PACKAGE, started.intent.getPackage());
    String state = started.intent.getStringExtra(TcSdk.EXTRA_STATE);
    // Echoes the state back unchanged, or with an extra x to force a mismatch.
    answer.putExtra(TcSdk.EXTRA_STATE, sameState ? state : state + "x");
    shadowOf(app).receiveResult(started.intent, resultCode, answer);
    Map<String, Object> result = ((WritableMap) lastJs().value).toHashMap();
    // When the result carries a codeVerifier, the challenge sent earlier must be the unpadded
    // URL-safe Base64 of SHA-256 over its ASCII bytes.
    if (result.containsKey("codeVerifier")) {
      byte[] sha = MessageDigest.getInstance("SHA-256")
          .digest(((String) result.get("codeVerifier")).getBytes(StandardCharsets.US_ASCII));
      assertEquals(Base64.getUrlEncoder().withoutPadding().encodeToString(sha),
          started.intent.getStringExtra(TcSdk.EXTRA_CODE_CHALLENGE));
    }
    return result;
  }

  @Test
  public void consentResultsResolveTheProfileRequest() throws Exception {
    PackageInfo truecaller = new PackageInfo();
    truecaller.packageName = TcSdk.TRUECALLER_PACKAGE;
    // Installing a package under Truecaller's name is enough for the module to start the consent
    // flow here.
    shadowOf(app.getPackageManager()).installPackage(truecaller);

    Map<String, Object> granted = consent(true, Activity.RESULT_OK, new Intent()
        .putExtra(TcSdk.EXTRA_AUTHORIZATION_CODE, "code-1")
        .putExtra(TcSdk.EXTRA_SCOPES_GRANTED, new String[] {"profile", "phone"}));
    assertEquals(true, granted.get("success"));
    assertEquals("code-1", granted.get("authorizationCode"));
    assertEquals(Arrays.asList("profile", "phone"), ((WritableArray) granted.get("scopesGranted")).toArrayList());

    // A changed state must be reported as ERROR_TYPE_STATE_MISMATCH even with RESULT_OK.
    assertEquals("ERROR_TYPE_STATE_MISMATCH", consent(false, Activity.RESULT_OK, new Intent()).get("error"));

    // A canceled consent resolves with success false and the error code from the extras.
    Map<String, Object> canceled = consent(true, Activity.RESULT_CANCELED,
        new Intent().putExtra(TcSdk.EXTRA_ERROR_CODE, 2));
    assertEquals(false, canceled.get("success"));
    assertEquals(2, canceled.get("errorCode"));
  }
}
