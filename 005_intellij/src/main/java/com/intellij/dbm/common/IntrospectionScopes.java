package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import org.jetbrains.annotations.NotNull;

/**
 * Makes introspection scopes.
 */
public final class IntrospectionScopes {
  private IntrospectionScopes() {
  }

  @NotNull
  public static IntrospectionScope scopeOf(@NotNull String database, @NotNull String schema) {
    return new IntrospectionScope(ImmutableMap.of(database, ImmutableSet.of(schema)));
  }

  /**
   * Reads "database:schema", or just "schema" for that schema in any database; "*" stands for any name.
   */
  @NotNull
  public static IntrospectionScope fromSchemaPattern(@NotNull String pattern) {
    int colon = pattern.indexOf(':');
    return colon < 0 ? scopeOf("*", pattern.trim())
                     : scopeOf(pattern.substring(0, colon).trim(), pattern.substring(colon + 1).trim());
  }
}
