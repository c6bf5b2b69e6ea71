/* Stand-in for the Truecaller sign-in SDK (not served): see README. */
package com.truecaller.android.sdk.oAuth;

import android.content.Context;

/**
 * The context and callback of the flow. The look of the SDK's own login button is also set here;
 * the stand-in draws no button, so those settings are taken and not used.
 */
public final class TcSdkOptions {
  public static final int LOGIN_TEXT_PREFIX_TO_GET_STARTED = 0;
  public static final int CTA_TEXT_CONTINUE = 1;
  public static final int BUTTON_SHAPE_ROUNDED = 128;
  public static final int FOOTER_TYPE_MANUALLY = 8;

  final Context context;
  final TcOAuthCallback callback;

  private TcSdkOptions(Context context, TcOAuthCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  public static final class Builder {
    private final Context context;
    private final TcOAuthCallback callback;

    public Builder(Context context, TcOAuthCallback callback) {
      this.context = context;
      this.callback = callback;
    }

    public Builder buttonColor(int color) {
      return this;
    }

    public Builder buttonTextColor(int color) {
      return this;
    }

    public Builder loginTextPrefix(int prefix) {
      return this;
    }

    public Builder ctaText(int ctaText) {
      return this;
    }

    public Builder buttonShapeOptions(int shape) {
      return this;
    }

    public Builder footerType(int footerType) {
      return this;
    }

    public TcSdkOptions build() {
      return new TcSdkOptions(context, callback);
    }
  }
}
