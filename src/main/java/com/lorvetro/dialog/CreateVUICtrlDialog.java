/*
 * Builds a modal Swing dialog that adds a batch of virtual sensors to a SensorList from one
 * starting ID and a grid of nine check boxes. The constructor assembles the header, settings and
 * button rows through lazy getX builders, and seeds each box from the shared flag array in
 * SensorCheckStates. On "create", actionPerformed validates the typed ID with parseId, stores the
 * box states back, and calls addSensor once per checked box with consecutive IDs; "close" only
 * hides and disposes the dialog. The nested IdFieldDocument runs every insertion into the ID field
 * through the same parseId before accepting it.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.Sensor;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorList;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public final class CreateVUICtrlDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 3124515714752308336L;
	/**
	 * Loaded once when the class initialises; every caption, title and message in this dialog is a
	 * lookup into it by key.
	 */
	private static Properties language = AirConfig.getLanguage();
	private JPanel mainPanel;
	private WizardHeader wizardHeader;
	private JPanel settingsPanel;
	private JPanel buttonPanel;
	private JButton createButton;
	private JButton closeButton;
	
	private JPanel examplePanel = null;
	private JPanel idPanel = null;
	private JPanel selectionPanel = null;
	private JTextField exampleField = null;
	private JTextField idField = null;
	
	/**
	 * Receives every Sensor built by actionPerformed; it is set once in the constructor.
	 */
	private SensorList parentPane = null;
	
	private JCheckBox tempSpCheck = null;
	private JCheckBox unoccHlCheck = null;
	private JCheckBox unoccClCheck = null;
	private JCheckBox occHlCheck = null;
	private JCheckBox occLlCheck = null;
	private JCheckBox comfortSpCheck = null;
	private JCheckBox occCtrlCheck = null;
	private JCheckBox greenCtrlCheck = null;
	private JCheckBox windowCtrlCheck = null;
	
	/**
	 * Nine flags, one per check box, in the fixed order shared by the getters and actionPerformed
	 * (index 0 temperature setpoint through 8 window control); the array must hold at least nine
	 * entries or the getters throw an index exception.
	 */
	private boolean[] selections = null;
	
	public CreateVUICtrlDialog(SensorList parentPane) {
		setTitle(language.getProperty("CreateNewVUICtralDialog.Title"));
		// This must run before the panels are built, because each check-box getter reads its
		// initial state from this array.
		this.selections = SensorCheckStates.getSensorCheckStates();
		this.parentPane = parentPane;
		
		setSize(444, 353);

		GridBagConstraints gridBagConstraints;
		// Field initialisation leaves mainPanel null at this point, so this block always runs. It
		// stacks the header in row 0, the settings in row 1 and the buttons in row 2; row 1 is the
		// only one with weights, so it takes any extra space.
		if (this.mainPanel == null) {
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 2;

			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.weighty = 1.0;
			gridBagConstraints2.gridy = 1;

			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.gridy = 0;
			this.mainPanel = new JPanel();
			this.mainPanel.setLayout(new GridBagLayout());
			this.mainPanel.add(getWizardHeader(), gridBagConstraints4);
			this.mainPanel.add(getSettingsPanel(), gridBagConstraints2);
			this.mainPanel.add(getButtonPanel(), gridBagConstraints);
		}

		setContentPane(this.mainPanel);
		// Closing from the title bar disposes the window, the same end state as the close button.
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		// pack sizes the window to the panels' preferred sizes, and the next line makes that size
		// the minimum.
		pack();
		setMinimumSize(getSize());
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosed(java.awt.event.WindowEvent e) {
			}
		});
		
		setLocationRelativeTo(AirConfig.getContentPanel());
		// Modality takes effect when the caller shows the dialog; setVisible(true) then blocks
		// until a button hides and disposes it.
		setModal(true);
	}
	
	/**
	 * This method initializes wizardHeader	
	 * 	
	 * @return WizardHeader	
	 */
	private WizardHeader getWizardHeader() {
		// Each getX builder follows this pattern: it builds the component on the first call and
		// returns the cached one afterwards, so a second call never creates a second copy.
		if (this.wizardHeader == null) {
			this.wizardHeader = new WizardHeader();
			this.wizardHeader.setImage(SensorIcons.getOemSoftwareIcon());
			this.wizardHeader.setTitle(language.getProperty("CreateNewVUICtrlDialog.WizHeader1"));
			this.wizardHeader.setText(language.getProperty("CreateNewVUICtrlDialog.WizHeader2"));
		}
		return this.wizardHeader;
	}
	
	/**
	 * This method initializes settingsPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getSettingsPanel() {
		// The example, new-ID and selection panels are stacked in rows 0 to 2, and each fills the
		// full width.
		if (this.settingsPanel == null) {
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.weightx = 1.0;
			gridBagConstraints11.gridy = 2;
			GridBagConstraints gridBagConstraints111 = new GridBagConstraints();
			gridBagConstraints111.gridx = 0;
			gridBagConstraints111.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints111.weightx = 1.0;
			gridBagConstraints111.gridy = 1;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.gridy = 0;
			this.settingsPanel = new JPanel();
			this.settingsPanel.setLayout(new GridBagLayout());
			this.settingsPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			this.settingsPanel.add(getExamplePanel(), gridBagConstraints1);
			this.settingsPanel.add(getIdPanel(), gridBagConstraints111);
			this.settingsPanel.add(getSelectionPanel(), gridBagConstraints11);
		}
		return this.settingsPanel;
	}
	
	/**
	 * This method initializes buttonPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getButtonPanel() {
		// The create button's weightx of 1 with an EAST anchor takes all spare width and pushes
		// both buttons to the right edge. The close button's zero left inset, plus the create
		// button's right inset of 5, leaves a 5-pixel gap between them.
		if (this.buttonPanel == null) {
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.insets = new Insets(5, 0, 5, 5);
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints12.weightx = 1.0D;
			gridBagConstraints12.weighty = 0.0D;
			gridBagConstraints12.anchor = java.awt.GridBagConstraints.EAST;
			this.buttonPanel = new JPanel();
			this.buttonPanel.setLayout(new GridBagLayout());
			this.buttonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			this.buttonPanel.add(getCreateButton(), gridBagConstraints12);
			this.buttonPanel.add(getCloseButton(), gridBagConstraints13);
		}
		return this.buttonPanel;
	}
	
	/**
	 * This method initializes createButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getCreateButton() {
		if (this.createButton == null) {
			this.createButton = new JButton();
			this.createButton.setText(language.getProperty("CreateNewVUICtrlDialog.BtnCreate"));
			this.createButton.setPreferredSize(new java.awt.Dimension(100, 25));
			this.createButton.setMaximumSize(new java.awt.Dimension(100, 24));
			this.createButton.setMinimumSize(new java.awt.Dimension(100, 24));
			// The strings "create" and "close" are the keys that actionPerformed switches on;
			// renaming either one here makes its button do nothing, because the switch has no
			// default.
			this.createButton.setActionCommand("create");
			this.createButton.addActionListener(this);
		}
		return this.createButton;
	}
	
	/**
	 * This method initializes closeButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCloseButton() {
		if (this.closeButton == null) {
			this.closeButton = new JButton();
			this.closeButton.setText(language.getProperty("CreateNewVUICtrlDialog.BtnClose"));
			this.closeButton.setPreferredSize(new java.awt.Dimension(100, 25));
			this.closeButton.setMaximumSize(new java.awt.Dimension(100, 24));
			this.closeButton.setMinimumSize(new java.awt.Dimension(100, 24));
			this.closeButton.setActionCommand("close");
			this.closeButton.addActionListener(this);
		}
		return this.closeButton;
	}
	
	/**
	 * This method initializes examplePanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getExamplePanel() {
		if (this.examplePanel == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 0;
			this.examplePanel = new JPanel();
			this.examplePanel.setLayout(new GridBagLayout());
			this.examplePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), language.getProperty("CreateNewVUICtrlDialog.Example"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new java.awt.Font("Tahoma", Font.PLAIN, 11), null));
			this.examplePanel.add(getExampleField(), gridBagConstraints);
		}
		return this.examplePanel;
	}
	
	/**
	 * This method initializes idPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getIdPanel() {
		if (this.idPanel == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 0;
			this.idPanel = new JPanel();
			this.idPanel.setLayout(new GridBagLayout());
			this.idPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), language.getProperty("CreateNewVUICtrlDialog.NewID"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new java.awt.Font("Tahoma", Font.PLAIN, 11), null));
			this.idPanel.add(getIdField(), gridBagConstraints);
		}
		return this.idPanel;
	}
	
	/**
	 * This method initializes selectionPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getSelectionPanel() {
		if (this.selectionPanel == null) {
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.gridx = 0;
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints22.gridy = 1;
			gridBagConstraints22.weightx = 1.0;
			gridBagConstraints22.gridx = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 2;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.gridx = 0;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints21.gridy = 0;
			gridBagConstraints21.weightx = 1.0;
			gridBagConstraints21.gridx = 1;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.gridx = 1;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.gridy = 2;
			gridBagConstraints6.weightx = 1.0;
			gridBagConstraints6.gridx = 1;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.gridy = 0;
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.gridx = 2;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridy = 1;
			gridBagConstraints7.weightx = 1.0;
			gridBagConstraints7.gridx = 2;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridy = 2;
			gridBagConstraints8.weightx = 1.0;
			gridBagConstraints8.gridx = 2;
			// The nine boxes form a 3 by 3 grid. Column 0 holds temperature setpoint, comfort
			// setpoint and occupancy control; column 1 holds the two unoccupied boxes and green
			// control; column 2 holds the two occupied boxes and window control.
			this.selectionPanel = new JPanel();
			this.selectionPanel.setLayout(new GridBagLayout());
			this.selectionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), language.getProperty("CreateNewVUICtrlDialog.Selection"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new java.awt.Font("Tahoma", Font.PLAIN, 11), null));
			this.selectionPanel.add(getTempSpCheck(), gridBagConstraints4);
			this.selectionPanel.add(getUnoccHlCheck(), gridBagConstraints21);
			this.selectionPanel.add(getUnoccClCheck(), gridBagConstraints3);
			this.selectionPanel.add(getOccHlCheck(), gridBagConstraints5);
			this.selectionPanel.add(getOccLlCheck(), gridBagConstraints7);
			this.selectionPanel.add(getcomfortSpCheck(), gridBagConstraints22);
			this.selectionPanel.add(getoccCtrlCheck(), gridBagConstraints2);
			this.selectionPanel.add(getgreenCtrlCheck(), gridBagConstraints6);
			this.selectionPanel.add(getwindowCtrlCheck(), gridBagConstraints8);
		}
		return this.selectionPanel;
	}
	
	/**
	 * This method initializes exampleField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getExampleField() {
		if (this.exampleField == null) {
			this.exampleField = new JTextField();
			this.exampleField.setEditable(false);
			// A read-only sample shows one fixed number in decimal and, through
			// ByteUtils.toHexString, in hex, the two notations parseId accepts. It is not
			// focusable, so it stays out of the tab order.
			this.exampleField.setText(String.format("%d / 0x%s", 427289830,  ByteUtils.toHexString(427289830)));
			this.exampleField.setFocusable(false);
		}
		return this.exampleField;
	}
	
	/**
	 * This method initializes idField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getIdField() {
		if (this.idField == null) {
			this.idField = new JTextField();
			// The filtering document is installed before setText, so the prefilled value passes
			// through IdFieldDocument.insertString just like typed text.
			this.idField.setDocument(new IdFieldDocument(this.idField));
			// The field is prefilled only when a chip ID above zero is selected; otherwise it
			// starts empty, and create rejects it until the user types an ID.
			if (AirConfig.getSelectedChipId() > 0) {
				this.idField.setText(String.valueOf(AirConfig.getSelectedChipId()));
			}
		}
		return this.idField;
	}
	
	/**
	 * This method initializes tempSpCheck	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getTempSpCheck() {
		if (this.tempSpCheck == null) {
			this.tempSpCheck = new JCheckBox(language.getProperty("CreateNewVUICtrlDialog.Selection.TempSP"));
			// This box uses index 0 of selections. The other eight getters follow the same pattern
			// with indices 1 to 8, and actionPerformed reads them back in the same order.
			this.tempSpCheck.setSelected(this.selections[0]);
		}
		return this.tempSpCheck;
	}
	
	/**
	 * This method initializes unoccHlCheck	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getUnoccHlCheck() {
		if (this.unoccHlCheck == null) {
			this.unoccHlCheck = new JCheckBox(language.getProperty("CreateNewVUICtrlDialog.Selection.UnOccHL"));
			this.unoccHlCheck.setSelected(this.selections[1]);
		}
		return this.unoccHlCheck;
	}
	
	/**
	 * This method initializes unoccClCheck	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getUnoccClCheck() {
		if (this.unoccClCheck == null) {
			this.unoccClCheck = new JCheckBox(language.getProperty("CreateNewVUICtrlDialog.Selection.UnOccCL"));
			this.unoccClCheck.setSelected(this.selections[2]);
		}
		return this.unoccClCheck;
	}
	
	/**
	 * This method initializes occHlCheck	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getOccHlCheck() {
		if (this.occHlCheck == null) {
			this.occHlCheck = new JCheckBox(language.getProperty("CreateNewVUICtrlDialog.Selection.OccHL"));
			this.occHlCheck.setSelected(this.selections[3]);
		}
		return this.occHlCheck;
	}
	
	/**
	 * This method initializes occLlCheck	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getOccLlCheck() {
		if (this.occLlCheck == null) {
			this.occLlCheck = new JCheckBox(language.getProperty("CreateNewVUICtrlDialog.Selection.OccLL"));
			this.occLlCheck.setSelected(this.selections[4]);
		}
		return this.occLlCheck;
	}
	
	/**
	 * This method initializes comfortSpCheck	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getcomfortSpCheck() {
		if (this.comfortSpCheck == null) {
			this.comfortSpCheck = new JCheckBox(language.getProperty("CreateNewVUICtrlDialog.Selection.ComfortSP"));
			this.comfortSpCheck.setSelected(this.selections[5]);
		}
		return this.comfortSpCheck;
	}
	
	/**
	 * This method initializes occCtrlCheck	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getoccCtrlCheck() {
		if (this.occCtrlCheck == null) {
			this.occCtrlCheck = new JCheckBox(language.getProperty("CreateNewVUICtrlDialog.Selection.OccCtrl"));
			this.occCtrlCheck.setSelected(this.selections[6]);
		}
		return this.occCtrlCheck;
	}
	
	/**
	 * This method initializes greenCtrlCheck
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getgreenCtrlCheck() {
		if (this.greenCtrlCheck == null) {
			this.greenCtrlCheck = new JCheckBox(language.getProperty("CreateNewVUICtrlDialog.Selection.GreenCtrl"));
			this.greenCtrlCheck.setSelected(this.selections[7]);
		}
		return this.greenCtrlCheck;
	}
	
	/**
	 * This method initializes windowCtrlCheck
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getwindowCtrlCheck() {
		if (this.windowCtrlCheck == null) {
			this.windowCtrlCheck = new JCheckBox(language.getProperty("CreateNewVUICtrlDialog.Selection.WindowCtrl"));
			this.windowCtrlCheck.setSelected(this.selections[8]);
		}
		return this.windowCtrlCheck;
	}
	
	/* *****************************  BUTTON LISTENER ******************************* */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Commands come only from the two buttons; any other command falls through the switch and
		// does nothing.
		switch (e.getActionCommand()) {
		case "create":
			long newID = 0;
			// parseId returns 0 for any bad text, so 0 doubles as the error value and an ID of 0
			// is itself rejected. After the message the dialog stays open for another try, and the
			// boxes are not read or saved.
			if ((newID = parseId(this.idField.getText())) == 0) {
				JOptionPane.showMessageDialog(this, language.getProperty("CreateNewVUICtrlDialog.IllegalID"));
				return;
			} else {
				// idField and all boxes are non-null here, because the constructor built them
				// before the dialog could fire an event. The states are copied back in index order
				// and published through setSensorCheckStates, which is where the next dialog's
				// constructor reads its starting states from.
				this.selections[0] = this.tempSpCheck.isSelected();
				this.selections[1] = this.unoccHlCheck.isSelected();
				this.selections[2] = this.unoccClCheck.isSelected();
				this.selections[3] = this.occHlCheck.isSelected();
				this.selections[4] = this.occLlCheck.isSelected();
				this.selections[5] = this.comfortSpCheck.isSelected();
				this.selections[6] = this.occCtrlCheck.isSelected();
				this.selections[7] = this.greenCtrlCheck.isSelected();
				this.selections[8] = this.windowCtrlCheck.isSelected();
				SensorCheckStates.setSensorCheckStates(this.selections);
				// counter counts the sensors added so far and is the offset from newID, so the
				// checked boxes get consecutive IDs with no gaps for unchecked ones. For example,
				// newID 100 with boxes 0, 2 and 6 checked gives IDs 100, 101 and 102.
				int counter = 0;
				
				/*
				 * Temperature Setpoint
				 */
				if (this.selections[0]) {
					// The first possible sensor uses newID directly, because counter is still 0.
					this.parentPane.addSensor(new Sensor(newID, 29, "FF-FF-00", 165, true, 0, null));
					counter += 1;
				}
				
				if (this.selections[1]) {
					this.parentPane.addSensor(new Sensor((newID + counter), 29, "FF-FF-00", 165, true, 1, null));
					counter += 1;
				}
				
				if (this.selections[2]) {
					this.parentPane.addSensor(new Sensor((newID + counter), 29, "FF-FF-00", 165, true, 2, null));
					counter += 1;
				}
				
				if (this.selections[3]) {
					// From here on, the sixth constructor argument no longer equals the selection
					// index: indices 3, 4 and 5 pass 4, 5 and 3.
					this.parentPane.addSensor(new Sensor((newID + counter), 29, "FF-FF-00", 165, true, 4, null));
					counter += 1;
				}
				
				if (this.selections[4]) {
					this.parentPane.addSensor(new Sensor((newID + counter), 29, "FF-FF-00", 165, true, 5, null));
					counter += 1;
				}
				
				/*
				 * Comfort Setpoint
				 */
				if (this.selections[5]) {
					this.parentPane.addSensor(new Sensor((newID + counter), 29, "FF-FF-00", 165, true, 3, null));
					counter += 1;
				}
				
				/*
				 * Occupancy control button
				 */
				if (this.selections[6]) {
					// The three button sensors share the type "F6-02-01", 246 and 0 in the
					// constructor, and differ only in the value given to setTstatOperation: 2
					// here, 4 for green and 3 for window.
					Sensor vuiSensor = new Sensor((newID + counter), 29, "F6-02-01", 246, true, 0, null);
					vuiSensor.setTstatOperation(2);
					this.parentPane.addSensor(vuiSensor);
					counter += 1;
				}
				
				/*
				 * Green control button
				 */
				if (this.selections[7]) {
					Sensor vuiSensor = new Sensor((newID + counter), 29, "F6-02-01", 246, true, 0, null);
					vuiSensor.setTstatOperation(4);
					this.parentPane.addSensor(vuiSensor);
					counter += 1;
				}
				
				/*
				 * Window control button
				 */
				if (this.selections[8]) {
					// This is the last sensor, so counter is not advanced after it.
					Sensor vuiSensor = new Sensor((newID + counter), 29, "F6-02-01", 246, true, 0, null);
					vuiSensor.setTstatOperation(3);
					this.parentPane.addSensor(vuiSensor);
				}
				// Only a successful create closes the dialog, which releases a caller blocked in
				// setVisible(true).
				this.setVisible(false);
				this.dispose();
			}
				
			break;
		case "close":
			this.setVisible(false);
			this.dispose();
			break;
		}
	}
	
	/**
	 * Returns 0 for "0x" alone, for a value above 0xFFFFFFFF (4294967295) or below 0 and for text
	 * that does not parse. For example, "0x1A" gives 26 and "4294967296" gives 0.
	 */
	private static long parseId(String id) throws NumberFormatException {
		// val stays 0 unless a parse succeeds, which is why "0x" alone comes back as 0.
		long val = 0;
		try {
			// Lowercasing makes "0X1A" count as hex too. The prefix test looks at the start of the
			// whole string, so a leading space sends the text to the decimal branch, where
			// parseLong fails.
			if (id.toLowerCase().startsWith("0x")) {
				if (id.length() > 2) {
					// For example, "0xFFFFFFFF" gives 4294967295, the largest value accepted. A
					// minus sign after the prefix parses to a negative number and is rejected by
					// the next check.
					val = Long.parseLong(id.substring(2), 16);
					// The outer catch catches this exception and sets val to 0. So although the
					// method declares NumberFormatException, every failure, including a null id,
					// ends in a return of 0.
					if (val > 0xFFFFFFFFL || val < 0)
						throw new NumberFormatException();
				}
			} else {
				try {
					// For example, "12a" throws inside parseLong and the inner catch sets 0, while
					// "-5" parses but is below zero, so it also becomes 0.
					val = Long.parseLong(id, 10);
					if (val > 0xFFFFFFFFL || val < 0)
						val = 0;
				} catch (Exception e) {
					val = 0;
				}
			}
		} catch (Exception e) {
			val = 0;
		}
		return val;
	}
	
	/**
	 * A document for the ID field that runs the would-be text through parseId before letting each
	 * insertion in.
	 */
	static final class IdFieldDocument extends PlainDocument {
		private static final long serialVersionUID = -975692186695030670L;
		/**
		 * The field this document is installed in; it is read to get the text already present.
		 */
		private JTextField textField;
		
		public IdFieldDocument(JTextField textField) {
			super();
			this.textField = textField;
		}
		
		@Override
		public final void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			// A null insertion is ignored and leaves the content unchanged.
			if (str == null)
				return;
			
			String lowerStr = str.toLowerCase();
			// The candidate is the current text with the new fragment added at the end, whatever
			// offs is. The real insertion below still uses offs.
			String curString = this.textField.getText().toLowerCase();
			curString += lowerStr;
			
			try {
				// Only an exception from parseId blocks the insertion and flashes the field red.
				// Text that parseId maps to 0 is still inserted, and the check in actionPerformed
				// rejects it when create is pressed.
				parseId(curString);
			} catch (Exception e) {
				ByteUtils.flashComponent(this.textField, Color.RED, 2);
				return;
			}
			
			// Accepted text is inserted at offs with the attributes it was given.
			super.insertString(offs, str, a);
		}
	}
}
