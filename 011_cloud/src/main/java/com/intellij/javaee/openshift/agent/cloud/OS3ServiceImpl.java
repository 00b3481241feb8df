/*
 * Snapshots an IService as an OS3Service. The constructor copies the name, port and portal IP, and
 * wraps the service's pods and ports. The getters then return those stored values. Pods become
 * OS3PodImpl objects that still delegate to their IPod. Service ports become anonymous objects
 * that read their IServicePort on each call, so only the scalar fields and array membership are
 * fixed at construction.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3Pod;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Service;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ServicePort;
import com.openshift.restclient.model.IPod;
import com.openshift.restclient.model.IService;
import com.openshift.restclient.model.IServicePort;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @noinspection unused
 */
public class OS3ServiceImpl implements OS3Service {

  private String myServiceName;
  private int myPort;
  private String myPortalIp;
  private OS3Pod[] myPods;
  private OS3ServicePort[] myServicePorts;
  /**
   * Holds the map exactly as returned by the client; getSelector hands out that same instance.
   */
  private Map<String, String> mySelector;

  public OS3ServiceImpl(IService from) {
    myServiceName = from.getName();
    myPort = from.getPort();
    myPortalIp = from.getPortalIP();
    // Pods are fetched through the IService once, here. Later changes on the server are not seen
    // until a new OS3ServiceImpl is built.
    myPods = wrapPods(from.getPods());
    myServicePorts = wrapServicePorts(from.getPorts());
    mySelector = from.getSelector();
  }

  private static OS3ServicePort[] wrapServicePorts(List<IServicePort> from) {
    final List<OS3ServicePort> result = new ArrayList<OS3ServicePort>();
    for (final IServicePort servicePort : from) {
      // Captures the per-iteration final variable, so each element answers from its own
      // IServicePort.
      result.add(new OS3ServicePort() {
        @Override
        public String getName() {
          return servicePort.getName();
        }

        @Override
        public int getPort() {
          return servicePort.getPort();
        }

        @Override
        public int getTargetPort() {
          return servicePort.getTargetPort();
        }

        @Override
        public String getProtocol() {
          return servicePort.getProtocol();
        }
      });
    }
    // An empty port list yields a zero-length array.
    return result.toArray(new OS3ServicePort[result.size()]);
  }

  private static OS3Pod[] wrapPods(List<IPod> from) {
    final List<OS3Pod> result = new ArrayList<OS3Pod>();
    for (IPod pod : from) {
      // OS3PodImpl keeps a reference to the IPod, so its getters still read the client model
      // object rather than a copy.
      result.add(new OS3PodImpl(pod));
    }
    return result.toArray(new OS3Pod[result.size()]);
  }

  @Override
  public String getServiceName() {
    return myServiceName;
  }

  @Override
  public OS3Pod[] getPods() {
    // Returns the stored array itself, not a copy, so the same is true of getServicePorts.
    return myPods;
  }

  @Override
  public int getPort() {
    return myPort;
  }

  @Override
  public String getPortalIp() {
    return myPortalIp;
  }

  @Override
  public OS3ServicePort[] getServicePorts() {
    return myServicePorts;
  }

  @Override
  public Map<String, String> getSelector() {
    return mySelector;
  }
}
