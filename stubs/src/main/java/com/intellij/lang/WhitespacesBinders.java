// Host stand-in: the edge binders of tree markers.
package com.intellij.lang;

public class WhitespacesBinders {
  /** The right edge stays right after the node's last token. */
  public static final WhitespacesAndCommentsBinder DEFAULT_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> 0;

  private WhitespacesBinders() {
  }
}
