package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Oracle DDL parse rules for opaque external-table format options, operator prototypes and
 * out-of-line partition storage; each rule method returns whether its input matched and passes the
 * nesting level on as l + 1.
 */
public class OraDdl2Parsing {

  /**
   * Wraps a rule as a Parser so OraGeneratedParser.p_list can call it once for each list element.
   */
  static final Parser et_column_transform_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) { return et_column_transform_clause(b, l + 1); }
  };
  static final Parser et_field_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) { return et_field_clause(b, l + 1); }
  };
  static final Parser type_element_opt_length_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) { return OraDdlParsing.type_element_opt_length(b, l + 1); }
  };

  // ORA_ENABLED | ORA_DISABLED
  private static boolean opaque_format_option_0_1(PsiBuilder b, int l) {
    // Gives up once the nesting level l passes the recursion limit, so deeply nested input fails
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "opaque_format_option_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENABLED);
    if (!r) r = consumeToken(b, ORA_DISABLED);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_LOGFILE location
  private static boolean opaque_format_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LOGFILE);
    // The pin makes the option count as found once LOGFILE has been consumed; if location then
    // fails, exit_section_ reports an error but keeps the tokens instead of rolling back.
    p = r; // pin = 1
    r = r && location(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true when pinned even though r is false, so the caller's option loop goes on past a
    // malformed LOGFILE clause.
    return r || p;
  }

  // ORA_COMPRESSION opaque_format_option_3_1
  private static boolean opaque_format_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_COMPRESSION);
    p = r; // pin = 1
    r = r && opaque_format_option_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ENABLED | ORA_DISABLED
  private static boolean opaque_format_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENABLED);
    if (!r) r = consumeToken(b, ORA_DISABLED);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_VERSION opaque_format_option_4_1
  private static boolean opaque_format_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VERSION);
    p = r; // pin = 1
    r = r && opaque_format_option_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_COMPATIBLE | ORA_LATEST | opaque_format_option_4_1_2
  private static boolean opaque_format_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMPATIBLE);
    if (!r) r = consumeToken(b, ORA_LATEST);
    // Tries COMPATIBLE and LATEST before the numeric form, so a keyword is never handed to
    // parseNumber.
    if (!r) r = opaque_format_option_4_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER_LITERAL opaque_format_option_4_1_2_1
  private static boolean opaque_format_option_4_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_4_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseNumber(b, l + 1);
    p = r; // pin = 1
    // The minor part is optional: "12" and "12.2" both match, and after the pinned number this
    // call always succeeds.
    r = r && opaque_format_option_4_1_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // opaque_format_option_4_1_2_1_0?
  private static boolean opaque_format_option_4_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_4_1_2_1")) return false;
    opaque_format_option_4_1_2_1_0(b, l + 1);
    return true;
  }

  // ORA_DOT NUMBER_LITERAL
  private static boolean opaque_format_option_4_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_4_1_2_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_DOT);
    // A dot pins this section, so "12." with no second number is reported as an error inside
    // VERSION rather than rolled back.
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_RECORDS opaque_format_option_5_1 opaque_format_option_5_2
  private static boolean opaque_format_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_RECORDS);
    p = r; // pin = 1
    // report_error_ logs a failed record format but passes its result on, so r becomes false while
    // p stays true.
    r = r && report_error_(b, opaque_format_option_5_1(b, l + 1));
    // p comes first so the spec options are still parsed after a bad format such as "RECORDS 100";
    // r ends last so any earlier failure is kept.
    r = p && opaque_format_option_5_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // opaque_format_option_5_1_0 | opaque_format_option_5_1_1
  private static boolean opaque_format_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opaque_format_option_5_1_0(b, l + 1);
    if (!r) r = opaque_format_option_5_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // opaque_format_option_5_1_0_0 NUMBER_LITERAL
  private static boolean opaque_format_option_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_5_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = opaque_format_option_5_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_FIXED | ORA_VARIABLE
  private static boolean opaque_format_option_5_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_5_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FIXED);
    if (!r) r = consumeToken(b, ORA_VARIABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DELIMITED ORA_BY opaque_format_option_5_1_1_2
  private static boolean opaque_format_option_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_5_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The pin index 1 fixes the section after DELIMITED: "DELIMITED x" becomes an error at the
    // missing BY, not a rollback.
    r = consumeTokens(b, 1, ORA_DELIMITED, ORA_BY);
    p = r; // pin = 1
    r = r && opaque_format_option_5_1_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_NEWLINE | string_or_token
  private static boolean opaque_format_option_5_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_5_1_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NEWLINE);
    // Accepts either "DELIMITED BY NEWLINE" or a string or token delimiter.
    if (!r) r = string_or_token(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // et_record_spec_option*
  private static boolean opaque_format_option_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_5_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!et_record_spec_option(b, l + 1)) break;
      // Ends the loop if an option succeeded without consuming input, which would otherwise repeat
      // forever at the same position.
      if (!empty_element_parsed_guard_(b, "opaque_format_option_5_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ORA_FIELDS opaque_format_option_7_1 opaque_format_option_7_2 opaque_format_option_7_3 opaque_format_option_7_4 opaque_format_option_7_5 opaque_format_option_7_6
  private static boolean opaque_format_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_FIELDS);
    p = r; // pin = 1
    // Parts 7_1 to 7_5 are optional and only fail when the recursion guard trips, so in practice
    // just the field list decides r.
    r = r && report_error_(b, opaque_format_option_7_1(b, l + 1));
    r = p && report_error_(b, opaque_format_option_7_2(b, l + 1)) && r;
    r = p && report_error_(b, opaque_format_option_7_3(b, l + 1)) && r;
    r = p && report_error_(b, opaque_format_option_7_4(b, l + 1)) && r;
    r = p && report_error_(b, opaque_format_option_7_5(b, l + 1)) && r;
    // The field list is parsed even if an earlier part failed, because only p, not r, gates each
    // step.
    r = p && opaque_format_option_7_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_IGNORE_CHARS_AFTER_EOR?
  private static boolean opaque_format_option_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_7_1")) return false;
    consumeToken(b, ORA_IGNORE_CHARS_AFTER_EOR);
    return true;
  }

  //   et_delim_clause?
  private static boolean opaque_format_option_7_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_7_2")) return false;
    et_delim_clause(b, l + 1);
    return true;
  }

  //   et_trim_spec?
  private static boolean opaque_format_option_7_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_7_3")) return false;
    et_trim_spec(b, l + 1);
    return true;
  }

  // (ORA_MISSING ORA_FIELD ORA_VALUES ORA_ARE ORA_NULL)?
  private static boolean opaque_format_option_7_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_7_4")) return false;
    // With pin 1, MISSING followed by a wrong token is reported at that token, but the rule still
    // returns true because the whole group is optional.
    parseTokens(b, 1, ORA_MISSING, ORA_FIELD, ORA_VALUES, ORA_ARE, ORA_NULL);
    return true;
  }

  // (ORA_REJECT ORA_ROWS ORA_WITH ORA_ALL ORA_NULL ORA_FIELDS)?
  private static boolean opaque_format_option_7_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_7_5")) return false;
    parseTokens(b, 1, ORA_REJECT, ORA_ROWS, ORA_WITH, ORA_ALL, ORA_NULL, ORA_FIELDS);
    return true;
  }

  // et_field_clause list?
  private static boolean opaque_format_option_7_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_7_6")) return false;
    // The result is ignored, so FIELDS with no field list still matches.
    OraGeneratedParser.p_list(b, l + 1, et_field_clause_parser_);
    return true;
  }

  // ORA_COLUMN ORA_TRANSFORMS et_column_transform_clause list
  private static boolean opaque_format_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_option_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_COLUMN, ORA_TRANSFORMS);
    p = r; // pin = 1
    // After COLUMN TRANSFORMS, the list is required; an empty or bad list is reported as an error
    // under the pin.
    r = r && OraGeneratedParser.p_list(b, l + 1, et_column_transform_clause_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // opaque_format_option*
  static boolean opaque_format_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_spec")) return false;
    int c = current_position_(b);
    while (true) {
      if (!opaque_format_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "opaque_format_spec", c)) break;
      // Moves the guard's reference point forward after each option so the next one is checked
      // against fresh progress.
      c = current_position_(b);
    }
    return true;
  }

  // sql_operator_reference type_element_opt_length list
  static boolean operator_prototype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_prototype")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
    // Parses the operator reference first, then the list of argument types; either failing rolls
    // back the whole prototype since nothing is pinned.
    r = r && OraGeneratedParser.p_list(b, l + 1, type_element_opt_length_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  out_of_line_part_storage
    : ORA_PARTITION
      partition_reference
      (nested_table_definition | lob_storage_clause | varray_col_properties)+
      [ORA_LEFT_PAREN
        ORA_SUBPARTITION
        subpartition_ref
        (nested_table_definition | lob_storage_clause | varray_col_properties)+
      ORA_RIGHT_PAREN]
  */
  static boolean out_of_line_part_storage(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage")) return false;
    // Quick check on the first token that skips building a marker when the input cannot start with
    // PARTITION.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && out_of_line_part_storage_2(b, l + 1);
    r = r && out_of_line_part_storage_3(b, l + 1);
    // Without a pin, a failure anywhere, even at the closing paren of the subpartition group,
    // rewinds to before PARTITION.
    exit_section_(b, m, null, r);
    return r;
  }

  // out_of_line_part_storage_2_0 out_of_line_part_storage_2_0*
  private static boolean out_of_line_part_storage_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = out_of_line_part_storage_2_0(b, l + 1);
    int c = current_position_(b);
    // One or more: the loop runs only if the first required item matched, and r reflects that
    // first match alone.
    while (r) {
      if (!out_of_line_part_storage_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "out_of_line_part_storage_2", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  //   nested_table_definition
  //   | lob_storage_clause
  //   | varray_col_properties
  private static boolean out_of_line_part_storage_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.nested_table_definition(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // out_of_line_part_storage_3_0?
  private static boolean out_of_line_part_storage_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_3")) return false;
    // The SUBPARTITION group is optional; if it fails, its own section is rolled back and the
    // outer rule still succeeds.
    out_of_line_part_storage_3_0(b, l + 1);
    return true;
  }

  /*ORA_LEFT_PAREN
        ORA_SUBPARTITION
        subpartition_ref
        (nested_table_definition | lob_storage_clause | varray_col_properties)+
      ORA_RIGHT_PAREN*/
  private static boolean out_of_line_part_storage_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && consumeToken(b, ORA_SUBPARTITION);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    r = r && out_of_line_part_storage_3_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // out_of_line_part_storage_3_0_3_0+
  private static boolean out_of_line_part_storage_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_3_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = out_of_line_part_storage_3_0_3_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!out_of_line_part_storage_3_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "out_of_line_part_storage_3_0_3", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // nested_table_definition
  //   | lob_storage_clause
  //   | varray_col_properties
  private static boolean out_of_line_part_storage_3_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_3_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.nested_table_definition(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partial_database_recovery_0 | partial_database_recovery_1
  static boolean partial_database_recovery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery")) return false;
    // Only DATAFILE or TABLESPACE can start either alternative, so other tokens are rejected
    // before any marker is made.
    if (!nextTokenIs(b, "", ORA_DATAFILE, ORA_TABLESPACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative is tried first; on failure its section is rolled back before the
    // second begins at the same token.
    r = partial_database_recovery_0(b, l + 1);
    if (!r) r = partial_database_recovery_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
