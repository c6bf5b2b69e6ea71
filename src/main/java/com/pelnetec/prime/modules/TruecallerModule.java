/*
 * Runs the Truecaller SDK's OAuth flow for React Native and resolves the JavaScript promise with
 * either an authorization code or an error. requestTrueProfile creates a random state and a PKCE
 * code verifier and challenge, configures the SDK, and starts authorization on the current
 * activity. The activity result comes back through the activity event listener, which hands it to
 * the SDK, and the SDK then calls tcOAuthCallback. The state, verifier and promise fields link the
 * request to that callback, so each new request replaces the previous ones. isUsable lets
 * JavaScript check availability before asking.
 */
package com.pelnetec.prime.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.truecaller.android.sdk.oAuth.CodeVerifierUtil;
import com.truecaller.android.sdk.oAuth.TcOAuthCallback;
import com.truecaller.android.sdk.oAuth.TcOAuthData;
import com.truecaller.android.sdk.oAuth.TcOAuthError;
import com.truecaller.android.sdk.oAuth.TcSdk;
import com.truecaller.android.sdk.oAuth.TcSdkOptions;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Objects;

public class TruecallerModule extends ReactContextBaseJavaModule {
  /**
   * Null until init succeeds and after clear; requestTrueProfile retries init while it is null.
   */
  private TcSdk TruecallerSDK = null;
  private ReactContext reactContext;
  private String TAG = "TruecallerModule";
  private String currentActiveState;
  private String currentActiveCodeVerifier;

  public TruecallerModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
    // The SDK is set up at construction so isUsable can answer before any request.
    initSDK();
    reactContext.addActivityEventListener(mActivityEventListener);
  }

  @Override
  public String getName() {
    return "TruecallerModule";
  }

  /**
   * Scopes sent with every authorization request.
   */
  private String[] SCOPES = new String[] { "profile", "phone" };

  /**
   * Only results with request code 100 reach the SDK. The cast throws if the activity is not a
   * FragmentActivity.
   */
  private ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
    @Override
    public void onActivityResult(
      Activity activity,
      int requestCode,
      int resultCode,
      Intent intent
    ) {
      // isUsable also guards against a null SDK after a failed init.
      if (requestCode == TcSdk.SHARE_PROFILE_REQUEST_CODE && isUsable()) {
        TruecallerSDK.onActivityResultObtained(
          (FragmentActivity) activity,
          requestCode,
          resultCode,
          intent
        );
      }
    }
  };

  /**
   * TcSdk.clear is called only when an instance exists, and the field is nulled with it.
   */
  private void clear() {
    if (TruecallerSDK != null) {
      TcSdk.clear();
      TruecallerSDK = null;
    }
  }

  /**
   * Clearing first makes each call start from a fresh SDK; because clear already nulled the field,
   * a failure before the assignment leaves it null and isUsable false.
   */
  private void initSDK() {
    clear();
    try {
      TcSdkOptions tcSdkOptions = new TcSdkOptions.Builder(
        reactContext,
        tcOAuthCallback
      )
        .buttonColor(Color.parseColor("#F2CE97"))
        .buttonTextColor(Color.parseColor("#000000"))
        .loginTextPrefix(TcSdkOptions.LOGIN_TEXT_PREFIX_TO_GET_STARTED)
        .ctaText(TcSdkOptions.CTA_TEXT_CONTINUE)
        .buttonShapeOptions(TcSdkOptions.BUTTON_SHAPE_ROUNDED)
        .footerType(TcSdkOptions.FOOTER_TYPE_MANUALLY)
        .build();
      TcSdk.init(tcSdkOptions);
      TruecallerSDK = TcSdk.getInstance();

      Log.d("True caller SDK instance is", TruecallerSDK.toString());
    } catch (Exception e) {
      Log.d("Truecaller init failed", "initSDK");
    }
  }

  private boolean isUsable() {
    return TruecallerSDK != null && TruecallerSDK.isOAuthFlowUsable();
  }
  /**
   * Promise of the most recent request; both callbacks resolve it with a map rather than rejecting
   * it.
   */
  Promise promise;
  private TcOAuthCallback tcOAuthCallback = new TcOAuthCallback() {
    @Override
    public void onSuccess(TcOAuthData tcOAuthData) {
      WritableMap result = Arguments.createMap();
      // A result whose state differs from the one generated for the current request gets only an
      // error key and no success key.
      if (tcOAuthData.getState().equals(currentActiveState)) {
        WritableArray scopesGranted = Arguments.createArray();
        for (String scope : tcOAuthData.getScopesGranted()) {
          scopesGranted.pushString(scope);
        }
        result.putBoolean("success", true);
        result.putString(
          "authorizationCode",
          tcOAuthData.getAuthorizationCode()
        );
        result.putArray("scopesGranted", scopesGranted);
        // The verifier goes back with the code because the PKCE code exchange needs both.
        result.putString("codeVerifier", currentActiveCodeVerifier);
      } else {
        result.putString("error", "ERROR_TYPE_STATE_MISMATCH");
      }
      promise.resolve(result);
    }

    @Override
    public void onFailure(TcOAuthError tcOAuthError) {
      String errorMessage = tcOAuthError.getErrorMessage();

      WritableMap result = Arguments.createMap();
      result.putBoolean("success", false);
      result.putString(
        "error",
        errorMessage != null ? errorMessage : "ERROR_TYPE_NULL"
      );
      result.putInt("errorCode", tcOAuthError.getErrorCode());
      promise.resolve(result);
    }

    @Override
    public void onVerificationRequired(TcOAuthError tcOAuthError) {}
  };

  @ReactMethod
  public void requestTrueProfile(String countryCode, Promise promise) {
    try {
      this.promise = promise;
      if (TruecallerSDK == null) {
        initSDK();
      }
      if (isUsable()) {
        // Device language plus the given country, e.g. "en" and "IN".
        Locale locale = new Locale(Locale.getDefault().getLanguage(), countryCode);

        // 130 random bits written in base 32 give up to 26 characters.
        currentActiveState = new BigInteger(130, new SecureRandom()).toString(32);
        currentActiveCodeVerifier = CodeVerifierUtil.Companion.generateRandomCodeVerifier();
        String currentCodeChallenge =
          CodeVerifierUtil.Companion.getCodeChallenge(currentActiveCodeVerifier);
        // A null challenge rejects the promise with a device limitation error instead of starting
        // the flow.
        if (currentCodeChallenge != null) {
          TruecallerSDK.setLocale(locale);
          TruecallerSDK.setOAuthState(currentActiveState);
          TruecallerSDK.setCodeChallenge(currentCodeChallenge);
          TruecallerSDK.setOAuthScopes(SCOPES);
          // requireNonNull throws when there is no current activity, and the catch below rejects
          // the promise.
          TruecallerSDK.getAuthorizationCode(
            (FragmentActivity) Objects.requireNonNull(getCurrentActivity())
          );
        } else {
          promise.reject(
            new Throwable("ERROR_TRUE_CALLER_DEVICE_LIMITATION")
          );
        }
      } else {
        promise.reject(new Throwable("ERROR_TRUE_CALLER_NOT_USABLE"));
      }
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @ReactMethod
  public void isUsable(Callback callback) {
    // The callback receives a single boolean.
    callback.invoke(isUsable());
  }
}
