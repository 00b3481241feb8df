package com.intellij.thymeleaf.lang;

import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.resolve.FileContextUtil;

public class ThymeleafParserUtil extends GeneratedParserUtilBase {
  /**
   * Lets the grammar switch rules on the language of the file being parsed. Only "each", "url",
   * "templates" and "spring_security" are recognised; any other dialect, including null, yields
   * false.
   */
  public static boolean isDialectExpression(PsiBuilder builder, int level, String dialect) {
    Language thymesLanguage = getLanguage(builder);
    if ("each".equals(dialect))
      return thymesLanguage == ThymeleafLanguage.EACH_EXPRESSIONS;
    else if ("url".equals(dialect))
      return thymesLanguage == ThymeleafLanguage.URL_EXPRESSIONS;
    else if ("templates".equals(dialect))
      return thymesLanguage == ThymeleafLanguage.TEMPLATES_EXPRESSIONS;
    else if ("spring_security".equals(dialect))
      return thymesLanguage == ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS;
    else
      return false;
  }

  private static Language getLanguage(PsiBuilder builder) {
    // The builder must carry the containing file. Without it the assert fails when assertions are
    // on, and otherwise the next line throws a NullPointerException.
    PsiFile containingThymesFile = builder.getUserDataUnprotected(FileContextUtil.CONTAINING_FILE_KEY);
    assert containingThymesFile != null;
    return containingThymesFile.getLanguage();
  }
}
