/* Stand-in for React Native's host (its bridge and JS engine don't load on a desktop JVM): see README. */
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host activity: makes the ReactApplicationContext and the modules of the app's packages,
 * passes its lifecycle and activity results on, and runs JS calls on the modules' methods.
 */
public abstract class ReactActivity extends FragmentActivity {
  private final Map<String, NativeModule> modules = new LinkedHashMap<>();
  private ReactApplicationContext reactContext;

  protected abstract List<ReactPackage> getPackages();

  public ReactApplicationContext getReactContext() {
    return reactContext;
  }

  public NativeModule getNativeModule(String name) {
    return modules.get(name);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    reactContext = new ReactApplicationContext(this);
    for (ReactPackage reactPackage : getPackages()) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        modules.put(module.getName(), module);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    reactContext.onHostResume(this);
  }

  @Override
  protected void onPause() {
    reactContext.onHostPause();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    reactContext.onHostDestroy();
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    reactContext.onActivityResult(this, requestCode, resultCode, data);
  }

  /**
   * Runs JS's call module.method(args) with JS values (Boolean, Number, String or null). A Promise
   * or Callback parameter gets one that hands its outcome to the JS side.
   */
  public void callJs(String module, String method, Object... jsArgs) throws Exception {
    NativeModule target = modules.get(module);
    if (target == null) throw new IllegalArgumentException("no native module " + module);
    String name = module + "." + method;
    for (Method candidate : target.getClass().getDeclaredMethods()) {
      if (!candidate.getName().equals(method) || !candidate.isAnnotationPresent(ReactMethod.class)) {
        continue;
      }
      Class<?>[] types = candidate.getParameterTypes();
      Object[] args = new Object[types.length];
      int next = 0;
      for (int i = 0; i < types.length; i++) {
        if (types[i] == Promise.class) {
          args[i] = promise(name);
        } else if (types[i] == Callback.class) {
          // Can be invoked any number of times, unlike React Native's callbacks, which throw on a
          // second invocation.
          args[i] = (Callback) values -> reactContext.toJs("callback", name, List.of(values));
        } else if (next < jsArgs.length) {
          args[i] = fromJs(jsArgs[next++], types[i]);
        } else {
          // Only too few arguments are caught; extra JS arguments are ignored, while React Native
          // rejects a call whose argument count differs.
          throw new IllegalArgumentException(name + " takes " + types.length + " arguments");
        }
      }
      candidate.setAccessible(true);
      try {
        candidate.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
      }
      return;
    }
    throw new IllegalArgumentException("no @ReactMethod " + name);
  }

  private Promise promise(String name) {
    return new Promise() {
      @Override
      public void resolve(Object value) {
        reactContext.toJs("resolve", name, value);
      }

      @Override
      public void reject(String code, String message) {
        reactContext.toJs("reject", name, code + ": " + message);
      }

      @Override
      public void reject(Throwable throwable) {
        reject("EUNSPECIFIED", throwable.getMessage());
      }
    };
  }

  private static Object fromJs(Object value, Class<?> type) {
    if (value instanceof Number) {
      Number number = (Number) value;
      if (type == int.class || type == Integer.class) return number.intValue();
      return number.doubleValue();
    }
    return value;
  }
}
