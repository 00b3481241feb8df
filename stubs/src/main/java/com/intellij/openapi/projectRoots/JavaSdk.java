// Host stand-in: the Java SDK type; creates a JDK from its home folder.
package com.intellij.openapi.projectRoots;

import org.jetbrains.annotations.NotNull;

public class JavaSdk {
  private static final JavaSdk ourInstance = new JavaSdk();

  @NotNull
  public static JavaSdk getInstance() {
    return ourInstance;
  }

  @NotNull
  public Sdk createJdk(@NotNull String jdkName, @NotNull String home, boolean isJre) {
    return new SimpleJavaSdk(home);
  }
}
