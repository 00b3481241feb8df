/*
 * Checks the text outline DbmDescribing gives for a model introspected from a temporary H2
 * database. Each nesting level indents four more spaces, a table comment follows its table as a --
 * line, and a foreign key reads (columns) --> table (columns). With the flag false, the primary
 * key is listed as #1 rather than by name.
 */
package com.intellij.coding;

import com.intellij.dbm.common.DbmModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.intellij.dbm.testing.TestDatabases.*;
import static org.junit.jupiter.api.Assertions.*;

class DbmDescribingTest {
  @TempDir Path dir;

  @Test
  void printsTheOutline() throws Exception {
    DbmModel<?, ?> model = introspect(h2(dir, "comment on table customers is 'who buys'"));
    String outline = DbmDescribing.describe(model, true);
    assertTrue(outline.startsWith("H2:  database\n    + schemas\n"), outline);
    assertTrue(outline.contains("\n            + tables\n                CUSTOMERS:  table\n                    --  who buys\n" +
                                "                    + columns\n                        ID:  INTEGER(32) NN\n"), outline);
    assertTrue(outline.contains("\n                        CONSTRAINT_8B:  (CUSTOMER_ID) --> CUSTOMERS (ID)\n"), outline);

    String withoutSurrogates = DbmDescribing.describe(model, false);
    assertTrue(withoutSurrogates.contains("\n                        #1:  PK (ID)\n"), withoutSurrogates);
  }
}
