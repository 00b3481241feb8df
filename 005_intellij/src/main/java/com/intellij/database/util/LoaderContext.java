package com.intellij.database.util;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.LocalDataSource;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a model load covers: the data source and the selected objects and schema patterns ("*" for all). With
 * nothing selected only the list of schemas is loaded.
 */
public class LoaderContext {
  @Nullable private final LocalDataSource myDataSource;
  @NotNull private final Set<Object> mySelection = new LinkedHashSet<>();

  public LoaderContext(@Nullable LocalDataSource dataSource) {
    myDataSource = dataSource;
  }

  @Nullable
  public LocalDataSource getDataSource() {
    return myDataSource;
  }

  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return myDataSource != null ? myDataSource.getFamilyId() : DatabaseFamilyId.UNKNOWN;
  }

  /**
   * Adds a model object or a schema pattern to the selection.
   */
  @NotNull
  public LoaderContext include(@NotNull Object objectOrPattern) {
    mySelection.add(objectOrPattern);
    return this;
  }

  @NotNull
  public LoaderContext includeAllSchemas() {
    return include("*");
  }

  @NotNull
  public Set<Object> getSelection() {
    return mySelection;
  }

  public boolean isSchemaListOnly() {
    return mySelection.isEmpty();
  }
}
