/*
 * Keeps a per-project mapping from a JSP file's URL to the URL of the JSP page that serves as its
 * context, and stores it in the workspace file. A context is looked up in the stored map first; if
 * none is stored, the first including file reported by JspFileIndex is used and recorded.
 * processContextElements climbs the chain of contexts and feeds each context's Java class and Java
 * declarations to a scope processor, with guards against cycles and reentrant calls. A listener
 * registered in projectOpened updates the map when files are deleted or their URLs change, and
 * getState/loadState turn the map into JspContextMappingState lists and back.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.StdLanguages;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileUrlChangeAdapter;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.PsiModificationTrackerImpl;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.scope.util.PsiScopesUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
  name = JspContextManagerImpl.COMPONENT_NAME,
  storages = {
    @Storage("$WORKSPACE_FILE$")
    }
)
public class JspContextManagerImpl extends JspContextManager implements ProjectComponent,
                                                                        PersistentStateComponent<JspContextManagerImpl.JspContextManagerState> {
  @NonNls
  public static final String COMPONENT_NAME = "JspContextManager";

  private final PsiManager myPsiManager;
  private final VirtualFileManager myVirtualFileManager;
  private final JspFileIndex myJspFileIndex;

  // The key is the URL of the included file and the value is the URL of its context, so each file
  // has at most one context while many files may share one. The map is bidirectional so that the
  // listener can find every file pointing at a given context with getKeysByValue.
  private final BidirectionalMap<String, String> myFileUrlToContextUrl = new BidirectionalMap<String, String>();

  // Holds, per thread, the files whose context elements are being processed.
  // processContextElements adds a file before its walk and removes it in a finally block, so a
  // nested call for the same file on the same thread returns at once instead of recursing.
  private static final ThreadLocal<THashSet<PsiFile>> myProcessedContexts = new ThreadLocal<THashSet<PsiFile>>() {
    @Override
    protected THashSet<PsiFile> initialValue() {
      return new THashSet<PsiFile>();
    }
  };

  public JspContextManagerImpl(final PsiManager psiManager, final VirtualFileManager virtualFileManager, final JspFileIndex jspFileIndex) {
    myPsiManager = psiManager;
    myVirtualFileManager = virtualFileManager;
    myJspFileIndex = jspFileIndex;
  }

  public static JspContextManagerImpl getInstance(Project project) {
    // The cast assumes the component registered for JspContextManager is this implementation.
    final JspContextManagerImpl instance = (JspContextManagerImpl)project.getComponent(JspContextManager.class);
    assert instance != null;
    return instance;
  }

  public void projectOpened() {
    // The project is passed as the parent disposable, so the listener's lifetime is bound to the
    // project.
    myVirtualFileManager.addVirtualFileListener(new MyVirtualFileListener(), myPsiManager.getProject());
  }

  public void projectClosed() {
  }

  @NotNull
  @NonNls
  public String getComponentName() {
    return COMPONENT_NAME;
  }

  public void initComponent() { }

  public void disposeComponent() {
  }

  public void clearState() {
    myFileUrlToContextUrl.clear();
  }

  @Override
  public void loadState(JspContextManagerState state) {
    // Entries lacking either URL are skipped, and entries are added to the current map without
    // clearing it first.
    for (JspContextMappingState mappingState : state.getMappings()) {
      final String fileUrl = mappingState.getAFileUrl();
      if (fileUrl != null) {
        final String contextFileUrl = mappingState.getContextFileUrl();
        if (contextFileUrl != null) {
          myFileUrlToContextUrl.put(fileUrl, contextFileUrl);
        }
      }
    }
	}

	@Override
  public JspContextManagerState getState() {
    JspContextManagerState state = new JspContextManagerState();
		for (Map.Entry<String, String> entry : myFileUrlToContextUrl.entrySet()) {
			final String fileUrl = entry.getKey();
			final String contextUrl = entry.getValue();
			writeFile(state, fileUrl, contextUrl);
		}
		return state;
	}

  // Persists a mapping only when both URLs still resolve to virtual files; stale pairs stay in
  // memory but are not written.
  private void writeFile(final JspContextManagerState state, final String fileUrl, @Nullable final String contextUrl) {
    if (myVirtualFileManager.findFileByUrl(fileUrl) != null &&
        contextUrl != null && myVirtualFileManager.findFileByUrl(contextUrl) != null) {
      final JspContextMappingState mappingState = new JspContextMappingState();
      mappingState.setAFileUrl(fileUrl);
      mappingState.setContextFileUrl(contextUrl);
      state.getMappings().add(mappingState);
    }
  }

  @Nullable 
  private BaseJspFile findAndSetFirstSuitableContext(PsiFile file) {
    // Records the first including file as the context so later lookups find it in the map; unlike
    // setContextFile, this does not drop resolve caches.
    final BaseJspFile context = myJspFileIndex.getFirstIncludingFile(file);
    if (context != null) setContextInternal(file, context);
    return context;
  }

	@Override
	@Nullable
	public JspFile getConfiguredContextFile(@NotNull PsiFile file) {
    // Uses the original file's virtual file, so a non-physical copy of a file sees the same
    // mapping. Null is returned when nothing is mapped, the mapped file no longer exists, or it is
    // not a JspFile.
    final VirtualFile virtualFile = getVirtualFile(file);
    if (virtualFile != null) {
      final String fileUrl = virtualFile.getUrl();
      final String contextUrl = myFileUrlToContextUrl.get(fileUrl);
      if (contextUrl != null) {
        final VirtualFile contextVirtualFile = myVirtualFileManager.findFileByUrl(contextUrl);
        if (contextVirtualFile != null) {
          final PsiFile psiFile = myPsiManager.findFile(contextVirtualFile);
          if (psiFile instanceof JspFile) {
            return (JspFile)psiFile;
          }
        }
      }
    }
    return null;
  }

  @Nullable
  private static VirtualFile getVirtualFile(final PsiFile file) {
    return file.getOriginalFile().getVirtualFile();
  }

  @Override
  public void setContextFile(@NotNull PsiFile file, @Nullable BaseJspFile contextFile) {
    setContextInternal(file, contextFile);

    // After the mapping changes, resolve caches are dropped and the modification counter is
    // incremented so references already resolved in the file are recomputed against the new
    // context.
    myPsiManager.dropResolveCaches();
    ((PsiModificationTrackerImpl)myPsiManager.getModificationTracker()).incCounter();
  }

  private void setContextInternal(@NotNull final PsiFile file, @Nullable final BaseJspFile contextFile) {
    // A file without a virtual file is ignored. A null context removes the mapping, while a
    // context without a virtual file leaves any existing mapping unchanged.
    final VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile != null) {
      final String fileUrl = virtualFile.getUrl();
      if (contextFile != null) {
        final VirtualFile contextVirtualFile = contextFile.getVirtualFile();
        if (contextVirtualFile != null) {
          myFileUrlToContextUrl.put(fileUrl, contextVirtualFile.getUrl());
        }
      }
      else {
        myFileUrlToContextUrl.remove(fileUrl);
      }
    }
  }

  @Nullable
  public BaseJspFile getContextFile(@NotNull PsiFile file) {
    // Explicit configuration wins; otherwise the first including file is chosen and stored as the
    // configured context.
    BaseJspFile contextFile = getConfiguredContextFile(file);
    if (contextFile == null) {
      contextFile = findAndSetFirstSuitableContext(file);
    }
    return contextFile;
  }

  @Override
  public BaseJspFile[] getSuitableContextFiles(@NotNull PsiFile file) {
    final BaseJspFile[] files = myJspFileIndex.getIncludingFiles(file);
    // A file reported as including itself is dropped from its own candidates; only the first
    // occurrence is removed.
    final int index = ArrayUtil.find(files, file);
    if (index != -1) {
      return (BaseJspFile[])ArrayUtil.remove(files, index);
    }
    return files;
  }

  public boolean processContextElements(@NotNull FileViewProvider fileViewProvider, PsiScopeProcessor processor) {
    JspFile initialFile = (JspFile)fileViewProvider.getPsi(fileViewProvider.getBaseLanguage());
    if (initialFile == null) return true;

    final THashSet<PsiFile> recursionGuard = myProcessedContexts.get();

    // Returning true here lets the outer processing continue while skipping the nested walk.
    if (recursionGuard.contains(initialFile)) return true;

    // Keeps the file actually added to the guard, because initialFile is replaced by its original
    // file below and the finally block must remove the same object.
    final JspFile realInitialFile = initialFile;
    recursionGuard.add(realInitialFile);

    try {
      initialFile = (JspFile) initialFile.getOriginalFile();
      // Collects visited files so the loop stops when the chain returns to one, e.g. A's context
      // is B and B's is A: A and B are processed, then currentFile becomes A again and the loop
      // ends.
      final Set<BaseJspFile> files = new THashSet<BaseJspFile>(4);

      BaseJspFile currentFile = initialFile;

      do {
        files.add(currentFile);

        // Tries up to three contexts in turn until one contains an include point for the current
        // file; the last attempt takes the index's first including file and overwrites the stored
        // mapping.
        BaseJspFile context = getContextFile(currentFile);
        PsiElement element = findFirstIncludeElementForFile(context,currentFile);

        if (element == null) {
          context = getConfiguredContextFile(currentFile);
          element = findFirstIncludeElementForFile(context,currentFile);

          if (element == null) {
            context = findAndSetFirstSuitableContext(currentFile);
            element = findFirstIncludeElementForFile(context,currentFile);
          }
        }

        // Without a context or an include point there is nothing further to resolve, and the walk
        // ends successfully.
        if (context == null || element == null) break;
        if (context instanceof JspFile) {
          // Walks up from the include point to the context's Java class; a false result means the
          // processor has finished, which is propagated.
          if (!PsiScopesUtil.treeWalkUp(processor, element, ((JspFile)context).getJavaClass())) return false;
        }

        PsiFile javaFile = context.getViewProvider().getPsi(StdLanguages.JAVA);
        if (javaFile != null) {
          // currentFile is passed as the last parent and the include element as the place, so
          // declarations are seen from the point where this file is included.
          if (!javaFile.processDeclarations(processor, ResolveState.initial(), currentFile, element)) return false;
        }

        // Moves one level up, so the context's own context is processed next.
        currentFile = context;
      }
      while (!files.contains(currentFile));

      return true;
    }
    finally {
      recursionGuard.remove(realInitialFile);
    }
  }

  @Nullable
  private PsiElement findFirstIncludeElementForFile(@Nullable final BaseJspFile file, @NotNull BaseJspFile referencedFile) {
    if (file == null || !file.isValid()) return null;

    // Offset of the first include of referencedFile in file, or -1 when the index knows none; then
    // the last character is used, e.g. length 200 gives offset 199, so declarations throughout the
    // context are in scope.
    int minOffset = myJspFileIndex.getFirstIncludeElementForFile(file, referencedFile);
    if (minOffset == -1) {
      final VirtualFile virtualFile = referencedFile.getVirtualFile();
      if (virtualFile == null) return null;
      minOffset = file.getTextLength() - 1;
    }

    // The element is taken from the Java view because the scope walk above runs over Java PSI.
    return file.getViewProvider().findElementAt(minOffset, StdLanguages.JAVA);
  }

  private class MyVirtualFileListener extends VirtualFileUrlChangeAdapter {
    /**
     * Removes the deleted file's own mapping and every mapping that used it as a context; the keys
     * are copied to an array before entries are removed.
     */
    public void fileDeleted(@NotNull final VirtualFileEvent event) {
      final String fileUrl = event.getFile().getUrl();
      myFileUrlToContextUrl.remove(fileUrl);
      final List<String> list = myFileUrlToContextUrl.getKeysByValue(fileUrl);

      if (list != null) {
        for(String s:ArrayUtil.toStringArray(list)) {
          myFileUrlToContextUrl.remove(s);
        }
      }
    }

    protected void fileUrlChanged(final String oldUrl, final String newUrl) {
      changeContext(oldUrl,newUrl);
    }
  }

  // Moves the file's own mapping to the new URL, then repoints every file whose context was the
  // old URL, e.g. with a→b, renaming b to c yields a→c.
  private void changeContext(String oldUrl, String newUrl) {
    String oldContext = myFileUrlToContextUrl.get(oldUrl);
    if (oldContext != null) {
      myFileUrlToContextUrl.remove(oldUrl);
      myFileUrlToContextUrl.put(newUrl, oldContext);
    }

    List<String> fileUrls = myFileUrlToContextUrl.getKeysByValue(oldUrl);
    if (fileUrls != null) {
      for(String fileUrl:ArrayUtil.toStringArray(fileUrls)) {
        myFileUrlToContextUrl.put(fileUrl, newUrl);
      }
    }
  }

  // Each mapping is written as a jsp-to-context element with jsp-file and context-file attributes.
  @Tag("jsp-to-context")
  public static class JspContextMappingState {
    private String myAFileUrl;
    private String myContextFileUrl;

    @Attribute("jsp-file")
    public String getAFileUrl() {
      return myAFileUrl;
    }

    public void setAFileUrl(final String AFileUrl) {
      myAFileUrl = AFileUrl;
    }

    @Attribute("context-file")
    public String getContextFileUrl() {
      return myContextFileUrl;
    }

    public void setContextFileUrl(final String contextFileUrl) {
      myContextFileUrl = contextFileUrl;
    }
  }

  public static class JspContextManagerState {
    private List<JspContextMappingState> myMappings = new ArrayList<JspContextMappingState>();

    /**
     * Mapping elements are written directly under the component state without a wrapping tag.
     */
    @Property(surroundWithTag = false)
    @AbstractCollection(surroundWithTag = false)
    public List<JspContextMappingState> getMappings() {
      return myMappings;
    }

    public void setMappings(final List<JspContextMappingState> mappings) {
      myMappings = mappings;
    }
  }
}
