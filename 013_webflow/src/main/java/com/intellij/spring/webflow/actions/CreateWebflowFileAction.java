/*
 * Creates a new Spring Web Flow XML definition file from a file template. The action is offered
 * only in modules that have a Spring facet and where Web Flow is available. The Web Flow version
 * detected for the target directory's module decides which template is used.
 */
package com.intellij.spring.webflow.actions;

import com.intellij.ide.actions.CreateFileAction;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.webflow.model.WebflowVersion;
import com.intellij.spring.webflow.resources.WebflowBundle;
import com.intellij.spring.webflow.util.WebflowUtil;
import com.intellij.spring.webflow.util.WebflowVersionDetector;

import icons.SpringWebflowIcons;

import org.jetbrains.annotations.NotNull;

public class CreateWebflowFileAction extends CreateFileAction {
  public CreateWebflowFileAction() {
    super(WebflowBundle.message("flow.new.file"), WebflowBundle.message("flow.new.file.description"), SpringWebflowIcons.SpringWebFlowFile);
  }

  /**
   * The base action's checks run first, so the module-based Spring and Web Flow checks are only
   * made when the base action would already allow creation.
   */
  protected boolean isAvailable(final DataContext dataContext) {
    if (!super.isAvailable(dataContext)) {
      return false;
    }

    final Module module = LangDataKeys.MODULE.getData(dataContext);
    return SpringCommonUtils.hasSpringFacet(module) &&
           WebflowUtil.isWebFlowAvailable(module);
  }

  @NotNull
  protected PsiElement[] create(final String newName, final PsiDirectory directory) throws Exception {
    // The target directory must belong to a module, because version detection below needs one; the
    // assertion states this precondition.
    final Module module = ModuleUtilCore.findModuleForPsiElement(directory);
    assert module != null : directory;

    String templateName;

    final WebflowVersion webflowVersion = WebflowVersionDetector.detect(module);
    // Any detected version of 2.0 or later gets the 2.0 template, and every older version falls
    // back to the 1.0 template.
    if (webflowVersion.isAtLeast(WebflowVersion.Webflow_2_0)) {
      templateName = "webflow.2_0.xml";
    } else {
      templateName = "webflow.1_0.xml";
    }

    final FileTemplate template = FileTemplateManager.getInstance(directory.getProject()).getJ2eeTemplate(templateName);
    final String fileName = getFileName(newName);
    // The template is filled with no extra properties, and the single created element is returned
    // as the action's result.
    PsiElement psiElement = FileTemplateUtil.createFromTemplate(template, fileName, null, directory);
    return new PsiElement[]{psiElement};
  }

  /**
   * Matches the XML templates chosen in create.
   */
  protected String getDefaultExtension() {
    return "xml";
  }
}
