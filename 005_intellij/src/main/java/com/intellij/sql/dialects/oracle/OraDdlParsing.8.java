package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdlParsing {
  // Shared callback handed to p_list so each list element is parsed as materialized_view_element
  // one level deeper.
  final static GeneratedParserUtilBase.Parser materialized_view_element_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return materialized_view_element(b, l+1);
    }
  };

  // ORA_BFILE ORA_LEFT_PAREN <<parseReference ORA_DIRECTORY_REFERENCE>> ORA_COMMA <<parseString>> ORA_RIGHT_PAREN
  private static boolean create_java_statement_8_0_1_0(PsiBuilder b, int l) {
    // Returns false when nesting gets too deep, so pathological input fails this rule instead of
    // overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_java_statement_8_0_1_0")) return false;

    Marker m = enter_section_(b);
    // Matches BFILE ( directory, 'file' ); every token must be present for the rule to succeed.
    boolean r = consumeToken(b, ORA_BFILE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);

    exit_section_(b, m, null, r);
    return r;
  }

  // create_java_statement_8_0_1_1_0 query_expression
  private static boolean create_java_statement_8_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_java_statement_8_0_1_1")) return false;

    Marker m = enter_section_(b);
    // The lob keyword must be followed by a query expression; the keyword alone does not match.
    boolean r = create_java_statement_8_0_1_1_0(b, l + 1);
    r = r && OraDmlParsing.query_expression(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_CLOB | ORA_BLOB | ORA_BFILE
  private static boolean create_java_statement_8_0_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_java_statement_8_0_1_1_0")) return false;

    Marker m = enter_section_(b);
    // Exactly one of CLOB, BLOB or BFILE; create_java_statement_8_0_1_1 then requires a query
    // after it.
    boolean r = consumeToken(b, ORA_CLOB);
    if (!r) r = consumeToken(b, ORA_BLOB);
    if (!r) r = consumeToken(b, ORA_BFILE);

    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_AS <<parseString>>
  private static boolean create_java_statement_8_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_java_statement_8_1")) return false;

    Marker m = enter_section_(b);
    // AS followed by a string literal; both are required.
    boolean r = consumeToken(b, ORA_AS);
    r = r && parseString(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * create_library_statement
   *   : CREATE_LIBRARY_STATEMENT ::= ORA_CREATE or_replace ORA_LIBRARY <<parseReference ORA_LIBRARY_REFERENCE>> is_as <<parseString>> [ create_library_statement_6_0 ]
   *   ;
   */
  public static boolean create_library_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_library_statement")) return false;
    // Cheap first-token check so no section is opened unless the statement starts with CREATE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;

    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_LIBRARY_STATEMENT, null);
    boolean r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_LIBRARY);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LIBRARY_REFERENCE);
    boolean p = r;
    // After the library name the statement is pinned, so a missing IS/AS is reported as an error
    // instead of failing the whole statement.
    r = r && SqlGeneratedParserUtil.report_error_(b, is_as(b, l + 1));
    // Writing the step as p && step && r runs it even when an earlier step after the pin failed.
    // This keeps parsing the rest of the statement, and r stays false.
    r = p && SqlGeneratedParserUtil.report_error_(b, parseString(b, l + 1)) && r;
    // The AGENT clause is optional and its wrapper always returns true, so no error is reported
    // here.
    r = p && create_library_statement_6(b, l + 1) && r;

    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once pinned, this returns true even when a later part failed. Callers then treat the text as
    // a library statement with errors rather than trying other statements.
    return r || p;
  }

  // [ create_library_statement_6_0 ]
  private static boolean create_library_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_library_statement_6")) return false;

    // Optional clause: the result is ignored and the wrapper always succeeds, whether or not AGENT
    // was present.
    create_library_statement_6_0(b, l + 1);
    return true;
  }

  // ORA_AGENT <<parseString>>
  private static boolean create_library_statement_6_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_library_statement_6_0")) return false;

    Marker m = enter_section_(b);
    // AGENT must be followed by a string; AGENT alone fails this clause, and the caller ignores
    // that failure.
    boolean r = consumeToken(b, ORA_AGENT);
    r = r && parseString(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * create_materialized_view_statement
   *   : CREATE_MATERIALIZED_VIEW_STATEMENT ::= CREATE_MATERIALIZED_VIEW_STATEMENT_0 <<parseReference VIEW_REFERENCE>> [ CREATE_MATERIALIZED_VIEW_STATEMENT_2 ] [ CREATE_MATERIALIZED_VIEW_STATEMENT_3 ] [ CREATE_MATERIALIZED_VIEW_STATEMENT_4 ] CREATE_MATERIALIZED_VIEW_STATEMENT_5 [ CREATE_MATERIALIZED_VIEW_STATEMENT_6 ] [ create_mv_refresh ] CREATE_MATERIALIZED_VIEW_STATEMENT_8 CREATE_MATERIALIZED_VIEW_STATEMENT_9 CREATE_MATERIALIZED_VIEW_STATEMENT_10 ORA_AS query_expression
   *   ;
   */
  public static boolean create_materialized_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement")) return false;
    // Cheap first-token check; both accepted headers start with CREATE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;

    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_MATERIALIZED_VIEW_STATEMENT, null);
    boolean r = create_materialized_view_statement_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    // Pin point: everything up to and including the view reference must match. After it, each
    // clause is parsed in order and any failure is only reported.
    boolean p = r;
    // The first step after the pin can use r directly because r equals p at this point.
    r = r && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_4(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_5(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_6(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_7(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_8(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_9(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_10(b, l + 1)) && r;
    // AS and the query are still parsed after an earlier clause failed, so the query gets a tree
    // even in a broken header.
    r = p && SqlGeneratedParserUtil.report_error_(b, consumeToken(b, ORA_AS)) && r;
    r = p && OraDmlParsing.query_expression(b, l + 1) && r;

    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Same pin rule as for libraries: true whenever the header up to the view reference was
    // recognised.
    return r || p;
  }

  // ORA_CREATE ORA_MATERIALIZED ORA_VIEW | ORA_CREATE ORA_SNAPSHOT
  private static boolean create_materialized_view_statement_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_0")) return false;

    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both alternatives begin with CREATE. If MATERIALIZED VIEW does not follow, the SNAPSHOT form
    // is tried from CREATE again.
    boolean r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_MATERIALIZED, ORA_VIEW);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_SNAPSHOT);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ CREATE_MATERIALIZED_VIEW_STATEMENT_2_0 ]
  private static boolean create_materialized_view_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_2")) return false;

    // Optional column list; absence or mismatch still counts as success here.
    create_materialized_view_statement_2_0(b, l + 1);
    return true;
  }

  // CREATE_MATERIALIZED_VIEW_STATEMENT_2_0_0 p_list{<<p materialized_view_element>>}
  private static boolean create_materialized_view_statement_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_2_0")) return false;

    Marker m = enter_section_(b);
    boolean r = create_materialized_view_statement_2_0_0(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, materialized_view_element_parser_);

    exit_section_(b, m, null, r);
    return r;
  }

  // !CREATE_MATERIALIZED_VIEW_STATEMENT_2_0_0_0
  private static boolean create_materialized_view_statement_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_2_0_0")) return false;

    // Negative lookahead. It succeeds only when the next tokens are not "( SCOPE", so the element
    // list is never started on a scope constraint.
    Marker m = enter_section_(b, l, 16);
    boolean r = !create_materialized_view_statement_2_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ORA_LEFT_PAREN ORA_SCOPE
  private static boolean create_materialized_view_statement_2_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_2_0_0_0")) return false;

    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && consumeToken(b, ORA_SCOPE);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ CREATE_MATERIALIZED_VIEW_STATEMENT_3_0 ]
  private static boolean create_materialized_view_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_3")) return false;

    create_materialized_view_statement_3_0(b, l + 1);
    return true;
  }

  // ORA_OF type_element
  private static boolean create_materialized_view_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_3_0")) return false;

    Marker m = enter_section_(b);
    // OF must be followed by a type; the whole clause is optional in the caller.
    boolean r = consumeToken(b, ORA_OF);
    r = r && type_element(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ CREATE_MATERIALIZED_VIEW_STATEMENT_4_0 ]
  private static boolean create_materialized_view_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4")) return false;

    create_materialized_view_statement_4_0(b, l + 1);
    return true;
  }

  // CREATE_MATERIALIZED_VIEW_STATEMENT_4_0_0 | CREATE_MATERIALIZED_VIEW_STATEMENT_4_0_1
  private static boolean create_materialized_view_statement_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0")) return false;

    Marker m = enter_section_(b);
    // The element list is tried first; the scope-constraint form is the fallback, reached only
    // through the lookahead failing.
    boolean r = create_materialized_view_statement_4_0_0(b, l + 1);
    if (!r) r = create_materialized_view_statement_4_0_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE_MATERIALIZED_VIEW_STATEMENT_4_0_0_0 p_list{<<p materialized_view_element>>}
  private static boolean create_materialized_view_statement_4_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0_0")) return false;

    Marker m = enter_section_(b);
    boolean r = create_materialized_view_statement_4_0_0_0(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, materialized_view_element_parser_);

    exit_section_(b, m, null, r);
    return r;
  }

  // !CREATE_MATERIALIZED_VIEW_STATEMENT_4_0_0_0_0
  private static boolean create_materialized_view_statement_4_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0_0_0")) return false;

    // Same lookahead as above. When "( SCOPE" follows, this alternative fails and
    // create_materialized_view_statement_4_0_1 takes the parenthesised scoped_table_ref_constraint
    // instead.
    Marker m = enter_section_(b, l, 16);
    boolean r = !create_materialized_view_statement_4_0_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ORA_LEFT_PAREN ORA_SCOPE
  private static boolean create_materialized_view_statement_4_0_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0_0_0_0")) return false;

    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && consumeToken(b, ORA_SCOPE);

    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_LEFT_PAREN scoped_table_ref_constraint ORA_RIGHT_PAREN
  private static boolean create_materialized_view_statement_4_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0_1")) return false;

    Marker m = enter_section_(b);
    // Both parentheses are required around the scope constraint.
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && scoped_table_ref_constraint(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);

    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE_MATERIALIZED_VIEW_STATEMENT_5_0 | CREATE_MATERIALIZED_VIEW_STATEMENT_5_1
  private static boolean create_materialized_view_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5")) return false;

    Marker m = enter_section_(b);
    // Order matters: 5_1 is a zero-or-more loop that always succeeds, so it must come second.
    // Otherwise ON PREBUILT TABLE would never be tried, and this rule can never fail.
    boolean r = create_materialized_view_statement_5_0(b, l + 1);
    if (!r) r = create_materialized_view_statement_5_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ON ORA_PREBUILT ORA_TABLE [ CREATE_MATERIALIZED_VIEW_STATEMENT_5_0_3 ]
  private static boolean create_materialized_view_statement_5_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_0")) return false;

    Marker m = enter_section_(b);
    // ON PREBUILT TABLE must appear as these three tokens in this order before the optional
    // precision clause.
    boolean r = consumeTokens(b, 0, ORA_ON, ORA_PREBUILT, ORA_TABLE);
    // The precision clause is optional and its wrapper always returns true, so this succeeds once
    // the three tokens are read.
    r = r && create_materialized_view_statement_5_0_3(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ CREATE_MATERIALIZED_VIEW_STATEMENT_5_0_3_0 ]
  private static boolean create_materialized_view_statement_5_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_0_3")) return false;

    create_materialized_view_statement_5_0_3_0(b, l + 1);
    return true;
  }

  // with_without ORA_REDUCED ORA_PRECISION
  private static boolean create_materialized_view_statement_5_0_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_0_3_0")) return false;

    Marker m = enter_section_(b);
    // WITH or WITHOUT must be followed by REDUCED PRECISION.
    boolean r = with_without(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_REDUCED, ORA_PRECISION);

    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE_MATERIALIZED_VIEW_STATEMENT_5_1_0*
  private static boolean create_materialized_view_statement_5_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_1")) return false;

    int c = SqlGeneratedParserUtil.current_position_(b);
    // Zero or more physical or materialized view properties; an empty run is accepted.
    while (true) {
      if (!create_materialized_view_statement_5_1_0(b, l + 1)) break;
      // Stops when an iteration reported success without advancing. Without this, an element that
      // matches nothing would loop forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_materialized_view_statement_5_1", c)) break;
      // The position is refreshed after each element so the next progress check compares against
      // it.
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // physical_property | materialized_view_property
  private static boolean create_materialized_view_statement_5_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_1_0")) return false;

    Marker m = enter_section_(b);
    boolean r = physical_property(b, l + 1);
    if (!r) r = materialized_view_property(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ CREATE_MATERIALIZED_VIEW_STATEMENT_6_0 ]
  private static boolean create_materialized_view_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6")) return false;

    create_materialized_view_statement_6_0(b, l + 1);
    return true;
  }

  // ORA_USING CREATE_MATERIALIZED_VIEW_STATEMENT_6_0_1
  private static boolean create_materialized_view_statement_6_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0")) return false;

    Marker m = enter_section_(b);
    // USING must be followed by either an index clause or NO INDEX.
    boolean r = consumeToken(b, ORA_USING);
    r = r && create_materialized_view_statement_6_0_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE_MATERIALIZED_VIEW_STATEMENT_6_0_1_0 | ORA_NO ORA_INDEX
  private static boolean create_materialized_view_statement_6_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1")) return false;

    Marker m = enter_section_(b);
    boolean r = create_materialized_view_statement_6_0_1_0(b, l + 1);
    // NO INDEX is the fallback after INDEX with attributes. The two cannot overlap because they
    // start with different tokens.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_NO, ORA_INDEX);

    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_INDEX CREATE_MATERIALIZED_VIEW_STATEMENT_6_0_1_0_1
  private static boolean create_materialized_view_statement_6_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0")) return false;

    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_INDEX);
    r = r && create_materialized_view_statement_6_0_1_0_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE_MATERIALIZED_VIEW_STATEMENT_6_0_1_0_1_0*
  private static boolean create_materialized_view_statement_6_0_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0_1")) return false;

    int c = SqlGeneratedParserUtil.current_position_(b);
    // Zero or more attributes after INDEX, so a bare USING INDEX is accepted.
    while (true) {
      if (!create_materialized_view_statement_6_0_1_0_1_0(b, l + 1)) break;
      // Same progress guard: breaks out if an attribute matched while consuming no tokens.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_materialized_view_statement_6_0_1_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // physical_attribute | CREATE_MATERIALIZED_VIEW_STATEMENT_6_0_1_0_1_0_1
  private static boolean create_materialized_view_statement_6_0_1_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0_1_0")) return false;

    Marker m = enter_section_(b);
    boolean r = physical_attribute(b, l + 1);
    if (!r) r = create_materialized_view_statement_6_0_1_0_1_0_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_TABLESPACE <<parseReference TABLESPACE_REFERENCE>>
  private static boolean create_materialized_view_statement_6_0_1_0_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0_1_0_1")) return false;

    Marker m = enter_section_(b);
    // TABLESPACE must be followed by a tablespace name.
    boolean r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ create_mv_refresh ]
  private static boolean create_materialized_view_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_7")) return false;

    // The refresh clause is optional; the result is ignored and this always returns true.
    create_mv_refresh(b, l + 1);
    return true;
  }
}
