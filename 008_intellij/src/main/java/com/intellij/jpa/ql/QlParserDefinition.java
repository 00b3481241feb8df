/*
 * Defines the query languages' files for the platform. QlLexer cuts the text into flat tokens, and
 * the parser puts every token directly under a single file node, so the tree has no composite
 * elements. QlScriptModel uses the same lexer: it splits statements on SEMICOLON and reads select
 * items using NAME, COMMA and the parentheses. The Hql subclass differs only in the language that
 * its file node and files carry.
 */
package com.intellij.jpa.ql;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerBase;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Files of the query languages: the text as tokens (names, parameters, strings, numbers, the ';' between statements,
 * other characters) below the file.
 */
public class QlParserDefinition implements ParserDefinition {
  /**
   * Every token type belongs to the base language, in HQL files as well.
   */
  public static final IElementType WHITE_SPACE = new IElementType("WHITE_SPACE", JpqlLanguage.INSTANCE);
  public static final IElementType NAME = new IElementType("NAME", JpqlLanguage.INSTANCE);
  /** ":name", "?1" or a lone "?". */
  public static final IElementType PARAMETER = new IElementType("PARAMETER", JpqlLanguage.INSTANCE);
  public static final IElementType STRING = new IElementType("STRING", JpqlLanguage.INSTANCE);
  public static final IElementType NUMBER = new IElementType("NUMBER", JpqlLanguage.INSTANCE);
  public static final IElementType SEMICOLON = new IElementType("SEMICOLON", JpqlLanguage.INSTANCE);
  public static final IElementType COMMA = new IElementType("COMMA", JpqlLanguage.INSTANCE);
  public static final IElementType LEFT_PAREN = new IElementType("LEFT_PAREN", JpqlLanguage.INSTANCE);
  public static final IElementType RIGHT_PAREN = new IElementType("RIGHT_PAREN", JpqlLanguage.INSTANCE);
  public static final IElementType OTHER = new IElementType("OTHER", JpqlLanguage.INSTANCE);

  private final IFileElementType myFileType;

  public QlParserDefinition() {
    this(JpqlLanguage.INSTANCE);
  }

  protected QlParserDefinition(@NotNull Language language) {
    myFileType = new IFileElementType(language);
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new QlLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    // Advances over every token without grouping any, then closes the single marker as the file
    // node.
    return (root, builder) -> {
      PsiBuilder.Marker file = builder.mark();
      while (!builder.eof()) builder.advanceLexer();
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  @Override
  public IFileElementType getFileNodeType() {
    return myFileType;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return TokenSet.create(WHITE_SPACE);
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(STRING);
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    // The parser makes no nodes other than the file and its tokens, so any node that reaches here
    // is refused.
    throw new IllegalArgumentException("No composite elements below a query file: " + node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new QlFile(viewProvider, myFileType.getLanguage());
  }

  /** The HQL files. */
  public static class Hql extends QlParserDefinition {
    public Hql() {
      super(JpqlLanguage.HQL);
    }
  }

  /** Splits query text into the tokens above. */
  public static class QlLexer extends LexerBase {
    /**
     * The buffer is empty before start(), so getBufferSequence() never returns null.
     */
    private CharSequence myBuffer = "";
    private int myEnd;
    private int myStart;
    private int myTokenEnd;
    @Nullable private IElementType myType;

    @Override
    public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
      myBuffer = buffer;
      myEnd = endOffset;
      // advance() takes myTokenEnd as the next token's start, which is how the first token begins
      // at startOffset.
      myTokenEnd = startOffset;
      advance();
    }

    @Override
    public void advance() {
      myStart = myTokenEnd;
      // At the end offset the token type becomes null, which is the end signal callers loop on. No
      // token ever runs past myEnd.
      if (myStart >= myEnd) {
        myType = null;
        return;
      }
      char c = myBuffer.charAt(myStart);
      int i = myStart + 1;
      if (Character.isWhitespace(c)) {
        while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
        myType = WHITE_SPACE;
      }
      else if (Character.isJavaIdentifierStart(c)) {
        while (i < myEnd && (Character.isJavaIdentifierPart(myBuffer.charAt(i)) || myBuffer.charAt(i) == '.')) i++;
        // Names may contain dots, so "e.address.city" is one NAME token.
        myType = NAME;
      }
      else if (Character.isDigit(c)) {
        while (i < myEnd && (Character.isDigit(myBuffer.charAt(i)) || myBuffer.charAt(i) == '.')) i++;
        // Numbers also take dots, so "1.5" is one NUMBER token.
        myType = NUMBER;
      }
      else if (c == '\'' || c == '"') {
        // Runs to the closing quote of the same kind; a string with no closing quote takes the
        // rest of the range. For 'a''b' at 0, the doubled quote at 2..3 is stepped over and the
        // token ends after the last quote, at 0..6.
        while (i < myEnd) {
          if (myBuffer.charAt(i++) != c) continue;
          // a doubled quote stands for the quote itself
          if (i < myEnd && myBuffer.charAt(i) == c) i++;
          else break;
        }
        myType = STRING;
      }
      else if (c == ':' && i < myEnd && Character.isJavaIdentifierStart(myBuffer.charAt(i))) {
        while (i < myEnd && Character.isJavaIdentifierPart(myBuffer.charAt(i))) i++;
        // A ':' counts as a parameter only when an identifier follows, as in ":name". A lone ':'
        // falls through to a one-character OTHER token.
        myType = PARAMETER;
      }
      else if (c == '?') {
        while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
        // Any digits after '?' are taken, so "?12" is one three-character token and a bare "?" is
        // one character.
        myType = PARAMETER;
      }
      else {
        // Every remaining character becomes a one-character token.
        myType = c == ';' ? SEMICOLON : c == ',' ? COMMA : c == '(' ? LEFT_PAREN : c == ')' ? RIGHT_PAREN : OTHER;
      }
      myTokenEnd = i;
    }

    @Override
    public int getState() {
      return 0;
    }

    @Nullable
    @Override
    public IElementType getTokenType() {
      return myType;
    }

    @Override
    public int getTokenStart() {
      return myStart;
    }

    @Override
    public int getTokenEnd() {
      return myTokenEnd;
    }

    @NotNull
    @Override
    public CharSequence getBufferSequence() {
      return myBuffer;
    }

    @Override
    public int getBufferEnd() {
      return myEnd;
    }
  }
}
