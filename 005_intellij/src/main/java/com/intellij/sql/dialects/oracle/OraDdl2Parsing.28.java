package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

/**
 * Parse rules for Oracle DDL.
 */
public class OraDdl2Parsing {

  // number | '*' [('+'|'-') number]
  private static boolean et_pos_clause_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_pos_clause_inner_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A plain number is tried before '*'. The two never start with the same token, so the order
    // does not affect which input matches.
    r = parseNumber(b, l + 1);
    if (!r) r = et_pos_clause_inner_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean et_pos_clause_inner_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_pos_clause_inner_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_OP_MUL);
    r = r && et_pos_clause_inner_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean et_pos_clause_inner_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_pos_clause_inner_1_1_1")) return false;
    // The sign-and-number tail is optional. The result is ignored and this returns true unless the
    // recursion guard trips, so a bare '*' is accepted.
    et_pos_clause_inner_1_1_1_0(b, l + 1);
    return true;
  }

  // ('+'|'-') number
  private static boolean et_pos_clause_inner_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_pos_clause_inner_1_1_1_0")) return false;
    // If a sign is consumed but no number follows, this section fails and is rolled back, leaving
    // the sign unconsumed for the caller.
    Marker m = enter_section_(b);
    boolean r;
    r = et_pos_clause_inner_1_1_1_0_0(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean et_pos_clause_inner_1_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_pos_clause_inner_1_1_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_OP_PLUS);
    if (!r) r = consumeToken(b, OraTypes.ORA_OP_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ':' | '-'
  private static boolean et_pos_clause_inner_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_pos_clause_inner_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // '-' here also starts the signed tail of et_pos_clause_inner_1. That tail only keeps a '-'
    // when a number follows it.
    r = consumeToken(b, OraTypes.ORA_COLON);
    if (!r) r = consumeToken(b, OraTypes.ORA_OP_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // et_record_spec_option
  public static boolean et_record_spec_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option")) return false;
    // Alternatives are tried in order and the first to return true wins. The keyword-led options
    // return true as soon as their keyword matches, so reordering changes only which incomplete
    // inputs are claimed, not which complete ones parse.
    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_ET_RECORD_SPEC_OPTION, "<et record spec option>");
    boolean r;
    r = et_record_spec_option_0(b, l + 1);
    if (!r) r = et_record_spec_option_1(b, l + 1);
    if (!r) r = et_record_spec_option_2(b, l + 1);
    if (!r) r = et_record_spec_option_3(b, l + 1);
    if (!r) r = et_record_spec_option_4(b, l + 1);
    if (!r) r = et_record_spec_option_5(b, l + 1);
    if (!r) r = et_record_spec_option_6(b, l + 1);
    if (!r) r = et_record_spec_option_7(b, l + 1);
    if (!r) r = et_record_spec_option_8(b, l + 1);
    if (!r) r = et_record_spec_option_9(b, l + 1);
    // This option is a single token with no arguments, so it is consumed inline rather than
    // through its own rule.
    if (!r) r = consumeToken(b, OraTypes.ORA_DISABLE_DIRECTORY_LINK_CHECK);
    if (!r) r = et_record_spec_option_11(b, l + 1);
    if (!r) r = et_record_spec_option_12(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // characterset string_or_token
  private static boolean et_record_spec_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, OraTypes.ORA_CHARACTERSET);
    // Once CHARACTERSET is consumed the rule is pinned: it returns true even if string_or_token
    // fails, so the caller never tries a later option for this input.
    p = r;
    r = r && string_or_token(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // preprocessor location
  private static boolean et_record_spec_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, OraTypes.ORA_PREPROCESSOR);
    p = r;
    r = r && location(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (language|territory) string_or_token
  private static boolean et_record_spec_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = et_record_spec_option_2_0(b, l + 1);
    p = r;
    r = r && string_or_token(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean et_record_spec_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_LANGUAGE);
    if (!r) r = consumeToken(b, OraTypes.ORA_TERRITORY);
    exit_section_(b, m, null, r);
    return r;
  }

  // data is (little endian | big endian)
  private static boolean et_record_spec_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // DATA IS must match as a pair before the rule pins. After that, a missing endianness is kept
    // as an error inside this option.
    r = consumeTokens(b, 1, OraTypes.ORA_DATA, OraTypes.ORA_IS);
    p = r;
    r = r && et_record_spec_option_3_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean et_record_spec_option_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_3_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Each endianness is a two-token sequence, and the second alternative runs only if the first
    // one failed.
    r = parseTokens(b, 1, OraTypes.ORA_LITTLE, OraTypes.ORA_ENDIAN);
    if (!r) r = parseTokens(b, 1, OraTypes.ORA_BIG, OraTypes.ORA_ENDIAN);
    exit_section_(b, m, null, r);
    return r;
  }

  // byteordermark (check|nocheck)
  private static boolean et_record_spec_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, OraTypes.ORA_BYTEORDERMARK);
    p = r;
    r = r && et_record_spec_option_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean et_record_spec_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_CHECK);
    if (!r) r = consumeToken(b, OraTypes.ORA_NOCHECK);
    exit_section_(b, m, null, r);
    return r;
  }

  // string sizes are in (bytes|characters)
  private static boolean et_record_spec_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // All four leading keywords must match before the rule pins on the unit choice that follows.
    r = consumeTokens(b, 1, OraTypes.ORA_STRING, OraTypes.ORA_SIZES, OraTypes.ORA_ARE, OraTypes.ORA_IN);
    p = r;
    r = r && et_record_spec_option_5_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean et_record_spec_option_5_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_5_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_BYTES);
    if (!r) r = consumeToken(b, OraTypes.ORA_CHARACTERS);
    exit_section_(b, m, null, r);
    return r;
  }

  // load when et_condition_spec
  private static boolean et_record_spec_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, OraTypes.ORA_LOAD, OraTypes.ORA_WHEN);
    p = r;
    r = r && et_condition_spec(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // nobadfile | badfile location
  private static boolean et_record_spec_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_7")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The bare no-file keyword is tried first. The keyword-plus-location form pins after BADFILE,
    // so a missing location is reported here.
    r = consumeToken(b, OraTypes.ORA_NOBADFILE);
    if (!r) r = et_record_spec_option_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean et_record_spec_option_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_7_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, OraTypes.ORA_BADFILE);
    p = r;
    r = r && location(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // nodiscardfile | discardfile location
  private static boolean et_record_spec_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_8")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Same shape as the bad-file option: the bare keyword first, otherwise DISCARDFILE pinned
    // before its location.
    r = consumeToken(b, OraTypes.ORA_NODISCARDFILE);
    if (!r) r = et_record_spec_option_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean et_record_spec_option_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_8_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, OraTypes.ORA_DISCARDFILE);
    p = r;
    r = r && location(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // readsize number
  private static boolean et_record_spec_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, OraTypes.ORA_READSIZE);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (date_cache|skip) number
  private static boolean et_record_spec_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // DATE_CACHE and SKIP share one rule because both take a single number, and the rule pins on
    // whichever keyword matched.
    r = et_record_spec_option_11_0(b, l + 1);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean et_record_spec_option_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_11_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_DATE_CACHE);
    if (!r) r = consumeToken(b, OraTypes.ORA_SKIP);
    exit_section_(b, m, null, r);
    return r;
  }

  // io_options '(' (directio|nodirectio) ')'
  private static boolean et_record_spec_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_12")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, OraTypes.ORA_IO_OPTIONS);
    p = r;
    // Each step reports its own error but keeps parsing, so a missing '(' still lets the option
    // and ')' be matched. The trailing "&& r" keeps any earlier failure. For example, "io_options
    // (directio" with no ')' ends with r false and p true, so the option still returns true.
    r = p && report_error_(b, consumeToken(b, OraTypes.ORA_LEFT_PAREN));
    r = p && report_error_(b, et_record_spec_option_12_2(b, l + 1)) && r;
    r = p && consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean et_record_spec_option_12_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_record_spec_option_12_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_DIRECTIO);
    if (!r) r = consumeToken(b, OraTypes.ORA_NODIRECTIO);
    exit_section_(b, m, null, r);
    return r;
  }

  // et_condition | '(' et_condition_spec ')'
  public static boolean et_term_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_term_condition")) return false;
    // A condition is parsed first, and the parenthesised form only when that fails. The node is
    // typed ORA_EXPRESSION with collapse mode.
    Marker m = enter_section_(b, l, _COLLAPSE_, OraTypes.ORA_EXPRESSION, "<et term condition>");
    boolean r;
    r = et_condition(b, l + 1);
    if (!r) r = et_term_condition_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean et_term_condition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_term_condition_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokenFast(b, OraTypes.ORA_LEFT_PAREN);
    p = r;
    // After '(' the rule is pinned. A bad inner spec is reported, and the closing ')' is still
    // looked for.
    r = p && report_error_(b, et_condition_spec(b, l + 1));
    r = p && consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // et_trim_spec
  static boolean et_trim_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_trim_spec")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_LRTRIM);
    if (!r) r = consumeToken(b, OraTypes.ORA_NOTRIM);
    if (!r) r = consumeToken(b, OraTypes.ORA_LTRIM);
    if (!r) r = consumeToken(b, OraTypes.ORA_RTRIM);
    if (!r) r = consumeToken(b, OraTypes.ORA_LDRTRIM);
    exit_section_(b, m, null, r);
    return r;
  }

  // evaluate using (current edition | evaluation_edition_clause_2_1 | null edition)
  static boolean evaluation_edition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluation_edition_clause")) return false;
    // Cheap look-ahead: this returns false before any marker is created when the next token is not
    // EVALUATE.
    if (!nextTokenIs(b, OraTypes.ORA_EVALUATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, OraTypes.ORA_EVALUATE, OraTypes.ORA_USING);
    // The pin is set only after both EVALUATE and USING have matched.
    p = r;
    r = p && evaluation_edition_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean evaluation_edition_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluation_edition_clause_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // CURRENT EDITION is tried first, then evaluation_edition_clause_2_1, then NULL EDITION. The
    // first that succeeds ends the choice.
    r = parseTokens(b, 1, OraTypes.ORA_CURRENT, OraTypes.ORA_EDITION);
    if (!r) r = evaluation_edition_clause_2_1(b, l + 1);
    if (!r) r = parseTokens(b, 1, OraTypes.ORA_NULL, OraTypes.ORA_EDITION);
    exit_section_(b, m, null, r);
    return r;
  }

}
