/*
 * Tests DatabaseModelModernLoader.performModernIntrospection against embedded engines created in
 * the temporary directory (H2, HSQLDB, Derby, SQLite) and against PostgreSQL and MariaDB servers
 * on localhost. load runs one introspection pass into a model it is given and returns that model,
 * so repeated calls update the same objects; loadAll builds a model for the RDBMS detected from
 * the URL and includes every schema. loadSchema runs a first pass that lists schemas, makes one
 * visible and then introspects it, the order a hidden schema needs before its objects are loaded.
 * Most tests fill the database with the SHOP script from TestDatabases and check the tables, keys,
 * indices, views and routines that come back.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.util.LoaderContext;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmRoutine;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.factories.RdbmsServiceFactory;
import com.intellij.dbm.mysql.MysqlModel;
import com.intellij.dbm.postgres.PostgresModel;
import com.intellij.dbm.postgres.PostgresSchema;
import com.intellij.openapi.progress.DumbProgressIndicator;
import org.jetbrains.dekaf.core.DBFacade;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.nio.file.Path;
import java.util.List;

import static com.intellij.dbm.testing.TestDatabases.*;
import static org.junit.jupiter.api.Assertions.*;

class DatabaseModelModernLoaderTest {
  @TempDir Path dir;

  private static DbmModel<?, ?> load(String url, LoaderContext context, DbmModel<?, ?> model, boolean forceLegacy) {
    // With forceLegacy set the loader takes its generic path instead of the server's own
    // introspector; the PostgreSQL test tells the two apart by object ids.
    DatabaseModelModernLoader.performModernIntrospection(new DBFacade(url, null), context, model, DumbProgressIndicator.INSTANCE, forceLegacy);
    return model;
  }

  private static DbmModel<?, ?> loadAll(String url) {
    DbmModel<?, ?> model = RdbmsServiceFactory.instance().createModel(new DBFacade(url, null).rdbms());
    // includeAllSchemas makes this one pass introspect every visible schema.
    return load(url, new LoaderContext(null).includeAllSchemas(), model, false);
  }

  /**
   * Columns are engine, URL with a {dir} placeholder, schema name, routine DDL and routine name;
   * doubled single quotes stand for one quote inside a CSV value, and the SQLite row leaves the
   * last three empty.
   */
  @ParameterizedTest
  @CsvSource({
    "h2,     'jdbc:h2:{dir}/db',                                 PUBLIC, 'create alias my_abs for ''java.lang.Math.abs(int)''',                                                          MY_ABS",
    "hsqldb, 'jdbc:hsqldb:file:{dir}/db;shutdown=true;user=SA', PUBLIC, 'create function my_abs(x int) returns int return abs(x)',                                                      MY_ABS",
    "derby,  'jdbc:derby:{dir}/db;create=true',                  APP,    'create function my_abs(x int) returns int language java parameter style java no sql external name ''java.lang.Math.abs''', MY_ABS",
    "sqlite, 'jdbc:sqlite:{dir}/db',                             '',     '',                                                                                                                   ''",
  })
  void introspectsWhatTheDatabaseHolds(String engine, String urlPattern, String schemaName, String routineDdl, String routineName) throws Exception {
    // Each engine keeps its database files inside the test's temporary directory.
    String url = urlPattern.replace("{dir}", dir.toString());
    execute(url, SHOP);
    // An empty DDL skips the routine, as for SQLite.
    if (!routineDdl.isEmpty()) execute(url, routineDdl);

    DbmModel<?, ?> model = loadAll(url);

    // With no schema name the first schema of the model is used.
    DbmSchema schema = schemaName.isEmpty() ? model.getRoot().getAllSchemas().iterator().next() : schema(model, schemaName);
    assertTrue(schema.isVisible(), engine);
    DbmLikeTable customers = schema.getTables().get("customers");
    DbmLikeTable orders = schema.getTables().get("orders");
    assertNotNull(customers, engine);
    assertNotNull(orders, engine);
    // Names are upper-cased before comparing because the engines do not all store unquoted names
    // in the same case.
    assertEquals("ID,NAME,EMAIL", names(customers.getColumns()).toUpperCase(), engine);
    assertTrue(customers.getColumns().get("name").isMandatory(), engine);
    assertEquals("ID", customers.getPrimaryKey().getColNames().get(0).toUpperCase(), engine);
    DbmIndex index = customers.getIndices().get("customers_email");
    assertTrue(index.isUnique(), engine);
    assertEquals("EMAIL", index.getColNames().get(0).toUpperCase(), engine);
    DbmForeignKey foreignKey = orders.getForeignKeys().first();
    assertEquals("CUSTOMER_ID", foreignKey.getColNames().get(0).toUpperCase(), engine);
    // assertSame: the foreign key must point at the very table object in the model.
    assertSame(customers, foreignKey.getRefTable(), engine);
    // The view big_orders is expected with three columns on every engine.
    assertEquals(3, schema.getViews().get("big_orders").getColumns().size(), engine);
    if (!routineName.isEmpty()) assertNotNull(schema.getRoutines().get(routineName), engine);
  }

  @Test
  void aForeignKeyOfTwoColumnsKeepsBothAndItsOwnName() throws Exception {
    // parts gets two foreign keys: an unnamed one-column key to zones and the named two-column key
    // PARTS_LINES to lines.
    String url = h2(dir, "create table lines(order_id int, line int, primary key(order_id, line))",
                    "create table zones(id int primary key)",
                    "create table parts(order_id int, line int, zone_id int references zones(id), " +
                    "constraint parts_lines foreign key(order_id, line) references lines(order_id, line))");

    DbmForeignKey foreignKey = schema(loadAll(url), "PUBLIC").getTables().get("parts").getForeignKeys().get("PARTS_LINES");
    assertEquals(List.of("ORDER_ID", "LINE"), foreignKey.getColNames());
    // The database names the zones key itself; that name must not be given to PARTS_LINES, which
    // keeps its own and is not marked as surrogate.
    assertFalse(foreignKey.isNameSurrogate(), "the name of the next key, which the database made, is not this key's");
  }

  /** Lists the schemas, shows the schema of the name and introspects it. */
  private static DbmSchema loadSchema(String url, DbmModel<?, ?> model, String schemaName, boolean forceLegacy) {
    // An empty LoaderContext lists the schemas without their contents, so the schema exists to be
    // made visible.
    load(url, new LoaderContext(null), model, forceLegacy);
    schema(model, schemaName).setVisible(true);
    // The second pass includes the schema by name and loads its objects.
    load(url, new LoaderContext(null).include(schemaName), model, forceLegacy);
    return schema(model, schemaName);
  }

  @Test
  void modernIntrospectorForASupportedServerGenericWhenForced() throws Exception {
    String url = "jdbc:postgresql://127.0.0.1:5432/test?user=postgres";
    execute(url, "drop schema if exists dbm_loader cascade", "create schema dbm_loader",
            "create table dbm_loader.items(id int primary key, name varchar(20))");

    DbmLikeTable modern = loadSchema(url, new PostgresModel(), "dbm_loader", false).getTables().get("items");
    // The modern PostgreSQL introspector fills object ids from the server catalog, so the id is
    // not 0.
    assertNotEquals(0, modern.getObjectId(), "the server's own catalog gives object ids");
    assertEquals("id", modern.getPrimaryKey().getColNames().get(0));

    // A fresh model keeps the forced generic pass from reusing the ids of the first one.
    DbmLikeTable generic = loadSchema(url, new PostgresModel(), "dbm_loader", true).getTables().get("items");
    assertEquals(0, generic.getObjectId(), "JDBC metadata gives none");
    assertEquals("id", generic.getPrimaryKey().getColNames().get(0));
  }

  @Test
  void aRoutineKeepsOnlyTheArgumentsItHasNowWithTheirDefaults() throws Exception {
    String url = "jdbc:postgresql://127.0.0.1:5432/test?user=postgres";
    String p = "create or replace procedure dbm_args.p(a int, b int default 1) language sql as ";
    execute(url, "drop schema if exists dbm_args cascade", "create schema dbm_args", p + "'select 1'");
    PostgresModel model = new PostgresModel();
    DbmRoutine routine = loadSchema(url, model, "dbm_args", false).getRoutines().get("p");
    model.startModifications();
    // Changes to a loaded model go between startModifications and finishModifications; c at
    // position 3 stands for an argument the routine no longer has.
    routine.getArguments().create("c").setPosition((short)3); // an argument of a longer earlier definition
    model.finishModifications();

    // Redefining p with another body and reloading the schema must drop c, keeping a and b with
    // b's default of 1.
    execute(url, p + "'select 2'");
    load(url, new LoaderContext(null).include("dbm_args"), model, false);
    assertEquals("a,b", names(routine.getArguments()));
    assertEquals("1", routine.getArguments().get("b").getDefaultExpression());
  }

  @Test
  void aCompositeTypeGetsItsAttributesBesideATable() throws Exception {
    String url = "jdbc:postgresql://127.0.0.1:5432/test?user=postgres";
    execute(url, "drop schema if exists dbm_types cascade", "create schema dbm_types",
            "create table dbm_types.t(id int)", "create type dbm_types.pt as (x int, y text)");

    // The composite type pt is read into the schema's data types with its attributes x and y.
    PostgresSchema schema = (PostgresSchema)loadSchema(url, new PostgresModel(), "dbm_types", false);
    assertEquals("x,y", names(schema.getDataTypes().get("pt").getAttributes()));
  }

  @Test
  void mysqlIntrospectorReadsTheServerCatalog() throws Exception {
    // On MariaDB the database takes the place of the schema, so it is created from a connection to
    // test and the SHOP script then runs inside it.
    execute("jdbc:mariadb://127.0.0.1:3306/test?user=root", "drop database if exists dbm_loader", "create database dbm_loader");
    String url = "jdbc:mariadb://127.0.0.1:3306/dbm_loader?user=root";
    execute(url, SHOP);
    execute(url, "create function my_abs(x int) returns int return abs(x)");

    DbmSchema schema = loadSchema(url, new MysqlModel(), "dbm_loader", false);
    DbmLikeTable customers = schema.getTables().get("customers");
    // Here names are compared as written, in lower case.
    assertEquals("id,name,email", names(customers.getColumns()));
    assertEquals("id", customers.getPrimaryKey().getColNames().get(0));
    assertTrue(customers.getIndices().get("customers_email").isUnique());
    assertSame(customers, schema.getTables().get("orders").getForeignKeys().first().getRefTable());
    assertNotNull(schema.getViews().get("big_orders"));
    assertNotNull(schema.getRoutines().get("my_abs"));
  }

  @Test
  void selectionNarrowsTheIntrospectedSchemas() throws Exception {
    String url = h2(dir, "create schema other", "create table other.notes(id int)");
    // The LocalDataSource of the H2 family is passed to every LoaderContext below.
    LocalDataSource dataSource = new LocalDataSource("h2", DatabaseFamilyId.H2);
    DbmModel<?, ?> model = RdbmsServiceFactory.instance().createModel(new DBFacade(url, null).rdbms());

    load(url, new LoaderContext(dataSource), model, false);
    // A context that selects nothing loads the schema list only.
    assertNull(schema(model, "PUBLIC").getTables().get("customers"), "nothing selected: the schema list only");

    load(url, new LoaderContext(dataSource).includeAllSchemas(), model, false);
    assertNotNull(schema(model, "PUBLIC").getTables().get("customers"));
    // OTHER is still hidden, so even including all schemas leaves it empty.
    assertTrue(schema(model, "OTHER").getTables().isEmpty(), "a hidden schema is not introspected");

    // Dropping orders in the database shows that the next pass, which includes OTHER only, does
    // not reload PUBLIC.
    execute(url, "drop view big_orders", "drop table orders");
    schema(model, "OTHER").setVisible(true);
    load(url, new LoaderContext(dataSource).include("OTHER"), model, false);
    assertNotNull(schema(model, "OTHER").getTables().get("notes"));
    assertNotNull(schema(model, "PUBLIC").getTables().get("orders"), "an unselected schema keeps what it had");
  }
}
