package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Hand-written-style recursive descent rules for Oracle DDL fragments, each taking the builder and
 * the current nesting depth, which grows by one per nested call.
 */
public class OraDdl2Parsing {
  static boolean template_name(PsiBuilder b, int l) {
    // Every rule starts with the depth guard so that deeply nested or runaway input fails the rule
    // instead of overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "template_name")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first keyword that matches wins; the section rolls
    // back when none match.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CONTROL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATAFILE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ONLINELOG);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ARCHIVELOG);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TEMPFILE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BACKUPSET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARAMETERFILE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATAGUARDCONFIG);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FLASHBACK);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CHANGETRACKING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DUMPSET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_XTRANSPORT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AUTOBACKUP);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP AFTER number ('M' | 'H')
  static boolean timeout_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "timeout_clause")) return false;
    // Cheap look-ahead: without DROP nothing is consumed and no section is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pinned at the first token: once DROP is seen, a missing AFTER, number or unit is reported as
    // an error rather than undoing the clause.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_DROP, OraTypes.ORA_AFTER);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // The unit is still tried after a bad number because the clause is already pinned, so "DROP
    // AFTER M" reports the number and still consumes M.
    r = p && timeout_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned rule reports success even when later parts failed, so the caller treats the input
    // as this clause and does not try other alternatives.
    return r || p;
  }

  // 'M' | 'H'
  private static boolean timeout_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "timeout_clause_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The unit is matched by token text, not by a keyword type.
    r = SqlGeneratedParserUtil.consumeToken(b, "M");
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, "H");
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TRACE trace_file_clause_1 trace_file_clause_2
  static boolean trace_file_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trace_file_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_TRACE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TRACE);
    p = r; // pin = 1
    // Both tails are optional and always succeed, so after TRACE the only remaining failure is a
    // deeper depth-guard failure.
    r = r && SqlGeneratedParserUtil.report_error_(b, trace_file_clause_1(b, l + 1));
    r = p && trace_file_clause_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trace_file_clause_1_0?
  private static boolean trace_file_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trace_file_clause_1")) return false;
    trace_file_clause_1_0(b, l + 1);
    return true;
  }

  // AS string REUSE?
  private static boolean trace_file_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trace_file_clause_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // AS must be followed by a string; without one the whole AS part rolls back and counts as
    // absent.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AS);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && trace_file_clause_1_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REUSE?
  private static boolean trace_file_clause_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trace_file_clause_1_0_2")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REUSE);
    return true;
  }

  // trace_file_clause_2_0?
  private static boolean trace_file_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trace_file_clause_2")) return false;
    trace_file_clause_2_0(b, l + 1);
    return true;
  }

  // RESETLOGS | NORESETLOGS
  private static boolean trace_file_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trace_file_clause_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESETLOGS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NORESETLOGS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TRUNCATE (partition_extended_name|subpartition_extended_name) truncate_partition_subpart_2 truncate_partition_subpart_3
  static boolean truncate_partition_subpart(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_partition_subpart")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_TRUNCATE)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // No pin here: any failure rolls back to before TRUNCATE so another rule can take that token.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TRUNCATE);
    r = r && truncate_partition_subpart_1(b, l + 1);
    r = r && truncate_partition_subpart_2(b, l + 1);
    r = r && truncate_partition_subpart_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name|subpartition_extended_name
  private static boolean truncate_partition_subpart_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_partition_subpart_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The partition form is tried first and the subpartition form only when it fails.
    r = partition_extended_name(b, l + 1);
    if (!r) r = subpartition_extended_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // truncate_partition_subpart_2_0?
  private static boolean truncate_partition_subpart_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_partition_subpart_2")) return false;
    truncate_partition_subpart_2_0(b, l + 1);
    return true;
  }

  // truncate_partition_subpart_2_0_0 STORAGE
  private static boolean truncate_partition_subpart_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_partition_subpart_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // DROP or REUSE commits to nothing on its own: without STORAGE after it, this section rolls
    // back and the optional wrapper leaves those tokens for the caller.
    r = truncate_partition_subpart_2_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STORAGE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // truncate_partition_subpart_2_0_0_0|REUSE
  private static boolean truncate_partition_subpart_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_partition_subpart_2_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = truncate_partition_subpart_2_0_0_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REUSE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP ALL?
  private static boolean truncate_partition_subpart_2_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_partition_subpart_2_0_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DROP);
    r = r && truncate_partition_subpart_2_0_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL?
  private static boolean truncate_partition_subpart_2_0_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_partition_subpart_2_0_0_0_1")) return false;
    // ALL is optional, so "DROP STORAGE" and "DROP ALL STORAGE" both match.
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ALL);
    return true;
  }

  // truncate_partition_subpart_3_0?
  private static boolean truncate_partition_subpart_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_partition_subpart_3")) return false;
    truncate_partition_subpart_3_0(b, l + 1);
    return true;
  }

  // update_index_clauses truncate_partition_subpart_3_0_1
  private static boolean truncate_partition_subpart_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_partition_subpart_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Index update clauses must come first; a parallel clause only counts after them.
    r = update_index_clauses(b, l + 1);
    r = r && truncate_partition_subpart_3_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean truncate_partition_subpart_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_partition_subpart_3_0_1")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // UNDROP DISKS
  static boolean undrop_disk_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "undrop_disk_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_UNDROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // The clause consists only of the two pinned keywords; UNDROP without DISKS is reported but
    // still counts as this clause.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_UNDROP, OraTypes.ORA_DISKS);
    p = r; // pin = 1
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // UNUSABLE BEFORE unusable_before_editions_clause_2
  static boolean unusable_before_editions_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unusable_before_editions_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_UNUSABLE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pinned at the second token so that UNUSABLE alone commits to nothing. Both edition clauses
    // start with UNUSABLE, and this lets the BEFORE form fail cleanly on "UNUSABLE BEGINNING" so
    // the WITH form can try.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, OraTypes.ORA_UNUSABLE, OraTypes.ORA_BEFORE);
    p = r; // pin = 2
    r = r && unusable_before_editions_clause_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CURRENT EDITION | EDITION <<edition_ref>>
  private static boolean unusable_before_editions_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unusable_before_editions_clause_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // CURRENT EDITION is tried before the EDITION reference; they start with different keywords.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_CURRENT, OraTypes.ORA_EDITION);
    if (!r) r = unusable_before_editions_clause_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // EDITION <<edition_ref>>
  private static boolean unusable_before_editions_clause_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unusable_before_editions_clause_2_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_EDITION);
    // The edition name is parsed as a reference element so that it can be resolved.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_EDITION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // unusable_before_editions_clause? unusable_with_editions_clause?
  static boolean unusable_editions_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unusable_editions_clause")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Both parts are optional, so the first one always returns true and the pin always holds: this
    // rule never fails except through the depth guard, even when it consumes nothing.
    r = unusable_editions_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && unusable_editions_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // unusable_before_editions_clause?
  private static boolean unusable_editions_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unusable_editions_clause_0")) return false;
    unusable_before_editions_clause(b, l + 1);
    return true;
  }

  // unusable_with_editions_clause?
  private static boolean unusable_editions_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unusable_editions_clause_1")) return false;
    unusable_with_editions_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // UNUSABLE BEGINNING WITH unusable_with_editions_clause_3
  static boolean unusable_with_editions_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unusable_with_editions_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_UNUSABLE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pinned at the second of three tokens: after "UNUSABLE BEGINNING" a missing WITH or edition
    // is reported instead of rolled back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, OraTypes.ORA_UNUSABLE, OraTypes.ORA_BEGINNING, OraTypes.ORA_WITH);
    p = r; // pin = 2
    r = r && unusable_with_editions_clause_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CURRENT EDITION | EDITION <<edition_ref>> | NULL EDITION
  private static boolean unusable_with_editions_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unusable_with_editions_clause_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_CURRENT, OraTypes.ORA_EDITION);
    if (!r) r = unusable_with_editions_clause_3_1(b, l + 1);
    // NULL EDITION is a third accepted form here and has no counterpart in the BEFORE clause.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_NULL, OraTypes.ORA_EDITION);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // EDITION <<edition_ref>>
  private static boolean unusable_with_editions_clause_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unusable_with_editions_clause_3_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_EDITION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_EDITION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // UPDATE INDEXES update_all_indexes_clause_2
  static boolean update_all_indexes_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_all_indexes_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_UPDATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // After UPDATE INDEXES the clause is committed; the element list that follows may be empty.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_UPDATE, OraTypes.ORA_INDEXES);
    p = r; // pin = 1
    r = r && update_all_indexes_clause_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional list of update_all_indexes_element
  private static boolean update_all_indexes_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_all_indexes_clause_2")) return false;
    // The list result is ignored, so a missing or partial list never fails this step.
    OraGeneratedParser.p_list(b, l + 1, update_all_indexes_element_parser_);
    return true;
  }

  /**
   * Adapter that lets the list helper call the element rule one level deeper.
   */
  static final GeneratedParserUtilBase.Parser update_all_indexes_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return update_all_indexes_element(b, l + 1);
    }
  };

  /* ********************************************************** */
  // <<index_ref>> "(" update_all_indexes_element_2 ")"
  static boolean update_all_indexes_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_all_indexes_element")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Shape is index name, then a parenthesised partition or subpartition update; without the
    // parentheses the element rolls back.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && update_all_indexes_element_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // update_index_partition|update_index_subpartition
  private static boolean update_all_indexes_element_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_all_indexes_element_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = update_index_partition(b, l + 1);
    if (!r) r = update_index_subpartition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // update_global_index_clause_0 GLOBAL INDEXES
  static boolean update_global_index_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_global_index_clause")) return false;
    // Look-ahead on the two possible leading keywords; any other token fails without consuming
    // input.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_INVALIDATE, OraTypes.ORA_UPDATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pinned on the leading part: once UPDATE or INVALIDATE has matched, a missing GLOBAL INDEXES
    // is reported as an error and the clause still succeeds.
    r = update_global_index_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, OraTypes.ORA_GLOBAL, OraTypes.ORA_INDEXES));
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // update_global_index_clause_0_0 | INVALIDATE
  private static boolean update_global_index_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_global_index_clause_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The UPDATE-led form is tried before plain INVALIDATE.
    r = update_global_index_clause_0_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INVALIDATE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
