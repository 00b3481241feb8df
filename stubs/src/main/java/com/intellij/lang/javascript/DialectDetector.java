// Host stand-in: the dialect of an element of the script language: the dialect its file (or the element) is in;
// an element of the plain language counts as the basic dialect.
package com.intellij.lang.javascript;

import com.intellij.lang.Language;
import com.intellij.lang.ecmascript6.ES6FileType;
import com.intellij.lang.ecmascript6.JSXHarmonyFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public class DialectDetector {
  public static final Set<FileType> JAVASCRIPT_FILE_TYPES =
    Set.of(JavaScriptFileType.INSTANCE, ES6FileType.INSTANCE, JSXHarmonyFileType.INSTANCE);

  private DialectDetector() {
  }

  @Nullable
  public static JSLanguageDialect languageDialectOfElement(@Nullable PsiElement element) {
    if (element == null) return null;
    JSLanguageDialect dialect = dialectOfLanguage(element.getLanguage());
    if (dialect == null) {
      PsiFile file = element.getContainingFile();
      if (file != null && file != element) dialect = dialectOfLanguage(file.getLanguage());
    }
    return dialect;
  }

  @Nullable
  private static JSLanguageDialect dialectOfLanguage(@NotNull Language language) {
    if (language instanceof JSLanguageDialect) return (JSLanguageDialect)language;
    if (language == JavascriptLanguage.INSTANCE) return JavaScriptSupportLoader.JAVASCRIPT_1_5;
    return null;
  }

  @Nullable
  public static DialectOptionHolder dialectOfElement(@Nullable PsiElement element) {
    JSLanguageDialect dialect = languageDialectOfElement(element);
    return dialect == null ? null : dialect.getOptionHolder();
  }

  @Nullable
  public static DialectOptionHolder dialectOfFile(@Nullable PsiFile file) {
    return dialectOfElement(file);
  }

  /** The typed dialect (or its form with tags in script code). */
  public static boolean isTypeScript(@Nullable PsiElement element) {
    DialectOptionHolder holder = dialectOfElement(element);
    return holder != null && holder.isTypeScript;
  }

  /** A dialect with tags in script code: the tag dialect or the typed dialect's tag form. */
  public static boolean isJSX(@Nullable PsiElement element) {
    JSLanguageDialect dialect = languageDialectOfElement(element);
    return dialect == JavaScriptSupportLoader.JSX_HARMONY || dialect == JavaScriptSupportLoader.TYPESCRIPT_JSX;
  }

  /** A dialect with sixth-edition modules and classes. */
  public static boolean isES6(@Nullable PsiElement element) {
    DialectOptionHolder holder = dialectOfElement(element);
    return holder != null && !holder.isECMA4 && holder.hasFeature(com.intellij.lang.javascript.dialects.JSLanguageFeature.IMPORT_DECLARATIONS);
  }

  @Nullable
  public static JSLanguageDialect getLanguageDialect(@Nullable PsiElement element) {
    return languageDialectOfElement(element);
  }

  /** The element's dialect, or the script language itself. */
  @NotNull
  public static Language languageOfElement(@Nullable PsiElement element) {
    JSLanguageDialect dialect = languageDialectOfElement(element);
    return dialect != null ? dialect : JavascriptLanguage.INSTANCE;
  }

  /** Plain script: not the fourth-edition dialect, not the typed one. */
  public static boolean isJavaScript(@Nullable PsiElement element) {
    DialectOptionHolder holder = dialectOfElement(element);
    return holder != null && holder.isJavaScript();
  }
}
