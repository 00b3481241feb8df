package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"SpellCheckingInspection", "UnusedAssignment", "FieldCanBeLocal", "PointlessBooleanExpression", "ConstantConditions", "InfiniteRecursion"})
public class OraDdl2Parsing {

  static boolean modify_lob_storage_clause_tail(PsiBuilder b, int l) {
    // Every rule starts with the depth guard and returns false once l is too deep. Callees always
    // get l + 1.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_lob_storage_clause_tail")) return false;
    // Returns early without opening a marker unless the next token is LOB.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_LOB)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = consumeToken(b, ORA_LOB);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseReference(b, l+1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && modify_lob_storage_clause_tail_5(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    // No element type is passed, so this section builds no node of its own. The caller gets only
    // r.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean modify_lob_storage_clause_tail_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_lob_storage_clause_tail_5")) return false;
    int c = current_position_(b);
    // Zero or more LOB parameters, so "LOB (col) ()" with empty inner parentheses is accepted.
    while (true) {
      if (!modify_lob_parameter(b, l + 1)) break;
      // Stops the loop when modify_lob_parameter succeeded without moving past c. Without this, a
      // parameter that matches empty input would loop forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "modify_lob_storage_clause_tail_5", c)) break;
      c = current_position_(b);
    }
    // Always true: an empty repetition is a valid match.
    return true;
  }

  // ('('  column_name (encrypt [ encryption_spec ] |decrypt)? ')')
  static boolean modify_mv_column_clause_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_mv_column_clause_tail")) return false;
    // Returns early unless the clause starts with '('.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseReference(b, l+1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && modify_mv_column_clause_tail_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean modify_mv_column_clause_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_mv_column_clause_tail_2")) return false;
    // Optional wrapper. The result is ignored, so the column may appear with no ENCRYPT or DECRYPT
    // keyword.
    modify_mv_column_clause_tail_2_0(b, l + 1);
    return true;
  }

  // [ encrypt [ encryption_spec ] |decrypt]
  private static boolean modify_mv_column_clause_tail_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_mv_column_clause_tail_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ENCRYPT is tried first. DECRYPT is tried only if the ENCRYPT branch fails.
    boolean r = modify_mv_column_clause_tail_2_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DECRYPT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean modify_mv_column_clause_tail_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_mv_column_clause_tail_2_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = consumeToken(b, ORA_ENCRYPT);
    r = r && modify_mv_column_clause_tail_2_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean modify_mv_column_clause_tail_2_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_mv_column_clause_tail_2_0_0_1")) return false;
    // encryption_spec is optional after ENCRYPT, so its result is ignored.
    OraDdlParsing.encryption_spec(b, l + 1);
    return true;
  }

  // OPAQUE TYPE column_name STORE (type_element,...) UNPACKED
  static boolean modify_opaque_type_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_opaque_type_tail")) return false;
    // Returns early unless the next token is OPAQUE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_OPAQUE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // OPAQUE and TYPE must both appear, in that order.
    boolean r = consumeTokens(b, 0, ORA_OPAQUE, ORA_TYPE);
    r = r && parseReference(b, l+1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ORA_STORE);
    // The STORE list is parsed by the shared type_element_parser_.
    r = r && OraGeneratedParser.p_list(b, l+1, type_element_parser_);
    r = r && consumeToken(b, ORA_UNPACKED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Ordered choice where the first branch that succeeds wins. modify_partition_tail_0 and
  // modify_partition_tail_4 both begin with ADD, so ADD VALUES (...) is reached only after the ADD
  // subpartition branch has failed. Keep the subpartition branch first.
  static boolean modify_partition_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = modify_partition_tail_0(b, l + 1);
    if (!r) r = modify_partition_tail_1(b, l + 1);
    if (!r) r = alter_mapping_table_clause(b, l + 1);
    if (!r) r = modify_partition_tail_3(b, l + 1);
    if (!r) r = modify_partition_tail_4(b, l + 1);
    if (!r) r = OraDdlParsing.indexing_clause(b, l + 1);
    if (!r) r = partition_attributes(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD ( range_subpartition_desc [ dependent_tables_clause ] [ update_index_clauses ] | hash_subpartition_by_quantity [ dependent_tables_clause ] [ update_index_clauses ] [ parallel_clause ] | list_subpartition_desc [ dependent_tables_clause ] [ update_index_clauses ] )
  private static boolean modify_partition_tail_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = consumeToken(b, ORA_ADD);
    r = r && modify_partition_tail_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Ordered choice among the range, hash and list subpartition forms. Range is tried first, then
  // hash, then list.
  private static boolean modify_partition_tail_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_0_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = modify_partition_tail_0_1_0(b, l + 1);
    if (!r) r = modify_partition_tail_0_1_1(b, l + 1);
    if (!r) r = modify_partition_tail_0_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean modify_partition_tail_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_0_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = range_subpartition_desc(b, l + 1);
    r = r && modify_partition_tail_0_1_0_1(b, l + 1);
    r = r && modify_partition_tail_0_1_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean modify_partition_tail_0_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_0_1_0_1")) return false;
    // Optional trailing clause. The result is ignored and the wrapper always returns true.
    dependent_tables_clause(b, l + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_0_1_0_2")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_0_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = hash_subpartition_by_quantity(b, l + 1);
    r = r && modify_partition_tail_0_1_1_1(b, l + 1);
    r = r && modify_partition_tail_0_1_1_2(b, l + 1);
    // Only the hash form also takes an optional parallel_clause.
    r = r && modify_partition_tail_0_1_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean modify_partition_tail_0_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_0_1_1_1")) return false;
    dependent_tables_clause(b, l + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_0_1_1_2")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_0_1_1_3")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_0_1_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = list_subpartition_desc(b, l + 1);
    r = r && modify_partition_tail_0_1_2_1(b, l + 1);
    r = r && modify_partition_tail_0_1_2_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean modify_partition_tail_0_1_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_0_1_2_1")) return false;
    dependent_tables_clause(b, l + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_2_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_0_1_2_2")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // COALESCE SUBPARTITION update_index_clauses? parallel_clause?
  private static boolean modify_partition_tail_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // COALESCE must be followed directly by SUBPARTITION. The two trailing clauses are optional.
    boolean r = consumeTokens(b, 0, ORA_COALESCE, ORA_SUBPARTITION);
    r = r && modify_partition_tail_1_2(b, l + 1);
    r = r && modify_partition_tail_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean modify_partition_tail_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_1_2")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  private static boolean modify_partition_tail_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_1_3")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // REBUILD? UNUSABLE LOCAL INDEXES
  private static boolean modify_partition_tail_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_3")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // REBUILD is optional because modify_partition_tail_3_0 always returns true. This branch can
    // therefore start at UNUSABLE.
    boolean r = modify_partition_tail_3_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_UNUSABLE, ORA_LOCAL, ORA_INDEXES);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean modify_partition_tail_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_3_0")) return false;
    // Result ignored: REBUILD may be absent.
    consumeToken(b, ORA_REBUILD);
    return true;
  }

  // (add|drop) VALUES value_paren_expression
  private static boolean modify_partition_tail_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_4")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Needs ADD or DROP, then VALUES and a parenthesised value expression.
    boolean r = modify_partition_tail_4_0(b, l + 1);
    r = r && consumeToken(b, ORA_VALUES);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean modify_partition_tail_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_partition_tail_4_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ADD is tried first, then DROP.
    boolean r = consumeToken(b, ORA_ADD);
    if (!r) r = consumeToken(b, ORA_DROP);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOR partition_extended_name | deferred_segment_creation | indexing_clause
  //      | segment_attribute_clause | table_compression | inmemory_clause
  //      | PCTTHRESHOLD integer | key_compression | ADD add_overflow_clause_tail
  //      | OVERFLOW { segment_attribute_clause | allocate_extent_clause | shrink_clause | deallocate_unused_clause }...
  //      | modify_table_default_attrs_part_10
  static boolean modify_table_default_attrs_part(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_table_default_attrs_part")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Ordered choice. FOR and ADD are tried as keyword branches, and the shared clauses from
    // OraDdlParsing follow in the order the grammar comment lists them.
    boolean r = modify_table_default_attrs_part_0(b, l + 1);
    if (!r) r = OraDdlParsing.deferred_segment_creation(b, l + 1);
    if (!r) r = OraDdlParsing.indexing_clause(b, l + 1);
    if (!r) r = OraDdlParsing.segment_attribute_clause(b, l + 1);
    if (!r) r = OraDdlParsing.table_compression(b, l + 1);
    if (!r) r = OraDdlParsing.inmemory_clause(b, l + 1);
    if (!r) r = modify_table_default_attrs_part_6(b, l + 1);
    if (!r) r = OraDdlParsing.key_compression(b, l + 1);
    // ADD is handled here only. modify_table_default_attrs_part_8 consumes the ADD and then needs
    // add_overflow_clause_tail.
    if (!r) r = modify_table_default_attrs_part_8(b, l + 1);
    if (!r) r = modify_table_default_attrs_part_9(b, l + 1);
    if (!r) r = modify_table_default_attrs_part_10(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOR partition_extended_name
  private static boolean modify_table_default_attrs_part_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_table_default_attrs_part_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = consumeToken(b, ORA_FOR);
    r = r && partition_extended_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PCTTHRESHOLD integer
  private static boolean modify_table_default_attrs_part_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_table_default_attrs_part_6")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // PCTTHRESHOLD must be followed by a number accepted by parseNumber.
    boolean r = consumeToken(b, ORA_PCTTHRESHOLD);
    r = r && parseNumber(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD add_overflow_clause_tail
  private static boolean modify_table_default_attrs_part_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_table_default_attrs_part_8")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = consumeToken(b, ORA_ADD);
    r = r && add_overflow_clause_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OVERFLOW { segment_attribute_clause | allocate_extent_clause | shrink_clause | deallocate_unused_clause }...
  private static boolean modify_table_default_attrs_part_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_table_default_attrs_part_9")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // OVERFLOW must come first. The clause list after it may be empty.
    boolean r = consumeToken(b, ORA_OVERFLOW);
    r = r && modify_table_default_attrs_part_9_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Zero or more OVERFLOW items, so a bare OVERFLOW also matches. The loop ends on the first
  // failed item, or when an item consumes nothing, which stops an empty match from spinning.
  private static boolean modify_table_default_attrs_part_9_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_table_default_attrs_part_9_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!modify_table_default_attrs_part_9_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "modify_table_default_attrs_part_9_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // segment_attribute_clause | allocate_extent_clause | shrink_clause | deallocate_unused_clause
  private static boolean modify_table_default_attrs_part_9_1_0(PsiBuilder b, int l) {
    // Ordered choice. segment_attribute_clause is tried before the extent, shrink and deallocate
    // clauses.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_table_default_attrs_part_9_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = OraDdlParsing.segment_attribute_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // modify_table_default_attrs_part_10_0 '(' modify_table_default_attrs_part_10_2 ')'
  private static boolean modify_table_default_attrs_part_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_table_default_attrs_part_10")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Needs modify_table_default_attrs_part_10_0 followed by a parenthesised body. All four parts
    // must succeed.
    boolean r = modify_table_default_attrs_part_10_0(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && modify_table_default_attrs_part_10_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }


  // parser fields
  static final Parser type_element_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return OraDdlParsing.type_element(b, l+1);
      }
    };
}
