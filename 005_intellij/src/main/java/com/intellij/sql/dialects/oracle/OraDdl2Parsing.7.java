package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

/**
 * Parser rules for Oracle ALTER method specs, materialized view refresh
 * clauses and ALTER MATERIALIZED VIEW instructions.
 */
public class OraDdl2Parsing {
  // alter_method_spec::= alter_method_spec_element (',' alter_method_spec_element)*
  //
  // alter_method_spec_element::= ('ADD' | 'DROP') (map_order_function_spec | subprogram_spec)
  static boolean alter_method_spec(PsiBuilder b, int l) {
    // Elements are comma-separated, as in "ADD MEMBER FUNCTION f ..., DROP ...". Parsing the
    // separators and repeats is left to comma_list.
    return OraGeneratedParser.comma_list(b, l + 1, alter_method_spec_element_parser_);
  }
  
  /**
   * Parser object handed to comma_list; it adds a level so the recursion guard still counts depth
   * through the helper.
   */
  static final GeneratedParserUtilBase.Parser alter_method_spec_element_parser_ = (b, l) -> alter_method_spec_element(b, l + 1);
  static boolean alter_method_spec_element(PsiBuilder b, int l) {
    // Every rule checks the nesting level first and returns false once the guard's depth limit is
    // exceeded, instead of overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_method_spec_element")) return false;
    // Cheap look-ahead: rejects anything that doesn't start with ADD or DROP before a marker is
    // opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_ADD, OraTypes.ORA_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Keyword first, then the spec. If the spec fails, the whole element fails and the ADD or DROP
    // token is rolled back with it.
    r = alter_method_spec_element_0(b, l + 1);
    r = r && alter_method_spec_element_1(b, l + 1);
    // On failure exit_section_ rolls the builder back to m, so a caller trying another alternative
    // starts again from the same token.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // ('ADD' | 'DROP')
  private static boolean alter_method_spec_element_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_method_spec_element_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADD);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DROP);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // map_order_function_spec | subprogram_spec
  private static boolean alter_method_spec_element_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_method_spec_element_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A map/order function spec is tried before a general subprogram spec. The first that succeeds
    // wins, and a failed try is rolled back by its own section.
    r = OraDdlParsing.map_order_function_spec(b, l + 1);
    if (!r) r = OraDdlParsing.subprogram_spec(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alter_mv_refresh ::= 'REFRESH' alter_mv_refresh_item_clause+
  //
  // alter_mv_refresh_item_clause ::= "FAST" | "COMPLETE" | "FORCE"
  //   | "ON" ("DEMAND"|"COMMIT")
  //   | "START" "WITH" value_expression
  //   | "NEXT" value_expression
  //   | "WITH" "PRIMARY" "KEY"
  //   | "USING" (
  //        ["ENFORCED" | "TRUSTED"] 'CONSTRAINTS'
  //      | "DEFAULT" "MASTER" "ROLLBACK" "SEGMENT"
  //      | "MASTER" ROLLBACK SEGMENT rollback_segment
  //   );
  static boolean alter_mv_refresh(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mv_refresh")) return false;
    // Fails fast without opening a section unless the next token is REFRESH.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_REFRESH)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REFRESH);
    r = r && alter_mv_refresh_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // alter_mv_refresh_item_clause+
  private static boolean alter_mv_refresh_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mv_refresh_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The first item is mandatory and alone decides r; later items that fail only end the loop, so
    // at least one refresh item is needed after REFRESH.
    r = alter_mv_refresh_item_clause(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!alter_mv_refresh_item_clause(b, l + 1)) break;
      // Stops the loop when an item reported success without consuming input, so a clause that
      // matches empty can't spin forever; c is the position after the last item that did advance.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_mv_refresh_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alter_mv_refresh_item_clause ::= "FAST" | "COMPLETE" | "FORCE"
  //   | "ON" ("DEMAND"|"COMMIT")
  //   | "START" "WITH" value_expression
  //   | "NEXT" value_expression
  //   | "WITH" "PRIMARY" "KEY"
  //   | "USING" (
  //        ["ENFORCED" | "TRUSTED"] 'CONSTRAINTS'
  //      | "DEFAULT" "MASTER" "ROLLBACK" "SEGMENT"
  //      | "MASTER" ROLLBACK SEGMENT rollback_segment
  //   );
  static boolean alter_mv_refresh_item_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mv_refresh_item_clause")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = alter_mv_refresh_item_clause_0(b, l + 1);
    if (!r) r = alter_mv_refresh_item_clause_1(b, l + 1);
    // START WITH and NEXT both take a trailing value_expression, so they share one alternative.
    if (!r) r = alter_mv_refresh_item_clause_2(b, l + 1);
    // WITH PRIMARY KEY is all or nothing, because pin 0 means a partial match like WITH PRIMARY is
    // rolled back.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_WITH, OraTypes.ORA_PRIMARY, OraTypes.ORA_KEY);
    if (!r) r = alter_mv_refresh_item_clause_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // "FAST" | "COMPLETE" | "FORCE"
  private static boolean alter_mv_refresh_item_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mv_refresh_item_clause_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FAST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPLETE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FORCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // "ON" ("DEMAND"|"COMMIT")
  private static boolean alter_mv_refresh_item_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mv_refresh_item_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
    r = r && alter_mv_refresh_item_clause_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // "DEMAND"|"COMMIT"
  private static boolean alter_mv_refresh_item_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mv_refresh_item_clause_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEMAND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMIT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // "START" "WITH" value_expression
  //   | "NEXT" value_expression
  private static boolean alter_mv_refresh_item_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mv_refresh_item_clause_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = alter_mv_refresh_item_clause_2_0(b, l + 1);
    // Only parsed once the leading keywords matched; for "NEXT SYSDATE + 1" the expression part is
    // "SYSDATE + 1".
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // "START" "WITH"
  //   | "NEXT"
  private static boolean alter_mv_refresh_item_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mv_refresh_item_clause_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // START WITH is parsed as a unit, so a START not followed by WITH is undone before NEXT is
    // tried.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_START, OraTypes.ORA_WITH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NEXT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // "USING" (
  //      ["ENFORCED" | "TRUSTED"] 'CONSTRAINTS'
  //      | "DEFAULT" "MASTER" "ROLLBACK" "SEGMENT"
  //      | "MASTER" ROLLBACK SEGMENT rollback_segment
  //   )
  private static boolean alter_mv_refresh_item_clause_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mv_refresh_item_clause_4")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USING);
    r = r && alter_mv_refresh_item_clause_4_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // [ENFORCED | TRUSTED] CONSTRAINTS
  //      | DEFAULT MASTER ROLLBACK SEGMENT
  //      | MASTER ROLLBACK SEGMENT rollback_segment
  private static boolean alter_mv_refresh_item_clause_4_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mv_refresh_item_clause_4_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Alternatives here have distinct leading tokens, so their order only affects speed, not which
    // one matches.
    r = alter_mv_refresh_item_clause_4_1_0(b, l + 1);
    // DEFAULT MASTER ROLLBACK SEGMENT has no segment name. The named form is the next alternative,
    // told apart by its first token.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_DEFAULT, OraTypes.ORA_MASTER, OraTypes.ORA_ROLLBACK, OraTypes.ORA_SEGMENT);
    if (!r) r = alter_mv_refresh_item_clause_4_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // [ENFORCED | TRUSTED] CONSTRAINTS
  private static boolean alter_mv_refresh_item_clause_4_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mv_refresh_item_clause_4_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = alter_mv_refresh_item_clause_4_1_0_0(b, l + 1);
    // CONSTRAINTS is only consumed after the ENFORCED/TRUSTED rule has returned true.
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CONSTRAINTS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // ENFORCED | TRUSTED
  private static boolean alter_mv_refresh_item_clause_4_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mv_refresh_item_clause_4_1_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ENFORCED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TRUSTED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // "MASTER" ROLLBACK SEGMENT rollback_segment
  private static boolean alter_mv_refresh_item_clause_4_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mv_refresh_item_clause_4_1_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // consumeTokens does not undo a partial match itself. If MASTER ROLLBACK is followed by
    // something else, the exit_section_ below rolls it back.
    r = SqlGeneratedParserUtil.consumeTokens(b,0, OraTypes.ORA_MASTER, OraTypes.ORA_ROLLBACK, OraTypes.ORA_SEGMENT);
    // The segment name becomes a rollback segment reference element instead of a plain identifier.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alter_mview_instruction: one ALTER MATERIALIZED VIEW instruction,
  // the alternatives are tried in order and the first match wins
  static final GeneratedParserUtilBase.Parser lob_storage_clause_parser_ = (b, l) -> OraDdlParsing.lob_storage_clause(b, l + 1);
  /**
   * Several alternatives begin with the same keyword, for example MODIFY in _1 and _6, so their
   * order here decides which reading a statement gets.
   */
  static boolean alter_mview_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraDdlParsing.physical_attribute(b, l + 1);
    // Tried before _6. When none of its MODIFY tails match, its section rolls back the MODIFY
    // token so _6 can consume it again.
    if (!r) r = alter_mview_instruction_1(b, l + 1);
    if (!r) r = OraDdlParsing.table_compression(b, l + 1);
    if (!r) r = OraDdlParsing.inmemory_table_clause(b, l + 1);
    // One or more LOB storage clauses separated by commas, delegated to the shared comma_list
    // helper.
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, lob_storage_clause_parser_);
    if (!r) r = alter_mview_instruction_5(b, l + 1);
    // Second MODIFY form: a scoped REF constraint or partition changes. Only reached after _1
    // failed and rolled back.
    if (!r) r = alter_mview_instruction_6(b, l + 1);
    if (!r) r = alter_mview_instruction_7(b, l + 1);
    if (!r) r = alter_mview_instruction_8(b, l + 1);
    if (!r) r = alter_mview_instruction_9(b, l + 1);
    if (!r) r = alter_mview_instruction_10(b, l + 1);
    if (!r) r = alter_mview_rename_clause(b, l + 1);
    if (!r) r = truncate_partition_subpart(b, l + 1);
    if (!r) r = alter_mview_instruction_13(b, l + 1);
    if (!r) r = alter_mview_instruction_14(b, l + 1);
    if (!r) r = exchange_partition_subpart(b, l + 1);
    if (!r) r = OraDdlParsing.parallel_clause(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    // CACHE and NOCACHE are single-token instructions with no tail.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CACHE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCACHE);
    if (!r) r = alter_mview_instruction_23(b, l + 1);
    if (!r) r = alter_mview_instruction_24(b, l + 1);
    if (!r) r = OraDdlParsing.index_org_table_clause_part(b, l + 1);
    if (!r) r = alter_mview_instruction_26(b, l + 1);
    if (!r) r = alter_mv_refresh(b, l + 1);
    if (!r) r = evaluation_edition_clause(b, l + 1);
    if (!r) r = alter_mview_instruction_29(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPILE);
    // CONSIDER FRESH is matched as a pair with no pin, so a lone CONSIDER is rolled back rather
    // than left consumed.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_CONSIDER, OraTypes.ORA_FRESH);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'MODIFY' (modify_table_default_attrs_tail |
  //     modify_lob_storage_clause_tail (',' 'MODIFY' modify_lob_storage_clause_tail)* |
  //     modify_mv_column_clause_tail)
  private static boolean alter_mview_instruction_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MODIFY);
    r = r && alter_mview_instruction_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // modify_table_default_attrs_tail |
  //     modify_lob_storage_clause_tail (',' 'MODIFY' modify_lob_storage_clause_tail)* |
  //     modify_mv_column_clause_tail
  private static boolean alter_mview_instruction_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Default attributes are tried first, then LOB storage, then column changes; the first tail
    // that matches wins.
    r = modify_table_default_attrs_tail(b, l + 1);
    if (!r) r = alter_mview_instruction_1_1_1(b, l + 1);
    if (!r) r = modify_mv_column_clause_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // modify_lob_storage_clause_tail (',' 'MODIFY' modify_lob_storage_clause_tail)*
  private static boolean alter_mview_instruction_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_1_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = modify_lob_storage_clause_tail(b, l + 1);
    // Always true, so a single LOB storage tail with no repeats is accepted.
    r = r && alter_mview_instruction_1_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // (',' 'MODIFY' modify_lob_storage_clause_tail)*
  private static boolean alter_mview_instruction_1_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_1_1_1_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!alter_mview_instruction_1_1_1_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_mview_instruction_1_1_1_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Always succeeds, so zero repeats is valid; a trailing ", MODIFY" that doesn't complete is
    // undone by the inner section and left for the caller.
    return true;
  }
  
  // ',' 'MODIFY' modify_lob_storage_clause_tail
  private static boolean alter_mview_instruction_1_1_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_1_1_1_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Each repeat needs both the comma and a fresh MODIFY keyword. A comma followed by anything
    // else makes this repeat fail, and the section hands the comma back.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MODIFY);
    r = r && modify_lob_storage_clause_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // "SET" ("INTERVAL" "(" value_expression ")" | store_in_clause | set_subpartition_template_tail)
  private static boolean alter_mview_instruction_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_5")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SET);
    r = r && alter_mview_instruction_5_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // "INTERVAL" "(" value_expression ")" | store_in_clause | set_subpartition_template_tail
  private static boolean alter_mview_instruction_5_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_5_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // INTERVAL needs a parenthesised expression; if any of its four parts is missing, the whole
    // INTERVAL branch rolls back before store_in_clause is tried.
    r = alter_mview_instruction_5_1_0(b, l + 1);
    if (!r) r = OraDdlParsing.store_in_clause(b, l + 1);
    if (!r) r = set_subpartition_template_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // "INTERVAL" "(" value_expression ")"
  private static boolean alter_mview_instruction_5_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_5_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTERVAL);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'MODIFY' ( scoped_table_ref_constraint | partition_extended_name modify_partition_tail |
  //     alter_mview_instruction_6_1_2)
  private static boolean alter_mview_instruction_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_6")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MODIFY);
    r = r && alter_mview_instruction_6_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // scoped_table_ref_constraint | partition_extended_name modify_partition_tail |
  //     alter_mview_instruction_6_1_2
  private static boolean alter_mview_instruction_6_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_6_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A scoped table ref constraint is tried before partition forms; only when both fail is
    // alter_mview_instruction_6_1_2 tried.
    r = OraDdlParsing.scoped_table_ref_constraint(b, l + 1);
    if (!r) r = alter_mview_instruction_6_1_1(b, l + 1);
    if (!r) r = alter_mview_instruction_6_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // partition_extended_name modify_partition_tail
  private static boolean alter_mview_instruction_6_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_6_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The partition name must be followed by a modify_partition_tail; a bare name fails and is
    // rolled back.
    r = partition_extended_name(b, l + 1);
    r = r && modify_partition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
}
