package com.intellij.database.dialects;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers the dialects share.
 */
public final class DialectUtils {
  private static final char[] HEX = "0123456789ABCDEF".toCharArray();

  private DialectUtils() {
  }

  /** The bytes as upper-case hex digits, two a byte. */
  @NotNull
  public static String toHexString(@NotNull byte[] bytes) {
    StringBuilder b = new StringBuilder(bytes.length * 2);
    for (byte value : bytes) b.append(HEX[(value >> 4) & 0xF]).append(HEX[value & 0xF]);
    return b.toString();
  }

  /** The bytes as the user reads them: 0x and the hex digits. */
  @NotNull
  public static String toPresentableHexString(@NotNull byte[] bytes) {
    return "0x" + toHexString(bytes);
  }
}
