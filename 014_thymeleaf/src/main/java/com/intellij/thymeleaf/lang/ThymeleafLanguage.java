package com.intellij.thymeleaf.lang;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The expression languages injected into template attributes. Each variant is based on EXPRESSIONS, so
 * what is registered for EXPRESSIONS serves the variants too; the parser tells them apart by the language
 * of the file being parsed.
 */
public class ThymeleafLanguage extends Language {
  public static final ThymeleafLanguage EXPRESSIONS = new ThymeleafLanguage(null, "ThymeleafExpressions");
  public static final ThymeleafLanguage EACH_EXPRESSIONS = new ThymeleafLanguage(EXPRESSIONS, "ThymeleafEachExpressions");
  public static final ThymeleafLanguage URL_EXPRESSIONS = new ThymeleafLanguage(EXPRESSIONS, "ThymeleafUrlExpressions");
  public static final ThymeleafLanguage SPRING_SECURITY_EXPRESSIONS = new ThymeleafLanguage(EXPRESSIONS, "ThymeleafSpringSecurityExpressions");
  public static final ThymeleafLanguage TEMPLATES_EXPRESSIONS = new ThymeleafLanguage(EXPRESSIONS, "ThymeleafTemplatesExpressions");

  private ThymeleafLanguage(@Nullable Language baseLanguage, @NotNull String id) {
    super(baseLanguage, id);
  }
}
