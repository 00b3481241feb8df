/*
 * Defines the npm run configuration type with one factory, which creates template configurations
 * named npm. getInstance looks up the registered instance through the configuration type extension
 * point and throws IllegalStateException when it is missing. getFactory returns that instance's
 * factory.
 */
package com.intellij.lang.javascript.buildTools.npm.rc;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import icons.JavaScriptLanguageIcons;

import org.jetbrains.annotations.NotNull;

/**
 * The "npm" run configuration type: runs a command of the package manager (a script of package.json, by default) with
 * an interpreter of the script runtime.
 */
public class NpmConfigurationType extends ConfigurationTypeBase {
  public static final String ID = "js.build_tools.npm";

  public NpmConfigurationType() {
    super(ID, "npm", "Runs an npm command or a script of package.json", JavaScriptLanguageIcons.BuildTools.Npm.Npm_16);
    addFactory(new ConfigurationFactory(this) {
      @NotNull
      @Override
      public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
        return new NpmRunConfiguration(project, this, "npm");
      }
    });
  }

  @NotNull
  public static NpmConfigurationType getInstance() {
    NpmConfigurationType type = CONFIGURATION_TYPE_EP.findExtension(NpmConfigurationType.class);
    if (type == null) {
      throw new IllegalStateException("The npm run configuration type is not registered");
    }
    return type;
  }

  @NotNull
  public static ConfigurationFactory getFactory() {
    // Index 0 is the single factory added in the constructor.
    return getInstance().getConfigurationFactories()[0];
  }
}
