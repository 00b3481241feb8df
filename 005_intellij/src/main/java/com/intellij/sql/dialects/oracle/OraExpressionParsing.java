/*
 * Parses value expressions with precedence climbing: expression reads one operand, then keeps
 * taking binary operators whose priority is at least its minimum, and each operator's right side
 * is parsed by a recursive call at a higher minimum. Every operator wraps the node built so far
 * through PsiBuilder markers, so a chain of operators of equal priority nests to the left. operand
 * handles prefix operators and hands the rest to primary, which tries the operand forms one by
 * one. Subqueries reach back into OraDmlParsing.query_expression, and the DML rules call
 * value_expression and the parenthesised forms here.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The dialect's expression rules. Binary operators bind, loosest first: OR; AND; NOT; comparisons, [NOT] LIKE, IN,
 * BETWEEN and IS [NOT] NULL; ||; + and -; * and /. Operands are literals, column references, function calls, CASE,
 * subqueries, parenthesised expressions and the signed forms of these.
 */
public class OraExpressionParsing {
  /**
   * Priority levels for binary operators, where a higher number binds tighter; UNARY is only the
   * level at which the operand after a prefix plus or minus is parsed.
   */
  private static final int OR = 0, AND = 1, NOT = 2, COMPARISON = 3, CONCAT = 4, ADDITIVE = 5, MULTIPLICATIVE = 6, UNARY = 7;

  /* ********************************************************** */
  // expression of any priority
  public static boolean value_expression(PsiBuilder b, int l) {
    // Starts at OR, the lowest level, so every operator is allowed.
    return expression(b, l + 1, OR);
  }

  // operand (operator operand)*, where every operator binds at least as tight as the given priority
  static boolean expression(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "expression")) return false;
    Marker left = b.mark();
    // A failed operand leaves nothing consumed, and the added variant names an expression as what
    // was expected at this point.
    if (!operand(b, l + 1, priority)) {
      left.rollbackTo();
      addVariant(b, "<expression>");
      return false;
    }
    while (true) {
      int operator = operator_priority(b);
      // The -1 returned for a non-operator is below every level, so it always ends the loop.
      if (operator < priority) break;
      Marker tail = b.mark();
      // E.g. for a + b * c at level OR, the right side of + is parsed at MULTIPLICATIVE and takes
      // b * c, so the result is a + (b * c).
      IElementType type = operator_tail(b, l + 1, operator);
      if (type == null) {
        // When the right side fails, the operator is given back and the expression ends before it.
        tail.rollbackTo();
        break;
      }
      tail.drop();
      // done closes a node from the start of the left operand to the end of the right side;
      // precede opens a new marker in front of it, so a - b - c becomes ((a - b) - c).
      left.done(type);
      left = left.precede();
    }
    // The marker still open after the loop never got an operator, so it is dropped without making
    // a node.
    left.drop();
    return true;
  }

  // the priority of the binary operator at the current token; -1 for none
  private static int operator_priority(PsiBuilder b) {
    IElementType t = b.getTokenType();
    if (t == ORA_OR) return OR;
    if (t == ORA_AND) return AND;
    if (t == ORA_NOT) {
      // NOT is a binary operator only before LIKE, IN or BETWEEN; otherwise it ends the
      // expression.
      IElementType next = b.lookAhead(1);
      return next == ORA_LIKE || next == ORA_IN || next == ORA_BETWEEN ? COMPARISON : -1;
    }
    // IS starts IS [NOT] NULL, which is parsed at comparison level.
    if (comparison_op_token(t) || t == ORA_LIKE || t == ORA_IN || t == ORA_BETWEEN || t == ORA_IS) return COMPARISON;
    if (t == ORA_OP_CONCAT) return CONCAT;
    if (t == ORA_OP_PLUS || t == ORA_OP_MINUS) return ADDITIVE;
    if (t == ORA_OP_MUL || t == ORA_OP_DIV) return MULTIPLICATIVE;
    return -1;
  }

  private static boolean comparison_op_token(IElementType t) {
    return t == ORA_OP_EQ || t == ORA_OP_NE || t == ORA_OP_LT || t == ORA_OP_LE || t == ORA_OP_GT || t == ORA_OP_GE;
  }

  // the operator at the current token and its right side; the type of the node they make with the left side
  private static IElementType operator_tail(PsiBuilder b, int l, int priority) {
    if (priority != COMPARISON) {
      b.advanceLexer();
      // Parsing the right side one level higher makes operators of equal priority group to the
      // left.
      return expression(b, l + 1, priority + 1) ? ORA_BINARY_EXPRESSION : null;
    }
    // After IS an optional NOT is allowed, then NULL is required.
    if (consumeToken(b, ORA_IS)) {
      consumeToken(b, ORA_NOT);
      return consumeToken(b, ORA_NULL) ? ORA_IS_NULL_EXPRESSION : null;
    }
    // Comparison right sides start at CONCAT, so a = b AND c compares only a with b and leaves AND
    // to the outer loop.
    if (comparison_op(b, l + 1)) return expression(b, l + 1, CONCAT) ? ORA_BINARY_EXPRESSION : null;
    // operator_priority only returns COMPARISON for NOT when LIKE, IN or BETWEEN follows, so that
    // keyword is next.
    consumeToken(b, ORA_NOT);
    if (consumeToken(b, ORA_LIKE)) {
      boolean r = expression(b, l + 1, CONCAT);
      if (r && consumeToken(b, ORA_ESCAPE)) r = expression(b, l + 1, CONCAT);
      return r ? ORA_BINARY_EXPRESSION : null;
    }
    if (consumeToken(b, ORA_IN)) {
      // The subquery is tried before the value list because both start with a parenthesis; a
      // failed subquery rolls back.
      return subquery_expr(b, l + 1) || value_paren_expression(b, l + 1) ? ORA_BINARY_EXPRESSION : null;
    }
    boolean r = consumeToken(b, ORA_BETWEEN);
    // Bounds are parsed at CONCAT so the AND between them is consumed here rather than taken as a
    // logical AND: x BETWEEN 1 AND 5 AND y gives (x BETWEEN 1 AND 5) AND y.
    r = r && expression(b, l + 1, CONCAT);
    r = r && consumeToken(b, ORA_AND);
    r = r && expression(b, l + 1, CONCAT);
    return r ? ORA_BETWEEN_EXPRESSION : null;
  }

  // NOT operand | (OP_PLUS | OP_MINUS) operand | EXISTS subquery_expr | primary
  private static boolean operand(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "operand")) return false;
    IElementType t = b.getTokenType();
    // NOT is a prefix only when the caller allows the NOT level or looser, so a right side parsed
    // at CONCAT does not start with NOT.
    boolean prefix = t == ORA_NOT && priority <= NOT || t == ORA_OP_PLUS || t == ORA_OP_MINUS || t == ORA_EXISTS;
    if (!prefix) return primary(b, l + 1);
    Marker m = b.mark();
    b.advanceLexer();
    // After NOT the operand is parsed at NOT level, so NOT a = b is NOT (a = b) while NOT a AND b
    // is (NOT a) AND b; after a sign it is parsed at UNARY, which takes a single operand, so -a *
    // b is (-a) * b.
    boolean r = t == ORA_EXISTS ? subquery_expr(b, l + 1) : expression(b, l + 1, t == ORA_NOT ? NOT : UNARY);
    if (r) m.done(ORA_UNARY_EXPRESSION);
    else m.rollbackTo();
    return r;
  }

  /* ********************************************************** */
  // literal | bind_variable | case_expression | subquery_expr | value_paren_expression | function_call | column_reference
  //   | pseudo_column
  static boolean primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary")) return false;
    // The order matters: subquery_expr comes before value_paren_expression since both begin with a
    // parenthesis, and function_call before the column reference, so f(x) is a call and a plain f
    // falls through after the call rolls back.
    boolean r = literal(b, l + 1);
    if (!r) r = bind_variable(b, l + 1);
    if (!r) r = case_expression(b, l + 1);
    if (!r) r = subquery_expr(b, l + 1);
    if (!r) r = value_paren_expression(b, l + 1);
    if (!r) r = function_call(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    if (!r) r = pseudo_column(b, l + 1);
    return r;
  }

  // number | string | NULL | DEFAULT | TRUE | FALSE | (DATE | TIMESTAMP) string | interval_literal_expr
  static boolean literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "literal")) return false;
    // An INTERVAL literal has its own rule; the alternatives below are tried in order until one
    // matches.
    if (nextTokenIsFast(b, ORA_INTERVAL)) return interval_literal_expr(b, l + 1);
    Marker m = enter_section_(b);
    boolean r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NULL);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = consumeToken(b, ORA_TRUE);
    if (!r) r = consumeToken(b, ORA_FALSE);
    // DATE and TIMESTAMP need a string after them; without one the section rolls back the keyword.
    if (!r) r = (consumeToken(b, ORA_DATE) || consumeToken(b, ORA_TIMESTAMP)) && parseString(b, l + 1);
    exit_section_(b, m, ORA_LITERAL_EXPRESSION, r);
    return r;
  }

  // COLON variable_reference
  private static boolean bind_variable(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_COLON)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_COLON);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER | LEVEL | ROWID: the pseudo-columns whose names are reserved keywords
  private static boolean pseudo_column(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_USER) || consumeToken(b, ORA_LEVEL) || consumeToken(b, ORA_ROWID);
    // These keywords are marked as column reference nodes, the same type a named column gets.
    exit_section_(b, m, SQL_COLUMN_REFERENCE, r);
    return r;
  }

  /* ********************************************************** */
  // INTERVAL string (YEAR | MONTH | DAY | HOUR | MINUTE | SECOND) precision? (TO (YEAR | MONTH | DAY | HOUR | MINUTE | SECOND) precision?)?
  static boolean interval_literal_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_expr")) return false;
    if (!nextTokenIs(b, ORA_INTERVAL)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_INTERVAL);
    r = r && parseString(b, l + 1);
    r = r && interval_unit(b, l + 1);
    // The TO part is optional, but a TO must be followed by a unit.
    if (r && consumeToken(b, ORA_TO)) r = interval_unit(b, l + 1);
    exit_section_(b, m, ORA_LITERAL_EXPRESSION, r);
    return r;
  }

  // (YEAR | MONTH | DAY | HOUR | MINUTE | SECOND) (LEFT_PAREN number (COMMA number)? RIGHT_PAREN)?
  private static boolean interval_unit(PsiBuilder b, int l) {
    if (!nextTokenIs(b, "<interval unit>", ORA_YEAR, ORA_MONTH, ORA_DAY, ORA_HOUR, ORA_MINUTE, ORA_SECOND)) return false;
    b.advanceLexer();
    Marker m = enter_section_(b);
    // The precision is optional, e.g. DAY(2) or SECOND(2, 3); an incomplete one rolls back and the
    // unit alone is kept.
    boolean r = consumeToken(b, ORA_LEFT_PAREN) && parseNumber(b, l + 1);
    if (r && consumeToken(b, ORA_COMMA)) r = parseNumber(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    // Always true: the unit has already been consumed, whatever happened to the precision.
    return true;
  }

  /* ********************************************************** */
  // CASE value_expression? (WHEN value_expression THEN value_expression)+ (ELSE value_expression)? END
  static boolean case_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression")) return false;
    if (!nextTokenIs(b, ORA_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CASE_EXPRESSION, null);
    r = consumeToken(b, ORA_CASE);
    p = r;
    // A simple CASE has an operand before the first WHEN; a searched CASE begins with WHEN
    // directly.
    if (!nextTokenIsFast(b, ORA_WHEN)) value_expression(b, l + 1);
    // At least one WHEN branch is required and reported when missing; further branches follow
    // while WHEN is next.
    r = r && report_error_(b, case_when(b, l + 1));
    while (r && nextTokenIsFast(b, ORA_WHEN)) r = case_when(b, l + 1);
    if (r && consumeToken(b, ORA_ELSE)) r = report_error_(b, value_expression(b, l + 1));
    // Pinned on CASE, so a missing END is reported while the CASE node is kept.
    r = p && consumeToken(b, ORA_END) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WHEN value_expression THEN value_expression
  private static boolean case_when(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_WHEN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_THEN);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // function_reference LEFT_PAREN (OP_MUL | (DISTINCT | ALL)? comma_list(value_expression))? RIGHT_PAREN
  static boolean function_call(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call")) return false;
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // The argument list may be a lone asterisk, as in count(*), empty, as in f(), or values
    // separated by commas after an optional DISTINCT or ALL.
    if (r && !consumeToken(b, ORA_OP_MUL) && !nextTokenIsFast(b, ORA_RIGHT_PAREN)) {
      if (!consumeToken(b, ORA_DISTINCT)) consumeToken(b, ORA_ALL);
      r = OraGeneratedParser.comma_list(b, l + 1, value_expression_parser_);
    }
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, ORA_FUNCTION_CALL, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN comma_list(value_expression) RIGHT_PAREN
  public static boolean value_paren_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_paren_expression")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    // A single value and a value list both become ORA_PAREN_EXPRESSION nodes.
    boolean r = OraGeneratedParser.p_list(b, l + 1, value_expression_parser_);
    exit_section_(b, m, ORA_PAREN_EXPRESSION, r);
    return r;
  }

  // LEFT_PAREN query_expression RIGHT_PAREN
  public static boolean subquery_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDmlParsing.query_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    // A failure rolls back the parenthesis, so callers can then try the other forms that start
    // with one.
    exit_section_(b, m, ORA_SUBQUERY_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // OP_EQ | OP_NE | OP_LT | OP_LE | OP_GT | OP_GE
  public static boolean comparison_op(PsiBuilder b, int l) {
    if (!comparison_op_token(b.getTokenType())) {
      // The variant names a comparison operator as what was expected here.
      addVariant(b, "<comparison operator>");
      return false;
    }
    b.advanceLexer();
    return true;
  }

  /**
   * Adapts value_expression to the Parser interface for list helpers, raising the level by one.
   */
  static final Parser value_expression_parser_ = (b, l) -> value_expression(b, l + 1);
}
