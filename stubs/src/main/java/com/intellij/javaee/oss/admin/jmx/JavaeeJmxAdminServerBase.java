// Host stand-in: an admin server talking JMX over the JDK's remote connector. Deploy, undeploy and status run
// the subclass's doDeploy, doUndeploy and doGetDeploymentStatus; the callback hears the result (an operation whose
// doPerform gives null reports by itself; an error is reported as failure when the operation fails on error, as
// the base's own operations do, and else only logged).
package com.intellij.javaee.oss.admin.jmx;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.admin.JavaeeAdminDeployCallback;
import com.intellij.javaee.util.ILogger;
import com.intellij.openapi.diagnostic.Logger;
import org.jetbrains.annotations.Nullable;

import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import java.io.File;
import java.io.IOException;

public abstract class JavaeeJmxAdminServerBase implements JavaeeAdmin {
  private static final Logger LOG = Logger.getInstance(JavaeeJmxAdminServerBase.class);
  private static final int UNDEPLOY_SYNC_ATTEMPTS = 20;
  private static final long UNDEPLOY_SYNC_INTERVAL_MS = 250;

  private final ILogger myLogger = new ILogger() {
    public void debugEx(Exception exception) {
      LOG.debug(exception);
    }

    public void errorEx(Exception exception) {
      LOG.error(exception);
    }

    public void debug(String message) {
      LOG.debug(message);
    }

    public void error(String message) {
      LOG.error(message);
    }

    public void info(String message) {
      LOG.info(message);
    }
  };

  public ILogger getLogger() {
    return myLogger;
  }

  protected abstract JmxAdminCommandBase<Boolean> createConnectCommand();

  protected abstract boolean doDeploy(DeploymentContext context) throws JmxAdminException;

  protected abstract boolean doUndeploy(DeploymentContext context) throws JmxAdminException;

  protected abstract DeploymentStatus doGetDeploymentStatus(DeploymentContext context) throws JmxAdminException;

  /** Whether a redeploy waits for the undeployed application to leave the DEPLOYED state. */
  protected boolean isUndeploySyncNeeded() {
    return false;
  }

  @Override
  public boolean doConnect() {
    try {
      return Boolean.TRUE.equals(createConnectCommand().adminExecute());
    }
    catch (JmxAdminException e) {
      getLogger().debugEx(e);
      return false;
    }
  }

  @Override
  public void startDeploy(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback) {
    doStartDeploy(new DeploymentContextImpl(deployment, source, callback));
  }

  @Override
  public void startUndeploy(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback) {
    final DeploymentContextImpl context = new DeploymentContextImpl(deployment, source, callback);
    new DeploymentModelOperation(this, context) {
      @Override
      protected boolean isFailOnError() {
        return true;
      }

      @Override
      protected Boolean doPerform() throws JmxAdminException {
        return doUndeploy(context);
      }
    }.perform();
  }

  @Override
  public DeploymentStatus getDeploymentStatus(DeploymentModel deployment, File source) throws JmxAdminException {
    return doGetDeploymentStatus(new DeploymentContextImpl(deployment, source, null));
  }

  protected void doStartDeploy(final DeploymentContext context) {
    new DeploymentModelOperation(this, context) {
      @Override
      protected boolean isFailOnError() {
        return true;
      }

      @Override
      protected Boolean doPerform() throws JmxAdminException {
        return doDeploy(context);
      }
    }.perform();
  }

  protected void doStartDeployWithUndeploy(final DeploymentContext context) {
    new DeploymentModelOperation(this, context) {
      @Override
      protected boolean isFailOnError() {
        return true;
      }

      @Override
      protected Boolean doPerform() throws JmxAdminException {
        doUndeploy(context);
        if (isUndeploySyncNeeded()) {
          for (int i = 0; i < UNDEPLOY_SYNC_ATTEMPTS && doGetDeploymentStatus(context) == DeploymentStatus.DEPLOYED; i++) {
            try {
              Thread.sleep(UNDEPLOY_SYNC_INTERVAL_MS);
            }
            catch (InterruptedException e) {
              Thread.currentThread().interrupt();
              break;
            }
          }
        }
        return doDeploy(context);
      }
    }.perform();
  }

  public interface DeploymentContext {
    DeploymentModel getDeploymentModel();

    File getSource();

    @Nullable
    JavaeeAdminDeployCallback getCallback();
  }

  protected static class DeploymentContextImpl implements DeploymentContext {
    private final DeploymentModel myDeploymentModel;
    private final File mySource;
    private final JavaeeAdminDeployCallback myCallback;

    public DeploymentContextImpl(DeploymentModel deploymentModel, File source, @Nullable JavaeeAdminDeployCallback callback) {
      myDeploymentModel = deploymentModel;
      mySource = source;
      myCallback = callback;
    }

    public DeploymentModel getDeploymentModel() {
      return myDeploymentModel;
    }

    public File getSource() {
      return mySource;
    }

    @Nullable
    public JavaeeAdminDeployCallback getCallback() {
      return myCallback;
    }
  }

  protected abstract static class DeploymentModelOperation {
    private final JavaeeJmxAdminServerBase myServer;
    private final DeploymentContext myContext;

    protected DeploymentModelOperation(JavaeeJmxAdminServerBase server, DeploymentContext context) {
      myServer = server;
      myContext = context;
    }

    protected boolean isFailOnError() {
      return false;
    }

    @Nullable
    protected abstract Boolean doPerform() throws JmxAdminException;

    public void perform() {
      final JavaeeAdminDeployCallback callback = myContext.getCallback();
      try {
        final Boolean result = doPerform();
        if (result != null && callback != null) {
          if (result) {
            callback.succeeded();
          }
          else {
            callback.failed("");
          }
        }
      }
      catch (JmxAdminException e) {
        myServer.getLogger().debugEx(e);
        if (isFailOnError() && callback != null) {
          callback.failed(e.getMessage());
        }
      }
    }
  }

  /** A command over one JMX connection, opened from getJmxUrl() or else from host and port. */
  protected abstract static class JmxAdminCommandBase<T> {
    private final JavaeeJmxAdminServerBase myServer;

    protected JmxAdminCommandBase(JavaeeJmxAdminServerBase server) {
      myServer = server;
    }

    protected abstract T doExecute(MBeanServerConnection connection) throws JMException, IOException;

    @Nullable
    protected String getJmxUrl() {
      return null;
    }

    protected abstract String getHost();

    protected abstract int getJmxPort();

    public T adminExecute() throws JmxAdminException {
      try {
        String url = getJmxUrl();
        JMXServiceURL serviceUrl =
          new JMXServiceURL(url != null ? url : "service:jmx:rmi:///jndi/rmi://" + getHost() + ":" + getJmxPort() + "/jmxrmi");
        try (JMXConnector connector = JMXConnectorFactory.connect(serviceUrl)) {
          return doExecute(connector.getMBeanServerConnection());
        }
      }
      catch (JMException | IOException e) {
        throw new JmxAdminException(e);
      }
    }
  }
}
