/*
 * Diagram action that deletes one selected Web Flow element after the user confirms. The element
 * comes from a single selected node, with notes ignored. If no such node exists, it comes from the
 * element that defines a single selected Web Flow edge. On confirmation, the DOM element is
 * undefined inside a diagram command. The data model is then refreshed so the diagram drops it.
 */
package com.intellij.spring.webflow.diagram.editor;

import com.intellij.diagram.DiagramAction;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.util.DiagramUtils;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.spring.webflow.diagram.WebflowDiagramDataModel;
import com.intellij.spring.webflow.diagram.beans.WebflowDiagramEdge;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowDomElementWrapper;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.ElementPresentation;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class DeleteElementAction extends DiagramAction {

  public DeleteElementAction() {
    super("Delete Element", "Delete Selected Element", null);
  }

  public boolean isEnabled(AnActionEvent e, DiagramBuilder b) {
    // Enabled only outside popup mode and only when the selection resolves to exactly one DOM
    // element.
    return !b.isPopupMode() && getSelectedDomElement(e) != null;
  }

  public PsiFile[] getAffectedFiles(AnActionEvent e) {
    final WebflowDiagramDataModel model = (WebflowDiagramDataModel)DiagramAction.getDataModel(e);
    assert model != null;
    return model.getAffectedFiles();
  }

  public void perform(AnActionEvent e) {
    final DomElement element = getSelectedDomElement(e);
    assert element != null;

    final ElementPresentation pres = element.getPresentation();
    final String directive = pres.getElementName();
    final String declaration = pres.getTypeName();
    // Example: type name "View State" and element name "start" give "View State 'start'"; with no
    // element name the text is just "View State".
    final String elementDescription = declaration + (directive != null? " '" + directive + "'" : "");

    final int result = Messages.showOkCancelDialog("Do you really want to delete " + elementDescription + " ?", "Delete " + declaration, Messages.getWarningIcon());

    // Any answer other than OK leaves the model untouched.
    if (result == Messages.OK) {
      final DiagramBuilder builder = getBuilder(e);
      assert builder != null;

      // Undefining removes the element's XML, and the refresh inside the same command keeps the
      // diagram in step. The element's file is passed as the affected element.
      performCommand(builder, () -> {
        element.undefine();
        builder.getDataModel().refreshDataModel();
      }, "Delete " + elementDescription, null, new PsiElement[]{DomUtil.getFile(element)});
    }
  }

  public String getActionName() {
    return getTemplatePresentation().getText();
  }

  @Nullable
  private static DomElement getSelectedDomElement(final AnActionEvent e) {
    // A selected node takes precedence over a selected edge.
    final DomElement selectedNode = getSelectedNodeDomElement(e);
    if (selectedNode != null) return selectedNode;
    return getSelectedEdgeDomElement(e);
  }

  @Nullable
  private static DomElement getSelectedNodeDomElement(final AnActionEvent e) {
    final List<DiagramNode> selectedNodes = getSelectedNodesExceptNotes(e);
    // With no node or several nodes selected there is no single target, so null is returned and
    // the edge selection is tried next.
    if (selectedNodes.size() != 1) return null;
    final DiagramNode node = selectedNodes.get(0);
    // The cast assumes that each non-note node in this diagram is identified by a
    // WebflowDomElementWrapper.
    final WebflowDomElementWrapper elementWrapper = (WebflowDomElementWrapper)node.getIdentifyingElement();

    return elementWrapper.getElement();
  }

  @Nullable
  private static DomElement getSelectedEdgeDomElement(final AnActionEvent e) {
    final List<DiagramEdge> selectedEdges = DiagramUtils.getSelectedEdges(getBuilder(e));
    // As with nodes, only a selection of exactly one edge counts.
    if (selectedEdges.size() != 1) return null;
    final DiagramEdge edge = selectedEdges.get(0);
    // Edges of other kinds carry no defining DOM element, so they cannot be deleted here.
    if (!(edge instanceof WebflowDiagramEdge)) return null;
    return ((WebflowDiagramEdge)edge).getDefiningElement();
  }
}
