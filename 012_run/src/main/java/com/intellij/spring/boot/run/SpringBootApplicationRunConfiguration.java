/*
 * Describes how to run a Spring Boot application class within a module. Most persisted settings
 * live in a private bean, and environment variables live in a separate map. The class validates
 * the settings, builds the launch state, and keeps the main class name in step with refactorings.
 * readExternal and writeExternal move the extension data, bean, module and environment variables
 * to and from an XML element in the same order. getState hands the configuration to
 * SpringBootCommandLineState, which reads the bean back through the getters to build the command
 * line.
 */
package com.intellij.spring.boot.run;

import com.intellij.diagnostic.logging.LogConfigurationPanel;
import com.intellij.execution.CommonJavaRunConfigurationParameters;
import com.intellij.execution.ExecutionBundle;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.ExternalizablePath;
import com.intellij.execution.JavaExecutionUtil;
import com.intellij.execution.JavaRunConfigurationExtensionManager;
import com.intellij.execution.RunConfigurationExtension;
import com.intellij.execution.SingleClassConfiguration;
import com.intellij.execution.configuration.EnvironmentVariablesComponent;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.JavaCommandLineState;
import com.intellij.execution.configurations.JavaRunConfigurationModule;
import com.intellij.execution.configurations.ModuleBasedConfiguration;
import com.intellij.execution.configurations.RefactoringListenerProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.execution.filters.TextConsoleBuilderFactory;
import com.intellij.execution.junit.RefactoringListeners;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.util.JavaParametersUtil;
import com.intellij.execution.util.ProgramParametersUtil;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.SettingsEditorGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.spring.boot.application.SpringBootApplicationUtil;
import com.intellij.spring.boot.run.editor.SpringBootApplicationRunConfigurationEditor;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringBootApplicationRunConfiguration extends ModuleBasedConfiguration<JavaRunConfigurationModule>
  implements SpringBootApplicationRunConfigurationBase,
             SingleClassConfiguration, CommonJavaRunConfigurationParameters, RefactoringListenerProvider {

  /**
   * One shared filter so that writeExternal leaves out bean fields still equal to their defaults.
   * On reading, missing fields keep whatever value the bean already holds, which is the default
   * for a new configuration.
   */
  private static final SkipDefaultValuesSerializationFilters SERIALIZATION_FILTERS = new SkipDefaultValuesSerializationFilters();

  /**
   * Holds every setting except the module and environment variables. XmlSerializer stores its
   * public fields by name, so renaming a field changes the stored format.
   */
  private SpringBootApplicationRunConfigurationBean myConfig = new SpringBootApplicationRunConfigurationBean();

  /**
   * Persisted apart from the bean through EnvironmentVariablesComponent. The LinkedHashMap keeps
   * entries in insertion order.
   */
  private Map<String, String> myEnvs = new LinkedHashMap<>();

  public SpringBootApplicationRunConfiguration(final Project project, final ConfigurationFactory factory, final String name) {
    super(name, new JavaRunConfigurationModule(project, true), factory);
  }

  @Override
  public Collection<Module> getValidModules() {
    // The modules offered are those in which the current main class name can be found, so the
    // answer changes when the class name changes.
    return JavaRunConfigurationModule.getModulesForClass(getProject(), getSpringBootMainClass());
  }

  @Override
  public String suggestedName() {
    // Only a null name gives no suggestion; the default empty string is still passed on to
    // getPresentableClassName.
    if (myConfig.SPRING_BOOT_MAIN_CLASS == null) return null;
    return JavaExecutionUtil.getPresentableClassName(myConfig.SPRING_BOOT_MAIN_CLASS);
  }

  @NotNull
  @Override
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    SettingsEditorGroup<SpringBootApplicationRunConfiguration> group = new SettingsEditorGroup<>();
    // Tab order: the main settings tab first, then editors contributed by extensions, then the
    // logs tab.
    group.addEditor(ExecutionBundle.message("run.configuration.configuration.tab.title"), new SpringBootApplicationRunConfigurationEditor(getProject()));
    JavaRunConfigurationExtensionManager.getInstance().appendEditors(this, group);
    group.addEditor(ExecutionBundle.message("logs.tab.title"), new LogConfigurationPanel<>());
    return group;
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    // Throws with the given message when no class is specified; otherwise it returns the resolved
    // class for the Spring Boot check below.
    final PsiClass mainClass = getConfigurationModule().checkModuleAndClassName(myConfig.SPRING_BOOT_MAIN_CLASS, "No Spring Boot application class specified");
    // Reported as a RuntimeConfigurationException, whereas a blank parameter name further down is
    // only a RuntimeConfigurationWarning.
    if (!SpringBootApplicationUtil.isSpringApplication(mainClass)) {
      throw new RuntimeConfigurationException("Not a valid Spring Boot application class");
    }
    // The checks run in sequence, and the first one that throws stops the rest.
    JavaParametersUtil.checkAlternativeJRE(this);
    ProgramParametersUtil.checkWorkingDirectoryExist(this, getProject(), null);
    JavaRunConfigurationExtensionManager.checkConfigurationIsValid(this);
    final List<SpringBootAdditionalParameter> additionalParameters = myConfig.ADDITIONAL_PARAMETERS;
    // Only names are checked, because an empty value is allowed and emits just "--name". Rows are
    // reported from one, so a blank name at index 0 reads "row 1", and only the first bad row is
    // reported.
    for (int i = 0; i < additionalParameters.size(); i++) {
      SpringBootAdditionalParameter parameter = additionalParameters.get(i);
      if (StringUtil.isEmptyOrSpaces(parameter.getName())) {
        throw new RuntimeConfigurationWarning("Invalid override parameter name in row " + (i + 1));
      }
    }
  }

  @Nullable
  @Override
  public RunProfileState getState(@NotNull final Executor executor, @NotNull final ExecutionEnvironment environment) throws ExecutionException {
    // A new state is built for each launch, and it reads the settings when it creates its Java
    // parameters, so later edits apply to the next run.
    final JavaCommandLineState state = new SpringBootCommandLineState(this, environment);
    final JavaRunConfigurationModule module = getConfigurationModule();
    // The console is given the module's search scope rather than the whole project's.
    state.setConsoleBuilder(TextConsoleBuilderFactory.getInstance().createBuilder(getProject(), module.getSearchScope()));
    return state;
  }

  @Override
  public void readExternal(final Element element) throws InvalidDataException {
    // Path macros must be expanded before any reader sees the element, so stored placeholders
    // become real paths again for the working directory and JRE path.
    PathMacroManager.getInstance(getProject()).expandPaths(element);
    super.readExternal(element);
    JavaRunConfigurationExtensionManager.getInstance().readExternal(this, element);
    // Overwrites only the fields present in the element; fields left out by SERIALIZATION_FILTERS
    // on write keep their current values.
    XmlSerializer.deserializeInto(myConfig, element);
    readModule(element);
    // Fills the live map returned by getEnvs in place.
    EnvironmentVariablesComponent.readExternal(element, getEnvs());
  }

  @Override
  public void writeExternal(final Element element) throws WriteExternalException {
    super.writeExternal(element);
    JavaRunConfigurationExtensionManager.getInstance().writeExternal(this, element);
    XmlSerializer.serializeInto(myConfig, element, SERIALIZATION_FILTERS);
    writeModule(element);
    EnvironmentVariablesComponent.writeExternal(element, getEnvs());
  }

  @Override
  public RefactoringElementListener getRefactoringElementListener(PsiElement element) {
    // Updates this configuration's class name through its SingleClassConfiguration methods when
    // the referenced class or package is renamed or moved.
    RefactoringElementListener listener = RefactoringListeners.getClassOrPackageListener(element, new RefactoringListeners.SingleClassConfigurationAccessor(this));
    // Lets run configuration extensions wrap the listener so they can follow the same refactoring.
    return RunConfigurationExtension.wrapRefactoringElementListener(element, this, listener);
  }

  @Override
  public void setMainClass(PsiClass psiClass) {
    // The module is captured before setModule replaces it, so that restoreOriginalModule can
    // decide whether to keep the earlier module instead of the class's own module.
    final Module originalModule = getConfigurationModule().getModule();
    // The runtime qualified name uses the binary form for nested classes ('$' separator), which is
    // the form the JVM loads.
    setMainClassName(JavaExecutionUtil.getRuntimeQualifiedName(psiClass));
    setModule(JavaExecutionUtil.findModule(psiClass));
    restoreOriginalModule(originalModule);
  }

  @Override
  public PsiClass getMainClass() {
    return getConfigurationModule().findClass(getSpringBootMainClass());
  }

  @Override
  public void setMainClassName(String qualifiedName) {
    setSpringBootMainClass(qualifiedName);
  }

  @Override
  public void setVMParameters(String value) {
    myConfig.VM_PARAMETERS = value;
  }

  @Override
  public String getVMParameters() {
    return myConfig.VM_PARAMETERS;
  }

  @Override
  public boolean isAlternativeJrePathEnabled() {
    return myConfig.ALTERNATIVE_JRE_PATH_ENABLED;
  }

  @Override
  public void setAlternativeJrePathEnabled(boolean enabled) {
    myConfig.ALTERNATIVE_JRE_PATH_ENABLED = enabled;
  }

  @Override
  @Nullable
  public String getAlternativeJrePath() {
    return myConfig.ALTERNATIVE_JRE_PATH;
  }

  @Override
  public void setAlternativeJrePath(String path) {
    myConfig.ALTERNATIVE_JRE_PATH = path;
  }

  @Override
  @Nullable
  public String getRunClass() {
    return getSpringBootMainClass();
  }

  @Override
  @Nullable
  public String getPackage() {
    // Always null, so the refactoring listener never treats this configuration as scoped to a
    // package.
    return null;
  }

  @Override
  public void setProgramParameters(@Nullable String value) {
    myConfig.PROGRAM_PARAMETERS = value;
  }

  @Override
  @Nullable
  public String getProgramParameters() {
    return myConfig.PROGRAM_PARAMETERS;
  }

  @Override
  public void setWorkingDirectory(@Nullable String value) {
    // Stored in URL form and turned back into a local path by getWorkingDirectory, so the
    // persisted value does not depend on the platform's separators.
    myConfig.WORKING_DIRECTORY = ExternalizablePath.urlValue(value);
  }

  @Override
  @Nullable
  public String getWorkingDirectory() {
    return ExternalizablePath.localPathValue(myConfig.WORKING_DIRECTORY);
  }

  @Override
  public void setEnvs(@NotNull Map<String, String> envs) {
    // Copies the entries instead of keeping the caller's map, because getEnvs must go on returning
    // this same instance, which readExternal fills.
    myEnvs.clear();
    myEnvs.putAll(envs);
  }

  @NotNull
  @Override
  public Map<String, String> getEnvs() {
    return myEnvs;
  }

  @Override
  public void setPassParentEnvs(boolean passParentEnvs) {
    myConfig.PASS_PARENT_ENVS = passParentEnvs;
  }

  @Override
  public boolean isPassParentEnvs() {
    return myConfig.PASS_PARENT_ENVS;
  }

  @Override
  public Module getModule() {
    return getConfigurationModule().getModule();
  }

  @Override
  public void setSpringBootMainClass(String springBootMainClass) {
    myConfig.SPRING_BOOT_MAIN_CLASS = springBootMainClass;
  }

  @Override
  public String getSpringBootMainClass() {
    return myConfig.SPRING_BOOT_MAIN_CLASS;
  }

  @Override
  public boolean isDebugMode() {
    return myConfig.DEBUG_MODE;
  }

  @Override
  public void setDebugMode(final boolean value) {
    myConfig.DEBUG_MODE = value;
  }

  @Override
  public boolean isHideBanner() {
    return myConfig.HIDE_BANNER;
  }

  @Override
  public void setHideBanner(boolean value) {
    myConfig.HIDE_BANNER = value;
  }

  @Override
  public List<SpringBootAdditionalParameter> getAdditionalParameters() {
    // Returns the bean's own list, so changes made by a caller alter the configuration directly;
    // the setter likewise stores the given list without copying it.
    return myConfig.ADDITIONAL_PARAMETERS;
  }

  @Override
  public void setAdditionalParameters(final List<SpringBootAdditionalParameter> values) {
    myConfig.ADDITIONAL_PARAMETERS = values;
  }

  @Override
  public String getActiveProfiles() {
    return myConfig.ACTIVE_PROFILES;
  }

  @Override
  public void setActiveProfiles(final String value) {
    myConfig.ACTIVE_PROFILES = value;
  }

  /**
   * The public field names form the XML format, and the initial values are the defaults that
   * SERIALIZATION_FILTERS compares against.
   */
  private static class SpringBootApplicationRunConfigurationBean {
    public String SPRING_BOOT_MAIN_CLASS = "";
    public boolean DEBUG_MODE = false;
    public boolean HIDE_BANNER = false;
    public String ACTIVE_PROFILES = "";
    public String VM_PARAMETERS = "";
    public String PROGRAM_PARAMETERS = "";
    public String WORKING_DIRECTORY = "";
    /**
     * Defaults to false, so the JRE chosen by configureModule for the module is used unless the
     * user turns this on.
     */
    public boolean ALTERNATIVE_JRE_PATH_ENABLED;
    public String ALTERNATIVE_JRE_PATH = "";
    /**
     * The only boolean that defaults to true, so the parent environment is passed unless the user
     * turns it off.
     */
    public boolean PASS_PARENT_ENVS = true;
    /**
     * Entries are written under one additionalParameters tag, with no extra wrapper element around
     * the collection.
     */
    @Tag("additionalParameters")
    @AbstractCollection(surroundWithTag = false)
    public List<SpringBootAdditionalParameter> ADDITIONAL_PARAMETERS = new ArrayList<>();
  }
}
