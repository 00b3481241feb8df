/*
 * Declares the named SQL queries that read Sybase catalog metadata. Each query is taken by name
 * from a Scriptum tied to this class and paired with a layout that shapes its result: a single
 * timestamp, lists of LongIdName, a sorted map of ints to strings, lists of int arrays, or lists
 * of the row classes declared below. All of them live on the single shared instance QUERIES.
 */
package com.intellij.dbm.sybase;

import com.intellij.dbm.common.LongIdName;

import java.sql.Timestamp;
import java.util.List;
import java.util.SortedMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.core.Layouts;
import org.jetbrains.dekaf.sql.Scriptum;
import org.jetbrains.dekaf.sql.SqlQuery;

final class SybaseIntroQueries {
  static final SybaseIntroQueries QUERIES = new SybaseIntroQueries();

  @NotNull
  private final Scriptum myScriptum = Scriptum.of(SybaseIntroQueries.class);

  /**
   * Yields a single Timestamp rather than a list.
   */
  final SqlQuery<Timestamp> now = myScriptum.query("Now", Layouts.singleOf(Timestamp.class));

  /**
   * listDatabases and listSchemas share the LongIdName row type.
   */
  final SqlQuery<List<LongIdName>> listDatabases = myScriptum.query("ListDatabases", Layouts.listOf(Layouts.structOf(LongIdName.class)));
  final SqlQuery<List<LongIdName>> listSchemas = myScriptum.query("ListSchemas", Layouts.listOf(Layouts.structOf(LongIdName.class)));

  /**
   * Rows become a map sorted by its Integer key, with each key paired with a String.
   */
  final SqlQuery<SortedMap<Integer, String>> retrieveSchemas =
    myScriptum.query("RetrieveSchemas", Layouts.sortedMapOf(Integer.class, String.class));
  final SqlQuery<List<OneMajorName>> retrieveMajorNames =
    myScriptum.query("RetrieveMajorNames", Layouts.listOf(Layouts.structOf(OneMajorName.class)));
  final SqlQuery<List<OneProcedure>> retrieveProcedures =
    myScriptum.query("RetrieveProcedures", Layouts.listOf(Layouts.structOf(OneProcedure.class)));
  final SqlQuery<List<OneColumnOrArgument>> retrieveColumnsAndArguments =
    myScriptum.query("RetrieveColumnsAndArguments", Layouts.listOf(Layouts.structOf(OneColumnOrArgument.class)));
  final SqlQuery<List<OneDefault>> retrieveDefaults =
    myScriptum.query("RetrieveDefaults", Layouts.listOf(Layouts.structOf(OneDefault.class)));
  final SqlQuery<List<OneIndex>> retrieveIndices =
    myScriptum.query("RetrieveIndices", Layouts.listOf(Layouts.structOf(OneIndex.class)));
  final SqlQuery<List<OneForeignKey>> retrieveForeignKeys =
    myScriptum.query("RetrieveForeignKeys", Layouts.listOf(Layouts.structOf(OneForeignKey.class)));
  /**
   * Each row comes back as an int array instead of a struct.
   */
  final SqlQuery<List<int[]>> retrieveForeignKeysWideColumnLists =
    myScriptum.query("RetrieveForeignKeysWideColumnLists", Layouts.listOf(Layouts.arrayOfInts()));
  final SqlQuery<List<OneCheck>> retrieveChecks =
    myScriptum.query("RetrieveChecks", Layouts.listOf(Layouts.structOf(OneCheck.class)));
  final SqlQuery<List<OneTrigger>> retrieveTriggers =
    myScriptum.query("RetrieveTriggers", Layouts.listOf(Layouts.structOf(OneTrigger.class)));


  /**
   * Each of these classes gives the shape of one result row for a structOf layout in the queries
   * above.
   */
  static final class OneMajorName {
    int id;
    char type;
    String name;
    int state_nr;
  }

  static final class OneProcedure {
    int id;
    short procedure_position;
  }

  static final class OneColumnOrArgument {
    int id;
    short procedure_position;
    short colid;
    String name;
    String type_name;
    int length;
    boolean variable;
    short prec;
    short scale;
    short bits1;
    short bits2;
  }

  static final class OneDefault {
    int id;
    short position;
    String text;
  }

  static final class OneIndex {
    int id;
    short position;
    String name;
    short bits1;
    short bits2;
    Object keys1;
    Object keys2;
  }

  static final class OneForeignKey {
    int source_constraint_id;
    int source_table_id;
    int target_table_id;
    short target_index_position;
    short involved_columns_count;
    String source_constraint_name;
    /**
     * Four separate short fields, declared in one statement, hold the column positions; the row
     * has no array for them.
     */
    short column_position_1, column_position_2, column_position_3, column_position_4;
  }


  static final class OneCheck {
    int table_id;
    int constraint_id;
    String constraint_name;
    String definition;
    short column_position;
  }

  static final class OneTrigger {
    int table_id;
    int trig_id;
    String trig_name;
    char event_code;
    char turn_code;
  }
}
