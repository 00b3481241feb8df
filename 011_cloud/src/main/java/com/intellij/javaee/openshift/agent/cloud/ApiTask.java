/*
 * Wraps an OpenShift REST call so that failures reach a CloudAgentErrorHandler as text instead of
 * propagating. Subclasses implement doPerform, and callers invoke perform, which returns the
 * result or null.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.openshift.restclient.OpenShiftException;

/**
 * @noinspection unused
 */
public abstract class ApiTask<T> {
  
  private final CloudAgentErrorHandler myErrorHandler;

  public ApiTask(CloudAgentErrorHandler errorHandler) {
    myErrorHandler = errorHandler;
  }

  public T perform() {
    try {
      return doPerform();
    }
    catch (OpenShiftException ex) {
      onError(ex.toString());
    }
    catch (RuntimeException ex) {
      onError(ex.toString());
    }
    // Reached only after an error has been reported, so callers see null on failure, the same as a
    // doPerform that returns null.
    return null;
  }

  protected void onError(String error) {
    myErrorHandler.onError(error);
  }

  protected abstract T doPerform() throws OpenShiftException;
}
