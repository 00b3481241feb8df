/*
 * Column model object. It holds the position, data type, NOT NULL flag, default expression,
 * sequence identity and computed flag. Each setter returns early when the value is unchanged, and
 * otherwise calls modifying() before writing the field. The recorded state lists these values
 * along with the inherited comment. Custom data types are resolved through the owning schema only
 * on request.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.util.Numbers;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Strings;

/**
 * A column of a table or a view.
 */
public class DbmColumn extends DbmTableElement implements DbmLikeColumn {
  @StateProperty public short myPosition;
  @StateProperty @Nullable public DataType myDataType;
  @StateProperty public boolean myMandatory;
  @StateProperty @Nullable public String myDefaultExpression;
  @StateProperty @Nullable public SequenceIdentity mySequenceIdentity;
  @StateProperty public boolean myComputed;

  public DbmColumn(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  public short getPosition() {
    return myPosition;
  }

  @Override
  public void setPosition(short position) {
    if (myPosition == position) return;
    modifying();
    myPosition = position;
  }

  @NotNull
  @Override
  public String calculateDisplayOrder() {
    // The display order is built from the position alone, so columns are ordered by position
    // rather than by name.
    return Numbers.toFixLengthNumber(myPosition, 5);
  }

  @NotNull
  @Override
  public DataType getDataType() {
    DataType dt = myDataType;
    // A column with no stored type reads as DataType.UNKNOWN, so callers never see null.
    return dt != null ? dt : DataType.UNKNOWN;
  }

  public void setDataType(@Nullable DataType dataType) {
    // UNKNOWN is stored as null. Setting UNKNOWN on a column with no type is therefore no change,
    // and getDataType gives UNKNOWN back.
    DataType dt = dataType == DataType.UNKNOWN ? null : dataType;
    if (Objects.equals(myDataType, dt)) return;
    modifying();
    myDataType = dt;
  }

  @Nullable
  @Override
  public DbmUserDefinedType getCustomType() {
    DataType dt = myDataType;
    // Only a type marked custom is looked up in the schema. A plain type, or no type, gives null.
    return dt != null && dt.custom ? getSchema().resolveCustomType(dt) : null;
  }

  @Override
  public boolean isMandatory() {
    return myMandatory;
  }

  public void setMandatory(boolean mandatory) {
    if (myMandatory == mandatory) return;
    modifying();
    myMandatory = mandatory;
  }

  @Override
  public boolean isNotNull() {
    // NOT NULL and mandatory are one flag, so setMandatory changes both answers.
    return myMandatory;
  }

  @Nullable
  @Override
  public String getDefaultExpression() {
    return myDefaultExpression;
  }

  public void setDefaultExpression(@Nullable String defaultExpression) {
    if (Strings.eq(myDefaultExpression, defaultExpression)) return;
    modifying();
    myDefaultExpression = defaultExpression;
  }

  @Nullable
  @Override
  public String getDefault() {
    // Same field as getDefaultExpression.
    return myDefaultExpression;
  }

  @Nullable
  @Override
  public SequenceIdentity getSequenceIdentity() {
    return mySequenceIdentity;
  }

  public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
    // The comparison uses the SequenceIdentity's own equals, so an equal but separate identity is
    // no change.
    if (Objects.equals(mySequenceIdentity, sequenceIdentity)) return;
    modifying();
    mySequenceIdentity = sequenceIdentity;
  }

  public boolean isComputed() {
    return myComputed;
  }

  public void setComputed(boolean computed) {
    if (myComputed == computed) return;
    modifying();
    myComputed = computed;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "position", myPosition);
    // The type is recorded through getDataType, so a column with no type records UNKNOWN's
    // specification.
    putState(stateBuilder, "type", getDataType().getSpecification());
    putState(stateBuilder, "mandatory", myMandatory);
    putState(stateBuilder, "default", myDefaultExpression);
    // Unlike the other keys, sequence_identity is put only when an identity is set.
    if (mySequenceIdentity != null) putState(stateBuilder, "sequence_identity", mySequenceIdentity.getSpecification());
    putState(stateBuilder, "computed", myComputed);
    // myComment is inherited. It is recorded here after the column's own values.
    putState(stateBuilder, "comment", myComment);
  }
}
