/*
 * Tests LegacyDeserializer, which turns a data source model stored in the old XML format into a
 * DbmModel. read parses the SHOP fixture with XStream's DomDriver, moves the reader down one level
 * and passes a minimal DatabaseDialectEx that gives a family id and returns identifiers unquoted.
 * The family picks the model class, and together with the introspection scope it decides whether
 * catalogs or schemas become the root namespaces.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.dbm.common.CascadeRule;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmRoutine;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.IntrospectionScope;
import com.intellij.dbm.common.IntrospectionScopes;
import com.intellij.dbm.h2.H2Model;
import com.intellij.dbm.mysql.MysqlModel;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.xml.DomDriver;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;

import java.io.StringReader;

import static com.intellij.dbm.testing.TestDatabases.names;
import static com.intellij.dbm.testing.TestDatabases.schema;
import static org.junit.jupiter.api.Assertions.*;

class LegacyDeserializerTest {
  /**
   * Two tables in catalog SHOP and schema PUBLIC with a primary key, a unique index and a foreign
   * key between them, plus the procedure ADD1 whose prototype has a return parameter RESULT at
   * index 0 and the argument X.
   */
  private static final String SHOP =
    "<data-source>\n" +
    "  <table name='CUSTOMERS' schema='PUBLIC' catalog='SHOP' type='TABLE' remarks='d2hvIGJ1eXM='>\n" +
    "    <column name='ID' sqlType='INTEGER' length='10' precision='0' nullable='false' jdbcType='4' autoIncrement='true'/>\n" +
    "    <column name='NAME' sqlType='VARCHAR' length='50' nullable='false' jdbcType='12'/>\n" +
    "    <primary-key name='PK_CUSTOMERS' columns='ID'/>\n" +
    "    <index name='CUSTOMERS_NAME' unique='true' columns='NAME'/>\n" +
    "  </table>\n" +
    "  <table name='ORDERS' schema='PUBLIC' catalog='SHOP' type='TABLE'>\n" +
    "    <column name='ID' sqlType='INTEGER' nullable='false' jdbcType='4'/>\n" +
    "    <column name='CUSTOMER_ID' sqlType='INTEGER' nullable='true' jdbcType='4'/>\n" +
    "    <foreign-key name='FK_ORDERS' columns='CUSTOMER_ID' ref-table='CUSTOMERS' ref-schema='PUBLIC' ref-catalog='SHOP'" +
    " ref-columns='ID' update-rule='1' delete-rule='0' deferrability='2'/>\n" +
    "  </table>\n" +
    "  <procedure name='ADD1' schema='PUBLIC' catalog='SHOP' type='2'>\n" +
    "    <prototype return='true'>\n" +
    "      <parameter name='RESULT' sqlType='INTEGER' jdbcType='4' type='5' index='0'/>\n" +
    "      <parameter name='X' sqlType='INTEGER' jdbcType='4' type='1' index='1'/>\n" +
    "    </prototype>\n" +
    "  </procedure>\n" +
    "</data-source>";

  private static DbmModel<?, ?> read(DatabaseFamilyId family, IntrospectionScope scope) {
    HierarchicalStreamReader reader = new DomDriver().createReader(new StringReader(SHOP));
    // moveDown positions the reader on the first child of data-source before deserialize reads.
    reader.moveDown();
    DatabaseDialectEx dialect = new DatabaseDialectEx() {
      @NotNull
      @Override
      public DatabaseFamilyId getFamilyId() {
        return family;
      }

      @Override
      public String quoteIdentifier(String name, boolean force, boolean caseSensitive) {
        return name;
      }
    };
    // The same scope is passed for both scope parameters of deserialize.
    return (DbmModel<?, ?>)LegacyDeserializer.deserialize(reader, dialect, scope, scope);
  }

  @Test
  void readsAnOldDataSourceModel() {
    // The scope "*", "*" includes every catalog and schema.
    DbmModel<?, ?> model = read(DatabaseFamilyId.H2, IntrospectionScopes.scopeOf("*", "*"));
    assertSame(H2Model.class, model.getClass());
    DbmSchema schema = schema(model, "PUBLIC");
    // Under H2 the catalog SHOP becomes the database that holds schema PUBLIC.
    assertEquals("SHOP", schema.myDatabase.getName());

    DbmLikeTable customers = schema.getTables().get("CUSTOMERS");
    // The remarks attribute is not stored as this text; the deserializer has to turn it into the
    // plain comment.
    assertEquals("who buys", customers.getComment());
    assertEquals("ID,NAME", names(customers.getColumns()));
    DbmColumn id = customers.getColumns().get("ID");
    assertTrue(id.isMandatory());
    // autoIncrement='true' gives the column a sequence identity.
    assertNotNull(id.getSequenceIdentity());
    assertEquals("INTEGER", id.getDataType().typeName);
    assertEquals("ID", customers.getPrimaryKey().getColNames().get(0));
    assertTrue(customers.getIndices().get("CUSTOMERS_NAME").isUnique());

    DbmForeignKey foreignKey = schema.getTables().get("ORDERS").getForeignKeys().get("FK_ORDERS");
    // ref-table and ref-columns resolve to the primary key object of CUSTOMERS, not to a copy.
    assertSame(customers.getPrimaryKey(), foreignKey.getRefKeyObject());
    // The numeric update-rule, delete-rule and deferrability attributes must come out as these
    // values.
    assertSame(CascadeRule.restrict, foreignKey.getCascadeUpdateRule());
    assertSame(CascadeRule.delete, foreignKey.getCascadeDeleteRule());
    assertFalse(foreignKey.isDeferrable());

    DbmRoutine add1 = (DbmRoutine)schema.getRoutines().get("ADD1");
    // The procedure's type and its prototype's return flag make ADD1 a function, with RESULT as
    // return argument and X as an IN argument.
    assertSame(DasRoutine.Kind.FUNCTION, add1.getRoutineKind());
    assertSame(DasArgument.Direction.RETURN, add1.getReturnArgument().getDirection());
    assertSame(DasArgument.Direction.IN, add1.getArguments().get("X").getDirection());
  }

  @Test
  void catalogsNameTheSchemasOfASingleDatabaseUnlessTheScopeNamesSchemas() {
    DbmModel<?, ?> byCatalog = read(DatabaseFamilyId.MYSQL, IntrospectionScopes.scopeOf("*", "*"));
    assertSame(MysqlModel.class, byCatalog.getClass());
    // For MySQL with the all-wildcard scope, the catalog SHOP becomes the only root namespace and
    // holds the tables.
    assertEquals("SHOP", names(byCatalog.getRootNamespaces()));
    assertNotNull(schema(byCatalog, "SHOP").getTables().get("ORDERS"));

    DbmModel<?, ?> bySchema = read(DatabaseFamilyId.MYSQL, IntrospectionScopes.fromSchemaPattern("PUBLIC"));
    // A scope built from the schema pattern PUBLIC names the root namespace after the schema
    // instead.
    assertEquals("PUBLIC", names(bySchema.getRootNamespaces()));
  }
}
