// Host stand-in: the database view, the tool window that shows the data sources of a project as a tree. It lies in
// this part because it names the part's elements. Its tree's selection is the one the data context gives; the
// start gives it with the argument select=<data source>[/<name>…][,…] through SelectionRule.
package com.intellij.database.view;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.ide.impl.dataRules.GetDataRule;
import com.intellij.database.model.ObjectKind;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.ide.util.treeView.AbstractTreeStructure;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class DatabaseView {
  public static final DataKey<DatabaseView> DATABASE_VIEW_KEY = DataKey.create("DATABASE_VIEW");
  private static final Key<DatabaseView> VIEW = Key.create("DATABASE_VIEW");

  private final Project myProject;
  private final AbstractTreeBuilder myTreeBuilder;

  private DatabaseView(@NotNull Project project) {
    myProject = project;
    DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode());
    myTreeBuilder = new AbstractTreeBuilder(new JTree(model), model, new Structure(project), null);
  }

  /** The tree: the project's data sources, then the children of each element. */
  private static final class Structure extends AbstractTreeStructure {
    private final Project myProject;

    Structure(@NotNull Project project) {
      myProject = project;
    }

    @Override
    public Object getRootElement() {
      return myProject;
    }

    @Override
    public Object[] getChildElements(@NotNull Object element) {
      if (element == myProject) return DbPsiFacade.getInstance(myProject).getDataSources().toArray();
      return element instanceof DbElement ? ((DbElement)element).getDbChildren(DbElement.class, ObjectKind.NONE).toList().toArray() : new Object[0];
    }

    @Override
    public Object getParentElement(@NotNull Object element) {
      if (element instanceof DbDataSource) return myProject;
      if (!(element instanceof DbElement)) return null;
      DbElement parent = ((DbElement)element).getDbParent();
      return parent != null ? parent : ((DbElement)element).getDataSource();
    }
  }

  @NotNull
  public static synchronized DatabaseView getDatabaseView(@NotNull Project project) {
    DatabaseView view = project.getUserData(VIEW);
    if (view == null) project.putUserData(VIEW, view = new DatabaseView(project));
    return view;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public AbstractTreeBuilder getTreeBuilder() {
    return myTreeBuilder;
  }

  /** The selected elements of the class: those of the context's elements and of the selection of its view. */
  @NotNull
  public static <T> Set<T> getSelectedElements(@NotNull DataContext dataContext, @NotNull Class<T> clazz) {
    Set<T> result = new LinkedHashSet<>();
    PsiElement[] elements = LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext);
    if (elements != null) {
      for (PsiElement element : elements) {
        if (clazz.isInstance(element)) result.add(clazz.cast(element));
      }
    }
    DatabaseView view = DATABASE_VIEW_KEY.getData(dataContext);
    if (view != null) result.addAll(view.getTreeBuilder().getSelectedElements(clazz));
    return result;
  }

  /** Selects the element in the view of its project. */
  public static void select(@NotNull DbElement element, boolean requestFocus) {
    Project project = element.getProject();
    if (project != null) getDatabaseView(project).getTreeBuilder().select(new Object[]{element}, null);
  }

  /**
   * Gives the elements the start's select= argument names, and selects them in the project's view: a data source
   * by name, then the names of the objects down from it, separated by '/'; several are separated by ','.
   */
  public static class SelectionRule implements GetDataRule {
    @Nullable
    @Override
    public Object getData(@NotNull DataProvider dataProvider) {
      Object project = dataProvider.getData(CommonDataKeys.PROJECT.getName());
      Object select = dataProvider.getData("select");
      if (!(project instanceof Project) || !(select instanceof String)) return null;
      List<DbElement> elements = new ArrayList<>();
      for (String path : ((String)select).split(",")) {
        DbElement element = find((Project)project, path.trim());
        if (element == null) {
          System.err.println("No database object " + path);
          return null;
        }
        elements.add(element);
      }
      getDatabaseView((Project)project).getTreeBuilder().select(elements.toArray(), null);
      return elements.toArray(PsiElement.EMPTY_ARRAY);
    }

    @Nullable
    private static DbElement find(@NotNull Project project, @NotNull String path) {
      String[] names = path.split("/");
      DbElement current = null;
      for (DbDataSource dataSource : DbPsiFacade.getInstance(project).getDataSources()) {
        if (dataSource.getName().equals(names[0])) current = dataSource;
      }
      for (int i = 1; i < names.length && current != null; i++) {
        String name = names[i];
        current = current.getDbChildren(DbElement.class, ObjectKind.NONE).find(o -> o.getName().equals(name));
      }
      return current;
    }
  }
}
