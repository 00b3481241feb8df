// Host stand-in: a run configuration that runs in a module (kept under <module name="..."/>).
package com.intellij.execution.configurations;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public abstract class ModuleBasedConfiguration<ConfigurationModule extends RunConfigurationModule> extends RunConfigurationBase {
  private final ConfigurationModule myModule;

  public ModuleBasedConfiguration(String name, @NotNull ConfigurationModule configurationModule, @NotNull ConfigurationFactory factory) {
    super(configurationModule.getProject(), factory, name);
    myModule = configurationModule;
  }

  public abstract Collection<Module> getValidModules();

  public ConfigurationModule getConfigurationModule() {
    return myModule;
  }

  public void setModule(@Nullable Module module) {
    myModule.setModule(module);
  }

  public Module[] getModules() {
    Module module = myModule.getModule();
    return module == null ? Module.EMPTY_ARRAY : new Module[]{module};
  }

  /** Puts the original module back when the class's own module is not one the configuration may run in. */
  protected void restoreOriginalModule(@Nullable Module originalModule) {
    // The platform's version restores the original module only when it depends on the class's
    // module, not by checking getValidModules.
    if (originalModule == null) return;
    Module current = myModule.getModule();
    if (current == null || !getValidModules().contains(current)) setModule(originalModule);
  }

  public void readModule(@NotNull Element element) throws InvalidDataException {
    myModule.readExternal(element);
  }

  public void writeModule(@NotNull Element element) throws WriteExternalException {
    myModule.writeExternal(element);
  }
}
