// Host stand-in: a page of the colour scheme settings (extension point com.intellij.colorSettingsPage): the lines it
// offers and a demo text whose tags mark what each line colours.
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

import javax.swing.Icon;

public interface ColorSettingsPage {
  @Nullable
  Icon getIcon();

  @NotNull
  SyntaxHighlighter getHighlighter();

  @NotNull
  String getDemoText();

  @Nullable
  Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap();

  @NotNull
  AttributesDescriptor[] getAttributeDescriptors();

  @NotNull
  ColorDescriptor[] getColorDescriptors();

  @NotNull
  String getDisplayName();
}
