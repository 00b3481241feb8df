/*
 * Legacy schema identified by an optional catalog and a name, where empty strings are turned into
 * null. Its parent database is a small placeholder created on demand and cached per catalog name
 * in a static concurrent map, so schemas of the same catalog share one parent instance. Equality,
 * hashing and ordering all use the catalog first and then the name.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ConcurrentFactoryMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated
public class DatabaseSchema extends DatabaseObject implements DasNamespace, Comparable<DatabaseSchema> {
  private final String myCatalog;
  private final String myName;
  /**
   * Shared across all schemas; the first lookup of a catalog name creates its MyDatabase and later
   * lookups reuse it.
   */
  private static final ConcurrentFactoryMap<String, DasObject> ourCatalogs = new ConcurrentFactoryMap<String, DasObject>() {
    @Nullable
    @Override
    protected DasObject create(String key) {
      return new MyDatabase(key);
    }
  };

  public DatabaseSchema(String catalog, String name) {
    // nullize turns "" into null, so new DatabaseSchema("", "s") equals new DatabaseSchema(null,
    // "s").
    myCatalog = DbUtil.intern(StringUtil.nullize(catalog));
    myName = DbUtil.intern(StringUtil.nullize(name));
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  public String getCatalog() {
    return myCatalog;
  }

  @NotNull
  @Override
  public String getName() {
    return ObjectUtils.notNull(myName, DasUtil.NO_NAME);
  }

  @Nullable
  @Override
  public DasObject getDbParent() {
    return ourCatalogs.get(myCatalog);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DatabaseSchema schema = (DatabaseSchema)o;
    if (!Comparing.equal(myCatalog, schema.myCatalog)) return false;
    if (!Comparing.equal(myName, schema.myName)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = Comparing.hashcode(myCatalog);
    result = 31 * result + Comparing.hashcode(myName);
    return result;
  }

  @Override
  public int compareTo(DatabaseSchema o) {
    // Orders by catalog first; the name decides only between schemas of the same catalog.
    int result = Comparing.compare(myCatalog, o.myCatalog);
    if (result != 0) return result;
    return Comparing.compare(myName, o.myName);
  }

  @Override
  public String toString() {
    return "DatabaseSchema{'" + myName + '\'' + ", catalog='" + myCatalog + '\'' + '}';
  }

  /**
   * Minimal DATABASE-kind namespace that carries only the catalog name as its name.
   */
  private static class MyDatabase extends DasObject.Adapter implements DasNamespace {
    private final String myKey;

    public MyDatabase(String key) {
      myKey = key;
    }

    @NotNull
    @Override
    public String getName() {
      return myKey;
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.DATABASE;
    }
  }
}
