// Host stand-in: a table of files and folders as a tree, with a value per file. Its rows are the tree's nodes below the
// root (and the root when shown), depth first; column 0 shows the file's name, column 1 its value as shown.
package com.intellij.util.ui.tree;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.StatusText;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class AbstractFileTreeTable<T> extends JTable {
  private final DefaultTreeModel myModel;
  private final Map<VirtualFile, T> myValues = new HashMap<>();
  private final StatusText myEmptyText = new StatusText();
  private final Function<T, String> myPresentation;
  private boolean myRootVisible = true;

  public AbstractFileTreeTable(@NotNull Project project, @NotNull String valueTitle, @NotNull Function<T, String> presentation) {
    myModel = new DefaultTreeModel(new ProjectRootNode(project));
    myPresentation = presentation;
    setModel(new AbstractTableModel() {
      @Override
      public int getRowCount() {
        return getRows().size();
      }

      @Override
      public int getColumnCount() {
        return 2;
      }

      @Override
      public String getColumnName(int column) {
        return column == 0 ? "File" : valueTitle;
      }

      @Override
      public Object getValueAt(int row, int column) {
        ConvenientNode<?> node = getRows().get(row);
        if (column == 0) return node.getObject() instanceof VirtualFile ? ((VirtualFile)node.getObject()).getName() : String.valueOf(node.getObject());
        T value = node.getObject() instanceof VirtualFile ? myValues.get((VirtualFile)node.getObject()) : null;
        return value == null ? "" : myPresentation.apply(value);
      }
    });
  }

  @NotNull
  public TreeModel getTableModel() {
    return myModel;
  }

  public void setRootVisible(boolean visible) {
    myRootVisible = visible;
  }

  @NotNull
  public StatusText getEmptyText() {
    return myEmptyText;
  }

  /** The rows' nodes, depth first. */
  @NotNull
  public List<ConvenientNode<?>> getRows() {
    List<ConvenientNode<?>> rows = new ArrayList<>();
    collect((ConvenientNode<?>)myModel.getRoot(), rows, myRootVisible);
    return rows;
  }

  /**
   * Every node becomes a row, as if all folders were expanded, and each call to getRows loads and
   * walks the whole tree; IntelliJ's file tree table is a tree table that lists only the nodes
   * under expanded folders.
   */
  private static void collect(ConvenientNode<?> node, List<ConvenientNode<?>> rows, boolean self) {
    if (self) rows.add(node);
    for (Enumeration<TreeNode> children = node.children(); children.hasMoreElements(); ) {
      collect((ConvenientNode<?>)children.nextElement(), rows, true);
    }
  }

  /** The value of each file that has one. */
  @NotNull
  public Map<VirtualFile, T> getValues() {
    return new HashMap<>(myValues);
  }

  public void reset(@NotNull Map<VirtualFile, T> values) {
    myValues.clear();
    myValues.putAll(values);
    ((AbstractTableModel)getModel()).fireTableDataChanged();
  }

  /** Sets a file's value, as the value cell's editor does (null clears it). */
  public void setValueAt(@Nullable T value, @NotNull VirtualFile file) {
    if (value == null) myValues.remove(file);
    else myValues.put(file, value);
    ((AbstractTableModel)getModel()).fireTableDataChanged();
  }

  /** A node whose children are made when first asked for. */
  public abstract static class ConvenientNode<T> extends DefaultMutableTreeNode {
    private boolean myLoaded;

    protected ConvenientNode(T object) {
      super(object);
    }

    public T getObject() {
      @SuppressWarnings("unchecked") T object = (T)getUserObject();
      return object;
    }

    protected abstract void appendChildrenTo(@NotNull Collection<ConvenientNode> children);

    private void load() {
      if (myLoaded) return;
      myLoaded = true;
      List<ConvenientNode> children = new ArrayList<>();
      appendChildrenTo(children);
      for (ConvenientNode child : children) add(child);
    }

    @Override
    public int getChildCount() {
      load();
      return super.getChildCount();
    }

    @Override
    public TreeNode getChildAt(int index) {
      load();
      return super.getChildAt(index);
    }

    @Override
    public Enumeration<TreeNode> children() {
      load();
      return super.children();
    }
  }

  /** The project: its modules' content roots. */
  public static class ProjectRootNode extends ConvenientNode<Project> {
    public ProjectRootNode(@NotNull Project project) {
      super(project);
    }

    @Override
    protected void appendChildrenTo(@NotNull Collection<ConvenientNode> children) {
      for (Module module : ModuleManager.getInstance(getObject()).getModules()) {
        for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
          children.add(new FileNode(root, getObject()));
        }
      }
    }
  }

  /** A file; a folder's children are its files. */
  public static class FileNode extends ConvenientNode<VirtualFile> {
    private final Project myProject;

    public FileNode(@NotNull VirtualFile file, @NotNull Project project) {
      super(file);
      myProject = project;
    }

    @Override
    protected void appendChildrenTo(@NotNull Collection<ConvenientNode> children) {
      for (VirtualFile child : getObject().getChildren()) children.add(new FileNode(child, myProject));
    }
  }
}
