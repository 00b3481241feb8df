/*
 * Resolves a template name to a file in the directory of the markup file that hosts the injected
 * expression, comparing the name with each file name minus its extension. getContextDirectory
 * derives that directory from the injected file's context, going through the original file. Both
 * resolve and getVariants list the files of that one directory; completion keeps only HTML files,
 * while resolution accepts any type.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.thymeleaf.lang.psi.ThymeleafTemplateNameReference;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ThymeleafTemplateNameReferenceImpl extends ThymeleafPsiCompositeElementImpl
                                                         implements ThymeleafTemplateNameReference {

  public ThymeleafTemplateNameReferenceImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public PsiElement getElement() { return this; }
  public PsiReference getReference() { return this; }
  /**
   * The range covers the whole element text, starting at 0.
   */
  public TextRange getRangeInElement() {
    final TextRange textRange = getTextRange();
    return new TextRange(0, textRange.getEndOffset() - textRange.getStartOffset());
  }

  public @NotNull String getCanonicalText() { return getText(); }

  public PsiElement handleElementRename(final String newElementName) throws IncorrectOperationException {
    throw new UnsupportedOperationException();
  }

  public PsiElement bindToElement(final @NotNull PsiElement element) throws IncorrectOperationException {
    if (element instanceof PsiFile) {
      return handleElementRename(((PsiFile)element).getName());
    } else {
      return element;
    }
  }

  /**
   * Besides identity, this also matches when the element's text equals the resolved file's base
   * name, for example the text "layout" against a resolved "layout.html".
   */
  public boolean isReferenceTo(final PsiElement element) {
    final PsiElement resolve = resolve();
    if (resolve instanceof PsiFile && element.getText().equals(FileUtil.getNameWithoutExtension(((PsiFile)resolve).getName()))) return true;
    return element.equals(resolve);
  }

  public @NotNull Object[] getVariants() {
    return getVariants(getContainingFile());
  }

  /**
   * Each item wraps the file itself and shows its base name, so "header.html" is offered as
   * "header"; without a context directory the array is empty.
   */
  public Object[] getVariants(PsiFile thFile) {
    final Set<LookupElementBuilder> results = ContainerUtil.newHashSet();
    final PsiDirectory directory = getContextDirectory(thFile);
    if (directory != null) {
      for (PsiFile file : directory.getFiles()) {
        if (file.getFileType() == HtmlFileType.INSTANCE) {
          results.add(LookupElementBuilder.create(file, FileUtil.getNameWithoutExtension(file.getName())));
        }
      }
    }
    return ArrayUtil.toObjectArray(results);
  }

  public boolean isSoft() { return false; }

  /**
   * Unlike completion, any file type matches here. If "a.html" and "a.txt" both exist, the one
   * that getFiles lists first is returned.
   */
  public PsiElement resolve() {
    final String name = getText();
    final PsiDirectory directory = getContextDirectory(getContainingFile());
    if (directory != null) {
      final PsiFile[] files = directory.getFiles();
      for (PsiFile file : files) {
        if (FileUtil.getNameWithoutExtension(file.getName()).equals(name)) {
          return file;
        }
      }
    }
    return null;
  }

  /**
   * Returns null for a null file and for a file with no context. The original file is used so that
   * a copy made for completion still maps to the real directory.
   */
  public static @Nullable PsiDirectory getContextDirectory(final PsiFile thFile) {
    if (thFile != null) {
      final PsiElement context = thFile.getContext();
      if (context != null) {
        final PsiFile containingFile = context.getContainingFile();
        if (containingFile != null) {
          return containingFile.getOriginalFile().getContainingDirectory();
        }
      }
    }
    return null;
  }

}
