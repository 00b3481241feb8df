/*
 * A writable Postgres operator inside a schema. It is a leaf element with an object id, name,
 * comment, operator kind, the routine it calls, and its left, right and result data types. Its
 * parent link goes straight to the schema, and it reports no child families or children.
 * importProperties maps string properties onto the setters. It uses an operator-kind converter for
 * the kind and the data-type converter for each of the three type fields.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.dbm.postgres.PostgresOperator.OperatorKind;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModOperator extends PostgresOperator, BasicModIdentifiedElement, BasicModNamedElement {
  @Override
  @NotNull PostgresModSchema getSchema();
  @Override
  @NotNull default PostgresModSchema getDbParent() {
    PostgresModSchema returnValue = getSchema();
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModOperator", "getDbParent"));
    }
    return returnValue;
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresModOperator> getParentFamily();
  @Override
  @NotNull default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> returnValue = Collections.emptyList();
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModOperator", "getFamilies"));
    }
    return returnValue;
  }

  @Override
  @NotNull default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> returnValue = JBIterable.<BasicModElement>empty();
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModOperator", "getDbChildren"));
    }
    return returnValue;
  }


  @Override
  void setObjectId(long value);
  @Override
  void setName(@NotNull String value);
  @Override
  void setNameSurrogate(boolean value);
  @Override
  void setComment(@Nullable String value);
  /**
   * The kind uses the nested OperatorKind type. importProperties fills it through
   * importPostgresOperatorKind.
   */
  void setOperatorKind(@NotNull OperatorKind value);
  /**
   * The routine name may be null. The three type setters below, by contrast, take only non-null
   * DataType values.
   */
  void setCallRoutineName(@Nullable String value);
  void setLeftType(@NotNull DataType value);
  void setRightType(@NotNull DataType value);
  void setResultType(@NotNull DataType value);

  @Override
  default void importProperties(@NotNull Map<String, String> props) {
    String objectId = props.get("ObjectId");
    String name = props.get("Name");
    String nameSurrogate = props.get("NameSurrogate");
    String comment = props.get("Comment");
    String operatorKind = props.get("OperatorKind");
    String callRoutineName = props.get("CallRoutineName");
    String leftType = props.get("LeftType");
    String rightType = props.get("RightType");
    String resultType = props.get("ResultType");
    if (objectId != null) {
      setObjectId(com.intellij.database.model.properties.PropertyConverter.importLong(objectId));
    }
    if (name != null) {
      setName(com.intellij.database.model.properties.PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(com.intellij.database.model.properties.PropertyConverter.importBoolean(nameSurrogate));
    }
    if (comment != null) {
      setComment(com.intellij.database.model.properties.PropertyConverter.importString(comment));
    }
    if (operatorKind != null) {
      setOperatorKind(com.intellij.database.model.properties.PropertyConverter.importPostgresOperatorKind(operatorKind));
    }
    if (callRoutineName != null) {
      setCallRoutineName(com.intellij.database.model.properties.PropertyConverter.importString(callRoutineName));
    }
    if (leftType != null) {
      setLeftType(com.intellij.database.model.properties.PropertyConverter.importDataType(leftType));
    }
    if (rightType != null) {
      setRightType(com.intellij.database.model.properties.PropertyConverter.importDataType(rightType));
    }
    if (resultType != null) {
      setResultType(com.intellij.database.model.properties.PropertyConverter.importDataType(resultType));
    }
  }
}
