// Host stand-in: a stored run configuration.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public interface RunConfiguration extends RunProfile, Cloneable {
  ConfigurationFactory getFactory();

  void setName(String name);

  @NotNull
  SettingsEditor<? extends RunConfiguration> getConfigurationEditor();

  Project getProject();

  default ConfigurationType getType() {
    ConfigurationFactory factory = getFactory();
    // A null factory gives null in this stub, while the platform returns its unknown configuration
    // type instead.
    return factory == null ? null : factory.getType();
  }

  void checkConfiguration() throws RuntimeConfigurationException;

  void readExternal(Element element) throws InvalidDataException;

  void writeExternal(Element element) throws WriteExternalException;
}
