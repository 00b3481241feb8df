// Host stand-in: a three-way merge of texts (left, base, right) into an output file. Applying a result writes the
// side taken into the output file (a resolved merge has written its text already) and tells the callback.
package com.intellij.diff.merge;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.List;

public class TextMergeRequest {
  @Nullable private final Project myProject;
  @NotNull private final VirtualFile myOutput;
  @NotNull private final List<byte[]> myContents;
  @NotNull private final String myTitle;
  @NotNull private final List<String> myContentTitles;
  @Nullable private final Consumer<MergeResult> myCallback;

  public TextMergeRequest(@Nullable Project project, @NotNull VirtualFile output, @NotNull List<byte[]> contents, @NotNull String title,
                          @NotNull List<String> contentTitles, @Nullable Consumer<MergeResult> callback) {
    myProject = project;
    myOutput = output;
    myContents = contents;
    myTitle = title;
    myContentTitles = contentTitles;
    myCallback = callback;
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public VirtualFile getOutputFile() {
    return myOutput;
  }

  /** Left, base and right. */
  @NotNull
  public List<byte[]> getContents() {
    return myContents;
  }

  @NotNull
  public String getTitle() {
    return myTitle;
  }

  @NotNull
  public List<String> getContentTitles() {
    return myContentTitles;
  }

  public void applyResult(@NotNull MergeResult result) {
    try {
      if (result == MergeResult.LEFT) myOutput.setBinaryContent(myContents.get(0));
      if (result == MergeResult.RIGHT) myOutput.setBinaryContent(myContents.get(2));
    }
    catch (IOException e) {
      throw new IllegalStateException("Cannot write " + myOutput.getPath(), e);
    }
    if (myCallback != null) myCallback.consume(result);
  }
}
