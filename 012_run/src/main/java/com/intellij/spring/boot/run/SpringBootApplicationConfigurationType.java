/*
 * Registers the Spring Boot run configuration kind under the ID constant, with a display name, a
 * description and no icon, and gives it exactly one factory. The factory makes template
 * configurations with an empty name. The test finds the type by ID and uses the factory at index
 * 0.
 */
package com.intellij.spring.boot.run;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * The kind of run configuration whose one factory creates {@link SpringBootApplicationRunConfiguration}.
 */
public class SpringBootApplicationConfigurationType extends ConfigurationTypeBase {
  public static final String ID = "SpringBootApplicationConfigurationType";

  public SpringBootApplicationConfigurationType() {
    super(ID, "Spring Boot", "Application run configuration", null);
    addFactory(new SpringBootApplicationConfigurationFactory(this));
  }

  static class SpringBootApplicationConfigurationFactory extends ConfigurationFactory {
    SpringBootApplicationConfigurationFactory(SpringBootApplicationConfigurationType type) {
      super(type);
    }

    @NotNull
    @Override
    public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
      // Created with an empty name; callers such as the test then set the module and the main
      // class.
      return new SpringBootApplicationRunConfiguration(project, this, "");
    }
  }
}
