/*
 * Identified, named, major user-defined type whose default getKind is ObjectKind.OBJECT_TYPE;
 * getSchema narrows to a PostgresSchema that may be null.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicUserDefinedType;
import com.intellij.database.model.families.NamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresDefType extends BasicMajorObject, BasicUserDefinedType, BasicIdentifiedElement, BasicNamedElement {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.OBJECT_TYPE;
  }

  @Override
  @Nullable
  PostgresSchema getSchema();

  /**
   * Attributes are found by name; the list form of NamingFamily.get returns them in the order of
   * the names and skips names with no attribute, so ["a","x"] with no "x" yields one element.
   */
  @NotNull
  NamingFamily<? extends PostgresDefTypeAttribute> getAttributes();
}
