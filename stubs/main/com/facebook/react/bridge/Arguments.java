/* Stand-in for React Native's bridge (not loadable on a desktop JVM): see README. */
package com.facebook.react.bridge;

import java.util.stream.Collectors;

/** Makes the JS values that modules fill, and writes them as JS would see them. */
public final class Arguments {
  private Arguments() {}

  public static WritableMap createMap() {
    // React Native returns a WritableNativeMap here; this stub builds its own WritableMap class.
    return new WritableMap();
  }

  public static WritableArray createArray() {
    return new WritableArray();
  }

  static String toJson(Object value) {
    if (value instanceof WritableMap) {
      return ((WritableMap) value).toHashMap().entrySet().stream()
          .map(entry -> toJson(entry.getKey()) + ':' + toJson(entry.getValue()))
          .collect(Collectors.joining(",", "{", "}"));
    }
    if (value instanceof WritableArray) {
      return ((WritableArray) value).toArrayList().stream()
          .map(Arguments::toJson)
          .collect(Collectors.joining(",", "[", "]"));
    }
    if (value instanceof String) {
      return '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
    return String.valueOf(value);
  }
}
