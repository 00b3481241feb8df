/*
 * Checks each flow file's root element and warns when the flow cannot be resolved through the
 * module's Webflow configuration. The detected Webflow version decides where configuration beans
 * are gathered: flow registries for 2.0 and later, or 1.0-style registries plus the beans owning
 * additional config properties. With no such beans the warning has no quick fix. Otherwise it
 * carries a fix holding the gathered beans, which opens the single bean's tag or a popup to choose
 * among several. Files outside any module are skipped.
 */
package com.intellij.spring.webflow.inspections;

import com.intellij.codeInsight.navigation.NavigationUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.psi.PsiElement;
import com.intellij.spring.gutter.DomElementListCellRenderer;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.beans.SpringElementsHolder;
import com.intellij.spring.model.xml.beans.SpringProperty;
import com.intellij.spring.webflow.model.WebflowVersion;
import com.intellij.spring.webflow.model.xml.Flow;
import com.intellij.spring.webflow.resources.WebflowBundle;
import com.intellij.spring.webflow.util.WebflowConfigUtil;
import com.intellij.spring.webflow.util.WebflowUtil;
import com.intellij.spring.webflow.util.WebflowVersionDetector;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Reports flow files that are not registered in any flow registry.
 */
public class WebflowSetupInspection extends BasicDomElementsInspection<Flow> {

  public WebflowSetupInspection() {
    super(Flow.class);
  }

  @Override
  public void checkFileElement(final DomFileElement<Flow> domFileElement, final DomElementAnnotationHolder holder) {
    final Module module = domFileElement.getModule();
    if (module == null) return;
    final Flow flow = domFileElement.getRootElement();
    final PsiElement psiFlow = WebflowUtil.resolveFlow(flow);
    if (psiFlow != null) return;
    final List<DomSpringBean> configurationBeans;
    // Copies into a new ArrayList because the 1.0 branch appends to the list; for example, two 1.0
    // registries and one additional config property give three beans.
    if (WebflowVersionDetector.detect(module).isAtLeast(WebflowVersion.Webflow_2_0)) {
      configurationBeans = new ArrayList<DomSpringBean>(WebflowConfigUtil.getFlowRegistries(module));
    } else {
      configurationBeans = new ArrayList<DomSpringBean>(WebflowConfigUtil.getFlowRegistries10(module));
      final List<SpringProperty> flowConfigProperties = WebflowConfigUtil.getAdditionalConfigProperties(module);
      // Each additional config property contributes the bean that holds it, so a bean with two
      // such properties appears twice in the list.
      configurationBeans.addAll(ContainerUtil.map(flowConfigProperties, SpringElementsHolder::getBean));
    }
    if (configurationBeans.isEmpty()) {
      holder.createProblem(domFileElement, WebflowBundle.message("setup.inspection.no.flow.registry"));
      return;
    }
    // The fix only receives a non-empty list, so applyFix never sees an empty list and always has
    // at least one target.
    holder.createProblem(domFileElement, WebflowBundle.message("setup.inspection.flow.not.configured"), new OpenFlowRegistryFix(configurationBeans));
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return "WebflowSetupInspection";
  }

  private static class OpenFlowRegistryFix implements LocalQuickFix {

    private final List<DomSpringBean> myConfigurations;

    private OpenFlowRegistryFix(final List<DomSpringBean> configurationBeans) {
      myConfigurations = configurationBeans;
    }

    @NotNull
    public String getName() {
      return WebflowBundle.message("setup.inspection.quickfix.open.flow.registry");
    }

    @NotNull
    public String getFamilyName() {
      return getName();
    }

    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      // One target opens directly; two or more go into a popup where each entry is the bean's
      // identifying element, falling back to its XML tag when that is null.
      if (myConfigurations.size() == 1) {
        NavigationUtil.activateFileWithPsiElement(myConfigurations.get(0).getXmlTag());
      } else {
        final JBPopup psiElementPopup = NavigationUtil.getPsiElementPopup(
          ContainerUtil.map2Array(
            myConfigurations,
            PsiElement.class,
            configuration -> {
                final DomSpringBean registry = (DomSpringBean)configuration;
                final PsiElement element = registry.getIdentifyingPsiElement();
                return element != null ? element : registry.getXmlTag();
            }),
          new DomElementListCellRenderer(""),
          WebflowBundle.message("setup.inspection.quickfix.open.flow.registry.popup.title")
        );
        // The popup is placed near the selected text editor, or centered in the current window
        // when no text editor is selected.
        final Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
        if (editor != null) {
          psiElementPopup.showInBestPositionFor(editor);
        } else {
          psiElementPopup.showCenteredInCurrentWindow(project);
        }
      }
    }
  }
}
