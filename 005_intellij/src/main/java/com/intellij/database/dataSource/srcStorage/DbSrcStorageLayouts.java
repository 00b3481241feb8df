/*
 * Maps database object paths, sequences of kind/name pairs, to file locations on disk or inside a
 * zip, and maps files back to objects. Layout factories are registered by id and each gets the
 * shared FsAccess used for file and zip lookups. GroupedByKindLayout turns an object into an
 * escaped "kind/name/..." path and can move everything below a chosen kind into a zip.
 * UniformPathLayout reverses this by splitting a file path into local and in-zip segment lists and
 * gluing them into one flat list. FileItem resolves the resulting path pairs lazily and writes
 * source text either as a plain file or as a zip entry, then notifies VFS listeners.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.util.Function;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcStorageLayouts {
  /**
   * Registry of layout factories keyed by layout id; each factory builds a layout bound to the
   * given FsAccess.
   */
  public static final Map<String, Function<DbSrcStorage.FsAccess, DbSrcStorageLayout>> ourLayouts =
    ContainerUtil.<String, Function<DbSrcStorage.FsAccess, DbSrcStorageLayout>>immutableMapBuilder()
      .put(SchemaZipLayout.ID, SchemaZipLayout::new)
      .put(PlainLayout.ID, PlainLayout::new)
      .build();

  @Nullable
  public static DbSrcStorageLayout createLayout(@Nullable String id, @NotNull DbSrcStorage.FsAccess fs) {
    // An id with no registered factory gives a null layout instead of an exception.
    Function<DbSrcStorage.FsAccess, DbSrcStorageLayout> function = ourLayouts.get(id);
    return function == null ? null : function.fun(fs);
  }

  /**
   * The zip start is null, so no kind matches it and every object is stored as plain folders and
   * .sql files.
   */
  public static class PlainLayout extends GroupedByKindLayout {
    public static final String ID = "plain";

    public PlainLayout(@NotNull DbSrcStorage.FsAccess fs) {
      super(null, fs);
    }

    @Override
    public @NotNull String getId() {
      return ID;
    }
  }

  /**
   * Everything below a schema goes into a zip named after the schema folder, e.g. a table t in
   * schema public becomes "schema/public.zip" plus "table/t.sql" inside it.
   */
  public static class SchemaZipLayout extends GroupedByKindLayout {
    public static final String ID = "schema-zip";

    public SchemaZipLayout(@NotNull DbSrcStorage.FsAccess fs) {
      super(ObjectKind.SCHEMA.code(), fs);
    }

    @Override
    public @NotNull String getId() {
      return ID;
    }
  }

  /**
   * Path layout that detects objects and their children from the path segments
   * glued together from the local part and the part inside the zip.
   */
  public abstract static class UniformPathLayout extends PathLayout {
    public UniformPathLayout(DbSrcStorage.FsAccess fs) {
      super(fs);
    }

    /**
     * Returns the flat segment list relative to parent, or null when the path cannot denote an
     * object.
     */
    @Nullable
    protected abstract Iterable<String> glue(@Nullable DbSrcPath parent, @NotNull List<String> local, @Nullable List<String> zip);

    @Nullable
    protected abstract DbSrcPath detectObject(@Nullable DbSrcPath parent, @NotNull Iterable<String> path);

    @Nullable
    @Override
    protected DbSrcPath detectObject(@NotNull List<String> local, @Nullable List<String> zip) {
      // At top level there is no parent, so the glued path must describe the object from the
      // storage root down.
      Iterable<String> path = glue(null, local, zip);
      return path == null ? null : detectObject(null, path);
    }

    @Override
    public @NotNull Iterable<DbSrcPath> getExistingChildren(@NotNull VirtualFile root, @Nullable DbSrcPath object) {
      // The children path (src false) names the folder, or zip contents, that holds the object's
      // subobjects.
      Pair<String, String> path = buildPath(object, false);
      VirtualFile file = compose(root, path);
      if (file == null) return Collections.emptyList();

      // Each child's path is split relative to the object's folder, glued, and read with the
      // object as parent; entries that fail any step are dropped, and toSet merges children that
      // compare equal, such as a "t.sql" file and a "t" folder for the same object.
      JBIterable<VirtualFile> children = getExistingChildren(object, file);
      return children.transform(f -> {
        Pair<List<String>, List<String>> subPath = splitPath(file.getPath(), f.getPath());
        if (subPath == null) return null;
        Iterable<String> sub = glue(object, subPath.first, subPath.second);
        if (sub == null) return null;
        return detectObject(object, sub);
      }).filter(Conditions.notNull()).toSet();
    }

    @NotNull
    protected abstract JBIterable<VirtualFile> getExistingChildren(@Nullable DbSrcPath object, @NotNull VirtualFile file);
  }

  /**
   * Stores objects as escaped kind/name folder pairs: kind/name/subkind/subname.sql.
   * The folder of the object whose kind is the zip start gets a ".zip" extension
   * and the rest of the path is stored inside that zip.
   */
  public abstract static class GroupedByKindLayout extends UniformPathLayout {
    private final String myZipStart;

    public GroupedByKindLayout(@Nullable String zipStart, DbSrcStorage.FsAccess fs) {
      super(fs);
      myZipStart = zipStart;
    }

    @Nullable
    @Override
    protected DbSrcPath detectObject(@Nullable DbSrcPath parent, @NotNull Iterable<String> path) {
      // An empty remainder means the path is the parent itself, e.g. the storage root maps to a
      // null parent.
      if (!path.iterator().hasNext()) return parent;

      // The parent's pairs are copied first, so the result is the full path from the root and not
      // just the relative tail.
      List<String> kinds = ContainerUtil.newArrayListWithCapacity(parent == null ? 1 : parent.size() + 1);
      List<String> names = ContainerUtil.newArrayListWithCapacity(parent == null ? 1 : parent.size() + 1);
      if (parent != null) {
        for (int i = 0; i < parent.size(); i++) {
          kinds.add(parent.kind(i));
          names.add(parent.name(i));
        }
      }
      Iterator<String> it = path.iterator();
      // Segments are consumed two at a time as kind then name; an odd count such as ["table"] has
      // no name and yields null, while ["table", "t"] gives one level with kind table and name t.
      while (it.hasNext()) {
        kinds.add(it.next());
        if (!it.hasNext()) return null;
        names.add(it.next());
      }
      return names.isEmpty() ? null : new DbSrcPath(names, kinds);
    }

    @Nullable
    @Override
    protected Iterable<String> glue(@Nullable DbSrcPath parent, @NotNull List<String> local, @Nullable List<String> zip) {
      if (zip == null) {
        // A trailing ".zip" with no in-zip part is the zip file seen as a plain file, which is not
        // an object by itself.
        String last = ContainerUtil.getLastItem(local);
        if (last != null && last.endsWith(".zip")) return null;
        // The extension is trimmed before unescaping, and escaped names contain no '.', so
        // trimming cannot cut into a name: ["table", "t.sql"] becomes ["table", "t"].
        return JBIterable.from(trimExt(local, ".sql")).transform(DbSrcStorageLayouts::unescape);
      }
      if (local.isEmpty()) {
        return JBIterable.from(trimExt(zip, ".sql")).transform(DbSrcStorageLayouts::unescape);
      }
      // Joins both parts, e.g. local ["schema", "public.zip"] and zip ["table", "t.sql"] give
      // ["schema", "public", "table", "t"].
      return JBIterable.from(trimExt(local, ".zip")).append(trimExt(zip, ".sql")).transform(DbSrcStorageLayouts::unescape);
    }

    @NotNull
    private static Iterable<String> trimExt(@NotNull List<String> list, @NotNull String ext) {
      // An empty list stays empty, a last segment without the extension leaves the list unchanged,
      // and otherwise only the last segment loses its extension.
      String last = ContainerUtil.getLastItem(list);
      return last == null ? Collections.emptyList() :
             !last.endsWith(ext) ? list :
             JBIterable.from(list)
               .take(list.size() - 1)
               .append(StringUtil.trimEnd(last, ext));
    }

    @NotNull
    protected JBIterable<VirtualFile> getExistingChildren(@Nullable DbSrcPath object, @NotNull VirtualFile file) {
      // Children sit two levels down, kind folders then name entries; ".zip" entries are replaced
      // by their zip root, so the glued path carries the zip marker, and zips whose root cannot be
      // obtained are skipped.
      return JBIterable.of(file.getChildren())
        .flatten(f -> JBIterable.of(f.getChildren()))
        .transform(f -> f.getName().endsWith(".zip") ? getZipRoot(f) : f)
        .filter(Conditions.notNull());
    }

    @NotNull
    @Override
    protected Pair<String, String> buildPath(@Nullable DbSrcPath object, boolean src) {
      // A null object is the storage root: an empty local path with no zip part.
      if (object == null) return Pair.create("", null);
      StringBuilder res = new StringBuilder();
      String local = null;
      int end = object.size();
      for (int i = 0; i < end; i++) {
        String kind = object.kind(i);
        String name = object.name(i);
        if (res.length() != 0) res.append("/");
        res.append(escape(kind)).append("/").append(escape(name));
        // The zip switch is skipped only when the zip-start object is the last level and its
        // source is wanted, so a schema's own source stays a plain "schema/public.sql" beside its
        // zip, while its children path is "schema/public.zip" with an empty in-zip path.
        if (kind.equals(myZipStart) && (i != end - 1 || !src)) {
          if (local != null) {
            // The pair can describe only one zip, so a path crossing the zip-start kind twice
            // cannot be represented.
            throw new AssertionError("passed zip start twice");
          }
          res.append(".zip");
          local = res.toString();
          // The buffer is reset so the remaining levels build the path inside the zip.
          res.setLength(0);
        }
      }
      if (src) {
        res.append(".sql");
      }
      return local == null ? Pair.create(res.toString(), null) : Pair.create(local, res.toString());
    }
  }

  /**
   * PathLayout maps DbSrcPath to a path string pair.
   * The local path is stored in {@link Pair#first}.
   * If the path is located in the zip, the path inside the zip is stored in {@link Pair#second}
   */
  public abstract static class PathLayout extends DbSrcStorageLayout {

    /**
     * Shared with FileItem through getFsAccess, which resolves paths and opens zip roots.
     */
    private final DbSrcStorage.FsAccess myFsAccess;

    public PathLayout(@NotNull DbSrcStorage.FsAccess fs) {
      super();
      myFsAccess = fs;
    }

    @NotNull
    protected abstract Pair<String, String> buildPath(@Nullable DbSrcPath object, boolean src);

    @Nullable
    protected abstract DbSrcPath detectObject(@NotNull List<String> local, @Nullable List<String> zip);

    @Nullable
    protected VirtualFile compose(@NotNull VirtualFile root, @Nullable Pair<String, String> path) {
      if (path == null) return null;
      if (!root.isValid()) return null;
      VirtualFile local = root.findFileByRelativePath(path.first);
      if (local == null || !local.isValid()) return null;
      if (path.second == null) return local;
      // The second part is looked up inside the zip opened from the local file, not as a normal
      // subfolder.
      VirtualFile zip = getZipRoot(local);
      return zip == null || !zip.isValid() ? null : zip.findFileByRelativePath(path.second);
    }

    @Nullable
    protected VirtualFile getZipRoot(@NotNull VirtualFile f) {
      return myFsAccess.getJarRootForLocalFile(f);
    }

    @NotNull
    @Override
    public Item getLocation(@NotNull VirtualFile root, @NotNull DbSrcPath object) {
      // Both the source file and the children location are built and made absolute by prefixing
      // the root path, so the item can resolve them later without the root.
      Pair<String, String> srcPath = buildPath(object, true);
      Pair<String, String> childrenPath = buildPath(object, false);
      String rootPath = root.getPath();
      return new FileItem(Pair.create(rootPath + "/" + srcPath.first, srcPath.second), object,
                          Pair.create(rootPath + "/" + childrenPath.first, childrenPath.second),
                          this);
    }

    @Nullable
    @Override
    public DbSrcPath getObject(@NotNull VirtualFile root, @NotNull VirtualFile file) {
      // Inverse of buildPath: the file's path relative to root is split and handed to
      // detectObject.
      Pair<List<String>, List<String>> path = splitPath(root.getPath(), file.getPath());
      if (path == null) return null;
      return detectObject(path.first, path.second);
    }

    @Override
    public @NotNull DbSrcStorage.FsAccess getFsAccess() {
      return myFsAccess;
    }

    @Nullable
    protected Pair<List<String>, List<String>> splitPath(@NotNull String root, @NotNull String child) {
      // A path equal to root gives an empty local list and no zip part, which maps to the root
      // object.
      if (!child.startsWith(root)) return null;
      if (child.length() == root.length()) return Pair.create(Collections.emptyList(), null);
      // The boundary check stops "/a/bc" from being treated as lying inside "/a/b".
      if (root.endsWith("/")) {
        child = child.substring(root.length());
      }
      else if (child.charAt(root.length()) != '/') {
        return null;
      }
      else {
        child = child.substring(root.length() + 1);
      }
      String localPath, zipPath;
      // "!/" separates the zip file's path from the entry path inside it, the form getSrcPath
      // produces.
      int idx = child.indexOf("!/");
      if (idx != -1) {
        localPath = child.substring(0, idx);
        zipPath = child.substring(idx + "!/".length());
      }
      else {
        localPath = child;
        zipPath = null;
      }
      return Pair.create(splitPath(localPath), splitPath(zipPath));
    }

    @Contract("null->null")
    private static List<String> splitPath(@Nullable String localPath) {
      return localPath == null ? null :
             localPath.isEmpty() ? Collections.emptyList() :
             FileUtil.splitPath(localPath);
    }

  }

  /**
   * Parallel arrays: the entry at each index is replaced by the entry at the same index of
   * ESCAPE_TO.
   */
  public static final String[] ESCAPE_FROM = new String[]{"/", "&", ".", "!"};
  public static final String[] ESCAPE_TO = new String[]{"&slash;", "&amp;", "&dot;", "&#33;"};

  /**
   * Replacements contain no '/', '.' or '!', so an escaped segment can never imitate the
   * separator, the ".sql"/".zip" extensions or the "!/" zip marker. Escaping '&' keeps unescape
   * reversible, e.g. "a.b" becomes "a&dot;b".
   */
  public static String escape(String s) {
    return s == null ? null : StringUtil.replace(s, ESCAPE_FROM, ESCAPE_TO);
  }

  /**
   * Reverses escape by swapping the two arrays, so for example "a&dot;b" returns to "a.b".
   */
  private static String unescape(String s) {
    return s == null ? null : StringUtil.replace(s, ESCAPE_TO, ESCAPE_FROM);
  }

  /**
   * Holds absolute path pairs and resolves them through the layout's FsAccess on each call, so
   * results follow the current file state.
   */
  public static class FileItem implements DbSrcStorageLayout.Item {
    protected final Pair<String, String> myPath;
    /**
     * May be null, in which case hasChildren reports false.
     */
    protected final Pair<String, String> myChildrenPath;
    private final DbSrcPath myObject;
    protected final DbSrcStorageLayout myLayout;

    public FileItem(@NotNull Pair<String, String> path,
                    @NotNull DbSrcPath object,
                    @Nullable Pair<String, String> childrenPath,
                    @NotNull DbSrcStorageLayout layout) {
      myPath = path;
      myChildrenPath = childrenPath;
      myObject = object;
      myLayout = layout;
    }

    @Override
    public @NotNull DbSrcStorageLayout getLayout() {
      return myLayout;
    }

    @NotNull
    @Override
    public DbSrcPath getObject() {
      return myObject;
    }

    @Override
    public @Nullable VirtualFile getSrcFile() {
      return toVirtualFile(myPath);
    }

    @Override
    public boolean hasChildren() {
      return toVirtualFile(myChildrenPath) != null;
    }

    @Nullable
    @Contract("null->null")
    private VirtualFile toVirtualFile(@Nullable Pair<String, String> path) {
      if (path == null) return null;

      // Without a zip part the local file is the answer; otherwise the entry is looked up in the
      // zip root, and a zip that cannot be opened yields null.
      VirtualFile local = myLayout.getFsAccess().findFileByPath(path.first);
      if (local == null || path.second == null) return local;
      VirtualFile root = myLayout.getFsAccess().getJarRootForLocalFile(local);
      return root == null ? null : root.findFileByRelativePath(path.second);
    }

    @Override
    public @NotNull OutputStream getOutputStream(@Nullable Object requestor) throws IOException {
      if (myPath.second == null) {
        // Plain files are created through the VFS when missing and written through the VFS.
        return ensureExists(myLayout.getFsAccess(), myPath.first, requestor).getOutputStream(requestor);
      }
      else {
        // The publisher is obtained before writing so the anonymous stream can fire events on
        // close.
        BulkFileListener publisher = ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES);
        int idx = myPath.second.indexOf('/');
        // Only the top entry below the zip root is announced: "table/t.sql" reports "table" as a
        // directory, "t.sql" reports a file.
        String subName = idx == -1 ? myPath.second : myPath.second.substring(0, idx);

        // writes the entry directly into the zip file and notifies VFS listeners on close
        OutputStream stream = new OutputStream() {
          private FileSystem myFs = null;
          private OutputStream myOutputStream = null;

          {
            // The zip's host directories must exist before the zip file system can create the
            // archive.
            Files.createDirectories(FileSystems.getDefault().getPath(myPath.first).getParent());
            // The "create" option makes the zip file system create the archive when it is missing.
            myFs = FileSystems.newFileSystem(URI.create("jar:file:" + myPath.first), Collections.singletonMap("create", "true"));
            try {
              Path entryPath = myFs.getPath(myPath.second);
              Files.createDirectories(entryPath.getParent());
              myOutputStream = Files.newOutputStream(entryPath, StandardOpenOption.CREATE);
            }
            finally {
              // If the entry stream could not be opened, close() will never run, so the zip file
              // system is closed here.
              if (myOutputStream == null) myFs.close();
            }
          }

          @Override
          public void write(int b) throws IOException {
            // Only the single-byte write is overridden, so array writes reach this method one byte
            // at a time through OutputStream's defaults.
            myOutputStream.write(b);
          }

          @Override
          public void close() throws IOException {
            // The zip file system is closed even when closing the entry stream fails, and pending
            // entries reach the archive on that close.
            try {
              myOutputStream.close();
            }
            finally {
              myFs.close();
            }
            // The zip is located through the VFS only after its file system has been closed.
            VirtualFile zip = myLayout.getFsAccess().findFileByPath(myPath.first);
            VirtualFile root = zip == null ? null : myLayout.getFsAccess().getJarRootForLocalFile(zip);
            // Listeners are told of the new top-level entry under the zip root, whenever the VFS can
            // see the zip.
            if (root != null) {
              List<VFileEvent> events = Collections.singletonList(
                new VFileCreateEvent(requestor, root, subName, idx != -1, false));
              // The same event list is sent to before and then to after.
              publisher.before(events);
              publisher.after(events);
            }
          }
        };
        return stream;
      }
    }

    @Override
    public @NotNull String getSrcPath() {
      // Joins the pair with "!/", the same marker splitPath uses to split local and zip parts.
      String s = myPath.second == null ? myPath.first : myPath.first + "!/" + myPath.second;
      return s;
    }

    @NotNull
    protected static VirtualFile ensureExists(@NotNull DbSrcStorage.FsAccess fs,
                                              @NotNull String filePath,
                                              @Nullable Object requestor) throws IOException {
      // An existing file is returned as is; otherwise its parent directories are created, and an
      // IOException reports a path with no parent or a failed directory creation.
      VirtualFile path = fs.findFileByPath(filePath);
      if (path == null) {
        String dir = VfsUtil.getParentDir(filePath);
        VirtualFile parent = dir == null ? null : VfsUtil.createDirectories(dir);
        if (parent == null) throw new IOException("Directory creation failed");
        path = parent.findOrCreateChildData(requestor, PathUtil.getFileName(filePath));
      }
      return path;
    }
  }
}
