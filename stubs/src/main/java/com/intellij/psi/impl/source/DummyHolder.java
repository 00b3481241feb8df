// Host stand-in: a file that holds a tree made outside any file (a parsed fragment), so that its elements have a
// project and a file.
package com.intellij.psi.impl.source;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.util.text.CharTable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DummyHolder extends PsiFileImpl {
  private final TreeElement myTree;
  private final PsiElement myContext;

  public DummyHolder(@NotNull PsiManager manager, @Nullable TreeElement tree, @Nullable PsiElement context, @Nullable CharTable table,
                     @Nullable Boolean validity, @Nullable Language language) {
    super(manager.getProject(), "DummyHolder", null);
    myTree = tree;
    myContext = context;
  }

  @Nullable
  public TreeElement getTree() {
    return myTree;
  }

  @Override
  public PsiElement getContext() {
    return myContext;
  }

  @Override
  public String getText() {
    return myTree == null ? "" : myTree.getText();
  }
}
