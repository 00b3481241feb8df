// Host stand-in: the module of a Java run configuration; finds and checks the class to run.
package com.intellij.execution.configurations;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JavaRunConfigurationModule extends RunConfigurationModule {
  private final boolean myClassesInLibraries;

  public JavaRunConfigurationModule(@NotNull Project project, boolean classesInLibs) {
    super(project);
    myClassesInLibraries = classesInLibs;
  }

  /** The modules in which the class is found. */
  @NotNull
  public static Collection<Module> getModulesForClass(@NotNull Project project, @Nullable String className) {
    List<Module> result = new ArrayList<>();
    if (className == null || className.isEmpty()) return result;
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      if (JavaPsiFacade.getInstance(project).findClass(className, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)) != null) {
        result.add(module);
      }
    }
    return result;
  }

  /** The module's scope, or the whole project's when no module is set. */
  @NotNull
  public GlobalSearchScope getSearchScope() {
    Module module = getModule();
    return module != null ? GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, true) : GlobalSearchScope.allScope(getProject());
  }

  @Nullable
  public PsiClass findClass(@Nullable String qualifiedName) {
    if (qualifiedName == null || qualifiedName.isEmpty()) return null;
    return JavaPsiFacade.getInstance(getProject()).findClass(qualifiedName.replace('$', '.'), getSearchScope());
  }

  /** The class; an error when no name is given, no module is set or the class is not found in the module. */
  @NotNull
  public PsiClass checkModuleAndClassName(@Nullable String className, @NotNull String expectedClassMessage) throws RuntimeConfigurationException {
    if (className == null || className.isEmpty()) throw new RuntimeConfigurationError(expectedClassMessage);
    Module module = getModule();
    if (module == null) {
      if (getModuleName() != null && !getModuleName().isEmpty()) {
        throw new RuntimeConfigurationError("Module '" + getModuleName() + "' not found");
      }
      throw new RuntimeConfigurationError("Module not specified");
    }
    PsiClass psiClass = findClass(className);
    if (psiClass == null) {
      throw new RuntimeConfigurationError("Class '" + className + "' not found in module " + module.getName());
    }
    return psiClass;
  }
}
