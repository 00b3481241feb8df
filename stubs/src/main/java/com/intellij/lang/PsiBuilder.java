// Host stand-in: walks the tokens of a text and takes the markers a parser sets, from which it builds the tree.
package com.intellij.lang;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiBuilder extends UserDataHolder {
  @Nullable
  Project getProject();

  @NotNull
  CharSequence getOriginalText();

  /** Moves to the next token that is neither white space nor a comment. */
  void advanceLexer();

  /** The type of the current token; null at the end. */
  @Nullable
  IElementType getTokenType();

  @Nullable
  String getTokenText();

  int getCurrentOffset();

  boolean eof();

  @NotNull
  Marker mark();

  /** An empty error element at the current token. */
  void error(@NotNull String messageText);

  /** The index of the current token among all tokens, white space included. */
  int rawTokenIndex();

  @Nullable
  IElementType rawLookup(int steps);

  int rawTokenTypeStart(int steps);

  @Nullable
  IElementType lookAhead(int steps);

  /** The marker done last, when nothing was started or done after it; else null. */
  @Nullable
  Marker getLatestDoneMarker();

  @NotNull
  ASTNode getTreeBuilt();

  <T> T getUserDataUnprotected(@NotNull Key<T> key);

  <T> void putUserDataUnprotected(@NotNull Key<T> key, @Nullable T value);

  interface Marker {
    /** A new marker starting at the same token, set before this one. */
    @NotNull
    Marker precede();

    void drop();

    /** Goes back to this marker's token, dropping it and every marker set after it. */
    void rollbackTo();

    void done(@NotNull IElementType type);

    /** Closes the marker as a single token of the given type. */
    void collapse(@NotNull IElementType type);

    void doneBefore(@NotNull IElementType type, @NotNull Marker before);

    void doneBefore(@NotNull IElementType type, @NotNull Marker before, @NotNull String errorMessage);

    void errorBefore(@NotNull String message, @NotNull Marker before);

    void error(@NotNull String message);

    /** The type it was done with; null while open. */
    @Nullable
    IElementType getTokenType();

    /**
     * Which white space and comments at its edges the node takes. The stand-in builds every node from its first to its
     * last token and leaves the white space and comments around it to the parent, whatever binders are set.
     */
    default void setCustomEdgeTokenBinders(@Nullable WhitespacesAndCommentsBinder left, @Nullable WhitespacesAndCommentsBinder right) {
    }
  }
}
