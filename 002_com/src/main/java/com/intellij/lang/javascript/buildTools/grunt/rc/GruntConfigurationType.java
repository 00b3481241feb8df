/*
 * Declares the task runner's run configuration type with a single factory, whose template is a
 * GruntRunConfiguration named "Grunt". getFactory looks up the registered instance through the
 * extension point and returns that instance's factory.
 */
package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import icons.JavaScriptLanguageIcons;

import org.jetbrains.annotations.NotNull;

/**
 * The "Grunt.js" run configuration type: runs tasks of a task file.
 */
public class GruntConfigurationType extends ConfigurationTypeBase {
  public static final String ID = "js.build_tools.grunt";

  public GruntConfigurationType() {
    super(ID, "Grunt.js", "Runs tasks of a Gruntfile", JavaScriptLanguageIcons.Grunt.Grunt);
    addFactory(new ConfigurationFactory(this) {
      @NotNull
      @Override
      public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
        return new GruntRunConfiguration(project, this, "Grunt");
      }
    });
  }

  @NotNull
  public static ConfigurationFactory getFactory() {
    GruntConfigurationType type = CONFIGURATION_TYPE_EP.findExtension(GruntConfigurationType.class);
    // The return value is declared non-null, so a missing registration throws instead of returning
    // null.
    if (type == null) {
      throw new IllegalStateException("The Grunt run configuration type is not registered");
    }
    // Index 0 is the single factory that the constructor adds.
    return type.getConfigurationFactories()[0];
  }
}
