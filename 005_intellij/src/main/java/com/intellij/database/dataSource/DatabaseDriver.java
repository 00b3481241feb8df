/*
 * Registers a fixed set of known JDBC drivers as constants, each with its family, driver class,
 * URL prefix and URL parsers, and finds the driver for a URL by that prefix. Each constructor call
 * appends the new driver to a shared static list, so forUrl searches drivers in the order the
 * constants are declared. A driver given a default port hands it to every parser it builds. The
 * embedded drivers pass no template and so have no parsers.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A JDBC driver the part knows: the family of its servers, the URL prefix it takes and the templates of its URLs.
 */
public final class DatabaseDriver {
  /**
   * Must stay declared above the constants: static fields initialize in textual order, and each
   * constructor adds to this list, which would still be null if it were declared later.
   */
  private static final List<DatabaseDriver> ourDrivers = new ArrayList<>();

  public static final DatabaseDriver POSTGRES = new DatabaseDriver(
    "postgresql", DatabaseFamilyId.POSTGRES, "org.postgresql.Driver", "jdbc:postgresql:", "5432",
    "jdbc:postgresql://{host}[:{port}]/{database}", "jdbc:postgresql://{host}[:{port}][/]");
  public static final DatabaseDriver MARIADB = new DatabaseDriver(
    "mariadb", DatabaseFamilyId.MYSQL, "org.mariadb.jdbc.Driver", "jdbc:mariadb:", "3306",
    "jdbc:mariadb://{host}[:{port}]/{database}", "jdbc:mariadb://{host}[:{port}][/]");
  public static final DatabaseDriver MYSQL = new DatabaseDriver(
    "mysql", DatabaseFamilyId.MYSQL, "com.mysql.cj.jdbc.Driver", "jdbc:mysql:", "3306",
    "jdbc:mysql://{host}[:{port}]/{database}", "jdbc:mysql://{host}[:{port}][/]");
  /**
   * No default port and no templates, so this driver and the three below it get an empty parser
   * list.
   */
  public static final DatabaseDriver H2 = new DatabaseDriver("h2", DatabaseFamilyId.H2, "org.h2.Driver", "jdbc:h2:", null);
  public static final DatabaseDriver HSQLDB = new DatabaseDriver("hsqldb", DatabaseFamilyId.HSQLDB, "org.hsqldb.jdbc.JDBCDriver", "jdbc:hsqldb:", null);
  public static final DatabaseDriver DERBY = new DatabaseDriver("derby", DatabaseFamilyId.DERBY, "org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:", null);
  public static final DatabaseDriver SQLITE = new DatabaseDriver("sqlite", DatabaseFamilyId.SQLITE, "org.sqlite.JDBC", "jdbc:sqlite:", null);
  public static final DatabaseDriver ORACLE = new DatabaseDriver(
    "oracle", DatabaseFamilyId.ORACLE, "oracle.jdbc.OracleDriver", "jdbc:oracle:", "1521", "jdbc:oracle:thin:@{host}[:{port}]:{database}");
  public static final DatabaseDriver MSSQL = new DatabaseDriver(
    "sqlserver", DatabaseFamilyId.MSSQL, "com.microsoft.sqlserver.jdbc.SQLServerDriver", "jdbc:sqlserver:", "1433", "jdbc:sqlserver://{host}[:{port}]");
  public static final DatabaseDriver SYBASE = new DatabaseDriver(
    "sybase", DatabaseFamilyId.SYBASE, "net.sourceforge.jtds.jdbc.Driver", "jdbc:jtds:sybase:", "5000", "jdbc:jtds:sybase://{host}[:{port}][/{database}]");
  public static final DatabaseDriver DB2 = new DatabaseDriver(
    "db2", DatabaseFamilyId.DB2, "com.ibm.db2.jcc.DB2Driver", "jdbc:db2:", "50000", "jdbc:db2://{host}[:{port}]/{database}");

  private final String myId;
  private final DatabaseFamilyId myFamilyId;
  private final String myDriverClass;
  private final String myUrlPrefix;
  private final List<StatelessJdbcUrlParser> myParsers = new ArrayList<>();

  private DatabaseDriver(@NotNull String id, @NotNull DatabaseFamilyId familyId, @NotNull String driverClass, @NotNull String urlPrefix,
                         @Nullable String defaultPort, @NotNull String... templates) {
    myId = id;
    myFamilyId = familyId;
    myDriverClass = driverClass;
    myUrlPrefix = urlPrefix;
    // One default map is shared by all templates of the driver. For POSTGRES it holds 5432 under
    // the parser's PORT key, while a null port gives an empty map.
    Map<String, String> defaults = defaultPort == null ? Collections.emptyMap() : Map.of(StatelessJdbcUrlParser.PORT, defaultPort);
    for (String template : templates) myParsers.add(new StatelessJdbcUrlParser(template, defaults));
    ourDrivers.add(this);
  }

  /** The driver that takes the URL; null for a URL no known driver takes. */
  @Nullable
  public static DatabaseDriver forUrl(@Nullable String url) {
    if (url == null) return null;
    for (DatabaseDriver driver : ourDrivers) {
      if (url.regionMatches(true, 0, driver.myUrlPrefix, 0, driver.myUrlPrefix.length())) return driver;
    }
    // Also reached for any URL whose start matches none of the prefixes, such as an empty string.
    return null;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return myFamilyId;
  }

  @NotNull
  public String getDriverClass() {
    return myDriverClass;
  }

  /** The URL templates of the driver that name a host; empty for an embedded database. */
  @NotNull
  public List<StatelessJdbcUrlParser> getJDBCUrlParsers() {
    return myParsers;
  }
}
