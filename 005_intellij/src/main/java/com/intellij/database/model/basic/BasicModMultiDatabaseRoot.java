/*
 * A mutable root that holds several databases. Its namespaces are the databases, cast to a
 * modifiable naming family. That cast needs getDatabases to actually return a ModNamingFamily,
 * although it is declared only as a NamingFamily.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.NamingFamily;

public interface BasicModMultiDatabaseRoot extends BasicMultiDatabaseRoot, BasicModRoot {

  @Override
  NamingFamily<? extends BasicModDatabase> getDatabases();

  @Override
  default ModNamingFamily<? extends BasicModDatabase> getNamespaces() { return (ModNamingFamily<? extends BasicModDatabase>)getDatabases(); }
}
