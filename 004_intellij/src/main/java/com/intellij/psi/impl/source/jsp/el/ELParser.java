/*
 * Builds a syntax tree for template text with embedded expressions by recursive descent over a
 * PsiBuilder token stream. parse walks the whole stream, leaving plain tokens as direct children
 * of the root and handing each opening token to parseHolder, which calls parseExpression once.
 * Control then descends through lambda or conditional, parseBinary over six precedence levels,
 * parseUnary, parsePostfix and parsePrimary. List, map, set and argument parsing re-enter
 * parseExpression. The only shared state is the builder's position and markers, plus the
 * ELParserUtil peek/push/pop calls that conditionals and braces make and that function-call
 * detection reads.
 */
package com.intellij.psi.impl.source.jsp.el;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.jsp.ELElementType;
import com.intellij.psi.jsp.el.ELTokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * Parses text holding expressions: template text, and ${...} or #{...} holders with one expression each (a lambda,
 * a conditional, binary operators by precedence, unary operators, selects, slices, calls, literals, names,
 * parenthesized expressions and list, set and map constructions).
 */
public class ELParser implements PsiParser, ELTokenType {
  /**
   * Operator groups by precedence, lowest first: parseBinary(level) parses operands at level + 1,
   * so the last group binds tightest. For a + b * c, level 4 sees '+' after a, then level 5 parses
   * b * c as one operand, giving a + (b * c).
   */
  private static final TokenSet[] BINARY_LEVELS = {
    TokenSet.create(JSP_EL_OR, JSP_EL_OR_OR),
    TokenSet.create(JSP_EL_AND, JSP_EL_AND_AND),
    TokenSet.create(JSP_EL_EQ, JSP_EL_NE, JSP_EL_EQUAL, JSP_EL_NOT_EQUAL),
    TokenSet.create(JSP_EL_LT, JSP_EL_GT, JSP_EL_LE, JSP_EL_GE, JSP_EL_LESS, JSP_EL_GREATER, JSP_EL_LESS_OR_EQUAL, JSP_EL_GREATER_OR_EQUAL,
                    JSP_EL_INSTANCEOF),
    TokenSet.create(JSP_EL_PLUS, JSP_EL_MINUS, JSP_EL_CONCAT),
    TokenSet.create(JSP_EL_MULTIPLY, JSP_EL_DIVISION, JSP_EL_DIV, JSP_EL_MODULO, JSP_EL_MOD)
  };

  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    // The root marker opens before the first token and closes at eof, so every token, inside a
    // holder or not, ends up under the root node.
    final PsiBuilder.Marker file = builder.mark();
    while (!builder.eof()) {
      final IElementType type = builder.getTokenType();
      // Only the two opening tokens start a holder; template text and other tokens outside one are
      // stepped over and stay bare tokens.
      if (type == JSP_EL_EXPRESSION_START || type == JSP_EL_JSF_EXPRESSION_START) parseHolder(builder);
      else builder.advanceLexer();
    }
    file.done(root);
    return builder.getTreeBuilt();
  }

  private static void parseHolder(PsiBuilder builder) {
    final PsiBuilder.Marker holder = builder.mark();
    // The opening token is consumed inside the holder marker, so it is the holder node's first
    // child.
    builder.advanceLexer();
    // An empty ${} skips expression parsing and reports no missing expression.
    if (builder.getTokenType() != JSP_EL_EXPRESSION_END) parseExpression(builder);
    // Each leftover token before the closing brace gets its own error, so ${a b c} reports twice
    // and keeps b and c inside the holder.
    while (!builder.eof() && builder.getTokenType() != JSP_EL_EXPRESSION_END) {
      builder.error("'}' expected");
      builder.advanceLexer();
    }
    // At eof there is no closing token, so one more error is reported and the holder is still
    // closed.
    if (builder.getTokenType() == JSP_EL_EXPRESSION_END) builder.advanceLexer();
    else builder.error("'}' expected");
    holder.done(ELElementType.JSP_EL_HOLDER);
  }

  /**
   * Returns false only when no operand starts here, and then nothing has been consumed; a missing
   * branch after '?' or ':' is reported while the result stays true.
   */
  static boolean parseExpression(PsiBuilder builder) {
    if (isLambda(builder)) return parseLambda(builder);
    // The marker opens before the condition so a finished conditional spans condition, both signs
    // and both branches; without '?' it is dropped and the binary result stands alone.
    final PsiBuilder.Marker conditional = builder.mark();
    if (!parseBinary(builder, 0)) {
      conditional.drop();
      return false;
    }
    if (builder.getTokenType() != JSP_EL_QUEST) {
      conditional.drop();
      return true;
    }
    builder.advanceLexer();
    // peek is read before push, and pop runs afterwards only when that peek returned false.
    final boolean nested = ELParserUtil.peek(builder, 0, 1);
    ELParserUtil.push(builder, 0, 1);
    parseExpression(builder);
    if (!nested) ELParserUtil.pop(builder, 0);
    // A missing ':' is reported without consuming anything, and the else branch is still
    // attempted.
    expect(builder, JSP_EL_COLON, "':' expected");
    // The else branch re-enters parseExpression, so a ? b : c ? d : e nests the second conditional
    // inside the else part.
    parseExpression(builder);
    conditional.done(ELElementType.JSP_EL_CONDITIONAL_EXPRESSION);
    return true;
  }

  /**
   * Decides by lookahead alone: x -> qualifies, as does '(' then any run of identifiers and
   * commas, then ')' and '->'. For (a, b) ->, i moves from 1 to 4, where ')' stands with '->' at
   * 5; () -> passes with i = 1.
   */
  private static boolean isLambda(PsiBuilder builder) {
    if (builder.getTokenType() == JSP_EL_IDENTIFIER) return builder.lookAhead(1) == JSP_EL_ARROW;
    if (builder.getTokenType() != JSP_EL_LPARENTH) return false;
    int i = 1;
    while (builder.lookAhead(i) == JSP_EL_IDENTIFIER || builder.lookAhead(i) == JSP_EL_COMMA) i++;
    return builder.lookAhead(i) == JSP_EL_RPARENTH && builder.lookAhead(i + 1) == JSP_EL_ARROW;
  }

  /**
   * Relies on isLambda having seen ')' and '->' ahead, which is what ends the parameter loop; it
   * always returns true and only reports a missing body.
   */
  private static boolean parseLambda(PsiBuilder builder) {
    final PsiBuilder.Marker lambda = builder.mark();
    if (builder.getTokenType() == JSP_EL_IDENTIFIER) {
      parseVariable(builder);
    }
    else {
      final PsiBuilder.Marker parameters = builder.mark();
      builder.advanceLexer();
      while (builder.getTokenType() != JSP_EL_RPARENTH) {
        if (builder.getTokenType() == JSP_EL_IDENTIFIER) parseVariable(builder);
        else builder.advanceLexer();
      }
      builder.advanceLexer();
      parameters.done(ELElementType.JSP_EL_LAMBDA_PARAMETERS);
    }
    // Consumes the arrow, which stays a direct child of the lambda between its parameters and
    // body.
    builder.advanceLexer();
    if (!parseExpression(builder)) builder.error("expression expected");
    lambda.done(ELElementType.JSP_EL_LAMBDA_EXPRESSION);
    return true;
  }

  /**
   * Returns false only when the first operand is missing; a missing right operand is reported and
   * the binary node is still closed.
   */
  private static boolean parseBinary(PsiBuilder builder, int level) {
    if (level == BINARY_LEVELS.length) return parseUnary(builder);
    PsiBuilder.Marker left = builder.mark();
    if (!parseBinary(builder, level + 1)) {
      left.drop();
      return false;
    }
    while (BINARY_LEVELS[level].contains(builder.getTokenType())) {
      builder.advanceLexer();
      if (!parseBinary(builder, level + 1)) builder.error("expression expected");
      // Closing the node and then preceding it makes it the left operand of the next operator, so
      // a - b - c becomes (a - b) - c.
      left.done(ELElementType.JSP_EL_BINARY_EXPRESSION);
      left = left.precede();
    }
    // The last marker opened by precede has no operator after it, so it is dropped rather than
    // left open.
    left.drop();
    return true;
  }

  /**
   * Prefix operators nest by recursion, so - - x gives two unary nodes; with no operator the call
   * falls through to postfix parsing unwrapped.
   */
  private static boolean parseUnary(PsiBuilder builder) {
    if (!JSP_EL_UNARY_OPERATIONS.contains(builder.getTokenType())) return parsePostfix(builder);
    final PsiBuilder.Marker unary = builder.mark();
    builder.advanceLexer();
    if (!parseUnary(builder)) builder.error("expression expected");
    unary.done(ELElementType.JSP_EL_UNARY_EXPRESSION);
    return true;
  }

  /**
   * Wraps the primary in a chain of selects, slices and calls, each node enclosing the previous
   * one. For a.b(c)[0], the variable a gets a select for .b, a method call around that select,
   * then a slice around the call.
   */
  private static boolean parsePostfix(PsiBuilder builder) {
    PsiBuilder.Marker expression = builder.mark();
    IElementType last = parsePrimary(builder);
    if (last == null) {
      expression.drop();
      return false;
    }
    while (true) {
      final IElementType type = builder.getTokenType();
      if (type == JSP_EL_DOT) {
        builder.advanceLexer();
        // A dot without a name is reported but still yields a select node.
        if (builder.getTokenType() == JSP_EL_IDENTIFIER) parseVariable(builder);
        else builder.error("name expected");
        last = ELElementType.JSP_EL_SELECT_EXPRESSION;
      }
      else if (type == JSP_EL_LBRACKET) {
        builder.advanceLexer();
        parseExpression(builder);
        expect(builder, JSP_EL_RBRACKET, "']' expected");
        last = ELElementType.JSP_EL_SLICE_EXPRESSION;
      }
      else if (type == JSP_EL_LPARENTH && (last == ELElementType.JSP_EL_SELECT_EXPRESSION || last == ELElementType.JSP_EL_VARIABLE)) {
        // A call is taken only right after a variable or a select; after a literal, slice,
        // parenthesized expression or function call, '(' ends the chain and is left to the caller.
        parseParameterList(builder);
        last = ELElementType.JSP_EL_METHOD_CALL;
      }
      else {
        break;
      }
      expression.done(last);
      // precede opens a marker before the finished node, so the next suffix wraps the whole chain
      // so far.
      expression = expression.precede();
    }
    expression.drop();
    return true;
  }

  /** The type of the primary parsed, or null when none stands here. */
  private static IElementType parsePrimary(PsiBuilder builder) {
    final IElementType type = builder.getTokenType();
    if (JSP_EL_LITERALS.contains(type)) {
      final PsiBuilder.Marker literal = builder.mark();
      builder.advanceLexer();
      literal.done(ELElementType.JSP_EL_LITERAL);
      return ELElementType.JSP_EL_LITERAL;
    }
    if (type == JSP_EL_IDENTIFIER) {
      // call holds when the token three ahead is '(' or when ELParserUtil.peek(builder, 0, 1) is
      // false, the same state that conditional and brace parsing push.
      final boolean call = builder.lookAhead(3) == JSP_EL_LPARENTH || !ELParserUtil.peek(builder, 0, 1);
      // Without identifier, ':', identifier ahead and call true, the identifier becomes a plain
      // variable and any colon is left to the caller.
      if (builder.lookAhead(1) == JSP_EL_COLON && builder.lookAhead(2) == JSP_EL_IDENTIFIER && call) {
        final PsiBuilder.Marker function = builder.mark();
        parseVariable(builder);
        // The colon stays a bare token between the two variables, which
        // ELFunctionCallExpressionImpl reads back as its first and last names.
        builder.advanceLexer();
        parseVariable(builder);
        if (builder.getTokenType() == JSP_EL_LPARENTH) parseParameterList(builder);
        else builder.error("'(' expected");
        function.done(ELElementType.JSP_EL_FUNCTION_CALL);
        return ELElementType.JSP_EL_FUNCTION_CALL;
      }
      parseVariable(builder);
      return ELElementType.JSP_EL_VARIABLE;
    }
    if (type == JSP_EL_LPARENTH) {
      final PsiBuilder.Marker parenthesized = builder.mark();
      builder.advanceLexer();
      if (!parseExpression(builder)) builder.error("expression expected");
      expect(builder, JSP_EL_RPARENTH, "')' expected");
      parenthesized.done(ELElementType.JSP_EL_PARENTHESIZED_EXPRESSION);
      return ELElementType.JSP_EL_PARENTHESIZED_EXPRESSION;
    }
    if (type == JSP_EL_LBRACKET) {
      final PsiBuilder.Marker list = builder.mark();
      builder.advanceLexer();
      parseItems(builder, JSP_EL_RBRACKET);
      expect(builder, JSP_EL_RBRACKET, "']' expected");
      list.done(ELElementType.JSP_EL_LIST_CONSTRUCTION);
      return ELElementType.JSP_EL_LIST_CONSTRUCTION;
    }
    if (type == JSP_EL_LBRACE) {
      final PsiBuilder.Marker construction = builder.mark();
      builder.advanceLexer();
      final boolean nested = ELParserUtil.peek(builder, 0, 1);
      ELParserUtil.push(builder, 0, 1);
      // The construction is a map when any item had a colon, else a set, so {} with no items is a
      // set.
      final boolean map = parseItems(builder, JSP_EL_RBRACE);
      if (!nested) ELParserUtil.pop(builder, 0);
      expect(builder, JSP_EL_RBRACE, "'}' expected");
      construction.done(map ? ELElementType.JSP_EL_MAP_CONSTRUCTION : ELElementType.JSP_EL_SET_CONSTRUCTION);
      return map ? ELElementType.JSP_EL_MAP_CONSTRUCTION : ELElementType.JSP_EL_SET_CONSTRUCTION;
    }
    // Nothing is consumed here; a caller that loops, such as parseItems, must step past the token
    // itself.
    builder.error("expression expected");
    return null;
  }

  /** Comma-separated items up to the closing token; true when they are key: value entries. */
  private static boolean parseItems(PsiBuilder builder, IElementType closing) {
    boolean entries = false;
    // Stops at the closing token, at a holder's '}' or at eof, so an unclosed [ or ( never reads
    // past its holder.
    while (!builder.eof() && builder.getTokenType() != closing && builder.getTokenType() != JSP_EL_EXPRESSION_END) {
      // A failed item consumed nothing, so one token is skipped to keep the loop moving;
      // parsePrimary has already reported it.
      if (!parseExpression(builder)) {
        builder.advanceLexer();
        continue;
      }
      // One keyed item is enough for a true result, so {a: 1, b} counts as a map.
      if (builder.getTokenType() == JSP_EL_COLON) {
        entries = true;
        builder.advanceLexer();
        parseExpression(builder);
      }
      // Commas are optional: a missing one is not reported, and a trailing comma before the
      // closing token is accepted.
      if (builder.getTokenType() == JSP_EL_COMMA) builder.advanceLexer();
    }
    return entries;
  }

  /**
   * Called with '(' current, which is consumed inside the list node; the closing ')' is checked by
   * expect.
   */
  private static void parseParameterList(PsiBuilder builder) {
    final PsiBuilder.Marker list = builder.mark();
    builder.advanceLexer();
    parseItems(builder, JSP_EL_RPARENTH);
    expect(builder, JSP_EL_RPARENTH, "')' expected");
    list.done(ELElementType.JSP_EL_PARAMETER_LIST);
  }

  /**
   * Wraps the current token as a variable without checking its type; each caller checks for an
   * identifier first or has it from isLambda's lookahead.
   */
  private static void parseVariable(PsiBuilder builder) {
    final PsiBuilder.Marker variable = builder.mark();
    builder.advanceLexer();
    variable.done(ELElementType.JSP_EL_VARIABLE);
  }

  /**
   * On a mismatch the current token is kept, so the caller keeps parsing from it.
   */
  private static void expect(PsiBuilder builder, IElementType type, String message) {
    if (builder.getTokenType() == type) builder.advanceLexer();
    else builder.error(message);
  }
}
