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
import com.intellij.lexer.StandInLexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

/**
 * Splits page text into comment, directive and template-data tokens and parses them into one file
 * node with nothing inside it. Scriptlets and expressions get no token of their own here and fall
 * into template data, unlike the host's lexer.
 */
public class JspParserDefinition implements ParserDefinition {
  private static final IFileElementType FILE = new IFileElementType("JSP_FILE", NewJspLanguage.INSTANCE);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new StandInLexer() {
      @Override
      protected void lexToken(@NotNull CharSequence buffer, int start, int end) {
        String rest = buffer.subSequence(start, end).toString();
        if (rest.startsWith("<%--")) {
          int close = rest.indexOf("--%>");
          token(BaseJspElementType.JSP_COMMENT, close < 0 ? end : start + close + 4);
        }
        else if (rest.startsWith("<%@")) {
          int close = rest.indexOf("%>");
          token(BaseJspElementType.JSP_DIRECTIVE, close < 0 ? end : start + close + 2);
        }
        else {
          int next = rest.indexOf("<%", 1);
          token(BaseJspElementType.JSP_TEMPLATE_DATA, next < 0 ? end : start + next);
        }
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
