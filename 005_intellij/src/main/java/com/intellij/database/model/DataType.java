package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.Types;
import java.util.Objects;

/**
 * A data type of a column, an argument or an attribute: name, size, scale, length unit, a free
 * argument text or suffix, as {@link com.intellij.database.model.properties.DataTypeFactory} makes it.
 */
public final class DataType {
  public static final int NO_SIZE = -1;

  public static final DataType UNKNOWN =
    new DataType(null, "unknown", NO_SIZE, 0, LengthUnit.NONE, false, null, null, false, Types.OTHER);

  /** Schema of a user-defined type from another schema, else null. */
  @Nullable public final String schemaName;
  @NotNull public final String typeName;
  /** Length or precision; {@link #NO_SIZE} when the type has none. */
  public final int size;
  public final int scale;
  @NotNull public final LengthUnit sizeUnit;
  /** The unit is written in the specification (e.g. "varchar2(10 char)"). */
  public final boolean sizeUnitExplicit;
  /** Arguments in parentheses that are not a size, e.g. the values of an enum. */
  @Nullable public final String vagueArg;
  /** Words after the parentheses, e.g. "unsigned" or "with time zone". */
  @Nullable public final String suffix;
  /** A user-defined type. */
  public final boolean custom;
  /** The JDBC type code (java.sql.Types), {@link Types#OTHER} when not known. */
  public final int jdbcType;

  public DataType(@Nullable String schemaName,
                  @NotNull String typeName,
                  int size,
                  int scale,
                  @Nullable LengthUnit sizeUnit,
                  boolean sizeUnitExplicit,
                  @Nullable String vagueArg,
                  @Nullable String suffix,
                  boolean custom,
                  int jdbcType) {
    this.schemaName = schemaName;
    this.typeName = typeName;
    this.size = size;
    this.scale = scale;
    this.sizeUnit = sizeUnit != null ? sizeUnit : LengthUnit.NONE;
    this.sizeUnitExplicit = sizeUnitExplicit && this.sizeUnit != LengthUnit.NONE;
    this.vagueArg = vagueArg;
    this.suffix = suffix;
    this.custom = custom;
    this.jdbcType = jdbcType;
  }

  /**
   * The text form: [schema.]name[(size[,scale][ unit])|(vague argument)][ suffix], e.g.
   * "numeric(10,2)", "varchar2(10 char)", "enum('a','b')", "timestamp(3) with time zone".
   */
  @NotNull
  public String getSpecification() {
    StringBuilder b = new StringBuilder();
    if (schemaName != null) b.append(schemaName).append('.');
    b.append(typeName);
    if (size != NO_SIZE) {
      b.append('(').append(size);
      if (scale != 0) b.append(',').append(scale);
      if (sizeUnitExplicit) b.append(' ').append(sizeUnit.word);
      b.append(')');
    }
    else if (vagueArg != null) {
      b.append('(').append(vagueArg).append(')');
    }
    if (suffix != null) b.append(' ').append(suffix);
    return b.toString();
  }

  /** The length or precision; {@link #NO_SIZE} when the type has none. */
  public int getLength() {
    return size;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DataType that = (DataType)o;
    return size == that.size &&
           scale == that.scale &&
           sizeUnitExplicit == that.sizeUnitExplicit &&
           custom == that.custom &&
           jdbcType == that.jdbcType &&
           sizeUnit == that.sizeUnit &&
           Objects.equals(schemaName, that.schemaName) &&
           typeName.equals(that.typeName) &&
           Objects.equals(vagueArg, that.vagueArg) &&
           Objects.equals(suffix, that.suffix);
  }

  @Override
  public int hashCode() {
    return Objects.hash(schemaName, typeName, size, scale, vagueArg, suffix);
  }

  @Override
  public String toString() {
    return getSpecification();
  }
}
