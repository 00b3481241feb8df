/*
 * Holds one NpmRunSettings object, which setRunSettings replaces whole and from which the editor,
 * checkConfiguration, getState and suggestedName all read. readExternal rebuilds the settings from
 * child elements through a fresh builder, so an absent element leaves the builder's default.
 * writeExternal writes the settings back, always writing the path, command and interpreter and
 * leaving out scripts, arguments and node options when they are empty. Base-class data is handled
 * first in both directions.
 */
package com.intellij.lang.javascript.buildTools.npm.rc;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizerUtil;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtil;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs a command of the package manager in the folder of a package.json; its settings are stored as
 * {@code <package-json value=…/> <command value=…/> <scripts><script value=…/></scripts> <arguments value=…/>
 * <node-interpreter value=…/> <node-options value=…/> <envs>…</envs>}.
 */
public class NpmRunConfiguration extends RunConfigurationBase {
  /**
   * These element names are the stored format; reading configurations that were already saved
   * depends on them.
   */
  private static final String PACKAGE_JSON = "package-json";
  private static final String COMMAND = "command";
  private static final String SCRIPTS = "scripts";
  private static final String SCRIPT = "script";
  private static final String ARGUMENTS = "arguments";
  private static final String NODE_INTERPRETER = "node-interpreter";
  private static final String NODE_OPTIONS = "node-options";

  /**
   * Starts from the builder defaults so the getters have settings before readExternal runs.
   */
  private NpmRunSettings myRunSettings = NpmRunSettings.builder().build();

  protected NpmRunConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  @NotNull
  public NpmRunSettings getRunSettings() {
    return myRunSettings;
  }

  public void setRunSettings(@NotNull NpmRunSettings runSettings) {
    myRunSettings = runSettings;
  }

  @NotNull
  @Override
  public SettingsEditor<? extends NpmRunConfiguration> getConfigurationEditor() {
    // Returns a new editor on each call.
    return new NpmRunConfigurationEditor(getProject());
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    NpmRunConfigurationUtil.check(getProject(), myRunSettings);
  }

  @Nullable
  @Override
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException {
    // The state gets the settings present at this call; a later setRunSettings does not change a
    // run already set up.
    return new NpmRunProfileState(environment, myRunSettings);
  }

  /**
   * "npm run-script build" style: the command and the scripts, in the folder of the package.json.
   */
  @Override
  public String suggestedName() {
    // For /p/web/package.json with scripts build and test, the name is web, then the command's CLI
    // option, then build test, all space-separated. When the folder name comes out empty, the name
    // starts with the command.
    String folder = PathUtil.getFileName(PathUtil.getParentPath(myRunSettings.getPackageJsonSystemIndependentPath()));
    String name = myRunSettings.getCommand().getCliOption() +
                  (myRunSettings.getScriptNames().isEmpty() ? "" : " " + StringUtil.join(myRunSettings.getScriptNames(), " "));
    return folder.isEmpty() ? name : folder + " " + name;
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    super.readExternal(element);
    NpmRunSettings.Builder builder = NpmRunSettings.builder();
    // A missing package-json element becomes an empty path.
    builder.setPackageJsonPath(StringUtil.notNullize(JDOMExternalizerUtil.getFirstChildValueAttribute(element, PACKAGE_JSON)));
    String command = JDOMExternalizerUtil.getFirstChildValueAttribute(element, COMMAND);
    // Without a command element the builder keeps run-script; an unrecognised one stops the read
    // with InvalidDataException.
    if (command != null) {
      NpmCommand npmCommand = NpmCommand.find(command);
      if (npmCommand == null) {
        throw new InvalidDataException("Unknown npm command: " + command);
      }
      builder.setCommand(npmCommand);
    }
    List<String> scriptNames = new ArrayList<>();
    Element scripts = element.getChild(SCRIPTS);
    if (scripts != null) {
      // Scripts keep their stored order; a script element without a value attribute is skipped.
      for (Object o : scripts.getChildren(SCRIPT)) {
        String name = ((Element)o).getAttributeValue("value");
        if (name != null) {
          scriptNames.add(name);
        }
      }
    }
    builder.setScriptNames(scriptNames);
    builder.setArguments(StringUtil.notNullize(JDOMExternalizerUtil.getFirstChildValueAttribute(element, ARGUMENTS)));
    builder.setInterpreterRef(NodeJsInterpreterRef.create(JDOMExternalizerUtil.getFirstChildValueAttribute(element, NODE_INTERPRETER)));
    builder.setNodeOptions(StringUtil.notNullize(JDOMExternalizerUtil.getFirstChildValueAttribute(element, NODE_OPTIONS)));
    builder.setEnvData(EnvironmentVariablesData.readExternal(element));
    // Settings are replaced only after every element has been read, so a failed read leaves the
    // previous settings in place.
    myRunSettings = builder.build();
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    super.writeExternal(element);
    // Reads the field once so every element written comes from the same settings object.
    NpmRunSettings settings = myRunSettings;
    JDOMExternalizerUtil.addElementWithValueAttribute(element, PACKAGE_JSON, settings.getPackageJsonSystemIndependentPath());
    JDOMExternalizerUtil.addElementWithValueAttribute(element, COMMAND, settings.getCommand().getCliOption());
    // Empty scripts, arguments and node options are left out; reading them back gives the
    // builder's empty defaults, which are the same values.
    if (!settings.getScriptNames().isEmpty()) {
      Element scripts = new Element(SCRIPTS);
      for (String name : settings.getScriptNames()) {
        JDOMExternalizerUtil.addElementWithValueAttribute(scripts, SCRIPT, name);
      }
      element.addContent(scripts);
    }
    if (!settings.getArguments().isEmpty()) {
      JDOMExternalizerUtil.addElementWithValueAttribute(element, ARGUMENTS, settings.getArguments());
    }
    JDOMExternalizerUtil.addElementWithValueAttribute(element, NODE_INTERPRETER, settings.getInterpreterRef().getReferenceName());
    if (!settings.getNodeOptions().isEmpty()) {
      JDOMExternalizerUtil.addElementWithValueAttribute(element, NODE_OPTIONS, settings.getNodeOptions());
    }
    settings.getEnvData().writeExternal(element);
  }
}
