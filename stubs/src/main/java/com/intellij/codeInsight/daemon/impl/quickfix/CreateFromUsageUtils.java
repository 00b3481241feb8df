// Host stand-in: finds the classes (among compiled classes of the project) that have a member of a name.
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.java.stubs.index.JavaAnnotationIndex;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;

public class CreateFromUsageUtils {
  /** Adds the qualified names of the project's classes with a method (or, when not asked for methods, a field) of the name. */
  public static void addClassesWithMember(@NotNull String memberName, @NotNull PsiFile file, @NotNull Set<String> possibleClassNames,
                                          boolean method, boolean staticAccess, boolean addObjectInheritors) {
    GlobalSearchScope scope = GlobalSearchScope.projectScope(Objects.requireNonNull(file.getProject()));
    for (PsiClass aClass : JavaAnnotationIndex.allClasses(Objects.requireNonNull(JavaPsiFacade.getInstance(file.getProject()).findPackage("")), scope, new ArrayList<>())) {
      boolean found = false;
      if (method) {
        for (PsiMethod m : aClass.getMethods()) found |= m.getName().equals(memberName) && m.hasModifierProperty("static") == staticAccess;
      }
      else {
        for (PsiField f : aClass.getFields()) found |= memberName.equals(f.getName()) && f.hasModifierProperty("static") == staticAccess;
      }
      if (found && aClass.getQualifiedName() != null) possibleClassNames.add(aClass.getQualifiedName());
    }
  }
}
