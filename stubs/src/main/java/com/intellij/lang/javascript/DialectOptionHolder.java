// Host stand-in: what a dialect of the script language is (which standard, whether typed) and which features it has.
package com.intellij.lang.javascript;

import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import org.jetbrains.annotations.NotNull;

import java.util.EnumSet;
import java.util.Set;

public final class DialectOptionHolder {
  public static final DialectOptionHolder JS_1_5 = new DialectOptionHolder("JS 1.5", false, false);
  public static final DialectOptionHolder JS_1_6 = new DialectOptionHolder("JS 1.6", false, false, JSLanguageFeature.E4X);
  public static final DialectOptionHolder JS_1_7 = new DialectOptionHolder("JS 1.7", false, false, JSLanguageFeature.E4X);
  public static final DialectOptionHolder JS_1_8 = new DialectOptionHolder("JS 1.8", false, false, JSLanguageFeature.E4X);
  public static final DialectOptionHolder ECMA_6 = new DialectOptionHolder("ECMAScript 6", false, false, JSLanguageFeature.IMPORT_DECLARATIONS);
  public static final DialectOptionHolder JSX = new DialectOptionHolder("JSX Harmony", false, false, JSLanguageFeature.IMPORT_DECLARATIONS);
  public static final DialectOptionHolder NASHORN = new DialectOptionHolder("Nashorn", false, false);
  public static final DialectOptionHolder FLOW = new DialectOptionHolder("Flow", false, false, JSLanguageFeature.IMPORT_DECLARATIONS);
  public static final DialectOptionHolder ECMA_4 = new DialectOptionHolder("ECMAScript 4", true, false, JSLanguageFeature.IMPORT_DECLARATIONS);
  public static final DialectOptionHolder TS = new DialectOptionHolder("TypeScript", false, true, JSLanguageFeature.IMPORT_DECLARATIONS);

  public final boolean isECMA4;
  public final boolean isTypeScript;
  /** The type checker's dialect. */
  public final boolean isFlow;
  private final String myName;
  private final Set<JSLanguageFeature> myFeatures;

  private DialectOptionHolder(@NotNull String name, boolean isECMA4, boolean isTypeScript, @NotNull JSLanguageFeature... features) {
    myName = name;
    this.isECMA4 = isECMA4;
    this.isTypeScript = isTypeScript;
    this.isFlow = "Flow".equals(name);
    myFeatures = features.length == 0 ? EnumSet.noneOf(JSLanguageFeature.class) : EnumSet.of(features[0], features);
  }

  /** Plain script (neither the fourth-edition nor the typed dialect). */
  public boolean isJavaScript() {
    return !isECMA4 && !isTypeScript;
  }

  /**
   * In this stub each holder is built with at most one feature, so this is true only for that one;
   * every other feature gives false, whatever the dialect's standard defines.
   */
  public boolean hasFeature(@NotNull JSLanguageFeature feature) {
    return myFeatures.contains(feature);
  }

  @Override
  public String toString() {
    return myName;
  }
}
