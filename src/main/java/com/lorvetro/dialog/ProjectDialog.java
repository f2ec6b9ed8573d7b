/*
 * Shows a modal dialog in which the user types a project name, checks it against the directories
 * under AppSettings.projectFolder, and publishes the result to shared static state. The
 * constructor builds every component once through lazy getters and stacks the header, the input
 * panel and the button panel in one column. The text field's Enter key and both buttons all route
 * into actionPerformed. Save accepts a name only when it is non-empty and resolves to an existing
 * directory; otherwise it clears AppSettings.projectPath and the project title and shows an error.
 * Both Save and Close end by hiding and disposing the dialog.
 */
package com.lorvetro.dialog;

import com.lorvetro.gui.AirConfig;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog that asks for a project name. The name is accepted only if a directory with that
 * name exists under AppSettings.projectFolder. The outcome is published through
 * AppSettings.projectPath and AirConfig.setProjectTitle, and both are null whenever no project
 * was accepted.
 */
public final class ProjectDialog extends JDialog implements ActionListener 
{
	private static final long serialVersionUID = 3124515714752308336L;
	
	/**
	 * Loaded once when the class initializes and shared by all instances; every visible string
	 * comes from a key in it, and a missing key yields a null text.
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
	 * Contains the "save" button inside the "buttonPanel".
	 */
	private JButton saveButton;
	
	/**
	 * Contains the "close" button inside the "buttonPanel".
	 */
	private JButton closeButton;
	
	/**
	 * Stays null until getProjectField runs, which happens during construction through
	 * getKeysPanel and getProjectPanel, so actionPerformed can read it without a null check.
	 */
	private JTextField projectField = null;
	private JPanel projectPanel;



	public ProjectDialog() 
	{
		super();
		
		setTitle(language.getProperty("ProjectDialog.Title"));
		setIconImage(SensorIcons.getOemSoftwareIcon());
		
		// Rows run top to bottom: header at gridy 0, input panel at 1 and buttons at 2; only the
		// middle row fills in both directions, while the others stretch horizontally only.
		if(this.mainPanel == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 2;
			
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.gridy = 1;
	
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			
			this.mainPanel = new JPanel();
			this.mainPanel.setLayout(new GridBagLayout());
			
			// The getters build their components on first call, so these calls are also when the
			// text field and buttons are created and wired to this listener.
			this.mainPanel.add(getHeader(), gridBagConstraints);
			this.mainPanel.add(getKeysPanel(), gridBagConstraints1);
			this.mainPanel.add(getButtonPanel(), gridBagConstraints2);
		}
		
		setContentPane(this.mainPanel);
		// Closing from the window frame disposes the dialog without going through actionPerformed,
		// so projectPath and the project title keep their previous values in that case.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// pack sizes the dialog to its preferred layout, and copying that size into the minimum
		// stops the user from shrinking it until the fields are cut off.
		pack();
		setMinimumSize(getSize());
		
		addWindowListener(new WindowAdapter() {
			@Override
			public final void windowClosed(final WindowEvent event) {
				
			}
		});
		
		setLocationRelativeTo(AirConfig.getContentPanel());
		// Modal, so a caller's setVisible(true) blocks until save or close hides the dialog; only
		// after that are projectPath and the title ready to read.
		setModal(true);
	}


	@Override
	public final void actionPerformed(final ActionEvent e) 
	{	
		switch(e.getActionCommand()) {
			case "save":
                try {
                    // Example: folder "projects" and text "A12" give "projects/A12", which is
                    // accepted only if that path is an existing directory.
                    final String project = AppSettings.projectFolder + "/" + projectField.getText();
                    final File f  = new File(project);
                    // The isEmpty test is needed because an empty name gives projectFolder plus a
                    // trailing slash, which names the project folder itself and would pass the
                    // directory check.
                    if(!projectField.getText().isEmpty() && f.exists() && f.isDirectory()) {
                    	AppSettings.projectPath = project;
                    	AirConfig.setProjectTitle(projectField.getText());
                    } else {
                    	AppSettings.projectPath = null;
                    	AirConfig.setProjectTitle(null);
                    	// The message is parented to this dialog and blocks until acknowledged,
                    	// after which the dialog closes anyway, so the user must reopen it to try
                    	// another name.
                    	JOptionPane.showMessageDialog(this,
                    			language.getProperty("ProjectDialog.Error.Text"),
                    			language.getProperty("ProjectDialog.Error.Title"),
                    			JOptionPane.ERROR_MESSAGE);
                    }
        		  
                } catch(final Exception ex) {
                    ex.printStackTrace();
                }
				this.setVisible(false);
				this.dispose();
				break;
			case "close":
				// Close explicitly clears any earlier choice, unlike closing through the window
				// frame.
				AppSettings.projectPath = null;
            	AirConfig.setProjectTitle(null);
				this.setVisible(false);
				this.dispose();
				break;
			default:
				break;
		}
	}
	
		/**
		 * This method initializes projectField	
		 * 	
		 * @return projectField	
		 */
		private JTextField getProjectField() 
		{
			// Created on first call only; later calls return the same field, so the key listener
			// is attached once.
			if (projectField == null) {
				projectField = new JTextField();
				projectField.addKeyListener(new KeyListener() {
					@Override
					public final void keyTyped(final KeyEvent ke) {
						
					}
					@Override
					public final void keyPressed(final KeyEvent ke) {
						switch (ke.getKeyCode()) {
							case KeyEvent.VK_ENTER:
								// Enter reuses the save path by sending the "save" command
								// directly; the event source here is the key listener, which
								// actionPerformed never reads.
								actionPerformed(new ActionEvent(this, 0, "save"));
								break;
						}
					}
					
					@Override
					public final void keyReleased(final KeyEvent ke) {
						
					}
				});
			}
			return projectField;
		}
		

		
	/**
	 * This method initializes buttonPanel	
	 * 	
	 * @return buttonPanel	
	 */
	private JPanel getButtonPanel() 
	{
		if(this.buttonPanel == null) {
			// The close button sits to the right of save with no left inset, so the gap between
			// them is the save button's 5-pixel right inset.
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
			
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			// A weightx of 1 with an EAST anchor gives the save cell all the spare width and pins
			// the button to its right edge, so both buttons stay grouped on the right as the
			// dialog widens.
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 0.0D;
			gridBagConstraints.anchor = GridBagConstraints.EAST;

			this.buttonPanel = new JPanel();
			this.buttonPanel.setLayout(new GridBagLayout());
			this.buttonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			this.buttonPanel.add(getSaveButton(), gridBagConstraints);
			this.buttonPanel.add(getCloseButton(), gridBagConstraints1);

		}
		return this.buttonPanel;
	}

	/**
	 * This method initializes saveButton	
	 * 	
	 * @return saveButton	
	 */
	private JButton getSaveButton() 
	{
		if(this.saveButton == null) {
			this.saveButton = new JButton();
			this.saveButton.setText(language.getProperty("ProjectDialog.Save"));
			this.saveButton.setPreferredSize(new Dimension(100, 25));
			this.saveButton.setMaximumSize(new Dimension(100, 24));
			this.saveButton.setMinimumSize(new Dimension(100, 24));
			this.saveButton.setActionCommand("save");
			this.saveButton.addActionListener(this);
		}
		return this.saveButton;
	}
	
	/**
	 * This method initializes closeButton	
	 * 	
	 * @return closeButton	
	 */
	private JButton getCloseButton() 
	{
		if(this.closeButton == null) {
			this.closeButton = new JButton();
			this.closeButton.setText(language.getProperty("ProjectDialog.Close"));
			this.closeButton.setPreferredSize(new Dimension(100, 25));
			this.closeButton.setMaximumSize(new Dimension(100, 24));
			this.closeButton.setMinimumSize(new Dimension(100, 24));
			this.closeButton.setActionCommand("close");
			this.closeButton.addActionListener(this);
		}
		return this.closeButton;
	}

	/**
	 * This method initializes keysPanel	
	 * 	
	 * @return keysPanel	
	 */
	private JPanel getKeysPanel() 
	{
		if(this.keysPanel == null) {
			
			// A weightx of 1 lets the input panel, and with it the text field, widen with the
			// dialog.
			GridBagConstraints projectPanelConstraints = new GridBagConstraints();
			projectPanelConstraints.gridx = 0;
			projectPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
			projectPanelConstraints.weightx = 1.0D;
			projectPanelConstraints.gridy = 1;
			
			GridBagConstraints spareConstraints = new GridBagConstraints();
			spareConstraints.gridx = 0;
			spareConstraints.fill = GridBagConstraints.HORIZONTAL;
			spareConstraints.weightx = 1.0D;
			spareConstraints.gridy = 2;

			this.keysPanel = new JPanel();
			this.keysPanel.setLayout(new GridBagLayout());
			this.keysPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			
			this.keysPanel.add(getProjectPanel(), projectPanelConstraints);

		}
		return this.keysPanel;
	}

	/**
	 * This method initializes projectPanel	
	 * 	
	 * @return projectPanel	
	 */
	private JPanel getProjectPanel() 
	{
		if (projectPanel == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.weightx = 1.0D;
			gridBagConstraints2.gridy = 0;
			projectPanel = new JPanel();
			projectPanel.setLayout(new GridBagLayout());
			// The titled etched frame labels the text field, and the null title colour leaves it
			// at the look-and-feel default.
			projectPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), language.getProperty("ProjectDialog.ProjectNR"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11), null));
			projectPanel.add(getProjectField(), gridBagConstraints2);
		}
		return projectPanel;
	}


	/**
	 * This method creates the "Header"-panel.
	 */
	private final WizardHeader getHeader() 
	{
		if(this.header == null) {
			this.header = new WizardHeader();
			// Uses the same icon as the window frame.
			this.header.setImage(SensorIcons.getOemSoftwareIcon());
			this.header.setTitle(language.getProperty("ProjectDialog.Header1"));
			this.header.setText(language.getProperty("ProjectDialog.Header2"));
		}
		return this.header;
	}
}
