package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Grammar-Kit style recursive-descent rules for Oracle DDL. Every rule returns false at once when
 * recursion_guard_ rejects the depth l, and each nested call passes l + 1.
 */
public class OraDdlParsing {
  // (CHAR | NCHAR) (char_length_definition | VARYING char_length_definition?)?
  private static boolean type_element_inner_with_opt_length_3(PsiBuilder b, int l) {
    // Pinned on the leading CHAR or NCHAR. Once that token is consumed, the rule returns true even
    // if the optional tail fails. exit_section_ then keeps the consumed tokens instead of rolling
    // back.
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = type_element_inner_with_opt_length_3_0(b, l + 1);
    p = r;
    r = r && type_element_inner_with_opt_length_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHAR | NCHAR
  private static boolean type_element_inner_with_opt_length_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CHAR is tried before NCHAR. They are distinct tokens, so the order does not change which
    // input matches.
    r = consumeToken(b, ORA_CHAR);
    if (!r) r = consumeToken(b, ORA_NCHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // (char_length_definition | VARYING char_length_definition?)?
  private static boolean type_element_inner_with_opt_length_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3_1")) return false;
    type_element_inner_with_opt_length_3_1_0(b, l + 1);
    return true;
  }

  // (char_length_definition|VARYING char_length_definition?)
  private static boolean type_element_inner_with_opt_length_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A bare length definition is tried before VARYING. The VARYING branch still matches when no
    // length follows it.
    r = char_length_definition(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_3_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING char_length_definition?
  private static boolean type_element_inner_with_opt_length_3_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on VARYING, so "CHAR VARYING" with no length is accepted as complete.
    r = consumeToken(b, ORA_VARYING);
    p = r;
    r = r && type_element_inner_with_opt_length_3_1_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // char_length_definition?
  private static boolean type_element_inner_with_opt_length_3_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3_1_0_1_1")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // VARCHAR char_length_definition?
  private static boolean type_element_inner_with_opt_length_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on VARYING. The length definition after it is optional.
    r = consumeToken(b, ORA_VARCHAR);
    p = r;
    r = r && type_element_inner_with_opt_length_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // char_length_definition?
  private static boolean type_element_inner_with_opt_length_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_4_1")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // NATIONAL (CHARACTER|CHAR) VARYING? char_length_definition?
  private static boolean type_element_inner_with_opt_length_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on NATIONAL. After it, each later part is still attempted even if an earlier one
    // failed.
    r = consumeToken(b, ORA_NATIONAL);
    p = r;
    // report_error_ records a missing CHARACTER or CHAR but lets parsing go on. "NATIONAL VARYING
    // (10)" then yields one error rather than abandoning the type.
    r = r && report_error_(b, type_element_inner_with_opt_length_5_1(b, l + 1));
    // p is tested first and r is appended last. This keeps VARYING and the length parsed after an
    // earlier failure.
    r = p && report_error_(b, type_element_inner_with_opt_length_5_2(b, l + 1)) && r;
    r = p && type_element_inner_with_opt_length_5_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER|CHAR
  private static boolean type_element_inner_with_opt_length_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CHARACTER is tried before CHAR.
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING?
  private static boolean type_element_inner_with_opt_length_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_5_2")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // char_length_definition?
  private static boolean type_element_inner_with_opt_length_5_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_5_3")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // RAW length_definition?
  private static boolean type_element_inner_with_opt_length_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // RAW takes a plain length_definition rather than char_length_definition.
    r = consumeToken(b, ORA_RAW);
    p = r;
    r = r && type_element_inner_with_opt_length_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_with_opt_length_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_6_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // type_element_inner_with_opt_length charset_option_opt | type_element_inner_other
  public static boolean type_element_opt_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_opt_length")) return false;
    boolean r;
    // "<type>" is the name used in error messages when neither alternative matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_TYPE_ELEMENT, "<type>");
    r = type_element_opt_length_0(b, l + 1);
    // The fallback runs only when no length-capable type keyword matched. Once one is consumed,
    // the first alternative returns true through its pin.
    if (!r) r = type_element_inner_other(b, l + 1);
    // Passing false as the pin means a failed match rolls the section back completely.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type_element_inner_with_opt_length charset_option_opt
  private static boolean type_element_opt_length_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_opt_length_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the type itself, so a missing or malformed charset option never rejects the type.
    r = type_element_inner_with_opt_length(b, l + 1);
    p = r;
    r = r && charset_option_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // parenthesized list of type_element_opt_length
  static boolean type_element_plist(PsiBuilder b, int l) {
    // Delegates to the shared parenthesized-list helper, using the element parser held by
    // OraDdl2Parsing.
    return OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.type_element_opt_length_parser_);
  }

  /* ********************************************************** */
  // (BIGFILE|SMALLFILE)? UNDO TABLESPACE tablespace_reference (TABLESPACE datafile_spec_list)?
  static boolean undo_tablespace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The BIGFILE/SMALLFILE prefix always succeeds. In effect, UNDO TABLESPACE decides whether
    // this rule applies.
    r = undo_tablespace_0(b, l + 1);
    // Pin 0 means no token is pinned. If either UNDO or TABLESPACE is missing, the whole section
    // is rolled back.
    r = r && consumeTokens(b, 0, ORA_UNDO, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    // The trailing TABLESPACE datafile list is optional and never fails the rule.
    r = r && undo_tablespace_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BIGFILE|SMALLFILE)?
  private static boolean undo_tablespace_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace_0")) return false;
    undo_tablespace_0_0(b, l + 1);
    return true;
  }

  // BIGFILE|SMALLFILE
  private static boolean undo_tablespace_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BIGFILE);
    if (!r) r = consumeToken(b, ORA_SMALLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TABLESPACE datafile_spec_list)?
  private static boolean undo_tablespace_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace_4")) return false;
    undo_tablespace_4_0(b, l + 1);
    return true;
  }

  // TABLESPACE datafile_spec_list
  private static boolean undo_tablespace_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && datafile_spec_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // datafile_spec_clause? extent_management_clause? tablespace_retention_clause?
  static boolean undo_tablespace_tail(PsiBuilder b, int l) {
    // All three parts are optional, so this rule always succeeds and may consume nothing.
    if (!recursion_guard_(b, l, "undo_tablespace_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = undo_tablespace_tail_0(b, l + 1);
    r = r && undo_tablespace_tail_1(b, l + 1);
    r = r && undo_tablespace_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // datafile_spec_clause?
  private static boolean undo_tablespace_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace_tail_0")) return false;
    datafile_spec_clause(b, l + 1);
    return true;
  }

  // extent_management_clause?
  private static boolean undo_tablespace_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace_tail_1")) return false;
    extent_management_clause(b, l + 1);
    return true;
  }

  // tablespace_retention_clause?
  private static boolean undo_tablespace_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace_tail_2")) return false;
    tablespace_retention_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name UNIQUE column_list_as_ref_list constraint_state?
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    // Cheap exit before any marker is made, unless the next token is CONSTRAINT or UNIQUE.
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_UNIQUE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // The rule pins only after both the constraint name and UNIQUE match. Before that point a
    // failure rolls everything back.
    r = r && consumeToken(b, ORA_UNIQUE);
    p = r;
    // A missing column list is reported, but constraint_state is still parsed after it.
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && unique_constraint_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean unique_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_3")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // default_tablespace_clause
  // | (TEMPORARY TABLESPACE) (tablespace_reference | tablespace_group_name)
  // | QUOTA (size_with_measure | UNLIMITED) ON tablespace_reference
  // | PROFILE profile_reference
  // | PASSWORD EXPIRE
  // | ACCOUNT (LOCK | UNLOCK)
  // | ENABLE EDITIONS
  static boolean user_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins. Each alternative resets on failure
    // through its own section.
    r = OraDdl2Parsing.default_tablespace_clause(b, l + 1);
    if (!r) r = user_option_1(b, l + 1);
    if (!r) r = user_option_2(b, l + 1);
    if (!r) r = user_option_3(b, l + 1);
    // Pin 0 means PASSWORD must be followed by EXPIRE, or this alternative fails.
    if (!r) r = parseTokens(b, 0, ORA_PASSWORD, ORA_EXPIRE);
    if (!r) r = user_option_5(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_ENABLE, ORA_EDITIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TEMPORARY TABLESPACE) (tablespace_reference | tablespace_group_name)
  private static boolean user_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TEMPORARY TABLESPACE must appear as a pair before the name is parsed.
    r = consumeTokens(b, 0, ORA_TEMPORARY, ORA_TABLESPACE);
    r = r && user_option_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tablespace_reference | tablespace_group_name
  private static boolean user_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A tablespace reference is tried first. The group-name form is used only when no reference
    // parses.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    if (!r) r = tablespace_group_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUOTA (size_with_measure | UNLIMITED) ON tablespace_reference
  private static boolean user_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUOTA);
    r = r && user_option_2_1(b, l + 1);
    r = r && consumeToken(b, ORA_ON);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // size_with_measure | UNLIMITED
  private static boolean user_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A size is tried before UNLIMITED. A failed size attempt leaves the input for the keyword
    // check.
    r = OraDdl2Parsing.size_with_measure(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROFILE profile_reference
  private static boolean user_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PROFILE);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ACCOUNT (LOCK | UNLOCK)
  private static boolean user_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ACCOUNT);
    r = r && user_option_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCK | UNLOCK
  private static boolean user_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOCK);
    if (!r) r = consumeToken(b, ORA_UNLOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // USER_TABLESPACES '=' (NONE | ALL ... | list of strings)
  static boolean user_tablespaces_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_tablespaces_clause")) return false;
    // Fast exit, so no section is opened for other inputs.
    if (!nextTokenIs(b, ORA_USER_TABLESPACES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_USER_TABLESPACES);
    p = r;
    // A missing '=' is reported, but the value after it is still parsed.
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    // p is checked first, so the value is parsed even when '=' was absent.
    r = p && user_tablespaces_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | ALL ... | list of strings
  private static boolean user_tablespaces_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_tablespaces_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The options are tried in this order: NONE, then ALL with its tail, then a parenthesized list
    // of strings.
    r = consumeToken(b, ORA_NONE);
    if (!r) r = user_tablespaces_clause_2_1(b, l + 1);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.string_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL followed by an optional tail
  private static boolean user_tablespaces_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_tablespaces_clause_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on ALL, so ALL alone is a complete value.
    r = consumeToken(b, ORA_ALL);
    p = r;
    r = r && user_tablespaces_clause_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional tail after ALL
  private static boolean user_tablespaces_clause_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_tablespaces_clause_2_1_1")) return false;
    // The tail after ALL is optional and its result is ignored.
    user_tablespaces_clause_2_1_1_0(b, l + 1);
    return true;
  }

}
