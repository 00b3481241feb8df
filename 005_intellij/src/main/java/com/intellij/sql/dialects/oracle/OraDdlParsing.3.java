package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

@SuppressWarnings({ "ALL" })
public class OraDdlParsing {
  // Reusable callback that lets comma_list parse each "component_action ON <reference>" item. It
  // adds one to the recursion level like a direct call would.
  static final GeneratedParserUtilBase.Parser component_actions_3_0_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return component_actions_3_0_1_0(builder_, level_+1);
    }
  };
  // Reusable callback passed to p_list for each LOB partition definition. It adds one to the
  // recursion level like a direct call would.
  static final GeneratedParserUtilBase.Parser lob_partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return lob_partition_definition(builder_, level_ + 1);
    }
  };

  // JOIN <table reference> ON '(' <value expression> ')'
  private static boolean clustering_join_1_0(PsiBuilder builder_, int level_) {
    // There is no pin, so a failure anywhere from JOIN to the closing parenthesis rolls back the
    // whole clause and returns false.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_join_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_JOIN);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ON);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_LEFT_PAREN);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // [(YES | NO) ON LOAD] [(YES | NO) ON DATA MOVEMENT]
  static boolean clustering_when(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_when")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = clustering_when_0(builder_, level_ + 1);
    result_ = result_ && clustering_when_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [(YES | NO) ON LOAD]
  private static boolean clustering_when_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_when_0")) return false;
    // The optional part's result is ignored on purpose. An absent ON LOAD clause still succeeds.
    clustering_when_0_0(builder_, level_ + 1);
    return true;
  }

  // (YES | NO) ON LOAD
  private static boolean clustering_when_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_when_0_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = clustering_when_0_0_0(builder_, level_ + 1);
    // Pin 0 means no early pin: YES or NO followed by anything other than ON LOAD fails, and the
    // section rolls back.
    result_ = result_ && SqlGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_ON, OraTypes.ORA_LOAD);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // YES | NO
  private static boolean clustering_when_0_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_when_0_0_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_YES);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_NO);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [(YES | NO) ON DATA MOVEMENT]
  private static boolean clustering_when_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_when_1")) return false;
    // The optional part's result is ignored on purpose. An absent ON DATA MOVEMENT clause still
    // succeeds.
    clustering_when_1_0(builder_, level_ + 1);
    return true;
  }

  // (YES | NO) ON DATA MOVEMENT
  private static boolean clustering_when_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_when_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = clustering_when_1_0_0(builder_, level_ + 1);
    // All three keywords must follow in sequence, or the whole part rolls back.
    result_ = result_ && SqlGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_ON, OraTypes.ORA_DATA, OraTypes.ORA_MOVEMENT);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // YES | NO
  private static boolean clustering_when_1_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_when_1_0_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_YES);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_NO);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // identifier <column constraint>*
  public static boolean column_alias_definition(PsiBuilder builder_, int level_) {
    // Every rule begins with this depth check and returns false when nesting grows too deep, so
    // pathological input fails instead of overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_alias_definition")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._COLLAPSE_, OraTypes.ORA_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    // The alias name is required. The constraints after it are optional.
    result_ = SqlGeneratedParserUtil.parseIdentifier(builder_, level_+1);
    result_ = result_ && column_alias_definition_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // <column constraint>*
  private static boolean column_alias_definition_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_alias_definition_1")) return false;
    int pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    // Zero constraints is valid, so an alias followed by no constraints still succeeds.
    while (column_constraint(builder_, level_ + 1)) {
      // Stops the loop if a constraint matched without consuming any tokens, which would otherwise
      // repeat at the same position forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "column_alias_definition_1", pos_)) break;
      pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  /* ********************************************************** */
  // column_not_null_constraint_definition |
  //                      column_nullable_constraint_definition |
  //                      check_constraint_definition |
  //                      column_unique_constraint_definition |
  //                      column_primary_key_definition |
  //                      column_foreign_key_definition
  static boolean column_constraint(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_constraint")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // Order matters. NOT NULL is tried before plain NULL, and pinned alternatives return true once
    // their keyword matches, so later alternatives are tried only if the earlier ones failed
    // before their keyword.
    result_ = column_not_null_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = column_nullable_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = check_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = column_unique_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = column_primary_key_definition(builder_, level_ + 1);
    if (!result_) result_ = column_foreign_key_definition(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // <column ref constraint definition>| <column constraint>
  static boolean column_constraint_ex(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_constraint_ex")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // SCOPE IS and WITH ROWID forms are tried before the ordinary column constraints.
    result_ = column_ref_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = column_constraint(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // <constraint> references_clause <constraint state>?
  public static boolean column_foreign_key_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_foreign_key_definition")) return false;
    // Fast pre-check. The set holds both CONSTRAINT and the rule's own keyword, so the constraint
    // name part may be absent. Any other first token fails before a marker is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", OraTypes.ORA_CONSTRAINT, OraTypes.ORA_REFERENCES)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraTypes.ORA_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    result_ = result_ && references_clause(builder_, level_ + 1);
    result_ = result_ && column_foreign_key_definition_2(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // <constraint state>?
  private static boolean column_foreign_key_definition_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_foreign_key_definition_2")) return false;
    // An optional constraint state: its result is discarded, and the wrapper always returns true.
    constraint_state(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <constraint> NOT NULL <constraint state>?
  public static boolean column_not_null_constraint_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_not_null_constraint_definition")) return false;
    // Accepts either a leading CONSTRAINT or NOT directly, because the constraint name part may be
    // absent.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", OraTypes.ORA_CONSTRAINT, OraTypes.ORA_NOT)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraTypes.ORA_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    // The keyword pair is what pins the rule, not the optional constraint name before it.
    result_ = result_ && SqlGeneratedParserUtil.consumeTokens(builder_, 1, OraTypes.ORA_NOT, OraTypes.ORA_NULL);
    // From here the rule counts as matched even if the constraint state fails. column_constraint
    // then stops at this alternative instead of trying the next one.
    pinned_ = result_;
    result_ = result_ && column_not_null_constraint_definition_3(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // <constraint state>?
  private static boolean column_not_null_constraint_definition_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_not_null_constraint_definition_3")) return false;
    constraint_state(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <constraint> NULL <constraint state>?
  public static boolean column_nullable_constraint_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_nullable_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", OraTypes.ORA_CONSTRAINT, OraTypes.ORA_NULL)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraTypes.ORA_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_NULL);
    pinned_ = result_;
    result_ = result_ && column_nullable_constraint_definition_2(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // As with the other constraint rules, a matched NULL keyword makes this return true even if
    // the constraint state is malformed.
    return result_ || pinned_;
  }

  // <constraint state>?
  private static boolean column_nullable_constraint_definition_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_nullable_constraint_definition_2")) return false;
    constraint_state(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <virtual column definition> | <column definition>
  static boolean column_or_virtual_column(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_or_virtual_column")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // A virtual column definition is tried first. If it fails, the section rolls back its tokens
    // before the plain column definition is tried.
    result_ = OraDdl2Parsing.virtual_column_definition(builder_, level_ + 1);
    if (!result_) result_ = OraDdl2Parsing.column_definition(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // <constraint> PRIMARY KEY <constraint state>?
  public static boolean column_primary_key_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_primary_key_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", OraTypes.ORA_CONSTRAINT, OraTypes.ORA_PRIMARY)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraTypes.ORA_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    // After PRIMARY matches, a missing KEY is reported as an error instead of failing the rule
    // silently.
    result_ = result_ && SqlGeneratedParserUtil.consumeTokens(builder_, 1, OraTypes.ORA_PRIMARY, OraTypes.ORA_KEY);
    pinned_ = result_;
    result_ = result_ && column_primary_key_definition_3(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // <constraint state>?
  private static boolean column_primary_key_definition_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_primary_key_definition_3")) return false;
    constraint_state(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <object type col properties> |
  //                       <nested table definition> |
  //                       (<varray col properties> | <lob storage clause>) [<lob partition definition> list] |
  //                       <xmltype column properties>
  static boolean column_property(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_property")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // Alternatives are tried in order and the first success wins. The xmltype properties are
    // reached only if the three earlier forms fail.
    result_ = object_type_col_properties(builder_, level_ + 1);
    if (!result_) result_ = nested_table_definition(builder_, level_ + 1);
    if (!result_) result_ = column_property_2(builder_, level_ + 1);
    if (!result_) result_ = OraDdl2Parsing.xmltype_column_properties(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (<varray col properties> | <lob storage clause>) [<lob partition definition> list]
  private static boolean column_property_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_property_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = column_property_2_0(builder_, level_ + 1);
    result_ = result_ && column_property_2_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // <varray col properties> | <lob storage clause>
  private static boolean column_property_2_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_property_2_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = varray_col_properties(builder_, level_ + 1);
    if (!result_) result_ = lob_storage_clause(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [<lob partition definition> list]
  private static boolean column_property_2_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_property_2_1")) return false;
    // The partition definition list is optional. Its result is ignored, so this wrapper always
    // succeeds.
    OraGeneratedParser.p_list(builder_, level_+1, lob_partition_definition_parser_);
    return true;
  }

  /* ********************************************************** */
  // SCOPE IS <table reference> | WITH ROWID
  static boolean column_ref_constraint_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_ref_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", OraTypes.ORA_SCOPE, OraTypes.ORA_WITH)) return false;
    boolean result_;
    // The element type is null, so no tree node is created for this rule. "<constraint>" names it
    // only in error messages.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, null, "<constraint>");
    result_ = column_ref_constraint_definition_0(builder_, level_ + 1);
    // WITH ROWID is the fallback, used only when the SCOPE IS form fails.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, OraTypes.ORA_WITH, OraTypes.ORA_ROWID);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // SCOPE IS <table reference>
  private static boolean column_ref_constraint_definition_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_ref_constraint_definition_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // SCOPE IS must be followed by a table reference. Otherwise this alternative rolls back and
    // WITH ROWID is tried.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_SCOPE, OraTypes.ORA_IS);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // <constraint> UNIQUE <constraint state>?
  public static boolean column_unique_constraint_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_unique_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", OraTypes.ORA_CONSTRAINT, OraTypes.ORA_UNIQUE)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraTypes.ORA_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    // Matching UNIQUE pins the rule, so a bad constraint state after it is reported rather than
    // backtracked.
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_UNIQUE);
    pinned_ = result_;
    result_ = result_ && column_unique_constraint_definition_2(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // <constraint state>?
  private static boolean column_unique_constraint_definition_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_unique_constraint_definition_2")) return false;
    constraint_state(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // (!<action condition> ID)+
  static boolean component_action(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "component_action")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // This is a one-or-more loop: the first identifier is required, then identifiers repeat until
    // an action condition begins or nothing more can be consumed.
    result_ = component_action_0(builder_, level_ + 1);
    int pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!result_) break;
      if (!component_action_0(builder_, level_ + 1)) break;
      // Stops the loop if an iteration succeeded without moving forward, which would otherwise
      // loop forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "component_action", pos_)) break;
      pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    }
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !<action condition> ID
  private static boolean component_action_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "component_action_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = component_action_0_0(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeIdentifier(builder_, level_+1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !<action condition>
  private static boolean component_action_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "component_action_0_0")) return false;
    boolean result_;
    // The _NOT_ section makes this a negative lookahead: it succeeds only when no action condition
    // starts here, and it never consumes tokens.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NOT_);
    result_ = !action_condition(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // ACTIONS COMPONENT '=' (DV <action list> | <other form>)
  public static boolean component_actions(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "component_actions")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_ACTIONS)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraTypes.ORA_CLAUSE, null);
    // Once ACTIONS COMPONENT matches, the rule is pinned: it returns true and keeps the ORA_CLAUSE
    // node even if the rest fails, so callers do not try other alternatives.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 2, OraTypes.ORA_ACTIONS, OraTypes.ORA_COMPONENT);
    pinned_ = result_;
    // A missing '=' is reported as an error here but does not stop the parse, since pinned_ is
    // already set.
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_OP_EQ));
    // component_actions_3 runs even when '=' is missing, because pinned_ comes before it and
    // result_ is checked last, so the action list is still parsed after the error is reported.
    result_ = pinned_ && component_actions_3(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DV <action list> | <other form>
  private static boolean component_actions_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "component_actions_3")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // The DV list form is tried first. component_actions_3_1 is the fallback when DV is absent or
    // its list fails.
    result_ = component_actions_3_0(builder_, level_ + 1);
    if (!result_) result_ = component_actions_3_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DV component_action ON <reference> {, component_action ON <reference>}
  private static boolean component_actions_3_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "component_actions_3_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_DV);
    // At least one item is required after DV. Further items are separated by commas.
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level_ + 1, component_actions_3_0_1_0_parser_);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // component_action ON <reference>
  private static boolean component_actions_3_0_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "component_actions_3_0_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // component_action keeps taking identifiers until an action condition appears, so ON must
    // start an action condition or it would be absorbed as an identifier here.
    result_ = component_action(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ON);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
