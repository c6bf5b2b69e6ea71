/* Stand-in for React Native's bridge (not loadable on a desktop JVM): see README. */
package com.facebook.react.bridge;

/** The JS promise that a module method settles. */
public interface Promise {
  void resolve(Object value);

  /**
   * React Native's Promise has further reject overloads, such as one taking a code, a message and
   * a throwable; only these two exist here.
   */
  void reject(String code, String message);

  void reject(Throwable throwable);
}
