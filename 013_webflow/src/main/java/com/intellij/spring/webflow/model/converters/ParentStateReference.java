package com.intellij.spring.webflow.model.converters;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.spring.webflow.model.WebflowModel;
import com.intellij.spring.webflow.model.xml.Flow;
import com.intellij.spring.webflow.model.xml.Identified;
import com.intellij.util.xml.GenericDomValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The state part of a parent, "state" in "flow#state": the element of that id in the named flow, or in the value's
 * own flow when no flow is named.
 */
public class ParentStateReference extends PsiReferenceBase<PsiElement> {
  private final GenericDomValue<String> myValue;
  private final ParentStateFlowReference myFlowReference;

  public ParentStateReference(@NotNull PsiElement element, @NotNull TextRange range, @NotNull GenericDomValue<String> value,
                              @Nullable ParentStateFlowReference flowReference) {
    super(element, range);
    myValue = value;
    myFlowReference = flowReference;
  }

  /** The element the state part names; null when the flow or the state is not found. */
  @Nullable
  public Identified getIdentified() {
    final Flow flow;
    if (myFlowReference != null) {
      final WebflowModel model = myFlowReference.getFlowModel();
      flow = model == null ? null : model.getFlow();
    }
    else {
      flow = myValue.getParentOfType(Flow.class, false);
    }
    if (flow == null) return null;
    for (Identified state : flow.getStates()) {
      if (getValue().equals(state.getId().getStringValue())) return state;
    }
    return null;
  }

  /** The id of the element the state part names. */
  @Nullable
  @Override
  public PsiElement resolve() {
    final Identified identified = getIdentified();
    return identified == null ? null : identified.getId().getXmlAttributeValue();
  }
}
