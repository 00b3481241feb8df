/*
 * Keeps one data source's source storage on disk. It reads a storage.xml under the data-source
 * root into settings that hold an SQL dialect plus a staging layout and a base layout, then
 * resolves the _staging_ and _src_ directories below that root. The constructor opens an optional
 * metadata store, then init loads the settings or falls back to defaults, and only looks up
 * folders that already exist. initForce later sets the dialect, creates missing folders and writes
 * storage.xml, but only when something changed. Objects map to files through the layout of the
 * chosen root, and files map back to objects by testing which root contains them. The mutable
 * StorageSettings instance is the shared state: its roots are filled in after it is built.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.io.SafeFileOutputStream;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.StreamException;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XppReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbDataSourceLayout implements Disposable {
  /**
   * Settings can be cached on the storage.xml VirtualFile under this key; readSettings checks it
   * before parsing any XML.
   */
  public static final Key<StorageSettings> STORAGE_SETTINGS_KEY = Key.create("STORAGE_SETTINGS_KEY");
  public static final String DEF_STAGING_LAYOUT = "plain";
  public static final String DEF_BASE_LAYOUT = "schema-zip";

  public static final String STAGING_DIR = "_staging_";
  public static final String BASE_DIR = "_src_";
  public static final String METADATA_DIR = "_metadata_";
  public static final String STORAGE_CONFIG = "storage.xml";
  private final Logger LOG = Logger.getInstance(getClass());

  private final String myDataSourceId;
  private final String myDsRoot;
  private final DbSrcStorage.FsAccess myFsAccess;
  @Nullable
  private final DbSrcStorageDsMetadata myMetadata;
  /**
   * Set by init before the constructor returns, so later methods dereference it without null
   * checks; updateSettings replaces it, and readFolders and createFolders fill in its roots.
   */
  private StorageSettings mySettings;

  @Override
  public void dispose() {
  }

  /**
   * Order matters: the metadata store is registered as a child disposable first, so disposing this
   * layout also disposes it, and init runs last because it reads myFsAccess and myDsRoot.
   */
  public DbDataSourceLayout(@NotNull String dataSourceId, @NotNull String root, @NotNull DbSrcStorage.FsAccess access) {
    myDataSourceId = dataSourceId;
    myDsRoot = root;
    myFsAccess = access;
    myMetadata = createMeta(root);
    if (myMetadata != null) {
      Disposer.register(this, myMetadata);
    }
    init();
  }

  /**
   * The store lives at root/_metadata_/metadata; on IOException it is logged and null is returned,
   * which turns getMetaData and putMetaData into no-ops.
   */
  private DbSrcStorageDsMetadata createMeta(@NotNull String root) {
    try {
      return new DbSrcStorageDsMetadata(new File(new File(root, METADATA_DIR), "metadata"));
    }
    catch (IOException e) {
      LOG.warn(e);
      return null;
    }
  }

  @Nullable
  public DbSrcStorageLayout.Item getPath(@Nullable DbSrcPath object, boolean stating) {
    VirtualFile root = root(stating);
    return object != null && root != null ? layout(stating).getLocation(root, object) : null;
  }

  @Nullable
  public DbSrcStorageDsMetadata.MetaData getMetaData(@Nullable DbSrcPath object) {
    return object != null && myMetadata != null ? myMetadata.getMetaData(object) : null;
  }

  public void putMetaData(@Nullable DbSrcPath object, @Nullable DbSrcStorageDsMetadata.MetaData metaData) {
    if (object != null && myMetadata != null) myMetadata.putMetaData(object, metaData);
  }

  public void init() {
    try {
      readSettings();
    }
    catch (IOException | StreamException e) {
      LOG.warn(e);
      // An unreadable or malformed storage.xml, another root element, or an unknown layout or
      // dialect in it falls back to the defaults instead of failing construction.
      mySettings =
        getDefaultSettings();
    }
    // This only finds directories that already exist, so a fresh data source can end up with null
    // roots until createFolders runs.
    readFolders(myDsRoot);
  }

  @NotNull
  private StorageSettings getDefaultSettings() {
    // Defaults are the generic dialect, the "plain" staging layout and the "schema-zip" base
    // layout; assertNotNull expects both ids to be known.
    return new StorageSettings(DbSqlUtil.getGenericDialect(),
                               ObjectUtils.assertNotNull(DbSrcStorageLayouts.createLayout(DEF_STAGING_LAYOUT, myFsAccess)),
                               ObjectUtils.assertNotNull(DbSrcStorageLayouts.createLayout(DEF_BASE_LAYOUT, myFsAccess)));
  }

  public void initForce(@NotNull SqlLanguageDialect language) throws IOException {
    // The |= keeps createFolders running even when the dialect changed, and settings are saved if
    // either step modified anything.
    boolean modified = updateSettings(language);
    modified |= createFolders(myDsRoot);
    if (modified) saveSettings();
  }

  public void initForce() throws IOException {
    boolean modified = createFolders(myDsRoot);
    if (modified) saveSettings();
  }

  public boolean updateSettings(@NotNull SqlLanguageDialect language) {
    // Dialects are compared by identity. The existing layouts are kept, but the new settings
    // object starts with null roots, so roots resolved earlier are not carried over; in initForce
    // the following createFolders sets them again.
    if (mySettings == null || mySettings.myLanguage != language) {
      DbSrcStorageLayout staging = mySettings == null
                                   ? ObjectUtils.assertNotNull(DbSrcStorageLayouts.createLayout(DEF_STAGING_LAYOUT, myFsAccess))
                                   : mySettings.myStagingLayout;
      DbSrcStorageLayout source = mySettings == null
                                  ? ObjectUtils.assertNotNull(DbSrcStorageLayouts.createLayout(DEF_BASE_LAYOUT, myFsAccess))
                                  : mySettings.myBaseLayout;
      StorageSettings s = new StorageSettings(language, staging, source);
      migrate(s);
      return true;
    }
    return false;
  }


  private void migrate(@NotNull StorageSettings settings) {
    mySettings = settings;
  }

  private void readSettings() throws IOException {
    VirtualFile f = myFsAccess.findFileByPath(myDsRoot + "/" + STORAGE_CONFIG);
    if (f != null) {
      // For cached settings only the dialect is reused, and the two layouts are rebuilt from their
      // ids with this instance's myFsAccess.
      StorageSettings l = STORAGE_SETTINGS_KEY.get(f);
      if (l != null) {
        mySettings = new StorageSettings(l.myLanguage,
                                         ObjectUtils.assertNotNull(DbSrcStorageLayouts.createLayout(l.myStagingLayout.getId(), myFsAccess)),
                                         ObjectUtils.assertNotNull(DbSrcStorageLayouts.createLayout(l.myBaseLayout.getId(), myFsAccess)));
        return;
      }
      else {
        // The file is parsed as UTF-8; read returns null for any root element other than
        // storage-settings, which becomes an IOException naming that element, and the reader is
        // closed in the finally either way.
        XppReader r = new XppReader(new InputStreamReader(f.getInputStream(), CharsetToolkit.UTF8_CHARSET));
        try {
          mySettings = read(r);
          if (mySettings == null) throw new IOException("Unknown storage settings element: " + r.getNodeName());
        }
        finally {
          r.close();
        }
      }
    }
    else {
      // Without storage.xml the defaults exist only in memory; nothing is written until initForce
      // saves.
      mySettings = getDefaultSettings();
    }
  }

  private void saveSettings() throws IOException {
    // The settings are written to root/storage.xml, and saveInner closes the stream through the
    // writer chain.
    saveInner(new SafeFileOutputStream(new File(myDsRoot, STORAGE_CONFIG)), mySettings);
  }

  private static void saveInner(@NotNull OutputStream os, @NotNull StorageSettings settings) {
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(os, CharsetToolkit.UTF8_CHARSET));
    PrettyPrintWriter w = new PrettyPrintWriter(pw);
    try {
      // The XML declaration is printed by hand on the underlying PrintWriter ahead of the element
      // that write emits; closing w in the finally flushes and closes both writers.
      pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      write(w, settings);
    }
    finally {
      w.close();
    }
  }

  @Nullable
  public DbSrcPath getObject(@NotNull final VirtualFile fileOrJar, @Nullable Consumer<Boolean> staging) {
    // A jar entry is mapped to its local file only for the containment test; the layout still
    // receives the original fileOrJar.
    final VirtualFile file = ObjectUtils.chooseNotNull(myFsAccess.getLocalFileForJarEntry(fileOrJar), fileOrJar);

    // Pass 0 tests the staging root and pass 1 the base root, so staging wins; the first
    // containing root reports its side to the consumer and resolves the object.
    for (int i = 0; i < 2; i++) {
      boolean isStaging = i == 0;
      VirtualFile root = root(isStaging);
      if (root != null && VfsUtilCore.isAncestor(root, file, false)) {
        if (staging != null) staging.consume(isStaging);
        return layout(isStaging).getObject(root, fileOrJar);
      }
    }
    // Fallback for roots that are not resolved yet: the path is compared with the expected
    // directory names, so the consumer can still learn the side even though no object is returned.
    String path = file.getPath();
    for (int i = 0; i < 2; i++) {
      boolean isStaging = i == 0;
      if (FileUtil.isAncestor(myDsRoot + "/" + (isStaging ? STAGING_DIR : BASE_DIR), path, false)) {
        if (staging != null) staging.consume(isStaging);
      }
    }
    return null;
  }

  @NotNull
  public Iterable<DbSrcPath> getExistingChildren(@Nullable DbSrcPath path) {
    // Only the base side is listed; with no base root the result is empty instead of null.
    if (mySettings.myBaseRoot == null) return Collections.emptyList();
    Iterable<DbSrcPath> paths = mySettings.myBaseLayout.getExistingChildren(mySettings.myBaseRoot, path);
    return paths;
  }

  @NotNull
  public String getDataSourceId() {
    String ans = myDataSourceId;
    return ans;
  }

  @NotNull
  private DbSrcStorageLayout layout(boolean isStaging) {
    DbSrcStorageLayout l = isStaging ? mySettings.myStagingLayout : mySettings.myBaseLayout;
    return l;
  }

  @Nullable
  VirtualFile root(boolean isStaging) {
    // Null until readFolders finds the directory or createFolders creates it.
    return isStaging ? mySettings.myStagingRoot : mySettings.myBaseRoot;
  }

  @NotNull
  public SqlLanguageDialect getLanguage() {
    SqlLanguageDialect l = mySettings.myLanguage;
    return l;
  }

  /**
   * Only roots that are still null are looked up, and each is set to whatever the lookup returns,
   * so a missing directory leaves its root null.
   */
  public void readFolders(@NotNull String dspRoot) {
    if (mySettings.myStagingRoot == null) {
      File stagingRoot = new File(dspRoot, STAGING_DIR);
      mySettings.myStagingRoot = myFsAccess.findFileByPath(stagingRoot.getPath());
    }
    if (mySettings.myBaseRoot == null) {
      File baseRoot = new File(dspRoot, BASE_DIR);
      mySettings.myBaseRoot = myFsAccess.findFileByPath(baseRoot.getPath());
    }
  }

  /**
   * Returns true when at least one directory was created, which makes initForce save the settings.
   */
  public boolean createFolders(@NotNull String dspRoot) throws IOException {
    boolean modified = false;
    if (mySettings.myStagingRoot == null) {
      mySettings.myStagingRoot = VfsUtil.createDirectories(new File(dspRoot, STAGING_DIR).getPath());
      modified = true;
    }
    if (mySettings.myBaseRoot == null) {
      mySettings.myBaseRoot = VfsUtil.createDirectories(new File(dspRoot, BASE_DIR).getPath());
      modified = true;
    }
    return modified;
  }

  @Nullable
  public StorageSettings read(@NotNull HierarchicalStreamReader first) throws IOException {
    // A foreign element gives null so the caller can report its name, while a known element with
    // missing attributes or unknown layout or dialect ids throws IOException.
    if (!"storage-settings".equals(first.getNodeName())) return null;
    String stagingLayout = first.getAttribute("staging-layout");
    String sourceLayout = first.getAttribute("base-layout");
    String language = first.getAttribute("language");
    if (stagingLayout == null) {
      throw new IOException("Staging layout is undefined");
    }
    if (sourceLayout == null) {
      throw new IOException("Base layout is undefined");
    }
    DbSrcStorageLayout staging = DbSrcStorageLayouts.createLayout(stagingLayout, myFsAccess);
    if (staging == null) throw new IOException("Unknown staging layout: " + stagingLayout);
    DbSrcStorageLayout base = DbSrcStorageLayouts.createLayout(sourceLayout, myFsAccess);
    if (base == null) throw new IOException("Unknown base layout: " + sourceLayout);
    SqlLanguageDialect dialect = DbSqlUtil.findDialectById(language);
    if (dialect == null) throw new IOException("Unknown SQL dialect: " + language);
    return new StorageSettings(dialect, staging, base);
  }

  /**
   * The attribute names here must match the ones read looks for, or saved settings fail to load.
   */
  public static void write(@NotNull HierarchicalStreamWriter writer, @NotNull StorageSettings settings) {
    writer.startNode("storage-settings");
    writer.addAttribute("staging-layout", settings.myStagingLayout.getId());
    writer.addAttribute("base-layout", settings.myBaseLayout.getId());
    writer.addAttribute("language", settings.myLanguage.getID());
    writer.endNode();
  }

  /**
   * The dialect and both layouts are fixed at construction; the two roots stay mutable and are set
   * only by the enclosing class.
   */
  public static class StorageSettings {
    private final SqlLanguageDialect myLanguage;
    private final DbSrcStorageLayout myStagingLayout;
    private final DbSrcStorageLayout myBaseLayout;
    private VirtualFile myBaseRoot;
    private VirtualFile myStagingRoot;

    public StorageSettings(@NotNull SqlLanguageDialect language,
                           @NotNull DbSrcStorageLayout stagingLayout,
                           @NotNull DbSrcStorageLayout baseLayout) {
      myStagingLayout = stagingLayout;
      myBaseLayout = baseLayout;
      myLanguage = language;
    }
  }
}
