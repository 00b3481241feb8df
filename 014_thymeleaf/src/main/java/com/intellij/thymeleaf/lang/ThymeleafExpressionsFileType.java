/*
 * Describes an editor file type for a Thymeleaf expression language, with a fixed name,
 * description, "thymes" extension and icon, and holds five shared instances, one per expression
 * language. The getters ignore the language, so all five report the same name, description and
 * extension and differ only in the language passed to the superclass.
 */
package com.intellij.thymeleaf.lang;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;

import icons.ThymeleafIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ThymeleafExpressionsFileType extends LanguageFileType {

  /**
   * Protected, so instances come from the shared constants below or from subclasses; the language
   * decides what the file type is bound to.
   */
  protected ThymeleafExpressionsFileType(Language language) {
    super(language);
  }

  @NotNull
  @Override
  public String getName() {
    return "ThymeleafExpressions";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "Thymeleaf Expressions";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "thymes";
  }

  @Override
  public Icon getIcon() {
    return ThymeleafIcons.Thymeleaf;
  }

  public static final ThymeleafExpressionsFileType EXPRESSIONS     = new ThymeleafExpressionsFileType(ThymeleafLanguage.EXPRESSIONS);
  public static final ThymeleafExpressionsFileType EACH_EXPRESSIONS = new ThymeleafExpressionsFileType(ThymeleafLanguage.EACH_EXPRESSIONS);
  public static final ThymeleafExpressionsFileType URL_EXPRESSIONS     = new ThymeleafExpressionsFileType(ThymeleafLanguage.URL_EXPRESSIONS);
  public static final ThymeleafExpressionsFileType SPRING_SECURITY_EXPRESSIONS     = new ThymeleafExpressionsFileType(ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS);
  public static final ThymeleafExpressionsFileType TEMPLATES_EXPRESSIONS     = new ThymeleafExpressionsFileType(ThymeleafLanguage.TEMPLATES_EXPRESSIONS);
}
