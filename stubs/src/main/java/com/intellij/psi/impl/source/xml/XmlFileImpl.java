// Host stand-in: an XML or HTML file built directly from a root tag; its text is the root tag's laid-out text.
package com.intellij.psi.impl.source.xml;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.IdentityHashMap;
import java.util.Map;

public class XmlFileImpl extends PsiFileImpl implements XmlFile {
  private final FileType myFileType;
  private final XmlTagImpl myRootTag;
  private final XmlDocument myDocument = new Document();

  public XmlFileImpl(@NotNull Project project, @NotNull String name, @NotNull FileType fileType, @NotNull XmlTagImpl rootTag) {
    this(project, name, null, fileType, rootTag);
  }

  /** A file standing for the given file on disk (its content is not read). */
  public XmlFileImpl(@NotNull Project project, @NotNull VirtualFile file, @NotNull FileType fileType, @NotNull XmlTagImpl rootTag) {
    this(project, file.getName(), file, fileType, rootTag);
  }

  private XmlFileImpl(Project project, String name, @Nullable VirtualFile file, FileType fileType, XmlTagImpl rootTag) {
    super(project, name, file);
    myFileType = fileType;
    myRootTag = rootTag;
    rootTag.setParent(myDocument);
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return myFileType;
  }

  @Override
  public XmlDocument getDocument() {
    return myDocument;
  }

  @Override
  public String getText() {
    StringBuilder text = new StringBuilder();
    layout(text, new IdentityHashMap<>());
    return text.toString();
  }

  @Override
  public PsiElement[] getChildren() {
    return new PsiElement[]{myDocument};
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof XmlElementVisitor) ((XmlElementVisitor)visitor).visitXmlFile(this);
    else visitor.visitFile(this);
  }

  void layout(StringBuilder text, Map<Object, TextRange> ranges) {
    myRootTag.layout(text, ranges);
    ranges.put(myDocument, new TextRange(0, text.length()));
  }

  private final class Document extends PsiElementBase implements XmlDocument {
    @Override
    public XmlTag getRootTag() {
      return myRootTag;
    }

    @Override
    public PsiElement getParent() {
      return XmlFileImpl.this;
    }

    @Override
    public PsiElement[] getChildren() {
      // Only the root tag; a real XML document also has a prolog child ahead of it.
      return new PsiElement[]{myRootTag};
    }

    @Override
    public String getText() {
      return XmlFileImpl.this.getText();
    }

    @Override
    public TextRange getTextRange() {
      return XmlFileImpl.this.getTextRange();
    }
  }
}
