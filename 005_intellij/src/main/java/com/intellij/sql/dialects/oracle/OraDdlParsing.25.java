package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {

   /* ********************************************************** */
  // ( EXCLUDING | INCLUDING ) NEW VALUES
  static boolean new_values_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "new_values_clause")) return false;
    // Rejects the input before any marker is opened unless the next token is one of the two
    // leading keywords.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", ORA_EXCLUDING, ORA_INCLUDING)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = new_values_clause_0(b, l + 1);
    // With pin 1, a missing NEW VALUES after EXCLUDING or INCLUDING is reported as an error, yet
    // the clause still counts as parsed.
    p = r; // pin = 1
    r = r && report_error_(b, consumeTokens(b, -1, ORA_NEW, ORA_VALUES));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXCLUDING | INCLUDING
  private static boolean new_values_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "new_values_clause_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INCLUDING);
    if (!r) r = consumeToken(b, ORA_EXCLUDING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE DATABASE database_option*
  public static boolean nodef_create_database_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_database_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    // The section wraps everything consumed in an ORA_NODEF_CREATE_DATABASE_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, ORA_NODEF_CREATE_DATABASE_STATEMENT, null);
    boolean r, p;
    // p comes from this result, so the statement commits once CREATE DATABASE has matched, and a
    // bad option list then yields errors rather than a failed match.
    r = consumeTokens(b, 2, ORA_CREATE, ORA_DATABASE);
    p = r;
    // database_option* always succeeds, so r here reflects only the keywords.
    r = r && nodef_create_database_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // database_option*
  private static boolean nodef_create_database_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_database_statement_2")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!database_option(b, l + 1)) break;
      // Ends the loop if an iteration consumed no tokens. Without this, an option that matches
      // empty input would repeat forever.
      if (!empty_element_parsed_guard_(b, "nodef_create_database_statement_2", c)) break;
    }
    // Zero options is valid, so this always returns true.
    return true;
  }

  /* ********************************************************** */
  // CREATE
  //   MATERIALIZED VIEW LOG
  //   ON table_reference
  //   ( physical_attribute | TABLESPACE tablespace_reference | logging_clause | CACHE | NOCACHE )*
  //   parallel_clause?
  //   table_partitioning_clause?
  //   materialized_view_log_with_options_clause?
  //   mv_log_purge_clause?
  //   for_refresh_clause?
  public static boolean nodef_create_materialized_view_log_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement")) return false;
    // Bails out cheaply before opening a section when the statement cannot start here.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_NODEF_CREATE_MATERIALIZED_VIEW_LOG_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, ORA_CREATE);
    r = r && nodef_create_materialized_view_log_statement_1(b, l + 1);
    // The pin is on the second element. After CREATE MATERIALIZED VIEW LOG ON, the method returns
    // true even if the rest is broken, so errors are reported inside this node instead of
    // backtracking to other CREATE forms.
    p = r; // pin = 2
    // If the table reference is missing, r becomes false, but p keeps the following clauses being
    // attempted.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // Once pinned, each later part is still tried even if an earlier one failed, because p, not r,
    // gates the call. r stays false after the first failure, so one bad clause does not stop the
    // rest of the statement from being parsed.
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_7(b, l + 1)) && r;
    // This part always returns true because it is optional, so it needs no error report.
    r = p && nodef_create_materialized_view_log_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MATERIALIZED VIEW LOG
  //   ON
  private static boolean nodef_create_materialized_view_log_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All four keywords must match in order. A false result leaves this section without a pin, so
    // nothing is kept unless the full prefix is present.
    r = consumeTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG, ORA_ON);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( physical_attribute | TABLESPACE tablespace_reference | logging_clause | CACHE | NOCACHE )*
  private static boolean nodef_create_materialized_view_log_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      // An empty attribute list is allowed. The guard on the next line stops the loop when an
      // iteration consumes nothing.
      if (!nodef_create_materialized_view_log_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "nodef_create_materialized_view_log_statement_3", c)) break;
    }
    return true;
  }

  // physical_attribute | TABLESPACE tablespace_reference | logging_clause | CACHE | NOCACHE
  private static boolean nodef_create_materialized_view_log_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = physical_attribute(b, l + 1);
    // Alternatives are tried in this order, and the first that matches wins. physical_attribute
    // therefore has the first chance at any token it accepts.
    if (!r) r = nodef_create_materialized_view_log_statement_3_0_1(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = nodef_create_materialized_view_log_statement_3_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean nodef_create_materialized_view_log_statement_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CACHE | NOCACHE
  private static boolean nodef_create_materialized_view_log_statement_3_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean nodef_create_materialized_view_log_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_4")) return false;
    // The clause is optional, so its result is ignored and this always returns true.
    parallel_clause(b, l + 1);
    return true;
  }

  // table_partitioning_clause?
  private static boolean nodef_create_materialized_view_log_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_5")) return false;
    table_partitioning_clause(b, l + 1);
    return true;
  }

  // materialized_view_log_with_options_clause?
  private static boolean nodef_create_materialized_view_log_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_6")) return false;
    materialized_view_log_with_options_clause(b, l + 1);
    return true;
  }

  // mv_log_purge_clause?
  private static boolean nodef_create_materialized_view_log_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_7")) return false;
    mv_log_purge_clause(b, l + 1);
    return true;
  }

  // for_refresh_clause?
  private static boolean nodef_create_materialized_view_log_statement_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_8")) return false;
    for_refresh_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( ddl_event_list | database_event_list ) ON ( DATABASE | schema reference ending in SCHEMA )
  static boolean non_dml_trigger_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "non_dml_trigger_tail")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = non_dml_trigger_tail_0(b, l + 1);
    r = r && consumeToken(b, ORA_ON);
    r = r && non_dml_trigger_tail_2(b, l + 1);
    // A false result exits the section without a pin. If the event list matched but ON or the
    // target did not, the partial input is not kept.
    exit_section_(b, m, null, r);
    return r;
  }

  // ddl_event_list | database_event_list
  private static boolean non_dml_trigger_tail_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "non_dml_trigger_tail_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = ddl_event_list(b, l + 1);
    if (!r) r = database_event_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATABASE | schema reference ending in SCHEMA
  private static boolean non_dml_trigger_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "non_dml_trigger_tail_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DATABASE);
    // The schema form is a reference followed by the word SCHEMA. DATABASE is tried first so that
    // ON DATABASE is not read as a schema name.
    if (!r) r = parseOptReferenceDotTail(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE, non_dml_trigger_tail_2_1_1_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A single shared instance. It holds no state, so it can be reused across parses.
   */
  static final GeneratedParserUtilBase.Parser non_dml_trigger_tail_2_1_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Matches SCHEMA by its text, ignoring case, rather than by token type.
      return SqlGeneratedParserUtil.consumeTokenIgnoreCase(b, l + 1, "SCHEMA");
    }
  };

  /* ********************************************************** */
  // NUMBER | OP_MUL
  static boolean number_or_star(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "number_or_star")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A number is tried first. The star is accepted only when no number is present.
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, ORA_OP_MUL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER
  //   | AUDIT
  //   | COMMENT
  //   | DELETE
  //   | EXECUTE
  //   | FLASHBACK
  //   | GRANT
  //   | INDEX
  //   | INSERT
  //   | LOCK
  //   | READ
  //   | RENAME
  //   | SELECT
  //   | UPDATE
  static boolean object_action(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "object_action")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The actions are distinct single tokens, so their order here does not change which input
    // matches.
    r = consumeToken(b, ORA_ALTER);
    if (!r) r = consumeToken(b, ORA_AUDIT);
    if (!r) r = consumeToken(b, ORA_COMMENT);
    if (!r) r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_EXECUTE);
    if (!r) r = consumeToken(b, ORA_FLASHBACK);
    if (!r) r = consumeToken(b, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = consumeToken(b, ORA_INSERT);
    if (!r) r = consumeToken(b, ORA_LOCK);
    if (!r) r = consumeToken(b, ORA_READ);
    if (!r) r = consumeToken(b, ORA_RENAME);
    if (!r) r = consumeToken(b, ORA_SELECT);
    if (!r) r = consumeToken(b, ORA_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OF type_element object_table_substitution? ( "(" object_properties ")" )? ...
  static boolean object_table(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "object_table")) return false;
    // Returns early unless the next token is OF.
    if (!nextTokenIs(b, ORA_OF)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_OF);
    r = r && type_element(b, l + 1);
    r = r && object_table_2(b, l + 1);
    // The optional parts always return true, so only OF and type_element can make this rule fail.
    r = r && object_table_3(b, l + 1);
    r = r && object_table_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // object_table_substitution?
  private static boolean object_table_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "object_table_2")) return false;
    object_table_substitution(b, l + 1);
    return true;
  }

  // ( "(" object_properties ")" )?
  private static boolean object_table_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "object_table_3")) return false;
    object_table_3_0(b, l + 1);
    return true;
  }

  // "(" object_properties ")"
  private static boolean object_table_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "object_table_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // object_properties is parsed by OraDdl2Parsing.
    r = r && OraDdl2Parsing.object_properties(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( COLUMN_VALUE | column_short_reference )
  //   substitutable_column_clause?
  public static boolean nested_table_target_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_target_clause")) return false;
    // The label names the expected construct in error messages when this rule fails to match.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_NESTED_TABLE_TARGET_CLAUSE, "<nested table target clause>");
    boolean r, p;
    r = nested_table_target_clause_0(b, l + 1);
    // After the first element matches, the clause commits. The optional tail can never make it
    // fail.
    p = r; // pin = 1
    r = r && nested_table_target_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN_VALUE | column_short_reference
  private static boolean nested_table_target_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_target_clause_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // COLUMN_VALUE is tried as a keyword before the reference, so it is not taken as a column
    // name.
    r = consumeToken(b, ORA_COLUMN_VALUE);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // substitutable_column_clause?
  private static boolean nested_table_target_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_target_clause_1")) return false;
    substitutable_column_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "(" ( "(" object_properties ")" | physical_property | column_property )* ")"
  private static boolean nested_table_definition_7_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_definition_7_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && nested_table_definition_7_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( "(" object_properties ")" | physical_property | column_property )*
  private static boolean nested_table_definition_7_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_definition_7_0_1")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      // The body may hold any mix and count of the three alternatives, including none. The loop
      // ends at the first token none of them accepts, or when an iteration consumes nothing.
      if (!nested_table_definition_7_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "nested_table_definition_7_0_1", c)) break;
    }
    return true;
  }

  // "(" object_properties ")" | physical_property | column_property
  private static boolean nested_table_definition_7_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_definition_7_0_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The parenthesized object_properties form is tried before the other two alternatives, so an
    // opening parenthesis is first read as the start of that group.
    r = nested_table_definition_7_0_1_0_0(b, l + 1);
    if (!r) r = physical_property(b, l + 1);
    if (!r) r = column_property(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "(" object_properties ")"
  private static boolean nested_table_definition_7_0_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_definition_7_0_1_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDdl2Parsing.object_properties(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( RETURN AS ( LOCATOR | VALUE ) )?
  private static boolean nested_table_definition_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_definition_8")) return false;
    nested_table_definition_8_0(b, l + 1);
    return true;
  }

  // RETURN AS ( LOCATOR | VALUE )
  private static boolean nested_table_definition_8_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_definition_8_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // RETURN and AS must both match, and pin 0 means a partial match is not kept.
    r = consumeTokens(b, 0, ORA_RETURN, ORA_AS);
    r = r && nested_table_definition_8_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCATOR | VALUE
  private static boolean nested_table_definition_8_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_definition_8_0_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LOCATOR);
    if (!r) r = consumeToken(b, ORA_VALUE);
    exit_section_(b, m, null, r);
    return r;
  }

}
