// Host stand-in: keys linking a tree to its file and an injected file to the element it is injected in.
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class FileContextUtil {
  public static final Key<PsiFile> CONTAINING_FILE_KEY = Key.create("CONTAINING_FILE_KEY");
  public static final Key<PsiElement> INJECTED_IN_ELEMENT = Key.create("injectedIn");
}
