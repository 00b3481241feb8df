/*
 * Models a Postgres operator: its kind (binary, prefix or postfix), the left, right and result
 * data types, and a reference to the routine it is bound to. Setters call modifying() only when a
 * value really changes. Overload matching works through spec items built from whichever operand
 * types are present. The binding is looked up through the owning schema's routine resolver. A
 * readable description is built from all of these.
 */
package com.intellij.dbm.postgres;

import com.intellij.database.model.DataType;
import com.intellij.dbm.common.DbmOperator;
import com.intellij.dbm.common.ObjectRef;
import com.intellij.dbm.common.StateProperty;
import com.intellij.util.ArrayUtil;

import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostgresOperator extends DbmOperator {
  public enum OperatorKind {
    UNKNOWN('\0'),
    BINARY('b'),
    PREFIX('l'),
    POSTFIX('r');

    public final char code;

    OperatorKind(char code) {
      this.code = code;
    }

    @NotNull
    static public OperatorKind of(char code) {
      // Both upper- and lower-case letters are accepted; any other character, including the
      // UNKNOWN code itself, yields UNKNOWN rather than null.
      switch (code) {
        case 'B':
        case 'b':
          return BINARY;
        case 'L':
        case 'l':
          return PREFIX;
        case 'R':
        case 'r':
          return POSTFIX;
        default:
          return UNKNOWN;
      }
    }
  }

  /**
   * State properties are public fields so that state handling can reach them directly; code that
   * changes them should go through the setters so modifying() runs.
   */
  @StateProperty
  @NotNull
  public OperatorKind myOperatorKind = OperatorKind.UNKNOWN;
  @StateProperty
  @Nullable
  public DataType myLeftType;
  @StateProperty
  @Nullable
  public DataType myRightType;
  @StateProperty
  @Nullable
  public DataType myResultType;

  /**
   * Created once per operator and never reassigned; it holds the reference while the routine
   * itself is found on demand.
   */
  @StateProperty
  @NotNull
  public final ObjectRef<PostgresOperator, PostgresRoutine> bindFunction;

  public PostgresOperator(@NotNull PostgresSchema schema, @Nullable String name) {
    super(schema, name);
    // The reference resolves through the schema's own resolver, so a one-part path means a routine
    // in the operator's schema.
    bindFunction = new ObjectRef<>(this, schema.routineResolver);

  }

  @NotNull
  public OperatorKind getOperatorKind() {
    return myOperatorKind;
  }

  public void setOperatorKind(@NotNull OperatorKind operatorKind) {
    // Returning early on an equal value keeps modifying() from marking the object changed when
    // nothing changed; the type setters below do the same, comparing with Objects.equals so null
    // counts as a value.
    if (myOperatorKind == operatorKind) return;
    modifying();
    myOperatorKind = operatorKind;
  }

  public void setLeftType(@Nullable DataType leftType) {
    if (Objects.equals(myLeftType, leftType)) return;
    modifying();
    myLeftType = leftType;
  }

  public void setRightType(@Nullable DataType rightType) {
    if (Objects.equals(myRightType, rightType)) return;
    modifying();
    myRightType = rightType;
  }

  public void setResultType(@Nullable DataType resultType) {
    if (Objects.equals(myResultType, resultType)) return;
    modifying();
    myResultType = resultType;
  }

  @Nullable
  public DataType getLeftType() {
    return myLeftType;
  }

  @Nullable
  public DataType getRightType() {
    return myRightType;
  }

  @Nullable
  public DataType getResultType() {
    return myResultType;
  }

  @Override
  public String[] getSpecItems() {
    // The fields are read once into locals so both checks and both uses inside formSpecItems see
    // the same values.
    final DataType lt = myLeftType;
    final DataType rt = myRightType;
    return formSpecItems(lt, rt);
  }

  /**
   * Spec items list only the present operand types, left before right. A binary operator on int4
   * and text gives two items, and an operator with only a right type gives one. The result does
   * not record which side a lone type came from.
   */
  public static String[] formSpecItems(DataType myLeftType, DataType myRightType) {
    final String[] items;
    if (myLeftType != null && myRightType != null) {
      items = new String[] {myLeftType.getSpecification(), myRightType.getSpecification()};
    }
    else if (myLeftType != null) {
      items = new String[] {myLeftType.getSpecification()};
    }
    else if (myRightType != null) {
      items = new String[] {myRightType.getSpecification()};
    }
    else {
      // With no operand types the result is the shared empty array, not null.
      items = ArrayUtil.EMPTY_STRING_ARRAY;
    }
    return items;
  }

  @Override
  public void setSpecItems(String[] args) {
    // cannot be changed
  }

  @Override
  public boolean isApplicableTo(String[] args) {
    // Arrays.equals compares element by element, so count and order must match exactly; a null
    // argument matches nothing here, because the spec array is never null.
    return Arrays.equals(getSpecItems(), args);
  }

  @NotNull
  @Override
  public String description(boolean surrogates) {
    final StringBuilder sb = new StringBuilder(60);
    // StringBuilder.append on a null type writes "null", so missing types show up literally.
    // Example: a prefix operator with right type int4 and result int4 reads "prefix operator
    // (int4) -> int4".
    switch (myOperatorKind) {
      case BINARY:
        sb.append("binary operator (").append(getLeftType()).append(", ").append(getRightType())
          .append(") -> ").append(getResultType());
        break;
      case PREFIX:
        sb.append("prefix operator (").append(getRightType()).append(") -> ").append(getResultType());
        break;
      case POSTFIX:
        sb.append("postfix operator (").append(getLeftType()).append(") -> ").append(getResultType());
        break;
      default:
        sb.append("unknown operator (").append(getLeftType()).append(", ").append(getRightType())
          .append(") -> ").append(getResultType());
    }
    // When the routine resolves, it is shown by its identity relative to this operator's schema;
    // otherwise the stored path is printed, so a dangling binding still appears.
    if (bindFunction.exists()) {
      sb.append(" [bound to ");
      final PostgresRoutine func = bindFunction.resolveObject();
      if (func != null) {
        sb.append(func.identity(getSchema()));
      }
      else {
        sb.append(bindFunction.getPathString());
      }
      sb.append("]");
    }
    return sb.toString();
  }
}
