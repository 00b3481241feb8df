package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;

/**
 * Recursive-descent rules for the Oracle dialect's et_ clauses. Each method parses the grammar
 * fragment in the comment above it, and l is the nesting depth that recursion_guard_ checks before
 * any token is consumed.
 */
public class OraDdl2Parsing {

  /**
   * Wraps the element rule as a Parser object so p_list can call it once per list item; the depth
   * grows by one for each call.
   */
  static final GeneratedParserUtilBase.Parser et_column_transform_clause_2_2_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return et_column_transform_clause_2_2_1_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser et_column_transform_clause_2_3_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return et_column_transform_clause_2_3_1_0(b, l + 1);
    }
  };

  /**
   * Alternatives are tried in order and the first success wins. The CONSTANT, CONCAT and LOBFILE
   * branches are pinned on their keyword, so once the keyword is matched the branch returns true
   * even if the rest is malformed, and later branches are not tried.
   */
  private static boolean et_column_transform_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_column_transform_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NULL);
    if (!r) r = et_column_transform_clause_2_1(b, l + 1);
    if (!r) r = et_column_transform_clause_2_2(b, l + 1);
    if (!r) r = et_column_transform_clause_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONSTANT string_or_token
  private static boolean et_column_transform_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_column_transform_clause_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CONSTANT);
    // Once CONSTANT is consumed the rule is committed: a missing string_or_token is reported as an
    // error at exit_section_, but the rule still returns true.
    p = r; // pin = 1
    r = r && string_or_token(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONCAT p_list(et_column_transform_clause_2_2_1_0)
  private static boolean et_column_transform_clause_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_column_transform_clause_2_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CONCAT);
    p = r; // pin = 1
    r = r && OraGeneratedParser.p_list(b, l + 1, et_column_transform_clause_2_2_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // et_column_transform_clause_2_2_1_0_0 | SQL_COLUMN_SHORT_REFERENCE
  private static boolean et_column_transform_clause_2_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_column_transform_clause_2_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A CONSTANT with a broken tail still returns true here, so the column reference is tried only
    // when no CONSTANT keyword is present.
    r = et_column_transform_clause_2_2_1_0_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONSTANT string_or_token
  private static boolean et_column_transform_clause_2_2_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_column_transform_clause_2_2_1_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CONSTANT);
    p = r; // pin = 1
    r = r && string_or_token(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOBFILE p_list(et_column_transform_clause_2_3_1_0) et_lobfile_option
  private static boolean et_column_transform_clause_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_column_transform_clause_2_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LOBFILE);
    p = r; // pin = 1
    // report_error_ records a bad list but lets parsing continue into et_lobfile_option, so both
    // parts are consumed and both errors are reported.
    r = r && report_error_(b, OraGeneratedParser.p_list(b, l + 1, et_column_transform_clause_2_3_1_0_parser_));
    // The leading p makes sure the option is still parsed after a failed list. The trailing r
    // keeps the overall result false if the list failed.
    r = p && et_lobfile_option(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // et_column_transform_clause_2_3_1_0_0 | SQL_COLUMN_SHORT_REFERENCE
  private static boolean et_column_transform_clause_2_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_column_transform_clause_2_3_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = et_column_transform_clause_2_3_1_0_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONSTANT string_or_token :
  private static boolean et_column_transform_clause_2_3_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_column_transform_clause_2_3_1_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CONSTANT);
    p = r; // pin = 1
    r = r && report_error_(b, string_or_token(b, l + 1));
    // In the LOBFILE list a constant must be followed by a colon, which the CONCAT list form does
    // not require.
    r = p && consumeToken(b, ORA_COLON) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (SQL_COLUMN_SHORT_REFERENCE | '(' number ':' number ')') comparison_op (string_or_token | BLANKS)
  public static boolean et_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_condition")) return false;
    boolean r, p;
    // The _COLLAPSE_ section tags the result as ORA_EXPRESSION without adding an extra wrapper
    // when only one child node results.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_EXPRESSION, "<et condition>");
    r = et_condition_0(b, l + 1);
    // The rule commits after the left operand, so a reference with no operator or value still
    // returns true, with an error.
    p = r; // pin = 1
    r = r && report_error_(b, OraExpressionParsing.comparison_op(b, l + 1));
    r = p && et_condition_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SQL_COLUMN_SHORT_REFERENCE | et_condition_0_1
  private static boolean et_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = et_condition_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' number ':' number ')'
  private static boolean et_condition_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_condition_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // consumeTokenFast does not add '(' to the expected-token list used in error messages.
    r = consumeTokenFast(b, ORA_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    // Pin is 2, so '(' followed by a number is needed to commit. A '(' on its own rolls back,
    // leaving the input for other rules.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, ORA_COLON));
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string_or_token | BLANKS
  private static boolean et_condition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_condition_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = string_or_token(b, l + 1);
    // BLANKS is tried only when no string_or_token matches.
    if (!r) r = consumeTokenFast(b, ORA_BLANKS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // et_and_condition (OR et_and_condition)*
  public static boolean et_condition_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_condition_spec")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_EXPRESSION, "<et condition spec>");
    r = et_and_condition(b, l + 1);
    p = r; // pin = 1
    r = r && et_condition_spec_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (OR et_and_condition)*
  private static boolean et_condition_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_condition_spec_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Because the iteration is pinned on OR, a trailing OR with no condition after it still
      // counts as an iteration and reports an error.
      if (!et_condition_spec_1_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed no tokens, which prevents an endless loop on input
      // that does not advance.
      if (!empty_element_parsed_guard_(b, "et_condition_spec_1", c)) break;
    }
    // Zero repetitions is valid, so a single et_and_condition is a complete spec.
    return true;
  }

  // OR et_and_condition
  private static boolean et_condition_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_condition_spec_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_OR);
    p = r; // pin = 1
    r = r && et_and_condition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ( DECIMAL | ZONED ) et_datatype_clause_0_1
  //                                      | ORACLE_DATE
  //                                      | ORACLE_NUMBER COUNTED?
  //                                      | ( FLOAT | BINARY_FLOAT | UNSIGNED INTEGER | INTEGER ) EXTERNAL? length_definition? et_delim_clause?
  //                                      | DOUBLE
  //                                      | BINARY_DOUBLE
  //                                      | RAW length_definition?
  //                                      | CHAR length_definition? et_delim_clause? et_trim_spec? et_datatype_clause_7_4
  //                                      | et_datatype_clause_8
  public static boolean et_datatype_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause")) return false;
    boolean r;
    // The section is exited with pin false, so a failed attempt is rolled back and leaves no
    // ORA_ET_DATATYPE_CLAUSE node or error behind.
    Marker m = enter_section_(b, l, _NONE_, ORA_ET_DATATYPE_CLAUSE, "<et datatype clause>");
    r = et_datatype_clause_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ORACLE_DATE);
    if (!r) r = et_datatype_clause_2(b, l + 1);
    if (!r) r = et_datatype_clause_3(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DOUBLE);
    if (!r) r = consumeToken(b, ORA_BINARY_DOUBLE);
    if (!r) r = et_datatype_clause_6(b, l + 1);
    if (!r) r = et_datatype_clause_7(b, l + 1);
    if (!r) r = et_datatype_clause_8(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ( DECIMAL | ZONED ) et_datatype_clause_0_1
  private static boolean et_datatype_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = et_datatype_clause_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && et_datatype_clause_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DECIMAL | ZONED
  private static boolean et_datatype_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DECIMAL);
    if (!r) r = consumeToken(b, ORA_ZONED);
    exit_section_(b, m, null, r);
    return r;
  }

  // et_datatype_clause_0_1_0?
  private static boolean et_datatype_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_0_1")) return false;
    // The optional part's result is ignored, so DECIMAL or ZONED alone is accepted.
    et_datatype_clause_0_1_0(b, l + 1);
    return true;
  }

  // length_and_opt_precision | et_datatype_clause_0_1_0_1
  private static boolean et_datatype_clause_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // length_and_opt_precision is tried before the EXTERNAL form.
    r = OraDdlParsing.length_and_opt_precision(b, l + 1);
    if (!r) r = et_datatype_clause_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL length_definition? et_delim_clause?
  private static boolean et_datatype_clause_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_0_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_EXTERNAL);
    p = r; // pin = 1
    // The length and delimiter parts are optional, so these calls always return true and
    // report_error_ never fires for them.
    r = r && report_error_(b, et_datatype_clause_0_1_0_1_1(b, l + 1));
    r = p && et_datatype_clause_0_1_0_1_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean et_datatype_clause_0_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_0_1_0_1_1")) return false;
    OraDdlParsing.length_definition(b, l + 1);
    return true;
  }

  // et_delim_clause?
  private static boolean et_datatype_clause_0_1_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_0_1_0_1_2")) return false;
    et_delim_clause(b, l + 1);
    return true;
  }

  // ORACLE_NUMBER COUNTED?
  private static boolean et_datatype_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_ORACLE_NUMBER);
    p = r; // pin = 1
    r = r && et_datatype_clause_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COUNTED?
  private static boolean et_datatype_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_2_1")) return false;
    consumeToken(b, ORA_COUNTED);
    return true;
  }

  // ( FLOAT | BINARY_FLOAT | UNSIGNED INTEGER | INTEGER ) EXTERNAL? length_definition? et_delim_clause?
  private static boolean et_datatype_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = et_datatype_clause_3_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, et_datatype_clause_3_1(b, l + 1));
    r = p && report_error_(b, et_datatype_clause_3_2(b, l + 1)) && r;
    r = p && et_datatype_clause_3_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FLOAT | BINARY_FLOAT | UNSIGNED INTEGER | INTEGER
  private static boolean et_datatype_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FLOAT);
    if (!r) r = consumeToken(b, ORA_BINARY_FLOAT);
    // The pin index is 1, so UNSIGNED alone commits, and a missing INTEGER is reported as an error
    // rather than rolled back.
    if (!r) r = parseTokens(b, 1, ORA_UNSIGNED, ORA_INTEGER);
    if (!r) r = consumeToken(b, ORA_INTEGER);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL?
  private static boolean et_datatype_clause_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_3_1")) return false;
    consumeToken(b, ORA_EXTERNAL);
    return true;
  }

  // length_definition?
  private static boolean et_datatype_clause_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_3_2")) return false;
    OraDdlParsing.length_definition(b, l + 1);
    return true;
  }

  // et_delim_clause?
  private static boolean et_datatype_clause_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_3_3")) return false;
    et_delim_clause(b, l + 1);
    return true;
  }

  // RAW length_definition?
  private static boolean et_datatype_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_RAW);
    p = r; // pin = 1
    r = r && et_datatype_clause_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean et_datatype_clause_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_6_1")) return false;
    OraDdlParsing.length_definition(b, l + 1);
    return true;
  }

  // CHAR length_definition? et_delim_clause? et_trim_spec? et_datatype_clause_7_4
  private static boolean et_datatype_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CHAR);
    p = r; // pin = 1
    // Each optional part after CHAR is still attempted in turn. Only et_datatype_clause_7_4, the
    // last element, can make the committed rule fail, and that failure is reported at
    // exit_section_.
    r = r && report_error_(b, et_datatype_clause_7_1(b, l + 1));
    r = p && report_error_(b, et_datatype_clause_7_2(b, l + 1)) && r;
    r = p && report_error_(b, et_datatype_clause_7_3(b, l + 1)) && r;
    r = p && et_datatype_clause_7_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean et_datatype_clause_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_7_1")) return false;
    OraDdlParsing.length_definition(b, l + 1);
    return true;
  }

  // et_delim_clause?
  private static boolean et_datatype_clause_7_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_7_2")) return false;
    et_delim_clause(b, l + 1);
    return true;
  }

  // et_trim_spec?
  private static boolean et_datatype_clause_7_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "et_datatype_clause_7_3")) return false;
    et_trim_spec(b, l + 1);
    return true;
  }

}
