package com.lorvetro.dialog;

import com.lorvetro.device.SensorView;
import com.lorvetro.gui.AirConfig;

import java.awt.Dimension;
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Dialog for selecting the OEM type of a device. <br><br>
 * 
 * @see JDialog
 * @see ActionListener
 *
 */
public final class OemDialog extends JDialog implements ActionListener  {

	/**
	 * Class version identifier
	 */
	private static final long serialVersionUID = 1711625397641361564L;

	/**
	 * Language bundle.
	 * 
     * @see AirConfig#getLanguage()
	 */
	private static Properties language = AirConfig.getLanguage();
	
	/**
	 * Content panel of dialog. 
	 */
	private JPanel contentPanel;
	
	/**
	 * Header for content panel.
	 *
     * @see WizardHeader
	 */
	private WizardHeader header;
	
	/**
	 * Panel holding the buttons. 
	 * 
	 * @see JPanel 
	 */
	private JPanel buttonPanel;
	
	/**
	 * Button that applies the selected OEM type. 
     * 
	 * @see JButton 
	 */
	private JButton setButton;

	/**
	 * Button for closing dialog.
	 * 
	 * @see JButton
	 */
	private JButton closeButton; 
	
	/**
	 * Panel holding the OEM type combo box. 
	 * 
	 * @see JPanel 
	 */
	private JPanel comboPanel;

	/**
	 * Combo box with the OEM types. 
	 * 
	 * @see JComboBox 
	 */
	private JComboBox<String> deviceTypeCombo;

	/**
	 * Reference to the device to configure.
     *
	 * @see SensorView
	 */
	private SensorView device;
	
	/**
	 * Standard constructor with specified device object.
	 * @param device the device to configure
	 * @see SensorView
	 */
	public OemDialog(SensorView device) {
		// The dialog has no owner window.
		super();

		// Window title
		this.setTitle(language.getProperty("OEMDialog.Title"));
		this.setIconImage(SensorIcons.getOemSoftwareIcon());
		this.device = device;
		
		initialize();
	}
	
	/**
	 * Initialising the layout of the dialog.
	 */
	protected void initialize() {
		// Packing first lets the minimum size be the packed size, so the user cannot shrink the
		// dialog below its laid-out size.
		this.setContentPane(getContentPanel());
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.pack();
		this.setMinimumSize(getSize());
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
			}
		});
		// Centred over the application's content panel.
		this.setLocationRelativeTo(AirConfig.getContentPanel());

		// Modality takes effect on the caller's setVisible(true), which then blocks until the
		// dialog is disposed.
		this.setModal(true);
}
	
	/**
	 * Default method for lazy instantiation of content panel and the content.
     *
	 * @return the panel being the content panel container for the dialog.
	 */
	private JPanel getContentPanel() {
		// Rows from top to bottom: header 0, combo box 1, buttons 2, each stretched to the full
		// width.
		if (contentPanel == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 2;

			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 1;

			GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
			gridBagConstraints0.gridx = 0;
			gridBagConstraints0.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints0.gridy = 0;

			contentPanel = new JPanel();
			
			contentPanel.setLayout(new GridBagLayout());
			contentPanel.add(getHeader(), gridBagConstraints0);
			contentPanel.add(getComboPanel(), gridBagConstraints1);
			contentPanel.add(getButtonPanel(), gridBagConstraints2);

		}
		return contentPanel;
	}
	
	/**
	 * Default method for lazy instantiation of header panel and the content.
	 * 
	 * @return the panel used on top of the main dialog.
     *
	 * @see WizardHeader
	 */
	private WizardHeader getHeader() {
		if (header == null) {
			header = new WizardHeader();
			header.setImage(SensorIcons.getOemSoftwareIcon());
			header.setTitle(language.getProperty("OEMDialog.Header1"));
			header.setText(language.getProperty("OEMDialog.Header2"));
		}
		return header;
	}
	
	/**
	 * Initialise and return the comboPanel.
	 * 
	 * @return instance of <code>JPanel</code> that will contain the OEM device combo box
	 * @see JPanel
	 */
	private JPanel getComboPanel() {
		
		if (comboPanel == null) {
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();

			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;

			comboPanel = new JPanel();
			comboPanel.setLayout(new GridBagLayout());
			comboPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			
			comboPanel.add(getDeviceTypeCombo(), gridBagConstraints5);
		}

		return comboPanel;

	}

	/**
	 * Initialise and return the deviceTypeCombo.
	 * 
	 * @return instance of <code>JComboBox</code> that will contain the OEM devices.
	 * @see JComboBox
	 */
	private JComboBox<String> getDeviceTypeCombo() {
		
		if(deviceTypeCombo == null) {
			deviceTypeCombo = new JComboBox<String>();

			// Only the basic default renderer is centred. Any other renderer is left unchanged.
			ListCellRenderer lcr = deviceTypeCombo.getRenderer();
			if (lcr instanceof BasicComboBoxRenderer)
				((BasicComboBoxRenderer) lcr).setHorizontalAlignment(javax.swing.JLabel.CENTER);
			
			// The selected index is passed to setActivityState, so item order matters: Magnum is 0
			// and Thermokon is 1.
			deviceTypeCombo.addItem("Magnum");
			deviceTypeCombo.addItem("Thermokon");
			
			deviceTypeCombo.setPreferredSize(new Dimension(250, 25));
			deviceTypeCombo.setMinimumSize(new Dimension(230, 25));
		}
		
		return deviceTypeCombo;
	}

	
	/**
	 * Initialise and return the buttonPanel.
	 * 
	 * @return instance of <code>JPanel</code> that will contain the buttons
	 * @see JPanel
	 */
	private JPanel getButtonPanel() {


		
		if (buttonPanel == null) {
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.insets = new Insets(5, 0, 5, 5);

			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
			// The Set button takes all spare width and anchors east, so both buttons sit at the
			// right edge.
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.weighty = 0.0;
			gridBagConstraints3.anchor = GridBagConstraints.EAST;
			
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridBagLayout());
			buttonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			buttonPanel.add(getSetButton(), gridBagConstraints3);
			buttonPanel.add(getCloseButton(), gridBagConstraints4);
		}

		return buttonPanel;

	}
	
	/**
	 * Initialise and return the Set button.
	 * 
	 * @return instance of <code>JButton</code> that converts device.
	 * @see JButton
	 */
	private JButton getSetButton() {

		if (setButton == null) {
			setButton = new JButton();
			setButton.setText(language.getProperty("OEMDialog.btn_Set"));
			setButton.setPreferredSize(new Dimension(100, 25));
			setButton.setMaximumSize(new Dimension(100, 24));
			setButton.setMinimumSize(new Dimension(100, 24));
			// The action commands must match the cases in actionPerformed.
			setButton.setActionCommand("set");
			setButton.addActionListener(this);
		}

		return setButton; 

	}
	
	/**
	 * Initialise and return the Close button.
	 * 
	 * @return instance of <code>JButton</code> that closes the dialog.
	 * @see JButton
	 */
	private JButton getCloseButton() {

		if (closeButton == null) {
			closeButton = new JButton();
			closeButton.setText(language.getProperty("OEMDialog.btn_Close"));
			closeButton.setPreferredSize(new Dimension(100, 25));
			closeButton.setMaximumSize(new Dimension(100, 24));
			closeButton.setMinimumSize(new Dimension(100, 24));
			closeButton.setActionCommand("close");
			closeButton.addActionListener(this);
		}

		return closeButton; 

	}
	
	/**
	 * Action event listener method for handling each button for this dialog.
	 * 
	 * @param evt is the parameter of <code>ActionEvent</code>
     *
	 * @see ActionEvent
	 * @see SensorView#setActivityState(int)
	 * @see SensorView#setOrgByte(int)
	 * @see SensorView#isReversedOperation()
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		
		String cmd = evt.getActionCommand();
		switch (cmd) {
			case "set":
				// A combo box with items has its first item selected by default, so the index here
				// is 0 or 1.
				device.setActivityState(deviceTypeCombo.getSelectedIndex());

				if (!device.isReversedOperation()) {
					// The request is sent only when the device is not already in reversed
					// operation.
					device.setOrgByte(-1);

					// Wait up to five seconds for the device to switch
					long endTime = System.currentTimeMillis() + 5000;
					while (!device.isReversedOperation() && endTime > System.currentTimeMillis()) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// Checked again because the loop may have ended on the timeout rather than on
				// success.
				if(device.isReversedOperation()) {
					device.setTstatOperation(5);
				}
				else
				{
					// The error dialog uses this dialog as its parent, before it is hidden.
					JOptionPane.showMessageDialog(this, language.getProperty("OEMDialog.Error.Message"), language.getProperty("OEMDialog.Error.Title"),  JOptionPane.ERROR_MESSAGE);
				}
				// Both paths hide and then dispose, which ends the modal wait in the caller.
				this.setVisible(false);
				this.dispose();
				break;
			case "close":

				this.setVisible(false);
				this.dispose();
				break;
		}

	}

}
