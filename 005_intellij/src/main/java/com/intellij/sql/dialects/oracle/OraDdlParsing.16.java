package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdlParsing {
  /*
  drop_library_statement ::= DROP LIBRARY ora_library_reference
  */
  public static boolean drop_library_statement(PsiBuilder b, int l) {
    // Once the nesting depth passes the limit, this returns false without consuming anything.
    if (!recursion_guard_(b, l, "drop_library_statement")) return false;
    // This cheap token check rejects the input before a marker is created.
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_LIBRARY_STATEMENT, null);
    // Every drop rule starts with DROP, so the pin is 2. The rule commits only once the second
    // keyword matches, and other alternatives stay reachable until then.
    r = consumeTokens(b, 2, ORA_DROP, ORA_LIBRARY);
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LIBRARY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // After the pin, this returns true even if the reference failed. The error stays inside this
    // statement, and drop_statement stops trying alternatives.
    return r || p;
  }

  /*
  drop_materialized_view_log_statement ::= DROP MATERIALIZED VIEW LOG ON table_reference
  */
  public static boolean drop_materialized_view_log_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_materialized_view_log_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_MATERIALIZED_VIEW_LOG_STATEMENT, null);
    r = consumeToken(b, ORA_DROP);
    r = r && drop_materialized_view_log_statement_1(b, l + 1);
    // The pin is set only after the whole MATERIALIZED VIEW LOG ON group. For DROP MATERIALIZED
    // VIEW v, this rule fails without pinning and the next alternative can still try.
    p = r;
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MATERIALIZED VIEW LOG ON
  private static boolean drop_materialized_view_log_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_materialized_view_log_statement_1")) return false;
    boolean r;
    // This is its own section, so a partial match such as MATERIALIZED VIEW without LOG is rolled
    // back before returning false.
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG, ORA_ON);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  drop_materialized_view_statement ::= DROP MATERIALIZED VIEW view_reference [PRESERVE TABLE]
  */
  public static boolean drop_materialized_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_materialized_view_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_MATERIALIZED_VIEW_STATEMENT, null);
    r = consumeTokens(b, 3, ORA_DROP, ORA_MATERIALIZED, ORA_VIEW);
    p = r;
    // A failed reference is recorded as an error, but the next step checks p rather than r. This
    // way the optional tail is still consumed after a bad name.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
    // This runs whenever the prefix was pinned, and the earlier result is kept by the trailing "&&
    // r". For example, "DROP MATERIALIZED VIEW PRESERVE TABLE" still consumes PRESERVE TABLE and
    // reports only the missing name.
    r = p && drop_materialized_view_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PRESERVE TABLE]
  private static boolean drop_materialized_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_materialized_view_statement_4")) return false;
    // The result is ignored, so this optional part always succeeds, whether or not PRESERVE TABLE
    // follows.
    parseTokens(b, 0, ORA_PRESERVE, ORA_TABLE);
    return true;
  }

  /*
  drop_operator_statement ::= DROP OPERATOR operator_reference [FORCE]
  */
  public static boolean drop_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_OPERATOR_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_OPERATOR);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_OPERATOR_REFERENCE));
    r = p && drop_operator_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [FORCE]
  private static boolean drop_operator_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_statement_3")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  /*
  drop_outline_statement ::= DROP OUTLINE outline_reference
  */
  public static boolean drop_outline_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_outline_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_OUTLINE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_OUTLINE);
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_OUTLINE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  drop_package_statement ::= DROP PACKAGE [BODY] package_reference
   */
  public static boolean drop_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PACKAGE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_PACKAGE);
    p = r;
    // BODY is tried before the reference so the keyword is not taken as the package name. This
    // step always returns true.
    r = r && report_error_(b, drop_package_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_PACKAGE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [BODY]
  private static boolean drop_package_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement_2")) return false;
    consumeToken(b, ORA_BODY);
    return true;
  }

  /*
  drop_pdb_statement ::= DROP PLUGGABLE DATABASE database_reference [(KEEP | INCLUDING) DATAFILES]
  */
  public static boolean drop_pdb_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PDB_STATEMENT, null);
    // The pin of 2 commits after DROP PLUGGABLE. A missing DATABASE is then reported as an error
    // here instead of handing the input to another alternative.
    r = consumeTokens(b, 2, ORA_DROP, ORA_PLUGGABLE, ORA_DATABASE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE));
    r = p && drop_pdb_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [drop_pdb_statement_4_0]
  private static boolean drop_pdb_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement_4")) return false;
    drop_pdb_statement_4_0(b, l + 1);
    return true;
  }

  // drop_pdb_statement_4_0_0 DATAFILES
  private static boolean drop_pdb_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement_4_0")) return false;
    boolean r;
    // KEEP or INCLUDING without a following DATAFILES is rolled back here, and the optional part
    // then counts as absent.
    Marker m = enter_section_(b);
    r = drop_pdb_statement_4_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_DATAFILES);
    exit_section_(b, m, null, r);
    return r;
  }

  // KEEP | INCLUDING
  private static boolean drop_pdb_statement_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_INCLUDING);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  drop_procedure_statement ::= DROP PROCEDURE procedure_reference
  */
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PROCEDURE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_PROCEDURE);
    p = r;
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  drop_profile_statement ::= DROP PROFILE profile_reference drop_profile_statement_3
  */
  public static boolean drop_profile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_profile_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PROFILE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_PROFILE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE));
    r = p && drop_profile_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [CASCADE]
  private static boolean drop_profile_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_profile_statement_3")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  /*
  drop_restore_point_statement ::= DROP restore_point_clause
  */
  public static boolean drop_restore_point_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_restore_point_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r;
    // This rule has no pin. If restore_point_clause fails, the DROP is rolled back as well and the
    // next alternative starts from the same token.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    r = r && OraOtherParsing.restore_point_clause(b, l + 1);
    exit_section_(b, m, ORA_DROP_RESTORE_POINT_STATEMENT, r);
    return r;
  }

  /*
  drop_role_statement ::= DROP ROLE role_reference
  */
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_ROLE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_ROLE);
    p = r;
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  drop_rollback_segment_statement ::= DROP ROLLBACK SEGMENT rollback_segment_reference
  */
  public static boolean drop_rollback_segment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rollback_segment_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_ROLLBACK_SEGMENT_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_ROLLBACK, ORA_SEGMENT);
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  drop_sequence_statement ::= DROP SEQUENCE sequence_reference
  */
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_SEQUENCE);
    p = r;
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  drop_statement ::= drop_cluster_statement |
    drop_context_statement |
    drop_database_link_statement |
    drop_database_statement |
    drop_dimension_statement |
    drop_directory_statement |
    drop_diskgroup_statement |
    drop_edition_statement |
    drop_flashback_archive_statement |
    drop_function_statement |
    drop_indextype_statement |
    drop_index_statement |
    drop_java_statement |
    drop_library_statement |
    drop_materialized_view_log_statement |
    drop_materialized_view_statement |
    drop_operator_statement |
    drop_outline_statement |
    drop_package_statement |
    drop_procedure_statement |
    drop_profile_statement |
    drop_restore_point_statement |
    drop_role_statement |
    drop_rollback_segment_statement |
    drop_sequence_statement |
    drop_synonym_statement |
    drop_tablespace_statement |
    drop_table_statement |
    drop_trigger_statement |
    drop_type_statement |
    drop_type_body_statement |
    drop_user_statement |
    drop_view_statement |
    drop_zonemap_statement |
    drop_pdb_statement |
    drop_audit_policy_statement
  */
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r;
    // The alternatives are tried in order, and the first one that returns true wins. A rule that
    // has passed its pin returns true even after a later error, so a more specific form must come
    // before any form sharing its prefix. _COLLAPSE_ stops this node from adding an extra wrapper
    // around the chosen statement.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_DROP_STATEMENT, null);
    r = drop_cluster_statement(b, l + 1);
    if (!r) r = drop_context_statement(b, l + 1);
    if (!r) r = drop_database_link_statement(b, l + 1);
    if (!r) r = drop_database_statement(b, l + 1);
    if (!r) r = drop_dimension_statement(b, l + 1);
    if (!r) r = drop_directory_statement(b, l + 1);
    if (!r) r = drop_diskgroup_statement(b, l + 1);
    if (!r) r = drop_edition_statement(b, l + 1);
    if (!r) r = drop_flashback_archive_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_indextype_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_java_statement(b, l + 1);
    if (!r) r = drop_library_statement(b, l + 1);
    // This must stay ahead of drop_materialized_view_statement. That rule pins after DROP
    // MATERIALIZED VIEW and would take LOG as the view name, then claim the statement with errors.
    if (!r) r = drop_materialized_view_log_statement(b, l + 1);
    if (!r) r = drop_materialized_view_statement(b, l + 1);
    if (!r) r = drop_operator_statement(b, l + 1);
    if (!r) r = drop_outline_statement(b, l + 1);
    if (!r) r = drop_package_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_profile_statement(b, l + 1);
    if (!r) r = drop_restore_point_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_rollback_segment_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_synonym_statement(b, l + 1);
    if (!r) r = drop_tablespace_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_type_body_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_zonemap_statement(b, l + 1);
    if (!r) r = drop_pdb_statement(b, l + 1);
    if (!r) r = drop_audit_policy_statement(b, l + 1);
    // This wrapper is never pinned. When no alternative matches, it rolls back and returns false
    // with nothing consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  drop_synonym_statement ::= DROP PUBLIC? SYNONYM synonym_reference drop_synonym_statement_4
  */
  public static boolean drop_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_SYNONYM_STATEMENT, null);
    r = consumeToken(b, ORA_DROP);
    // PUBLIC is optional, and the pin comes only after SYNONYM. "DROP PUBLIC" followed by anything
    // else therefore does not commit to this rule.
    r = r && drop_synonym_statement_1(b, l + 1);
    r = r && consumeToken(b, ORA_SYNONYM);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SYNONYM_REFERENCE));
    // FORCE is still consumed after a failed synonym name because the check is on p.
    r = p && drop_synonym_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PUBLIC]
  private static boolean drop_synonym_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement_1")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // [FORCE]
  private static boolean drop_synonym_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement_4")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

}
