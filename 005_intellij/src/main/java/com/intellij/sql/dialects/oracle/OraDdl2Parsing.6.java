package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"UnusedAssignment", "StatementWithEmptyBody", "DuplicateExpressions", "SameParameterValue", "Duplicates"})
public class OraDdl2Parsing {

  /**
   * ALTER_INDEXTYPE_STATEMENT ::=
   *     ALTER INDEXTYPE
   *     reference
   *     (comma_list{(ADD|DROP) operator_prototype} using_type_clause? | COMPILE)
   *     (WITH LOCAL RANGE? PARTITION)?
   *     storage_table_clause?
   */
  public static boolean alter_indextype_statement(PsiBuilder builder, int level) {
    // Every rule first checks nesting depth and fails without consuming tokens when the guard
    // refuses; each nested call passes level + 1 so the depth grows along the chain.
    if (!recursion_guard_(builder, level, "alter_indextype_statement")) return false;
    // Cheap rejection before a section marker is created: a statement that does not start with
    // ALTER fails here without any rollback work.
    if (!nextTokenIs(builder, ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_ALTER_INDEXTYPE_STATEMENT, null);
    // Pin index 2 equals the token count, so this succeeds only when both ALTER and INDEXTYPE
    // match; that success is what pins the statement.
    result = consumeTokens(builder, 2, ORA_ALTER, ORA_INDEXTYPE);
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE));
    // The order `pinned && report_error_(...) && result` runs this step even when the reference
    // failed, so parsing goes on past an error. Writing `result && ...` instead would stop at the
    // first error.
    result = pinned && report_error_(builder, alter_indextype_statement_3(builder, level + 1)) && result;
    result = pinned && report_error_(builder, alter_indextype_statement_4(builder, level + 1)) && result;
    // The last element is not wrapped in report_error_; its failure reaches exit_section_ through
    // result together with pinned.
    result = pinned && alter_indextype_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // Once pinned, the statement counts as parsed even if later parts failed, so no other rule
    // retries these tokens and the errors stay inside this node.
    return result || pinned;
  }

  // comma_list{(ADD|DROP) operator_prototype} using_type_clause? | COMPILE
  private static boolean alter_indextype_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_3")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Ordered choice: COMPILE is tried only when the list form fails, and the nested section has
    // already rolled back anything the list consumed.
    result = alter_indextype_statement_3_0(builder, level + 1);
    if (!result) result = consumeToken(builder, ORA_COMPILE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // comma_list{(ADD|DROP) operator_prototype} using_type_clause?
  private static boolean alter_indextype_statement_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_3_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = OraGeneratedParser.comma_list(builder, level + 1, alter_indextype_statement_3_0_0_0_parser_);
    result = result && alter_indextype_statement_3_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // Adapts the (ADD|DROP) operator_prototype sequence to the Parser interface that comma_list
  // takes; each list item is parsed one level deeper.
  static final Parser alter_indextype_statement_3_0_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return alter_indextype_statement_3_0_0_0(builder, level + 1);
    }
  };

  // (ADD|DROP) operator_prototype
  private static boolean alter_indextype_statement_3_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_3_0_0_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = alter_indextype_statement_3_0_0_0_0(builder, level + 1);
    result = result && operator_prototype(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ADD|DROP
  private static boolean alter_indextype_statement_3_0_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_3_0_0_0_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_ADD);
    if (!result) result = consumeToken(builder, ORA_DROP);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // using_type_clause?
  private static boolean alter_indextype_statement_3_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_3_0_1")) return false;
    OraDdlParsing.using_type_clause(builder, level + 1);
    // Optional: the result of the inner clause is ignored and this step always succeeds.
    return true;
  }

  // (WITH LOCAL RANGE? PARTITION)?
  private static boolean alter_indextype_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_4")) return false;
    alter_indextype_statement_4_0(builder, level + 1);
    return true;
  }

  // WITH LOCAL RANGE? PARTITION
  private static boolean alter_indextype_statement_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_4_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Pin 0 means no pin: WITH without LOCAL fails the whole sequence, and the enclosing section
    // rolls WITH back.
    result = consumeTokens(builder, 0, ORA_WITH, ORA_LOCAL);
    result = result && alter_indextype_statement_4_0_2(builder, level + 1);
    result = result && consumeToken(builder, ORA_PARTITION);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // RANGE?
  private static boolean alter_indextype_statement_4_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_4_0_2")) return false;
    consumeToken(builder, ORA_RANGE);
    return true;
  }

  // storage_table_clause?
  private static boolean alter_indextype_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_5")) return false;
    OraDdlParsing.storage_table_clause(builder, level + 1);
    return true;
  }

  /**
   * ALTER_JAVA_STATEMENT ::=
   *     ALTER JAVA
   *     (SOURCE|CLASS)
   *     object_name
   *     (RESOLVER '(' ('(' string ','? (schema_reference|'-') ')')* ')')?
   *     ((COMPILE|RESOLVE) | invoker_rights_clause)
   */
  public static boolean alter_java_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement")) return false;
    if (!nextTokenIs(builder, ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_ALTER_JAVA_STATEMENT, null);
    // Pinned after ALTER JAVA, so a statement missing SOURCE/CLASS or the name is still an ALTER
    // JAVA node with an error.
    result = consumeTokens(builder, 2, ORA_ALTER, ORA_JAVA);
    pinned = result;
    result = result && report_error_(builder, alter_java_statement_2(builder, level + 1));
    result = pinned && report_error_(builder, OraPlParsing.object_name(builder, level + 1)) && result;
    result = pinned && report_error_(builder, alter_java_statement_4(builder, level + 1)) && result;
    result = pinned && alter_java_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // SOURCE|CLASS
  private static boolean alter_java_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_2")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_SOURCE);
    if (!result) result = consumeToken(builder, ORA_CLASS);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (RESOLVER '(' ... ')')?
  private static boolean alter_java_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4")) return false;
    alter_java_statement_4_0(builder, level + 1);
    return true;
  }

  // RESOLVER '(' ... ')'
  private static boolean alter_java_statement_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_RESOLVER);
    result = result && consumeToken(builder, ORA_LEFT_PAREN);
    result = result && alter_java_statement_4_0_2(builder, level + 1);
    result = result && consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ('(' string ','? (schema_reference|'-') ')')*
  private static boolean alter_java_statement_4_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4_0_2")) return false;
    // Loop for `*`: it stops on the first failed element, and the empty-element guard also ends it
    // when an iteration succeeds without advancing, so it cannot spin forever.
    int position = current_position_(builder);
    while (true) {
      if (!alter_java_statement_4_0_2_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_java_statement_4_0_2", position)) break;
      position = current_position_(builder);
    }
    return true;
  }

  // '(' string ','? (schema_reference|'-') ')'
  private static boolean alter_java_statement_4_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4_0_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // One resolver entry, e.g. ( 'x' , - ) or ( 'x' s ). The comma is optional, and any failed
    // part rolls the whole entry back.
    result = consumeToken(builder, ORA_LEFT_PAREN);
    result = result && parseString(builder, level + 1);
    result = result && alter_java_statement_4_0_2_0_2(builder, level + 1);
    result = result && alter_java_statement_4_0_2_0_3(builder, level + 1);
    result = result && consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // COMMA?
  private static boolean alter_java_statement_4_0_2_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4_0_2_0_2")) return false;
    consumeToken(builder, ORA_COMMA);
    return true;
  }

  // schema_reference|'-'
  private static boolean alter_java_statement_4_0_2_0_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4_0_2_0_3")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // schema_reference is tried before '-', so a '-' is consumed only when no schema reference
    // parses at that position.
    result = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    if (!result) result = consumeToken(builder, ORA_OP_MINUS);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (COMPILE|RESOLVE)|invoker_rights_clause
  private static boolean alter_java_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_5")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = alter_java_statement_5_0(builder, level + 1);
    // invoker_rights_clause is tried only if neither COMPILE nor RESOLVE is present; one of the
    // two forms is required.
    if (!result) result = invoker_rights_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // COMPILE|RESOLVE
  private static boolean alter_java_statement_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_5_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_COMPILE);
    if (!result) result = consumeToken(builder, ORA_RESOLVE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * ALTER_LIBRARY_STATEMENT ::=
   *     ALTER LIBRARY
   *     reference
   *     COMPILE
   *     compiler_parameters_clause*
   *     [REUSE SETTINGS]
   */
  public static boolean alter_library_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_library_statement")) return false;
    if (!nextTokenIs(builder, ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_ALTER_LIBRARY_STATEMENT, null);
    result = consumeTokens(builder, 2, ORA_ALTER, ORA_LIBRARY);
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_LIBRARY_REFERENCE));
    // A missing COMPILE is reported, but the optional parts below are still parsed because the
    // statement is pinned.
    result = pinned && report_error_(builder, consumeToken(builder, ORA_COMPILE)) && result;
    result = pinned && report_error_(builder, alter_library_statement_4(builder, level + 1)) && result;
    result = pinned && alter_library_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // compiler_parameters_clause*
  private static boolean alter_library_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_library_statement_4")) return false;
    int position = current_position_(builder);
    while (true) {
      // Zero or more clauses; the guard ends the loop if a clause matches without consuming input.
      if (!compiler_parameters_clause(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_library_statement_4", position)) break;
      position = current_position_(builder);
    }
    return true;
  }

  // [REUSE SETTINGS]
  private static boolean alter_library_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_library_statement_5")) return false;
    // parseTokens rolls back when only REUSE matches, so this part takes both words or nothing and
    // still always succeeds.
    parseTokens(builder, 0, ORA_REUSE, ORA_SETTINGS);
    return true;
  }

  /* ********************************************************** */
  // alter_mapping_table_clause
  //     : MAPPING TABLE (allocate_extent_clause|deallocate_unused_clause)
  //     ;
  static boolean alter_mapping_table_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_mapping_table_clause")) return false;
    // As a plain clause rule it creates no element of its own (`_NONE_` with no type); its tokens
    // attach to the caller's node.
    if (!nextTokenIs(builder, ORA_MAPPING)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pin 1 makes this succeed once MAPPING matches, reporting a missing TABLE as an error instead
    // of failing, so the clause is pinned after a single keyword.
    result = consumeTokens(builder, 1, ORA_MAPPING, ORA_TABLE);
    pinned = result;
    // After the pin, a missing allocate/deallocate clause does not undo MAPPING TABLE, because the
    // method returns true when pinned.
    result = result && alter_mapping_table_clause_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // allocate_extent_clause|deallocate_unused_clause
  private static boolean alter_mapping_table_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_mapping_table_clause_2")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = allocate_extent_clause(builder, level + 1);
    if (!result) result = deallocate_unused_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * ALTER_MATERIALIZED_VIEW_LOG_STATEMENT ::=
   *     'ALTER' 'MATERIALIZED' 'VIEW' 'LOG'
   *     'FORCE'?
   *     'ON' reference
   *     alter_mvl_instruction?
   *     mv_log_augmentation?
   *     mv_log_purge_clause?
   *     for_refresh_clause?
   */
  public static boolean alter_materialized_view_log_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement")) return false;
    if (!nextTokenIs(builder, ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_ALTER_MATERIALIZED_VIEW_LOG_STATEMENT, null);
    // Pinning happens only after MATERIALIZED VIEW LOG. ALTER MATERIALIZED VIEW without LOG
    // therefore fails here without an error and is rolled back, leaving it free for another rule.
    result = consumeToken(builder, ORA_ALTER);
    result = result && alter_materialized_view_log_statement_1(builder, level + 1);
    pinned = result;
    result = result && report_error_(builder, alter_materialized_view_log_statement_2(builder, level + 1));
    // ON and the table reference are required. The optional clauses after them each always
    // succeed, so only these two can turn result false.
    result = pinned && report_error_(builder, consumeToken(builder, ORA_ON)) && result;
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && result;
    result = pinned && report_error_(builder, alter_materialized_view_log_statement_5(builder, level + 1)) && result;
    result = pinned && report_error_(builder, alter_materialized_view_log_statement_6(builder, level + 1)) && result;
    result = pinned && report_error_(builder, alter_materialized_view_log_statement_7(builder, level + 1)) && result;
    result = pinned && alter_materialized_view_log_statement_8(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // MATERIALIZED VIEW LOG
  private static boolean alter_materialized_view_log_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // 'FORCE'?
  private static boolean alter_materialized_view_log_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_2")) return false;
    consumeToken(builder, ORA_FORCE);
    return true;
  }

  // alter_mvl_instruction?
  private static boolean alter_materialized_view_log_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_5")) return false;
    alter_mvl_instruction(builder, level + 1);
    return true;
  }

  // mv_log_augmentation?
  private static boolean alter_materialized_view_log_statement_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_6")) return false;
    mv_log_augmentation(builder, level + 1);
    return true;
  }

  // mv_log_purge_clause?
  private static boolean alter_materialized_view_log_statement_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_7")) return false;
    OraDdlParsing.mv_log_purge_clause(builder, level + 1);
    return true;
  }

  // for_refresh_clause?
  private static boolean alter_materialized_view_log_statement_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_8")) return false;
    OraDdlParsing.for_refresh_clause(builder, level + 1);
    return true;
  }

  /**
   * ALTER_MATERIALIZED_VIEW_STATEMENT ::=
   *     'ALTER' 'MATERIALIZED' 'VIEW' reference
   *     alter_mview_instruction*
   */
  public static boolean alter_materialized_view_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_statement")) return false;
    if (!nextTokenIs(builder, ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_ALTER_MATERIALIZED_VIEW_STATEMENT, null);
    // Pinned after ALTER MATERIALIZED VIEW; a following LOG is not checked here, so the rule tried
    // first decides how such input is parsed.
    result = consumeTokens(builder, 3, ORA_ALTER, ORA_MATERIALIZED, ORA_VIEW);
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    // The instruction loop always returns true, so result depends only on the reference having
    // parsed.
    result = pinned && alter_materialized_view_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // alter_mview_instruction*
  private static boolean alter_materialized_view_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_statement_4")) return false;
    int position = current_position_(builder);
    while (true) {
      // Instructions repeat in any order and number, including none; the guard stops the loop on
      // an instruction that matched nothing.
      if (!alter_mview_instruction(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_materialized_view_statement_4", position)) break;
      position = current_position_(builder);
    }
    return true;
  }

}
