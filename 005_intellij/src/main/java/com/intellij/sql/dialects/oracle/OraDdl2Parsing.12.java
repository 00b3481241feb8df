package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {
  // alter session <clause>
  public static boolean alter_session_statement(PsiBuilder b, int l) {
    // Each rule checks nesting depth first and fails rather than recursing without bound.
    if (!recursion_guard_(b, l, "alter_session_statement")) return false;
    // This cheap lookahead rejects any input not starting with ALTER, before a marker is created.
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_SESSION_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_ALTER, ORA_SESSION);
    // The statement is pinned after the two leading keywords. Only a failure before this point
    // lets the caller try another alternative.
    p = r;
    r = r && alter_session_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once ALTER SESSION has been consumed, p stays true, so this returns true even when no clause
    // follows. The caller then stops trying other ALTER forms for this input.
    return r || p;
  }

  // one of the ALTER SESSION clauses
  private static boolean alter_session_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2")) return false;
    boolean r;
    // This is an ordered choice: the first clause that succeeds wins. Each alternative opens its
    // own section, so a failed attempt gives back what it consumed before the next one runs.
    Marker m = enter_section_(b);
    // Alternatives 2_2 to 2_5 can all start with ENABLE or DISABLE. Each fails on the keyword that
    // follows, so its section rolls back and the next one sees ENABLE again. For example, ENABLE
    // PARALLEL DML fails 2_2 and 2_3 before 2_4 accepts it.
    r = alter_session_statement_2_0(b, l + 1);
    if (!r) r = alter_session_statement_2_1(b, l + 1);
    if (!r) r = alter_session_statement_2_2(b, l + 1);
    if (!r) r = alter_session_statement_2_3(b, l + 1);
    if (!r) r = alter_session_statement_2_4(b, l + 1);
    if (!r) r = alter_session_statement_2_5(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_SYNC, ORA_WITH, ORA_PRIMARY);
    // The SET clause is tried last, after every keyword-led form.
    if (!r) r = alter_session_set_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // advise (commit|rollback|nothing)
  private static boolean alter_session_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADVISE);
    r = r && alter_session_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // commit|rollback|nothing
  private static boolean alter_session_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMIT);
    if (!r) r = consumeToken(b, ORA_ROLLBACK);
    if (!r) r = consumeToken(b, ORA_NOTHING);
    exit_section_(b, m, null, r);
    return r;
  }

  // close database link db_link_reference
  private static boolean alter_session_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CLOSE, ORA_DATABASE, ORA_LINK);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (enable | disable) commit in procedure
  private static boolean alter_session_statement_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_COMMIT, ORA_IN, ORA_PROCEDURE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (enable | disable) guard
  private static boolean alter_session_statement_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && consumeToken(b, ORA_GUARD);
    exit_section_(b, m, null, r);
    return r;
  }

  // (enable | disable | force) parallel (dml | ddl | query) (parallel integer)?
  private static boolean alter_session_statement_2_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The leading mode accepts ENABLE, DISABLE or FORCE. FORCE is checked only after ENABLE and
    // DISABLE fail.
    r = alter_session_statement_2_4_0(b, l + 1);
    r = r && consumeToken(b, ORA_PARALLEL);
    r = r && alter_session_statement_2_4_2(b, l + 1);
    // PARALLEL appears twice here. In FORCE PARALLEL QUERY PARALLEL 4, the second PARALLEL and its
    // number are optional.
    r = r && alter_session_statement_2_4_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // enable | disable | force
  private static boolean alter_session_statement_2_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.enable_disable(b, l + 1);
    if (!r) r = consumeToken(b, ORA_FORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (dml | ddl | query)
  private static boolean alter_session_statement_2_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_4_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DML);
    if (!r) r = consumeToken(b, ORA_DDL);
    if (!r) r = consumeToken(b, ORA_QUERY);
    exit_section_(b, m, null, r);
    return r;
  }

  // (parallel integer)?
  private static boolean alter_session_statement_2_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_4_3")) return false;
    // The inner result is ignored, so the optional part never fails the clause. A PARALLEL with no
    // number after it is rolled back and left unconsumed.
    alter_session_statement_2_4_3_0(b, l + 1);
    return true;
  }

  private static boolean alter_session_statement_2_4_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_4_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARALLEL);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // enable resumable (timeout integer)? (name string)? | disable resumable
  private static boolean alter_session_statement_2_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_session_statement_2_5_0(b, l + 1);
    // DISABLE RESUMABLE takes no options. The ENABLE form with TIMEOUT and NAME is tried first.
    if (!r) r = parseTokens(b, 0, ORA_DISABLE, ORA_RESUMABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // enable resumable (timeout integer)? (name string)?
  private static boolean alter_session_statement_2_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ENABLE, ORA_RESUMABLE);
    // TIMEOUT must come before NAME. In ENABLE RESUMABLE NAME 'x' TIMEOUT 10, TIMEOUT is left
    // unconsumed by this clause.
    r = r && alter_session_statement_2_5_0_2(b, l + 1);
    r = r && alter_session_statement_2_5_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (timeout integer)?
  private static boolean alter_session_statement_2_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_5_0_2")) return false;
    alter_session_statement_2_5_0_2_0(b, l + 1);
    return true;
  }

  private static boolean alter_session_statement_2_5_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_5_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TIMEOUT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (name string)?
  private static boolean alter_session_statement_2_5_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_5_0_3")) return false;
    alter_session_statement_2_5_0_3_0(b, l + 1);
    return true;
  }

  private static boolean alter_session_statement_2_5_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_session_statement_2_5_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NAME);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // any of the ALTER statements, tried in turn
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r;
    // The first ALTER form that succeeds wins. A form whose keywords begin another form's must be
    // tried after it; for example, MATERIALIZED VIEW LOG is tried before MATERIALIZED VIEW.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_ALTER_STATEMENT, null);
    r = alter_cluster_statement(b, l + 1);
    if (!r) r = alter_database_link_statement(b, l + 1);
    if (!r) r = alter_database_statement(b, l + 1);
    if (!r) r = alter_dimension_statement(b, l + 1);
    if (!r) r = alter_diskgroup_statement(b, l + 1);
    if (!r) r = alter_flashback_archive_statement(b, l + 1);
    if (!r) r = alter_function_statement(b, l + 1);
    if (!r) r = alter_indextype_statement(b, l + 1);
    if (!r) r = alter_index_statement(b, l + 1);
    if (!r) r = alter_java_statement(b, l + 1);
    if (!r) r = alter_library_statement(b, l + 1);
    if (!r) r = alter_materialized_view_log_statement(b, l + 1);
    if (!r) r = alter_materialized_view_statement(b, l + 1);
    if (!r) r = alter_operator_statement(b, l + 1);
    if (!r) r = alter_outline_statement(b, l + 1);
    if (!r) r = alter_package_statement(b, l + 1);
    if (!r) r = alter_procedure_statement(b, l + 1);
    if (!r) r = alter_profile_statement(b, l + 1);
    if (!r) r = alter_resource_cost_statement(b, l + 1);
    if (!r) r = alter_role_statement(b, l + 1);
    if (!r) r = alter_rollback_segment_statement(b, l + 1);
    if (!r) r = alter_sequence_statement(b, l + 1);
    // ALTER SESSION is pinned, so once SESSION follows ALTER, the forms listed after it are never
    // tried.
    if (!r) r = alter_session_statement(b, l + 1);
    if (!r) r = alter_system_statement(b, l + 1);
    if (!r) r = alter_tablespace_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    if (!r) r = alter_trigger_statement(b, l + 1);
    if (!r) r = alter_type_statement(b, l + 1);
    if (!r) r = alter_user_statement(b, l + 1);
    if (!r) r = alter_view_statement(b, l + 1);
    if (!r) r = alter_zonemap_statement(b, l + 1);
    if (!r) r = alter_pdb_statement(b, l + 1);
    if (!r) r = alter_audit_policy_statement(b, l + 1);
    // No pin is passed here, so when every form fails the whole statement gives back what it
    // consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // archive_log_clause|checkpoint_clause|check_datafiles_clause|distributed_recov_clauses
  //   |flush (SHARED_POOL|BUFFER_CACHE|REDO to database_reference (no? confirm apply)?)
  //   |end_session_clauses|switch logfile|suspend|resume
  //   |quiesce_clauses|rolling_migration_clauses|security_clauses
  //   |shutdown_dispatcher_clause|register
  //   |set alter_system_set_instruction+
  //   |reset ...
  static boolean alter_system_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This is an ordered choice over ALTER SYSTEM actions. Each alternative rolls back on failure
    // before the next one is tried.
    r = archive_log_clause(b, l + 1);
    if (!r) r = checkpoint_clause(b, l + 1);
    if (!r) r = check_datafiles_clause(b, l + 1);
    if (!r) r = distributed_recov_clauses(b, l + 1);
    if (!r) r = alter_system_instruction_4(b, l + 1);
    if (!r) r = end_session_clauses(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_SWITCH, ORA_LOGFILE);
    if (!r) r = alter_system_instruction_7(b, l + 1);
    if (!r) r = quiesce_clauses(b, l + 1);
    if (!r) r = rolling_migration_clauses(b, l + 1);
    if (!r) r = security_clauses(b, l + 1);
    if (!r) r = shutdown_dispatcher_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_REGISTER);
    if (!r) r = alter_system_instruction_13(b, l + 1);
    if (!r) r = alter_system_instruction_14(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // flush (SHARED_POOL|BUFFER_CACHE|REDO to database_reference (no? confirm apply)?)
  private static boolean alter_system_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_instruction_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FLUSH);
    r = r && alter_system_instruction_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SHARED_POOL|BUFFER_CACHE|REDO to database_reference (no? confirm apply)?
  private static boolean alter_system_instruction_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_instruction_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SHARED_POOL);
    if (!r) r = consumeToken(b, ORA_BUFFER_CACHE);
    // Only REDO takes a target database and the optional confirm clause. SHARED_POOL and
    // BUFFER_CACHE stand alone.
    if (!r) r = alter_system_instruction_4_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REDO to database_reference (no? confirm apply)?
  private static boolean alter_system_instruction_4_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_instruction_4_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_REDO, ORA_TO);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    r = r && alter_system_instruction_4_1_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (no? confirm apply)?
  private static boolean alter_system_instruction_4_1_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_instruction_4_1_2_3")) return false;
    // The optional result is discarded, so the REDO clause succeeds with or without CONFIRM APPLY.
    alter_system_instruction_4_1_2_3_0(b, l + 1);
    return true;
  }

  private static boolean alter_system_instruction_4_1_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_instruction_4_1_2_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_system_instruction_4_1_2_3_0_0(b, l + 1);
    // NO is optional, but CONFIRM APPLY must follow. A lone NO is rolled back with this section.
    r = r && consumeTokens(b, 0, ORA_CONFIRM, ORA_APPLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // no?
  private static boolean alter_system_instruction_4_1_2_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_instruction_4_1_2_3_0_0")) return false;
    consumeToken(b, ORA_NO);
    return true;
  }

  // suspend|resume
  private static boolean alter_system_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_instruction_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUSPEND);
    if (!r) r = consumeToken(b, ORA_RESUME);
    exit_section_(b, m, null, r);
    return r;
  }

  // set alter_system_set_instruction+
  private static boolean alter_system_instruction_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_instruction_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SET);
    r = r && alter_system_instruction_13_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_system_set_instruction+
  private static boolean alter_system_instruction_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_instruction_13_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one SET instruction is required. If the first one fails, the loop never runs and
    // the whole SET alternative fails.
    r = alter_system_set_instruction(b, l + 1);
    int pos = current_position_(b);
    while (r && alter_system_set_instruction(b, l + 1)) {
      // The loop stops if an iteration succeeded without advancing the position. Without this
      // guard, an instruction that matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "alter_system_instruction_13_1", pos)) break;
      pos = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // reset ...
  private static boolean alter_system_instruction_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_instruction_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RESET);
    r = r && alter_system_instruction_14_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
