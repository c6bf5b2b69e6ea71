/* Stand-in for React Native's bridge (not loadable on a desktop JVM): see README. */
package com.facebook.react.bridge;

/** A JS function handed to a module method. */
public interface Callback {
  void invoke(Object... args);
}
