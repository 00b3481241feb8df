// Host stand-in: makes trees of the script language from text, with the parser definition registered for the
// dialect (the host has no parser of its own); null when there is none or the text gives no element.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.TokenType;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSChangeUtil {
  private JSChangeUtil() {
  }

  /** The node of the first element (not white space) of the text. */
  @Nullable
  public static ASTNode createJSTreeFromText(@NotNull Project project, @NotNull String text, @NotNull Language dialect) {
    if (LanguageParserDefinitions.INSTANCE.forLanguage(dialect) == null) return null;
    LightVirtualFile file = new LightVirtualFile("dummy.js", null, text);
    JSFileImpl jsFile = new JSFileImpl(new SingleRootFileViewProvider(PsiManager.getInstance(project), file), dialect);
    for (ASTNode child = jsFile.getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() != TokenType.WHITE_SPACE) return child;
    }
    return null;
  }

  /** The node of the expression the text holds (plain script). */
  @Nullable
  public static ASTNode createExpressionFromText(@Nullable Project project, @Nullable String text) {
    return project == null || text == null ? null : createJSTreeFromText(project, text, com.intellij.lang.javascript.JavaScriptSupportLoader.ECMA_SCRIPT_6);
  }

  /** The node of the statement the text holds (plain script). */
  @Nullable
  public static ASTNode createStatementFromText(@Nullable Project project, @NotNull String text) {
    return project == null ? null : createStatementFromText(project, text, com.intellij.lang.javascript.JavaScriptSupportLoader.ECMA_SCRIPT_6);
  }

  /** The node of the class member the text holds. */
  @Nullable
  public static ASTNode createClassMemberFromText(@NotNull Project project, @NotNull String text, @NotNull Language dialect) {
    return createJSTreeFromText(project, text, dialect);
  }

  /** A file of the dialect (plain script when null) made from the text. */
  @Nullable
  public static com.intellij.psi.PsiFile createJSFileFromText(@NotNull Project project, @NotNull String text, @Nullable Language dialect) {
    Language language = dialect != null ? dialect : com.intellij.lang.javascript.JavascriptLanguage.INSTANCE;
    return com.intellij.psi.PsiFileFactory.getInstance(project).createFileFromText(language, text);
  }

  /** A comma token. */
  @NotNull
  public static com.intellij.psi.PsiElement createCommaPsiElement(@Nullable Project project) {
    return new com.intellij.psi.impl.source.tree.LeafPsiElement(com.intellij.lang.javascript.JSTokenTypes.COMMA, ",");
  }

  /** The '?' and ':' tokens of a conditional expression. */
  @NotNull
  public static com.intellij.openapi.util.Pair<com.intellij.psi.PsiElement, com.intellij.psi.PsiElement> createConditionalPsiElements(@Nullable Project project) {
    return com.intellij.openapi.util.Pair.create(new com.intellij.psi.impl.source.tree.LeafPsiElement(com.intellij.lang.javascript.JSTokenTypes.QUEST, "?"),
                                                 new com.intellij.psi.impl.source.tree.LeafPsiElement(com.intellij.lang.javascript.JSTokenTypes.COLON, ":"));
  }

  /** A statement or a comment (what a block's body is made of). */
  public static boolean isStatementOrComment(@Nullable com.intellij.psi.PsiElement element) {
    return element instanceof com.intellij.lang.javascript.psi.JSStatement || element instanceof com.intellij.psi.PsiComment;
  }

  /** Puts the new element in the old one's place; returns it. */
  @NotNull
  public static <T extends com.intellij.psi.PsiElement> com.intellij.psi.PsiElement replaceElement(@NotNull T oldElement, @NotNull T newElement) {
    return oldElement.replace(newElement);
  }

  @NotNull
  public static com.intellij.psi.PsiElement replaceExpression(@NotNull com.intellij.lang.javascript.psi.JSExpression oldExpression,
                                                              @NotNull com.intellij.lang.javascript.psi.JSExpression newExpression) {
    return oldExpression.replace(newExpression);
  }

  @NotNull
  public static com.intellij.psi.PsiElement replaceStatement(@NotNull com.intellij.lang.javascript.psi.JSStatement oldStatement,
                                                             @NotNull com.intellij.lang.javascript.psi.JSStatement newStatement) {
    return oldStatement.replace(newStatement);
  }

  /** The node of the statement the text holds. */
  @Nullable
  public static ASTNode createStatementFromText(@NotNull Project project, @NotNull String text, @NotNull Language dialect) {
    return createJSTreeFromText(project, text, dialect);
  }
}
