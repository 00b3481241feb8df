// Host stand-in: a gutter mark on an element: its icon, tooltip and what it navigates to.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Collection;

public class LineMarkerInfo<T extends PsiElement> {
  private final T myElement;
  private final Icon myIcon;
  private final String myTooltip;
  private final Collection<? extends PsiElement> myTargets;

  /**
   * This stub takes a fixed tooltip string and a target list; IntelliJ's LineMarkerInfo takes a
   * tooltip function and a navigation handler.
   */
  public LineMarkerInfo(@NotNull T element, @Nullable Icon icon, @Nullable String tooltip, @NotNull Collection<? extends PsiElement> targets) {
    myElement = element;
    myIcon = icon;
    myTooltip = tooltip;
    myTargets = targets;
  }

  @NotNull
  public T getElement() {
    return myElement;
  }

  @Nullable
  public Icon getIcon() {
    return myIcon;
  }

  @Nullable
  public String getLineMarkerTooltip() {
    return myTooltip;
  }

  @NotNull
  public Collection<? extends PsiElement> getTargets() {
    return myTargets;
  }
}
