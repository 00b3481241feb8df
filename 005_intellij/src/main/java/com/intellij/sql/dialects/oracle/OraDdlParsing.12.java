package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Each rule method takes the builder and a nesting depth l, and returns true when it matched;
 * callees always get l + 1 so the recursion guard sees the real depth.
 */
public class OraDdlParsing {
  // xmltype_table | object_table | create_table_as_subquery | relational_table
  private static boolean create_table_statement_2(PsiBuilder b, int l) {
    // Fails the rule once the depth limit is passed, so deeply nested input cannot overflow the
    // stack.
    if (!recursion_guard_(b, l, "create_table_statement_2")) return false;
    boolean r;
    // The section is rolled back on failure, so every alternative below starts from the same
    // token.
    Marker m = enter_section_(b);
    // The first alternative that succeeds wins, so reordering these can change which form an
    // ambiguous prefix is parsed as.
    r = xmltype_table(b, l + 1);
    if (!r) r = object_table(b, l + 1);
    if (!r) r = create_table_as_subquery(b, l + 1);
    if (!r) r = relational_table(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (physical_property | table_property)*
  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3")) return false;
    // Zero items is a valid match, so this rule never fails after the guard.
    while (true) {
      int c = current_position_(b);
      if (!create_table_statement_3_0(b, l + 1)) break;
      // Stops if an iteration succeeded without consuming a token, which would otherwise loop
      // forever.
      if (!empty_element_parsed_guard_(b, "create_table_statement_3", c)) break;
    }
    return true;
  }

  // physical_property | table_property
  private static boolean create_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = physical_property(b, l + 1);
    if (!r) r = table_property(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * CREATE [BIGFILE | SMALLFILE] followed by one of the permanent, temporary or undo tails.
   */
  public static boolean create_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement")) return false;
    // Cheap lookahead that rejects a non-CREATE start before any marker is made.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_tablespace_statement_1(b, l + 1);
    r = r && create_tablespace_tail(b, l + 1);
    // There is no pin here, so if the tail fails the whole statement, CREATE included, is rolled
    // back and no node is built.
    exit_section_(b, m, ORA_CREATE_TABLESPACE_STATEMENT, r);
    return r;
  }

  // [ BIGFILE | SMALLFILE ]
  private static boolean create_tablespace_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_1")) return false;
    // The result is ignored on purpose, so an absent keyword still counts as a match.
    create_tablespace_statement_1_0(b, l + 1);
    return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean create_tablespace_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_BIGFILE);
    if (!r) r = consumeToken(b, ORA_SMALLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // permanent_tablespace_tail
  //                     | temporary_tablespace_tail
  //                     | undo_tablespace_tail
  static boolean create_tablespace_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_tablespace_tail_0(b, l + 1);
    if (!r) r = create_tablespace_tail_1(b, l + 1);
    if (!r) r = create_tablespace_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE identifier_ref permanent_tablespace_tail
  private static boolean create_tablespace_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_tail_0")) return false;
    boolean r, p;
    // _NONE_ opens a frame without an element type, needed for the pinned exit below.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    // Pinned after TABLESPACE and its name: from here on the alternative counts as matched even if
    // the tail fails. The error is reported in place and the temporary and undo alternatives are
    // not tried.
    p = r; // pin = 2
    r = r && permanent_tablespace_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning p keeps a partial statement in the tree instead of discarding it.
    return r || p;
  }

  // TEMPORARY TABLESPACE identifier_ref temporary_tablespace_tail
  private static boolean create_tablespace_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_tail_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 0 means both keywords must be present; TEMPORARY alone consumes nothing.
    r = consumeTokens(b, 0, ORA_TEMPORARY, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    p = r;
    r = r && temporary_tablespace_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNDO TABLESPACE identifier_ref undo_tablespace_tail
  private static boolean create_tablespace_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_tail_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, ORA_UNDO, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    p = r;
    r = r && undo_tablespace_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapts trigger_body to the Parser interface so it can be passed to withOn. It holds no state,
   * so one shared instance is enough.
   */
  static final Parser trigger_body_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return trigger_body(b, l + 1);
    }
  };

  /**
   * Same adapter for a trigger reference, used as the element parser of a comma list.
   */
  static final Parser trigger_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    }
  };

  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_TRIGGER_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_TRIGGER);
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    // Pin point: once CREATE [OR REPLACE] TRIGGER name has matched, the statement node is always
    // produced.
    p = r;
    r = r && report_error_(b, trigger_header(b, l + 1));
    // p comes first and r last, so each later part is still parsed after an earlier part failed.
    // Each failure is reported, but one error does not skip the rest.
    r = p && report_error_(b, create_trigger_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_7(b, l + 1)) && r;
    r = p && withOn(b, l + 1, "TRIGGER_BODY", trigger_body_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_header
  //                    trigger_ordering?
  //                    enable_disable?
  //                    when_condition?
  //                    trigger_body
  // trigger_ordering?
  private static boolean create_trigger_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_5")) return false;
    // Optional, so it always succeeds whether or not FOLLOWS is present.
    create_trigger_statement_5_0(b, l + 1);
    return true;
  }

  // trigger_header
  //                    trigger_ordering?
  //                    enable_disable?
  //                    when_condition?
  //                    trigger_body
  // trigger_ordering
  private static boolean create_trigger_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_5_0")) return false;
    // If FOLLOWS is not followed by a valid reference list, the rollback also gives back FOLLOWS,
    // leaving the position unchanged for the optional wrapper.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FOLLOWS);
    r = r && OraGeneratedParser.comma_list(b, l + 1, trigger_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // trigger_header
  //                    trigger_ordering?
  //                    enable_disable?
  //                    when_condition?
  //                    trigger_body
  // enable_disable?
  private static boolean create_trigger_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_6")) return false;
    enable_disable(b, l + 1);
    return true;
  }

  // trigger_header
  //                    trigger_ordering?
  //                    enable_disable?
  //                    when_condition?
  //                    trigger_body
  // when_condition?
  private static boolean create_trigger_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_7")) return false;
    create_trigger_statement_7_0(b, l + 1);
    return true;
  }

  // trigger_header
  //                    trigger_ordering?
  //                    enable_disable?
  //                    when_condition?
  //                    trigger_body
  // when_condition
  private static boolean create_trigger_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The parentheses around the WHEN condition are required; WHEN without them rolls back
    // entirely.
    r = consumeToken(b, ORA_WHEN);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean create_type_body_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_body_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_TYPE_BODY_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_TYPE, ORA_BODY);
    r = r && OraGeneratedParser.type_body_ref(b, l + 1);
    // Pinned after the type name: IS/AS, the element list, END and the separator are then parsed
    // with error reporting, not rollback.
    p = r;
    r = r && report_error_(b, is_as(b, l + 1));
    r = p && report_error_(b, type_body_element_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    r = p && parseStatementSeparator(b, l + 1, true) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean create_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_TYPE_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_type_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_TYPE);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    // Pin point. FORCE, OID and the definition are all optional, so a bare CREATE TYPE name still
    // yields a complete node.
    p = r;
    r = r && report_error_(b, create_type_statement_5(b, l + 1));
    r = p && report_error_(b, create_type_statement_6(b, l + 1)) && r;
    // This part always returns true, so no report_error_ is needed here.
    r = p && create_type_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ EDITIONABLE | NONEDITIONABLE ]
  private static boolean create_type_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_2")) return false;
    create_type_statement_2_0(b, l + 1);
    return true;
  }

  // EDITIONABLE | NONEDITIONABLE
  private static boolean create_type_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_EDITIONABLE);
    if (!r) r = consumeToken(b, ORA_NONEDITIONABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ FORCE ]
  private static boolean create_type_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_5")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  // [ OID string ]
  private static boolean create_type_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_6")) return false;
    create_type_statement_6_0(b, l + 1);
    return true;
  }

  // OID string
  private static boolean create_type_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_OID);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ object_type_def | is_as (varray_type_def | nested_table_type_def) ]
  private static boolean create_type_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_7")) return false;
    create_type_statement_7_0(b, l + 1);
    return true;
  }

  // object_type_def | is_as (varray_type_def | nested_table_type_def)
  private static boolean create_type_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The object type definition is tried first; only if it fails does the IS/AS collection form
    // get a chance, from the same position.
    r = object_type_def(b, l + 1);
    if (!r) r = create_type_statement_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_as (varray_type_def | nested_table_type_def)
  private static boolean create_type_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_7_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_as(b, l + 1);
    r = r && create_type_statement_7_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // varray_type_def | nested_table_type_def
  private static boolean create_type_statement_7_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_7_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = OraPlParsing.varray_type_def(b, l + 1);
    if (!r) r = OraPlParsing.nested_table_type_def(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean create_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_USER_STATEMENT, null);
    // CREATE and USER must both match before anything is consumed for this rule.
    r = consumeTokens(b, 0, ORA_CREATE, ORA_USER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    p = r;
    // A missing IDENTIFIED is reported, but parsing goes on, so the credential clause is still
    // parsed.
    r = r && report_error_(b, consumeToken(b, ORA_IDENTIFIED));
    r = p && report_error_(b, create_user_statement_4(b, l + 1)) && r;
    // The trailing options are parsed even if IDENTIFIED or the credential clause failed, as long
    // as the name was pinned.
    r = p && create_user_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BY password_value | EXTERNALLY [ AS string ] | GLOBALLY [ ... ]
  private static boolean create_user_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_user_statement_4_0(b, l + 1);
    // BY, EXTERNALLY and GLOBALLY start with different keywords, so at most one alternative can
    // consume input.
    if (!r) r = create_user_statement_4_1(b, l + 1);
    if (!r) r = create_user_statement_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY password_value
  private static boolean create_user_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_BY);
    r = r && OraOtherParsing.password_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNALLY [ AS string ]
  private static boolean create_user_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_EXTERNALLY);
    r = r && create_user_statement_4_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ AS string ]
  private static boolean create_user_statement_4_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_1_1")) return false;
    create_user_statement_4_1_1_0(b, l + 1);
    return true;
  }

  // AS string
  private static boolean create_user_statement_4_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBALLY [ ... ]
  private static boolean create_user_statement_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_GLOBALLY);
    r = r && create_user_statement_4_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional clause after GLOBALLY
  private static boolean create_user_statement_4_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_2_1")) return false;
    // The clause after GLOBALLY is optional, so GLOBALLY alone is accepted.
    create_user_statement_4_2_1_0(b, l + 1);
    return true;
  }

}
