// Host stand-in: a port read from server config files, cached per key; Integer.MAX_VALUE from getPort means none.
package com.intellij.javaee.oss.server;

import com.intellij.javaee.oss.util.CachedConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class JavaeePortConfig extends CachedConfig<JavaeeServerModel> {
  private static final Map<Key, JavaeePortConfig> ourCache = new HashMap<>();

  private int myPort = Integer.MAX_VALUE;

  public interface Factory<D extends JavaeeServerModel> extends CachedConfig.Factory<D, JavaeePortConfig> {
  }

  protected abstract int getPort(JavaeeServerModel data);

  @Override
  protected void update(JavaeeServerModel data) {
    myPort = getPort(data);
  }

  /** The port found in the config, else defaultPort. */
  protected static <D extends JavaeeServerModel> int get(Factory<D> factory, D data, int defaultPort) {
    JavaeePortConfig config = get(ourCache, factory, data);
    return config == null || config.myPort == Integer.MAX_VALUE ? defaultPort : config.myPort;
  }
}
