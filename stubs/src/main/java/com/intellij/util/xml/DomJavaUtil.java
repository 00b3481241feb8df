// Host stand-in: finds Java classes for XML values, in the scope of the value's module (else the project).
package com.intellij.util.xml;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.Nullable;

public class DomJavaUtil {
  @Nullable
  public static PsiClass findClass(@Nullable String name, @Nullable DomElement element) {
    // Unlike the platform's DomJavaUtil, this stub doesn't turn '$' in nested class names into
    // '.'.
    if (name == null || element == null) return null;
    Module module = element.getModule();
    Project project = module != null ? module.getProject() : element.getXmlTag() == null ? null : element.getXmlTag().getProject();
    if (project == null) return null;
    GlobalSearchScope scope = module != null ? GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module) : GlobalSearchScope.allScope(project);
    return JavaPsiFacade.getInstance(project).findClass(name, scope);
  }
}
