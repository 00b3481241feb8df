/*
 * A variable inside a DbmComplex parent, holding a data type and a default expression; both
 * setters skip modifying() when the value is unchanged. getCustomType resolves a custom data type
 * to a user-defined type. It looks in the named schema, or in the parent's schema when the type
 * names none, and returns null if any step fails.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Strings;

public class DbmVariable extends DbmComplexElement {

  @StateProperty public DataType myDataType;
  @StateProperty public String myDefaultExpression;

  public DbmVariable(@NotNull DbmComplex pParent, @Nullable String pName) {
    super(pParent, pName);
  }

  @NotNull @Override public ObjectKind getKind() {
    return ObjectKind.VARIABLE;
  }

  @Nullable public DataType getDataType() {
    return myDataType;
  }

  public void setDataType(@Nullable DataType pDataType) {
    if (Objects.equals(myDataType, pDataType)) return;
    modifying();myDataType = pDataType;
  }

  @Nullable public DbmUserDefinedType getCustomType() {
    if (myDataType==null || !myDataType.custom) return null;
    // A schema name in the type is looked up from the model root; without one, the parent's own
    // schema is used.
    DbmSchema ownerSchema = myDataType.schemaName == null ? getDbParent().getSchema() : model.getRoot().findSchema(
      myDataType.schemaName);
    return ownerSchema == null ? null : ownerSchema.resolveOwnCustomType(myDataType.typeName);
  }

  @Nullable public String getDefaultExpression() {
    return myDefaultExpression;
  }

  public void setDefaultExpression(@Nullable String pExpression) {
    if (Strings.eq(myDefaultExpression, pExpression)) return;
    modifying();myDefaultExpression = pExpression;
  }
}
