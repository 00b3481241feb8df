/*
 * Adapts the client library to the agent interface. Connect logs in with the configured
 * credentials and server, keeps the resulting user, and builds a task provider bound to the
 * configured domain name. Domain listing reads the user directly, and application listing runs as
 * a task over the domain. Each deployment is handed the same task provider, logger, log manager
 * and SSH session factory. Connect must run first, since the user and the task provider are set
 * only there and stay unset if login fails.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.agent.util.CloudGitApplication;
import com.intellij.remoteServer.agent.util.log.LogAgentManager;
import com.openshift.client.IApplication;
import com.openshift.client.IDomain;
import com.openshift.client.IUser;
import com.openshift.client.OpenShiftConnectionFactory;
import com.openshift.client.OpenShiftException;
import com.openshift.client.cartridge.IStandaloneCartridge;
import com.openshift.client.cartridge.query.LatestVersionOf;

import java.util.ArrayList;
import java.util.List;

/**
 * @noinspection unused
 */
public class OSCloudAgentImpl implements OSCloudAgent {

  /**
   * Sent as the client identifier when the connection is opened.
   */
  private static final String CLIENT_ID = "ide-cloud-agent";

  /**
   * One log manager and one session factory serve every deployment this agent creates.
   */
  private final LogAgentManager myLogManager = new LogAgentManager();
  private final OSAppSSHSessionFactory mySessionFactory = new OSAppSSHSessionFactory();
  private CloudAgentErrorHandler myErrorHandler;
  private CloudAgentLogger myLogger;
  private IUser myUser;
  private OSApiTaskProvider myTaskProvider;

  /**
   * New applications get the latest version of the Java web server cartridge.
   */
  public static IStandaloneCartridge getDefaultStandaloneCartridge(IUser user) throws OpenShiftException {
    return LatestVersionOf.jbossEws().get(user);
  }

  @Override
  public void connect(OSCloudAgentConfig config, CloudAgentErrorHandler errorHandler, CloudAgentLogger logger) {
    myErrorHandler = errorHandler;
    myLogger = logger;
    try {
      myUser = new OpenShiftConnectionFactory()
        .getConnection(CLIENT_ID, config.getEmail(), config.getPassword(), config.getLibraServer())
        .getUser();
      myTaskProvider = new OSApiTaskProvider(myUser, config.getDomain(), errorHandler, logger);
    }
    catch (OpenShiftException ex) {
      // The failure is only reported to the handler and is not thrown, so callers learn of it
      // through the handler alone.
      errorHandler.onError(ex.toString());
    }
  }

  @Override
  public String[] getDomains() {
    try {
      List<String> result = new ArrayList<String>();
      for (IDomain domain : myUser.getDomains()) {
        result.add(domain.getId());
      }
      return result.toArray(new String[result.size()]);
    }
    catch (OpenShiftException ex) {
      myErrorHandler.onError(ex.toString());
      // Null, not an empty array, marks a failed listing whose error has already been reported.
      return null;
    }
  }

  @Override
  public CloudGitApplication[] getApplications() {
    // The task is created as an inner instance of the provider; doPerform receives the domain and
    // wraps each of its applications in an OSApplicationImpl.
    return myTaskProvider.new ApiTask<CloudGitApplication[]>() {
      @Override
      protected CloudGitApplication[] doPerform(IDomain domain) throws OpenShiftException {
        List<CloudGitApplication> result = new ArrayList<CloudGitApplication>();
        for (IApplication application : domain.getApplications()) {
          result.add(new OSApplicationImpl(application));
        }
        return result.toArray(new CloudGitApplication[result.size()]);
      }
    }.perform();
  }

  @Override
  public OSCloudAgentDeployment createDeployment(String deploymentName, CloudAgentLoggingHandler loggingHandler) {
    return new OSCloudAgentDeploymentImpl(myTaskProvider, deploymentName, loggingHandler, myLogManager, myLogger, mySessionFactory);
  }
}
