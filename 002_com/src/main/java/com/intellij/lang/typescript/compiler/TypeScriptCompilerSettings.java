/*
 * Holds the per-project TypeScript compiler and language-service options, persisted by the
 * platform in typescript-compiler.xml through the PersistentStateComponent contract. getState
 * hands out the live CompilerSettings object and loadState swaps in a new one, and every instance
 * accessor reads or writes that one object. Several setters turn blank strings into null, so
 * callers can test for null instead of emptiness. Static helpers cover project-independent
 * concerns: looking up the service, the TypeScript file-type filter, an application-wide
 * index-exclusion flag and path normalization.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "TypeScriptCompiler", storages = {
    @Storage(value = "typescript-compiler.xml")
})
public class TypeScriptCompilerSettings implements PersistentStateComponent<TypeScriptCompilerSettings.CompilerSettings> {
  // Flags that, found among the free-form compiler parameters, mean a config file drives
  // compilation; hasConfigParameter in the startup activity compares whole parsed tokens against
  // this array.
  public static final String[] CONFIG_PARAMS = new String[]{"-p", "--p", "--project", "-project"};
  public static final String DEFAULT_SCOPE = "Project Files";
  // Key in the application-wide PropertiesComponent, not in this per-project state;
  // excludeGeneratedJSFiles treats a missing value as true.
  public static final String TYPESCRIPT_COMPILER_EXCLUDE_GENERATED_FROM_INDEX = "typescript.compiler.exclude.generated.from.index";

  // Unit-test mode always answers false whatever is stored; otherwise the project's useService
  // flag decides.
  public static boolean useNewTypeScriptService(Project project) {
    if (ApplicationManager.getApplication().isUnitTestMode()) return false;
    TypeScriptCompilerSettings service = getSettings(project);
    return service.isUseService();
  }

  public enum TypeScriptCompilerVersionType {
    EMBEDDED_OR_DETECTED,
    EMBEDDED,
    SERVICE_DIRECTORY
  }

  public static TypeScriptCompilerSettings getSettings(Project project) {
    return ServiceManager.getService(project, TypeScriptCompilerSettings.class);
  }

  // Serialized bean whose field initializers are the defaults in effect until stored state is
  // loaded.
  static class CompilerSettings {
    public boolean isCompilerEnabled = false;
    public String typeScriptServiceDirectory = null;
    public String typeScriptCompilerParams = null;
    public String nodeInterpreterTextField = null;
    public String scopeName = DEFAULT_SCOPE;
    public boolean generateSourceMap = true;
    public boolean trackFileSystemChanges = true;
    public boolean hasOutDirectory = false;
    /**
     * Kept as a raw macro string; getOutDirectory returns it unexpanded, unlike the service
     * directory, which passes through PathMacroManager.
     */
    public String outDirectory = "$FileDir$";
    public String mainFilePath = null;
    public boolean useMainFile = false;
    public boolean useConfig = false;
    public boolean useService = false;
    public boolean useServiceCompletion = true;
    public boolean useServiceParameterInfo = true;
    public boolean showAllErrors = false;
    public boolean useOldCompileService = false;
    public TypeScriptCompilerVersionType versionType = TypeScriptCompilerVersionType.EMBEDDED_OR_DETECTED;
  }

  private final Project myProject;
  private CompilerSettings myState = new CompilerSettings();

  public TypeScriptCompilerSettings(final Project project) {
    myProject = project;
  }

  @Nullable
  @Override
  public CompilerSettings getState() {
    // Returns the live object rather than a copy, so setter calls made after this are what the
    // platform writes on the next save.
    return myState;
  }

  @Override
  public void loadState(CompilerSettings state) {
    // Replaces the reference wholesale, so a state object obtained earlier no longer affects the
    // settings.
    myState = state;
  }

  public boolean isCompilerEnabled() {
    return myState.isCompilerEnabled;
  }

  public String getTypeScriptCompilerParams() {
    return myState.typeScriptCompilerParams;
  }

  public void setTypeScriptCompilerParams(@Nullable String typeScriptCompilerParams) {
    // nullize with trimming maps "" and "   " to null, so the getter yields either null or
    // non-blank text.
    myState.typeScriptCompilerParams = StringUtil.nullize(typeScriptCompilerParams, true);
  }

  public boolean isUseServiceCompletion() {
    return myState.useServiceCompletion;
  }

   public boolean isUseServiceParameterInfo() {
    return myState.useServiceParameterInfo;
  }

  public void setImmediateCompileEnabled(boolean value) {
    myState.isCompilerEnabled = value;
  }

  public void setTypeScriptServiceDirectory(@Nullable String path) {
    // A blank path becomes null before macro expansion; the getter expands the stored value again
    // on every read.
    myState.typeScriptServiceDirectory = PathMacroManager.getInstance(myProject).expandPath(StringUtil.nullize(path, true));
  }

  public boolean isShowAllProjectErrors() {
    return myState.showAllErrors;
  }

  public void setShowAllProjectErrors(boolean value) {
    myState.showAllErrors = value;
  }

  @Nullable
  public String getTypeScriptServiceDirectory() {
    return PathMacroManager.getInstance(myProject).expandPath(myState.typeScriptServiceDirectory);
  }

  public TypeScriptCompilerVersionType getVersionType() {
    return myState.versionType;
  }

  public void setVersionType(TypeScriptCompilerVersionType type) {
    myState.versionType = type;
  }

  @Nullable
  public String getNodeInterpreter() {
    return myState.nodeInterpreterTextField;
  }

  public void setNodeInterpreter(String nodeInterpreterTextField) {
    myState.nodeInterpreterTextField = StringUtil.nullize(nodeInterpreterTextField, true);
  }

  @NotNull
  public String getScopeName() {
    // A loaded state can carry a null scopeName, so reads fall back to DEFAULT_SCOPE and this
    // getter never returns null.
    return StringUtil.notNullize(myState.scopeName, DEFAULT_SCOPE);
  }

  public void setScopeName(@NotNull String scopeName) {
    myState.scopeName = scopeName;
  }

  public boolean isGenerateSourceMap() {
    return myState.generateSourceMap;
  }

  public void setGenerateSourceMap(boolean generateSourceMap) {
    myState.generateSourceMap = generateSourceMap;
  }

  public static final String[] TYPESCRIPT_SERVICE_FILES = new String[]{"tsserver.js", "tsserverlibrary.js"};

  @NotNull
  public String getTypeScriptServiceDirectoryOrDefault() {
    // The stored path is returned without the macro expansion that getTypeScriptServiceDirectory
    // applies.
    if (myState.typeScriptServiceDirectory != null) {
      //noinspection ConstantConditions
      return myState.typeScriptServiceDirectory;
    }
    // With nothing stored, the fallback is the "external" subfolder of the compiler folder, as an
    // absolute path.
    return new File(TypeScriptUtil.getTypeScriptCompilerFolderFile().getAbsolutePath(), "external").getAbsolutePath();
  }

  public static boolean excludeGeneratedJSFiles() {
    return PropertiesComponent.getInstance().getBoolean(TYPESCRIPT_COMPILER_EXCLUDE_GENERATED_FROM_INDEX, true);
  }

  public boolean isTrackFileSystemChanges() {
    return myState.trackFileSystemChanges;
  }

  // Both flags must be set; the VFS and selection listeners in the startup activity check this.
  public boolean isCompilerEnabledAndNeedTrackChanges() {
    return isCompilerEnabled() && isTrackFileSystemChanges();
  }

  public void setTrackFileSystemChanges(boolean trackFileSystemChanges) {
    myState.trackFileSystemChanges = trackFileSystemChanges;
  }

  //remove slash at the end if exists
  public static String getOSDependTypeScriptServicesPathByDirectory(String path) {
    // Example: "C:\ts\lib\" normalizes to "C:/ts/lib/", loses its trailing slash to become
    // "C:/ts/lib", and on Windows is turned back into "C:\ts\lib".
    final String normalizePath = StringUtil.trimEnd(FileUtil.normalize(path), "/");
    return FileUtil.toSystemDependentName(normalizePath);
  }

  public boolean isHasOutDirectory() {
    return myState.hasOutDirectory;
  }

  public void setHasOutDirectory(boolean pHasOutPath) {
    myState.hasOutDirectory = pHasOutPath;
  }

  public String getOutDirectory() {
    return myState.outDirectory;
  }

  public void setOutDirectory(String outDirectory) {
    // Blank input stores null, so getOutDirectory can return null even though the default is
    // "$FileDir$".
    myState.outDirectory = StringUtil.nullize(outDirectory, true);
  }

  public String getMainFilePath() {
    return myState.mainFilePath;
  }

  public void setMainFilePath(String mainFilePath) {
    myState.mainFilePath = StringUtil.nullize(mainFilePath, true);
  }

  public boolean isUseMainFile() {
    return myState.useMainFile;
  }

  public void setUseMainFile(boolean useMainFile) {
    myState.useMainFile = useMainFile;
  }

  public static boolean acceptFileType(FileType fileType) {
    return TypeScriptUtil.TYPESCRIPT_FILE_TYPES.contains(fileType);
  }

  public void setUseConfigForCompiler(boolean value) {
    myState.useConfig = value;
  }

  public boolean isUseConfigForCompiler() {
    return myState.useConfig;
  }

  public boolean isUseService() {
    return myState.useService;
  }

  public boolean isUseOldCompileService() {
      return myState.useOldCompileService;
  }

  public void setUseService(boolean useService) {
    myState.useService = useService;
  }
}
