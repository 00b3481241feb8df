/*
 * Exercises ConnectionProvider's use counting against data sources built by the test helpers. A
 * nested acquire shares the outer user's connection, each new query closes the previous result
 * set, and the connection is closed once runWithProvider's action returns. A second case uses a
 * connection that cannot open: runWithProvider throws SQLException without running its action,
 * acquire returns false, and getLastException hands out the error once and then null.
 */
package com.intellij.database.access;

import com.intellij.database.psi.DbDataSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static com.intellij.database.testing.DbTools.*;
import static org.junit.jupiter.api.Assertions.*;

class ConnectionProviderTest {
  @TempDir Path dir;

  @Test
  void nestedUsersShareOneConnectionAndEachQueryClosesTheResultBefore() throws Exception {
    DbDataSource dataSource = dataSource(project(dir, "pg", PG_URL, "postgres"), "pg");
    AtomicReference<Connection> used = new AtomicReference<>();
    ConnectionProvider.runWithProvider(dataSource, provider -> {
      Connection connection = provider.getConnection();
      used.set(connection);
      // executeQuery fills the %d slots from its arguments, so the query run is select 40 + 2,
      // which gives 42.
      ResultSet first = provider.executeQuery("select %d + %d", 40, 2);
      assertTrue(first.next());
      assertEquals(42, first.getInt(1));

      assertTrue(provider.acquire());
      assertSame(connection, provider.getConnection(), "a nested user gets the same connection");
      ResultSet second = provider.executeQuery("select 1");
      // Running a query closes the previous result, even one the outer user made.
      assertTrue(first.isClosed());
      provider.release();
      assertTrue(second.isClosed());
      assertFalse(connection.isClosed(), "the outer user keeps the connection");
    });
    assertTrue(used.get().isClosed());
  }

  @Test
  void aFailedConnectionIsThrownAndItsErrorReadOnce() throws Exception {
    DbDataSource dataSource = dataSource(project(dir, "broken", "jdbc:i11-none:x", "nobody"), "broken");
    AtomicBoolean ran = new AtomicBoolean();
    assertThrows(SQLException.class, () -> ConnectionProvider.runWithProvider(dataSource, provider -> ran.set(true)));
    assertFalse(ran.get());

    ConnectionProvider provider = ConnectionProvider.forElement(dataSource);
    assertFalse(provider.acquire());
    assertInstanceOf(SQLException.class, provider.getLastException());
    assertNull(provider.getLastException(), "read and cleared");
    // A release after the failed acquire leaves the use counter at 0.
    provider.release();
    assertEquals(0, provider.getUseCounter());
  }
}
