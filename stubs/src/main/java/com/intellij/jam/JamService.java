// Host stand-in: the annotation model's service: the element a meta describes for a member, and the classes of a scope
// that carry an annotation (found through the annotation index).
package com.intellij.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.impl.java.stubs.index.JavaAnnotationIndex;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JamService {
  private final Project myProject;

  private JamService(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static JamService getJamService(@NotNull Project project) {
    return new JamService(project);
  }

  @Nullable
  public <Psi extends PsiModifierListOwner, Jam extends JamElement> Jam getJamElement(@Nullable PsiElement psi, @NotNull JamMemberMeta<Psi, Jam> meta) {
    return psi instanceof PsiModifierListOwner ? meta.createJamElement((PsiModifierListOwner)psi) : null;
  }

  /** The elements of the classes in the scope that carry the annotation. */
  @NotNull
  public <Jam extends JamElement> List<Jam> getJamClassElements(@NotNull JamClassMeta<Jam> meta, @NotNull String annoName, @NotNull GlobalSearchScope scope) {
    List<Jam> result = new ArrayList<>();
    String shortName = annoName.substring(annoName.lastIndexOf('.') + 1);
    for (PsiAnnotation annotation : JavaAnnotationIndex.getInstance().get(shortName, myProject, scope)) {
      if (!annoName.equals(annotation.getQualifiedName())) continue;
      PsiElement modifierList = annotation.getParent();
      PsiElement owner = modifierList == null ? null : modifierList.getParent();
      if (!(owner instanceof PsiClass)) continue;
      Jam element = getJamElement(owner, meta);
      if (element != null && !result.contains(element)) result.add(element);
    }
    return result;
  }
}
