/*
 * Models one table of a schema. Name, schema, kind and comment are plain fields, while columns,
 * keys, indices and the version and auto-increment column names live in a State object that
 * updateState can swap out whole. updateState removes duplicate names from the given State and
 * publishes a trimmed copy through the volatile myState reference. resolveReferences hands a
 * collection of tables to the primary key, foreign keys and indices, using a State from the
 * supplied map when one exists. getColumnAttrs and getDbChildren derive column flags and child
 * objects from the current State.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.xmlb.annotations.Transient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated
public class DatabaseTableData extends DatabaseObject implements DasTable {
  private String myName;
  private DatabaseSchema mySchema;
  private ObjectKind myKind;
  private String myComment;

  /**
   * Volatile so that a State installed by updateState on one thread is seen by readers on another.
   * The default State holds empty ArrayLists that callers can fill before sealing.
   */
  private volatile State myState = new State();
  private boolean mySystem;
  private boolean myTemporary;

  public DatabaseTableData() {
  }

  public DatabaseTableData(String name, DatabaseSchema schema, ObjectKind kind) {
    myName = DbUtil.intern(name);
    mySchema = schema;
    myKind = kind;
  }

  public DatabaseTableData(String name, String schema, String catalog, ObjectKind kind) {
    this(name, new DatabaseSchema(catalog, schema), kind);
  }

  void resolveReferences(Collection<DatabaseTableData> tables, Map<DatabaseObject, Object> stateMap) {
    // The map may hold a pending State for this table that has not been installed yet. Without an
    // entry, the current myState is used.
    State state = (State)ContainerUtil.getOrElse(stateMap, this, myState);
    if (state.primaryKey != null) {
      state.primaryKey.resolveReferences(tables);
    }
    for (DatabaseForeignKey key : state.foreignKeys) {
      key.resolveReferences(tables);
    }
    for (DatabaseKIFK index : state.indices ) {
      index.resolveReferences(tables);
    }
  }

  @NotNull
  @Override
  public String getName() {
    // A null name is reported as DasUtil.NO_NAME, so this getter never returns null. toString
    // still prints the raw field.
    return ObjectUtils.notNull(myName, DasUtil.NO_NAME);
  }

  public String getSchema() {
    // Requires mySchema to be set. The no-argument constructor leaves it null.
    return mySchema.getName();
  }

  public String getCatalog() {
    return mySchema.getCatalog();
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return myKind;
  }

  @Transient
  public void setType(ObjectKind kind) {
    myKind = kind;
  }

  @NotNull
  public List<DatabaseTableFieldData> getColumns() {
    // Returns the current State's own list, not a copy. After updateState it may be an immutable
    // empty list, a SmartList or a cloned ArrayList, and it stops reflecting the table once the
    // State is replaced.
    return myState.columns;
  }

  public DatabaseTableKey getPrimaryKey() {
    return myState.primaryKey;
  }

  @NotNull
  public List<DatabaseForeignKey> getForeignKeys() {
    return myState.foreignKeys;
  }

  @NotNull
  public List<DatabaseKIFK> getExportedKeys() {
    return myState.exportedKeys;
  }

  @NotNull
  public List<DatabaseIndex> getIndices() {
    return myState.indices;
  }

  Collection<String> getVersionColumns() {
    return myState.versionColumns;
  }

  public Collection<String> getAutoIncrement() {
    return myState.autoIncrement;
  }

  @Override
  public String getComment() {
    return myComment;
  }

  @NotNull
  @Override
  public DatabaseSchema getDbParent() {
    return mySchema;
  }

  public void setComment(String comment) {
    myComment = comment;
  }

  @Override
  @NonNls
  public String toString() {
    return "Table::" + myName;
  }

  void updateState(@NotNull State state) {
    // seal removes duplicates from the argument's name lists in place, then installs a trimmed
    // copy, so later changes to the argument do not reach this table.
    myState = state.seal();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DatabaseTableData data = (DatabaseTableData)o;

    // Equality and hashCode use only name and schema. Kind, comment, flags and State are ignored,
    // so two tables with the same name in the same schema are equal.
    if (myName != null ? !myName.equals(data.myName) : data.myName != null) return false;
    if (mySchema != null ? !mySchema.equals(data.mySchema) : data.mySchema != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = myName != null ? myName.hashCode() : 0;
    result = 31 * result + (mySchema != null ? mySchema.hashCode() : 0);
    return result;
  }

  public void setPrimaryKey(DatabaseTableKey primaryKey) {
    // Mutates the current State in place rather than installing a new one. A later updateState
    // discards this value unless the new State carries it.
    myState.primaryKey = primaryKey;
  }

  @Override
  public boolean isSystem() {
    return mySystem;
  }

  @Override
  public boolean isTemporary() {
    return myTemporary;
  }

  @NotNull
  @Override
  public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn c) {
    if (c == null) return DasUtil.NO_ATTRS;
    String name = c.getName();

    EnumSet<DasColumn.Attribute> attrs = EnumSet.noneOf(DasColumn.Attribute.class);
    // Reads myState once so that every check below sees the same State even if updateState runs
    // meanwhile.
    State state = myState;
    if (state.versionColumns.contains(name)) {
      attrs.add(DasColumn.Attribute.VERSION);
    }
    if (state.autoIncrement.contains(name)) {
      attrs.add(DasColumn.Attribute.AUTO_GENERATED);
    }
    // Example: with a primary key on (id) and a foreign key on (id, owner_id), column "id" gets
    // PRIMARY_KEY and FOREIGN_KEY. The loops stop at the first matching key or index, so each flag
    // is added at most once.
    if (state.primaryKey != null && DasUtil.containsName(name, state.primaryKey.getColumnsRef())) {
      attrs.add(DasColumn.Attribute.PRIMARY_KEY);
    }
    for (DatabaseForeignKey o : state.foreignKeys) {
      if (DasUtil.containsName(name, o.getColumnsRef())) {
        attrs.add(DasColumn.Attribute.FOREIGN_KEY);
        break;
      }
    }
    for (DatabaseIndex o : state.indices) {
      if (DasUtil.containsName(name, o.getColumnsRef())) {
        attrs.add(DasColumn.Attribute.INDEX);
        break;
      }
    }
    return attrs;
  }

  @NotNull
  @Override
  public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull final ObjectKind kind) {
    // For NONE, all four groups are appended in this order: columns, primary key, foreign keys,
    // indices. Exported keys are never included. filter(clazz) keeps only instances of clazz, so
    // kind KEY with clazz DasColumn yields nothing.
    JBIterable<Object> result = JBIterable.empty();
    if (kind == ObjectKind.COLUMN || kind == ObjectKind.NONE) {
      result = result.append(myState.columns);
    }
    if ((kind == ObjectKind.KEY || kind == ObjectKind.NONE) && myState.primaryKey != null) {
      result = result.append(Collections.singleton(myState.primaryKey));
    }
    if (kind == ObjectKind.FOREIGN_KEY || kind == ObjectKind.NONE) {
      result = result.append(myState.foreignKeys);
    }
    if (kind == ObjectKind.INDEX || kind == ObjectKind.NONE) {
      result = result.append(myState.indices);
    }
    return result.filter(clazz);
  }

  /**
   * Holds a table's child objects. Everything except primaryKey is a final list reference;
   * changing the set of lists means building a new State.
   */
  static class State {
    DatabaseTableKey primaryKey;
    final List<DatabaseTableFieldData> columns;
    final List<DatabaseForeignKey> foreignKeys;
    final List<DatabaseKIFK> exportedKeys;
    final List<DatabaseIndex> indices;
    final List<String> versionColumns;
    final List<String> autoIncrement;

    public State() {
      columns = ContainerUtil.newArrayList();
      foreignKeys = ContainerUtil.newArrayList();
      exportedKeys = ContainerUtil.newArrayList();
      indices = ContainerUtil.newArrayList();
      versionColumns = ContainerUtil.newArrayList();
      autoIncrement = ContainerUtil.newArrayList();
    }

    /**
     * Copies each list through trim. Only exportedKeys stays mutable when empty, because it gets a
     * SmartList instead of an immutable empty list.
     */
    public State(State s) {
      primaryKey = s.primaryKey;
      columns = trim(s.columns, false);
      foreignKeys = trim(s.foreignKeys, false);
      exportedKeys = trim(s.exportedKeys, true);
      indices = trim(s.indices, false);
      versionColumns = trim(s.versionColumns, false);
      autoIncrement = trim(s.autoIncrement, false);
    }

    @SuppressWarnings("Duplicates")
    State seal() {
      // Duplicates are removed from this State's own lists before copying, so the argument passed
      // to updateState is changed as well.
      ContainerUtil.removeDuplicates(versionColumns);
      ContainerUtil.removeDuplicates(autoIncrement);
      return new State(this);
    }

    /**
     * An empty list becomes an immutable empty list, or an empty SmartList when mutable is true. A
     * single element becomes a one-element SmartList. Longer lists are cloned shallowly, which
     * requires them to be ArrayLists, as the no-argument constructor creates.
     */
    private static <T> List<T> trim(List<T> list, boolean mutable) {
      if (list.isEmpty()) return mutable ? new SmartList<T>() : Collections.<T>emptyList();
      return list.size() <= 1 ? new SmartList<T>(list.get(0)) : (List<T>)ArrayList.class.cast(((ArrayList<T>)list).clone());
    }
  }
}
