/*
 * Tests of the legacy value classes for tables, columns, keys, indices, foreign keys, procedures
 * and arguments. The first test builds two tables and fills a State for each with columns, an
 * index, auto-increment and version column names, and a foreign key, then applies it with
 * updateState. It then lets the orders table resolve its foreign key against the tables passed in,
 * and checks the column attributes and the child order that result. The second test checks how
 * procedures compare when their arguments come from updateState or from the constructor, and when
 * the catalog is null or empty.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn.Attribute;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import org.junit.jupiter.api.Test;

import java.sql.Types;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class LegacyValueClassesTest {
  /**
   * Each column here is an INTEGER with precision 10 and scale 0, owned by the table passed in.
   */
  private static DatabaseTableFieldData column(String name, DatabaseTableData table) {
    return new DatabaseTableFieldData(name, "INTEGER", Types.INTEGER, 10, 0, false, table);
  }

  @Test
  void keysOfATableResolveAgainstTheTablesRead() {
    DatabaseTableData customers = new DatabaseTableData("CUSTOMERS", "PUBLIC", null, ObjectKind.TABLE);
    DatabaseTableFieldData id = column("ID", customers);
    DatabaseTableFieldData name = column("NAME", customers);
    DatabaseTableData.State state = new DatabaseTableData.State();
    state.columns.addAll(List.of(id, name));
    state.indices.add(new DatabaseIndex("CUSTOMERS_NAME", true, name));
    // "ID" goes in twice, so the check on getAutoIncrement below can show that only one copy is
    // kept once the state is applied.
    state.autoIncrement.addAll(List.of("ID", "ID"));
    state.versionColumns.add("NAME");
    // updateState takes the columns, the index and both name lists in one step; the primary key is
    // set on the table afterwards, apart from the state.
    customers.updateState(state);
    DatabaseTableKey primaryKey = new DatabaseTableKey("PK", true, id);
    customers.setPrimaryKey(primaryKey);

    // the foreign key names its table as read apart, the catalog given empty
    DatabaseTableData orders = new DatabaseTableData("ORDERS", "PUBLIC", null, ObjectKind.TABLE);
    DatabaseTableFieldData customerId = column("CUSTOMER_ID", orders);
    // The referenced table is a separate object, so the assertSame checks below show that the
    // reference ends up at the customers instance from the list given to resolveReferences, not at
    // this one.
    DatabaseForeignKey foreignKey = new DatabaseForeignKey("FK", new DatabaseTableData("CUSTOMERS", "PUBLIC", "", ObjectKind.TABLE), new String[]{"ID"},
                                                           DasForeignKey.RuleAction.CASCADE, DasForeignKey.RuleAction.NO_ACTION,
                                                           DasForeignKey.Deferrability.NOT_DEFERRABLE, customerId);
    DatabaseTableData.State ordersState = new DatabaseTableData.State();
    ordersState.columns.add(customerId);
    ordersState.foreignKeys.add(foreignKey);
    orders.updateState(ordersState);

    // The referenced table is looked up among the tables in this list, which holds both tables.
    orders.resolveReferences(List.of(customers, orders), Collections.emptyMap());
    assertSame(customers, foreignKey.getRefTable());
    assertSame(id, foreignKey.getRefColumns().resolveObjects().iterator().next());
    assertSame(customerId, foreignKey.getColumnsRef().resolveObjects().iterator().next());
    assertEquals("PUBLIC", foreignKey.getRefTableSchema());

    // ID gets PRIMARY_KEY from the key and AUTO_GENERATED from the auto-increment names; NAME gets
    // INDEX from CUSTOMERS_NAME and VERSION from the version names; CUSTOMER_ID gets FOREIGN_KEY
    // from FK.
    assertEquals(Set.of(Attribute.PRIMARY_KEY, Attribute.AUTO_GENERATED), customers.getColumnAttrs(id));
    assertEquals(Set.of(Attribute.INDEX, Attribute.VERSION), customers.getColumnAttrs(name));
    assertEquals(Set.of(Attribute.FOREIGN_KEY), orders.getColumnAttrs(customerId));
    assertEquals(List.of("ID"), List.copyOf(customers.getAutoIncrement()), "sealed without duplicates");
    assertTrue(primaryKey.isPrimary());
    // With DasObject.class and ObjectKind.NONE the children come as columns in their order, then
    // the primary key, then the indices.
    assertEquals(List.of(id, name, primaryKey, customers.getIndices().get(0)), customers.getDbChildren(DasObject.class, ObjectKind.NONE).toList());
    // Two steps up from the table is an object of kind DATABASE.
    assertEquals(ObjectKind.DATABASE, customers.getDbParent().getDbParent().getKind());
  }

  @Test
  void proceduresCompareByNameSchemaPackageAndArguments() {
    // The INTEGER data type is taken from a column built without a table.
    DataType integer = new DatabaseTableFieldData("X", "INTEGER", Types.INTEGER, 10, 0, true, null).getDataType();
    DatabaseProcedure add = new DatabaseProcedure("ADD1", "PUBLIC", null, "PKG", DasRoutine.Kind.FUNCTION, null, List.of());
    DatabaseArgument x = new DatabaseArgument("X", integer, DasArgument.Direction.IN, add);
    // The result is an argument with no name and direction RETURN, owned by the same procedure.
    DatabaseArgument result = new DatabaseArgument(null, integer, DasArgument.Direction.RETURN, add);
    add.updateState(new DatabaseProcedure.State(List.of(x), result));
    assertEquals(List.of(x, result), add.getDbChildren(DasObject.class, ObjectKind.NONE).toList(), "the arguments, then the result");
    // The text shows the package and the name but not the schema.
    assertEquals("Procedure::PKG.ADD1", add.toString());

    // Here the argument and the result come through the constructor and the catalog is empty
    // rather than null, yet the object still equals add.
    DatabaseProcedure same = new DatabaseProcedure("ADD1", "PUBLIC", "", "PKG", DasRoutine.Kind.FUNCTION, result, List.of(x));
    assertEquals(add, same);
    assertEquals(add.hashCode(), same.hashCode());
    // Leaving out the result makes the procedures unequal, so the result counts in the comparison.
    assertNotEquals(add, new DatabaseProcedure("ADD1", "PUBLIC", null, "PKG", DasRoutine.Kind.FUNCTION, null, List.of(x)));
  }
}
