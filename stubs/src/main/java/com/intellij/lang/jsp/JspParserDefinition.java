// Host stand-in: the server page language's lexer (directives, comments and template text) and a flat tree of its
// tokens (the host's page parser, its XML and Java views, are not part of the stand-in).
package com.intellij.lang.jsp;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerBase;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public class JspParserDefinition implements ParserDefinition {
  private static final IFileElementType FILE = new IFileElementType("JSP_FILE", NewJspLanguage.INSTANCE);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new LexerBase() {
      private CharSequence myBuffer;
      private int myEnd;
      private int myStart;
      private int myTokenEnd;
      private IElementType myType;

      @Override
      public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
        myBuffer = buffer;
        myEnd = endOffset;
        myTokenEnd = startOffset;
        advance();
      }

      @Override
      public int getState() {
        return 0;
      }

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

      @Override
      public void advance() {
        myStart = myTokenEnd;
        if (myStart >= myEnd) {
          myType = null;
          return;
        }
        String rest = myBuffer.subSequence(myStart, myEnd).toString();
        if (rest.startsWith("<%--")) {
          int end = rest.indexOf("--%>");
          myType = BaseJspElementType.JSP_COMMENT;
          myTokenEnd = end < 0 ? myEnd : myStart + end + 4;
        }
        else if (rest.startsWith("<%@")) {
          int end = rest.indexOf("%>");
          myType = BaseJspElementType.JSP_DIRECTIVE;
          myTokenEnd = end < 0 ? myEnd : myStart + end + 2;
        }
        else {
          int next = rest.indexOf("<%", 1);
          myType = BaseJspElementType.JSP_TEMPLATE_DATA;
          myTokenEnd = next < 0 ? myEnd : myStart + next;
        }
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
    };
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      PsiBuilder.Marker file = builder.mark();
      while (!builder.eof()) builder.advanceLexer();
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.create(BaseJspElementType.JSP_COMMENT);
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    return new ASTWrapperPsiElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new PsiFileBase(viewProvider, NewJspLanguage.INSTANCE) {
    };
  }
}
