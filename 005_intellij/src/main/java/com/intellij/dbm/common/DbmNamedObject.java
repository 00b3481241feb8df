package com.intellij.dbm.common;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Narrows BasicNamedElement's nullability. Kind, identity and name are never null for Dbm objects.
 */
public interface DbmNamedObject extends BasicNamedElement {

  // these methods are overridden just to specify different annotation
  @Override
  public @NotNull ObjectKind getKind();
  @Override
  public @NotNull String identity();
  @Override
  public @NotNull String identity(boolean qualified);
  public @NotNull String identity(DbmObject relativeTo);
  @Override
  public @NotNull String getName();

  public @NotNull String getNameOrEmpty();
  public @Nullable String getNameOrNull();
  public boolean hasName();
  public boolean hasNaturalName();
  public @Nullable String getNaturalNameOrNull();
  public boolean isName(@Nullable String name);

  @Override
  public boolean isNameSurrogate();  // should return true only for the cases when the name is assigned automatically (rare cases)

}
