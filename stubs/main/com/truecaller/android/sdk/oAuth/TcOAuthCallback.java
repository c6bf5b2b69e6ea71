/* Stand-in for the Truecaller sign-in SDK (not served): see README. */
package com.truecaller.android.sdk.oAuth;

/** Told how the consent flow ended. */
public interface TcOAuthCallback {
  void onSuccess(TcOAuthData tcOAuthData);

  void onFailure(TcOAuthError tcOAuthError);

  void onVerificationRequired(TcOAuthError tcOAuthError);
}
