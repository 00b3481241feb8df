/*
 * Hands the host a new OraLexer and OraGeneratedParser on each request, plus the file node type
 * and the token sets for white space, comments and strings. Each composite node becomes an
 * ASTWrapperPsiElement, and each file a PsiFileBase of OraLanguage.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

/** Joins the dialect's lexer and parser to the host: a file of the dialect is a list of statements. */
public class OraParserDefinition implements ParserDefinition {
  private static final TokenSet WHITE_SPACES = TokenSet.create(TokenType.WHITE_SPACE);
  /**
   * These must be the types the lexer emits for comments. The builder skips white-space and
   * comment tokens between the parser's tokens, so the rules do not see them.
   */
  private static final TokenSet COMMENTS = TokenSet.create(OraTypes.ORA_LINE_COMMENT, OraTypes.ORA_BLOCK_COMMENT);
  private static final TokenSet STRINGS = TokenSet.create(OraTypes.ORA_STRING_LITERAL);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new OraLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new OraGeneratedParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return OracleElementTypes.ORA_FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return WHITE_SPACES;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return COMMENTS;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return STRINGS;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    return new ASTWrapperPsiElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new PsiFileBase(viewProvider, OraLanguage.INSTANCE) {
    };
  }
}
