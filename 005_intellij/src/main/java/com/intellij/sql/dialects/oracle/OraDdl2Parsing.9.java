package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * These are rule functions for Oracle DDL ALTER statements. Each one takes the builder and the
 * current nesting level, and returns whether its rule matched at the current token.
 */
public class OraDdl2Parsing {
  /**
   * This wraps new_values_clause as a Parser object so it can be passed to otherBranchGuard. It
   * parses one level deeper than the caller.
   */
  static final GeneratedParserUtilBase.Parser new_values_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return OraDdlParsing.new_values_clause(builder_, level_ + 1);
    }
  };

  private static boolean alter_mvl_instruction_2(PsiBuilder builder_, int level_) {
    // This returns false once the nesting level passes the builder's recursion limit. It guards
    // deep or cyclic rule chains.
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_2")) return false;
    // If the section fails, exit_section_ rolls back every token consumed since this marker. That
    // rollback lets the caller try the next alternative from the same position.
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_MODIFY);
    result_ = result_ && alter_mvl_instruction_2_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_2_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = modify_table_default_attrs_tail(builder_, level_ + 1);
    // Ordered choice: the first alternative that matches wins. The default attributes tail is
    // tried before the partition name forms, so moving it later changes which form is chosen.
    if (!result_) result_ = alter_mvl_instruction_2_1_1(builder_, level_ + 1);
    if (!result_) result_ = alter_mvl_instruction_2_1_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_2_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_2_1_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = partition_extended_name(builder_, level_ + 1);
    result_ = result_ && modify_partition_tail(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_2_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_2_1_2")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = subpartition_extended_name(builder_, level_ + 1);
    result_ = result_ && modify_table_subpartition_tail(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_3")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_MOVE);
    result_ = result_ && alter_mvl_instruction_3_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_3_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = alter_mvl_instruction_3_1_0(builder_, level_ + 1);
    if (!result_) result_ = alter_mvl_instruction_3_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_3_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_3_1_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = partition_extended_name(builder_, level_ + 1);
    result_ = result_ && move_table_partition_tail(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_3_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_3_1_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // In the MOVE form, the bare SUBPARTITION keyword is consumed, unlike MODIFY and DROP, which
    // use subpartition_extended_name.
    boolean result_ = consumeToken(builder_, ORA_SUBPARTITION);
    result_ = result_ && move_table_subpartition_tail(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_4")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_ADD);
    result_ = result_ && alter_mvl_instruction_4_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_4_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_4_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // The parenthesised column form is tried first. If it fails, its tokens are rolled back and a
    // table partition definition is tried from the same token.
    boolean result_ = alter_mvl_instruction_4_1_0(builder_, level_ + 1);
    if (!result_) result_ = table_partition_definition(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_4_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_4_1_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_LEFT_PAREN);
    // Exactly one column reference is allowed between the parentheses; a list is not accepted
    // here.
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
    // The new_values_clause wrapper is passed as an object here. This whole branch succeeds only
    // if this guard call returns true.
    result_ = result_ && otherBranchGuard(builder_, level_ + 1, new_values_clause_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_5")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_COALESCE);
    result_ = result_ && alter_mvl_instruction_5_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_5_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_5_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = coalesce_table_partition_tail(builder_, level_ + 1);
    if (!result_) result_ = coalesce_table_subpartition_tail(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_6")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_DROP);
    result_ = result_ && alter_mvl_instruction_6_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_6_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_6_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = alter_mvl_instruction_6_1_0(builder_, level_ + 1);
    if (!result_) result_ = alter_mvl_instruction_6_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_6_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_6_1_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = partition_extended_name(builder_, level_ + 1);
    result_ = result_ && alter_mvl_instruction_6_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_6_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_6_1_0_1")) return false;
    // This part is optional: its result is ignored and it always returns true. A failed attempt
    // leaves no tokens consumed, because its section is rolled back.
    alter_mvl_instruction_6_1_0_1_0(builder_, level_ + 1);
    return true;
  }

  private static boolean alter_mvl_instruction_6_1_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_6_1_0_1_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = update_index_clauses(builder_, level_ + 1);
    // PARALLEL can only follow UPDATE INDEXES clauses; it is never tried on its own after the
    // partition name.
    result_ = result_ && alter_mvl_instruction_6_1_0_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_6_1_0_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_6_1_0_1_0_1")) return false;
    // This is optional, so the result is ignored and the rule always succeeds.
    OraDdlParsing.parallel_clause(builder_, level_ + 1);
    return true;
  }

  private static boolean alter_mvl_instruction_6_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_6_1_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = subpartition_extended_name(builder_, level_ + 1);
    result_ = result_ && alter_mvl_instruction_6_1_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_6_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_6_1_1_1")) return false;
    alter_mvl_instruction_6_1_1_1_0(builder_, level_ + 1);
    return true;
  }

  private static boolean alter_mvl_instruction_6_1_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_6_1_1_1_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = update_index_clauses(builder_, level_ + 1);
    result_ = result_ && alter_mvl_instruction_6_1_1_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_6_1_1_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_6_1_1_1_0_1")) return false;
    OraDdlParsing.parallel_clause(builder_, level_ + 1);
    return true;
  }

  private static boolean alter_mvl_instruction_9(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_9")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_SPLIT);
    result_ = result_ && alter_mvl_instruction_9_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_9_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_9_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = split_table_partition_tail(builder_, level_ + 1);
    if (!result_) result_ = split_table_subpartition_tail(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_10(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_10")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_MERGE);
    result_ = result_ && alter_mvl_instruction_10_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_mvl_instruction_10_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_mvl_instruction_10_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = merge_table_partitions_tail(builder_, level_ + 1);
    if (!result_) result_ = merge_table_subpartitions_tail(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // add_binding_clause | drop_binding_clause | COMPILE
  static boolean alter_operator_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_operator_instruction")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = add_binding_clause(builder_, level_ + 1);
    if (!result_) result_ = drop_binding_clause(builder_, level_ + 1);
    // The plain COMPILE keyword is tried last, after both binding clauses have failed.
    if (!result_) result_ = consumeToken(builder_, ORA_COMPILE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ALTER OPERATOR operator_reference alter_operator_instruction
  public static boolean alter_operator_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_operator_statement")) return false;
    // This cheap lookahead check rejects the rule before any marker is created when the next token
    // is not ALTER.
    if (!nextTokenIs(builder_, ORA_ALTER)) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_ALTER_OPERATOR_STATEMENT, null);
    // Pin 2 means that once both ALTER and OPERATOR match, the statement is committed. A later
    // failure is reported as an error, but the node is kept and the method returns true.
    boolean result_ = consumeTokens(builder_, 2, ORA_ALTER, ORA_OPERATOR);
    boolean pinned_ = result_; // pin = 2
    result_ = result_ && report_error_(builder_, SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE));
    // Order matters here: with pinned_ first and result_ last, the instruction is still parsed
    // when the operator reference failed. The statement therefore keeps going after an error
    // instead of stopping at the bad reference.
    result_ = pinned_ && alter_operator_instruction(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // A pinned statement reports success to its caller even when result_ is false, so the caller
    // does not try another statement rule on the same tokens.
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // REBUILD | rename_to_clause | CHANGE CATEGORY TO category_name | enable_disable
  static boolean alter_outline_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_outline_instruction")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // REBUILD is tried first; the remaining alternatives run only when it does not match.
    boolean result_ = consumeToken(builder_, ORA_REBUILD);
    if (!result_) result_ = rename_to_clause(builder_, level_ + 1);
    if (!result_) result_ = alter_outline_instruction_2(builder_, level_ + 1);
    if (!result_) result_ = OraDdlParsing.enable_disable(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // CHANGE CATEGORY TO category_name
  private static boolean alter_outline_instruction_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_outline_instruction_2")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // Pin 0 here means all of CHANGE CATEGORY TO must match, or the whole alternative fails and is
    // rolled back.
    boolean result_ = consumeTokens(builder_, 0, ORA_CHANGE, ORA_CATEGORY, ORA_TO);
    result_ = result_ && OraPlParsing.category_name(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ALTER OUTLINE (PUBLIC | PRIVATE)? outline_reference alter_outline_instruction*
  public static boolean alter_outline_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_outline_statement")) return false;
    if (!nextTokenIs(builder_, ORA_ALTER)) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_ALTER_OUTLINE_STATEMENT, null);
    boolean result_ = consumeTokens(builder_, 2, ORA_ALTER, ORA_OUTLINE);
    boolean pinned_ = result_; // pin = 2
    // The optional PUBLIC/PRIVATE group always returns true, so report_error_ never reports
    // anything at this step.
    result_ = result_ && report_error_(builder_, alter_outline_statement_2(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_OUTLINE_REFERENCE)) && result_;
    // The same ordering as above: the instruction list is tried even if the reference failed, as
    // long as ALTER OUTLINE was matched.
    result_ = pinned_ && alter_outline_statement_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (PUBLIC | PRIVATE)?
  private static boolean alter_outline_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_outline_statement_2")) return false;
    alter_outline_statement_2_0(builder_, level_ + 1);
    return true;
  }

  // PUBLIC | PRIVATE
  private static boolean alter_outline_statement_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_outline_statement_2_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_PUBLIC);
    if (!result_) result_ = consumeToken(builder_, ORA_PRIVATE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // alter_outline_instruction*
  private static boolean alter_outline_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_outline_statement_4")) return false;
    // The start position is updated after each successful instruction, so the guard compares
    // against the latest iteration only.
    int position_ = current_position_(builder_);
    do {
      if (!alter_outline_instruction(builder_, level_ + 1)) {
        break;
      }
      // This stops the loop if an instruction succeeded without moving the position. Without it,
      // an instruction that matches nothing would repeat forever.
      if (!empty_element_parsed_guard_(builder_, "alter_outline_statement_4", position_)) break;
      position_ = current_position_(builder_);
    } while (true);
    // Zero instructions is valid, so this always returns true, even right after the first attempt
    // fails.
    return true;
  }

}
