// Host stand-in: the document of each file, loaded from the file's content once; a changed document is unsaved
// until it is saved to its file.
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
  private final Map<Document, Long> mySavedStamps = new WeakHashMap<>();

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
      mySavedStamps.put(document, document.getModificationStamp());
    }
    return document;
  }

  /** The document of the file if it has been loaded, else null. */
  @Nullable
  public synchronized Document getCachedDocument(@NotNull VirtualFile file) {
    return myDocuments.get(file);
  }

  @Nullable
  public synchronized VirtualFile getFile(@NotNull Document document) {
    for (Map.Entry<VirtualFile, Document> entry : myDocuments.entrySet()) {
      if (entry.getValue() == document) return entry.getKey();
    }
    return null;
  }

  /** The loaded documents changed since they were loaded or last saved, of files that still exist. */
  @NotNull
  public synchronized Document[] getUnsavedDocuments() {
    return myDocuments.entrySet().stream().filter(e -> e.getKey().isValid() && isDocumentUnsaved(e.getValue()))
      .map(Map.Entry::getValue).toArray(Document[]::new);
  }

  public synchronized boolean isDocumentUnsaved(@NotNull Document document) {
    Long saved = mySavedStamps.get(document);
    return saved != null && saved != document.getModificationStamp();
  }

  /** Writes the document's text to its file. */
  public synchronized void saveDocument(@NotNull Document document) {
    VirtualFile file = getFile(document);
    if (file == null || !isDocumentUnsaved(document)) return;
    try {
      file.setBinaryContent(document.getText().getBytes(file.getCharset()), -1, -1, this);
      mySavedStamps.put(document, document.getModificationStamp());
    }
    catch (IOException e) {
      throw new IllegalStateException("Cannot save " + file.getPath(), e);
    }
  }

  public void saveAllDocuments() {
    for (Document document : getUnsavedDocuments()) saveDocument(document);
  }
}
