package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Parsing rules for Oracle DDL statements.
 */
public class OraDdlParsing {

  // ON CLUSTER cluster_reference
  public static boolean on_cluster_clause(PsiBuilder b, int l) {
    // recursion_guard_ stops parsing once the depth l passes the builder's limit; every nested
    // call passes l + 1 so deeply nested input fails here and does not overflow the stack.
    if (!recursion_guard_(b, l, "on_cluster_clause")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    Marker t;
    boolean r, p;
    // This section wraps the clause in an ORA_ON_TARGET_CLAUSE node, so the element is built even
    // when the reference after ON CLUSTER is missing.
    t = enter_section_(b, l, 0, ORA_ON_TARGET_CLAUSE, null);
    r = consumeTokens(b, 2, ORA_ON, ORA_CLUSTER);
    // Pinned only after both ON and CLUSTER are consumed. From then on a bad or absent cluster
    // reference is reported as an error and the method still returns true, with no backtracking.
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
    exit_section_(b, l, t, r, p, null);
    return r || p;
  }

  // [ store_in_clause ] [ list of ( partitioned_table_element [ index_subpartition_clause ] ) ]
  static boolean on_comp_partitioned_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = on_comp_partitioned_table_0(b, l + 1);
    // Both parts are optional and always return true, so this rule also succeeds when it consumes
    // nothing.
    r = r && on_comp_partitioned_table_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ store_in_clause ]
  private static boolean on_comp_partitioned_table_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_0")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  // [ list of ( partitioned_table_element [ index_subpartition_clause ] ) ]
  private static boolean on_comp_partitioned_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_1")) return false;
    // The result of p_list is ignored, so an absent list is accepted.
    OraGeneratedParser.p_list(b, l + 1, on_comp_partitioned_table_1_0_0_parser_);
    return true;
  }

  // partitioned_table_element [ index_subpartition_clause ]
  private static boolean on_comp_partitioned_table_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = partitioned_table_element(b, l + 1);
    r = r && on_comp_partitioned_table_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ index_subpartition_clause ]
  private static boolean on_comp_partitioned_table_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_1_0_0_1")) return false;
    index_subpartition_clause(b, l + 1);
    return true;
  }

  // ON object_action
  static boolean on_object_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    r = r && on_object_action_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // object_action
  private static boolean on_object_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = on_object_action_1_0(b, l + 1);
    if (!r) r = on_object_action_1_1(b, l + 1);
    // Alternatives are tried in order and the first match wins. The plain reference comes last, so
    // DIRECTORY and MINING MODEL get their own reference types before the generic form is tried.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DIRECTORY directory_name
  private static boolean on_object_action_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DIRECTORY);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINING MODEL name
  private static boolean on_object_action_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A pin of 0 means no pinning: MINING must be followed by MODEL, otherwise the section is
    // rolled back and the next alternative is tried.
    r = consumeTokens(b, 0, ORA_MINING, ORA_MODEL);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON table_index_column_list
  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    Marker t;
    boolean r, p;
    // Pinned on ON alone, unlike on_cluster_clause. Any ON at this position commits to an
    // ORA_ON_TARGET_CLAUSE, and a broken column list is reported rather than backtracked.
    t = enter_section_(b, l, 0, ORA_ON_TARGET_CLAUSE, null);
    r = consumeToken(b, ORA_ON);
    p = r;
    r = r && OraGeneratedParser.table_index_column_list(b, l + 1);
    exit_section_(b, l, t, r, p, null);
    return r || p;
  }

  // type_element_plist RETURN type_element_opt_length [ implementation_clause ] using_function_clause
  static boolean operator_binding(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_binding")) return false;
    // This quick token check lets a caller reject input without opening a marker. It relies on
    // type_element_plist starting with a left parenthesis.
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_element_plist(b, l + 1);
    r = r && consumeToken(b, ORA_RETURN);
    r = r && type_element_opt_length(b, l + 1);
    r = r && operator_binding_3(b, l + 1);
    r = r && using_function_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ implementation_clause ]
  private static boolean operator_binding_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_binding_3")) return false;
    implementation_clause(b, l + 1);
    return true;
  }

  // operator_prototype { , operator_prototype }
  static boolean operator_prototype_list(PsiBuilder b, int l) {
    return OraGeneratedParser.comma_list(b, l + 1, operator_prototype_parser_);
  }

  // [OR UPDATE | OR REPLACE]
  static boolean or_replace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace")) return false;
    // This always succeeds. An OR that is not followed by UPDATE or REPLACE is rolled back by
    // or_replace_0, so the OR stays in the stream for the caller.
    or_replace_0(b, l + 1);
    return true;
  }

  // OR UPDATE | OR REPLACE
  private static boolean or_replace_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_OR);
    r = r && or_replace_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE | REPLACE
  private static boolean or_replace_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_REPLACE);
    if (!r) r = consumeToken(b, ORA_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // scope_for_clause | ref_constraint_definition | ref_foreign_key_definition
  static boolean out_of_line_ref_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_ref_constraint")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = scope_for_clause(b, l + 1);
    if (!r) r = ref_constraint_definition(b, l + 1);
    if (!r) r = ref_foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOPARALLEL | PARALLEL [ integer ]
  static boolean parallel_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_clause")) return false;
    // This check lets the rule fail at once unless the next token is NOPARALLEL or PARALLEL.
    if (!nextTokenIs(b, "", ORA_NOPARALLEL, ORA_PARALLEL)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_NOPARALLEL);
    if (!r) r = parallel_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARALLEL [ integer ]
  private static boolean parallel_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARALLEL);
    r = r && parallel_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ integer ]
  private static boolean parallel_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_clause_1_1")) return false;
    // The degree is optional, so a bare PARALLEL is accepted.
    parseNumber(b, l + 1);
    return true;
  }

  // PARAMETERS ( string )
  static boolean parameters_with_string(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameters_with_string")) return false;
    if (!nextTokenIs(b, ORA_PARAMETERS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARAMETERS);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEXING [ PARTIAL | FULL ]
  static boolean partial_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_index_clause")) return false;
    if (!nextTokenIs(b, ORA_INDEXING)) return false;
    Marker t;
    boolean r, p;
    t = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_INDEXING);
    // Pinned on INDEXING: once INDEXING is consumed the method returns true even if neither
    // PARTIAL nor FULL follows, and the gap is reported as an error.
    p = r;
    r = r && partial_index_clause_1(b, l + 1);
    exit_section_(b, l, t, r, p, null);
    return r || p;
  }

  // PARTIAL | FULL
  private static boolean partial_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_index_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTIAL);
    if (!r) r = consumeToken(b, ORA_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION partition [ parameters_with_string ]
  static boolean partition_with_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_with_parameters")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && partition_with_parameters_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ parameters_with_string ]
  private static boolean partition_with_parameters_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_with_parameters_2")) return false;
    parameters_with_string(b, l + 1);
    return true;
  }

  // PARTITION [ partition ] { segment_attribute_clause | key_compression } [ UNUSABLE | USABLE ]
  static boolean partitioned_table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && partitioned_table_element_1(b, l + 1);
    r = r && partitioned_table_element_2(b, l + 1);
    r = r && partitioned_table_element_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ partition ]
  private static boolean partitioned_table_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_1")) return false;
    // The partition name is optional, so PARTITION followed directly by attributes or USABLE is
    // accepted.
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    return true;
  }

  // { segment_attribute_clause | key_compression }
  private static boolean partitioned_table_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_2")) return false;
    // This parses zero or more clauses, so the rule returns true even when none match.
    int c = current_position_(b);
    while (true) {
      if (!partitioned_table_element_2_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without consuming a token. Without it, an
      // alternative that matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "partitioned_table_element_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // segment_attribute_clause | key_compression
  private static boolean partitioned_table_element_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = segment_attribute_clause(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ UNUSABLE | USABLE ]
  private static boolean partitioned_table_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_3")) return false;
    partitioned_table_element_3_0(b, l + 1);
    return true;
  }

  // UNUSABLE | USABLE
  private static boolean partitioned_table_element_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UNUSABLE);
    if (!r) r = consumeToken(b, ORA_USABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // partitioning_storage_option { partitioning_storage_option }
  static boolean partitioning_storage_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_clause")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = partitioning_storage_option(b, l + 1);
    int c = current_position_(b);
    // This is a one-or-more rule: the loop runs only after the first option matched, and the
    // result reflects that first option alone.
    while (r) {
      if (!partitioning_storage_option(b, l + 1)) break;
      // This guards against an option that succeeds on empty input. Such an option would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "partitioning_storage_clause", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace | OVERFLOW [ TABLESPACE tablespace ] | table_compression | key_compression
  // | lob_partitioning_storage | partitioning_storage_option_5
  static boolean partitioning_storage_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = partitioning_storage_option_0(b, l + 1);
    if (!r) r = partitioning_storage_option_1(b, l + 1);
    if (!r) r = table_compression(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    if (!r) r = lob_partitioning_storage(b, l + 1);
    // The first alternative to succeed wins. A failed alternative is rolled back by its own
    // section before the next one is tried, so table_compression gets the first attempt at input
    // that key_compression could also take.
    if (!r) r = partitioning_storage_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace
  private static boolean partitioning_storage_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // OVERFLOW [ TABLESPACE tablespace ]
  private static boolean partitioning_storage_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_OVERFLOW);
    r = r && partitioning_storage_option_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ TABLESPACE tablespace ]
  private static boolean partitioning_storage_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_1_1")) return false;
    // The result is ignored, so OVERFLOW without a TABLESPACE clause still matches.
    partitioning_storage_option_1_1_0(b, l + 1);
    return true;
  }

  // TABLESPACE tablespace
  private static boolean partitioning_storage_option_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * These Parser instances let rules be passed to list helpers such as p_list and comma_list. Each
   * adds one to the depth so the recursion guard still applies.
   */
  static final GeneratedParserUtilBase.Parser on_comp_partitioned_table_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return on_comp_partitioned_table_1_0_0(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser operator_prototype_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdl2Parsing.operator_prototype(b, l + 1);
    }
  };

}
