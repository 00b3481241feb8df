/*
 * Declares the Spring Boot settings that a run configuration exposes beyond a plain Java
 * application's: module and main class, debug output, banner hiding, active profiles and the list
 * of overrides.
 */
package com.intellij.spring.boot.run;

import com.intellij.openapi.module.Module;

import java.util.List;

/**
 * The settings of this run configuration that go beyond a plain Java application's.
 */
public interface SpringBootApplicationRunConfigurationBase {
  Module getModule();

  String getSpringBootMainClass();

  void setSpringBootMainClass(String springBootMainClass);

  boolean isDebugMode();

  void setDebugMode(boolean value);

  boolean isHideBanner();

  void setHideBanner(boolean value);

  List<SpringBootAdditionalParameter> getAdditionalParameters();

  void setAdditionalParameters(List<SpringBootAdditionalParameter> values);

  String getActiveProfiles();

  void setActiveProfiles(String value);
}
