// Host stand-in: the index of which server pages include which, with the offset of each include in the including
// page. The host's indexer fills it from the pages' include directives; the stand-in has no indexer and answers from
// the includes it is given.
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.BaseJspFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JspFileIndex {
  private record Include(BaseJspFile including, BaseJspFile included, int offset) {
  }

  private final List<Include> myIncludes = new ArrayList<>();

  @NotNull
  public static JspFileIndex getInstance(@NotNull Project project) {
    return project.getService(JspFileIndex.class);
  }

  /** Records that the page includes the other at the offset. */
  public synchronized void addInclude(@NotNull BaseJspFile including, @NotNull BaseJspFile included, int offset) {
    myIncludes.add(new Include(including, included, offset));
  }

  /** The pages that include the file, in the order their includes were indexed. */
  @NotNull
  public synchronized BaseJspFile[] getIncludingFiles(@NotNull PsiFile file) {
    List<BaseJspFile> result = new ArrayList<>();
    for (Include include : myIncludes) {
      if (include.included().equals(file) && !result.contains(include.including())) result.add(include.including());
    }
    return result.toArray(BaseJspFile.EMPTY_ARRAY);
  }

  /** Hands a page's includes. */
  public interface JspFileProcessor {
    boolean process(@NotNull BaseJspFile file, int includeDirectiveOffset, boolean isInclude);
  }

  /**
   * Walks the pages the page includes, then what they include, each once (the page itself too, when a cycle leads back
   * to it), until the processor returns false.
   */
  public void traverseIncludesGraph(@NotNull BaseJspFile file, @NotNull JspFileProcessor processor, boolean includesOnly) {
    java.util.Set<BaseJspFile> visited = new java.util.HashSet<>();
    java.util.Deque<BaseJspFile> queue = new java.util.ArrayDeque<>(java.util.List.of(file));
    while (!queue.isEmpty()) {
      BaseJspFile current = queue.poll();
      List<Include> includes;
      synchronized (this) {
        includes = new ArrayList<>(myIncludes);
      }
      for (Include include : includes) {
        if (!include.including().equals(current) || !visited.add(include.included())) continue;
        if (!processor.process(include.included(), include.offset(), true)) return;
        queue.add(include.included());
      }
    }
  }

  @Nullable
  public BaseJspFile getFirstIncludingFile(@NotNull PsiFile file) {
    BaseJspFile[] files = getIncludingFiles(file);
    return files.length == 0 ? null : files[0];
  }

  /** The offset of the first include of the referenced page in the file; -1 when it has none. */
  public synchronized int getFirstIncludeElementForFile(@NotNull BaseJspFile file, @NotNull BaseJspFile referencedFile) {
    int result = -1;
    for (Include include : myIncludes) {
      if (include.including().equals(file) && include.included().equals(referencedFile) && (result == -1 || include.offset() < result)) {
        result = include.offset();
      }
    }
    return result;
  }
}
