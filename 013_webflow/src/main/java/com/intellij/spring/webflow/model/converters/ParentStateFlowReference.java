/*
 * Resolves the flow named by this reference's text to that flow's XML file, searching the flows of
 * the DOM value's module by id.
 */
package com.intellij.spring.webflow.model.converters;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.spring.webflow.model.WebflowDomModelManager;
import com.intellij.spring.webflow.model.WebflowModel;
import com.intellij.util.xml.GenericDomValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The flow part of a parent, "flow" in "flow#state": the flow of that id in the module.
 */
public class ParentStateFlowReference extends PsiReferenceBase<PsiElement> {
  private final GenericDomValue<String> myValue;

  public ParentStateFlowReference(@NotNull PsiElement element, @NotNull TextRange range, @NotNull GenericDomValue<String> value) {
    super(element, range);
    myValue = value;
  }

  @Nullable
  public WebflowModel getFlowModel() {
    final Module module = myValue.getModule();
    // getValue is the text inside this reference's range. It is used as the flow id and compared
    // with file names without .xml. Without a module there is nothing to search.
    return module == null ? null : WebflowDomModelManager.getInstance(module.getProject()).getWebflowModelById(module, getValue());
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    final WebflowModel model = getFlowModel();
    return model == null ? null : model.getFlowFile();
  }
}
