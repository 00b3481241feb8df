// Host stand-in: the browser protocol's reload command.
package org.jetbrains.wip.protocol.page;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.jsonProtocol.Request;

public final class Reload extends Request<Void> {
  public Reload(boolean ignoreCache) {
    writeValue("ignoreCache", ignoreCache);
  }

  @NotNull
  @Override
  public String getMethodName() {
    return "Page.reload";
  }
}
