/*
 * A settings page where the user picks a web context URL for directories under the project's web
 * roots. The anonymous PerFileMappings adapter reads and writes the whole map through
 * WebContextManager, resolves a file's value by walking up its parents, and offers at most one
 * candidate per file: the URL of the web facet's "/" directory. createComponent swaps the tree
 * root so only web roots of each module's web facets are listed, and visualize shows a stored URL
 * as its path inside the web directory tree.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.PerFileMappings;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.util.ui.tree.AbstractFileTreeTable;
import com.intellij.util.ui.tree.LanguagePerFileConfigurable;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.tree.DefaultTreeModel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebContextConfigurable extends LanguagePerFileConfigurable<String> {
  public WebContextConfigurable(@NotNull final Project project) {
    super(requireProject(project), String.class, new PerFileMappings<String>() {
      @NotNull
      public Map<VirtualFile, String> getMappings() {
        // The manager's map is returned directly, so the page edits the result of a fresh lookup
        // each time this is called.
        final Map<VirtualFile, String> mappings = WebContextManager.getInstance(project).getMappings();
        if (mappings == null) {
          throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
            "com/intellij/javaee/web/WebContextConfigurable$1",
            "getMappings"));
        }
        return mappings;
      }

      public void setMappings(@NotNull final Map<VirtualFile, String> mappings) {
        if (mappings == null) {
          throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
            "mappings",
            "com/intellij/javaee/web/WebContextConfigurable$1",
            "setMappings"));
        }
        // The whole map is handed over at once; the manager clears its stored entries and replaces
        // them with these.
        WebContextManager.getInstance(project).setMappings(mappings);
      }

      public void setMapping(VirtualFile file, String url) {
        throw new UnsupportedOperationException();
      }

      // Yields at most one candidate, and an empty list when the file lies in no web facet.
      public Collection<String> getAvailableValues(VirtualFile file) {
        final WebFacet webFacet = WebUtil.getWebFacet(file, project);
        if (webFacet != null) {
          // First choice is the real directory behind the facet's "/" web directory.
          final WebDirectoryElement element = WebUtil.getWebUtil().findWebDirectoryElement("/", webFacet);
          if (element != null) {
            final VirtualFile origin = element.getOriginalVirtualFile();
            if (origin != null) {
              return Collections.singletonList(origin.getUrl());
            }
          }
          // Fallback when "/" has no backing file: the first "/" context of the file's module,
          // whose order is whatever getContextsByPath returns.
          final Module module = ModuleUtilCore.findModuleForFile(file,
                                                             project);
          if (module != null) {
            final Collection<PsiFileSystemItem> contexts = WebUtil.getWebUtil().getContextsByPath("/", module);
            if (!contexts.isEmpty()) {
              final VirtualFile virtualFile = contexts.iterator().next().getVirtualFile();
              if (virtualFile != null) {
                return Collections.singletonList(virtualFile.getUrl());
              }
            }
          }
        }
        return Collections.emptyList();
      }

      // With no default, a file that has no mapping on itself or any ancestor shows no context.
      public String getDefaultMapping(@Nullable VirtualFile file) {
        return null;
      }

      @Nullable
      public String getMapping(VirtualFile file) {
        // The nearest mapped ancestor wins: with "/web" mapped to URL A and "/web/admin" to URL B,
        // "/web/admin/x.jsp" finds B at its parent, and "/web/y.jsp" climbs to "/web" and gets A.
        Map<VirtualFile, String> mappings = getMappings();
        while (file != null) {
          String value = mappings.get(file);
          if (value != null) {
            return value;
          }
          file = file.getParent();
        }
        return null;
      }

      public String chosenToStored(VirtualFile file, String chosen) {
        // The URL chosen in the page is stored unchanged, which is what visualize later turns back
        // into a path.
        return chosen;
      }

      public boolean isSelectable(String chosen) {
        return true;
      }
    },
    WebBundle.message("web.contexts.caption", ApplicationNamesInfo.getInstance().getProductName()),
    WebBundle.message("web.context"),
    "There are web contexts specified for the subdirectories. Override them?",
    "Override Web Contexts"
    );
  }

  /**
   * Runs before the super call so a null project is rejected with IllegalArgumentException before
   * anything is built.
   */
  private static Project requireProject(final Project project) {
    if (project == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "project",
        "com/intellij/javaee/web/WebContextConfigurable",
        "<init>"));
    }
    return project;
  }

  @Override
  public JComponent createComponent() {
    // The superclass builds the tree table first; its model is then given a new root, so this
    // order has to hold.
    final JComponent component = super.createComponent();
    final AbstractFileTreeTable<String> treeView = getTreeView();
    // The project node stays hidden, so the web roots themselves show as top-level rows.
    treeView.setRootVisible(false);
    ((DefaultTreeModel)treeView.getTableModel()).setRoot(new AbstractFileTreeTable.ProjectRootNode(myProject) {
      protected void appendChildrenTo(@NotNull Collection<AbstractFileTreeTable.ConvenientNode> children) {
        if (children == null) {
          throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
            "children",
            "com/intellij/javaee/web/WebContextConfigurable$2",
            "appendChildrenTo"));
        }
        // Every module's every web facet contributes its web roots; a root whose file can't be
        // found is skipped, not shown as an empty row.
        for(Module module: ModuleManager.getInstance(WebContextConfigurable.this.myProject).getModules()) {
          for(WebFacet facet: WebFacet.getInstances(module)) {
            for(WebRoot root: facet.getWebRoots()) {
              final VirtualFile file = root.getFile();
              if (file != null) {
                children.add(new AbstractFileTreeTable.FileNode(file, WebContextConfigurable.this.myProject));
              }
            }
          }
        }
      }
    });
    // Shown when no module has a web root with an existing file.
    treeView.getEmptyText().setText(WebBundle.message("web.contexts.no.contexts"));
    return component;
  }

  @Nls
  public String getDisplayName() {
    return WebBundle.message("web.contexts");
  }

  public String getHelpTopic() {
    return "reference.settings.project.settings.webcontexts";
  }

  protected String visualize(@NotNull final String s) {
    if (s == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "s",
        "com/intellij/javaee/web/WebContextConfigurable",
        "visualize"));
    }
    // Turns a stored URL back into a path; an empty string is shown when the URL no longer
    // resolves or its file is not inside a web directory.
    final VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(s);
    if (file != null) {
      final WebDirectoryElement element = WebUtil.findWebDirectoryByFile(file, myProject);
      if (element != null) {
        return element.getPath();
      }
    }
    return "";
  }
}
