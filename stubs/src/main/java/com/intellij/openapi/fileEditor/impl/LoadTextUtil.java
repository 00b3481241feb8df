// Host stand-in: reads the text of a file's bytes: UTF-8 (after a byte order mark, if any); bytes that are no valid
// UTF-8, or hold control characters other than white space, are binary and have no text.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public final class LoadTextUtil {
  private static final byte[] UTF8_BOM = {(byte)0xEF, (byte)0xBB, (byte)0xBF};

  private LoadTextUtil() {
  }

  /** The charset, the kind of encoding and the byte order mark of the first bytes; null when they are binary. */
  @Nullable
  public static Trinity<Charset, CharsetToolkit.GuessedEncoding, byte[]> guessFromContent(@NotNull VirtualFile file, @NotNull byte[] content, int length) {
    boolean bom = hasBom(content, length);
    int start = bom ? UTF8_BOM.length : 0;
    CharBuffer text;
    try {
      text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT)
        .decode(ByteBuffer.wrap(content, start, length - start));
    }
    catch (CharacterCodingException e) {
      return null;
    }
    boolean sevenBit = true;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c < 32 && c != '\n' && c != '\r' && c != '\t' && c != '\f') return null;
      if (c > 127) sevenBit = false;
    }
    return Trinity.create(StandardCharsets.UTF_8, sevenBit ? CharsetToolkit.GuessedEncoding.SEVEN_BIT : CharsetToolkit.GuessedEncoding.VALID_UTF8,
                          bom ? UTF8_BOM : null);
  }

  /** The text of the bytes, decoded as UTF-8 after a byte order mark. */
  @NotNull
  public static CharSequence getTextByBinaryPresentation(@NotNull byte[] bytes, @NotNull VirtualFile file) {
    int start = hasBom(bytes, bytes.length) ? UTF8_BOM.length : 0;
    return new String(bytes, start, bytes.length - start, StandardCharsets.UTF_8);
  }

  private static boolean hasBom(@NotNull byte[] content, int length) {
    return length >= 3 && content[0] == UTF8_BOM[0] && content[1] == UTF8_BOM[1] && content[2] == UTF8_BOM[2];
  }
}
