/*
 * Tests how SqlImportState decides whether a referenced object is imported: the reference's trace
 * (kind, name and quoted flag, from the object outwards) plus its data source is matched against
 * tree patterns. A pattern is a tree of nodes; each node has a positive or negative naming and
 * groups of child nodes per object kind. Each state is built from an own pattern and an optional
 * overlay, which goes into the Shared part together with a proxy file. The proxy answers every
 * CasingProvider call with lower-case folding for plain names and exact case for quoted ones, and
 * every other call with null.
 */
package com.intellij.sql.dialects;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.dialects.TreePatternNode.Group;
import com.intellij.sql.dialects.TreePatternNode.NegativeNaming;
import com.intellij.sql.dialects.TreePatternNode.PositiveNaming;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static com.intellij.database.testing.DbTools.*;
import static org.junit.jupiter.api.Assertions.*;

class SqlImportStateTest {
  @TempDir Path dir;

  /** A file whose names fold to lower case unless quoted. */
  private static final SqlFile FILE = (SqlFile)Proxy.newProxyInstance(SqlFile.class.getClassLoader(), new Class[]{SqlFile.class}, (proxy, method, args) ->
    method.getDeclaringClass() == CasingProvider.class ? Casing.create(Case.LOWER, Case.EXACT) : null);

  private static TreePatternNode node(TreePatternNode.Naming naming, Group... groups) {
    return new TreePatternNode(naming, groups);
  }

  /**
   * An unquoted name, so the casing in effect decides how it compares.
   */
  private static ObjectName plain(String name) {
    return new ObjectName(name, false);
  }

  /** The trace of a reference: kind, name and whether quoted, from the object out. */
  private static SqlDialectImplUtil.ObjectTracer<Object> trace(Object... kindNameQuoted) {
    // Each next() moves the index three slots and returns that index boxed, not an element, so
    // getKind, getName and isQuoted read the triple just passed. For (TABLE, "items", false,
    // SCHEMA, "public", false), the first next() gives 3 and the getters read slots 0 to 2. The
    // second gives 6 and they read slots 3 to 5; hasNext is then false.
    return () -> new SqlDialectImplUtil.ObjectTracer.ObjectTraceIt<>() {
      // Index just past the current triple; it starts at 0, so the getters only work after the
      // first next().
      int next;

      @Override
      public boolean hasNext() {
        return next < kindNameQuoted.length;
      }

      @Override
      public Object next() {
        return next += 3;
      }

      @Override
      public ObjectKind getKind() {
        return (ObjectKind)kindNameQuoted[next - 3];
      }

      @Override
      public String getName() {
        return (String)kindNameQuoted[next - 2];
      }

      @Override
      public boolean isQuoted() {
        return (Boolean)kindNameQuoted[next - 1];
      }
    };
  }

  /**
   * The overlay travels in the shared part with the proxy file; the first and last constructor
   * arguments are left null.
   */
  private static SqlImportState state(TreePattern own, TreePattern overlay) {
    return new SqlImportState(null, new SqlImportState.Shared(FILE, overlay), own, null);
  }

  @Test
  void aReferenceIsImportedWhenItsTraceFollowsThePattern() throws Exception {
    DbDataSource dataSource = dataSource(project(dir, "pg", PG_URL, "postgres"), "pg");
    // data source pg, its schema "public" (quoted: exact), every table but secret
    TreePattern pattern = new TreePattern(node(new PositiveNaming(), new Group(ObjectKind.ROOT,
      node(new PositiveNaming(ObjectName.quoted("pg")), new Group(ObjectKind.SCHEMA,
        node(new PositiveNaming(ObjectName.quoted("public")), new Group(ObjectKind.TABLE, node(new NegativeNaming(plain("secret"))))))))));
    SqlImportState state = state(pattern, null);

    List<ObjectKind> kinds = new ArrayList<>();
    // The kinds come out from the object outwards, and the data source level is added last; the
    // second list is not checked here.
    SqlImportState.getTrace(dataSource, trace(ObjectKind.TABLE, "items", false, ObjectKind.SCHEMA, "public", false), kinds, new ArrayList<>());
    assertEquals(List.of(ObjectKind.TABLE, ObjectKind.SCHEMA, SqlImportUtil.DATA_SOURCE), kinds);

    // The pattern's quoted "public" still matches the plain PUBLIC, as the message explains.
    assertTrue(state.isImported(dataSource, trace(ObjectKind.TABLE, "items", false, ObjectKind.SCHEMA, "PUBLIC", false)),
               "a plain name of a data source without a model matches ignoring case");
    assertFalse(state.isImported(dataSource, trace(ObjectKind.TABLE, "items", false, ObjectKind.SCHEMA, "PUBLIC", true)), "a quoted one exactly");
    // The negative naming excludes SECRET as well, since the plain name is compared ignoring case
    // here too.
    assertFalse(state.isImported(dataSource, trace(ObjectKind.TABLE, "SECRET", false, ObjectKind.SCHEMA, "public", false)));
    assertTrue(state.isImported(dataSource, trace(ObjectKind.TABLE, "", false, ObjectKind.SCHEMA, "public", false)), "an empty name matches");

    DbDataSource other = dataSource(project(dir.resolve("other"), "other", PG_URL, "postgres"), "other");
    // A data source not named in the pattern imports nothing.
    assertFalse(state.isImported(other, trace(ObjectKind.TABLE, "items", false, ObjectKind.SCHEMA, "public", false)));
    // Under "other", tables hang straight from the data source with no schema level, so a trace of
    // one table is enough.
    TreePattern overlay = new TreePattern(node(new PositiveNaming(), new Group(ObjectKind.ROOT,
      node(new PositiveNaming(ObjectName.quoted("other")), new Group(ObjectKind.TABLE, node(new PositiveNaming(plain("items"))))))));
    assertTrue(state(pattern, overlay).isImported(other, trace(ObjectKind.TABLE, "items", false)), "the overlay is tried first");
  }

  @Test
  void withoutADataSourceTheFileTellsTheCasing() {
    // any data source, the table t
    TreePattern pattern = new TreePattern(node(new PositiveNaming(), new Group(ObjectKind.ROOT,
      node(new NegativeNaming(), new Group(ObjectKind.TABLE, node(new PositiveNaming(ObjectName.quoted("t"))))))));
    // With a null data source the proxy file folds the plain T to t, which equals the quoted "t".
    assertTrue(state(pattern, null).isImported(null, trace(ObjectKind.TABLE, "T", false)), "a plain name folds to lower case");
    // A quoted T keeps its case and so differs from "t".
    assertFalse(state(pattern, null).isImported(null, trace(ObjectKind.TABLE, "T", true)));
    assertTrue(state(pattern, null).isImported(null, null), "no reference: the data source level alone");
  }
}
