/*
 * Shows the changes that DbSrcChangesTracker holds for a project as a tree of change lists, with
 * database icons on the nodes. The constructor fills the view from the tracker and fills it again
 * on the UI thread whenever the tracker notifies its listener. buildTreeModel replaces the default
 * tree building: it adds only non-empty change lists, gives list nodes the data source icon,
 * creates path nodes only for paths that DbSrcFileSystem.processPath accepts, and builds change
 * nodes with MY_DECORATOR. getSelectedFiles maps the selected changes back to DbSrcFileSystem
 * files through their after revisions.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vcs.FilePath;
import com.intellij.openapi.vcs.actions.VcsContextFactory;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ChangeList;
import com.intellij.openapi.vcs.changes.ContentRevision;
import com.intellij.openapi.vcs.changes.RemoteRevisionsCache;
import com.intellij.openapi.vcs.changes.ui.ChangeListRemoteState;
import com.intellij.openapi.vcs.changes.ui.ChangeNodeDecorator;
import com.intellij.openapi.vcs.changes.ui.ChangesBrowser;
import com.intellij.openapi.vcs.changes.ui.ChangesBrowserChangeListNode;
import com.intellij.openapi.vcs.changes.ui.ChangesBrowserFilePathNode;
import com.intellij.openapi.vcs.changes.ui.ChangesBrowserNode;
import com.intellij.openapi.vcs.changes.ui.ChangesBrowserNodeRenderer;
import com.intellij.openapi.vcs.changes.ui.StaticFilePath;
import com.intellij.openapi.vcs.changes.ui.TreeModelBuilder;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javax.swing.tree.DefaultTreeModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcChangesBrowser extends ChangesBrowser {
  /**
   * Only decorate does any work here. It sets the icon of the database object found through the
   * after-revision path. A deletion, which has no after revision, keeps the default icon, as does
   * a path with no file or no object.
   */
  public static final ChangeNodeDecorator MY_DECORATOR = new ChangeNodeDecorator() {
    @Override
    public void preDecorate(Change change, ChangesBrowserNodeRenderer renderer, boolean showFlatten) {
    }

    @Override
    public void decorate(Change change, SimpleColoredComponent component, boolean isShowFlatten) {
      ContentRevision afterRevision = change.getAfterRevision();
      if (afterRevision == null) return;
      VirtualFile file = DbSrcFileSystem.getInstance().findFileByPath(afterRevision.getFile().getPath());
      if (file == null) return;
      DasObject object = DbSrcFileSystem.findObject(file);
      if (object == null) return;
      component.setIcon(DbPresentation.getIcon(object));
    }

    @Nullable
    @Override
    public List<Pair<String, Stress>> stressPartsOfFileName(Change change, String parentPath) {
      return null;
    }
  };

  public DbSrcChangesBrowser(Project project) {
    // The browser starts with an empty change list. The real changes are set on the next line, and
    // again by the listener each time the tracker reports a change.
    super(project, DbSrcChangesTracker.getInstance(project).getChangeLists(),
          Collections.emptyList(), null, false, true, null, MyUseCase.LOCAL_CHANGES, null);
    setChangesToDisplay(getTrackedChanges());
    // The listener is registered with this browser as its parent disposable, so it is removed when
    // the browser is disposed. invokeLaterIfNeeded moves the refresh onto the UI thread if the
    // tracker fires from another thread.
    DbSrcChangesTracker.getInstance(project).addListener(s -> {
      UIUtil.invokeLaterIfNeeded(() -> setChangesToDisplay(getTrackedChanges()));
    }, this);
  }

  @SuppressWarnings("CodeBlock2Expr")
  @NotNull
  public List<Change> getTrackedChanges() {
    // Flattens the changes of every tracker list into a new list, in list order and then change
    // order. The cast assumes that each list the tracker returns is a DbSrcChangeList; any other
    // type would throw ClassCastException.
    return ContainerUtil.newArrayList(JBIterable.from(DbSrcChangesTracker.getInstance(myProject).getChangeLists())
                          .flatten(cl -> ((DbSrcChangesTracker.DbSrcChangeList)cl).getChanges())
                          .toList());
  }

  @NotNull
  @Override
  protected DefaultTreeModel buildTreeModel(List<Change> changes,
                                            ChangeNodeDecorator changeNodeDecorator,
                                            boolean showFlatten) {
    TreeModelBuilder builder = new TreeModelBuilder(myProject, showFlatten) {
      @Override
      protected ChangesBrowserChangeListNode createChangeListNode(@NotNull ChangeList list, List<Change> changes) {
        // The remote state is sized by the number of changes in this list.
        ChangeListRemoteState listRemoteState = new ChangeListRemoteState(changes.size());
        return new ChangesBrowserChangeListNode(DbSrcChangesBrowser.this.myProject, list, listRemoteState) {
          @Override
          public void render(ChangesBrowserNodeRenderer renderer,
                             boolean selected,
                             boolean expanded,
                             boolean hasFocus) {
            super.render(renderer, selected, expanded, hasFocus);
            // tryCast yields null for a list of another type. Such a list, or one without a data
            // source, keeps the icon that super.render set.
            DbSrcChangesTracker.DbSrcChangeList changeList = ObjectUtils.tryCast(list, DbSrcChangesTracker.DbSrcChangeList.class);
            LocalDataSource ds = changeList == null ? null : changeList.getDataSource();
            if (ds != null) {
              renderer.setIcon(ds.getBaseIcon());
            }
          }
        };
      }

      @Nullable
      @Override
      protected ChangesBrowserNode createPathNode(StaticFilePath path) {
        // Both callbacks answer TRUE, so res is TRUE only when processPath recognises the path as
        // a file or a folder of the source file system. For any other result, no path node is
        // created.
        Boolean res = DbSrcFileSystem.processPath(path.getPath(), new DbSrcFileSystem.ItemProcessor<Boolean>() {
          @Override
          public Boolean processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull List<String> path) {
            return Boolean.TRUE;
          }

          @Override
          public Boolean processFolder(@Nullable Project project, @NotNull String dataSourceId, @NotNull List <String> path, @Nullable String group) {
            return Boolean.TRUE;
          }
        });
        if (!Boolean.TRUE.equals(res)) return null;
        // The node's FilePath is created with isDirectory set to true.
        return new ChangesBrowserFilePathNode(VcsContextFactory.SERVICE.getInstance().createFilePath(path.getPath(), true)) {

          @NotNull
          @Override
          protected String getRelativePath(FilePath filePath) {
            // parent is null when the parent node's user object is not a file path, for example
            // under a change list node.
            FilePath parent = safeCastToFilePath(((ChangesBrowserNode)getParent()).getUserObject());
            List<String> items;
            // With no path parent, the label comes from the path's own name parts, with the group
            // appended for a grouped folder. For example, a folder with parts [a, b] and group g
            // becomes "a.b.g".
            if (parent == null) {
              items = DbSrcFileSystem
                .processPath(path.getPath(), new DbSrcFileSystem.ItemProcessor<List<String>>() {
                  @Override
                  public List<String> processFile(@Nullable Project project,
                                                  @NotNull String dataSourceId,
                                                  @NotNull List<String> path) {
                    return path;
                  }

                  @Override
                  public List<String> processFolder(@Nullable Project project,
                                                    @NotNull String dataSourceId,
                                                    @NotNull List<String> path,
                                                    @Nullable String group) {
                    return group == null ? path : ContainerUtil.append(path, group);
                  }
                });
            }
            else {
              // Under a path parent, the label is the path relative to the parent, split into
              // parts, compared case-sensitively on '/'. For example, parent /x/y and file
              // /x/y/a/b give "a.b".
              String result = FileUtil.getRelativePath(parent.getPath(), filePath.getPath(), '/', true);
              items = result == null ? null : FileUtil.splitPath(result);
            }
            // When no name parts could be derived, the full path is shown instead.
            return items == null ? filePath.getPath() : StringUtil.join(items, ".");
          }


          @Override
          public void render(ChangesBrowserNodeRenderer renderer,
                             boolean selected,
                             boolean expanded,
                             boolean hasFocus) {
            super.render(renderer, selected, expanded, hasFocus);
            // Uses the same icon lookup as MY_DECORATOR, but on the node's own path instead of a
            // change's after revision.
            FilePath file = ObjectUtils.tryCast(userObject, FilePath.class);
            if (file == null) return;
            VirtualFile vf = DbSrcFileSystem.getInstance().findFileByPath(file.getPath());
            DasObject obj = vf == null ? null : DbSrcFileSystem.findObject(vf);
            if (obj == null) return;
            renderer.setIcon(DbPresentation.getIcon(obj));
          }
        };
      }

      @Override
      protected ChangesBrowserNode createChangeListChild(RemoteRevisionsCache remoteRevisionsCache, ChangesBrowserChangeListNode node,
                                                         List<Change> changes, int i) {
        // Every change under a list node gets MY_DECORATOR. The remote revisions cache and the
        // list node are not used.
        return createChangeNode(changes.get(i), MY_DECORATOR);
      }
    };
    return builder
      .setChangeLists(ContainerUtil.filter(DbSrcChangesTracker.getInstance(myProject).getChangeLists(), l -> !l.getChanges().isEmpty()))
      .build();
  }

  @NotNull
  @Override
  protected Stream<VirtualFile> getSelectedFiles() {
    DbSrcFileSystem dbFs = DbSrcFileSystem.getInstance();
    // Changes without an after revision (deletions), and paths with no file in DbSrcFileSystem,
    // are left out of the result.
    return getSelectedChanges()
      .stream()
      .map(c -> c.getAfterRevision())
      .map(c -> c == null ? null : dbFs.findFileByPath(c.getFile().getPath()))
      .filter(Objects::nonNull);
  }
}
