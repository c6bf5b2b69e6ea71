/* Stand-in for React Native's bridge (not loadable on a desktop JVM): see README. */
package com.facebook.react.bridge;

/**
 * One thing that reached the JS side: kind "resolve", "reject" or "callback" with the module
 * method's name, or kind "event" with the event's name.
 */
public final class JsMessage {
  public final String kind;
  public final String name;
  public final Object value;

  JsMessage(String kind, String name, Object value) {
    this.kind = kind;
    this.name = name;
    this.value = value;
  }

  @Override
  public String toString() {
    return kind + " " + name + " " + Arguments.toJson(value);
  }
}
