// Host stand-in: the index of annotations by short name; here read from the compiled classes of the scope's class
// roots (annotations of classes, their methods and their fields).
package com.intellij.psi.impl.java.stubs.index;

import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JavaAnnotationIndex {
  private static final JavaAnnotationIndex INSTANCE = new JavaAnnotationIndex();

  @NotNull
  public static JavaAnnotationIndex getInstance() {
    return INSTANCE;
  }

  @NotNull
  public Collection<PsiAnnotation> get(@NotNull String shortName, @NotNull Project project, @NotNull GlobalSearchScope scope) {
    List<PsiAnnotation> result = new ArrayList<>();
    for (PsiClass aClass : allClasses(JavaPsiFacade.getInstance(project).findPackage(""), scope, new ArrayList<>())) {
      List<PsiModifierListOwner> owners = new ArrayList<>(List.of(aClass));
      owners.addAll(List.of(aClass.getMethods()));
      for (PsiField field : aClass.getFields()) owners.add(field);
      for (PsiModifierListOwner owner : owners) {
        PsiModifierList modifierList = owner.getModifierList();
        if (modifierList == null) continue;
        for (PsiAnnotation annotation : modifierList.getAnnotations()) {
          String name = annotation.getQualifiedName();
          if (name != null && name.substring(name.lastIndexOf('.') + 1).equals(shortName)) result.add(annotation);
        }
      }
    }
    return result;
  }

  /**
   * The classes of the package and its sub-packages that lie in the scope, read with all the project's classes (so
   * that the annotations and super classes from libraries are there).
   */
  @NotNull
  public static List<PsiClass> allClasses(@NotNull PsiPackage aPackage, @NotNull GlobalSearchScope scope, @NotNull List<PsiClass> result) {
    JavaPsiFacade facade = JavaPsiFacade.getInstance(aPackage.getProject());
    for (PsiClass aClass : aPackage.getClasses(scope)) {
      PsiClass full = facade.findClass(aClass.getQualifiedName(), GlobalSearchScope.allScope(aPackage.getProject()));
      result.add(full != null ? full : aClass);
    }
    for (PsiPackage subPackage : aPackage.getSubPackages(scope)) allClasses(subPackage, scope, result);
    return result;
  }
}
