package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Each rule takes the builder b and the nesting depth l. When a rule returns false without being
 * pinned, its section has rolled back and no tokens are consumed.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdl2Parsing {
  // 'change' number
  private static boolean managed_standby_recovery_1_0_3_0_0_0_3_1_0(PsiBuilder b, int l) {
    // The guard returns false once depth l passes the limit. Every nested call passes l + 1, so
    // very deep input fails instead of overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "managed_standby_recovery_1_0_3_0_0_0_3_1_0")) return false;
    boolean r;
    // In a plain section, exit_section_ with r false rolls back to m, so a 'change' without a
    // number leaves nothing consumed. The null type means no node is built.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CHANGE);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'to' 'logical' 'standby' managed_standby_recovery_1_1_3
  private static boolean managed_standby_recovery_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "managed_standby_recovery_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0,
        new IElementType[]{OraTypes.ORA_TO, OraTypes.ORA_LOGICAL, OraTypes.ORA_STANDBY});
    r = r && managed_standby_recovery_1_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // database reference | 'keep' 'identity'
  private static boolean managed_standby_recovery_1_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "managed_standby_recovery_1_1_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A database reference is tried before 'keep' 'identity'. The token pair is parsed only when
    // the reference failed.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_KEEP, OraTypes.ORA_IDENTITY});
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set standby database to maximize (protection|availability|performance)
  static boolean maximize_standby_db_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "maximize_standby_db_clause")) return false;
    // This is a fast exit before any marker is created. The token checked must stay the same as
    // the first token consumed below, or the clause would never be entered.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SET)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // With pin 2 this call succeeds once 'set' and 'standby' are consumed, even when 'database'
    // 'to' 'maximize' are missing. From that point p treats the clause as committed.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2,
        new IElementType[]{OraTypes.ORA_SET, OraTypes.ORA_STANDBY, OraTypes.ORA_DATABASE, OraTypes.ORA_TO,
            OraTypes.ORA_MAXIMIZE});
    p = r;
    r = r && maximize_standby_db_clause_5(b, l + 1);
    // The section was entered pinned. So when p is true, exit_section_ keeps the consumed tokens
    // even if r is false, and reports what is missing instead of rolling back. Returning r || p
    // tells the caller the clause matched, so no sibling alternative reparses the same 'set
    // standby' input.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // protection|availability|performance
  private static boolean maximize_standby_db_clause_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "maximize_standby_db_clause_5")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order and the first consumed token wins. None can be a prefix of
    // another, since each is one token.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PROTECTION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AVAILABILITY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PERFORMANCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'maxsize' ('unlimited' | size_with_measure)
  static boolean maxsize_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "maxsize_clause")) return false;
    // Fast exit; this must match the token consumed first below.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_MAXSIZE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXSIZE);
    p = r;
    r = r && maxsize_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'unlimited' | size_with_measure
  private static boolean maxsize_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "maxsize_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // 'unlimited' is checked before a sized value, so the keyword is never handed to
    // size_with_measure.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNLIMITED);
    if (!r) r = size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'partitions' partition_or_key_value ('to' partition_or_key_value | ',' comma_list) ('into' partition_definition)? dependent_tables_clause? update_index_clauses? parallel_clause? allow_disallow_clustering?
  static boolean merge_table_partitions_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_partitions_tail")) return false;
    // Fast exit; this must match the token consumed first below.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITIONS)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITIONS);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, partition_or_key_value(b, l + 1));
    // p is checked before the call and r after it, so each later part still runs when an earlier
    // one failed. Parsing goes on through the optional clauses after a bad partition list instead
    // of stopping at the first error.
    r = p && SqlGeneratedParserUtil.report_error_(b, merge_table_partitions_tail_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, merge_table_partitions_tail_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, merge_table_partitions_tail_4(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, merge_table_partitions_tail_5(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, merge_table_partitions_tail_6(b, l + 1)) && r;
    // The last part is not wrapped in report_error_. It is an optional wrapper that returns true
    // unless the recursion guard trips.
    r = p && merge_table_partitions_tail_7(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'to' partition_or_key_value | ',' comma_list
  private static boolean merge_table_partitions_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_partitions_tail_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = merge_table_partitions_tail_2_0(b, l + 1);
    if (!r) r = merge_table_partitions_tail_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'to' partition_or_key_value
  private static boolean merge_table_partitions_tail_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_partitions_tail_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO);
    p = r;
    // Pinned on 'to': once 'to' is consumed this branch returns true even with the value missing.
    // The ',' branch in the caller is then not tried.
    r = r && partition_or_key_value(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ',' comma_list(partition_or_key_value)
  private static boolean merge_table_partitions_tail_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_partitions_tail_2_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    p = r;
    // Pinned on ',': a comma with no valid list still counts as a match, and the error is reported
    // here.
    r = r && OraGeneratedParser.comma_list(b, l + 1, partition_or_key_value_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('into' partition_definition)?
  private static boolean merge_table_partitions_tail_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_partitions_tail_3")) return false;
    // The result is ignored and true returned, so an absent 'into' clause is not an error.
    merge_table_partitions_tail_3_0(b, l + 1);
    return true;
  }

  // 'into' partition_definition
  private static boolean merge_table_partitions_tail_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_partitions_tail_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTO);
    p = r;
    r = r && partition_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dependent_tables_clause?
  private static boolean merge_table_partitions_tail_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_partitions_tail_4")) return false;
    // Optional: a missing dependent tables clause still returns true.
    dependent_tables_clause(b, l + 1);
    return true;
  }

  // update_index_clauses?
  private static boolean merge_table_partitions_tail_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_partitions_tail_5")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean merge_table_partitions_tail_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_partitions_tail_6")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // allow_disallow_clustering?
  private static boolean merge_table_partitions_tail_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_partitions_tail_7")) return false;
    allow_disallow_clustering(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'subpartitions' subpartition_or_key_value ('to' subpartition_or_key_value | ',' comma_list) ('into' (range_subpartition_desc|list_subpartition_desc))? dependent_tables_clause? update_index_clauses? parallel_clause? allow_disallow_clustering?
  static boolean merge_table_subpartitions_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_subpartitions_tail")) return false;
    // Fast exit; this must match the token consumed first below.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITIONS)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SUBPARTITIONS);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, subpartition_or_key_value(b, l + 1));
    // Same chaining as for partitions: every later part runs even after an earlier failure.
    r = p && SqlGeneratedParserUtil.report_error_(b, merge_table_subpartitions_tail_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, merge_table_subpartitions_tail_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, merge_table_subpartitions_tail_4(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, merge_table_subpartitions_tail_5(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, merge_table_subpartitions_tail_6(b, l + 1)) && r;
    r = p && merge_table_subpartitions_tail_7(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'to' subpartition_or_key_value | ',' comma_list
  private static boolean merge_table_subpartitions_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_subpartitions_tail_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = merge_table_subpartitions_tail_2_0(b, l + 1);
    if (!r) r = merge_table_subpartitions_tail_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'to' subpartition_or_key_value
  private static boolean merge_table_subpartitions_tail_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_subpartitions_tail_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO);
    p = r;
    // Pinned on 'to' as in the partition form, so a dangling 'to' does not fall through to the ','
    // branch.
    r = r && subpartition_or_key_value(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ',' comma_list(subpartition_or_key_value)
  private static boolean merge_table_subpartitions_tail_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_subpartitions_tail_2_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, subpartition_or_key_value_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('into' (range_subpartition_desc|list_subpartition_desc))?
  private static boolean merge_table_subpartitions_tail_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_subpartitions_tail_3")) return false;
    // The result is ignored; a missing 'into' part is allowed.
    merge_table_subpartitions_tail_3_0(b, l + 1);
    return true;
  }

  // 'into' (range_subpartition_desc|list_subpartition_desc)
  private static boolean merge_table_subpartitions_tail_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_subpartitions_tail_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTO);
    p = r;
    r = r && merge_table_subpartitions_tail_3_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // range_subpartition_desc|list_subpartition_desc
  private static boolean merge_table_subpartitions_tail_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_subpartitions_tail_3_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The range form is tried before the list form, and the first that succeeds is kept.
    r = range_subpartition_desc(b, l + 1);
    if (!r) r = list_subpartition_desc(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dependent_tables_clause?
  private static boolean merge_table_subpartitions_tail_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_subpartitions_tail_4")) return false;
    dependent_tables_clause(b, l + 1);
    return true;
  }

  // update_index_clauses?
  private static boolean merge_table_subpartitions_tail_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_subpartitions_tail_5")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean merge_table_subpartitions_tail_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_subpartitions_tail_6")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // allow_disallow_clustering?
  private static boolean merge_table_subpartitions_tail_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_table_subpartitions_tail_7")) return false;
    allow_disallow_clustering(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // column_short_reference (modify_col_properties_part+ | type_element? modify_col_properties_part*)
  static boolean modify_col_properties(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_col_properties")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && modify_col_properties_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // modify_col_properties_part+ | type_element? modify_col_properties_part*
  private static boolean modify_col_properties_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_col_properties_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // One or more parts is tried first. If that fails, its section rolls back and the second
    // branch runs. Both pieces of the second branch are optional, so it always succeeds and a bare
    // column reference is accepted.
    r = modify_col_properties_1_0(b, l + 1);
    if (!r) r = modify_col_properties_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // modify_col_properties_part+
  private static boolean modify_col_properties_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_col_properties_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = modify_col_properties_part(b, l + 1);
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      // empty_element_parsed_guard_ ends the loop when an iteration left the position at c. A part
      // that succeeds without consuming tokens therefore cannot loop forever. The leading r stops
      // the loop at once when the first part already failed.
      if (!(r && modify_col_properties_part(b, l + 1) && SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "modify_col_properties_1_0", c))) break;
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // type_element? modify_col_properties_part*
  private static boolean modify_col_properties_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_col_properties_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = modify_col_properties_1_1_0(b, l + 1);
    r = r && modify_col_properties_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // type_element?
  private static boolean modify_col_properties_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_col_properties_1_1_0")) return false;
    // The type is optional, so a column followed directly by properties also passes here.
    OraDdlParsing.type_element(b, l + 1);
    return true;
  }

  // modify_col_properties_part*
  private static boolean modify_col_properties_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_col_properties_1_1_1")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      // The same guard applies. The loop ends on the first failed or empty part, and zero parts is
      // still a success.
      if (!(modify_col_properties_part(b, l + 1) && SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "modify_col_properties_1_1_1", c))) break;
    }
    return true;
  }

  /* ********************************************************** */
  // default_constraint_definition|'encrypt' encryption_spec|'decrypt'|column_constraint|lob_storage_clause|alter_xmlschemas_clause
  static boolean modify_col_properties_part(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_col_properties_part")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Alternatives run in this order, and the first one that succeeds ends the choice. 'decrypt'
    // is a single token, so it needs no helper.
    r = OraDdlParsing.default_constraint_definition(b, l + 1);
    if (!r) r = modify_col_properties_part_1(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DECRYPT);
    if (!r) r = OraDdlParsing.column_constraint(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = alter_xmlschemas_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'encrypt' encryption_spec
  private static boolean modify_col_properties_part_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_col_properties_part_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ENCRYPT);
    r = r && OraDdlParsing.encryption_spec(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // This adapter lets comma_list parse each element with partition_or_key_value. It adds one depth
  // level on top of the depth comma_list receives.
  static final GeneratedParserUtilBase.Parser partition_or_key_value_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraDdl2Parsing.partition_or_key_value(b, l + 1);
    }
  };
  // This is the same adapter for subpartition elements, also one level deeper than comma_list's
  // depth.
  static final GeneratedParserUtilBase.Parser subpartition_or_key_value_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraDdl2Parsing.subpartition_or_key_value(b, l + 1);
    }
  };
}
