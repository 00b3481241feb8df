package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Marks the inspections and fixes that rewrite code into sixth-edition forms (let and const, template strings); they
 * apply where the code's language level has those forms.
 */
public interface ES6CoolRefactoring {
  /** The typed dialect always has them; other code when its language level is the sixth edition or later. */
  static boolean isEs6Compatible(@NotNull PsiElement element) {
    if (DialectDetector.isTypeScript(element)) return true;
    JSLanguageLevel level = JSLanguageLevel.ofElement(element);
    return level != null && level.isES6Compatible();
  }
}
