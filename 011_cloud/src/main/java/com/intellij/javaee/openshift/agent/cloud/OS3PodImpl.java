package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3Annotation;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Pod;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Port;
import com.openshift.restclient.model.IPod;
import com.openshift.restclient.model.IPort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adapts a REST client IPod to OS3Pod. The name, host, IP and status getters delegate to the pod
 * on each call. The images, ports and annotations getters build a fresh array on every call from
 * the pod's collections. Each returned port is a live view of the underlying IPort rather than a
 * snapshot.
 */
public class OS3PodImpl implements OS3Pod {

  private final IPod myPod;
  public OS3PodImpl(IPod pod) {
    myPod = pod;
  }

  @Override
  public String getName() {
    return myPod.getName();
  }

  @Override
  public String getHost() {
    return myPod.getHost();
  }

  @Override
  public String getIp() {
    return myPod.getIP();
  }

  @Override
  public String getStatus() {
    return myPod.getStatus();
  }

  @Override
  public String[] getImages() {
    final Collection<String> images = myPod.getImages();
    // An empty image collection yields a zero-length array, not null.
    return images.toArray(new String[images.size()]);
  }

  @Override
  public OS3Port[] getContainerPorts() {
    final List<OS3Port> result = new ArrayList<OS3Port>();
    Set<IPort> ports = myPod.getContainerPorts();
    for (final IPort port : ports) {
      // The anonymous port captures the loop variable, which is final per iteration, so each
      // element reads from its own IPort whenever it is queried.
      result.add(new OS3Port() {
        @Override
        public String getName() {
          return port.getName();
        }

        @Override
        public int getContainerPort() {
          return port.getContainerPort();
        }

        @Override
        public String getProtocol() {
          return port.getProtocol();
        }
      });
    }
    return result.toArray(new OS3Port[result.size()]);
  }

  @Override
  public OS3Annotation[] getAnnotations() {
    final List<OS3Annotation> result = new ArrayList<OS3Annotation>();
    // Each map entry becomes one OS3Annotation holding its key and value. Entry order follows the
    // pod's map iteration order.
    for (Map.Entry<String, String> annotation : myPod.getAnnotations().entrySet()) {
      result.add(new OS3Annotation(annotation.getKey(), annotation.getValue()));
    }
    // The list has one element per entry, so when the map's size is unchanged, toArray fills the
    // supplied array exactly.
    return result.toArray(new OS3Annotation[myPod.getAnnotations().size()]);
  }
}
