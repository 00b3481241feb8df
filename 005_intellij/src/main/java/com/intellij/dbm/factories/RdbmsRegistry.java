/*
 * Holds one RdbmsDefinition per Rdbms code, linking each database to its model, introspector and
 * scripting service classes. The static block builds the single shared instance and registers
 * every built-in database before instance() can return it. Lookups by Rdbms either throw or return
 * null when the code is absent. Lookup by a code string ignores letter case.
 */
package com.intellij.dbm.factories;

import com.intellij.dbm.common.DBScriptingService;
import com.intellij.dbm.db2.Db2Model;
import com.intellij.dbm.derby.DerbyModel;
import com.intellij.dbm.generic.GenericIntrospector;
import com.intellij.dbm.generic.GenericModel;
import com.intellij.dbm.h2.H2Model;
import com.intellij.dbm.hsqldb.HsqldbModel;
import com.intellij.dbm.mssql.MsIntrospector;
import com.intellij.dbm.mssql.MsModel;
import com.intellij.dbm.mysql.MysqlIntrospector;
import com.intellij.dbm.mysql.MysqlModel;
import com.intellij.dbm.mysql.MysqlScriptingService;
import com.intellij.dbm.oracle.DBAbstractScriptingService;
import com.intellij.dbm.oracle.OraIntrospector;
import com.intellij.dbm.oracle.OraModel;
import com.intellij.dbm.oracle.OraScriptingService;
import com.intellij.dbm.postgres.PostgresIntrospector;
import com.intellij.dbm.postgres.PostgresModel;
import com.intellij.dbm.sqlite.SqliteModel;
import com.intellij.dbm.sybase.SybaseIntrospector;
import com.intellij.dbm.sybase.SybaseModel;
import com.intellij.util.containers.ContainerUtil;

import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.H2db;
import org.jetbrains.dekaf.Mssql;
import org.jetbrains.dekaf.Mysql;
import org.jetbrains.dekaf.Oracle;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.Sybase;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;

public class RdbmsRegistry {

  /**
   * Set once in the static block. Later registerDefinition calls add to this same instance.
   */
  private static final RdbmsRegistry ourInstance;

  public static RdbmsRegistry instance() {
    return ourInstance;
  }

  static {
    // myDefinitions is an instance field, so it exists as soon as this constructor runs, even
    // though it is declared below this block.
    ourInstance = new RdbmsRegistry();

    ourInstance.registerDefinition(new RdbmsDefinition(
      Oracle.RDBMS,
      OraModel.class,
      OraIntrospector.class,
      OraScriptingService.class
    ));

    ourInstance.registerDefinition(new RdbmsDefinition(
      Postgres.RDBMS,
      PostgresModel.class,
      PostgresIntrospector.class,
      DBAbstractScriptingService.class
    ));

    ourInstance.registerDefinition(new RdbmsDefinition(
      Mssql.RDBMS,
      MsModel.class,
      MsIntrospector.class,
      DBAbstractScriptingService.class
    ));

    ourInstance.registerDefinition(new RdbmsDefinition(
      Sybase.RDBMS,
      SybaseModel.class,
      SybaseIntrospector.class,
      DBAbstractScriptingService.class
    ));

    ourInstance.registerDefinition(new RdbmsDefinition(
      Mysql.RDBMS,
      MysqlModel.class,
      MysqlIntrospector.class,
      MysqlScriptingService.class
    ));

    // DB2, Derby, H2, HSQLDB, SQLite and the unknown database all use GenericIntrospector and
    // DBScriptingService and differ only in model class.
    ourInstance.registerDefinition(new RdbmsDefinition(
      Db2Model.RDBMS,
      Db2Model.class,
      GenericIntrospector.class,
      DBScriptingService.class
    ));

    ourInstance.registerDefinition(new RdbmsDefinition(
      DerbyModel.RDBMS,
      DerbyModel.class,
      GenericIntrospector.class,
      DBScriptingService.class
    ));

    ourInstance.registerDefinition(new RdbmsDefinition(
      H2db.RDBMS,
      H2Model.class,
      GenericIntrospector.class,
      DBScriptingService.class
    ));

    ourInstance.registerDefinition(new RdbmsDefinition(
      HsqldbModel.RDBMS,
      HsqldbModel.class,
      GenericIntrospector.class,
      DBScriptingService.class
    ));

    ourInstance.registerDefinition(new RdbmsDefinition(
      SqliteModel.RDBMS,
      SqliteModel.class,
      GenericIntrospector.class,
      DBScriptingService.class
    ));

    // The only entry mapped to GenericModel, registered under UnknownDatabase.RDBMS.
    ourInstance.registerDefinition(new RdbmsDefinition(
      UnknownDatabase.RDBMS,
      GenericModel.class,
      GenericIntrospector.class,
      DBScriptingService.class
    ));
  }

  /**
   * putIfAbsent checks and inserts in one atomic step, so the first definition for a code stays
   * and a second one throws. A duplicate in the static block would make class initialization fail
   * with ExceptionInInitializerError.
   */
  public void registerDefinition(@NotNull RdbmsDefinition definition) {
    final RdbmsDefinition oldValue = myDefinitions.putIfAbsent(definition.rdbms.code, definition);
    if (oldValue != null) {
      throw new IllegalStateException("The RDBMS " + oldValue.rdbms + " already registered");
    }
  }

  /**
   * Matches the exact code string and throws IllegalArgumentException instead of returning null
   * when it is absent.
   */
  @NotNull
  public RdbmsDefinition getDefinitionByRdbms(@NotNull Rdbms rdbms) {
    final RdbmsDefinition definition = myDefinitions.get(rdbms.code);
    if (definition == null) {
      throw new IllegalArgumentException("The RDBMS " + rdbms + " is not registered");
    }
    return definition;
  }

  /**
   * Same exact-code lookup as getDefinitionByRdbms, but a missing code yields null.
   */
  @Nullable
  public RdbmsDefinition findDefinitionByRdbms(@NotNull Rdbms rdbms) {
    final RdbmsDefinition definition = myDefinitions.get(rdbms.code);
    return definition;
  }

  /**
   * Scans every value instead of using the map key, comparing codes without regard to letter case.
   * It throws if nothing matches.
   */
  @NotNull
  public RdbmsDefinition getDefinitionByCode(@NotNull String code) {
    for (RdbmsDefinition definition : myDefinitions.values()) {
      if (definition.rdbms.code.equalsIgnoreCase(code)) {
        return definition;
      }
    }
    throw new IllegalArgumentException("The RDBMS with code " + code + " is not registered");
  }

  /**
   * Keyed by Rdbms code. The map is concurrent, so registrations and lookups may come from several
   * threads.
   */
  @NotNull
  private final ConcurrentMap<String, RdbmsDefinition> myDefinitions = ContainerUtil.newConcurrentMap();

}
