package com.intellij.dbm;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

class IntroQueriesTest {
  /** Each introspector's query set takes its texts by name from the script beside it when it is first used. */
  @ParameterizedTest
  @ValueSource(strings = {"mssql.MsIntroQueries", "mysql.MysqlIntroQueries", "oracle.OraIntroQueries",
                          "postgres.PostgresIntroQueries", "sybase.SybaseIntroQueries"})
  void scriptHoldsEveryNamedQuery(String name) {
    assertDoesNotThrow(() -> Class.forName("com.intellij.dbm." + name, true, getClass().getClassLoader()));
  }
}
