/*
 * Binds each named query of the Oracle introspection script to a result layout and shares them
 * through one instance. rowOf gives one row object and singleOf one value. listOf(structOf(X))
 * gives one X per row, columnOf and columnOfLongs give one column as an array, and arrayOfStrings
 * gives each row as a string array. Many row classes name their owner by table, package or routine
 * name rather than by id, so rows of different queries are matched by those names; OneColumn
 * points to its table by table_id.
 */
package com.intellij.dbm.oracle;

import com.intellij.dbm.common.LongIdName;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.sql.Scriptum;
import org.jetbrains.dekaf.sql.SqlQuery;

import static org.jetbrains.dekaf.core.Layouts.arrayOfStrings;
import static org.jetbrains.dekaf.core.Layouts.columnOf;
import static org.jetbrains.dekaf.core.Layouts.columnOfLongs;
import static org.jetbrains.dekaf.core.Layouts.listOf;
import static org.jetbrains.dekaf.core.Layouts.rowOf;
import static org.jetbrains.dekaf.core.Layouts.singleOf;
import static org.jetbrains.dekaf.core.Layouts.structOf;

/**
 * The introspection queries, by name from the script beside this class; the introspector prepares their texts
 * with its parameters. Row classes are filled by column names, so their fields keep the names of the columns.
 */
final class OraIntroQueries {
  /**
   * Shared instance; its query fields are final and are set once, when it is built.
   */
  static final OraIntroQueries QUERIES = new OraIntroQueries();

  /**
   * Filled from the one row of retrieveSessionInfo; rowOf makes that query return this object
   * rather than a list.
   */
  static final class OneSessionInfo {
    String current_schema;
    String current_user;
  }

  static final class OneSchemaInfo {
    long user_id;
    Timestamp created_timestamp;
    Timestamp modified_timestamp;
  }

  /**
   * A synonym row carries its own schema and name as well as the schema, name and database link of
   * the object it points to.
   */
  static final class OneSynonym {
    String synonym_schema_name;
    long synonym_id;
    String synonym_name;
    Timestamp created_timestamp;
    Timestamp modified_timestamp;
    String origin_db_link;
    String origin_schema_name;
    String origin_object_name;
  }

  static final class OneSequence {
    long object_id;
    String sequence_name;
    /**
     * Sequence limits and the last number are BigDecimal because Oracle allows them more digits
     * than a long holds, while increment_by is read as a long.
     */
    BigDecimal min_value;
    BigDecimal max_value;
    long increment_by;
    boolean order_flag;
    boolean cycle_flag;
    int cache_size;
    BigDecimal last_number;
    Timestamp created_timestamp;
    Timestamp modified_timestamp;
  }

  /**
   * One row covers a type and its body: the body_ fields hold the body's id and times in the same
   * row.
   */
  static final class OneObjectType {
    long object_id;
    String type_name;
    String supertype_schema_name;
    String supertype_name;
    boolean is_incomplete;
    boolean is_final;
    boolean is_instantiable;
    Timestamp created_timestamp;
    Timestamp modified_timestamp;
    long body_object_id;
    Timestamp body_created_timestamp;
    Timestamp body_modified_timestamp;
  }

  static final class OneCollectionType {
    long object_id;
    String type_name;
    char collection_kind;
    long upper_bound;
    /**
     * The element type comes split into schema, name, size, scale and size-unit fields.
     */
    String data_type_schema_name;
    String data_type;
    int data_size;
    int data_scale;
    String data_size_units;
    Timestamp created_timestamp;
    Timestamp modified_timestamp;
  }

  static final class OneObjectTypeAttribute {
    String type_name;
    String attr_name;
    String data_type_schema;
    String data_type;
    int data_size;
    int data_scale;
    String data_size_units;
  }

  static final class OneTable {
    long object_id;
    String table_name;
    String comments;
    char organization_kind;
    String row_type_schema_name;
    String row_type_name;
    Timestamp created_timestamp;
    Timestamp modified_timestamp;
  }

  static final class OneView {
    long object_id;
    String view_name;
    String comments;
    /**
     * modifiable is boxed, so it can stay null where the primitive flags beside it cannot.
     */
    Boolean modifiable;
    boolean is_invalid;
    Timestamp created_timestamp;
    Timestamp modified_timestamp;
  }

  static final class OneColumn {
    /**
     * Points to its table by object id, unlike most rows here, which use the table name.
     */
    long table_id;
    short column_position;
    String column_name;
    String data_type_schema_name;
    String data_type;
    int data_size;
    int data_scale;
    String data_size_units;
    boolean mandatory;
    /**
     * This is only a flag; the expression text is in OneColumnDefault, matched by table and column
     * name.
     */
    boolean has_default_expression;
  }

  static final class OneColumnDefault {
    String table_name;
    String column_name;
    String default_expression;
  }

  static final class OneColumnComment {
    String table_name;
    String column_name;
    String comments;
  }

  static final class OneIndex {
    long object_id;
    String table_name;
    String index_name;
    boolean uniqueness;
    boolean clustering;
    String tablespace_name;
    Timestamp created_timestamp;
    Timestamp modified_timestamp;
  }

  static final class OneIndexColumn {
    String table_name;
    String index_name;
    int column_position;
    String column_name;
    String column_expression;
    boolean descendant;
  }

  static final class OneKey {
    String table_name;
    String constraint_name;
    boolean is_surrogate_name;
    boolean is_pk;
    boolean is_deferrable;
    boolean is_initially_deferred;
    String index_name;
    Timestamp modified_timestamp;
  }

  static final class OneForeignKey {
    String table_name;
    String constraint_name;
    boolean is_surrogate_name;
    /**
     * The target is given as a schema and a key name, not as a table and its columns.
     */
    String ref_schema_name;
    String ref_key_name;
    boolean is_deferrable;
    boolean is_initially_deferred;
    boolean cascade_delete;
    Timestamp modified_timestamp;
  }

  static final class OneCheck {
    String table_name;
    String constraint_name;
    boolean is_surrogate_name;
    String predicate;
    Timestamp modified_timestamp;
  }

  /**
   * Names a column of a constraint by table and constraint name only, with no constraint type.
   */
  static final class OneConstraintColumn {
    String table_name;
    String constraint_name;
    String column_name;
  }

  static final class OneTrigger {
    long trigger_id;
    String table_name;
    String trigger_name;
    String events;
    short turn;
    boolean has_on_update_columns;
    Timestamp created_timestamp;
    Timestamp modified_timestamp;
  }

  static final class OnePackage {
    long object_id;
    String package_name;
    boolean is_body;
    boolean is_invalid;
    Timestamp created_timestamp;
    Timestamp modified_timestamp;
  }

  /**
   * Belongs to its module by kind and name, not by id.
   */
  static final class OneInnerRoutine {
    char module_kind;
    String module_name;
    String routine_name;
    boolean is_deterministic;
  }

  /**
   * Tied to its routine by package and routine name only; the row holds no position or overload
   * number.
   */
  static final class OneInnerRoutineArgument {
    String package_name;
    String routine_name;
    String arg_name;
    char arg_direction;
    String data_type_schema_name;
    String data_type;
  }

  static final class OneSingleRoutine {
    long object_id;
    String name;
    char kind;
    boolean is_invalid;
    boolean is_deterministic;
    Timestamp created_timestamp;
    Timestamp modified_timestamp;
  }

  static final class OneSingleRoutineArgument {
    String routine_name;
    String arg_name;
    char arg_direction;
    String data_type_schema_name;
    String data_type;
  }

  static final class OneViewSource {
    String view_name;
    String text;
  }

  static final class OneTriggerSource {
    String table_name;
    String trigger_name;
    String trigger_body;
  }

  /**
   * type and name together identify the object whose line text this row holds.
   */
  static final class OneSrcLine {
    String type;
    String name;
    String text;
  }

  /**
   * is_body tells whether the error lies in the specification or in the body of the object named
   * by type_code and name, and line and position place it there.
   */
  static final class OneError {
    char type_code;
    String name;
    boolean is_body;
    int line;
    int position;
    String message;
  }

  /**
   * Must stay above the query fields, since their initializers run in text order and call it;
   * declared later, it would still be null.
   */
  @NotNull
  private final Scriptum myScriptum = Scriptum.of(OraIntroQueries.class);

  /** True when the base dictionary tables can be read; fails with no table or view otherwise. */
  final SqlQuery<Boolean> checkBaseDictionariesAccess = myScriptum.query("CheckBaseDictionariesAccess", singleOf(Boolean.class));
  /** The current schema first, then PUBLIC, then the others. */
  final SqlQuery<List<LongIdName>> retrieveAllSchemas = myScriptum.query("RetrieveAllSchemas", listOf(structOf(LongIdName.class)));
  final SqlQuery<OneSessionInfo> retrieveSessionInfo = myScriptum.query("RetrieveSessionInfo", rowOf(structOf(OneSessionInfo.class)));
  final SqlQuery<Timestamp> askForTimeNow = myScriptum.query("AskForTimeNow", singleOf(Timestamp.class));
  /** Items of a kind code (2 characters), a schema id and an object id (10 digits each) and a name. */
  final SqlQuery<String[]> retrieveAllMajorNamesFast = myScriptum.query("RetrieveAllMajorNamesFast", columnOf(String.class));
  /**
   * The Fast and Slow queries come in pairs with the same layout, so either one can fill the same
   * array; which one runs is the introspector's choice.
   */
  final SqlQuery<String[]> retrieveAllMajorNamesSlow = myScriptum.query("RetrieveAllMajorNamesSlow", columnOf(String.class));
  final SqlQuery<String[]> listFragmentRegularIds = myScriptum.query("ListFragmentRegularIds", columnOf(String.class));
  final SqlQuery<String[]> listFragmentTypeIds = myScriptum.query("ListFragmentTypeIds", columnOf(String.class));
  /**
   * Object ids come back as a primitive long array rather than as boxed values.
   */
  final SqlQuery<long[]> retrieveAllObjectIdentifiersFast = myScriptum.query("RetrieveAllObjectIdentifiersFast", columnOfLongs(10000));
  final SqlQuery<long[]> retrieveAllObjectIdentifiersSlow = myScriptum.query("RetrieveAllObjectIdentifiersSlow", columnOfLongs(10000));
  final SqlQuery<List<OneSynonym>> retrieveAllSynonyms = myScriptum.query("RetrieveAllSynonyms", listOf(structOf(OneSynonym.class)));
  /**
   * rowOf gives one OneSchemaInfo object; retrievePublicSchemaInfo below uses the same row class.
   */
  final SqlQuery<OneSchemaInfo> retrieveSchemaInfo = myScriptum.query("RetrieveSchemaInfo", rowOf(structOf(OneSchemaInfo.class)));
  final SqlQuery<OneSchemaInfo> retrievePublicSchemaInfo = myScriptum.query("RetrievePublicSchemaInfo", rowOf(structOf(OneSchemaInfo.class)));
  final SqlQuery<List<OneSequence>> retrieveSequences = myScriptum.query("RetrieveSequences", listOf(structOf(OneSequence.class)));
  /**
   * Object types and collection types come from separate queries with their own row classes;
   * attributes of object types come from a third, matched by type name.
   */
  final SqlQuery<List<OneObjectType>> retrieveObjectTypes = myScriptum.query("RetrieveObjectTypes", listOf(structOf(OneObjectType.class)));
  final SqlQuery<List<OneCollectionType>> retrieveCollectionTypes = myScriptum.query("RetrieveCollectionTypes", listOf(structOf(OneCollectionType.class)));
  final SqlQuery<List<OneObjectTypeAttribute>> retrieveObjectTypeAttributes = myScriptum.query("RetrieveObjectTypeAttributes", listOf(structOf(OneObjectTypeAttribute.class)));
  final SqlQuery<List<OneTable>> retrieveTables = myScriptum.query("RetrieveTables", listOf(structOf(OneTable.class)));
  final SqlQuery<List<OneView>> retrieveViews = myScriptum.query("RetrieveViews", listOf(structOf(OneView.class)));
  /** Ordered by table. */
  final SqlQuery<List<OneColumn>> retrieveColumns = myScriptum.query("RetrieveColumns", listOf(structOf(OneColumn.class)));
  /**
   * Column defaults and column comments come from their own queries, keyed by table and column
   * name rather than by position.
   */
  final SqlQuery<List<OneColumnDefault>> retrieveColumnDefaults = myScriptum.query("RetrieveColumnDefaults", listOf(structOf(OneColumnDefault.class)));
  final SqlQuery<List<OneColumnComment>> retrieveColumnComments = myScriptum.query("RetrieveColumnComments", listOf(structOf(OneColumnComment.class)));
  final SqlQuery<List<OneIndex>> retrieveIndices = myScriptum.query("RetrieveIndices", listOf(structOf(OneIndex.class)));
  /** Ordered by table, index and position. */
  final SqlQuery<List<OneIndexColumn>> retrieveIndicesColumns = myScriptum.query("RetrieveIndicesColumns", listOf(structOf(OneIndexColumn.class)));
  /**
   * Keys, foreign keys and checks each have their own query; their columns come from
   * retrieveConstraintColumns.
   */
  final SqlQuery<List<OneKey>> retrieveKeys = myScriptum.query("RetrieveKeys", listOf(structOf(OneKey.class)));
  final SqlQuery<List<OneForeignKey>> retrieveForeignKeys = myScriptum.query("RetrieveForeignKeys", listOf(structOf(OneForeignKey.class)));
  final SqlQuery<List<OneCheck>> retrieveChecks = myScriptum.query("RetrieveChecks", listOf(structOf(OneCheck.class)));
  /** Ordered by constraint and position. */
  final SqlQuery<List<OneConstraintColumn>> retrieveConstraintColumns = myScriptum.query("RetrieveConstraintColumns", listOf(structOf(OneConstraintColumn.class)));
  final SqlQuery<List<OneTrigger>> retrieveTriggers = myScriptum.query("RetrieveTriggers", listOf(structOf(OneTrigger.class)));
  /** Rows of a table name, a trigger name and a column name. */
  final SqlQuery<List<String[]>> retrieveTriggerUpdateColumns = myScriptum.query("RetrieveTriggerUpdateColumns", listOf(arrayOfStrings()));
  /** Specifications before bodies. */
  final SqlQuery<List<OnePackage>> retrievePackages = myScriptum.query("RetrievePackages", listOf(structOf(OnePackage.class)));
  /**
   * Inner routines and their arguments are read apart from single routines, each with its own row
   * classes.
   */
  final SqlQuery<List<OneInnerRoutine>> retrieveInnerRoutines = myScriptum.query("RetrieveInnerRoutines", listOf(structOf(OneInnerRoutine.class)));
  final SqlQuery<List<OneInnerRoutineArgument>> retrieveInnerRoutineArguments = myScriptum.query("RetrieveInnerRoutineArguments", listOf(structOf(OneInnerRoutineArgument.class)));
  final SqlQuery<List<OneSingleRoutine>> retrieveSingleRoutines = myScriptum.query("RetrieveSingleRoutines", listOf(structOf(OneSingleRoutine.class)));
  final SqlQuery<List<OneSingleRoutineArgument>> retrieveSingleRoutineArguments = myScriptum.query("RetrieveSingleRoutineArguments", listOf(structOf(OneSingleRoutineArgument.class)));
  /**
   * View and trigger texts come as one text field per row, unlike retrieveSources, which returns
   * lines.
   */
  final SqlQuery<List<OneViewSource>> retrieveViewSources = myScriptum.query("RetrieveViewSources", listOf(structOf(OneViewSource.class)));
  final SqlQuery<List<OneTriggerSource>> retrieveTriggerSources = myScriptum.query("RetrieveTriggerSources", listOf(structOf(OneTriggerSource.class)));
  /** Source lines, ordered by object and line. */
  final SqlQuery<List<OneSrcLine>> retrieveSources = myScriptum.query("RetrieveSources", listOf(structOf(OneSrcLine.class)));
  /**
   * Invalid objects come back as object ids, with a Fast and a Slow text as for the other lists.
   */
  final SqlQuery<long[]> listInvalidObjectsFast = myScriptum.query("ListInvalidObjectsFast", columnOfLongs(100));
  final SqlQuery<long[]> listInvalidObjectsSlow = myScriptum.query("ListInvalidObjectsSlow", columnOfLongs(100));
  /**
   * Error rows name their object by type code and name rather than by id.
   */
  final SqlQuery<List<OneError>> retrieveErrors = myScriptum.query("RetrieveErrors", listOf(structOf(OneError.class)));
}
