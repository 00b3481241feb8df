// Host stand-in: a version of up to three numbers read from the start of a text ("5.9.3", "2.0-beta").
package com.intellij.openapi.util;

import org.jetbrains.annotations.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Version {
  private static final Pattern VERSION = Pattern.compile("^\\s*(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?");
  public final int major;
  public final int minor;
  public final int bugfix;

  public Version(int major, int minor, int bugfix) {
    this.major = major;
    this.minor = minor;
    this.bugfix = bugfix;
  }

  @Nullable
  public static Version parseVersion(@Nullable String text) {
    if (text == null) return null;
    Matcher matcher = VERSION.matcher(text);
    if (!matcher.find()) return null;
    return new Version(Integer.parseInt(matcher.group(1)), matcher.group(2) == null ? 0 : Integer.parseInt(matcher.group(2)),
                       matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3)));
  }

  @Override
  public String toString() {
    return major + "." + minor + "." + bugfix;
  }
}
