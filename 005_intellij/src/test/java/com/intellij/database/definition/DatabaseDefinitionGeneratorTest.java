/*
 * Tests DDL generation from database models. The first test creates a MariaDB database with a
 * trigger and introspects it. It generates the trigger's script, runs the script in place of the
 * trigger, and checks that an insert still gets its total set. The second test builds an Oracle
 * sequence in memory and checks the start value in its CREATE script. The third checks the empty
 * result for a null trigger.
 */
package com.intellij.database.definition;

import com.intellij.database.introspection.DBIntrospector;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.ScriptTask;
import com.intellij.dbm.factories.RdbmsServiceFactory;
import com.intellij.dbm.mysql.MysqlModel;
import com.intellij.dbm.oracle.OraModel;
import com.intellij.dbm.oracle.OraSequence;
import org.jetbrains.dekaf.core.DBFacade;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import static com.intellij.database.testing.DbTools.MARIADB_URL;
import static com.intellij.dbm.testing.TestDatabases.*;
import static org.junit.jupiter.api.Assertions.*;

class DatabaseDefinitionGeneratorTest {
  @Test
  void theMysqlScriptOfAnIntrospectedTriggerMakesItAgain() throws Exception {
    // i11_trig is dropped and created again through the test database, so each run starts empty.
    execute(MARIADB_URL + "test?user=root", "drop database if exists i11_trig", "create database i11_trig");
    String url = MARIADB_URL + "i11_trig?user=root";
    execute(url, "create table orders(id int primary key, total int)",
            "create trigger orders_total before insert on orders for each row set new.total = coalesce(new.total, 0)");
    DBIntrospector introspector = RdbmsServiceFactory.instance().createIntrospector(new DBFacade(url, null));
    introspector.init(null);
    // introspectAuto loads the model; the trigger itself is then loaded by a fragment
    // introspection of the schema, limited to kind TRIGGER and the name orders_total.
    introspector.introspectAuto();
    DbmModel<?, ?> model = (DbmModel<?, ?>)introspector.getModel();
    assertSame(MysqlModel.class, model.getClass());
    introspector.introspectFragment(schema(model, "i11_trig"), true, ObjectKind.TRIGGER, "orders_total");
    DbmTrigger trigger = schema(model, "i11_trig").getTables().get("orders").getTriggers().get("orders_total");

    String script = DatabaseDefinitionGenerator.INSTANCE.defineTrigger(trigger);
    assertTrue(script.contains("CREATE TRIGGER orders_total") && script.contains("before INSERT ON orders"), script);

    // The introspected trigger is dropped and the generated script runs in its place, so the
    // insert below goes only through the trigger made from the script.
    execute(url, "drop trigger orders_total", script);
    try (Connection connection = DriverManager.getConnection(url); Statement statement = connection.createStatement()) {
      // The insert gives no total, so it is null until coalesce in the trigger turns it into 0.
      statement.execute("insert into orders(id) values (1)");
      try (ResultSet rs = statement.executeQuery("select total from orders")) {
        assertTrue(rs.next());
        assertEquals(0, rs.getInt(1), "the trigger made again sets the total");
      }
    }
  }

  @Test
  void theOracleScriptOfASequenceStartsAtItsNextValue() {
    OraModel model = new OraModel();
    OraSequence sequence = model.schemas().getOrCreate("HR").getSequences().getOrCreate("ORDERS_SEQ");
    // With next value 42, the sequence's script is expected to end with "start with 42".
    sequence.setNextValue(42);
    String script = RdbmsServiceFactory.instance().createScriptingService(model.getRdbms())
      .makeSchemaScript(sequence.getSchema(), ScriptTask.CREATE).getCommands().get(0);
    assertTrue(script.endsWith("\n\tstart with 42"), script);
  }

  @Test
  void onlyModelTriggersHaveADefinition() {
    assertEquals("", DatabaseDefinitionGenerator.INSTANCE.defineTrigger(null));
  }
}
