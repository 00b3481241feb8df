package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  /**
   * Accepts only the SELF keyword, parsed as an identifier. Any other identifier fails at the
   * lookahead.
   */
  static boolean self_identifier(PsiBuilder builder_, int level_) {
    // The recursion guard returns false once nesting is too deep, so every rule fails cleanly
    // instead of overflowing the stack.
    if (!recursion_guard_(builder_, level_, "self_identifier")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && self_identifier_0(builder_, level_ + 1);
    result_ = result_ && parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean self_identifier_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "self_identifier_0")) return false;
    // Positive lookahead: SELF must come next, but the section rewinds it. The identifier parse
    // that follows then consumes SELF as the identifier itself.
    Marker marker_ = enter_section_(builder_, level_, _AND_);
    boolean result_ = consumeToken(builder_, ORA_SELF);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * Parses exactly one sequence option per call, such as "INCREMENT BY 5", "START WITH 1",
   * "MAXVALUE 100", "NOCYCLE" or "CACHE 20". The first alternative that matches wins, and a failed
   * alternative is rolled back by its own section.
   */
  static boolean sequence_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = sequence_option_0(builder_, level_ + 1);
    if (!result_) result_ = sequence_option_1(builder_, level_ + 1);
    if (!result_) result_ = sequence_option_2(builder_, level_ + 1);
    if (!result_) result_ = sequence_option_3(builder_, level_ + 1);
    if (!result_) result_ = sequence_option_4(builder_, level_ + 1);
    if (!result_) result_ = sequence_option_5(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && sequence_option_0_0(builder_, level_ + 1);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * INCREMENT BY and START WITH share the same shape: a keyword pair followed by a number.
   */
  private static boolean sequence_option_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = parseTokens(builder_, 0, ORA_INCREMENT, ORA_BY);
    if (!result_) result_ = parseTokens(builder_, 0, ORA_START, ORA_WITH);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = sequence_option_1_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_NOMAXVALUE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && consumeToken(builder_, ORA_MAXVALUE);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = sequence_option_2_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_NOMINVALUE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_2_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && consumeToken(builder_, ORA_MINVALUE);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_3")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = consumeToken(builder_, ORA_CYCLE);
    if (!result_) result_ = consumeToken(builder_, ORA_NOCYCLE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_4")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = sequence_option_4_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_NOCACHE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_4_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && consumeToken(builder_, ORA_CACHE);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_5")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = consumeToken(builder_, ORA_ORDER);
    if (!result_) result_ = consumeToken(builder_, ORA_NOORDER);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean set_time_zone_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_time_zone_clause")) return false;
    // Rejects early on the first token, before any marker is opened.
    if (!nextTokenIs(builder_, ORA_SET)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    // The pin argument 1 means a missing TIME_ZONE after SET is reported rather than treated as a
    // plain mismatch.
    result_ = consumeTokens(builder_, 1, ORA_SET, ORA_TIME_ZONE);
    // Once SET TIME_ZONE has matched, the clause is committed. A missing '=' or string is reported
    // as an error instead of failing, and the rule still returns true.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_OP_EQ));
    result_ = pinned_ && parseString(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Not pinned, so a missing '=' or an unparsable value rolls back the whole clause, including the
   * leading keyword.
   */
  static boolean source_file_name_convert(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "source_file_name_convert")) return false;
    if (!nextTokenIs(builder_, ORA_SOURCE_FILE_NAME_CONVERT)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && consumeToken(builder_, ORA_SOURCE_FILE_NAME_CONVERT);
    result_ = result_ && consumeToken(builder_, ORA_OP_EQ);
    result_ = result_ && source_file_name_convert_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean source_file_name_convert_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "source_file_name_convert_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // NONE is tried before the string list.
    if (!result_) result_ = consumeToken(builder_, ORA_NONE);
    if (!result_) result_ = OraGeneratedParser.p_list(builder_, level_ + 1, OraDdl2Parsing.string_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Every part is required and nothing is pinned, so any mismatch after EXTERNAL NAME fails the
   * whole clause. The class name may be an identifier or a string.
   */
  static boolean sqlj_object_type(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sqlj_object_type")) return false;
    if (!nextTokenIs(builder_, ORA_EXTERNAL)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && consumeTokens(builder_, 0, ORA_EXTERNAL, ORA_NAME);
    result_ = result_ && sqlj_object_type_2(builder_, level_ + 1);
    result_ = result_ && consumeTokens(builder_, 0, ORA_LANGUAGE, ORA_JAVA, ORA_USING);
    result_ = result_ && sqlj_object_type_6(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sqlj_object_type_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sqlj_object_type_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = consumeIdentifier(builder_, level_ + 1);
    if (!result_) result_ = parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sqlj_object_type_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sqlj_object_type_6")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = consumeToken(builder_, ORA_SQLDATA);
    if (!result_) result_ = consumeToken(builder_, ORA_CUSTOMDATUM);
    if (!result_) result_ = consumeToken(builder_, ORA_ORADATA);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Attribute form: only EXTERNAL NAME followed by a string. An identifier is not accepted here,
   * unlike in sqlj_object_type.
   */
  static boolean sqlj_object_type_attr(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sqlj_object_type_attr")) return false;
    if (!nextTokenIs(builder_, ORA_EXTERNAL)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && consumeTokens(builder_, 0, ORA_EXTERNAL, ORA_NAME);
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * The signature starts with a data type or SELF AS RESULT, then EXTERNAL, an optional VARIABLE,
   * NAME and a string. It commits as soon as the first element parses.
   */
  static boolean sqlj_object_type_sig(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sqlj_object_type_sig")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = sqlj_object_type_sig_0(builder_, level_ + 1);
    pinned_ = result_;
    // After the first element matches, each later part is reported but parsing continues. The
    // string is still attempted even if EXTERNAL or NAME is missing.
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_EXTERNAL));
    result_ = pinned_ && report_error_(builder_, sqlj_object_type_sig_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_NAME)) && result_;
    result_ = pinned_ && parseString(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean sqlj_object_type_sig_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sqlj_object_type_sig_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = OraPlParsing.data_type(builder_, level_ + 1);
    // With pin 1, SELF followed by anything other than AS RESULT is reported as an error rather
    // than silently rejected.
    if (!result_) result_ = parseTokens(builder_, 1, ORA_SELF, ORA_AS, ORA_RESULT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Optional VARIABLE keyword, so this always succeeds.
   */
  private static boolean sqlj_object_type_sig_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sqlj_object_type_sig_2")) return false;
    consumeToken(builder_, ORA_VARIABLE);
    return true;
  }

  public static boolean standard_actions(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standard_actions")) return false;
    if (!nextTokenIs(builder_, ORA_ACTIONS)) return false;
    // Completed as an ORA_CLAUSE element.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_CLAUSE, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_ACTIONS);
    result_ = result_ && standard_actions_1(builder_, level_ + 1);
    // Pinned only after the lookahead passes, so "ACTIONS COMPONENT" returns false with nothing
    // consumed, leaving that form to another rule. Once pinned, a bad action list is reported as
    // an error and the rule still returns true.
    pinned_ = result_;
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level_ + 1, standard_actions_2_0_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean standard_actions_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standard_actions_1")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    // Negative lookahead: the section rolls back whatever was consumed, so this only checks that
    // COMPONENT does not follow ACTIONS. It consumes nothing.
    boolean result_ = !consumeToken(builder_, ORA_COMPONENT);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * Wraps the item parser so comma_list can call it once per element, one level deeper.
   */
  static final GeneratedParserUtilBase.Parser standard_actions_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return standard_actions_2_0(builder_, level_ + 1);
    }
  };

  /**
   * One action item: ALL with an optional ON clause, an object action that requires ON, or a
   * system action, tried in that order.
   */
  private static boolean standard_actions_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standard_actions_2_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = standard_actions_2_0_0(builder_, level_ + 1);
    if (!result_) result_ = standard_actions_2_0_1(builder_, level_ + 1);
    if (!result_) result_ = system_action(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean standard_actions_2_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standard_actions_2_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && consumeToken(builder_, ORA_ALL);
    result_ = result_ && standard_actions_2_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * The ON clause after ALL is optional, so this returns true whether or not it parses.
   */
  private static boolean standard_actions_2_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standard_actions_2_0_0_1")) return false;
    on_object_action(builder_, level_ + 1);
    return true;
  }

  /**
   * Both parts are required. Without the ON clause, the item falls through to system_action.
   */
  private static boolean standard_actions_2_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standard_actions_2_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && object_action(builder_, level_ + 1);
    result_ = result_ && on_object_action(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean standbys_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standbys_clause")) return false;
    if (!nextTokenIs(builder_, ORA_STANDBYS)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_STANDBYS);
    // Committed after STANDBYS. A missing '=' is reported, and ALL or NONE is still tried.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_OP_EQ));
    result_ = pinned_ && standbys_clause_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean standbys_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standbys_clause_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = consumeToken(builder_, ORA_ALL);
    if (!result_) result_ = consumeToken(builder_, ORA_NONE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean storage_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "storage_clause")) return false;
    if (!nextTokenIs(builder_, ORA_STORAGE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_STORAGE);
    // Committed after STORAGE. A missing '(' or ')' becomes an error, and the options in between
    // are still parsed.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_LEFT_PAREN));
    result_ = pinned_ && report_error_(builder_, storage_clause_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Zero or more storage options. It always returns true, so "STORAGE ()" with no options is
   * accepted.
   */
  private static boolean storage_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "storage_clause_2")) return false;
    int pos_ = current_position_(builder_);
    while (true) {
      if (!storage_option(builder_, level_ + 1)) break;
      // Stops the loop if storage_option reports success without advancing, which would otherwise
      // repeat forever at the same position.
      if (!empty_element_parsed_guard_(builder_, "storage_clause_2", pos_)) break;
      pos_ = current_position_(builder_);
    }
    return true;
  }

}
