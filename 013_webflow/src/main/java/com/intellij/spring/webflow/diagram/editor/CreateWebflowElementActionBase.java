/*
 * Base for diagram actions that add a new Web Flow DOM element of one type to the flow shown in
 * the diagram. The diagram framework first calls prepare, which asks the user for a non-empty
 * name. That name is then passed to createElement, which requires exactly one flow model and makes
 * its flow file writable. It then hands the name to the subclass's create and wraps the resulting
 * DOM element for the diagram. isEnabled applies the same single-flow rule and disables the action
 * in popup mode.
 */
package com.intellij.spring.webflow.diagram.editor;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.diagram.DiagramAction;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.actions.DiagramCreateNewElementAction;
import com.intellij.ide.TypePresentationService;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.NonEmptyInputValidator;
import com.intellij.psi.PsiFile;
import com.intellij.spring.webflow.diagram.WebflowDiagramDataModel;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowDomElementWrapper;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowElementWrapper;
import com.intellij.spring.webflow.model.WebflowModel;
import com.intellij.spring.webflow.model.xml.WebflowDomElement;

import java.awt.Component;
import java.util.List;

public abstract class CreateWebflowElementActionBase<T extends WebflowDomElement> extends DiagramCreateNewElementAction<WebflowElementWrapper, String> {
  /**
   * Used for the type's display name and icon, both in the constructor and in the name dialog's
   * title.
   */
  private final Class<T> myElementClazz;

  protected CreateWebflowElementActionBase(final Class<T> clazz) {
    super(TypePresentationService.getDefaultTypeName(clazz), "Create New "+TypePresentationService.getDefaultTypeName(clazz), TypePresentationService.getService().getTypeIcon(clazz));
    myElementClazz = clazz;
  }

  public WebflowElementWrapper createElement(final DiagramDataModel<WebflowElementWrapper> model, final String dataFromPrepare, final
  AnActionEvent e) {
    @SuppressWarnings("unchecked")
    final WebflowDiagramDataModel myModel = (WebflowDiagramDataModel)model;
    final List<WebflowModel> flowModels = myModel.getFlowModels();
    // Both zero and several flow models are rejected with an error dialog; returning null means
    // nothing is created.
    if (flowModels.size() != 1) {
      Messages.showErrorDialog((Component)e.getData(PlatformDataKeys.CONTEXT_COMPONENT), "Multiple Flows not supported currently");
      return null;
    }

    final WebflowModel webflowModel = flowModels.get(0);
    // If the flow file cannot be made writable, for example because it is read-only, creation
    // stops and nothing is changed.
    if (!FileModificationService.getInstance().preparePsiElementForWrite(webflowModel.getFlow().getXmlElement())) {
      return null;
    }

    // The subclass builds the element inside the single flow model, using the name returned by
    // prepare.
    final T domElement = create(webflowModel, dataFromPrepare);
    return new WebflowDomElementWrapper(domElement);
  }

  /**
   * Subclasses add an element of type T to the given model, named by the user's input, and return
   * it.
   */
  protected abstract T create(WebflowModel webflowModel, String dataFromPrepare);

  @Override
  public String prepare(final AnActionEvent e) {
    // The validator rejects empty input, and cancelling the dialog yields null instead of a name.
    return Messages.showInputDialog(e.getData(CommonDataKeys.PROJECT), "Enter name", "Create New "+TypePresentationService.getDefaultTypeName(myElementClazz), Messages.getQuestionIcon(), "", new NonEmptyInputValidator());
  }

  public String getActionName() {
    return getTemplatePresentation().getText();
  }

  /**
   * The cast assumes the diagram's data model is a WebflowDiagramDataModel; its files are reported
   * as the ones this action touches.
   */
  public PsiFile[] getAffectedFiles(final AnActionEvent e) {
    final WebflowDiagramDataModel model = (WebflowDiagramDataModel)DiagramAction.getDataModel(e);
    assert model != null;
    return model.getAffectedFiles();
  }

  public boolean isEnabled(final AnActionEvent e, DiagramBuilder builder) {
    if (builder.isPopupMode()) return false;
    // Mirrors the single-flow check in createElement, so the action is normally disabled before
    // that error dialog could appear.
    return ((WebflowDiagramDataModel)builder.getDataModel()).getFlowModels().size() == 1;
  }
}
