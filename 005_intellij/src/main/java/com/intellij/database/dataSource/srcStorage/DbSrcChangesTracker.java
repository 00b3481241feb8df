/*
 * Builds version-control style change lists for files in the database source file system, one list
 * per data source, at application level (global data sources, no project) and per project. The App
 * tracker gathers dirty files from file-system events, document edits and data source changes,
 * waits for a quiet second, then groups the files by project and hands each group to that
 * project's tracker (or its own) through updateFiles. updateFiles sorts files by data source id
 * and asks each DbSrcChangeList to rebuild its changes from file statuses. MyDataSourceListener
 * keeps the lists in step with the known data sources, and DialectHandler pushes each data
 * source's SQL dialect onto its file tree and then schedules reindexing.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.DataSourceListener;
import com.intellij.database.dataSource.DataSourceManagerEx;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.impl.FilePropertyPusher;
import com.intellij.openapi.roots.impl.PushedFilePropertiesUpdater;
import com.intellij.openapi.roots.impl.PushedFilePropertiesUpdaterImpl;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vcs.FilePath;
import com.intellij.openapi.vcs.FileStatusManager;
import com.intellij.openapi.vcs.actions.VcsContextFactory;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ChangeList;
import com.intellij.openapi.vcs.changes.CurrentContentRevision;
import com.intellij.openapi.vcs.changes.TextRevisionNumber;
import com.intellij.openapi.vcs.history.VcsRevisionNumber;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.util.Alarm;
import com.intellij.util.Consumer;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.indexing.UnindexedFilesUpdater;
import com.intellij.util.messages.MessageBusConnection;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbSrcChangesTracker {
  /**
   * LOCAL marks the current side of a change and REMOTE its base side; both are passed as revision
   * numbers to DbContentRevision in updateChanges.
   */
  public static final VcsRevisionNumber LOCAL = VcsRevisionNumber.NULL;
  public static final VcsRevisionNumber REMOTE = new TextRevisionNumber("remote");

  // guarded(myChangeLists) should get access to this map always under synch block
  protected final Map<String, DbSrcChangeList> myChangeLists = ContainerUtil.newHashMap();
  /**
   * Fired once at the end of every updateFiles call, even when no file was passed.
   */
  private final EventDispatcher<ModificationTrackerListener<DbSrcChangesTracker>> myDispatcher =
    EventDispatcher.create(ModificationTrackerListener.class);
  protected final Project myProject;

  /**
   * A null project gives the application service App, which holds global data sources; any other
   * project gives that project's Proj service.
   */
  @NotNull
  public static DbSrcChangesTracker getInstance(@Nullable Project project) {
    return project == null ?
           ServiceManager.getService(App.class) :
           ServiceManager.getService(project, Proj.class);
  }

  public DbSrcChangesTracker(@Nullable Project project) {
    myProject = project;
  }

  public void addListener(@NotNull ModificationTrackerListener<DbSrcChangesTracker> listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  /**
   * Global data sources are looked up under a null project in the path, so their roots are found
   * even from a project tracker; sources with no root file yet are dropped.
   */
  @NotNull
  public Set<VirtualFile> getDataSourceRoots() {
    DbSrcFileSystem dbFs = DbSrcFileSystem.getInstance();
    return JBIterable.from(getDataSources(myProject))
                     .transform(ds -> dbFs.findFileByPath(DbSrcFileSystem.getPath(ds.isGlobal() ? null : myProject, ds.getUniqueId(), null, false)))
                     .filter(Conditions.notNull())
                     .toSet();
  }

  /**
   * The copy is taken under the lock and the caller owns it; a project tracker also appends the
   * application tracker's lists, so a project sees its own data sources and the global ones.
   */
  @NotNull
  public List<DbSrcChangeList> getChangeLists() {
    List<DbSrcChangeList> changeLists;
    synchronized (myChangeLists) {
      changeLists = ContainerUtil.newArrayList(myChangeLists.values());
    }
    if (myProject != null)
      changeLists.addAll(getInstance(null).getChangeLists());
    return changeLists;
  }

  /**
   * Empty input skips the rebuild but still fires the status and listener notifications below.
   */
  public void updateFiles(@NotNull Collection<VirtualFile> files) {
    if (!files.isEmpty()) {
      Map<String, DbSrcChangeList> changeLists = ContainerUtil.newHashMap();
      MultiMap<String, VirtualFile> byDataSource = MultiMap.create();
      // The lists are copied under the lock so that the slow tree walks in updateChanges run
      // without holding it.
      synchronized (myChangeLists) {
        myChangeLists.entrySet().forEach(e -> changeLists.put(e.getKey(), e.getValue()));
      }
      // Files that belong to no data source are dropped here.
      for (VirtualFile file : files) {
        String ds = DbSrcFileSystem.getDataSource(file);
        if (ds != null) {
          byDataSource.putValue(ds, file);
        }
      }
      for (Map.Entry<String, Collection<VirtualFile>> entry : byDataSource.entrySet()) {
        DbSrcChangeList list = changeLists.get(entry.getKey());
        // A data source this tracker has no list for, for example a global one given to a project
        // tracker, is skipped.
        if (list == null) continue;
        list.updateChanges(entry.getValue());
      }
    }

    if (myProject != null) {
      FileStatusManager.getInstance(myProject).fileStatusesChanged();
    }
    myDispatcher.getMulticaster().modificationCountChanged(this);
  }

  @Nullable
  public static LocalDataSource findDataSource(@Nullable Project project, @NotNull String id) {
    List<? extends LocalDataSource> sources = getDataSources(project);
    for (LocalDataSource source : sources) {
      if (source.isGlobal() != (project == null)) continue;
      if (id.equals(source.getUniqueId())) return source;
    }
    return null;
  }

  @NotNull
  public static List<? extends LocalDataSource> getDataSources(@Nullable Project project) {
    List<? extends LocalDataSource> dataSources = project == null
                                                  ? DataSourceStorage.getStorage().getDataSources()
                                                  : DataSourceManagerEx.getInstanceEx(project).getDataSources();
    return dataSources;
  }

  /**
   * Mirrors data source add, remove and change events of one tracker into its change lists and
   * dialect settings.
   */
  private static class MyDataSourceListener implements DataSourceListener {
    private final DbSrcChangesTracker myTracker;

    public MyDataSourceListener(@NotNull DbSrcChangesTracker tracker) {
      myTracker = tracker;
      // Already-known sources are replayed through dataSourceAdded, so lists exist before the
      // listener is registered for later events.
      for (LocalDataSource dataSource : getDataSources()) {
        dataSourceAdded(dataSource);
      }
    }

    @Override
    public void dataSourceAdded(@NotNull LocalDataSource dataSource) {
      // A project tracker ignores global sources, which the App tracker handles; the App tracker
      // accepts every source it is told about.
      if (!isGlobalAccepted() && dataSource.isGlobal()) return;
      synchronized (myTracker.myChangeLists) {
        String id = dataSource.getUniqueId();
        // A second add for the same id changes nothing and triggers no dialect update or dirty
        // mark.
        if (!myTracker.myChangeLists.containsKey(id)) {
          myTracker.myChangeLists.put(id, new DbSrcChangeList(myTracker.myProject, id));

          // The new root gets its SQL dialect set right away; no single files are passed.
          DialectHandler.updateDialect(Collections.singleton(Pair.create(myTracker.myProject, dataSource)), Collections.emptyList());
          dataSourceDirty(id);
        }
      }
    }

    private boolean isGlobalAccepted() {
      return myTracker.myProject == null;
    }

    @Override
    public void dataSourceRemoved(@NotNull LocalDataSource dataSource) {
      if (!isGlobalAccepted() && dataSource.isGlobal()) return;
      synchronized (myTracker.myChangeLists) {
        String id = dataSource.getUniqueId();
        // The root is still marked dirty after removal so that statuses and listeners are
        // refreshed for it.
        myTracker.myChangeLists.remove(id);
        dataSourceDirty(id);
      }
    }

    @Override
    public void dataSourceChanged(@Nullable LocalDataSource dataSource) {
      // A null argument means every data source of this tracker may have changed.
      JBIterable<LocalDataSource> dataSources = dataSource != null ? JBIterable.of(dataSource) : JBIterable.from(getDataSources());
      if (!isGlobalAccepted()) dataSources = dataSources.filter(ds -> !ds.isGlobal());
      if (!dataSources.isEmpty()) {
        DialectHandler.updateDialect(dataSources.transform(ds -> Pair.create(myTracker.myProject, ds)), Collections.emptyList());
      }
    }

    @NotNull
    private List<? extends LocalDataSource> getDataSources() {
      return myTracker.myProject != null ?
             DataSourceManagerEx.getInstanceEx(myTracker.myProject).getDataSources() :
             DataSourceStorage.getStorage().getDataSources();
    }

    /**
     * Dirty marks always go to the App tracker, which owns the dirty set and the timer, even when
     * this listener belongs to a project tracker.
     */
    private void dataSourceDirty(@NotNull String dataSourceId) {
      App tracker = ObjectUtils.tryCast(myTracker, App.class);
      if (tracker == null) tracker = ServiceManager.getService(App.class);
      tracker.fileDirty(DbSrcFileSystem.getInstance().findFileByPath(DbSrcFileSystem.getPath(myTracker.myProject, dataSourceId, null, false)));
    }
  }

  /**
   * Per-project tracker; it holds only the lists of the project's non-global data sources.
   */
  public static class Proj extends DbSrcChangesTracker {
    private final Alarm myAlarm;

    public Proj(@NotNull Project project, @NotNull App ignored) {
      super(project);
      myAlarm = new Alarm(project);
      // When the storage is disabled no listener is added, so this tracker's own lists stay empty.
      if (!DbSrcStorage.isEnabled()) return;
      DataSourceManagerEx.getInstanceEx(project).addDataSourceListener(new MyDataSourceListener(this), project);
    }

    /**
     * Reindexing is debounced: each call cancels the pending one and schedules a new run 5000 ms
     * later, so a burst of dialect updates leads to one pass.
     */
    private void updateIndex() {
      myAlarm.cancelAllRequests();
      myAlarm.addRequest(() -> DumbService.getInstance(myProject).queueTask(new UnindexedFilesUpdater(myProject, false)), 5000);
    }
  }

  /**
   * Application-level tracker for global data sources and the single collector of dirty files for
   * all trackers.
   */
  public static class App extends DbSrcChangesTracker {
    /**
     * Guarded by synchronizing on the set itself; emptied by update.
     */
    private final Set<VirtualFile> myDirtyFiles = ContainerUtil.newHashSet();
    private final Alarm myAlarm = new Alarm();

    public App() {
      super(null);
      if (!DbSrcStorage.isEnabled()) return;

      Application application = ApplicationManager.getApplication();
      MessageBusConnection busConnection = application.getMessageBus().connect(application);
      // File-system events are filtered to the database source file system here; dialect handling
      // gets the whole batch and filters itself.
      busConnection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
        @Override
        public void before(@NotNull List<? extends VFileEvent> events) { }

        @Override
        public void after(@NotNull List<? extends VFileEvent> events) {
          for (VFileEvent event : events) {
            if (!(event.getFileSystem() instanceof DbSrcFileSystem)) continue;
            fileDirty(event.getFile());
          }
          DialectHandler.processEvents(events);
        }
      });

      // Document edits count as changes too, so unsaved edits mark the file dirty at once.
      EditorFactory.getInstance().getEventMulticaster().addDocumentListener(new DocumentListener() {
        private FileDocumentManager myDocumentManager = FileDocumentManager.getInstance();
        @Override
        public void beforeDocumentChange(DocumentEvent event) {}
        @Override
        public void documentChanged(DocumentEvent event) {
          VirtualFile file = myDocumentManager.getFile(event.getDocument());
          if (file == null) return;
          if (!(file.getFileSystem() instanceof DbSrcFileSystem)) return;
          fileDirty(file);
        }
      }, application);

      // Listens to the global data source storage, which holds data sources shared by all
      // projects.
      DataSourceStorage.getStorage().addDataSourceListener(new MyDataSourceListener(this));
    }

    /**
     * Debounced: each call restarts a 1000 ms delay, so files marked at 0, 500 and 900 ms are all
     * handled in one update near 1900 ms.
     */
    private void fileDirty(@Nullable VirtualFile file) {
      if (file == null) return;
      if (!(file.getFileSystem() instanceof DbSrcFileSystem)) return;
      synchronized (myDirtyFiles) {
        myDirtyFiles.add(file);
      }
      myAlarm.cancelAllRequests();
      myAlarm.addRequest(this::update, 1000);
    }

    private void update() {
      List<VirtualFile> files;
      // Snapshot and clear under the lock, so files marked while this batch runs go into the next
      // batch.
      synchronized (myDirtyFiles) {
        files = ContainerUtil.newArrayList(myDirtyFiles);
        myDirtyFiles.clear();
      }
      // Grouping and the change-list rebuild run on a pooled thread rather than the timer's
      // thread.
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        MultiMap<Project, VirtualFile> byProject = MultiMap.create();
        for (VirtualFile file : files) {
          // A null Ref means the file lies outside any data source path and is skipped; a Ref
          // holding null means a global data source.
          Ref<Project> p = DbSrcFileSystem.getProject(file);
          if (p != null) {
            byProject.putValue(p.get(), file);
          }
        }
        // When global files are present, every open project is updated as well, even with an empty
        // collection, because a project's getChangeLists includes the global lists and its
        // listeners must be told.
        if (byProject.containsKey(null)) {
          updateFiles(byProject.get(null));
          for (Project project : ProjectManager.getInstance().getOpenProjects()) {
            getInstance(project).updateFiles(byProject.get(project));
          }
        }
        else {
          // Without global files only the projects named in the batch are updated.
          for (Map.Entry<Project, Collection<VirtualFile>> entry : byProject.entrySet()) {
            getInstance(entry.getKey()).updateFiles(entry.getValue());
          }
        }
      });
    }
  }

  /**
   * Keeps each data source's SQL dialect mapping on its root and pushes the dialect file property
   * down the root's tree.
   */
  @SuppressWarnings("Duplicates")
  private static class DialectHandler {
    /**
     * Found once when the class loads; null if no pusher matches, and then pushDialect does
     * nothing.
     */
    private static final FilePropertyPusher myPusher = findDialectPusher();

    /**
     * The dialect pusher is picked as the registered property pusher whose default value is the
     * generic SQL dialect.
     */
    private static FilePropertyPusher findDialectPusher() {
      for (FilePropertyPusher pusher : Extensions.getExtensions(FilePropertyPusher.EP_NAME)) {
        if (pusher.getDefaultValue() == DbSqlUtil.getGenericDialect()) {
          return pusher;
        }
      }
      Logger.getInstance(DialectHandler.class).warn("SqlDialectPusher not found");
      return null;
    }

    /**
     * Only create and move events in the database source file system count; a path naming a data
     * source root adds that data source, and a path inside it adds the event's file.
     */
    public static void processEvents(@NotNull List<? extends VFileEvent> events) {
      Set<Pair<Project, LocalDataSource>> dataSources = ContainerUtil.newHashSet();
      Set<Pair<Project, VirtualFile>> files = ContainerUtil.newHashSet();
      for (VFileEvent event : events) {
        if (!(event.getFileSystem() instanceof DbSrcFileSystem)) continue;
        if (event instanceof VFileCreateEvent || event instanceof VFileMoveEvent) {
          DbSrcFileSystem.processPath(event.getPath(), new DbSrcFileSystem.ItemProcessor<Void>() {
            @Override
            public Void processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
              LocalDataSource dataSource = findDataSource(project, dataSourceId);
              if (dataSource != null) dataSources.add(Pair.create(project, dataSource));
              return null;
            }
            @Override
            public Void processFile(@Nullable Project project,
                                    @NotNull String dataSourceId,
                                    @NotNull List<String> path) {
              VirtualFile file = event.getFile();
              if (file != null) files.add(Pair.create(project, file));
              return null;
            }
          });
        }
      }
      // Nothing relevant in the batch, so no write action is scheduled.
      if (dataSources.isEmpty() && files.isEmpty()) return;

      updateDialect(dataSources, files);
    }

    /**
     * Runs later on the UI thread inside a write action with the current modality, because dialect
     * mappings and file properties are changed there.
     */
    public static void updateDialect(@NotNull Iterable<Pair<Project, LocalDataSource>> sources,
                                     @NotNull Iterable<Pair<Project, VirtualFile>> files) {
      DbSrcFileSystem dbFs = DbSrcFileSystem.getInstance();
      Application app = ApplicationManager.getApplication();
      app.invokeLater(() -> app.runWriteAction(() -> {
        // A null project means a global item, which applies to every open project; open projects
        // are added to the set once, and the set also gathers each project touched so each is
        // reindexed once.
        class ProjectSet {
          boolean allProjects = false;
          Set projects = ContainerUtil.newHashSet();

          void process(Project p, Consumer<Project> consumer) {
            // For example, items for null and for P1 with P1 and P2 open apply the null item to P1
            // and P2 and the P1 item to P1; both projects get one updateIndex.
            if (p == null && !allProjects) {
              ContainerUtil.addAll(projects, ProjectManager.getInstance().getOpenProjects());
              allProjects = true;
            }
            if (p != null) {
              consumer.consume(p);
              projects.add(p);
            }
            else {
              //noinspection unchecked
              projects.forEach((java.util.function.Consumer<Project>)consumer::consume);
            }
          }
        }
        ProjectSet projectSet = new ProjectSet();

        for (Pair<Project, LocalDataSource> pair : sources) {
          VirtualFile file = dbFs.findFileByPath(DbSrcFileSystem.getPath(pair.first, pair.second.getUniqueId(), null, false));
          if (file == null) continue;
          projectSet.process(pair.first, project -> {
            // The wanted dialect comes from the data source's connection settings; the mapping on
            // the root is written only when it differs.
            SqlLanguageDialect should = DbSqlUtil.getSqlDialect(project, (RawConnectionConfig)pair.second);
            SqlPsiFacade facade = SqlPsiFacade.getInstance(project);
            SqlLanguageDialect have = facade.getDialectMapping(file);
            if (!Comparing.equal(should, have)) {
              facade.setDialectMapping(file, should);
            }
            pushDialect(project, file);
          });
        }
        // Single files get only the property push; afterwards each project in the set schedules
        // its debounced reindex.
        for (Pair<Project, VirtualFile> file : files) {
          projectSet.process(file.first, project -> pushDialect(project, file.second));
        }
        //noinspection unchecked
        projectSet.projects.forEach((java.util.function.Consumer<Project>)p->((Proj)ServiceManager.getService(p, Proj.class)).updateIndex());
      }), ModalityState.current());
    }

    /**
     * Refreshes the pushed dialect value on the root, then copies a new value down the tree only
     * where files do not hold it yet.
     */
    private static void pushDialect(@NotNull Project project, @NotNull VirtualFile root) {
      if (myPusher == null) return;
      Object prevValue = myPusher.getFileDataKey().get(root);
      PushedFilePropertiesUpdater.getInstance(project).findAndUpdateValue(root, myPusher, null);
      Object value = myPusher.getFileDataKey().get(root);
      // Values are compared by reference, so a null or identical value stops the walk before any
      // child is visited.
      if (value == null || prevValue == value) return;
      VfsUtilCore.visitChildrenRecursively(root, new VirtualFileVisitor() {
        @Override
        public boolean visitFile(@NotNull VirtualFile vfile) {
          Object cur = myPusher.getFileDataKey().get(vfile);
          // A file already holding the value stops descent into its subtree, except the root,
          // which was just set and must still be walked.
          if (cur == value) return Comparing.equal(vfile, root);
          PushedFilePropertiesUpdaterImpl.updateValue(project, vfile, value, myPusher);
          return true;
        }
      });
    }
  }

  /**
   * Content revision that keeps the exact virtual file and revision number given, used as the base
   * (REMOTE) or current (LOCAL) side of a change.
   */
  public static final class DbContentRevision extends CurrentContentRevision {
    private final VirtualFile myContent;
    private final VcsRevisionNumber myRevision;

    public DbContentRevision(@NotNull VirtualFile content, @NotNull FilePath file, @NotNull VcsRevisionNumber revision) {
      super(file);
      myContent = content;
      myFile = file;
      myRevision = revision;
    }

    @Nullable
    public VirtualFile getVirtualFile() {
      return myContent;
    }

    @NotNull
    @Override
    public VcsRevisionNumber getRevisionNumber() {
      return myRevision;
    }
  }

  /**
   * Change list for one data source; its name follows the data source's name and falls back to
   * "invalid" when the data source is not found.
   */
  public static class DbSrcChangeList implements ChangeList {
    private final String myDataSourceId;
    private final Project myProject;
    // A new immutable map is built on each update to avoid concurrent modifications
    private volatile Map<VirtualFile, Change> myChanges;
    private String myName;

    public DbSrcChangeList(@Nullable Project project, @NotNull String dataSourceId) {
      myChanges = Collections.emptyMap();
      myProject = project;
      myDataSourceId = dataSourceId;
      updateName();
    }

    @Override
    public Collection<Change> getChanges() {
      return myChanges == null ? Collections.emptyList() : myChanges.values();
    }

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Override
    public String getComment() {
      return null;
    }

    /**
     * Refreshed on each updateChanges, so a renamed data source shows its new name after the next
     * update.
     */
    private void updateName() {
      LocalDataSource source = getDataSource();
      myName = source == null ? "invalid" : source.getName();
    }

    @Nullable
    public LocalDataSource getDataSource() {
      return DbSrcChangesTracker.findDataSource(myProject, myDataSourceId);
    }

    /**
     * Synchronized so two updates cannot build from the same old map and lose each other's result;
     * the new map is published only at the end.
     */
    public synchronized void updateChanges(@NotNull Iterable<VirtualFile> files) {
      DbSrcFileStatus fileStatus = DbSrcFileStatus.getInstance();
      VcsContextFactory contextFactory = VcsContextFactory.SERVICE.getInstance();

      Map<VirtualFile, Change> old = myChanges;
      ContainerUtil.ImmutableMapBuilder<VirtualFile, Change> newChanges = ContainerUtil.immutableMapBuilder();
      // (1) keep old changes whose files still have a status
      for (Map.Entry<VirtualFile, Change> entry : old.entrySet()) {
        if (fileStatus.getStatus(entry.getKey()).getStatus() == null) continue;
        newChanges.put(entry.getKey(), entry.getValue());
      }
      // (2) process files and keep those of them which should be shown in "Changes" view
      for (VirtualFile file : files) {
        VfsUtilCore.visitChildrenRecursively(file, new VirtualFileVisitor() {
          @Override
          public boolean visitFile(@NotNull VirtualFile file) {
            // Directories never become changes themselves, but returning true walks into them, so
            // passing a root rebuilds every file under it.
            if (file.isDirectory()) {
              return true;
            }

            DbSrcFileStatus.StatusEntry status = fileStatus.getStatus(file);
            if (status.getStatus() != null) {
              String baseUrl = status.getBaseFileUrl();
              VirtualFile baseFile = baseUrl == null ? null : VirtualFileManager.getInstance().findFileByUrl(baseUrl);
              FilePath path = contextFactory.createFilePath(file.getPath(), false);
              // With no base file the change has no before revision; the change type is taken from
              // the file status.
              newChanges.put(file, new Change(
                baseFile == null ? null : new DbContentRevision(baseFile, path, REMOTE),
                new DbContentRevision(file, path, LOCAL),
                status.getStatus()));
            }

            return true;
          }
        });
      }

      updateName();
      // Passed files whose status is null were dropped in step (1), so they disappear from the
      // list here.
      myChanges = newChanges.build();
    }
  }
}
