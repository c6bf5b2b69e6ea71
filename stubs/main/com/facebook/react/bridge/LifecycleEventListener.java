/* Stand-in for React Native's bridge (not loadable on a desktop JVM): see README. */
package com.facebook.react.bridge;

/** Told when the host activity resumes, pauses and is destroyed. */
public interface LifecycleEventListener {
  void onHostResume();

  void onHostPause();

  void onHostDestroy();
}
