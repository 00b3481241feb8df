// Host stand-in: reads and writes documents of the XML tree library (org.jdom).
package com.intellij.openapi.util;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;

public class JDOMUtil {
  @NotNull
  public static Document loadDocument(@NotNull File file) throws JDOMException, IOException {
    return new SAXBuilder().build(file);
  }

  @NotNull
  public static Document loadDocument(@NotNull String text) throws JDOMException, IOException {
    return new SAXBuilder().build(new StringReader(text));
  }

  public static void writeDocument(@NotNull Document document, @NotNull File file, @NotNull String lineSeparator) throws IOException {
    try (OutputStream stream = new FileOutputStream(file)) {
      Format format = Format.getPrettyFormat().setIndent("  ").setLineSeparator(lineSeparator);
      new XMLOutputter(format).output(document, stream);
    }
  }
}
