/*
 * Declares the introspection queries run against a PostgreSQL catalog, each looked up by name in a
 * scriptum tied to this class, along with the row classes their results map into. Every query is
 * built once as an instance field, and the shared instance QUERIES holds them all, so callers
 * reach them through that one static. The layout passed with each query fixes its result shape: a
 * list of structs, one row, one scalar, a column of longs, or a map keyed by Long.
 */
package com.intellij.dbm.postgres;

import com.intellij.dbm.common.LongIdName;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.sql.Scriptum;
import org.jetbrains.dekaf.sql.SqlQuery;

import static org.jetbrains.dekaf.core.Layouts.columnOfLongs;
import static org.jetbrains.dekaf.core.Layouts.hashMapOf;
import static org.jetbrains.dekaf.core.Layouts.listOf;
import static org.jetbrains.dekaf.core.Layouts.rowOf;
import static org.jetbrains.dekaf.core.Layouts.singleOf;
import static org.jetbrains.dekaf.core.Layouts.structOf;

final class PostgresIntroQueries {

  // Generic

  static final class CurrentSessionInfo {
    /**
     * Filled from the single row of QuerySessionCurrentInfo through rowOf.
     */
    String current_database;
    String current_schema;
    Timestamp current_timestamp;
  }

  /**
   * Row shape of RetrieveSchemas. Like every row class here it has no constructor or methods, and
   * its instances come from the structOf layout of the query that names it.
   */
  static final class OneSchema {
    String schema_name;
    long schema_id;
    long schema_state_number;
    String owner_name;
    String description;
  }

  // Tables

  static final class OneTable {
    /**
     * Row shape of RetrieveTables, with table_kind kept as the raw one-character code it was read
     * as.
     */
    char table_kind;
    String table_name;
    long table_id;
    long table_state_number;
    boolean table_with_oids;
    long tablespace_id;
    String owner_name;
  }

  /**
   * Row shape of RetrieveColumns.
   */
  static final class OneColumn {
    long table_id;
    short column_position;

    String column_name;
    long column_state_number;
    int type_mod;
    short dimensions_number;
    String type_spec;
    boolean mandatory;
    String column_default_expression;
    boolean column_is_dropped;
  }

  /**
   * Row shape of RetrieveConstraints, where the columns of a constraint arrive as one String, not
   * an array.
   */
  static final class OneConstraint {
    long table_id;
    long con_id;
    String con_name;
    char table_kind;
    char con_kind;
    String con_columns;
    long index_id;

    long ref_table_id;
    String con_expression;
  }

  /**
   * Row shape of RetrieveIndices, where column positions, operators and options are each single
   * Strings, unlike the argument arrays of OneRoutine.
   */
  static final class OneIndex {
    long table_id;
    char table_kind;
    String index_name;
    long index_id;

    boolean is_unique;
    boolean is_primary;

    String column_positions;
    String column_operators;
    String column_options;
    String predicate;
  }

  /**
   * Row shape of RetrieveRules, with the event and fire mode kept as raw char codes.
   */
  static final class OneRule {
    long table_id;
    long rule_id;
    long rule_state_number;
    String rule_name;
    char rule_event_code;
    char rule_fire_mode;
    boolean rule_is_instead;
  }

  /**
   * Row shape of RetrieveDescriptions.
   */
  static final class OneDescription {
    long table_id;
    short column_position;
    String description;
  }

  /**
   * Row shape of RetrieveViewSources, keyed by view name rather than by a numeric id.
   */
  static final class OneViewSource {
    String view_name;
    String source_text;
  }

  // Data types

  static final class OneSequence {
    /**
     * Row shape shared by both sequence query variants, RetrieveSequences90 and
     * RetrieveSequences91.
     */
    long sequence_id;
    long sequence_state_number;
    String sequence_name;
    String sequence_params;
  }

  /**
   * Row shape of RetrieveDataTypes. class_id is the only boxed id among these row classes, so it
   * alone can hold null, while every other id is a primitive long.
   */
  static final class OneDataType {
    long type_id;
    long type_state_number;
    String type_name;
    char type_sub_kind;
    char type_category;
    Long class_id;

    long base_type_id;
    String type_def;
  }

  /**
   * Row shape of RetrieveStructAttributes, where att_type is text, unlike the numeric type ids in
   * OneDataType.
   */
  static final class OneStructAttribute {
    long type_id;
    int att_position;
    String att_name;
    String att_type;
  }

  // Routines

  static final class OneOperator {
    /**
     * Row shape of RetrieveOperators.
     */
    long op_id;
    String op_name;
    char op_kind;
    long arg_left_type_id;
    long arg_right_type_id;
    long arg_result_type_id;
    String func_main;
  }

  /**
   * Row shape of RetrieveRoutines. Argument names, modes and types arrive as arrays, while
   * arg_defaults stays a single String.
   */
  static final class OneRoutine {
    String r_name;
    long r_id;
    long r_state_number;
    String lang;
    String[] arg_names;
    String[] arg_modes;
    long[] in_arg_types;
    long[] all_arg_types;
    String arg_defaults;
    long arg_variadic_id;
    long ret_type_id;
    boolean ret_set;
    boolean is_aggregate;
    boolean is_window;
    char volatile_kind;
  }

  // Queries

  @NotNull
  private final Scriptum myScriptum = Scriptum.of(PostgresIntroQueries.class);

  /**
   * These initializers call myScriptum, which is declared above them. Java runs instance
   * initializers in textual order, so moving that field below them would leave it null here.
   */
  final SqlQuery<List<LongIdName>> listDatabases = myScriptum.query("ListDatabases", listOf(structOf(LongIdName.class)));
  final SqlQuery<List<LongIdName>> listSchemas = myScriptum.query("ListSchemas", listOf(structOf(LongIdName.class)));
  final SqlQuery<CurrentSessionInfo> queryCurrentSessionInfo = myScriptum.query("QuerySessionCurrentInfo", rowOf(structOf(CurrentSessionInfo.class)));
  final SqlQuery<List<OneSchema>> retrieveSchemas = myScriptum.query("RetrieveSchemas", listOf(structOf(OneSchema.class)));
  /**
   * now and countSchemaStateNumber each return one scalar through singleOf instead of a row
   * object.
   */
  final SqlQuery<Timestamp> now = myScriptum.query("Now", singleOf(Timestamp.class));
  final SqlQuery<Long> countSchemaStateNumber = myScriptum.query("CountSchemaStateNumber", singleOf(Long.class));
  /**
   * Unlike the list queries, this returns a bare long array built by columnOfLongs.
   */
  final SqlQuery<long[]> listExistentClasses = myScriptum.query("ListExistentClasses", columnOfLongs(10_000));

  /**
   * The 90 and 91 variants of the sequence and enum label queries have identical result types, so
   * the same handling fits whichever one runs.
   */
  final SqlQuery<List<OneSequence>> retrieveSequences90 = myScriptum.query("RetrieveSequences90", listOf(structOf(OneSequence.class)));
  final SqlQuery<List<OneSequence>> retrieveSequences91 = myScriptum.query("RetrieveSequences91", listOf(structOf(OneSequence.class)));
  final SqlQuery<List<OneDataType>> retrieveDataTypes = myScriptum.query("RetrieveDataTypes", listOf(structOf(OneDataType.class)));
  final SqlQuery<List<OneTable>> retrieveTables = myScriptum.query("RetrieveTables", listOf(structOf(OneTable.class)));
  final SqlQuery<List<OneStructAttribute>> retrieveStructAttributes = myScriptum.query("RetrieveStructAttributes", listOf(structOf(OneStructAttribute.class)));
  /**
   * Enum labels come back through hashMapOf as a map from a Long key to that key's label array.
   */
  final SqlQuery<Map<Long, String[]>> retrieveEnumLabels90 = myScriptum.query("RetrieveEnumLabels90", hashMapOf(Long.class, String[].class));
  final SqlQuery<Map<Long, String[]>> retrieveEnumLabels91 = myScriptum.query("RetrieveEnumLabels91", hashMapOf(Long.class, String[].class));

  final SqlQuery<List<OneColumn>> retrieveColumns = myScriptum.query("RetrieveColumns", listOf(structOf(OneColumn.class)));
  final SqlQuery<List<OneIndex>> retrieveIndices = myScriptum.query("RetrieveIndices", listOf(structOf(OneIndex.class)));
  final SqlQuery<List<OneConstraint>> retrieveConstraints = myScriptum.query("RetrieveConstraints", listOf(structOf(OneConstraint.class)));
  /**
   * Also a map layout, but with one String value for each Long key.
   */
  final SqlQuery<Map<Long, String>> retrieveUsedArgumentTypes = myScriptum.query("RetrieveUsedArgumentTypes", hashMapOf(Long.class, String.class));
  final SqlQuery<List<OneRoutine>> retrieveRoutines = myScriptum.query("RetrieveRoutines", listOf(structOf(OneRoutine.class)));
  final SqlQuery<List<OneOperator>> retrieveOperators = myScriptum.query("RetrieveOperators", listOf(structOf(OneOperator.class)));
  final SqlQuery<List<OneRule>> retrieveRules = myScriptum.query("RetrieveRules", listOf(structOf(OneRule.class)));
  final SqlQuery<List<OneDescription>> retrieveDescriptions = myScriptum.query("RetrieveDescriptions", listOf(structOf(OneDescription.class)));
  final SqlQuery<List<OneViewSource>> retrieveViewSources = myScriptum.query("RetrieveViewSources", listOf(structOf(OneViewSource.class)));

  /**
   * Built once at class initialization, by which time all its instance fields, myScriptum first,
   * are set.
   */
  static final PostgresIntroQueries QUERIES = new PostgresIntroQueries();
}
