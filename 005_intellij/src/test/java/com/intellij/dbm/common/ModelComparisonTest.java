/*
 * Compares H2 models introspected before and after schema changes, and a column with itself and
 * with another column, using ModelComparison.compare. It then walks the resulting DeltaObject tree
 * by name with child to check the created, deleted, modified and renamed flags, the property items
 * and the text form.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.ObjectKind;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.intellij.dbm.testing.TestDatabases.*;
import static org.junit.jupiter.api.Assertions.*;

class ModelComparisonTest {
  @TempDir Path dir;

  /**
   * Searches only the direct inner deltas, by getName, and throws an AssertionError naming the
   * parent delta when none matches.
   */
  private static DeltaObject child(DeltaObject delta, String name) {
    for (DeltaObject inner : delta.inner) {
      if (name.equals(inner.getName())) return inner;
    }
    throw new AssertionError("No change of " + name + " in " + delta);
  }

  @Test
  void namesTheAddedColumnAndTheRenamedTable() throws Exception {
    String url = h2(dir);
    DbmModel<?, ?> before = introspect(url);
    execute(url, "alter table orders add column note varchar(100)", "alter table customers rename to clients");
    DbmModel<?, ?> after = introspect(url);

    // The delta tree starts at the roots and goes down through the database H2 and the schema
    // PUBLIC to the tables and columns.
    DeltaObject delta = ModelComparison.compare(before.getRoot(), after.getRoot());
    assertTrue(delta.isModified());
    DeltaObject schema = child(child(delta, "H2"), "PUBLIC");
    DeltaObject orders = child(schema, "ORDERS");
    assertTrue(orders.isModified());
    DeltaObject note = child(orders, "NOTE");
    assertTrue(note.isCreated());
    assertSame(ObjectKind.COLUMN, note.kind);
    // The rename shows up as CUSTOMERS deleted and CLIENTS created, while the text form still
    // pairs them as CUSTOMERS(ID) -- CLIENTS(ID) under ref-identity.
    assertTrue(child(schema, "CUSTOMERS").isDeleted());
    assertTrue(child(schema, "CLIENTS").isCreated());
    assertTrue(delta.toString().contains("ref-identity: CUSTOMERS(ID) -- CLIENTS(ID)"), delta.toString());
  }

  @Test
  void propertiesRenamesAndKinds() throws Exception {
    String url = h2(dir);
    DbmModel<?, ?> model = introspect(url);
    DbmSchema schema = schema(model, "PUBLIC");
    DbmLikeTable customers = schema.getTables().get("CUSTOMERS");
    DbmColumn name = customers.getColumns().get("NAME");
    DbmColumn email = customers.getColumns().get("EMAIL");

    DeltaObject same = ModelComparison.compare(name, name);
    assertTrue(same.areEqual());
    // Equal objects give a description line of just the name followed by a colon.
    assertEquals("NAME:", same.descriptionLine());

    DeltaObject columns = ModelComparison.compare(name, email);
    assertTrue(columns.isRenamed());
    // The mandatory item holds TRUE from NAME on side A and null from EMAIL on side B.
    assertTrue(columns.items.stream().anyMatch(item -> item.name.equals("mandatory") && Boolean.TRUE.equals(item.valueA) && item.valueB == null),
               columns.toString());
    assertTrue(columns.toString().contains("name: NAME -- EMAIL"), columns.toString());

    // A table compared with a column is refused with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> ModelComparison.compare(customers, name));
  }
}
