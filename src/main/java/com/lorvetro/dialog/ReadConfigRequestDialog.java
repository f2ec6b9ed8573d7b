package com.lorvetro.dialog;

import com.lorvetro.device.SensorView;
import com.lorvetro.gui.AirConfig;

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
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog that shows three settings read from the connected sensor as three-digit values.
 * Confirming writes the edited values back to the device. Declining leaves them untouched and
 * calls setSkipAutoRead(true).
 */
public final class ReadConfigRequestDialog extends JDialog implements ActionListener 
{
	private static final long serialVersionUID = 3124515714752308336L;
	
	/**
	 * Read once when the class is initialized, so AirConfig must be able to supply the language
	 * table by the first use of this dialog.
	 */
	private static Properties language = AirConfig.getLanguage();
	
	/**
	 * The dialog's main panel.
	 */
	private JPanel mainPanel;
	
	/**
	 * Contains the "header" panel inside the "mainPanel".
	 */
	private WizardHeader header;
	
	/**
	 * Contains the "keys" panel inside the "mainPanel".
	 */
	private JPanel keysPanel;
	
	/**
	 * Contains the "buttons" panel the "mainPanel".
	 */
	private JPanel buttonPanel;

	/**
	 * This panel contains the "key1Field" inside the "keysPanel".
	 */
	private JPanel key1Panel = null;
	
	/**
	 * This panel contains the "key2Field" inside the "keysPanel".
	 */
	private JPanel key2Panel = null;
	
	/**
	 * This panel contains the "key3Field" inside the "keysPanel".
	 */
	private JPanel key3Panel = null;

	/**
	 * Contains the "key1" input field inside "key1Panel".
	 */
	private JPasswordField key1Field = null;
	
	/**
	 * Contains the "key2" input field inside "key2Panel".
	 */
	private JPasswordField key2Field = null;
	
	/**
	 * Contains the "key3" input field inside "key3Panel".
	 */
	private JPasswordField key3Field = null;
	
	/**
	 * Contains the "yes" button inside the "buttonPanel".
	 */
	private JButton yesButton;
	
	/**
	 * Contains the "no" button inside the "buttonPanel".
	 */
	private JButton noButton;
	
	/**
	 * The connected sensor.
	 */
	private SensorView device;


	public ReadConfigRequestDialog(final SensorView argDevice) 
	{
		super();
		
		setTitle(language.getProperty("ReadConfigMessageDialog.Title"));
		
		// Must be assigned before the panels are built below, because the createKeyNField methods
		// read their initial values from the device. The argument must not be null.
		device = argDevice;
		setSize(444, 353);
		
		if(this.mainPanel == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 2;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			// Only the keys panel takes extra space, so the header and the button row stay at
			// their preferred heights.
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.weighty = 1.0D;
			gridBagConstraints1.gridy = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			mainPanel.add(getHeader(), gridBagConstraints);
			mainPanel.add(getKeysPanel(), gridBagConstraints1);
			mainPanel.add(getButtonPanel(), gridBagConstraints2);
		}
		
		setContentPane(mainPanel);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();
		setMinimumSize(new Dimension(280, 253));
		setResizable(false);
		
		addWindowListener(new WindowAdapter() {
			@Override
			public final void windowClosed(final WindowEvent event) {
				
			}
		});
		
		setLocationRelativeTo(AirConfig.getContentPanel());
		setModal(true);
	}


	@Override
	public final void actionPerformed(final ActionEvent e) 
	{	
		switch(e.getActionCommand()) {
			case "yes":
				// The fields are written back in display order: sensor type, then channel, then
				// recept operation. A field that does not parse (emptied) keeps the device's value.
				// setTstatOperation(1) runs after them on every confirm.
				device.setSensorType(ByteUtils.parseIntOr(key1Field.getText(), device.getSensorType()));
				device.setChannel(ByteUtils.parseIntOr(key2Field.getText(), device.getChannel()));
				device.setReceptOperation(ByteUtils.parseIntOr(key3Field.getText(), device.getReceptOperation()));
				device.setTstatOperation(1);
				setVisible(false);
				dispose();
				break;
			case "no":
				// The sensor settings are not written on this path. The device only gets
				// setSkipAutoRead(true).
				device.setSkipAutoRead(true);
				setVisible(false);
				dispose();
				break;
			default:
				break;
		}
	}
	
	/**
	 * This method initializes key1Field	
	 * 	
	 * @return key1Field	
	 */
	private JPasswordField createKey1Field() 
	{
		if(this.key1Field == null) {
			this.key1Field = new JPasswordField();
			// The document is installed before setText, so the initial value is inserted through
			// the same IntegerRangeDocument as typed input.
			this.key1Field.setDocument(new IntegerRangeDocument(3, 255, 0));
			String tempKey = Integer.toString(device.getSensorType());
			// Left-pads with zeros to three digits, for example 7 becomes "007" and 42 becomes
			// "042". A value that already has three or more digits is left unchanged.
			for (int i=tempKey.length(); i<3; i++) {
				tempKey = "0" + tempKey;
			}
			this.key1Field.setText(tempKey);
			this.key1Field.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return this.key1Field;
	}

	/**
	 * This method initializes key2Field	
	 * 	
	 * @return key2Field	
	 */
	private JPasswordField createKey2Field() 
	{
		if(this.key2Field == null) {
			this.key2Field = new JPasswordField();
			// The document is installed before setText, so the initial value is inserted through
			// the same IntegerRangeDocument as typed input.
			this.key2Field.setDocument(new IntegerRangeDocument(3, 255, 0));
			String tempKey = Integer.toString(device.getChannel());
			// Same zero padding as key1, applied to the value from getChannel.
			for (int i=tempKey.length(); i<3; i++) {
				tempKey = "0" + tempKey;
			}
			this.key2Field.setText(tempKey);
			this.key2Field.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return this.key2Field;
	}

	/**
	 * This method initializes key3Field	
	 * 	
	 * @return key3Field	
	 */
	private JPasswordField createKey3Field() 
	{
		if(this.key3Field == null) {
			this.key3Field = new JPasswordField();
			// The document is installed before setText, so the initial value is inserted through
			// the same IntegerRangeDocument as typed input.
			this.key3Field.setDocument(new IntegerRangeDocument(3, 255, 0));
			String tempKey = Integer.toString(device.getReceptOperation());
			// Same zero padding as key1, applied to the value from getReceptOperation.
			for (int i=tempKey.length(); i<3; i++) {
				tempKey = "0" + tempKey;
			}
			this.key3Field.setText(tempKey);
			this.key3Field.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return this.key3Field;
	}

	/**
	 * This method creates the "Header"-panel.
	 */
	private final WizardHeader getHeader() 
	{
		if(this.header == null) {
			this.header = new WizardHeader();
			this.header.setImage(SensorIcons.getOemSoftwareIcon());
			this.header.setTitle(language.getProperty("ReadConfigMessageDialog.WizHeader1"));
			this.header.setText(language.getProperty("ReadConfigMessageDialog.WizHeader2"));
		}
		return this.header;
	}
	
	/**
	 * This method initializes buttonPanel	
	 * 	
	 * @return buttonPanel	
	 */
	private JPanel getButtonPanel() 
	{
		if(this.buttonPanel == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			// The yes cell takes all extra width and anchors east, so both buttons sit at the
			// right edge with a single 5-pixel gap between them.
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 0.0D;
			gridBagConstraints.anchor = GridBagConstraints.EAST;

			this.buttonPanel = new JPanel();
			this.buttonPanel.setLayout(new GridBagLayout());
			this.buttonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			this.buttonPanel.add(getYesButton(), gridBagConstraints);
			this.buttonPanel.add(getNoButton(), gridBagConstraints1);

		}
		return this.buttonPanel;
	}

	/**
	 * This method initializes yesButton	
	 * 	
	 * @return yesButton	
	 */
	private JButton getYesButton() 
	{
		if(this.yesButton == null) {
			this.yesButton = new JButton();
			this.yesButton.setText(language.getProperty("ReadConfigMessageDialog.btnYES"));
			this.yesButton.setPreferredSize(new Dimension(100, 25));
			this.yesButton.setMaximumSize(new Dimension(100, 24));
			this.yesButton.setMinimumSize(new Dimension(100, 24));
			this.yesButton.setActionCommand("yes");
			this.yesButton.addActionListener(this);
		}
		return this.yesButton;
	}
	
	/**
	 * This method initializes noButton	
	 * 	
	 * @return noButton	
	 */
	private JButton getNoButton() 
	{
		if(this.noButton == null) {
			this.noButton = new JButton();
			this.noButton.setText(language.getProperty("ReadConfigMessageDialog.btnNO"));
			this.noButton.setPreferredSize(new Dimension(100, 25));
			this.noButton.setMaximumSize(new Dimension(100, 24));
			this.noButton.setMinimumSize(new Dimension(100, 24));
			this.noButton.setActionCommand("no");
			this.noButton.addActionListener(this);
		}
		return this.noButton;
	}



	/**
	 * This method initializes key1Panel	
	 * 	
	 * @return key1Panel	
	 */
	private JPanel getKey1Panel() 
	{
		if (this.key1Panel == null) {
			GridBagConstraints key1constraints = new GridBagConstraints();
			key1constraints.fill = GridBagConstraints.HORIZONTAL;
			key1constraints.gridy = 0;
			key1constraints.weightx = 1.0D;
			key1constraints.gridx = 0;
			key1Panel = new JPanel();
			key1Panel.setLayout(new GridBagLayout());
			// Each field sits in its own titled panel and fills it horizontally, so the border
			// caption labels the field and the field spans the dialog width.
			key1Panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), language.getProperty("ReadConfigMessageDialog.Key1"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11), null));
			key1Panel.add(createKey1Field(), key1constraints);
		}
		return key1Panel;
	}

	/**
	 * This method initializes key2Panel	
	 * 	
	 * @return key2Panel	
	 */
	private JPanel getKey2Panel() 
	{
		if (this.key2Panel == null) {
			GridBagConstraints key2constraints = new GridBagConstraints();
			key2constraints.fill = GridBagConstraints.HORIZONTAL;
			key2constraints.gridy = 0;
			key2constraints.weightx = 1.0D;
			key2constraints.gridx = 0;
			key2Panel = new JPanel();
			key2Panel.setLayout(new GridBagLayout());
			key2Panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), language.getProperty("ReadConfigMessageDialog.Key2"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11), null));
			key2Panel.add(createKey2Field(), key2constraints);
		}
		return key2Panel;
	}
	/**
	 * This method initializes key3Panel	
	 * 	
	 * @return key3Panel	
	 */
	private JPanel getKey3Panel() 
	{
		if (this.key3Panel == null) {
			GridBagConstraints key3constraints = new GridBagConstraints();
			key3constraints.fill = GridBagConstraints.HORIZONTAL;
			key3constraints.gridy = 0;
			key3constraints.weightx = 1.0D;
			key3constraints.gridx = 0;
			key3Panel = new JPanel();
			key3Panel.setLayout(new GridBagLayout());
			key3Panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), language.getProperty("ReadConfigMessageDialog.Key3"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11), null));
			key3Panel.add(createKey3Field(), key3constraints);
		}
		return key3Panel;
	}

	/**
	 * This method initializes keysPanel	
	 * 	
	 * @return keysPanel	
	 */
	private JPanel getKeysPanel() 
	{
		if(this.keysPanel == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			// The 5-pixel bottom inset on every row separates the three titled panels.
			gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.gridy = 0;
	
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.weightx = 1.0D;
			gridBagConstraints2.gridy = 1;
	
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.gridy = 2;

			GridBagLayout gridBagLayout = new GridBagLayout();
			// Only the third row receives extra vertical space. The first two panels stay packed
			// at the top, and the key3 panel stays at its preferred height in the middle of the
			// last row.
			gridBagLayout.rowWeights = new double[] {0.0D, 0.0D, 1.0D};
			gridBagLayout.columnWeights = new double[] {1.0D};
			this.keysPanel = new JPanel();
			this.keysPanel.setLayout(gridBagLayout);
			this.keysPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			this.keysPanel.add(getKey1Panel(), gridBagConstraints1);
			this.keysPanel.add(getKey2Panel(), gridBagConstraints2);
			this.keysPanel.add(getKey3Panel(), gridBagConstraints);
		}
		return this.keysPanel;
	}
}
