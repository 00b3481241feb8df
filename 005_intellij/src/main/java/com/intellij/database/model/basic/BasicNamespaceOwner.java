package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;
import org.jetbrains.annotations.NotNull;

/**
 * An element whose children are namespaces (databases or schemas).
 */
public interface BasicNamespaceOwner extends BasicElement {
  @NotNull NamingFamily<? extends BasicNamespace> getNamespaces();
}
