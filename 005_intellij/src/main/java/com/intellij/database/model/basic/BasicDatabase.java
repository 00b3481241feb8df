/*
 * A database that is a namespace and owns schemas. The namespaces it reports are exactly its
 * schema family.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;
import org.jetbrains.annotations.NotNull;

public interface BasicDatabase extends BasicNamespace, BasicNamespaceOwner {
  @NotNull NamingFamily<? extends BasicSchema> getSchemas();

  @Override
  @NotNull default NamingFamily<? extends BasicSchema> getNamespaces() { return getSchemas(); }
}
