package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdl2Parsing {
  /**
   * Adapts partition_definition to the Parser callback that p_list takes, one level deeper so
   * recursion_guard_ still counts the nesting.
   */
  static final Parser partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return partition_definition(b, l+1);
    }
  };

  /**
   * Callback form of one SUPPLEMENTAL LOG item, so that comma_list can repeat it.
   */
  static final Parser supplemental_table_logging_1_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return supplemental_table_logging_1_1_0(b, l+1);
    }
  };

  /**
   * Callback form of one PARTITION item, so that comma_list can repeat it.
   */
  static final Parser table_partition_definition_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_partition_definition_0_0(b, l+1);
    }
  };

  // DROP comma_list(SUPPLEMENTAL LOG (supplemental_id_key_clause | GROUP log_group_name))
  private static boolean supplemental_table_logging_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_table_logging_1")) return false;
    // Plain section with no pin: if the list after DROP fails, the DROP token is rolled back too.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DROP);
    r = r && OraGeneratedParser.comma_list(b, l + 1, supplemental_table_logging_1_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // SUPPLEMENTAL LOG (supplemental_id_key_clause | GROUP log_group_name)
  private static boolean supplemental_table_logging_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_table_logging_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_SUPPLEMENTAL, ORA_LOG);
    r = r && supplemental_table_logging_1_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // supplemental_id_key_clause | GROUP log_group_name
  private static boolean supplemental_table_logging_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_table_logging_1_1_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // supplemental_id_key_clause is tried first; GROUP is the fallback only when it fails.
    r = supplemental_id_key_clause(b, l + 1);
    if (!r) r = supplemental_table_logging_1_1_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GROUP log_group_name
  private static boolean supplemental_table_logging_1_1_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_table_logging_1_1_0_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_GROUP);
    r = r && log_group_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SWITCH ALL LOGFILES TO BLOCKSIZE numeric
  static boolean switch_logfile_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switch_logfile_clause")) return false;
    // Quick rejection on the first token, so no marker is created for input that cannot start this
    // clause.
    if (!nextTokenIs(b, ORA_SWITCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: once SWITCH is consumed the rule is committed, and missing later keywords are
    // reported as errors instead of backtracking.
    r = consumeTokens(b, 1, ORA_SWITCH, ORA_ALL, ORA_LOGFILES, ORA_TO, ORA_BLOCKSIZE);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning p keeps a pinned but incomplete clause as a match, so callers do not try other
    // alternatives over it.
    return r || p;
  }

  public static boolean system_var(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_var")) return false;
    boolean r;
    // The marker carries the node type and the "<system var>" text used in error messages; pin is
    // false, so a failure rolls back fully.
    Marker m = enter_section_(b, l, _NONE_, ORA_SYSTEM_REFERENCE, "<system var>");
    // The system-variable form is tried before the plain identifier fallback.
    r = consumeSystemVar(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SCOPE '=' ( MEMORY | SPFILE | BOTH ) | SID '=' string
  public static boolean system_var_scope_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_var_scope_clause")) return false;
    // The frame name passed here makes a failed lookahead report "<system var scope clause>"
    // instead of listing the two tokens.
    if (!nextTokenIs(b, "<system var scope clause>", ORA_SCOPE, ORA_SID)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_SYSTEM_VAR_SCOPE_CLAUSE, "<system var scope clause>");
    r = system_var_scope_clause_0(b, l + 1);
    if (!r) r = system_var_scope_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SCOPE '=' ( MEMORY | SPFILE | BOTH )
  private static boolean system_var_scope_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_var_scope_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SCOPE);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && system_var_scope_clause_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MEMORY | SPFILE | BOTH
  private static boolean system_var_scope_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_var_scope_clause_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MEMORY);
    if (!r) r = consumeToken(b, ORA_SPFILE);
    if (!r) r = consumeToken(b, ORA_BOTH);
    exit_section_(b, m, null, r);
    return r;
  }

  // SID '=' string
  private static boolean system_var_scope_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_var_scope_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SID);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list(PARTITION identifier? add_partition_clause_tail?) (BEFORE (partition_reference | number))? dependent_tables_clause?
  public static boolean table_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition")) return false;
    // Without a leading PARTITION keyword the rule fails at once and creates no node.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    // The PARTITION_DEFINITION node wraps the whole comma list, not each item.
    r = OraGeneratedParser.comma_list(b, l + 1, table_partition_definition_0_0_parser_);
    // Pinned after the list, so a malformed BEFORE or dependent-tables part becomes an error
    // inside this node rather than a backtrack.
    p = r;
    r = r && report_error_(b, table_partition_definition_1(b, l + 1));
    // p comes first and r last, so the dependent-tables part is still parsed after an earlier
    // error, letting parsing continue past it.
    r = p && table_partition_definition_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PARTITION identifier? add_partition_clause_tail?
  private static boolean table_partition_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_PARTITION);
    // Pinned on PARTITION: with "PARTITION x <junk>" the item is kept and the junk is reported.
    p = r;
    r = r && report_error_(b, table_partition_definition_0_0_1(b, l + 1));
    r = p && table_partition_definition_0_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifier?
  private static boolean table_partition_definition_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition_0_0_1")) return false;
    // Optional element: the result is ignored and the rule always succeeds.
    parseIdentifier(b, l + 1);
    return true;
  }

  // add_partition_clause_tail?
  private static boolean table_partition_definition_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition_0_0_2")) return false;
    add_partition_clause_tail(b, l + 1);
    return true;
  }

  // (BEFORE (partition_reference | number))?
  private static boolean table_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition_1")) return false;
    table_partition_definition_1_0(b, l + 1);
    return true;
  }

  // BEFORE (partition_reference | number)
  private static boolean table_partition_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_BEFORE);
    // Pinned on BEFORE, so "BEFORE" followed by neither a reference nor a number is an error, not
    // a skipped option.
    p = r;
    r = r && table_partition_definition_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_reference | number
  private static boolean table_partition_definition_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A partition reference is tried before a bare number.
    r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dependent_tables_clause?
  private static boolean table_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition_2")) return false;
    dependent_tables_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_partition_description_part*
  static boolean table_partition_description(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_description")) return false;
    // Zero parts is accepted, so this rule always succeeds.
    while (true) {
      int c = current_position_(b);
      if (!table_partition_description_part(b, l + 1)) break;
      // Stops the loop if a part succeeded without advancing, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "table_partition_description", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // deferred_segment_creation
  //                            | segment_attribute_clause
  //                            | table_compression
  //                            | key_compression
  //                            | OVERFLOW segment_attribute_clause*
  //                            | lob_storage_clause
  //                            | varray_col_properties
  //                            | nested_table_definition
  static boolean table_partition_description_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_description_part")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // First match wins, so the order of these alternatives decides which rule claims a token
    // several could start.
    r = OraDdlParsing.deferred_segment_creation(b, l + 1);
    if (!r) r = OraDdlParsing.segment_attribute_clause(b, l + 1);
    if (!r) r = OraDdlParsing.table_compression(b, l + 1);
    if (!r) r = OraDdlParsing.key_compression(b, l + 1);
    if (!r) r = table_partition_description_part_4(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    if (!r) r = OraDdlParsing.nested_table_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OVERFLOW segment_attribute_clause*
  private static boolean table_partition_description_part_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_description_part_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OVERFLOW);
    // OVERFLOW with no segment attribute clauses after it still matches.
    r = r && table_partition_description_part_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean table_partition_description_part_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_description_part_4_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Same no-progress guard as above; zero clauses are allowed.
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_partition_description_part_4_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // table_reference p_list(partition_definition)
  static boolean table_partition_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the table reference: once it is parsed, errors in the partition list are reported
    // rather than backtracking.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    r = r && OraGeneratedParser.p_list(b, l + 1, partition_definition_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ( NO? FORCE LOGGING ) | logging_clause
  static boolean tablespace_logging_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_logging_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If NO is consumed but FORCE LOGGING does not follow, the section rolls NO back, so
    // logging_clause starts from the same token.
    r = tablespace_logging_clauses_0(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO? FORCE LOGGING
  private static boolean tablespace_logging_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_logging_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = tablespace_logging_clauses_0_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_FORCE, ORA_LOGGING);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO?
  private static boolean tablespace_logging_clauses_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_logging_clauses_0_0")) return false;
    consumeToken(b, ORA_NO);
    return true;
  }

  /* ********************************************************** */
  // ONLINE | ( OFFLINE ( NORMAL | TEMPORARY | IMMEDIATE )? ) | READ ( ONLY | WRITE ) | PERMANENT | TEMPORARY
  static boolean tablespace_state_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TEMPORARY appears both after OFFLINE and on its own. "OFFLINE TEMPORARY" is taken by the
    // first branch; a bare TEMPORARY only reaches the last one.
    r = tablespace_state_clauses_0(b, l + 1);
    if (!r) r = tablespace_state_clauses_1(b, l + 1);
    if (!r) r = tablespace_state_clauses_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLINE | ( OFFLINE ( NORMAL | TEMPORARY | IMMEDIATE )? )
  private static boolean tablespace_state_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ONLINE);
    if (!r) r = tablespace_state_clauses_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFFLINE ( NORMAL | TEMPORARY | IMMEDIATE )?
  private static boolean tablespace_state_clauses_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OFFLINE);
    r = r && tablespace_state_clauses_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( NORMAL | TEMPORARY | IMMEDIATE )?
  private static boolean tablespace_state_clauses_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_0_1_1")) return false;
    // A bare OFFLINE is valid, so the mode keyword is optional and this always succeeds.
    tablespace_state_clauses_0_1_1_0(b, l + 1);
    return true;
  }

  // NORMAL | TEMPORARY | IMMEDIATE
  private static boolean tablespace_state_clauses_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NORMAL);
    if (!r) r = consumeToken(b, ORA_TEMPORARY);
    if (!r) r = consumeToken(b, ORA_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ ( ONLY | WRITE )
  private static boolean tablespace_state_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_READ);
    r = r && tablespace_state_clauses_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLY | WRITE
  private static boolean tablespace_state_clauses_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ONLY);
    if (!r) r = consumeToken(b, ORA_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PERMANENT | TEMPORARY
  private static boolean tablespace_state_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PERMANENT);
    if (!r) r = consumeToken(b, ORA_TEMPORARY);
    exit_section_(b, m, null, r);
    return r;
  }

}
