// Host stand-in: the dialects of the script language.
package com.intellij.lang.javascript;

public class JavaScriptSupportLoader {
  public static final JSLanguageDialect JAVASCRIPT_1_5 = new JSLanguageDialect("JavaScript 1.5", DialectOptionHolder.JS_1_5);
  public static final JSLanguageDialect JAVASCRIPT_1_6 = new JSLanguageDialect("JavaScript 1.6", DialectOptionHolder.JS_1_6);
  public static final JSLanguageDialect JAVASCRIPT_1_7 = new JSLanguageDialect("JavaScript 1.7", DialectOptionHolder.JS_1_7);
  public static final JSLanguageDialect JAVASCRIPT_1_8 = new JSLanguageDialect("JavaScript 1.8", DialectOptionHolder.JS_1_8);
  public static final JSLanguageDialect ECMA_SCRIPT_6 = new JSLanguageDialect("ECMAScript 6", DialectOptionHolder.ECMA_6);
  public static final JSLanguageDialect JSX_HARMONY = new JSLanguageDialect("JSX Harmony", DialectOptionHolder.JSX);
  public static final JSLanguageDialect NASHORN_JS = new JSLanguageDialect("Nashorn JS", DialectOptionHolder.NASHORN);
  public static final JSLanguageDialect FLOW_JS = new JSLanguageDialect("Flow JS", DialectOptionHolder.FLOW);
  public static final JSLanguageDialect ECMA_SCRIPT_L4 = new JSLanguageDialect("ECMA Script Level 4", DialectOptionHolder.ECMA_4);
  public static final JSLanguageDialect TYPESCRIPT = new JSLanguageDialect("TypeScript", DialectOptionHolder.TS);
  public static final JSLanguageDialect TYPESCRIPT_JSX = new JSLanguageDialect("TypeScript JSX", DialectOptionHolder.TS);

  private JavaScriptSupportLoader() {
  }
}
