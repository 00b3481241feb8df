/*
 * Represents a column of a DatabaseTableData. Every constructor delegates to DatabaseFieldBase
 * with the owning table as parent, and this class adds the COLUMN kind plus accessors for that
 * table.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;

import java.sql.Types;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated
public class DatabaseTableFieldData extends DatabaseFieldBase<DatabaseTableData> implements DasColumn {
  public DatabaseTableFieldData(String name, @NotNull DataType dataType, boolean nullable, DatabaseTableData parent) {
    super(name, dataType, nullable, parent);
  }

  public DatabaseTableFieldData(String colName,
                                String sqlType,
                                int jdbcType,
                                int precision,
                                int scale,
                                boolean nullable,
                                DatabaseTableData databaseTableData) {
    super(colName, sqlType, jdbcType, precision, scale, nullable, databaseTableData);
  }

  public DatabaseTableFieldData(String colName,
                                @Nullable DasTypedObject typeInfo,
                                DatabaseTableData databaseTableData) {
    super(colName, typeInfo, databaseTableData);
  }

  DatabaseTableFieldData(DatabaseTableData table) {
    // Builds a column with no name or type: JDBC type OTHER, precision and scale 0, nullable.
    this(null, null, Types.OTHER, 0, 0, true, table);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  public DatabaseTableData getTable() {
    // myParent is the table passed to whichever constructor built this column.
    return myParent;
  }

  public String getTableName() {
    // Goes through getName, so a table with a null name yields DasUtil.NO_NAME. Requires a
    // non-null parent.
    return myParent.getName();
  }

  @Override
  @NotNull
  @NonNls
  public String toString() {
    // Prints the raw name, so an unnamed column shows as Column{null}.
    return "Column{" + myName + "}";
  }
}
