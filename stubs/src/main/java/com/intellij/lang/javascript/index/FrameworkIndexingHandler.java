// Host stand-in: a framework's additions to the script language's index (extension point
// JavaScript.frameworkIndexingHandler): implicit elements for calls and properties, context names, types.
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileCachedData;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class FrameworkIndexingHandler {
  public static final ExtensionPointName<FrameworkIndexingHandler> EP_NAME = ExtensionPointName.create("JavaScript.frameworkIndexingHandler");

  public void processFile(@NotNull JSFile file, @NotNull JSFileCachedData data) {
  }

  public void processCallExpression(JSCallExpression callExpression, @NotNull JSElementIndexingData outData) {
  }

  /** The data with the property's additions (the given data, or new data when there was none). */
  @Nullable
  public JSElementIndexingData processAnyProperty(@NotNull JSProperty property, @Nullable JSElementIndexingData outData) {
    return outData;
  }

  /** Names of the types the context (this) stands for in the element. */
  public void addContextNames(PsiElement context, List<String> names) {
  }

  /** Adds the type of a resolve result to the evaluation; true when the handler typed it. */
  public boolean addTypeFromResolveResult(JSTypeEvaluator evaluator, PsiElement result, boolean hasSomeType) {
    return false;
  }

  public int getVersion() {
    return 0;
  }
}
