/* Stand-in for React Native's bridge (not loadable on a desktop JVM): see README. */
package com.facebook.react.bridge;

/** A module that JS reaches under its name. */
public interface NativeModule {
  /**
   * React Native's NativeModule declares more methods than getName, such as invalidate; this stub
   * declares only the name.
   */
  String getName();
}
