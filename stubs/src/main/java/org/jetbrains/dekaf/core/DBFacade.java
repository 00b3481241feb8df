// Replacement of the database access library: the entry to one database, opening a JDBC connection per session or transaction.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.H2db;
import org.jetbrains.dekaf.Mssql;
import org.jetbrains.dekaf.Mysql;
import org.jetbrains.dekaf.Oracle;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.Sybase;
import org.jetbrains.dekaf.exceptions.DBException;
import org.jetbrains.dekaf.jdbc.DBExceptionRecognizer;
import org.jetbrains.dekaf.jdbc.JdbcIntermediateSession;
import org.jetbrains.dekaf.jdbc.OracleExceptionRecognizer;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;
import org.jetbrains.dekaf.util.Version;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class DBFacade {
  @NotNull
  private final String myConnectionString;
  @NotNull
  private final Properties myProperties;
  @NotNull
  private final Rdbms myRdbms;
  @Nullable
  private volatile ConnectionInfo myConnectionInfo;

  public DBFacade(@NotNull String connectionString, @Nullable Properties properties) {
    myConnectionString = connectionString;
    myProperties = properties != null ? properties : new Properties();
    myRdbms = rdbmsOf(connectionString);
  }

  /** The kind of the server, told by the JDBC URL. */
  @NotNull
  static Rdbms rdbmsOf(@NotNull String url) {
    String u = url.toLowerCase();
    if (u.startsWith("jdbc:postgresql:")) return Postgres.RDBMS;
    if (u.startsWith("jdbc:oracle:")) return Oracle.RDBMS;
    if (u.startsWith("jdbc:sqlserver:") || u.startsWith("jdbc:jtds:sqlserver:")) return Mssql.RDBMS;
    if (u.startsWith("jdbc:sybase:") || u.startsWith("jdbc:jtds:sybase:")) return Sybase.RDBMS;
    if (u.startsWith("jdbc:mysql:") || u.startsWith("jdbc:mariadb:")) return Mysql.RDBMS;
    if (u.startsWith("jdbc:h2:")) return H2db.RDBMS;
    if (u.startsWith("jdbc:hsqldb:")) return Rdbms.of("HSQLDB");
    if (u.startsWith("jdbc:derby:")) return Rdbms.of("DERBY");
    if (u.startsWith("jdbc:sqlite:")) return Rdbms.of("SQLITE");
    if (u.startsWith("jdbc:db2:")) return Rdbms.of("DB2");
    return UnknownDatabase.RDBMS;
  }

  @NotNull
  public Rdbms rdbms() {
    return myRdbms;
  }

  /** Read from the server on the first call. */
  @NotNull
  public ConnectionInfo getConnectionInfo() {
    ConnectionInfo info = myConnectionInfo;
    if (info == null) {
      try (Connection connection = connect()) {
        DatabaseMetaData md = connection.getMetaData();
        String schema;
        try {
          schema = connection.getSchema();
        }
        catch (SQLException | AbstractMethodError e) {
          schema = null;
        }
        myConnectionInfo = info = new ConnectionInfo(connection.getCatalog(), schema, md.getUserName(),
                                                     versionOf(md.getDatabaseProductVersion()), versionOf(md.getDriverVersion()));
      }
      catch (SQLException e) {
        throw new DBException("Failed to connect to " + myConnectionString + ": " + e.getMessage(), e);
      }
    }
    return info;
  }

  @NotNull
  private static Version versionOf(@Nullable String text) {
    try {
      return text == null ? Version.ZERO : Version.of(text);
    }
    catch (IllegalArgumentException e) {
      return Version.ZERO;
    }
  }

  public void inSession(@NotNull InSessionNoResult work) {
    try (JdbcIntermediateSession interSession = openSession()) {
      work.run(new BaseSession(interSession));
    }
  }

  public void inTransaction(@NotNull InTransactionNoResult work) {
    inTransaction(new InTransaction<Void>() {
      @Override
      public Void run(@NotNull DBTransaction tran) {
        work.run(tran);
        return null;
      }
    });
  }

  /** Commits when the work ends normally, rolls back when it throws. */
  public <R> R inTransaction(@NotNull InTransaction<R> work) {
    try (JdbcIntermediateSession interSession = openSession()) {
      Connection connection = interSession.getConnection();
      try {
        connection.setAutoCommit(false);
        R result = work.run(new BaseSession(interSession));
        connection.commit();
        return result;
      }
      catch (RuntimeException | Error e) {
        connection.rollback();
        throw e;
      }
    }
    catch (SQLException e) {
      throw new DBException("Transaction failed: " + e.getMessage(), e);
    }
  }

  @NotNull
  private JdbcIntermediateSession openSession() {
    try {
      DBExceptionRecognizer recognizer = myRdbms == Oracle.RDBMS ? OracleExceptionRecognizer.INSTANCE : null;
      return new JdbcIntermediateSession(this, recognizer, connect(), true);
    }
    catch (SQLException e) {
      throw new DBException("Failed to connect to " + myConnectionString + ": " + e.getMessage(), e);
    }
  }

  @NotNull
  private Connection connect() throws SQLException {
    return DriverManager.getConnection(myConnectionString, myProperties);
  }
}
