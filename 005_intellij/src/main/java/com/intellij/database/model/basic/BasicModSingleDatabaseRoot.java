/*
 * A mutable single-database root whose namespaces are its schemas, returned as a modifiable naming
 * family.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.ModNamingFamily;

public interface BasicModSingleDatabaseRoot extends BasicSingleDatabaseRoot, BasicModRoot {

  @Override
  ModNamingFamily<? extends BasicModSchema> getSchemas();

  @Override
  default ModNamingFamily<? extends BasicModSchema> getNamespaces() { return getSchemas(); }
}
