// Host stand-in: the browsers the host knows: one predefined browser of each family, in the family's order.
package com.intellij.ide.browsers;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WebBrowserManager {
  private final List<WebBrowser> myBrowsers = new ArrayList<>();

  public WebBrowserManager() {
    for (BrowserFamily family : BrowserFamily.values()) {
      // Each id is derived from the family's constant name, so a family gets the same id on every
      // run. IntelliJ's predefined browsers carry fixed ids of their own, so ids saved by IntelliJ
      // won't match these.
      UUID id = UUID.nameUUIDFromBytes(family.name().getBytes(StandardCharsets.UTF_8));
      myBrowsers.add(new WebBrowser(id, family, family.getName(), family.getExecutionPath()));
    }
  }

  @NotNull
  public static WebBrowserManager getInstance() {
    return PluginRegistry.getInstance().getService(null, WebBrowserManager.class);
  }

  @NotNull
  public List<WebBrowser> getBrowsers(@NotNull Condition<? super WebBrowser> condition) {
    List<WebBrowser> result = new ArrayList<>();
    for (WebBrowser browser : myBrowsers) {
      if (condition.value(browser)) result.add(browser);
    }
    return result;
  }

  @Nullable
  public WebBrowser getFirstBrowser(@NotNull BrowserFamily family) {
    for (WebBrowser browser : myBrowsers) {
      if (browser.getFamily() == family) return browser;
    }
    return null;
  }

  /** The browser with this id, or else with this name. */
  @Nullable
  public WebBrowser findBrowserById(@Nullable String idOrName) {
    if (idOrName == null) return null;
    for (WebBrowser browser : myBrowsers) {
      if (browser.getId().toString().equals(idOrName)) return browser;
    }
    for (WebBrowser browser : myBrowsers) {
      if (browser.getName().equalsIgnoreCase(idOrName)) return browser;
    }
    return null;
  }
}
