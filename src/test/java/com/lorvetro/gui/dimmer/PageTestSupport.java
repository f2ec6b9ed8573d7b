package com.lorvetro.gui.dimmer;

import com.lorvetro.gui.AirConfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Starts the program once (the pages read its language) and answers the modal dialogs the pages
 * open: a message or question is recorded and answered (OK/Yes unless set), an entry field gets the text
 * given and the button with the given label is pressed.
 */
final class PageTestSupport implements AutoCloseable {
	final List<String> messages = new CopyOnWriteArrayList<String>();
	volatile String text;
	volatile String button;
	volatile int answer = JOptionPane.OK_OPTION;
	private final Timer timer = new Timer(100, e -> answer());

	PageTestSupport() {
		timer.start();
	}

	static void startProgram() throws Exception {
		if (AirConfig.getMainFrame() == null) {
			System.setProperty("user.home", Files.createTempDirectory("airconfig-home").toString());
			AirConfig.main(new String[0]);
		}
		for (int i = 0; i < 100 && AirConfig.getLanguage() == null; i++)
			Thread.sleep(100);
	}

	static <T> T onEdt(Callable<T> job) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(job.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	private void answer() {
		for (Window w : Window.getWindows()) {
			JOptionPane pane = w instanceof JDialog && w.isShowing() ? find(w, JOptionPane.class, null) : null;
			if (pane != null) {
				messages.add(String.valueOf(pane.getMessage()));
				pane.setValue(answer);
				w.dispose();
				return;
			}
		}
		for (Window w : Window.getWindows()) {
			JTextField field = w instanceof JDialog && w.isShowing() ? find(w, JTextField.class, null) : null;
			if (field != null && text != null) {
				field.setText(text);
				// pressed later, so a dialog that the button opens does not block this timer
				SwingUtilities.invokeLater(find(w, AbstractButton.class, button)::doClick);
				return;
			}
		}
	}

	static <T> T find(Component c, Class<T> type, String label) {
		if (type.isInstance(c) && (label == null ? !(c instanceof JTextField) || ((JTextField) c).isEditable()
				: label.equals(((AbstractButton) c).getText())))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, label);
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
