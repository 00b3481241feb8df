package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;

import org.jetbrains.annotations.NotNull;

/**
 * A dialect that knows the family of its servers.
 */
public interface DatabaseDialectEx extends DatabaseDialect {
  @NotNull
  DatabaseFamilyId getFamilyId();
}
