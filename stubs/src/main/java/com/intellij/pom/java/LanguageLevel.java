// Host stand-in: Java language levels.
package com.intellij.pom.java;

public enum LanguageLevel {
  JDK_1_3, JDK_1_4, JDK_1_5, JDK_1_6, JDK_1_7, JDK_1_8, HIGHEST
}
