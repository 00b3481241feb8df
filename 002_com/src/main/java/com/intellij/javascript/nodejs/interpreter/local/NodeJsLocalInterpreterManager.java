/*
 * Keeps the list of local Node.js interpreters, persisted as XML and merged with interpreters
 * detected on the machine, plus a per-path cache of each interpreter's version. Versions are
 * fetched by running the executable with --version on a one-thread pool. Concurrent requests for
 * the same path share one task through myRunningFetches. Each result lands in myVersionCache,
 * stamped with the file's modification time so that a changed binary invalidates it.
 * getInterpreters merges stored, detected and excluded paths and sorts them by version, and
 * getState and loadState write and read the same tags, with excluded paths stored as entries
 * marked excluded.
 */
package com.intellij.javascript.nodejs.interpreter.local;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.JDOMExternalizerUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.NullableConsumer;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.SemVer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Persisted under this component name in other.xml, with roaming disabled.
 */
@State(name = "NodeJsLocalInterpreters", storages = @Storage(file = "other.xml", roamingType = RoamingType.DISABLED))
public class NodeJsLocalInterpreterManager implements PersistentStateComponent<Element> {

  private static final Logger LOG = Logger.getInstance(NodeJsLocalInterpreterManager.class);

  private static final String LOCAL_INTERPRETERS_TAG_NAME = "local-interpreters";
  private static final String LOCAL_INTERPRETER_TAG_NAME = "local-interpreter";
  private static final String PATH_ATTR_NAME = "path";
  public static final String VERSION_CACHE_TAG_NAME = "version-cache";
  private static final String VERSION_ATTR_NAME = "version";
  private static final String VERSION_LAST_MODIFIED_ATTR_NAME = "last-modified";
  private static final String NPM_TAG_NAME = "npm-package";
  private static final String EXCLUDED_ATTR_NAME = "excluded";

  /**
   * With one thread, tasks run in submission order; fetchVersion relies on this, because its
   * consumer task blocks on a fetch that was always submitted earlier on this same pool.
   */
  private final ExecutorService myExecutorService = AppExecutorUtil.createBoundedApplicationPoolExecutor(
    "NodeJsLocalInterpreter pool", 1);

  /**
   * Keyed by system-independent path; each entry holds the version (null when the fetch failed or
   * was skipped), the file's timestamp at fetch time, and whether it came from XML.
   */
  private final ConcurrentMap<String, TimestampedSemVer> myVersionCache = ContainerUtil.newConcurrentMap();

  /**
   * Holds in-flight fetches by the same key; each task removes its own entry when it finishes.
   */
  private final ConcurrentMap<String, Future<SemVer>> myRunningFetches = ContainerUtil.newConcurrentMap();

  /**
   * Null until getDetectedInterpreterPaths first runs; while null, updateExcludedInterpreterPaths
   * keeps the previous excluded set unchanged.
   */
  private Set<String> myDetectedInterpreterPaths;
  /**
   * Null until loadState, setInterpreters or getInterpreters assigns it; while null, getState
   * persists nothing.
   */
  private List<NodeJsLocalInterpreter> myInterpreters;
  /**
   * Detected paths that are not in the user's list; getInterpreters hides them and
   * suggestToAddInterpreters offers them again.
   */
  private Set<String> myExcludedInterpreterPaths = Collections.emptySet();

  @NotNull
  public static NodeJsLocalInterpreterManager getInstance() {
    return ServiceManager.getService(NodeJsLocalInterpreterManager.class);
  }

  /**
   * Returns null when nothing usable is cached, and a Ref holding null when a fetch finished
   * without a version.
   */
  @Nullable
  public Ref<SemVer> getCachedVersion(@NotNull NodeJsLocalInterpreter interpreter) {
    String interpreterPath = interpreter.getInterpreterSystemIndependentPath();
    TimestampedSemVer tsv = myVersionCache.get(interpreterPath);
    if (tsv != null) {
      File file = new File(interpreterPath);
      // An entry is valid only while the file's timestamp matches; if the binary is replaced the
      // stamp differs, so the entry is dropped and null is returned.
      if (file.lastModified() == tsv.myLastModified) {
        // A persisted entry without a version starts one background fetch, while null is still
        // returned now; the fetched entry is not flagged as loaded from XML, so this re-fetch
        // happens once per loaded entry.
        if (tsv.myVersion == null && tsv.myLoadedFromXml) {
          fetchVersion(interpreter, null);
        }
        return Ref.create(tsv.myVersion);
      }
      else {
        myVersionCache.remove(interpreterPath);
      }
    }
    return null;
  }

  public void fetchVersion(@NotNull NodeJsLocalInterpreter interpreter, @Nullable NullableConsumer<SemVer> consumer) {
    Future<SemVer> future = getOrCreateFetch(interpreter);
    if (consumer != null) {
      // The consumer runs on the pool thread and receives null if waiting is interrupted or the
      // fetch throws.
      myExecutorService.submit(() -> {
        SemVer version = null;
        try {
          version = future.get();
        }
        catch (InterruptedException e) {
          LOG.warn("Fetch interrupted", e);
        }
        catch (ExecutionException e) {
          LOG.warn("Fetch failed", e);
        }
        consumer.consume(version);
      });
    }
  }

  @NotNull
  private Future<SemVer> getOrCreateFetch(@NotNull final NodeJsLocalInterpreter interpreter) {
    FutureTask<SemVer> newFetch = new FutureTask<>(() -> {
      SemVer version = null;

      File file = new File(interpreter.getInterpreterSystemDependentPath());
      try {
        // Electron apps are never run, so their version stays null.
        if (!isElectronApp(interpreter.getInterpreterSystemIndependentPath(), file)) {
          version = doFetchVersion(file);
        }
      }
      catch (Throwable t) {
        LOG.warn("Failed to fetch version for " + interpreter.getInterpreterSystemDependentPath(), t);
      }
      finally {
        TimestampedSemVer result = new TimestampedSemVer(version, file.lastModified(), false);
        myVersionCache.put(interpreter.getInterpreterSystemIndependentPath(), result);
        myRunningFetches.remove(interpreter.getInterpreterSystemIndependentPath());
      }

      return version;
    });
    // putIfAbsent makes check-and-register atomic: when two callers race for one path, the loser
    // gets the winner's future and its own task is never submitted.
    Future<SemVer> running = myRunningFetches.putIfAbsent(interpreter.getInterpreterSystemIndependentPath(), newFetch);
    if (running != null) {
      return running;
    }
    myExecutorService.submit(newFetch);
    return newFetch;
  }

  private static boolean isElectronApp(@NotNull String interpreterSystemIndependentPath, @NotNull final File interpreter) {
    // Treats a path whose last "/Contents/MacOS/" segment is followed by no further slash as a
    // macOS app bundle, e.g. "/Applications/Foo.app/Contents/MacOS/Foo" returns true.
    String osxSuffix = "/Contents/MacOS/";
    int osxInd = interpreterSystemIndependentPath.lastIndexOf(osxSuffix);
    if (osxInd >= 0 && interpreterSystemIndependentPath.indexOf('/', osxInd + osxSuffix.length()) == -1) {
      return true;
    }
    File parentDir = interpreter.getParentFile();
    if (parentDir == null) {
      return false;
    }
    // Otherwise it checks for resources/electron.asar or resources/app.asar beside the executable.
    File resourcesDir = new File(parentDir, "resources");
    if (!resourcesDir.isDirectory()) {
      return false;
    }
    return new File(resourcesDir, "electron.asar").isFile() || new File(resourcesDir, "app.asar").isFile();
  }

  @Nullable
  private static SemVer doFetchVersion(@NotNull File interpreter) {
    if (!interpreter.exists()) {
      LOG.warn("No version for non-existent file " + interpreter.getAbsolutePath());
      return null;
    }

    GeneralCommandLine commandLine = new GeneralCommandLine();
    // Uses the console environment of the parent and decodes the output as UTF-8.
    commandLine.withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.CONSOLE);
    commandLine.withCharset(StandardCharsets.UTF_8);
    commandLine.setExePath(interpreter.getAbsolutePath());
    commandLine.addParameter("--version");
    ProcessOutput output;
    try {
      // Waits at most 5000 ms; a timeout, a non-zero exit code or output that is not a single line
      // each yields null with a warning.
      output = NodeCommandLineUtil.execute(commandLine, 5000L);
    }
    catch (com.intellij.execution.ExecutionException e) {
      LOG.warn("Cannot fetch version, $ " + commandLine.getCommandLineString(), e);
      return null;
    }
    if (output.isTimeout()) {
      LOG.warn("Cannot fetch version: timed out, $ " + commandLine.getCommandLineString());
      return null;
    }
    if (output.getExitCode() != 0) {
      LOG.warn("Cannot fetch version: non-zero exit code " + output.getExitCode()
               + ", $ " + commandLine.getCommandLineString());
      return null;
    }
    List<String> stdout = output.getStdoutLines(true);
    if (stdout.size() != 1) {
      LOG.warn("Cannot parse version: expected single line, actual lines " + stdout
               + ", $ " + commandLine.getCommandLineString());
      return null;
    }

    SemVer version = parseSemVer(stdout.get(0));
    if (version == null) {
      LOG.warn("Cannot parse version from '" + stdout.get(0) + "', $ " + commandLine.getCommandLineString());
    }
    return version;
  }

  @Nullable
  private static SemVer parseSemVer(@NotNull String str) {
    // Strips one leading "v", so "v10.15.3" parses as "10.15.3".
    return SemVer.parseFromText(StringUtil.trimStart(str, "v"));
  }

  @Override
  @Nullable
  public Element getState() {
    // Reads the field once, so the loop iterates a list that concurrent reassignment cannot swap.
    List<NodeJsLocalInterpreter> interpreters = myInterpreters;
    if (interpreters == null) {
      return null;
    }
    Element parent = new Element(LOCAL_INTERPRETERS_TAG_NAME);
    for (NodeJsLocalInterpreter interpreter : interpreters) {
      Element interpreterElement = new Element(LOCAL_INTERPRETER_TAG_NAME);
      interpreterElement.setAttribute(PATH_ATTR_NAME, interpreter.getInterpreterSystemIndependentPath());
      // Persists the cached version and timestamp only when an entry exists, so the version cache
      // survives restarts.
      addVersionCacheElementIfNeeded(interpreterElement, interpreter.getInterpreterSystemIndependentPath());
      String npmPackage = interpreter.getNpmPackageDirNoDetection();
      if (StringUtil.isNotEmpty(npmPackage)) {
        JDOMExternalizerUtil.addElementWithValueAttribute(interpreterElement, NPM_TAG_NAME, FileUtil.toSystemIndependentName(npmPackage));
      }
      parent.addContent(interpreterElement);
    }
    // Recomputes the excluded set as detected paths minus current interpreters when detection has
    // run; otherwise it writes back the set loaded earlier.
    Set<String> excludedInterpreterPaths = updateExcludedInterpreterPaths(myInterpreters);
    for (String excludedInterpreterPath : excludedInterpreterPaths) {
      Element interpreterElement = new Element(LOCAL_INTERPRETER_TAG_NAME);
      interpreterElement.setAttribute(PATH_ATTR_NAME, excludedInterpreterPath);
      interpreterElement.setAttribute(EXCLUDED_ATTR_NAME, Boolean.toString(true));
      parent.addContent(interpreterElement);
    }
    return parent;
  }

  private void addVersionCacheElementIfNeeded(@NotNull Element parent,
                                              @NotNull String interpreterSystemIndependentPath) {
    TimestampedSemVer tsv = myVersionCache.get(interpreterSystemIndependentPath);
    if (tsv != null) {
      SemVer version = tsv.myVersion;
      Element versionElement = new Element(VERSION_CACHE_TAG_NAME);
      if (version != null) {
        // The version attribute is omitted for a null version, while last-modified is always
        // written.
        versionElement.setAttribute(VERSION_ATTR_NAME, version.getRawVersion());
      }
      versionElement.setAttribute(VERSION_LAST_MODIFIED_ATTR_NAME, String.valueOf(tsv.myLastModified));
      parent.addContent(versionElement);
    }
  }

  @NotNull
  private Set<String> getDetectedInterpreterPaths() {
    List<File> interpreters = NodeJsLocalInterpreterUtil.detectAllLocalInterpreters();
    Set<String> interpreterPaths = ContainerUtil.newHashSet(interpreters.size());
    for (File interpreter : interpreters) {
      interpreterPaths.add(FileUtil.toSystemIndependentName(interpreter.getAbsolutePath()));
    }
    // Also stores the set in the field, which is what enables updateExcludedInterpreterPaths to
    // recompute exclusions.
    return myDetectedInterpreterPaths = interpreterPaths;
  }

  @Override
  public void loadState(Element state) {
    List<Element> children = state.getChildren(LOCAL_INTERPRETER_TAG_NAME);
    Set<String> excludedInterpreterPaths = ContainerUtil.newHashSet();
    List<NodeJsLocalInterpreter> interpreters = ContainerUtil.newArrayList();

    for (Element interpreterElement : children) {
      String interpreterPath = interpreterElement.getAttributeValue(PATH_ATTR_NAME);
      if (interpreterPath != null) {
        interpreterPath = FileUtil.toSystemIndependentName(interpreterPath);
        // parseBoolean yields false for a missing attribute, so plain entries count as regular
        // interpreters.
        boolean excluded = Boolean.parseBoolean(interpreterElement.getAttributeValue(EXCLUDED_ATTR_NAME));
        if (excluded) {
          excludedInterpreterPaths.add(interpreterPath);
          // Excluded entries carry only a path; no version cache or npm package is read for them.
          continue;
        }

        TimestampedSemVer version = parseVersionCache(interpreterElement);
        if (version != null) {
          // putIfAbsent keeps any entry already fetched in this session instead of the persisted
          // one.
          myVersionCache.putIfAbsent(interpreterPath, version);
        }

        String npmPackageDirPath = JDOMExternalizerUtil.getFirstChildValueAttribute(interpreterElement, NPM_TAG_NAME);
        NodeJsLocalInterpreter interpreter = new NodeJsLocalInterpreter(interpreterPath, npmPackageDirPath);
        interpreters.add(interpreter);
      }
    }

    myInterpreters = interpreters;
    myExcludedInterpreterPaths = excludedInterpreterPaths;
  }

  @Nullable
  private static TimestampedSemVer parseVersionCache(@NotNull Element interpreterElement) {
    Element versionCacheElement = interpreterElement.getChild(VERSION_CACHE_TAG_NAME);
    if (versionCacheElement == null) {
      return null;
    }

    // A missing or unparsable last-modified becomes -1, and then the whole cache entry is ignored.
    long lastModified = StringUtil.parseLong(versionCacheElement.getAttributeValue(VERSION_LAST_MODIFIED_ATTR_NAME), -1);
    if (lastModified >= 0) {
      String versionStr = versionCacheElement.getAttributeValue(VERSION_ATTR_NAME);
      SemVer version = SemVer.parseFromText(StringUtil.notNullize(versionStr));
      return new TimestampedSemVer(version, lastModified, true);
    }

    return null;
  }

  /**
   * Interpreters without versions first, in lexicographical order; then the rest, versions in descending order.
   */
  @NotNull
  private List<NodeJsLocalInterpreter> sortInterpreters(@NotNull List<NodeJsLocalInterpreter> interpreters) {
    List<InterpreterWithVersion> pairs = ContainerUtil.newArrayListWithCapacity(interpreters.size());
    for (NodeJsLocalInterpreter interpreter : interpreters) {
      // Reading the cache may start a background fetch, but sorting uses only what is known now.
      SemVer version = Ref.deref(getCachedVersion(interpreter));
      if (version == null) {
        // Falls back to a version guessed from the directory layout.
        version = guessVersionByPath(interpreter);
      }
      pairs.add(new InterpreterWithVersion(interpreter, version));
    }
    Collections.sort(pairs);
    List<NodeJsLocalInterpreter> result = ContainerUtil.newArrayListWithCapacity(interpreters.size());
    for (InterpreterWithVersion pair : pairs) {
      result.add(pair.myInterpreter);
    }
    return result;
  }

  @Nullable
  private static SemVer guessVersionByPath(@NotNull NodeJsLocalInterpreter interpreter) {
    // Takes the segment two levels above the file: for "/a/node/v8.9.0/bin/node" the three last
    // separators enclose "v8.9.0", which parses as 8.9.0; with fewer than three separators past
    // index 0 it returns null.
    String path = interpreter.getInterpreterSystemIndependentPath();
    int sepInd1 = path.lastIndexOf('/');
    if (sepInd1 > 0) {
      sepInd1 = path.lastIndexOf('/', sepInd1 - 1);
      if (sepInd1 > 0) {
        int sepInd2 = path.lastIndexOf('/', sepInd1 - 1);
        if (sepInd2 > 0) {
          String str = path.substring(sepInd2 + 1, sepInd1);
          return parseSemVer(str);
        }
      }
    }
    return null;
  }

  public void setInterpreters(@NotNull List<NodeJsLocalInterpreter> interpreters) {
    // Copies the list so later changes by the caller do not affect stored state.
    myInterpreters = ContainerUtil.newArrayList(interpreters);
    this.myExcludedInterpreterPaths = updateExcludedInterpreterPaths(interpreters);
  }

  @NotNull
  private Set<String> updateExcludedInterpreterPaths(@NotNull List<NodeJsLocalInterpreter> interpreters) {
    Set<String> detectedInterpreterPaths = myDetectedInterpreterPaths;
    if (detectedInterpreterPaths == null) {
      return myExcludedInterpreterPaths;
    }

    // Any detected path the user removed from the list becomes excluded; paths the user added that
    // were never detected are not affected.
    Set<String> result = ContainerUtil.newHashSet(detectedInterpreterPaths);
    for (NodeJsLocalInterpreter interpreter : interpreters) {
      result.remove(interpreter.getInterpreterSystemIndependentPath());
    }
    return this.myExcludedInterpreterPaths = result;
  }

  @NotNull
  public List<NodeJsLocalInterpreter> getInterpreters() {
    // Runs detection on every call and caches the result in myDetectedInterpreterPaths.
    Set<String> detectedPaths = ContainerUtil.newHashSet(getDetectedInterpreterPaths());
    List<NodeJsLocalInterpreter> result = ContainerUtil.newArrayList(ContainerUtil.notNullize(myInterpreters));
    for (NodeJsLocalInterpreter interpreter : result) {
      detectedPaths.remove(interpreter.getInterpreterSystemIndependentPath());
    }
    // Detected paths already listed or explicitly excluded are dropped, so only new detections are
    // appended.
    detectedPaths.removeAll(myExcludedInterpreterPaths);
    for (String detectedPath : detectedPaths) {
      result.add(new NodeJsLocalInterpreter(detectedPath, null));
    }
    result = sortInterpreters(result);
    // Stores the merged, sorted list, so the next getState persists newly detected interpreters
    // too.
    myInterpreters = ContainerUtil.newArrayList(result);
    return result;
  }

  @NotNull
  public List<NodeJsLocalInterpreter> suggestToAddInterpreters() {
    // Merges excluded and detected paths, then keeps only existing executable files.
    Set<String> all = ContainerUtil.newHashSet(myExcludedInterpreterPaths);
    all.addAll(getDetectedInterpreterPaths());
    if (ContainerUtil.isEmpty(all)) {
      return Collections.emptyList();
    }
    List<NodeJsLocalInterpreter> interpreters = ContainerUtil.newArrayListWithCapacity(all.size());
    for (String interpreterPath : all) {
      File file = new File(interpreterPath);
      if (file.isFile() && file.canExecute()) {
        interpreters.add(new NodeJsLocalInterpreter(file.getAbsolutePath(), null));
      }
    }
    return sortInterpreters(interpreters);
  }

  @Nullable
  public NodeJsLocalInterpreter findByReferenceName(@NotNull String referenceName) {
    if (StringUtil.isEmptyOrSpaces(referenceName)) {
      return null;
    }
    // When no list exists yet, it is built through getInterpreters, which also runs detection.
    List<NodeJsLocalInterpreter> interpreters = myInterpreters;
    if (interpreters == null) {
      interpreters = getInterpreters();
    }
    for (NodeJsLocalInterpreter interpreter : interpreters) {
      if (interpreter.getReferenceName().equals(referenceName)) {
        return interpreter;
      }
    }
    // An unknown non-blank name still yields an interpreter whose path is resolved from the name,
    // so null comes back only for blank input.
    String interpreterPath = resolveInterpreterPath(referenceName);
    return new NodeJsLocalInterpreter(interpreterPath, null);
  }

  @NotNull
  private static String resolveInterpreterPath(@NotNull String referenceName) {
    // On Windows it prefers name plus ".exe" if that file exists, then the bare name if it exists,
    // and otherwise still returns the ".exe" form, e.g. "C:/node/node" becomes "C:/node/node.exe".
    if (SystemInfo.isWindows) {
      String fileWithExePath = referenceName + ".exe";
      File fileWithExe = new File(fileWithExePath);
      if (fileWithExe.isFile()) {
        return fileWithExePath;
      }
      File file = new File(referenceName);
      if (file.isFile()) {
        return referenceName;
      }
      return fileWithExePath;
    }
    else {
      return referenceName;
    }
  }

  @Nullable
  public NodeJsLocalInterpreter detectMostRelevant() {
    // Uses the interpreter found by NodeJsLocalInterpreterUtil.findInterpreterInPath, or null when
    // none is found.
    File interpreterFile = NodeJsLocalInterpreterUtil.findInterpreterInPath();
    if (interpreterFile == null) {
      return null;
    }
    return new NodeJsLocalInterpreter(interpreterFile.getAbsolutePath(), null);
  }

  /**
   * A cache entry: myLoadedFromXml marks entries restored by loadState, which getCachedVersion may
   * re-fetch once.
   */
  private static class TimestampedSemVer {
    private final SemVer myVersion;
    private final long myLastModified;
    private final boolean myLoadedFromXml;

    public TimestampedSemVer(@Nullable SemVer version, long lastModified, boolean loadedFromXml) {
      myVersion = version;
      myLastModified = lastModified;
      myLoadedFromXml = loadedFromXml;
    }
  }

  /**
   * Pairs an interpreter with its known or guessed version so Collections.sort can order them.
   */
  private static class InterpreterWithVersion implements Comparable<InterpreterWithVersion> {
    private final NodeJsLocalInterpreter myInterpreter;
    private final SemVer myVersion;

    public InterpreterWithVersion(@NotNull NodeJsLocalInterpreter interpreter, @Nullable SemVer version) {
      myInterpreter = interpreter;
      myVersion = version;
    }

    @Override
    public int compareTo(InterpreterWithVersion other) {
      SemVer version1 = myVersion;
      SemVer version2 = other.myVersion;
      String path1 = myInterpreter.getInterpreterSystemIndependentPath();
      String path2 = other.myInterpreter.getInterpreterSystemIndependentPath();
      // With both versions known the order is descending by version with ties broken by path, e.g.
      // 10.0.0 sorts before 8.9.0.
      if (version1 != null && version2 != null) {
        int res = version2.compareTo(version1);
        if (res == 0) {
          res = path1.compareTo(path2);
        }
        return res;
      }
      if (version1 == null && version2 == null) {
        return path1.compareTo(path2);
      }
      // An interpreter without a version sorts before any with a version.
      return version1 == null ? -1 : 1;
    }
  }
}
