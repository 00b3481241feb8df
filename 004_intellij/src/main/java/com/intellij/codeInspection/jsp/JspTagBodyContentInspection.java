/*
 * Checks the bodies of custom JSP tags against their declared content type. For 'empty' tags it
 * reports real content in the body, and for the type handled as scriptless it reports each
 * scriptlet child. Reported scriptlets get RemoveScriptletsFix, which deletes every scriptlet
 * under the same parent in one write command.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.XmlSuppressableInspectionTool;
import com.intellij.jsp.impl.CustomTagDescriptorBase;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.source.jsp.jspXml.JspScriptlet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.util.CheckTagEmptyBodyInspection;

import org.jetbrains.annotations.NotNull;

public class JspTagBodyContentInspection extends XmlSuppressableInspectionTool {
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new XmlElementVisitor() {
      @Override
      public void visitXmlTag(final XmlTag tag) {
        final XmlElementDescriptor descriptor = tag.getDescriptor();
        // Tags whose descriptor is not a custom tag descriptor, such as plain HTML, are ignored.
        if (descriptor instanceof CustomTagDescriptorBase) {
          switch (descriptor.getContentType()) {
            case XmlElementDescriptor.CONTENT_TYPE_EMPTY:
              // A self-closing tag has no body to check.
              if (!tag.isEmpty()) {
                // Whitespace-only text and child tags in the JSP page namespace are tolerated,
                // while any other text or tag counts as content.
                boolean hasContent = ContainerUtil.find(tag.getValue().getChildren(), (XmlTagChild child) -> {
                  if (child instanceof XmlText && !StringUtil.isEmptyOrSpaces(((XmlText)child).getValue())) return true;
                  if (child instanceof XmlTag && !"http://java.sun.com/JSP/Page".equals(((XmlTag)child).getNamespace())) return true;
                  return false;
                }) != null;
                if (hasContent) {
                  holder.registerProblem(tag, "No content allowed inside tags with 'empty' content type", new CheckTagEmptyBodyInspection.Fix());
                }
              }
              break;
            case 101: // scriptless body
              // Only direct children of the tag are collected, so scriptlets nested deeper inside
              // child tags are not reported here.
              JspScriptlet[] scriptlets = PsiTreeUtil.getChildrenOfType(tag, JspScriptlet.class);
              if (scriptlets != null) {
                for (JspScriptlet scriptlet : scriptlets) {
                  // One problem is registered per scriptlet, so three scriptlets give three
                  // separate warnings that share the same fix.
                  holder.registerProblem (
                       scriptlet,
                       "Scripting is not allowed inside tags with 'scriptless' content type",
                       new RemoveScriptletsFix()
                  );
                }
              }
              break;
          }
        }
      }
    };
  }

  private static class RemoveScriptletsFix implements LocalQuickFix {
    @NotNull
    public String getName() {
      return "Remove scriptlet(s)";
    }

    @NotNull
    public String getFamilyName() {
      return getName();
    }

    @Override
    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      final PsiElement element = descriptor.getPsiElement();

      // The deletion runs inside a write command on the containing file, as required for PSI
      // modification and undo.
      new WriteCommandAction.Simple(project, element.getContainingFile()) {
        @Override
        protected void run() throws Throwable {
          // Starting from the flagged scriptlet's parent means that applying the fix on one
          // warning removes all sibling scriptlets at once.
          final JspScriptlet[] scriptlets = PsiTreeUtil.getChildrenOfType(element.getParent(), JspScriptlet.class);
          assert scriptlets != null;

          for (JspScriptlet scriptlet : scriptlets) {
            scriptlet.delete();
          }
        }
      }.execute();
    }
  }
}
