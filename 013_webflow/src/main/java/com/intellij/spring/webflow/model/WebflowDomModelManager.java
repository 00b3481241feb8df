/*
 * Recognises flow definition files by their root tag and builds a WebflowModel from the DOM file
 * element. Module-wide lookups walk every content root recursively and turn each matching .xml
 * file into a model. A lookup by id scans that list, so each call rescans the module's files and
 * creates the models anew, with nothing cached.
 */
package com.intellij.spring.webflow.model;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.webflow.model.xml.Flow;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds flow definitions: XML files whose root is &lt;flow&gt; of the web flow namespace.
 */
public class WebflowDomModelManager {
  @NonNls public static final String WEBFLOW_NAMESPACE = "http://www.springframework.org/schema/webflow";

  private final Project myProject;

  public WebflowDomModelManager(@NotNull Project project) {
    myProject = project;
  }

  public static WebflowDomModelManager getInstance(@NotNull Project project) {
    // Registered as a project service, so there is one instance per project, holding that project
    // for DOM and PSI lookups.
    return project.getService(WebflowDomModelManager.class);
  }

  public boolean isWebflow(@NotNull XmlFile file) {
    final XmlTag root = file.getRootTag();
    // Both the local name and the namespace must match. A flow tag in another namespace, or a file
    // with no root tag, is not treated as a flow.
    return root != null && "flow".equals(root.getLocalName()) && WEBFLOW_NAMESPACE.equals(root.getNamespace());
  }

  @Nullable
  public WebflowModel getWebflowModel(@NotNull XmlFile file) {
    if (!isWebflow(file)) return null;
    // When DomManager gives no file element for a file that passed the root check, no model is
    // returned.
    final DomFileElement<Flow> element = DomManager.getDomManager(myProject).getFileElement(file, Flow.class);
    return element == null ? null : new WebflowModel(file, element.getRootElement());
  }

  /** The flows of the module's content. */
  @NotNull
  public List<WebflowModel> getAllModels(@Nullable Module module) {
    final List<WebflowModel> result = new ArrayList<>();
    // Any module other than a ModuleImpl, including null, yields an empty list.
    if (!(module instanceof ModuleImpl)) return result;
    for (File root : ((ModuleImpl)module).getContentRoots()) {
      // A content root that the local file system cannot find is skipped.
      final VirtualFile folder = LocalFileSystem.getInstance().findFileByIoFile(root);
      if (folder != null) collect(folder, result);
    }
    return result;
  }

  /** The flow of the module registered under the id. */
  @Nullable
  public WebflowModel getWebflowModelById(@NotNull Module module, @NotNull String id) {
    for (WebflowModel model : getAllModels(module)) {
      // The first model whose file name without .xml equals the id wins. If two folders hold files
      // of the same name, the order of the walk decides which one is returned.
      if (model.getId().equals(id)) return model;
    }
    return null;
  }

  private void collect(VirtualFile folder, List<WebflowModel> result) {
    for (VirtualFile child : folder.getChildren()) {
      if (child.isDirectory()) {
        collect(child, result);
        continue;
      }
      // Directories are descended before this check. Only files whose extension is exactly the
      // lowercase xml are parsed.
      if (!"xml".equals(child.getExtension())) continue;
      final PsiFile file = PsiManager.getInstance(myProject).findFile(child);
      final WebflowModel model = file instanceof XmlFile ? getWebflowModel((XmlFile)file) : null;
      if (model != null) result.add(model);
    }
  }
}
