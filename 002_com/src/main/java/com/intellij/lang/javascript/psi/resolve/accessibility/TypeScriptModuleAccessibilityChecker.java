/*
 * Decides whether a TypeScript declaration is visible from a given use site. A declaration is
 * reported only when all of these hold: it can carry an export, it has a non-public attribute
 * list, its top-level container is an explicit module, and the use site lies outside that module.
 * In that case it returns a message key, and otherwise null. The check runs only for TypeScript
 * resolve results, and the single shared INSTANCE is stateless apart from its fixed list of
 * element kinds.
 */
package com.intellij.lang.javascript.psi.resolve.accessibility;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.AccessibilityProcessingHandler;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptModuleAccessibilityChecker extends JSAccessibilityChecker {

  public static final TypeScriptModuleAccessibilityChecker INSTANCE = new TypeScriptModuleAccessibilityChecker();
  
  /**
   * Element kinds this checker is meant for, handed to the base class through getSuitableClasses.
   */
  private Collection<Class<? extends JSElement>> myClasses = ContainerUtil.newArrayList(
    JSVariable.class,
    JSFunction.class,
    TypeScriptImportStatement.class,
    TypeScriptClass.class,
    TypeScriptInterface.class,
    TypeScriptEnum.class,
    TypeScriptTypeAlias.class,
    TypeScriptModule.class);

  
  @NotNull
  @Override
  protected Collection<Class<? extends JSElement>> getSuitableClasses() {
    return myClasses;
  }

  /**
   * True only for attribute-list owners that are not type members, parameters, properties, fields
   * or types, since those cannot carry a module-level export.
   */
  public static boolean checkElementCanBeExported(@NotNull final PsiElement element) {
    return element instanceof JSAttributeListOwner &&
           !(element instanceof TypeScriptTypeMember) &&
           !(element instanceof JSParameter) &&
           !(element instanceof JSProperty) &&
           !(element instanceof JSField) &&
           !(element instanceof TypeScriptType);
  }

  @Nullable
  @Override
  protected String checkImpl(@Nullable PsiElement place, @NotNull final PsiElement element) {
    // Without a use site there is nothing to compare against, so nothing is reported.
    if (place == null) return null;

    // Implicit modules are excluded here even though they pass checkElementCanBeExported.
    boolean exportableElement = checkElementCanBeExported(element) && !(element instanceof TypeScriptImplicitModule);

    if (!exportableElement) {
      return null;
    }

    // This cast cannot fail, because checkElementCanBeExported already required
    // JSAttributeListOwner.
    JSAttributeList exportedList = ((JSAttributeListOwner)element).getAttributeList();

    // A missing attribute list or public access counts as exported, so the element is visible
    // everywhere.
    if (exportedList == null || exportedList.getAccessType() == JSAttributeList.AccessType.PUBLIC) {
      return null;
    }

    // A variable or function whose parent is a class, directly or through a var statement, is a
    // class member and is left alone here.
    if (element instanceof JSVariable || element instanceof JSFunction) {
      PsiElement elementParent = element.getParent();

      if (elementParent instanceof JSVarStatement) elementParent = elementParent.getParent();
      if (elementParent instanceof JSClass) return null;
    }

    PsiElement parent = TypeScriptPsiUtil.getTopLevelContainer(element);

    // Only declarations whose top-level container is a module can be hidden by this check.
    if (!(parent instanceof TypeScriptModule)) return null;

    TypeScriptModule module = (TypeScriptModule)parent;

    if (element instanceof TypeScriptModule) {
      // A nested module directly inside an implicit module is never reported.
      if (module instanceof TypeScriptImplicitModule) return null;
    }
    // isAncestor is non-strict, so a use site equal to the module itself also counts as inside.
    if (PsiTreeUtil.isAncestor(module, place, false)) return null;

    // Message key, not display text.
    return "javascript.element.is.not.accessible.message";
  }

  @Override
  public boolean isAvailable(final AccessibilityProcessingHandler handler, SinkResolveProcessor resolveProcessor) {
    // The result sink's TypeScript flag gates the whole checker.
    return resolveProcessor.getResultSink().isTypeScript();
  }
}
