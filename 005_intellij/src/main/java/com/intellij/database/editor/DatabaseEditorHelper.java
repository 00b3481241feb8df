/*
 * Fetches the create statement of a view or routine, and colours the header of an editor for a
 * database object. loadDefinition picks its path by database family. For the PostgreSQL and MySQL
 * families, it acquires the provider's connection and runs catalog queries through loadPostgres or
 * loadMysql, both built on queryOne. It then releases the connection in a finally block. Other
 * families fall back to the source text the model stores. updateToolbarColor is independent of the
 * rest and maps a virtual file to its element's colour.
 */
package com.intellij.database.editor;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Helpers of the editors of database objects: the definition of an object as its server gives it, and the colour
 * of an editor's header.
 */
public final class DatabaseEditorHelper {
  private DatabaseEditorHelper() {
  }

  /**
   * Appends the definition (the create statement) of a view or a routine: read from the server of PostgreSQL and
   * MariaDB, else the source text the model holds. Nothing is appended when there is none.
   */
  public static void loadDefinition(@NotNull ConnectionProvider provider, @NotNull DbElement element, @NotNull StringBuilder out) throws Exception {
    DasObject object = element.getDelegate();
    DatabaseDialect dialect = DbImplUtil.getDatabaseDialect(element.getDataSource());
    DatabaseFamilyId family = dialect.getFamilyId();
    // Families other than PostgreSQL and MySQL never open a connection. If the object is not
    // DbmSourceAware, or its source is null, out is left unchanged.
    if (!family.isPostgres() && !family.isMysql()) {
      String source = object instanceof DbmSourceAware ? ((DbmSourceAware)object).getSourceText() : null;
      if (source != null) out.append(source);
      return;
    }
    // When acquire fails, release is still called before the throw. The provider's last exception
    // is rethrown if there is one; otherwise an IllegalStateException names the data source.
    if (!provider.acquire()) {
      Exception exception = provider.getLastException();
      provider.release();
      throw exception != null ? exception : new IllegalStateException("No connection to " + element.getDataSource().getName());
    }
    try {
      // The schema name is used unquoted as a bind value in catalog lookups. It is quoted by the
      // dialect only where it is written into statement text.
      String schema = DasUtil.getSchemaObject(object).getName();
      String text = family.isPostgres() ? loadPostgres(provider.getConnection(), object, schema, dialect)
                                        : loadMysql(provider.getConnection(), object, schema, dialect);
      if (text != null) out.append(text);
    }
    finally {
      provider.release();
    }
  }

  @Nullable
  private static String loadPostgres(@NotNull Connection connection, @NotNull DasObject object, @NotNull String schema,
                                     @NotNull DatabaseDialect dialect) throws Exception {
    // The quoted schema.name only builds the statement header, because pg_get_viewdef returns just
    // the body of the view's query.
    String qName = dialect.quoteIdentifier(schema, false, true) + "." + dialect.quoteIdentifier(object.getName(), false, true);
    if (object.getKind() == ObjectKind.VIEW || object.getKind() == ObjectKind.MAT_VIEW) {
      String definition = queryOne(connection, "select pg_get_viewdef(c.oid, true) from pg_catalog.pg_class c " +
                                               "join pg_catalog.pg_namespace n on n.oid = c.relnamespace where n.nspname = ? and c.relname = ?",
                                   schema, object.getName());
      if (definition == null) return null;
      // A plain view gets "create or replace view" and a materialized view gets "create
      // materialized view". Each is followed by the qualified name, " as", a line break and the
      // body.
      return (object.getKind() == ObjectKind.VIEW ? "create or replace view " : "create materialized view ") + qName + " as\n" + definition;
    }
    if (object.getKind() == ObjectKind.ROUTINE) {
      // A positive model object id is used directly as the function's oid. Otherwise the function
      // is looked up by schema and name, and "limit 1" keeps only one row when the name is
      // overloaded.
      long oid = object instanceof DbmObject ? ((DbmObject)object).getObjectId() : 0;
      if (oid > 0) return queryOne(connection, "select pg_get_functiondef(cast(? as oid))", oid);
      return queryOne(connection, "select pg_get_functiondef(p.oid) from pg_catalog.pg_proc p " +
                                  "join pg_catalog.pg_namespace n on n.oid = p.pronamespace where n.nspname = ? and p.proname = ? limit 1",
                      schema, object.getName());
    }
    // Any other kind, such as a table, yields no definition on this path.
    return null;
  }

  @Nullable
  private static String loadMysql(@NotNull Connection connection, @NotNull DasObject object, @NotNull String schema,
                                  @NotNull DatabaseDialect dialect) throws Exception {
    String qName = dialect.quoteIdentifier(schema, true, true) + "." + dialect.quoteIdentifier(object.getName(), true, true);
    // The kind selects the SHOW CREATE variant (view, procedure or function). Any other object
    // returns null before a query is made.
    String what = object.getKind() == ObjectKind.VIEW ? "view" :
                  object instanceof DasRoutine ? ((DasRoutine)object).getRoutineKind() == DasRoutine.Kind.PROCEDURE ? "procedure" : "function" :
                  null;
    if (what == null) return null;
    try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery("show create " + what + " " + qName)) {
      // the create statement is the second column of a view's row and the third of a routine's
      return rs.next() ? rs.getString(what.equals("view") ? 2 : 3) : null;
    }
  }

  @Nullable
  private static String queryOne(@NotNull Connection connection, @NotNull String sql, @NotNull Object... params) throws Exception {
    try (PreparedStatement statement = connection.prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) statement.setObject(i + 1, params[i]);
      try (ResultSet rs = statement.executeQuery()) {
        return rs.next() ? rs.getString(1) : null;
      }
    }
  }

  /**
   * Paints the header of an editor of a database object in the colour assigned to the object or its nearest
   * parent; a header of an object without one gets the default background.
   */
  public static void updateToolbarColor(@NotNull Project project, @NotNull VirtualFile file, @NotNull EditorHeaderComponent component) {
    // A file that is not a database element file, or whose element is not found, yields a null
    // colour. In Swing, a null background means the parent's background is used.
    DbElement element = file instanceof DatabaseElementVirtualFileImpl ? ((DatabaseElementVirtualFileImpl)file).findElement() : null;
    Color color = element == null ? null : DbPresentation.getColor(element);
    component.setBackground(color);
  }
}
