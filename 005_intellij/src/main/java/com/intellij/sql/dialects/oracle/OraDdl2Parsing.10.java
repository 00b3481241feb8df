package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Statement rules for several Oracle ALTER forms. Each rule method returns true when it matched,
 * and each takes a nesting level that is passed one deeper to every sub-rule so that
 * recursion_guard_ can stop runaway nesting.
 */
public class OraDdl2Parsing {

  /**
   * ALTER PACKAGE name COMPILE [DEBUG] [PACKAGE|SPECIFICATION|BODY] {compiler parameters} [REUSE
   * SETTINGS]. The first parts are checked on the ALTER token before any marker is opened, so
   * other ALTER rules can be tried cheaply.
   */
  public static boolean alter_package_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_package_statement")) return false;
    if (!nextTokenIs(builder, ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_ALTER_PACKAGE_STATEMENT, null);
    result = consumeTokens(builder, 2, ORA_ALTER, ORA_PACKAGE);
    // Once ALTER and PACKAGE have matched, the statement is committed. Later failures are reported
    // but still yield this element, because exit_section_ receives pinned and the method returns
    // result || pinned.
    pinned = result; // pin = 2
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE));
    // result sits last in the conjunction, so each remaining part is still parsed after an earlier
    // part failed. This lets parsing continue past the error instead of skipping the rest of the
    // statement.
    result = pinned && report_error_(builder, consumeToken(builder, ORA_COMPILE)) && result;
    result = pinned && report_error_(builder, alter_package_statement_4(builder, level + 1)) && result;
    result = pinned && report_error_(builder, alter_package_statement_5(builder, level + 1)) && result;
    result = pinned && report_error_(builder, alter_package_statement_6(builder, level + 1)) && result;
    // Unlike the parts before it, the final part is not wrapped in report_error_, so its failure
    // only clears result before the section closes.
    result = pinned && alter_package_statement_7(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * Optional DEBUG. This always succeeds, so when DEBUG is absent no error is reported.
   */
  private static boolean alter_package_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_package_statement_4")) return false;
    consumeToken(builder, ORA_DEBUG);
    return true;
  }

  private static boolean alter_package_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_package_statement_5")) return false;
    alter_package_statement_5_0(builder, level + 1);
    return true;
  }

  /**
   * Exactly one of PACKAGE, SPECIFICATION or BODY. The first keyword that matches wins.
   */
  private static boolean alter_package_statement_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_package_statement_5_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_PACKAGE);
    if (!result) result = consumeToken(builder, ORA_SPECIFICATION);
    if (!result) result = consumeToken(builder, ORA_BODY);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Zero or more compiler parameter clauses. An empty list is accepted.
   */
  private static boolean alter_package_statement_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_package_statement_6")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!compiler_parameters_clause(builder, level + 1)) break;
      // Stops the loop when a clause reports success without consuming input, which would
      // otherwise repeat forever at the same position.
      if (!empty_element_parsed_guard_(builder, "alter_package_statement_6", position)) break;
    }
    return true;
  }

  /**
   * Optional REUSE SETTINGS pair. The result is ignored, so its absence is not an error.
   */
  private static boolean alter_package_statement_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_package_statement_7")) return false;
    parseTokens(builder, 0, ORA_REUSE, ORA_SETTINGS);
    return true;
  }

  /**
   * ALTER PLUGGABLE DATABASE followed by exactly one PDB clause. With pin 2, only ALTER PLUGGABLE
   * must match for the statement to commit, so a missing DATABASE is reported as an error inside
   * this statement.
   */
  public static boolean alter_pdb_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_pdb_statement")) return false;
    if (!nextTokenIs(builder, ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_ALTER_PDB_STATEMENT, null);
    result = consumeTokens(builder, 2, ORA_ALTER, ORA_PLUGGABLE, ORA_DATABASE);
    pinned = result; // pin = 2
    result = result && alter_pdb_statement_3(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * The alternatives are tried in this order and the first success wins. Moving one changes which
   * clause claims input that several could start with.
   */
  private static boolean alter_pdb_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_pdb_statement_3")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = pdb_unplug_clause(builder, level + 1);
    if (!result) result = pdb_settings_clause(builder, level + 1);
    if (!result) result = pdb_datafile_clause(builder, level + 1);
    if (!result) result = pdb_recovery_clauses(builder, level + 1);
    if (!result) result = pdb_change_state(builder, level + 1);
    if (!result) result = pdb_change_state_from_root(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * ALTER PROCEDURE name COMPILE [DEBUG] {compiler parameters} [REUSE SETTINGS]. It has the same
   * shape as the package form but without the PACKAGE/SPECIFICATION/BODY choice.
   */
  public static boolean alter_procedure_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_procedure_statement")) return false;
    if (!nextTokenIs(builder, ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_ALTER_PROCEDURE_STATEMENT, null);
    result = consumeTokens(builder, 2, ORA_ALTER, ORA_PROCEDURE);
    pinned = result; // pin = 2
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    result = pinned && report_error_(builder, consumeToken(builder, ORA_COMPILE)) && result;
    result = pinned && report_error_(builder, alter_procedure_statement_4(builder, level + 1)) && result;
    result = pinned && report_error_(builder, alter_procedure_statement_5(builder, level + 1)) && result;
    result = pinned && alter_procedure_statement_6(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean alter_procedure_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_procedure_statement_4")) return false;
    consumeToken(builder, ORA_DEBUG);
    return true;
  }

  private static boolean alter_procedure_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_procedure_statement_5")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!compiler_parameters_clause(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_procedure_statement_5", position)) break;
    }
    return true;
  }

  private static boolean alter_procedure_statement_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_procedure_statement_6")) return false;
    parseTokens(builder, 0, ORA_REUSE, ORA_SETTINGS);
    return true;
  }

  /**
   * ALTER PROFILE name followed by the profile options. A failure in the options only clears
   * result, and the statement is still kept because it is pinned.
   */
  public static boolean alter_profile_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_profile_statement")) return false;
    if (!nextTokenIs(builder, ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_ALTER_PROFILE_STATEMENT, null);
    result = consumeTokens(builder, 2, ORA_ALTER, ORA_PROFILE);
    pinned = result; // pin = 2
    result = result && report_error_(builder, parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE));
    result = pinned && OraDdlParsing.profile_options(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * ALTER RESOURCE COST followed by zero or more cost settings. ALTER RESOURCE COST with no
   * settings therefore parses as complete.
   */
  public static boolean alter_resource_cost_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_resource_cost_statement")) return false;
    if (!nextTokenIs(builder, ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_ALTER_RESOURCE_COST_STATEMENT, null);
    result = consumeTokens(builder, 2, ORA_ALTER, ORA_RESOURCE, ORA_COST);
    pinned = result; // pin = 2
    result = result && alter_resource_cost_statement_3(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean alter_resource_cost_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_resource_cost_statement_3")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!alter_resource_instruction(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_resource_cost_statement_3", position)) break;
    }
    return true;
  }

  /**
   * One cost setting, for example CONNECT_TIME 100: a resource keyword followed by a number. Both
   * must match, or the section fails and the loop ends.
   */
  static boolean alter_resource_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_resource_instruction")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = alter_resource_instruction_0(builder, level + 1);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean alter_resource_instruction_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_resource_instruction_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_CPU_PER_SESSION);
    if (!result) result = consumeToken(builder, ORA_CONNECT_TIME);
    if (!result) result = consumeToken(builder, ORA_LOGICAL_READS_PER_SESSION);
    if (!result) result = consumeToken(builder, ORA_PRIVATE_SGA);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * ALTER ROLE name followed by NOT IDENTIFIED or IDENTIFIED with a method. The method clause is
   * required, so ALTER ROLE r alone leaves result false but is still pinned.
   */
  public static boolean alter_role_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_role_statement")) return false;
    if (!nextTokenIs(builder, ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_ALTER_ROLE_STATEMENT, null);
    result = consumeTokens(builder, 2, ORA_ALTER, ORA_ROLE);
    pinned = result; // pin = 2
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE));
    result = pinned && alter_role_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * NOT IDENTIFIED is tried first. It starts with NOT, so it never competes with the IDENTIFIED
   * branch.
   */
  private static boolean alter_role_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_role_statement_3")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = parseTokens(builder, 0, ORA_NOT, ORA_IDENTIFIED);
    if (!result) result = alter_role_statement_3_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean alter_role_statement_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_role_statement_3_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_IDENTIFIED);
    result = result && alter_role_statement_3_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * The IDENTIFIED method: BY password, USING package, EXTERNALLY or GLOBALLY. Each branch starts
   * with a distinct token.
   */
  private static boolean alter_role_statement_3_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_role_statement_3_1_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = alter_role_statement_3_1_1_0(builder, level + 1);
    if (!result) result = alter_role_statement_3_1_1_1(builder, level + 1);
    if (!result) result = consumeToken(builder, ORA_EXTERNALLY);
    if (!result) result = consumeToken(builder, ORA_GLOBALLY);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean alter_role_statement_3_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_role_statement_3_1_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_BY);
    result = result && OraOtherParsing.password_value(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean alter_role_statement_3_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_role_statement_3_1_1_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_USING);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * ALTER ROLLBACK SEGMENT name followed by one action: ONLINE, OFFLINE, a storage clause, or
   * SHRINK [TO size].
   */
  public static boolean alter_rollback_segment_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_rollback_segment_statement")) return false;
    if (!nextTokenIs(builder, ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_ALTER_ROLLBACK_SEGMENT_STATEMENT, null);
    result = consumeTokens(builder, 2, ORA_ALTER, ORA_ROLLBACK, ORA_SEGMENT);
    pinned = result; // pin = 2
    result = result && report_error_(builder, parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE));
    result = pinned && alter_rollback_segment_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean alter_rollback_segment_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_rollback_segment_statement_4")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_ONLINE);
    if (!result) result = consumeToken(builder, ORA_OFFLINE);
    if (!result) result = OraDdlParsing.storage_clause(builder, level + 1);
    if (!result) result = alter_rollback_segment_statement_4_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * SHRINK may stand alone. The TO size part below is optional, and its failure never fails
   * SHRINK.
   */
  private static boolean alter_rollback_segment_statement_4_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_rollback_segment_statement_4_3")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_SHRINK);
    result = result && alter_rollback_segment_statement_4_3_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean alter_rollback_segment_statement_4_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_rollback_segment_statement_4_3_1")) return false;
    alter_rollback_segment_statement_4_3_1_0(builder, level + 1);
    return true;
  }

  /**
   * TO must be followed by a size. A bare TO fails this section, leaving SHRINK matched on its
   * own.
   */
  private static boolean alter_rollback_segment_statement_4_3_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_rollback_segment_statement_4_3_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_TO);
    result = result && size_with_measure(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * One sequence setting. The alternatives are tried in order and the first success wins, so
   * reordering matters if two of them can start with the same token.
   */
  static boolean alter_sequence_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_sequence_instruction")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = alter_sequence_instruction_0(builder, level + 1);
    if (!result) result = alter_sequence_instruction_1(builder, level + 1);
    if (!result) result = alter_sequence_instruction_2(builder, level + 1);
    if (!result) result = alter_sequence_instruction_3(builder, level + 1);
    if (!result) result = alter_sequence_instruction_4(builder, level + 1);
    if (!result) result = alter_sequence_instruction_5(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * INCREMENT BY followed by a number, for example INCREMENT BY 5. Both keywords and the number
   * must match.
   */
  private static boolean alter_sequence_instruction_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_sequence_instruction_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, ORA_INCREMENT, ORA_BY);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

}
