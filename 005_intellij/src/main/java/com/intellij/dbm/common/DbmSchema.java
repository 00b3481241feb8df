package com.intellij.dbm.common;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.util.Casing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Dates;

import java.util.Arrays;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link BasicModSchema DB model schema}.
 * The parent of a schema is either a {@link DbmDatabase} or the {@link DbmRoot} itself.
 */
public class DbmSchema extends DbmNamespace implements BasicModSchema {
  /**
   * @see #getRoot()
   */
  @NotNull
  public final DbmRoot myRoot;

  /**
   * @see #getDatabase()
   */
  @Nullable
  public final DbmDatabase myDatabase;

  /**
   * The state number of the model when last time the schema was fully introspected or changed since then (if the time was known).
   * 0 if the schema was never introspected or changed since then.
   *
   * @see #setIntrospectionActualPoint(long, Date)
   */
  @StateProperty
  public long myIntrospectionStateNumber;

  /**
   * The timestamp corresponding to the latest DB objects that are considered in introspection.
   * The value can remain unknown (just {@code null}) even after introspection.
   */
  @StateProperty
  @Nullable
  public Date myIntrospectionTimestamp;

  /**
   * Base constructor for dbm subtypes.
   *
   * @param parent Either the parent {@link DbmDatabase database}, or the parent {@link DbmRoot root}.
   */
  public DbmSchema(@NotNull DbmObject parent, @Nullable String name) {
    super(parent, name);
    // The parent decides both fields. Under a database, the root is taken from that database.
    // Under the root, there is no database.
    if (parent instanceof DbmDatabase database) {
      myDatabase = database;
      myRoot = myDatabase.getRoot();
    }
    else if (parent instanceof DbmRoot root) {
      myRoot = root;
      myDatabase = null;
    }
    else {
      // Any other parent kind is rejected before the families are assigned.
      throw new IllegalArgumentException("The parent of a schema should be a database or the root, but got " + parent.getClass().getSimpleName());
    }

    // The family fields' initializers run before this constructor body, after the superclass
    // constructor, so every family passed here is already non-null.
    assignFamilies(mySequences, myTables, myViews, myMatViews, myRoutines, myOperators, mySynonyms);
  }

  @Override
  @NotNull
  public Family<? extends DbmSchema> getParentFamily() {
    return (Family<? extends DbmSchema>)super.getParentFamily();
  }

  @Override
  @NotNull
  public DbmObject getDbParent() {
    // The database is preferred, so the root is the db parent only for root-parented schemas.
    return myDatabase != null ? myDatabase : myRoot;
  }

  /** Returns {@link ObjectKind#SCHEMA}. */
  @Override
  @NotNull
  public final ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  /**
   * Returns a {@link Family of direct descendants} of the schema a given kind.
   *
   * @throws IllegalArgumentException if the given kind is not a possible child kind for the schema
   */
  @NotNull
  public Family<? extends DbmMajor> family(ObjectKind kind) {
    if (kind == ObjectKind.SEQUENCE) {
      return getSequences();
    }
    else if (kind == ObjectKind.TABLE) {
      return getTables();
    }
    else if (kind == ObjectKind.VIEW) {
      return getViews();
    }
    else if (kind == ObjectKind.MAT_VIEW) {
      return getMatViews();
    }
    else if (kind == ObjectKind.ROUTINE) {
      return getRoutines();
    }
    else if (kind == ObjectKind.OPERATOR) {
      return getOperators();
    }
    else if (kind == ObjectKind.SYNONYM) {
      return getSynonyms();
    }
    else {
      // Kinds beyond the common ones come from subclasses. A null from the hook means the kind is
      // not supported.
      final Family<? extends DbmMajor> specificFamily = getSpecificFamily(kind);
      if (specificFamily != null) {
        return specificFamily;
      }
      else {
        throw new IllegalArgumentException(getClass().getSimpleName() + " has no children of type " + kind);
      }
    }
  }

  /**
   * Override this method to notify referencees that schema objects were renumbered.
   */
  protected void justObjectIdChanged(DbmObject object, long oldId, long newId) {
    // for subclasses
  }

  @Override
  @NotNull
  public DbmSchema getSchema() {
    return this;
  }

  // *****************************************************************************************************************************
  //
  // Namespace members
  //
  // *****************************************************************************************************************************

  /** Refinement to suit all the schema flavors */
  @Nullable
  public DbmKey findKeyByName(@NotNull String keyName) {
    // Tables are scanned in family order, so if two tables hold keys with the same name, the first
    // table's key is returned.
    for (DbmTable table : myTables) {
      final DbmKey key = table.getKeys().get(keyName);
      if (key != null) return key;
    }
    return null;
  }

  /**
   * Returns the data source introspection state number marker when the model was introspected.
   * 0 means there was never introspected.
   *
   * @see #myIntrospectionStateNumber
   */
  public long getIntrospectionStateNumber() {
    return myIntrospectionStateNumber;
  }

  /**
   * Returns the time when object were registered in the DB that are currently found during introspection.
   *
   * @see #myIntrospectionTimestamp
   */
  @Nullable
  @Override
  public Date getIntrospectionTimestamp() {
    return Dates.clone(myIntrospectionTimestamp);
  }

  /**
   * Sets the time when object were registered in the DB that are currently found during introspection.
   */
  @Override
  public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
    modifying();
    myIntrospectionTimestamp = Dates.clone(introspectionTimestamp);
  }

  /**
   * Sets the introspection state number marker  and {@link #getIntrospectionTimestamp() the time when object were registered in the DB that are currently found during introspection}.
   */
  public void setIntrospectionActualPoint(long introspectionStateNumber, @Nullable Date introspectionTimestamp) {
    modifying();
    // Passing 0 marks the schema as never introspected again.
    this.myIntrospectionStateNumber = introspectionStateNumber;
    this.myIntrospectionTimestamp = Dates.clone(introspectionTimestamp);
  }

  @Nullable
  public DbmLikeTable getTableOrView(@NotNull String name) {
    // Tables take precedence over views with the same name.
    DbmLikeTable result = getTables().get(name);
    if (result == null) result = getViews().get(name);
    return result;
  }

  /**
   * Hook for dialect-specific child kinds. null means no extra kinds.
   */
  @Nullable
  protected Family<? extends DbmMajor> getSpecificFamily(@NotNull ObjectKind kind) {
    return null;
  }

  /**
   * Compares catalog names; delegates to the database if there is one, otherwise compares exactly.
   */
  public boolean catalogNamesAreEqual(@NotNull String nameA, @NotNull String nameB) {
    // Catalog names correspond to databases. By default, a single-database model.
    if (myDatabase != null) {
      return myDatabase.catalogNamesAreEqual(nameA, nameB);
    }
    else {
      // Root-parented schemas compare catalog names exactly, including case.
      return StringUtil.equals(nameA, nameB);
    }
  }

  // *****************************************************************************************************************************
  //
  // BasicModSchema methods
  //
  // *****************************************************************************************************************************

  @Override
  public boolean isCurrent() {
    // Identity comparison. The current schema is tracked by whichever object owns this schema, the
    // database or the root.
    if (myDatabase == null)
      return myRoot.getCurrentSchema() == this;
    else
      return myDatabase.getCurrentSchema() == this;
  }

  @Override
  public void setCurrent(boolean current) {
    if (!current && !isCurrent()) return;
    if (myDatabase == null)
      myRoot.setCurrentNamespace(current ? this : null);
    else
      myDatabase.setCurrentSchema(current ? this : null);
  }

  @NotNull
  public Resolver<? extends DbmKey> keyResolver() {
    return mySimpleKeyResolver;
  }

  @NotNull
  public Resolver<? extends DbmMajor> schemaObjectResolver() {
    return mySimpleSchemaObjectResolver;
  }

  /**
   * Refinement of {@link Namespace#keyResolver()}.
   */
  private final class SimpleKeyResolver extends Resolver.Base<DbmKey> {
    @Nullable
    @Override
    public DbmKey resolve(@NotNull RelativeReference reference) {
      // Single references carry no sub-items, so a one-name reference to a table resolves to its
      // primary key.
      return resolve2(reference.path, null);
    }

    @Override
    @Nullable
    public DbmKey resolve2(@NotNull String[] pathAndName, @Nullable String[] subItems) {
      final int n = pathAndName.length;
      // Here:
      // 1. We start resolving a key from the current uni schema.
      // 2. Keys of kinds other than primary or unique must always have a reference with the path containing no dots.
      // 3. If the can't be resolved, we try resolve it excluding the first element of the path (which should supposedly be the schema name or the catalog name if case it's undefined).
      DbmKey key;
      // Path lengths: 0 or more than 2 give no key here. 1 is a key name, or failing that a table
      // name. 2 is table and key name.
      switch (n) {
        case 0:
          key = null;
          break;
        case 1:
          key = findKeyByName(pathAndName[0]);
          if (key == null) {
            // A key may be also referenced by the table name instead of its name.
            key = resolveByTableAndColumns(pathAndName[0], subItems);
          }
          break;
        case 2:
          key = resolveByTableAndKey(pathAndName[0], pathAndName[1]);
          break;
        default:
          key = null;
          break;
      }

      // Fallback for any path of two or more elements: the first element is taken as the name of a
      // sibling schema under the same parent, and the rest of the path is resolved there. For
      // example, ["s2", "t1", "k1"] finds nothing in the switch, then asks schema s2 to resolve
      // ["t1", "k1"]. Each hop drops one element, so the recursion always ends. A single name
      // never leaves this schema.
      if (key == null && n >= 2) { // check if the first is the schema
        String schemaName = pathAndName[0];
        final DbmSchema anotherSchema = getParentFamily().get(schemaName);
        if (anotherSchema != null) {
          String[] path2 = Arrays.copyOfRange(pathAndName, 1, n);
          return (DbmKey)anotherSchema.keyResolver().resolve2(path2, subItems);
        }
      }
      return key;
    }

      /**
       * Resolves a key of the given table: the primary key if no columns are given,
       * otherwise the key on the given columns.
       */
    @Nullable
    private DbmKey resolveByTableAndColumns(String tableName, String[] columnNames) {
        DbmTable table = myTables.get(tableName);
        if (table == null) {
            return null;
        }
        // A null or empty column list means the table's primary key. Otherwise the key is looked
        // up by exactly these columns.
        return columnNames == null || columnNames.length == 0 ? table.getPrimaryKey() : table.getKeyByColumns(columnNames);
    }

    @Nullable
    private DbmKey resolveByTableAndKey(@NotNull String tableName, @NotNull String keyName) {
      DbmTable table = getTables().get(tableName);
      return table == null ? null : table.getKeys().get(keyName);
    }
  }

  /**
   * One resolver per schema, bound to this schema's families through the inner class.
   */
  private final SimpleKeyResolver mySimpleKeyResolver = new SimpleKeyResolver();

  /**
   * Refinement of {@link Namespace#schemaObjectResolver()}.
   */
  private final class SimpleSchemaObjectResolver extends Resolver.Base<DbmMajor> {
    @Nullable
    @Override
    public DbmMajor resolve(@NotNull RelativeReference reference) {
      return resolve2(reference.path, reference.args);
    }

    @Override
    public DbmMajor resolve2(@NotNull String[] path, @Nullable String[] args) {
      // Lengths 0 and above 3 resolve to nothing.
      switch (path.length) {
        case 1:
          // The first match across families wins, in the order getFamilies() yields them. Empty
          // families and families whose children are not DbmMajor are skipped.
          for (Family<?> family : getFamilies()) {
            if (family.isNotEmpty() && DbmMajor.class.isAssignableFrom(family.getChildClass())) {
              for (DbmObject object : family) {
                if (object instanceof DbmMajor && object.isName(path[0])) {
                  return (DbmMajor)object;
                }
              }
            }
          }
          break;
        case 2:
          // Two elements mean schema.object, where the schema is a sibling under the same database
          // or root.
          final DbmObject sibling = getParentFamily().get(path[0]);
          if (sibling != null && sibling instanceof DbmSchema) {
            final String[] restPath = { path[1] };
            return (DbmMajor)((DbmSchema)sibling).schemaObjectResolver().resolve2(restPath, args);
          }
          break;
        // Three elements mean database.schema.object. This only works when the schema has a
        // database, so a root-parented schema returns null.
        case 3:
          if (myDatabase != null) {
            final DbmDatabase anotherDB = myDatabase.getParentFamily().get(path[0]);
            if (anotherDB != null) {
              final DbmSchema anotherSchema = anotherDB.getSchemas().get(path[1]);
              if (anotherSchema != null) {
                return (DbmMajor)anotherSchema.schemaObjectResolver().resolve2(new String[]{ path[2] }, args);
              }
            }
          }
          break;
      }
      return null;
    }
  }

  private final SimpleSchemaObjectResolver mySimpleSchemaObjectResolver = new SimpleSchemaObjectResolver();

  /**
   * General resolution goes through schema objects only. Keys need keyResolver().
   */
  @Override
  protected Resolver<? extends DbmObject> generalResolver() {
    return mySimpleSchemaObjectResolver;
  }

  // ***************************************************************************
  //
  // Casing
  //
  // ***************************************************************************

  /**
   * Default implementation delegating to the database; must be overridden for single-database models.
   */
  @Override
  @NotNull
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Without assertions enabled, a root-parented schema fails here with a NullPointerException
    // instead. Subclasses whose schemas hang off the root must override this.
    assert myDatabase != null : "The function DbmSchema.getCasing() must be overloaded for single-database models";
    return myDatabase.getCasing(kind, context);
  }

  /** Returns {@code null} by default. */
  @Nullable
  public DbmUserDefinedType resolveOwnCustomType(@NotNull String typeName) {
    return null;
  }

  /** Returns {@code null} by default. */
  @Nullable
  public DbmUserDefinedType resolveCustomType(@NotNull DataType type) {
    return null;
  }

  // *****************************************************************************************************************************
  //
  // Sub-families
  //
  // *****************************************************************************************************************************

  protected final Family<? extends DbmSequence> mySequences = Family.of(this, ObjectKind.SEQUENCE);

  protected final Family<? extends DbmTable> myTables = Family.of(this, ObjectKind.TABLE);

  protected final Family<? extends DbmView> myViews = Family.of(this, ObjectKind.VIEW);

  protected final Family<? extends DbmMatView> myMatViews = Family.of(this, ObjectKind.MAT_VIEW);

  protected final Family<? extends DbmSingleRoutine> myRoutines = Family.of(this, ObjectKind.ROUTINE);

  protected final Family<? extends DbmOperator> myOperators = Family.of(this, ObjectKind.OPERATOR);

  protected final Family<? extends DbmSynonym> mySynonyms = Family.of(this, ObjectKind.SYNONYM);

  /**
   * @return Family of {@link DbmSequence sequences}.
   */
  @NotNull
  public Family<? extends DbmSequence> getSequences() {
    return mySequences;
  }

  /** Returns family of {@link DbmTable tables}. */
  @NotNull
  public Family<? extends DbmTable> getTables() {
    return myTables;
  }

  /** Returns family of {@link DbmView views}. */
  @NotNull
  public Family<? extends DbmView> getViews() {
    return myViews;
  }

  /**
   * Returns family of {@link DbmMatView materialized views}.
   */
  @NotNull
  public Family<? extends DbmMatView> getMatViews() {
    return myMatViews;
  }

  /** Returns family of {@link DbmSingleRoutine routines} or stored programs. */
  @NotNull
  public Family<? extends DbmSingleRoutine> getRoutines() {
    return myRoutines;
  }

  /** Return family of {@link DbmOperator stored operators}. */
  @NotNull
  public Family<? extends DbmOperator> getOperators() {
    return myOperators;
  }

  /**
   * Returns family of {@link DbmSynonym synonyms}.
   */
  @NotNull
  public Family<? extends DbmSynonym> getSynonyms() {
    return mySynonyms;
  }

}
