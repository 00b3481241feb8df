package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdlParsing {
  /**
   * Adapter so p_list can call reference_partition_definition. It passes level_ + 1 so the
   * recursion depth still grows through the indirection.
   */
  static final Parser reference_partition_definition_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, int level_) {
      return reference_partition_definition(builder_, level_ + 1);
    }
  }
  ;
  static final Parser scope_for_clause_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, int level_) {
      return scope_for_clause(builder_, level_ + 1);
    }
  }
  ;
  
  /**
   * Optional BLOCKSIZE clause. It returns true whether or not the clause is present, unless the
   * recursion guard trips.
   */
  private static boolean redo_log_file_spec_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "redo_log_file_spec_2")) return false;
    redo_log_file_spec_2_0(builder_, level_ + 1);
    return true;
  }
  
  private static boolean redo_log_file_spec_2_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "redo_log_file_spec_2_0")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = consumeToken(builder_, ORA_BLOCKSIZE);
    // BLOCKSIZE without a following size fails the section and rolls back the keyword.
    r = r && OraDdl2Parsing.size_with_measure(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }
  
  private static boolean redo_log_file_spec_3(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "redo_log_file_spec_3")) return false;
    // Optional REUSE keyword. Its absence is not an error.
    consumeToken(builder_, ORA_REUSE);
    return true;
  }
  
  // REF LEFT_PAREN column_short_reference RIGHT_PAREN WITH ROWID
  static boolean ref_constraint_definition(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "ref_constraint_definition")) return false;
    if (!nextTokenIs(builder_, ORA_REF)) return false;
    boolean r, p;
    Marker m_ = enter_section_(builder_, level_, _NONE_, null, "<constraint>");
    r = consumeToken(builder_, ORA_REF);
    r = r && consumeToken(builder_, ORA_LEFT_PAREN);
    // Pinning only after REF and "(" means a REF not followed by a paren fails without consuming
    // anything.
    p = r; // pin = 2
    r = r && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE));
    // Because r sits last in the && chain, the closing paren is still tried after the reference
    // fails. Once pinned, every later part is attempted and each missing one is flagged on its
    // own.
    r = p && report_error_(builder_, consumeToken(builder_, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(builder_, consumeTokens(builder_, -1, ORA_WITH, ORA_ROWID)) && r;
    exit_section_(builder_, level_, m_, r, p, null);
    // Once pinned, the rule reports success even if later parts failed. That keeps the partial
    // constraint and its errors instead of rolling back to let another alternative try.
    return r || p;
  }

  // ref_foreign_key_definition: constraint_name FOREIGN KEY LEFT_PAREN column_short_reference RIGHT_PAREN references_clause constraint_state?
  public static boolean ref_foreign_key_definition(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "ref_foreign_key_definition")) return false;
    // Cheap lookahead: rejects input that starts with neither CONSTRAINT nor FOREIGN before any
    // marker is opened.
    if (!nextTokenIs(builder_, "<constraint>", ORA_CONSTRAINT, ORA_FOREIGN)) return false;
    boolean r;
    Marker m_ = enter_section_(builder_, level_, _NONE_, ORA_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(builder_, level_ + 1);
    r = r && consumeTokens(builder_, 0, ORA_FOREIGN, ORA_KEY);
    r = r && consumeToken(builder_, ORA_LEFT_PAREN);
    r = r && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(builder_, ORA_RIGHT_PAREN);
    r = r && references_clause(builder_, level_ + 1);
    r = r && ref_foreign_key_definition_7(builder_, level_ + 1);
    // No pin: any failing step rolls the whole section back, so a caller can try another rule from
    // the same position.
    exit_section_(builder_, level_, m_, r, false, null);
    return r;
  }
  
  // constraint_state?
  private static boolean ref_foreign_key_definition_7(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "ref_foreign_key_definition_7")) return false;
    constraint_state(builder_, level_ + 1);
    return true;
  }

  // PARTITION partition_name? table_partition_description?
  public static boolean reference_partition_definition(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "reference_partition_definition")) return false;
    if (!nextTokenIs(builder_, ORA_PARTITION)) return false;
    boolean r;
    Marker m_ = enter_section_(builder_);
    r = consumeToken(builder_, ORA_PARTITION);
    // Both parts after PARTITION are optional, so a bare PARTITION already forms a partition
    // definition.
    r = r && reference_partition_definition_1(builder_, level_ + 1);
    r = r && reference_partition_definition_2(builder_, level_ + 1);
    exit_section_(builder_, m_, ORA_PARTITION_DEFINITION, r);
    return r;
  }
  
  // partition_name?
  private static boolean reference_partition_definition_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "reference_partition_definition_1")) return false;
    parseIdentifier(builder_, level_ + 1);
    return true;
  }
  
  // table_partition_description?
  private static boolean reference_partition_definition_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "reference_partition_definition_2")) return false;
    OraDdl2Parsing.table_partition_description(builder_, level_ + 1);
    return true;
  }

  // reference_partitioning: PARTITION BY REFERENCE LEFT_PAREN constraint_reference RIGHT_PAREN p_list(reference_partition_definition)?
  static boolean reference_partitioning(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "reference_partitioning")) return false;
    // The lookahead only checks PARTITION, which reference_partition_definition also starts with.
    // BY REFERENCE must follow, otherwise the section rolls back and consumes nothing.
    if (!nextTokenIs(builder_, ORA_PARTITION)) return false;
    boolean r;
    Marker m_ = enter_section_(builder_);
    r = consumeTokens(builder_, 0, ORA_PARTITION, ORA_BY, ORA_REFERENCE);
    r = r && consumeToken(builder_, ORA_LEFT_PAREN);
    r = r && parseReference(builder_, level_ + 1, SQL_CONSTRAINT_REFERENCE);
    r = r && consumeToken(builder_, ORA_RIGHT_PAREN);
    r = r && reference_partitioning_6(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r);
    return r;
  }
  
  // p_list(reference_partition_definition)?
  private static boolean reference_partitioning_6(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "reference_partitioning_6")) return false;
    // The whole parenthesized list is optional. Any result from p_list is ignored.
    OraGeneratedParser.p_list(builder_, level_ + 1, reference_partition_definition_parser_);
    return true;
  }

  // REFERENCES table_opt_column_list (ON DELETE (CASCADE | SET NULL))? constraint_state?
  static boolean references_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "references_clause")) return false;
    if (!nextTokenIs(builder_, ORA_REFERENCES)) return false;
    boolean r, p;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    r = consumeToken(builder_, ORA_REFERENCES);
    // Pinned on REFERENCES alone, so a bad column list or ON DELETE clause is reported here rather
    // than making the caller backtrack.
    p = r; // pin = 1
    r = r && report_error_(builder_, OraGeneratedParser.table_opt_column_list(builder_, level_ + 1));
    r = p && report_error_(builder_, references_clause_2(builder_, level_ + 1)) && r;
    // constraint_state is optional and this wrapper always returns true, so it needs no
    // report_error_.
    r = p && references_clause_3(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m_, r, p, null);
    return r || p;
  }
  
  // (ON DELETE (CASCADE | SET NULL))?
  private static boolean references_clause_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "references_clause_2")) return false;
    references_clause_2_0(builder_, level_ + 1);
    return true;
  }
  
  // ON DELETE (CASCADE | SET NULL)
  private static boolean references_clause_2_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "references_clause_2_0")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = consumeTokens(builder_, 0, ORA_ON, ORA_DELETE);
    r = r && references_clause_2_0_2(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }
  
  // CASCADE | SET NULL
  private static boolean references_clause_2_0_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "references_clause_2_0_2")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = consumeToken(builder_, ORA_CASCADE);
    // SET NULL is tried only after CASCADE fails. Both words must match for this branch to
    // succeed.
    if (!r) r = parseTokens(builder_, 0, ORA_SET, ORA_NULL);
    exit_section_(builder_, m, null, r);
    return r;
  }
  
  // constraint_state?
  private static boolean references_clause_3(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "references_clause_3")) return false;
    constraint_state(builder_, level_ + 1);
    return true;
  }

  // REFERENCING trigger_variable_definition*
  static boolean referencing_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "referencing_clause")) return false;
    if (!nextTokenIs(builder_, ORA_REFERENCING)) return false;
    boolean r, p;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    r = consumeToken(builder_, ORA_REFERENCING);
    // trigger_variable_definition* may match nothing, so after REFERENCING this rule always
    // succeeds.
    p = r; // pin = 1
    r = r && referencing_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r, p, null);
    return r || p;
  }
  
  // trigger_variable_definition*
  private static boolean referencing_clause_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "referencing_clause_1")) return false;
    int c = current_position_(builder_);
    while (true) {
      if (!trigger_variable_definition(builder_, level_ + 1)) break;
      // Stops the loop when an iteration succeeded without advancing, which would otherwise spin
      // forever on an element that matches empty input.
      if (!empty_element_parsed_guard_(builder_, "referencing_clause_1", c)) break;
      c = current_position_(builder_);
    }
    return true;
  }

  // table_element_list? (ON COMMIT (DELETE | PRESERVE) ROWS)?
  static boolean relational_table(final PsiBuilder builder_, final int level_) {
    // Both parts are optional, so this succeeds even with no input consumed. It fails only if the
    // recursion guard trips.
    if (!recursion_guard_(builder_, level_, "relational_table")) return false;
    boolean r;
    Marker m_ = enter_section_(builder_);
    r = relational_table_0(builder_, level_ + 1);
    r = r && relational_table_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r);
    return r;
  }
  
  // table_element_list?
  private static boolean relational_table_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "relational_table_0")) return false;
    table_element_list(builder_, level_ + 1);
    return true;
  }
  
  // (ON COMMIT (DELETE | PRESERVE) ROWS)?
  private static boolean relational_table_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "relational_table_1")) return false;
    relational_table_1_0(builder_, level_ + 1);
    return true;
  }
  
  // ON COMMIT (DELETE | PRESERVE) ROWS
  private static boolean relational_table_1_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "relational_table_1_0")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    // ON COMMIT must be followed by DELETE or PRESERVE and then ROWS. A partial match rolls back
    // and leaves the tokens for the caller.
    r = consumeTokens(builder_, 0, ORA_ON, ORA_COMMIT);
    r = r && relational_table_1_0_2(builder_, level_ + 1);
    r = r && consumeToken(builder_, ORA_ROWS);
    exit_section_(builder_, m, null, r);
    return r;
  }
  
  // DELETE | PRESERVE
  private static boolean relational_table_1_0_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "relational_table_1_0_2")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = consumeToken(builder_, ORA_DELETE);
    if (!r) r = consumeToken(builder_, ORA_PRESERVE);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // restrict_references_pragma
  //                               : PRAGMA RESTRICT_REFERENCES LEFT_PAREN (method_reference | DEFAULT) (',' pragma_flag)+ RIGHT_PAREN
  //                               ;
  static boolean restrict_references_pragma(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "restrict_references_pragma")) return false;
    if (!nextTokenIs(builder_, ORA_PRAGMA)) return false;
    boolean r;
    Marker m_ = enter_section_(builder_);
    r = consumeTokens(builder_, 0, ORA_PRAGMA, ORA_RESTRICT_REFERENCES);
    r = r && consumeToken(builder_, ORA_LEFT_PAREN);
    r = r && restrict_references_pragma_3(builder_, level_ + 1);
    r = r && restrict_references_pragma_4(builder_, level_ + 1);
    r = r && consumeToken(builder_, ORA_RIGHT_PAREN);
    exit_section_(builder_, m_, null, r);
    return r;
  }
  
  // method_reference | DEFAULT
  private static boolean restrict_references_pragma_3(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "restrict_references_pragma_3")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    // method_reference is tried before DEFAULT.
    r = parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_METHOD_REFERENCE);
    if (!r) r = consumeToken(builder_, ORA_DEFAULT);
    exit_section_(builder_, m, null, r);
    return r;
  }
  
  // (',' pragma_flag)+
  private static boolean restrict_references_pragma_4(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "restrict_references_pragma_4")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = restrict_references_pragma_4_0(builder_, level_ + 1);
    int c = current_position_(builder_);
    while (r) {
      if (!restrict_references_pragma_4_0(builder_, level_ + 1)) break;
      // Same guard as in referencing_clause_1: a repetition that consumed nothing ends the loop.
      if (!empty_element_parsed_guard_(builder_, "restrict_references_pragma_4", c)) break;
      c = current_position_(builder_);
    }
    exit_section_(builder_, m, null, r);
    return r;
  }
  
  // ',' pragma_flag
  private static boolean restrict_references_pragma_4_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "restrict_references_pragma_4_0")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = consumeToken(builder_, ORA_COMMA);
    r = r && pragma_flag(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // ROLES role_ref (',' role_ref)*
  static boolean role_audit_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "role_audit_clause")) return false;
    if (!nextTokenIs(builder_, ORA_ROLES)) return false;
    boolean r, p;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    r = consumeToken(builder_, ORA_ROLES);
    // Pinned on ROLES: an empty or malformed role list still counts as this clause.
    p = r; // pin = 1
    r = r && OraGeneratedParser.comma_list(builder_, level_ + 1, OraDdl2Parsing.role_ref_parser_);
    exit_section_(builder_, level_, m_, r, p, null);
    return r || p;
  }

  // scope_for_clause
  //                               : SCOPE FOR LEFT_PAREN column_short_reference RIGHT_PAREN IS table_reference
  //                               ;
  static boolean scope_for_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "scope_for_clause")) return false;
    if (!nextTokenIs(builder_, ORA_SCOPE)) return false;
    boolean r, p;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    // Pinned after SCOPE FOR. From here on, missing parentheses, IS or the table reference are
    // reported, but the rule still returns true.
    r = consumeTokens(builder_, 1, ORA_SCOPE, ORA_FOR);
    p = r; // pin = 1
    r = r && report_error_(builder_, consumeToken(builder_, ORA_LEFT_PAREN));
    r = p && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && report_error_(builder_, consumeToken(builder_, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(builder_, consumeToken(builder_, ORA_IS)) && r;
    r = p && parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE) && r;
    exit_section_(builder_, level_, m_, r, p, null);
    return r || p;
  }

  // scoped_table_ref_constraint: scope_for_clause (',' scope_for_clause)*
  static boolean scoped_table_ref_constraint(final PsiBuilder builder_, final int level_) {
    // No recursion guard or marker here. Depth checks happen in comma_list and in scope_for_clause
    // through its adapter.
    return OraGeneratedParser.comma_list(builder_, level_ + 1, scope_for_clause_parser_);
  }

  // segment_attribute_clause
  // physical_attribute
  // | TABLESPACE tablespace
  // | logging_clause
  static boolean segment_attribute_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "segment_attribute_clause")) return false;
    boolean r;
    Marker m_ = enter_section_(builder_);
    // Alternatives are tried in this order and the first match wins, so physical_attribute takes
    // precedence over the other two.
    r = physical_attribute(builder_, level_ + 1);
    if (!r) r = segment_attribute_clause_1(builder_, level_ + 1);
    if (!r) r = logging_clause(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r);
    return r;
  }
  
  // TABLESPACE tablespace
  private static boolean segment_attribute_clause_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "segment_attribute_clause_1")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = consumeToken(builder_, ORA_TABLESPACE);
    r = r && parseReference(builder_, level_ + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // SEGMENT SPACE MANAGEMENT (AUTO | MANUAL)
  static boolean segment_management_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "segment_management_clause")) return false;
    if (!nextTokenIs(builder_, ORA_SEGMENT)) return false;
    boolean r, p;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    r = consumeTokens(builder_, 1, ORA_SEGMENT, ORA_SPACE, ORA_MANAGEMENT);
    // Pinned after SEGMENT SPACE MANAGEMENT, so a missing AUTO or MANUAL is an error here, not a
    // silent backtrack.
    p = r; // pin = 1
    r = r && segment_management_clause_3(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r, p, null);
    return r || p;
  }
  
  // AUTO | MANUAL
  private static boolean segment_management_clause_3(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "segment_management_clause_3")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = consumeToken(builder_, ORA_AUTO);
    if (!r) r = consumeToken(builder_, ORA_MANUAL);
    exit_section_(builder_, m, null, r);
    return r;
  }
}
