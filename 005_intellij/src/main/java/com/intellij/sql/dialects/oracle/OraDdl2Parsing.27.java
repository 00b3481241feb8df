package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {

  /**
   * Wraps the directory reference so p_list can call it once for each list element. It parses one
   * nesting level deeper than its caller.
   */
  static final GeneratedParserUtilBase.Parser directory_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    }
  };

  /* ********************************************************** */
  // et_date_format_spec_clause?
  private static boolean et_datatype_clause_7_4(PsiBuilder b, int l) {
    // Optional element: the date format clause may be absent, and this always returns true.
    if (!recursion_guard_(b, l, "et_datatype_clause_7_4")) return false;
    et_date_format_spec_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( ORA_VARCHAR | ORA_VARRAW | ORA_VARCHARC | ORA_VARRAWC ) length_and_opt_precision
  private static boolean et_datatype_clause_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_8")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = et_datatype_clause_8_0(b, l + 1);
    // Pins on one of the four variable-length type keywords. After that, a missing length is an
    // error, not a fallback to another datatype form.
    final boolean p = r;
    r = r && OraDdlParsing.length_and_opt_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_VARCHAR | ORA_VARRAW | ORA_VARCHARC | ORA_VARRAWC
  private static boolean et_datatype_clause_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_8_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VARCHAR);
    if (!r) r = consumeToken(b, ORA_VARRAW);
    if (!r) r = consumeToken(b, ORA_VARCHARC);
    if (!r) r = consumeToken(b, ORA_VARRAWC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_INTERVAL ( ORA_YEAR_TO_MONTH | ORA_DAY_TO_SECOND )
  //                 | ( ORA_DATE | ORA_TIMESTAMP [ ORA_WITH ( LOCAL )? TIME ZONE ] ) ORA_MASK <<string_or_token>>
  static boolean et_date_format_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_date_format_inner")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = et_date_format_inner_0(b, l + 1);
    if (!r) r = et_date_format_inner_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_INTERVAL ( ORA_YEAR_TO_MONTH | ORA_DAY_TO_SECOND )
  private static boolean et_date_format_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_date_format_inner_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INTERVAL);
    // Once ORA_INTERVAL is consumed, a missing YEAR_TO_MONTH or DAY_TO_SECOND is reported, not
    // backtracked.
    final boolean p = r;
    r = r && et_date_format_inner_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_YEAR_TO_MONTH | ORA_DAY_TO_SECOND
  private static boolean et_date_format_inner_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_date_format_inner_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_YEAR_TO_MONTH);
    if (!r) r = consumeToken(b, ORA_DAY_TO_SECOND);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ORA_DATE | ORA_TIMESTAMP [ ORA_WITH ( LOCAL )? TIME ZONE ] ) ORA_MASK <<string_or_token>>
  private static boolean et_date_format_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_date_format_inner_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = et_date_format_inner_1_0(b, l + 1);
    // Pins the rule once ORA_DATE or ORA_TIMESTAMP is consumed. After that, a missing mask is
    // reported and the rule still returns true.
    final boolean p = r;
    // ORA_MASK is tried only after a date or timestamp keyword. report_error_ records an error
    // when it is absent and passes the result on.
    r = r && report_error_(b, consumeToken(b, ORA_MASK));
    // Runs whenever the date or timestamp keyword matched, even if ORA_MASK was missing, so the
    // mask string is still parsed. The trailing && r keeps the earlier failure in the result.
    r = p && string_or_token(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATE | TIMESTAMP  [ ORA_WITH ( LOCAL )? TIME ZONE ]
  private static boolean et_date_format_inner_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_date_format_inner_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATE);
    if (!r) r = et_date_format_inner_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean et_date_format_inner_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_date_format_inner_1_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_TIMESTAMP);
    // Pins on ORA_TIMESTAMP. The time zone suffix that follows is optional and always succeeds.
    final boolean p = r;
    r = r && et_date_format_inner_1_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean et_date_format_inner_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_date_format_inner_1_0_1_1")) return false;
    // The result of the optional suffix is ignored, so this step always returns true.
    et_date_format_inner_1_0_1_1_0(b, l + 1);
    return true;
  }

  // [ ORA_WITH ( LOCAL )? TIME ZONE]
  private static boolean et_date_format_inner_1_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_date_format_inner_1_0_1_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_WITH);
    // The suffix is pinned on ORA_WITH, so ORA_WITH without TIME ZONE is an error, not an absent
    // suffix.
    final boolean p = r;
    r = r && report_error_(b, et_date_format_inner_1_0_1_1_0_1(b, l + 1));
    // With -1 nothing is pinned, so TIME and ZONE must both follow. Like the mask case, this is
    // attempted even when the LOCAL step reported an error.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_TIME, ORA_ZONE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( LOCAL )?
  private static boolean et_date_format_inner_1_0_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_date_format_inner_1_0_1_1_0_1")) return false;
    // LOCAL is optional, and this step always returns true.
    consumeToken(b, ORA_LOCAL);
    return true;
  }

  /* ********************************************************** */
  // ORA_DATE_FORMAT et_date_format_inner | et_date_format_inner
  public static boolean et_date_format_spec_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_date_format_spec_clause")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_ET_DATE_FORMAT_SPEC_CLAUSE, "<et date format spec clause>");
    // The ORA_DATE_FORMAT form is tried first. Because it pins on that keyword, a bad inner format
    // still reports success, and the bare-inner alternative is never tried for it.
    r = et_date_format_spec_clause_0(b, l + 1);
    if (!r) r = et_date_format_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ORA_DATE_FORMAT et_date_format_inner
  private static boolean et_date_format_spec_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_date_format_spec_clause_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_DATE_FORMAT);
    // Once ORA_DATE_FORMAT is consumed, a failing inner format is reported, not backtracked.
    final boolean p = r;
    r = r && et_date_format_inner(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // et_enclosed_clause | ( ORA_TERMINATED ORA_BY ( ORA_WHITESPACE | <<string_or_token>> ) ( ORA_OPTIONALLY? et_enclosed_clause )? )
  public static boolean et_delim_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_delim_clause")) return false;
    // This is a fast precheck that leaves no marker when the next token cannot start either
    // alternative. The name labels the expected-token error.
    if (!nextTokenIs(b, "<et delim clause>", ORA_ENCLOSED, ORA_TERMINATED)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_ET_DELIM_CLAUSE, "<et delim clause>");
    // Both alternatives start with different keywords, so the order here only decides which is
    // tried first.
    r = et_enclosed_clause(b, l + 1);
    if (!r) r = et_delim_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ORA_TERMINATED ORA_BY ( ORA_WHITESPACE | <<string_or_token>> ) ( ORA_OPTIONALLY? et_enclosed_clause )?
  private static boolean et_delim_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_delim_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, the pair counts as matched once ORA_TERMINATED is consumed, so a missing ORA_BY
    // becomes an error instead of a rollback.
    r = consumeTokens(b, 1, ORA_TERMINATED, ORA_BY);
    final boolean p = r;
    r = r && report_error_(b, et_delim_clause_1_2(b, l + 1));
    // The optional enclosure is still tried after a bad delimiter, so the rest of the clause gets
    // parsed. It never fails by itself.
    r = p && et_delim_clause_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_WHITESPACE | <<string_or_token>>
  private static boolean et_delim_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_delim_clause_1_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WHITESPACE);
    if (!r) r = string_or_token(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ORA_OPTIONALLY et_enclosed_clause | et_enclosed_clause )?
  private static boolean et_delim_clause_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_delim_clause_1_3")) return false;
    et_delim_clause_1_3_0(b, l + 1);
    return true;
  }

  // ORA_OPTIONALLY et_enclosed_clause | et_enclosed_clause
  private static boolean et_delim_clause_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_delim_clause_1_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The ORA_OPTIONALLY form must come first. A bare et_enclosed_clause cannot start with
    // ORA_OPTIONALLY.
    r = et_delim_clause_1_3_0_0(b, l + 1);
    if (!r) r = et_enclosed_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_OPTIONALLY et_enclosed_clause
  private static boolean et_delim_clause_1_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_delim_clause_1_3_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_OPTIONALLY);
    // Once ORA_OPTIONALLY is consumed, a missing enclosure is reported and this alternative still
    // succeeds.
    final boolean p = r;
    r = r && et_enclosed_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORA_ENCLOSED ORA_BY <<string_or_token>> ( ORA_AND <<string_or_token>> )?
  public static boolean et_enclosed_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_enclosed_clause")) return false;
    if (!nextTokenIs(b, ORA_ENCLOSED)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_ET_ENCLOSED_CLAUSE, null);
    r = consumeTokens(b, 1, ORA_ENCLOSED, ORA_BY);
    // Pinned after ORA_ENCLOSED. A missing ORA_BY or quote string is reported and the clause still
    // counts as present.
    final boolean p = r;
    r = r && report_error_(b, string_or_token(b, l + 1));
    r = p && et_enclosed_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( ORA_AND <<string_or_token>> )?
  private static boolean et_enclosed_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_enclosed_clause_3")) return false;
    et_enclosed_clause_3_0(b, l + 1);
    return true;
  }

  // ORA_AND <<string_or_token>>
  private static boolean et_enclosed_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_enclosed_clause_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_AND);
    // Once ORA_AND is consumed, the closing string is required and its absence is reported.
    final boolean p = r;
    r = r && string_or_token(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IDENTIFIER et_pos_clause? et_datatype_clause? et_init_clause?
  public static boolean et_field_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_field_clause")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_ET_FIELD_CLAUSE, "<et field clause>");
    r = consumeIdentifier(b, l + 1);
    // The field is pinned on its identifier. Each optional sub-clause always returns true, so r
    // turns false only through an error report inside them.
    final boolean p = r;
    r = r && report_error_(b, et_field_clause_1(b, l + 1));
    r = p && report_error_(b, et_field_clause_2(b, l + 1)) && r;
    r = p && et_field_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // et_pos_clause?
  private static boolean et_field_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_field_clause_1")) return false;
    et_pos_clause(b, l + 1);
    return true;
  }

  // et_datatype_clause?
  private static boolean et_field_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_field_clause_2")) return false;
    et_datatype_clause(b, l + 1);
    return true;
  }

  // et_init_clause?
  private static boolean et_field_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_field_clause_3")) return false;
    et_init_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( ORA_DEFAULTIF | ORA_NULLIF ) et_condition_spec
  public static boolean et_init_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_init_clause")) return false;
    // Only ORA_DEFAULTIF or ORA_NULLIF can start this clause, so anything else returns false at
    // once.
    if (!nextTokenIs(b, "<et init clause>", ORA_DEFAULTIF, ORA_NULLIF)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_ET_INIT_CLAUSE, "<et init clause>");
    r = et_init_clause_0(b, l + 1);
    // Once either keyword is consumed, a missing condition is reported and the clause still
    // returns true.
    final boolean p = r;
    r = r && et_condition_spec(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_DEFAULTIF | ORA_NULLIF
  private static boolean et_init_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_init_clause_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEFAULTIF);
    if (!r) r = consumeToken(b, ORA_NULLIF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_FROM <<p_list directory_ref>> | ORA_CLOB | ORA_BLOB | ORA_CHARACTERSET = <<charset_ref>>
  public static boolean et_lobfile_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_lobfile_option")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_ET_LOBFILE_OPTION, "<et lobfile option>");
    r = et_lobfile_option_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_CLOB);
    if (!r) r = consumeToken(b, ORA_BLOB);
    if (!r) r = et_lobfile_option_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ORA_FROM <<p_list directory_ref>>
  private static boolean et_lobfile_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_lobfile_option_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FROM);
    // There is no pin here. If the directory list after ORA_FROM fails, the whole alternative
    // rolls back and the CLOB, BLOB and CHARACTERSET branches are tried from the same position.
    r = r && OraGeneratedParser.p_list(b, l + 1, directory_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_CHARACTERSET = <<charset_ref>>
  private static boolean et_lobfile_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_lobfile_option_3")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CHARACTERSET);
    // All three steps are required. A partial CHARACTERSET = sequence is rolled back, and the
    // option fails.
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && OraGeneratedParser.charset_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_POSITION et_pos_clause_inner | et_pos_clause_inner
  public static boolean et_pos_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_pos_clause")) return false;
    // ORA_LEFT_PAREN is listed because the second alternative starts directly with '(' and has no
    // ORA_POSITION.
    if (!nextTokenIs(b, "<et pos clause>", ORA_LEFT_PAREN, ORA_POSITION)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_ET_POS_CLAUSE, "<et pos clause>");
    r = et_pos_clause_0(b, l + 1);
    if (!r) r = et_pos_clause_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ORA_POSITION et_pos_clause_inner
  private static boolean et_pos_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_pos_clause_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_POSITION);
    final boolean p = r;
    r = r && et_pos_clause_inner(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' et_pos_clause_inner_1 et_pos_clause_inner_2 <<parseNumber>> ')'
  static boolean et_pos_clause_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_pos_clause_inner")) return false;
    // A missing '(' fails the rule before any marker is opened.
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // After '(' the rule is pinned. Missing parts or ')' are each reported while parsing continues
    // to the end.
    final boolean p = r;
    r = r && report_error_(b, et_pos_clause_inner_1(b, l + 1));
    r = p && report_error_(b, et_pos_clause_inner_2(b, l + 1)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
