// Host stand-in: makes merge requests.
package com.intellij.diff;

import com.intellij.diff.merge.MergeResult;
import com.intellij.diff.merge.TextMergeRequest;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class DiffRequestFactory {
  private static final DiffRequestFactory ourInstance = new DiffRequestFactory();

  @NotNull
  public static DiffRequestFactory getInstance() {
    // Always this one fixed instance in this stub, unlike IntelliJ, which gets the factory as an
    // application service.
    return ourInstance;
  }

  /** A merge of three contents (left, base, right) into the output file; three titles. */
  @NotNull
  public TextMergeRequest createTextMergeRequest(@Nullable Project project, @NotNull VirtualFile output, @NotNull List<byte[]> contents,
                                                 @Nullable String title, @NotNull List<String> contentTitles,
                                                 @Nullable Consumer<MergeResult> applyCallback) throws InvalidDiffRequestException {
    if (contents.size() != 3) throw new InvalidDiffRequestException("A merge needs three contents, not " + contents.size());
    if (contentTitles.size() != 3) throw new InvalidDiffRequestException("A merge needs three titles, not " + contentTitles.size());
    return new TextMergeRequest(project, output, contents, title == null ? "" : title, contentTitles, applyCallback);
  }
}
