// Host stand-in: the names the host application goes by.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public class ApplicationNamesInfo {
  private static final ApplicationNamesInfo ourInstance = new ApplicationNamesInfo();

  @NotNull
  public static ApplicationNamesInfo getInstance() {
    return ourInstance;
  }

  @NotNull
  public String getProductName() {
    // A fixed name; the platform reads the product's own name.
    return "Host";
  }

  @NotNull
  public String getFullProductName() {
    return getProductName();
  }
}
