/*
 * Tells the platform how to lex, parse and build PSI for Thymeleaf expression text: a
 * ThymeleafLexer feeds a ThymesParser, nodes become PSI through the generated element factory, and
 * the root is a ThymeleafPsiFile. The base class serves plain expressions. Four nested subclasses
 * keep the lexer, parser and token sets and override only the root element type and the file they
 * create, so each expression language gets its own root type, language and file type. Within each
 * subclass, getFileNodeType and createFile must name the same language.
 */
package com.intellij.thymeleaf.lang;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.thymeleaf.lang.lexer.ThymeleafLexer;
import com.intellij.thymeleaf.lang.lexer.ThymeleafTokenTypeSets;
import com.intellij.thymeleaf.lang.lexer.ThymesElementTypes;
import com.intellij.thymeleaf.lang.parser.ThymesParser;

import org.jetbrains.annotations.NotNull;

public class ThymeleafParserDefinition implements ParserDefinition {

  /**
   * One root element type per expression language, each tied to its ThymeleafLanguage; the string
   * is the element's debug name.
   */
  public static final IFileElementType THYMES_EXPRESSIONS_TYPE = new IFileElementType("THYMES_EXPRESSIONS_FILE", ThymeleafLanguage.EXPRESSIONS);
  public static final IFileElementType THYMES_EACH_EXPRESSIONS_TYPE = new IFileElementType("THYMES_EACH_FILE", ThymeleafLanguage.EACH_EXPRESSIONS);
  public static final IFileElementType THYMES_URL_EXPRESSIONS_TYPE = new IFileElementType("THYMES_URL_FILE", ThymeleafLanguage.URL_EXPRESSIONS);
  public static final IFileElementType THYMES_SPRING_SECURITY_TYPE = new IFileElementType("THYMES_SPRING_SECURITY_TYPE", ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS);
  public static final IFileElementType THYMES_TEMPLATES_EXPRESSIONS_TYPE = new IFileElementType("THYMES_TEMPLATES_EXPRESSIONS_TYPE", ThymeleafLanguage.TEMPLATES_EXPRESSIONS);

  @NotNull
  public Lexer createLexer(Project project) {
    return new ThymeleafLexer();
  }

  public PsiParser createParser(Project project) {
    return new ThymesParser();
  }

  public IFileElementType getFileNodeType() {
    return THYMES_EXPRESSIONS_TYPE;
  }

  @NotNull
  public TokenSet getWhitespaceTokens() {
    return ThymeleafTokenTypeSets.WHITESPACES;
  }

  /**
   * No comment tokens and no string-literal elements are declared, so the platform treats no token
   * as a comment or as string content in these files.
   */
  @NotNull
  public TokenSet getCommentTokens() {
    return TokenSet.EMPTY;
  }

  @NotNull
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @NotNull
  public PsiElement createElement(ASTNode node) {
    return ThymesElementTypes.Factory.createElement(node);
  }

  /**
   * The base file is built with the plain EXPRESSIONS language and keeps the inherited
   * getFileType, unlike the subclasses below.
   */
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new ThymeleafPsiFile(viewProvider, ThymeleafLanguage.EXPRESSIONS);
  }

  /**
   * Any two tokens may sit next to each other, with or without a space between them, whatever
   * their types.
   */
  public SpaceRequirements spaceExistanceTypeBetweenTokens(ASTNode left, ASTNode right) {
    return SpaceRequirements.MAY;
  }

  /**
   * Definition for the each language: the root type and the file language switch to
   * EACH_EXPRESSIONS, which makes isDialectExpression("each") succeed while this file is parsed.
   */
  public static class ITERATE_EXPRESSIONS extends ThymeleafParserDefinition {
    @Override
    public IFileElementType getFileNodeType() {
      return THYMES_EACH_EXPRESSIONS_TYPE;
    }

    @Override
    public PsiFile createFile(FileViewProvider fileViewProvider) {
      // The anonymous subclass pins the file type to the matching ThymeleafExpressionsFileType
      // constant; the other subclasses repeat this pattern with their own language and constant.
      return new ThymeleafPsiFile(fileViewProvider, ThymeleafLanguage.EACH_EXPRESSIONS) {
        @Override
        @NotNull
        public FileType getFileType() {
          return ThymeleafExpressionsFileType.EACH_EXPRESSIONS;
        }
      };
    }
  }

  public static class URL_EXPRESSIONS extends ThymeleafParserDefinition {
    @Override
    public IFileElementType getFileNodeType() {
      return THYMES_URL_EXPRESSIONS_TYPE;
    }

    @Override
    public PsiFile createFile(FileViewProvider fileViewProvider) {
      return new ThymeleafPsiFile(fileViewProvider, ThymeleafLanguage.URL_EXPRESSIONS) {
        @Override
        @NotNull
        public FileType getFileType() {
          return ThymeleafExpressionsFileType.URL_EXPRESSIONS;
        }
      };
    }
  }

  public static class SPRING_SECURITY_EXPRESSIONS extends ThymeleafParserDefinition {
    @Override
    public IFileElementType getFileNodeType() {
      return THYMES_SPRING_SECURITY_TYPE;
    }

    @Override
    public PsiFile createFile(FileViewProvider fileViewProvider) {
      return new ThymeleafPsiFile(fileViewProvider, ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS) {
        @Override
        @NotNull
        public FileType getFileType() {
          return ThymeleafExpressionsFileType.SPRING_SECURITY_EXPRESSIONS;
        }
      };
    }
  }

  public static class TEMPLATES_EXPRESSIONS extends ThymeleafParserDefinition {
    @Override
    public IFileElementType getFileNodeType() {
      return THYMES_TEMPLATES_EXPRESSIONS_TYPE;
    }

    @Override
    public PsiFile createFile(FileViewProvider fileViewProvider) {
      return new ThymeleafPsiFile(fileViewProvider, ThymeleafLanguage.TEMPLATES_EXPRESSIONS) {
        @Override
        @NotNull
        public FileType getFileType() {
          return ThymeleafExpressionsFileType.TEMPLATES_EXPRESSIONS;
        }
      };
    }
  }
}
