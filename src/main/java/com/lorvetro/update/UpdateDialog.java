/*
 * Shows a dialog that lists change-log lines. When the user accepts, it asks where to save the
 * file and downloads it from the given URL on a background SwingWorker while a progress dialog is
 * shown. It then reports completion and launches the saved file before exiting the application.
 * Constructing the dialog is enough to display it, and all of its texts come from the shared
 * language properties.
 */
package com.lorvetro.update;

import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

public final class UpdateDialog extends JDialog {
	private static final long serialVersionUID = 6002936318387527787L;
	private final JPanel contentPanel = new JPanel();
	
	static Properties language = AirConfig.getLanguage();
	
	/**
	 * Create the dialog.
	 */
	public UpdateDialog(final Vector<String> changeLog, final String filename, final String urlString) {
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setTitle(language.getProperty("Update.titleUpdateFound"));
		// The dialog becomes visible before its contents are added; the setBounds at the end
		// resizes it once the components are in place.
		this.setVisible(true);
		this.setBounds(AirConfig.getCenterX() - 225, AirConfig.getCenterY() - 150, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout, the scroll pane sits at the absolute bounds set below.
		contentPanel.setLayout(null);
		String text = "";
		// Each change-log entry becomes one line of the text area.
		for (int i = 0; i < changeLog.size(); i++)
			text += changeLog.get(i) + "\n";
		final JTextArea textArea = new JTextArea(text);
		textArea.setEditable(false);
		final JScrollPane scroll = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scroll.setBounds(10, 10, 414, 207);
		contentPanel.add(scroll);
		{
			final JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				final JButton btnCancel = new JButton(language.getProperty("Update.btnCancel"));
				btnCancel.addActionListener(new ActionListener() {
					@Override
					public final void actionPerformed(final ActionEvent e) {
				    	dispose();
					}
				});
				{
					final JButton btnUpate = new JButton(language.getProperty("Update.btnUpdate"));
					btnUpate.addActionListener(new ActionListener() {
						@Override
						public final void actionPerformed(final ActionEvent e) {
					    	// The dialog is disposed before the save chooser opens. Cancelling the
					    	// chooser yields null, and startDownload then does nothing.
					    	dispose();
					    	startDownload(chooseSavePath(filename), urlString);
						}
					});
					buttonPane.add(btnUpate);
					// Pressing Enter triggers the Update button.
					getRootPane().setDefaultButton(btnUpate);
				}
				buttonPane.add(btnCancel);
			}
		}
		this.setBounds(AirConfig.getCenterX() - 225, AirConfig.getCenterY() - 150, 451, 300);
	}
	
	private static String chooseSavePath(final String suggestedPath) {
		final JFileChooser chooser;
		chooser = new JFileChooser();
		// Pre-fills the chooser with the suggested file name, which resolves against the chooser's
		// current directory.
		chooser.setSelectedFile(new File(suggestedPath));
        final JFrame frame;
        // A new frame is used as the chooser's parent so that the chooser carries the icon.
        frame = new JFrame();
        frame.setIconImage(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_HDD")));
		final int returnVal;
		returnVal = chooser.showSaveDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION)
			return chooser.getSelectedFile().getAbsolutePath();
		else
			return null;
	}
	
	private static void startDownload(final String filename, final String urlString) {
		if (filename != null) {
			final SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
				// Set on the worker thread and read in done, which runs on the event dispatch
				// thread after doInBackground returns.
				private Exception error;

				@Override
				protected final Void doInBackground() {
					firePropertyChange("progressInfo", null, language.getProperty("CheckForUpdate.PleaseWait"));
					firePropertyChange("indeterminate", null, true);
					BufferedInputStream in = null;
					FileOutputStream fout = null;
					try {
						in = new BufferedInputStream(new URL(urlString).openStream());
						fout = new FileOutputStream(filename);
			 
						final byte data[] = new byte[1024];
						int count;
						while ((count = in.read(data, 0, 1024)) != -1) {
							fout.write(data, 0, count);
						}
					} catch (final Exception ex) {
						error = ex;
					} finally {
						try {
							if (in != null) {
								in.close();
							}
							if (fout != null) {
								fout.close();
							}
						} catch (final Exception ex) {
						}
					}
					
					firePropertyChange("state", null, SwingWorker.StateValue.DONE);
					return null;
				}

				@Override
				protected final void done() {
					if (error == null) {
						// Only a download that completed without an exception reaches the restart
						// step.
						showDoneAndRestart(filename);
					} else {
						error.printStackTrace();
						JOptionPane.showMessageDialog(null, error.toString(), null, JOptionPane.ERROR_MESSAGE);
					}
				}
			};
			@SuppressWarnings("rawtypes")
			final ProgressDialog progress;
			// The progress dialog receives the worker before execute starts it. The first open
			// window becomes its owner, so at least one window must already exist.
			progress = new ProgressDialog(Window.getWindows()[0], language.getProperty("CheckForUpdate.Downloading"), worker, false);
			progress.setImage(SensorIcons.getOemSoftwareIcon());
			worker.execute();
		}
	}
	
	private static void showDoneAndRestart(final String path) {
		// Show dialog
		JOptionPane.showMessageDialog(null, UpdateDialog.language.getProperty("CheckForUpdate.Done"));
		
		// Start the downloaded file and exit
		try {
			// Quotes the path after cmd /c, giving for example cmd /c " C:\x\setup.exe".
			// System.exit runs only if exec did not throw.
			String command = "cmd /c \" ";
			command += path;
			command += "\"";
			Runtime.getRuntime().exec(command);
			System.exit(0);
		} catch (final IOException e1) {
			e1.printStackTrace();
		}
	}
}
