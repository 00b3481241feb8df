/*
 * Parses queries and the INSERT, UPDATE, DELETE and MERGE statements over a PsiBuilder, one static
 * method per grammar rule; each takes the builder and a nesting level, checks it with
 * recursion_guard_ and passes a higher level to the rules it calls. A query goes select_statement,
 * query_expression, query_term, query_block and then table_expression, whose FROM items go through
 * table_item, table_primary and join_clause. Values and conditions are handed to
 * OraExpressionParsing, whose subquery_expr calls back into query_expression. Most statement rules
 * pin their leading keywords so that a node is still built and later failures become reported
 * errors, while unpinned rules roll back on failure so a caller can try another choice.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The dialect's query and data manipulation rules: queries with set operators, joins, grouping and ordering, and the
 * INSERT, UPDATE, DELETE and MERGE statements.
 */
public class OraDmlParsing {

  /* ********************************************************** */
  // query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    // The cheap token check rejects anything not starting with SELECT or a parenthesis before a
    // section is opened.
    if (!nextTokenIs(b, "<select statement>", ORA_SELECT, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    // The statement node only wraps the query_expression node; this rule adds nothing else.
    boolean r = query_expression(b, l + 1);
    exit_section_(b, m, ORA_SELECT_STATEMENT, r);
    return r;
  }

  // query_term ((UNION ALL? | INTERSECT | MINUS) query_term)* order_by_clause?
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    if (!nextTokenIs(b, "<query>", ORA_SELECT, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = query_term(b, l + 1);
    // Set operators are read left to right into one flat ORA_QUERY_EXPRESSION node, e.g. a UNION
    // ALL b MINUS c gives three query terms under the same node.
    while (r && nextTokenIsFast(b, ORA_UNION, ORA_INTERSECT, ORA_MINUS)) {
      // UNION may be followed by ALL; for INTERSECT or MINUS the loop guard already saw the token,
      // so advancing the lexer consumes it.
      if (consumeToken(b, ORA_UNION)) consumeToken(b, ORA_ALL);
      else b.advanceLexer();
      // A missing term after an operator is reported, and r turns false, which also ends the loop.
      r = report_error_(b, query_term(b, l + 1));
    }
    // ORDER BY is only tried after the last term, so it belongs to the whole compound query rather
    // than to its final term.
    if (r) order_by_clause(b, l + 1);
    exit_section_(b, m, ORA_QUERY_EXPRESSION, r);
    return r;
  }

  // query_block | LEFT_PAREN query_expression RIGHT_PAREN
  private static boolean query_term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_term")) return false;
    // A bare SELECT goes straight to query_block; otherwise only a parenthesised query is
    // accepted.
    if (nextTokenIsFast(b, ORA_SELECT)) return query_block(b, l + 1);
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && query_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    // With no element type the section makes no node of its own, and a failure rolls back the
    // consumed parenthesis.
    exit_section_(b, m, null, r);
    return r;
  }

  // SELECT (DISTINCT | UNIQUE | ALL)? select_list (INTO comma_list(variable_reference))? table_expression
  private static boolean query_block(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_block")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_SELECT);
    // The block is pinned on SELECT: from here on it returns true, and a broken remainder is
    // reported instead of undoing the block.
    p = r;
    // At most one of DISTINCT, UNIQUE or ALL is taken, tried in that order.
    if (!consumeToken(b, ORA_DISTINCT) && !consumeToken(b, ORA_UNIQUE)) consumeToken(b, ORA_ALL);
    r = r && report_error_(b, select_list(b, l + 1));
    // INTO is only looked for after a good select list; its targets are variable references
    // separated by commas.
    if (r && consumeToken(b, ORA_INTO)) r = report_error_(b, OraGeneratedParser.comma_list(b, l + 1, variable_ref_parser_));
    // table_expression is called before r is tested, so FROM and what follows are still parsed
    // after a broken select list.
    r = p && table_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OP_MUL | comma_list(select_item)
  private static boolean select_list(PsiBuilder b, int l) {
    // A lone asterisk is the whole list; otherwise the items are separated by commas.
    return consumeToken(b, ORA_OP_MUL) || OraGeneratedParser.comma_list(b, l + 1, select_item_parser_);
  }

  // table_reference DOT OP_MUL | value_expression (AS? alias)?
  private static boolean select_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item")) return false;
    Marker m = enter_section_(b);
    // First tries the form t.*; when any of the three parts is missing the section rolls back and
    // the expression form is tried.
    boolean r = parseReference(b, l + 1, SQL_TABLE_REFERENCE) && consumeToken(b, ORA_DOT) && consumeToken(b, ORA_OP_MUL);
    exit_section_(b, m, null, r);
    if (r) return true;
    m = b.mark();
    r = OraExpressionParsing.value_expression(b, l + 1);
    // An alias is expected after AS, or when the next token is one that isIdentifier accepts, as
    // in SELECT a b.
    boolean alias = r && (consumeToken(b, ORA_AS) || isIdentifier(b.getTokenType()));
    // After AS an identifier is required, so AS followed by something else fails the whole item.
    if (alias) r = consumeIdentifier(b, l + 1);
    // A failed item is rolled back completely; with an alias the node spans the expression and its
    // alias, and without one the marker leaves no node.
    if (!r) m.rollbackTo();
    else if (alias) m.done(ORA_COLUMN_ALIAS_DEFINITION);
    else m.drop();
    return r;
  }

  /* ********************************************************** */
  // from_clause where_clause? group_by_clause? having_clause?
  static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    Marker m = enter_section_(b);
    boolean r = from_clause(b, l + 1);
    // WHERE and GROUP BY are optional, so their results are ignored; HAVING is read inside
    // group_by_clause.
    if (r) where_clause(b, l + 1);
    if (r) group_by_clause(b, l + 1);
    exit_section_(b, m, ORA_TABLE_EXPRESSION, r);
    return r;
  }

  // FROM comma_list(table_item)
  static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, ORA_FROM)) return false;
    boolean r, p;
    // Pinned on FROM: a bad item list is reported while the FROM clause node is kept.
    Marker m = enter_section_(b, l, _NONE_, ORA_FROM_CLAUSE, null);
    r = consumeToken(b, ORA_FROM);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, table_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_primary join_clause*
  private static boolean table_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_item")) return false;
    boolean r = table_primary(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // Joins are chained after the first table, e.g. a JOIN b ON x LEFT JOIN c ON y gives two
      // join clauses.
      if (!join_clause(b, l + 1)) break;
      // Stops the loop when a join succeeded without moving the lexer, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "table_item", c)) break;
    }
    return r;
  }

  // (LEFT_PAREN query_expression RIGHT_PAREN | table_reference partition_or_dblink_part?) table_alias?
  static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    Marker m = enter_section_(b);
    // A parenthesised query is tried first; its section rolls back when the parenthesis holds no
    // query, leaving the token for the table reference.
    boolean r = OraExpressionParsing.subquery_expr(b, l + 1);
    if (!r) {
      r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
      // A partition clause or a database link may follow a table name but not a subquery.
      if (r) partition_or_dblink_part(b, l + 1);
    }
    // The alias is optional, so its result is not checked.
    if (r) table_alias(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(join keyword | SET | USING) identifier
  private static boolean table_alias(PsiBuilder b, int l) {
    // These keywords can come right after a table in joins and in UPDATE, MERGE and DELETE
    // statements; refusing them keeps them from being read as the table's alias.
    if (nextTokenIsFast(b, ORA_JOIN, ORA_INNER, ORA_LEFT, ORA_RIGHT, ORA_FULL, ORA_CROSS, ORA_NATURAL, ORA_SET, ORA_USING,
                        ORA_LOG, ORA_RETURN, ORA_RETURNING)) {
      return false;
    }
    return consumeIdentifier(b, l + 1);
  }

  // (INNER | CROSS | NATURAL? (LEFT | RIGHT | FULL) OUTER?)? JOIN table_primary (ON value_expression | USING column_list_as_ref_list)?
  static boolean join_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_clause")) return false;
    if (!nextTokenIs(b, "<join>", ORA_JOIN, ORA_INNER, ORA_CROSS, ORA_NATURAL, ORA_LEFT, ORA_RIGHT, ORA_FULL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_JOIN_CLAUSE, null);
    // Either INNER or CROSS, or else an optional NATURAL followed by an optional LEFT, RIGHT or
    // FULL, of which only the last three allow OUTER.
    if (!consumeToken(b, ORA_INNER) && !consumeToken(b, ORA_CROSS)) {
      consumeToken(b, ORA_NATURAL);
      if (consumeToken(b, ORA_LEFT) || consumeToken(b, ORA_RIGHT) || consumeToken(b, ORA_FULL)) consumeToken(b, ORA_OUTER);
    }
    // The clause is pinned on JOIN; prefix keywords without JOIN fail and, unpinned, roll back.
    r = consumeToken(b, ORA_JOIN);
    p = r;
    r = r && report_error_(b, table_primary(b, l + 1));
    // ON or USING is optional; each is parsed even when the joined table failed, and its own
    // failure is reported and joined into r.
    if (consumeToken(b, ORA_ON)) r = report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    else if (consumeToken(b, ORA_USING)) r = report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WHERE value_expression
  static boolean where_clause(PsiBuilder b, int l) {
    // WHERE shares keyword_expression_clause with HAVING.
    return keyword_expression_clause(b, l + 1, ORA_WHERE, ORA_WHERE_CLAUSE);
  }

  /**
   * Parses a keyword followed by one expression into a node of the given type, pinned on the
   * keyword so that a missing expression is reported while the clause node is kept.
   */
  private static boolean keyword_expression_clause(PsiBuilder b, int l, com.intellij.psi.tree.IElementType keyword,
                                                   com.intellij.psi.tree.IElementType type) {
    if (!recursion_guard_(b, l, "keyword_expression_clause")) return false;
    if (!nextTokenIs(b, keyword)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    r = consumeToken(b, keyword);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // GROUP BY comma_list(value_expression) (HAVING value_expression)?
  static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, ORA_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_GROUP_BY_CLAUSE, null);
    // With pin 1, a matched GROUP is enough to keep going; a missing BY is reported rather than
    // undoing GROUP.
    r = consumeTokens(b, 1, ORA_GROUP, ORA_BY);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraExpressionParsing.value_expression_parser_);
    // HAVING is optional and only recognised after GROUP BY; the || true keeps its absence from
    // failing the clause.
    r = p && (keyword_expression_clause(b, l + 1, ORA_HAVING, ORA_HAVING_CLAUSE) || true) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORDER SIBLINGS? BY comma_list(value_expression (ASC | DESC)? (NULLS (FIRST | LAST))?)
  static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, ORA_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ORDER_BY_CLAUSE, null);
    r = consumeToken(b, ORA_ORDER);
    // SIBLINGS is optional between ORDER and BY.
    consumeToken(b, ORA_SIBLINGS);
    r = r && consumeToken(b, ORA_BY);
    // The pin is set only after BY, so ORDER without BY fails and rolls back.
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, order_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * One ORDER BY item: an expression with an optional direction and null ordering.
   */
  private static boolean order_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_item")) return false;
    boolean r = OraExpressionParsing.value_expression(b, l + 1);
    // At most one of ASC or DESC is taken.
    if (r && !consumeToken(b, ORA_ASC)) consumeToken(b, ORA_DESC);
    // After NULLS either FIRST or LAST is required; if neither follows, the missing LAST is
    // reported.
    if (r && consumeToken(b, ORA_NULLS) && !consumeToken(b, ORA_FIRST)) r = report_error_(b, consumeToken(b, ORA_LAST));
    return r;
  }

  /* ********************************************************** */
  // PARTITION (LEFT_PAREN partition_reference RIGHT_PAREN | FOR value_paren_expression)
  //   | SUBPARTITION (LEFT_PAREN partition_reference RIGHT_PAREN | FOR value_paren_expression)
  public static boolean partition_extension_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause")) return false;
    if (!nextTokenIs(b, "<partition extension>", ORA_PARTITION, ORA_SUBPARTITION)) return false;
    Marker m = enter_section_(b);
    // nextTokenIs has confirmed PARTITION or SUBPARTITION, so this consumes whichever it is.
    b.advanceLexer();
    boolean r;
    // FOR takes a parenthesised value list, e.g. PARTITION FOR (10); otherwise a partition name in
    // parentheses is expected.
    if (consumeToken(b, ORA_FOR)) {
      r = OraExpressionParsing.value_paren_expression(b, l + 1);
    }
    else {
      r = consumeToken(b, ORA_LEFT_PAREN);
      r = r && parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
      r = r && consumeToken(b, ORA_RIGHT_PAREN);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extension_clause | OP_AT dblink_reference
  public static boolean partition_or_dblink_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_or_dblink_part")) return false;
    // A partition clause is tried first; otherwise only an at sign followed by a database link
    // reference is accepted, and a lone at sign is rolled back.
    if (partition_extension_clause(b, l + 1)) return true;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_OP_AT);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // p_list(column_alias_definition)
  public static boolean column_alias_list(PsiBuilder b, int l) {
    return OraGeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);
  }

  // WITH (READ ONLY | CHECK OPTION) (CONSTRAINT constraint_reference)?
  public static boolean subquery_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_constraint_definition")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_WITH);
    // Exactly one of READ ONLY or CHECK OPTION must follow WITH.
    r = r && (parseTokens(b, 0, ORA_READ, ORA_ONLY) || parseTokens(b, 0, ORA_CHECK, ORA_OPTION));
    // When CONSTRAINT is present, a constraint reference must follow it, or the clause fails.
    if (r && consumeToken(b, ORA_CONSTRAINT)) r = parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, ORA_SUBQUERY_CONSTRAINT_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // INSERT INTO table_primary column_list_as_ref_list? (VALUES value_paren_expression | query_expression)
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, ORA_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_INSERT_STATEMENT, null);
    // With pin 1 the statement is pinned once INSERT is read, and a missing INTO is reported.
    r = consumeTokens(b, 1, ORA_INSERT, ORA_INTO);
    p = r;
    r = r && report_error_(b, table_primary(b, l + 1));
    // The column list is optional and only tried after a good target table.
    if (r) OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    // insert_values runs even after an earlier part failed, and its result is joined into r.
    r = p && insert_values(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VALUES value_paren_expression | query_expression
  private static boolean insert_values(PsiBuilder b, int l) {
    // VALUES takes a parenthesised value list; without VALUES the source must be a query.
    if (consumeToken(b, ORA_VALUES)) return OraExpressionParsing.value_paren_expression(b, l + 1);
    return query_expression(b, l + 1);
  }

  // UPDATE table_primary set_clause where_clause?
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, ORA_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_UPDATE_STATEMENT, null);
    r = consumeToken(b, ORA_UPDATE);
    p = r;
    r = r && report_error_(b, table_primary(b, l + 1));
    // The SET clause is required and reported when missing; WHERE is optional.
    r = p && report_error_(b, set_clause(b, l + 1)) && r;
    r = p && (where_clause(b, l + 1) || true) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET comma_list(column_reference OP_EQ value_expression)
  static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    // SET is not pinned here, so a bad assignment list rolls back the whole SET clause.
    if (!nextTokenIs(b, ORA_SET)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_SET);
    r = r && OraGeneratedParser.comma_list(b, l + 1, set_item_parser_);
    exit_section_(b, m, ORA_SET_CLAUSE, r);
    return r;
  }

  private static boolean set_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_item")) return false;
    Marker m = enter_section_(b);
    // Each assignment is a column reference, an equals sign and an expression, all required.
    boolean r = parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELETE FROM? table_primary where_clause?
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, ORA_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DELETE_STATEMENT, null);
    r = consumeToken(b, ORA_DELETE);
    p = r;
    // FROM is optional, and it is consumed before the table is parsed, so DELETE FROM t and DELETE
    // t both match.
    consumeToken(b, ORA_FROM);
    r = r && report_error_(b, table_primary(b, l + 1));
    r = p && (where_clause(b, l + 1) || true) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MERGE INTO table_primary USING table_primary ON LEFT_PAREN value_expression RIGHT_PAREN merge_update? merge_insert?
  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement")) return false;
    if (!nextTokenIs(b, ORA_MERGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_MERGE_STATEMENT, null);
    // Pinned once MERGE is read; each later step is parsed even when an earlier one failed, and
    // every failure is reported and joined into r.
    r = consumeTokens(b, 1, ORA_MERGE, ORA_INTO);
    p = r;
    r = r && report_error_(b, table_primary(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_USING)) && r;
    r = p && report_error_(b, table_primary(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_ON)) && r;
    // The join condition must be in parentheses, as value_paren_expression requires.
    r = p && report_error_(b, OraExpressionParsing.value_paren_expression(b, l + 1)) && r;
    // The matched branch is tried before the not-matched branch, so the two are accepted only in
    // that order.
    r = p && (merge_update(b, l + 1) || true) && r;
    r = p && (merge_insert(b, l + 1) || true) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WHEN MATCHED THEN UPDATE set_clause where_clause? (DELETE where_clause)?
  private static boolean merge_update(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    // Pin 0 requires all four tokens, so WHEN NOT MATCHED fails here without consuming anything
    // and is left for merge_insert.
    boolean r = consumeTokens(b, 0, ORA_WHEN, ORA_MATCHED, ORA_THEN, ORA_UPDATE);
    r = r && set_clause(b, l + 1);
    if (r) where_clause(b, l + 1);
    // DELETE must be followed by a WHERE clause; without one the whole branch fails and rolls
    // back.
    if (r && consumeToken(b, ORA_DELETE)) r = where_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WHEN NOT MATCHED THEN INSERT column_list_as_ref_list? VALUES value_paren_expression where_clause?
  private static boolean merge_insert(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    // All five tokens are required before the optional column list.
    boolean r = consumeTokens(b, 0, ORA_WHEN, ORA_NOT, ORA_MATCHED, ORA_THEN, ORA_INSERT);
    if (r) OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && consumeToken(b, ORA_VALUES);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    if (r) where_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * These adapt item rules to the Parser interface used by the comma_list and p_list helpers; each
   * raises the level by one before calling its rule.
   */
  static final Parser select_item_parser_ = (b, l) -> select_item(b, l + 1);
  static final Parser table_item_parser_ = (b, l) -> table_item(b, l + 1);
  static final Parser order_item_parser_ = (b, l) -> order_item(b, l + 1);
  static final Parser set_item_parser_ = (b, l) -> set_item(b, l + 1);
  static final Parser variable_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
  static final Parser column_alias_definition_parser_ = (b, l) -> OraDdlParsing.column_alias_definition(b, l + 1);
}
