/*
 * Registers a library-based framework type whose identifier is ID and whose presence follows from
 * ThymeleafLibraryType.
 */
package com.intellij.thymeleaf.library;

import com.intellij.framework.library.LibraryBasedFrameworkType;

import org.jetbrains.annotations.NotNull;

public class ThymeleafFrameworkType extends LibraryBasedFrameworkType {

    public static String ID = "Thymeleaf";

    public ThymeleafFrameworkType() {
        super(ID, ThymeleafLibraryType.class);
    }

    @NotNull
    public String getPresentableName() {
        return "Thymeleaf";
    }
}
