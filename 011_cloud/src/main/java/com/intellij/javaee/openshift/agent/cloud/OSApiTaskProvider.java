/*
 * Runs calls against the configured domain of the connected account so that no exception escapes.
 * perform looks up the domain and runs doPerform. Any exception, including a missing domain, goes
 * to onError and yields null. The tasks are inner classes, so each one is created from a provider
 * instance.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.openshift.client.IDomain;
import com.openshift.client.IUser;
import com.openshift.client.OpenShiftException;

/**
 * Runs tasks on the configured domain of the connected account. A failing ApiTask reports its error
 * to the error handler; a failing ApiSilentTask only logs it. Either returns null then.
 */
public class OSApiTaskProvider {

  private final IUser myUser;
  private final String myDomainName;
  private final CloudAgentErrorHandler myErrorHandler;
  private final CloudAgentLogger myLogger;

  public OSApiTaskProvider(IUser user, String domainName, CloudAgentErrorHandler errorHandler, CloudAgentLogger logger) {
    myUser = user;
    myDomainName = domainName;
    myErrorHandler = errorHandler;
    myLogger = logger;
  }

  private IDomain getDomain() throws OpenShiftException, OSAgentException {
    // The domain is looked up again on every perform; a missing one becomes an OSAgentException
    // that names it.
    IDomain domain = myUser.getDomain(myDomainName);
    if (domain == null) {
      throw new OSAgentException("Domain not found: " + myDomainName);
    }
    return domain;
  }

  public abstract class ApiTask<T> {

    public T perform() {
      try {
        return doPerform(getDomain());
      }
      catch (Exception ex) {
        onError(ex);
      }
      return null;
    }

    protected void onError(Exception ex) {
      // toString gives the class name and then the message, so a missing domain team reports the
      // exception's class name followed by ": Domain not found: team".
      myErrorHandler.onError(ex.toString());
    }

    protected abstract T doPerform(IDomain domain) throws Exception;
  }

  public abstract class ApiSilentTask<T> extends ApiTask<T> {

    @Override
    protected void onError(Exception ex) {
      // Silent tasks only log the exception, so the error handler never hears of their failures.
      myLogger.debugEx(ex);
    }
  }
}
