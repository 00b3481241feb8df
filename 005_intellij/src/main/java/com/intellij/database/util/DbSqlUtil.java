/*
 * Maps data sources and server dialects to SQL language dialects. When a data source's delegate is
 * a local connection configuration, the dialect it names by id is used. Otherwise the family of
 * the driver that matches its URL picks one of three fixed dialects: POSTGRES, MYSQL or GENERIC.
 * Every other case falls back to the generic dialect.
 */
package com.intellij.database.util;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.dialects.MysqlDialect;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.psi.DbDataSource;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.sql.dialects.SqlLanguageDialect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL dialects of data sources: the dialect a data source names, else the one of its family.
 */
public final class DbSqlUtil {
  /**
   * These are built once and shared, so each call for the same family returns the same instance.
   */
  private static final SqlLanguageDialect GENERIC = new SqlLanguageDialect("GenericSQL", GenericDialect.INSTANCE);
  private static final SqlLanguageDialect POSTGRES = new SqlLanguageDialect("PostgreSQL", PostgresDialect.INSTANCE);
  private static final SqlLanguageDialect MYSQL = new SqlLanguageDialect("MySQL", MysqlDialect.INSTANCE);

  private DbSqlUtil() {
  }

  @NotNull
  public static SqlLanguageDialect getGenericDialect() {
    return GENERIC;
  }

  /** The dialect of the id; null for an id of no SQL dialect. */
  @Nullable
  public static SqlLanguageDialect findDialectById(@Nullable String id) {
    // The registered language is looked up by id; a language that is not an SQL dialect yields
    // null rather than a failed cast.
    Language language = Language.findLanguageByID(id);
    return language instanceof SqlLanguageDialect ? (SqlLanguageDialect)language : null;
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull DatabaseDialect dialect) {
    return getSqlDialect(dialect.getFamilyId());
  }

  @NotNull
  private static SqlLanguageDialect getSqlDialect(@NotNull DatabaseFamilyId familyId) {
    switch (familyId) {
      case POSTGRES: return POSTGRES;
      case MYSQL: return MYSQL;
      // Every family other than these two, UNKNOWN included, gets the generic dialect.
      default: return GENERIC;
    }
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull DbDataSource dataSource) {
    Object delegate = dataSource.getDelegate();
    // A delegate that is not a connection configuration has no URL or named dialect to go by, so
    // the generic dialect is used.
    return delegate instanceof RawConnectionConfig ? getSqlDialect(dataSource.getProject(), (RawConnectionConfig)delegate) : GENERIC;
  }

  /** The dialect the configuration names, else the one of the family of its URL's driver. */
  @NotNull
  public static SqlLanguageDialect getSqlDialect(@Nullable Project project, @NotNull RawConnectionConfig config) {
    SqlLanguageDialect named = config instanceof LocalDataSource ? findDialectById(((LocalDataSource)config).getDefaultDialect()) : null;
    if (named != null) return named;
    // When no driver matches the URL, the family counts as UNKNOWN, which ends at GENERIC.
    DatabaseDriver driver = DatabaseDriver.forUrl(config.getUrl());
    return getSqlDialect(driver == null ? DatabaseFamilyId.UNKNOWN : driver.getFamilyId());
  }
}
