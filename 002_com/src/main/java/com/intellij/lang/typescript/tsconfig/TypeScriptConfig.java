/*
 * Declares the key names and fixed values of a tsconfig.json and the defaults used when settings
 * are absent. It also declares the queries an implementation answers: which files a config covers,
 * where its output and type roots are, and how modules resolve.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.lang.javascript.frameworks.modules.JSModulePathSubstitution;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypeScriptConfig {
  /**
   * Key names exactly as written in the JSON; TypeScriptConfigJsonReferenceContributor matches
   * properties by these strings.
   */
  String FILES_PROPERTY = "files";
  String DECLARATION_DIR_PROPERTY = "declarationDir";

  String EXCLUDES_PROPERTY = "exclude";
  String INCLUDES_PROPERTY = "include";
  String COMPILER_OPTIONS_PROPERTY = "compilerOptions";
  String COMPILE_ON_SAVE = "compileOnSave";

  /**
   * File name that also drives the file pattern in TypeScriptConfigJsonReferenceContributor, so
   * only files named exactly this get path references there.
   */
  String TS_CONFIG_JSON = "tsconfig.json";
  String TARGET_OPTION = "target";
  String OUT_DIR = "outDir";
  String PATHS = "paths";
  String ROOT_DIRS = "rootDirs";
  String BASE_URL = "baseUrl";
  String MODULE_RESOLUTION = "moduleResolution";
  String MODULE = "module";
  String TYPES = "types";
  String LIB = "lib";
  String TYPE_ROOTS = "typeRoots";

  /**
   * Fixed values rather than keys: the types package scope, its default folder, and the option
   * values for node resolution and CommonJS modules.
   */
  String TYPES_MODULE = "@types";
  String DEFAULT_TYPES_DIRECTORY = "node_modules/@types";
  String MODULE_RESOLUTION_NODE = "node";
  String MODULE_COMMON_JS = "commonjs";

  /**
   * Built once from JSLibraryUtil.LIBRARY_DIR_NAMES as a hash set, so repeated names collapse and
   * their order is not kept.
   */
  Collection<String> DEFAULT_EXCLUDE_VALUES = ContainerUtil.newHashSet(JSLibraryUtil.LIBRARY_DIR_NAMES);

  LanguageTarget DEFAULT_LANGUAGE_TARGET = LanguageTarget.ES5;

  enum ModuleResolution { NODE, OTHER }
  enum ModuleTarget { COMMON_JS, OTHER }
  enum LanguageTarget {ES5, ES6, ES3}

  boolean accept(@NotNull VirtualFile file);

  boolean isDirectoryBased();

  @NotNull
  VirtualFile getConfigFile();

  @NotNull
  VirtualFile getConfigDirectory();

  @NotNull
  Collection<JSModulePathSubstitution> getPaths();

  @NotNull
  Collection<PsiFileSystemItem> getRootDirs();

  @NotNull
  LanguageTarget getLanguageTarget();

  @Nullable
  VirtualFile getBaseUrl();

  @Nullable
  String getOutDirectory();

  boolean hasErrors();

  boolean isCompileOnSave();

  boolean hasES6Lib();

  Collection<String> getLibNames();

  @NotNull
  Collection<VirtualFile> getTypeRoots();

  @NotNull
  ModuleResolution getResolution();

  @NotNull
  ModuleTarget getModule();

  boolean isIncludeTypesFile(@NotNull VirtualFile file);
}
