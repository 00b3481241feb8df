/*
 * Describes a downloadable library whose versions are listed in a bundled XML resource, and which
 * is recognised by a marker class named in getDetectionClassNames.
 */
package com.intellij.thymeleaf.library;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.ThymeleafIcons;

import java.net.URL;

public class ThymeleafLibraryType extends DownloadableLibraryType {

    public ThymeleafLibraryType() {
        super("Thymeleaf",
                "thymeleaf",
                "thymeleaf",
                ThymeleafIcons.Thymeleaf,
                new URL[] { ThymeleafLibraryType.class.getResource("/resources/versions/thymeleaf.xml") });
    }

    @Override
    public String[] getDetectionClassNames() {
        // A library counts as present when this single class name can be found.
        return new String[] {
                "org.thymeleaf.dialect.IDialect"
        };
    }
}
