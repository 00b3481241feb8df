// Host stand-in: names and modules of Java classes to run.
package com.intellij.execution;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaExecutionUtil {
  /** The class name without its package ("a.b.Main$Inner" gives "Main.Inner"). */
  @Nullable
  public static String getPresentableClassName(@Nullable String runtimeName) {
    if (runtimeName == null) return null;
    return runtimeName.substring(runtimeName.lastIndexOf('.') + 1).replace('$', '.');
  }

  /** The name the JVM loads the class by: nested classes joined with '$'. */
  @Nullable
  public static String getRuntimeQualifiedName(@NotNull PsiClass aClass) {
    PsiClass containingClass = aClass.getContainingClass();
    if (containingClass != null) {
      String parentName = getRuntimeQualifiedName(containingClass);
      return parentName == null ? null : parentName + "$" + aClass.getName();
    }
    return aClass.getQualifiedName();
  }

  /** The first module of the project that holds the class. */
  @Nullable
  public static Module findModule(@NotNull PsiClass psiClass) {
    Project project = psiClass.getProject();
    String name = getRuntimeQualifiedName(psiClass);
    if (project == null || name == null) return null;
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      if (JavaPsiFacade.getInstance(project).findClass(name, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)) != null) return module;
    }
    return null;
  }
}
