// Host stand-in: the rows and columns the data grid shows. It lies in this part because a column tells its data
// type in the part's model.
package com.intellij.database.datagrid;

import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataConsumer {
  /** A column of a result: its JDBC type code, the server's type name, the Java class of its values, its size. */
  final class Column {
    public final int columnNumber;
    @NotNull public final String name;
    public final int type;
    @Nullable public final String typeName;
    @Nullable public final String clazz;
    public final int precision;
    public final int scale;

    public Column(int columnNumber, @NotNull String name, int type, @Nullable String typeName, @Nullable String clazz, int precision, int scale) {
      this.columnNumber = columnNumber;
      this.name = name;
      this.type = type;
      this.typeName = typeName;
      this.clazz = clazz;
      this.precision = precision;
      this.scale = scale;
    }

    @Nullable
    public Object getValue(@NotNull Row row) {
      return columnNumber < row.values.length ? row.values[columnNumber] : null;
    }

    @NotNull
    public DataType asDataType() {
      return DataTypeFactory.of(null, typeName == null ? DataType.UNKNOWN.typeName : typeName, precision, scale, null, null, false, false, type);
    }
  }

  /** A row of a result: its number and its values, one a column. */
  final class Row {
    public final int rowNum;
    @NotNull public final Object[] values;

    public Row(int rowNum, @NotNull Object[] values) {
      this.rowNum = rowNum;
      this.values = values;
    }
  }
}
