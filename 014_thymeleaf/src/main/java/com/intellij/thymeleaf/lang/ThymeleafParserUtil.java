/*
 * Helper methods for the Thymes parser and PSI. One decides whether the text being parsed belongs
 * to a given expression dialect by checking the language of the file that contains it. The other
 * works out the Java type an EL expression yields, either by resolving a reference or by
 * unwrapping a wrapper expression.
 */
package com.intellij.thymeleaf.lang;

import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.resolve.FileContextUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.thymeleaf.lang.psi.ThymeleafReference;
import com.intellij.thymeleaf.lang.psi.ThymesELMethodCallExpression;
import com.intellij.thymeleaf.lang.psi.ThymesELSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesOgnlExpression;
import com.intellij.thymeleaf.lang.psi.ThymesSelectionsExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafParserUtil extends GeneratedParserUtilBase {
  /**
   * Maps a dialect name to one ThymeleafLanguage and compares it by identity with the containing
   * file's language; for example "url" is true only inside a URL_EXPRESSIONS file, and an unknown
   * or null dialect is false.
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
    // The builder must carry the containing file under CONTAINING_FILE_KEY; with assertions
    // disabled, a missing entry ends in a NullPointerException on the next line.
    PsiFile containingThymesFile = builder.getUserDataUnprotected(FileContextUtil.CONTAINING_FILE_KEY);
    assert containingThymesFile != null;
    return containingThymesFile.getLanguage();
  }

  /**
   * The Java type an expression evaluates to: a name takes the type of what it resolves to (a variable's type, a
   * method's return type, a class), a select or a call the type of its last name, and ${..} and *{..} the type of
   * the expression inside. Null for anything else.
   */
  @Nullable
  public static PsiType getType(@NotNull ThymesElExpression expression) {
    if (expression instanceof ThymeleafReference) {
      PsiElement resolve = ((ThymeleafReference)expression).resolve();
      if (resolve instanceof PsiVariable) return ((PsiVariable)resolve).getType();
      if (resolve instanceof PsiMethod) return ((PsiMethod)resolve).getReturnType();
      if (resolve instanceof PsiClass) return PsiTypesUtil.getClassType((PsiClass)resolve);
      return null;
    }
    // Each wrapper form passes on one part and recursion goes through that part's getType. For
    // ${user.name}, the OGNL wrapper gives the select, the select gives its field name, and that
    // reference resolves, say to a getter, whose return type is the result.
    ThymesElExpression inner = null;
    if (expression instanceof ThymesELSelectExpression) inner = ((ThymesELSelectExpression)expression).getField();
    else if (expression instanceof ThymesELMethodCallExpression) inner = ((ThymesELMethodCallExpression)expression).getMethod();
    else if (expression instanceof ThymesOgnlExpression) inner = ((ThymesOgnlExpression)expression).getElExpression();
    else if (expression instanceof ThymesSelectionsExpression) inner = ((ThymesSelectionsExpression)expression).getElExpression();
    // A missing inner part, as in an incomplete expression, yields null rather than failing.
    return inner != null ? inner.getType() : null;
  }
}
