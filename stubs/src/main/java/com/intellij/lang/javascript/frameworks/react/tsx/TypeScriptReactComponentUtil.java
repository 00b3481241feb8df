// Host stand-in: the components of the typed dialect's tags in script code: the classes that extend the library's
// component classes, found in the index with their props type. The stand-in holds no index of class hierarchies: a tag
// has none.
package com.intellij.lang.javascript.frameworks.react.tsx;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;

public class TypeScriptReactComponentUtil {
  private TypeScriptReactComponentUtil() {
  }

  @NotNull
  public static Collection<? extends PsiElement> getReactComponents(@NotNull XmlTag tag) {
    return Collections.emptyList();
  }

  @NotNull
  public static Collection<JSClass> resolveComponent(@NotNull XmlTag tag) {
    return Collections.emptyList();
  }

  /** The props type the tag's component class gives its base class. */
  @Nullable
  public static JSType getGenericPropType(@NotNull XmlTag tag) {
    return null;
  }
}
