/*
 * Holds a schema's object families, adding object types, collection types and packages to the
 * common ones, plus a name-to-constraint map used for key lookups. The constructor hands every
 * family to assignFamilies. Module and user-defined type lookups try one family and then the next.
 * A schema-qualified type reference is resolved in the schema that myRoot finds by that name.
 */
package com.intellij.dbm.oracle;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;
import com.intellij.dbm.common.DbmConstraint;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmMajor;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmUserDefinedType;
import com.intellij.dbm.common.Family;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A schema (a user) with its tables, views, types, packages and routines. Constraint names are unique within a
 * schema, so the schema keeps them all by name.
 */
public class OraSchema extends DbmSchema {
  final Family<OraObjectType> myObjectTypes = Family.of(this, ObjectKind.OBJECT_TYPE);
  final Family<OraCollectionType> myCollectionTypes = Family.of(this, ObjectKind.COLLECTION_TYPE);
  final Family<OraPackage> myPackages = Family.of(this, ObjectKind.PACKAGE);

  /**
   * Constraint name to constraint, filled by registerConstraint and emptied by
   * unregisterConstraint; consulted first by findKeyByName.
   */
  private final ConcurrentMap<String, DbmConstraint> myConstraints = new ConcurrentHashMap<>();

  public OraSchema(@NotNull DbmObject root, @Nullable String name) {
    super(root, name);
    // The three families declared here must be listed together with the inherited ones.
    assignFamilies(mySequences, myObjectTypes, myCollectionTypes, myTables, myMatViews, myViews, myPackages, myRoutines, mySynonyms);
  }

  /** The schema of all users. */
  public boolean isPublic() {
    return isName("PUBLIC");
  }

  @SuppressWarnings("unchecked")
  @NotNull
  @Override
  public Family<OraSequence> getSequences() {
    // Narrows the inherited family's element type with an unchecked raw cast, so callers get
    // OraSequence elements without casting each one.
    return (Family)mySequences;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  @Override
  public Family<OraTable> getTables() {
    return (Family)myTables;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  @Override
  public Family<OraView> getViews() {
    return (Family)myViews;
  }

  @NotNull
  public Family<OraObjectType> getObjectTypes() {
    return myObjectTypes;
  }

  @NotNull
  public Family<OraCollectionType> getCollectionTypes() {
    return myCollectionTypes;
  }

  @NotNull
  public Family<OraPackage> getPackages() {
    return myPackages;
  }

  /** The package or the object type of the name. */
  @Nullable
  public OraModule findModule(@NotNull String name) {
    OraModule module = myPackages.get(name);
    // Packages are tried first, so a package wins over an object type of the same name; null when
    // neither family has the name.
    return module != null ? module : myObjectTypes.get(name);
  }

  @Nullable
  @Override
  protected Family<? extends DbmMajor> getSpecificFamily(@NotNull ObjectKind kind) {
    // Only the three kinds declared in this class are mapped here; any other kind, for example
    // TABLE, gives null.
    if (kind == ObjectKind.OBJECT_TYPE) return myObjectTypes;
    if (kind == ObjectKind.COLLECTION_TYPE) return myCollectionTypes;
    if (kind == ObjectKind.PACKAGE) return myPackages;
    return null;
  }

  void registerConstraint(@NotNull DbmConstraint constraint) {
    // Keyed by getName(), so a second constraint with the same name replaces the first one.
    myConstraints.put(constraint.getName(), constraint);
  }

  void unregisterConstraint(@NotNull String name) {
    myConstraints.remove(name);
  }

  @Nullable
  @Override
  public DbmKey findKeyByName(@NotNull String keyName) {
    DbmConstraint constraint = myConstraints.get(keyName);
    // A miss, or a hit that is not a DbmKey, falls back to the superclass lookup.
    return constraint instanceof DbmKey ? (DbmKey)constraint : super.findKeyByName(keyName);
  }

  @Nullable
  @Override
  public DbmUserDefinedType resolveOwnCustomType(@NotNull String typeName) {
    DbmUserDefinedType type = myObjectTypes.get(typeName);
    // Object types are tried before collection types, so an object type wins a name shared by
    // both.
    return type != null ? type : myCollectionTypes.get(typeName);
  }

  @Nullable
  @Override
  public DbmUserDefinedType resolveCustomType(@NotNull DataType type) {
    // An unqualified type resolves in this schema; a qualified one resolves in the named schema
    // under myRoot, and gives null when no such schema exists.
    DbmSchema schema = type.schemaName != null ? myRoot.findSchema(type.schemaName) : this;
    return schema != null ? schema.resolveOwnCustomType(type.typeName) : null;
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // The context is ignored and null is passed on, so the casing depends only on the object kind.
    return model.getCasing(kind, null);
  }
}
