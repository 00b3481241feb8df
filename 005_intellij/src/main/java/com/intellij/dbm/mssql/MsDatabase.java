/*
 * Represents an SQL Server database node. It keeps two concurrent indexes: object ids (long) to
 * objects and type ids (int) to types. Objects keep these indexes current through
 * justObjectIdChanged and justTypeIdChanged whenever their ids change, and the lookups only read
 * them. It also stores the collation, and setting the collation recomputes a case-sensitivity flag
 * that picks the casing for every object kind.
 */
package com.intellij.dbm.mssql;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.util.Casing;
import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmRoot;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.StateProperty;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ConcurrentIntObjectMap;
import com.intellij.util.containers.ConcurrentLongObjectMap;
import com.intellij.util.containers.ContainerUtil;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MsDatabase extends DbmDatabase {
  /**
   * Keys are always nonzero, because both update methods skip zero ids.
   */
  private final ConcurrentLongObjectMap<DbmObject> myObjectsById = ContainerUtil.createConcurrentLongObjectMap();
  private final ConcurrentIntObjectMap<MsType> myTypesById = ContainerUtil.createConcurrentIntObjectMap();

  @StateProperty
  public @Nullable String myCollation;
  /**
   * Derived from the collation only in setCollation. If myCollation is assigned directly, this
   * flag keeps its previous value.
   */
  private transient boolean myNamingCaseSensitive;

  public MsDatabase(@NotNull DbmRoot root, @Nullable String name) {
    super(root, name);
  }

  @Override
  public @NotNull Family<MsSchema> getSchemas() {
    //noinspection unchecked
    return (Family)mySchemas;
  }

  void justObjectIdChanged(DbmObject object, long oldId, long id) {
    if (oldId != 0) {
      // The two-argument remove deletes the entry only while the key still maps to this object, so
      // a different object that has since taken the same id keeps its entry.
      myObjectsById.remove(oldId, object);
    }
    // Zero means the object has no id, so the object is not re-indexed.
    if (id != 0) {
      myObjectsById.put(id, object);
    }
  }

  void justTypeIdChanged(MsType object, int oldId, int id) {
    if (oldId != 0) {
      myTypesById.remove(oldId, object);
    }
    if (id != 0) {
      myTypesById.put(id, object);
    }
  }

  public @Nullable DbmObject getObjectById(long id) {
    return myObjectsById.get(id);
  }

  public <T> @Nullable T getObjectById(@NotNull Class<T> objectClass, long id) {
    DbmObject object = getObjectById(id);
    if (object == null) return null;
    //noinspection unchecked
    return objectClass.isAssignableFrom(object.getClass()) ? (T)object : null;
  }

  public @Nullable MsType getTypeById(int typeId) {
    return myTypesById.get(typeId);
  }

  @NotNull
  long[] allObjectIds() {
    // Contains only nonzero ids, because zero is never put into the map.
    return myObjectsById.keys();
  }

  public boolean isNamingCaseSensitive() {
    return myNamingCaseSensitive;
  }

  public @Nullable String getCollation() {
    return myCollation;
  }

  public void setCollation(@Nullable String collation) {
    // The comparison ignores case, so "latin1_general_cs_as" → "Latin1_General_CS_AS" is a no-op.
    // The pattern is also case-insensitive, so the flag would not change anyway.
    if (StringUtil.equalsIgnoreCase(myCollation, collation)) return;

    modifying();
    myCollation = collation;
    myNamingCaseSensitive = isCollationCaseSensitive(collation);
  }

  @Override
  public @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject object) {
    // Kind and object are ignored, so one collation sets the casing for the whole database.
    return isNamingCaseSensitive() ? BasicNamespace.EXACT_CASING : BasicNamespace.DEFAULT_CASING;
  }

  static boolean isCollationCaseSensitive(@Nullable String collation) {
    // A null collation counts as case-insensitive.
    return collation != null && CASE_SENSITIVE_COLLATION_PATTERN.matcher(collation).matches();
  }

  /**
   * The name must end in _CS with optional suffixes, or in _BIN with an optional digit.
   * "SQL_Latin1_General_CP1_CS_AS" and "Latin1_General_BIN2" match, while "Latin1_General_CI_AS"
   * does not.
   */
  private static final Pattern CASE_SENSITIVE_COLLATION_PATTERN = Pattern.compile("^.*\\w+_(CS(_[_\\w]+)?|BIN\\d?)$", Pattern.CASE_INSENSITIVE);
}
