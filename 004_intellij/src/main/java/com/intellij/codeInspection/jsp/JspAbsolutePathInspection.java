/*
 * Flags absolute ("/"-leading) file paths in unprefixed HTML tag attributes of JSP pages and
 * offers quick fixes that make them context-relative. The visitor filters candidate attribute
 * values cheaply first, then confirms through the value's file references that the path really
 * resolves as absolute. Only then does it build the fix list. The JSTL wrap fix is offered
 * conditionally, while AddDynamicPrefixFix is always offered.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.XmlSuppressableInspectionTool;
import com.intellij.codeInspection.jsp.unescapedEl.SafeTagInfo;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceOwner;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.PsiFileReference;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.util.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JspAbsolutePathInspection extends XmlSuppressableInspectionTool {
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new XmlElementVisitor() {
      @Override
      public void visitXmlAttributeValue(final XmlAttributeValue value) {
        final String s = value.getValue();
        if (s.startsWith("/") && HtmlUtil.isHtmlTagContainingFile(value)) {
          XmlTag tag = PsiTreeUtil.getParentOfType(value, XmlTag.class);
          // A tag with a namespace prefix, such as a custom or JSTL tag, is skipped, so only plain
          // HTML tags are inspected.
          if (tag == null || !tag.getNamespacePrefix().isEmpty()) return;

          final JspFile jspFile = JspPsiUtil.getJspFile(value);
          if (jspFile == null) return;

          final PsiReference[] references = value.getReferences();
          for(PsiReference ref:references) {
            // Only the first reference that owns file references is examined; the return below
            // leaves the loop whether or not a problem was registered.
            if (ref instanceof FileReferenceOwner) {
              final PsiFileReference lastRef = ((FileReferenceOwner)ref).getLastFileReference();
              // Raw text starting with "/" is not enough, because the last file reference's set
              // must itself report an absolute path.
              if (lastRef instanceof FileReference && ((FileReference)lastRef).getFileReferenceSet().isAbsolutePathReference()) {
              final List<LocalQuickFix> fixes = new ArrayList<>(2);
              final PsiFile file = value.getContainingFile();
              // The wrap fix needs the JSTL core TLD to resolve for this JSP, and it is offered
              // only when the containing PSI file is not the JspFile itself.
              if (!(file instanceof JspFile) && JspManager.getInstance(value.getProject()).getTldFileByUri("http://java.sun.com/jsp/jstl/core", jspFile) != null) {
                fixes.add(
                  new WrapInTagFix(new SafeTagInfo("http://java.sun.com/jsp/jstl/core", "url", "value", true))
                );
              }
              fixes.add(new AddDynamicPrefixFix());
              // Only the text between the quotes is highlighted, not the quote characters.
              TextRange range = ElementManipulators.getValueTextRange(value);
              holder.registerProblem(value, range, "Absolute paths not recommended in JSPs", fixes.toArray(new LocalQuickFix[fixes.size()]));
              }
              return;
            }
          }
        }
      }
    };
  }

  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return JspInspectionGroupNames.JSP_INSPECTIONS;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return "Absolute paths";
  }

  @NotNull
  public String getShortName() {
    return "JspAbsolutePathInspection";
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  /**
   * Makes the path relative to the web application's context by prepending the request context
   * path as an EL expression.
   */
  private static class AddDynamicPrefixFix implements LocalQuickFix {
    @NotNull
    public String getName() {
      return "Add dynamic prefix";
    }

    @NotNull
    public String getFamilyName() {
      return JspInspectionGroupNames.JSP_INSPECTIONS;
    }

        @Override
        public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      final XmlAttributeValue value = (XmlAttributeValue) descriptor.getPsiElement();

      JspFile jsp = JspPsiUtil.getJspFile(value);
      // Edits the JSP file's document directly rather than the PSI, so it must be writable first;
      // if the read-only check fails, nothing changes.
      final Document document = PsiDocumentManager.getInstance(project).getDocument(jsp);
      if (!ReadonlyStatusHandler.ensureDocumentWritable(project, document)) return;

      final TextRange range = value.getValueTextRange();
      // Inserting at the start of the value turns "/img/a.png" into
      // "${pageContext.request.contextPath}/img/a.png".
      document.insertString(range.getStartOffset(), "${pageContext.request.contextPath}");
      // Committing resynchronises the PSI with the edited document so later inspections see the
      // new value.
      PsiDocumentManager.getInstance(project).commitDocument(document);
    }
  }
}
