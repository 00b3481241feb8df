// Host stand-in: puts the highlighting of a pass into a document's markup, replacing what the pass set there before.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class UpdateHighlightersUtil {
  private static final Map<Document, Map<Integer, List<HighlightInfo>>> ourHighlighters = new WeakHashMap<>();

  private UpdateHighlightersUtil() {
  }

  /** Replaces the highlighting of the pass (group) within the range. */
  public static void setHighlightersToEditor(@NotNull Project project, @NotNull Document document, int startOffset, int endOffset,
                                             @NotNull Collection<HighlightInfo> highlights, @Nullable EditorColorsScheme colorsScheme,
                                             int group) {
    synchronized (ourHighlighters) {
      Map<Integer, List<HighlightInfo>> groups = ourHighlighters.computeIfAbsent(document, d -> new HashMap<>());
      List<HighlightInfo> kept = new ArrayList<>();
      for (HighlightInfo info : groups.getOrDefault(group, Collections.emptyList())) {
        if (info.endOffset <= startOffset || info.startOffset >= endOffset) kept.add(info);
      }
      kept.addAll(highlights);
      groups.put(group, kept);
    }
  }

  /** The highlighting in the document's markup, of every pass. */
  @NotNull
  public static List<HighlightInfo> getHighlights(@NotNull Document document) {
    synchronized (ourHighlighters) {
      List<HighlightInfo> result = new ArrayList<>();
      for (List<HighlightInfo> infos : ourHighlighters.getOrDefault(document, Collections.emptyMap()).values()) result.addAll(infos);
      return result;
    }
  }
}
