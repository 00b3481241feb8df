// Host stand-in: the command line of a start or stop script.
package com.intellij.javaee.oss.server;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JavaeeParameters {
  private final List<String> myParameters = new ArrayList<>();

  public void add(@NotNull String parameter) {
    myParameters.add(parameter);
  }

  public void add(@NotNull File file) {
    myParameters.add(file.getAbsolutePath());
  }

  @NotNull
  public List<String> getParameters() {
    return Collections.unmodifiableList(myParameters);
  }
}
