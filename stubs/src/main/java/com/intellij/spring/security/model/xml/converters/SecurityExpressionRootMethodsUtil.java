// Host stand-in: the methods a security expression can call: the public methods of the expression root class.
package com.intellij.spring.security.model.xml.converters;

import com.intellij.openapi.module.Module;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SecurityExpressionRootMethodsUtil {
  @NotNull
  public static Collection<PsiMethod> getExpressionRootMethods(@NotNull Module module, @NotNull String rootClassName) {
    List<PsiMethod> methods = new ArrayList<>();
    PsiClass rootClass = JavaPsiFacade.getInstance(module.getProject())
      .findClass(rootClassName, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    if (rootClass == null) return methods;
    for (PsiMethod method : rootClass.getAllMethods()) {
      PsiClass owner = method.getContainingClass();
      if (method.hasModifierProperty(PsiModifier.PUBLIC) && (owner == null || !CommonClassNames.JAVA_LANG_OBJECT.equals(owner.getQualifiedName()))) {
        methods.add(method);
      }
    }
    return methods;
  }
}
