/*
 * Narrows the inherited namespace family to non-null `DbmNamespace` elements.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.basic.BasicNamespaceOwner;

import org.jetbrains.annotations.NotNull;

public interface DbmNamespaceOwner extends BasicNamespaceOwner {

  @Override
  public @NotNull Family<@NotNull ? extends DbmNamespace> getNamespaces();
}
