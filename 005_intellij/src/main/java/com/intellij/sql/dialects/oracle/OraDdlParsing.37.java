package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Parsing routines for Oracle column and attribute types. Each returns whether its rule matched
 * and takes the nesting depth l, which grows by one on every nested call.
 */
public class OraDdlParsing {
  // DAY (length_definition)? TO SECOND (length_definition)?
  //   | YEAR (length_definition)? TO MONTH
  private static boolean type_element_inner_other_7_1(PsiBuilder b, int l) {
    // Stops at an excessive nesting depth so a deeply nested or self-recursive rule cannot
    // overflow the stack. Every method here starts with this guard.
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1")) return false;
    // Plain section: if no alternative matches, exit_section_ rolls the builder back to this
    // marker, so nothing is consumed.
    Marker m = enter_section_(b);
    boolean r;
    // The two alternatives start with different keywords (DAY, YEAR), so at most one can match.
    r = type_element_inner_other_7_1_0(b, l + 1);
    if (!r) r = type_element_inner_other_7_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DAY (length_definition)? TO SECOND (length_definition)?
  private static boolean type_element_inner_other_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0")) return false;
    boolean r, p;
    // Pinned section: once p is true, the rule counts as matched even if later parts fail. The
    // missing parts are reported as errors instead of rolling back.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_DAY);
    // The pin is the first keyword. After DAY is consumed, no other alternative in the caller is
    // tried.
    p = r;
    // The optional part always returns true, so report_error_ never fires here. It keeps the same
    // shape as required parts.
    r = r && report_error_(b, type_element_inner_other_7_1_0_1(b, l + 1));
    // The required TO SECOND pair must match as a whole. With r placed last, this part is still
    // parsed after an earlier failure, so recovery can continue past a bad token.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_TO, ORA_SECOND)) && r;
    r = p && type_element_inner_other_7_1_0_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // True when the keyword matched, even if the rest failed, so the caller commits to this
    // alternative.
    return r || p;
  }

  // (length_definition)?
  private static boolean type_element_inner_other_7_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0_1")) return false;
    // The result is ignored on purpose: an absent length is valid, so this optional wrapper always
    // succeeds.
    length_definition(b, l + 1);
    return true;
  }

  // (length_definition)?
  private static boolean type_element_inner_other_7_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0_4")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // YEAR (length_definition)? TO MONTH
  private static boolean type_element_inner_other_7_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_YEAR);
    p = r;
    r = r && report_error_(b, type_element_inner_other_7_1_1_1(b, l + 1));
    // Unlike the DAY form, nothing may follow MONTH here, so no trailing length is parsed.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_TO, ORA_MONTH)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (length_definition)?
  private static boolean type_element_inner_other_7_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_1_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // ORA_CLOB charset_option_opt
  private static boolean type_element_inner_other_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CLOB);
    p = r;
    // Runs only after CLOB matched. A failure here leaves the pinned CLOB element in place with an
    // error.
    r = r && charset_option_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_UROWID (length_definition)?
  private static boolean type_element_inner_other_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_UROWID);
    p = r;
    r = r && type_element_inner_other_13_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (length_definition)?
  private static boolean type_element_inner_other_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_13_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // (NUMERIC | DECIMAL | DEC) (length_and_opt_precision)?
  private static boolean type_element_inner_other_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The type keyword group is the pin. Without a following length or precision, the rule still
    // succeeds.
    r = type_element_inner_other_14_0(b, l + 1);
    p = r;
    r = r && type_element_inner_other_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NUMERIC | DECIMAL | DEC
  private static boolean type_element_inner_other_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_14_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_NUMERIC);
    if (!r) r = consumeToken(b, ORA_DECIMAL);
    if (!r) r = consumeToken(b, ORA_DEC);
    exit_section_(b, m, null, r);
    return r;
  }

  // (length_and_opt_precision)?
  private static boolean type_element_inner_other_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_14_1")) return false;
    length_and_opt_precision(b, l + 1);
    return true;
  }

  // (INTEGER | INT | SMALLINT) (length_definition_strict)?
  private static boolean type_element_inner_other_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_15")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Integer types take length_definition_strict rather than the precision form used for NUMERIC
    // and DECIMAL.
    r = type_element_inner_other_15_0(b, l + 1);
    p = r;
    r = r && type_element_inner_other_15_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTEGER | INT | SMALLINT
  private static boolean type_element_inner_other_15_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_15_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INTEGER);
    if (!r) r = consumeToken(b, ORA_INT);
    if (!r) r = consumeToken(b, ORA_SMALLINT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (length_definition_strict)?
  private static boolean type_element_inner_other_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_15_1")) return false;
    length_definition_strict(b, l + 1);
    return true;
  }

  // ORA_REF sql_type_reference
  private static boolean type_element_inner_other_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_18")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_REF);
    p = r;
    // After REF, the type name is parsed as an SQL_TYPE_REFERENCE element so it can be resolved
    // like other type references.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VARCHAR2 char_length_definition
  //    | NVARCHAR2 length_definition
  //    | CHARACTER (VARYING)? char_length_definition
  //    | (CHAR | NCHAR) ((char_length_definition | VARYING char_length_definition))?
  //    | VARCHAR char_length_definition
  //    | NATIONAL (CHARACTER | CHAR) (VARYING)? char_length_definition
  //    | RAW length_definition
  static boolean type_element_inner_with_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length")) return false;
    // "<type>" is the frame name, so a failure here is reported as "<type> expected" rather than a
    // list of every keyword.
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = type_element_inner_with_length_0(b, l + 1);
    if (!r) r = type_element_inner_with_length_1(b, l + 1);
    if (!r) r = type_element_inner_with_length_2(b, l + 1);
    if (!r) r = type_element_inner_with_length_3(b, l + 1);
    if (!r) r = type_element_inner_with_length_4(b, l + 1);
    if (!r) r = type_element_inner_with_length_5(b, l + 1);
    if (!r) r = type_element_inner_with_length_6(b, l + 1);
    // Not pinned at this level: if no alternative's first keyword matches, the builder is rolled
    // back and the caller may try other type forms.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // VARCHAR2 char_length_definition
  private static boolean type_element_inner_with_length_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Here the length is required. After VARCHAR2, a missing length is reported as an error rather
    // than accepted.
    r = consumeToken(b, ORA_VARCHAR2);
    p = r;
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NVARCHAR2 length_definition
  private static boolean type_element_inner_with_length_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NVARCHAR2);
    p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER (VARYING)? char_length_definition
  private static boolean type_element_inner_with_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CHARACTER);
    p = r;
    // The optional VARYING always succeeds, so only char_length_definition can make this
    // alternative fail after CHARACTER.
    r = r && report_error_(b, type_element_inner_with_length_2_1(b, l + 1));
    r = p && char_length_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (VARYING)?
  private static boolean type_element_inner_with_length_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_2_1")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // (CHAR | NCHAR) ((char_length_definition | VARYING char_length_definition))?
  private static boolean type_element_inner_with_length_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_inner_with_length_3_0(b, l + 1);
    p = r;
    // The length is optional for CHAR and NCHAR, so a bare CHAR or NCHAR is accepted.
    r = r && type_element_inner_with_length_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHAR | NCHAR
  private static boolean type_element_inner_with_length_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHAR);
    if (!r) r = consumeToken(b, ORA_NCHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((char_length_definition | VARYING char_length_definition))?
  private static boolean type_element_inner_with_length_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_1")) return false;
    type_element_inner_with_length_3_1_0(b, l + 1);
    return true;
  }

  // char_length_definition | VARYING char_length_definition
  private static boolean type_element_inner_with_length_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A length is tried before VARYING. The two cannot clash because VARYING is a distinct
    // keyword.
    r = char_length_definition(b, l + 1);
    if (!r) r = type_element_inner_with_length_3_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING char_length_definition
  private static boolean type_element_inner_with_length_3_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on VARYING: a VARYING with no length after it is an error, not a bare CHAR.
    r = consumeToken(b, ORA_VARYING);
    p = r;
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VARCHAR char_length_definition
  private static boolean type_element_inner_with_length_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VARCHAR);
    p = r;
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NATIONAL (CHARACTER | CHAR) (VARYING)? char_length_definition
  private static boolean type_element_inner_with_length_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NATIONAL);
    p = r;
    // After NATIONAL, a missing CHARACTER or CHAR is reported but parsing continues to VARYING and
    // the length.
    r = r && report_error_(b, type_element_inner_with_length_5_1(b, l + 1));
    r = p && report_error_(b, type_element_inner_with_length_5_2(b, l + 1)) && r;
    // The length is required in the NATIONAL form even though VARYING is optional.
    r = p && char_length_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER | CHAR
  private static boolean type_element_inner_with_length_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_5_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // (VARYING)?
  private static boolean type_element_inner_with_length_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_5_2")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // RAW length_definition
  private static boolean type_element_inner_with_length_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_RAW);
    p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VARCHAR2 (char_length_definition)?
  //   | NVARCHAR2 (length_definition)?
  //   | CHARACTER (VARYING)? (char_length_definition)?
  //   | further alternatives
  static boolean type_element_inner_with_opt_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length")) return false;
    // Same keywords as type_element_inner_with_length, but every length is optional, so each
    // alternative succeeds as soon as its keyword is consumed.
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = type_element_inner_with_opt_length_0(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_1(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_2(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_3(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_4(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_5(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_6(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // VARCHAR2 (char_length_definition)?
  private static boolean type_element_inner_with_opt_length_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VARCHAR2);
    p = r;
    // Always true after VARCHAR2, so a VARCHAR2 with no length gives no error here.
    r = r && type_element_inner_with_opt_length_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (char_length_definition)?
  private static boolean type_element_inner_with_opt_length_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_0_1")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // NVARCHAR2 (length_definition)?
  private static boolean type_element_inner_with_opt_length_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NVARCHAR2);
    p = r;
    r = r && type_element_inner_with_opt_length_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (length_definition)?
  private static boolean type_element_inner_with_opt_length_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_1_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // CHARACTER (VARYING)? (char_length_definition)?
  private static boolean type_element_inner_with_opt_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CHARACTER);
    p = r;
    // Both following parts are optional wrappers that always return true, so after CHARACTER this
    // alternative always succeeds.
    r = r && report_error_(b, type_element_inner_with_opt_length_2_1(b, l + 1));
    r = p && type_element_inner_with_opt_length_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (VARYING)?
  private static boolean type_element_inner_with_opt_length_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2_1")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // (char_length_definition)?
  private static boolean type_element_inner_with_opt_length_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2_2")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

}
