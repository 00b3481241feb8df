/*
 * Checks on H2 models that a nested modify call leaves the outer modifying transaction open until
 * the outer call returns. It also checks that making an introspected primary key non-primary
 * changes the first character of its display order from '1' to '2'.
 */
package com.intellij.dbm.common;

import com.intellij.dbm.h2.H2Model;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.intellij.dbm.testing.TestDatabases.*;
import static org.junit.jupiter.api.Assertions.*;

class DbmModelTest {
  @TempDir Path dir;

  @Test
  void nestedModificationKeepsTheOuterTransactionOpen() {
    DbmModel<?, ?> model = new H2Model();
    model.modify(root -> {
      // The inner call has returned, but the outer lambda is still running.
      model.modify(inner -> {});
      assertTrue(model.isInModifyingTransaction());
    });
    assertFalse(model.isInModifyingTransaction());
  }

  @Test
  void keyTurnedAlternateSortsAfterThePrimaryKey() throws Exception {
    DbmModel<?, ?> model = introspect(h2(dir));
    DbmKey key = schema(model, "PUBLIC").getTables().get("CUSTOMERS").getPrimaryKey();
    assertEquals('1', key.getDisplayOrder().charAt(0));
    model.modify(root -> key.setPrimary(false));
    assertEquals('2', key.getDisplayOrder().charAt(0));
  }
}
