package com.intellij.database.model;

import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import org.jetbrains.annotations.NotNull;

/**
 * Writes a model to an XML stream and reads it back.
 */
public interface ModelSerializer {
  @NotNull
  DasModel deserialize(@NotNull HierarchicalStreamReader reader);

  boolean canSerialize(@NotNull DasModel model);

  void serialize(@NotNull DasModel model, @NotNull HierarchicalStreamWriter writer);
}
