package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  /**
   * Shared instance handed to p_list, which calls it once for each list item. It adds one to the
   * level so the recursion guard still counts the depth.
   */
  static final GeneratedParserUtilBase.Parser index_partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return index_partition_definition(builder, level + 1);
    }
  };

  /**
   * Parses FUNCTION name [parameters] RETURN ... IS|AS, followed by a call spec or a body. After
   * FUNCTION and the name are consumed the rule is pinned. Later failures are then reported as
   * errors, but the method still returns true, so the caller keeps the ORA_FUNCTION_DEFINITION
   * node and does not try other alternatives.
   */
  public static boolean func_decl_in_type(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "func_decl_in_type")) return false;
    // Cheap early exit, so no section is opened unless the next token is FUNCTION.
    if (!nextTokenIs(builder, ORA_FUNCTION)) return false;
    Marker result_ = enter_section_(builder, level, _NONE_, ORA_FUNCTION_DEFINITION, null);
    boolean result_0 = consumeToken(builder, ORA_FUNCTION);
    result_0 = result_0 && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    boolean pined = result_0;
    result_0 = result_0 && report_error_(builder, func_decl_in_type_2(builder, level + 1));
    // The parsed result is placed last so that && does not skip this step when an earlier part
    // failed. Once pinned, every remaining part is still attempted, and each failure is reported
    // where it happens.
    result_0 = pined && report_error_(builder, OraPlParsing.returns_clause(builder, level + 1)) && result_0;
    result_0 = pined && report_error_(builder, is_as(builder, level + 1)) && result_0;
    // call_spec is tried before function_body. A failed call_spec is rolled back by the inner
    // section before function_body starts.
    result_0 = pined && func_decl_in_type_5(builder, level + 1) && result_0;
    exit_section_(builder, level, result_, result_0, pined, null);
    return result_0 || pined;
  }

  /**
   * Optional parameter list. The result is ignored, so a function without parentheses still
   * matches.
   */
  private static boolean func_decl_in_type_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "func_decl_in_type_2")) return false;
    OraPlParsing.parameter_list(builder, level + 1);
    return true;
  }

  // call_spec | function_body
  private static boolean func_decl_in_type_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "func_decl_in_type_5")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = OraPlParsing.call_spec(builder, level + 1);
    if (!result_) result_ = OraPlParsing.function_body(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * Same pinning as func_decl_in_type, but the return clause may also carry an optional IS|AS call
   * spec. This form therefore needs no body.
   */
  public static boolean function_spec(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_spec")) return false;
    if (!nextTokenIs(builder, ORA_FUNCTION)) return false;
    Marker result_ = enter_section_(builder, level, _NONE_, ORA_FUNCTION_DEFINITION, null);
    boolean result_0 = consumeToken(builder, ORA_FUNCTION);
    result_0 = result_0 && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    boolean pined = result_0;
    result_0 = result_0 && report_error_(builder, function_spec_2(builder, level + 1));
    result_0 = pined && function_spec_return_clause(builder, level + 1) && result_0;
    exit_section_(builder, level, result_, result_0, pined, null);
    return result_0 || pined;
  }

  private static boolean function_spec_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_spec_2")) return false;
    OraPlParsing.parameter_list(builder, level + 1);
    return true;
  }

  // RETURN data_type function_option* ( is_as call_spec )? | sqlj_object_type_sig
  public static boolean function_spec_return_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_spec_return_clause")) return false;
    boolean result_ = false;
    // The quoted name labels this clause in error messages when neither alternative matches.
    Marker marker_ = enter_section_(builder, level, _COLLAPSE_, ORA_RETURNS_CLAUSE, "<function spec return clause>");
    result_ = function_spec_return_clause_0(builder, level + 1);
    if (!result_) result_ = sqlj_object_type_sig(builder, level + 1);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // RETURN data_type function_option* ( is_as call_spec )?
  private static boolean function_spec_return_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_spec_return_clause_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_RETURN);
    result_ = result_ && OraPlParsing.data_type(builder, level + 1);
    result_ = result_ && function_spec_return_clause_0_2(builder, level + 1);
    result_ = result_ && function_spec_return_clause_0_3(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // function_option*
  private static boolean function_spec_return_clause_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_spec_return_clause_0_2")) return false;
    int pos_ = current_position_(builder);
    // The guard ends the loop when function_option succeeds without consuming anything. Without
    // it, such an option would repeat forever.
    while (OraPlParsing.function_option(builder, level + 1) && empty_element_parsed_guard_(builder, "function_spec_return_clause_0_2", pos_)) {
      pos_ = current_position_(builder);
    }
    return true;
  }

  // ( is_as call_spec )?
  private static boolean function_spec_return_clause_0_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_spec_return_clause_0_3")) return false;
    function_spec_return_clause_0_3_0(builder, level + 1);
    return true;
  }

  // is_as call_spec
  private static boolean function_spec_return_clause_0_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_spec_return_clause_0_3_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = is_as(builder, level + 1);
    result_ = result_ && OraPlParsing.call_spec(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  static boolean global_partitioned_index(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "global_partitioned_index")) return false;
    if (!nextTokenIs(builder, ORA_GLOBAL)) return false;
    Marker result_ = enter_section_(builder);
    // Pin 0 means GLOBAL PARTITION BY must all be present. Otherwise the section fails and the
    // builder is rolled back.
    boolean result_0 = consumeTokens(builder, 0, ORA_GLOBAL, ORA_PARTITION, ORA_BY);
    result_0 = result_0 && global_partitioned_index_3(builder, level + 1);
    exit_section_(builder, result_, null, result_0);
    return result_0;
  }

  // range partitioning | hash partitioning
  private static boolean global_partitioned_index_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "global_partitioned_index_3")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = global_partitioned_index_3_0(builder, level + 1);
    // HASH is tried only after RANGE fails. Each alternative sits in its own section, so a partial
    // RANGE match does not leave tokens consumed.
    if (!result_) result_ = global_partitioned_index_3_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // RANGE column_list_as_ref_list p_list(index_partition_definition)
  private static boolean global_partitioned_index_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "global_partitioned_index_3_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_RANGE);
    result_ = result_ && OraGeneratedParser.column_list_as_ref_list(builder, level + 1);
    result_ = result_ && OraGeneratedParser.p_list(builder, level + 1, index_partition_definition_parser_);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // HASH column_list_as_ref_list ( individual_hash_partitions | hash_partitions_by_quantity )
  private static boolean global_partitioned_index_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "global_partitioned_index_3_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_HASH);
    result_ = result_ && OraGeneratedParser.column_list_as_ref_list(builder, level + 1);
    result_ = result_ && global_partitioned_index_3_1_2(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // individual_hash_partitions | hash_partitions_by_quantity
  private static boolean global_partitioned_index_3_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "global_partitioned_index_3_1_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = individual_hash_partitions(builder, level + 1);
    if (!result_) result_ = hash_partitions_by_quantity(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  static boolean hash_partitions(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions")) return false;
    if (!nextTokenIs(builder, ORA_PARTITION)) return false;
    Marker result_ = enter_section_(builder, level, _NONE_);
    // The pin value equals the number of tokens, so pinning never takes effect inside
    // consumeTokens. PARTITION BY HASH must appear in full. The rule pins only after all three are
    // consumed.
    boolean result_0 = consumeTokens(builder, 3, ORA_PARTITION, ORA_BY, ORA_HASH);
    boolean pined = result_0;
    result_0 = result_0 && report_error_(builder, OraGeneratedParser.column_list_as_ref_list(builder, level + 1));
    // After the pin, a bad column list is reported, but the partition choice is still parsed.
    result_0 = pined && hash_partitions_4(builder, level + 1) && result_0;
    exit_section_(builder, level, result_, result_0, pined, null);
    return result_0 || pined;
  }

  // individual_hash_partitions | hash_partitions_by_quantity
  private static boolean hash_partitions_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions_4")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = individual_hash_partitions(builder, level + 1);
    if (!result_) result_ = hash_partitions_by_quantity(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * PARTITIONS followed by a number, then three optional parts in fixed order: store clause,
   * compression, OVERFLOW store clause.
   */
  static boolean hash_partitions_by_quantity(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions_by_quantity")) return false;
    if (!nextTokenIs(builder, ORA_PARTITIONS)) return false;
    Marker result_ = enter_section_(builder);
    boolean result_0 = consumeToken(builder, ORA_PARTITIONS);
    result_0 = result_0 && parseNumber(builder, level + 1);
    result_0 = result_0 && hash_partitions_by_quantity_2(builder, level + 1);
    result_0 = result_0 && hash_partitions_by_quantity_3(builder, level + 1);
    result_0 = result_0 && hash_partitions_by_quantity_4(builder, level + 1);
    exit_section_(builder, result_, null, result_0);
    return result_0;
  }

  // store_in_clause?
  private static boolean hash_partitions_by_quantity_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions_by_quantity_2")) return false;
    store_in_clause(builder, level + 1);
    return true;
  }

  // ( key_compression | table_compression )?
  private static boolean hash_partitions_by_quantity_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions_by_quantity_3")) return false;
    hash_partitions_by_quantity_3_0(builder, level + 1);
    return true;
  }

  // key_compression | table_compression
  private static boolean hash_partitions_by_quantity_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions_by_quantity_3_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // key_compression is tried first, and table_compression only if it fails.
    result_ = key_compression(builder, level + 1);
    if (!result_) result_ = table_compression(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // ( OVERFLOW store_in_clause )?
  private static boolean hash_partitions_by_quantity_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions_by_quantity_4")) return false;
    hash_partitions_by_quantity_4_0(builder, level + 1);
    return true;
  }

  // OVERFLOW store_in_clause
  private static boolean hash_partitions_by_quantity_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions_by_quantity_4_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_OVERFLOW);
    result_ = result_ && store_in_clause(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * Pinned right after ILM. A bare ILM followed by an unknown action is reported as an error, but
   * it still counts as this clause.
   */
  static boolean ilm_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_clause")) return false;
    if (!nextTokenIs(builder, ORA_ILM)) return false;
    Marker result_ = enter_section_(builder, level, _NONE_);
    boolean result_0 = consumeToken(builder, ORA_ILM);
    boolean pined = result_0;
    result_0 = result_0 && ilm_clause_1(builder, level + 1);
    exit_section_(builder, level, result_, result_0, pined, null);
    return result_0 || pined;
  }

  // ilm_clause_1_0 | ilm_clause_1_1 | ilm_clause_1_2
  private static boolean ilm_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_clause_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // Alternatives are tried in order: ADD POLICY ..., then DELETE/ENABLE/DISABLE POLICY name,
    // then the *_ALL keywords.
    result_ = ilm_clause_1_0(builder, level + 1);
    if (!result_) result_ = ilm_clause_1_1(builder, level + 1);
    if (!result_) result_ = ilm_clause_1_2(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // ADD POLICY ilm_policy_clause
  private static boolean ilm_clause_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_clause_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    // Pin 1: once ADD is consumed, a missing POLICY is reported instead of failing the match.
    result_ = consumeTokens(builder, 1, ORA_ADD, ORA_POLICY);
    boolean pined = result_;
    result_ = result_ && ilm_policy_clause(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pined, null);
    return result_ || pined;
  }

  // ( DELETE | ENABLE | DISABLE ) POLICY identifier
  private static boolean ilm_clause_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_clause_1_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    result_ = ilm_clause_1_1_0(builder, level + 1);
    boolean pined = result_;
    // A missing POLICY keyword is only reported. The identifier is still parsed afterwards.
    result_ = result_ && report_error_(builder, consumeToken(builder, ORA_POLICY));
    result_ = pined && consumeIdentifier(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, pined, null);
    return result_ || pined;
  }

  // DELETE | ENABLE | DISABLE
  private static boolean ilm_clause_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_clause_1_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_DELETE);
    if (!result_) result_ = consumeToken(builder, ORA_ENABLE);
    if (!result_) result_ = consumeToken(builder, ORA_DISABLE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DELETE_ALL | ENABLE_ALL | DISABLE_ALL
  private static boolean ilm_clause_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_clause_1_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_DELETE_ALL);
    if (!result_) result_ = consumeToken(builder, ORA_ENABLE_ALL);
    if (!result_) result_ = consumeToken(builder, ORA_DISABLE_ALL);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  static boolean ilm_interval_specifier(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_interval_specifier")) return false;
    // Only CREATION or NO can start this rule.
    if (!nextTokenIs(builder, "", ORA_CREATION, ORA_NO)) return false;
    Marker result_ = enter_section_(builder);
    // parseTokens rolls back when the full sequence does not match. After NO ACCESS fails, the NO
    // token is therefore available again for NO MODIFICATION.
    boolean result_0 = parseTokens(builder, 0, ORA_NO, ORA_ACCESS);
    if (!result_0) result_0 = parseTokens(builder, 0, ORA_NO, ORA_MODIFICATION);
    if (!result_0) result_0 = consumeToken(builder, ORA_CREATION);
    exit_section_(builder, result_, null, result_0);
    return result_0;
  }

  /**
   * No next-token pre-check here, because the first part can begin with a table_compression or a
   * tiering_clause. The rule pins once that first part succeeds, and the scope keyword and the
   * last part are then reported if absent.
   */
  static boolean ilm_policy_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_policy_clause")) return false;
    Marker result_ = enter_section_(builder, level, _NONE_);
    boolean result_0 = ilm_policy_clause_0(builder, level + 1);
    boolean pined = result_0;
    // SEGMENT, GROUP or ROW is required after the first part. A missing one is reported, and
    // parsing continues into the last part.
    result_0 = result_0 && report_error_(builder, ilm_policy_clause_1(builder, level + 1));
    result_0 = pined && ilm_policy_clause_2(builder, level + 1) && result_0;
    exit_section_(builder, level, result_, result_0, pined, null);
    return result_0 || pined;
  }

  // table_compression | tiering_clause
  private static boolean ilm_policy_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_policy_clause_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = table_compression(builder, level + 1);
    if (!result_) result_ = tiering_clause(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // SEGMENT | GROUP | ROW
  private static boolean ilm_policy_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_policy_clause_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_SEGMENT);
    if (!result_) result_ = consumeToken(builder, ORA_GROUP);
    if (!result_) result_ = consumeToken(builder, ORA_ROW);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // ilm_policy_clause_2_0 | ilm_policy_clause_2_1
  private static boolean ilm_policy_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_policy_clause_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = ilm_policy_clause_2_0(builder, level + 1);
    if (!result_) result_ = ilm_policy_clause_2_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

}
