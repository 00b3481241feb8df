// Host stand-in: finds the inheritors of a class among the compiled classes of a scope.
package com.intellij.psi.search.searches;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.impl.java.stubs.index.JavaAnnotationIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ClassInheritorsSearch {
  /** The classes of the scope that extend or implement the class: directly, or at any depth when asked. */
  @NotNull
  public static Query<PsiClass> search(@NotNull PsiClass aClass, @NotNull GlobalSearchScope scope, boolean checkDeep) {
    List<PsiClass> all = JavaAnnotationIndex.allClasses(Objects.requireNonNull(JavaPsiFacade.getInstance(aClass.getProject()).findPackage("")), scope, new ArrayList<>());
    List<PsiClass> result = new ArrayList<>();
    for (PsiClass candidate : all) {
      if (inherits(candidate, aClass.getQualifiedName(), checkDeep)) result.add(candidate);
    }
    return new CollectionQuery<>(result);
  }

  /** As above; the stand-in's classes are compiled classes, so there are no anonymous ones to include. */
  @NotNull
  public static Query<PsiClass> search(@NotNull PsiClass aClass, @NotNull GlobalSearchScope scope, boolean checkDeep,
                                       boolean checkInheritance, boolean includeAnonymous) {
    return search(aClass, scope, checkDeep);
  }

  private static boolean inherits(PsiClass candidate, String baseName, boolean deep) {
    for (PsiClass aSuper : candidate.getSupers()) {
      if (Objects.equals(aSuper.getQualifiedName(), baseName)) return true;
      if (deep && !Objects.equals(aSuper.getQualifiedName(), "java.lang.Object") && inherits(aSuper, baseName, true)) return true;
    }
    return false;
  }
}
