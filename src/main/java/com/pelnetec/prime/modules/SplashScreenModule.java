/*
 * Shows a non-cancelable full-screen dialog over an activity, animates three images inside it, and
 * lets the JavaScript side dismiss it once the animation is over. The static show overloads build
 * the dialog on the UI thread and start the animations after a fixed delay. The celebrity
 * animation's listener writes the expected end time and an end flag into static fields. The bridge
 * hide method reads those fields: it dismisses the dialog when the animation has ended or its end
 * time has passed, and otherwise resolves with the milliseconds still left. The dialog, the
 * activity reference and the timing fields are static, so every module instance and caller shares
 * them.
 */
package com.pelnetec.prime.modules;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pelnetec.prime.card.games.R;

import io.invertase.firebase.crashlytics.ReactNativeFirebaseCrashlyticsNativeHelper;

import java.io.File;
import java.lang.ref.WeakReference;

public class SplashScreenModule extends ReactContextBaseJavaModule {
  /**
   * Joined to the app's files directory to build a File path in show.
   */
  private static final String celebrityImageName = "trust_factors.webp";
  /**
   * Milliseconds between showing the dialog and starting the three image animations.
   */
  private static final long postDelayedAnimationTime = 800L;
  /**
   * Duration forced on each of the three animations; also added to the start time to compute the
   * expected end time.
   */
  private static final long splashScreenAnimationTime = 700L;
  /**
   * Weak so the module does not keep a finished activity from being collected; set by each show
   * and used by hide(null).
   */
  private static WeakReference<Activity> mActivity = null;
  /**
   * The dialog currently shown, or null; it is created, dismissed and cleared inside runnables
   * posted to the UI thread.
   */
  private static Dialog mSplashDialog = null;
  /**
   * Set true when the celebrity animation ends or when show fails, and reset to false when that
   * animation starts.
   */
  private static boolean isSplashScreenAnimationEnd = false;
  /**
   * Wall-clock milliseconds at which the celebrity animation should end, or 0 when none is
   * running.
   */
  private static long splashScreenAnimationEndTime = 0L;
  private ReactApplicationContext context = null;

  public SplashScreenModule(ReactApplicationContext reactContext) {
    super(reactContext);
    context = reactContext;
  }

  /**
   * On Android 9 and later, lets a dark-theme dialog draw into the display cutout area; on older
   * versions nothing changes, and errors are only logged.
   */
  private static void setActivityAndroidP(final Dialog dialog) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        if (dialog != null && dialog.getWindow() != null) {
          dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
          WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
          lp.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
          // The attributes object returned above must be passed back for the cutout mode to be
          // applied to the window.
          dialog.getWindow().setAttributes(lp);
        }
      }
    } catch (Exception e) {
      Log.e("Error: ActivityAndroidP", e.getMessage());
    }
  }

  /**
   * A null activity falls back to the one from the last show; if that is missing or already
   * collected, nothing happens.
   */
  public static void hide(Activity activity) {
    if (null == activity) {
      if (mActivity == null) {
        return;
      }
      activity = mActivity.get();
    }
    if (null == activity) {
      return;
    }
    final Activity current = activity;
    activity.runOnUiThread(
      new Runnable() {
        @Override
        public void run() {
          if (mSplashDialog != null && mSplashDialog.isShowing()) {
            boolean isDestroyed = false;

            // isDestroyed exists only from API 17, so on older versions the activity is treated as
            // not destroyed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
              isDestroyed = current.isDestroyed();
            }

            // The dialog is dismissed only while its activity is alive, but the field is cleared
            // in every case so a later show starts from no dialog.
            if (!current.isFinishing() && !isDestroyed) {
              mSplashDialog.dismiss();
            }
            mSplashDialog = null;
          }
        }
      }
    );
  }

  @ReactMethod
  public void hide(final Promise promise) {
    // While the animation is still running, resolve with the remaining time instead of hiding
    long animationDuration = splashScreenAnimationEndTime - System.currentTimeMillis();
    // Example: end time 1 000 500 and now 1 000 200 give 300, resolved as the string "300"; a past
    // end time or an end time of 0 goes negative and is clamped to 0.
    animationDuration = Math.max(animationDuration, 0);
    // While the end time is 0, as it is before the first animation starts, the dialog is hidden at
    // once; the hidden case resolves with the number 0, the waiting case with a string.
    if (isSplashScreenAnimationEnd || animationDuration == 0) {
      hide(getCurrentActivity());
      promise.resolve(0);
    } else {
      promise.resolve(Long.toString(animationDuration));
    }
  }

  public static void show(Activity activity, final boolean isDarkTheme) {
    // The dark variant uses the fullscreen style and also gets the cutout handling in the
    // three-argument show.
    int theme = isDarkTheme ?
      R.style.SplashScreen_Fullscreen : R.style.SplashScreen_SplashTheme;
    show(activity, theme, isDarkTheme);
  }

  public static void show(final Activity activity) {
    show(activity, false);
  }

  @ReactMethod
  public void show() {
    show(getCurrentActivity());
  }

  public static void show(
    final Activity aActivity, final int theme, final boolean isDarkTheme) {
    if (aActivity == null) return;

    try {
      // A splash that is still up is dismissed first, so that none is left on screen.
      if (mActivity != null) hide(mActivity.get());
      // Stored after the old splash is hidden, so that hide call still sees the previous activity.
      mActivity = new WeakReference<>(aActivity);
      aActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            try {
              // The activity may have started finishing between posting this runnable and running
              // it.
              if (!aActivity.isFinishing()) {
                mSplashDialog = new Dialog(aActivity, theme);
                mSplashDialog.setContentView(R.layout.celebrity_screen);
                mSplashDialog.setCancelable(false);
                if (isDarkTheme) setActivityAndroidP(mSplashDialog);

                if (!mSplashDialog.isShowing()) {
                  mSplashDialog.show();
                }
                final ImageView celebrityView =
                  mSplashDialog.findViewById(R.id.celebrity_image);
                try {
                  File celebrityImage =
                    new File(
                      aActivity.getFilesDir() + File.separator + celebrityImageName
                    );
                  // The same bundled mipmap image is set both here and in the catch branch.
                  celebrityView.setImageResource(R.mipmap.trust_factors);
                } catch (Exception e) {
                  celebrityView.setImageResource(R.mipmap.trust_factors);
                  ReactNativeFirebaseCrashlyticsNativeHelper.recordNativeException(
                    new Throwable(
                      "SplashScreen: celebrityImage" + e.getMessage()
                    )
                  );
                }

                final ImageView brandImage =
                  mSplashDialog.findViewById(R.id.brand_image);
                final ImageView uspImage =
                  mSplashDialog.findViewById(R.id.usp_image);

                // Tension 0.5 makes each image move slightly past its end point and settle back;
                // one interpolator is shared by all three animations.
                OvershootInterpolator interpolator =
                  new OvershootInterpolator(0.5f);
                final Animation brandAnimation =
                  AnimationUtils.loadAnimation(
                    mActivity.get(),
                    R.anim.brand_image
                  );
                final Animation celebrityAnimation =
                  AnimationUtils.loadAnimation(
                    mActivity.get(),
                    R.anim.celebrity_image
                  );
                final Animation uspAnimation =
                  AnimationUtils.loadAnimation(mActivity.get(), R.anim.usp_image);
                celebrityAnimation.setInterpolator(interpolator);
                // setDuration replaces whatever duration the animation resource defines.
                celebrityAnimation.setDuration(splashScreenAnimationTime);
                brandAnimation.setInterpolator(interpolator);
                brandAnimation.setDuration(splashScreenAnimationTime);
                uspAnimation.setInterpolator(interpolator);
                uspAnimation.setDuration(splashScreenAnimationTime);
                // Only the celebrity animation updates the shared timing fields; the other two
                // have the same duration and are started in the same runnable.
                celebrityAnimation.setAnimationListener(
                  new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                      // Example: a start at t ms sets the end time to t + 700.
                      splashScreenAnimationEndTime =
                        System.currentTimeMillis() + splashScreenAnimationTime;
                      isSplashScreenAnimationEnd = false;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                      isSplashScreenAnimationEnd = true;
                      splashScreenAnimationEndTime = 0;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                  }
                );

                // The Handler is created on the UI thread here, so the delayed runnable also runs
                // there.
                new Handler().postDelayed(
                  new Runnable() {
                    @Override
                    public void run() {
                      try {
                        // Both views are made visible just before their animations start.
                        celebrityView.setVisibility(View.VISIBLE);
                        uspImage.setVisibility(View.VISIBLE);
                        uspImage.startAnimation(uspAnimation);
                        brandImage.startAnimation(brandAnimation);
                        celebrityView.startAnimation(celebrityAnimation);
                      } catch (Exception e) {
                        ReactNativeFirebaseCrashlyticsNativeHelper.recordNativeException(
                          new Throwable(
                            "SplashScreen: Animation" + e.getMessage()
                          )
                        );
                      }
                    }
                  },
                  postDelayedAnimationTime
                );
              }
            } catch (Exception e) {
              // Fallback: rebuilds the dialog without animations and marks the animation as ended
              // so the next JavaScript hide call dismisses at once.
              if (!aActivity.isFinishing()) {
                mSplashDialog = new Dialog(aActivity, theme);
                mSplashDialog.setContentView(R.layout.celebrity_screen);
                mSplashDialog.setCancelable(false);
                if (isDarkTheme) setActivityAndroidP(mSplashDialog);

                if (!mSplashDialog.isShowing()) {
                  mSplashDialog.show();
                }

                final ImageView celebrityView =
                  mSplashDialog.findViewById(R.id.celebrity_image);
                final ImageView uspImage =
                  mSplashDialog.findViewById(R.id.usp_image);
                celebrityView.setImageResource(R.mipmap.trust_factors);
                celebrityView.setVisibility(View.VISIBLE);
                uspImage.setVisibility(View.VISIBLE);
              }
              isSplashScreenAnimationEnd = true;
              splashScreenAnimationEndTime = 0;
              ReactNativeFirebaseCrashlyticsNativeHelper.recordNativeException(
                new Throwable("SplashScreen: Run" + e.getMessage())
              );
            }
          }
        }
      );
    } catch (Exception e) {
      // Marks the animation as ended so a JavaScript hide call does not wait for an animation that
      // never started.
      isSplashScreenAnimationEnd = true;
      splashScreenAnimationEndTime = 0;
      Log.e("SplashScreen: Show", e.getMessage());
      ReactNativeFirebaseCrashlyticsNativeHelper.recordNativeException(
        new Throwable("SplashScreen: Show" + e.getMessage())
      );
    }
  }

  @Override
  public String getName() {
    // Name under which JavaScript finds this module.
    return "SplashScreenModule";
  }
}
