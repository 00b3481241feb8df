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
  @NotNull private ErrorHandler myErrorHandler = new ErrorHandler();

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

  /**
   * Objects of every kind in the selected schemas. The introspectors read whole schemas, so a selected schema gives
   * them anyway.
   */
  @NotNull
  public LoaderContext includeAllEntities() {
    return this;
  }

  /** The routines of the selected schemas; as with {@link #includeAllEntities()}, a selected schema gives them. */
  @NotNull
  public LoaderContext includeProcedures() {
    return this;
  }

  /** Takes the errors of the load. */
  @NotNull
  public ErrorHandler getErrorHandler() {
    return myErrorHandler;
  }

  public void setErrorHandler(@NotNull ErrorHandler errorHandler) {
    myErrorHandler = errorHandler;
  }

  /** The first selected model object (not a schema pattern), to be selected again once the load is done. */
  @Nullable
  public Object getElementToFocus() {
    for (Object o : mySelection) {
      if (!(o instanceof String)) return o;
    }
    return null;
  }
}
