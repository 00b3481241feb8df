// Host stand-in: text search helpers: whether a word is cheap enough to search. The stand-in has no word index: it
// counts the files of the scope's folders whose text holds the word.
package com.intellij.psi.search;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public interface PsiSearchHelper {
  enum SearchCostResult {
    ZERO_OCCURRENCES, FEW_OCCURRENCES, TOO_MANY_OCCURRENCES
  }

  /** How many files hold the word before the search counts as too costly. */
  int MANY_FILES = 100;

  final class SERVICE {
    private SERVICE() {
    }

    @NotNull
    public static PsiSearchHelper getInstance(@NotNull Project project) {
      return (name, scope, fileToIgnore, progress) -> {
        int[] count = {0};
        for (File root : scope.getClassRoots()) countFiles(root, name, count);
        return count[0] == 0 ? SearchCostResult.ZERO_OCCURRENCES : count[0] > MANY_FILES ? SearchCostResult.TOO_MANY_OCCURRENCES
                                                                                      : SearchCostResult.FEW_OCCURRENCES;
      };
    }

    private static void countFiles(@NotNull File file, @NotNull String word, int[] count) {
      if (count[0] > MANY_FILES) return;
      File[] children = file.listFiles();
      if (children != null) {
        for (File child : children) countFiles(child, word, count);
      }
      else if (file.isFile()) {
        try {
          if (new String(Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1).contains(word)) count[0]++;
        }
        catch (IOException ignored) {
        }
      }
    }
  }

  @NotNull
  SearchCostResult isCheapEnoughToSearch(@NotNull String name, @NotNull GlobalSearchScope scope, @Nullable PsiFile fileToIgnore,
                                         @Nullable ProgressIndicator progress);
}
