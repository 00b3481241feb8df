package com.intellij.javascript.nodejs.interpreter;

import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreterManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What settings store instead of an interpreter: its reference name, or "project" for the interpreter the
 * project uses, which is the most relevant local one (the runtime's executable found on PATH).
 */
public final class NodeJsInterpreterRef {
  private static final String PROJECT_REF_NAME = "project";
  private static final NodeJsInterpreterRef PROJECT_REF = new NodeJsInterpreterRef(PROJECT_REF_NAME);

  private final String myReferenceName;

  private NodeJsInterpreterRef(@NotNull String referenceName) {
    myReferenceName = referenceName;
  }

  @NotNull
  public static NodeJsInterpreterRef createProjectRef() {
    return PROJECT_REF;
  }

  /**
   * A blank or "project" name gives the project reference.
   */
  @NotNull
  public static NodeJsInterpreterRef create(@Nullable String referenceName) {
    if (StringUtil.isEmptyOrSpaces(referenceName) || PROJECT_REF_NAME.equals(referenceName)) {
      return PROJECT_REF;
    }
    return new NodeJsInterpreterRef(referenceName);
  }

  @NotNull
  public static NodeJsInterpreterRef create(@NotNull NodeJsInterpreter interpreter) {
    return new NodeJsInterpreterRef(interpreter.getReferenceName());
  }

  @NotNull
  public String getReferenceName() {
    return myReferenceName;
  }

  public boolean isProjectRef() {
    return this == PROJECT_REF;
  }

  /**
   * The interpreter referred to, or null when the project has none.
   */
  @Nullable
  public NodeJsInterpreter resolve(@NotNull Project project) {
    NodeJsLocalInterpreterManager manager = NodeJsLocalInterpreterManager.getInstance();
    if (isProjectRef()) {
      return manager.detectMostRelevant();
    }
    return manager.findByReferenceName(myReferenceName);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof NodeJsInterpreterRef && myReferenceName.equals(((NodeJsInterpreterRef)o).myReferenceName);
  }

  @Override
  public int hashCode() {
    return myReferenceName.hashCode();
  }

  @Override
  public String toString() {
    return myReferenceName;
  }
}
