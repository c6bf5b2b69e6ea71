/* Stand-in for the Truecaller sign-in SDK (not served): see README. */
package com.truecaller.android.sdk.oAuth;

/** Why the consent flow failed. */
public final class TcOAuthError {
  private final int errorCode;
  private final String errorMessage;

  TcOAuthError(int errorCode, String errorMessage) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
