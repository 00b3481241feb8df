/*
 * Reports functions and properties in JSX files as implicitly used when a class from the React
 * library scope, indexed under either of two names, declares a function with the same name. For
 * example, a component's render counts as used if the library's Component class declares render.
 * Reads and writes are never reported as implicit.
 */
package com.intellij.lang.javascript.frameworks.react;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.frameworks.react.tsx.TypeScriptReactTagUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.stubs.JSClassIndex;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubIndex;

import java.util.Collection;

public class ReactImplicitUsageProvider implements ImplicitUsageProvider {

  private static final String LIFECYCLE_INTERFACE = "ComponentLifecycle";
  /**
   * Used verbatim as a key in JSClassIndex and checked before COMPONENT_CLASS.
   */
  private static final String LIFECYCLE_INTERFACE_WITH_MARK = "^" + LIFECYCLE_INTERFACE;
  private static final String COMPONENT_CLASS = "Component";
  @Override
  public boolean isImplicitUsage(final PsiElement element) {
    if (!(element instanceof JSFunction) && !(element instanceof JSProperty)) {
      return false;
    }

    if (!DialectDetector.isJSX(element)) {
      return false;
    }

    // The type check above limits element to a function or property before this cast.
    final JSNamedElement namedElement = (JSNamedElement)element;
    String name = namedElement.getName();

    if (name == null) {
      return false;
    }

    // Either class declaring a same-named function is enough; the lifecycle key is checked first.
    if (checkForClass(namedElement, name, LIFECYCLE_INTERFACE_WITH_MARK)) {
      return true;
    }

    if (checkForClass(namedElement, name, COMPONENT_CLASS)) {
      return true;
    }

    return false;
  }

  public boolean checkForClass(JSNamedElement namedElement, String name, String _class) {
    // The search is limited to the React library scope, so user classes named Component do not
    // count; index hits that are not JSClass are skipped.
    Collection<JSElement> elements = StubIndex.getElements(JSClassIndex.KEY, _class, namedElement.getProject(), TypeScriptReactTagUtil.getReactLibraryScope(namedElement.getProject()), JSElement.class);
    for (JSElement lifecycle : elements) {
      if (lifecycle instanceof JSClass) {
        JSFunction lifecycleClass = ((JSClass)lifecycle).findFunctionByName(name);
        if (lifecycleClass != null) {
          return true;
        }
      }
    }
    return false;
  }


  @Override
  public boolean isImplicitRead(final PsiElement element) {
    // Only usage is reported; reads and writes are always false.
    return false;
  }

  @Override
  public boolean isImplicitWrite(final PsiElement element) {
    return false;
  }
}
