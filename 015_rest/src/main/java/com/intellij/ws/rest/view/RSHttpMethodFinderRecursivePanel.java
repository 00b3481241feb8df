/*
 * Shows, as a child column of the REST finder view, the HTTP-method elements of one annotated
 * class, with a documentation pane beside them. Items come from the JAM model for the class in
 * myPath and pass through the parent panel's per-verb filter. Each row is drawn resource-first or
 * signature-first, following the parent panel's view flag. One documentation component is created
 * lazily, tied to this panel's lifetime, and refilled for the selected method, or for the class
 * when nothing is selected. The selected method's PSI element serves as the navigation target.
 */
package com.intellij.ws.rest.view;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.jam.JamService;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ws.rest.model.jam.RSHttpMethod;
import com.intellij.ws.rest.model.jam.RSJamModel;
import com.intellij.ws.rest.model.jam.RSJamPsiClassPath;
import com.intellij.ws.rest.model.jam.RSJamPsiMethodPath;

import icons.RSIcons;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RSHttpMethodFinderRecursivePanel extends FinderRecursivePanel<RSHttpMethod> {
  /**
   * The class whose HTTP methods this column lists; its documentation is also the default
   * right-hand content.
   */
  private final RSJamPsiClassPath myPath;
  /**
   * The parent column, read for the project and for the resources-view flag on every render.
   */
  private RSViewFinderRecursivePanel myPanel;
  /**
   * Created on first use and shared by createRightComponent and createDefaultRightComponent, so
   * both return the same instance with refreshed content.
   */
  private DocumentationComponent myDocumentationComponent;

  public RSHttpMethodFinderRecursivePanel(RSViewFinderRecursivePanel parent, @NotNull RSJamPsiClassPath path) {
    super(parent);
    myPanel = parent;
    myPath = path;
  }

  @Override
  @Nullable
  protected JComponent createRightComponent(RSHttpMethod jamElement) {
    return getDocumentationComponent(jamElement.getPsiElement());
  }

  /**
   * The first call creates the component and registers it with Disposer under this panel, so it is
   * released with the panel. Every call then asks the manager to fetch documentation for the given
   * element into that same component.
   */
  public DocumentationComponent getDocumentationComponent(PsiElement element) {
    DocumentationManager manager = DocumentationManager.getInstance(myPanel.getProject());
    if (myDocumentationComponent == null) {
      myDocumentationComponent = new DocumentationComponent(manager);
      Disposer.register(this, myDocumentationComponent);
    }
    manager.fetchDocInfo(element, myDocumentationComponent);
    return myDocumentationComponent;
  }

  @Override
  protected void doCustomizeCellRenderer(SimpleColoredComponent coloredComponent,
                                         JList list,
                                         RSHttpMethod rsHttpMethod,
                                         int index,
                                         boolean selected, boolean hasFocus) {
    coloredComponent.clear();
    // In resources view every row gets the fixed web-services icon; otherwise the method's own
    // icon is used, which is null when the element is invalid.
    coloredComponent.setIcon(myPanel.isShowResourcesView() ? RSIcons.WebServicesClass : getItemIcon(rsHttpMethod));

    final JamService service = JamService.getJamService(getProject());
    final RSJamPsiMethodPath methodPathResource = service.getJamElement(rsHttpMethod.getPsiElement(), RSJamPsiMethodPath.META);

    final String methodSignature = getMethodSignature(rsHttpMethod);
    String resourceValue = null;
    if (methodPathResource != null) { 
      resourceValue = methodPathResource.getResourceValue();
    }
    // A missing path annotation or a null value becomes the empty string; otherwise the value is
    // quoted, so users/{id} becomes "users/{id}".
    resourceValue = resourceValue == null ? "" : "\"" + resourceValue + "\"";

    coloredComponent.append(myPanel.isShowResourcesView() ? resourceValue : methodSignature);
    // The primary text is followed by the gray italic annotation name, then the secondary text in
    // parentheses; the boolean marks the annotation fragment as main text only in resources view.
    coloredComponent.append(" @" + rsHttpMethod.getShortAnnoName() + " ", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES,
                            myPanel.isShowResourcesView());
    coloredComponent.append("(" + (myPanel.isShowResourcesView() ? methodSignature : resourceValue) + ")",
                            SimpleTextAttributes.GRAY_ATTRIBUTES);
  }

  /**
   * Static so the parent panel can reuse it; it shows the name, return type and parameters,
   * formatting parameters by type only, with no generic substitution.
   */
  public static String getMethodSignature(RSHttpMethod rsHttpMethod) {
    return PsiFormatUtil.formatMethod(rsHttpMethod.getPsiElement(),
                                      PsiSubstitutor.EMPTY,
                                      PsiFormatUtil.SHOW_NAME | PsiFormatUtil.SHOW_TYPE | PsiFormatUtil.SHOW_PARAMETERS, PsiFormatUtil.SHOW_TYPE);
  }

  @NotNull
  protected List<RSHttpMethod> getListItems() {
    final List<RSHttpMethod> items = new ArrayList<RSHttpMethod>();
    // Methods of myPath's class are filtered by the project's verb settings before being listed.
    final List<RSHttpMethod> methods = RSJamModel.getModel(getProject()).getHttpMethods(myPath.getPsiElement());
    for (RSHttpMethod method : RSViewFinderRecursivePanel.getFilteredMethods(methods, getProject())) {
      items.add(method);
    }
    return items;
  }

  /**
   * Shown when no row is selected: the documentation of the class itself.
   */
  protected JComponent createDefaultRightComponent() {
    return getDocumentationComponent(myPath.getPsiElement());
  }

  @Nullable
  protected Icon getItemIcon(RSHttpMethod path) {
    return path.isValid() ? path.getPsiElement().getIcon(0) : null;
  }

  /**
   * This is a leaf column, so selecting a method never opens a further column.
   */
  protected boolean hasChildren(RSHttpMethod path) {
    return false;
  }

  @NotNull
  protected String getItemText(RSHttpMethod rsHttpMethod) {
    // Invalid items yield empty text before any PSI access.
    if (!rsHttpMethod.isValid()) return "";

    final JamService service = JamService.getJamService(getProject());
    final RSJamPsiMethodPath methodPathResource = service.getJamElement(rsHttpMethod.getPsiElement(), RSJamPsiMethodPath.META);
    final String methodSignature =  PsiFormatUtil.formatMethod(rsHttpMethod.getPsiElement(),
                                                               PsiSubstitutor.EMPTY,
                                                               PsiFormatUtil.SHOW_NAME | PsiFormatUtil.SHOW_TYPE | PsiFormatUtil.SHOW_PARAMETERS, PsiFormatUtil.SHOW_TYPE);

    // The plain-text form is always signature-first, whatever the view mode; with a path it reads
    // as the signature followed by ( "users" ).
    if (methodPathResource == null) return methodSignature;

    final String resourceValue = methodPathResource.getResourceValue();
    if (resourceValue == null) return methodSignature;
    return  methodSignature + " ( \"" +  resourceValue + "\" )";

  }


  @Override
  @Nullable
  public Object getData(@NonNls final String dataId) {
    // The selection may be null; the call then falls through to the superclass.
    final RSHttpMethod method = (RSHttpMethod)getSelectedValue();
    if (CommonDataKeys.NAVIGATABLE.is(dataId) && method != null) {
      return method.getPsiElement();
    }
    return super.getData(dataId);
  }

}
