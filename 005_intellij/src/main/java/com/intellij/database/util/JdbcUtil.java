/*
 * Gathers JDBC helpers: a table from lower-case type names to java.sql.Types codes, conversions of
 * DatabaseMetaData foreign key codes into the model's enums, and calls on connections, statements
 * and result sets that swallow SQLException and RuntimeException. The close helpers accept null
 * and then do nothing. resultSetToListSafe reads one column into a list, reports a failure to an
 * optional ErrorHandler and closes the result set in every case, so a caller can read metadata
 * without try blocks of its own.
 */
package com.intellij.database.util;

import com.intellij.database.model.DasForeignKey;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * JDBC helpers that do not let a driver's failure stop the caller.
 */
public final class JdbcUtil {
  /**
   * The static block fills this once. Keys are lower case and carry no size, which matches how
   * guessJdbcTypeByName normalises its input.
   */
  private static final Map<String, Integer> ourTypesByName = new HashMap<>();

  static {
    put(Types.CHAR, "char", "character", "bpchar", "nchar");
    put(Types.VARCHAR, "varchar", "varchar2", "character varying", "text", "string", "varchar_ignorecase", "longvarchar");
    put(Types.NVARCHAR, "nvarchar", "nvarchar2");
    put(Types.CLOB, "clob", "longtext", "mediumtext", "tinytext", "character large object");
    put(Types.NCLOB, "nclob", "ntext");
    put(Types.DATE, "date");
    // Zoned time and timestamp names map to the plain TIME and TIMESTAMP codes, not to the
    // *_WITH_TIMEZONE codes.
    put(Types.TIME, "time", "timetz", "time with time zone");
    put(Types.TIMESTAMP, "timestamp", "datetime", "datetime2", "smalldatetime", "timestamptz", "timestamp with time zone");
    put(Types.BIT, "bit");
    put(Types.BOOLEAN, "boolean", "bool");
    put(Types.TINYINT, "tinyint");
    put(Types.SMALLINT, "smallint", "int2");
    put(Types.INTEGER, "int", "integer", "int4", "mediumint");
    put(Types.BIGINT, "bigint", "int8");
    put(Types.DECIMAL, "decimal");
    put(Types.NUMERIC, "numeric", "number");
    put(Types.REAL, "real", "float4");
    put(Types.DOUBLE, "double", "double precision", "float8");
    put(Types.FLOAT, "float");
    put(Types.BINARY, "binary");
    put(Types.VARBINARY, "varbinary", "bytea", "raw");
    put(Types.BLOB, "blob", "longblob", "mediumblob", "tinyblob", "image");
  }

  private static void put(int type, String... names) {
    // A name listed under two types keeps the later type, since put overwrites the earlier entry.
    for (String name : names) ourTypesByName.put(name, type);
  }

  private JdbcUtil() {}

  /**
   * The java.sql.Types code of a type name such as "varchar" or "INT"; a size in parentheses is
   * ignored. {@link Types#OTHER} for an unknown name.
   */
  public static int guessJdbcTypeByName(@Nullable String typeName) {
    if (typeName == null) return Types.OTHER;
    // Locale.ENGLISH keeps lower-casing independent of the default locale; under a Turkish locale,
    // for example, "INT" would otherwise lower-case to a dotless i and miss the table.
    String name = typeName.toLowerCase(Locale.ENGLISH);
    int p = name.indexOf('(');
    // For example, "VARCHAR(255)" becomes "varchar(255)", the '(' sits at index 7, and the cut
    // gives "varchar", which maps to Types.VARCHAR. A name with no '(' is looked up whole after
    // trimming.
    if (p >= 0) name = name.substring(0, p);
    Integer type = ourTypesByName.get(name.trim());
    return type != null ? type : Types.OTHER;
  }

  /** The action of a DatabaseMetaData importedKey* rule code; null for an unknown code. */
  @Nullable
  public static DasForeignKey.RuleAction getRuleAction(int rule) {
    switch (rule) {
      case DatabaseMetaData.importedKeyCascade: return DasForeignKey.RuleAction.CASCADE;
      case DatabaseMetaData.importedKeyRestrict: return DasForeignKey.RuleAction.RESTRICT;
      case DatabaseMetaData.importedKeySetNull: return DasForeignKey.RuleAction.SET_NULL;
      case DatabaseMetaData.importedKeyNoAction: return DasForeignKey.RuleAction.NO_ACTION;
      case DatabaseMetaData.importedKeySetDefault: return DasForeignKey.RuleAction.SET_DEFAULT;
      // Codes outside the five known ones give null, so callers must handle a missing action.
      default: return null;
    }
  }

  /** The deferrability of a DatabaseMetaData importedKey* code; NOT_DEFERRABLE for an unknown code. */
  @NotNull
  public static DasForeignKey.Deferrability getDeferrability(int deferrability) {
    switch (deferrability) {
      case DatabaseMetaData.importedKeyInitiallyDeferred: return DasForeignKey.Deferrability.INITIALLY_DEFERRED;
      case DatabaseMetaData.importedKeyInitiallyImmediate: return DasForeignKey.Deferrability.INITIALLY_IMMEDIATE;
      // importedKeyNotDeferrable and every unknown code both end here.
      default: return DasForeignKey.Deferrability.NOT_DEFERRABLE;
    }
  }

  /** Makes the catalog current; false when the driver refuses it. */
  public static boolean setCatalogSafe(@NotNull Connection connection, @Nullable String catalog) {
    try {
      connection.setCatalog(catalog);
      return true;
    }
    catch (SQLException | RuntimeException ignored) {
      // Checked driver errors and runtime failures alike are reported as false instead of being
      // thrown.
      return false;
    }
  }

  public static void closeStatementSafe(@Nullable java.sql.Statement statement) {
    if (statement == null) return;
    try {
      statement.close();
    }
    catch (SQLException | RuntimeException ignored) {
    }
  }

  public static void closeConnectionSafe(@Nullable Connection connection) {
    if (connection == null) return;
    try {
      connection.close();
    }
    catch (SQLException | RuntimeException ignored) {
    }
  }

  public static void closeResultSetSafe(@Nullable ResultSet resultSet) {
    if (resultSet == null) return;
    try {
      resultSet.close();
    }
    catch (SQLException | RuntimeException ignored) {
    }
  }

  /**
   * Reads one column of every row and closes the result set; a failure is handed to the error
   * handler and ends the list there.
   */
  @NotNull
  public static List<String> resultSetToListSafe(@Nullable ResultSet resultSet, @NotNull String columnName,
                                                 @Nullable ErrorHandler errorHandler) {
    List<String> result = new ArrayList<>();
    if (resultSet == null) return result;
    try {
      while (resultSet.next()) {
        // Values are read by column label; a row holding SQL NULL adds null to the list.
        result.add(resultSet.getString(columnName));
      }
    }
    catch (SQLException | RuntimeException e) {
      // Rows read before the failure stay in the result; the error is dropped when no handler is
      // given.
      if (errorHandler != null) errorHandler.addError("Failed to read " + columnName, e);
    }
    finally {
      // This runs on success and on failure alike, so the caller never closes the result set
      // itself.
      closeResultSetSafe(resultSet);
    }
    return result;
  }
}
