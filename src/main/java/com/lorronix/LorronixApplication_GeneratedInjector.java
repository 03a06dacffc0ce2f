/*
 * Injection hook for the application; SingletonC implements it to fill its fields.
 */
package com.lorronix;

public interface LorronixApplication_GeneratedInjector {
  void injectLorronixApplication(LorronixApplication lorronixApplication);
}
