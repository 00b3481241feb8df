package com.intellij.database.dump.dbdump;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The options of a dump program that give one value: short ones take it as the next word or glued on ("-U x",
 * "-Ux"), long ones after '=' or as the next word ("--username=x", "--username x").
 */
public final class LexemeIndicators {
  @NotNull private final String myShort;
  @NotNull private final String myLong;

  public LexemeIndicators(@NotNull String shortOption, @NotNull String longOption) {
    myShort = shortOption;
    myLong = longOption;
  }

  @NotNull
  public String getShort() {
    return myShort;
  }

  @NotNull
  public String getLong() {
    return myLong;
  }

  /** Whether the word is this option, with or without its value. */
  public boolean matches(@NotNull String word) {
    return word.equals(myLong) || word.startsWith(myLong + "=") || !myShort.isEmpty() && word.startsWith(myShort);
  }

  /** The value the words give this option; null when they do not name it. */
  @Nullable
  public String findValue(@NotNull List<DumpCommandLineLexeme> words) {
    for (int i = 0; i < words.size(); i++) {
      String word = words.get(i).text;
      if (word.startsWith(myLong + "=")) return word.substring(myLong.length() + 1);
      if (word.equals(myLong) || word.equals(myShort)) return i + 1 < words.size() ? words.get(i + 1).text : null;
      if (!myShort.isEmpty() && word.startsWith(myShort) && !word.startsWith("--")) return word.substring(myShort.length());
    }
    return null;
  }

  /** The option with the value, in its long form. */
  @NotNull
  public String withValue(@NotNull String value) {
    return myLong + "=" + value;
  }
}
