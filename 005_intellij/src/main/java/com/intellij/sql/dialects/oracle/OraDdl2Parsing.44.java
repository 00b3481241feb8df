package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/*
 * Grammar rules for Oracle DDL clauses (redo logs, renaming, replacing types, resizing disks)
 * and the parser objects they use.
 */
public class OraDdl2Parsing {
  /**
   * Each Parser object wraps one rule so that comma_list and p_inner_list can call it per element;
   * the wrapper adds one to the nesting depth like a direct call would.
   */
  static final Parser element_spec_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return OraDdlParsing.element_spec(b, l + 1);
    }
  };
  static final Parser redo_log_file_spec_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return OraDdlParsing.redo_log_file_spec(b, l + 1);
    }
  };
  static final Parser resize_disk_clauses_1_1_2_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return resize_disk_clauses_1_1_2_0(b, l + 1);
    }
  };
  static final Parser resize_disk_clauses_1_2_4_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return resize_disk_clauses_1_2_4_0(b, l + 1);
    }
  };
  static final Parser string_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseString(b, l + 1);
    }
  };

  // (physical | logical)
  private static boolean register_logfile_clause_2_0(final PsiBuilder b, final int l) {
    // Every rule begins with this depth check and passes l + 1 downward, so deeply nested input
    // fails the rule instead of overflowing the stack.
    if (!recursion_guard_(b, l, "register_logfile_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_PHYSICAL);
    if (!r) r = consumeToken(b, ORA_LOGICAL);
    // A failed section rolls the builder back to the marker, so a partial match such as a lone
    // PHYSICAL-less token leaves no consumed input behind.
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list(redo_log_file_spec)
  static private boolean register_logfile_clause_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "register_logfile_clause_4")) return false;
    OraGeneratedParser.comma_list(b, l + 1, redo_log_file_spec_parser_);
    return true;
  }

  // (FOR identifier)?
  private static boolean register_logfile_clause_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "register_logfile_clause_5")) return false;
    // Optional parts ignore the inner result and always succeed; on failure the inner section has
    // already rolled back, so the clause is simply absent.
    register_logfile_clause_5_0(b, l + 1);
    return true;
  }

  // FOR identifier
  private static boolean register_logfile_clause_5_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "register_logfile_clause_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_FOR);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NORELOCATE | RELOCATE (TO string)?
  static boolean relocate_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "relocate_clause")) return false;
    // Cheap look-ahead: the rule quits before opening a section when neither keyword starts the
    // input.
    if (!nextTokenIs(b, "", ORA_NORELOCATE, ORA_RELOCATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NORELOCATE);
    if (!r) r = relocate_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RELOCATE (TO string)?
  private static boolean relocate_clause_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "relocate_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_RELOCATE);
    // Once RELOCATE is consumed the clause is pinned: later failures are reported as errors but
    // the rule still returns true through p.
    p = r;
    r = r && relocate_clause_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TO string)?
  private static boolean relocate_clause_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "relocate_clause_1_1")) return false;
    relocate_clause_1_1_0(b, l + 1);
    return true;
  }

  // TO string
  private static boolean relocate_clause_1_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "relocate_clause_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_TO);
    // TO pins this part, so a TO without a string is kept and flagged rather than undone by the
    // optional wrapper.
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RENAME FILE comma_list(string) TO string
  static boolean rename_file_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "rename_file_clause")) return false;
    if (!nextTokenIs(b, ORA_RENAME)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The count passed to consumeTokens is the pin position; both RENAME and FILE must match here
    // before the clause commits.
    r = consumeTokens(b, 2, ORA_RENAME, ORA_FILE);
    p = r;
    // After pinning, each step is still attempted even if an earlier one failed; report_error_
    // records the miss and parsing carries on for recovery.
    r = r && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, string_parser_));
    // p is tested first so nothing more is consumed when the clause never pinned, while r keeps
    // any earlier failure.
    r = p && report_error_(b, consumeToken(b, ORA_TO)) && r;
    // The last element has no report_error_; exit_section_ reports the failure for the pinned
    // section.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RENAME GLOBAL_NAME TO database_reference '.' identifier ('.' identifier)*
  static boolean rename_global_name_to_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "rename_global_name_to_clause")) return false;
    if (!nextTokenIs(b, ORA_RENAME)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned after RENAME GLOBAL_NAME, so input with those two words but no TO still counts as
    // this clause, with an error.
    r = consumeTokens(b, 2, ORA_RENAME, ORA_GLOBAL_NAME, ORA_TO);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ORA_DOT)) && r;
    r = p && report_error_(b, consumeIdentifier(b, l + 1)) && r;
    r = p && rename_global_name_to_clause_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('.' identifier)*
  private static boolean rename_global_name_to_clause_6(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "rename_global_name_to_clause_6")) return false;
    // c records where each pass starts, so the guard below can detect a pass that consumed
    // nothing.
    int c = current_position_(b);
    while (true) {
      if (!rename_global_name_to_clause_6_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeds without advancing, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "rename_global_name_to_clause_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // '.' identifier
  private static boolean rename_global_name_to_clause_6_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "rename_global_name_to_clause_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_DOT);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * rename_to_clause ::= RENAME TO identifier
   */
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!nextTokenIs(b, ORA_RENAME)) return false;
    boolean r, p;
    // Unlike the other rename rules, this one opens its own ORA_RENAME_TO_CLAUSE node instead of
    // leaving node creation to the caller.
    Marker m = enter_section_(b, l, _NONE_, ORA_RENAME_TO_CLAUSE, null);
    // Pin count 1: the clause commits as soon as RENAME is consumed, before TO is checked.
    r = consumeTokens(b, 1, ORA_RENAME, ORA_TO);
    p = r;
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPLACE invoker_rights_clause? AS OBJECT '(' procedure_prototype (',' p_inner_list(element_spec))? ')'
  static boolean replace_type_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "replace_type_clause")) return false;
    if (!nextTokenIs(b, ORA_REPLACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_REPLACE);
    p = r;
    r = r && report_error_(b, replace_type_clause_1(b, l + 1));
    // A pin of -1 reports an error for any missing token in AS OBJECT while still returning
    // whether all matched.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_AS, ORA_OBJECT)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, OraDdlParsing.procedure_prototype(b, l + 1)) && r;
    r = p && report_error_(b, replace_type_clause_6(b, l + 1)) && r;
    // The closing parenthesis is consumed even when the element list failed, keeping the tree
    // balanced for recovery.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // invoker_rights_clause?
  private static boolean replace_type_clause_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "replace_type_clause_1")) return false;
    invoker_rights_clause(b, l + 1);
    return true;
  }

  // (',' p_inner_list(element_spec))?
  private static boolean replace_type_clause_6(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "replace_type_clause_6")) return false;
    replace_type_clause_6_0(b, l + 1);
    return true;
  }

  // ',' p_inner_list(element_spec)
  private static boolean replace_type_clause_6_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "replace_type_clause_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_COMMA);
    r = r && OraGeneratedParser.p_inner_list(b, l + 1, element_spec_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESIZE (ALL ... | ... DISK ... | DISKS IN ... FAILGROUP ...)
  static boolean resize_disk_clauses(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses")) return false;
    if (!nextTokenIs(b, ORA_RESIZE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RESIZE);
    r = r && resize_disk_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [SIZE size_with_measure]? | (QUORUM | REGULAR)? DISK comma_list(disk_reference [SIZE size_with_measure]?) | DISKS IN (QUORUM | REGULAR)? FAILGROUP comma_list(failgroup_reference [SIZE size_with_measure]?)
  private static boolean resize_disk_clauses_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and each rolls back on failure; ALL is checked first, then
    // the DISK form, then DISKS IN.
    r = resize_disk_clauses_1_0(b, l + 1);
    if (!r) r = resize_disk_clauses_1_1(b, l + 1);
    if (!r) r = resize_disk_clauses_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [SIZE size_with_measure]?
  private static boolean resize_disk_clauses_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && resize_disk_clauses_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SIZE size_with_measure]?
  private static boolean resize_disk_clauses_1_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_0_1")) return false;
    resize_disk_clauses_1_0_1_0(b, l + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean resize_disk_clauses_1_0_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (QUORUM | REGULAR)? DISK comma_list(disk_reference [SIZE size_with_measure]?)
  private static boolean resize_disk_clauses_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional QUORUM or REGULAR prefix always succeeds, so DISK decides this branch; input
    // starting with DISKS fails here, rolls back, and falls through to the next alternative.
    r = resize_disk_clauses_1_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_DISK);
    // Each list element is a disk reference with its own optional SIZE, for example two disks
    // where only the second is resized.
    r = r && OraGeneratedParser.comma_list(b, l + 1, resize_disk_clauses_1_1_2_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (QUORUM | REGULAR)?
  private static boolean resize_disk_clauses_1_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_1_0")) return false;
    resize_disk_clauses_1_1_0_0(b, l + 1);
    return true;
  }

  // QUORUM | REGULAR
  private static boolean resize_disk_clauses_1_1_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUORUM);
    if (!r) r = consumeToken(b, ORA_REGULAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // disk_reference [SIZE size_with_measure]?
  private static boolean resize_disk_clauses_1_1_2_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
    r = r && resize_disk_clauses_1_1_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SIZE size_with_measure]?
  private static boolean resize_disk_clauses_1_1_2_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_1_2_0_1")) return false;
    resize_disk_clauses_1_1_2_0_1_0(b, l + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean resize_disk_clauses_1_1_2_0_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_1_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISKS IN (QUORUM | REGULAR)? FAILGROUP comma_list(failgroup_reference [SIZE size_with_measure]?)
  private static boolean resize_disk_clauses_1_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means neither keyword commits the branch; a missing IN just makes the alternative fail
    // without an error.
    r = consumeTokens(b, 0, ORA_DISKS, ORA_IN);
    r = r && resize_disk_clauses_1_2_2(b, l + 1);
    r = r && consumeToken(b, ORA_FAILGROUP);
    r = r && OraGeneratedParser.comma_list(b, l + 1, resize_disk_clauses_1_2_4_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (QUORUM | REGULAR)?
  private static boolean resize_disk_clauses_1_2_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_2_2")) return false;
    resize_disk_clauses_1_2_2_0(b, l + 1);
    return true;
  }

  // QUORUM | REGULAR
  private static boolean resize_disk_clauses_1_2_2_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUORUM);
    if (!r) r = consumeToken(b, ORA_REGULAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // failgroup_reference [SIZE size_with_measure]?
  private static boolean resize_disk_clauses_1_2_4_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_2_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    r = r && resize_disk_clauses_1_2_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SIZE size_with_measure]?
  private static boolean resize_disk_clauses_1_2_4_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_2_4_0_1")) return false;
    resize_disk_clauses_1_2_4_0_1_0(b, l + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean resize_disk_clauses_1_2_4_0_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_2_4_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
