// Host stand-in: a page file (its tags as given) with its Java view.
package com.intellij.psi.impl.source.jsp;

import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.jsp.JspFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspFileImpl extends XmlFileImpl implements JspFile {
  private final Language myLanguage;
  private PsiFile myJavaView;

  public JspFileImpl(@NotNull Project project, @NotNull VirtualFile file, @NotNull Language language, @NotNull XmlTagImpl rootTag) {
    super(project, file, XmlFileType.INSTANCE, rootTag);
    myLanguage = language;
  }

  /** Gives the page its Java view. */
  public void setJavaView(@Nullable PsiFile javaView) {
    myJavaView = javaView;
  }

  @Nullable
  @Override
  public PsiClass getJavaClass() {
    if (myJavaView == null || myJavaView.getNode() == null || myJavaView.getNode().getFirstChildNode() == null) return null;
    return (PsiClass)myJavaView.getNode().getFirstChildNode().getPsi();
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return myLanguage;
  }

  @NotNull
  @Override
  public FileViewProvider getViewProvider() {
    JspFileImpl page = this;
    // Each call builds a new provider, where a host file keeps one. The provider gives this page
    // for its own language, the Java view for Java, and null for any other language.
    return new FileViewProvider() {
      @NotNull
      @Override
      public PsiManager getManager() {
        return PsiManager.getInstance(getProject());
      }

      @NotNull
      @Override
      public VirtualFile getVirtualFile() {
        return page.getVirtualFile();
      }

      @NotNull
      @Override
      public CharSequence getContents() {
        return page.getText();
      }

      @NotNull
      @Override
      public Language getBaseLanguage() {
        return myLanguage;
      }

      @Nullable
      @Override
      public PsiFile getPsi(@NotNull Language language) {
        return language == myLanguage ? page : language == StdLanguages.JAVA ? myJavaView : null;
      }
    };
  }
}
