/* Stand-in for React Native's bridge (not loadable on a desktop JVM): see README. */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;

/** A JS object built on the native side. */
public class WritableMap {
  private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

  public void putString(String key, String value) {
    values.put(key, value);
  }

  public void putBoolean(String key, boolean value) {
    values.put(key, value);
  }

  public void putInt(String key, int value) {
    values.put(key, value);
  }

  public void putArray(String key, WritableArray value) {
    values.put(key, value);
  }

  public HashMap<String, Object> toHashMap() {
    // A nested array stays a WritableArray object in this copy, whereas React Native's toHashMap
    // turns nested arrays into ArrayLists.
    return new LinkedHashMap<>(values);
  }
}
