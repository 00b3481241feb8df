// Host stand-in: the Java view of a page: a Java file whose tree (the page's class) the page's Java parser builds.
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.impl.source.IdentityCharTable;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IFileElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspJavaFileImpl extends PsiFileImpl implements PsiJavaFile {
  private final FileViewProvider myViewProvider;
  private final FileElement myTree;
  private PsiImportList myImportList;

  /** The view of the page with the given tree (the root's children become the file's). */
  public JspJavaFileImpl(@NotNull Project project, @NotNull FileViewProvider viewProvider, @NotNull IFileElementType rootType, @NotNull ASTNode tree) {
    super(project, viewProvider.getVirtualFile().getName(), viewProvider.getVirtualFile());
    myViewProvider = viewProvider;
    myTree = new FileElement(rootType, IdentityCharTable.INSTANCE);
    myTree.setPsi(this);
    myTree.rawAddChild((TreeElement)tree);
  }

  @NotNull
  @Override
  public FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @NotNull
  @Override
  public ASTNode getNode() {
    return myTree;
  }

  @Override
  public String getText() {
    return myTree.getText();
  }

  @Override
  public PsiElement[] getChildren() {
    // Only the tree's first child is returned, whatever else the root holds, where the host gives
    // all of a file's children.
    return new PsiElement[]{myTree.getFirstChildNode().getPsi()};
  }

  @Nullable
  @Override
  public PsiImportList getImportList() {
    return myImportList;
  }

  public void setImportList(@Nullable PsiImportList importList) {
    myImportList = importList;
  }

  @NotNull
  @Override
  public com.intellij.lang.Language getLanguage() {
    return StdLanguages.JAVA;
  }
}
