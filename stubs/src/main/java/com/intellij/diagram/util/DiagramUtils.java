// Host stand-in: diagram helpers.
package com.intellij.diagram.util;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramEdge;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DiagramUtils {
  @NotNull
  public static List<DiagramEdge> getSelectedEdges(@Nullable DiagramBuilder builder) {
    return builder == null ? new ArrayList<>() : new ArrayList<>(builder.getSelectedEdges());
  }
}
