package com.lorvetro.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Test helper: finds the components of a dialog and answers the next file chooser the code opens.
 */
public final class SwingProbe {

	public static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	static AbstractButton button(Container root, String actionCommand) {
		for (AbstractButton b : all(root, AbstractButton.class))
			if (actionCommand.equals(b.getActionCommand()))
				return b;
		throw new AssertionError("no button " + actionCommand);
	}

	/**
	 * From a helper thread, waits for a modal file chooser to show, remembers the folder it opened
	 * in (index 0 of the result) and approves it with the given file.
	 */
	static File[] approveNextChooser(final File selection) {
		final File[] openedIn = new File[1];
		Thread t = new Thread(() -> {
			long end = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < end) {
				for (Window w : Window.getWindows()) {
					if (!w.isShowing())
						continue;
					List<JFileChooser> choosers = all(w, JFileChooser.class);
					if (!choosers.isEmpty()) {
						final JFileChooser fc = choosers.get(0);
						SwingUtilities.invokeLater(() -> {
							openedIn[0] = fc.getCurrentDirectory();
							fc.setSelectedFile(selection);
							fc.approveSelection();
						});
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return openedIn;
	}
}
