/*
 * A mutable database whose namespaces are its schemas. Only ObjectKind.SCHEMA maps to a family, so
 * familyOf returns null for every other kind, including kinds that a subtype might hold.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModDatabase extends BasicDatabase, BasicModNamespace {

  @Override
  ModNamingFamily<? extends BasicModSchema> getSchemas();

  @Override
  default ModNamingFamily<? extends BasicModSchema> getNamespaces() { return getSchemas(); }

  @Override
  default @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
    if (kind == ObjectKind.SCHEMA) return getSchemas();
    return null;
  }
}
