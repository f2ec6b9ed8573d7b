package com.lorvetro.dialog;

import com.lorvetro.gui.AirConfig;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Dialog asking the user to press the button on the sensor. <br><br>
 * 
 * @see JDialog
 * @see ActionListener
 *
 */
public final class PressButtonDialog extends JDialog implements ActionListener  {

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
	 * Panel holding the button and the check box. 
	 * 
	 * @see JPanel 
	 */
	private JPanel buttonPanel;
	
	/**
	 * Button for closing dialog.
	 * 
	 * @see JButton
	 */
	private JButton closeButton; 
	
	/**
	 * text to display
	 */
	private String header1Text;
	
	/**
	 * text to display
	 */
	private String header2Text;
	
	/**
	 * Check box that disables this dialog when selected on closing.
	 * 
	 * @see JCheckBox
	 */
	private JCheckBox showAgainCheckBox;
	
	/**
	 * Standard constructor.
	 * @param isRBW not used by this dialog
	 */
	public PressButtonDialog(boolean isRBW) {
		// The dialog has no owner window.
		super();

		// Window title
		this.setTitle(language.getProperty("PressButtonOnSensorDialog.Title"));
		this.setIconImage(SensorIcons.getOemSoftwareIcon());
		header1Text=language.getProperty("PressButtonOnSensorDialog.Header1");
		header2Text=language.getProperty("PressButtonOnSensorDialog.Header2");
		
		initialize();
	}
	
	/**
	 * Initialising the layout of the dialog.
	 */
	protected void initialize() {
		this.setContentPane(getContentPanel());
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setResizable(false);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
			}
		});
		// The fixed size has to fit the absolute bounds of the children, since the content panel
		// has no layout manager.
		this.setSize(600, 146);
		
		this.setLocationRelativeTo(AirConfig.getContentPanel());

		// Non-modal, so the caller keeps running while the user presses the button on the sensor.
		this.setModal(false);
}
	
	/**
	 * Default method for lazy instantiation of content panel and the content.
     *
	 * @return the panel being the content panel container for the dialog.
	 */
	private JPanel getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new JPanel();
			
			// With a null layout every child needs explicit bounds. The header and button panel
			// set their own.
			contentPanel.setLayout(null);
			contentPanel.add(getHeader());
			contentPanel.add(getButtonPanel());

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
			header.setBounds(0, 0, 595, 60);
			header.setImage(SensorIcons.getOemSoftwareIcon());
			header.setTitle(header1Text);
			header.setText(header2Text);
		}
		return header;
	}
	

	/**
	 * Initialise and return the buttonPanel.
	 * 
	 * @return instance of <code>JPanel</code> that will contain the buttons
	 * @see JPanel
	 */
	private JPanel getButtonPanel() {


		
		if (buttonPanel == null) {
			
			buttonPanel = new JPanel();
			buttonPanel.setSize(595, 60);
			// Starts at y 58, overlapping the 60 px header by 2 px.
			buttonPanel.setLocation(0, 58);
			buttonPanel.setLayout(null);
			buttonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			buttonPanel.add(getCloseButton());
			// actionPerformed reads this check box, so it relies on initialize having built the
			// button panel.
			showAgainCheckBox = new JCheckBox(language.getProperty("PressButtonOnSensorDialog.cbShow"));
			showAgainCheckBox.setBounds(6,19, 470,23);
			buttonPanel.add(showAgainCheckBox);
		}

		return buttonPanel;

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
			closeButton.setSize(100,30);
			// x 482 plus width 100 ends at 582, inside the 595 px panel.
			closeButton.setLocation(482, 15);
			closeButton.setText(language.getProperty("PressButtonOnSensorDialog.btnOK"));
			// Under a null layout only setSize and setLocation take effect. These size hints are
			// not used.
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
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		
		String cmd = evt.getActionCommand();
		switch (cmd) {
			case "close":
				// disableScreen runs only when OK is pressed with the box checked. Closing through
				// the window frame skips it.
				if(showAgainCheckBox.isSelected())AirConfig.disableScreen();
				this.setVisible(false);
				this.dispose();
				break;
		}

	}

}
