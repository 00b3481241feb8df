/*
 * Decides what is introspected, using an immutable map from database name patterns to sets of
 * schema name patterns. "*" as a key or as a set element matches any name; any other pattern must
 * equal the name exactly. Equality and hashing follow the map, so scopes with the same entries are
 * equal.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * What to introspect: database names, each with the names of its schemas; "*" stands for any name.
 */
public final class IntrospectionScope {
  @NotNull private final ImmutableMap<String, ImmutableSet<String>> mySchemas;

  IntrospectionScope(@NotNull ImmutableMap<String, ImmutableSet<String>> schemas) {
    mySchemas = schemas;
  }

  @NotNull
  public Set<String> databases() {
    // Returns the patterns, "*" included, not resolved database names.
    return mySchemas.keySet();
  }

  /** The schema names of all the databases together. */
  @NotNull
  public Set<String> allSchemas() {
    ImmutableSet.Builder<String> b = ImmutableSet.builder();
    // The sets are merged, so a schema listed under several databases appears once, and "*" stays
    // a literal entry.
    for (ImmutableSet<String> schemas : mySchemas.values()) b.addAll(schemas);
    return b.build();
  }

  public boolean containsDatabase(@NotNull String database) {
    for (String name : mySchemas.keySet()) {
      if (matches(name, database)) return true;
    }
    return false;
  }

  public boolean containsSchema(@NotNull String database, @NotNull String schema) {
    for (Map.Entry<String, ImmutableSet<String>> e : mySchemas.entrySet()) {
      // Every matching key is checked, so schemas under "*" count for any database: with
      // {*:[public]}, containsSchema("db1", "public") is true.
      if (!matches(e.getKey(), database)) continue;
      for (String name : e.getValue()) {
        if (matches(name, schema)) return true;
      }
    }
    return false;
  }

  private static boolean matches(@NotNull String pattern, @NotNull String name) {
    // Only a whole-name "*" is a wildcard; "ab*" matches only the literal name "ab*".
    return pattern.equals("*") || pattern.equals(name);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof IntrospectionScope && mySchemas.equals(((IntrospectionScope)o).mySchemas);
  }

  @Override
  public int hashCode() {
    return mySchemas.hashCode();
  }

  @Override
  public String toString() {
    return mySchemas.toString();
  }
}
