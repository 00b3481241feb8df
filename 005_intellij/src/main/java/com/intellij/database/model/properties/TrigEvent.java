package com.intellij.database.model.properties;

import org.jetbrains.annotations.Nullable;

/**
 * A data change event that fires a trigger or a rule. The code letter stands for the event in
 * the model files.
 */
public enum TrigEvent {

  INSERT('I'),
  UPDATE('U'),
  DELETE('D');

  public final char code;

  TrigEvent(char code) {
    this.code = code;
  }

  /**
   * Matches the code letter in any case; null for an unknown code.
   */
  @Nullable
  public static TrigEvent of(char code) {
    char c = Character.toUpperCase(code);
    for (TrigEvent event : values()) {
      if (event.code == c) return event;
    }
    return null;
  }
}
