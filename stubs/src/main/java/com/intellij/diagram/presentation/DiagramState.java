// Host stand-in: the presentation state of a diagram (scale, shown categories); the stand-in keeps none.
package com.intellij.diagram.presentation;

public class DiagramState {
}
