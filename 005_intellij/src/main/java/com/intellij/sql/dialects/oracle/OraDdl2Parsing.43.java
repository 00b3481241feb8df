package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDdl2Parsing {

  /* ********************************************************** */
  // ATTRIBUTE '(' redundancy_clause? striping_clause? disk_region_clause_part ')'
  static boolean qualified_template_clause(PsiBuilder b, int l) {
    // Every rule takes the builder and a nesting depth; each nested call passes l + 1 so the guard
    // can stop runaway recursion before the stack does.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_template_clause")) return false;
    // A cheap look-ahead that fails before any marker is opened, so a non-matching start costs no
    // rollback.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ATTRIBUTE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ATTRIBUTE);
    // Once ATTRIBUTE is consumed the rule is pinned: from here it reports success even if later
    // parts are missing, leaving errors in place rather than rolling back.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN));
    // Chained with p rather than r so each later part is still attempted after an earlier failure;
    // the trailing && r keeps any earlier failure in the result.
    r = p && SqlGeneratedParserUtil.report_error_(b, qualified_template_clause_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, qualified_template_clause_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, disk_region_clause_part(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true when pinned even though r may be false, so callers treat a broken clause as
    // present instead of trying other alternatives.
    return r || p;
  }

  // redundancy_clause?
  private static boolean qualified_template_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_template_clause_2")) return false;
    // The result is ignored on purpose: an absent redundancy clause is allowed, and a failed
    // attempt is undone inside its own section.
    redundancy_clause(b, l + 1);
    return true;
  }

  // striping_clause?
  private static boolean qualified_template_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_template_clause_3")) return false;
    striping_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // QUIESCE RESTRICTED | UNQUIESCE
  static boolean quiesce_clauses(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "quiesce_clauses")) return false;
    // Either start token is accepted here; the choice between the two forms is made below.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_QUIESCE, OraTypes.ORA_UNQUIESCE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // QUIESCE must be followed by RESTRICTED; QUIESCE alone fails and the section rolls back,
    // since UNQUIESCE cannot match it either.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_QUIESCE, OraTypes.ORA_RESTRICTED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNQUIESCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // subpartition_name (range_values_clause | list_values_clause) indexing_clause? partitioning_storage_clause?
  static boolean range_or_list_subpartition_desc(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_or_list_subpartition_desc")) return false;
    // Only SUBPARTITION may start this rule, so subpartition_name must begin with that token or
    // this description never matches.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = subpartition_name(b, l + 1);
    // Unlike the pinned rules, a failure anywhere here makes the whole description fail and rolls
    // back to its start.
    r = r && range_or_list_subpartition_desc_1(b, l + 1);
    r = r && range_or_list_subpartition_desc_2(b, l + 1);
    r = r && range_or_list_subpartition_desc_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // range_values_clause | list_values_clause
  private static boolean range_or_list_subpartition_desc_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_or_list_subpartition_desc_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = range_values_clause(b, l + 1);
    // Range values are tried first; a list values clause is only attempted when VALUES LESS THAN
    // does not match.
    if (!r) r = list_values_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // indexing_clause?
  private static boolean range_or_list_subpartition_desc_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_or_list_subpartition_desc_2")) return false;
    OraDdlParsing.indexing_clause(b, l + 1);
    return true;
  }

  // partitioning_storage_clause?
  private static boolean range_or_list_subpartition_desc_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_or_list_subpartition_desc_3")) return false;
    OraDdlParsing.partitioning_storage_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // range_values_clause? table_partition_description subpart_temp_or_by_quant?
  static boolean range_partition_desc(PsiBuilder b, int l) {
    // No look-ahead check, because the leading range values clause is optional and the description
    // may start with anything table_partition_description accepts.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_partition_desc")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = range_partition_desc_0(b, l + 1);
    r = r && table_partition_description(b, l + 1);
    r = r && range_partition_desc_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // range_values_clause?
  private static boolean range_partition_desc_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_partition_desc_0")) return false;
    range_values_clause(b, l + 1);
    return true;
  }

  // subpart_temp_or_by_quant?
  private static boolean range_partition_desc_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_partition_desc_2")) return false;
    subpart_temp_or_by_quant(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // subpartition_name? range_values_clause partitioning_storage_clause?
  static boolean range_subpartition_desc(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_subpartition_desc")) return false;
    // Both start tokens are allowed since the subpartition name is optional and the range values
    // clause then comes first.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_SUBPARTITION, OraTypes.ORA_VALUES)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = range_subpartition_desc_0(b, l + 1);
    r = r && range_values_clause(b, l + 1);
    r = r && range_subpartition_desc_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_name?
  private static boolean range_subpartition_desc_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_subpartition_desc_0")) return false;
    subpartition_name(b, l + 1);
    return true;
  }

  // partitioning_storage_clause?
  private static boolean range_subpartition_desc_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_subpartition_desc_2")) return false;
    OraDdlParsing.partitioning_storage_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // VALUES LESS THAN p_list[range_values_clause_3_0_parser_]
  public static boolean range_values_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_values_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_VALUES)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // VALUES, LESS and THAN must all appear in that order or nothing is consumed for this clause.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_VALUES, OraTypes.ORA_LESS, OraTypes.ORA_THAN);
    // The parenthesised list items are parsed by the shared parser object below, one MAXVALUE or
    // expression per item.
    r = r && OraGeneratedParser.p_list(b, l + 1, range_values_clause_3_0_parser_);
    // This is the only rule here that closes its section with an element type, so it alone yields
    // its own tree node.
    SqlGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_RANGE_VALUES_CLAUSE, r);
    return r;
  }

  // MAXVALUE | value_expression
  private static boolean range_values_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_values_clause_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // MAXVALUE is tried before a general expression, so it is always taken as the keyword here.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXVALUE);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Held in a static field so p_list can call back into the item rule without a new object per
   * use.
   */
  static final GeneratedParserUtilBase.Parser range_values_clause_3_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return range_values_clause_3_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // REBALANCE (POWER NUMBER)? wait_nowait
  static boolean rebalance_diskgroup_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebalance_diskgroup_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_REBALANCE)) return false;
    boolean r, p;
    // The section is opened with the depth so a pinned failure can be recovered from at this
    // level.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REBALANCE);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, rebalance_diskgroup_clause_1(b, l + 1));
    // wait_nowait is tried even when the optional POWER part reported an error, because the rule
    // is already pinned.
    r = p && wait_nowait(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (POWER NUMBER)?
  private static boolean rebalance_diskgroup_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebalance_diskgroup_clause_1")) return false;
    rebalance_diskgroup_clause_1_0(b, l + 1);
    return true;
  }

  // POWER NUMBER
  private static boolean rebalance_diskgroup_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebalance_diskgroup_clause_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_POWER);
    // POWER without a following number fails this group, and its section rolls the POWER token
    // back.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REBUILD (PARTITION partition_ref | SUBPARTITION subpartition_ref | REVERSE | NOREVERSE)? (parallel_clause | TABLESPACE tablespace_ref | parameters_with_string | ONLINE | physical_attribute | key_compression | logging_clause)*
  static boolean rebuild_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebuild_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_REBUILD)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REBUILD);
    p = r; // pin = 1
    // Pinned after REBUILD, so a malformed target still leaves the rule reporting success to its
    // caller.
    r = r && SqlGeneratedParserUtil.report_error_(b, rebuild_clause_1(b, l + 1));
    r = p && rebuild_clause_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PARTITION partition_ref | SUBPARTITION subpartition_ref | REVERSE | NOREVERSE)?
  private static boolean rebuild_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebuild_clause_1")) return false;
    rebuild_clause_1_0(b, l + 1);
    return true;
  }

  // PARTITION partition_ref | SUBPARTITION subpartition_ref | (REVERSE | NOREVERSE)
  private static boolean rebuild_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebuild_clause_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = rebuild_clause_1_0_0(b, l + 1);
    if (!r) r = rebuild_clause_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION partition_ref | SUBPARTITION subpartition_ref
  private static boolean rebuild_clause_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebuild_clause_1_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = rebuild_clause_1_0_0_0(b, l + 1);
    if (!r) r = rebuild_clause_1_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION partition_ref
  private static boolean rebuild_clause_1_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebuild_clause_1_0_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITION subpartition_ref
  private static boolean rebuild_clause_1_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebuild_clause_1_0_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SUBPARTITION);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REVERSE | NOREVERSE
  private static boolean rebuild_clause_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebuild_clause_1_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REVERSE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOREVERSE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (parallel_clause | TABLESPACE tablespace_ref | parameters_with_string | ONLINE | physical_attribute | key_compression | logging_clause)*
  private static boolean rebuild_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebuild_clause_2")) return false;
    while (true) {
      // The position is recorded before each pass so a pass that succeeds without consuming input
      // can be detected.
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!rebuild_clause_2_0(b, l + 1)) break;
      // Stops the loop when an alternative matched but consumed nothing, which would otherwise
      // repeat forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "rebuild_clause_2", c)) break;
    }
    // Zero repetitions are allowed, so the loop always reports success.
    return true;
  }

  // parallel_clause | TABLESPACE tablespace_ref | parameters_with_string | ONLINE | physical_attribute | key_compression | logging_clause
  private static boolean rebuild_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebuild_clause_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in this order and the first that matches wins; reordering changes
    // which rule claims a shared start token.
    r = OraDdlParsing.parallel_clause(b, l + 1);
    if (!r) r = rebuild_clause_2_0_1(b, l + 1);
    if (!r) r = OraDdlParsing.parameters_with_string(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ONLINE);
    if (!r) r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = OraDdlParsing.key_compression(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref
  private static boolean rebuild_clause_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebuild_clause_2_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TABLESPACE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MINIMIZE | NOMINIMIZE) RECORDS_PER_BLOCK
  static boolean records_per_block_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "records_per_block_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_MINIMIZE, OraTypes.ORA_NOMINIMIZE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // The pin sits on the whole MINIMIZE or NOMINIMIZE group, so a missing RECORDS_PER_BLOCK after
    // it is reported, not rolled back.
    r = records_per_block_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RECORDS_PER_BLOCK);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MINIMIZE | NOMINIMIZE
  private static boolean records_per_block_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "records_per_block_clause_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MINIMIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOMINIMIZE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // general_recovery | managed_standby_recovery | BEGIN BACKUP | (END BACKUP)
  static boolean recovery_clauses(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "recovery_clauses")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The full recovery forms are tried before the fixed BEGIN BACKUP and END BACKUP pairs.
    r = general_recovery(b, l + 1);
    if (!r) r = managed_standby_recovery(b, l + 1);
    // Both tokens of each pair must match; BEGIN or END alone rolls back and the next alternative
    // is tried.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_BEGIN, OraTypes.ORA_BACKUP);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_END, OraTypes.ORA_BACKUP);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MIRROR | HIGH | UNPROTECTED
  static boolean redundancy_clause(PsiBuilder b, int l) {
    // No look-ahead check here, so each keyword is tried in turn and none matching just fails the
    // rule.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "redundancy_clause")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MIRROR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HIGH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNPROTECTED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REGISTER or_replace register_logfile_clause_2_0? LOGFILE register_logfile_clause_4 register_logfile_clause_5
  static boolean register_logfile_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "register_logfile_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_REGISTER)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REGISTER);
    p = r; // pin = 1
    // After REGISTER is pinned, each later part is still attempted in order even if or_replace
    // reports an error.
    r = r && SqlGeneratedParserUtil.report_error_(b, OraDdlParsing.or_replace(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, register_logfile_clause_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOGFILE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, register_logfile_clause_4(b, l + 1)) && r;
    // Only the last part is not wrapped in report_error_; its failure still makes r false while
    // the pin keeps the rule successful.
    r = p && register_logfile_clause_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // register_logfile_clause_2_0?
  private static boolean register_logfile_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "register_logfile_clause_2")) return false;
    register_logfile_clause_2_0(b, l + 1);
    return true;
  }

}
