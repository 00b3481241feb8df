package com.intellij.thymeleaf;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.thymeleaf.dialects.ThymeleafDialect;
import com.intellij.thymeleaf.dialects.beans.AbstractThymeleafDialect;

/**
 * A dialect of the standard namespace read from a test descriptor: attributes "text" and "each", element "block".
 */
final class TestDialect extends AbstractThymeleafDialect {
  private static boolean ourRegistered;

  private TestDialect() {
    super(TestDialect.class.getResource("test-dialect.xml"));
  }

  static synchronized void register() {
    if (ourRegistered) return;
    PluginRegistry.getInstance().registerExtension(ThymeleafDialect.EP_NAME.getName(), new TestDialect());
    ourRegistered = true;
  }
}
