/*
 * Tests the SMS retriever module: its hash follows the retriever's formula for a known
 * certificate, retriever broadcasts turn into JS events, and starting the retriever rejects or
 * resolves depending on whether a shadow makes the Play services client succeed.
 */
package com.pelnetec.prime.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.facebook.react.JsRun;
import com.facebook.react.bridge.WritableArray;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class SmsRetrieverTest extends AppTest {
  private static final String MODULE = "SmsRetrieverModule";

  @Test
  public void hashIsTheSmsRetrieverHashOfTheSigningCertificate() throws Exception {
    // Signature takes the certificate as hex text, and toCharsString gives that same hex back for
    // the hash input.
    Signature certificate = new Signature("3082016f30820119a003020102");
    // The package's own info is changed in place so the module finds exactly this one certificate.
    PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    info.signatures = new Signature[] {certificate};
    // Recomputes the hash independently: SHA-256 of name, space and certificate, first 9 bytes,
    // unpadded Base64 giving 12 characters, of which 11 are kept.
    byte[] sha = MessageDigest.getInstance("SHA-256").digest(
        (app.getPackageName() + " " + certificate.toCharsString()).getBytes(StandardCharsets.UTF_8));
    // java.util.Base64's basic encoder uses the same alphabet as Android's Base64 without
    // URL_SAFE, so both sides must agree.
    String hash = Base64.getEncoder().withoutPadding().encodeToString(Arrays.copyOf(sha, 9)).substring(0, 11);
    callJs(MODULE, "getHash");
    // One certificate must give a list of exactly one hash.
    assertEquals(Collections.singletonList(hash), ((WritableArray) lastJs().value).toArrayList());
  }

  @Test
  public void retrievedSmsAndTimeoutReachJs() {
    // A SUCCESS broadcast must emit the message text itself as the event value.
    JsRun.sms(CommonStatusCodes.SUCCESS, "Your code is 123456");
    assertEquals("SmsRetrieverMessage", lastJs().name);
    assertEquals("Your code is 123456", lastJs().value);
    // For a timeout only the event name is checked.
    JsRun.sms(CommonStatusCodes.TIMEOUT, null);
    assertEquals("SmsRetrieverTimeout", lastJs().name);
  }

  private void getOtp(String settled) throws Exception {
    callJs(MODULE, "getOtp");
    // Waits at most 100 × 20 ms = 2 s for the task's outcome to reach JS; the loop ends at the
    // first message, so it relies on nothing having been sent since launch.
    for (int i = 0; i < 100 && js().isEmpty(); i++) JsRun.waitFor(20);
    // kind is resolve or reject, from the promise the host passed in.
    assertEquals(settled, lastJs().kind);
  }

  @Test
  public void otpRetrieverRejectsWithoutPlayServices() throws Exception {
    // With no shadow the real retriever client is used, and the promise must be rejected.
    getOtp("reject");
  }

  /** Play services that start the retriever. */
  @Implements(SmsRetriever.class)
  public static class ShadowSmsRetriever {
    @Implementation
    protected static SmsRetrieverClient getClient(Context context) {
      // A client whose two start calls return already finished, successful tasks with a null
      // result.
      return new SmsRetrieverClient(context) {
        @Override
        public Task<Void> startSmsRetriever() {
          return Tasks.forResult(null);
        }

        @Override
        public Task<Void> startSmsUserConsent(String senderPhoneNumber) {
          return Tasks.forResult(null);
        }
      };
    }
  }

  /**
   * The shadow only takes effect on the Play services package instrumented here.
   */
  @Test
  @Config(shadows = ShadowSmsRetriever.class, instrumentedPackages = "com.google.android.gms.auth.api.phone")
  public void otpRetrieverStartsWithPlayServices() throws Exception {
    getOtp("resolve");
    // The module must resolve true once the retriever has started.
    assertEquals(true, lastJs().value);
  }
}
