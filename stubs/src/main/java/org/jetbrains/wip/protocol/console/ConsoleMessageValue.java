// Host stand-in: a console message of the browser protocol, read from its JSON.
package org.jetbrains.wip.protocol.console;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.wip.protocol.runtime.RemoteObjectValue;

import java.util.List;

public final class ConsoleMessageValue {
  private String source;
  private String level;
  private String text;
  private String url;
  private int line;
  private int column;
  private int executionContextId;
  private String networkRequestId;
  private List<RemoteObjectValue> parameters;

  public String source() {
    return source;
  }

  /** log, warning, error, debug or info. */
  public String level() {
    return level;
  }

  public String text() {
    return text;
  }

  @Nullable
  public String getUrl() {
    return url;
  }

  public int getLine() {
    return line;
  }

  public int getColumn() {
    return column;
  }

  public int getExecutionContextId() {
    return executionContextId;
  }

  @Nullable
  public String getNetworkRequestId() {
    return networkRequestId;
  }

  @Nullable
  public List<RemoteObjectValue> getParameters() {
    return parameters;
  }
}
