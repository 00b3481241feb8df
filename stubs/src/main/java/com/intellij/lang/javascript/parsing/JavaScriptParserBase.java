// Host stand-in: base of the script language's rule sets: the tree builder, the parser they belong to, and the
// token checks they share.
package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptParserBase<P extends JavaScriptParser> {
  protected static final Logger LOG = Logger.getInstance(JavaScriptParserBase.class);

  /** Lets a node take the documentation comment right before it. */
  public static final WhitespacesAndCommentsBinder INCLUDE_DOC_COMMENT_AT_LEFT = (tokens, atStreamEdge, getter) -> {
    int i = tokens.size();
    while (i > 0 && tokens.get(i - 1) != JSTokenTypes.DOC_COMMENT) i--;
    return i > 0 ? i - 1 : tokens.size();
  };

  protected final P myJavaScriptParser;
  protected final PsiBuilder builder;

  protected JavaScriptParserBase(@NotNull P parser) {
    myJavaScriptParser = parser;
    builder = parser.builder;
  }

  /**
   * The text of a parser message: from the script language's message bundle (com.intellij.lang.javascript.JavaScriptBundle)
   * when one is on the class path, else the key.
   */
  @NotNull
  public static String message(@NotNull String key) {
    try {
      return java.util.ResourceBundle.getBundle("com.intellij.lang.javascript.JavaScriptBundle").getString(key);
    }
    catch (java.util.MissingResourceException e) {
      return key;
    }
  }

  protected boolean isIdentifierToken(@Nullable IElementType type) {
    return myJavaScriptParser.isIdentifierToken(type);
  }

  /** Takes a name, or reports that one is expected. */
  protected boolean checkIdentifier() {
    if (isIdentifierToken(builder.getTokenType())) {
      builder.advanceLexer();
      return true;
    }
    builder.error(message("javascript.parser.message.expected.name"));
    return false;
  }

  /** Takes the token, or reports the message of the key. */
  public static boolean checkMatches(@NotNull PsiBuilder builder, @NotNull IElementType token, @NotNull String messageKey) {
    if (builder.getTokenType() == token) {
      builder.advanceLexer();
      return true;
    }
    builder.error(message(messageKey));
    return false;
  }

  /** Whether a line break lies between the previous token and the current one. */
  public static boolean hasSemanticLinefeedBefore(@NotNull PsiBuilder builder) {
    CharSequence text = builder.getOriginalText();
    for (int step = -1; ; step--) {
      IElementType type = builder.rawLookup(step);
      if (type != TokenType.WHITE_SPACE && type != JSTokenTypes.WHITE_SPACE && type != JSTokenTypes.END_OF_LINE_COMMENT &&
          type != JSTokenTypes.C_STYLE_COMMENT && type != JSTokenTypes.DOC_COMMENT) {
        return false;
      }
      int start = builder.rawTokenTypeStart(step);
      int end = builder.rawTokenTypeStart(step + 1);
      for (int i = start; i < end; i++) {
        if (text.charAt(i) == '\n') return true;
      }
    }
  }
}
