package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.column_or_virtual_column;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.enable_disable;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.encryption_spec;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.ilm_clause;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.index_org_table_clause_part;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.inmemory_table_clause;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.logging_clause;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.parallel_clause;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.physical_attribute;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.segment_attribute_clause;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.table_compression;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.table_constraint_ex;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraPlParsing.category_name;

/**
 * Parsing rules for Oracle ALTER SYSTEM and ALTER TABLE instructions. Each rule returns true on a
 * match. Every rule first checks the recursion depth `l` and gives up when the guard refuses it.
 */
public class OraDdl2Parsing {
  
  private static boolean alter_system_instruction_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_instruction_14_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first reset clause is required, so this accepts one or more clauses. The loop runs only
    // when that first one matched.
    r = alter_system_reset_clause(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!alter_system_reset_clause(b, l + 1)) break;
      // This stops the loop when an iteration consumed no tokens, which would otherwise repeat
      // forever on the same position.
      if (!empty_element_parsed_guard_(b, "alter_system_instruction_14_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }
  
  static boolean alter_system_reset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_reset_clause")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = system_var(b, l + 1);
    p = r; // pin = 1
    r = r && alter_system_reset_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // This returns true even when only system_var matched and the scope clauses failed, because of
    // the pin.
    return r || p;
  }
  
  private static boolean alter_system_reset_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_reset_clause_1")) return false;
    int c = current_position_(b);
    // This accepts zero or more scope clauses and always succeeds.
    while (true) {
      if (!system_var_scope_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_system_reset_clause_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }
  
  static boolean alter_system_set_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_set_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // This is an ordered choice and the first success wins. The keyword forms pin on their first
    // token, so input such as "GLOBAL_TOPIC_ENABLED" without "=" stops here with an error instead
    // of falling through to the generic system_var form.
    r = alter_system_set_instruction_0(b, l + 1);
    if (!r) r = alter_system_set_instruction_1(b, l + 1);
    if (!r) r = alter_system_set_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // GLOBAL_TOPIC_ENABLED = ( TRUE | FALSE )
  private static boolean alter_system_set_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_set_instruction_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_GLOBAL_TOPIC_ENABLED);
    // From here on the rule counts as matched. A failure after this point is reported through
    // report_error_ rather than by rolling back.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    r = p && alter_system_set_instruction_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  private static boolean alter_system_set_instruction_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_set_instruction_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TRUE);
    if (!r) r = consumeToken(b, ORA_FALSE);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // USE_STORED_OUTLINES = (TRUE | FALSE | category_name)
  private static boolean alter_system_set_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_set_instruction_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_USE_STORED_OUTLINES);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    r = p && alter_system_set_instruction_1_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  private static boolean alter_system_set_instruction_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_set_instruction_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TRUE);
    if (!r) r = consumeToken(b, ORA_FALSE);
    if (!r) r = category_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // system_var = comma_list [COMMENT = string] [DEFERRED] system_var_scope_clause *
  private static boolean alter_system_set_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_set_instruction_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = system_var(b, l + 1);
    // After system_var matches, the rule is committed. A missing "=" or value is reported as an
    // error, but the rule still returns true, so the enclosing choice tries no other alternative.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    // Each `p && X && r` step runs X before testing r. Once the rule is pinned, later parts are
    // still parsed after an earlier part fails, so one missing token yields a single error and the
    // rest keeps its structure.
    r = p && report_error_(b, comma_list(b, l + 1, value_expression_parser_)) && r;
    r = p && report_error_(b, alter_system_set_instruction_2_3(b, l + 1)) && r;
    r = p && report_error_(b, alter_system_set_instruction_2_4(b, l + 1)) && r;
    r = p && alter_system_set_instruction_2_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  private static boolean alter_system_set_instruction_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_set_instruction_2_3")) return false;
    // The COMMENT clause is optional, so the result is ignored and true is always returned.
    alter_system_set_instruction_2_3_0(b, l + 1);
    return true;
  }
  
  // COMMENT = string
  private static boolean alter_system_set_instruction_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_set_instruction_2_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_COMMENT);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    // Inside COMMENT, once the COMMENT keyword is pinned, a missing string is reported, but the
    // clause still counts as present.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  private static boolean alter_system_set_instruction_2_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_set_instruction_2_4")) return false;
    // DEFERRED is optional, and true is returned whether or not the token was consumed.
    consumeToken(b, ORA_DEFERRED);
    return true;
  }
  
  private static boolean alter_system_set_instruction_2_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_set_instruction_2_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!system_var_scope_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_system_set_instruction_2_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }
  
  // ALTER SYSTEM alter_system_instruction
  public static boolean alter_system_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_statement")) return false;
    // This is a quick check on the next token that avoids opening a marker when the statement
    // cannot start here.
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_SYSTEM_STATEMENT, null);
    // Pin 2 means both ALTER and SYSTEM must match before the statement is committed. With "ALTER
    // TABLE", nothing is consumed and false is returned, so other ALTER statements can be tried.
    r = consumeTokens(b, 2, ORA_ALTER, ORA_SYSTEM);
    p = r; // pin = 2
    r = r && alter_system_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  static boolean alter_table_add_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_add_element")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Constraint, overflow and partition forms are tried before the column form, and the first
    // match wins.
    r = table_constraint_ex(b, l + 1);
    if (!r) r = add_overflow_clause_tail(b, l + 1);
    if (!r) r = table_partition_definition(b, l + 1);
    if (!r) r = column_or_virtual_column(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    boolean r;
    // The error label names what was expected when no alternative matches. The pin is false here,
    // so a failed attempt leaves no partial node.
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
    // This is an ordered choice and the first matching alternative wins. Moving an alternative can
    // change which rule claims input that more than one of them accepts.
    r = physical_attribute(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = table_compression(b, l + 1);
    if (!r) r = inmemory_table_clause(b, l + 1);
    if (!r) r = ilm_clause(b, l + 1);
    if (!r) r = supplemental_table_logging(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    if (!r) r = alter_table_instruction_10(b, l + 1);
    if (!r) r = upgrade_table_clause(b, l + 1);
    if (!r) r = records_per_block_clause(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = alter_table_instruction_14(b, l + 1);
    if (!r) r = flashback_archive_clause(b, l + 1);
    if (!r) r = alter_table_instruction_16(b, l + 1);
    if (!r) r = alter_table_instruction_17(b, l + 1);
    // With a pin of 0, INCLUDING INDEXES must match in full or nothing is consumed.
    if (!r) r = parseTokens(b, 0, ORA_INCLUDING, ORA_INDEXES);
    if (!r) r = index_org_table_clause_part(b, l + 1);
    if (!r) r = alter_xmlschema_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = alter_table_instruction_22(b, l + 1);
    if (!r) r = alter_table_instruction_23(b, l + 1);
    // NO ROW ARCHIVAL and ROW ARCHIVAL begin with different tokens, so either order of these two
    // lines parses the same input.
    if (!r) r = parseTokens(b, 0, ORA_NO, ORA_ROW, ORA_ARCHIVAL);
    if (!r) r = parseTokens(b, 0, ORA_ROW, ORA_ARCHIVAL);
    if (!r) r = alter_table_instruction_26(b, l + 1);
    if (!r) r = alter_table_instruction_27(b, l + 1);
    if (!r) r = alter_table_instruction_28(b, l + 1);
    if (!r) r = alter_table_instruction_29(b, l + 1);
    if (!r) r = alter_table_rename_instruction(b, l + 1);
    if (!r) r = alter_table_instruction_31(b, l + 1);
    if (!r) r = alter_table_instruction_32(b, l + 1);
    if (!r) r = alter_table_instruction_33(b, l + 1);
    if (!r) r = alter_table_instruction_34(b, l + 1);
    if (!r) r = alter_table_instruction_35(b, l + 1);
    if (!r) r = truncate_partition_subpart(b, l + 1);
    if (!r) r = alter_table_instruction_37(b, l + 1);
    if (!r) r = alter_table_instruction_38(b, l + 1);
    if (!r) r = exchange_partition_subpart(b, l + 1);
    if (!r) r = external_data_properties(b, l + 1);
    if (!r) r = alter_table_instruction_41(b, l + 1);
    if (!r) r = alter_table_instruction_42(b, l + 1);
    if (!r) r = alter_table_instruction_43(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // RESULT_CACHE ( MODE (DEFAULT | FORCE) )
  private static boolean alter_table_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_10")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_RESULT_CACHE);
    // This rule has no pin. If any token after RESULT_CACHE is missing, the section is rolled back
    // and the next alternative of alter_table_instruction is tried from the same position.
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && consumeToken(b, ORA_MODE);
    r = r && alter_table_instruction_10_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }
  
  private static boolean alter_table_instruction_10_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_10_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = consumeToken(b, ORA_FORCE);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // enable_disable ROW MOVEMENT
  private static boolean alter_table_instruction_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_14")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = enable_disable(b, l + 1);
    // Both ROW and MOVEMENT must follow ENABLE or DISABLE. Otherwise the whole alternative is
    // rolled back.
    r = r && consumeTokens(b, 0, ORA_ROW, ORA_MOVEMENT);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // OVERFLOW (segment_attribute_clause | allocate_extent_clause | shrink_clause | deallocate_unused_clause) *
  private static boolean alter_table_instruction_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_16")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_OVERFLOW);
    r = r && alter_table_instruction_16_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  private static boolean alter_table_instruction_16_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_16_1")) return false;
    int c = current_position_(b);
    // The OVERFLOW clause may be followed by zero or more clauses, so "OVERFLOW" on its own is
    // accepted.
    while (true) {
      if (!alter_table_instruction_16_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_table_instruction_16_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }
  
  // segment_attribute_clause | allocate_extent_clause | shrink_clause | deallocate_unused_clause
  private static boolean alter_table_instruction_16_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_16_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = segment_attribute_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // MAPPING TABLE (allocate_extent_clause | deallocate_unused_clause)
  private static boolean alter_table_instruction_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_17")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_MAPPING, ORA_TABLE);
    r = r && alter_table_instruction_17_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  private static boolean alter_table_instruction_17_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_17_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // READ (ONLY|WRITE)
  private static boolean alter_table_instruction_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_22")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_READ);
    r = r && alter_table_instruction_22_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  private static boolean alter_table_instruction_22_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_22_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ONLY);
    if (!r) r = consumeToken(b, ORA_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // REKEY [encryption spec]
  private static boolean alter_table_instruction_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_23")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_REKEY);
    r = r && alter_table_instruction_23_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  private static boolean alter_table_instruction_23_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_23_1")) return false;
    // The encryption spec is optional, so "REKEY" alone matches.
    encryption_spec(b, l + 1);
    return true;
  }
  
  /**
   * This adapter lets comma_list parse value expressions. It passes `l + 1` on so the recursion
   * guard keeps counting depth, for example for "x = 1, 2, 3".
   */
  final static Parser value_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return value_expression(b, l + 1);
    }
  };
}
