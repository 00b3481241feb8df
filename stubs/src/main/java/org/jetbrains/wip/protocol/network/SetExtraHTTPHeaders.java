// Host stand-in: the browser protocol's command that adds headers to every request of the page.
package org.jetbrains.wip.protocol.network;

import com.google.gson.JsonObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.jsonProtocol.Request;

import java.util.Map;

public final class SetExtraHTTPHeaders extends Request<Void> {
  public SetExtraHTTPHeaders(@NotNull Map<String, String> headers) {
    JsonObject object = new JsonObject();
    headers.forEach(object::addProperty);
    writeJson("headers", object);
  }

  @NotNull
  @Override
  public String getMethodName() {
    return "Network.setExtraHTTPHeaders";
  }
}
