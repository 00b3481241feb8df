/*
 * Connects to an OpenShift 3 server and lists its projects, running each REST call inside an
 * ApiTask so that errors go to the handler given to connect. connect must run first: it stores
 * that handler and builds the client that getApplications then shares. Authentication uses the
 * basic credentials only to fetch a token from the authorization client, and the client then
 * switches to token authorization for all later calls.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3CloudAgent;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Project;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.openshift.restclient.ClientFactory;
import com.openshift.restclient.IClient;
import com.openshift.restclient.ISSLCertificateCallback;
import com.openshift.restclient.OpenShiftException;
import com.openshift.restclient.authorization.AuthorizationClientFactory;
import com.openshift.restclient.authorization.BasicAuthorizationStrategy;
import com.openshift.restclient.authorization.IAuthorizationClient;
import com.openshift.restclient.authorization.IAuthorizationContext;
import com.openshift.restclient.authorization.TokenAuthorizationStrategy;
import com.openshift.restclient.model.IProject;

import javax.net.ssl.SSLSession;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * @noinspection unused
 */
public class OS3CloudAgentImpl implements OS3CloudAgent {

  /**
   * Allows nothing beyond the JVM's own certificate and host name checks.
   */
  private static final ISSLCertificateCallback JVM_CHECKS = new ISSLCertificateCallback() {
    @Override
    public boolean allowCertificate(X509Certificate[] chain) {
      return false;
    }

    @Override
    public boolean allowHostname(String hostname, SSLSession session) {
      return false;
    }
  };

  /**
   * Null until connect has run; reassigned on every connect, so a later connect replaces the
   * client used by getApplications.
   */
  private IClient myClient;
  private CloudAgentErrorHandler myErrorHandler;

  @Override
  public void connect(final OSCloudAgentConfig config, CloudAgentErrorHandler errorHandler, CloudAgentLogger logger) {
    myErrorHandler = errorHandler;
    new ApiTask(myErrorHandler) {
      @Override
      protected Object doPerform() throws OpenShiftException {
        // The same certificate callback is given to both the REST client and the authorization
        // client, so both connections apply identical checks.
        myClient = new ClientFactory().create(config.getLibraServer(), JVM_CHECKS);
        myClient.setAuthorizationStrategy(new BasicAuthorizationStrategy(config.getEmail(), config.getPassword(), ""));
        final IAuthorizationClient authClient = new AuthorizationClientFactory().create(myClient);
        authClient.setSSLCertificateCallback(JVM_CHECKS);
        // The token context is requested for the client's own base URL, so it targets the server
        // that was just configured.
        final IAuthorizationContext context = authClient.getContext(myClient.getBaseURL().toString());
        myClient.setAuthorizationStrategy(new TokenAuthorizationStrategy(context.getToken()));
        // The returned version is ignored. The call makes connect reach the server with the new
        // token, so a failure is reported through the handler here.
        myClient.getOpenShiftAPIVersion();
        return null;
      }
    }.perform();
  }

  @Override
  public OS3Project[] getApplications() {
    // If connect never ran, myClient is null and the resulting NullPointerException is a
    // RuntimeException that ApiTask reports, so null is returned instead of an array.
    return new ApiTask<OS3Project[]>(myErrorHandler) {
      @Override
      protected OS3Project[] doPerform() throws OpenShiftException {
        // Each project is wrapped by OS3ProjectImpl, whose constructor copies its fields and wraps
        // its services, so the returned array needs no further client calls.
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
