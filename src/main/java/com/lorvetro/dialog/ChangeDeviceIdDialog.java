/*
 * A modal dialog where the user enters an old and a new device ID, either in decimal or in hex
 * after "0x". Every insertion into either field goes through IdFieldDocument, which runs parseId
 * on the text the field would hold. On the set action, both fields are parsed again; a failure or
 * a zero shows a message and keeps the dialog open, otherwise vctrDevice.sendIdChange(oldID,
 * newID) is called and the dialog closes. The panels are built lazily through a chain of getters
 * that starts in initialize at getMainPanel.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.relay.VuiController;
import com.lorvetro.gui.AirConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Acts as the listener for both of its buttons and tells them apart by their action command.
 */
public final class ChangeDeviceIdDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 3124515714752308336L;

	/**
	 * Loaded once, when the class loads; every label and message is looked up in it by key, and
	 * Properties.getProperty gives null for a missing key.
	 */
	private static Properties language = AirConfig.getLanguage();

	// Components
	private javax.swing.JPanel mainPanel;
	private WizardHeader headerPanel;
	private javax.swing.JPanel idPanel;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton setButton;
	private javax.swing.JButton closeButton;
	private javax.swing.JPanel examplePanel = null;
	private javax.swing.JPanel oldIdPanel = null;
	private javax.swing.JPanel newIdPanel = null;

	private javax.swing.JTextField exampleField = null;
	private javax.swing.JTextField newIdField = null;
	private javax.swing.JTextField oldIdField = null;

	/**
	 * Used only by the set action, which calls sendIdChange once both IDs parse to nonzero values.
	 */
	private VuiController vctrDevice = null;

	public ChangeDeviceIdDialog(VuiController vctrDevice) {
		super();
		setTitle(language.getProperty("ChangeDeviceIDVCTR.Title"));
		this.vctrDevice = vctrDevice;
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setContentPane(getMainPanel());
		this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		// The content pane is set first, so pack sizes the dialog to the preferred sizes of the
		// panels.
		this.pack();

		// Limiting the minimum frame size
		setMinimumSize(new Dimension(250, 250));
		// This comes after pack and the minimum size, so a packed size under 250 by 250 has
		// already been enlarged to it; from here on the user cannot resize the dialog.
		setResizable(false);

		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosed(java.awt.event.WindowEvent e) {
			}
		});
		this.setLocationRelativeTo(AirConfig.getContentPanel());
		// Modality is set before any setVisible, so a caller's setVisible(true) blocks until the
		// dialog is hidden or disposed.
		this.setModal(true);
	}

	/**
	 * This method initializes mainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getMainPanel() {
		if (mainPanel == null) {
			// Three stacked rows: the header in row 0, filling horizontally; the ID panel in row
			// 1, whose weights of 1.0 give it all spare space; the buttons in row 2.
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 2;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.weighty = 1.0D;
			gridBagConstraints1.gridy = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			mainPanel = new javax.swing.JPanel();
			mainPanel.setLayout(new GridBagLayout());
			mainPanel.add(getHeaderPanel(), gridBagConstraints);
			mainPanel.add(getIdPanel(), gridBagConstraints1);
			mainPanel.add(getButtonPanel(), gridBagConstraints2);
		}
		return mainPanel;
	}

	/**
	 * This method initializes headerPanel
	 * 
	 * @return WizardHeader
	 */
	private WizardHeader getHeaderPanel() {
		if (headerPanel == null) {
			headerPanel = new WizardHeader();
			headerPanel.setImage(SensorIcons.getOemSoftwareIcon());
			headerPanel.setTitle(language.getProperty("ChangeDeviceIDVCTR.Header1"));
			headerPanel.setText(language.getProperty("ChangeDeviceIDVCTR.Header2"));
		}
		return headerPanel;
	}

	/**
	 * This method initializes idPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getIdPanel() {
		if (idPanel == null) {
			// The example, old ID and new ID panels sit in rows 0, 1 and 2, each stretched to the
			// width of the panel.
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.weightx = 1.0D;
			gridBagConstraints5.gridy = 2;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.weightx = 1.0D;
			gridBagConstraints4.gridy = 1;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.weightx = 1.0D;
			gridBagConstraints3.gridy = 0;
			idPanel = new javax.swing.JPanel();
			idPanel.setLayout(new GridBagLayout());
			idPanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.BevelBorder.LOWERED));
			idPanel.add(getExamplePanel(), gridBagConstraints3);
			idPanel.add(getOldIdPanel(), gridBagConstraints4);
			idPanel.add(getNewIdPanel(), gridBagConstraints5);

		}
		return idPanel;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getButtonPanel() {
		if (buttonPanel == null) {
			// Set goes in column 1 and Close in column 2 of a single row, each with 5 pixel insets
			// on every side.
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 2;
			gridBagConstraints12.gridy = 0;
			gridBagConstraints12.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 1;
			gridBagConstraints11.gridy = 0;
			gridBagConstraints11.insets = new Insets(5, 5, 5, 5);
			buttonPanel = new javax.swing.JPanel();
			buttonPanel.setLayout(new GridBagLayout());
			buttonPanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.BevelBorder.LOWERED));
			buttonPanel.add(getSetButton(), gridBagConstraints11);
			buttonPanel.add(getCloseButton(), gridBagConstraints12);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes setButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getSetButton() {

		if (setButton == null) {
			setButton = new javax.swing.JButton();
			setButton.setText(language.getProperty("ChangeDeviceIDVCTR.btnSet"));
			setButton.setPreferredSize(new java.awt.Dimension(100, 25));
			setButton.setMaximumSize(new java.awt.Dimension(100, 24));
			setButton.setMinimumSize(new java.awt.Dimension(100, 24));
			// This must match the "set" case in actionPerformed; the dialog itself is the
			// listener.
			setButton.setActionCommand("set");
			setButton.addActionListener(this);
		}
		return setButton;
	}

	/**
	 * This method initializes closeButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new javax.swing.JButton();
			closeButton.setText(language.getProperty("ChangeDeviceIDVCTR.btnClose"));
			closeButton.setPreferredSize(new java.awt.Dimension(100, 25));
			closeButton.setMaximumSize(new java.awt.Dimension(100, 24));
			closeButton.setMinimumSize(new java.awt.Dimension(100, 24));
			// This must match the "close" case in actionPerformed, which hides and disposes the
			// dialog.
			closeButton.setActionCommand("close");
			closeButton.addActionListener(this);
		}
		return closeButton;
	}

	private javax.swing.JPanel getExamplePanel() {
		if (examplePanel == null) {
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.gridy = 0;
			gridBagConstraints6.weightx = 1.0D;
			gridBagConstraints6.gridx = 0;
			examplePanel = new javax.swing.JPanel();
			examplePanel.setLayout(new GridBagLayout());
			// A titled etched border carrying the example label; the old and new ID panels build
			// the same border with their own keys.
			examplePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
					.createEtchedBorder(javax.swing.border.BevelBorder.LOWERED),
					language.getProperty("ChangeDeviceIDVCTR.PanelExample"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP,
					new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11), null));
			examplePanel.add(getExampleField(), gridBagConstraints6);
		}
		return examplePanel;
	}

	private javax.swing.JPanel getOldIdPanel() {
		if (oldIdPanel == null) {
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridy = 0;
			gridBagConstraints7.weightx = 1.0D;
			gridBagConstraints7.gridx = 0;
			oldIdPanel = new javax.swing.JPanel();
			oldIdPanel.setLayout(new GridBagLayout());
			oldIdPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
					.createEtchedBorder(javax.swing.border.BevelBorder.LOWERED),
					language.getProperty("ChangeDeviceIDVCTR.PanelOldID"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP,
					new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11), null));
			oldIdPanel.add(getOldIdField(), gridBagConstraints7);
		}
		return oldIdPanel;
	}

	private javax.swing.JPanel getNewIdPanel() {
		if (newIdPanel == null) {
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridy = 0;
			gridBagConstraints8.weightx = 1.0D;
			gridBagConstraints8.gridx = 0;
			newIdPanel = new javax.swing.JPanel();
			newIdPanel.setLayout(new GridBagLayout());
			newIdPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
					.createEtchedBorder(javax.swing.border.BevelBorder.LOWERED),
					language.getProperty("ChangeDeviceIDVCTR.PanelNewID"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP,
					new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11), null));
			newIdPanel.add(getNewIdField(), gridBagConstraints8);
		}
		return newIdPanel;
	}

	private JTextField getExampleField() {
		if (exampleField == null) {
			exampleField = new JTextField();
			exampleField.setEditable(false);
			// A fixed sample ID written in decimal and again, through ByteUtils.toHexString, after
			// "0x", showing both forms that parseId accepts; the field cannot be edited or
			// focused.
			exampleField.setText(String.format("%d / 0x%s", 427289830, ByteUtils.toHexString(427289830)));
			exampleField.setFocusable(false);
		}
		return exampleField;
	}

	private JTextField getNewIdField() {
		if (newIdField == null) {
			newIdField = new JTextField();
			// Each ID field gets its own IdFieldDocument bound to that field, so all typed or
			// pasted text must keep the field parseable by parseId.
			newIdField.setDocument(new IdFieldDocument(newIdField));
		}
		return newIdField;
	}

	private JTextField getOldIdField() {
		if (oldIdField == null) {
			oldIdField = new JTextField();
			oldIdField.setDocument(new IdFieldDocument(oldIdField));
		}
		return oldIdField;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		switch (e.getActionCommand()) {
		case "set":
			long newID;
			long oldID;
			// If either field throws, both IDs fall back to 0, so the check below shows the
			// illegal ID message.
			try {
				newID = parseId(getNewIdField().getText());
				oldID = parseId(getOldIdField().getText());
			} catch (NumberFormatException ex) {
				// empty or unparseable input counts as an illegal ID
				newID = 0;
				oldID = 0;
			}

			// Zero is refused as well as unparseable text. For example, "0x" alone returns 0 from
			// parseId and is stopped here, although the field filter lets it through as a prefix.
			if (newID == 0 || oldID == 0) {
				JOptionPane.showMessageDialog(this, language.getProperty("ChangeDeviceIDVCTR.IllegalID"));
				return;
			} else {
				vctrDevice.sendIdChange(oldID, newID);
			}
		// No break precedes this case, so after sending, control falls through and the dialog
		// hides and disposes; the return above keeps it open on an illegal ID.
		case "close":
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Parses the ID from decimal or hexadecimal ("0x") format
	 * 
	 * @param text
	 *            the entered ID
	 * @return the parsed ID
	 * @throws NumberFormatException
	 *             if the text is no number or the ID is larger than 32 bits allowed
	 */
	private static long parseId(String text) throws NumberFormatException {
		// With a "0x" or "0X" prefix the rest is read as hex, otherwise the whole text is read as
		// decimal; the result must lie between 0 and 0xFFFFFFFF. For example, "0x1A" gives 26 and
		// "4294967296" throws, while "0x" alone is never parsed and returns 0.
		long temp = 0;

		if (text.toLowerCase().startsWith("0x")) {
			if (text.length() > 2 && ((temp = Long.parseLong(text.substring(2), 16)) > 0xFFFFFFFFl || temp < 0)) {
				throw new NumberFormatException();
			}
		} else {
			// Empty text makes parseLong throw, so an emptied field counts as illegal on set; a
			// leading minus parses but then fails the temp < 0 test.
			if ((temp = Long.parseLong(text, 10)) > 0xFFFFFFFFl || temp < 0) {
				throw new NumberFormatException();
			}
		}
		return temp;
	}

	/**
	 * Keeps the field it belongs to, because the candidate text is read back through
	 * jtf.getText(), which is the text of this same document once it is installed.
	 */
	static final class IdFieldDocument extends PlainDocument {
		private static final long serialVersionUID = -975692186695030670L;
		private JTextField jtf = null;

		public IdFieldDocument(JTextField jtp) {
			this.jtf = jtp;
		}

		@Override
		public final void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			// A null insertion is ignored rather than reaching toLowerCase.
			if (str == null) {
				return;
			}

			// The lowercased copy is used only for the check; the document receives str exactly as
			// given.
			String neuerText = str.toLowerCase();
			String alteZeichenkette = jtf.getText().toLowerCase();
			// The candidate is the current field text with the new text inserted at the offset. It is
			// checked with the same parseId that the set action uses.
			String neueZeichenkette = alteZeichenkette.substring(0, offs) + neuerText + alteZeichenkette.substring(offs);

			try {
				parseId(neueZeichenkette);
			} catch (Exception e) {
				ByteUtils.flashComponent(jtf, Color.RED, 2);
				return;
			}

			super.insertString(offs, str, a);
		}
	}

}
