/*
 * Injection hook for MainActivity; ActivityC implements it to supply activity bindings.
 */
package com.lorronix;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
