/*
 * Builds the Java command line for a Spring Boot run configuration. It starts with the module's
 * classpath and JRE, then sets the main class and the common Java settings, and ends by turning
 * the Spring Boot options into program and VM arguments.
 */
package com.intellij.spring.boot.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.application.BaseJavaApplicationCommandLineState;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.JavaRunConfigurationModule;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.util.JavaParametersUtil;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

class SpringBootCommandLineState extends BaseJavaApplicationCommandLineState<SpringBootApplicationRunConfiguration> {

  static final String DEBUG_PARAMETER = "--debug";
  static final String HIDE_BANNER_PARAMETER = "--spring.main.show_banner=false";
  static final String ACTIVE_PROFILES_PARAMETER = "--spring.profiles.active";
  static final String OUTPUT_ANSI_ENABLED_PARAMETER = "-Dspring.output.ansi.enabled=always";

  SpringBootCommandLineState(@NotNull SpringBootApplicationRunConfiguration configuration, final ExecutionEnvironment environment) {
    super(environment, configuration);
  }

  @Override
  protected JavaParameters createJavaParameters() throws ExecutionException {

    final JavaParameters params = new JavaParameters();

    final JavaRunConfigurationModule module = myConfiguration.getConfigurationModule();
    final int classPathType = JavaParametersUtil.getClasspathType(module, myConfiguration.getSpringBootMainClass(), false);
    // A null path tells configureModule to use the module's own JDK; the alternative path is used
    // only when it is enabled.
    String exePath = myConfiguration.isAlternativeJrePathEnabled() ? myConfiguration.getAlternativeJrePath() : null;

    JavaParametersUtil.configureModule(module, params, classPathType, exePath);

    params.setMainClass(myConfiguration.getSpringBootMainClass());
    // Passing the classpath through a jar keeps the command line short when a module has many
    // dependencies.
    params.setUseClasspathJar(true);

    // Applies the common settings from the configuration before the Spring Boot flags, so those
    // flags are appended after the user's own program parameters.
    setupJavaParameters(params);

    applySpringBootSettings(params);

    return params;
  }

  private void applySpringBootSettings(final JavaParameters params) {
    final ParametersList parametersList = params.getProgramParametersList();

    if (myConfiguration.isDebugMode()) {
      parametersList.add(DEBUG_PARAMETER);
    }

    if (myConfiguration.isHideBanner()) {
      parametersList.add(HIDE_BANNER_PARAMETER);
    }

    if (StringUtil.isNotEmpty(myConfiguration.getActiveProfiles())) {
      // For example, profiles "dev,local" give "--spring.profiles.active=dev,local", while an
      // empty or null value adds nothing.
      parametersList.add(ACTIVE_PROFILES_PARAMETER + "=" + myConfiguration.getActiveProfiles());
    }

    final ParametersList vmParametersList = params.getVMParametersList();
    // Always added, whatever the settings are.
    vmParametersList.add(OUTPUT_ANSI_ENABLED_PARAMETER);

    // Disabled rows are skipped. Name "server.port" with value "8080" gives "--server.port=8080",
    // and an empty value gives "--server.port"; names are not checked here.
    for (SpringBootAdditionalParameter parameter : myConfiguration.getAdditionalParameters()) {
      if (parameter.isEnabled()) {
        final String parameterValue = parameter.getValue();
        if (StringUtil.isNotEmpty(parameterValue)) {
          parametersList.add("--" + parameter.getName() + "=" + parameterValue);
        } else {
          parametersList.add("--" + parameter.getName());
        }
      }
    }
  }
}
