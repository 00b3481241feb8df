// Host stand-in: the document of each file, loaded from the file's content once.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

public class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new FileDocumentManager();
  private final Map<VirtualFile, Document> myDocuments = new WeakHashMap<>();

  @NotNull
  public static FileDocumentManager getInstance() {
    return INSTANCE;
  }

  @Nullable
  public synchronized Document getDocument(@NotNull VirtualFile file) {
    Document document = myDocuments.get(file);
    if (document == null && !file.isDirectory()) {
      try {
        document = new DocumentImpl(new String(file.contentsToByteArray(), file.getCharset()));
      }
      catch (IOException e) {
        return null;
      }
      myDocuments.put(file, document);
    }
    return document;
  }
}
