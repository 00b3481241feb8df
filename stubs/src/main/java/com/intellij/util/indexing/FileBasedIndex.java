// Host stand-in: answers index queries without an index, by reading the files of the scope. Only the word index is
// known: a file holds a word when the word stands in its text between non-identifier characters.
package com.intellij.util.indexing;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.cache.impl.id.IdIndex;
import com.intellij.psi.impl.cache.impl.id.IdIndexEntry;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

public class FileBasedIndex {
  private static final FileBasedIndex INSTANCE = new FileBasedIndex();

  @NotNull
  public static FileBasedIndex getInstance() {
    return INSTANCE;
  }

  @NotNull
  public <K, V> Collection<VirtualFile> getContainingFiles(@NotNull ID<K, V> indexId, @NotNull K dataKey, @NotNull GlobalSearchScope filter) {
    List<VirtualFile> result = new ArrayList<>();
    // Any index other than the word index, or any other kind of key, gives an empty result here.
    // The platform answers every registered index.
    if (indexId != IdIndex.NAME || !(dataKey instanceof IdIndexEntry)) return result;
    IdIndexEntry entry = (IdIndexEntry)dataKey;
    Pattern word = Pattern.compile("(?<![\\w$])" + Pattern.quote(entry.getWord()) + "(?![\\w$])", entry.isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE);
    for (File root : filter.getClassRoots()) collect(root, word, filter, result);
    return result;
  }

  private static void collect(File file, Pattern word, GlobalSearchScope filter, List<VirtualFile> result) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) collect(child, word, filter, result);
      return;
    }
    VirtualFile virtualFile = file.isFile() ? LocalFileSystem.getInstance().findFileByIoFile(file) : null;
    if (virtualFile == null || !filter.contains(virtualFile)) return;
    try {
      // A file that cannot be read is left out silently.
      if (word.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).find()) result.add(virtualFile);
    }
    catch (IOException ignored) {
    }
  }
}
