package com.intellij.javaee.openshift.cloud;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Messages of the cloud server integration, from OSBundle.properties beside this class.
 */
public class OSBundle {
  private static final ResourceBundle ourBundle = ResourceBundle.getBundle("com.intellij.javaee.openshift.cloud.OSBundle");

  private OSBundle() {
  }

  public static String getText(String key, Object... params) {
    return MessageFormat.format(ourBundle.getString(key), params);
  }
}
