// Host stand-in: Java types of classes known to the project.
package com.intellij.spring.model.utils;

import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTypesUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiTypeUtil {
  private final Project myProject;

  private PsiTypeUtil(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static PsiTypeUtil getInstance(@NotNull Project project) {
    return new PsiTypeUtil(project);
  }

  /** The type of the class, when the project can see it. */
  @Nullable
  public PsiType findType(@NotNull Class<?> clazz) {
    PsiClass psiClass = JavaPsiFacade.getInstance(myProject).findClass(clazz.getName(), GlobalSearchScope.allScope(myProject));
    return psiClass == null ? null : PsiTypesUtil.getClassType(psiClass);
  }
}
