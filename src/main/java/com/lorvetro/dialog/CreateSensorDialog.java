/*
 * Modal dialog that takes a sensor ID from the user and registers new Sensor objects for a given
 * profile with DeviceMessageDispatcher. The constructor stores the profile and builds the whole
 * component tree through lazily cached getters, starting from getMainPanel. The ID field uses
 * IdInputDocument, which rejects any keystroke whose resulting text parseId cannot read. When
 * create is pressed, actionPerformed parses the final text again with parseId before creating
 * anything. Both buttons send their action commands back to this dialog, and each successful path
 * ends by hiding and disposing it.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.Sensor;
import com.lorvetro.gui.AirConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public final class CreateSensorDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 3124515714752308336L;
	/**
	 * Loaded once when the class is initialized and shared by every instance; all visible texts
	 * are looked up in it by key, so a missing key yields null text.
	 */
	private static Properties language = AirConfig.getLanguage();

	// Interne Objekte
	private JPanel mainPanel;
	private WizardHeader wizardHeader;
	private JPanel inputPanel;
	private JPanel buttonPanel;
	private JButton createButton;
	private JButton closeButton;

	private JPanel examplePanel = null;
	private JPanel idPanel = null;
	private JTextField exampleField = null;
	/**
	 * Created by getIDField during initialize; actionPerformed reads it, so the component tree
	 * must be built before any action arrives.
	 */
	private JTextField idField = null;

	// Profil / EEP des neuen Sensors
	private String profile = null;

	/**
	 * Standard-Konstruktor fuer Dialog 'Neuen Sensor erzeugen'. Das EEP (Sensor-Profil) des
	 * neuen Sensors wird als Parameter uebergeben.
	 */
	public CreateSensorDialog(final String argProfile) {
		super();

		this.setTitle(language.getProperty("CreateNewSensorDialog.Title"));
		this.profile = argProfile;
		// Builds and positions the dialog but does not show it; the caller must call
		// setVisible(true), which blocks because the dialog is made modal.
		initialize();
	}

	/**
	 *标准初始化逻辑
	 */
	private void initialize() {
		this.setSize(444, 353);
		this.setContentPane(getMainPanel());
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.pack();
		this.setMinimumSize(new Dimension(250, 250));
		this.setResizable(false);

		this.addWindowListener(new WindowAdapter() {
			@Override
			public final void windowClosed(final WindowEvent e) {
			}
		});

		this.setLocationRelativeTo(AirConfig.getContentPanel());
		this.setModal(true);
	}

	/**
	 * Dispatches on the action command set by the two button getters; any other command matches no
	 * case and does nothing.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		long newID = 0;

		switch (e.getActionCommand()) {
			case "create":
				// Eingegebene ID pruefen ...
				try {
					// Parsing again is needed because the document only filters insertions, and
					// accepted text such as "", "0" or "0x" is still not a usable ID; parseId
					// throws on "" and returns 0 for "0" and "0x".
					newID = parseId(this.idField.getText());
				} catch (final NumberFormatException ex) {
					newID = 0;
				}
				// Zero stands for every invalid input here, including a parse failure mapped to 0
				// above; the dialog stays open so the user can correct the ID.
				if (newID == 0) {
					JOptionPane.showMessageDialog(this,
					    language.getProperty("CreateNewSensorDialog.IllegalID"));
					break;
				}
				// Daten sind ok. -> Neuen Sensor hinzufuegen
				if (this.profile.startsWith("F6-02")) {
					// Fuer F6-02 (Rocker Switch) zwei Sensoren mit gleicher ID
					// und den Typen 1 und 0 erzeugen
					Sensor s1 = null;
					Sensor s2 = null;
					s1 = new Sensor(newID, this.profile);
					s2 = new Sensor(newID, this.profile);

					s1.setSensorType(1);
					s2.setSensorType(0);

					DeviceMessageDispatcher.addSensorUnique(s1);
					DeviceMessageDispatcher.addSensorUnique(s2);
				} else {
					DeviceMessageDispatcher.addSensorUnique(new Sensor(newID, this.profile));
				}

				// Dialog unsichtbar machen und freigeben
				this.setVisible(false);
				this.dispose();
				break;
			// Closing creates nothing and ends the dialog the same way as a successful create.
			case "close":
				this.setVisible(false);
				this.dispose();
				break;
		}
	}

	/**
	 * @return JPanel
	 */
	private JPanel getMainPanel() {
		// Built only on the first call and cached; the rows are header at gridy 0, input at gridy
		// 1 taking all extra space through its weights in both directions, and buttons at gridy 2
		// stretched horizontally.
		if (this.mainPanel == null) {
			// Layout-Constraints
			final GridBagConstraints gridBagConstraints = new GridBagConstraints();
			final GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 2;
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.weightx = 1.0D;
			gridBagConstraints2.weighty = 1.0D;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 0;
			// Layout-ende

			// mainPanel
			this.mainPanel = new JPanel();
			this.mainPanel.setLayout(new GridBagLayout());
			this.mainPanel.add(getWizardHeader(), gridBagConstraints1);
			this.mainPanel.add(getInputPanel(), gridBagConstraints2);
			this.mainPanel.add(getButtonPanel(), gridBagConstraints);
		}
		return this.mainPanel;
	}

	/**
	 * @return WizardHeader
	 */
	private WizardHeader getWizardHeader() {
		// Header texts come from the language table; the icon is fetched from SensorIcons only on
		// first creation.
		if (this.wizardHeader == null) {
			this.wizardHeader = new WizardHeader();
			this.wizardHeader.setImage(SensorIcons.getOemSoftwareIcon());
			this.wizardHeader.setTitle(language.getProperty("CreateNewSensorDialog.WizHeader1"));
			this.wizardHeader.setText(language.getProperty("CreateNewSensorDialog.WizHeader2"));
		}
		return this.wizardHeader;
	}

	/**
	 * @return JPanel
	 */
	private JPanel getInputPanel() {
		if (this.inputPanel == null) {
			final GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			final GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			final GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.weightx = 1.0D;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.anchor = GridBagConstraints.CENTER;
			gridBagConstraints4.weighty = 0.0D;
			gridBagConstraints4.gridy = 1;
			final GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.gridy = 0;

			this.inputPanel = new JPanel();
			this.inputPanel.setLayout(new GridBagLayout());
			this.inputPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			// The example panel sits in row 0 above the ID panel in row 1, both filling the panel
			// width.
			this.inputPanel.add(getExamplePanel(), gridBagConstraints3);
			this.inputPanel.add(getIDPanel(), gridBagConstraints1);
		}
		return this.inputPanel;
	}

	/**
	 * @return JPanel
	 */
	private JPanel getExamplePanel() {
		if (this.examplePanel == null) {
			final GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.gridx = 0;

			this.examplePanel = new JPanel();
			this.examplePanel.setLayout(new GridBagLayout());
			this.examplePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
			    .createEtchedBorder(EtchedBorder.LOWERED), language
			    .getProperty("CreateNewSensorDialog.Example"), TitledBorder.DEFAULT_JUSTIFICATION,
			    TitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11), null));
			this.examplePanel.add(getExampleField(), gridBagConstraints);
		}
		return this.examplePanel;
	}

	/**
	 * @return JTextField
	 */
	private JTextField getExampleField() {
		if (this.exampleField == null) {
			this.exampleField = new JTextField();
			this.exampleField.setEditable(false);
			// Shows one fixed ID in both notations parseId understands, decimal and 0x-prefixed
			// hex; the field can be neither edited nor focused.
			this.exampleField.setText(String.format("%d / 0x%s", 427289830, ByteUtils.toHexString(427289830)));
			this.exampleField.setFocusable(false);
		}
		return this.exampleField;
	}

	/**
	 * @return JPanel
	 */
	private JPanel getIDPanel() {
		if (this.idPanel == null) {
			final GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.weightx = 1.0D;
			gridBagConstraints3.gridx = 0;

			this.idPanel = new JPanel();
			this.idPanel.setLayout(new GridBagLayout());
			this.idPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
			    .createEtchedBorder(EtchedBorder.LOWERED), language
			    .getProperty("CreateNewSensorDialog.NewID"), TitledBorder.DEFAULT_JUSTIFICATION,
			    TitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11), null));
			this.idPanel.add(getIDField(), gridBagConstraints3);
		}
		return this.idPanel;
	}

	/**
	 * Eingabefeld fuer die neue ID; es nimmt nur Eingaben an, die eine gueltige ID ergeben.
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getIDField() {
		if (this.idField == null) {
			this.idField = new JTextField();
			// The document keeps a reference to this field because its insert check reads the
			// field's current text.
			this.idField.setDocument(new IdInputDocument(this.idField));
		}
		return this.idField;
	}

	/**
	 * @return JPanel
	 */
	private JPanel getButtonPanel() {
		if (this.buttonPanel == null) {
			final GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
			final GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			// Only the create button gets horizontal weight and an east anchor, so its cell
			// absorbs the free width and both buttons end up at the right edge.
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 0.0D;
			gridBagConstraints.anchor = GridBagConstraints.EAST;

			this.buttonPanel = new JPanel();
			this.buttonPanel.setLayout(new GridBagLayout());
			this.buttonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			this.buttonPanel.add(getCreateButton(), gridBagConstraints);
			this.buttonPanel.add(getCloseButton(), gridBagConstraints1);
		}
		return this.buttonPanel;
	}

	/**
	 * @return JButton
	 */
	private JButton getCreateButton() {
		if (this.createButton == null) {
			this.createButton = new JButton();
			this.createButton.setText(language.getProperty("CreateNewSensorDialog.BtnCreate"));
			this.createButton.setPreferredSize(new Dimension(100, 25));
			this.createButton.setMaximumSize(new Dimension(100, 24));
			this.createButton.setMinimumSize(new Dimension(100, 24));
			// The action command, not the localized label, selects the branch in actionPerformed.
			this.createButton.setActionCommand("create");
			this.createButton.addActionListener(this);
		}
		return this.createButton;
	}

	/**
	 * @return JButton
	 */
	private JButton getCloseButton() {
		if (this.closeButton == null) {
			this.closeButton = new JButton();
			this.closeButton.setText(language.getProperty("CreateNewSensorDialog.BtnClose"));
			this.closeButton.setPreferredSize(new Dimension(100, 25));
			this.closeButton.setMaximumSize(new Dimension(100, 24));
			this.closeButton.setMinimumSize(new Dimension(100, 24));
			// Matches the "close" case in actionPerformed, which only hides and disposes the
			// dialog.
			this.closeButton.setActionCommand("close");
			this.closeButton.addActionListener(this);
		}
		return this.closeButton;
	}

	/**
	 * Wandelt die eingegebene ID (dezimal oder hexadezimal mit Praefix "0x") in einen
	 * long-Wert um.
	 *
	 * @param textStr eingegebener Text
	 * @return long die ID, 0 bei leerem Hex-Wert
	 * @throws NumberFormatException wenn der Text keine Zahl ist oder 0xffffffff uebersteigt
	 */
	private static long parseId(String textStr) throws NumberFormatException {
		// Worked cases: "0x1A" gives 26, "0xffffffff" gives 4294967295, "0x100000000" and "-5"
		// throw, "0x" alone skips parsing and returns 0, and "" throws from Long.parseLong;
		// accepted values are 0 to 0xffffffff.
		long id = 0;
		// The prefix test is case-insensitive, and Long.parseLong with radix 16 accepts upper- and
		// lower-case digits, so "0XAB" also parses when the text is not lowercased first.
		if (textStr.toLowerCase().startsWith("0x")) {
			if (textStr.length() > 2) {
				id = Long.parseLong(textStr.substring(2), 16);
				// The negative check catches a sign after the prefix, as in "0x-5", which
				// parseLong accepts as -5.
				if (id > 0xffffffffL || id < 0) {
					throw new NumberFormatException();
				}
			}
		} else {
			id = Long.parseLong(textStr, 10);
			// Numbers above the 32-bit bound but inside the long range still parse, so they need
			// this explicit check; text beyond the long range throws from parseLong itself.
			if (id > 0xffffffffL || id < 0) {
				throw new NumberFormatException();
			}
		}

		return id;
	}

	/**
	 * Dokument, das nur Eingaben zulaesst, die eine gueltige ID ergeben.
	 */
	static final class IdInputDocument extends PlainDocument {

		private static final long serialVersionUID = -975692186695030670L;
		private JTextField textField;

		/**
		 * The document is tied to one field, whose text it reads on every insertion.
		 */
		public IdInputDocument(JTextField field) {
			super();

			this.textField = field;
		}

		@Override
		public final void insertString(int offs, String str, AttributeSet attr)
		    throws BadLocationException
		{
			// A null insertion is ignored and leaves the text unchanged.
			if (str == null) {
				return;
			}

			// The candidate is the field text with the new string inserted at the offset. It is
			// lowercased, so an upper-case "0X" prefix also passes.
			String oldText = this.textField.getText();
			String newText = (oldText.substring(0, offs) + str + oldText.substring(offs)).toLowerCase();
			try {
				// The result is discarded; only the exception matters. Inserting "5" into "0x"
				// tests "0x5" and is accepted, while "g" there tests "0xg" and is rejected.
				CreateSensorDialog.parseId(newText);
			} catch (Exception e) {
				// A rejected insertion flashes the field red and returns before
				// super.insertString, so the text stays as it was.
				ByteUtils.flashComponent(this.textField, Color.RED, 2);
				return;
			}
			super.insertString(offs, str, attr);
		}
	}
}
