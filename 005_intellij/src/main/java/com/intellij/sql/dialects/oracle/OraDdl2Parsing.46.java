package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_paren_expression;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.parallel_clause;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.composite_range_partition_definition;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.composite_list_partition_definition;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;

public class OraDdl2Parsing {

  private static boolean shrink_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shrink_clause_2")) return false;
    consumeToken(b, ORA_COMPACT);
    return true;
  }

  private static boolean shrink_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shrink_clause_3")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  /**
   * Parses SHUTDOWN, an optional IMMEDIATE and a string. Once SHUTDOWN is consumed the rule is
   * pinned, so it returns true even if the string is missing, and the partial node is kept rather
   * than rolled back.
   */
  static boolean shutdown_dispatcher_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_dispatcher_clause")) return false;
    if (!nextTokenIs(b, ORA_SHUTDOWN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_SHUTDOWN);
    p = r; // pin = 1
    r = r && report_error_(b, shutdown_dispatcher_clause_1(b, l + 1));
    // Runs even when an earlier step failed, as long as SHUTDOWN matched, so a missing string
    // still gets its own error.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean shutdown_dispatcher_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_dispatcher_clause_1")) return false;
    consumeToken(b, ORA_IMMEDIATE);
    return true;
  }

  static boolean single_xmlschema_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_xmlschema_spec")) return false;
    // Cheap pre-check: either token may start the spec because the XMLSCHEMA part is optional.
    if (!nextTokenIs(b, "", ORA_ELEMENT, ORA_XMLSCHEMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = single_xmlschema_spec_0(b, l + 1);
    r = r && consumeToken(b, ORA_ELEMENT);
    r = r && parseString(b, l + 1);
    r = r && single_xmlschema_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional wrapper: the result of the inner section is ignored, so a missing XMLSCHEMA part
   * never fails the spec.
   */
  private static boolean single_xmlschema_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_xmlschema_spec_0")) return false;
    single_xmlschema_spec_0_0(b, l + 1);
    return true;
  }

  private static boolean single_xmlschema_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_xmlschema_spec_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_XMLSCHEMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean single_xmlschema_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_xmlschema_spec_3")) return false;
    single_xmlschema_spec_3_0(b, l + 1);
    return true;
  }

  private static boolean single_xmlschema_spec_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_xmlschema_spec_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A "#" followed by a string; the whole pair is optional.
    r = consumeToken(b, "#");
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean size_with_measure(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_with_measure")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    r = r && size_with_measure_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean size_with_measure_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_with_measure_1")) return false;
    size_with_measure_1_0(b, l + 1);
    return true;
  }

  /**
   * Unit letters are matched by token text, tried in this order; the first match wins. At most one
   * suffix is taken.
   */
  private static boolean size_with_measure_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_with_measure_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "K");
    if (!r) r = consumeToken(b, "M");
    if (!r) r = consumeToken(b, "G");
    if (!r) r = consumeToken(b, "T");
    if (!r) r = consumeToken(b, "P");
    if (!r) r = consumeToken(b, "E");
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Exactly two index partition descriptions are accepted inside INTO ( , ), and not a longer
   * list.
   */
  static boolean split_index_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_index_partition")) return false;
    if (!nextTokenIs(b, ORA_SPLIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SPLIT, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    r = r && consumeToken(b, ORA_AT);
    r = r && value_paren_expression(b, l + 1);
    r = r && split_index_partition_5(b, l + 1);
    r = r && split_index_partition_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional INTO clause; absence does not fail the split.
   */
  private static boolean split_index_partition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_index_partition_5")) return false;
    split_index_partition_5_0(b, l + 1);
    return true;
  }

  private static boolean split_index_partition_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_index_partition_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTO);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && index_partition_description(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && index_partition_description(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean split_index_partition_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_index_partition_6")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  /**
   * Two nested-table partition definitions, then an optional further nested part inside the
   * parentheses and another after them. Each of those calls recurses into this rule. Depth is
   * bounded only by recursion_guard_.
   */
  static boolean split_nested_table_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_nested_table_part")) return false;
    if (!nextTokenIs(b, ORA_NESTED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_NESTED, ORA_TABLE);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ORA_INTO);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && nested_table_partition_definition(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && nested_table_partition_definition(b, l + 1);
    r = r && split_nested_table_part_8(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && split_nested_table_part_10(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean split_nested_table_part_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_nested_table_part_8")) return false;
    split_nested_table_part(b, l + 1);
    return true;
  }

  private static boolean split_nested_table_part_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_nested_table_part_10")) return false;
    split_nested_table_part(b, l + 1);
    return true;
  }

  static boolean split_table_partition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail")) return false;
    // Rejects early, before a marker is opened, when the next token is not PARTITION. This relies
    // on partition_extended_name starting with that token.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = partition_extended_name(b, l + 1);
    // Pinned on the partition name: from here on the rule reports success. Later parts that fail
    // produce errors instead of undoing the name.
    p = r; // pin = 1
    r = r && report_error_(b, split_table_partition_tail_1(b, l + 1));
    // Each later part runs whenever the name matched, even if an earlier part failed. This lets
    // every clause be parsed and report its own error. Only the last part is not wrapped in
    // report_error_.
    r = p && report_error_(b, split_table_partition_tail_2(b, l + 1)) && r;
    r = p && report_error_(b, split_table_partition_tail_3(b, l + 1)) && r;
    r = p && report_error_(b, split_table_partition_tail_4(b, l + 1)) && r;
    r = p && report_error_(b, split_table_partition_tail_5(b, l + 1)) && r;
    r = p && split_table_partition_tail_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Alternatives start with AT, VALUES and INTO, so at most one can consume input. Because each is
   * pinned on its first token, a partly broken AT or VALUES form still counts as a match and stops
   * the search.
   */
  private static boolean split_table_partition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r = split_table_partition_tail_1_0(b, l + 1);
    if (!r) r = split_table_partition_tail_1_1(b, l + 1);
    if (!r) r = split_table_partition_tail_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean split_table_partition_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_AT);
    p = r; // pin = 1
    // AT (values) with an optional INTO of two composite range partition definitions.
    r = r && report_error_(b, value_paren_expression(b, l + 1));
    r = p && split_table_partition_tail_1_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean split_table_partition_tail_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1_0_2")) return false;
    split_table_partition_tail_1_0_2_0(b, l + 1);
    return true;
  }

  private static boolean split_table_partition_tail_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INTO);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, composite_range_partition_definition(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_COMMA)) && r;
    r = p && report_error_(b, composite_range_partition_definition(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean split_table_partition_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VALUES);
    p = r; // pin = 1
    // VALUES (values) with an optional INTO of two composite list partition definitions.
    r = r && report_error_(b, value_paren_expression(b, l + 1));
    r = p && split_table_partition_tail_1_1_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean split_table_partition_tail_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1_1_2")) return false;
    split_table_partition_tail_1_1_2_0(b, l + 1);
    return true;
  }

  private static boolean split_table_partition_tail_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1_1_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INTO);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, composite_list_partition_definition(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_COMMA)) && r;
    r = p && report_error_(b, composite_list_partition_definition(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * INTO without AT or VALUES: a comma list, a comma, then one final partition definition.
   */
  private static boolean split_table_partition_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INTO);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, split_table_partition_tail_1_2_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_COMMA)) && r;
    r = p && report_error_(b, partition_definition(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Tries the first list parser, then the second one. The first that succeeds decides the list
   * shape.
   */
  private static boolean split_table_partition_tail_1_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comma_list(b, l + 1, split_table_partition_tail_1_2_2_0_0_parser_);
    if (!r) r = comma_list(b, l + 1, split_table_partition_tail_1_2_2_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The optional clauses 2 to 6 always return true, so their absence never fails the tail.
   */
  private static boolean split_table_partition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_2")) return false;
    split_nested_table_part(b, l + 1);
    return true;
  }

  private static boolean split_table_partition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_3")) return false;
    dependent_tables_clause(b, l + 1);
    return true;
  }

  private static boolean split_table_partition_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_4")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  private static boolean split_table_partition_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_5")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  private static boolean split_table_partition_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_6")) return false;
    allow_disallow_clustering(b, l + 1);
    return true;
  }

  /**
   * Unlike the partition tail, this rule is not pinned. A failure in any part rolls back the whole
   * tail and returns false, so callers can try another rule.
   */
  static boolean split_table_subpartition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_subpartition_tail")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_extended_name(b, l + 1);
    r = r && split_table_subpartition_tail_1(b, l + 1);
    r = r && split_table_subpartition_tail_2(b, l + 1);
    r = r && split_table_subpartition_tail_3(b, l + 1);
    r = r && split_table_subpartition_tail_4(b, l + 1);
    r = r && split_table_subpartition_tail_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
