/*
 * Runs the unresolved variable inspection on the expression injected into a span's th:text and
 * applies the first fix of the first problem found. The test then compares the whole HTML document
 * text. The inspection is found among the registered local inspection extensions by its short
 * name, and its visitor is applied to every element of the injected file.
 */
package com.intellij.thymeleaf;

import com.intellij.codeInspection.LocalInspectionEP;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.intellij.thymeleaf.TemplateFixture.*;
import static org.junit.jupiter.api.Assertions.*;

class QuickFixTest {
  @TempDir
  Path dir;

  @Test
  void fixDeclaresTheVariableInACommentBeforeTheTag() throws Exception {
    TemplateFixture fixture = new TemplateFixture(dir, false);
    XmlTagImpl span = tag("span", "th:text", "${user.name}");
    // The span sits inside body, and the expected text shows the fix's comment inserted inside
    // body right before the span.
    XmlFileImpl page = new XmlFileImpl(fixture.project, "page.html", HtmlFileType.INSTANCE, tag("html", "xmlns:th", TH).addSubTag(tag("body").addSubTag(span)));
    PsiFile injected = fixture.injected(span, "th:text");
    LocalInspectionEP inspection = PluginRegistry.getInstance().<LocalInspectionEP>getExtensions("com.intellij.localInspection", null).stream()
      .filter(ep -> "ThymeleafUnresolvedVariable".equals(ep.shortName)).findFirst().orElseThrow();
    ProblemsHolder holder = new ProblemsHolder(injected, true);
    // A new tool and visitor are built for each element. The holder collects every problem they
    // register on the injected file.
    for (PsiElement element : PsiTreeUtil.findChildrenOfType(injected, PsiElement.class)) {
      element.accept(inspection.instantiateTool().buildVisitor(holder, true));
    }
    // get(0) assumes at least one problem was found; "user" is declared nowhere in this page, so
    // it is reported.
    ProblemDescriptor problem = holder.getResults().get(0);

    problem.getFixes()[0].applyFix(fixture.project, problem);

    // The inserted comment declares id "user" and is followed by a line break, so the span moves
    // to the next line while the rest of the markup is unchanged.
    assertEquals("<html xmlns:th=\"http://www.thymeleaf.org\"><body><!--/*@thymesVar id=\"user\" type=\"\"*/-->\n" +
                 "<span th:text=\"${user.name}\"></span></body></html>",
                 FileDocumentManager.getInstance().getDocument(page.getVirtualFile()).getText());
  }
}
