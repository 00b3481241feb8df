package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Oracle DDL grammar rules.
 */
public class OraDdlParsing {

  /**
   * Wraps the rule as a Parser object so it can be passed to list helpers such as p_list; adds one
   * to the level like a direct call would.
   */
  final static Parser accessor_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return accessor(b, l + 1);
      }
    };

  final static Parser array_dml_clause_part_3_0_0_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return array_dml_clause_part_3_0_0(b, l + 1);
      }
    };

  final static Parser bitmap_index_from_clause_1_0_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return bitmap_index_from_clause_1_0(b, l + 1);
      }
    };

  final static Parser component_actions_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return component_actions(b, l + 1);
      }
    };

  final static Parser operator_binding_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return operator_binding(b, l + 1);
      }
    };

  final static Parser standard_actions_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return standard_actions(b, l + 1);
      }
    };

  // ACCESSIBLE BY p_list(accessor)
  static boolean accessible_by_clause(PsiBuilder b, int l) {
    // The guard stops the parse when the nesting level passed in as l grows too deep, so every
    // nested call passes l + 1.
    if (!recursion_guard_(b, l, "accessible_by_clause")) return false;
    // Fails fast without opening a marker when the clause cannot start here.
    if (!nextTokenIs(b, ORA_ACCESSIBLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin argument 1: once ACCESSIBLE matches, a missing BY is reported as an error rather than
    // failing the rule quietly.
    r = consumeTokens(b, 1, ORA_ACCESSIBLE, ORA_BY);
    // Pinned after the keyword: from here on a bad accessor list leaves an error but the clause is
    // still kept.
    p = r;
    r = r && OraGeneratedParser.p_list(b, l + 1, accessor_parser_);
    exit_section_(b, l, m, r, p, null);
    // A pinned clause counts as matched even when the rest failed, so callers do not try another
    // alternative on the same tokens.
    return r || p;
  }

  /* ********************************************************** */
  // TRIGGER trigger | (FUNCTION | PROCEDURE) function | PACKAGE package | TYPE type
  static boolean accessor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = accessor_0(b, l + 1);
    // Each alternative runs in its own section, so a failed one is rolled back before the next is
    // tried.
    if (!r) r = accessor_1(b, l + 1);
    if (!r) r = accessor_2(b, l + 1);
    if (!r) r = accessor_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRIGGER trigger
  private static boolean accessor_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TRIGGER);
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FUNCTION | PROCEDURE) function
  private static boolean accessor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = accessor_1_0(b, l + 1);
    // FUNCTION and PROCEDURE both resolve to a function reference.
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FUNCTION | PROCEDURE
  private static boolean accessor_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FUNCTION);
    if (!r) r = consumeToken(b, ORA_PROCEDURE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PACKAGE package
  private static boolean accessor_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PACKAGE);
    r = r && parseReference(b, l + 1, SQL_PACKAGE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TYPE type
  private static boolean accessor_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TYPE);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // any_order_opt(component_actions, standard_actions)
  static boolean action_audit_clause(PsiBuilder b, int l) {
    // No guard here; the helper receives l + 1 and checks depth itself.
    return OraGeneratedParser.any_order_opt_inner(b, l + 1, component_actions_parser_, standard_actions_parser_);
  }

  /* ********************************************************** */
  // ON | ACTIONS | CONTAINER | PRIVILEGES | ROLES | WHEN
  static boolean action_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "action_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // These keywords are matched without being recorded as expected tokens for error messages.
    r = consumeTokenFast(b, ORA_ON);
    if (!r) r = consumeTokenFast(b, ORA_ACTIONS);
    if (!r) r = consumeTokenFast(b, ORA_CONTAINER);
    if (!r) r = consumeTokenFast(b, ORA_PRIVILEGES);
    if (!r) r = consumeTokenFast(b, ORA_ROLES);
    if (!r) r = consumeTokenFast(b, ORA_WHEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SYS . (
  //     ANYDATASET |
  //     ANYTYPE |
  //     ANYDATA |
  //     XMLTYPE
  // )
  static boolean any_data_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "any_data_type")) return false;
    if (!nextTokenIs(b, ORA_SYS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SYS);
    r = r && consumeToken(b, ORA_DOT);
    r = r && any_data_type_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ANYDATASET |
  //     ANYTYPE |
  //     ANYDATA |
  //     XMLTYPE
  private static boolean any_data_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "any_data_type_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // These are matched by token text, not by a dedicated token type.
    r = consumeToken(b, "ANYDATASET");
    if (!r) r = consumeToken(b, "ANYTYPE");
    if (!r) r = consumeToken(b, "ANYDATA");
    if (!r) r = consumeToken(b, "XMLTYPE");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // with_without? ARRAY DML comma_list(LEFT_PAREN type_element (COMMA type_element)? RIGHT_PAREN)?
  static boolean array_dml_clause_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = array_dml_clause_part_0(b, l + 1);
    // Pin argument 0 means no pinning: a missing ARRAY or DML fails and rolls back the whole part.
    r = r && consumeTokens(b, 0, ORA_ARRAY, ORA_DML);
    r = r && array_dml_clause_part_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // with_without?
  private static boolean array_dml_clause_part_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part_0")) return false;
    // Optional part: the result is ignored and the wrapper always succeeds; a partial match is
    // rolled back by its own section.
    with_without(b, l + 1);
    return true;
  }

  // comma_list(LEFT_PAREN type_element (COMMA type_element)? RIGHT_PAREN)?
  private static boolean array_dml_clause_part_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part_3")) return false;
    OraGeneratedParser.comma_list(b, l + 1, array_dml_clause_part_3_0_0_parser_);
    return true;
  }

  // LEFT_PAREN type_element (COMMA  type_element)? RIGHT_PAREN
  private static boolean array_dml_clause_part_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && type_element(b, l + 1);
    r = r && array_dml_clause_part_3_0_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA  type_element)?
  private static boolean array_dml_clause_part_3_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part_3_0_0_2")) return false;
    array_dml_clause_part_3_0_0_2_0(b, l + 1);
    return true;
  }

  // COMMA  type_element
  private static boolean array_dml_clause_part_3_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part_3_0_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CLUSTERING clustering_join? BY (LINEAR | INTERLEAVED)? ORDER clustering_columns clustering_when? zonemap_clause?
  static boolean attribute_clustering_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause")) return false;
    if (!nextTokenIs(b, ORA_CLUSTERING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CLUSTERING);
    p = r;
    // report_error_ records a failure but parsing goes on, so later parts still build their nodes
    // after an earlier one failed.
    r = r && report_error_(b, attribute_clustering_clause_1(b, l + 1));
    // The call sits before && r so it still runs when r is already false; only the pin decides
    // whether parsing continues.
    r = p && report_error_(b, consumeToken(b, ORA_BY)) && r;
    r = p && report_error_(b, attribute_clustering_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_ORDER)) && r;
    r = p && report_error_(b, clustering_columns(b, l + 1)) && r;
    r = p && report_error_(b, attribute_clustering_clause_6(b, l + 1)) && r;
    // Not wrapped in report_error_ because the optional wrapper always returns true.
    r = p && attribute_clustering_clause_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (!BY clustering_join)?
  private static boolean attribute_clustering_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_1")) return false;
    attribute_clustering_clause_1_0(b, l + 1);
    return true;
  }

  // !BY clustering_join
  private static boolean attribute_clustering_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Without this check the optional join could start on BY and consume the keyword the clause
    // needs next, e.g. CLUSTERING BY LINEAR ORDER.
    r = attribute_clustering_clause_1_0_0(b, l + 1);
    r = r && clustering_join(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !BY
  private static boolean attribute_clustering_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_1_0_0")) return false;
    boolean r;
    // A _NOT_ section always restores the position, so this predicate only looks ahead and
    // consumes nothing.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, ORA_BY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (LINEAR | INTERLEAVED)?
  private static boolean attribute_clustering_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_3")) return false;
    attribute_clustering_clause_3_0(b, l + 1);
    return true;
  }

  // LINEAR | INTERLEAVED
  private static boolean attribute_clustering_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LINEAR);
    if (!r) r = consumeToken(b, ORA_INTERLEAVED);
    exit_section_(b, m, null, r);
    return r;
  }

  // clustering_when?
  private static boolean attribute_clustering_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_6")) return false;
    clustering_when(b, l + 1);
    return true;
  }

  // zonemap_clause?
  private static boolean attribute_clustering_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_7")) return false;
    zonemap_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // attr_name data_type sqlj_object_type_attr?
  public static boolean attribute_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_definition")) return false;
    boolean r;
    // Builds an ORA_ATTRIBUTE_DEFINITION node; the frame name is what error messages show when the
    // rule fails.
    Marker m = enter_section_(b, l, _NONE_, ORA_ATTRIBUTE_DEFINITION, "<attribute definition>");
    r = parseIdentifier(b, l + 1);
    r = r && OraPlParsing.data_type(b, l + 1);
    r = r && attribute_definition_2(b, l + 1);
    // Not pinned: a missing data type drops the whole definition and rolls back the name.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // sqlj_object_type_attr?
  private static boolean attribute_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_definition_2")) return false;
    sqlj_object_type_attr(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // string EVALUATE PER (STATEMENT_TOKEN | SESSION | INSTANCE)
  static boolean audit_condition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_condition_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_EVALUATE, ORA_PER);
    r = r && audit_condition_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STATEMENT_TOKEN | SESSION | INSTANCE
  private static boolean audit_condition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_condition_tail_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_STATEMENT_TOKEN);
    if (!r) r = consumeToken(b, ORA_SESSION);
    if (!r) r = consumeToken(b, ORA_INSTANCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (dml_trigger_tail for_each_row_opt) | non_dml_trigger_tail
  static boolean before_after_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "before_after_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The DML form is tried first; only when it fails as a whole is the non-DML tail tried from
    // the same place.
    r = before_after_tail_0(b, l + 1);
    if (!r) r = non_dml_trigger_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dml_trigger_tail for_each_row_opt
  private static boolean before_after_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "before_after_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dml_trigger_tail(b, l + 1);
    r = r && for_each_row_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // BINDING comma_list(operator_binding)
  public static boolean binding_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "binding_clause")) return false;
    if (!nextTokenIs(b, ORA_BINDING)) return false;
    boolean r, p;
    // The node type is ORA_BINDING_CLAUSE even when only the BINDING keyword matched and the list
    // failed.
    Marker m = enter_section_(b, l, _NONE_, ORA_BINDING_CLAUSE, null);
    r = consumeToken(b, ORA_BINDING);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, operator_binding_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FROM comma_list(table_reference index_from_alias_definition?)
  public static boolean bitmap_index_from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bitmap_index_from_clause")) return false;
    if (!nextTokenIs(b, ORA_FROM)) return false;
    boolean r, p;
    // The FROM list of a bitmap index is stored as ORA_FROM_CLAUSE, the same node type used for
    // FROM clauses.
    Marker m = enter_section_(b, l, _NONE_, ORA_FROM_CLAUSE, null);
    r = consumeToken(b, ORA_FROM);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, bitmap_index_from_clause_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_reference index_from_alias_definition?
  private static boolean bitmap_index_from_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bitmap_index_from_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each list item must begin with a table reference; the alias after it is optional.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && bitmap_index_from_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_from_alias_definition?
  private static boolean bitmap_index_from_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bitmap_index_from_clause_1_0_1")) return false;
    index_from_alias_definition(b, l + 1);
    return true;
  }

}
