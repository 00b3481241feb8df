package com.intellij.cloudConfig;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.util.text.StringUtil;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Counts the bytes that the sync exchanges with the settings store: the names and values of each request sent and
 * each answer received (a null value counts nothing). save adds the count to the total kept in the application's
 * properties.
 */
class NetworkStatistics {
  static final String TOTAL_BYTES = "jba.cloud.config.network.bytes";

  private long myBytes;

  public synchronized void addBytes(@NotNull Map<String, String> properties) {
    for (Map.Entry<String, String> entry : properties.entrySet()) {
      myBytes += entry.getKey().getBytes(StandardCharsets.UTF_8).length;
      if (entry.getValue() != null) {
        myBytes += entry.getValue().getBytes(StandardCharsets.UTF_8).length;
      }
    }
  }

  public synchronized void save() {
    if (myBytes == 0) {
      return;
    }
    PropertiesComponent properties = PropertiesComponent.getInstance();
    long total = StringUtil.parseLong(properties.getValue(TOTAL_BYTES), 0) + myBytes;
    properties.setValue(TOTAL_BYTES, Long.toString(total));
    myBytes = 0;
  }
}
