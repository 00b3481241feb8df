package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.util.PairFunction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The source storage as one file system: /&lt;scope&gt;/&lt;data source id&gt;/… stands for the file of that path
 * below the storage root of the scope (a project's, or the application's for global data sources: the scope
 * "$APP$"); a path into a schema zip holds "!/" after the zip's name. Its files are views of the storage's local
 * files and zip entries; a change written to a local file of a storage is told on the VFS changes topic as a change
 * of its file here.
 */
public class DbSrcFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "dbsrc";
  private static final String GLOBAL = "$APP$";
  private static final Map<String, Project> ourProjects = new ConcurrentHashMap<>();

  public DbSrcFileSystem() {
    LocalFileSystem.getInstance().addVirtualFileListener(new VirtualFileListener() {
      @Override
      public void contentsChanged(@NotNull VirtualFileEvent event) {
        VirtualFile file = toDbSrcFile(event.getFile());
        if (file == null) return;
        List<VFileContentChangeEvent> events = Collections.singletonList(new VFileContentChangeEvent(event.getRequestor(), file));
        ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES).after(events);
      }
    });
  }

  @NotNull
  public static DbSrcFileSystem getInstance() {
    return (DbSrcFileSystem)VirtualFileManager.getInstance().getFileSystem(PROTOCOL);
  }

  @NotNull
  @Override
  public String getProtocol() {
    return PROTOCOL;
  }

  @NotNull
  private static String scope(@Nullable Project project) {
    if (project == null) return GLOBAL;
    String scope = project.getName() + "-" + Integer.toHexString(String.valueOf(project.getBasePath()).hashCode());
    if (ourProjects.put(scope, project) != project) Disposer.register(project, () -> ourProjects.remove(scope, project));
    return scope;
  }

  /**
   * The path of the data source's folder (null object), or of the file of the object's source in the staging area
   * (staging) or in the base area.
   */
  @NotNull
  public static String getPath(@Nullable Project project, @NotNull String dataSourceId, @Nullable DbSrcPath object, boolean staging) {
    String root = "/" + scope(project) + "/" + dataSourceId;
    if (object == null) return root;
    DbSrcStorage storage = DbSrcStorage.getInstance(project);
    DbSrcStorageLayout.Item item = storage.getLayout(dataSourceId).getPath(object, staging);
    String dsRoot = storage.buildPath(dataSourceId);
    return item == null ? root + "/" + (staging ? DbDataSourceLayout.STAGING_DIR : DbDataSourceLayout.BASE_DIR)
                        : root + StringUtil.trimStart(item.getSrcPath(), dsRoot);
  }

  @Nullable
  @Override
  public VirtualFile findFileByPath(@NotNull String path) {
    List<String> parts = StringUtil.split(path, "/");
    if (parts.isEmpty()) return null;
    Ref<Project> project = projectOf(parts.get(0));
    if (project == null) return null;
    String realPath = DbSrcStorage.getStorageRoot(project.get()) + path.substring(parts.get(0).length() + 1);
    int zip = realPath.indexOf("!/");
    VirtualFile real;
    if (zip < 0) {
      real = LocalFileSystem.getInstance().findFileByPath(realPath);
    }
    else {
      VirtualFile local = LocalFileSystem.getInstance().findFileByPath(realPath.substring(0, zip));
      VirtualFile jarRoot = local == null ? null : JarFileSystem.getInstance().getJarRootForLocalFile(local);
      real = jarRoot == null ? null : jarRoot.findFileByRelativePath(realPath.substring(zip + 2));
    }
    return real == null ? null : new DbSrcFile(path, real);
  }

  /** The project of the scope; null for an unknown scope, a ref of null for the global one. */
  @Nullable
  private static Ref<Project> projectOf(@NotNull String scope) {
    if (scope.equals(GLOBAL)) return Ref.create(null);
    Project project = ourProjects.get(scope);
    return project == null ? null : Ref.create(project);
  }

  /** The file here of a local file or zip entry of a storage; null for a file outside every storage known. */
  @Nullable
  private VirtualFile toDbSrcFile(@NotNull VirtualFile real) {
    String path = real.getPath();
    for (Map.Entry<String, Project> entry : ourProjects.entrySet()) {
      String root = DbSrcStorage.getStorageRoot(entry.getValue());
      if (path.startsWith(root + "/")) return new DbSrcFile("/" + entry.getKey() + path.substring(root.length()), real);
    }
    String root = DbSrcStorage.getStorageRoot(null);
    return path.startsWith(root + "/") ? new DbSrcFile("/" + GLOBAL + path.substring(root.length()), real) : null;
  }

  /** The project of the file (a ref of null: a global data source's); null for a file not of this file system. */
  @Nullable
  public static Ref<Project> getProject(@NotNull VirtualFile file) {
    if (!(file.getFileSystem() instanceof DbSrcFileSystem)) return null;
    List<String> parts = StringUtil.split(file.getPath(), "/");
    return parts.isEmpty() ? null : projectOf(parts.get(0));
  }

  /** The id of the data source whose folder holds the file; null for a file not of this file system. */
  @Nullable
  public static String getDataSource(@NotNull VirtualFile file) {
    if (!(file.getFileSystem() instanceof DbSrcFileSystem)) return null;
    List<String> parts = StringUtil.split(file.getPath(), "/");
    return parts.size() < 2 ? null : parts.get(1);
  }

  /** What a path of this file system names, told to the processor. */
  public interface ItemProcessor<T> {
    /** The folder of a data source. */
    default T processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
      return null;
    }

    /** The source of an object: the names of the object's path. */
    default T processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull List<String> path) {
      return null;
    }

    /** A folder of an object's children (the names of its path), or of its children of one kind (the group). */
    default T processFolder(@Nullable Project project, @NotNull String dataSourceId, @NotNull List<String> path, @Nullable String group) {
      return null;
    }
  }

  /**
   * Tells the processor what the path names: a data source's folder, the source of an object, or a folder of an
   * object's children in the staging or the base area; null for any other path.
   */
  @Nullable
  public static <T> T processPath(@NotNull String path, @NotNull ItemProcessor<T> processor) {
    List<String> parts = StringUtil.split(path.replace("!/", "/"), "/");
    if (parts.size() < 2) return null;
    Ref<Project> project = projectOf(parts.get(0));
    if (project == null) return null;
    String dataSourceId = parts.get(1);
    if (parts.size() == 2) return processor.processDataSource(project.get(), dataSourceId);
    String area = parts.get(2);
    if (!area.equals(DbDataSourceLayout.STAGING_DIR) && !area.equals(DbDataSourceLayout.BASE_DIR)) return null;
    List<String> names = new ArrayList<>();
    String group = null;
    boolean file = false;
    for (int i = 3; i < parts.size(); i++) {
      String part = parts.get(i);
      if ((i - 3) % 2 == 0) {
        group = unescape(part);
      }
      else {
        file = part.endsWith(".sql");
        names.add(unescape(StringUtil.trimEnd(StringUtil.trimEnd(part, ".sql"), ".zip")));
        group = null;
      }
    }
    if (file && group == null) return processor.processFile(project.get(), dataSourceId, names);
    return processor.processFolder(project.get(), dataSourceId, names, group);
  }

  @NotNull
  private static String unescape(@NotNull String s) {
    return StringUtil.replace(s, DbSrcStorageLayouts.ESCAPE_TO, DbSrcStorageLayouts.ESCAPE_FROM);
  }

  /** The object the file holds the source of, in the model the provider gives for the file's project and data source. */
  @Nullable
  public static <T> T findObject(@NotNull VirtualFile file, @NotNull PairFunction<Project, String, DasModel> modelProvider, @NotNull Class<T> clazz) {
    Ref<Project> project = getProject(file);
    String dataSourceId = getDataSource(file);
    if (project == null || dataSourceId == null) return null;
    DbDataSourceLayout layout = DbSrcStorage.getInstance(project.get()).getLayout(dataSourceId);
    VirtualFile real = ((DbSrcFile)file).myReal;
    DbSrcPath object = layout.getObject(real, null);
    DasModel model = object == null ? null : modelProvider.fun(project.get(), dataSourceId);
    return model == null ? null : findObject(object, model, clazz);
  }

  /** The object the file holds the source of, in the model of its data source in its project. */
  @Nullable
  public static DasObject findObject(@NotNull VirtualFile file) {
    return findObject(file, (project, id) -> {
      if (project == null) return null;
      DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(id);
      return dataSource == null ? null : dataSource.getModel();
    }, DasObject.class);
  }

  /** The object of the path in the model: the child of each name and kind code, down from the model's roots. */
  @Nullable
  public static <T> T findObject(@NotNull DbSrcPath path, @NotNull DasModel model, @NotNull Class<T> clazz) {
    Iterable<? extends DasObject> candidates = model.getModelRoots();
    DasObject current = null;
    for (int i = 0; i < path.size(); i++) {
      DasObject next = null;
      for (DasObject o : candidates) {
        if (o.getName().equals(path.name(i)) && o.getKind().code().equals(path.kind(i))) {
          next = o;
          break;
        }
      }
      if (next == null) return null;
      current = next;
      candidates = current.getDbChildren(DasObject.class, ObjectKind.NONE);
    }
    return clazz.isInstance(current) ? clazz.cast(current) : null;
  }

  /** A file here: the view of a storage's local file or zip entry under this file system's path. */
  private final class DbSrcFile extends VirtualFile {
    private final String myPath;
    private final VirtualFile myReal;

    DbSrcFile(@NotNull String path, @NotNull VirtualFile real) {
      myPath = StringUtil.trimEnd(path, "/");
      myReal = real;
    }

    @NotNull
    @Override
    public String getName() {
      return myReal.getName();
    }

    @NotNull
    @Override
    public VirtualFileSystem getFileSystem() {
      return DbSrcFileSystem.this;
    }

    @NotNull
    @Override
    public String getPath() {
      return myPath;
    }

    @Override
    public boolean isWritable() {
      return myReal.isWritable();
    }

    @Override
    public boolean isDirectory() {
      return myReal.isDirectory();
    }

    @Override
    public boolean isValid() {
      return myReal.isValid();
    }

    @Nullable
    @Override
    public VirtualFile getParent() {
      int slash = myPath.lastIndexOf('/');
      return slash <= 0 ? null : findFileByPath(myPath.substring(0, slash) + (myPath.charAt(slash - 1) == '!' ? "/" : ""));
    }

    @Override
    public VirtualFile[] getChildren() {
      List<VirtualFile> children = new ArrayList<>();
      for (VirtualFile child : myReal.getChildren()) {
        VirtualFile file = child.getName().endsWith(".zip") ? JarFileSystem.getInstance().getJarRootForLocalFile(child) : child;
        if (file != null) children.add(new DbSrcFile(myPath + "/" + child.getName() + (file != child ? "!" : ""), file));
      }
      return children.toArray(VirtualFile.EMPTY_ARRAY);
    }

    @NotNull
    @Override
    public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
      return myReal.getOutputStream(requestor, newModificationStamp, newTimeStamp);
    }

    @NotNull
    @Override
    public byte[] contentsToByteArray() throws IOException {
      return myReal.contentsToByteArray();
    }

    @Override
    public long getTimeStamp() {
      return myReal.getTimeStamp();
    }

    @Override
    public long getLength() {
      return myReal.getLength();
    }

    @Override
    public void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable) {
      myReal.refresh(asynchronous, recursive, postRunnable);
    }

    @NotNull
    @Override
    public InputStream getInputStream() throws IOException {
      return myReal.getInputStream();
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof DbSrcFile && ((DbSrcFile)o).myPath.equals(myPath);
    }

    @Override
    public int hashCode() {
      return myPath.hashCode();
    }
  }
}
