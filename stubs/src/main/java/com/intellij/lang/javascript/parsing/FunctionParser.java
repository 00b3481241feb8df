// Host stand-in: the function rules of the script language: parameter lists and attribute lists.
package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public class FunctionParser<P extends JavaScriptParser> extends JavaScriptParserBase<P> {
  /** Set while member functions must have no body (in ambient declarations): its value names the context. */
  public static final Key<String> methodsEmptinessKey = Key.create("methodsEmptiness");

  /** Whether a rule met an error. */
  public static final class ParseResult {
    private final boolean myHasErrors;

    ParseResult(boolean hasErrors) {
      myHasErrors = hasErrors;
    }

    public boolean hasErrors() {
      return myHasErrors;
    }
  }

  protected FunctionParser(@NotNull P parser) {
    super(parser);
  }

  /** Type parameters, then (a, b?: T, ...c: U[] = d). */
  @NotNull
  public ParseResult parseParameterList(boolean typeContext) {
    boolean ok = myJavaScriptParser.getTypeParser().tryParseTypeParameterList();
    PsiBuilder.Marker list = builder.mark();
    if (!checkMatches(builder, JSTokenTypes.LPAR, "javascript.parser.message.expected.lparen")) {
      list.drop();
      return new ParseResult(true);
    }
    boolean first = true;
    while (builder.getTokenType() != JSTokenTypes.RPAR && !builder.eof()) {
      if (!first && !checkMatches(builder, JSTokenTypes.COMMA, "javascript.parser.message.expected.comma")) {
        ok = false;
        break;
      }
      first = false;
      PsiBuilder.Marker parameter = builder.mark();
      if (builder.getTokenType() == JSTokenTypes.DOT_DOT_DOT) builder.advanceLexer();
      if (isIdentifierToken(builder.getTokenType()) || builder.getTokenType() == JSTokenTypes.THIS_KEYWORD) {
        builder.advanceLexer();
      }
      else {
        builder.error(message("javascript.parser.message.expected.formal.parameter.name"));
        parameter.drop();
        ok = false;
        break;
      }
      if (builder.getTokenType() == JSTokenTypes.QUEST) builder.advanceLexer();
      if (builder.getTokenType() == JSTokenTypes.COLON) ok &= myJavaScriptParser.getTypeParser().tryParseType();
      if (builder.getTokenType() == JSTokenTypes.EQ) {
        builder.advanceLexer();
        ok &= myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true, false);
      }
      parameter.done(JSStubElementTypes.FORMAL_PARAMETER);
    }
    ok &= checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
    list.done(JSStubElementTypes.PARAMETER_LIST);
    return new ParseResult(!ok);
  }

  /** The modifiers before a declaration, as an attribute list (empty when there are none). */
  public void parseAttributesList() {
    PsiBuilder.Marker attributes = builder.mark();
    while (myJavaScriptParser.getStatementParser().isModifier(builder.getTokenType())) builder.advanceLexer();
    attributes.done(JSStubElementTypes.ATTRIBUTE_LIST);
  }
}
