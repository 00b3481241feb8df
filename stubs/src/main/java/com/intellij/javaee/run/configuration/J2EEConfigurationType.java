// Host stand-in: the run configuration type of an application server integration, with a local and a remote
// factory; each configuration gets a server model from the type.
package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.javaee.oss.server.JavaeeIntegration;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class J2EEConfigurationType implements ConfigurationType {
  private final ConfigurationFactory myLocalFactory = new ServerFactory(this, true);
  private final ConfigurationFactory myRemoteFactory = new ServerFactory(this, false);

  @NotNull
  protected abstract JavaeeServerModel createServerModel(boolean isLocal);

  @NotNull
  public abstract JavaeeIntegration getIntegration();

  @NotNull
  public ConfigurationFactory getFactory(boolean local) {
    return local ? myLocalFactory : myRemoteFactory;
  }

  @Override
  public ConfigurationFactory[] getConfigurationFactories() {
    return new ConfigurationFactory[]{myLocalFactory, myRemoteFactory};
  }

  private static final class ServerFactory extends ConfigurationFactory {
    private final J2EEConfigurationType myType;
    private final boolean myLocal;

    ServerFactory(J2EEConfigurationType type, boolean local) {
      super(type);
      myType = type;
      myLocal = local;
    }

    @Override
    public String getName() {
      return myLocal ? "Local" : "Remote";
    }

    @NotNull
    @Override
    public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
      return new CommonStrategy(project, this, myLocal, myType.createServerModel(myLocal), myType.getIntegration());
    }
  }
}
