package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.vfs.SearchPath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialect that knows the family of its servers.
 */
public interface DatabaseDialectEx extends DatabaseDialect {
  @Override
  @NotNull
  DatabaseFamilyId getFamilyId();

  /** The statement that makes the path's namespace the one unqualified names are looked up in; null when there is none. */
  @Nullable
  default String sqlSetSearchPath(@NotNull SearchPath path) {
    return null;
  }
}
