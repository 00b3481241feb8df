/*
 * Provides the top column of a finder view over REST resources in one module, or in the whole
 * project when no module is given. It lists annotated classes sorted by resource value, or, in
 * show-all mode, every visible HTTP method flattened across those classes. A class with at least
 * one visible method opens an RSHttpMethodFinderRecursivePanel column; any other selection gets a
 * documentation pane. View flags and verb filters are read from RSProjectComponent settings on
 * each call, and each defaults to true when there is no state. The constructor adds toggle actions
 * to a shared action group, and dispose removes them again.
 */
package com.intellij.ws.rest.view;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.icons.AllIcons;
import com.intellij.jam.JamElement;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.CheckedActionGroup;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ws.rest.RSProjectComponent;
import com.intellij.ws.rest.model.jam.RSHttpMethod;
import com.intellij.ws.rest.model.jam.RSJamModel;
import com.intellij.ws.rest.model.jam.RSJamPsiClassPath;
import com.intellij.ws.rest.model.jam.httpMethods.RSDeleteMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSGetMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSPostMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSPutMethod;
import com.intellij.ws.rest.utils.RSUtils;
import com.intellij.ws.rest.view.actions.CheckResourceTypeAction;
import com.intellij.ws.rest.view.actions.ShowAllResourcesAction;
import com.intellij.ws.rest.view.actions.ShowResourcesAction;

import icons.RSIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RSViewFinderRecursivePanel extends FinderRecursivePanel<JamElement> {
  /**
   * A null module means the lists cover the whole project.
   */
  private final Module myModule;
  /**
   * The externally owned toolbar group; it is kept so dispose can remove what the constructor
   * added.
   */
  private final DefaultActionGroup myActions;
  /**
   * These exact instances are kept for removal in dispose.
   */
  private AnAction myShowResourcesAction;
  private AnAction myShowAllResourcesAction;
  private DefaultActionGroup myCheckGroupAction;

  public RSViewFinderRecursivePanel(@NotNull FinderRecursivePanel parent,
                                    @Nullable Module module,
                                    DefaultActionGroup actions) {
    super(parent);
    myModule = module;
    myActions = actions;
    // Each created action holds a reference to this panel.
    initAdditionalActions(actions);
  }

  private void initAdditionalActions(DefaultActionGroup actions) {
    myShowResourcesAction = new ShowResourcesAction(this);
    myShowAllResourcesAction = new ShowAllResourcesAction(this);
    myCheckGroupAction = new MyCheckedActionGroup();

    // The order of adding sets the toolbar order: show-all, show-resources, then the popup group
    // of verb toggles.
    actions.add(myShowAllResourcesAction);
    actions.add(myShowResourcesAction);
    actions.add(myCheckGroupAction);

    // One toggle for each verb the filter in getFilteredMethods knows: GET, POST, PUT and DELETE.
    myCheckGroupAction.add(new CheckResourceTypeAction.Get(this));
    myCheckGroupAction.add(new CheckResourceTypeAction.Post(this));
    myCheckGroupAction.add(new CheckResourceTypeAction.Put(this));
    myCheckGroupAction.add(new CheckResourceTypeAction.Delete(this));
  }

  @Override
  @Nullable
  protected JComponent createRightComponent(JamElement jamElement) {
    if (jamElement instanceof RSJamPsiClassPath) {
      final RSJamPsiClassPath classPath = (RSJamPsiClassPath)jamElement;
      // A class opens a method column only if at least one method passes the verb filter. A class
      // whose methods are all filtered out falls through to documentation instead.
      if (hasChildren(classPath)) {
        return new RSHttpMethodFinderRecursivePanel(this, classPath);
      }
    }

    final PsiElement psiElement = getPsiElement(jamElement);
    if (psiElement != null) {
      final DocumentationManager manager = DocumentationManager.getInstance(getProject());
      // Unlike the child column, a new documentation component is built for each selection, and
      // each one is registered for disposal with this panel.
      final DocumentationComponent component = new DocumentationComponent(manager);
      manager.fetchDocInfo(psiElement, component);
      Disposer.register(this, component);
      return component;
    }
    // Reached only for elements that are neither a class path nor an HTTP method.
    return super.createRightComponent(jamElement);
  }

  @Override
  @Nullable
  public Object getData(@NonNls final String dataId) {
    // A null selection is fine here, because getPsiElement returns null for anything that matches
    // neither type.
    final JamElement jamElement = (JamElement)getSelectedValue();
    final PsiElement psiElement = getPsiElement(jamElement);
    if (CommonDataKeys.NAVIGATABLE.is(dataId) && psiElement != null) {
      return psiElement;
    }
    return super.getData(dataId);
  }

  @Nullable
  private static PsiElement getPsiElement(final JamElement jamElement) {
    if (jamElement instanceof RSJamPsiClassPath) {
      return ((RSJamPsiClassPath)jamElement).getPsiElement();
    }
    else if (jamElement instanceof RSHttpMethod) {
      return ((RSHttpMethod)jamElement).getPsiElement();
    }
    return null;
  }

  @NotNull
  protected String getItemText(JamElement path) {
    // An invalid class path falls through to empty text. A method yields text such as /users @GET
    // followed by the parenthesised signature.
    if (path instanceof RSJamPsiClassPath && ((RSJamPsiClassPath)path).isPsiValid()) {
      final String qualifiedName = ((RSJamPsiClassPath)path).getPsiElement().getQualifiedName();
      return qualifiedName;
    }
    else if (path instanceof RSHttpMethod) {
      final RSHttpMethod httpMethod = (RSHttpMethod)path;
      final String resourcePath = RSUtils.getResourcePath(httpMethod);
      final String methodSignature = RSHttpMethodFinderRecursivePanel.getMethodSignature(httpMethod);
      final String itemText = resourcePath + " @" + httpMethod.getShortAnnoName() + " (" + methodSignature + ")";
      return itemText;
    }
    return "";
  }

  protected void doCustomizeCellRenderer(SimpleColoredComponent comp,
                                         JList list,
                                         JamElement value,
                                         int index,
                                         boolean selected,
                                         boolean hasFocus) {
    if (value instanceof RSJamPsiClassPath) {
      customizeRSJamPsiClassPath(comp, (RSJamPsiClassPath)value);
    }
    else if (value instanceof RSHttpMethod) {
      customizeRSHttpMethod(comp, (RSHttpMethod)value);
    }
  }

  private void customizeRSJamPsiClassPath(SimpleColoredComponent comp, RSJamPsiClassPath path) {
    comp.clear();
    comp.setIcon(getItemIcon(path));

    String resourceValue = path.getResourceValue();
    // A null or blank resource value is shown as "/", and any other value is quoted, so users
    // becomes "users".
    resourceValue = StringUtil.isEmptyOrSpaces(resourceValue) ? "\"/\"" : "\"" + resourceValue + "\"";
    final String className = path.getPsiElement().getName();

    // Resources view puts the quoted path first and the simple class name second; the other view
    // swaps them.
    if (isShowResourcesView()) {
      comp.append(resourceValue);
      comp.append(" (" + className + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
    else {
      comp.append(className);
      comp.append(" (" + resourceValue + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
  }

  private void customizeRSHttpMethod(SimpleColoredComponent comp, RSHttpMethod value) {
    comp.clear();
    comp.setIcon(getItemIcon(value));

    String resourceValue = RSUtils.getResourcePath(value);
    final String methodSignature = RSHttpMethodFinderRecursivePanel.getMethodSignature(value);

    // As with class rows, the view flag decides whether the resource path or the signature leads.
    // The annotation name always sits between them in gray italics.
    if (isShowResourcesView()) {
      comp.append(resourceValue);
      comp.append(" @" + value.getShortAnnoName() + " ", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
      comp.append(" (" + methodSignature + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
    else {
      comp.append(methodSignature);
      comp.append(" @" + value.getShortAnnoName() + " ", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
      comp.append(" (" + resourceValue + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
  }

  @Nullable
  protected Icon getItemIcon(JamElement path) {
    // Every item, class or method, gets the same icon here.
    return RSIcons.WebServicesClass;
  }

  @Override
  public void dispose() {
    // Removing the three added actions keeps the shared group from holding actions that point at
    // this panel once it is disposed.
    super.dispose();

    myActions.remove(myShowResourcesAction);
    myActions.remove(myShowAllResourcesAction);
    myActions.remove(myCheckGroupAction);
  }

  @NotNull
  protected List<JamElement> getListItems() {
    // The mode is read from settings on each call, so a toggled setting takes effect on the next
    // list reload.
    if (isShowAllResources()) {
      return getAllResourcesModel();
    }
    return getRSJamPsiClassPathModel();
  }

  private List<JamElement> getRSJamPsiClassPathModel() {
    final List<JamElement> items = new ArrayList<JamElement>();
    final RSJamModel jamModel = RSJamModel.getModel(getProject());
    // With no module, classes from the whole project are listed.
    final List<RSJamPsiClassPath> paths =
      myModule != null ? jamModel.getPsiClassPaths(myModule) : jamModel.getPsiClassPaths(getProject());

    // Sorts by class resource value. Paths whose value is null come first.
    Collections.sort(paths, new Comparator<RSJamPsiClassPath>() {
      // Non-null values are ordered by String.compareTo, which is case-sensitive; for example b,
      // null, a sorts to null, a, b.
      public int compare(RSJamPsiClassPath o1, RSJamPsiClassPath o2) {
        final String o1Value = o1.getResourceValue();
        final String o2Value = o2.getResourceValue();
        if (o1Value != null && o2Value != null) {
        return o1Value.compareTo(o2Value);
      }
        if (o1Value != null) return 1;
        if (o2Value != null) return -1;
        return 0;
      }
    });

    for (RSJamPsiClassPath path : paths) {
      items.add(path);
    }

    return items;
  }

  private List<JamElement> getAllResourcesModel() {
    final List<JamElement> items = new ArrayList<JamElement>();
    final List<RSHttpMethod> methods = new ArrayList<RSHttpMethod>();
    final RSJamModel jamModel = RSJamModel.getModel(getProject());
    final List<RSJamPsiClassPath> paths =
      myModule == null ? jamModel.getPsiClassPaths(getProject()) : jamModel.getPsiClassPaths(myModule);

    for (RSJamPsiClassPath path : paths) {
      // Each class's methods are filtered before flattening, so only enabled verbs reach the list.
      final List<RSHttpMethod> httpMethods = jamModel.getHttpMethods(path.getPsiElement());
      for (RSHttpMethod method : getFilteredMethods(httpMethods, getProject())) {
        methods.add(method);
      }
    }

    Collections.sort(methods, new Comparator<RSHttpMethod>() {
      public int compare(RSHttpMethod o1, RSHttpMethod o2) {
        // The view flag is re-read for each comparison. Resources view sorts by full resource
        // path; the other view sorts by bare method name, so same-named methods compare equal and
        // keep their class order, since Collections.sort is stable.
        if (isShowResourcesView()) {
          String o1Value = RSUtils.getResourcePath(o1);
          String o2Value = RSUtils.getResourcePath(o2);
          return o1Value.compareTo(o2Value);
        }
        else {
          return o1.getPsiElement().getName().compareTo(o2.getPsiElement().getName());
        }
      }
    });

    for (RSHttpMethod method : methods) {
      items.add(method);
    }

    return items;
  }

  @NotNull
  public static List<RSHttpMethod> getFilteredMethods(@NotNull List<RSHttpMethod> httpMethods, @NotNull Project project) {
    // Without settings, the input list itself is returned unfiltered.
    final RSProjectComponent.Settings settings = RSProjectComponent.getInstance(project).getState();
    if (settings == null) return httpMethods;
    final List<RSHttpMethod> methods = new ArrayList<RSHttpMethod>();
    for (RSHttpMethod method : httpMethods) {
      // A method is kept only if it is one of the four verb types and that verb is enabled. With
      // only GET enabled, a class holding a GET and a DELETE method yields just the GET method.
      if (method instanceof RSGetMethod && settings.isShowGetResources() ||
          method instanceof RSPutMethod && settings.isShowPutResources() ||
          method instanceof RSPostMethod && settings.isShowPostResources() ||
          method instanceof RSDeleteMethod && settings.isShowDeleteResources()) {
        methods.add(method);
      }
    }
    return methods;
  }

  protected boolean hasChildren(JamElement path) {
    if (path instanceof RSJamPsiClassPath) {
      // The count is recomputed from the model on each call, so it reflects the current filter
      // settings.
      final List<RSHttpMethod> allMethods = RSJamModel.getModel(getProject()).getHttpMethods(((RSJamPsiClassPath)path).getPsiElement());
      return getFilteredMethods(allMethods, getProject()).size() > 0;
    }
    return false;
  }

  public Module getModule() {
    return myModule;
  }

  public boolean isShowAllResources() {
    final RSProjectComponent.Settings state = RSProjectComponent.getInstance(getProject()).getState();
    // No stored state counts as true, which matches the default of the other flags.
    return state == null || state.isShowAllResources();
  }

  public boolean isShowResourcesView() {
    final RSProjectComponent.Settings state = RSProjectComponent.getInstance(getProject()).getState();
    return state == null || state.isShowResourcesView();
  }

  /**
   * Each verb getter reads the same setting the filter uses, but reports true when there is no
   * state.
   */
  public boolean isShowGet() {
    final RSProjectComponent.Settings state = RSProjectComponent.getInstance(getProject()).getState();
    return state == null || state.isShowGetResources();
  }

  public boolean isShowPut() {
    final RSProjectComponent.Settings state = RSProjectComponent.getInstance(getProject()).getState();
    return state == null || state.isShowPutResources();
  }

  public boolean isShowPost() {
    final RSProjectComponent.Settings state = RSProjectComponent.getInstance(getProject()).getState();
    return state == null || state.isShowPostResources();
  }

  public boolean isShowDelete() {
    final RSProjectComponent.Settings state = RSProjectComponent.getInstance(getProject()).getState();
    return state == null || state.isShowDeleteResources();
  }

  private static class MyCheckedActionGroup extends DefaultActionGroup implements CheckedActionGroup {
    /**
     * Child toggles are added afterwards by initAdditionalActions. The popup flag shows them as a
     * submenu under the fixed text and icon, and CheckedActionGroup lets them display check marks.
     */
    public MyCheckedActionGroup(ToggleAction... actions) {
      super(actions);
      setPopup(true);
      getTemplatePresentation().setText("Check Resource Type");
      getTemplatePresentation().setIcon(AllIcons.Nodes.Annotationtype);
    }
  }
}
