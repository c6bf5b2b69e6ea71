/* Stand-in for React Native's bridge (not loadable on a desktop JVM): see README. */
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.Map;

/** Makes the JS values that modules fill, and writes them as JS would see them. */
public final class Arguments {
  private Arguments() {}

  public static WritableMap createMap() {
    return new WritableMap();
  }

  public static WritableArray createArray() {
    return new WritableArray();
  }

  static String toJson(Object value) {
    if (value instanceof WritableMap) {
      StringBuilder out = new StringBuilder("{");
      Iterator<Map.Entry<String, Object>> it = ((WritableMap) value).toHashMap().entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, Object> entry = it.next();
        out.append(toJson(entry.getKey())).append(':').append(toJson(entry.getValue()));
        if (it.hasNext()) out.append(',');
      }
      return out.append('}').toString();
    }
    if (value instanceof WritableArray) {
      StringBuilder out = new StringBuilder("[");
      Iterator<Object> it = ((WritableArray) value).toArrayList().iterator();
      while (it.hasNext()) {
        out.append(toJson(it.next()));
        if (it.hasNext()) out.append(',');
      }
      return out.append(']').toString();
    }
    if (value instanceof String) {
      return '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
    return String.valueOf(value);
  }
}
