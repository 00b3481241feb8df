/*
 * Loads the plugin's PNG icons once and keeps them as static final fields, grouped into nested
 * holder classes by area: logos, TypeScript, file types, libraries, Flow, build tools and Grunt.
 * Every field calls load, which resolves a resource path through IconLoader against this class.
 * Each nested class is initialized on its own first use, so reading one group's icons does not
 * load the other groups.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class JavaScriptLanguageIcons {
  /**
   * The leading slash in every path makes it absolute within the resources visible to this class,
   * rather than relative to the icons package.
   */
  private static Icon load(String path) {
    return IconLoader.getIcon(path, JavaScriptLanguageIcons.class);
  }


  /**
   * Paths are case-sensitive resource names, so a field's spelling must match the file exactly, as
   * in Foundation.png versus jsx_16.png.
   */
  public static class Logos {
    public static final Icon Jsx_16 = load("/icons/logos/jsx_16.png");

    public static final Icon Html5_logo = load("/icons/logos/html5_logo.png");
    public static final Icon Foundation = load("/icons/logos/Foundation.png");
    public static final Icon Twitter_bootstrap_logo = load("/icons/logos/twitter-bootstrap-logo.png");
    public static final Icon WebStarterKit = load("/icons/logos/WebStarterKit.png");
  }


  public static class Typescript {
    public static final Icon TypeScript_Compiler = load("/icons/typescript/TypeScript_Compiler.png");
    public static final Icon CompileCurrentFile1 = load("/icons/typescript/CompileCurrentFile1.png");
    public static final Icon CompileCurrentFile2 = load("/icons/typescript/CompileCurrentFile2.png");
  }


  public static class FileTypes {
    public static final Icon JsTestFile = load("/icons/fileTypes/jsTestFile.png");
    public static final Icon TypeScriptTest = load("/icons/fileTypes/TypeScriptTest.png");
    public static final Icon JsHint = load("/icons/fileTypes/jsHint.png");
    public static final Icon Eslint = load("/icons/fileTypes/eslint.png");
    public static final Icon Stylelint = load("/icons/fileTypes/stylelint.png");
  }


  public static class Library {
    public static final Icon JsLibrary = load("/icons/library/jsLibrary.png");
    public static final Icon JsCompact = load("/icons/library/jsCompact.png");
    public static final Icon JsSource = load("/icons/library/jsSource.png");
  }


  public static class Flowjs {
    public static final Icon Flowjs = load("/icons/flowjs/flowjs.png");
  }


  public static class BuildTools {
    public static final Icon BuildToolTask = load("/icons/buildTools/buildToolTask.png");
    public static final Icon Refresh = load("/icons/buildTools/Refresh.png");
    /**
     * Refresh, Plus and Minus each have a matching _hovered icon paired by name, and callers
     * choose which of the two to show.
     */
    public static final Icon Refresh_hovered = load("/icons/buildTools/Refresh_hovered.png");
    
    public static final Icon Plus = load("/icons/buildTools/plus.png");
    public static final Icon Plus_hovered = load("/icons/buildTools/plus_hovered.png");

    public static final Icon Minus = load("/icons/buildTools/minus.png");
    public static final Icon Minus_hovered = load("/icons/buildTools/minus_hovered.png");

    public static final Icon Gulp16 = load("/icons/buildTools/gulp16.png");
    public static final Icon Gulp_toolwindow = load("/icons/buildTools/gulp_toolwindow.png");
    
    /**
     * Because Npm is nested inside BuildTools, its icons load only when BuildTools.Npm is first
     * used, separately from the BuildTools fields above.
     */
    public static class Npm {

      public static final Icon Npm_13 = load("/icons/buildTools/npm/npm_13.png");
      public static final Icon Npm_16 = load("/icons/buildTools/npm/npm_16.png");
    }
  }


  public static class Grunt {
    public static final Icon Grunt = load("/icons/grunt/grunt.png");
    public static final Icon Grunt_toolwindow = load("/icons/grunt/grunt_toolwindow.png");
  }
}
