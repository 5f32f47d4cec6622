/*
 * Declares the one method through which the application-wide component injects the Application
 * instance.
 */
package com.fenletix.stockpile;

public interface Application_GeneratedInjector {
  void injectApplication(Application application);
}
