/*
 * Reads the HTTP port of a WebSphere Liberty server from its configuration through
 * WebSphereLibertyConfigAccessor and serves it through the cached port-config lookup inherited
 * from JavaeePortConfig.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereModel;
import com.intellij.javaee.oss.server.JavaeePortConfig;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.oss.util.CachedConfig;
import com.intellij.openapi.util.Ref;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class WebSpherePortConfig extends JavaeePortConfig {
  /**
   * The cache key is the server home plus the server name, and each new key gets its own config
   * with its own accessor.
   */
  private static final Factory<WebSphereModel> ourFactory = new Factory<WebSphereModel>() {
    @NotNull
    public CachedConfig.Key createKey(WebSphereModel data) {
      //noinspection ConstantConditions
      return new CachedConfig.Key(new String[]{data.getHome(), data.SERVER_NAME});
    }

    @NotNull
    public WebSpherePortConfig createConfig(WebSphereModel data) {
      return new WebSpherePortConfig(data);
    }
  };

  private WebSphereLibertyConfigAccessor myAccessor;

  private WebSpherePortConfig(WebSphereModel model) {
    myAccessor = new WebSphereLibertyConfigAccessor(model);
  }
 
  @Override
  protected int getPort(JavaeeServerModel data) {
    // Stays Integer.MAX_VALUE when no endpoint yields a port.
    final Ref<Integer> resultRef = new Ref<>(Integer.MAX_VALUE);
    myAccessor.new Processor() {
      @Override
      protected boolean doProcess(Element rootElement) {
        for (Element httpEndpoint : WebSpherePortConfig.getChildren(rootElement, "httpEndpoint")) {
          final String host = httpEndpoint.getAttributeValue("host");
          // Only endpoints with no host, "localhost" or "*" count; the first with a numeric
          // httpPort wins, and a missing or non-numeric one is skipped.
          if (host == null || host.equals("localhost") || host.equals("*")) {
            try {
              resultRef.set(Integer.parseInt(httpEndpoint.getAttributeValue("httpPort")));
              return false;
            }
            catch (NumberFormatException ignore) { }
          }
        }
        return false;
      }
    }.silentProcess();
    return resultRef.get();
  }

  @Override
  protected long getStamp(JavaeeServerModel data) {
    // The accessor's stamp serves as this config's stamp.
    return myAccessor.getStamp();
  }

  public static int get(WebSphereModel model) {
    // The model's default port is passed to the inherited lookup as its fallback value.
    return get(ourFactory, model, model.getDefaultPort());
  }
}
