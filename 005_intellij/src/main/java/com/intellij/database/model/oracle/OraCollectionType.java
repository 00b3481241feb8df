/*
 * User-defined type that is a major schema object; its default getKind returns
 * ObjectKind.COLLECTION_TYPE, so implementations need not declare a kind.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicUserDefinedType;

import org.jetbrains.annotations.NotNull;

public interface OraCollectionType extends OraSchemaObject, BasicMajorObject, BasicUserDefinedType {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLLECTION_TYPE;
  }
}
