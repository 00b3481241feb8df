/*
 * Holds the editable state of one parameter for a JavaScript change-signature refactoring: its
 * name, type text, initializer, default value, optional flag and original position. build() takes
 * a snapshot of an existing PSI parameter, and the setters let the refactoring change these fields
 * afterwards. The old index is final, so it keeps pointing at the source parameter.
 */
package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSEvaluableType;
import com.intellij.refactoring.changeSignature.ParameterInfo;

import org.jetbrains.annotations.NotNull;

public class JSParameterInfo implements ParameterInfo {
  private final int myOldIndex;
  private String myName = "";
  private String myTypeText = "";
  private String myDefaultValue = "";
  private String myInitializer = "";
  private boolean myIsOptional;

  public static JSParameterInfo build(@NotNull final JSParameter parameter, int index) {
    final JSExpression initializerExpr = parameter.getInitializer();
    final String initializer = initializerExpr == null ? null : initializerExpr.getText();

    final JSType type = parameter.getType();
    // Evaluable types give null type text, so only a type that is already concrete is written out
    // as code.
    final String typeText = (type != null && !(type instanceof JSEvaluableType))
                            ? (type.getTypeText(JSType.TypeTextFormat.CODE))
                            : null;

    // The default value starts as null, and callers set it later through setDefaultValue.
    return new JSParameterInfo(parameter.getName(), typeText, initializer, null, index, parameter.isOptional());
  }

  public JSParameterInfo(String name, String type, String initializer, String defaultValue, int oldIndex, boolean optional) {
    this(name, type, initializer, defaultValue, oldIndex);
    myIsOptional = optional;
  }

  /**
   * Leaves the optional flag false. Null arguments replace the empty-string field defaults.
   */
  public JSParameterInfo(String name, String type, String initializer, String defaultValue, int oldIndex) {
    myName = name;
    myInitializer = initializer;
    myOldIndex = oldIndex;
    myTypeText = type;
    myDefaultValue = defaultValue;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public int getOldIndex() {
    return myOldIndex;
  }

  public String getDefaultValue() {
    return myDefaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    myDefaultValue = defaultValue;
  }

  public void setName(final String name) {
    myName = name;
  }

  public String getTypeText() {
    // The literal text "null" is returned as "*", while "Number" comes back unchanged. A real null
    // field returns null.
    return "null".equals(myTypeText) ? "*" : myTypeText;
  }

  public void setTypeText(final String type) {
    myTypeText = type;
  }

  /**
   * Single-variable substitution is not supported, so this always returns false and the matching
   * setter throws.
   */
  public boolean isUseAnySingleVariable() {
    return false;
  }

  public void setUseAnySingleVariable(boolean b) {
    throw new UnsupportedOperationException();
  }

  public String getInitializer() {
    return myInitializer;
  }

  public void setInitializer(final String initializer) {
    myInitializer = initializer;
  }

  public boolean isOptional() {
    return myIsOptional;
  }

  public void setOptional(final boolean optional) {
    myIsOptional = optional;
  }
}
