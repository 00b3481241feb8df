// Host stand-in: the browser protocol's navigate command.
package org.jetbrains.wip.protocol.page;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.jsonProtocol.Request;

/**
 * Unlike the browser protocol's Page.navigate, which answers with a frame id and any navigation
 * error text, this stub expects no result.
 */
public final class Navigate extends Request<Void> {
  public Navigate(@NotNull String url) {
    writeString("url", url);
  }

  @NotNull
  @Override
  public String getMethodName() {
    return "Page.navigate";
  }
}
