// Host stand-in: the expression rules of the script language. The stand-in reads the expressions the dialects' own
// rules start from: names and dotted names, literals, this, calls and assignments.
package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public class ExpressionParser<P extends JavaScriptParser> extends JavaScriptParserBase<P> {
  private static final TokenSet LITERALS = TokenSet.create(JSTokenTypes.STRING_LITERAL, JSTokenTypes.NUMERIC_LITERAL,
                                                           JSTokenTypes.TRUE_KEYWORD, JSTokenTypes.FALSE_KEYWORD,
                                                           JSTokenTypes.NULL_KEYWORD);

  protected ExpressionParser(@NotNull P parser) {
    super(parser);
  }

  /** An expression, and "= expression" after it. */
  public boolean parseAssignmentExpression(boolean allowIn, boolean inTernary) {
    // allowIn and inTernary are ignored in this stub. It reads no binary, unary or conditional
    // operators, so an "in" or "?" ends the expression. The library's parser handles those
    // operators and uses allowIn to decide whether "in" may act as a binary operator.
    PsiBuilder.Marker expression = builder.mark();
    if (!parseMemberExpression()) {
      expression.drop();
      return false;
    }
    if (builder.getTokenType() == JSTokenTypes.EQ) {
      builder.advanceLexer();
      if (!parseAssignmentExpression(allowIn, inTernary)) builder.error(message("javascript.parser.message.expected.expression"));
      expression.done(JSElementTypes.ASSIGNMENT_EXPRESSION);
    }
    else {
      expression.drop();
    }
    return true;
  }

  /** A primary expression with the member accesses (.name) and calls after it. */
  protected boolean parseMemberExpression() {
    PsiBuilder.Marker expression = builder.mark();
    IElementType type = builder.getTokenType();
    if (LITERALS.contains(type)) {
      builder.advanceLexer();
      expression.done(JSStubElementTypes.LITERAL_EXPRESSION);
    }
    else if (isIdentifierToken(type) || type == JSTokenTypes.THIS_KEYWORD) {
      builder.advanceLexer();
      expression.done(JSElementTypes.REFERENCE_EXPRESSION);
    }
    else {
      expression.drop();
      builder.error(message("javascript.parser.message.expected.expression"));
      return false;
    }
    while (true) {
      if (builder.getTokenType() == JSTokenTypes.DOT) {
        expression = expression.precede();
        builder.advanceLexer();
        if (JSKeywordSets.IDENTIFIER_NAMES.contains(builder.getTokenType())) builder.advanceLexer();
        else builder.error(message("javascript.parser.message.expected.name"));
        expression.done(JSElementTypes.REFERENCE_EXPRESSION);
      }
      else if (builder.getTokenType() == JSTokenTypes.LPAR) {
        expression = expression.precede();
        parseArgumentList();
        expression.done(JSElementTypes.CALL_EXPRESSION);
      }
      else {
        return true;
      }
    }
  }

  private void parseArgumentList() {
    PsiBuilder.Marker arguments = builder.mark();
    builder.advanceLexer();
    while (builder.getTokenType() != JSTokenTypes.RPAR && !builder.eof()) {
      if (!parseAssignmentExpression(true, false)) break;
      if (builder.getTokenType() != JSTokenTypes.COMMA) break;
      builder.advanceLexer();
    }
    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
    arguments.done(JSElementTypes.ARGUMENT_LIST);
  }

  /** A dotted type name (a.b.C), each qualifier a reference of its own. */
  public boolean parseQualifiedTypeName() {
    if (!isIdentifierToken(builder.getTokenType()) && !JSKeywordSets.IDENTIFIER_NAMES.contains(builder.getTokenType())) {
      builder.error(message("javascript.parser.message.expected.typename"));
      return false;
    }
    PsiBuilder.Marker name = builder.mark();
    builder.advanceLexer();
    while (builder.getTokenType() == JSTokenTypes.DOT) {
      name.done(JSElementTypes.REFERENCE_EXPRESSION);
      name = name.precede();
      builder.advanceLexer();
      if (!JSKeywordSets.IDENTIFIER_NAMES.contains(builder.getTokenType())) {
        builder.error(message("javascript.parser.message.expected.name"));
        name.done(JSElementTypes.REFERENCE_EXPRESSION);
        return false;
      }
      builder.advanceLexer();
    }
    name.done(JSElementTypes.REFERENCE_EXPRESSION);
    return myJavaScriptParser.getTypeParser().tryParseTypeArgumentList(false, false);
  }

  /** A property name: a name, a string or number, or a computed name ([expression]). */
  public void parsePropertyName() {
    if (builder.getTokenType() == JSTokenTypes.LBRACKET) {
      PsiBuilder.Marker name = builder.mark();
      builder.advanceLexer();
      parseAssignmentExpression(true, false);
      checkMatches(builder, JSTokenTypes.RBRACKET, "javascript.parser.message.expected.rbracket");
      name.done(JSElementTypes.COMPUTED_NAME);
    }
    else if (JSKeywordSets.PROPERTY_NAMES.contains(builder.getTokenType())) {
      builder.advanceLexer();
    }
    else {
      builder.error(message("javascript.parser.message.expected.property.name"));
    }
  }
}
