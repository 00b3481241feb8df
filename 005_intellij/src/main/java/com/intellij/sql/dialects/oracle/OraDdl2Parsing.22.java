package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {
  /**
   * Each wrapper passes l + 1 so list helpers can parse items at the next recursion depth.
   */
  static final GeneratedParserUtilBase.Parser column_long_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser column_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser disk_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
    }
  };
  /**
   * Shared wrapper for p_list in DEPENDENT TABLES.
   */
  static final GeneratedParserUtilBase.Parser table_partition_list_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_partition_list(b, l + 1);
    }
  };

  // NO? FORCE FULL DATABASE CACHING
  private static boolean default_settings_clauses_7(PsiBuilder b, int l) {
    // Returns false once nesting depth exceeds the guard's limit, instead of overflowing the
    // stack.
    if (!recursion_guard_(b, l, "default_settings_clauses_7")) return false;
    Marker m = enter_section_(b);
    boolean r = default_settings_clauses_7_0(b, l + 1);
    // With pin 0 all four keywords are required. A partial match rolls back, including an optional
    // NO.
    r = r && consumeTokens(b, 0, new IElementType[]{ORA_FORCE, ORA_FULL, ORA_DATABASE, ORA_CACHING});
    exit_section_(b, m, null, r);
    return r;
  }

  // NO?
  private static boolean default_settings_clauses_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_settings_clauses_7_0")) return false;
    // The result is ignored; absence of NO is not a failure.
    consumeToken(b, ORA_NO);
    return true;
  }

  // DEFAULT TABLESPACE tablespace_reference
  static boolean default_tablespace_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_tablespace_clause")) return false;
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2 means DEFAULT alone does not commit. This clause and DEFAULT TEMPORARY TABLESPACE
    // share the DEFAULT prefix, so a lone DEFAULT leaves p false and the section rolls back for
    // the other rule to try.
    boolean r = consumeTokens(b, 2, new IElementType[]{ORA_DEFAULT, ORA_TABLESPACE});
    boolean p = r; // pin = 2
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // Returning p as well lets DEFAULT TABLESPACE count as matched when the tablespace reference
    // is missing.
    return r || p;
  }

  // DEFAULT TEMPORARY TABLESPACE (tablespace_reference | tablespace_group_name)
  static boolean default_temporary_tablespace_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_temporary_tablespace_clause")) return false;
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2 commits after DEFAULT TEMPORARY, so DEFAULT TABLESPACE input fails here without
    // consuming anything.
    boolean r = consumeTokens(b, 2, new IElementType[]{ORA_DEFAULT, ORA_TEMPORARY, ORA_TABLESPACE});
    boolean p = r; // pin = 2
    r = r && default_temporary_tablespace_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // tablespace_reference | tablespace_group_name
  private static boolean default_temporary_tablespace_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_temporary_tablespace_clause_3")) return false;
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    // Order matters: the group name is tried only when the tablespace reference fails to parse, so
    // input that both accept becomes a reference.
    if (!r) r = OraDdlParsing.tablespace_group_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INVALIDATE
  //   | CASCADE [ CONVERT TO SUBSTITUTABLE | NOT? INCLUDING TABLE DATA ] [ FORCE? exceptions_clause ]
  static boolean dependent_handling_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dependent_handling_clause")) return false;
    // Cheap lookahead that rejects input not starting with CASCADE or INVALIDATE before a marker
    // is created.
    if (!nextTokenIs(b, "", new IElementType[]{ORA_CASCADE, ORA_INVALIDATE})) return false;
    Marker m = enter_section_(b);
    // INVALIDATE is a single token and is tried before the longer CASCADE branch.
    boolean r = consumeToken(b, ORA_INVALIDATE);
    if (!r) r = dependent_handling_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE [ CONVERT TO SUBSTITUTABLE | NOT? INCLUDING TABLE DATA ] [ FORCE? exceptions_clause ]
  private static boolean dependent_handling_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dependent_handling_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_CASCADE);
    r = r && dependent_handling_clause_1_1(b, l + 1);
    r = r && dependent_handling_clause_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ CONVERT TO SUBSTITUTABLE | NOT? INCLUDING TABLE DATA ]
  private static boolean dependent_handling_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dependent_handling_clause_1_1")) return false;
    // The bracketed part is optional, so its result is ignored and the rule always succeeds.
    dependent_handling_clause_1_1_0(b, l + 1);
    return true;
  }

  // CONVERT TO SUBSTITUTABLE | NOT? INCLUDING TABLE DATA
  private static boolean dependent_handling_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dependent_handling_clause_1_1_0")) return false;
    Marker m = enter_section_(b);
    // No pin: all three of CONVERT TO SUBSTITUTABLE must match, or the NOT? INCLUDING branch is
    // tried instead.
    boolean r = parseTokens(b, _NONE_, new IElementType[]{ORA_CONVERT, ORA_TO, ORA_SUBSTITUTABLE});
    if (!r) r = dependent_handling_clause_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT? INCLUDING TABLE DATA
  private static boolean dependent_handling_clause_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dependent_handling_clause_1_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = dependent_handling_clause_1_1_0_1_0(b, l + 1);
    // If INCLUDING TABLE DATA does not follow, the section exit rolls back an already consumed
    // NOT.
    r = r && consumeTokens(b, _NONE_, new IElementType[]{ORA_INCLUDING, ORA_TABLE, ORA_DATA});
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean dependent_handling_clause_1_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dependent_handling_clause_1_1_0_1_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // [ FORCE? exceptions_clause ]
  private static boolean dependent_handling_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dependent_handling_clause_1_2")) return false;
    dependent_handling_clause_1_2_0(b, l + 1);
    return true;
  }

  // FORCE? exceptions_clause
  private static boolean dependent_handling_clause_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dependent_handling_clause_1_2_0")) return false;
    Marker m = enter_section_(b);
    // Always true, so FORCE is optional and the result depends only on exceptions_clause.
    boolean r = dependent_handling_clause_1_2_0_0(b, l + 1);
    r = r && exceptions_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORCE?
  private static boolean dependent_handling_clause_1_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dependent_handling_clause_1_2_0_0")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  // DEPENDENT TABLES p_list(table_partition_list)
  static boolean dependent_tables_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dependent_tables_clause")) return false;
    if (!nextTokenIs(b, ORA_DEPENDENT)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: DEPENDENT alone commits the clause, and a missing TABLES or list is reported rather
    // than rolled back.
    boolean r = consumeTokens(b, 1, new IElementType[]{ORA_DEPENDENT, ORA_TABLES});
    boolean p = r; // pin = 1
    r = r && OraGeneratedParser.p_list(b, l + 1, table_partition_list_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ATTRIBUTE level_reference DETERMINES (column_reference | column_list)
  public static boolean dimension_attribute_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_attribute_definition")) return false;
    if (!nextTokenIs(b, ORA_ATTRIBUTE)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_ATTRIBUTE);
    // No pin: a failure anywhere after ATTRIBUTE rolls the whole definition back.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE);
    r = r && consumeToken(b, ORA_DETERMINES);
    r = r && dimension_attribute_definition_3(b, l + 1);
    exit_section_(b, m, ORA_DIMENSION_ATTRIBUTE_DEFINITION, r);
    return r;
  }

  // column_reference | column_list
  private static boolean dimension_attribute_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_attribute_definition_3")) return false;
    Marker m = enter_section_(b);
    // A single column is tried before a parenthesised list, so one bare column never needs
    // parentheses.
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, column_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // HIERARCHY hierarchy_reference
  //     ( level_reference ( CHILD OF level_reference )* dimension_join_clause * )
  public static boolean dimension_hierarchy_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_hierarchy_definition")) return false;
    if (!nextTokenIs(b, ORA_HIERARCHY)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_HIERARCHY);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_HIERARCHY_REFERENCE);
    // The parentheses here are literal tokens, so the level chain must be enclosed in them.
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE);
    r = r && dimension_hierarchy_definition_4(b, l + 1);
    r = r && dimension_hierarchy_definition_5(b, l + 1);
    // Any failure in the sequence rolls the whole hierarchy back, because this rule has no pin.
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, ORA_DIMENSION_HIERARCHY_DEFINITION, r);
    return r;
  }

  // ( CHILD OF level_reference )*
  private static boolean dimension_hierarchy_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_hierarchy_definition_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!dimension_hierarchy_definition_4_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise repeat forever.
      // The position c is refreshed after each successful pass.
      if (!empty_element_parsed_guard_(b, "dimension_hierarchy_definition_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // CHILD OF level_reference
  private static boolean dimension_hierarchy_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_hierarchy_definition_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, new IElementType[]{ORA_CHILD, ORA_OF});
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // dimension_join_clause *
  private static boolean dimension_hierarchy_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_hierarchy_definition_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!dimension_join_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "dimension_hierarchy_definition_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // JOIN KEY (column_reference | column_list) REFERENCES level_reference
  public static boolean dimension_join_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_join_clause")) return false;
    if (!nextTokenIs(b, ORA_JOIN)) return false;
    // The element type is given at entry so that a pinned but incomplete clause still closes as
    // ORA_DIMENSION_JOIN_CLAUSE.
    Marker m = enter_section_(b, l, _NONE_, ORA_DIMENSION_JOIN_CLAUSE, null);
    boolean r = consumeTokens(b, 1, new IElementType[]{ORA_JOIN, ORA_KEY});
    boolean p = r; // pin = 1
    // report_error_ records the failure for the column part but lets the pinned section carry on
    // to REFERENCES.
    r = r && report_error_(b, dimension_join_clause_2(b, l + 1));
    // Written as p && ... && r so that, once JOIN KEY is pinned, REFERENCES and the level
    // reference are still parsed after an earlier failure. This keeps the node shape and reports
    // each missing part instead of stopping at the first.
    r = p && report_error_(b, consumeToken(b, ORA_REFERENCES)) && r;
    r = p && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    // Once the pin has matched, the clause reports success even if its tail failed, so callers do
    // not backtrack over the consumed JOIN KEY.
    return r || p;
  }

  // column_reference | column_list
  private static boolean dimension_join_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_join_clause_2")) return false;
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, column_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEVEL level_reference IS (column_reference | column_list)
  public static boolean dimension_level_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_level_definition")) return false;
    if (!nextTokenIs(b, ORA_LEVEL)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LEVEL);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE);
    r = r && consumeToken(b, ORA_IS);
    r = r && dimension_level_definition_3(b, l + 1);
    exit_section_(b, m, ORA_DIMENSION_LEVEL_DEFINITION, r);
    return r;
  }

  // column_reference | column_list
  private static boolean dimension_level_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_level_definition_3")) return false;
    Marker m = enter_section_(b);
    // Level columns use the full column reference, while attribute and join-key columns use the
    // short reference.
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, column_long_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // NAME disk_name
  static boolean disk_name_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_name_definition")) return false;
    if (!nextTokenIs(b, ORA_NAME)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_NAME);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFFLINE disk_offline_clause_1_0 * disk_offline_clause_2
  static boolean disk_offline_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_offline_clause")) return false;
    if (!nextTokenIs(b, ORA_OFFLINE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_OFFLINE);
    boolean p = r; // pin = 1
    // The repeated part always returns true, so zero disk groups is accepted.
    r = r && report_error_(b, disk_offline_clause_1(b, l + 1));
    // After OFFLINE is pinned, the trailing part is still parsed and its failure makes r false,
    // while p keeps the clause matched.
    r = p && disk_offline_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // disk_offline_clause_1_0 *
  private static boolean disk_offline_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_offline_clause_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!disk_offline_clause_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "disk_offline_clause_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // disk_offline_clause_1_0_0 | disk_offline_clause_1_0_1
  private static boolean disk_offline_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_offline_clause_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = disk_offline_clause_1_0_0(b, l + 1);
    // The second form is tried only if the first fails, and the section rolls back between
    // attempts.
    if (!r) r = disk_offline_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // disk_offline_clause_1_0_0_0 DISK disk_reference (',' disk_reference)*
  private static boolean disk_offline_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_offline_clause_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = disk_offline_clause_1_0_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_DISK);
    // Disk references are comma separated after DISK.
    r = r && OraGeneratedParser.comma_list(b, l + 1, disk_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }
}
