/*
 * Connects the expression language to the platform. It supplies a fresh ELLexer and ELParser on
 * each request and uses EL_FILE as the root type that ELParser.parse closes its file marker with.
 * It also hands element creation to ELElementType.
 */
package com.intellij.psi.impl.source.jsp.el;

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
import com.intellij.psi.jsp.ELElementType;
import com.intellij.psi.jsp.el.ELTokenType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * The expression language's lexer, parser, tree root and elements.
 */
public class ELParserDefinition implements ParserDefinition {
  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new ELLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new ELParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return ELElementType.EL_FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    // The builder skips these tokens between others, so the parser's getTokenType and lookAhead
    // calls never see whitespace.
    return TokenSet.create(TokenType.WHITE_SPACE);
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    // No comment tokens exist, so every non-whitespace token reaches the parser.
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(ELTokenType.JSP_EL_STRING_LITERAL);
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    // The PSI class for each node is chosen by ELElementType from the node's type.
    return ELElementType.createElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    // The file wraps the root node under ELLanguage.
    return new PsiFileBase(viewProvider, ELLanguage.INSTANCE) {
    };
  }
}
