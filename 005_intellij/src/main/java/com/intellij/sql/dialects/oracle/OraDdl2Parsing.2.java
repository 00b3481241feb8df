package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {
  // range_values_clause table_partition_description? subpart_temp_or_by_quant? update_index_clauses?
  private static boolean add_partition_clause_tail_0(PsiBuilder b, int l) {
    // Each nested call passes l + 1, so the guard can stop a rule that nests too deeply and make
    // it fail instead of recursing further.
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0")) return false;
    boolean r;
    Marker mk = enter_section_(b);
    r = range_values_clause(b, l + 1);
    // The && chain stops at the first failed part. exit_section_ then rolls the marker back, so
    // another branch can retry from the same token.
    r = r && add_partition_clause_tail_0_1(b, l + 1);
    // In this range branch subpart_temp_or_by_quant is optional, while the list branch below
    // requires it.
    r = r && add_partition_clause_tail_0_2(b, l + 1);
    r = r && add_partition_clause_tail_0_3(b, l + 1);
    exit_section_(b, mk, null, r);
    return r;
  }

  // table_partition_description?
  private static boolean add_partition_clause_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0_1")) return false;
    // The result is ignored on purpose: an optional part always succeeds, even when it consumes
    // nothing.
    table_partition_description(b, l + 1);
    return true;
  }

  // subpart_temp_or_by_quant?
  private static boolean add_partition_clause_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0_2")) return false;
    subpart_temp_or_by_quant(b, l + 1);
    return true;
  }

  // update_index_clauses?
  private static boolean add_partition_clause_tail_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0_3")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // list_values_clause table_partition_description? subpart_temp_or_by_quant update_index_clauses?
  private static boolean add_partition_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_1")) return false;
    boolean r;
    Marker mk = enter_section_(b);
    r = list_values_clause(b, l + 1);
    r = r && add_partition_clause_tail_1_1(b, l + 1);
    // Unlike the range branch, this part is mandatory here, so a list branch without it fails as a
    // whole.
    r = r && subpart_temp_or_by_quant(b, l + 1);
    r = r && add_partition_clause_tail_1_3(b, l + 1);
    exit_section_(b, mk, null, r);
    return r;
  }

  // table_partition_description?
  private static boolean add_partition_clause_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_1_1")) return false;
    table_partition_description(b, l + 1);
    return true;
  }

  // update_index_clauses?
  private static boolean add_partition_clause_tail_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_1_3")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // (partitioning_storage_clause update_index_clauses? parallel_clause? indexing_clause?)
  private static boolean add_partition_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_2")) return false;
    boolean r;
    Marker mk = enter_section_(b);
    // The storage clause is required here; the three parts after it are optional.
    r = OraDdlParsing.partitioning_storage_clause(b, l + 1);
    r = r && add_partition_clause_tail_2_1(b, l + 1);
    r = r && add_partition_clause_tail_2_2(b, l + 1);
    r = r && add_partition_clause_tail_2_3(b, l + 1);
    exit_section_(b, mk, null, r);
    return r;
  }

  // update_index_clauses?
  private static boolean add_partition_clause_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_2_1")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean add_partition_clause_tail_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_2_2")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // indexing_clause?
  private static boolean add_partition_clause_tail_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_2_3")) return false;
    OraDdlParsing.indexing_clause(b, l + 1);
    return true;
  }

  // table_partition_description? update_index_clauses?
  private static boolean add_partition_clause_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_3")) return false;
    boolean r;
    Marker mk = enter_section_(b);
    // Both parts are optional, so this branch succeeds even on input it cannot use, consuming no
    // tokens.
    r = add_partition_clause_tail_3_0(b, l + 1);
    r = r && add_partition_clause_tail_3_1(b, l + 1);
    exit_section_(b, mk, null, r);
    return r;
  }

  // table_partition_description?
  private static boolean add_partition_clause_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_3_0")) return false;
    table_partition_description(b, l + 1);
    return true;
  }

  // update_index_clauses?
  private static boolean add_partition_clause_tail_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_3_1")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' period_definition ')'
  static boolean add_period_clause_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_period_clause_tail")) return false;
    // This cheap lookahead rejects anything not starting with '(' before a section marker is
    // opened.
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDdlParsing.period_definition(b, l + 1);
    // The rule is pinned after '(' and period_definition. A missing ')' is then reported as an
    // error inside this rule rather than failing it.
    p = r; // pin = 2
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    // A pinned rule returns true even when r is false, so callers treat it as matched and do not
    // try other alternatives.
    return r || p;
  }

  /* ********************************************************** */
  // ADD VOLUME asm_volume SIZE size_with_measure redundancy_clause? (STRIPE_WIDTH size_with_measure)?
  //       (STRIPE_COLUMNS number)? (ATTRIBUTE disk_region_clause_part)?
  static boolean add_volume_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause")) return false;
    // Only a leading ADD is checked here; VOLUME is checked by consumeTokens below.
    if (!nextTokenIs(b, ORA_ADD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The rule pins on the first token, so after ADD every later error is reported in place rather
    // than backtracked.
    r = consumeTokens(b, 1, ORA_ADD, ORA_VOLUME);
    p = r; // pin = 1
    // Once pinned, each later part is still attempted after an earlier failure, because p comes
    // first in these expressions. report_error_ records the failure at that point.
    r = r && report_error_(b, asm_volume(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_SIZE)) && r;
    r = p && report_error_(b, size_with_measure(b, l + 1)) && r;
    r = p && report_error_(b, add_volume_clause_5(b, l + 1)) && r;
    r = p && report_error_(b, add_volume_clause_6(b, l + 1)) && r;
    r = p && report_error_(b, add_volume_clause_7(b, l + 1)) && r;
    // The final optional group carries no report_error_; it always returns true anyway.
    r = p && add_volume_clause_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // redundancy_clause?
  private static boolean add_volume_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_5")) return false;
    redundancy_clause(b, l + 1);
    return true;
  }

  // (STRIPE_WIDTH size_with_measure)?
  private static boolean add_volume_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_6")) return false;
    add_volume_clause_6_0(b, l + 1);
    return true;
  }

  // STRIPE_WIDTH size_with_measure
  private static boolean add_volume_clause_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_6_0")) return false;
    boolean r;
    Marker mk = enter_section_(b);
    r = consumeToken(b, ORA_STRIPE_WIDTH);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, mk, null, r);
    return r;
  }

  // (STRIPE_COLUMNS number)?
  private static boolean add_volume_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_7")) return false;
    add_volume_clause_7_0(b, l + 1);
    return true;
  }

  // STRIPE_COLUMNS number
  private static boolean add_volume_clause_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_7_0")) return false;
    boolean r;
    Marker mk = enter_section_(b);
    r = consumeToken(b, ORA_STRIPE_COLUMNS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, mk, null, r);
    return r;
  }

  // (ATTRIBUTE disk_region_clause_part)?
  private static boolean add_volume_clause_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_8")) return false;
    add_volume_clause_8_0(b, l + 1);
    return true;
  }

  // ATTRIBUTE disk_region_clause_part
  private static boolean add_volume_clause_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_8_0")) return false;
    boolean r;
    Marker mk = enter_section_(b);
    r = consumeToken(b, ORA_ATTRIBUTE);
    r = r && disk_region_clause_part(b, l + 1);
    exit_section_(b, mk, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALLOCATE EXTENT  ('(' (SIZE size_with_measure | DATAFILE string | INSTANCE number)+ ')')? {
  //   pin = 1
  // }
  static boolean allocate_extent_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause")) return false;
    if (!nextTokenIs(b, ORA_ALLOCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // After ALLOCATE EXTENT the rule is pinned, so the parenthesised group is optional and its
    // errors do not undo the keywords.
    r = consumeTokens(b, 1, ORA_ALLOCATE, ORA_EXTENT);
    p = r; // pin = 1
    // The optional group always succeeds, so r here reflects only the keywords.
    r = r && allocate_extent_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('(' (SIZE size_with_measure | DATAFILE string | INSTANCE number)+ ')')?
  private static boolean allocate_extent_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause_2")) return false;
    allocate_extent_clause_2_0(b, l + 1);
    return true;
  }

  // '(' (SIZE size_with_measure | DATAFILE string | INSTANCE number)+ ')'
  private static boolean allocate_extent_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause_2_0")) return false;
    boolean r;
    Marker mk = enter_section_(b);
    // This group needs '(' with at least one option and ')'; "()" alone fails and is rolled back,
    // leaving the outer optional empty.
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && allocate_extent_clause_2_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, mk, null, r);
    return r;
  }

  // (SIZE size_with_measure | DATAFILE string | INSTANCE number)+
  private static boolean allocate_extent_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The + needs one match before the loop; if none matches, the whole repetition fails.
    r = allocate_extent_clause_2_0_1_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!allocate_extent_clause_2_0_1_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeds without moving the position, which would
      // otherwise repeat forever. c is reset after each step so the check compares against the
      // last iteration.
      if (!empty_element_parsed_guard_(b, "allocate_extent_clause_2_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // SIZE size_with_measure | DATAFILE string | INSTANCE number
  private static boolean allocate_extent_clause_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative starts with its own keyword, so at most one can match and their order does
    // not change the result.
    r = allocate_extent_clause_2_0_1_0_0(b, l + 1);
    if (!r) r = allocate_extent_clause_2_0_1_0_1(b, l + 1);
    if (!r) r = allocate_extent_clause_2_0_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SIZE size_with_measure
  private static boolean allocate_extent_clause_2_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause_2_0_1_0_0")) return false;
    boolean r;
    Marker mk = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, mk, null, r);
    return r;
  }

  // DATAFILE string
  private static boolean allocate_extent_clause_2_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause_2_0_1_0_1")) return false;
    boolean r;
    Marker mk = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILE);
    r = r && parseString(b, l + 1);
    exit_section_(b, mk, null, r);
    return r;
  }

  // INSTANCE number
  private static boolean allocate_extent_clause_2_0_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause_2_0_1_0_2")) return false;
    boolean r;
    Marker mk = enter_section_(b);
    r = consumeToken(b, ORA_INSTANCE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, mk, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ALLOW | DISALLOW) CLUSTERING
  static boolean allow_disallow_clustering(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allow_disallow_clustering")) return false;
    // This quick check accepts either ALLOW or DISALLOW as the first token before any section is
    // opened.
    if (!nextTokenIs(b, "", ORA_ALLOW, ORA_DISALLOW)) return false;
    boolean r;
    Marker mk = enter_section_(b);
    r = allow_disallow_clustering_0(b, l + 1);
    // CLUSTERING is required after the keyword; without it the section rolls back and the rule
    // fails.
    r = r && consumeToken(b, ORA_CLUSTERING);
    exit_section_(b, mk, null, r);
    return r;
  }

  // ALLOW | DISALLOW
  private static boolean allow_disallow_clustering_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allow_disallow_clustering_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALLOW);
    if (!r) r = consumeToken(b, ORA_DISALLOW);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alter_attribute_definition_0 | alter_attribute_definition_1
  static boolean alter_attribute_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ADD/MODIFY is tried first; only if it fails is DROP ATTRIBUTE tried from the same position,
    // since the failed branch was rolled back.
    r = alter_attribute_definition_0(b, l + 1);
    if (!r) r = alter_attribute_definition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ADD | MODIFY) ATTRIBUTE ('(' procedure_prototype ')' | identifier data_type?)
  private static boolean alter_attribute_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_definition_0")) return false;
    boolean r;
    Marker mk = enter_section_(b);
    r = alter_attribute_definition_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_ATTRIBUTE);
    r = r && alter_attribute_definition_0_2(b, l + 1);
    exit_section_(b, mk, null, r);
    return r;
  }

  // ADD | MODIFY
  private static boolean alter_attribute_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_definition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    if (!r) r = consumeToken(b, ORA_MODIFY);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' procedure_prototype ')' | identifier data_type?
  private static boolean alter_attribute_definition_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_definition_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesised prototype is tried before identifier, so an opening '(' is never taken as
    // the start of an identifier form.
    r = alter_attribute_definition_0_2_0(b, l + 1);
    if (!r) r = alter_attribute_definition_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' procedure_prototype ')'
  private static boolean alter_attribute_definition_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_definition_0_2_0")) return false;
    boolean r;
    Marker mk = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDdlParsing.procedure_prototype(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, mk, null, r);
    return r;
  }

  // identifier data_type?
  private static boolean alter_attribute_definition_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_definition_0_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // data_type is optional, so a bare identifier after ADD or MODIFY ATTRIBUTE is accepted.
    r = parseIdentifier(b, l + 1);
    r = r && alter_attribute_definition_0_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // data_type?
  private static boolean alter_attribute_definition_0_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_definition_0_2_1_1")) return false;
    OraPlParsing.data_type(b, l + 1);
    return true;
  }

  // DROP ATTRIBUTE alter_attribute_definition_1_2
  private static boolean alter_attribute_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_definition_1")) return false;
    boolean r;
    Marker mk = enter_section_(b);
    // With 0 here nothing is pinned, so DROP without ATTRIBUTE just fails and rolls back.
    r = consumeTokens(b, 0, ORA_DROP, ORA_ATTRIBUTE);
    r = r && alter_attribute_definition_1_2(b, l + 1);
    exit_section_(b, mk, null, r);
    return r;
  }

}
