/*
 * Tests how the context manager picks, stores, saves, restores and updates the page that serves as
 * the context of an included fragment. Each test creates a fresh project with two pages, a and b,
 * that both include header.jspf, with a registered first. Tests call the manager's getters and
 * setters directly, and round-trip its state through XML serialization. They also fire
 * virtual-file move and delete events so the stored mapping follows the file system.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.util.xmlb.XmlSerializer;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class JspContextManagerTest {
  @TempDir Path dir;
  ProjectImpl project;
  Page a, b, fragment;

  /** A page of the project, found by the project's tree manager (the host's page trees are not rebuilt here). */
  final class Page extends PsiFileImpl implements JspFile {
    /**
     * Writes an empty file so the file system can find it, then registers the page so the manager
     * resolves that virtual file to this object.
     */
    Page(String name) throws Exception {
      super(project, name, LocalFileSystem.getInstance().findFileByIoFile(Files.writeString(dir.resolve(name), "").toFile()));
      PsiManager.getInstance(project).addFile(getVirtualFile(), this);
    }

    @Override
    public PsiClass getJavaClass() {
      return null;
    }

    @Override
    public XmlDocument getDocument() {
      return null;
    }

    @Override
    public FileViewProvider getViewProvider() {
      return new SingleRootFileViewProvider(getManager(), getVirtualFile());
    }

    @Override
    public String getText() {
      return "";
    }
  }

  @BeforeEach
  void pages() throws Exception {
    Files.writeString(dir.resolve(dir.getFileName() + ".iml"), "<module/>");
    project = new ProjectImpl(dir);
    a = new Page("a.jsp");
    b = new Page("b.jsp");
    fragment = new Page("header.jspf");
    // Both includes are registered in the index, a before b, which sets the order of the suitable
    // context files.
    JspFileIndex.getInstance(project).addInclude(a, fragment, 10);
    JspFileIndex.getInstance(project).addInclude(b, fragment, 20);
  }

  JspContextManagerImpl manager() {
    return (JspContextManagerImpl)JspContextManager.getInstance(project);
  }

  @Test
  void contextIsTheFirstIncludingPageUntilOneIsChosen() {
    // Both including pages are offered in order, and with nothing chosen the first one, a, is the
    // context. Choosing b overrides it, and passing null clears the stored choice.
    assertArrayEquals(new BaseJspFile[]{a, b}, manager().getSuitableContextFiles(fragment));
    assertSame(a, manager().getContextFile(fragment));
    manager().setContextFile(fragment, b);
    assertSame(b, manager().getContextFile(fragment));
    manager().setContextFile(fragment, null);
    assertNull(manager().getConfiguredContextFile(fragment));
  }

  @Test
  void chosenContextIsSavedAndReadBack() {
    manager().setContextFile(fragment, b);
    // The state is serialized to XML, where each mapping is an entry holding the URLs of the
    // fragment and its context page.
    Element saved = XmlSerializer.serialize(manager().getState());
    String text = new XMLOutputter().outputString(saved);
    assertTrue(text.contains("<jsp-to-context jsp-file=\"" + fragment.getVirtualFile().getUrl() + "\" context-file=\"" + b.getVirtualFile().getUrl() + "\""), text);

    // A second manager is built over the same services, so loading the saved state must resolve
    // those URLs back to the registered pages.
    JspContextManagerImpl reopened = new JspContextManagerImpl(PsiManager.getInstance(project), VirtualFileManager.getInstance(),
                                                               JspFileIndex.getInstance(project));
    reopened.loadState(XmlSerializer.deserialize(saved, JspContextManagerImpl.JspContextManagerState.class));
    assertSame(b, reopened.getConfiguredContextFile(fragment));
  }

  @Test
  void foundContextIsKeptAsTheChosenOne() {
    // Asking for the context once stores the found page, so the configured context is a afterward
    // even though it was never set.
    assertSame(a, manager().getContextFile(fragment));
    assertSame(a, manager().getConfiguredContextFile(fragment));
  }

  @Test
  void mappingsFollowMovedAndDeletedPages() throws Exception {
    // The manager is opened before the file events are fired, because the test relies on it
    // following them.
    manager().projectOpened();
    manager().setContextFile(fragment, b);
    VirtualFile oldFolder = fragment.getVirtualFile().getParent();
    Path moved = Files.move(dir.resolve("b.jsp"), Files.createDirectories(dir.resolve("sub")).resolve("b.jsp"));
    VirtualFile movedFile = LocalFileSystem.getInstance().findFileByIoFile(moved.toFile());
    // The moved file needs a page registered at its new path; the mapping is expected to point to
    // this new object.
    Page movedB = new Page("sub/b.jsp");
    // The move event carries the old parent folder, and the manager is expected to remap b to its
    // new location.
    VirtualFileManager.getInstance().fireFileMoved(new VirtualFileMoveEvent(movedFile, oldFolder));
    assertSame(movedB, manager().getConfiguredContextFile(fragment));

    // Deleting the context page removes the mapping, so no configured context remains.
    VirtualFileManager.getInstance().fireFileDeleted(new VirtualFileEvent(movedFile));
    assertNull(manager().getConfiguredContextFile(fragment));
  }
}
