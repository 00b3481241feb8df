package com.intellij.database;

/**
 * The family of database servers a connection or a model belongs to.
 */
public enum DatabaseFamilyId {
  DB2, DERBY, H2, HSQLDB, MSSQL, MYSQL, ORACLE, POSTGRES, SQLITE, SYBASE, UNKNOWN;

  public boolean isDb2() { return this == DB2; }

  public boolean isDerby() { return this == DERBY; }

  public boolean isH2() { return this == H2; }

  public boolean isHsqldb() { return this == HSQLDB; }

  public boolean isMicrosoft() { return this == MSSQL; }

  public boolean isMysql() { return this == MYSQL; }

  public boolean isOracle() { return this == ORACLE; }

  public boolean isPostgres() { return this == POSTGRES; }

  public boolean isSqlite() { return this == SQLITE; }

  public boolean isSybase() { return this == SYBASE; }

  /** Both servers of these two kinds speak the same SQL dialect. */
  public boolean isTransactSql() { return this == MSSQL || this == SYBASE; }
}
