/*
 * Stand-in for the Truecaller sign-in SDK (not served; a sign-in service is not rebuilt): the
 * consent itself is the Truecaller app's, reached by an activity result. See README.
 */
package com.truecaller.android.sdk.oAuth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** Runs the OAuth consent flow through the Truecaller app. */
public final class TcSdk {
  public static final String TRUECALLER_PACKAGE = "com.truecaller";
  /** The consent screen's action, and the extras that go to it and come back from it. */
  public static final String ACTION_CONSENT = "com.truecaller.android.sdk.oAuth.CONSENT";
  public static final String EXTRA_STATE = "state";
  public static final String EXTRA_CODE_CHALLENGE = "code_challenge";
  public static final String EXTRA_SCOPES = "scopes";
  public static final String EXTRA_LOCALE = "locale";
  public static final String EXTRA_AUTHORIZATION_CODE = "authorization_code";
  public static final String EXTRA_SCOPES_GRANTED = "scopes_granted";
  public static final String EXTRA_ERROR_CODE = "error_code";
  public static final String EXTRA_ERROR_MESSAGE = "error_message";
  public static final int SHARE_PROFILE_REQUEST_CODE = 100;

  private static TcSdk instance;
  private final TcSdkOptions options;
  private Locale locale = Locale.getDefault();
  private String state;
  private String codeChallenge;
  private String[] scopes = new String[0];

  private TcSdk(TcSdkOptions options) {
    this.options = options;
  }

  public static void init(TcSdkOptions options) {
    instance = new TcSdk(options);
  }

  public static TcSdk getInstance() {
    if (instance == null) throw new IllegalStateException("TcSdk.init was not called");
    return instance;
  }

  public static void clear() {
    instance = null;
  }

  /** Usable only while the Truecaller app is installed. */
  public boolean isOAuthFlowUsable() {
    try {
      options.context.getPackageManager().getPackageInfo(TRUECALLER_PACKAGE, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public void setLocale(Locale locale) {
    this.locale = locale;
  }

  public void setOAuthState(String state) {
    this.state = state;
  }

  public void setCodeChallenge(String codeChallenge) {
    this.codeChallenge = codeChallenge;
  }

  public void setOAuthScopes(String[] scopes) {
    this.scopes = scopes;
  }

  /** Opens the Truecaller app's consent screen; its result comes back with request code 100. */
  public void getAuthorizationCode(FragmentActivity activity) {
    Intent consent = new Intent(ACTION_CONSENT)
        .setPackage(TRUECALLER_PACKAGE)
        .putExtra(EXTRA_STATE, state)
        .putExtra(EXTRA_CODE_CHALLENGE, codeChallenge)
        .putExtra(EXTRA_SCOPES, scopes)
        .putExtra(EXTRA_LOCALE, locale.toString());
    activity.startActivityForResult(consent, SHARE_PROFILE_REQUEST_CODE);
  }

  /** Turns the consent screen's result into data (an OK result) or an error for the callback. */
  public void onActivityResultObtained(
      FragmentActivity activity, int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK && data != null) {
      String[] granted = data.getStringArrayExtra(EXTRA_SCOPES_GRANTED);
      options.callback.onSuccess(new TcOAuthData(
          data.getStringExtra(EXTRA_AUTHORIZATION_CODE),
          data.getStringExtra(EXTRA_STATE),
          new ArrayList<>(Arrays.asList(granted == null ? new String[0] : granted))));
    } else {
      options.callback.onFailure(new TcOAuthError(
          data == null ? resultCode : data.getIntExtra(EXTRA_ERROR_CODE, resultCode),
          data == null ? null : data.getStringExtra(EXTRA_ERROR_MESSAGE)));
    }
  }
}
