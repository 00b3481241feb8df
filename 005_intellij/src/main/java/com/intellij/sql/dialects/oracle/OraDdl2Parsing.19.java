package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdl2Parsing {
  // * * * * * * * * Grammar Rules * * * * * * * *

  /*
  check_datafiles_clause::= CHECK DATAFILES (GLOBAL | LOCAL)?
  */
  static boolean check_datafiles_clause(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth and bails out with false when it is too deep.
    // Sub-rules get l + 1 so the depth grows with each level.
    if (!recursion_guard_(b, l, "check_datafiles_clause")) return false;
    // This cheap peek rejects input that cannot start the rule before any marker is created.
    if (!nextTokenIs(b, ORA_CHECK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_CHECK, ORA_DATAFILES);
    p = r; // pin = 1
    r = r && check_datafiles_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (GLOBAL |LOCAL )?
  private static boolean check_datafiles_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_datafiles_clause_2")) return false;
    check_datafiles_clause_2_0(b, l + 1);
    return true;
  }

  // GLOBAL |LOCAL
  private static boolean check_datafiles_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_datafiles_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_GLOBAL);
    if (!r) r = consumeToken(b, ORA_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  check_diskgroup_clause::= CHECK ( REPAIR |NOREPAIR )?
  */
  static boolean check_diskgroup_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_diskgroup_clause")) return false;
    if (!nextTokenIs(b, ORA_CHECK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CHECK);
    p = r; // pin = 1
    r = r && check_diskgroup_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( REPAIR |NOREPAIR )?
  private static boolean check_diskgroup_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_diskgroup_clause_1")) return false;
    check_diskgroup_clause_1_0(b, l + 1);
    return true;
  }

  // REPAIR |NOREPAIR
  private static boolean check_diskgroup_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_diskgroup_clause_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_REPAIR);
    if (!r) r = consumeToken(b, ORA_NOREPAIR);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  checkpoint_clause::= CHECKPOINT  (GLOBAL | LOCAL)?
  */
  static boolean checkpoint_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_clause")) return false;
    if (!nextTokenIs(b, ORA_CHECKPOINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CHECKPOINT);
    p = r; // pin = 1
    r = r && checkpoint_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (GLOBAL |LOCAL)?
  private static boolean checkpoint_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_clause_1")) return false;
    checkpoint_clause_1_0(b, l + 1);
    return true;
  }

  // GLOBAL |LOCAL
  private static boolean checkpoint_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_clause_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_GLOBAL);
    if (!r) r = consumeToken(b, ORA_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  coalesce_index_partition::= COALESCE PARTITION  parallel_clause?
  */
  static boolean coalesce_index_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_index_partition")) return false;
    if (!nextTokenIs(b, ORA_COALESCE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_COALESCE, ORA_PARTITION);
    r = r && coalesce_index_partition_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean coalesce_index_partition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_index_partition_2")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /*
  coalesce_table_partition_tail::= PARTITION  update_index_clauses? parallel_clause?
  */
  static boolean coalesce_table_partition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_table_partition_tail")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && coalesce_table_partition_tail_1(b, l + 1);
    r = r && coalesce_table_partition_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_index_clauses?
  private static boolean coalesce_table_partition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_table_partition_tail_1")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean coalesce_table_partition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_table_partition_tail_2")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /*
  coalesce_table_subpartition_tail::= SUBPARTITION  subpartition_ref update_index_clauses? parallel_clause?
  */
  static boolean coalesce_table_subpartition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_table_subpartition_tail")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    r = r && coalesce_table_subpartition_tail_2(b, l + 1);
    r = r && coalesce_table_subpartition_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_index_clauses?
  private static boolean coalesce_table_subpartition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_table_subpartition_tail_2")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean coalesce_table_subpartition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_table_subpartition_tail_3")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /*
  public column_definition::= ID (&(REFERENCES | (NOT? NULL)? CONSTRAINT) | type_element) SORT? (VISIBLE | INVISIBLE)? (default_constraint_definition | generated_clause)? (ENCRYPT encryption_spec?)? column_constraint_ex*
  */
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 1, ORA_COLUMN_DEFINITION, "<column definition>");
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    // Each following step uses p rather than r as its guard, so SORT, visibility, default and
    // ENCRYPT are still tried after an earlier part failed. This lets one broken piece still leave
    // the rest of the column parsed.
    r = r && report_error_(b, column_definition_1(b, l + 1));
    r = p && report_error_(b, column_definition_2(b, l + 1)) && r;
    r = p && report_error_(b, column_definition_3(b, l + 1)) && r;
    r = p && report_error_(b, column_definition_4(b, l + 1)) && r;
    r = p && report_error_(b, column_definition_5(b, l + 1)) && r;
    // The constraint loop cannot fail, because zero matches are allowed, so it has no
    // report_error_ wrapper.
    r = p && column_definition_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &(REFERENCES | (NOT? NULL)? CONSTRAINT) | type_element
  private static boolean column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_definition_1_0(b, l + 1);
    if (!r) r = OraDdlParsing.type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // lookahead only: &(REFERENCES | (NOT? NULL)? CONSTRAINT)
  private static boolean column_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_0")) return false;
    Marker m = enter_section_(b, l, 8);
    boolean r;
    r = column_definition_1_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // REFERENCES | (NOT? NULL)? CONSTRAINT
  private static boolean column_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_REFERENCES);
    if (!r) r = column_definition_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NOT? NULL)? CONSTRAINT
  private static boolean column_definition_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_definition_1_0_0_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_CONSTRAINT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NOT? NULL)?
  private static boolean column_definition_1_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_0_0_1_0")) return false;
    column_definition_1_0_0_1_0_0(b, l + 1);
    return true;
  }

  // NOT? NULL
  private static boolean column_definition_1_0_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_0_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_definition_1_0_0_1_0_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean column_definition_1_0_0_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_0_0_1_0_0_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // SORT?
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    consumeToken(b, ORA_SORT);
    return true;
  }

  // (VISIBLE | INVISIBLE)?
  private static boolean column_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_3")) return false;
    column_definition_3_0(b, l + 1);
    return true;
  }

  // VISIBLE | INVISIBLE
  private static boolean column_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_VISIBLE);
    if (!r) r = consumeToken(b, ORA_INVISIBLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (default_constraint_definition | generated_clause)?
  private static boolean column_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_4")) return false;
    column_definition_4_0(b, l + 1);
    return true;
  }

  // default_constraint_definition | generated_clause
  private static boolean column_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // default_constraint_definition is tried first; generated_clause is only attempted when it
    // does not match.
    r = OraDdlParsing.default_constraint_definition(b, l + 1);
    if (!r) r = generated_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ENCRYPT encryption_spec?)?
  private static boolean column_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_5")) return false;
    column_definition_5_0(b, l + 1);
    return true;
  }

  // ENCRYPT encryption_spec?
  private static boolean column_definition_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ENCRYPT);
    r = r && column_definition_5_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // encryption_spec?
  private static boolean column_definition_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_5_0_1")) return false;
    OraDdlParsing.encryption_spec(b, l + 1);
    return true;
  }

  // column_constraint_ex*
  private static boolean column_definition_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_6")) return false;
    // Stops when column_constraint_ex fails, or when it succeeds without moving the position.
    // Without that second check, a constraint that matches nothing would loop forever.
    while (true) {
      int c = current_position_(b);
      if (!OraDdlParsing.column_constraint_ex(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_6", c)) break;
    }
    return true;
  }

  /*
  commit_switchover_clause::= (PREPARE | COMMIT ) TO SWITCHOVER (TO (...) | CANCEL)?
  */
  static boolean commit_switchover_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause")) return false;
    if (!nextTokenIs(b, "", ORA_COMMIT, ORA_PREPARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = commit_switchover_clause_0(b, l + 1);
    p = r; // pin = 1
    // report_error_ records the gap but lets parsing continue. The result still feeds r, so the
    // rule is marked incomplete.
    r = r && report_error_(b, consumeTokens(b, -1, ORA_TO, ORA_SWITCHOVER));
    r = p && commit_switchover_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PREPARE | COMMIT
  private static boolean commit_switchover_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PREPARE);
    if (!r) r = consumeToken(b, ORA_COMMIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TO (...) | CANCEL)?
  private static boolean commit_switchover_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3")) return false;
    commit_switchover_clause_3_0(b, l + 1);
    return true;
  }

  // TO (...) | CANCEL
  private static boolean commit_switchover_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The TO branch is tried before CANCEL. If TO is read but nothing valid follows, that branch
    // rewinds and CANCEL is checked at the same spot.
    r = commit_switchover_clause_3_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_CANCEL);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO (...)
  private static boolean commit_switchover_clause_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TO);
    r = r && commit_switchover_clause_3_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (...) | LOGICAL STANDBY
  private static boolean commit_switchover_clause_3_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = commit_switchover_clause_3_0_0_1_0(b, l + 1);
    // Used only when the first alternative after TO does not match.
    if (!r) r = parseTokens(b, 0, ORA_LOGICAL, ORA_STANDBY);
    exit_section_(b, m, null, r);
    return r;
  }

  // sequence of two sub-rules
  private static boolean commit_switchover_clause_3_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = commit_switchover_clause_3_0_0_1_0_0(b, l + 1);
    r = r && commit_switchover_clause_3_0_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // choice of two sub-rules
  private static boolean commit_switchover_clause_3_0_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = commit_switchover_clause_3_0_0_1_0_0_0(b, l + 1);
    if (!r) r = commit_switchover_clause_3_0_0_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
