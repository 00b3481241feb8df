// Host stand-in: a .properties file.
package com.intellij.lang.properties.psi;

import com.intellij.psi.PsiFile;

public interface PropertiesFile extends PsiFile {
}
