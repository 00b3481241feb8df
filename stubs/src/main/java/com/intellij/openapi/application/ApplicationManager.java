// Host stand-in: holds the one application.
package com.intellij.openapi.application;

import com.intellij.openapi.application.impl.ApplicationImpl;

public class ApplicationManager {
  private static volatile Application ourApplication;

  public static Application getApplication() {
    Application application = ourApplication;
    if (application == null) {
      synchronized (ApplicationManager.class) {
        // Created on demand; the platform gives null until one is set.
        if (ourApplication == null) ourApplication = new ApplicationImpl();
        application = ourApplication;
      }
    }
    return application;
  }
}
