// Host stand-in: a facet of a module: its name and configuration.
package com.intellij.facet;

import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Facet<C> extends com.intellij.openapi.util.UserDataHolderBase {
  private FacetType<?, ?> myType;
  private final Module myModule;
  private final String myName;
  private final C myConfiguration;

  protected Facet(@Nullable Module module, @NotNull String name, C configuration) {
    myModule = module;
    myName = name;
    myConfiguration = configuration;
  }

  /** A facet of a registered kind (see FacetType). */
  protected Facet(@NotNull FacetType<?, ?> type, @Nullable Module module, @NotNull String name, C configuration) {
    this(module, name, configuration);
    myType = type;
  }

  @Nullable
  public FacetTypeId<?> getTypeId() {
    return myType == null ? null : myType.getId();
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

  /**
   * Always false in this stub, unlike the platform's facet, which reports true once it has been
   * disposed.
   */
  public boolean isDisposed() {
    return false;
  }
}
