package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  /**
   * Wraps mv_log_option_list_0_0 in a Parser object so comma_list can call it once per element.
   * Each call is one level deeper.
   */
  static final GeneratedParserUtilBase.Parser mv_log_option_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return mv_log_option_list_0_0(builder_, level_ + 1);
    }
  };

  /**
   * Optional part: returns true whether or not "GROUP <number>" matched. A partial match such as
   * GROUP without a number is rolled back by the inner section.
   */
  private static boolean logfile_clause_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logfile_clause_1_0_0")) return false;
    logfile_clause_1_0_0_0(builder_, level_ + 1);
    return true;
  }

  private static boolean logfile_clause_1_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logfile_clause_1_0_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_GROUP);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean logging_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logging_clause")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_LOGGING);
    if (!result_) result_ = consumeToken(builder_, ORA_NOLOGGING);
    if (!result_) result_ = consumeToken(builder_, ORA_FILESYSTEM_LIKE_LOGGING);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * MAP/ORDER is optional here, so "MEMBER" followed by a function definition alone is accepted.
   * map_order_function_spec requires one of the two keywords.
   */
  static boolean map_order_func_declaration(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_func_declaration")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = map_order_func_declaration_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_MEMBER);
    result_ = result_ && OraPlParsing.function_definition(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean map_order_func_declaration_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_func_declaration_0")) return false;
    map_order_func_declaration_0_0(builder_, level_ + 1);
    return true;
  }

  private static boolean map_order_func_declaration_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_func_declaration_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_MAP);
    if (!result_) result_ = consumeToken(builder_, ORA_ORDER);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean map_order_function_spec(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_function_spec")) return false;
    // Cheap check for MAP or ORDER before a marker is opened, so the common non-matching case
    // allocates nothing.
    if (!nextTokenIs(builder_, "", ORA_MAP, ORA_ORDER)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = map_order_function_spec_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_MEMBER);
    result_ = result_ && function_spec(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean map_order_function_spec_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_function_spec_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_MAP);
    if (!result_) result_ = consumeToken(builder_, ORA_ORDER);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * The frame carries a readable name for error messages and marks the node as
   * ORA_COLUMN_ALIAS_DEFINITION.
   */
  public static boolean materialized_view_column_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ORA_COLUMN_ALIAS_DEFINITION, "<materialized view column alias definition>");
    result_ = parseIdentifier(builder_, level_ + 1);
    result_ = result_ && materialized_view_column_alias_definition_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean materialized_view_column_alias_definition_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition_1")) return false;
    materialized_view_column_alias_definition_1_0(builder_, level_ + 1);
    return true;
  }

  private static boolean materialized_view_column_alias_definition_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_ENCRYPT);
    result_ = result_ && materialized_view_column_alias_definition_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * The spec after ENCRYPT is optional, so a bare ENCRYPT is accepted.
   */
  private static boolean materialized_view_column_alias_definition_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition_1_0_1")) return false;
    encryption_spec(builder_, level_ + 1);
    return true;
  }

  /**
   * There is no recursion guard here; the call only delegates and adds one level.
   */
  static boolean materialized_view_element(PsiBuilder builder_, int level_) {
    return materialized_view_column_alias_definition(builder_, level_ + 1);
  }

  /**
   * Alternatives are tried in order. The two-word forms (OBJECT ID, PRIMARY KEY, COMMIT SCN) need
   * both tokens to match.
   */
  static boolean materialized_view_log_with_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_option")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = parseTokens(builder_, 0, ORA_OBJECT, ORA_ID);
    if (!result_) result_ = parseTokens(builder_, 0, ORA_PRIMARY, ORA_KEY);
    if (!result_) result_ = consumeToken(builder_, ORA_ROWID);
    if (!result_) result_ = consumeToken(builder_, ORA_SEQUENCE);
    if (!result_) result_ = parseTokens(builder_, 0, ORA_COMMIT, ORA_SCN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Once WITH is consumed the clause is pinned. The option list, the column list and the NEW
   * VALUES part are each attempted even after an earlier one fails, and a failure is reported in
   * place. Returning result_ || pinned_ stops the caller from backtracking over WITH.
   */
  static boolean materialized_view_log_with_options_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_options_clause")) return false;
    if (!nextTokenIs(builder_, ORA_WITH)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_WITH);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, materialized_view_log_with_options_clause_1(builder_, level_ + 1));
    // The sub-parse comes before "&& result_", so it still runs after the previous part failed.
    // Reordering the operands would skip later parts and lose their error reports.
    result_ = pinned_ && report_error_(builder_, materialized_view_log_with_options_clause_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && materialized_view_log_with_options_clause_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean materialized_view_log_with_options_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_options_clause_1")) return false;
    mv_log_option_list(builder_, level_ + 1);
    return true;
  }

  private static boolean materialized_view_log_with_options_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_options_clause_2")) return false;
    OraGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    return true;
  }

  private static boolean materialized_view_log_with_options_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_options_clause_3")) return false;
    new_values_clause(builder_, level_ + 1);
    return true;
  }

  /**
   * The first alternative that matches wins, so column_property is tried before partitioning,
   * CACHE/NOCACHE, parallel and build clauses.
   */
  static boolean materialized_view_property(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_property")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = column_property(builder_, level_ + 1);
    if (!result_) result_ = table_partitioning_clause(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_CACHE);
    if (!result_) result_ = consumeToken(builder_, ORA_NOCACHE);
    if (!result_) result_ = parallel_clause(builder_, level_ + 1);
    if (!result_) result_ = build_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Comma-separated options, each parsed through mv_log_option_list_0_0_parser_, for example
   * "PRIMARY KEY (a, b), SEQUENCE".
   */
  static boolean mv_log_option_list(PsiBuilder builder_, int level_) {
    return OraGeneratedParser.comma_list(builder_, level_ + 1, mv_log_option_list_0_0_parser_);
  }

  /**
   * Pinned on the option keyword(s). The trailing column list always returns true, so once an
   * option matches, this element never fails.
   */
  private static boolean mv_log_option_list_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_option_list_0_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = materialized_view_log_with_option(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && mv_log_option_list_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean mv_log_option_list_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_option_list_0_0_1")) return false;
    OraGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    return true;
  }

  /**
   * Pinned after PURGE: a following clause that does not match is reported as an error and PURGE
   * stays consumed.
   */
  static boolean mv_log_purge_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_clause")) return false;
    if (!nextTokenIs(builder_, ORA_PURGE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_PURGE);
    pinned_ = result_;
    result_ = result_ && mv_log_purge_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Three forms, tried in order: IMMEDIATE [SYNCHRONOUS|ASYNCHRONOUS], START WITH expr optionally
   * followed by NEXT/REPEAT, or NEXT/REPEAT alone. The START WITH form must precede the bare
   * NEXT/REPEAT form because both can end with that part.
   */
  private static boolean mv_log_purge_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_clause_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = mv_log_purge_clause_1_0(builder_, level_ + 1);
    if (!result_) result_ = mv_log_purge_clause_1_1(builder_, level_ + 1);
    if (!result_) result_ = mv_log_purge_part2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean mv_log_purge_clause_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_clause_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_IMMEDIATE);
    result_ = result_ && mv_log_purge_clause_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * The mode keyword is optional, so a bare IMMEDIATE is accepted.
   */
  private static boolean mv_log_purge_clause_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_clause_1_0_1")) return false;
    mv_log_purge_clause_1_0_1_0(builder_, level_ + 1);
    return true;
  }

  private static boolean mv_log_purge_clause_1_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_clause_1_0_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_SYNCHRONOUS);
    if (!result_) result_ = consumeToken(builder_, ORA_ASYNCHRONOUS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean mv_log_purge_clause_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_clause_1_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = mv_log_purge_part1(builder_, level_ + 1);
    result_ = result_ && mv_log_purge_clause_1_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean mv_log_purge_clause_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_clause_1_1_1")) return false;
    mv_log_purge_part2(builder_, level_ + 1);
    return true;
  }

  static boolean mv_log_purge_part1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_part1")) return false;
    if (!nextTokenIs(builder_, ORA_START)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Pin 0 means both START and WITH are required; if either is missing the section rolls back
    // with no error.
    result_ = consumeTokens(builder_, 0, ORA_START, ORA_WITH);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean mv_log_purge_part2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_part2")) return false;
    // NEXT takes any value expression, while REPEAT only takes an interval literal.
    if (!nextTokenIs(builder_, "", ORA_NEXT, ORA_REPEAT)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = mv_log_purge_part2_0(builder_, level_ + 1);
    if (!result_) result_ = mv_log_purge_part2_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean mv_log_purge_part2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_part2_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_NEXT);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean mv_log_purge_part2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_part2_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_REPEAT);
    result_ = result_ && OraExpressionParsing.interval_literal_expr(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * After NESTED, consumeTokens with pin 1 reports a missing TABLE as an error instead of failing.
   * The column reference is wrapped in report_error_, but OF is not, so a missing OF clears
   * result_ while the pinned section is still kept.
   */
  public static boolean nested_table_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "nested_table_clause")) return false;
    if (!nextTokenIs(builder_, ORA_NESTED)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_NESTED_TABLE_CLAUSE, null);
    result_ = consumeTokens(builder_, 1, ORA_NESTED, ORA_TABLE);
    pinned_ = result_;
    // The column name is parsed as a short column reference.
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    result_ = pinned_ && consumeToken(builder_, ORA_OF) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * This rule has no pin, so any missing required part (NESTED TABLE, target, STORE AS, table
   * reference) rolls back the whole section and returns false. The ORA_NESTED_TABLE_DEFINITION
   * node is only attached at exit, on success.
   */
  public static boolean nested_table_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "nested_table_definition")) return false;
    if (!nextTokenIs(builder_, ORA_NESTED)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, 0, ORA_NESTED, ORA_TABLE);
    result_ = result_ && nested_table_target_clause(builder_, level_ + 1);
    result_ = result_ && nested_table_definition_3(builder_, level_ + 1);
    result_ = result_ && consumeTokens(builder_, 0, ORA_STORE, ORA_AS);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    result_ = result_ && nested_table_definition_7(builder_, level_ + 1);
    result_ = result_ && nested_table_definition_8(builder_, level_ + 1);
    exit_section_(builder_, marker_, ORA_NESTED_TABLE_DEFINITION, result_);
    return result_;
  }

  /**
   * LOCAL or GLOBAL is optional; the wrapper always returns true.
   */
  private static boolean nested_table_definition_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "nested_table_definition_3")) return false;
    nested_table_definition_3_0(builder_, level_ + 1);
    return true;
  }

  private static boolean nested_table_definition_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "nested_table_definition_3_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_LOCAL);
    if (!result_) result_ = consumeToken(builder_, ORA_GLOBAL);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Optional part; always returns true.
   */
  private static boolean nested_table_definition_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "nested_table_definition_7")) return false;
    nested_table_definition_7_0(builder_, level_ + 1);
    return true;
  }

}
