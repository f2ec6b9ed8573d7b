package com.sun.java.swing.plaf.windows;

import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;

/**
 * Stand-in for the file chooser UI that only Windows JDKs ship. The program installs it on its
 * choosers; here installUI (inherited from ComponentUI) changes nothing, so each chooser keeps the
 * UI of the current look and feel.
 */
public class WindowsFileChooserUI extends ComponentUI {

	public WindowsFileChooserUI(JFileChooser fileChooser) {
	}
}
