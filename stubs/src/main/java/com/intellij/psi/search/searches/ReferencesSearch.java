// Host stand-in: finds the references to an element.
package com.intellij.psi.search.searches;

public class ReferencesSearch {
  /**
   * The references to the element from the XML files in the scope (files the project's tree manager holds): those of
   * their attribute values that resolve to it.
   */
  @org.jetbrains.annotations.NotNull
  public static com.intellij.util.Query<com.intellij.psi.PsiReference> search(@org.jetbrains.annotations.NotNull com.intellij.psi.PsiElement element,
                                                                             @org.jetbrains.annotations.NotNull com.intellij.psi.search.GlobalSearchScope scope) {
    java.util.List<com.intellij.psi.PsiReference> result = new java.util.ArrayList<>();
    if (element.getProject() != null) {
      for (java.io.File root : scope.getClassRoots()) {
        com.intellij.openapi.vfs.VirtualFile file = com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByIoFile(root);
        com.intellij.psi.PsiFile psiFile = file == null ? null : com.intellij.psi.PsiManager.getInstance(element.getProject()).findFile(file);
        if (psiFile instanceof com.intellij.psi.xml.XmlFile) collect(((com.intellij.psi.xml.XmlFile)psiFile).getRootTag(), element, result);
      }
    }
    return new com.intellij.util.CollectionQuery<>(result);
  }

  private static void collect(com.intellij.psi.xml.XmlTag tag, com.intellij.psi.PsiElement target, java.util.List<com.intellij.psi.PsiReference> result) {
    if (tag == null) return;
    for (com.intellij.psi.xml.XmlAttribute attribute : tag.getAttributes()) {
      if (attribute.getValueElement() == null) continue;
      for (com.intellij.psi.PsiReference reference : attribute.getValueElement().getReferences()) {
        if (reference.isReferenceTo(target)) result.add(reference);
      }
    }
    for (com.intellij.psi.xml.XmlTag sub : tag.getSubTags()) collect(sub, target, result);
  }
}
