// Host stand-in: what a drag from a tree carries: its tree nodes, PSI elements or files.
package com.intellij.ide.dnd;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

import javax.swing.tree.TreeNode;
import java.io.File;
import java.util.List;

public interface TransferableWrapper {
  @Nullable
  TreeNode[] getTreeNodes();

  @Nullable
  PsiElement[] getPsiElements();

  @Nullable
  List<File> asFileList();
}
