/* Stand-in for React Native's bridge (not loadable on a desktop JVM): see README. */
package com.facebook.react.bridge;

import java.util.ArrayList;

/** A JS array built on the native side. */
public class WritableArray {
  private final ArrayList<Object> values = new ArrayList<>();

  /**
   * Only strings can be pushed here; React Native's WritableArray also takes nulls, booleans,
   * numbers, maps and arrays.
   */
  public void pushString(String value) {
    values.add(value);
  }

  public ArrayList<Object> toArrayList() {
    return new ArrayList<>(values);
  }
}
