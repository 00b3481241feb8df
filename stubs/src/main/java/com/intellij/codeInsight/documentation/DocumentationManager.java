// Host stand-in: fills documentation components; an element's documentation here is its kind and name (the host's
// documentation providers are not part of the stand-in).
package com.intellij.codeInsight.documentation;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DocumentationManager {
  private final Project myProject;

  private DocumentationManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static DocumentationManager getInstance(@NotNull Project project) {
    // This stub makes a new manager on each call, unlike IntelliJ, where the manager is one
    // project service shared by all callers.
    return new DocumentationManager(project);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  public void fetchDocInfo(@Nullable com.intellij.psi.PsiElement element, @NotNull DocumentationComponent component) {
    String text;
    if (element instanceof PsiClass) text = "class " + ((PsiClass)element).getQualifiedName();
    else if (element instanceof PsiMethod) {
      PsiClass aClass = ((PsiMember)element).getContainingClass();
      text = (aClass == null ? "" : aClass.getQualifiedName() + ".") + ((PsiMethod)element).getName() + "()";
    }
    else if (element instanceof PsiNamedElement) text = String.valueOf(((PsiNamedElement)element).getName());
    else text = element == null ? "" : String.valueOf(element.getText());
    component.setData(element, "<html><body><b>" + text.replace("<", "&lt;") + "</b></body></html>");
  }
}
