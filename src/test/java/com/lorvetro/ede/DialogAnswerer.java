/*
 * Polls every 100 ms for showing dialogs. A dialog holding a file chooser is approved with the
 * current file; one holding an option pane has its message recorded and is closed with OK. Tests
 * set file before the action that opens the chooser and close the answerer to stop the polling.
 */
package com.lorvetro.ede;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Answers the modal dialogs a frame opens: a file chooser takes the file given, a message is
 * recorded and closed.
 */
final class DialogAnswerer implements AutoCloseable {
	final List<String> messages = new CopyOnWriteArrayList<String>();
	volatile File file;
	/**
	 * javax.swing.Timer fires on the event thread, so answer runs there even while a modal dialog
	 * blocks the test's own action.
	 */
	private final Timer timer = new Timer(100, e -> answer());

	DialogAnswerer() {
		timer.start();
	}

	private void answer() {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isShowing())
				continue;
			JFileChooser chooser = find(w, JFileChooser.class);
			JOptionPane pane = find(w, JOptionPane.class);
			if (chooser != null) {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			} else if (pane != null) {
				messages.add(String.valueOf(pane.getMessage()));
				pane.setValue(JOptionPane.OK_OPTION);
				w.dispose();
			}
		}
	}

	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Override
	public void close() {
		timer.stop();
	}
}
