// Host stand-in: the prefix to use for a namespace in a file: the one a tag of the file already binds to it, else
// null (the host would also propose a new prefix from the tag library).
package com.intellij.codeInsight.completion;

import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExtendedTagInsertHandler {
  @Nullable
  public static String suggestPrefix(@NotNull XmlFile file, @Nullable String namespace) {
    XmlTag root = file.getRootTag();
    return root == null || namespace == null ? null : root.getPrefixByNamespace(namespace);
  }
}
