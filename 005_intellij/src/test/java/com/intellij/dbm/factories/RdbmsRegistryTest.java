/*
 * For each RDBMS code, checks which introspector class the registry names, which model class the
 * service factory builds, and that the model reports the very same Rdbms instance. It then checks
 * that the factory picks the introspector from a facade's JDBC URL, that unknown codes and Rdbms
 * values are refused, and that registering a definition a second time is refused.
 */
package com.intellij.dbm.factories;

import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.generic.GenericIntrospector;
import com.intellij.dbm.postgres.PostgresIntrospector;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.core.DBFacade;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import static org.junit.jupiter.api.Assertions.*;

class RdbmsRegistryTest {
  @ParameterizedTest
  @CsvSource({
    "oracle, OraModel, OraIntrospector",
    "postgres, PostgresModel, PostgresIntrospector",
    "mssql, MsModel, MsIntrospector",
    "sybase, SybaseModel, SybaseIntrospector",
    "mysql, MysqlModel, MysqlIntrospector",
    "db2, Db2Model, GenericIntrospector",
    "derby, DerbyModel, GenericIntrospector",
    "h2, H2Model, GenericIntrospector",
    "hsqldb, HsqldbModel, GenericIntrospector",
    "sqlite, SqliteModel, GenericIntrospector",
    "unknown, GenericModel, GenericIntrospector",
  })
  void givesTheModelAndIntrospectorOfEachRdbms(String code, String modelClass, String introspectorClass) {
    // The codes here are lower case, while the other test looks up "H2", so both spellings
    // resolve.
    RdbmsDefinition definition = RdbmsRegistry.instance().getDefinitionByCode(code);
    // Of these rows, only oracle, postgres, mssql, sybase and mysql name their own introspector;
    // the rest, unknown included, use GenericIntrospector.
    assertEquals(introspectorClass, definition.introspectorClass.getSimpleName());
    DbmModel<?, ?> model = RdbmsServiceFactory.instance().createModel(definition.rdbms);
    assertEquals(modelClass, model.getClass().getSimpleName());
    assertSame(definition.rdbms, model.getRdbms(), "the model tells the RDBMS it serves");
  }

  @Test
  void theFactoryFollowsTheFacadeAndTheRegistryRefusesWhatItDoesNotKnow() {
    RdbmsServiceFactory factory = RdbmsServiceFactory.instance();
    // A PostgreSQL URL gives PostgresIntrospector and an in-memory H2 URL gives the generic one,
    // matching the postgres and h2 rows above.
    assertTrue(factory.createIntrospector(new DBFacade("jdbc:postgresql://127.0.0.1/test", null)) instanceof PostgresIntrospector);
    assertTrue(factory.createIntrospector(new DBFacade("jdbc:h2:mem:x", null)) instanceof GenericIntrospector);

    RdbmsRegistry registry = RdbmsRegistry.instance();
    // The find lookup returns null for an unknown Rdbms, while the get lookup throws
    // IllegalArgumentException.
    assertNull(registry.findDefinitionByRdbms(Rdbms.of("NOSUCH")));
    assertThrows(IllegalArgumentException.class, () -> registry.getDefinitionByRdbms(Rdbms.of("NOSUCH")));
    assertThrows(IllegalArgumentException.class, () -> registry.getDefinitionByCode("nosuch"));
    RdbmsDefinition h2 = registry.getDefinitionByCode("H2");
    // Registering a definition that is already registered throws IllegalStateException.
    assertThrows(IllegalStateException.class, () -> registry.registerDefinition(h2));
  }
}
