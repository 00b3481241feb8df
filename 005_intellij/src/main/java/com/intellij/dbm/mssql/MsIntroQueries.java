/*
 * Collects the named introspection queries for the Mssql model in one shared instance, QUERIES.
 * Each SqlQuery pairs a query name, looked up in the Scriptum bound to this class, with a Dekaf
 * layout that says how result rows become Java values: one struct, a list of structs, a map of two
 * columns, or a column of ints. The nested classes are the row holders that structOf layouts fill
 * from result columns. Several queries come in table and table-type pairs that share one row
 * class, so callers can treat both results alike.
 */
package com.intellij.dbm.mssql;

import com.intellij.dbm.common.LongIdName;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.core.Layouts;
import org.jetbrains.dekaf.sql.Scriptum;
import org.jetbrains.dekaf.sql.SqlQuery;

final class MsIntroQueries {
  /**
   * Built once when the class loads. Every query is a final field set while this instance is
   * constructed, so callers share these SqlQuery objects instead of building their own.
   */
  static final MsIntroQueries QUERIES = new MsIntroQueries();

  /**
   * Must stay above every query field. Instance initializers run in textual order and each query
   * is built from this Scriptum, so Java would reject the forward reference.
   */
  private final @NotNull Scriptum myScriptum = Scriptum.of(MsIntroQueries.class);

  /**
   * rowOf maps a single result row to one CurrentSessionInfo, unlike the listOf layouts below,
   * which collect every row.
   */
  final SqlQuery<CurrentSessionInfo> queryCurrentSessionInfo =
      myScriptum.query("QueryCurrentSessionInfo", Layouts.rowOf(Layouts.structOf(CurrentSessionInfo.class)));
  
  final SqlQuery<List<LongIdName>> listDatabases =
      myScriptum.query("ListDatabases", Layouts.listOf(Layouts.structOf(LongIdName.class)));

  final SqlQuery<List<LongIdName>> listSchemas =
      myScriptum.query("ListSchemas", Layouts.listOf(Layouts.structOf(LongIdName.class)));

  /**
   * sortedMapOf turns two-column rows into a map kept in ascending key order, here integer keys to
   * strings.
   */
  final SqlQuery<SortedMap<Integer, String>> retrieveSchemas =
      myScriptum.query("RetrieveSchemas", Layouts.sortedMapOf(Integer.class, String.class));
  
  /**
   * Reads a single int column straight into an int array, with no row class.
   */
  final SqlQuery<int[]> listExistentObjects =
      myScriptum.query("ListExistentObjects", Layouts.columnOfInts(4096));

  /**
   * Keys are bytes and values are longs, the same type as the checksum properties MsSchema keeps
   * for alias and table types.
   */
  final SqlQuery<SortedMap<Byte, Long>> calculateCustomTypesCheckSums =
      myScriptum.query("CalculateCustomTypesCheckSums", Layouts.sortedMapOf(Byte.class, Long.class));

  final SqlQuery<List<OneAliasType>> retrieveAliasTypes =
      myScriptum.query("RetrieveAliasTypes", Layouts.listOf(Layouts.structOf(OneAliasType.class)));

  final SqlQuery<List<OneTableType>> retrieveTableTypes =
      myScriptum.query("RetrieveTableTypes", Layouts.listOf(Layouts.structOf(OneTableType.class)));

  final SqlQuery<List<OneObject>> retrieveObjects =
      myScriptum.query("RetrieveObjects", Layouts.listOf(Layouts.structOf(OneObject.class)));

  final SqlQuery<List<OneColumn>> retrieveColumns =
      myScriptum.query("RetrieveColumns", Layouts.listOf(Layouts.structOf(OneColumn.class)));

  /**
   * Shares OneColumn with retrieveColumns, so columns of tables and of table types arrive in the
   * same shape.
   */
  final SqlQuery<List<OneColumn>> retrieveTypeColumns =
      myScriptum.query("RetrieveTypeColumns", Layouts.listOf(Layouts.structOf(OneColumn.class)));

  final SqlQuery<List<OneIndex>> retrieveIndices =
      myScriptum.query("RetrieveIndices", Layouts.listOf(Layouts.structOf(OneIndex.class)));

  final SqlQuery<List<OneIndex>> retrieveTypeIndices =
      myScriptum.query("RetrieveTypeIndices", Layouts.listOf(Layouts.structOf(OneIndex.class)));

  final SqlQuery<List<OneIndexColumn>> retrieveIndexColumns =
      myScriptum.query("RetrieveIndexColumns", Layouts.listOf(Layouts.structOf(OneIndexColumn.class)));

  final SqlQuery<List<OneIndexColumn>> retrieveTypeIndexColumns =
      myScriptum.query("RetrieveTypeIndexColumns", Layouts.listOf(Layouts.structOf(OneIndexColumn.class)));

  final SqlQuery<List<OneKey>> retrieveKeys =
      myScriptum.query("RetrieveKeys", Layouts.listOf(Layouts.structOf(OneKey.class)));

  final SqlQuery<List<OneKey>> retrieveTypeKeys =
      myScriptum.query("RetrieveTypeKeys", Layouts.listOf(Layouts.structOf(OneKey.class)));

  final SqlQuery<List<OneCheckConstraints>> retrieveCheckConstraints =
      myScriptum.query("RetrieveCheckConstraints", Layouts.listOf(Layouts.structOf(OneCheckConstraints.class)));

  final SqlQuery<List<OneCheckConstraints>> retrieveTypeCheckConstraints =
      myScriptum.query("RetrieveTypeCheckConstraints", Layouts.listOf(Layouts.structOf(OneCheckConstraints.class)));

  final SqlQuery<List<OneForeignKey>> retrieveForeignKeys =
      myScriptum.query("RetrieveForeignKeys", Layouts.listOf(Layouts.structOf(OneForeignKey.class)));

  final SqlQuery<List<OneForeignKeyColumn>> retrieveForeignKeyColumns =
      myScriptum.query("RetrieveForeignKeyColumns", Layouts.listOf(Layouts.structOf(OneForeignKeyColumn.class)));

  final SqlQuery<List<OneArguments>> retrieveArguments =
      myScriptum.query("RetrieveArguments", Layouts.listOf(Layouts.structOf(OneArguments.class)));

  final SqlQuery<List<OneSynonym>> retrieveSynonyms =
      myScriptum.query("RetrieveSynonyms", Layouts.listOf(Layouts.structOf(OneSynonym.class)));

  final SqlQuery<List<OneDescription>> retrieveDescriptions =
      myScriptum.query("RetrieveDescriptions", Layouts.listOf(Layouts.structOf(OneDescription.class)));

  /**
   * hashMapOf gives no key order, unlike the sorted map layouts above.
   */
  final SqlQuery<Map<Integer, String>> retrieveSources =
      myScriptum.query("RetrieveSources", Layouts.hashMapOf(Integer.class, String.class));

  /**
   * Row holder filled by the structOf layout of queryCurrentSessionInfo.
   */
  static final class CurrentSessionInfo {
    int db_id;
    String db_name;
    int schema_id;
    String schema_name;
    String collation_name;
  }
  
  static final class OneAliasType {
    int type_id;
    String name;
    String base_name;
    int max_length;
    int precision;
    byte scale;
    boolean is_nullable;
  }

  static final class OneTableType {
    int type_id, object_id;
    String name;
    Timestamp create_date, modify_date;
  }

  static final class OneObject {
    int object_id;
    String name, type;
    Timestamp create_date, modify_date;
    boolean is_ms_shipped;
  }

  @SuppressWarnings({"NullableProblems", "deprecation"})
  static final class OneColumn {
    int object_id;
    short column_position;
    String name;
    String type_name;
    int max_length;
    int precision;
    byte scale;
    String collation_name;
    boolean is_nullable;
    boolean is_computed;
    // The identity values are boxed Long, so a NULL in the result can be held as null, which a
    // primitive long could not hold.
    Long identity_seed_value;
    Long identity_increment_value;
    Long identity_last_value;
    String default_expression;
  }

  static final class OneIndex {
    int object_id;
    short position;
    String name;
    byte type;
    boolean is_unique, is_disabled;
  }

  static final class OneIndexColumn {
    int object_id;
    short index_position;
    String name;
    boolean is_desc;
  }

  /**
   * The owner is given as table_id, unlike the object_id of the column and index rows.
   */
  static final class OneKey {
    int table_id, key_id;
    short index_position;
    String name;
    boolean is_primary, is_system_named;
    Timestamp create_date, modify_date;
  }

  static final class OneCheckConstraints {
    int table_id, constraint_id;
    String name;
    boolean is_system_named;
    String column_name;
    String definition;
    Timestamp create_date, modify_date;
  }

  static final class OneForeignKey {
    int table_id, constraint_id;
    String name;
    boolean is_system_named;
    boolean is_disabled;
    int referenced_object_id;
    int key_index_id;
    /**
     * The update and delete referential actions arrive as byte codes, not names.
     */
    byte update_referential_action;
    byte delete_referential_action;
    Timestamp create_date, modify_date;
  }

  /**
   * Links to its OneForeignKey through constraint_id alone, pairing domestic_column_name with
   * reference_column_name.
   */
  static final class OneForeignKeyColumn {
    int constraint_id;
    String domestic_column_name;
    String reference_column_name;
  }

  static final class OneArguments {
    int object_id;
    String name;
    String type_name;
    int max_length;
    int precision;
    byte scale;
    boolean is_output;
    boolean is_cursor_ref;
    boolean has_default_value;
  }

  static final class OneSynonym {
    /**
     * Unlike the other row classes, the ids here are long.
     */
    long object_id;
    @SuppressWarnings({"NullableProblems"})
    String name;
    Timestamp create_date, modify_date;
    String origin_db_name, origin_schema_name, origin_object_name;
    long origin_id;
    String base_object_name;
  }

  static final class OneDescription {
    int object_id;
    short item_position;
    String description;
  }
}
