// Host stand-in: makes tree builders.
package com.intellij.lang;

import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiBuilderFactory {
  private static final PsiBuilderFactory INSTANCE = new PsiBuilderFactory();

  @NotNull
  public static PsiBuilderFactory getInstance() {
    return INSTANCE;
  }

  @NotNull
  public PsiBuilder createBuilder(@Nullable Project project, @NotNull ParserDefinition parserDefinition, @NotNull Lexer lexer,
                                  @NotNull CharSequence text) {
    return new PsiBuilderImpl(project, parserDefinition, lexer, text);
  }

  /** A builder for the contents of a node (a lazily parsed part of a tree) in the language, with its parser definition. */
  @NotNull
  public PsiBuilder createBuilder(@Nullable Project project, @NotNull com.intellij.lang.ASTNode chameleon, @NotNull Lexer lexer,
                                  @NotNull com.intellij.lang.Language language, @NotNull CharSequence text) {
    ParserDefinition definition = com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) throw new IllegalStateException("No parser definition for " + language);
    // The chameleon argument is not used here, whereas the platform passes it on to the builder it
    // creates.
    return createBuilder(project, definition, lexer, text);
  }

  @NotNull
  public PsiBuilder createBuilder(@NotNull ParserDefinition parserDefinition, @NotNull Lexer lexer, @NotNull CharSequence text) {
    return createBuilder(null, parserDefinition, lexer, text);
  }
}
