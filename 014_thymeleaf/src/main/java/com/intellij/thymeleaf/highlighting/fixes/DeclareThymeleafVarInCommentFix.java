/*
 * Quick fix that declares an unresolved expression variable. It inserts a Thymeleaf comment
 * carrying @thymesVar with the variable's id and a type, then runs a live template so the user can
 * complete the type. applyFix makes the file writable and opens an editor. It then finds an anchor
 * offset from the injection context of the problem element, builds the template and starts it
 * there. Subclasses can override getContextElement to choose a different anchor.
 */
package com.intellij.thymeleaf.highlighting.fixes;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.macro.MacroFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeclareThymeleafVarInCommentFix implements LocalQuickFix {
  /**
   * Variable name written verbatim into the id attribute of the inserted comment.
   */
  protected String myVarId;

  public DeclareThymeleafVarInCommentFix(String varId) {
    myVarId = varId;
  }

  @NotNull
  public String getName() {
    return PsiBundle.message("el.declare.variable.via.comment.annotation.intention.name");
  }

  @NotNull
  public String getFamilyName() {
    return PsiBundle.message("el.declare.variable.intention.family");
  }

  @Nullable
  protected PsiElement getContextElement(PsiElement element) {
    PsiFile elementFile = element.getContainingFile();
    return elementFile != null ? elementFile.getContext() : null;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    final PsiElement element = descriptor.getPsiElement();

    PsiFile file = element.getContainingFile();
    // Stops without any change when the file cannot be made writable.
    if (!FileModificationService.getInstance().prepareFileForWrite(file)) {
      return;
    }

    // Passing false leaves focus where it is. Without an open text editor there is no place to run
    // the template.
    Editor editor = FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, file.getVirtualFile()), false);
    if (editor == null) return;

    // -1 means no usable anchor; any context other than an attribute value or a tag leaves it at
    // -1, and the fix does nothing.
    int templateStartOffset = -1;
    PsiElement contextElement = getContextElement(element);
    if (contextElement instanceof XmlAttributeValue) {
      // start template before the tag owning the attribute
      templateStartOffset = contextElement.getParent().getParent().getTextOffset();
    } else if (contextElement instanceof XmlTag) {
      // start template inside XmlTag
      templateStartOffset = ((XmlTag)contextElement).getValue().getTextRange().getStartOffset();
    }

    if (templateStartOffset != -1) {
      // inject comment to current tag
      TemplateManager templateManager = TemplateManager.getInstance(editor.getProject());
      // Empty key and group make this an ad-hoc template that is not registered anywhere.
      Template template = templateManager.createTemplate("", "");

      template.addTextSegment("<!--/*");
      template.addTextSegment("@thymesVar");
      template.addTextSegment(" id=\"" + myVarId + "\"");
      template.addTextSegment(" type=\"");
      // The type variable runs the complete macro, which opens code completion at that spot; true
      // makes the template always stop there.
      template.addVariable("type", new MacroCallNode(MacroFactory.createMacro("complete")), true);
      template.addTextSegment("\"");

      // After the type is accepted, the caret ends up after the closing quote and before the
      // comment terminator.
      template.addEndVariable();

      template.addTextSegment("*/-->");

      // end the inserted comment with a line break unless one already follows
      CharSequence documentText = editor.getDocument().getCharsSequence();
      // Guards the charAt below: in a 10-character document an anchor at offset 10 exits here, and
      // nothing is inserted.
      if (documentText.length() <= templateStartOffset) return;
      if (documentText.charAt(templateStartOffset) != '\n') {
        template.addTextSegment("\n");
      }

      // The template starts at the caret, so the caret must be moved to the anchor first.
      editor.getCaretModel().moveToOffset(templateStartOffset);
      templateManager.startTemplate(editor, template);
    }
  }
}
