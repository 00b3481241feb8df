// Host stand-in: makes the sources of types: the element's dialect decides the source's language.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeSourceFactory {
  private JSTypeSourceFactory() {
  }

  @NotNull
  public static JSTypeSource createTypeSource(@Nullable PsiElement element) {
    return createTypeSource(element, false);
  }

  @NotNull
  public static JSTypeSource createTypeSource(@Nullable PsiElement element, boolean explicitlyDeclared) {
    DialectOptionHolder holder = DialectDetector.dialectOfElement(element);
    JSTypeSource.SourceLanguage language = holder == null ? JSTypeSource.SourceLanguage.JS
                                         : holder.isTypeScript ? JSTypeSource.SourceLanguage.TS
                                         : holder.isECMA4 ? JSTypeSource.SourceLanguage.AS : JSTypeSource.SourceLanguage.JS;
    return new JSTypeSource(element, language, explicitlyDeclared);
  }
}
