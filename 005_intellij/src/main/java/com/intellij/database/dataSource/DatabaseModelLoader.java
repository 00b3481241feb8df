package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.dbm.common.IntrospectionScope;

import org.jetbrains.annotations.NotNull;

/**
 * The rules by which the loader picks the namespaces to introspect.
 */
public final class DatabaseModelLoader {
  private DatabaseModelLoader() {
  }

  /**
   * Whether the schemas of the family are what the user thinks of as databases, so that the scopes name them as
   * databases.
   */
  public static boolean isScopeInverted(@NotNull DatabaseFamilyId familyId) {
    return familyId.isMysql();
  }

  public static boolean schemaMatches(@NotNull BasicNamespace schema, @NotNull IntrospectionScope scope, boolean inverted) {
    if (inverted) return scope.containsDatabase(schema.getName());
    BasicElement parent = schema.getDbParent();
    String database = parent != null && parent.getKind() == ObjectKind.DATABASE ? parent.getName() : "*";
    return scope.containsSchema(database, schema.getName());
  }
}
