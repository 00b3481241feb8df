// Host stand-in: the file types of the languages every edition knows (here the server page ones).
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.lang.jspx.JSPXLanguage;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * Only two page types, built here without icons; the platform's class has many more, fetched from
 * the file type manager.
 */
public class StdFileTypes {
  public static final LanguageFileType JSP = new PageFileType(NewJspLanguage.INSTANCE, "JSP", "jsp");
  public static final LanguageFileType JSPX = new PageFileType(JSPXLanguage.INSTANCE, "JSPX", "jspx");

  private static final class PageFileType extends LanguageFileType {
    private final String myName;
    private final String myExtension;

    PageFileType(@NotNull Language language, @NotNull String name, @NotNull String extension) {
      super(language);
      myName = name;
      myExtension = extension;
    }

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @NotNull
    @Override
    public String getDescription() {
      return myName + " files";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
      return myExtension;
    }

    @Override
    public Icon getIcon() {
      return null;
    }
  }
}
