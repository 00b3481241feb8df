// Host stand-in: takes the parts of a documentation comment as they are read: its lines and the tags its patterns
// match.
package com.intellij.lang.javascript.documentation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSDocumentationProcessor {
  /** The kinds of documentation tags. */
  enum MetaDocType {
    TYPEDEF, TYPE, ALIAS, NAME, EXTERNAL, CALLBACK, MEMBER_OF, CLASS, NAMESPACE, PROPERTY, OPTIONAL_PARAMETERS, TEMPLATE,
    PRIVATE, PROTECTED, PUBLIC, STATIC, EXTENDS, IMPLEMENTS, MIXES, ENUM, CONFIG, LENDS, INTERFACE, MIXIN, CONSTRUCTOR,
    DEPRECATED, CONSTRUCTS, RETURN, BROWSER, GLOBAL, MEMBER, PARAMETER, FIELD, DEFAULT, THIS, ABSTRACT, FINAL, EVENT,
    MODULE, EXPORTS, FUNCTION
  }

  /** Whether the lines that match no tag are wanted too. */
  boolean needsPlainCommentData();

  /** A line matching no tag; false to stop. */
  boolean onCommentLine(@NotNull String line);

  /** A tag: its kind, name, value and the rest of its line; false to stop. */
  boolean onPatternMatch(@NotNull MetaDocType type, @Nullable String matchName, @Nullable String matchValue,
                         @Nullable String remainingLineContent, @NotNull String line, @NotNull String patternMatched);

  /** After the last line. */
  void postProcess();
}
