package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Generated recursive-descent rules. Each rule receives the nesting depth l and passes l + 1 to
 * every rule it calls, so recursion_guard_ can cut off runaway nesting by failing the rule.
 */
public class OraOtherParsing {

  /**
   * Adapter that lets comma_list parse table references. It keeps the l + 1 depth convention used
   * by the inline calls.
   */
  final static GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };

  // ORA_SET ORA_STATEMENT_ID ORA_OP_EQ string
  private static boolean explain_statement_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_2_0")) return false;
    boolean r;
    // Unpinned section. If any token in the sequence is missing, exit_section_ with r false rolls
    // back everything consumed here, including SET.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SET, OraTypes.ORA_STATEMENT_ID);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OP_EQ);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ORA_INTO table_reference ( ORA_OP_AT database_link_reference )? )?
  private static boolean explain_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3")) return false;
    // The optional group always succeeds. When the inner sequence fails, its own section rolls
    // back, so no tokens are consumed.
    explain_statement_3_0(b, l + 1);
    return true;
  }

  // ORA_INTO table_reference ( ORA_OP_AT database_link_reference )?
  private static boolean explain_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTO);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && explain_statement_3_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ORA_OP_AT database_link_reference )?
  private static boolean explain_statement_3_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3_0_2")) return false;
    explain_statement_3_0_2_0(b, l + 1);
    return true;
  }

  // ORA_OP_AT database_link_reference
  private static boolean explain_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3_0_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OP_AT);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_EXPORT ORA_ENCRYPTION? ORA_KEYS ORA_WITH ORA_SECRET password_value ORA_TO string identified_by_clause
  //   ( ORA_WITH ORA_IDENTIFIER ORA_IN ( subquery_expr | comma_list[string_parser_] ) )?
  static boolean export_keys(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "export_keys")) return false;
    // Cheap lookahead so that a non-EXPORT token returns before any marker is created.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_EXPORT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_EXPORT);
    // Pin: once EXPORT is consumed, the rule counts as matched. Later gaps are reported as errors,
    // and the section is not rolled back.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, export_keys_1(b, l + 1));
    // The element's parser sits inside report_error_ and r is tested last, so every later element
    // is still attempted after an earlier one fails. This lets the parser resync on the remaining
    // keywords.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, OraTypes.ORA_KEYS, OraTypes.ORA_WITH, OraTypes.ORA_SECRET)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, password_value(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, identified_by_clause(b, l + 1)) && r;
    r = p && export_keys_9(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but erroneous statement look successful to callers, so they
    // do not backtrack over EXPORT.
    return r || p;
  }

  // ORA_ENCRYPTION?
  private static boolean export_keys_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "export_keys_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ENCRYPTION);
    return true;
  }

  // ( ORA_WITH ORA_IDENTIFIER ORA_IN ( subquery_expr | comma_list[string_parser_] ) )?
  private static boolean export_keys_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "export_keys_9")) return false;
    export_keys_9_0(b, l + 1);
    return true;
  }

  // ORA_WITH ORA_IDENTIFIER ORA_IN ( subquery_expr | comma_list[string_parser_] )
  private static boolean export_keys_9_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "export_keys_9_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // p follows the result of the keyword run. Only a matched run commits this optional group;
    // otherwise it rolls back and the outer optional wrapper still succeeds.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_WITH, OraTypes.ORA_IDENTIFIER, OraTypes.ORA_IN);
    p = r;
    r = r && export_keys_9_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // subquery_expr | comma_list[string_parser_]
  private static boolean export_keys_9_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "export_keys_9_0_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The subquery is tried before the string list. If it fails, this plain section resets the
    // position so comma_list starts at the same token.
    r = OraExpressionParsing.subquery_expr(b, l + 1);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.string_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_STANDBY? ORA_DATABASE database_reference? ( ORA_TO ( ORA_BEFORE? scn_timestamp value_expression | restore_point_clause ) | ORA_RESETLOGS )
  static boolean flashback_database_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail")) return false;
    // Either keyword may open the tail because STANDBY is optional before DATABASE. Any other
    // token fails here without creating a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_DATABASE, OraTypes.ORA_STANDBY)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = flashback_database_tail_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATABASE);
    r = r && flashback_database_tail_2(b, l + 1);
    r = r && flashback_database_tail_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ORA_STANDBY )?
  private static boolean flashback_database_tail_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STANDBY);
    return true;
  }

  // database_reference?
  private static boolean flashback_database_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_2")) return false;
    // The database reference is optional, and its result is ignored. A missing name leaves the
    // position for the TO/RESETLOGS group.
    SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    return true;
  }

  // ORA_TO ( ORA_BEFORE? scn_timestamp value_expression | restore_point_clause ) | ORA_RESETLOGS
  private static boolean flashback_database_tail_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = flashback_database_tail_3_0(b, l + 1);
    // RESETLOGS is tried only after the whole TO branch has failed and rolled back.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESETLOGS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_TO ( ORA_BEFORE? scn_timestamp value_expression | restore_point_clause )
  private static boolean flashback_database_tail_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO);
    r = r && flashback_database_tail_3_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_BEFORE? scn_timestamp value_expression | restore_point_clause
  private static boolean flashback_database_tail_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = flashback_database_tail_3_0_1_0(b, l + 1);
    // If the SCN/timestamp branch fails, it also rolls back a consumed BEFORE. The restore point
    // clause is then tried from the token right after TO.
    if (!r) r = restore_point_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_BEFORE? scn_timestamp value_expression
  private static boolean flashback_database_tail_3_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = flashback_database_tail_3_0_1_0_0(b, l + 1);
    r = r && scn_timestamp(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_BEFORE?
  private static boolean flashback_database_tail_3_0_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0_1_0_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BEFORE);
    return true;
  }

  /* ********************************************************** */
  // ORA_FLASHBACK (
  //                 flashback_table_statement
  //                 | flashback_database_tail
  //               )
  public static boolean flashback_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_statement")) return false;
    // Only FLASHBACK can start this rule. The statement node ORA_FLASHBACK_STATEMENT is opened
    // only after this check.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_FLASHBACK)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_FLASHBACK_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FLASHBACK);
    // Pinned on FLASHBACK. If neither the table nor the database form matches, the node is kept
    // with an error rather than being dropped.
    p = r;
    r = r && flashback_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // flashback_table_statement
  //                 | flashback_database_tail
  private static boolean flashback_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_statement_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The table form is tried first. It rejects non-TABLE input through its own lookahead, so the
    // database tail is reached only without TABLE.
    r = flashback_table_statement(b, l + 1);
    if (!r) r = flashback_database_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_TABLE comma_list[table_ref_parser_] ORA_TO
  //   ( ( scn_timestamp value_expression | restore_point_clause ) ( enable_disable ORA_TRIGGERS )?
  //   | ORA_BEFORE ORA_DROP rename_to_clause? )
  public static boolean flashback_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_TABLE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 32, OraTypes.ORA_FLASHBACK_TABLE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TABLE);
    r = r && OraGeneratedParser.comma_list(b, l + 1, table_ref_parser_);
    // The pin is set only after TABLE and the reference list both match. TABLE without any
    // reference rolls back completely, and the caller then tries the database tail.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO));
    // Called even when TO was missing, so the remaining clause can still be parsed and
    // highlighted.
    r = p && flashback_table_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( scn_timestamp value_expression | restore_point_clause ) ( enable_disable ORA_TRIGGERS )?
  //   | ORA_BEFORE ORA_DROP rename_to_clause?
  private static boolean flashback_table_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = flashback_table_statement_3_0(b, l + 1);
    // BEFORE DROP is the last alternative. A failed SCN/timestamp or restore-point attempt has
    // already been rolled back by its own section.
    if (!r) r = flashback_table_statement_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( scn_timestamp value_expression | restore_point_clause ) ( enable_disable ORA_TRIGGERS )?
  private static boolean flashback_table_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = flashback_table_statement_3_0_0(b, l + 1);
    r = r && flashback_table_statement_3_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // scn_timestamp value_expression | restore_point_clause
  private static boolean flashback_table_statement_3_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = flashback_table_statement_3_0_0_0(b, l + 1);
    if (!r) r = restore_point_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // scn_timestamp value_expression
  private static boolean flashback_table_statement_3_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = scn_timestamp(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( enable_disable ORA_TRIGGERS )?
  private static boolean flashback_table_statement_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_1")) return false;
    // Optional trigger clause. A failure is discarded and leaves the position unchanged.
    flashback_table_statement_3_0_1_0(b, l + 1);
    return true;
  }

  // enable_disable ORA_TRIGGERS
  private static boolean flashback_table_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TRIGGERS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_BEFORE ORA_DROP rename_to_clause?
  private static boolean flashback_table_statement_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_BEFORE, OraTypes.ORA_DROP);
    r = r && flashback_table_statement_3_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // rename_to_clause?
  private static boolean flashback_table_statement_3_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_1_2")) return false;
    OraDdl2Parsing.rename_to_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_FOR ( ORA_TABLE
  //         | ORA_ALL ORA_INDEXED? ORA_COLUMNS size_number_opt
  //         | ORA_COLUMNS size_number_opt ( ( column_short_reference | column_reference ) size_number_opt )*
  //         | for_clause_1_3
  //         )
  static boolean for_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_FOR)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FOR);
    p = r;
    // Pinned on FOR. If the body matches no alternative, the error is reported inside the clause
    // and FOR stays consumed.
    r = r && for_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_TABLE
  //   | ORA_ALL ORA_INDEXED? ORA_COLUMNS size_number_opt
  //   | ORA_COLUMNS size_number_opt ( ( column_short_reference | column_reference ) size_number_opt )*
  //   | for_clause_1_3
  private static boolean for_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in this order. ALL and COLUMNS each pin their branch, so once one of
    // them is consumed, later alternatives are never tried. for_clause_1_3 is reached only when
    // neither keyword starts the body.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TABLE);
    if (!r) r = for_clause_1_1(b, l + 1);
    if (!r) r = for_clause_1_2(b, l + 1);
    if (!r) r = for_clause_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ALL ORA_INDEXED? ORA_COLUMNS size_number_opt
  private static boolean for_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_1")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ALL);
    // Pinned on ALL. A missing COLUMNS is reported, but the branch still counts as matched.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, for_clause_1_1_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLUMNS)) && r;
    r = p && size_number_opt(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_INDEXED?
  private static boolean for_clause_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_1_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INDEXED);
    return true;
  }

  // ORA_COLUMNS size_number_opt ( ( column_short_reference | column_reference ) size_number_opt )*
  private static boolean for_clause_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLUMNS);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, size_number_opt(b, l + 1));
    // The column list is zero or more, so COLUMNS followed directly by a size or nothing is still
    // accepted.
    r = p && for_clause_1_2_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // for_clause_1_2_2_0*
  private static boolean for_clause_1_2_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2_2")) return false;
    while (true) {
      // The position is recorded before each iteration. empty_element_parsed_guard_ stops the loop
      // if an iteration succeeds without consuming a token, which would otherwise loop forever.
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!for_clause_1_2_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "for_clause_1_2_2", c)) break;
    }
    return true;
  }

  // ( column_short_reference | column_reference ) size_number_opt
  private static boolean for_clause_1_2_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2_2_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = for_clause_1_2_2_0_0(b, l + 1);
    // The pin falls right after the column reference. A bad size is reported, but the item still
    // returns true, so the repetition continues.
    p = r;
    r = r && size_number_opt(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_short_reference | column_reference
  private static boolean for_clause_1_2_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2_2_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The short column form is tried first. Only when it fails is the generic SQL_REFERENCE
    // attempted, from the same position.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
}
