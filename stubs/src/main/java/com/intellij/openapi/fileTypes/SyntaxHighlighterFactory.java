// Host stand-in: finds the syntax highlighter of a language (registered at lang.syntaxHighlighter).
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageSyntaxHighlighters;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SyntaxHighlighterFactory {
  @Nullable
  public static SyntaxHighlighter getSyntaxHighlighter(@NotNull Language language, @Nullable Project project, @Nullable VirtualFile file) {
    // Ignores project and file, which the platform hands to the language's highlighter factory.
    return LanguageSyntaxHighlighters.INSTANCE.forLanguage(language);
  }
}
