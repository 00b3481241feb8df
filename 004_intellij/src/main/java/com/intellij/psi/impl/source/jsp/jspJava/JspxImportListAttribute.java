package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.xml.XmlAttribute;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The imports of one import attribute, "java.util.*, java.io.File, static a.B.c": one statement each, over the range
 * of its name in the value (spaces around the commas left out). The statements stay the same while the value does.
 */
public class JspxImportListAttribute {
  private final XmlAttribute myAttribute;
  private final JspxImportList myImportList;
  private String myParsedValue;
  private List<TextRange> mySegments;
  private List<JspxImportStatementImpl> myImportStatements;
  private List<Integer> myStatementSegments;
  private List<JspxStaticImportStatement> myStaticImportStatements;

  public JspxImportListAttribute(@NotNull XmlAttribute attribute, @NotNull JspxImportList importList) {
    myAttribute = attribute;
    myImportList = importList;
  }

  @NotNull
  public XmlAttribute getAttribute() {
    return myAttribute;
  }

  @NotNull
  public synchronized List<JspxImportStatementImpl> getImportStatements() {
    parse();
    return myImportStatements;
  }

  @NotNull
  public synchronized List<JspxStaticImportStatement> getStaticImportStatements() {
    parse();
    return myStaticImportStatements;
  }

  /** The statement's place among the non-static imports; -1 when it is not one of them (any more). */
  public synchronized int getIndex(@NotNull JspxImportStatementImpl statement) {
    final List<JspxImportStatementImpl> statements = getImportStatements();
    for (int i = 0; i < statements.size(); i++) {
      if (statements.get(i) == statement) return i;
    }
    return -1;
  }

  /** Takes the index-th non-static import out of the value. */
  public synchronized void delete(int index) {
    parse();
    final List<String> texts = segmentTexts();
    texts.remove((int)myStatementSegments.get(index));
    myAttribute.setValue(String.join(", ", texts));
  }

  /** Puts the text in the place of the index-th non-static import. */
  public synchronized void replace(int index, @NotNull String text) {
    parse();
    final List<String> texts = segmentTexts();
    texts.set(myStatementSegments.get(index), text);
    myAttribute.setValue(String.join(", ", texts));
  }

  private List<String> segmentTexts() {
    final List<String> texts = new ArrayList<>();
    for (TextRange segment : mySegments) texts.add(segment.substring(myParsedValue));
    return texts;
  }

  private void parse() {
    final String value = myAttribute.getValue() == null ? "" : myAttribute.getValue();
    if (value.equals(myParsedValue)) return;
    myParsedValue = value;
    mySegments = new ArrayList<>();
    myImportStatements = new ArrayList<>();
    myStatementSegments = new ArrayList<>();
    myStaticImportStatements = new ArrayList<>();
    int start = 0;
    while (start <= value.length()) {
      int end = value.indexOf(',', start);
      if (end < 0) end = value.length();
      int from = start;
      int to = end;
      while (from < to && Character.isWhitespace(value.charAt(from))) from++;
      while (to > from && Character.isWhitespace(value.charAt(to - 1))) to--;
      if (from < to) {
        final TextRange range = new TextRange(from, to);
        mySegments.add(range);
        if (range.substring(value).startsWith("static ")) {
          myStaticImportStatements.add(new JspxStaticImportStatement(myImportList, this, range));
        }
        else {
          myStatementSegments.add(mySegments.size() - 1);
          myImportStatements.add(new JspxImportStatementImpl(myImportList, this, range));
        }
      }
      start = end + 1;
    }
  }
}
