package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDdlParsing {

  /**
   * Wraps component_action so comma_list can call it for each list element, one level deeper.
   */
  static final GeneratedParserUtilBase.Parser component_action_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.component_action(b, l + 1);
    }
  };

  /**
   * One of DATAPUMP, DIRECT_LOAD, OLS or XS, followed by a comma-separated list of component
   * actions.
   */
  private static boolean component_actions_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = component_actions_3_1_0(b, l + 1);
    r = r && OraGeneratedParser.comma_list(b, l + 1, component_action_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean component_actions_3_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATAPUMP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DIRECT_LOAD);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OLS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_XS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * PARTITION BY HASH with its column list and subpartition description, then either individually
   * listed partitions or a partition count.
   */
  static boolean composite_hash_partitions(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_hash_partitions")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_PARTITION, OraTypes.ORA_BY, OraTypes.ORA_HASH);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && subpartition_desc(b, l + 1);
    r = r && composite_hash_partitions_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Individual partitions are tried before the count form; whichever matches first is kept.
   */
  private static boolean composite_hash_partitions_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_hash_partitions_5")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = individual_hash_partitions(b, l + 1);
    if (!r) r = hash_partitions_by_quantity(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Produces a PARTITION_DEFINITION node; the partition name after PARTITION is optional.
   */
  public static boolean composite_list_partition_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partition_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITION);
    r = r && composite_list_partition_definition_1(b, l + 1);
    r = r && OraDdl2Parsing.list_partition_desc(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_PARTITION_DEFINITION, r);
    return r;
  }

  /**
   * The name is optional, so this step always succeeds.
   */
  private static boolean composite_list_partition_definition_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partition_definition_1")) return false;
    SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

  /**
   * PARTITION BY LIST takes exactly one column reference in parentheses, then a required
   * subpartition scheme and the partition definitions.
   */
  static boolean composite_list_partitions(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partitions")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_PARTITION, OraTypes.ORA_BY, OraTypes.ORA_LIST);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    r = r && composite_list_partitions_6(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.composite_list_partition_definition_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The subpartition scheme is tried as range, then hash, then list; at least one must match.
   */
  private static boolean composite_list_partitions_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partitions_6")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = subpartition_by_range(b, l + 1);
    if (!r) r = subpartition_by_hash(b, l + 1);
    if (!r) r = subpartition_by_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Produces a PARTITION_DEFINITION node; the partition name after PARTITION is optional.
   */
  public static boolean composite_range_partition_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partition_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITION);
    r = r && composite_range_partition_definition_1(b, l + 1);
    r = r && OraDdl2Parsing.range_partition_desc(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_PARTITION_DEFINITION, r);
    return r;
  }

  private static boolean composite_range_partition_definition_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partition_definition_1")) return false;
    SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

  /**
   * PARTITION BY RANGE with its columns, an optional INTERVAL clause, the subpartition description
   * and then the partition definitions, in that order.
   */
  static boolean composite_range_partitions(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_PARTITION, OraTypes.ORA_BY, OraTypes.ORA_RANGE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && composite_range_partitions_4(b, l + 1);
    r = r && subpartition_desc(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.composite_range_partition_definition_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The INTERVAL clause is optional, so this always returns true.
   */
  private static boolean composite_range_partitions_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions_4")) return false;
    composite_range_partitions_4_0(b, l + 1);
    return true;
  }

  /**
   * INTERVAL needs a parenthesised value expression; a STORE IN clause may follow.
   */
  private static boolean composite_range_partitions_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions_4_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTERVAL);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    r = r && composite_range_partitions_4_0_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * STORE IN is optional after the interval expression.
   */
  private static boolean composite_range_partitions_4_0_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions_4_0_4")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  /**
   * Once COMPOUND TRIGGER has matched, p stays true and the method returns true even if later
   * parts fail; the errors are reported in place and the enclosing rule keeps the partial block
   * instead of backtracking.
   */
  static boolean compound_trigger_block(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_block")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_COMPOUND)) return false;
    // Pinned section: the p flag below decides whether a failed match is kept with an error or
    // rolled back.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_COMPOUND, OraTypes.ORA_TRIGGER);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, compound_trigger_block_2(b, l + 1));
    // Each later step is still tried while p holds, and the trailing "&& r" keeps any earlier
    // failure in r, so one missing part does not hide errors in the parts after it.
    r = p && SqlGeneratedParserUtil.report_error_(b, compound_trigger_item_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_END)) && r;
    // The closing label after END is optional, so this step never fails on its own and adds no
    // error report.
    r = p && compound_trigger_block_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean compound_trigger_block_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_block_2")) return false;
    trigger_declare_section(b, l + 1);
    return true;
  }

  private static boolean compound_trigger_block_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_block_5")) return false;
    SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  /**
   * One or more timing point sections, each ending in a semicolon; the first is pinned, so a
   * missing semicolon after it is reported but the list is kept.
   */
  static boolean compound_trigger_item_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_item_list")) return false;
    // Cheap check that the next token is AFTER or BEFORE, so no marker is opened for input that
    // cannot start a timing point.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_AFTER, OraTypes.ORA_BEFORE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = timing_point_section(b, l + 1);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEMICOLON));
    r = p && compound_trigger_item_list_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Zero or more further timing point sections; this always succeeds, even when none follow.
   */
  private static boolean compound_trigger_item_list_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_item_list_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!compound_trigger_item_list_2_0(b, l + 1)) break;
      // Leaves the loop if an iteration consumed no tokens, since position c would not move and
      // the loop would never end.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "compound_trigger_item_list_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /**
   * A single timing point section followed by its semicolon; when the semicolon is missing, the
   * section is still kept because it is pinned on the timing point.
   */
  private static boolean compound_trigger_item_list_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_item_list_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = timing_point_section(b, l + 1);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEMICOLON);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Alternatives are tried in order; the deferral pair comes first, so INITIALLY or DEFERRABLE are
   * handled there before the single keywords.
   */
  static boolean constraint_attribute(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = constraint_attribute_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RELY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NORELY);
    if (!r) r = OraDdl2Parsing.using_index_clause(b, l + 1);
    if (!r) r = enable_disable(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VALIDATE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOVALIDATE);
    if (!r) r = OraDdl2Parsing.exceptions_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * One or two deferral attributes in a row, for example INITIALLY DEFERRED DEFERRABLE.
   */
  private static boolean constraint_attribute_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = constraint_attribute1(b, l + 1);
    r = r && constraint_attribute_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean constraint_attribute_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute_0_1")) return false;
    constraint_attribute1(b, l + 1);
    return true;
  }

  static boolean constraint_attribute1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = constraint_attribute1_0(b, l + 1);
    if (!r) r = constraint_attribute1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean constraint_attribute1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INITIALLY);
    r = r && constraint_attribute1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean constraint_attribute1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute1_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEFERRED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_IMMEDIATE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * NOT is optional but DEFERRABLE is required; if DEFERRABLE is missing, the section exits with a
   * failed result, so the NOT is not kept as a match.
   */
  private static boolean constraint_attribute1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = constraint_attribute1_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEFERRABLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean constraint_attribute1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute1_1_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOT);
    return true;
  }

  /**
   * The whole CONSTRAINT name clause is optional, so this always returns true.
   */
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name")) return false;
    constraint_name_0(b, l + 1);
    return true;
  }

  /**
   * The CONSTRAINT keyword pins this clause: once it is consumed, a missing or rejected name is
   * reported as an error instead of undoing the keyword.
   */
  private static boolean constraint_name_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CONSTRAINT);
    boolean p = r;
    // Keeps constraint keywords such as PRIMARY or CHECK from being read as the constraint name.
    r = r && constraint_name_condition(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Succeeds only when the next token does not start a constraint body
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16);
    // The result is inverted, so a match on any listed keyword makes this check fail.
    boolean r = !constraint_name_condition_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_CHECK);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_FOREIGN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_NOT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_NULL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_PRIMARY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_REFERENCES);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_UNIQUE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * One or more constraint attributes; r holds the result of the first, so later attributes can
   * add to the match but never make it fail.
   */
  static boolean constraint_state(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_state")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = constraint_attribute(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!constraint_attribute(b, l + 1)) break;
      // Stops the loop when an attribute matched without consuming input.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "constraint_state", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A constructor head, then IS or AS, then a procedure body, wrapped in a CONSTRUCTOR_DEFINITION
   * node; the label names the expected element when parsing fails.
   */
  public static boolean constructor_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_definition")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_CONSTRUCTOR_DEFINITION, "<constructor definition>");
    boolean r = constructor_head(b, l + 1);
    r = r && is_as(b, l + 1);
    r = r && OraPlParsing.procedure_body(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

}
