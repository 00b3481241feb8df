// Host stand-in: an empty cell filler of the form designer's grid.
package com.intellij.uiDesigner.core;

import javax.swing.JComponent;

public class Spacer extends JComponent {
}
