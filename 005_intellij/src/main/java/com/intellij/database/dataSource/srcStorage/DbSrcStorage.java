/*
 * Maps database data sources to folders under a "dataSources" directory next to the project or
 * application storage path, and caches one DbDataSourceLayout per data source id. One instance
 * serves a project, and the App subclass serves the application-wide case: a null project and
 * global data sources. If no service is registered, getInstance falls back to a fresh instance. A
 * data-source listener only marks the layout cache as changed, and the next getLayout call prunes
 * layouts whose data source is gone. All filesystem lookups go through a replaceable FsAccess, and
 * disposing the storage disposes each cached layout.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.AbstractDataSource;
import com.intellij.database.dataSource.DataSourceListener;
import com.intellij.database.dataSource.DataSourceManagerEx;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.registry.RegistryState;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.ArchiveFileSystem;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcStorage implements Disposable {
  /**
   * Holder class, so the registry is read once, on the first read of STORAGE_ENABLED. isEnabled
   * skips that read entirely while the override is set.
   */
  private static class LazyData {
    public static final boolean STORAGE_ENABLED;

    static {
      // touch the RegistryState component before reading the registry value
      ApplicationManager.getApplication().getComponent(RegistryState.class);
      STORAGE_ENABLED = Registry.is("database.src_storage.enabled", false);
    }
  }

  /**
   * When true, isEnabled returns true without ever initializing LazyData or consulting the
   * registry.
   */
  public static boolean ourEnabledOverride = false;

  public static boolean isEnabled() {
    if (ourEnabledOverride) return true;
    return LazyData.STORAGE_ENABLED;
  }

  private final Project myProject;
  private final String myStorageRoot;
  protected final FsAccess myFsAccess;
  private final Map<String, DbDataSourceLayout> myDsLayouts = ContainerUtil.newHashMap();
  private boolean myDsChanged;

  /**
   * Defines platform filesystem access layer
   */
  public static class FsAccess {
    /**
     * Default instance used by the one-argument constructor. Callers can pass another FsAccess to
     * the two-argument constructor to change how paths resolve to files.
     */
    public static final FsAccess INSTANCE = new FsAccess();

    @Nullable
    public VirtualFile findFileByPath(@NotNull String path) {
      return LocalFileSystem.getInstance().findFileByPath(path);
    }

    @Nullable
    public VirtualFile getJarRootForLocalFile(@NotNull VirtualFile file) {
      return JarFileSystem.getInstance().getJarRootForLocalFile(file);
    }

    @Nullable
    public VirtualFile getLocalFileForJarEntry(@NotNull VirtualFile file) {
      return JarFileSystem.getInstance().getLocalByEntry(file);
    }

    @Nullable
    public VirtualFile refreshAndFindFileByPath(@NotNull String path) {
      return LocalFileSystem.getInstance().refreshAndFindFileByPath(path);
    }
  }

  @NotNull
  public static DbSrcStorage getInstance(@Nullable Project project) {
    // A null project selects the application-level App service, otherwise the project's own
    // service.
    DbSrcStorage instance = project == null ? ServiceManager.getService(App.class) : ServiceManager.getService(project, DbSrcStorage.class);
    if (instance == null) {
      // no registered service: use a fresh instance
      instance = new DbSrcStorage(project);
    }
    return instance;
  }

  @NotNull
  public static DbSrcStorage getInstance(@NotNull DbDataSource dataSource) {
    Project project = dataSource.getProject();
    LocalDataSource localDataSource = ObjectUtils.tryCast(dataSource.getDelegate(), LocalDataSource.class);
    // Global local data sources live in application-level storage, so the project is dropped and
    // the App instance is returned.
    if (localDataSource != null && localDataSource.isGlobal()) project = null;
    return getInstance(project);
  }

  public static class App extends DbSrcStorage {
    public App(@NotNull FsAccess fs) {
      super(null, fs);
    }

    public App() {
      super(null);
    }
  }

  public DbSrcStorage(@Nullable Project project) {
    this(project, FsAccess.INSTANCE);
  }

  public DbSrcStorage(@Nullable Project project, @NotNull FsAccess fs) {
    myFsAccess = fs;
    myProject = project;
    myStorageRoot = getStorageRoot(project);
    // Ties this instance's lifetime to its project or to the application. The listener below is
    // registered with this as its parent disposable.
    Disposer.register(project != null ? project : ApplicationManager.getApplication(), this);
    DataSourceListener listener = new DataSourceListener() {
      @Override
      public void dataSourceAdded(@NotNull LocalDataSource dataSource) {
      }

      @Override
      public void dataSourceRemoved(@NotNull LocalDataSource dataSource) {
        // Reacts only to removals in its own scope: a project instance ignores global sources and
        // the application instance ignores project sources. Setting the flag is the only work done
        // here, and pruning happens later in getLayout.
        if ((project == null) != dataSource.isGlobal()) return;
        myDsChanged = true;
      }

      @Override
      public void dataSourceChanged(@Nullable LocalDataSource dataSource) {
      }
    };
    if (project == null) {
      DataSourceStorage.getStorage().addDataSourceListener(listener, this);
    }
    else {
      DataSourceManagerEx.getInstanceEx(project).addDataSourceListener(listener, this);
    }
  }

  @Override
  public void dispose() {
    // Disposes every cached layout, for example those of data sources that were removed but not
    // yet pruned.
    myDsLayouts.values().forEach(Disposer::dispose);
  }

  @NotNull
  public FsAccess getFsAccess() {
    return myFsAccess;
  }

  @NotNull
  public List<String> getDataSources() {
    // Each immediate subdirectory name of the storage root is taken as a data source id, and plain
    // files are skipped. Returns an empty list when the root folder does not exist.
    VirtualFile root = getStorageRoot();
    if (root == null) return Collections.emptyList();
    List<String> res = ContainerUtil.newArrayList();
    for (VirtualFile file : root.getChildren()) {
      if (file.isDirectory()) res.add(file.getName());
    }
    return res;
  }

  public boolean exists(@NotNull String dataSourceId) {
    return getRoot(dataSourceId) != null;
  }

  @Nullable
  public String getDataSourceId(@Nullable VirtualFile file) {
    VirtualFile folder = getDataSourceFolder(file);
    return folder == null ? null : folder.getName();
  }

  @Nullable
  public VirtualFile getDataSourceFolder(@Nullable VirtualFile file) {
    // An entry inside an archive is replaced by the archive file itself, so the upward walk runs
    // through local parents.
    if (file != null && file.getFileSystem() instanceof ArchiveFileSystem) {
      file = VfsUtilCore.getVirtualFileForJar(file);
    }
    VirtualFile root = getStorageRoot();
    if (root == null || file == null || file.equals(root)) return null;
    VirtualFile prev;
    // Climbs until the parent is the storage root, leaving prev as the root's direct child.
    // Example: root/abc/x/y.sql ends with prev = root/abc. A file outside the root runs out of
    // parents and yields null, as does a direct child that is not a directory.
    do {
      prev = file;
      file = file.getParent();
    }
    while (file != null && !file.equals(root));
    return file == null || !prev.isDirectory() ? null : prev;
  }

  @NotNull
  public DbDataSourceLayout getLayout(@NotNull String dataSourceId) {
    DbDataSourceLayout layout;
    LocalDataSource source;
    // Creating, looking up and pruning layouts happen under the map's lock, so concurrent callers
    // share one layout per id.
    synchronized (myDsLayouts) {
      layout = myDsLayouts.get(dataSourceId);
      if (layout == null) {
        layout = new DbDataSourceLayout(dataSourceId, buildPath(dataSourceId), myFsAccess);
        myDsLayouts.put(dataSourceId, layout);
      }
      List<? extends LocalDataSource> sources = DbSrcChangesTracker.getDataSources(myProject);
      source = ContainerUtil.find(sources, s -> s.getUniqueId().equals(dataSourceId));
      // Prunes only after a removal was seen and while some data sources are known. The requested
      // id is always kept, so the layout just created survives. Example: cached {a, b}, current
      // sources {a}, request c: a and c are kept, and b is disposed and removed.
      if (!sources.isEmpty() && myDsChanged) {
        Set<String> actualIds = JBIterable.from(sources).transform(ds -> ((AbstractDataSource)ds).getUniqueId()).append(dataSourceId).toSet();
        Iterator<Map.Entry<String, DbDataSourceLayout>> it = myDsLayouts.entrySet().iterator();
        while (it.hasNext()) {
          Map.Entry<String, DbDataSourceLayout> entry = it.next();
          if (actualIds.contains(entry.getKey())) continue;
          Disposer.dispose(entry.getValue());
          it.remove();
        }
      }
      // The flag is cleared even when pruning was skipped because the source list was empty.
      myDsChanged = false;
    }
    // Runs outside the lock. When the data source names a default dialect that the layout's
    // language id does not match, the layout is reconfigured. An empty or unknown dialect id falls
    // back to the generic SQL dialect.
    if (source != null && source.getDefaultDialect() != null && layout.getLanguage().getID() != source.getDefaultDialect()) {
      String defaultDialect = source.getDefaultDialect();
      SqlLanguageDialect lang = StringUtil.isEmpty(defaultDialect) ? null : DbSqlUtil.findDialectById(defaultDialect);
      if (lang == null) lang = DbSqlUtil.getGenericDialect();
      layout.updateSettings(lang);
    }
    return layout;
  }

  @Nullable("storage is empty")
  public VirtualFile getStorageRoot() {
    return myFsAccess.findFileByPath(myStorageRoot);
  }

  @Nullable
  public VirtualFile getRoot(@NotNull String dataSourceId) {
    return myFsAccess.findFileByPath(buildPath(dataSourceId));
  }

  @NotNull
  public String buildPath(@NotNull String dataSourceId) {
    // Example: root "/p/dataSources" and id "x" give "/p/dataSources/x". getRoot and exists look
    // up this same path.
    return myStorageRoot + "/" + dataSourceId;
  }

  @NotNull
  public static String getStorageRoot(@Nullable Project project) {
    // The data source storage path is preferred, then the project file path, then a "dummy" name
    // in the options directory. Only the parent directory of whichever path wins is used.
    String storage = DataSourceStorage.getStoragePath(project);
    if (storage == null && project != null) {
      storage = project.getProjectFilePath();
    }
    if (storage == null) {
      storage = PathManager.getOptionsPath() + "/dummy";
    }
    // Example: "/a/b/file.xml" yields "/a/b/dataSources", and the options fallback yields the
    // options directory plus "/dataSources".
    return new File(new File(storage).getParentFile(), "dataSources").getAbsolutePath();
  }

  /**
   * The object kinds whose source text is kept in the storage; isStored checks membership here.
   */
  private static final Set<ObjectKind> ourKinds =
    ContainerUtil.immutableSet(ObjectKind.ROUTINE, ObjectKind.VIEW, ObjectKind.PACKAGE, ObjectKind.BODY);

  /**
   * Does not mean the object is actually stored now.
   * It only means that the object is of a kind kept in the storage.
   */
  public static boolean isStored(@Nullable DasObject obj) {
    return obj != null && ourKinds.contains(obj.getKind());
  }
}
