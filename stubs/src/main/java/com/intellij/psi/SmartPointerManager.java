// Host stand-in: makes pointers that give their element while it is valid.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class SmartPointerManager {
  private static final SmartPointerManager ourInstance = new SmartPointerManager();

  @NotNull
  public static SmartPointerManager getInstance(@NotNull Project project) {
    return ourInstance;
  }

  @NotNull
  public <E extends PsiElement> SmartPsiElementPointer<E> createSmartPsiElementPointer(@NotNull E element) {
    return () -> element.isValid() ? element : null;
  }
}
