// Host stand-in: a registered application server install: its name, stored settings and library files.
package com.intellij.javaee.appServerIntegrations;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.List;

public class ApplicationServer {
  private final String myName;
  private final ApplicationServerPersistentData myPersistentData;
  private final List<File> myLibraries;

  public ApplicationServer(@NotNull String name, @NotNull ApplicationServerPersistentData persistentData, @NotNull List<File> libraries) {
    myName = name;
    myPersistentData = persistentData;
    myLibraries = libraries;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public ApplicationServerPersistentData getPersistentData() {
    return myPersistentData;
  }

  @NotNull
  public List<File> getLibraries() {
    return myLibraries;
  }
}
