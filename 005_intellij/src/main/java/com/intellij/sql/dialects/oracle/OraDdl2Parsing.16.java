package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdl2Parsing {

  /**
   * Adapts string_or_number to the callback shape that comma_list expects. It keeps the depth
   * increment so the recursion guard still counts each item.
   */
  static final Parser string_or_number_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return string_or_number(b, l + 1);
    }
  };

  private static boolean alter_tablespace_statement_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement_3_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_RESIZE);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_statement_3_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement_3_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // SHRINK and SPACE must appear together. A failure here rolls the section back so the caller
    // can try the next form.
    r = consumeTokens(b, 0, ORA_SHRINK, ORA_SPACE);
    r = r && alter_tablespace_statement_3_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_statement_3_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement_3_4_2")) return false;
    // Optional KEEP size. Its result is ignored, so SHRINK SPACE alone succeeds.
    alter_tablespace_statement_3_4_2_0(b, l + 1);
    return true;
  }

  private static boolean alter_tablespace_statement_3_4_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement_3_4_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_KEEP);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_statement_3_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement_3_6")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_tablespace_statement_3_6_0(b, l + 1);
    r = r && consumeToken(b, ORA_BACKUP);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_statement_3_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement_3_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Either BEGIN or END may precede BACKUP. Both are single-token alternatives, so their order
    // does not matter.
    r = consumeToken(b, ORA_BEGIN);
    if (!r) r = consumeToken(b, ORA_END);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_TEMPFILE comma_list(string_or_number) alter_tempfile_clause_2
  static boolean alter_tempfile_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tempfile_clause")) return false;
    // Cheap first-token check. Input not starting with TEMPFILE is rejected before a section
    // marker is opened.
    if (!nextTokenIs(b, ORA_TEMPFILE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_TEMPFILE);
    // The clause is committed once TEMPFILE is consumed. After that, later failures are reported
    // as errors instead of letting a caller try another alternative.
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, string_or_number_parser_));
    // The child clause is called before "&& r", so it is still parsed after a broken file list.
    // The tokens that follow then get their own structure and messages.
    r = p && alter_tempfile_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever TEMPFILE was seen, even if the rest failed. Callers must treat a true
    // result as "this clause owns the input", not as "the input is valid".
    return r || p;
  }

  // (ORA_RESIZE size_with_measure) | autoextend_clause | (ORA_DROP (ORA_INCLUDING ORA_DATAFILES)?) | ORA_ONLINE | ORA_OFFLINE
  private static boolean alter_tempfile_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tempfile_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_tempfile_clause_2_0(b, l + 1);
    // Alternatives are tried in order and the first success wins. RESIZE is tried before
    // autoextend_clause; a failed alternative's section is rolled back before the next is tried.
    if (!r) r = autoextend_clause(b, l + 1);
    if (!r) r = alter_tempfile_clause_2_2(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ONLINE);
    if (!r) r = consumeToken(b, ORA_OFFLINE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_RESIZE size_with_measure
  private static boolean alter_tempfile_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tempfile_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RESIZE);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DROP (ORA_INCLUDING ORA_DATAFILES)?
  private static boolean alter_tempfile_clause_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tempfile_clause_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    r = r && alter_tempfile_clause_2_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_INCLUDING ORA_DATAFILES)?
  private static boolean alter_tempfile_clause_2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tempfile_clause_2_2_1")) return false;
    // Optional pair. INCLUDING without DATAFILES does not match, and DROP alone is still accepted
    // because the result is ignored.
    parseTokens(b, 0, ORA_INCLUDING, ORA_DATAFILES);
    return true;
  }

  // enable_disable | rename_to_clause | alter_trigger_instruction_2
  static boolean alter_trigger_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trigger_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // enable_disable is tried first, then RENAME TO, then COMPILE. Only one instruction is
    // accepted per statement.
    r = OraDdlParsing.enable_disable(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = alter_trigger_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_COMPILE alter_trigger_instruction_2_1 alter_trigger_instruction_2_2 alter_trigger_instruction_2_3
  private static boolean alter_trigger_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trigger_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COMPILE is required. DEBUG, the parameter clauses and REUSE SETTINGS are all optional and
    // must appear in this order.
    r = consumeToken(b, ORA_COMPILE);
    r = r && alter_trigger_instruction_2_1(b, l + 1);
    r = r && alter_trigger_instruction_2_2(b, l + 1);
    r = r && alter_trigger_instruction_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DEBUG?
  private static boolean alter_trigger_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trigger_instruction_2_1")) return false;
    // Optional token. Returns true whether or not DEBUG is present.
    consumeToken(b, ORA_DEBUG);
    return true;
  }

  // (compiler_parameters_clause)*
  private static boolean alter_trigger_instruction_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trigger_instruction_2_2")) return false;
    // Remembers where this iteration started so the guard can detect zero-length matches.
    int c = current_position_(b);
    while (true) {
      if (!compiler_parameters_clause(b, l + 1)) break;
      // Stops the loop when an iteration matched without advancing. Without this check, a clause
      // that can match empty input would spin forever.
      if (!empty_element_parsed_guard_(b, "alter_trigger_instruction_2_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (ORA_REUSE ORA_SETTINGS)?
  private static boolean alter_trigger_instruction_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trigger_instruction_2_3")) return false;
    // REUSE must be followed by SETTINGS to count. Otherwise nothing is consumed and the rule
    // still succeeds.
    parseTokens(b, 0, ORA_REUSE, ORA_SETTINGS);
    return true;
  }

  // ORA_ALTER ORA_TRIGGER trigger_reference alter_trigger_instruction
  public static boolean alter_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trigger_statement")) return false;
    // Quick exit before the marker is opened. Only input beginning with ALTER can reach the
    // two-token match.
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_ALTER_TRIGGER_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_ALTER, ORA_TRIGGER);
    // The statement is committed only after both ALTER and TRIGGER match. A lone ALTER therefore
    // fails here without errors, and other ALTER statements can still be tried.
    p = r; // pin = 2
    // A missing or bad trigger name is recorded but does not stop the parse. The instruction is
    // still attempted, so "ALTER TRIGGER ENABLE" yields one error, not a cascade.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TRIGGER_REFERENCE));
    r = p && alter_trigger_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // compile_type_clause | replace_type_clause | alter_type_instruction_2
  static boolean alter_type_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = compile_type_clause(b, l + 1);
    if (!r) r = replace_type_clause(b, l + 1);
    if (!r) r = alter_type_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_type_instruction_2_0 alter_type_instruction_2_1
  private static boolean alter_type_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_type_instruction_2_0(b, l + 1);
    r = r && alter_type_instruction_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_method_spec | alter_attribute_definition | alter_collection_clauses | (ORA_NOT? (ORA_INSTANTIABLE | ORA_FINAL))
  private static boolean alter_type_instruction_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that matches wins. The NOT/INSTANTIABLE/FINAL form is tried last.
    r = alter_method_spec(b, l + 1);
    if (!r) r = alter_attribute_definition(b, l + 1);
    if (!r) r = alter_collection_clauses(b, l + 1);
    if (!r) r = alter_type_instruction_2_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_NOT? (ORA_INSTANTIABLE | ORA_FINAL)
  private static boolean alter_type_instruction_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT is optional, but INSTANTIABLE or FINAL must follow. A bare NOT fails the whole group and
    // is rolled back.
    r = alter_type_instruction_2_0_3_0(b, l + 1);
    r = r && alter_type_instruction_2_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_NOT?
  private static boolean alter_type_instruction_2_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2_0_3_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // ORA_INSTANTIABLE | ORA_FINAL
  private static boolean alter_type_instruction_2_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2_0_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INSTANTIABLE);
    if (!r) r = consumeToken(b, ORA_FINAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // dependent_handling_clause?
  private static boolean alter_type_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2_1")) return false;
    // The dependent handling clause may follow any of the alteration forms; its absence is not an
    // error.
    dependent_handling_clause(b, l + 1);
    return true;
  }

  // ORA_ALTER ORA_TYPE type_reference alter_type_instruction
  public static boolean alter_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_ALTER_TYPE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_ALTER, ORA_TYPE);
    // Same commit point as the trigger statement. ALTER followed by anything but TYPE is left for
    // other rules.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE));
    r = p && alter_type_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_IDENTIFIED alter_user_instruction_0_1) | default_tablespace_clause | alter_user_instruction_2 | alter_user_instruction_3 | alter_user_instruction_4 | alter_user_instruction_5 | (ORA_PASSWORD ORA_EXPIRE) | alter_user_instruction_7 | alter_user_instruction_8
  static boolean alter_user_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Nine mutually exclusive forms, tried in the listed order. Only one form is parsed per call.
    r = alter_user_instruction_0(b, l + 1);
    if (!r) r = default_tablespace_clause(b, l + 1);
    if (!r) r = alter_user_instruction_2(b, l + 1);
    if (!r) r = alter_user_instruction_3(b, l + 1);
    if (!r) r = alter_user_instruction_4(b, l + 1);
    if (!r) r = alter_user_instruction_5(b, l + 1);
    // PASSWORD EXPIRE has to match as a pair. PASSWORD alone falls through to the later
    // alternatives.
    if (!r) r = parseTokens(b, 0, ORA_PASSWORD, ORA_EXPIRE);
    if (!r) r = alter_user_instruction_7(b, l + 1);
    if (!r) r = alter_user_instruction_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_IDENTIFIED alter_user_instruction_0_1
  private static boolean alter_user_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IDENTIFIED);
    r = r && alter_user_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_BY password_value (ORA_REPLACE STRING)?) | (ORA_EXTERNALLY (ORA_AS STRING)?) | (ORA_GLOBALLY alter_user_instruction_0_1_2_1)
  private static boolean alter_user_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_user_instruction_0_1_0(b, l + 1);
    if (!r) r = alter_user_instruction_0_1_1(b, l + 1);
    if (!r) r = alter_user_instruction_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_BY password_value (ORA_REPLACE STRING)?
  private static boolean alter_user_instruction_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BY);
    // The password value comes before the optional REPLACE clause, which takes the previous
    // password as a string.
    r = r && OraOtherParsing.password_value(b, l + 1);
    r = r && alter_user_instruction_0_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_REPLACE STRING)?
  private static boolean alter_user_instruction_0_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_0_2")) return false;
    // Optional REPLACE clause. Its failure is ignored, so IDENTIFIED BY value alone is accepted.
    alter_user_instruction_0_1_0_2_0(b, l + 1);
    return true;
  }

  // ORA_REPLACE STRING
  private static boolean alter_user_instruction_0_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_REPLACE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_EXTERNALLY (ORA_AS STRING)?
  private static boolean alter_user_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EXTERNALLY);
    r = r && alter_user_instruction_0_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_AS STRING)?
  private static boolean alter_user_instruction_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_1_1")) return false;
    // Optional AS string after EXTERNALLY. The rule succeeds whether or not it is present.
    alter_user_instruction_0_1_1_1_0(b, l + 1);
    return true;
  }

  // ORA_AS STRING
  private static boolean alter_user_instruction_0_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_GLOBALLY alter_user_instruction_0_1_2_1
  private static boolean alter_user_instruction_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_GLOBALLY);
    r = r && alter_user_instruction_0_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_user_instruction_0_1_2_1_0?
  private static boolean alter_user_instruction_0_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_2_1")) return false;
    // Optional tail after GLOBALLY. GLOBALLY alone is accepted.
    alter_user_instruction_0_1_2_1_0(b, l + 1);
    return true;
  }

}
