package com.intellij.database.dataSource;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A key, index or foreign key of a table of the old data source model. Its columns are kept by name and resolved
 * against the columns of its table.
 */
@Deprecated
public abstract class DatabaseKIFK extends DatabaseObject {
  /** Splits a comma-separated list of column names. */
  public static final Pattern COLUMN_SPLITTER_PATTERN = Pattern.compile("\\s*,\\s*");

  private final String myName;
  private final boolean myUnique;
  private final List<String> myColumnNames = new ArrayList<>();
  protected DasTable myTable;

  protected DatabaseKIFK(DasTable table) {
    myName = null;
    myUnique = false;
    myTable = table;
  }

  protected DatabaseKIFK(String name, boolean unique, DasColumn... columns) {
    myName = DbUtil.intern(name);
    myUnique = unique;
    for (DasColumn column : columns) {
      myColumnNames.add(column.getName());
      if (myTable == null) myTable = column.getTable();
    }
  }

  /** The item at the index, null when the index is out of the array. */
  @Nullable
  public static <T> T itemAt(int index, T[] items) {
    return index >= 0 && index < items.length ? items[index] : null;
  }

  @NotNull
  @Override
  public String getName() {
    return ObjectUtils.notNull(myName, DasUtil.NO_NAME);
  }

  @Nullable
  public DasTable getTable() {
    return myTable;
  }

  @Nullable
  @Override
  public DasObject getDbParent() {
    return myTable;
  }

  public boolean isUnique() {
    return myUnique;
  }

  public MultiRef<? extends DasTypedObject> getColumnsRef() {
    return columnsRef(myTable, myColumnNames);
  }

  /** A reference to the columns of the names in the table; a name the table lacks resolves to nothing. */
  @NotNull
  static MultiRef<DasColumn> columnsRef(@Nullable DasTable table, @NotNull List<String> names) {
    List<DasColumn> columns = table == null ? ContainerUtil.emptyList() : table.getDbChildren(DasColumn.class, com.intellij.database.model.ObjectKind.COLUMN).toList();
    return new MultiRef<DasColumn>() {
      @Override
      public Iterable<String> names() {
        return names;
      }

      @Override
      public Iterable<? extends DasColumn> resolveObjects() {
        return JBIterable.from(names).transform(this::find).filter(o -> o != null);
      }

      @Override
      public int size() {
        return names.size();
      }

      @Override
      public It<DasColumn> iterate() {
        java.util.Iterator<String> it = names.iterator();
        return new It<DasColumn>() {
          String current;

          @Override
          public DasColumn resolve() {
            return find(current);
          }

          @Override
          public boolean hasNext() {
            return it.hasNext();
          }

          @Override
          public String next() {
            return current = it.next();
          }
        };
      }

      private DasColumn find(String name) {
        return ContainerUtil.find(columns, c -> c.getName().equals(name));
      }
    };
  }

  /** Puts the table of the collection that equals the one held (by schema and name) in its place. */
  void resolveReferences(Collection<DatabaseTableData> tables) {
    myTable = resolve(myTable, tables);
  }

  static DasTable resolve(@Nullable DasTable table, @NotNull Collection<DatabaseTableData> tables) {
    if (table == null) return null;
    DatabaseTableData found = ContainerUtil.find(tables, t -> t.equals(table));
    return found != null ? found : table;
  }
}
