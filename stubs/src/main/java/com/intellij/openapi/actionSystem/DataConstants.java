// Host stand-in: data ids as plain strings.
package com.intellij.openapi.actionSystem;

public interface DataConstants {
  String DOMINANT_HINT_AREA_RECTANGLE = "dominant.hint.rectangle";
  String HELP_ID = "helpId";
}
