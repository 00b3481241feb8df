package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdl2Parsing {
  private static boolean pdb_open_1_1_3(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth and fails without consuming anything once the
    // guard refuses, so deeply nested input cannot overflow the stack.
    if (!recursion_guard_(b, l, "pdb_open_1_1_3")) return false;
    // FORCE is optional here, so this rule succeeds whether or not the token is present.
    consumeToken(b, ORA_FORCE);
    return true;
  }

  /* ********************************************************** */
  // (read write)? (upgrade restricted? | restricted? force?)
  private static boolean pdb_open_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_open_1_2")) return false;
    Marker m = enter_section_(b, l, 0);
    // The first part is optional and always returns true, so p is always true and this rule always
    // succeeds, consuming nothing when none of READ WRITE, UPGRADE, RESTRICTED or FORCE follow.
    boolean r = pdb_open_1_2_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && pdb_open_1_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (read write)?
  private static boolean pdb_open_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_open_1_2_0")) return false;
    // With pin 0, READ alone does not match, and the rule still returns true.
    parseTokens(b, 2, ORA_READ, ORA_WRITE);
    return true;
  }

  // upgrade restricted?
  //   | restricted? force?
  private static boolean pdb_open_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_open_1_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UPGRADE must be tried first. The second alternative is made only of optional tokens and
    // always succeeds, so placed first it would stop UPGRADE from ever being parsed.
    r = pdb_open_1_2_1_0(b, l + 1);
    if (!r) r = pdb_open_1_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // upgrade restricted?
  private static boolean pdb_open_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_open_1_2_1_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, ORA_UPGRADE);
    boolean p = r; // pin = 1
    // Once UPGRADE is consumed the branch is committed. A failure after it is reported, not
    // retried as the RESTRICTED FORCE alternative.
    r = r && pdb_open_1_2_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // restricted?
  private static boolean pdb_open_1_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_open_1_2_1_0_1")) return false;
    consumeToken(b, ORA_RESTRICTED);
    return true;
  }

  // restricted? force?
  private static boolean pdb_open_1_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_open_1_2_1_1")) return false;
    Marker m = enter_section_(b, l, 0);
    // Both parts are optional, so this alternative matches even empty input, for example when the
    // clause ends right after READ WRITE.
    boolean r = pdb_open_1_2_1_1_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && pdb_open_1_2_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // restricted?
  private static boolean pdb_open_1_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_open_1_2_1_1_0")) return false;
    consumeToken(b, ORA_RESTRICTED);
    return true;
  }

  // force?
  private static boolean pdb_open_1_2_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_open_1_2_1_1_1")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  // instances_clause?
  private static boolean pdb_open_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_open_2")) return false;
    instances_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // pdb_alter_database_ref? (
  //     pdb_general_recovery
  //   | ( begin|end ) backup
  //   | enable|disable recovery
  // )
  static boolean pdb_recovery_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_recovery_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The database reference is optional. If it is consumed but no recovery clause follows, the
    // whole section is rolled back and the rule fails.
    r = pdb_recovery_clauses_0(b, l + 1);
    r = r && pdb_recovery_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // pdb_alter_database_ref?
  private static boolean pdb_recovery_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_recovery_clauses_0")) return false;
    pdb_alter_database_ref(b, l + 1);
    return true;
  }

  // pdb_general_recovery
  //   | ( begin|end ) backup
  //   | enable|disable recovery
  private static boolean pdb_recovery_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_recovery_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that succeeds wins, so the general recovery form gets the first chance
    // at the input.
    r = pdb_general_recovery(b, l + 1);
    if (!r) r = pdb_recovery_clauses_1_1(b, l + 1);
    if (!r) r = pdb_recovery_clauses_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( begin|end ) backup
  private static boolean pdb_recovery_clauses_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_recovery_clauses_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = pdb_recovery_clauses_1_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_BACKUP);
    exit_section_(b, m, null, r);
    return r;
  }

  // begin|end
  private static boolean pdb_recovery_clauses_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_recovery_clauses_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_BEGIN);
    if (!r) r = consumeToken(b, ORA_END);
    exit_section_(b, m, null, r);
    return r;
  }

  // enable|disable recovery
  private static boolean pdb_recovery_clauses_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_recovery_clauses_1_2")) return false;
    Marker m = enter_section_(b);
    // A recovery clause needs both ENABLE or DISABLE and RECOVERY. ENABLE without RECOVERY fails
    // this alternative.
    boolean r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && consumeToken(b, ORA_RECOVERY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( save | discard ) state instances_clause?
  static boolean pdb_save_or_discard_state(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_save_or_discard_state")) return false;
    // This is a quick look at the next token. It fails without opening a section unless SAVE or
    // DISCARD comes next.
    if (!nextTokenIs(b, "", ORA_DISCARD, ORA_SAVE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0);
    r = pdb_save_or_discard_state_0(b, l + 1);
    boolean p = r; // pin = 1
    // A missing STATE is reported as an error, but because SAVE or DISCARD pinned the rule,
    // parsing goes on to the instances clause.
    r = r && report_error_(b, consumeToken(b, ORA_STATE));
    // p comes first and r last so that the optional instances clause is still parsed after an
    // earlier error has made r false.
    r = p && pdb_save_or_discard_state_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // save | discard
  private static boolean pdb_save_or_discard_state_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_save_or_discard_state_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_SAVE);
    if (!r) r = consumeToken(b, ORA_DISCARD);
    exit_section_(b, m, null, r);
    return r;
  }

  // instances_clause?
  private static boolean pdb_save_or_discard_state_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_save_or_discard_state_2")) return false;
    instances_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // pdb_alter_database_ref? (
  //     default_edition_clause
  //   | set_default_tablespace_type_clause
  //   | default_tablespace_clause
  //   | default_temporary_tablespace_clause
  //   | rename_global_name_to_clause
  //   | set_time_zone_clause
  //   | database_file_clauses
  //   | supplemental_db_logging
  //   | pdb_storage_clause
  //   | pdb_logging_clauses
  // )
  static boolean pdb_settings_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_settings_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional reference cannot cause a failure. Only the missing settings alternative rolls
    // the section back, together with any reference already consumed.
    r = pdb_settings_clause_0(b, l + 1);
    r = r && pdb_settings_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // pdb_alter_database_ref?
  private static boolean pdb_settings_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_settings_clause_0")) return false;
    pdb_alter_database_ref(b, l + 1);
    return true;
  }

  // default_edition_clause
  //   | set_default_tablespace_type_clause
  //   | default_tablespace_clause
  //   | default_temporary_tablespace_clause
  //   | rename_global_name_to_clause
  //   | set_time_zone_clause
  //   | database_file_clauses
  //   | supplemental_db_logging
  //   | pdb_storage_clause
  //   | pdb_logging_clauses
  private static boolean pdb_settings_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_settings_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that succeeds wins. Reordering can change which clause claims input
    // that more than one of them could start with.
    r = default_edition_clause(b, l + 1);
    if (!r) r = set_default_tablespace_type_clause(b, l + 1);
    if (!r) r = default_tablespace_clause(b, l + 1);
    if (!r) r = default_temporary_tablespace_clause(b, l + 1);
    if (!r) r = rename_global_name_to_clause(b, l + 1);
    if (!r) r = OraDdlParsing.set_time_zone_clause(b, l + 1);
    if (!r) r = database_file_clauses(b, l + 1);
    if (!r) r = supplemental_db_logging(b, l + 1);
    if (!r) r = OraDdlParsing.pdb_storage_clause(b, l + 1);
    if (!r) r = pdb_logging_clauses(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // pdb_alter_database_ref unplug into string
  static boolean pdb_unplug_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_unplug_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0);
    r = pdb_alter_database_ref(b, l + 1);
    r = r && consumeTokens(b, 1, ORA_UNPLUG, ORA_INTO);
    // The pin is set only after the reference, UNPLUG and INTO have all matched. From then on a
    // missing string is reported and the rule still succeeds.
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (function function_reference)
  //   | (procedure procedure_reference)
  //   | (package package_reference)
  static boolean program_unit(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "program_unit")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = program_unit_0(b, l + 1);
    if (!r) r = program_unit_1(b, l + 1);
    if (!r) r = program_unit_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // function function_reference
  private static boolean program_unit_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "program_unit_0")) return false;
    Marker m = enter_section_(b, l, 0);
    // Each program unit kind pins on its keyword. FUNCTION followed by a bad reference reports an
    // error and does not fall through to PROCEDURE or PACKAGE.
    boolean r = consumeToken(b, ORA_FUNCTION);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // procedure procedure_reference
  private static boolean program_unit_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "program_unit_1")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, ORA_PROCEDURE);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // package package_reference
  private static boolean program_unit_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "program_unit_2")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, ORA_PACKAGE);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_PACKAGE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // grant connect through ( enterprise users | user_reference db_user_proxy_clauses )
  //       | revoke connect through ( enterprise users | user_reference )
  public static boolean proxy_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy_clause")) return false;
    // The label is used as the expected-item text in error messages. The quick check avoids
    // opening a section unless GRANT or REVOKE comes next.
    if (!nextTokenIs(b, "<proxy clause>", ORA_GRANT, ORA_REVOKE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, ORA_PROXY_CLAUSE, "<proxy clause>");
    r = proxy_clause_0(b, l + 1);
    if (!r) r = proxy_clause_1(b, l + 1);
    // This rule has no pin. If neither branch matches completely, the proxy clause node is not
    // kept.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // grant connect through ( enterprise users | user_reference db_user_proxy_clauses )
  private static boolean proxy_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy_clause_0")) return false;
    Marker m = enter_section_(b);
    // With pin 0 the three keywords are all-or-nothing, so GRANT CONNECT without THROUGH fails
    // this branch.
    boolean r = consumeTokens(b, 0, ORA_GRANT, ORA_CONNECT, ORA_THROUGH);
    r = r && proxy_clause_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // enterprise users | user_reference db_user_proxy_clauses
  private static boolean proxy_clause_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy_clause_0_3")) return false;
    Marker m = enter_section_(b);
    // ENTERPRISE USERS is tried before a user reference, so that the keyword pair is not read as a
    // user name.
    boolean r = parseTokens(b, 0, ORA_ENTERPRISE, ORA_USERS);
    if (!r) r = proxy_clause_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // user_reference db_user_proxy_clauses
  private static boolean proxy_clause_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy_clause_0_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    // Only the GRANT form takes proxy options after the user. The REVOKE form below ends at the
    // user reference.
    r = r && db_user_proxy_clauses(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // revoke connect through ( enterprise users | user_reference )
  private static boolean proxy_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_REVOKE, ORA_CONNECT, ORA_THROUGH);
    r = r && proxy_clause_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // enterprise users | user_reference
  private static boolean proxy_clause_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy_clause_1_3")) return false;
    Marker m = enter_section_(b);
    boolean r = parseTokens(b, 0, ORA_ENTERPRISE, ORA_USERS);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // string disk_name_definition?  (size size_with_measure)?  (force|noforce)?
  static boolean qualified_disk_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_disk_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0);
    // The disk string pins the rule. Everything after it is optional, so the rule succeeds as soon
    // as a string is parsed.
    r = parseString(b, l + 1);
    boolean p = r; // pin = 1
    r = r && report_error_(b, qualified_disk_clause_1(b, l + 1));
    r = p && report_error_(b, qualified_disk_clause_2(b, l + 1)) && r;
    r = p && qualified_disk_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // disk_name_definition?
  private static boolean qualified_disk_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_disk_clause_1")) return false;
    disk_name_definition(b, l + 1);
    return true;
  }

  // (size size_with_measure)?
  private static boolean qualified_disk_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_disk_clause_2")) return false;
    // SIZE without a valid measure makes the inner rule fail and roll back. SIZE is then left
    // unconsumed, and this optional wrapper still returns true.
    qualified_disk_clause_2_0(b, l + 1);
    return true;
  }

  // size size_with_measure
  private static boolean qualified_disk_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_disk_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (force|noforce)?
  private static boolean qualified_disk_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_disk_clause_3")) return false;
    qualified_disk_clause_3_0(b, l + 1);
    return true;
  }

  // force|noforce
  private static boolean qualified_disk_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_disk_clause_3_0")) return false;
    Marker m = enter_section_(b);
    // FORCE and NOFORCE are mutually exclusive, and at most one of them is consumed.
    boolean r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_NOFORCE);
    exit_section_(b, m, null, r);
    return r;
  }

}
