package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.parallel_clause;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.column_list_as_ref_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraOtherParsing.identified_by_clause;
import static com.intellij.sql.dialects.oracle.OraOtherParsing.object_privilege;
import static com.intellij.sql.dialects.oracle.OraOtherParsing.system_privilege;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ROLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;

/**
 * Recursive-descent rules for Oracle RECOVER, GENERATED ... AS IDENTITY and GRANT. Each rule takes
 * a nesting depth l and returns false with no input consumed when it does not match, so callers
 * can try the next alternative.
 */
public class OraDdl2Parsing {

  /**
   * Passed to comma_list as a callback. It adds one to the depth so the recursion guard still
   * counts nesting through the list helper.
   */
  static final Parser grant_topic_parser_ = (b, l) -> grant_topic(b, l + 1);

  /**
   * Parses SNAPSHOT TIME followed by an expression. If either keyword or the expression is
   * missing, exit_section_ rolls back to the marker.
   */
  private static boolean full_database_recovery_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_2")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_SNAPSHOT, ORA_TIME);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * RECOVER [AUTOMATIC] [FROM string], then exactly one of: CONTINUE [DEFAULT], CANCEL, or a
   * target with zero or more modifiers. The final group is required, so a bare RECOVER fails and
   * is rolled back.
   */
  static boolean general_recovery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_recovery")) return false;
    // Checks the first token before opening a marker, so a non-matching input costs no section
    // work.
    if (!nextTokenIs(b, ORA_RECOVER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RECOVER);
    r = r && general_recovery_1(b, l + 1);
    r = r && general_recovery_2(b, l + 1);
    r = r && general_recovery_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean general_recovery_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_recovery_1")) return false;
    consumeToken(b, ORA_AUTOMATIC);
    return true;
  }

  private static boolean general_recovery_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_recovery_2")) return false;
    general_recovery_2_0(b, l + 1);
    return true;
  }

  private static boolean general_recovery_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_recovery_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FROM);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean general_recovery_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_recovery_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = general_recovery_3_0(b, l + 1);
    // Alternatives are tried in order and the first match wins. Each failed branch has already
    // rolled back, so the next one starts from the same token.
    if (!r) r = consumeToken(b, ORA_CANCEL);
    if (!r) r = general_recovery_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean general_recovery_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_recovery_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CONTINUE);
    r = r && general_recovery_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean general_recovery_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_recovery_3_0_1")) return false;
    consumeToken(b, ORA_DEFAULT);
    return true;
  }

  private static boolean general_recovery_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_recovery_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = general_recovery_3_2_0(b, l + 1);
    r = r && general_recovery_3_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean general_recovery_3_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_recovery_3_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A target is full recovery, partial recovery, or LOGFILE followed by a string.
    r = full_database_recovery(b, l + 1);
    if (!r) r = partial_database_recovery(b, l + 1);
    if (!r) r = general_recovery_3_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean general_recovery_3_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_recovery_3_2_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOGFILE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Zero or more of TEST, ALLOW n CORRUPTION or a parallel clause, in any order. This always
   * succeeds, even when nothing matches.
   */
  private static boolean general_recovery_3_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_recovery_3_2_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!general_recovery_3_2_1_0(b, l + 1)) break;
      // Ends the loop if an iteration succeeded without advancing the position. Without this, an
      // element that matches empty input would spin forever.
      if (!empty_element_parsed_guard_(b, "general_recovery_3_2_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean general_recovery_3_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_recovery_3_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TEST);
    if (!r) r = general_recovery_3_2_1_0_1(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean general_recovery_3_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_recovery_3_2_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALLOW);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ORA_CORRUPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * GENERATED [ALWAYS | BY DEFAULT [ON NULL]] AS IDENTITY [( identity options )]. The rule is
   * pinned on GENERATED: once that keyword is consumed, a missing AS IDENTITY is reported as an
   * error but the rule still returns true and goes on to the option list.
   */
  static boolean generated_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generated_clause")) return false;
    if (!nextTokenIs(b, ORA_GENERATED)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_GENERATED);
    p = r;
    r = r && report_error_(b, generated_clause_1(b, l + 1));
    // The p && prefix skips the step only when GENERATED was not consumed. Using && r instead of a
    // bare r keeps the parse going after an earlier error instead of stopping at it.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_AS, ORA_IDENTITY)) && r;
    // Not wrapped in report_error_, because generated_clause_4 always returns true.
    r = p && generated_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean generated_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generated_clause_1")) return false;
    generated_clause_1_0(b, l + 1);
    return true;
  }

  private static boolean generated_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generated_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALWAYS);
    if (!r) r = generated_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean generated_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generated_clause_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Once BY DEFAULT is consumed, this section is pinned, so ON NULL stays optional and a later
    // failure does not undo BY DEFAULT.
    r = consumeTokens(b, 1, ORA_BY, ORA_DEFAULT);
    p = r;
    r = r && generated_clause_1_0_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean generated_clause_1_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generated_clause_1_0_1_2")) return false;
    parseTokens(b, 1, ORA_ON, ORA_NULL);
    return true;
  }

  private static boolean generated_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generated_clause_4")) return false;
    generated_clause_4_0(b, l + 1);
    return true;
  }

  /**
   * Pinned on '(' so a missing ')' is reported while the parenthesised part still counts as
   * parsed.
   */
  private static boolean generated_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generated_clause_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, generated_clause_4_0_1(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean generated_clause_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generated_clause_4_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!identity_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "generated_clause_4_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * GRANT topics [ON object] TO grantees [WITH ... OPTION]* [container clause]. The pin is set
   * after the topic list rather than after GRANT, so GRANT alone with no topic fails outright
   * instead of being kept as an error node.
   */
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    if (!nextTokenIs(b, ORA_GRANT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_GRANT_STATEMENT, null);
    r = consumeToken(b, ORA_GRANT);
    // Topics are comma separated. Each one is a system privilege, [ALL [PRIVILEGES] | object
    // privilege] [column list], or a role.
    r = r && comma_list(b, l + 1, grant_topic_parser_);
    p = r;
    r = r && report_error_(b, grant_statement_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_TO)) && r;
    r = p && report_error_(b, grantee_clause(b, l + 1)) && r;
    r = p && report_error_(b, grant_statement_5(b, l + 1)) && r;
    r = p && grant_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean grant_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_2")) return false;
    on_object_clause(b, l + 1);
    return true;
  }

  private static boolean grant_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grant_with_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "grant_statement_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean grant_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_6")) return false;
    container_clause(b, l + 1);
    return true;
  }

  static boolean grant_topic(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_topic")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // System privileges are tried before object privileges and roles. Reordering changes which
    // branch claims shared leading tokens.
    r = system_privilege(b, l + 1);
    if (!r) r = grant_topic_1(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_topic_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_topic_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_topic_1_0(b, l + 1);
    r = r && grant_topic_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_topic_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_topic_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_topic_1_0_0(b, l + 1);
    if (!r) r = object_privilege(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_topic_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_topic_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && grant_topic_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_topic_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_topic_1_0_0_1")) return false;
    consumeToken(b, ORA_PRIVILEGES);
    return true;
  }

  private static boolean grant_topic_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_topic_1_1")) return false;
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /**
   * WITH (HIERARCHY | GRANT | ADMIN | DELEGATE) OPTION, pinned on WITH. A missing OPTION is
   * reported but still counted as parsed.
   */
  static boolean grant_with_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_with_option")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_WITH);
    p = r;
    r = r && report_error_(b, grant_with_option_1(b, l + 1));
    r = p && consumeToken(b, ORA_OPTION) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean grant_with_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_with_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_HIERARCHY);
    if (!r) r = consumeToken(b, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_ADMIN);
    if (!r) r = consumeToken(b, ORA_DELEGATE);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser grantee_clause_0_0_parser_ = (b, l) -> grantee_clause_0_0(b, l + 1);

  /**
   * Not pinned (false is passed to exit_section_). The name given here labels this rule in error
   * messages.
   */
  public static boolean grantee_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_GRANTEE_CLAUSE, "<grantee clause>");
    r = comma_list(b, l + 1, grantee_clause_0_0_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * PUBLIC, a user with an optional IDENTIFIED BY clause, a role, or a program unit. The user
   * branch runs before the role branch, so this order decides which reference type a bare name
   * becomes.
   */
  private static boolean grantee_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_clause_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = grantee_clause_0_0_1(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    if (!r) r = program_unit(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grantee_clause_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_clause_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && grantee_clause_0_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grantee_clause_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_clause_0_0_1_1")) return false;
    identified_by_clause(b, l + 1);
    return true;
  }

}
