package com.intellij.javascript.nodejs.interpreter;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.util.NullableConsumer;
import com.intellij.util.text.SemVer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An interpreter of the script runtime that tools run with: named by its reference name in stored settings, shown by
 * its presentable name, with a version fetched on demand.
 */
public abstract class NodeJsInterpreter {

  /**
   * The name stored in settings; NodeJsInterpreterRef finds the interpreter by it again.
   */
  @NotNull
  public abstract String getReferenceName();

  @NotNull
  public abstract String getPresentableName();

  /**
   * Null when the version has not been fetched yet; a Ref holding null when it was fetched and none was found.
   */
  @Nullable
  public abstract Ref<SemVer> getCachedVersion();

  /**
   * Fetches the version in the background and hands it to the consumer (null when none was found).
   */
  public abstract void fetchVersion(@NotNull NullableConsumer<SemVer> consumer);

  /**
   * An error message, or null when the interpreter can be used.
   */
  @Nullable
  public abstract String validate(@Nullable Project project);

  @NotNull
  public abstract NodeJsInterpreterType getType();
}
