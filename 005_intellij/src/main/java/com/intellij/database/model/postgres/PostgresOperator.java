/*
 * Read-only description of a Postgres operator in a schema, covering its object id, name, comment,
 * operator kind, called routine and left, right and result data types. The getters for these
 * properties default to "not set" markers: Long.MIN_VALUE, ModelConsts.NO_NAME,
 * ModelConsts.NO_DATA_TYPE, OperatorKind.UNKNOWN, null or false. exportProperties passes a
 * property to the consumer only when its value differs from that marker. The operator is a leaf
 * under a possibly null schema and reports no parent family.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.dbm.postgres.PostgresOperator.OperatorKind;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresOperator
  extends BasicMajorObject, BasicOverloadable, BasicIdentifiedElement, BasicNamedElement, BasicLeaf {

  @NotNull
  @Override
  default ObjectKind getKind() {
    // The kind is fixed to OPERATOR unless an implementation overrides it.
    return ObjectKind.OPERATOR;
  }

  @Override
  @Nullable
  PostgresSchema getSchema();

  @Override
  @Nullable
  default PostgresSchema getDbParent() {
    // The tree parent is the schema, which may be null, so callers must handle a parentless
    // operator.
    return getSchema();
  }

  @Override
  @Nullable
  default NamingIdentifyingFamily<@NotNull ? extends PostgresOperator> getParentFamily() {
    // By default no family is reported as holding this operator.
    return null;
  }

  @Override
  @NotNull
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    // Operators are leaves, with no child families and no children.
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default long getObjectId() {
    // Long.MIN_VALUE marks an unknown id; exportProperties compares against exactly this value.
    return Long.MIN_VALUE;
  }

  @NotNull
  @Override
  default String getName() {
    // NO_NAME acts as the "no name" marker and is compared by reference in exportProperties.
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  default OperatorKind getOperatorKind() {
    // UNKNOWN is the unset kind; it is never exported.
    return OperatorKind.UNKNOWN;
  }

  @Nullable
  default String getCallRoutineName() {
    return null;
  }

  @NotNull
  default DataType getLeftType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @NotNull
  default DataType getRightType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @NotNull
  default DataType getResultType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // An id of 42 is exported as "ObjectId", while the default Long.MIN_VALUE writes nothing.
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    // The check uses identity, so only the NO_NAME instance itself counts as absent.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    // Flags are written only when true; a false flag produces no entry.
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    OperatorKind operatorKind = getOperatorKind();
    // Both null and UNKNOWN are treated as absent.
    if (operatorKind != null && operatorKind != OperatorKind.UNKNOWN) consumer.accept("OperatorKind", PropertyConverter.export(operatorKind));
    String callRoutineName = getCallRoutineName();
    if (callRoutineName != null) consumer.accept("CallRoutineName", PropertyConverter.export(callRoutineName));
    DataType leftType = getLeftType();
    // Each of the three types is skipped when it is the NO_DATA_TYPE instance, by identity, so an
    // operator with only a right operand type exports just "RightType" and "ResultType".
    if (leftType != null && leftType != ModelConsts.NO_DATA_TYPE) consumer.accept("LeftType", PropertyConverter.export(leftType));
    DataType rightType = getRightType();
    if (rightType != null && rightType != ModelConsts.NO_DATA_TYPE) consumer.accept("RightType", PropertyConverter.export(rightType));
    DataType resultType = getResultType();
    if (resultType != null && resultType != ModelConsts.NO_DATA_TYPE) consumer.accept("ResultType", PropertyConverter.export(resultType));
  }
}
