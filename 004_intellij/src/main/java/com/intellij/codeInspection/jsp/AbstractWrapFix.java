package com.intellij.codeInspection.jsp;

import com.intellij.codeInsight.completion.ExtendedTagInsertHandler;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.xml.XmlAttributeValue;

import org.jetbrains.annotations.NotNull;

/**
 * Replaces the text of an element by a wrapped form of it that uses a tag library: the library's prefix in the page
 * (the prefix the page binds to the namespace, else the namespace's last path segment) and the text.
 */
public abstract class AbstractWrapFix implements LocalQuickFix {
  /** The namespace of the tag library the wrapped form uses. */
  protected abstract String getNamespace();

  /** The element whose text is wrapped, for the element the problem is on. */
  protected abstract PsiElement getElementToReplace(PsiElement element);

  protected abstract StringBuilder buildNewText(String prefix, String text);

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    final PsiElement element = getElementToReplace(descriptor.getPsiElement());
    final PsiFile file = element.getContainingFile();
    final BaseJspFile jspFile = BaseJspUtil.getJspFile(descriptor.getPsiElement());
    final Document document = PsiDocumentManager.getInstance(project).getDocument(jspFile != null ? jspFile : file);
    if (!ReadonlyStatusHandler.ensureDocumentWritable(project, document)) return;

    String prefix = jspFile == null ? null : ExtendedTagInsertHandler.suggestPrefix(jspFile, getNamespace());
    if (prefix == null) prefix = getNamespace().substring(getNamespace().lastIndexOf('/') + 1);
    final TextRange range = element instanceof XmlAttributeValue ? ((XmlAttributeValue)element).getValueTextRange() : element.getTextRange();
    final String text = range.substring(document.getText());
    final String newText = buildNewText(prefix, text).toString();
    final String old = document.getText();
    document.setText(old.substring(0, range.getStartOffset()) + newText + old.substring(range.getEndOffset()));
    PsiDocumentManager.getInstance(project).commitDocument(document);
  }
}
