// Host stand-in: a file of the host's SQL support. It lies in this part because it tells the casing of the names
// it defines, through the part's casing provider.
package com.intellij.sql.psi;

import com.intellij.database.model.CasingProvider;
import com.intellij.psi.PsiFile;

public interface SqlFile extends PsiFile, CasingProvider {
}
