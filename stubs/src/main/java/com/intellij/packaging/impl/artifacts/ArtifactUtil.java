// Host stand-in: artifact helpers: walking an artifact's layout, the default output folder of an artifact.
package com.intellij.packaging.impl.artifacts;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ArtifactUtil {
  /**
   * Hands the elements of the layout of an artifact made in the project (see ModifiableArtifactModelImpl) to the
   * processor, parents first, until it returns false; false then. The stand-in knows no element types: the type is
   * null for every element.
   */
  @SuppressWarnings("unchecked")
  public static <E extends PackagingElement<?>> boolean processPackagingElements(@NotNull Artifact artifact, @Nullable PackagingElementType<E> type,
                                                                                   @NotNull Processor<? super E> processor,
                                                                                   @NotNull PackagingElementResolvingContext context,
                                                                                   boolean processSubstitutions) {
    return !(artifact instanceof ModifiableArtifact) || process(((ModifiableArtifact)artifact).getRootElement(), (Processor<PackagingElement<?>>)processor);
  }

  private static boolean process(PackagingElement<?> element, Processor<PackagingElement<?>> processor) {
    if (!processor.process(element)) return false;
    if (element instanceof CompositePackagingElement) {
      for (PackagingElement<?> child : ((CompositePackagingElement<?>)element).getChildren()) {
        if (!process(child, processor)) return false;
      }
    }
    return true;
  }

  /** <project>/out/artifacts/<the artifact's name as a file name>. */
  @Nullable
  public static String getDefaultArtifactOutputPath(@NotNull String artifactName, @NotNull Project project) {
    String basePath = project.getBasePath();
    return basePath == null ? null : basePath + "/out/artifacts/" + artifactName.replaceAll("[^\\w.-]", "_");
  }
}
