/*
 * Base for types that are computed lazily from a source text range, with subclasses supplying
 * evaluateType, processElement, a prefix and the segment. Serialized and simple text encode the
 * prefix and offsets without evaluating, while other text formats, assignability and substitution
 * all go through evaluateType. evaluateTypeInRange climbs from the leaf at the range start and
 * asks processElement about each element that covers the range exactly. An any type is the
 * fallback.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.openapi.util.Segment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSEvaluableType extends JSSimpleTypeBaseImpl {
  protected JSEvaluableType(@NotNull final JSTypeSource source) {
    super(source);
  }

  /**
   * Evaluates the type of the element that starts and ends exactly at the given range,
   * falling back to the "any" type.
   */
  @NotNull
  protected JSType evaluateTypeInRange(@Nullable final Set<PsiElement> expandedElements, @Nullable final Segment range) {
    final JSTypeSource source = getSource();
    final PsiElement sourceElement = source.getSourceElement();
    // The fallback any type is marked as not explicitly declared.
    final JSType defaultType = JSAnyType.get(getScope(), false);
    if (sourceElement == null || !sourceElement.isValid()) return defaultType;

    final PsiFile scope = source.getScope();
    if (scope == null) return defaultType;
    // The walk climbs through parents that start at the range start and do not pass its end, and
    // stops at the file. For range (10,20), a leaf at (10,12) is skipped, its parent at (10,20) is
    // processed, and a parent at (8,25) ends the loop. A null result from processElement keeps the
    // walk going.
    for (PsiElement element = range != null ? scope.findElementAt(range.getStartOffset()) : null;
         element != null && !(element instanceof PsiFile) &&
         element.getTextRange().getStartOffset() == range.getStartOffset() &&
         element.getTextRange().getEndOffset() <= range.getEndOffset();
         element = element.getParent()) {
      if (element.getTextRange().getEndOffset() == range.getEndOffset()) {
        final JSType exprType = processElement(expandedElements, defaultType, element);
        if (exprType != null) return exprType;
      }
    }
    return defaultType;
  }

  @Override
  @NotNull
  public String getTypeText(final TypeTextFormat format) {
    if (format == TypeTextFormat.SERIALIZED || format == TypeTextFormat.SIMPLE) {
      final Segment range = getSegment();
      // Produces text such as prefix plus "(10,20)". With no segment, it uses the serialized text
      // of the any type.
      final String s = range == null ? JSAnyType.get(getScope(), false).getTypeText(TypeTextFormat.SERIALIZED)
             : getPrefix() + "(" + range.getStartOffset() + "," + range.getEndOffset() + ")";
      return ObjectUtils.assertNotNull(s);
    }

    final JSType type = evaluateType();
    return ObjectUtils.assertNotNull(type.getTypeText(format));
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @Nullable ProcessingContext processingContext) {
    final JSType type = evaluateType();
    return type.isDirectlyAssignableType(elementType, processingContext);
  }

  protected abstract JSType processElement(@Nullable final Set<PsiElement> expandedElements,
                                           @NotNull final JSType defaultType,
                                           @NotNull final PsiElement element);

  @Override
  public boolean isEquivalentToImpl(@NotNull JSType type, @Nullable final ProcessingContext processingContext, boolean allowResolve) {
    // Instances of different concrete classes are never equivalent, which makes the cast below
    // valid.
    if (getClass() != type.getClass()) return false;

    // Without resolution, two types match only when their segments are equal and they share the
    // same source element instance. A null segment never matches.
    if (!allowResolve) {
      final JSEvaluableType otherType = (JSEvaluableType)type;
      final Segment segment = getSegment();
      final Segment otherTypeSegment = otherType.getSegment();

      if (segment != null && segment.equals(otherTypeSegment)) {
        return getSource().getSourceElement() == otherType.getSource().getSourceElement();
      }
      return false;
    }

    // With resolution, the evaluated types are compared instead.
    final JSType thisType = evaluateType();
    type = ((JSEvaluableType)type).evaluateType();

    return thisType.isEquivalentTo(type, processingContext);
  }

  @Override
  @NotNull
  public JSType substitute() {
    return ObjectUtils.assertNotNull(evaluateType());
  }

  public abstract JSType evaluateType();

  protected abstract String getPrefix();

  @Nullable
  public abstract Segment getSegment();
}
