package com.intellij.dbm.testing;

import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.factories.RdbmsServiceFactory;
import com.intellij.database.introspection.DBIntrospector;
import org.jetbrains.dekaf.core.DBFacade;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Test databases made by the tests themselves, and lookups in the models read from them.
 */
public final class TestDatabases {
  private TestDatabases() {
  }

  /** Tables with keys, an index and a foreign key, and a view over them. */
  public static final String[] SHOP = {
    "create table customers(id int primary key, name varchar(50) not null, email varchar(80))",
    "create unique index customers_email on customers(email)",
    "create table orders(id int primary key, customer_id int references customers(id), total decimal(10,2) default 0)",
    "create view big_orders as select * from orders where total > 100"
  };

  public static void execute(String url, String... statements) throws SQLException {
    try (Connection connection = DriverManager.getConnection(url); Statement statement = connection.createStatement()) {
      for (String sql : statements) statement.execute(sql);
    }
  }

  public static String h2(Path dir, String... statements) throws SQLException {
    String url = "jdbc:h2:" + dir.resolve("h2");
    execute(url, SHOP);
    execute(url, statements);
    return url;
  }

  /** A complete introspection through the introspector the factory gives for the URL. */
  public static DbmModel<?, ?> introspect(String url) {
    DBIntrospector introspector = RdbmsServiceFactory.instance().createIntrospector(new DBFacade(url, null));
    introspector.init(null);
    introspector.introspectAuto();
    return (DbmModel<?, ?>)introspector.getModel();
  }

  /** The schema of the name, in any database of the model. */
  public static DbmSchema schema(DbmModel<?, ?> model, String name) {
    for (DbmSchema schema : model.getRoot().getAllSchemas()) {
      if (schema.isName(name)) return schema;
    }
    throw new AssertionError("No schema " + name);
  }

  /** The child names of the object in one family, in order. */
  public static String names(Iterable<? extends DbmObject> family) {
    StringBuilder b = new StringBuilder();
    for (DbmObject o : family) b.append(b.length() > 0 ? "," : "").append(o.getName());
    return b.toString();
  }
}
