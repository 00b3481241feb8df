package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  private static boolean create_materialized_view_statement_8(PsiBuilder b, int l) {
    // Each rule first checks nesting depth. Every nested call passes l + 1 so the guard can cut
    // off runaway recursion.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_8")) return false;
    // ORA_FOR ORA_UPDATE
    SqlGeneratedParserUtil.parseTokens(b, 0, ORA_FOR, ORA_UPDATE);
    return true;
  }

  private static boolean create_materialized_view_statement_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_9")) return false;
    // Optional clause: the parse result is ignored and the caller always sees success.
    OraDdl2Parsing.evaluation_edition_clause(b, l + 1);
    return true;
  }

  private static boolean create_materialized_view_statement_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10")) return false;
    // The whole ENABLE/DISABLE QUERY REWRITE group is optional, so its result is ignored.
    create_materialized_view_statement_10_0(b, l + 1);
    return true;
  }

  private static boolean create_materialized_view_statement_10_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = create_materialized_view_statement_10_0_0(b, l + 1);
    // QUERY and REWRITE must both follow the DISABLE/ENABLE keyword for this group to match.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_QUERY, ORA_REWRITE);
    r = r && create_materialized_view_statement_10_0_3(b, l + 1);
    // With a null type the section only groups tokens. On failure it rewinds to the marker, so a
    // partial match such as ENABLE QUERY without REWRITE leaves nothing consumed.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DISABLE | ORA_ENABLE
  private static boolean create_materialized_view_statement_10_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DISABLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_ENABLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // unusable_editions_clause
  private static boolean create_materialized_view_statement_10_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10_0_3")) return false;
    // Optional clause: success is reported whether or not any tokens were consumed.
    OraDdl2Parsing.unusable_editions_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // REFRESH create_mv_refresh_item_clause* | NEVER REFRESH
  static boolean create_mv_refresh(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh")) return false;
    // Cheap look-ahead: if the next token is neither NEVER nor REFRESH, return false before
    // opening a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", ORA_NEVER, ORA_REFRESH)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = create_mv_refresh_0(b, l + 1);
    // NEVER REFRESH is tried only after REFRESH fails. That first attempt fails on its very first
    // token and the section rolls back, so it leaves nothing consumed.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_NEVER, ORA_REFRESH);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_REFRESH create_mv_refresh_item_clause*
  private static boolean create_mv_refresh_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_REFRESH);
    r = r && create_mv_refresh_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause*
  private static boolean create_mv_refresh_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_0_1")) return false;
    // Zero items are allowed, so a bare REFRESH is accepted. The loop always returns true.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!create_mv_refresh_item_clause(b, l + 1)) break;
      // Stops when an item succeeded without moving the position, which would otherwise loop
      // forever on the same token.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_mv_refresh_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ( ORA_FAST | ORA_COMPLETE | ORA_FORCE )
  // | ON ( ORA_DEMAND | ORA_COMMIT )
  // | START WITH expr
  // | NEXT expr
  // | WITH ( PRIMARY KEY | ROWID )
  // | USING ( ( ENFORCED | TRUSTED ) CONSTRAINTS | rollback_segment_clause* )
  static boolean create_mv_refresh_item_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause")) return false;
    // Alternatives are tried in order, and each must rewind on failure so the next one starts at
    // the same token. Each starts with a different keyword (START vs WITH, ON, NEXT, USING), so
    // reordering does not change what matches.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = create_mv_refresh_item_clause_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_1(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_2(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_3(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_4(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_FAST | ORA_COMPLETE | ORA_FORCE
  private static boolean create_mv_refresh_item_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Single-keyword alternatives consume at most one token, so the order among FAST, COMPLETE and
    // FORCE does not matter.
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_FAST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_COMPLETE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_FORCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ON ( ORA_DEMAND | ORA_COMMIT )
  private static boolean create_mv_refresh_item_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // If ON matches but neither DEMAND nor COMMIT follows, exit_section_ rewinds the ON so the
    // remaining alternatives can still be tried.
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_ON);
    r = r && create_mv_refresh_item_clause_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DEMAND | ORA_COMMIT
  private static boolean create_mv_refresh_item_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DEMAND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_COMMIT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // START WITH expr
  private static boolean create_mv_refresh_item_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both START and WITH must be present before the expression is parsed. Otherwise alternative 4
    // gets its chance at WITH.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_START, ORA_WITH);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NEXT expr
  private static boolean create_mv_refresh_item_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_NEXT);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH ( PRIMARY KEY | ROWID )
  private static boolean create_mv_refresh_item_clause_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_4")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_WITH);
    r = r && create_mv_refresh_item_clause_4_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRIMARY KEY | ROWID
  private static boolean create_mv_refresh_item_clause_4_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_4_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // PRIMARY must be followed by KEY. ROWID is tried only when that pair does not match.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_ROWID);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // USING ( ( ENFORCED | TRUSTED ) CONSTRAINTS | rollback_segment_clause* )
  private static boolean create_mv_refresh_item_clause_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_USING);
    // The repeat alternative in create_mv_refresh_item_clause_5_1 always succeeds, so USING
    // followed by neither CONSTRAINTS nor a rollback clause still counts as a complete refresh
    // item.
    r = r && create_mv_refresh_item_clause_5_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ENFORCED | TRUSTED ) CONSTRAINTS | rollback_segment_clause*
  private static boolean create_mv_refresh_item_clause_5_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The CONSTRAINTS form is tried first. The rollback-segment list cannot fail, so it must stay
    // last or it would shadow this alternative.
    r = create_mv_refresh_item_clause_5_1_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ENFORCED | TRUSTED ) CONSTRAINTS
  private static boolean create_mv_refresh_item_clause_5_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = create_mv_refresh_item_clause_5_1_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_CONSTRAINTS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ENFORCED|TRUSTED
  private static boolean create_mv_refresh_item_clause_5_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_ENFORCED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_TRUSTED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( DEFAULT [ MASTER | LOCAL ] ROLLBACK SEGMENT | [ MASTER | LOCAL ] ROLLBACK SEGMENT rollback_segment )*
  private static boolean create_mv_refresh_item_clause_5_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!create_mv_refresh_item_clause_5_1_1_0(b, l + 1)) break;
      // Same guard against an item that matches but consumes nothing; without it the loop could
      // spin at one position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_mv_refresh_item_clause_5_1_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // DEFAULT [ MASTER | LOCAL ] ROLLBACK SEGMENT | [ MASTER | LOCAL ] ROLLBACK SEGMENT rollback_segment
  private static boolean create_mv_refresh_item_clause_5_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The DEFAULT form takes no segment name. The other form requires a rollback segment reference
    // after ROLLBACK SEGMENT.
    r = create_mv_refresh_item_clause_5_1_1_0_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5_1_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT [ MASTER | LOCAL ] ROLLBACK SEGMENT
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DEFAULT);
    r = r && create_mv_refresh_item_clause_5_1_1_0_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_ROLLBACK, ORA_SEGMENT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ MASTER | LOCAL ]
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0_1")) return false;
    // Optional qualifier: the result is ignored so DEFAULT ROLLBACK SEGMENT matches without MASTER
    // or LOCAL.
    create_mv_refresh_item_clause_5_1_1_0_0_1_0(b, l + 1);
    return true;
  }

  // MASTER | LOCAL
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_MASTER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_LOCAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ MASTER | LOCAL ] ROLLBACK SEGMENT rollback_segment
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = create_mv_refresh_item_clause_5_1_1_0_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_ROLLBACK, ORA_SEGMENT);
    // The name is parsed as a reference of the rollback-segment type, which differs from the
    // outline and operator reference types used elsewhere.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MASTER|LOCAL)?
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1_0")) return false;
    // MASTER or LOCAL is optional, so a plain ROLLBACK SEGMENT name also matches.
    create_mv_refresh_item_clause_5_1_1_0_1_0_0(b, l + 1);
    return true;
  }

  // MASTER|LOCAL
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_MASTER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_LOCAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE [ OR REPLACE ] OPERATOR operator_name binding_clause
  public static boolean create_operator_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_operator_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_OPERATOR_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_OPERATOR);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
    // From here on the statement is pinned: once CREATE, the optional OR REPLACE, OPERATOR and the
    // operator name have matched, a failing binding_clause no longer rolls the statement back. The
    // partial node is kept with an error and no other statement rule gets a turn.
    p = r; // pin = 4
    r = r && binding_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning true on a pinned failure is what stops callers from trying other CREATE statements
    // on the same tokens.
    return r || p;
  }

  /* ********************************************************** */
  // CREATE [OR REPLACE] [PUBLIC | PRIVATE]
  // OUTLINE [ outline ] [ FROM source_outline ]
  // followed by the clauses of create_outline_statement_6 and create_outline_statement_7
  public static boolean create_outline_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_outline_statement_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_OUTLINE);
    r = r && create_outline_statement_4(b, l + 1);
    r = r && create_outline_statement_5(b, l + 1);
    r = r && create_outline_statement_6(b, l + 1);
    r = r && create_outline_statement_7(b, l + 1);
    // No pin here: any failing step rolls the whole outline statement back. The node type is
    // assigned only at exit, on success.
    SqlGeneratedParserUtil.exit_section_(b, m, ORA_CREATE_OUTLINE_STATEMENT, r);
    return r;
  }

  // [ PUBLIC | PRIVATE]
  private static boolean create_outline_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_2")) return false;
    create_outline_statement_2_0(b, l + 1);
    return true;
  }

  // PUBLIC | PRIVATE
  private static boolean create_outline_statement_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_PUBLIC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_PRIVATE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ outline ]
  private static boolean create_outline_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_4")) return false;
    // The outline name is optional, so a failed reference parse is ignored.
    SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_OUTLINE_REFERENCE);
    return true;
  }

  // [ FROM source_outline ]
  private static boolean create_outline_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_5")) return false;
    // The FROM part is optional. If it fails partway, its own section rewinds it.
    create_outline_statement_5_0(b, l + 1);
    return true;
  }

  // FROM create_outline_statement_5_0_1 source_outline
  private static boolean create_outline_statement_5_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_5_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_FROM);
    r = r && create_outline_statement_5_0_1(b, l + 1);
    // The source outline uses the same reference type as the new outline's name.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_OUTLINE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
