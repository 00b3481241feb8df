// Host stand-in: keeps a run configuration's class name in step when the class or its package is renamed or moved.
package com.intellij.execution.junit;

import com.intellij.execution.JavaExecutionUtil;
import com.intellij.execution.SingleClassConfiguration;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RefactoringListeners {
  public interface Accessor<T> {
    void setName(String qualifiedName);

    T getPsiElement();

    void setPsiElement(T psiElement);
  }

  /** A listener when the element is the configuration's class, else null. */
  @Nullable
  public static RefactoringElementListener getClassOrPackageListener(@NotNull PsiElement element, @NotNull Accessor<PsiClass> accessor) {
    // Only a listener for the exact class is made: packages and other elements give null, where
    // the platform also follows a class through its package.
    if (!(element instanceof PsiClass)) return null;
    PsiClass current = accessor.getPsiElement();
    if (current == null || !element.equals(current)) return null;
    return new RefactoringElementListener() {
      @Override
      public void elementMoved(@NotNull PsiElement newElement) {
        accessor.setPsiElement((PsiClass)newElement);
      }

      @Override
      public void elementRenamed(@NotNull PsiElement newElement) {
        accessor.setPsiElement((PsiClass)newElement);
      }
    };
  }

  public static class SingleClassConfigurationAccessor implements Accessor<PsiClass> {
    private final SingleClassConfiguration myConfiguration;

    public SingleClassConfigurationAccessor(@NotNull SingleClassConfiguration configuration) {
      myConfiguration = configuration;
    }

    @Override
    public void setName(String qualifiedName) {
      myConfiguration.setMainClassName(qualifiedName);
    }

    @Override
    public PsiClass getPsiElement() {
      return myConfiguration.getMainClass();
    }

    @Override
    public void setPsiElement(PsiClass psiClass) {
      setName(JavaExecutionUtil.getRuntimeQualifiedName(psiClass));
    }
  }
}
