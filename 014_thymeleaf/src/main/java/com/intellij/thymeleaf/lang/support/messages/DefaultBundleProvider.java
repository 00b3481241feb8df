/*
 * Finds the message property files for an element inside Thymeleaf text that is embedded in a host
 * file, by looking only in the host file's own directory. It walks from the element to its file,
 * from that file to the host context element, then to the host file and its directory, and keeps
 * the property files whose names extend the host's base name. If any link in that chain is
 * missing, it returns an empty list.
 */
package com.intellij.thymeleaf.lang.support.messages;

import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.thymeleaf.lang.support.ThymeleafBundleProvider;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DefaultBundleProvider extends ThymeleafBundleProvider {

    @NotNull
    @Override
    public Collection<PropertiesFile> getPropertiesFile(@NotNull PsiElement contextElement) {
        List<PropertiesFile> propertiesFiles = ContainerUtil.newArrayList();
        PsiFile thFile = contextElement.getContainingFile();
        if (thFile != null) {
            // The context is the host element that holds the Thymeleaf text; a file without one is
            // not embedded, so nothing is searched.
            PsiElement context = thFile.getContext();
            if (context != null) {
                final PsiFile containingFile = context.getContainingFile();
                if (containingFile != null) {
                    // The original file is used so that a copy of the host still reaches the
                    // directory of the real file.
                    PsiDirectory directory = containingFile.getOriginalFile().getContainingDirectory();
                    if (directory != null) {
                        PsiFile[] files = directory.getFiles();
                        // Only the last extension is removed, so "a.b.html" yields "a.b" and
                        // bundles are matched against that.
                        String name = FileUtil.getNameWithoutExtension(containingFile.getName());
                        for (PsiFile file : files) {
                            // This is a bundle-name match. For host "home.html", the name is "home", so
                            // "home.properties" and "home_fr.properties" match, but
                            // "homepage.properties" does not.
                            if (file instanceof PropertiesFile
                                && (file.getName().startsWith(name + ".") || file.getName().startsWith(name + "_"))) {
                                propertiesFiles.add((PropertiesFile)file);
                            }
                        }
                    }
                }
            }
        }

        return propertiesFiles;
    }
}
