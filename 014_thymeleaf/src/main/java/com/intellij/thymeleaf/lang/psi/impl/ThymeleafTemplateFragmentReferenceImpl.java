/*
 * Resolves and completes a fragment name written inside a Thymeleaf template selection expression,
 * looking it up in the markup file named by that expression. getTemplateFile climbs to the
 * enclosing selection expression and takes its first template name. For "this" it returns the host
 * file of the injected expression; otherwise it resolves the name to an XML file.
 * getTemplateFragments then scans every tag of that file with one of two attribute pickers and
 * builds a name-to-element map, which resolve searches and getVariants turns into completion
 * items. Nothing is cached, so each call rescans the whole template file.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.thymeleaf.lang.psi.ThymeleafTemplateFragmentReference;
import com.intellij.thymeleaf.lang.psi.ThymesELMethodCallExpression;
import com.intellij.thymeleaf.lang.psi.ThymesELVariable;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesPathTemplateSelector;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateName;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateSelectionExpression;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateSelector;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import icons.ThymeleafIcons;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ThymeleafTemplateFragmentReferenceImpl extends ThymeleafPsiCompositeElementImpl
                                                             implements ThymeleafTemplateFragmentReference {

  /**
   * Picks a tag's Thymeleaf "fragment" attribute; it is used for names written without a leading
   * "#".
   */
  private static Function<XmlTag, XmlAttribute> FRAGMENT = tag -> ThymeleafCommonUtil.findThymeleafAttribute(tag, "fragment");

  /**
   * Picks a tag's plain id attribute; it is used for names written as "#id".
   */
  private static Function<XmlTag, XmlAttribute> ID_REF = tag -> tag.getAttribute("id");

  public ThymeleafTemplateFragmentReferenceImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public PsiElement getElement() { return this; }
  public PsiReference getReference() { return this; }
  /**
   * The reference spans the whole element, so an element at offsets 10 to 16 yields the range 0 to
   * 6.
   */
  public TextRange getRangeInElement() {
    final TextRange textRange = getTextRange();
    return new TextRange(0, textRange.getEndOffset() - textRange.getStartOffset());
  }

  public @NotNull String getCanonicalText() { return getText(); }

  /**
   * Renaming is unsupported, so the file branch of bindToElement ends in this exception too.
   */
  public PsiElement handleElementRename(final String newElementName) throws IncorrectOperationException {
    throw new UnsupportedOperationException();
  }

  /**
   * Only a file target goes through handleElementRename, which throws; any other element is
   * returned as given without changing the tree.
   */
  public PsiElement bindToElement(final @NotNull PsiElement element) throws IncorrectOperationException {
    if (element instanceof PsiFile) {
      return handleElementRename(((PsiFile)element).getName());
    } else {
      return element;
    }
  }

  public boolean isReferenceTo(final PsiElement element) {
    final PsiElement resolve = resolve();
    return element.equals(resolve);
  }

  /**
   * Fragment names are offered as they are and id names with a "#" prefix, matching the two forms
   * resolve accepts; with no template file the array is empty.
   */
  public @NotNull Object[] getVariants() {
    final Set<LookupElementBuilder> results = ContainerUtil.newHashSet();

    final XmlFile templateFile = getTemplateFile();
    if (templateFile != null) {
      for (Map.Entry<String, PsiElement> entry : getTemplateFragments(templateFile, FRAGMENT).entrySet()) {
        results.add(LookupElementBuilder.create(entry.getKey()).bold().withIcon(ThymeleafIcons.Thymeleaf));
      }
      for (Map.Entry<String, PsiElement> entry : getTemplateFragments(templateFile, ID_REF).entrySet()) {
        results.add(LookupElementBuilder.create('#' + entry.getKey()).bold().withIcon(ThymeleafIcons.Thymeleaf));
      }
    }
    return ArrayUtil.toObjectArray(results);
  }

  /**
   * Marks the reference soft only inside a selection expression whose selector is not a
   * single-name path, so an unresolved fragment there is not flagged as an error.
   */
  public boolean isSoft() {
    final PsiElement element = getElement();
    final ThymesTemplateSelectionExpression selectionExpression =
      PsiTreeUtil.getParentOfType(element, ThymesTemplateSelectionExpression.class);
    if (selectionExpression != null) {
      final ThymesTemplateSelector templateSelector = selectionExpression.getTemplateSelector();
      return templateSelector != null && !isSimpleSelector(templateSelector);
    }
    return false;
  }

  public boolean isSimpleSelector(@NotNull ThymesTemplateSelector templateSelector) {
    ThymesPathTemplateSelector selector = templateSelector.getPathTemplateSelector();
    // Exactly one template name counts as simple; a selector with no path part, or with several
    // names, does not.
    return selector != null && selector.getTemplateNameList().size() == 1;
  }

  public PsiElement resolve() {
    final String fragmentName = getText();
    final XmlFile templateFile = getTemplateFile();
    if (templateFile != null) {
      // "#main" looks up the id "main" through ID_REF, while "main" uses FRAGMENT; a lone "#"
      // keeps its text but still goes through ID_REF.
      final String fragmentRef = fragmentName.startsWith("#") && fragmentName.length() > 1 ? fragmentName.substring(1) : fragmentName;
      Function<XmlTag, XmlAttribute> function = fragmentName.startsWith("#") ? ID_REF : FRAGMENT;
      // Map keys are unique and HashMap.put overwrites, so when two tags share a name the last one
      // scanned is what resolves.
      for (Map.Entry<String, PsiElement> entry : getTemplateFragments(templateFile, function).entrySet()) {
        if (fragmentRef.equals(entry.getKey())) {
          return entry.getValue();
        }
      }
    }
    return null;
  }

  /**
   * Maps each non-empty attribute value to the element to navigate to. A value that does not parse
   * as an expression maps to the attribute's value element. An EL variable maps to itself, and a
   * method-call expression is keyed by the text of its inner expression. Any other kind of
   * expression is skipped.
   */
  private static @NotNull Map<String, PsiElement> getTemplateFragments(final @NotNull XmlFile file, Function<XmlTag, XmlAttribute> function) {
    final Map<String, PsiElement> result = ContainerUtil.<String, PsiElement>newHashMap();
    file.accept(new XmlRecursiveElementVisitor() {
      @Override
      public void visitXmlTag(XmlTag tag) {
        final XmlAttribute attribute = function.fun(tag);
        if (attribute != null) {
          final String value = attribute.getValue();
          if (StringUtil.isNotEmpty(value)) {
            final ThymesElExpression expression = ThymeleafCommonUtil.getAttributeExpression(attribute);
            if (expression == null) {
              result.put(attribute.getValue(), attribute.getValueElement());
            } else
            if (expression instanceof ThymesELVariable) {
              result.put(expression.getText(), expression);
            } else
            if (expression instanceof ThymesELMethodCallExpression) {
              ThymesElExpression thymesElExpression = ((ThymesELMethodCallExpression)expression).getElExpression();
              result.put(thymesElExpression.getText(), thymesElExpression);
            }
          }
        }
        // Calling super after handling the tag lets the visitor descend, so nested tags are
        // scanned as well.
        super.visitXmlTag(tag);
      }
    });
    return result;
  }

  /**
   * Returns null outside a selection expression, without a path selector, or when the name
   * resolves to something other than an XML file. For "this", the expression lives in an injected
   * file whose context is an attribute value in the host markup, and that host file is returned.
   */
  public @Nullable XmlFile getTemplateFile() {
    final PsiElement element = getElement();
    final ThymesTemplateSelectionExpression selectionExpression =
      PsiTreeUtil.getParentOfType(element, ThymesTemplateSelectionExpression.class);
    if (selectionExpression != null) {
      final ThymesTemplateSelector templateSelector = selectionExpression.getTemplateSelector();
      if (templateSelector != null) {
        final ThymesPathTemplateSelector pathTemplateSelector = templateSelector.getPathTemplateSelector();
        if (pathTemplateSelector != null) {
          // Only the first template name chooses the file; any further names are ignored here.
          final ThymesTemplateName templateName = pathTemplateSelector.getTemplateNameList().get(0);
          if (templateName != null) {
            if ("this".equals(templateName.getText())) {
              final PsiFile thFile = this.getContainingFile();
              if (thFile != null) {
                final PsiElement context = thFile.getContext();
                return context instanceof XmlAttributeValue ? (XmlFile)context.getContainingFile() : null;
              }
            } else {
              final PsiElement templateFile = templateName.resolve();
              if (templateFile instanceof XmlFile) {
                return (XmlFile)templateFile;
              }
            }
          }
        }
      }
    }
    return null;
  }

}
