/*
 * Modal Swing dialog that asks for a new numeric ID and, once the ID passes its checks, writes it
 * multiplied by 1000 into long value slot 0 of the given Sensor, with EBoxDevice2 as the source of
 * existing sensors. The constructor builds a three-row GridBag layout (header, input area,
 * buttons) through private getters, each of which creates its component on first call and caches
 * it in a field. The output flag set at construction picks the range shown and enforced (1 .. 128
 * or 129 .. 4194) and the device channel (1 or 0) searched for a clashing ID. The "create" command
 * closes the dialog only when parsing, range and duplicate checks all pass, while "close" just
 * disposes it.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.gui.AirConfig;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * The dialog is its own ActionListener for both buttons, which are told apart by their action
 * commands "create" and "close".
 */
public final class BacnetCreateDialogAlt extends JDialog implements ActionListener {
	private static final long serialVersionUID = 3124515714752308336L;
	/**
	 * Localized text table read once when the class loads; it shares its keys with the EBoxDevice
	 * variant of this dialog.
	 */
	private static Properties language = com.lorvetro.gui.AirConfig.getLanguage();

	private JPanel mainPanel;
	private WizardHeader header;
	private JPanel inputPanel;
	private JPanel buttonPanel;

	private JButton createButton;
	private JButton closeButton;

	private JPanel examplePanel = null;
	private JPanel newIdPanel = null;

	private JTextField exampleField = null;
	private JTextField newIdField = null;

	/**
	 * Read by getExampleField, getNewIdField and actionPerformed, so the constructor must set it
	 * before it builds the layout.
	 */
	private Boolean output = false;
	/**
	 * Receives the scaled ID in long value slot 0 on a successful create.
	 */
	private Sensor sensor = null;
	/**
	 * Supplies the sensors that are compared against the new ID in the duplicate check.
	 */
	private EBoxDevice2 eBoxDevice2 = null;

	/*
	 * Constructor
	 */
	public BacnetCreateDialogAlt(boolean argIsOutput, Sensor argSensor, EBoxDevice2 argBEG) {
		super();
		setTitle(language.getProperty("SetBACnetDialog.Title"));

		this.eBoxDevice2 = argBEG;
		this.sensor = argSensor;
		this.output = argIsOutput;

		// pack() below resizes the dialog to its preferred size, so this initial size does not
		// last.
		this.setSize(444, 353);
		// mainPanel is still null during construction, so this block always runs; it places
		// header, input area and buttons in rows 0, 1 and 2 of a single column.
		if (mainPanel == null) {
			GridBagConstraints consGridBagConstraints2 = new java.awt.GridBagConstraints();
			consGridBagConstraints2.gridx = 0;
			consGridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
			consGridBagConstraints2.gridy = 2;
			GridBagConstraints consGridBagConstraints1 = new java.awt.GridBagConstraints();
			consGridBagConstraints1.gridx = 0;
			consGridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
			consGridBagConstraints1.weightx = 1.0;
			consGridBagConstraints1.weighty = 1.0;
			consGridBagConstraints1.gridy = 1;
			GridBagConstraints consGridBagConstraints = new java.awt.GridBagConstraints();
			consGridBagConstraints.gridx = 0;
			consGridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			consGridBagConstraints.gridy = 0;
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			mainPanel.add(getHeader(), consGridBagConstraints);
			// The input area fills both directions with weight 1, so it takes any spare width and
			// height, while header and buttons only stretch horizontally.
			mainPanel.add(getInputPanel(), consGridBagConstraints1);
			mainPanel.add(getButtonPanel(), consGridBagConstraints2);
		}
		this.setContentPane(mainPanel);
		this.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		this.pack();
		// Packing first and then pinning the minimum size to the packed size keeps the dialog from
		// being smaller than its laid-out contents.
		this.setMinimumSize(this.getSize());
		this.setResizable(false);

		this.addWindowListener(new java.awt.event.WindowAdapter() {

			/* nothing to do after closing */
			@Override
			public final void windowClosed(java.awt.event.WindowEvent e) {
			}

		});

		/* default dialog stuff */
		this.setLocationRelativeTo(AirConfig.getContentPanel());
		// Because the dialog is modal, a caller's setVisible(true) blocks until actionPerformed or
		// the window close disposes it; by then the sensor already holds any new ID.
		this.setModal(true);
	}

	/*
	 * GUI Stuff
	 */
	private WizardHeader getHeader() {
		if (header == null) {
			header = new WizardHeader();
			header.setImage(SensorIcons.getOemSoftwareIcon());
			header.setTitle(language.getProperty("SetBACnetDialog.WizHeader1"));
			header.setText(language.getProperty("SetBACnetDialog.WizHeader2"));
		}
		return header;
	}

	private JPanel getInputPanel() {
		if (inputPanel == null) {
			GridBagConstraints consGridBagConstraints4 = new java.awt.GridBagConstraints();
			consGridBagConstraints4.gridx = 0;
			consGridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
			consGridBagConstraints4.weightx = 1.0;
			consGridBagConstraints4.gridy = 1;
			GridBagConstraints consGridBagConstraints3 = new java.awt.GridBagConstraints();
			consGridBagConstraints3.gridx = 0;
			consGridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
			consGridBagConstraints3.weightx = 1.0;
			consGridBagConstraints3.gridy = 0;
			GridBagConstraints consGridBagConstraints2 = new java.awt.GridBagConstraints();
			consGridBagConstraints2.gridx = 0;
			consGridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
			consGridBagConstraints2.anchor = GridBagConstraints.CENTER;
			consGridBagConstraints2.weighty = 0.0D;
			consGridBagConstraints2.gridy = 1;
			GridBagConstraints consGridBagConstraints1 = new java.awt.GridBagConstraints();
			consGridBagConstraints1.gridx = 0;
			consGridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			consGridBagConstraints1.weightx = 1.0;
			consGridBagConstraints1.gridy = 0;
			inputPanel = new JPanel();
			inputPanel.setLayout(new GridBagLayout());
			inputPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			// The example hint goes in row 0 and the ID entry panel in row 1, both stretched to
			// the full width.
			inputPanel.add(getExamplePanel(), consGridBagConstraints1);
			inputPanel.add(getNewIdPanel(), consGridBagConstraints4);
		}
		return inputPanel;
	}

	private JPanel getExamplePanel() {
		if (examplePanel == null) {
			GridBagConstraints consGridBagConstraints1 = new java.awt.GridBagConstraints();
			consGridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			consGridBagConstraints1.gridy = 0;
			consGridBagConstraints1.weightx = 1.0;
			consGridBagConstraints1.gridx = 0;
			examplePanel = new JPanel();
			examplePanel.setLayout(new GridBagLayout());
			examplePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), language.getProperty("SetBACnetDialog.Example"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11), null));
			examplePanel.add(getExampleField(), consGridBagConstraints1);
		}
		return examplePanel;
	}

	private JPanel getNewIdPanel() {
		if (newIdPanel == null) {
			GridBagConstraints consGridBagConstraints2 = new java.awt.GridBagConstraints();
			consGridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			consGridBagConstraints2.gridy = 0;
			consGridBagConstraints2.weightx = 1.0;
			consGridBagConstraints2.gridx = 0;
			newIdPanel = new JPanel();
			newIdPanel.setLayout(new GridBagLayout());
			newIdPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), language.getProperty("SetBACnetDialog.NewID"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11), null));
			newIdPanel.add(getNewIdField(), consGridBagConstraints2);
		}
		return newIdPanel;
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			GridBagConstraints consGridBagConstraints3 = new GridBagConstraints();
			consGridBagConstraints3.insets = new java.awt.Insets(5, 0, 5, 5);
			GridBagConstraints consGridBagConstraints2 = new GridBagConstraints();
			consGridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
			consGridBagConstraints2.weightx = 1.0D;
			consGridBagConstraints2.weighty = 0.0D;
			// The create button takes all spare width and is anchored east, which pushes both
			// buttons to the right edge of the panel.
			consGridBagConstraints2.anchor = java.awt.GridBagConstraints.EAST;
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridBagLayout());
			buttonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			buttonPanel.add(getCreateButton(), consGridBagConstraints2);
			buttonPanel.add(getCloseButton(), consGridBagConstraints3);
		}
		return buttonPanel;
	}

	private JButton getCreateButton() {
		if (createButton == null) {
			createButton = new JButton();
			createButton.setText(language.getProperty("SetBACnetDialog.BtnCreate"));
			createButton.setPreferredSize(new java.awt.Dimension(100, 25));
			createButton.setMaximumSize(new java.awt.Dimension(100, 24));
			createButton.setMinimumSize(new java.awt.Dimension(100, 24));
			// This string must match the "create" case in actionPerformed.
			createButton.setActionCommand("create");
			createButton.addActionListener(this);
		}
		return createButton;
	}

	private JButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new JButton();
			closeButton.setText(language.getProperty("SetBACnetDialog.BtnClose"));
			closeButton.setPreferredSize(new java.awt.Dimension(100, 25));
			closeButton.setMaximumSize(new java.awt.Dimension(100, 24));
			closeButton.setMinimumSize(new java.awt.Dimension(100, 24));
			// This string must match the "close" case in actionPerformed, which is also where a
			// successful create ends up.
			closeButton.setActionCommand("close");
			closeButton.addActionListener(this);
		}
		return closeButton;
	}

	private JTextField getExampleField() {
		if (exampleField == null) {
			exampleField = new JTextField();
			exampleField.setEditable(false);
			// Read-only, unfocusable hint with the accepted range; these are the same bounds that
			// actionPerformed checks.
			if (this.output) {
				exampleField.setText("1 .. 128");
			} else {
				exampleField.setText("129 .. 4194");
			}
			exampleField.setFocusable(false);
		}
		return exampleField;
	}

	private JTextField getNewIdField() {
		if (newIdField == null) {
			newIdField = new JTextField();
			if (this.output) {
				// The IntegerRangeDocument arguments carry the same upper and lower bounds as the
				// hint text; actionPerformed still checks the range after parsing.
				newIdField.setDocument(new IntegerRangeDocument(3, 128, 1));
			} else {
				newIdField.setDocument(new IntegerRangeDocument(4, 4194, 129));
			}
		}
		return newIdField;
	}

	/*
	 * GUI events
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		int newID;
		Vector<Sensor> sensors;

		switch (e.getActionCommand()) {
		case "create":

			/* check ID */
			try {
				// Empty or non-numeric text throws here; the illegal-ID message appears and the
				// dialog stays open.
				newID = Integer.parseInt(this.getNewIdField().getText());
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(this, language.getProperty("SetBACnetDialog.IllegalID"));
				return;
			}
			if (this.output) {
				// Output IDs must lie in 1 .. 128: 0 is rejected explicitly and 129 fails the
				// upper bound.
				if (newID == 0 || newID > 128) {
					JOptionPane.showMessageDialog(this, language.getProperty("SetBACnetDialog.IllegalID"));
					return;
				}
			} else {
				// Non-output IDs must lie in 129 .. 4194, so 128 or 4195 shows the illegal-ID
				// message.
				if (newID < 129 || newID > 4194) {
					JOptionPane.showMessageDialog(this, language.getProperty("SetBACnetDialog.IllegalID"));
					return;
				}
			}
			// The ID is stored scaled by 1000: entering 42 as an output gives 42000, and 200 as an
			// input gives 200000; the largest, 4194, gives 4194000, well inside int range.
			newID = newID * 1000;

			/* check duplicates */
			if (this.output) {
				// Outputs are checked against the EBoxDevice2 sensors on channel 1 and everything
				// else against channel 0, so the same number may exist once on each channel.
				sensors = this.eBoxDevice2.getSensorsByChannel(1);
			} else {
				sensors = this.eBoxDevice2.getSensorsByChannel(0);
			}
			for (int i = 0; i < sensors.size(); i++) {
				// Sensors whose slot 0 is zero or negative are skipped, and the rest are compared
				// after narrowing to int; entering 42 as an output therefore clashes with a
				// channel 1 sensor that already holds 42000.
				if (sensors.get(i).getLongValue(0) > 0 && (int) sensors.get(i).getLongValue(0) == newID) {
					JOptionPane.showMessageDialog(this, language.getProperty("SetBACnetDialog.DuplicateID"));
					return;
				}
			}

			/* successful finished */
			this.sensor.setLongValue(0, newID);
		case "close":

			/* finish and close */
			this.setVisible(false);
			// dispose() releases the window, and for the modal dialog it also returns control to
			// whoever opened it.
			this.dispose();
			return;
		}
	}

}
