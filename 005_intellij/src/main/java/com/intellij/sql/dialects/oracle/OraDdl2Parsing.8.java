package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"UnusedAssignment", "SimplifiableIfStatement"})
public class OraDdl2Parsing {
  private static boolean alter_mview_instruction_6_1_2(PsiBuilder b, int l) {
    // Each nested call passes l + 1, and recursion_guard_ turns excessive depth into a plain
    // false.
    if (!recursion_guard_(b, l, "alter_mview_instruction_6_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = subpartition_extended_name(b, l + 1);
    // Both the subpartition name and the modify tail must match; r short-circuits the tail when
    // the name fails.
    r = r && modify_table_subpartition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MOVE alter_mview_instruction_7_1
  private static boolean alter_mview_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_7")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MOVE);
    r = r && alter_mview_instruction_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name move_table_partition_tail | SUBPARTITION move_table_subpartition_tail
  private static boolean alter_mview_instruction_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_7_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_mview_instruction_7_1_0(b, l + 1);
    // The subpartition branch is tried only when the partition-name branch returned false. The
    // first matching alternative wins.
    if (!r) r = alter_mview_instruction_7_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name move_table_partition_tail
  private static boolean alter_mview_instruction_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_7_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = partition_extended_name(b, l + 1);
    r = r && move_table_partition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITION move_table_subpartition_tail
  private static boolean alter_mview_instruction_7_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_7_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && move_table_subpartition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD alter_mview_instruction_8_1
  private static boolean alter_mview_instruction_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_8")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ADD);
    r = r && alter_mview_instruction_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // add_overflow_clause_tail | table_partition_definition
  private static boolean alter_mview_instruction_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_8_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = add_overflow_clause_tail(b, l + 1);
    // add_overflow_clause_tail is tried before table_partition_definition. When both could start
    // at the same token, the overflow form is taken.
    if (!r) r = table_partition_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COALESCE alter_mview_instruction_9_1
  private static boolean alter_mview_instruction_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_9")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COALESCE);
    r = r && alter_mview_instruction_9_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_mview_instruction_9_1_0?
  private static boolean alter_mview_instruction_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_9_1")) return false;
    alter_mview_instruction_9_1_0(b, l + 1);
    // The tail is optional, so COALESCE with neither partition nor subpartition tail still
    // succeeds.
    return true;
  }

  // coalesce_table_partition_tail | coalesce_table_subpartition_tail
  private static boolean alter_mview_instruction_9_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_9_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = coalesce_table_partition_tail(b, l + 1);
    // The partition tail takes precedence over the subpartition tail.
    if (!r) r = coalesce_table_subpartition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP alter_mview_instruction_10_1
  private static boolean alter_mview_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_10")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DROP);
    r = r && alter_mview_instruction_10_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name alter_mview_instruction_10_1_0_1 | subpartition_extended_name alter_mview_instruction_10_1_1_1
  private static boolean alter_mview_instruction_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_10_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_mview_instruction_10_1_0(b, l + 1);
    // The partition name is tried before the subpartition name. Input that fits both is read as a
    // partition.
    if (!r) r = alter_mview_instruction_10_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name alter_mview_instruction_10_1_0_1
  private static boolean alter_mview_instruction_10_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_10_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = partition_extended_name(b, l + 1);
    r = r && alter_mview_instruction_10_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_mview_instruction_10_1_0_1_0?
  private static boolean alter_mview_instruction_10_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_10_1_0_1")) return false;
    // This group is optional, and the helper always returns true whatever the group's result.
    alter_mview_instruction_10_1_0_1_0(b, l + 1);
    return true;
  }

  // update_index_clauses alter_mview_instruction_10_1_0_1_0_1
  private static boolean alter_mview_instruction_10_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_10_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // update_index_clauses is required inside this group, so parallel_clause is only reached after
    // it matched. A parallel clause directly after the partition name is not taken here.
    r = update_index_clauses(b, l + 1);
    r = r && alter_mview_instruction_10_1_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean alter_mview_instruction_10_1_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_10_1_0_1_0_1")) return false;
    // The result is ignored, so a missing parallel clause never fails the group.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // subpartition_extended_name alter_mview_instruction_10_1_1_1
  private static boolean alter_mview_instruction_10_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_10_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = subpartition_extended_name(b, l + 1);
    r = r && alter_mview_instruction_10_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_mview_instruction_10_1_1_1_0?
  private static boolean alter_mview_instruction_10_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_10_1_1_1")) return false;
    // This group is optional, and the helper always returns true.
    alter_mview_instruction_10_1_1_1_0(b, l + 1);
    return true;
  }

  // update_index_clauses alter_mview_instruction_10_1_1_1_0_1
  private static boolean alter_mview_instruction_10_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_10_1_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The subpartition branch follows the same rule: parallel_clause only after
    // update_index_clauses.
    r = update_index_clauses(b, l + 1);
    r = r && alter_mview_instruction_10_1_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean alter_mview_instruction_10_1_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_10_1_1_1_0_1")) return false;
    // The result is ignored, so a missing parallel clause never fails the group.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // SPLIT alter_mview_instruction_13_1
  private static boolean alter_mview_instruction_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_13")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SPLIT);
    r = r && alter_mview_instruction_13_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // split_table_partition_tail | split_table_subpartition_tail
  private static boolean alter_mview_instruction_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_13_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = split_table_partition_tail(b, l + 1);
    // The partition tail takes precedence over the subpartition tail.
    if (!r) r = split_table_subpartition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MERGE alter_mview_instruction_14_1
  private static boolean alter_mview_instruction_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_14")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MERGE);
    r = r && alter_mview_instruction_14_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // merge_table_partitions_tail | merge_table_subpartitions_tail
  private static boolean alter_mview_instruction_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_14_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = merge_table_partitions_tail(b, l + 1);
    // The partition tail takes precedence over the subpartition tail.
    if (!r) r = merge_table_subpartitions_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OVERFLOW alter_mview_instruction_23_1
  private static boolean alter_mview_instruction_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_23")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OVERFLOW);
    r = r && alter_mview_instruction_23_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_mview_instruction_23_1_0*
  private static boolean alter_mview_instruction_23_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_23_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_mview_instruction_23_1_0(b, l + 1)) break;
      // This stops the loop when an iteration matched without advancing the position, which would
      // otherwise repeat forever. Zero iterations is valid, so OVERFLOW alone is accepted.
      if (!empty_element_parsed_guard_(b, "alter_mview_instruction_23_1", c)) break;
    }
    // The zero-or-more loop always returns true; only the OVERFLOW keyword decides whether
    // instruction 23 matches.
    return true;
  }

  // segment_attribute_clause | allocate_extent_clause | shrink_clause   | deallocate_unused_clause
  private static boolean alter_mview_instruction_23_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_23_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.segment_attribute_clause(b, l + 1);
    // The four clauses are tried in this order, so segment_attribute_clause wins any overlap with
    // the others.
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'MAPPING' 'TABLE' alter_mview_instruction_24_2
  private static boolean alter_mview_instruction_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_24")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MAPPING and TABLE must both follow in sequence before the extent clause is tried.
    r = consumeTokens(b, 0, ORA_MAPPING, ORA_TABLE);
    r = r && alter_mview_instruction_24_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // allocate_extent_clause | deallocate_unused_clause
  private static boolean alter_mview_instruction_24_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_24_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING 'INDEX' physical_attribute
  private static boolean alter_mview_instruction_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_26")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // USING is followed by INDEX and then a physical attribute. The physical attribute is
    // required.
    r = consumeTokens(b, 0, ORA_USING, ORA_INDEX);
    r = r && OraDdlParsing.physical_attribute(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // enable_disable 'QUERY' 'REWRITE'
  private static boolean alter_mview_instruction_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_instruction_29")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.enable_disable(b, l + 1);
    // QUERY REWRITE must directly follow the ENABLE or DISABLE word.
    r = r && consumeTokens(b, 0, ORA_QUERY, ORA_REWRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RENAME (partition_extended_name|subpartition_extended_name) TO identifier
  public static boolean alter_mview_rename_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_rename_clause")) return false;
    // This is a cheap exit before any marker is opened, so non-RENAME input costs only a token
    // check.
    if (!nextTokenIs(b, ORA_RENAME)) return false;
    boolean r, p;
    // This marker gives the rename clause its own ORA_RENAME_TO_CLAUSE node. The sibling helpers
    // open plain sections with no element type.
    Marker m = enter_section_(b, l, _NONE_, ORA_RENAME_TO_CLAUSE, null);
    r = consumeToken(b, ORA_RENAME);
    p = r;
    // report_error_ wraps the partition or subpartition name so that a missing name is flagged
    // while r still records the failure.
    r = r && report_error_(b, alter_mview_rename_clause_1(b, l + 1));
    // TO is consumed even when the partition name failed, because the pinned RENAME lets the
    // sequence continue and report its own errors. Only p gates it, and r is evaluated last so the
    // call is never skipped.
    r = p && report_error_(b, consumeToken(b, ORA_TO)) && r;
    // The identifier is attempted under the same rule as TO: any earlier failure still leaves this
    // step running.
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once RENAME is consumed the clause reports success even if the rest failed. Callers such as
    // alter_mvl_instruction then stop trying later alternatives on an input that starts with
    // RENAME.
    return r || p;
  }

  // partition_extended_name | subpartition_extended_name
  private static boolean alter_mview_rename_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mview_rename_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = partition_extended_name(b, l + 1);
    if (!r) r = subpartition_extended_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // physical_attribute |
  //   alter_mvl_instruction_1 |
  //   alter_mvl_instruction_2 |
  //   alter_mvl_instruction_3 |
  //   alter_mvl_instruction_4 |
  //   alter_mvl_instruction_5 |
  //   alter_mvl_instruction_6 |
  //   alter_mview_rename_clause |
  //   truncate_partition_subpart |
  //   alter_mvl_instruction_9 |
  //   alter_mvl_instruction_10 |
  //   exchange_partition_subpart |
  //   parallel_clause |
  //   logging_clause |
  //   allocate_extent_clause |
  //   shrink_clause |
  //   move_mv_log_clause |
  //   'CACHE' | 'NOCACHE'
  static boolean alter_mvl_instruction(PsiBuilder b, int l) {
    // This method is package-visible with no element type of its own. Matched tokens become
    // children of whatever node the caller opened.
    if (!recursion_guard_(b, l, "alter_mvl_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // physical_attribute is tried first, so it takes any input that a later alternative would also
    // accept.
    r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = alter_mvl_instruction_1(b, l + 1);
    if (!r) r = alter_mvl_instruction_2(b, l + 1);
    if (!r) r = alter_mvl_instruction_3(b, l + 1);
    if (!r) r = alter_mvl_instruction_4(b, l + 1);
    if (!r) r = alter_mvl_instruction_5(b, l + 1);
    if (!r) r = alter_mvl_instruction_6(b, l + 1);
    // Once RENAME is seen, this returns true even for a malformed rename, so the alternatives
    // below are never tried for it.
    if (!r) r = alter_mview_rename_clause(b, l + 1);
    if (!r) r = truncate_partition_subpart(b, l + 1);
    if (!r) r = alter_mvl_instruction_9(b, l + 1);
    if (!r) r = alter_mvl_instruction_10(b, l + 1);
    if (!r) r = exchange_partition_subpart(b, l + 1);
    if (!r) r = OraDdlParsing.parallel_clause(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = move_mv_log_clause(b, l + 1);
    // CACHE and NOCACHE are single keywords tried last, only after every clause above has failed.
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET alter_mvl_instruction_1_1
  private static boolean alter_mvl_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SET);
    r = r && alter_mvl_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INTERVAL '(' value_expression ')' | store_in_clause | set_subpartition_template_tail
  private static boolean alter_mvl_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INTERVAL is tried before store_in_clause and the subpartition template tail.
    r = alter_mvl_instruction_1_1_0(b, l + 1);
    if (!r) r = OraDdlParsing.store_in_clause(b, l + 1);
    if (!r) r = set_subpartition_template_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INTERVAL '(' value_expression ')'
  private static boolean alter_mvl_instruction_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTERVAL);
    // The parentheses are required, so INTERVAL without a parenthesised expression fails this
    // branch.
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

}
