// Host stand-in: visitors of the debugger core.
package org.jetbrains.debugger;

import com.intellij.psi.PsiRecursiveElementWalkingVisitor;

public final class PsiVisitors {
  /** Walks the tree; subclasses decide in visitElement which elements to enter. */
  public abstract static class FilteringPsiRecursiveElementWalkingVisitor extends PsiRecursiveElementWalkingVisitor {
  }
}
