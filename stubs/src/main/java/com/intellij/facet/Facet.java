// Host stand-in: a facet of a module: its name and configuration.
package com.intellij.facet;

import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Facet<C> {
  private final Module myModule;
  private final String myName;
  private final C myConfiguration;

  protected Facet(@Nullable Module module, @NotNull String name, C configuration) {
    myModule = module;
    myName = name;
    myConfiguration = configuration;
  }

  public Module getModule() {
    return myModule;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  public C getConfiguration() {
    return myConfiguration;
  }

  public boolean isDisposed() {
    return false;
  }
}
