package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdlParsing {
    // Wraps the pair rule as a Parser so p_list can call it for each list item. Each call nests
    // one level deeper.
    static final Parser file_name_convert_2_1_0_parser_ = new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return file_name_convert_2_1_0(b, l + 1);
      }
    };

  // ORA_ALG_3DES168 | ORA_ALG_AES128 | ORA_ALG_AES192 | ORA_ALG_AES256 | string
  static boolean encrypt_algorithm(PsiBuilder b, int l) {
    // Each nested call passes l + 1, and the guard returns false once the nesting gets too deep.
    if (!recursion_guard_(b, l, "encrypt_algorithm")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ALG_3DES168);
    if (!r) r = consumeToken(b, ORA_ALG_AES128);
    if (!r) r = consumeToken(b, ORA_ALG_AES192);
    if (!r) r = consumeToken(b, ORA_ALG_AES256);
    // The keyword algorithms are tried first, and any string is accepted as a fallback.
    if (!r) r = parseString(b, l + 1);
    // On failure the section rolls back, so no tokens are consumed.
    exit_section_(b, m, null, r);
    return r;
  }

  // (USING encrypt_algorithm)?  identified_by_clause? string? (NO? SALT)?
  static boolean encryption_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Every part is optional and each helper returns true. So encryption_spec succeeds even when
    // it consumes nothing, and only a recursion guard failure yields false.
    r = encryption_spec_0(b, l + 1);
    r = r && encryption_spec_1(b, l + 1);
    r = r && encryption_spec_2(b, l + 1);
    r = r && encryption_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (USING encrypt_algorithm)?
  private static boolean encryption_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_0")) return false;
    encryption_spec_0_0(b, l + 1);
    return true;
  }

  // USING encrypt_algorithm
  private static boolean encryption_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_USING);
    r = r && encrypt_algorithm(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identified_by_clause?
  private static boolean encryption_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_1")) return false;
    OraOtherParsing.identified_by_clause(b, l + 1);
    return true;
  }

  // string?
  private static boolean encryption_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_2")) return false;
    parseString(b, l + 1);
    return true;
  }

  // (NO? SALT)?
  private static boolean encryption_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3")) return false;
    encryption_spec_3_0(b, l + 1);
    return true;
  }

  // NO? SALT
  private static boolean encryption_spec_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = encryption_spec_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_SALT);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO?
  private static boolean encryption_spec_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3_0_0")) return false;
    consumeToken(b, ORA_NO);
    return true;
  }

  // <<_e>> (ORA_OR <<_e>>)*
  static boolean event_list(PsiBuilder b, int l, Parser _e) {
    if (!recursion_guard_(b, l, "event_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // The element parser gets the same level l, not l + 1. The result of the whole list equals
    // whether this first element matched.
    r = _e.parse(b, l);
    p = r;
    r = r && event_list_1(b, l + 1, _e);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_OR <<_e>>)*
  private static boolean event_list_1(PsiBuilder b, int l, Parser _e) {
    if (!recursion_guard_(b, l, "event_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!event_list_1_0(b, l + 1, _e)) break;
      // Stops the loop if an iteration consumed nothing, so a repeated empty match cannot spin
      // forever.
      if (!empty_element_parsed_guard_(b, "event_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ORA_OR <<_e>>
  private static boolean event_list_1_0(PsiBuilder b, int l, Parser _e) {
    if (!recursion_guard_(b, l, "event_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned on OR: after OR, a missing element is reported and the iteration still counts as
    // matched, so the loop goes on.
    r = consumeToken(b, ORA_OR);
    p = r;
    r = r && _e.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_EXTENT ORA_MANAGEMENT ORA_LOCAL (ORA_AUTOALLOCATE | ORA_UNIFORM (ORA_SIZE size_with_measure)?)?
  static boolean extent_management_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause")) return false;
    // Checked before any marker is created, so a non-matching start returns false at once.
    if (!nextTokenIs(b, ORA_EXTENT)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 1 means that after EXTENT matches, a missing MANAGEMENT or LOCAL is reported as an error
    // instead of failing. So "EXTENT MANAGEMENT" alone still returns true.
    r = consumeTokens(b, 1, ORA_EXTENT, ORA_MANAGEMENT, ORA_LOCAL);
    p = r;
    r = r && extent_management_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_AUTOALLOCATE | ORA_UNIFORM (ORA_SIZE size_with_measure)?)?
  private static boolean extent_management_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3")) return false;
    extent_management_clause_3_0(b, l + 1);
    return true;
  }

  // ORA_AUTOALLOCATE | ORA_UNIFORM (ORA_SIZE size_with_measure)?
  private static boolean extent_management_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_AUTOALLOCATE);
    if (!r) r = extent_management_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_UNIFORM (ORA_SIZE size_with_measure)?
  private static boolean extent_management_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UNIFORM);
    r = r && extent_management_clause_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_SIZE size_with_measure)?
  private static boolean extent_management_clause_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0_1_1")) return false;
    extent_management_clause_3_0_1_1_0(b, l + 1);
    return true;
  }

  // ORA_SIZE size_with_measure
  private static boolean extent_management_clause_3_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "(" (type (ORA_ORACLE_LOADER | ORA_ORACLE_DATAPUMP))? external_data_properties ")" (ORA_REJECT ORA_LIMIT (
  // number | ORA_UNLIMITED))?
  public static boolean external_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_EXTERNAL_TABLE_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    // Once "(" is consumed the clause is pinned. It returns true and is built as
    // ORA_EXTERNAL_TABLE_CLAUSE even if the rest is missing.
    r = r && report_error_(b, external_table_clause_1(b, l + 1));
    // Each later part is still tried after an earlier one fails, because report_error_ runs before
    // the && r test. Errors are recorded and the clause keeps whatever did parse.
    r = p && report_error_(b, OraDdl2Parsing.external_data_properties(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && external_table_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (type (ORA_ORACLE_LOADER | ORA_ORACLE_DATAPUMP))?
  private static boolean external_table_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_1")) return false;
    external_table_clause_1_0(b, l + 1);
    return true;
  }

  // type (ORA_ORACLE_LOADER | ORA_ORACLE_DATAPUMP)
  private static boolean external_table_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // TYPE pins this optional group. TYPE followed by neither ORACLE_LOADER nor ORACLE_DATAPUMP
    // returns true with an error.
    r = consumeToken(b, ORA_TYPE);
    p = r;
    r = r && external_table_clause_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ORACLE_LOADER | ORA_ORACLE_DATAPUMP
  private static boolean external_table_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ORACLE_LOADER);
    if (!r) r = consumeToken(b, ORA_ORACLE_DATAPUMP);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_REJECT ORA_LIMIT (number | ORA_UNLIMITED))?
  private static boolean external_table_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_4")) return false;
    external_table_clause_4_0(b, l + 1);
    return true;
  }

  // ORA_REJECT ORA_LIMIT (number | ORA_UNLIMITED)
  private static boolean external_table_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // REJECT alone pins, so a missing LIMIT or limit value is reported rather than dropping the
    // clause.
    r = consumeTokens(b, 1, ORA_REJECT, ORA_LIMIT);
    p = r;
    r = r && external_table_clause_4_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | ORA_UNLIMITED
  private static boolean external_table_clause_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_4_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_FAILGROUP <<parseReference ORA_FAILGROUP_REFERENCE>>
  static boolean failgroup_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "failgroup_definition")) return false;
    if (!nextTokenIs(b, ORA_FAILGROUP)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FAILGROUP);
    // There is no pin here, so FAILGROUP without a following reference rolls back the whole
    // definition.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_FILE_NAME_CONVERT '=' file_name_convert_2
  static boolean file_name_convert(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_convert")) return false;
    if (!nextTokenIs(b, ORA_FILE_NAME_CONVERT)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FILE_NAME_CONVERT);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && file_name_convert_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_NONE | p_list<<file_name_convert_2_1_0>>
  private static boolean file_name_convert_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_convert_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // NONE is tried first, and a list of string pairs is parsed only if it is absent.
    r = consumeToken(b, ORA_NONE);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, file_name_convert_2_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // string "," string
  private static boolean file_name_convert_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_convert_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseString(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_FLASHBACK (ORA_ON | ORA_OFF)
  static boolean flashback_mode_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_mode_clause")) return false;
    if (!nextTokenIs(b, ORA_FLASHBACK)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_FLASHBACK);
    p = r;
    r = r && flashback_mode_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ON | ORA_OFF
  private static boolean flashback_mode_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_mode_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ON);
    if (!r) r = consumeToken(b, ORA_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_FOR ORA_EACH ORA_ROW)?
  static boolean for_each_row_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_each_row_opt")) return false;
    // parseTokens rolls back unless the full FOR EACH ROW sequence is present, so a lone FOR is
    // left for the caller. This rule always returns true.
    parseTokens(b, 0, ORA_FOR, ORA_EACH, ORA_ROW);
    return true;
  }

  // ORA_FOR (ORA_FAST ORA_REFRESH | ORA_SYNCHRONOUS ORA_REFRESH ORA_USING log_group_name)
  static boolean for_refresh_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_refresh_clause")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_FOR);
    p = r;
    r = r && for_refresh_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_FAST ORA_REFRESH | for_refresh_clause_1_1
  private static boolean for_refresh_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_refresh_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // This rolls back unless both tokens match, so FOR FAST without REFRESH falls through to the
    // SYNCHRONOUS alternative with nothing consumed.
    r = parseTokens(b, 0, ORA_FAST, ORA_REFRESH);
    if (!r) r = for_refresh_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_SYNCHRONOUS ORA_REFRESH ORA_USING log_group_name
  private static boolean for_refresh_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_refresh_clause_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_SYNCHRONOUS, ORA_REFRESH, ORA_USING);
    r = r && OraDdl2Parsing.log_group_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_name ORA_FOREIGN ORA_KEY column_list_as_ref_list references_clause constraint_state?
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    // Rejects early, before any marker is made. The definition may start with CONSTRAINT or
    // FOREIGN, and "<constraint>" is the label used in the expected-token message.
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_FOREIGN)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, ORA_FOREIGN, ORA_KEY);
    // The pin point is FOREIGN KEY. Once it is consumed, a missing column list or references
    // clause is reported, but the definition node is still produced.
    p = r;
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, references_clause(b, l + 1)) && r;
    r = p && foreign_key_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean foreign_key_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_5")) return false;
    constraint_state(b, l + 1);
    return true;
  }

}
