package com.intellij.database.util;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.dialects.MysqlDialect;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;

import java.sql.Connection;
import java.sql.Types;

/**
 * Helpers over the elements of data sources and their connections.
 */
public final class DbImplUtil {
  private DbImplUtil() {
  }

  /** A connection can be made when the element's data source is a local one with a URL. */
  public static boolean canConnectTo(@NotNull DbElement element) {
    Object delegate = element.getDataSource().getDelegate();
    return delegate instanceof LocalDataSource && !StringUtil.isEmpty(((LocalDataSource)delegate).getUrl());
  }

  /** A new connection to the database of the element's data source. */
  @NotNull
  public static Connection getConnection(@NotNull DbElement element) throws Exception {
    Object delegate = element.getDataSource().getDelegate();
    if (!(delegate instanceof LocalDataSource)) throw new IllegalArgumentException(element.getDataSource().getName() + " is not a local data source");
    return ((LocalDataSource)delegate).getConnection(element.getProject());
  }

  /** The dialect of the family of the data source's servers. */
  @NotNull
  public static DatabaseDialect getDatabaseDialect(@NotNull DbDataSource dataSource) {
    Object delegate = dataSource.getDelegate();
    return getDatabaseDialect(delegate instanceof LocalDataSource ? ((LocalDataSource)delegate).getFamilyId() : DatabaseFamilyId.UNKNOWN);
  }

  @NotNull
  public static DatabaseDialect getDatabaseDialect(@NotNull DatabaseFamilyId familyId) {
    switch (familyId) {
      case POSTGRES: return PostgresDialect.INSTANCE;
      case MYSQL: return MysqlDialect.INSTANCE;
      default: return GenericDialect.INSTANCE;
    }
  }

  /** The dialect of the data source's family; null for a family the part has no dialect of its own for. */
  @Nullable
  public static DatabaseDialect guessDatabaseDialect(@NotNull LocalDataSource dataSource) {
    DatabaseDialect dialect = getDatabaseDialect(dataSource.getFamilyId());
    return dialect == GenericDialect.INSTANCE ? null : dialect;
  }

  /** The SQL dialect of the data source's files and consoles. */
  @NotNull
  public static SqlLanguageDialect getSqlDialect(@Nullable Project project, @NotNull DbDataSource dataSource) {
    return DbSqlUtil.getSqlDialect(dataSource);
  }

  /** A column of times with a time zone: PostgreSQL's timetz. */
  public static boolean isZonedTimeColumn(@Nullable DataConsumer.Column column, @Nullable DatabaseDialect dialect) {
    if (column == null || dialect == null || !dialect.getFamilyId().isPostgres()) return false;
    return column.type == Types.TIME_WITH_TIMEZONE ||
           StringUtil.equalsIgnoreCase("timetz", column.typeName) || StringUtil.equalsIgnoreCase("time with time zone", column.typeName);
  }

  /** Resolves the promise when the work is done, else rejects it with the summary of its errors. */
  public static void setActionCallbackDone(@NotNull AsyncPromise<Void> callback, boolean done, @NotNull String summary) {
    if (done) callback.setResult(null);
    else callback.setError(summary.isEmpty() ? "Failed" : summary);
  }
}
