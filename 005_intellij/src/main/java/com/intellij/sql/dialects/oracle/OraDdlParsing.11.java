package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parser rules for the Oracle CREATE family of statements (roles, rollback segments, schemas,
 * sequences, SPFILEs, synonyms and tables) plus the top-level create dispatcher.
 */
public class OraDdlParsing {
  // BY password_value
  private static boolean create_role_statement_3_0_1_1_0(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the depth l exceeds the parser's limit, so deep nesting
    // cannot overflow the stack.
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BY);
    // BY has to be followed by a password value; BY alone fails this section.
    r = r && OraOtherParsing.password_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING package_reference
  private static boolean create_role_statement_3_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    // USING has to be followed by a package reference, parsed as SQL_PACKAGE_REFERENCE.
    r = r && parseReference(b, l + 1, SQL_PACKAGE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE PUBLIC? ROLLBACK SEGMENT rollback_segment_reference ((TABLESPACE tablespace_reference)|storage_clause)*
  public static boolean create_rollback_segment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_rollback_segment_statement_1(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_ROLLBACK, ORA_SEGMENT);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    // Pin after the segment name: a statement cut off after it still counts as a rollback segment
    // statement, since the method returns r || p.
    p = r;
    r = r && create_rollback_segment_statement_5(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PUBLIC?
  private static boolean create_rollback_segment_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_1")) return false;
    // PUBLIC is optional; the result is ignored so the rule always succeeds.
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // ((TABLESPACE tablespace_reference)|storage_clause)*
  private static boolean create_rollback_segment_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_5")) return false;
    create_rollback_segment_statement_5_0(b, l + 1);
    return true;
  }

  // ((TABLESPACE tablespace_reference)|storage_clause)*
  private static boolean create_rollback_segment_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_5_0")) return false;
    // c keeps the position before each iteration so the guard can check whether that iteration
    // consumed input.
    int c = current_position_(b);
    while (true) {
      if (!create_rollback_segment_statement_5_0_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving the token position, which would
      // otherwise loop forever.
      if (!empty_element_parsed_guard_(b, "create_rollback_segment_statement_5_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (TABLESPACE tablespace_reference)|storage_clause
  private static boolean create_rollback_segment_statement_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_5_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_rollback_segment_statement_5_0_0_0(b, l + 1);
    // A TABLESPACE clause is tried before storage_clause; either one can repeat in any order, and
    // zero occurrences is valid.
    if (!r) r = storage_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean create_rollback_segment_statement_5_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_5_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE SCHEMA AUTHORIZATION schema_reference (create_table_statement|create_view_statement|grant_statement)*
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_SCHEMA, ORA_AUTHORIZATION);
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    // Pin after the schema name; a bad trailing element just stops the loop and does not drop the
    // statement.
    p = r;
    r = r && create_schema_statement_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (create_table_statement|create_view_statement|grant_statement)*
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!create_schema_statement_4_0(b, l + 1)) break;
      // Ends the loop when an element matched without consuming tokens, guarding against an
      // endless loop.
      if (!empty_element_parsed_guard_(b, "create_schema_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // create_table_statement
  //  | create_view_statement
  //  | grant_statement
  private static boolean create_schema_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Tried in the order table, view, grant; the first to match is taken, and an empty list after
    // the schema name is valid.
    r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.grant_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE SEQUENCE sequence_reference sequence_option*
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_SEQUENCE);
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    p = r;
    r = r && create_sequence_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sequence_option*
  private static boolean create_sequence_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!sequence_option(b, l + 1)) break;
      // Same guard as the other loops: an option that consumed nothing ends the list.
      if (!empty_element_parsed_guard_(b, "create_sequence_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE SPFILE ('=' string)? FROM (PFILE ('=' string)? | MEMORY)
  public static boolean create_spfile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    // No pin here: any missing part makes the whole section fail and roll back, so the dispatcher
    // can go on to the next CREATE alternative.
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_SPFILE);
    r = r && create_spfile_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_FROM);
    // The source must be PFILE (with an optional '= string') or MEMORY; nothing else after FROM is
    // accepted.
    r = r && create_spfile_statement_4(b, l + 1);
    exit_section_(b, m, ORA_CREATE_SPFILE_STATEMENT, r);
    return r;
  }

  // ('=' string)?
  private static boolean create_spfile_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_2")) return false;
    create_spfile_statement_2_0(b, l + 1);
    return true;
  }

  // '=' string
  private static boolean create_spfile_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_EQ);
    // The optional '=' must be followed by a string; '=' alone fails this section, which rolls
    // back and leaves '=' for FROM to reject.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PFILE ('=' string)?| MEMORY
  private static boolean create_spfile_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_spfile_statement_4_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_MEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  // PFILE ('=' string)?
  private static boolean create_spfile_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PFILE);
    r = r && create_spfile_statement_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('=' string)?
  private static boolean create_spfile_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4_0_1")) return false;
    create_spfile_statement_4_0_1_0(b, l + 1);
    return true;
  }

  // '=' string
  private static boolean create_spfile_statement_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_cluster_statement
  //   | create_context_statement
  //   | create_controlfile_statement
  //   | create_database_link_statement
  //   | create_database_statement
  //   | nodef_create_database_statement
  //   | create_dimension_statement
  //   | create_directory_statement
  //   | create_diskgroup_statement
  //   | create_edition_statement
  //   | create_flashback_archive_statement
  //   | create_function_statement
  //   | create_index_statement
  //   | create_indextype_statement
  //   | create_java_statement
  //   | create_library_statement
  //   | nodef_create_materialized_view_log_statement
  //   | create_materialized_view_statement
  //   | create_operator_statement
  //   | create_outline_statement
  //   | create_package_body_statement
  //   | create_package_statement
  //   | create_pfile_statement
  //   | create_procedure_statement
  //   | create_profile_statement
  //   | create_restore_point_statement
  //   | create_role_statement
  //   | create_rollback_segment_statement
  //   | create_schema_statement
  //   | create_sequence_statement
  //   | create_spfile_statement
  //   | create_synonym_statement
  //   | create_table_statement
  //   | create_tablespace_statement
  //   | create_trigger_statement
  //   | create_type_body_statement
  //   | create_type_statement
  //   | create_user_statement
  //   | create_view_statement
  //   | create_zonemap_statement
  //   | create_pdb_statement
  //   | create_audit_policy_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    // Cheap rejection on the first token before any marker is opened; every alternative below also
    // starts with CREATE.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    // _COLLAPSE_ lets the section drop the wrapping ORA_CREATE_STATEMENT node when it would only
    // hold the single matched child.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_CREATE_STATEMENT, null);
    r = create_cluster_statement(b, l + 1);
    if (!r) r = create_context_statement(b, l + 1);
    if (!r) r = create_controlfile_statement(b, l + 1);
    if (!r) r = create_database_link_statement(b, l + 1);
    if (!r) r = create_database_statement(b, l + 1);
    if (!r) r = nodef_create_database_statement(b, l + 1);
    if (!r) r = create_dimension_statement(b, l + 1);
    if (!r) r = create_directory_statement(b, l + 1);
    if (!r) r = create_diskgroup_statement(b, l + 1);
    if (!r) r = create_edition_statement(b, l + 1);
    if (!r) r = create_flashback_archive_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_function_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_indextype_statement(b, l + 1);
    if (!r) r = create_java_statement(b, l + 1);
    if (!r) r = create_library_statement(b, l + 1);
    if (!r) r = nodef_create_materialized_view_log_statement(b, l + 1);
    if (!r) r = create_materialized_view_statement(b, l + 1);
    if (!r) r = create_operator_statement(b, l + 1);
    if (!r) r = create_outline_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_package_body_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_package_statement(b, l + 1);
    if (!r) r = create_pfile_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = create_profile_statement(b, l + 1);
    if (!r) r = create_restore_point_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_rollback_segment_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_spfile_statement(b, l + 1);
    if (!r) r = create_synonym_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_tablespace_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_type_body_statement(b, l + 1);
    if (!r) r = create_type_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_zonemap_statement(b, l + 1);
    if (!r) r = create_pdb_statement(b, l + 1);
    if (!r) r = create_audit_policy_statement(b, l + 1);
    // Each alternative that has passed its pin returns true even when later parts failed, so the
    // first alternative to reach its pin ends the search and the order of these calls decides
    // which statement type a partial CREATE becomes.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CREATE or_replace editionable_or_not? PUBLIC? SYNONYM synonym_reference FOR reference ('@' database_link_reference)?
  public static boolean create_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_SYNONYM_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_synonym_statement_2(b, l + 1);
    r = r && create_synonym_statement_3(b, l + 1);
    r = r && consumeToken(b, ORA_SYNONYM);
    r = r && parseReference(b, l + 1, SQL_SYNONYM_REFERENCE);
    // Pin: once CREATE ... SYNONYM name has parsed, the statement is kept as a synonym node even
    // if the rest is malformed, and the method returns true.
    p = r;
    // FOR and the target reference go through report_error_, so a missing FOR yields an error and
    // parsing still goes on to the target and the database link.
    r = r && report_error_(b, consumeToken(b, ORA_FOR));
    // Reading p rather than r keeps parsing the remaining parts after an earlier error, as long as
    // the synonym name was reached; the trailing "&& r" keeps that earlier failure in the result.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_REFERENCE)) && r;
    r = p && create_synonym_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // editionable_or_not?
  private static boolean create_synonym_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_2")) return false;
    editionable_or_not(b, l + 1);
    return true;
  }

  // PUBLIC?
  private static boolean create_synonym_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_3")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // ('@' database_link_reference)?
  private static boolean create_synonym_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_8")) return false;
    create_synonym_statement_8_0(b, l + 1);
    return true;
  }

  // '@' database_link_reference
  private static boolean create_synonym_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_AT);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // column_alias_list? AS query_expression
  static boolean create_table_as_subquery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_subquery")) return false;
    // Quick lookahead: the rule can only start with '(' of a column alias list or with AS, so any
    // other token fails before a marker is made.
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_table_as_subquery_0(b, l + 1);
    r = r && consumeToken(b, ORA_AS);
    r = r && OraDmlParsing.query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_alias_list?
  private static boolean create_table_as_subquery_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_subquery_0")) return false;
    // The alias list is optional, so its result is ignored; AS is still required by the caller.
    OraDmlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (CREATE TABLE | CREATE GLOBAL TEMPORARY TABLE) table_reference ...
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_TABLE_STATEMENT, null);
    r = create_table_statement_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Pin after the table reference; from here on every part is attempted and errors are reported
    // in place, so the method succeeds even when those parts fail.
    p = r;
    r = r && report_error_(b, create_table_statement_2(b, l + 1));
    // Runs whenever the pin was reached, even if part 2 failed, so the tail is still parsed after
    // an earlier error.
    r = p && create_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE TABLE | CREATE GLOBAL TEMPORARY TABLE
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CREATE TABLE is tried first; if TABLE does not follow CREATE, the section rolls back and the
    // GLOBAL TEMPORARY TABLE form is tried from CREATE again.
    r = parseTokens(b, 0, ORA_CREATE, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_CREATE, ORA_GLOBAL, ORA_TEMPORARY, ORA_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

}
