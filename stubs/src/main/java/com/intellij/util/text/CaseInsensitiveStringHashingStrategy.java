// Host stand-in: hashes and compares strings ignoring case.
package com.intellij.util.text;

import gnu.trove.TObjectHashingStrategy;

import java.util.Locale;

/**
 * Hashes lower-cased text; null hashes to 0 and equals only null.
 */
public class CaseInsensitiveStringHashingStrategy implements TObjectHashingStrategy<String> {
  public static final CaseInsensitiveStringHashingStrategy INSTANCE = new CaseInsensitiveStringHashingStrategy();

  @Override
  public int computeHashCode(String s) {
    return s == null ? 0 : s.toLowerCase(Locale.ENGLISH).hashCode();
  }

  @Override
  public boolean equals(String s1, String s2) {
    return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
  }
}
