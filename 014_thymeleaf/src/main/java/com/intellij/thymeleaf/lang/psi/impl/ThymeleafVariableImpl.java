/*
 * PSI element for a variable in a Thymeleaf expression that serves as its own reference unless
 * registered reference providers supply others. Resolution and completion both run
 * ThymeleafResolveUtil.processReference, each with its own processor. MultiResolveProcessor
 * gathers resolve results, of which resolve takes the first, and ThymeleafVariantsCollectProcessor
 * gathers lookup items. Renaming parses the new name inside a throwaway expression file and swaps
 * this element for the parsed expression.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.ThymeleafExpressionsFileType;
import com.intellij.thymeleaf.lang.ThymeleafParserUtil;
import com.intellij.thymeleaf.lang.psi.ThymeleafReference;
import com.intellij.thymeleaf.lang.psi.ThymesELMethodCallExpression;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesOgnlExpression;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable;
import com.intellij.thymeleaf.lang.support.processors.MultiResolveProcessor;
import com.intellij.thymeleaf.lang.support.processors.ThymeleafVariantsCollectProcessor;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafResolveUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ThymeleafVariableImpl extends ThymeleafPsiCompositeElementImpl implements ThymeleafReference, ThymesElExpression {

  public ThymeleafVariableImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public PsiElement getElement() { return this; }
  /**
   * With exactly one provider reference that one is used; with zero or several, this element is
   * its own reference.
   */
  public PsiReference getReference() {
    final PsiReference[] references = getReferences();
    return references.length == 1 ? references[0] : this;
  }

  /**
   * Provider references replace the built-in one entirely; it is returned only when none exist.
   */
  public @NotNull PsiReference[] getReferences() {
    final PsiReference[] references = ReferenceProvidersRegistry.getReferencesFromProviders(this);
    return references.length == 0 ? new PsiReference[]{this} : references;
  }
  public TextRange getRangeInElement() {
    final TextRange textRange = getTextRange();
    return new TextRange(0, textRange.getEndOffset() - textRange.getStartOffset());
  }

  public @NotNull String getCanonicalText() { return getText(); }

  /**
   * When the target is a method and this element is not the called method of an enclosing call, a
   * getter name becomes a property name, so "getTitle" is written as "title". If PropertyUtil
   * returns null, the name is kept unchanged.
   */
  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    final ThymesELMethodCallExpression methodCallExpression = PsiTreeUtil.getParentOfType(getElement(), ThymesELMethodCallExpression.class);
    final PsiElement resolve = resolve();
    if (resolve instanceof PsiMethod && (methodCallExpression == null || methodCallExpression.getMethod() != this.getElement())) {
      final String propertyName = PropertyUtil.getPropertyName(newElementName);
      if (propertyName != null) {
        newElementName = propertyName;
      }
    }
    final PsiFile file = PsiFileFactory.getInstance(getProject())
            .createFileFromText("thymeleaf_fake", ThymeleafExpressionsFileType.EXPRESSIONS, "${ " + newElementName + "}");
    // Relies on the first child of the parsed "${ name}" file being an OGNL expression that wraps
    // the EL expression.
    final ThymesElExpression expression = ((ThymesOgnlExpression)file.getFirstChild()).getElExpression();
    assert expression != null;
    return replace(expression);
  }

  /**
   * Binding to a class renames this element to the class's simple name; other targets leave the
   * tree unchanged.
   */
  public PsiElement bindToElement(final @NotNull PsiElement element) throws IncorrectOperationException {
    if (element instanceof PsiClass) {
      return handleElementRename(((PsiClass)element).getName());
    } else {
      return element;
    }
  }

  /**
   * A ThymeleafVariable on either side is compared through its navigation element, so a match
   * against the declaring source also counts.
   */
  public boolean isReferenceTo(final PsiElement element) {
    final PsiElement resolve = resolve();
    if (resolve instanceof ThymeleafVariable) {
      return element.equals(resolve.getNavigationElement());
    } else
    if (element instanceof ThymeleafVariable) {
      return element.getNavigationElement().equals(resolve);
    } else
    return element.equals(resolve);
  }

  public @NotNull Object[] getVariants() {
    final ThymeleafVariantsCollectProcessor processor = new ThymeleafVariantsCollectProcessor(this);
    ThymeleafResolveUtil.processReference(this, processor);
    final Set<LookupElementBuilder> results = processor.getResults();
    return ArrayUtil.toObjectArray(results);
  }

  public boolean isSoft() { return false; }

  /**
   * Takes only the first of the results, or null when the processor found none.
   */
  public PsiElement resolve() {
    ResolveResult[] resolveResults = multiResolve(true);
    return resolveResults.length == 0 ? null : resolveResults[0].getElement();
  }

  public @Nullable PsiType getType() {
    return ThymeleafParserUtil.getType(this);
  }

  public @NotNull ResolveResult[] multiResolve(boolean incompleteCode) {
    final MultiResolveProcessor processor = new MultiResolveProcessor(this);
    ThymeleafResolveUtil.processReference(this, processor);
    return processor.getResults();
  }

}
