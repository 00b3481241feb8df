/*
 * Splits a parent-state value at its first '#' into a flow reference and a state reference, each
 * placed by offsets inside the element's value range. A leading '#' yields only a state reference
 * with no flow reference, and a value without '#' yields only a flow reference.
 */
package com.intellij.spring.webflow.model.converters;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;

import org.jetbrains.annotations.NotNull;

public class ParentStateConverter implements CustomReferenceConverter<String> {

  private static final char DELIMITER = '#';

  @NotNull
  public PsiReference[] createReferences(GenericDomValue<String> value, PsiElement element, ConvertContext context) {
    final TextRange textRange = ElementManipulators.getValueTextRange(element);
    final int startOffset = textRange.getStartOffset();
    final int length = textRange.getLength();
    final String valueText = ElementManipulators.getValueText(element);
    if (StringUtil.startsWithChar(valueText, DELIMITER)) {
      return new PsiReference[]{
              new ParentStateReference(element, TextRange.from(startOffset + 1, length - 1), value, null)
      };
    }

    final int idx = StringUtil.indexOf(valueText, DELIMITER);
    // Example with a value range starting at 1: "main#end" has length 8 and idx 4, so the flow
    // range starts at 1 with length 4, covering "main", and the state range starts at 6 with
    // length 3, covering "end".
    final TextRange flowTextRange = TextRange.from(startOffset, idx != -1 ? idx : length);
    final ParentStateFlowReference flowReference = new ParentStateFlowReference(element, flowTextRange, value);

    if (idx == -1) return new PsiReference[]{flowReference};

    final TextRange stateTextRange = TextRange.from(startOffset + idx + 1, length - idx - 1);
    return new PsiReference[]{
      flowReference,
      new ParentStateReference(element, stateTextRange, value, flowReference)
    };
  }
}
