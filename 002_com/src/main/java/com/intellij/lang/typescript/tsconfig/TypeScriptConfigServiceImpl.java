/*
 * Tracks the project's tsconfig.json files and decides whether one TypeScript file may see another
 * under them. The config list is a cached value rebuilt from the filename index; each rebuild
 * bumps a modification tracker, queues the optional library updater and notifies registered
 * listeners. isAccessible memoizes results per scope and referenced file, and getConfigInclude
 * memoizes the configs covering each scope file; both maps are discarded when the type
 * invalidation dependency changes. When direct config matching fails, accessibility falls back to
 * a breadth-first walk over the files that include the referenced file.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.index.TypeScriptImportPathsResolver;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.util.JSProjectUtil;
import com.intellij.lang.typescript.TypeScriptSettings;
import com.intellij.lang.typescript.library.TypeScriptLibraryProvider;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptConfigServiceImpl implements TypeScriptConfigService {
  public static final Logger LOGGER = Logger.getInstance(TypeScriptConfigService.class);

  /**
   * Returns null for probable library files, so mapNotNull drops their tsconfig.json from the
   * project config list.
   */
  private static final Function<PsiFile, TypeScriptConfig> MAP_TO_CONFIG = (file) -> {
    if (JSLibraryUtil.isProbableLibraryFile(file.getVirtualFile())) {
      return null;
    }

    return TypeScriptConfigImpl.getConfig(file);
  };

  @NotNull
  private final Project myProject;
  @NotNull
  private final CachedValue<Collection<TypeScriptConfig>> myConfigs;
  /**
   * Scope file to a map from referenced file to the computed accessibility.
   */
  private final CachedValue<ConcurrentMap<VirtualFile, Map<VirtualFile, Boolean>>> myFilesMappings;
  /**
   * Scope file to the configs that cover it, directly or through an including file.
   */
  private final CachedValue<ConcurrentMap<VirtualFile, Collection<TypeScriptConfig>>> myFileConfigsInclude;
  /**
   * Incremented at the start of every config rebuild, so users of getTracker see a new count
   * whenever configs are recomputed.
   */
  private final SimpleModificationTracker myTracker = new SimpleModificationTracker();
  @Nullable
  private final TypeScriptConfigLibraryUpdater myUpdater;
  @NotNull
  private final TypeScriptImportPathsResolver myImportPathsResolver;
  /**
   * Copy-on-write, so afterUpdate can iterate while another thread adds a listener.
   */
  private final Collection<TypeScriptConfigsChangedListener> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();

  public TypeScriptConfigServiceImpl(@NotNull Project project,
                                     @Nullable TypeScriptConfigLibraryUpdater updater,
                                     @NotNull TypeScriptImportPathsResolver importPathsResolver) {
    myProject = project;
    myUpdater = updater;
    myImportPathsResolver = importPathsResolver;

    // Runs under a read lock that the finally block releases; beforeUpdate runs first so the
    // tracker and updater react even when the index finds no configs.
    CachedValueProvider<Collection<TypeScriptConfig>> configsProvider = () -> {
      AccessToken token = ApplicationManager.getApplication().acquireReadActionLock();

      beforeUpdate();

      final Collection<TypeScriptConfig> configs;
      try {
        PsiFile[] files = FilenameIndex.getFilesByName(myProject, "tsconfig.json", GlobalSearchScope.projectScope(myProject));

        configs = ContainerUtil.mapNotNull(files, MAP_TO_CONFIG);

        // The value depends on each found tsconfig.json plus the file system structure tracker, so
        // editing a config or adding or removing files forces a rebuild.
        Collection<Object> depends = ContainerUtil.<Object>newArrayList(files);
        depends.add(JSProjectUtil.FILE_SYSTEM_STRUCTURE_MODIFICATION_TRACKER);
        CachedValueProvider.Result<Collection<TypeScriptConfig>> result =
          CachedValueProvider.Result.create(configs, depends);
        // Listeners get the new list before it is cached and returned.
        afterUpdate(configs);

        return result;
      }
      finally {
        token.finish();
      }
    };
    myConfigs = CachedValuesManager.getManager(myProject).createCachedValue(configsProvider, false);
    myFilesMappings = CachedValuesManager.getManager(myProject).createCachedValue(
      () -> CachedValueProvider.Result.create(ContainerUtil.newConcurrentMap(), JSTypeUtils.getTypeInvalidationDependency()),
      false
    );
    myFileConfigsInclude = CachedValuesManager.getManager(myProject).createCachedValue(
      () -> CachedValueProvider.Result.create(ContainerUtil.newConcurrentMap(), JSTypeUtils.getTypeInvalidationDependency()),
      false
    );
  }

  private void beforeUpdate() {
    myTracker.incModificationCount();

    if (myUpdater != null) {
      myUpdater.queueToUpdate();
    }
  }

  public boolean isEnabled() {
    // In unit test mode config support is always on; outside it, missing settings count as
    // disabled.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      return true;
    }

    TypeScriptSettings settings = TypeScriptSettings.getSettings(myProject);
    if (settings == null) {
      return false;
    }
    return settings.isEnabledConfig();
  }

  @Override
  public boolean isAccessible(VirtualFile scope, VirtualFile referenced) {
    if (scope.equals(referenced)) {
      return true;
    }

    // With config support off or indices unavailable, everything is visible and nothing is cached.
    if (!isEnabled() || DumbService.isDumb(myProject)) return true;

    ConcurrentMap<VirtualFile, Map<VirtualFile, Boolean>> filesRefsMap = myFilesMappings.getValue();
    Map<VirtualFile, Boolean> scopeFileMap = filesRefsMap.get(scope);

    if (scopeFileMap == null) {
      scopeFileMap = ContainerUtil.newConcurrentMap();

      // putIfAbsent makes concurrent callers share one inner map; a thread that loses the race
      // adopts the stored map.
      Map<VirtualFile, Boolean> prevValue = filesRefsMap.putIfAbsent(scope, scopeFileMap);
      if (prevValue != null) {
        scopeFileMap = prevValue;
      }
    }

    Boolean value = scopeFileMap.get(referenced);

    if (value == null) {
      // Not locked, so two threads may compute the same pair; the later put simply overwrites.
      value = isAccessibleImpl(scope, referenced);
      
      scopeFileMap.put(referenced, value);
    }

    return value;
  }

  /**
   * Checks run cheapest first: predefined standard libraries, no configs at all, a config that
   * covers both files, node_modules rules, and finally the include-graph walk.
   */
  private boolean isAccessibleImpl(@NotNull VirtualFile scope, @NotNull VirtualFile file) {
    String fileName = file.getName();
    boolean isStandardLib = TypeScriptLibraryProvider.LIBS_D_TS.contains(fileName) || TypeScriptLibraryProvider.LIBS_EXTENDED.contains(fileName);

    if (isStandardLib && TypeScriptLibraryProvider.getAllPredefinedLibraryFiles().contains(file)) {
      return true;
    }

    Collection<TypeScriptConfig> files = getConfigFiles();
    // No tsconfig.json in the project means no restriction.
    if (files.isEmpty()) {
      return true;
    }

    // firstInclude records whether any config covers the scope; bothIncludes whether one of those
    // configs also accepts the referenced file.
    boolean firstInclude = false;
    boolean bothIncludes = false;
    Collection<TypeScriptConfig> includesFirst = getConfigInclude(scope);
    for (TypeScriptConfig config : includesFirst) {
      firstInclude = true;

      if (config.accept(file)) {
        bothIncludes = true;
        break;
      }
    }

    if (bothIncludes) {
      return true;
    }

    boolean isUnderNodeModules = TypeScriptUtil.isUnderNodeModules(file, myProject);
    if (isUnderNodeModules) {
      // Applies only to non-TypeScript-shipped .d.ts files under node_modules. Example:
      // node_modules/foo/index.d.ts that is a CommonJS module is visible from anywhere; otherwise
      // it is visible only when the scope has no config and is not itself under node_modules.
      if (!isStandardLib && !TypeScriptLibraryProvider.FILES_FROM_TYPESCRIPT.contains(fileName) && TypeScriptUtil.isDefinitionFile(fileName)) {
        PsiFile psiFile = PsiManager.getInstance(myProject).findFile(file);
        if (psiFile instanceof JSFile && ((JSFile)psiFile).isCommonJSModule()) {
          return true;
        }

        if (!firstInclude && !TypeScriptUtil.isUnderNodeModules(scope, myProject)) {
          return true;
        }
      }
    }
    else {
      // A file outside node_modules is visible from a scope that no config covers.
      if (!firstInclude) {
        return true;
      }
    }

    // If the scope is covered by no config, this walk finds nothing and returns false.
    return checkReferencePaths(file, includesFirst);
  }

  /**
   * Breadth-first over files that include startFile, transitively; true as soon as any includer is
   * accepted by one of configs. startFile itself is never tested against configs, and the visited
   * set stops include cycles from looping.
   */
  private boolean checkReferencePaths(@NotNull VirtualFile startFile, @Nullable Collection<TypeScriptConfig> configs) {
    if (!startFile.isValid()) return false;

    if (configs == null) {
      return false;
    }

    Set<VirtualFile> visited = ContainerUtil.newHashSet();
    Deque<VirtualFile> toCheck = new ArrayDeque<>();
    toCheck.add(startFile);
    visited.add(startFile);

    while (!toCheck.isEmpty()) {
      // The walk can span many files, so it honours cancellation on each step.
      ProgressIndicatorProvider.checkCanceled();

      VirtualFile fileToCheck = toCheck.pop();

      VirtualFile[] files = myImportPathsResolver.getIncludingFiles(fileToCheck);

      if (files == null || files.length == 0) {
        continue;
      }

      if (checkPlainIncludeFiles(configs, files)) {
        return true;
      }

      for (VirtualFile file : files) {
        if (visited.add(file)) {
          toCheck.add(file);
        }
      }
    }

    return false;
  }

  /**
   * True when any of files is accepted by any config.
   */
  private static boolean checkPlainIncludeFiles(@NotNull Collection<TypeScriptConfig> configs, VirtualFile[] files) {
    for (VirtualFile virtualFile : files) {
      for (TypeScriptConfig config : configs) {
        if (config.accept(virtualFile)) {
          return true;
        }
      }
    }

    return false;
  }


  /**
   * isConfigInclude may trigger an include-graph walk for each config, which is why
   * getConfigInclude caches this result.
   */
  private Collection<TypeScriptConfig> getConfigIncludeImpl(@NotNull VirtualFile scopeFile) {
    Collection<TypeScriptConfig> files = getConfigFiles();
    if (files.isEmpty()) return ContainerUtil.emptyList();

    ArrayList<TypeScriptConfig> result = ContainerUtil.newArrayList();
    for (TypeScriptConfig config : files) {
      if (isConfigInclude(scopeFile, config)) {
        result.add(config);
      }
    }

    return result;
  }

  @Override
  @NotNull
  public Collection<TypeScriptConfig> getConfigInclude(@NotNull VirtualFile scopeFile) {
    ConcurrentMap<VirtualFile, Collection<TypeScriptConfig>> fileConfigsIncludeCache = myFileConfigsInclude.getValue();

    // Cached entries are never null, because getConfigIncludeImpl always returns a list;
    // concurrent misses may compute the same entry twice.
    if (fileConfigsIncludeCache.containsKey(scopeFile)) {
      return fileConfigsIncludeCache.get(scopeFile);
    }

    Collection<TypeScriptConfig> includedConfigs = getConfigIncludeImpl(scopeFile);

    fileConfigsIncludeCache.put(scopeFile, includedConfigs);
    return includedConfigs;
  }

  @Override
  public boolean isConfigInclude(@NotNull VirtualFile scopeFile, @NotNull TypeScriptConfig config) {
    // A config covers the scope if it accepts the scope file directly or accepts some file that
    // includes it, transitively.
    return config.accept(scopeFile) || checkReferencePaths(scopeFile, ContainerUtil.createMaybeSingletonList(config));
  }

  @Override
  public void addChangeListener(@NotNull TypeScriptConfigsChangedListener listener) {
    myListeners.add(listener);
  }

  @Override
  @Nullable
  public TypeScriptConfig getConfig(@NotNull VirtualFile file) {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    // Reads the cached list only when it is already fresh, so this lookup never forces a full
    // index rebuild; otherwise it parses the file's PSI directly, which also returns configs that
    // the library filter would have dropped.
    if (myConfigs.hasUpToDateValue()) {
      for (TypeScriptConfig config : myConfigs.getValue()) {
        if (file.equals(config.getConfigFile())) {
          return config;
        }
      }
    }

    PsiFile psiFile = PsiManager.getInstance(myProject).findFile(file);

    if (psiFile != null) {
      return TypeScriptConfigImpl.getConfig(psiFile);
    }

    return null;
  }

  private void afterUpdate(@NotNull Collection<TypeScriptConfig> configs) {
    for (TypeScriptConfigsChangedListener listener : myListeners) {
      listener.afterUpdate(configs);
    }
  }

  @Override
  @NotNull
  public ModificationTracker getTracker() {
    return myTracker;
  }

  @Override
  @NotNull
  public Collection<TypeScriptConfig> getConfigFiles() {
    Collection<TypeScriptConfig> value = myConfigs.getValue();
    // Guards against a provider that yielded null, so callers can rely on a non-null collection.
    return value == null ? ContainerUtil.<TypeScriptConfig>emptyList() : value;
  }
}
