package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3CloudAgent;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Project;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.openshift.restclient.ClientFactory;
import com.openshift.restclient.IClient;
import com.openshift.restclient.NoopSSLCertificateCallback;
import com.openshift.restclient.OpenShiftException;
import com.openshift.restclient.authorization.AuthorizationClientFactory;
import com.openshift.restclient.authorization.BasicAuthorizationStrategy;
import com.openshift.restclient.authorization.IAuthorizationClient;
import com.openshift.restclient.authorization.IAuthorizationContext;
import com.openshift.restclient.authorization.TokenAuthorizationStrategy;
import com.openshift.restclient.model.IProject;

import java.util.ArrayList;
import java.util.List;

/**
 * @noinspection unused
 */
public class OS3CloudAgentImpl implements OS3CloudAgent {

  private IClient myClient;
  private CloudAgentErrorHandler myErrorHandler;

  @Override
  public void connect(final OSCloudAgentConfig config, CloudAgentErrorHandler errorHandler, CloudAgentLogger logger) {
    myErrorHandler = errorHandler;
    new ApiTask(myErrorHandler) {
      @Override
      protected Object doPerform() throws OpenShiftException {
        myClient = new ClientFactory().create(config.getLibraServer(), new NoopSSLCertificateCallback());
        myClient.setAuthorizationStrategy(new BasicAuthorizationStrategy(config.getEmail(), config.getPassword(), ""));
        final IAuthorizationClient authClient = new AuthorizationClientFactory().create(myClient);
        final IAuthorizationContext context = authClient.getContext(myClient.getBaseURL().toString());
        myClient.setAuthorizationStrategy(new TokenAuthorizationStrategy(context.getToken()));
        myClient.getOpenShiftAPIVersion();
        return null;
      }
    }.perform();
  }

  @Override
  public OS3Project[] getApplications() {
    return new ApiTask<OS3Project[]>(myErrorHandler) {
      @Override
      protected OS3Project[] doPerform() throws OpenShiftException {
        final List<IProject> projects = myClient.list("Project");
        final List<OS3Project> result = new ArrayList<OS3Project>();
        for (IProject project : projects) {
           result.add(new OS3ProjectImpl(project));
        }
        return result.toArray(new OS3Project[result.size()]);
      }
    }.perform();
  }
}
