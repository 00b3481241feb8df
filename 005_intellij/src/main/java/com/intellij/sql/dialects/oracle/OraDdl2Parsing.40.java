package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdl2Parsing {
  // TABLESPACE comma_list(tablespace_reference)
  private static boolean partial_database_recovery_0(PsiBuilder b, int l) {
    // Each nested call passes l + 1, so the guard sees the nesting depth and fails the rule once
    // that depth gets too large.
    if (!recursion_guard_(b, l, "partial_database_recovery_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && OraGeneratedParser.comma_list(b, l + 1, tablespace_ref_parser_);
    // On failure the section rolls back, so TABLESPACE with no valid list leaves the position
    // where it started.
    exit_section_(b, m, null, r);
    return r;
  }

  // DATAFILE comma_list(string_or_number)
  private static boolean partial_database_recovery_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILE);
    r = r && OraGeneratedParser.comma_list(b, l + 1, string_or_number_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Callback handed to comma_list, which calls it once per list element. It adds one nesting level
   * itself.
   */
  static final GeneratedParserUtilBase.Parser string_or_number_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return string_or_number(b, l + 1);
    }
  };

  /**
   * Callback for comma_list that parses each element as a tablespace reference node.
   */
  static final GeneratedParserUtilBase.Parser tablespace_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // partition_attributes_0 partition_attributes_1 table_compression? partition_attributes_3
  static boolean partition_attributes(PsiBuilder b, int l) {
    // Every part is optional and reports success, so this rule always returns true once past the
    // recursion guard, even when it consumes nothing. Callers cannot use the result to tell
    // whether attributes were present.
    if (!recursion_guard_(b, l, "partition_attributes")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_attributes_0(b, l + 1);
    r = r && partition_attributes_1(b, l + 1);
    r = r && partition_attributes_2(b, l + 1);
    r = r && partition_attributes_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (physical_attribute | logging_clause | allocate_extent_clause | deallocate_unused_clause | shrink_clause)*
  private static boolean partition_attributes_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_0")) return false;
    partition_attributes_0_0(b, l + 1);
    return true;
  }

  // (physical_attribute | logging_clause | allocate_extent_clause | deallocate_unused_clause | shrink_clause)*
  private static boolean partition_attributes_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_0_0")) return false;
    // Zero or more attributes in any order and repeated; the loop ends at the first token none of
    // the alternatives accepts.
    while (true) {
      int c = current_position_(b);
      if (!partition_attributes_0_0_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without moving the position, so an alternative
      // that can match nothing cannot spin forever.
      if (!empty_element_parsed_guard_(b, "partition_attributes_0_0", c)) break;
    }
    return true;
  }

  // physical_attribute
  // 	| logging_clause
  // 	| allocate_extent_clause
  // 	| deallocate_unused_clause
  // 	| shrink_clause
  private static boolean partition_attributes_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OVERFLOW (physical_attribute | logging_clause | allocate_extent_clause | deallocate_unused_clause)*]
  private static boolean partition_attributes_1(PsiBuilder b, int l) {
    // The result of the OVERFLOW group is ignored, so a missing or malformed group rolls back to
    // this position and the rule still succeeds.
    if (!recursion_guard_(b, l, "partition_attributes_1")) return false;
    partition_attributes_1_0(b, l + 1);
    return true;
  }

  // OVERFLOW (physical_attribute | logging_clause | allocate_extent_clause | deallocate_unused_clause)*
  private static boolean partition_attributes_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OVERFLOW);
    // OVERFLOW followed by no attributes is accepted, because the loop below returns true on zero
    // matches.
    r = r && partition_attributes_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (physical_attribute | logging_clause | allocate_extent_clause | deallocate_unused_clause)*
  private static boolean partition_attributes_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!partition_attributes_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_attributes_1_0_1", c)) break;
    }
    return true;
  }

  // physical_attribute
  // 	| logging_clause
  // 	| allocate_extent_clause
  // 	| deallocate_unused_clause
  private static boolean partition_attributes_1_0_1_0(PsiBuilder b, int l) {
    // Unlike the main attribute list, shrink_clause is not accepted after OVERFLOW.
    if (!recursion_guard_(b, l, "partition_attributes_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_compression?
  private static boolean partition_attributes_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_2")) return false;
    OraDdlParsing.table_compression(b, l + 1);
    return true;
  }

  // ((LOB | VARRAY) column_short_reference LEFT_PAREN modify_lob_parameter* RIGHT_PAREN)*
  private static boolean partition_attributes_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3")) return false;
    partition_attributes_3_0(b, l + 1);
    return true;
  }

  // ((LOB | VARRAY) column_short_reference LEFT_PAREN modify_lob_parameter* RIGHT_PAREN)*
  private static boolean partition_attributes_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!partition_attributes_3_0_0(b, l + 1)) break;
      // A LOB or VARRAY group with empty parentheses is valid, so this guard matters only if
      // modify_lob_parameter can succeed without consuming a token.
      if (!empty_element_parsed_guard_(b, "partition_attributes_3_0", c)) break;
    }
    return true;
  }

  // (LOB | VARRAY) column_short_reference LEFT_PAREN modify_lob_parameter* RIGHT_PAREN
  private static boolean partition_attributes_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_attributes_3_0_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && partition_attributes_3_0_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOB column_short_reference | VARRAY column_short_reference
  private static boolean partition_attributes_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_attributes_3_0_0_0_0(b, l + 1);
    if (!r) r = partition_attributes_3_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOB column_short_reference
  private static boolean partition_attributes_3_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOB);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARRAY column_short_reference
  private static boolean partition_attributes_3_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VARRAY);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // modify_lob_parameter*
  private static boolean partition_attributes_3_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!modify_lob_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_attributes_3_0_0_2", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // PARTITION partition_reference? table_partition_description?
  public static boolean partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_definition")) return false;
    // Cheap look-ahead. Without PARTITION the rule fails before creating a marker and consumes
    // nothing.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && partition_definition_1(b, l + 1);
    r = r && partition_definition_2(b, l + 1);
    // Once PARTITION is consumed the remaining parts are optional, so the rule succeeds and the
    // PARTITION_DEFINITION node always covers at least the keyword.
    exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // partition_reference?
  private static boolean partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_definition_1")) return false;
    parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    return true;
  }

  // table_partition_description?
  private static boolean partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_definition_2")) return false;
    table_partition_description(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION partition_extended_name_inner
  static boolean partition_extended_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extended_name")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && partition_extended_name_inner(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FOR value_paren_expression | partition_reference
  static boolean partition_extended_name_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extended_name_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOR is tried first. If FOR is followed by no valid parenthesised value, the section rolls
    // back and the same tokens are tried as a partition reference.
    r = partition_extended_name_inner_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR value_paren_expression
  private static boolean partition_extended_name_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extended_name_inner_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // partition_extended_name | partition_extended_name_inner
  static boolean partition_or_key_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_or_key_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The form with the PARTITION keyword comes first. Otherwise the inner rule would fail on
    // PARTITION and the keyword would never be consumed. Without the keyword, FOR (...) or a bare
    // reference is accepted.
    r = partition_extended_name(b, l + 1);
    if (!r) r = partition_extended_name_inner(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // password_parameters_0 | password_parameters_1
  static boolean password_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_parameters")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Limit parameters are tried before PASSWORD_VERIFY_FUNCTION. Each alternative starts with a
    // distinct keyword, so at most one can match.
    r = password_parameters_0(b, l + 1);
    if (!r) r = password_parameters_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // password_parameters_0_0 (UNLIMITED | DEFAULT | value_expression)
  private static boolean password_parameters_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_parameters_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One limit keyword must be followed by a value. A keyword on its own fails, and the whole
    // pair rolls back.
    r = password_parameters_0_0(b, l + 1);
    r = r && password_parameters_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FAILED_LOGIN_ATTEMPTS
  //         | PASSWORD_LIFE_TIME
  //         | PASSWORD_REUSE_TIME
  //         | PASSWORD_REUSE_MAX
  //         | PASSWORD_LOCK_TIME
  //         | PASSWORD_GRACE_TIME
  private static boolean password_parameters_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_parameters_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FAILED_LOGIN_ATTEMPTS);
    if (!r) r = consumeToken(b, ORA_PASSWORD_LIFE_TIME);
    if (!r) r = consumeToken(b, ORA_PASSWORD_REUSE_TIME);
    if (!r) r = consumeToken(b, ORA_PASSWORD_REUSE_MAX);
    if (!r) r = consumeToken(b, ORA_PASSWORD_LOCK_TIME);
    if (!r) r = consumeToken(b, ORA_PASSWORD_GRACE_TIME);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNLIMITED | DEFAULT | value_expression
  private static boolean password_parameters_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_parameters_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNLIMITED and DEFAULT are checked before the general expression, so they are consumed as
    // keywords rather than handed to value_expression.
    r = consumeToken(b, ORA_UNLIMITED);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD_VERIFY_FUNCTION (NULL | DEFAULT | function_reference)
  private static boolean password_parameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_parameters_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PASSWORD_VERIFY_FUNCTION);
    r = r && password_parameters_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NULL | DEFAULT | function_reference
  private static boolean password_parameters_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_parameters_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NULL and DEFAULT take priority over a function reference with the same spelling.
    r = consumeToken(b, ORA_NULL);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  static boolean pdb_alter_clauses_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_alter_clauses_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Succeeds by consuming exactly one keyword from this set and fails without consuming anything
    // otherwise. The fast variant does not record the keywords as expected tokens, so they are not
    // listed in error messages when none matches.
    r = consumeTokenFast(b, ORA_ADD);
    if (!r) r = consumeTokenFast(b, ORA_ALL);
    if (!r) r = consumeTokenFast(b, ORA_BEGIN);
    if (!r) r = consumeTokenFast(b, ORA_CLOSE);
    if (!r) r = consumeTokenFast(b, ORA_CREATE);
    if (!r) r = consumeTokenFast(b, ORA_DATAFILE);
    if (!r) r = consumeTokenFast(b, ORA_DEFAULT);
    if (!r) r = consumeTokenFast(b, ORA_DISABLE);
    if (!r) r = consumeTokenFast(b, ORA_DISCARD);
    if (!r) r = consumeTokenFast(b, ORA_DROP);
    if (!r) r = consumeTokenFast(b, ORA_ENABLE);
    if (!r) r = consumeTokenFast(b, ORA_END);
    if (!r) r = consumeTokenFast(b, ORA_FILESYSTEM_LIKE_LOGGING);
    if (!r) r = consumeTokenFast(b, ORA_LOGGING);
    if (!r) r = consumeTokenFast(b, ORA_MOVE);
    if (!r) r = consumeTokenFast(b, ORA_NOLOGGING);
    if (!r) r = consumeTokenFast(b, ORA_OPEN);
    if (!r) r = consumeTokenFast(b, ORA_RECOVER);
    if (!r) r = consumeTokenFast(b, ORA_RENAME);
    if (!r) r = consumeTokenFast(b, ORA_SAVE);
    if (!r) r = consumeTokenFast(b, ORA_SET);
    if (!r) r = consumeTokenFast(b, ORA_STORAGE);
    // The keywords are independent alternatives, so their order does not change which one matches.
    if (!r) r = consumeTokenFast(b, ORA_TEMPFILE);
    exit_section_(b, m, null, r);
    return r;
  }

}
