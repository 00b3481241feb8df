/*
 * Builds a TypeScript project configuration from a parsed tsconfig-style JSON file and answers
 * which files that configuration covers. The getConfig factory picks one of two constructors: one
 * fills in defaults when the file has no top-level object, and the other reads files, include,
 * exclude, compileOnSave and compilerOptions into final fields. Values that need the file system
 * or PSI, such as type roots, base URL, root directories and the compiled glob expressions, are
 * resolved lazily on first use and then cached. accept combines them. A directory-based config
 * takes everything under the config directory that is not excluded, while other configs take
 * listed files, root directories and include globs. Both kinds also take files under the type
 * roots.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.json.psi.JsonArray;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.json.psi.JsonValue;
import com.intellij.lang.javascript.frameworks.modules.JSModulePathSubstitution;
import com.intellij.lang.javascript.frameworks.modules.JSPathMappingsUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.NullableLazyValue;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Values parsed from JSON are fixed at construction. The lazy fields at the bottom read those
 * final fields when first asked, so they must not be forced from inside a constructor.
 */
class TypeScriptConfigImpl implements TypeScriptConfig {

  @NotNull
  private final VirtualFile myConfigFile;
  /**
   * Raw text of each compilerOptions value, keyed by its unquoted name, so string values keep
   * their quote characters. "outDir": "./out" is stored with the value text "./out" including both
   * quotes.
   */
  @NotNull
  private final Map<String, String> myOptions;
  @NotNull
  private final VirtualFile myConfigDirectory;
  @NotNull
  private final Collection<VirtualFile> myFilesList;
  /**
   * Glob strings from exclude, or DEFAULT_EXCLUDE_VALUES when the property is absent; an empty
   * collection turns exclusion off entirely.
   */
  @NotNull
  private final Collection<String> myExcludePatterns;
  @NotNull
  private final Collection<String> myIncludedPatterns;
  @NotNull
  private final LanguageTarget myLanguageTarget;
  /**
   * Unresolved path strings from compilerOptions.rootDirs; they are turned into directories by
   * myRootDirPsiElements.
   */
  @NotNull
  private final Collection<String> myRootDirs;
  @NotNull
  private final Collection<JSModulePathSubstitution> myPaths;
  @Nullable
  private final String myBaseUrl;
  private final boolean myCompileOnSave;
  @NotNull
  private final Project myProject;
  private final boolean myHasErrors;
  /**
   * True when the JSON has neither a files nor an include property; accept then ignores the file
   * list and include globs.
   */
  private final boolean myDirectoryBased;

  @Nullable
  private final String myModuleResolution;
  @Nullable
  private final String myModule;

  @NotNull
  private final Collection<String> myTypeRoots;
  private final Collection<String> myLibs;
  /**
   * Names from compilerOptions.types; when non-empty, they narrow isIncludeTypesFile to the
   * type-root subdirectories with those names.
   */
  @NotNull
  private final Collection<String> myTypes;

  /**
   * Needs read access because it walks the PSI tree. It returns null for a non-JSON file, a file
   * with no virtual file, or a file with no parent directory. hasErrors records whether any parse
   * error element exists, but the recognized parts are still read.
   */
  @Nullable
  public static TypeScriptConfig getConfig(@NotNull PsiFile rawFile) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    if (!(rawFile instanceof JsonFile)) {
      return null;
    }
    Project project = rawFile.getProject();
    JsonFile file = (JsonFile)rawFile;
    VirtualFile configVirtualFile = rawFile.getVirtualFile();
    VirtualFile configFile = file.getVirtualFile();
    if (configFile == null) {
      return null;
    }
    VirtualFile configDirectory = configFile.getParent();
    if (configDirectory == null) {
      return null;
    }
    final JsonObject jsonObject = PsiTreeUtil.getChildOfType(file, JsonObject.class);
    boolean hasErrors = PsiTreeUtil.hasErrorElements(file);
    return jsonObject == null ? new TypeScriptConfigImpl(project,
                                                         configVirtualFile,
                                                         configDirectory,
                                                         hasErrors) : new TypeScriptConfigImpl(project,
                                                                                               configVirtualFile,
                                                                                               configDirectory,
                                                                                               jsonObject,
                                                                                               hasErrors);
  }

  /**
   * Resolves each string in the files array to a file system item; a missing property, a non-array
   * value, or non-string elements contribute nothing.
   */
  @NotNull
  private static Collection<VirtualFile> getFiles(@Nullable JsonProperty filesProperty) {
    if (filesProperty == null) {
      return ContainerUtil.emptyList();
    }
    JsonValue value = filesProperty.getValue();
    if (value == null || !(value instanceof JsonArray)) {
      return ContainerUtil.emptyList();
    }
    HashSet<VirtualFile> files = ContainerUtil.newHashSet();
    JsonArray arrayWithFiles = (JsonArray)value;
    for (JsonValue jsonValue : arrayWithFiles.getValueList()) {

      if (jsonValue instanceof JsonStringLiteral) {
        for (PsiReference reference : jsonValue.getReferences()) {
          // A string such as "src/a.ts" yields one FileReference per path segment. Only the last
          // one resolves to the whole path, so the intermediate src segment is skipped. References
          // of any other kind are resolved as they are.
          if (!(reference instanceof FileReference) || ((FileReference)reference).isLast()) {
            PsiElement element = reference.resolve();
            if (element instanceof PsiFileSystemItem) {
              // Directories are kept as well, and containsFile later treats them as whole
              // subtrees; the set collapses duplicate entries.
              files.add(((PsiFileSystemItem)element).getVirtualFile());
            }
          }
        }
      }
    }
    return files;
  }

  /**
   * Returns an empty map when compilerOptions is missing or is not an object, so option lookups
   * simply give null.
   */
  @NotNull
  private static Map<String, String> getCompilerOptions(@Nullable JsonValue value) {
    HashMap<String, String> result = ContainerUtil.newHashMap();

    if (!(value instanceof JsonObject)) {
      return result;
    }
    JsonObject jsonObject = (JsonObject)value;
    for (JsonProperty property : jsonObject.getPropertyList()) {
      String optionName = property.getName();
      final JsonValue optionValue = property.getValue();
      if (optionValue == null) {
        continue;
      }
      String text = optionValue.getText();
      // Properties without a value were skipped above. For a repeated key, the later property wins
      // because put overwrites.
      result.put(StringUtil.unquoteString(optionName), text);
    }
    return result;
  }

  /**
   * Returns null when the glob helper produced no expression. Matching ignores case when the
   * config directory's file system is case-insensitive.
   */
  @Nullable
  private Pattern createPattern(@Nullable String pattern) {
    if (pattern == null) {
      return null;
    }
    return Pattern.compile(pattern, isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE);
  }

  private boolean isCaseSensitive() {
    VirtualFileSystem fs = getConfigDirectory().getFileSystem();
    return fs.isCaseSensitive();
  }

  /**
   * Used when the file has no top-level JSON object. It sets no options, files or includes, uses
   * the default exclusions and target, and is directory-based with compile-on-save on. accept
   * therefore takes every non-excluded file under the config directory.
   */
  private TypeScriptConfigImpl(@NotNull Project project,
                               @NotNull VirtualFile configFile,
                               @NotNull VirtualFile configDirectory,
                               boolean hasErrors) {

    myConfigFile = configFile;
    myConfigDirectory = configDirectory;
    myOptions = ContainerUtil.newHashMap();
    myFilesList = ContainerUtil.emptyList();
    myIncludedPatterns = ContainerUtil.emptyList();
    myExcludePatterns = DEFAULT_EXCLUDE_VALUES;
    myLanguageTarget = DEFAULT_LANGUAGE_TARGET;
    myRootDirs = ContainerUtil.emptyList();
    myPaths = ContainerUtil.emptyList();
    myBaseUrl = null;
    myProject = project;
    myHasErrors = hasErrors;
    myDirectoryBased = true;
    myCompileOnSave = true;
    myLibs = ContainerUtil.emptyList();
    myModuleResolution = null;
    myModule = null;
    myTypeRoots = ContainerUtil.emptyList();
    myTypes = ContainerUtil.emptyList();
  }

  /**
   * Reads only top-level properties and compilerOptions; each missing property falls back to an
   * empty collection, null, or a default.
   */
  private TypeScriptConfigImpl(@NotNull Project project,
                               @NotNull VirtualFile configFile,
                               @NotNull VirtualFile configDirectory,
                               @NotNull JsonObject jsonObject,
                               boolean hasErrors) {
    JsonProperty filesProperty = jsonObject.findProperty("files");
    JsonProperty compilerOptionsProperty = jsonObject.findProperty("compilerOptions");
    JsonProperty compileOnSave = jsonObject.findProperty("compileOnSave");
    JsonValue compilerOptionsValue = compilerOptionsProperty == null ? null : compilerOptionsProperty.getValue();
    Map<String, String> options = getCompilerOptions(compilerOptionsValue);
    JsonProperty includeProperty = jsonObject.findProperty("include");
    myConfigFile = configFile;
    myConfigDirectory = configDirectory;
    myProject = project;
    myOptions = options;
    myFilesList = getFiles(filesProperty);
    // The presence of files or include alone switches off directory-wide mode, even when its value
    // is an empty array or not an array at all.
    myDirectoryBased = filesProperty == null && includeProperty == null;
    JsonProperty excludeProperty = jsonObject.findProperty("exclude");
    // An exclude property that is present but not an array gives an empty list, not the defaults,
    // so nothing is excluded.
    if (excludeProperty != null) {
      myExcludePatterns = readValues(excludeProperty.getValue());
    }
    else {
      myExcludePatterns = DEFAULT_EXCLUDE_VALUES;
    }
    if (includeProperty != null) {
      myIncludedPatterns = readValues(includeProperty.getValue());
    }
    else {
      myIncludedPatterns = ContainerUtil.emptyList();
    }
    myRootDirs = getRootDirs(compilerOptionsValue);
    myPaths = getPaths(compilerOptionsValue);
    myBaseUrl = getBaseUrl(compilerOptionsValue);
    myTypeRoots = getTypeRoots(compilerOptionsValue);
    myTypes = getTypes(compilerOptionsValue);
    myLibs = getLibs(compilerOptionsValue);
    myModuleResolution = getModuleResolution(compilerOptionsValue);
    myModule = getModule(compilerOptionsValue);
    myHasErrors = hasErrors;
    JsonValue compileOnSaveValue = compileOnSave == null ? null : compileOnSave.getValue();
    // A missing value means true. Otherwise Boolean.valueOf yields true only for the text true in
    // any letter case, and every other literal yields false.
    myCompileOnSave = compileOnSaveValue == null ? true : Boolean.valueOf(compileOnSaveValue.getText());
    final String optionValue = myOptions.get("target");
    // The stored text still carries quotes, and parseTarget strips them. For example, "target":
    // "ES2015" gives the text "ES2015" with quotes, which becomes es2015 and maps to ES6.
    myLanguageTarget = StringUtil.isEmpty(optionValue) ? DEFAULT_LANGUAGE_TARGET : parseTarget(optionValue);
  }


  @Override
  public boolean accept(@NotNull VirtualFile file) {
    if (myDirectoryBased) {
      // && binds tighter than ||, so a file under a type root is accepted even when it lies
      // outside the config directory or matches an exclude glob. The ancestor test is strict, so
      // the config directory itself is not accepted.
      return VfsUtilCore.isAncestor(getConfigDirectory(), file, true) && !isExcludedFile(file) || isIncludeTypesFile(file);
    }

    // Explicit files plus root directories are checked first; a match here bypasses exclude globs
    // entirely.
    Collection<VirtualFile> exactIncludedFiles = myAllIncludedFiles.getValue();

    if (!exactIncludedFiles.isEmpty() && containsFile(file, exactIncludedFiles)) {
      return true;
    }
    return isIncludedFile(file) || isIncludeTypesFile(file);
  }

  /**
   * A file without a canonical path, or a config with no exclude globs or no usable exclude
   * expression, is never excluded.
   */
  private boolean isExcludedFile(@NotNull VirtualFile file) {
    String path = file.getCanonicalPath();
    if (!myExcludePatterns.isEmpty() && path != null) {
      Pattern pattern = myExcludeRegPattern.getValue();
      if (pattern == null) {
        return false;
      }

      return checkPattern(path, pattern);
    }
    return false;
  }

  /**
   * Include globs are checked in two stages: the parent directory's path against a directory
   * expression, then the file's own path against a file expression. Exclusion applies only after a
   * match.
   */
  private boolean isIncludedFile(@NotNull VirtualFile file) {
    if (myIncludedPatterns.isEmpty()) {
      return false;
    }

    String filePath = file.getCanonicalPath();

    if (filePath == null) {
      return false;
    }

    VirtualFile parent = file.getParent();
    if (parent == null) {
      return false;
    }
    String directoryPath = parent.getCanonicalPath();

    Pattern directoriesPattern = myIncludeDirectoriesRegPattern.getValue();

    if (directoriesPattern != null) {
      if (directoryPath != null && checkPattern(directoryPath, directoriesPattern)) {
        Pattern filePattern = myIncludeFilesRegPattern.getValue();
        if (filePattern != null) {
          if (checkPattern(filePath, filePattern) && !isExcludedFile(file)) {
            return true;
          }
        }
        else {
          // Without a file expression, a matching directory is enough, and the exclusion test is
          // applied to the parent directory instead of the file.
          if (!isExcludedFile(parent)) {
            return true;
          }
        }
      }
    }
    else {
      // With no directory expression, only the file expression decides.
      Pattern filePattern = myIncludeFilesRegPattern.getValue();
      if (filePattern != null) {
        if (checkPattern(filePath, filePattern) && !isExcludedFile(file)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Directory entries match any strict descendant, and file entries match only by equality. For
   * example, with entries src (a directory) and main.ts, the file src/x/y.ts matches, and src
   * itself does not.
   */
  private static boolean containsFile(@NotNull VirtualFile file, @NotNull Collection<VirtualFile> files) {
    if (files.size() > 0) {
      for (VirtualFile includedFile : files) {
        if (includedFile.isDirectory() && VfsUtilCore.isAncestor(includedFile, file, true) ||
            !includedFile.isDirectory() && includedFile.equals(file)) {
          return true;
        }
      }
    }
    return false;
  }

  @Nullable
  private static String getBaseUrl(@Nullable JsonValue compilerOptions) {
    return getStringOption(compilerOptions, "baseUrl");
  }

  private static String getModuleResolution(@Nullable JsonValue compilerOptions) {
    return getStringOption(compilerOptions, "moduleResolution");
  }

  private static String getModule(@Nullable JsonValue compilerOptions) {
    return getStringOption(compilerOptions, "module");
  }

  /**
   * Returns the unescaped string only when the option's value is a JSON string. Numbers, booleans,
   * arrays, a missing key, or a non-object compilerOptions give null.
   */
  @Nullable
  private static String getStringOption(@Nullable JsonValue compilerOptions, String name) {
    if (!(compilerOptions instanceof JsonObject)) {
      return null;
    }
    JsonObject jsonObject = (JsonObject)compilerOptions;
    JsonProperty property = jsonObject.findProperty(name);
    if (property == null) {
      return null;
    }
    final JsonValue value = property.getValue();
    return value instanceof JsonStringLiteral ? ((JsonStringLiteral)value).getValue() : null;
  }

  @NotNull
  private static Collection<String> getRootDirs(@Nullable JsonValue compilerOptions) {
    return getPropertyList(compilerOptions, "rootDirs");
  }

  @NotNull
  private static Collection<String> getTypes(@Nullable JsonValue compilerOptions) {
    return getPropertyList(compilerOptions, "types");
  }

  @NotNull
  private static Collection<String> getLibs(@Nullable JsonValue compilerOptions) {
    return getPropertyList(compilerOptions, "lib");
  }

  @NotNull
  private static Collection<String> getTypeRoots(@Nullable JsonValue compilerOptions) {
    return getPropertyList(compilerOptions, "typeRoots");
  }

  /**
   * Shared by rootDirs, types, lib and typeRoots; anything other than an array under an object
   * gives an empty list.
   */
  @NotNull
  private static Collection<String> getPropertyList(@Nullable JsonValue compilerOptions, String name) {
    if (!(compilerOptions instanceof JsonObject)) {
      return ContainerUtil.emptyList();
    }
    JsonObject jsonObject = (JsonObject)compilerOptions;
    JsonProperty property = jsonObject.findProperty(name);
    if (property == null) {
      return ContainerUtil.emptyList();
    }
    final JsonValue value = property.getValue();
    return readValues(value);
  }

  /**
   * Keeps only string elements, in order, so ["a", 1, "b"] gives a and b. A null or non-array
   * value gives an empty list.
   */
  @NotNull
  private static Collection<String> readValues(JsonValue value) {
    if (!(value instanceof JsonArray)) {
      return ContainerUtil.emptyList();
    }
    JsonArray jsonArray = (JsonArray)value;
    Collection<String> resultList = ContainerUtil.newArrayList();
    for (JsonValue jsonValue : jsonArray.getValueList()) {
      if (jsonValue instanceof JsonStringLiteral) {
        resultList.add(((JsonStringLiteral)jsonValue).getValue());
      }
    }
    return resultList;
  }

  private static Collection<JSModulePathSubstitution> getPaths(@Nullable JsonValue compilerOptions) {
    if (!(compilerOptions instanceof JsonObject)) {
      return ContainerUtil.emptyList();
    }
    JsonObject jsonObject = (JsonObject)compilerOptions;
    JsonProperty property = jsonObject.findProperty("paths");
    if (property == null) {
      return ContainerUtil.emptyList();
    }

    JsonValue propertyValue = property.getValue();
    if (!(propertyValue instanceof JsonObject)) {
      return ContainerUtil.emptyList();
    }
    JsonObject paths = (JsonObject)propertyValue;
    Collection<JSModulePathSubstitution> result = ContainerUtil.newArrayList();
    for (JsonProperty jsonProperty : paths.getPropertyList()) {
      final String name = jsonProperty.getName();
      JsonValue value = jsonProperty.getValue();
      final Collection<String> substitutions = ContainerUtil.newArrayList();
      if (value instanceof JsonStringLiteral) {
        substitutions.add(((JsonStringLiteral)value).getValue());
      }
      else if (value instanceof JsonArray) {
        for (JsonValue jsonValue : ((JsonArray)value).getValueList()) {
          if (jsonValue instanceof JsonStringLiteral) {
            substitutions.add(((JsonStringLiteral)jsonValue).getValue());
          }
        }
      }
      // A smart pointer lets getElement find the property again after the PSI is reparsed, and
      // returns null once it is gone.
      SmartPointerManager smartPointerManager = SmartPointerManager.getInstance(compilerOptions.getProject());
      final SmartPsiElementPointer pointer = smartPointerManager.createSmartPsiElementPointer(jsonProperty);
      result.add(new JSModulePathSubstitution() {
        @Override
        @NotNull
        public Collection<String> getMappings() {
          return substitutions;
        }

        @Override
        @NotNull
        public String getPattern() {
          return name;
        }

        @Override
        public boolean canStartWith() {
          return false;
        }

        @Override
        public PsiElement getElement() {
          return pointer.getElement();
        }
      });
    }
    return result;
  }


  @Override
  public boolean isDirectoryBased() {
    return myDirectoryBased;
  }

  @Override
  @NotNull
  public VirtualFile getConfigFile() {
    return myConfigFile;
  }

  @NotNull
  @Override
  public VirtualFile getConfigDirectory() {
    return myConfigDirectory;
  }

  @Override
  public boolean hasErrors() {
    return myHasErrors;
  }

  @Override
  @NotNull
  public Collection<JSModulePathSubstitution> getPaths() {
    return myPaths;
  }

  @Override
  @NotNull
  public Collection<PsiFileSystemItem> getRootDirs() {
    return myRootDirPsiElements.getValue();
  }

  @Override
  @NotNull
  public LanguageTarget getLanguageTarget() {
    return myLanguageTarget;
  }

  /**
   * True when any lib entry starts with es2015 or equals es6. For example, es2015.promise matches,
   * while es2017 or esnext alone do not.
   */
  @Override
  public boolean hasES6Lib() {
    for (String lib : myLibs) {
      if (lib.startsWith("es2015") || lib.equals("es6")) {
        return true;
      }
    }
    return false;
  }

  @Override
  public Collection<String> getLibNames() {
    return myLibs;
  }

  @Override
  @Nullable
  public VirtualFile getBaseUrl() {
    return myBaseUrlFile.getValue();
  }

  /**
   * The stored option text is quoted, so it is unquoted before being resolved against the config
   * directory; an absent outDir gives null.
   */
  @Override
  @Nullable
  public String getOutDirectory() {
    VirtualFile baseDirectory = getConfigDirectory();
    String quotedString = myOptions.get("outDir");
    if (quotedString == null) {
      return null;
    }
    String directoryPath = StringUtil.unquoteString(quotedString);
    return TypeScriptConfigUtil.getOutDirectory(baseDirectory, directoryPath);
  }


  @Override
  public String toString() {
    return "TypeScriptConfigImpl{" +
           "myConfigFile=" + myConfigFile +
           ", myOptions=" + myOptions +
           ", myConfigDirectory=" + myConfigDirectory +
           ", myFilesList=" + myFilesList +
           '}';
  }


  /**
   * Trims and lowercases before unquoting, so surrounding quotes in raw option text are removed.
   * es3 maps to ES3. es6, es2015, es2016, es2017, es7 and latest map to ES6. Any other value,
   * including es5, falls back to DEFAULT_LANGUAGE_TARGET.
   */
  public static LanguageTarget parseTarget(String value) {
    String lowerCaseValue = StringUtil.unquoteString(StringUtil.toLowerCase(value.trim()));
    if ("es3".equals(lowerCaseValue)) {
      return LanguageTarget.ES3;
    }
    if ("es6".equals(lowerCaseValue) ||
        "es2015".equals(lowerCaseValue) ||
        "es2016".equals(lowerCaseValue) ||
        "es2017".equals(lowerCaseValue) ||
        "es7".equals(lowerCaseValue) ||
        "latest".equals(lowerCaseValue)
      ) {
      return LanguageTarget.ES6;
    }
    return DEFAULT_LANGUAGE_TARGET;
  }

  @Override
  public boolean isCompileOnSave() {
    return myCompileOnSave;
  }

  @Override
  @NotNull
  public Collection<VirtualFile> getTypeRoots() {
    return myTypeRootFiles.getValue();
  }

  private final NotNullLazyValue<Collection<VirtualFile>> myTypeRootFiles = new NotNullLazyValue<Collection<VirtualFile>>() {
    @Override
    @NotNull
    protected Collection<VirtualFile> compute() {
      if (myTypeRoots.isEmpty()) {
        VirtualFile defaultTypesDirectory = JSPathMappingsUtil.getRelativeOrAbsoluteFilePath("node_modules/@types", getConfigDirectory());
        return defaultTypesDirectory == null ? ContainerUtil.<VirtualFile>emptyList() : ContainerUtil.createMaybeSingletonList(
          defaultTypesDirectory);
      }

      ArrayList<VirtualFile> results = ContainerUtil.newArrayList();
      for (String root : myTypeRoots) {
        // Empty strings are skipped, and roots that do not resolve to a file are dropped, so the
        // result may be shorter than myTypeRoots.
        if (StringUtil.isEmpty(root)) continue;
        VirtualFile path = JSPathMappingsUtil.getRelativeOrAbsoluteFilePath(root, getConfigDirectory());
        if (path != null) {
          results.add(path);
        }
      }
      return results;
    }
  };
  /**
   * A missing baseUrl or one that does not resolve gives null; the result, including null, is
   * computed once.
   */
  private final NullableLazyValue<VirtualFile> myBaseUrlFile = new NullableLazyValue<VirtualFile>() {
    @Override
    protected VirtualFile compute() {
      if (myBaseUrl == null) return null;
      return JSPathMappingsUtil.getRelativeOrAbsoluteFilePath(myBaseUrl, getConfigDirectory());
    }
  };
  private final NotNullLazyValue<Collection<PsiFileSystemItem>> myRootDirPsiElements = new NotNullLazyValue<Collection<PsiFileSystemItem>>() {
    @Override
    @NotNull
    protected Collection<PsiFileSystemItem> compute() {
      if (myRootDirs.isEmpty()) {
        return ContainerUtil.emptyList();
      }
      // Each entry is resolved against the config directory and turned into a directory PSI
      // element. Entries that do not resolve, or for which findDirectory gives null, are dropped
      // by mapNotNull.
      return ContainerUtil.mapNotNull(myRootDirs, filePath -> {
        VirtualFile path = JSPathMappingsUtil.getRelativeOrAbsoluteFilePath(filePath, getConfigDirectory());
        if (path != null) {
          return PsiManager.getInstance(myProject).findDirectory(path);
        }
        return null;
      });
    }
  };
  /**
   * Explicit files followed by root directories. With no root directories, the files collection
   * itself is returned without copying.
   */
  private final NotNullLazyValue<Collection<VirtualFile>> myAllIncludedFiles = new NotNullLazyValue<Collection<VirtualFile>>() {
    @Override
    @NotNull
    protected Collection<VirtualFile> compute() {
      Collection<PsiFileSystemItem> dirs = myRootDirPsiElements.getValue();
      if (dirs.isEmpty()) {
        return myFilesList;
      }
      else {
        Collection<VirtualFile> result = ContainerUtil.newArrayList(myFilesList);
        result.addAll(ContainerUtil.map(dirs, item -> item.getVirtualFile()));
        return result;
      }
    }
  };
  /**
   * All exclude globs are merged into one expression, so a path is excluded when any of them
   * matches.
   */
  private final NullableLazyValue<Pattern> myExcludeRegPattern = new NullableLazyValue<Pattern>() {
    @Nullable
    @Override
    protected Pattern compute() {
      if (myExcludePatterns.isEmpty()) {
        return null;
      }
      String wildcard = TypeScriptConfigUtil.getRegularExpressionForGlobPattern(myExcludePatterns,
                                                                                getConfigDirectory(),
                                                                                TypeScriptConfigUtil.WildCardType.EXCLUDE);

      return createPattern(wildcard);
    }
  };
  /**
   * Built from the same include globs as the directory expression but in FILES mode, and matched
   * against full file paths.
   */
  private final NullableLazyValue<Pattern> myIncludeFilesRegPattern = new NullableLazyValue<Pattern>() {
    @Nullable
    @Override
    protected Pattern compute() {
      if (myIncludedPatterns.isEmpty()) {
        return null;
      }
      String wildcard =
        TypeScriptConfigUtil.getRegularExpressionForGlobPattern(myIncludedPatterns, getConfigDirectory(), TypeScriptConfigUtil.WildCardType.FILES);
      return createPattern(wildcard);
    }
  };
  /**
   * Built in DIRECTORIES mode and matched against the parent directory's path in isIncludedFile.
   */
  private final NullableLazyValue<Pattern> myIncludeDirectoriesRegPattern = new NullableLazyValue<Pattern>() {
    @Nullable
    @Override
    protected Pattern compute() {
      if (myIncludedPatterns.isEmpty()) {
        return null;
      }

      String wildcard = TypeScriptConfigUtil.getRegularExpressionForGlobPattern(myIncludedPatterns, getConfigDirectory(),
                                                                                TypeScriptConfigUtil.WildCardType.DIRECTORIES);

      return createPattern(wildcard);
    }
  };

  @Override
  @NotNull
  public ModuleResolution getResolution() {
    // Only the exact lowercase string node maps to NODE, and a missing value gives OTHER.
    ModuleResolution resolution =
      "node".equals(myModuleResolution) ? ModuleResolution.NODE : ModuleResolution.OTHER;
    return resolution;
  }

  @NotNull
  @Override
  public ModuleTarget getModule() {
    // A missing module option counts as CommonJS. Otherwise the comparison ignores case, so
    // CommonJS maps to COMMON_JS and es2015 maps to OTHER.
    if (myModule == null) {
      return ModuleTarget.COMMON_JS;
    }
    ModuleTarget target =
      StringUtil.equalsIgnoreCase("commonjs", myModule) ? ModuleTarget.COMMON_JS : ModuleTarget.OTHER;
    return target;
  }

  @NotNull
  public Collection<String> getTypes() {
    return myTypes;
  }

  @Override
  public boolean isIncludeTypesFile(@NotNull VirtualFile file) {
    Collection<String> types = getTypes();
    boolean isEmptyTypes = types.isEmpty();
    for (VirtualFile virtualFile : getTypeRoots()) {
      if (isEmptyTypes) {
        if (VfsUtilCore.isAncestor(virtualFile, file, true)) {
          return true;
        }
      }
      else {
        // Lists the children of each type root on every call, so the cost grows with the number of
        // entries under the roots.
        for (VirtualFile child : virtualFile.getChildren()) {
          if (child.isDirectory()) {
            for (String type : types) {
              if (type.equals(child.getName()) && VfsUtilCore.isAncestor(child, file, true)) {
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * find succeeds on a match anywhere in the path, so whether a glob must match the whole path
   * depends on anchors in the generated expression.
   */
  private static boolean checkPattern(@NotNull String path, Pattern pattern) {
    Matcher m = pattern.matcher(path);
    return m.find();
  }
}
