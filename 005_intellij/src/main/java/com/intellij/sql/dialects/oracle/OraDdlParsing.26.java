package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/*
 * Oracle DDL grammar rules for object tables, object types, object views and OID clauses,
 * plus the parser adapters they use.
 */
public class OraDdlParsing {

  /**
   * Adapters that let the generic list and option helpers call these rules, passing l + 1 so the
   * recursion depth counts the same as a direct call.
   */
  static final Parser object_type_element_definition_parser_ = new Parser() { @Override public boolean parse(PsiBuilder b, int l) { return object_type_element_definition(b, l + 1); } };

  static final Parser object_view_element_parser_ = new Parser() { @Override public boolean parse(PsiBuilder b, int l) { return object_view_element(b, l + 1); } };

  static final Parser accessible_by_clause_parser_ = new Parser() { @Override public boolean parse(PsiBuilder b, int l) { return accessible_by_clause(b, l + 1); } };

  /**
   * Delegates to OraDdl2Parsing, so the invoker rights rule itself lives in that class.
   */
  static final Parser invoker_rights_clause_parser_ = new Parser() { @Override public boolean parse(PsiBuilder b, int l) { return OraDdl2Parsing.invoker_rights_clause(b, l + 1); } };

  /**
   * Always succeeds once past the guard. The tail is optional and object_table_tail can itself
   * match nothing.
   */
  private static boolean object_table_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_4")) return false;
    object_table_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [ NOT ] SUBSTITUTABLE AT ALL LEVELS
  static boolean object_table_substitution(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_substitution")) return false;
    // Fails fast unless NOT or SUBSTITUTABLE comes next, so nothing is opened or rolled back on
    // other input.
    if (!nextTokenIs(b, "", ORA_NOT, ORA_SUBSTITUTABLE)) return false;
    Marker m = enter_section_(b);
    boolean r = object_table_substitution_0(b, l + 1);
    // After an optional NOT, all four words must follow in order. Otherwise the section rolls back
    // and the NOT is not consumed.
    r = r && consumeTokens(b, 0, ORA_SUBSTITUTABLE, ORA_AT, ORA_ALL, ORA_LEVELS);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ NOT ]
  private static boolean object_table_substitution_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_substitution_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // [ ON COMMIT ( DELETE | PRESERVE ) ROWS ] [ oid_clause ] [ oid_index_clause ]
  static boolean object_table_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail")) return false;
    Marker m = enter_section_(b);
    // Each of the three parts always returns true, so this sequence only fails through the
    // recursion guard and can consume no tokens at all.
    boolean r = object_table_tail_0(b, l + 1);
    r = r && object_table_tail_1(b, l + 1);
    r = r && object_table_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ON COMMIT ( DELETE | PRESERVE ) ROWS ]
  private static boolean object_table_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_0")) return false;
    object_table_tail_0_0(b, l + 1);
    return true;
  }

  // ON COMMIT ( DELETE | PRESERVE ) ROWS
  private static boolean object_table_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_0_0")) return false;
    Marker m = enter_section_(b);
    // The zero pin means a partial "ON COMMIT" without DELETE, PRESERVE or ROWS is rolled back
    // whole, leaving the optional part empty.
    boolean r = consumeTokens(b, 0, ORA_ON, ORA_COMMIT);
    r = r && object_table_tail_0_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELETE | PRESERVE
  private static boolean object_table_tail_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_0_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_PRESERVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ oid_clause ]
  private static boolean object_table_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_1")) return false;
    oid_clause(b, l + 1);
    return true;
  }

  // [ oid_index_clause ]
  private static boolean object_table_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_2")) return false;
    oid_index_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // COLUMN column_short_ref substitutable_column_clause
  static boolean object_type_col_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_col_properties")) return false;
    // Quick exit unless COLUMN comes next.
    if (!nextTokenIs(b, ORA_COLUMN)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_COLUMN);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && substitutable_column_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // any_order_opt<<invoker_rights_clause, accessible_by_clause>> ( is_as OBJECT | UNDER type_ref )
  //                      sqlj_object_type? object_type_element_def_plist? ( NOT? ( FINAL | INSTANTIABLE ) )*
  static boolean object_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def")) return false;
    Marker m = enter_section_(b);
    // Both leading clauses are optional and may come in either order.
    boolean r = OraGeneratedParser.any_order_opt(b, l + 1, invoker_rights_clause_parser_, accessible_by_clause_parser_);
    r = r && object_type_def_1(b, l + 1);
    r = r && object_type_def_2(b, l + 1);
    r = r && object_type_def_3(b, l + 1);
    r = r && object_type_def_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_as OBJECT | UNDER type_ref
  private static boolean object_type_def_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_1")) return false;
    Marker m = enter_section_(b);
    boolean r = object_type_def_1_0(b, l + 1);
    // UNDER is only tried after is_as OBJECT fails, and the first branch's section has already
    // rolled back any tokens it used.
    if (!r) r = object_type_def_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_as OBJECT
  private static boolean object_type_def_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = is_as(b, l + 1);
    r = r && consumeToken(b, ORA_OBJECT);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNDER type_reference
  private static boolean object_type_def_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_UNDER);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // sqlj_object_type?
  private static boolean object_type_def_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_2")) return false;
    // Result ignored: the SQLJ part is optional.
    sqlj_object_type(b, l + 1);
    return true;
  }

  // object_type_element_def_plist?
  private static boolean object_type_def_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_3")) return false;
    object_type_element_def_plist(b, l + 1);
    return true;
  }

  // ( NOT? ( FINAL | INSTANTIABLE ) )*
  private static boolean object_type_def_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!object_type_def_4_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, which would otherwise repeat forever.
      // Each pass here needs FINAL or INSTANTIABLE, so a bare NOT never counts.
      if (!empty_element_parsed_guard_(b, "object_type_def_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // NOT? ( FINAL | INSTANTIABLE )
  private static boolean object_type_def_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = object_type_def_4_0_0(b, l + 1);
    r = r && object_type_def_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean object_type_def_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4_0_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // FINAL | INSTANTIABLE
  private static boolean object_type_def_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_FINAL);
    if (!r) r = consumeToken(b, ORA_INSTANTIABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // p_opt_list<<object_type_element_definition>>
  static boolean object_type_element_def_plist(PsiBuilder b, int l) {
    return OraGeneratedParser.p_opt_list(b, l + 1, object_type_element_definition_parser_);
  }

  /* ********************************************************** */
  // element_spec
  //                                    | attribute_definition
  static boolean object_type_element_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_element_definition")) return false;
    Marker m = enter_section_(b);
    // element_spec is tried first; attribute_definition only runs on input it rejects.
    boolean r = element_spec(b, l + 1);
    if (!r) r = attribute_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // of_type_clause ( ( WITH OBJECT IDENTIFIER ( DEFAULT | column_list_as_ref_list ) ) | ( UNDER view_ref ) )
  //                                        p_list<<object_view_element>>?
  public static boolean object_view_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause")) return false;
    // Same lead token as of_type_clause, checked here so no marker is opened when OF is absent.
    if (!nextTokenIs(b, ORA_OF)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_OBJECT_VIEW_CLAUSE, null);
    boolean r = of_type_clause(b, l + 1);
    // p records that the OF type part matched. From then on the clause counts as found even if
    // later parts fail.
    boolean p = r;
    // report_error_ records a missing WITH OBJECT IDENTIFIER or UNDER branch but lets parsing go
    // on to the element list.
    r = r && report_error_(b, object_view_clause_1(b, l + 1));
    // p is tested first so the element list is parsed even when the previous part failed. The
    // order p && x && r must stay, or short-circuiting would skip it.
    r = p && object_view_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever OF type matched, so callers see the clause even with errors inside it.
    return r || p;
  }

  // ( WITH OBJECT IDENTIFIER ( DEFAULT | column_list_as_ref_list ) ) | ( UNDER view_ref )
  private static boolean object_view_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = object_view_clause_1_0(b, l + 1);
    if (!r) r = object_view_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH OBJECT IDENTIFIER ( DEFAULT | column_list_as_ref_list )
  private static boolean object_view_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_WITH, ORA_OBJECT, ORA_IDENTIFIER);
    r = r && object_view_clause_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | column_list_as_ref_list
  private static boolean object_view_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_0_3")) return false;
    Marker m = enter_section_(b);
    // DEFAULT is checked before the column list, so the keyword is never read as a column.
    boolean r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNDER view_ref
  private static boolean object_view_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_UNDER);
    r = r && parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // p_list<<object_view_element>>?
  private static boolean object_view_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_2")) return false;
    // Result ignored: the element list is optional.
    OraGeneratedParser.p_list(b, l + 1, object_view_element_parser_);
    return true;
  }

  /* ********************************************************** */
  // column_identifier ( column_constraint )*
  static boolean object_view_column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_column_alias_definition")) return false;
    Marker m = enter_section_(b);
    boolean r = parseIdentifier(b, l + 1);
    r = r && object_view_column_alias_definition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( column_constraint )*
  private static boolean object_view_column_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_column_alias_definition_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero or more constraints may follow the alias; the guard below ends the loop if one
      // matches empty input.
      if (!column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "object_view_column_alias_definition_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // table_constraint | object_view_column_alias_definition
  static boolean object_view_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_element")) return false;
    Marker m = enter_section_(b);
    // A table constraint wins over a column alias when both could start here.
    boolean r = table_constraint(b, l + 1);
    if (!r) r = object_view_column_alias_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OF type_ref
  public static boolean of_type_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "of_type_clause")) return false;
    if (!nextTokenIs(b, ORA_OF)) return false;
    // The node type given here is used as it stands. p marks that OF was consumed.
    Marker m = enter_section_(b, l, _NONE_, ORA_ON_TARGET_CLAUSE, null);
    boolean r = consumeToken(b, ORA_OF);
    boolean p = r;
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // OBJECT IDENTIFIER IS ( SYSTEM GENERATED | PRIMARY KEY )
  static boolean oid_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_clause")) return false;
    if (!nextTokenIs(b, ORA_OBJECT)) return false;
    // Opens a section with no node type of its own, used only for pinning and error recovery.
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1, unlike the 0 used elsewhere, commits the clause once OBJECT is consumed, so the rest
    // is reported as an error rather than rolled back.
    boolean r = consumeTokens(b, 1, ORA_OBJECT, ORA_IDENTIFIER, ORA_IS);
    boolean p = r;
    r = r && oid_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Succeeds once OBJECT matched, even if SYSTEM GENERATED or PRIMARY KEY is missing.
    return r || p;
  }

  // SYSTEM GENERATED | PRIMARY KEY
  private static boolean oid_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_clause_3")) return false;
    Marker m = enter_section_(b);
    boolean r = parseTokens(b, 0, ORA_SYSTEM, ORA_GENERATED);
    if (!r) r = parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OIDINDEX index_ref? '(' ( physical_attribute | TABLESPACE tablespace_ref )* ')'
  static boolean oid_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause")) return false;
    if (!nextTokenIs(b, ORA_OIDINDEX)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_OIDINDEX);
    boolean p = r;
    // After OIDINDEX each later step still runs on failure, so a closing ')' can still be consumed
    // and the errors are reported in place.
    r = r && report_error_(b, oid_index_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, oid_index_clause_3(b, l + 1)) && r;
    // The final ')' has no report_error_ wrapper, unlike the steps before it.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // index_ref?
  private static boolean oid_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_1")) return false;
    // Result ignored: the index name is optional, and a bare OIDINDEX followed by '(' is accepted.
    parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    return true;
  }

  // ( physical_attribute | TABLESPACE tablespace_ref )*
  private static boolean oid_index_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!oid_index_clause_3_0(b, l + 1)) break;
      // Same empty-iteration guard as the other loops, ending the attribute list if an element
      // consumed nothing.
      if (!empty_element_parsed_guard_(b, "oid_index_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // physical_attribute | TABLESPACE tablespace_ref
  private static boolean oid_index_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_3_0")) return false;
    Marker m = enter_section_(b);
    // physical_attribute is tried before TABLESPACE.
    boolean r = physical_attribute(b, l + 1);
    if (!r) r = oid_index_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref
  private static boolean oid_index_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

}
