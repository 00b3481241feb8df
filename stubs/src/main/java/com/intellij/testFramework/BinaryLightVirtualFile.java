// Host stand-in: a file held in memory as bytes.
package com.intellij.testFramework;

import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class BinaryLightVirtualFile extends LightVirtualFile {
  private final byte[] myContent;

  public BinaryLightVirtualFile(@NotNull String name, @NotNull byte[] content) {
    super(name, null, "");
    myContent = content;
  }

  @NotNull
  @Override
  public byte[] contentsToByteArray() {
    return myContent;
  }

  @Override
  public long getLength() {
    return myContent.length;
  }

  @NotNull
  @Override
  public InputStream getInputStream() {
    return new ByteArrayInputStream(myContent);
  }
}
