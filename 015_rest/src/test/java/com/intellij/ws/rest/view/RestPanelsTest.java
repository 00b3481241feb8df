/*
 * Drives the REST tool window panels on the sample project. A root FinderRecursivePanel with no
 * items hosts an RSViewFinderRecursivePanel, whose toolbar receives the view actions. Before each
 * test the settings are reset to a new Settings and a fresh panel is built, so toggles from one
 * test do not carry into the next; the compiled project is shared by the class. render draws an
 * item through the matching panel's cell renderer and returns its text.
 */
package com.intellij.ws.rest.view;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.jam.JamElement;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ws.rest.RSProjectComponent;
import com.intellij.ws.rest.RestProject;
import com.intellij.ws.rest.model.jam.RSHttpMethod;
import com.intellij.ws.rest.model.jam.RSJamPsiClassPath;
import com.intellij.ws.rest.view.actions.CheckResourceTypeAction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JComponent;
import javax.swing.JList;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class RestPanelsTest {
  @TempDir static Path dir;
  static RestProject shop;
  RSViewFinderRecursivePanel panel;
  DefaultActionGroup toolbar;

  @BeforeAll
  static void compile() throws Exception {
    shop = new RestProject(dir);
  }

  @BeforeEach
  void open() {
    RSProjectComponent.getInstance(shop.project).loadState(new RSProjectComponent.Settings());
    // A stub parent that lists nothing and claims children for every item; it only owns the panel
    // under test.
    FinderRecursivePanel<Object> root = new FinderRecursivePanel<>(shop.project, null) {
      @Override
      protected List<Object> getListItems() {
        return List.of();
      }

      @Override
      protected String getItemText(Object o) {
        return "";
      }

      @Override
      protected boolean hasChildren(Object o) {
        return true;
      }
    };
    toolbar = new DefaultActionGroup();
    panel = new RSViewFinderRecursivePanel(root, null, toolbar);
    // initPanel fills the list and adds the view actions to the toolbar, which the tests then
    // count and pick by index.
    panel.initPanel();
  }

  static String render(FinderRecursivePanel<?> panel, Object item) {
    SimpleColoredComponent component = new SimpleColoredComponent();
    // The two panels' renderers take different item types, so the cast follows the panel kind.
    if (panel instanceof RSViewFinderRecursivePanel) {
      ((RSViewFinderRecursivePanel)panel).doCustomizeCellRenderer(component, new JList<>(), (JamElement)item, 0, false, false);
    }
    else {
      ((RSHttpMethodFinderRecursivePanel)panel).doCustomizeCellRenderer(component, new JList<>(), (RSHttpMethod)item, 0, false, false);
    }
    return component.toString();
  }

  @Test
  void classPathsOpenTheirMethodsAndTheMethodTypeToggleFiltersThem() {
    List<JamElement> items = panel.getShownItems();
    // Class items render as the quoted Path value followed by the class name in brackets, sorted
    // by path.
    assertEquals(List.of("\"/items/{itemId}\" (ItemResource)", "\"/users\" (UserResource)"), items.stream().map(i -> render(panel, i)).toList());
    assertEquals(3, toolbar.getChildrenCount());

    // Selecting UserResource opens its methods panel on the right, with all five HTTP methods
    // shown under default settings.
    panel.setSelectedValue(items.get(1));
    RSHttpMethodFinderRecursivePanel methods = (RSHttpMethodFinderRecursivePanel)panel.getRightComponent();
    assertEquals(5, methods.getShownItems().size());
    RSHttpMethod get = methods.getShownItems().stream().filter(m -> m.getPsiElement().getName().equals("get")).findFirst().orElseThrow();
    assertEquals("\"/{id}\" @GET (get(long): String)", render(methods, get));
    methods.setSelectedValue(get);
    // Selecting a method shows its documentation on the right, and the methods panel offers the
    // method as its Navigatable data.
    assertEquals(get.getPsiElement(), ((DocumentationComponent)methods.getRightComponent()).getElement());
    assertEquals(get.getPsiElement(), methods.getData("Navigatable"));

    // Turning GET off rebuilds the right panel, leaving only add, remove and rename from
    // UserResource.
    new CheckResourceTypeAction.Get(panel).setSelected(event(), false);
    assertFalse(RSProjectComponent.getInstance(shop.project).getState().isShowGetResources());
    assertEquals(List.of("add", "remove", "rename"), ((RSHttpMethodFinderRecursivePanel)panel.getRightComponent()).getShownItems().stream()
      .map(m -> m.getPsiElement().getName()).sorted().toList());

    panel.dispose();
    // Disposing the panel removes the actions it added to the toolbar.
    assertEquals(0, toolbar.getChildrenCount());
  }

  @Test
  void allResourcesListEveryShownMethodByPath() {
    // The test relies on the show-all toggle being the first toolbar action and the resources-view
    // toggle the second.
    ToggleAction showAll = (ToggleAction)toolbar.getChildren(null)[0];
    showAll.setSelected(event(), true);
    List<JamElement> items = panel.getShownItems();
    // With all resources shown, each HTTP method is one item. The text before " @" is its path, so
    // list and add both give /users, and get and remove both give /users/{id}.
    assertEquals(List.of("/items/{itemId}", "/users", "/users", "/users/{id}", "/users/{id}", "/users/{id}/name"),
                 items.stream().map(i -> panel.getItemText(i).split(" @")[0]).toList());

    ToggleAction showResources = (ToggleAction)toolbar.getChildren(null)[1];
    showResources.setSelected(event(), false);
    // With the resources view off, the signature comes first and the path follows in brackets; add
    // sorts first here.
    assertEquals("add(String): void @POST  (/users)", render(panel, panel.getShownItems().get(0)));
  }

  @Test
  void aClassWhoseMethodsAreAllHiddenShowsItsDocumentation() {
    new CheckResourceTypeAction.Get(panel).setSelected(event(), false);
    JamElement items = panel.getShownItems().get(0);
    // ItemResource's only method is a GET, so with GET hidden it has no children, and selecting it
    // shows the class's documentation instead of a methods list.
    assertFalse(panel.hasChildren(items));
    panel.setSelectedValue(items);
    JComponent right = panel.getRightComponent();
    assertEquals(((RSJamPsiClassPath)items).getPsiElement(), ((DocumentationComponent)right).getElement());
  }

  private static AnActionEvent event() {
    // A null event works for ShowAllResourcesAction and ShowResourcesAction, which read only their
    // panel and the project settings.
    return null;
  }
}
