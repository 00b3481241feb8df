/*
 * A root whose children are databases. It reports its database family as its namespaces, so
 * generic namespace code reaches databases.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;
import org.jetbrains.annotations.NotNull;

public interface BasicMultiDatabaseRoot extends BasicRoot {
  @NotNull NamingFamily<? extends BasicDatabase> getDatabases();

  @Override
  @NotNull default NamingFamily<? extends BasicDatabase> getNamespaces() { return getDatabases(); }
}
