// Host stand-in: paints a node of a changes tree: its text and icon.
package com.intellij.openapi.vcs.changes.ui;

import com.intellij.ui.SimpleColoredComponent;

public class ChangesBrowserNodeRenderer extends SimpleColoredComponent {
}
