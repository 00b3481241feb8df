// Host stand-in: the kind of a deployed module (its name is the server's name for it: ear, war, ejb).
package com.intellij.javaee.oss.admin;

import org.jetbrains.annotations.NotNull;

public final class ModuleTypeWrapper {
  public static final ModuleTypeWrapper EAR = new ModuleTypeWrapper("ear");
  public static final ModuleTypeWrapper WAR = new ModuleTypeWrapper("war");
  public static final ModuleTypeWrapper EJB = new ModuleTypeWrapper("ejb");

  private final String myName;

  private ModuleTypeWrapper(String name) {
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }
}
