// Host stand-in: a parser of the script language: the tree builder and its rule sets (expressions, statements,
// functions, types), which the dialect's parser makes.
package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptParser<E extends ExpressionParser, S extends StatementParser, F extends FunctionParser,
  T extends JSPsiTypeParser> {
  protected final PsiBuilder builder;
  protected E myExpressionParser;
  protected S myStatementParser;
  protected F myFunctionParser;
  protected T myTypeParser;

  protected JavaScriptParser(@NotNull PsiBuilder builder) {
    this.builder = builder;
  }

  public E getExpressionParser() {
    return myExpressionParser;
  }

  public S getStatementParser() {
    return myStatementParser;
  }

  public F getFunctionParser() {
    return myFunctionParser;
  }

  public T getTypeParser() {
    return myTypeParser;
  }

  /** A name, or a keyword that is a name in the dialect. */
  public boolean isIdentifierToken(@Nullable IElementType type) {
    return type == JSTokenTypes.IDENTIFIER || JSKeywordSets.CONTEXT_KEYWORDS.contains(type);
  }

  /** Makes the current token a node of the type. */
  public void buildTokenElement(@NotNull IElementType type) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    marker.done(type);
  }
}
