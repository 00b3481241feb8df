// Host stand-in: a file of a language; its tree is built on first request by the language's parser definition
// from the view provider's text.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.resolve.FileContextUtil;
import com.intellij.psi.impl.source.tree.CompositeElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class PsiFileBase extends PsiElementBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;
  private ASTNode myTree;

  protected PsiFileBase(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    myViewProvider = viewProvider;
    myLanguage = language;
  }

  @NotNull
  public FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return myLanguage;
  }

  @NotNull
  @Override
  public PsiManager getManager() {
    return myViewProvider.getManager();
  }

  @Override
  public Project getProject() {
    return getManager().getProject();
  }

  @NotNull
  @Override
  public synchronized ASTNode getNode() {
    // The tree is parsed once and kept in this stub, so later changes to the view provider's
    // contents are never parsed into it, unlike the platform, which reparses a file's tree after
    // its document changes.
    if (myTree == null) {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage);
      if (definition == null) throw new IllegalStateException("No parser definition for " + myLanguage);
      Project project = getProject();
      PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(project, definition, definition.createLexer(project),
                                                                         myViewProvider.getContents());
      builder.putUserDataUnprotected(FileContextUtil.CONTAINING_FILE_KEY, this);
      ASTNode tree = definition.createParser(project).parse(definition.getFileNodeType(), builder);
      ((CompositeElement)tree).setPsi(this);
      myTree = tree;
    }
    return myTree;
  }

  @Override
  public String getText() {
    return getNode().getText();
  }

  @Override
  public TextRange getTextRange() {
    return new TextRange(0, getTextLength());
  }

  @Override
  public int getTextLength() {
    return getNode().getTextLength();
  }

  @Override
  public PsiElement[] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode child : getNode().getChildren(null)) result.add(child.getPsi());
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public PsiElement getFirstChild() {
    ASTNode child = getNode().getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  @Override
  public PsiElement getLastChild() {
    ASTNode child = getNode().getLastChildNode();
    return child == null ? null : child.getPsi();
  }

  @Nullable
  @Override
  public VirtualFile getVirtualFile() {
    return myViewProvider.getVirtualFile();
  }

  @Nullable
  @Override
  public PsiElement getParent() {
    return getContainingDirectory();
  }

  /** The element this file is injected in; null for a file of its own. */
  @Nullable
  @Override
  public PsiElement getContext() {
    return getUserData(FileContextUtil.INJECTED_IN_ELEMENT);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
