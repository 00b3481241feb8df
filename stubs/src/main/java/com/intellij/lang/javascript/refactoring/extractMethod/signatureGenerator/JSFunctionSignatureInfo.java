// Host stand-in: what the extract method refactoring generates: the function's name, where it goes (a class, an
// object literal, a plain scope), whether it is a function expression (and assigned to what), its parameters.
package com.intellij.lang.javascript.refactoring.extractMethod.signatureGenerator;

import com.intellij.openapi.util.Couple;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class JSFunctionSignatureInfo {
  /** Where the function goes. */
  public enum Scope {
    CLASS, JS_OBJECT, OTHER
  }

  private final String myFunctionName;
  private final Scope myScope;
  private final boolean myFunctionExpression;
  private final String myFunctionAnchor;
  private final List<Couple<String>> myParameters;

  public JSFunctionSignatureInfo(@NotNull String functionName, @NotNull Scope scope, boolean functionExpression, @Nullable String functionAnchor,
                                 @NotNull List<Couple<String>> parameters) {
    myFunctionName = functionName;
    myScope = scope;
    myFunctionExpression = functionExpression;
    myFunctionAnchor = functionAnchor;
    myParameters = parameters;
  }

  @NotNull
  public String getFunctionName() {
    return myFunctionName;
  }

  @NotNull
  public Scope getScope() {
    return myScope;
  }

  public boolean isFunctionExpression() {
    return myFunctionExpression;
  }

  /** The qualifier the function expression is assigned on (a.b = function…); null for a variable. */
  @Nullable
  public String getFunctionAnchor() {
    return myFunctionAnchor;
  }

  /** The parameters: each name with its type. */
  @NotNull
  public List<Couple<String>> getParameters() {
    return myParameters;
  }
}
