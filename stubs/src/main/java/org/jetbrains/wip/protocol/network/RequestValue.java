// Host stand-in: a network request of the page as the browser protocol describes it.
package org.jetbrains.wip.protocol.network;

public final class RequestValue {
  private String url;
  private String method;

  public String url() {
    return url;
  }

  public String method() {
    return method;
  }
}
