/*
 * Models the selectable JavaScript language levels, each pairing a dialect with a localized label,
 * and orders them with isAtLeast, a recursive partial order in which a level reaches every level
 * its predecessors reach. ofElement combines an element's detected dialect with the project's
 * configured level, and ofId maps a stored constant name back to a level.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum JSLanguageLevel {
  JS_1_5      (JavaScriptSupportLoader.JAVASCRIPT_1_5,      JSBundle.message("js.language.version.combo.es3")),
  ES5         (JavaScriptSupportLoader.JAVASCRIPT_1_5,      JSBundle.message("js.language.version.combo.es5")),
  JS_1_6      (JavaScriptSupportLoader.JAVASCRIPT_1_6,      JSBundle.message("js.language.version.combo.js16")),
  JS_1_7      (JavaScriptSupportLoader.JAVASCRIPT_1_7,      JSBundle.message("js.language.version.combo.js17")),
  JS_1_8      (JavaScriptSupportLoader.JAVASCRIPT_1_8,      JSBundle.message("js.language.version.combo.js18")),
  JS_1_8_5    (JavaScriptSupportLoader.JAVASCRIPT_1_8,      JSBundle.message("js.language.version.combo.js185")),
  ES6         (JavaScriptSupportLoader.ECMA_SCRIPT_6,       JSBundle.message("js.language.version.combo.es6")),
  JSX         (JavaScriptSupportLoader.JSX_HARMONY,         JSBundle.message("js.language.version.combo.jsx")),
  NASHORN     (JavaScriptSupportLoader.NASHORN_JS,          JSBundle.message("js.language.version.combo.nashorn")),
  FLOW        (JavaScriptSupportLoader.FLOW_JS,             JSBundle.message("js.language.version.combo.flow"));

  private final String myLabel;
  private final JSLanguageDialect myDialect;

  /**
   * Fallback that ofId returns for an unknown or null id, read at call time.
   */
  public static JSLanguageLevel DEFAULT = ES5;

  JSLanguageLevel(@NotNull JSLanguageDialect dialect, String label) {
    myLabel = label;
    myDialect = dialect;
  }


  /**
   * Returns the localized label, so the enum can be shown directly in UI lists; getId gives the
   * constant name instead.
   */
  public String toString() {
    return myLabel;
  }

  public String getId() {
    return super.toString();
  }

  @NotNull
  public JSLanguageDialect getDialect() {
    return myDialect;
  }

  @Nullable
  public static JSLanguageLevel ofElement(@NotNull PsiElement element) {
    JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(element);
    // Dialects that are not JavaScript have no level.
    if (dialect == null || !dialect.getOptionHolder().isJavaScript()) return null;
    JSLanguageLevel configuredLevel = JSRootConfiguration.getInstance(element.getProject()).getLanguageLevel();

    // Scans in declaration order and returns the first level paired with the element's dialect
    // that the configured level does not reach, so a file can report a higher level than the
    // project setting. For example, with ES5 configured and the dialect paired with JS_1_8, ES5
    // does not reach JS_1_8, so JS_1_8 is returned; if nothing matches, the configured level wins.
    for (JSLanguageLevel value : values()) {
      if (value.getDialect() == dialect && !configuredLevel.isAtLeast(value)) return value;
    }
    return configuredLevel;
  }

  public boolean isAtLeast(@NotNull JSLanguageLevel level) {
    if (level == this) return true;

    // Each case defers to the level below it. JS_1_8_5 has two parents, so it reaches ES5 through
    // its ES5 branch, while JS_1_8 alone does not (JS_1_8 to JS_1_7 to JS_1_6 to JS_1_5 gives
    // false).
    switch (this) {
      case NASHORN: return ES5.isAtLeast(level);
      case FLOW: return ES6.isAtLeast(level);
      case JS_1_5: return false;
      case JS_1_6: return JS_1_5.isAtLeast(level);
      case ES5: return JS_1_5.isAtLeast(level);
      case JS_1_7: return JS_1_6.isAtLeast(level);
      case JS_1_8: return JS_1_7.isAtLeast(level);
      case JS_1_8_5: return JS_1_8.isAtLeast(level) || ES5.isAtLeast(level);
      case ES6: return ES5.isAtLeast(level);
      case JSX: return ES6.isAtLeast(level);
    }

    // Reached only when a constant has no case above.
    assert false : this + " JSLanguageLevel case is missed";
    return false;
  }

  public boolean isES5Compatible() {
    return isAtLeast(ES5);
  }

  public boolean isES6Compatible() {
    return isAtLeast(ES6);
  }

  public boolean isXmlEnabled() {
    return getDialect().getOptionHolder().hasFeature(JSLanguageFeature.E4X);
  }

  @NotNull
  public static JSLanguageLevel ofId(@Nullable String id) {
    for (JSLanguageLevel level : values()) {
      if (level.getId().equals(id)) return level;
    }
    return DEFAULT;
  }
}
