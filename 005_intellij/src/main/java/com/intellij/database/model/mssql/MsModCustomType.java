/*
 * Declares the setters of an editable custom type: an object id and naming fields from the parent
 * interfaces, plus a separate int type id.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModCustomType extends MsCustomType, BasicModIdentifiedElement, BasicModNamedElement {
  @Override
  void setObjectId(long id);
  @Override
  void setName(@NotNull String name);
  @Override
  void setNameSurrogate(boolean surrogate);
  @Override
  void setComment(@Nullable String comment);

  void setTypeId(int typeId);
}
