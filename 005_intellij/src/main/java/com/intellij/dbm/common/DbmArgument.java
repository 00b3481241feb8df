/*
 * Represents one argument of a routine in the model: its direction, optional data type, default
 * expression and position within the routine. The data type and default setters skip unchanged
 * values and call modifying before writing, so change notices fire only on real changes. The
 * DasArgument getters read the same fields and substitute UNKNOWN when no data type is stored.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.Numbers;

import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Strings;

public class DbmArgument extends DbmDetail implements NaturalPositioned, DasArgument {
  /**
   * The routine given to the constructor; it is returned both as the DB parent and as the routine.
   */
  @NotNull final DbmRoutine myRoutine;
  /**
   * A public state field that starts as IN; if null is written to it directly, getDirection and
   * getArgumentDirection throw.
   */
  @StateProperty public Direction myDirection;
  /**
   * Null stands for an unknown type, because setDataType never stores UNKNOWN itself.
   */
  @StateProperty public @Nullable DataType myDataType;
  @StateProperty public String myDefaultExpression;
  /**
   * Not a state property, and setPosition writes it without calling modifying.
   */
  private short myPosition;

  public DbmArgument(@NotNull final DbmRoutine routine, @Nullable final String name) {
    super(routine, name);
    myRoutine = routine;
    myDirection = Direction.IN;
  }

  @Override
  public @Nullable DbmObject getDbParent() {
    return (DbmObject)myRoutine;
  }

  @Override
  public @NotNull ObjectKind getKind() {
    ObjectKind kind = ObjectKind.ARGUMENT;
    if (kind == null) {
      throw new IllegalStateException(String.format(
        "@NotNull method %s.%s must not return null",
        "com/intellij/dbm/common/DbmArgument",
        "getKind"
      ));
    }
    return kind;
  }

  @Override
  public short getPosition() {
    return myPosition;
  }

  @Override
  public void setPosition(final short position) {
    myPosition = position;
  }

  @Override
  public @NotNull String calculateDisplayOrder() {
    // The position is turned into a fixed-length, three-character string, followed by a dot and
    // the natural name when there is one. For example, if position 7 renders as "007" and the
    // natural name is "x", the result is "007.x".
    String order = Numbers.toFixLengthNumber(getPosition(), 3);
    final String naturalName = getNaturalNameOrNull();
    if (naturalName != null) order = order + '.' + naturalName;
    final String s = order;
    if (s == null) {
      throw new IllegalStateException(String.format(
        "@NotNull method %s.%s must not return null",
        "com/intellij/dbm/common/DbmArgument",
        "calculateDisplayOrder"
      ));
    }
    return s;
  }

  @NotNull
  public Direction getDirection() {
    Direction myDirection = this.myDirection;
    if (myDirection == null) {
      throw new IllegalStateException(String.format(
        "@NotNull method %s.%s must not return null",
        "com/intellij/dbm/common/DbmArgument",
        "getDirection"
      ));
    }
    return myDirection;
  }

  public void setDirection(@NotNull final Direction direction) {
    if (direction == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "direction",
        "com/intellij/dbm/common/DbmArgument",
        "setDirection"
      ));
    }
    myDirection = direction;
  }

  @NotNull
  @Override
  public DataType getDataType() {
    final DataType dt = myDataType;
    // Turns a stored null back into UNKNOWN, the reverse of what setDataType does.
    final DataType type = dt != null ? dt : DataType.UNKNOWN;
    if (type == null) {
      throw new IllegalStateException(String.format(
        "@NotNull method %s.%s must not return null",
        "com/intellij/dbm/common/DbmArgument",
        "getDataType"
      ));
    }
    return type;
  }

  @Nullable
  @Override
  public DasUserDefinedType getCustomType() {
    return null;
  }

  public void setDataType(@Nullable final DataType dataType) {
    // Storing UNKNOWN as null keeps a single representation, so setting UNKNOWN when the type is
    // already null returns early without a change notice.
    final DataType dt = dataType == DataType.UNKNOWN ? null : dataType;
    if (Objects.equals(myDataType, dt)) return;
    modifying();
    myDataType = dt;
  }

  @Nullable
  public String getDefaultExpression() {
    return myDefaultExpression;
  }

  public void setDefaultExpression(@Nullable final String defaultExpression) {
    // Skips both the write and the change notice when the new value equals the current one.
    if (Strings.eq(myDefaultExpression, defaultExpression)) return;
    modifying();
    myDefaultExpression = defaultExpression;
  }

  @Override
  public DasRoutine getRoutine() {
    return myRoutine;
  }

  @Override
  public @NotNull Direction getArgumentDirection() {
    Direction myDirection = this.myDirection;
    if (myDirection == null) {
      throw new IllegalStateException(String.format(
        "@NotNull method %s.%s must not return null",
        "com/intellij/dbm/common/DbmArgument",
        "getArgumentDirection"
      ));
    }
    return myDirection;
  }

  @Override
  public boolean isNotNull() {
    // An argument always reports itself as nullable.
    return false;
  }

  @Override
  public @Nullable String getDefault() {
    return getDefaultExpression();
  }

  @Override
  public @NotNull String description(final boolean includeSurrogates) {
    final String typedDescription = super.description(includeSurrogates);
    // Prefixes the direction in lower case, for example "in " for IN, or "??" when the direction
    // is null.
    final String s = (myDirection != null ? myDirection.name().toLowerCase(Locale.ROOT) : "??") + ' ' + typedDescription;
    if (s == null) {
      throw new IllegalStateException(String.format(
        "@NotNull method %s.%s must not return null",
        "com/intellij/dbm/common/DbmArgument",
        "description"
      ));
    }
    return s;
  }
}
