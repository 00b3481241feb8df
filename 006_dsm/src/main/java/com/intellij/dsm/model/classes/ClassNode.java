package com.intellij.dsm.model.classes;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * A compiled class, by qualified name (inner classes keep their "$"), and the module it was compiled in.
 */
public class ClassNode implements DsmPsiNode {
  public final String className;
  @Nullable public final Module module;

  public ClassNode(String className, @Nullable Module module) {
    this.className = className;
    this.module = module;
  }

  /**
   * The module's name, or an empty string for a class outside any module.
   */
  public String getModuleName() {
    return module == null ? "" : module.getName();
  }

  /**
   * The name without the package: "com.a.B$1" gives "B$1".
   */
  public String getShortClassName() {
    return className.substring(className.lastIndexOf('.') + 1);
  }

  /**
   * The package, or an empty string for the default package.
   */
  String getPackageName() {
    int dot = className.lastIndexOf('.');
    return dot < 0 ? "" : className.substring(0, dot);
  }

  @Nullable
  @Override
  public PsiElement getElement() {
    if (module == null) return null;
    return ApplicationManager.getApplication().runReadAction(
      (Computable<PsiElement>)() -> JavaPsiFacade.getInstance(module.getProject()).findClass(className, module.getModuleScope(true)));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ClassNode && className.equals(((ClassNode)o).className) && Objects.equals(module, ((ClassNode)o).module);
  }

  @Override
  public int hashCode() {
    return className.hashCode() * 31 + Objects.hashCode(module);
  }

  @Override
  public String toString() {
    return className;
  }
}
