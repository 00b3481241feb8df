/*
 * Holds an error report as an array of per-file entries. Each diagnostic carries its text, its
 * category and start and end positions.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands.response;

/**
 * The errors of files: positions are 1-based lines and offsets.
 */
public class TypeScriptDiagnosticsResponse {
  public DiagnosticsResponseInfo[] infos;

  public static class DiagnosticsResponseInfo {
    public String file;
    public DiagnosticsResponseDiagnostics[] diagnostics;
  }

  public static class DiagnosticsResponseDiagnostics {
    public String text;
    public String category;
    public DiagnosticsResponseDiagnosticsLineInfo start;
    public DiagnosticsResponseDiagnosticsLineInfo end;
  }

  public static class DiagnosticsResponseDiagnosticsLineInfo {
    /**
     * These are primitive ints, so an unassigned field reads as 0, which is below any 1-based line
     * or offset.
     */
    public int line;
    public int offset;
  }
}
