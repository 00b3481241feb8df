/*
 * Describes a foreign key by its own columns, the referenced table, the referenced column names,
 * and its update, delete and deferrability rules. resolveReferences can swap the referenced table,
 * and the referenced columns then resolve against the new table.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A foreign key of the old data source model: its columns and the columns of the table it refers to, by name.
 */
@Deprecated
public class DatabaseForeignKey extends DatabaseKIFK implements DasForeignKey {
  /**
   * Not final, because resolveReferences may replace it with the matching table from a loaded
   * collection.
   */
  private DasTable myRefTable;
  private final List<String> myRefColumns;
  private final RuleAction myUpdateRule;
  private final RuleAction myDeleteRule;
  private final Deferrability myDeferrability;

  public DatabaseForeignKey(String name, @NotNull DasTable refTable, @NotNull String[] refColumns,
                            RuleAction updateRule, RuleAction deleteRule, Deferrability deferrability, DasColumn... columns) {
    // Passes false, so a foreign key never reports itself as unique.
    super(name, false, columns);
    myRefTable = refTable;
    myRefColumns = Arrays.asList(refColumns);
    myUpdateRule = updateRule;
    myDeleteRule = deleteRule;
    myDeferrability = deferrability;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  @Nullable
  @Override
  public String getRefTableName() {
    return myRefTable == null ? null : myRefTable.getName();
  }

  @Nullable
  @Override
  public DasTable getRefTable() {
    return myRefTable;
  }

  @Override
  public MultiRef<? extends DasTypedObject> getRefColumns() {
    // Resolves the names against the referenced table's columns as they are when this is called; a
    // name that table lacks yields no column.
    return columnsRef(myRefTable, myRefColumns);
  }

  @Nullable
  @Override
  public String getRefTableSchema() {
    // Schema and catalog are known only when the referenced table is a DatabaseTableData; any
    // other table gives null.
    return myRefTable instanceof DatabaseTableData ? ((DatabaseTableData)myRefTable).getSchema() : null;
  }

  @Nullable
  @Override
  public String getRefTableCatalog() {
    return myRefTable instanceof DatabaseTableData ? ((DatabaseTableData)myRefTable).getCatalog() : null;
  }

  @Override
  public RuleAction getUpdateRule() {
    return myUpdateRule;
  }

  @Override
  public RuleAction getDeleteRule() {
    return myDeleteRule;
  }

  @Override
  public Deferrability getDeferrability() {
    return myDeferrability;
  }

  @Override
  void resolveReferences(Collection<DatabaseTableData> tables) {
    super.resolveReferences(tables);
    // Runs after the own table is resolved; a referenced table with no equal in the collection is
    // kept as it is.
    myRefTable = resolve(myRefTable, tables);
  }
}
