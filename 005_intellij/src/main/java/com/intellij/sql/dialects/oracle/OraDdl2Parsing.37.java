package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdl2Parsing {
  /* ********************************************************** */
  // LOB '(' column ')' | VARRAY column
  private static boolean modify_table_default_attrs_part_10_0(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first match wins. Each one runs in its own section,
    // so a failed LOB attempt is rolled back before VARRAY is tried.
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_10_0")) return false;
    Marker m = enter_section_(b);
    boolean r = modify_table_default_attrs_part_10_0_0(b, l + 1);
    if (!r) r = modify_table_default_attrs_part_10_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOB '(' column ')'
  private static boolean modify_table_default_attrs_part_10_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_10_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LOB);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // Unlike the VARRAY form, the LOB form needs the column in parentheses.
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARRAY column
  private static boolean modify_table_default_attrs_part_10_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_10_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_VARRAY);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // lob_parameter*
  private static boolean modify_table_default_attrs_part_10_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_10_2")) return false;
    int c = current_position_(b);
    // The guard stops the loop when an iteration succeeds without moving the position. Without it,
    // a parameter rule that can match empty input would loop forever.
    while (true) {
      if (!OraDdlParsing.lob_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "modify_table_default_attrs_part_10_2", c)) break;
      c = current_position_(b);
    }
    // Zero parameters is a valid match, so this never fails.
    return true;
  }

  /* ********************************************************** */
  // DEFAULT ATTRIBUTES modify_table_default_attrs_part*
  static boolean modify_table_default_attrs_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_tail")) return false;
    // Checks the first token before opening a marker, so non-matching input is rejected cheaply.
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    Marker m = enter_section_(b);
    // Pin 0 means neither keyword is pinned. If ATTRIBUTES is missing, the whole tail fails and
    // rolls back.
    boolean r = consumeTokens(b, 0, ORA_DEFAULT, ORA_ATTRIBUTES);
    // This list may be empty, so DEFAULT ATTRIBUTES with no parts still succeeds.
    r = r && modify_table_default_attrs_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // modify_table_default_attrs_part*
  private static boolean modify_table_default_attrs_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_tail_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!modify_table_default_attrs_part(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "modify_table_default_attrs_tail_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // allocate_extent_clause
  //   | deallocate_unused_clause
  //   | shrink_clause
  //   | ((LOB column | VARRAY column) '(' modify_lob_parameter* ')')+
  //   | REBUILD? UNUSABLE LOCAL INDEXES
  //   | (ADD | DROP) VALUES value_paren_expression
  //   | indexing_clause
  static boolean modify_table_subpartition_tail(PsiBuilder b, int l) {
    // Order matters: the first alternative that succeeds is kept. A later alternative can only
    // match input that every earlier one rejected.
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail")) return false;
    Marker m = enter_section_(b);
    boolean r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = modify_table_subpartition_tail_3(b, l + 1);
    if (!r) r = modify_table_subpartition_tail_4(b, l + 1);
    if (!r) r = modify_table_subpartition_tail_5(b, l + 1);
    if (!r) r = OraDdlParsing.indexing_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((LOB column | VARRAY column) '(' modify_lob_parameter* ')')+
  private static boolean modify_table_subpartition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3")) return false;
    Marker m = enter_section_(b);
    // One or more: the first repetition is required. The loop runs only if it matched and stops on
    // the first failure or on an iteration that consumed nothing.
    boolean r = modify_table_subpartition_tail_3_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!modify_table_subpartition_tail_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "modify_table_subpartition_tail_3", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (LOB column | VARRAY column) '(' modify_lob_parameter* ')'
  private static boolean modify_table_subpartition_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = modify_table_subpartition_tail_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && modify_table_subpartition_tail_3_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOB column | VARRAY column
  private static boolean modify_table_subpartition_tail_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = modify_table_subpartition_tail_3_0_0_0(b, l + 1);
    if (!r) r = modify_table_subpartition_tail_3_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOB column
  private static boolean modify_table_subpartition_tail_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LOB);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARRAY column
  private static boolean modify_table_subpartition_tail_3_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_VARRAY);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // modify_lob_parameter*
  private static boolean modify_table_subpartition_tail_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!modify_lob_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "modify_table_subpartition_tail_3_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // REBUILD? UNUSABLE LOCAL INDEXES
  private static boolean modify_table_subpartition_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_4")) return false;
    Marker m = enter_section_(b);
    // REBUILD is optional and this step always succeeds, so UNUSABLE LOCAL INDEXES alone is
    // enough.
    boolean r = modify_table_subpartition_tail_4_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_UNUSABLE, ORA_LOCAL, ORA_INDEXES);
    exit_section_(b, m, null, r);
    return r;
  }

  // REBUILD?
  private static boolean modify_table_subpartition_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_4_0")) return false;
    consumeToken(b, ORA_REBUILD);
    return true;
  }

  /* ********************************************************** */
  // (ADD | DROP) VALUES value_paren_expression
  private static boolean modify_table_subpartition_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_5")) return false;
    Marker m = enter_section_(b);
    // ADD or DROP must be followed by VALUES and a parenthesised value expression, or the whole
    // alternative rolls back.
    boolean r = modify_table_subpartition_tail_5_0(b, l + 1);
    r = r && consumeToken(b, ORA_VALUES);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD | DROP
  private static boolean modify_table_subpartition_tail_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_ADD);
    if (!r) r = consumeToken(b, ORA_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MODIFY VOLUME asm_volume (ATTRIBUTE disk_region_clause_part)? (MOUNTPATH string)? (USAGE string)?
  static boolean modify_volume_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause")) return false;
    if (!nextTokenIs(b, ORA_MODIFY)) return false;
    // The section has no element type of its own. It exists so that errors after the pin can be
    // reported and recovered inside it.
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits the clause once MODIFY is consumed. If VOLUME is missing, an error is
    // reported, but the clause does not roll back.
    boolean r = consumeTokens(b, 1, ORA_MODIFY, ORA_VOLUME);
    // p records whether the pin was reached. From here on, later failures are reported instead of
    // undoing the parse.
    boolean p = r;
    r = r && report_error_(b, asm_volume(b, l + 1));
    // p is tested first and r last, so each optional part is still parsed after an earlier part
    // failed. Putting r first would short-circuit and skip them.
    r = p && report_error_(b, modify_volume_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, modify_volume_clause_4(b, l + 1)) && r;
    r = p && modify_volume_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once pinned, this returns true even if later parts failed, so the caller treats the input as
    // this clause rather than trying other alternatives.
    return r || p;
  }

  // (ATTRIBUTE disk_region_clause_part)?
  private static boolean modify_volume_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_3")) return false;
    // The result is ignored because the group is optional. A partial ATTRIBUTE match is rolled
    // back inside the nested section.
    modify_volume_clause_3_0(b, l + 1);
    return true;
  }

  // ATTRIBUTE disk_region_clause_part
  private static boolean modify_volume_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_ATTRIBUTE);
    r = r && disk_region_clause_part(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MOUNTPATH string)?
  private static boolean modify_volume_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_4")) return false;
    modify_volume_clause_4_0(b, l + 1);
    return true;
  }

  // MOUNTPATH string
  private static boolean modify_volume_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_MOUNTPATH);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (USAGE string)?
  private static boolean modify_volume_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_5")) return false;
    modify_volume_clause_5_0(b, l + 1);
    return true;
  }

  // USAGE string
  private static boolean modify_volume_clause_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_USAGE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MOVE DATAFILE string_or_number (TO string)? REUSE? KEEP?
  static boolean move_datafile_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_datafile_clause")) return false;
    if (!nextTokenIs(b, ORA_MOVE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Same pinning scheme as modify_volume_clause: after MOVE, a missing DATAFILE or file
    // reference is reported but still counts as this clause.
    boolean r = consumeTokens(b, 1, ORA_MOVE, ORA_DATAFILE);
    boolean p = r;
    r = r && report_error_(b, string_or_number(b, l + 1));
    r = p && report_error_(b, move_datafile_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, move_datafile_clause_4(b, l + 1)) && r;
    // The last part skips report_error_ because its own result is always true.
    r = p && move_datafile_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TO string)?
  private static boolean move_datafile_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_datafile_clause_3")) return false;
    move_datafile_clause_3_0(b, l + 1);
    return true;
  }

  // TO string
  private static boolean move_datafile_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_datafile_clause_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REUSE?
  private static boolean move_datafile_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_datafile_clause_4")) return false;
    consumeToken(b, ORA_REUSE);
    return true;
  }

  // KEEP?
  private static boolean move_datafile_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_datafile_clause_5")) return false;
    consumeToken(b, ORA_KEEP);
    return true;
  }

  /* ********************************************************** */
  // MOVE segment_attribute_clause* parallel_clause?
  static boolean move_mv_log_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_mv_log_clause")) return false;
    if (!nextTokenIs(b, ORA_MOVE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Only MOVE is pinned. Everything after it is optional, so a bare MOVE parses as a complete
    // clause.
    boolean r = consumeToken(b, ORA_MOVE);
    boolean p = r;
    r = r && report_error_(b, move_mv_log_clause_1(b, l + 1));
    r = p && move_mv_log_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // segment_attribute_clause*
  private static boolean move_mv_log_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_mv_log_clause_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "move_mv_log_clause_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // parallel_clause?
  private static boolean move_mv_log_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_mv_log_clause_2")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ONLINE? segment_attribute_clause* table_compression? index_org_table_clause_part?
  // followed by two more parts
  static boolean move_table_clause_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail")) return false;
    Marker m = enter_section_(b);
    // Parts 0 to 4 always return true, because each one is optional or zero-or-more. Only
    // move_table_clause_tail_5 can make this rule fail.
    boolean r = move_table_clause_tail_0(b, l + 1);
    r = r && move_table_clause_tail_1(b, l + 1);
    r = r && move_table_clause_tail_2(b, l + 1);
    r = r && move_table_clause_tail_3(b, l + 1);
    r = r && move_table_clause_tail_4(b, l + 1);
    r = r && move_table_clause_tail_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLINE?
  private static boolean move_table_clause_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_0")) return false;
    consumeToken(b, ORA_ONLINE);
    return true;
  }

  // segment_attribute_clause*
  private static boolean move_table_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      // Stops once a segment attribute succeeds without consuming input, so the loop cannot spin.
      if (!empty_element_parsed_guard_(b, "move_table_clause_tail_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // table_compression?
  private static boolean move_table_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_2")) return false;
    // Optional: a failed compression attempt leaves the position unchanged, and parsing continues
    // with the next part.
    OraDdlParsing.table_compression(b, l + 1);
    return true;
  }

  // index_org_table_clause_part?
  private static boolean move_table_clause_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_3")) return false;
    OraDdlParsing.index_org_table_clause_part(b, l + 1);
    return true;
  }

  // optional move_table_clause_tail_4_0
  private static boolean move_table_clause_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_4")) return false;
    // The result is discarded so that this part is always optional.
    move_table_clause_tail_4_0(b, l + 1);
    return true;
  }

}
