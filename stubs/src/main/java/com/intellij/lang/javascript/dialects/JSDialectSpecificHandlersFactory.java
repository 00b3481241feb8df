// Host stand-in: the handlers of a dialect of the script language: the factory registered for the dialect's language
// (extension point JavaScript.dialectSpecificHandlersFactory), or the plain language's handlers.
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.index.JSFileCachedDataEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSImportHandler;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileCachedData;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSDialectSpecificHandlersFactory {
  private static final LanguageExtension<JSDialectSpecificHandlersFactory> EXTENSION =
    new LanguageExtension<>("JavaScript.dialectSpecificHandlersFactory");
  private static final JSDialectSpecificHandlersFactory DEFAULT = new JSDialectSpecificHandlersFactory();
  private static final JSImportHandler NO_IMPORTS = new JSImportHandler();

  @NotNull
  public static JSDialectSpecificHandlersFactory forLanguage(@NotNull Language language) {
    JSDialectSpecificHandlersFactory factory = EXTENSION.forLanguage(language);
    return factory != null ? factory : DEFAULT;
  }

  @NotNull
  public static JSDialectSpecificHandlersFactory forElement(@Nullable PsiElement element) {
    return forLanguage(DialectDetector.languageOfElement(element));
  }

  @NotNull
  public JSImportHandler getImportHandler() {
    return NO_IMPORTS;
  }

  @NotNull
  public JSClassResolver getClassResolver() {
    return JSClassResolver.getInstance();
  }

  @NotNull
  public JSFileCachedDataEvaluator newFileCachedDataEvaluator(@NotNull JSFileCachedData cachedData) {
    return new JSFileCachedDataEvaluator(cachedData);
  }
}
