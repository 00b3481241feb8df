package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

/**
 * Rule methods for parts of Oracle DDL. Each method returns true when its rule matched. The
 * section opened by enter_section_ is rolled back by exit_section_ on failure, so a failed
 * alternative leaves the builder where it started and the next alternative sees the same tokens.
 * Every nested call passes l + 1, which recursion_guard_ checks against its depth limit.
 */
public class OraDdl2Parsing {

  // (AT value_paren_expression (INTO LEFT_PAREN range_subpartition_desc COMMA range_subpartition_desc RIGHT_PAREN)?)
  //   | (VALUES value_paren_expression (INTO LEFT_PAREN list_subpartition_desc COMMA list_subpartition_desc RIGHT_PAREN)?)
  //   | (INTO LEFT_PAREN (comma_list(range_subpartition_desc) | comma_list(list_subpartition_desc)) COMMA subpartition_spec RIGHT_PAREN)
  private static boolean split_table_subpartition_tail_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "split_table_subpartition_tail_1")) return false;
    boolean r;
    // Alternatives are tried in order and the first one that matches wins. AT, VALUES and INTO
    // start the three branches, so only one can apply to a given token.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = split_table_subpartition_tail_1_0(b, l + 1);
    if (!r) r = split_table_subpartition_tail_1_1(b, l + 1);
    if (!r) r = split_table_subpartition_tail_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AT value_paren_expression (INTO LEFT_PAREN range_subpartition_desc COMMA range_subpartition_desc RIGHT_PAREN)?
  private static boolean split_table_subpartition_tail_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "split_table_subpartition_tail_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AT);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    r = r && split_table_subpartition_tail_1_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (INTO LEFT_PAREN range_subpartition_desc COMMA range_subpartition_desc RIGHT_PAREN)?
  private static boolean split_table_subpartition_tail_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "split_table_subpartition_tail_1_0_2")) return false;
    // The optional group's result is ignored: a partial INTO group is rolled back, and "AT (expr)"
    // alone still matches, leaving INTO for whatever follows.
    split_table_subpartition_tail_1_0_2_0(b, l + 1);
    return true;
  }

  // INTO LEFT_PAREN range_subpartition_desc COMMA range_subpartition_desc RIGHT_PAREN
  private static boolean split_table_subpartition_tail_1_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "split_table_subpartition_tail_1_0_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // This group needs exactly two range descriptors; a third before the right paren makes the
    // whole group fail and roll back.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTO);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && range_subpartition_desc(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && range_subpartition_desc(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VALUES value_paren_expression (INTO LEFT_PAREN list_subpartition_desc COMMA list_subpartition_desc RIGHT_PAREN)?
  private static boolean split_table_subpartition_tail_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "split_table_subpartition_tail_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VALUES);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    r = r && split_table_subpartition_tail_1_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (INTO LEFT_PAREN list_subpartition_desc COMMA list_subpartition_desc RIGHT_PAREN)?
  private static boolean split_table_subpartition_tail_1_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "split_table_subpartition_tail_1_1_2")) return false;
    split_table_subpartition_tail_1_1_2_0(b, l + 1);
    return true;
  }

  // INTO LEFT_PAREN list_subpartition_desc COMMA list_subpartition_desc RIGHT_PAREN
  private static boolean split_table_subpartition_tail_1_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "split_table_subpartition_tail_1_1_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Same shape as the AT branch: exactly two list descriptors, otherwise the group is dropped
    // and "VALUES (expr)" matches alone.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTO);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && list_subpartition_desc(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && list_subpartition_desc(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INTO LEFT_PAREN (comma_list(range_subpartition_desc) | comma_list(list_subpartition_desc)) COMMA subpartition_spec RIGHT_PAREN
  private static boolean split_table_subpartition_tail_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "split_table_subpartition_tail_1_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTO);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    // Descriptors listed here come before the final COMMA and subpartition_spec, which must be the
    // last item before the right paren.
    r = r && split_table_subpartition_tail_1_2_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && subpartition_spec(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // comma_list(range_subpartition_desc) | comma_list(list_subpartition_desc)
  private static boolean split_table_subpartition_tail_1_2_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "split_table_subpartition_tail_1_2_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The range form is tried first; the list form is tried only after the range attempt has
    // failed and been rolled back.
    r = OraGeneratedParser.comma_list(b, l + 1, range_subpartition_desc_parser_);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, list_subpartition_desc_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps the rule so comma_list can call it once per list item; it adds one to the depth like a
   * direct call.
   */
  static final Parser range_subpartition_desc_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return range_subpartition_desc(b, l + 1);
    }
  };
  static final Parser list_subpartition_desc_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return list_subpartition_desc(b, l + 1);
    }
  };

  // dependent_tables_clause?
  private static boolean split_table_subpartition_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "split_table_subpartition_tail_2")) return false;
    // Optional trailing clause: the result is ignored and this step always succeeds, also on empty
    // input.
    dependent_tables_clause(b, l + 1);
    return true;
  }

  // update_index_clauses?
  private static boolean split_table_subpartition_tail_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "split_table_subpartition_tail_3")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean split_table_subpartition_tail_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "split_table_subpartition_tail_4")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // allow_disallow_clustering?
  private static boolean split_table_subpartition_tail_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "split_table_subpartition_tail_5")) return false;
    allow_disallow_clustering(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (activate_standby_db_clause | maximize_standby_db_clause |
  //                          register_logfile_clause | commit_switchover_clause |
  //                          start_standby_clause | stop_standby_clause |
  //                          convert_database_clause)
  //                          parallel_clause?
  static boolean standby_database_clauses(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standby_database_clauses")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A clause from the group is required; the trailing parallel clause is not.
    r = standby_database_clauses_0(b, l + 1);
    r = r && standby_database_clauses_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // activate_standby_db_clause | maximize_standby_db_clause |
  //                          register_logfile_clause | commit_switchover_clause |
  //                          start_standby_clause | stop_standby_clause |
  //                          convert_database_clause
  private static boolean standby_database_clauses_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standby_database_clauses_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Order matters: start_standby_clause reports success once START is seen, so it shadows any
    // later alternative that could also begin with START.
    r = activate_standby_db_clause(b, l + 1);
    if (!r) r = maximize_standby_db_clause(b, l + 1);
    if (!r) r = register_logfile_clause(b, l + 1);
    if (!r) r = commit_switchover_clause(b, l + 1);
    if (!r) r = start_standby_clause(b, l + 1);
    if (!r) r = stop_standby_clause(b, l + 1);
    if (!r) r = convert_database_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean standby_database_clauses_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standby_database_clauses_1")) return false;
    // Always succeeds; a missing parallel clause does not fail the standby clause.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // START LOGICAL STANDBY APPLY IMMEDIATE? NODELAY? ((NEW PRIMARY database_link) | (INITIAL number?) | (SKIP FAILED TRANSACTION) | FINISH)?
  static boolean start_standby_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "start_standby_clause")) return false;
    // Cheap reject: without a START token no marker is opened and no error is recorded.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_START)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_START, OraTypes.ORA_LOGICAL, OraTypes.ORA_STANDBY, OraTypes.ORA_APPLY);
    // Once START is consumed this flag stays true, and the clause counts as matched even if
    // LOGICAL, STANDBY or APPLY is missing; consumeTokens reports the missing words as errors
    // instead of failing.
    p = r; // pinned on the first token
    r = r && SqlGeneratedParserUtil.report_error_(b, start_standby_clause_4(b, l + 1));
    // The call sits before "&& r", so NODELAY is still tried after an earlier part failed, as long
    // as the clause is pinned; each later step follows the same pattern.
    r = p && SqlGeneratedParserUtil.report_error_(b, start_standby_clause_5(b, l + 1)) && r;
    r = p && start_standby_clause_6(b, l + 1) && r;
    // With p true the section is kept despite errors, so the parsed tokens stay in the tree rather
    // than being rolled back.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning p lets a broken START clause still win the alternative in
    // standby_database_clauses_0, so stop_standby_clause and the rest are not tried after a START
    // token.
    return r || p;
  }

  // IMMEDIATE?
  private static boolean start_standby_clause_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "start_standby_clause_4")) return false;
    // Optional word: the result is dropped, so APPLY followed directly by NODELAY or by nothing is
    // accepted.
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_IMMEDIATE);
    return true;
  }

  // NODELAY?
  private static boolean start_standby_clause_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "start_standby_clause_5")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NODELAY);
    return true;
  }

  // ((NEW PRIMARY database_link) | (INITIAL number?) | (SKIP FAILED TRANSACTION) | FINISH)?
  private static boolean start_standby_clause_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "start_standby_clause_6")) return false;
    start_standby_clause_6_0(b, l + 1);
    return true;
  }

  // (NEW PRIMARY database_link) | (INITIAL number?) | (SKIP FAILED TRANSACTION) | FINISH
  private static boolean start_standby_clause_6_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "start_standby_clause_6_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = start_standby_clause_6_0_0(b, l + 1);
    if (!r) r = start_standby_clause_6_0_1(b, l + 1);
    // Pin 0 means no pin: all three words must appear, and a partial match fails without an error.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_SKIP, OraTypes.ORA_FAILED, OraTypes.ORA_TRANSACTION);
    // FINISH is tried last because it is a single token and shares no prefix with the other forms.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FINISH);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NEW PRIMARY database_link
  private static boolean start_standby_clause_6_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "start_standby_clause_6_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NEW and PRIMARY must both match before the database link reference is parsed.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_NEW, OraTypes.ORA_PRIMARY);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INITIAL number?
  private static boolean start_standby_clause_6_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "start_standby_clause_6_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // INITIAL alone is accepted, since the number after it is optional.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INITIAL);
    r = r && start_standby_clause_6_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // number?
  private static boolean start_standby_clause_6_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "start_standby_clause_6_0_1_1")) return false;
    // A missing number leaves the position unchanged and is not an error.
    SqlGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (MOUNT ((STANDBY | CLONE) DATABASE)?) | (OPEN (READ (ONLY | (WRITE
  //                                 (RESETLOGS | NORESETLOGS)? (UPGRADE|DOWNGRADE)?)))?)
  static boolean startup_clauses(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "startup_clauses")) return false;
    // Fast exit unless the next token is MOUNT or OPEN, so neither alternative is entered for
    // other input.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_MOUNT, OraTypes.ORA_OPEN)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // MOUNT is tried first; it and OPEN are distinct tokens, so the order only affects speed.
    r = startup_clauses_0(b, l + 1);
    if (!r) r = startup_clauses_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MOUNT ((STANDBY | CLONE) DATABASE)?
  private static boolean startup_clauses_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "startup_clauses_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MOUNT);
    r = r && startup_clauses_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ((STANDBY | CLONE) DATABASE)?
  private static boolean startup_clauses_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "startup_clauses_0_1")) return false;
    // "MOUNT STANDBY" without DATABASE rolls this group back, so MOUNT matches alone and STANDBY
    // is left for the caller.
    startup_clauses_0_1_0(b, l + 1);
    return true;
  }

  // (STANDBY | CLONE) DATABASE
  private static boolean startup_clauses_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "startup_clauses_0_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = startup_clauses_0_1_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATABASE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // STANDBY|CLONE
  private static boolean startup_clauses_0_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "startup_clauses_0_1_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STANDBY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLONE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OPEN (READ (ONLY | (WRITE
  //                                 (RESETLOGS | NORESETLOGS)? (UPGRADE|DOWNGRADE)?)))?
  private static boolean startup_clauses_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "startup_clauses_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPEN);
    // OPEN alone is valid; "OPEN READ" with neither ONLY nor WRITE rolls back READ and still
    // matches OPEN.
    r = r && startup_clauses_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (READ (ONLY | (WRITE (RESETLOGS | NORESETLOGS)? (UPGRADE|DOWNGRADE)?)))?
  private static boolean startup_clauses_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "startup_clauses_1_1")) return false;
    startup_clauses_1_1_0(b, l + 1);
    return true;
  }

  // READ (ONLY | (WRITE (RESETLOGS | NORESETLOGS)? (UPGRADE|DOWNGRADE)?))
  private static boolean startup_clauses_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "startup_clauses_1_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_READ);
    r = r && startup_clauses_1_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ONLY | (WRITE (RESETLOGS | NORESETLOGS)? (UPGRADE|DOWNGRADE)?)
  private static boolean startup_clauses_1_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "startup_clauses_1_1_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ONLY and WRITE are mutually exclusive; WRITE brings its own optional modifiers.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ONLY);
    if (!r) r = startup_clauses_1_1_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WRITE (RESETLOGS | NORESETLOGS)? (UPGRADE | DOWNGRADE)?
  private static boolean startup_clauses_1_1_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "startup_clauses_1_1_0_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WRITE);
    // Both modifiers are optional, so "READ WRITE" alone matches; when present, RESETLOGS or
    // NORESETLOGS must come before UPGRADE or DOWNGRADE.
    r = r && startup_clauses_1_1_0_1_1_1(b, l + 1);
    r = r && startup_clauses_1_1_0_1_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (RESETLOGS | NORESETLOGS)?
  private static boolean startup_clauses_1_1_0_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "startup_clauses_1_1_0_1_1_1")) return false;
    startup_clauses_1_1_0_1_1_1_0(b, l + 1);
    return true;
  }

  // RESETLOGS | NORESETLOGS
  private static boolean startup_clauses_1_1_0_1_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "startup_clauses_1_1_0_1_1_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // At most one of the two words is consumed; writing both makes the second one unmatched input
    // here.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESETLOGS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NORESETLOGS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (UPGRADE | DOWNGRADE)?
  private static boolean startup_clauses_1_1_0_1_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "startup_clauses_1_1_0_1_1_2")) return false;
    startup_clauses_1_1_0_1_1_2_0(b, l + 1);
    return true;
  }

  // UPGRADE | DOWNGRADE
  private static boolean startup_clauses_1_1_0_1_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "startup_clauses_1_1_0_1_1_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UPGRADE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DOWNGRADE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
