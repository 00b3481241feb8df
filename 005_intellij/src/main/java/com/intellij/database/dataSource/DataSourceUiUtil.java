package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.dbm.db2.Db2Model;
import com.intellij.dbm.derby.DerbyModel;
import com.intellij.dbm.hsqldb.HsqldbModel;
import com.intellij.dbm.sqlite.SqliteModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.H2db;
import org.jetbrains.dekaf.Mssql;
import org.jetbrains.dekaf.Mysql;
import org.jetbrains.dekaf.Oracle;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.Sybase;

/**
 * Helpers of the data source user interface.
 */
public final class DataSourceUiUtil {
  private DataSourceUiUtil() {
  }

  /**
   * The RDBMS whose model and introspector serve the family; null for a family without one.
   */
  @Nullable
  public static Rdbms getRdbmsForIntrospection(@NotNull DatabaseFamilyId familyId) {
    switch (familyId) {
      case POSTGRES: return Postgres.RDBMS;
      case ORACLE: return Oracle.RDBMS;
      case MSSQL: return Mssql.RDBMS;
      case SYBASE: return Sybase.RDBMS;
      case MYSQL: return Mysql.RDBMS;
      case H2: return H2db.RDBMS;
      case HSQLDB: return HsqldbModel.RDBMS;
      case DERBY: return DerbyModel.RDBMS;
      case SQLITE: return SqliteModel.RDBMS;
      case DB2: return Db2Model.RDBMS;
      default: return null;
    }
  }
}
