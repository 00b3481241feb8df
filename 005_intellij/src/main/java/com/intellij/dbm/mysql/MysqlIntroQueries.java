/*
 * Binds each named query of the MySQL introspection script to a result layout and shares the bound
 * queries through one instance. A query laid out as listOf(structOf(X)) gives one X per result
 * row, each field filled from the column of the same name. querySchemas gives a single column as a
 * string array, and parametersTableExists gives a single value. The row classes hold only strings
 * apart from the index flag, so the caller turns them into model objects.
 */
package com.intellij.dbm.mysql;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.sql.Scriptum;
import org.jetbrains.dekaf.sql.SqlQuery;

import static org.jetbrains.dekaf.core.Layouts.columnOf;
import static org.jetbrains.dekaf.core.Layouts.listOf;
import static org.jetbrains.dekaf.core.Layouts.singleOf;
import static org.jetbrains.dekaf.core.Layouts.structOf;

/**
 * The introspection queries, by name from the script beside this class. Row classes are filled by column names,
 * so their fields keep the names of the columns.
 */
final class MysqlIntroQueries {
  /**
   * One instance serves all callers; its query fields are final and are set once, when it is
   * built.
   */
  static final MysqlIntroQueries QUERIES = new MysqlIntroQueries();

  static final class Table {
    String table_name;
    String table_type;
    String table_comment;
  }

  static final class Column {
    String table_name;
    String column_name;
    String is_nullable;
    String column_type;
    String column_comment;
    String column_default;
    String extra;
  }

  /**
   * Row of queryIndices; it names its table, so rows of several tables can share one result.
   */
  static final class Index {
    String table_name;
    String index_name;
    boolean non_unique;
    String column_names;
  }

  static final class Constraint {
    String table_name;
    String constraint_name;
    String constraint_type;
    String column_names;
    String referenced_table_schema;
    String referenced_table_name;
    String ref_column_names;
    String update_rule;
    String delete_rule;
  }

  static final class Routine {
    String specific_name;
    String routine_type;
    String routine_definition;
    String dtd_identifier;
    String routine_comment;
  }

  static final class Parameter {
    String specific_name;
    String parameter_name;
    String parameter_mode;
    String dtd_identifier;
  }

  static final class View {
    String table_name;
    String view_definition;
  }

  static final class Trigger {
    String event_object_table;
    String trigger_name;
    String action_timing;
    String event_manipulation;
    String action_statement;
  }

  /**
   * Must stay above the query fields, because initializers run in text order and each one below
   * calls myScriptum, which would still be null if it were declared later.
   */
  @NotNull
  private final Scriptum myScriptum = Scriptum.of(MysqlIntroQueries.class);

  /** The current schema first. */
  final SqlQuery<String[]> querySchemas = myScriptum.query("QuerySchemas", columnOf(String.class));
  /**
   * Tables and views come from one query, and table_type is the field that can tell them apart;
   * View rows from queryViews carry only a name and a definition.
   */
  final SqlQuery<List<Table>> queryTablesAndViews = myScriptum.query("QueryTablesAndViews", listOf(structOf(Table.class)));
  final SqlQuery<List<Column>> queryColumns = myScriptum.query("QueryColumns", listOf(structOf(Column.class)));
  final SqlQuery<List<Index>> queryIndices = myScriptum.query("QueryIndices", listOf(structOf(Index.class)));
  final SqlQuery<List<Constraint>> queryConstraints = myScriptum.query("QueryConstraints", listOf(structOf(Constraint.class)));
  final SqlQuery<List<Routine>> queryRoutines = myScriptum.query("QueryRoutines", listOf(structOf(Routine.class)));
  /** Null when the server has no table of routine parameters. */
  final SqlQuery<String> parametersTableExists = myScriptum.query("ParametersTableExists", singleOf(String.class));
  final SqlQuery<List<Parameter>> queryRoutineParams = myScriptum.query("QueryRoutineParams", listOf(structOf(Parameter.class)));
  final SqlQuery<List<View>> queryViews = myScriptum.query("QueryViews", listOf(structOf(View.class)));
  final SqlQuery<List<Trigger>> queryTriggers = myScriptum.query("QueryTriggers", listOf(structOf(Trigger.class)));
}
