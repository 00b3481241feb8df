// Host stand-in: a semantic version (major.minor.patch with an optional pre-release suffix).
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SemVer implements Comparable<SemVer> {
  private final String myRawVersion;
  private final int myMajor;
  private final int myMinor;
  private final int myPatch;
  private final String myPreRelease;

  public SemVer(@NotNull String rawVersion, int major, int minor, int patch) {
    this(rawVersion, major, minor, patch, null);
  }

  private SemVer(@NotNull String rawVersion, int major, int minor, int patch, @Nullable String preRelease) {
    myRawVersion = rawVersion;
    myMajor = major;
    myMinor = minor;
    myPatch = patch;
    myPreRelease = preRelease;
  }

  @NotNull
  public String getRawVersion() {
    return myRawVersion;
  }

  public int getMajor() {
    return myMajor;
  }

  public int getMinor() {
    return myMinor;
  }

  public int getPatch() {
    return myPatch;
  }

  @NotNull
  public String getParsedVersion() {
    return myMajor + "." + myMinor + "." + myPatch + (myPreRelease == null ? "" : "-" + myPreRelease);
  }

  public boolean isGreaterOrEqualThan(int major, int minor, int patch) {
    return compareTo(new SemVer("", major, minor, patch)) >= 0;
  }

  /** "1.2.3" or "1.2.3-beta.1"; null for anything else. */
  @Nullable
  public static SemVer parseFromText(@Nullable String text) {
    if (text == null) return null;
    String version = text.trim();
    String preRelease = null;
    int dash = version.indexOf('-');
    if (dash >= 0) {
      preRelease = version.substring(dash + 1);
      version = version.substring(0, dash);
    }
    String[] parts = version.split("\\.", -1);
    if (parts.length != 3) return null;
    try {
      int major = Integer.parseInt(parts[0]);
      int minor = Integer.parseInt(parts[1]);
      int patch = Integer.parseInt(parts[2]);
      if (major < 0 || minor < 0 || patch < 0) return null;
      return new SemVer(text.trim(), major, minor, patch, preRelease);
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  @Override
  public int compareTo(@NotNull SemVer other) {
    if (myMajor != other.myMajor) return Integer.compare(myMajor, other.myMajor);
    if (myMinor != other.myMinor) return Integer.compare(myMinor, other.myMinor);
    if (myPatch != other.myPatch) return Integer.compare(myPatch, other.myPatch);
    if (myPreRelease == null) return other.myPreRelease == null ? 0 : 1;
    if (other.myPreRelease == null) return -1;
    // Pre-release suffixes compare as whole strings here, so "beta.10" sorts before "beta.2";
    // IntelliJ's SemVer compares dot-separated numeric parts as numbers, as Semantic Versioning
    // does.
    return myPreRelease.compareTo(other.myPreRelease);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SemVer && compareTo((SemVer)o) == 0;
  }

  @Override
  public int hashCode() {
    return (myMajor * 31 + myMinor) * 31 + myPatch;
  }

  @Override
  public String toString() {
    return myRawVersion;
  }
}
