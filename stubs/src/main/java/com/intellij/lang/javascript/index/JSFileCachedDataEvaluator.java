// Host stand-in: collects a file's cached data while its tree is walked: for each element the registered framework
// handlers see its context names, calls and properties, and what they add goes to the data.
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileCachedData;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class JSFileCachedDataEvaluator {
  private final JSFileCachedData myData;
  private final Deque<PsiElement> myOpen = new ArrayDeque<>();

  public JSFileCachedDataEvaluator(@NotNull JSFileCachedData data) {
    myData = data;
  }

  public void startElement(@NotNull PsiElement element) {
    myOpen.push(element);
    List<String> names = new ArrayList<>();
    JSElementIndexingData data = new JSElementIndexingDataImpl();
    for (FrameworkIndexingHandler handler : FrameworkIndexingHandler.EP_NAME.getExtensions()) {
      handler.addContextNames(element, names);
      if (element instanceof JSCallExpression) handler.processCallExpression((JSCallExpression)element, data);
      if (element instanceof JSProperty) {
        JSElementIndexingData result = handler.processAnyProperty((JSProperty)element, data);
        if (result != null && result != data) result.getImplicitElements().forEach(data::addImplicitElement);
      }
    }
    if (!names.isEmpty()) myData.addContextNames(element, names);
    for (JSImplicitElement implicitElement : data.getImplicitElements()) myData.addImplicitElement(implicitElement);
  }

  /** Ends the element; elements end in the reverse order they started. */
  public void finishElement(@NotNull PsiElement element) {
    if (myOpen.peek() != element) throw new IllegalStateException("Finished " + element + " while " + myOpen.peek() + " is open");
    myOpen.pop();
  }
}
