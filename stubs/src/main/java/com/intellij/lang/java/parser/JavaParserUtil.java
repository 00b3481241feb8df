// Host stand-in: Java parser settings of a builder.
package com.intellij.lang.java.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.util.Key;
import com.intellij.pom.java.LanguageLevel;
import org.jetbrains.annotations.NotNull;

public class JavaParserUtil {
  private static final Key<LanguageLevel> LANGUAGE_LEVEL = Key.create("LANGUAGE_LEVEL");

  public static void setLanguageLevel(@NotNull PsiBuilder builder, @NotNull LanguageLevel level) {
    builder.putUserData(LANGUAGE_LEVEL, level);
  }

  @NotNull
  public static LanguageLevel getLanguageLevel(@NotNull PsiBuilder builder) {
    LanguageLevel level = builder.getUserData(LANGUAGE_LEVEL);
    // An unset level gives HIGHEST here, unlike the platform, which asserts it was set.
    return level == null ? LanguageLevel.HIGHEST : level;
  }
}
