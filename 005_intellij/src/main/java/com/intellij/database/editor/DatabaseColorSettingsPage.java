/*
 * Registers a "Database" page in the color scheme settings that lets users restyle data grid null,
 * image and error cells, the console statement to execute, and query parameters. The demo text is
 * shown with a plain highlighter, so all of its coloring comes from the tags in the demo text.
 * getAdditionalHighlightingTagToDescriptorMap maps those tags to the same attribute keys that
 * DESCRIPTORS lists.
 */
package com.intellij.database.editor;

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.PlainSyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;
import com.intellij.util.containers.ContainerUtil;

import icons.DatabaseIcons;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseColorSettingsPage implements ColorSettingsPage {
  /**
   * The "//" in each name splits it into a group and an entry in the settings list.
   */
  public static final AttributesDescriptor[] DESCRIPTORS = {
    new AttributesDescriptor("Data Grid//Null data", DatabaseColors.GRID_NULL_VALUE),
    new AttributesDescriptor("Data Grid//Image data", DatabaseColors.GRID_IMAGE_VALUE),
    new AttributesDescriptor("Data Grid//Error data", DatabaseColors.GRID_ERROR_VALUE),
    new AttributesDescriptor("Console//Statement to execute", DatabaseColors.CONSOLE_RANGE_TO_EXECUTE),
    new AttributesDescriptor("Parameters//Parameter", DatabaseColors.CONSOLE_PARAMETER),
    new AttributesDescriptor("Parameters//Parameter usage", DatabaseColors.CONSOLE_SELECTED_PARAMETER),
  };

  @Nullable
  @Override
  public Icon getIcon() {
    return DatabaseIcons.Dbms;
  }

  @NotNull
  @Override
  public SyntaxHighlighter getHighlighter() {
    // A plain highlighter does no lexing, so keywords in the demo are marked with the kwd tag
    // rather than recognized.
    return new PlainSyntaxHighlighter();
  }

  @NotNull
  @Override
  public String getDemoText() {
    // Each tag here must have a key in the tag map, and the s_par span appears twice so that both
    // usages show the selected-parameter style.
    return "Data grid: <gnv>null</gnv>\n" +
           "Data grid: <giv>400x300 PNG image 7.14K</giv>\n" +
           "Data grid: <gev><failed to load></gev>\n" +
           "\n" +
           "<ste><kwd>select</kwd> *\n" +
           "<kwd>from</kwd> amounts\n" +
           "<kwd>where</kwd> id = <par>:id</par>\n" +
           "  <kwd>and</kwd> refCount = <s_par>:count</s_par>\n" +
           "  <kwd>and</kwd> quantity = <s_par>:count</s_par></ste>;";
  }

  @Nullable
  @Override
  public Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
    Map<String, TextAttributesKey> map = ContainerUtil.newHashMap();
    // Maps kwd to the shared default keyword color rather than to a database-specific key, so it
    // has no entry in DESCRIPTORS.
    map.put("kwd", DefaultLanguageHighlighterColors.KEYWORD);
    map.put("gnv", DatabaseColors.GRID_NULL_VALUE);
    map.put("giv", DatabaseColors.GRID_IMAGE_VALUE);
    map.put("gev", DatabaseColors.GRID_ERROR_VALUE);
    map.put("ste", DatabaseColors.CONSOLE_RANGE_TO_EXECUTE);
    map.put("par", DatabaseColors.CONSOLE_PARAMETER);
    map.put("s_par", DatabaseColors.CONSOLE_SELECTED_PARAMETER);
    return map;
  }

  @NotNull
  @Override
  public AttributesDescriptor[] getAttributeDescriptors() {
    return DESCRIPTORS;
  }

  @NotNull
  @Override
  public ColorDescriptor[] getColorDescriptors() {
    // The page has text attributes only and no standalone colors.
    return ColorDescriptor.EMPTY_ARRAY;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Database";
  }
}
