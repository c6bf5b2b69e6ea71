/* Stand-in for the Truecaller sign-in SDK (not served): see README. */
package com.truecaller.android.sdk.oAuth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/** PKCE (RFC 7636) helpers. */
public final class CodeVerifierUtil {
  private CodeVerifierUtil() {}

  public static final class Companion {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private Companion() {}

    /** A new code verifier: 32 random bytes, base64url without padding (43 characters). */
    public static String generateRandomCodeVerifier() {
      byte[] bytes = new byte[32];
      new SecureRandom().nextBytes(bytes);
      return Base64.encodeToString(bytes, FLAGS);
    }

    /** The S256 code challenge of the verifier, or null where the device can't hash. */
    public static String getCodeChallenge(String codeVerifier) {
      try {
        byte[] digest = MessageDigest.getInstance("SHA-256")
            .digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
        return Base64.encodeToString(digest, FLAGS);
      } catch (NoSuchAlgorithmException e) {
        return null;
      }
    }
  }
}
