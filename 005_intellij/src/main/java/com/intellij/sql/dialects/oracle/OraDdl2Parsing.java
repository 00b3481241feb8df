package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {


  /**
   * These shared instances let list helpers call private rules. Each adds one level to l so the
   * recursion guard still counts depth.
   */
  final static Parser add_logfile_clauses_3_1_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return add_logfile_clauses_3_1_1_0(b, l + 1);
    }
  };

  final static Parser add_logfile_clauses_3_0_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return add_logfile_clauses_3_0_1_0(b, l + 1);
    }
  };

  final static Parser add_overflow_clause_tail_2_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return add_overflow_clause_tail_2_0_0(b, l + 1);
    }
  };

  final static Parser qualified_disk_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return qualified_disk_clause(b, l + 1);
    }
  };


  final static Parser logfile_descriptor_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return logfile_descriptor(b, l + 1);
    }
  };

  /* ********************************************************** */
  /// activate_standby_db_clause
  ///   : ACTIVATE [PHYSICAL | LOGICAL] STANDBY DATABASE [FINISH APPLY]
  static boolean activate_standby_db_clause(PsiBuilder b, int l) {
    // Every rule first checks nesting depth through recursion_guard_ and fails at once when it is
    // too deep. Callees get l + 1, so each nested call counts one level.
    if (!recursion_guard_(b, l, "activate_standby_db_clause")) return false;
    // This checks one token ahead before any marker is made, so a non-matching statement costs no
    // section.
    if (!nextTokenIs(b, ORA_ACTIVATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_ACTIVATE);
    p = r;
    r = r && report_error_(b, activate_standby_db_clause_1(b, l + 1));
    // report_error_ still runs when r is already false, because only p guards it. Later keywords
    // are still consumed and flagged after an earlier mismatch, instead of being left for the
    // caller.
    r = p
        && report_error_(b, consumeTokens(b, -1, ORA_STANDBY, ORA_DATABASE))
        && r;
    r = p && activate_standby_db_clause_4(b, l + 1) && r;
    // p becomes true once ACTIVATE is consumed. From then on the rule returns success even if the
    // rest is incomplete, and the gaps show up as errors inside this clause.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PHYSICAL | LOGICAL]
  private static boolean activate_standby_db_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "activate_standby_db_clause_1")) return false;
    activate_standby_db_clause_1_0(b, l + 1);
    return true;
  }

  // PHYSICAL | LOGICAL
  private static boolean activate_standby_db_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "activate_standby_db_clause_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_PHYSICAL);
    if (!r) r = consumeToken(b, ORA_LOGICAL);
    exit_section_(b, m, null, r);
    return r;
  }


  // [FINISH APPLY]
  private static boolean activate_standby_db_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "activate_standby_db_clause_4")) return false;
    parseTokens(b, 0, ORA_FINISH, ORA_APPLY);
    return true;
  }

  /* ********************************************************** */
  /// add_binding_clause
  /// : ADD BINDING operator_binding
  static boolean add_binding_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_binding_clause")) return false;
    if (!nextTokenIs(b, ORA_ADD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_ADD, ORA_BINDING);
    p = r;
    r = r && OraDdlParsing.operator_binding(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  /// add_disk_clause ::=
  /*  ADD ( [QUORUM | REGULAR]
  *     [failgroup_definition]
  *     DISK qualified_disk_clause [, qualified_disk_clause]...
  *     )...
  * */
  static boolean add_disk_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_disk_clause")) return false;
    if (!nextTokenIs(b, ORA_ADD)) return false;
    boolean r, p;
    // The rule succeeds as soon as ADD is consumed. A caller that tries this before another
    // ADD-prefixed rule, such as add_logfile_clauses, will never reach that rule.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_ADD);
    p = r;
    // The loop accepts zero repetitions, so a bare ADD succeeds here.
    r = r && add_disk_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ([QUORUM | REGULAR] [failgroup_definition] DISK qualified_disk_clause_list)*
  private static boolean add_disk_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_disk_clause_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!add_disk_clause_1_0(b, l + 1)) break;
      // The loop stops if an iteration succeeded without moving past position c. Otherwise a
      // repetition that consumes nothing would loop forever.
      if (!empty_element_parsed_guard_(b, "add_disk_clause_1", c)) break;
    }
    return true;
  }

  // [QUORUM | REGULAR] [failgroup_definition] DISK qualified_disk_clause_list
  private static boolean add_disk_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_disk_clause_1_0")) return false;
    // All four parts share one section. If DISK or the disk list is missing, QUORUM, REGULAR or
    // the failgroup consumed in this round is rolled back too, and the loop ends cleanly.
    Marker m = enter_section_(b);
    boolean r = add_disk_clause_1_0_0(b, l + 1);
    r = r && add_disk_clause_1_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_DISK);
    r = r && OraGeneratedParser.comma_list(b, l + 1, qualified_disk_clause_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // [QUORUM | REGULAR]
  private static boolean add_disk_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_disk_clause_1_0_0")) return false;
    add_disk_clause_1_0_0_0(b, l + 1);
    return true;
  }

  // QUORUM | REGULAR
  private static boolean add_disk_clause_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_disk_clause_1_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_QUORUM);
    if (!r) r = consumeToken(b, ORA_REGULAR);
    exit_section_(b, m, null, r);
    return r;
  }


  // [failgroup_definition]
  private static boolean add_disk_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_disk_clause_1_0_1")) return false;
    OraDdlParsing.failgroup_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  /// add_hash_index_partition
  /// : ADD index_hash_index_partition_definition
  static boolean add_hash_index_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_hash_index_partition")) return false;
    if (!nextTokenIs(b, ORA_ADD)) return false;
    boolean r;
    // Nothing is pinned here, so if the partition definition fails, ADD is rolled back as well and
    // the caller can try another ADD alternative.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    r = r && index_hash_index_partition_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  /// add_logfile_clauses ::=
  /// ADD [STANDBY] LOGFILE
  ///   ( [INSTANCE string | THREAD integer] [GROUP integer] redo_log_file_spec, ...
  ///   | MEMBER string [REUSE], ... TO logfile_descriptor, ... )
  static boolean add_logfile_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_logfile_clauses")) return false;
    if (!nextTokenIs(b, ORA_ADD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    r = r && add_logfile_clauses_1(b, l + 1);
    r = r && consumeToken(b, ORA_LOGFILE);
    r = r && add_logfile_clauses_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [STANDBY]
  private static boolean add_logfile_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_logfile_clauses_1")) return false;
    consumeToken(b, ORA_STANDBY);
    return true;
  }


  // group_list | member_list
  private static boolean add_logfile_clauses_3(PsiBuilder b, int l) {
    // The group form is tried first. When it fails, its section is rolled back, so the MEMBER form
    // starts from the same token.
    if (!recursion_guard_(b, l, "add_logfile_clauses_3")) return false;
    Marker m = enter_section_(b);
    boolean r = add_logfile_clauses_3_0(b, l + 1);
    if (!r) r = add_logfile_clauses_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [INSTANCE string | THREAD integer] ([GROUP integer] redo_log_file_spec), ...
  private static boolean add_logfile_clauses_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_logfile_clauses_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = add_logfile_clauses_3_0_0(b, l + 1);
    r = r && OraGeneratedParser.comma_list(b, l + 1, add_logfile_clauses_3_0_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // [INSTANCE string | THREAD integer]
  private static boolean add_logfile_clauses_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_logfile_clauses_3_0_0")) return false;
    add_logfile_clauses_3_0_0_0(b, l + 1);
    return true;
  }

  // INSTANCE string | THREAD integer
  private static boolean add_logfile_clauses_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_logfile_clauses_3_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = add_logfile_clauses_3_0_0_0_0(b, l + 1);
    if (!r) r = add_logfile_clauses_3_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INSTANCE string
  private static boolean add_logfile_clauses_3_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_logfile_clauses_3_0_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_INSTANCE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // THREAD integer
  private static boolean add_logfile_clauses_3_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_logfile_clauses_3_0_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_THREAD);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [GROUP integer] redo_log_file_spec
  private static boolean add_logfile_clauses_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_logfile_clauses_3_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = add_logfile_clauses_3_0_1_0_0(b, l + 1);
    r = r && OraDdlParsing.redo_log_file_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [GROUP integer]
  private static boolean add_logfile_clauses_3_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_logfile_clauses_3_0_1_0_0")) return false;
    add_logfile_clauses_3_0_1_0_0_0(b, l + 1);
    return true;
  }

  // GROUP integer
  private static boolean add_logfile_clauses_3_0_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_logfile_clauses_3_0_1_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_GROUP);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MEMBER filenames_list TO descriptors
  private static boolean add_logfile_clauses_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_logfile_clauses_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_MEMBER);
    r = r && OraGeneratedParser.comma_list(b, l + 1, add_logfile_clauses_3_1_1_0_parser_);
    r = r && consumeToken(b, ORA_TO);
    r = r && OraGeneratedParser.comma_list(b, l + 1, logfile_descriptor_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // string REUSE?
  private static boolean add_logfile_clauses_3_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_logfile_clauses_3_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseString(b, l + 1);
    r = r
        && add_logfile_clauses_3_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REUSE?
  private static boolean add_logfile_clauses_3_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_logfile_clauses_3_1_1_0_1")) return false;
    consumeToken(b, ORA_REUSE);
    return true;
  }

  /* ********************************************************** */
  /// add_mv_log_instruction
  ///   : [OBJECT ID | PRIMARY KEY | ROWID | SEQUENCE] [column_list_as_ref_list]
  static boolean add_mv_log_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_mv_log_instruction")) return false;
    boolean r;
    // Both parts are optional, so this rule always succeeds and may consume nothing. A caller that
    // repeats it needs the empty-element guard.
    Marker m = enter_section_(b);
    r = add_mv_log_instruction_0(b, l + 1);
    r = r
        && add_mv_log_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OBJECT ID | PRIMARY KEY | ROWID | SEQUENCE]
  private static boolean add_mv_log_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_mv_log_instruction_0")) return false;
    add_mv_log_instruction_0_0(b, l + 1);
    return true;
  }

  // OBJECT ID | PRIMARY KEY | ROWID | SEQUENCE
  private static boolean add_mv_log_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_mv_log_instruction_0_0")) return false;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins. Two-token forms come before the
    // single keywords ROWID and SEQUENCE.
    boolean r = parseTokens(b, 0, ORA_OBJECT, ORA_ID);
    if (!r) r = parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    if (!r) r = consumeToken(b, ORA_ROWID);
    if (!r) r = consumeToken(b, ORA_SEQUENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [column_list_as_ref_list]
  private static boolean add_mv_log_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_mv_log_instruction_1")) return false;
    OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // OVERFLOW segment_attribute_clause* [p_list(PARTITION segment_attribute_clause*)]
  static boolean add_overflow_clause_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail")) return false;
    if (!nextTokenIs(b, ORA_OVERFLOW)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OVERFLOW);
    // Everything after OVERFLOW is optional, so OVERFLOW alone is enough for success.
    r = r && add_overflow_clause_tail_1(b, l + 1);
    r = r && add_overflow_clause_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }


  // segment_attribute_clause*
  private static boolean add_overflow_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_1")) return false;
    // Segment attributes repeat until one fails or consumes nothing. This allows zero or more.
    while (true) {
      int c = current_position_(b);
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "add_overflow_clause_tail_1", c)) break;
    }
    return true;
  }

  // p_list?
  private static boolean add_overflow_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_2")) return false;
    // The result is ignored, so a missing or failed partition list never fails the tail.
    OraGeneratedParser.p_list(b, l + 1, add_overflow_clause_tail_2_0_0_parser_);
    return true;
  }

  // PARTITION segment_attribute_clause*
  private static boolean add_overflow_clause_tail_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_PARTITION);
    r = r && add_overflow_clause_tail_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean add_overflow_clause_tail_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_2_0_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "add_overflow_clause_tail_2_0_0_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // one of four alternative partition tails
  static boolean add_partition_clause_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = add_partition_clause_tail_0(b, l + 1);
    if (!r) r = add_partition_clause_tail_1(b, l + 1);
    if (!r) r = add_partition_clause_tail_2(b, l + 1);
    if (!r) r = add_partition_clause_tail_3(b, l + 1);
    // If no alternative matches, the section is rolled back and false is returned with nothing
    // consumed.
    exit_section_(b, m, null, r);
    return r;
  }

}
