/*
 * Modal dialog that edits an EGaugeDevice's IP address and poll frequency. Each getX method builds
 * its component on the first call and returns the cached one afterwards, so getMainPanel pulls in
 * the header, the bordered group of two titled field panels, and the button row. Save, reached
 * from the button or by pressing Enter in either field, writes both values into the device and
 * closes the dialog. Close disposes it without writing. The fields are prefilled from the device
 * while they are built, so the device must be stored before any panel is created.
 */
package com.lorvetro.dialog;

import com.lorvetro.egauge.EGaugeDevice;
import com.lorvetro.gui.AirConfig;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public final class EGaugeEditDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 3124515714752308336L;
	/**
	 * Loaded once per class and shared; the field titles and button labels are looked up from it
	 * by key.
	 */
	private static Properties language = AirConfig.getLanguage();
	private JPanel mainPanel;
	private WizardHeader headerPanel;
	private JPanel groupPanel;
	private JPanel ipPanel = null;
	private JPanel pollPanel = null;	
	private JPanel buttonPanel;
	private JButton saveButton;
	private JButton closeButton;	
	private JTextField ipField = null;
	private JTextField pollField = null;	
	/**
	 * The device being edited: fields read from it when they are built and write to it on save.
	 */
	private EGaugeDevice gauge = null;
	
	/**
	 * Constructor
	 * 
	 * @param device
	 */
	public EGaugeEditDialog(EGaugeDevice device)
	{
		super();
		setTitle(language.getProperty("eGaugeEditDialog.Title"));
		setIconImage(SensorIcons.getOemSoftwareIcon());
		// Assigned before getMainPanel runs, because building the fields reads the address and
		// poll frequency from it.
		this.gauge = device;
		setContentPane(getMainPanel());
		// Closing from the window frame disposes the dialog without saving, the same as Close.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		pack();
		// The packed size becomes the minimum, so the window cannot be shrunk below what the
		// layout needs.
		setMinimumSize(this.getSize());
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			@Override
			public void windowClosed(java.awt.event.WindowEvent e) { }
		});
		setLocationRelativeTo(AirConfig.getContentPanel());
		// Once visible, the dialog blocks its caller until Save or Close disposes it.
		setModal(true);
	}
	
	/**
	 * This method initializes mainPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel()
	{
		if (mainPanel == null)
		{
			// Rows run from top to bottom: header at gridy 0, the field group at 1 (filling both
			// ways), and the buttons at 2.
			java.awt.GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 2;

			java.awt.GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.gridy = 1;

			java.awt.GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 0;

			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			mainPanel.add(getHeaderPanel(), gridBagConstraints1);
			mainPanel.add(getGroupPanel(), gridBagConstraints5);
			mainPanel.add(getButtonPanel(), gridBagConstraints);
		}
		return mainPanel;
	}

	/**
	 * This method initializes headerPanel
	 *
	 * @return WizardHeader
	 */
	private WizardHeader getHeaderPanel()
	{
		if (headerPanel == null)
		{
			headerPanel = new WizardHeader();
			headerPanel.setImage(SensorIcons.getOemSoftwareIcon());
			headerPanel.setTitle(language.getProperty("EnterDescriptionDialog.Header1"));
			headerPanel.setText(language.getProperty("EnterDescriptionDialog.Header2"));
		}
		return headerPanel;
	}

	/**
	 * This method initializes groupPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getGroupPanel()
	{
		if (groupPanel == null)
		{
			java.awt.GridBagConstraints ipPanelConstraints = new GridBagConstraints();
			ipPanelConstraints.gridx = 0;
			ipPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
			// weightx 1.0 with horizontal fill lets both titled panels stretch to the group's full
			// width.
			ipPanelConstraints.weightx = 1.0D;
			ipPanelConstraints.gridy = 0;

			java.awt.GridBagConstraints pollPanelConstraints = new GridBagConstraints();
			pollPanelConstraints.gridx = 0;
			pollPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
			pollPanelConstraints.weightx = 1.0D;
			pollPanelConstraints.gridy = 1;
			
			groupPanel = new JPanel();
			groupPanel.setLayout(new GridBagLayout());
			// The lowered etched border frames both field panels as one group.
			groupPanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
			groupPanel.add(getIpPanel(), ipPanelConstraints);
			groupPanel.add(getPollPanel(), pollPanelConstraints);
			}
		return groupPanel;
	}

	/**
	 * Inside the anonymous key listeners, this refers to the listener, so they call getContext to
	 * reach the dialog's actionPerformed.
	 */
	private EGaugeEditDialog getContext()
	{
		return this;
	}
	
	/**
	 * This method initializes ipPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getIpPanel()
	{
		if (ipPanel == null)
		{
			java.awt.GridBagConstraints ipFieldConstraints = new GridBagConstraints();
			ipFieldConstraints.gridx = 0;
			ipFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
			ipFieldConstraints.weightx = 1.0D;
			ipFieldConstraints.gridy = 0;
			
			ipPanel = new JPanel();
			ipPanel.setLayout(new GridBagLayout());
			ipPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
					.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED),
					language.getProperty("eGaugeEditDialog.IPAddress"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.TOP, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11),
					new java.awt.Color(59, 59, 59)));
			// The address field is the panel's only component and is stretched to its full width.
			ipPanel.add(getIpField(), ipFieldConstraints);
		}
		return ipPanel;
	}
	
	private JPanel getPollPanel()
	{
		if (pollPanel == null)
		{
			java.awt.GridBagConstraints pollFieldConstraints = new GridBagConstraints();
			pollFieldConstraints.gridx = 0;
			pollFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
			pollFieldConstraints.weightx = 1.0D;
			pollFieldConstraints.gridy = 0;
			
			pollPanel = new JPanel();
			pollPanel.setLayout(new GridBagLayout());
			pollPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
					.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED),
					language.getProperty("eGaugeEditDialog.PollFreq"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.TOP, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11),
					new java.awt.Color(59, 59, 59)));
			pollPanel.add(getPollField(), pollFieldConstraints);
		}
		return pollPanel;
	}
	
	/**
	 * This method initializes ipField
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getIpField()
	{
		if (ipField == null)
		{
			ipField = new JTextField();
			// The document is installed before setText, so the prefilled address goes through it.
			// Setting the document afterwards would replace the text with an empty document.
			ipField.setDocument(new DecimalPointDocument());
			ipField.setText(gauge.getIpAddress());
			
			ipField.addKeyListener(new java.awt.event.KeyListener()
			{
				@Override
				public void keyTyped(KeyEvent ke)
				{}
				
				@Override
				public void keyPressed(KeyEvent ke)
				{
					// Enter runs the same save path as the Save button. The event's source is the
					// listener, which actionPerformed never reads.
					switch (ke.getKeyCode())
					{
						case java.awt.event.KeyEvent.VK_ENTER:
							getContext().actionPerformed(new ActionEvent(this, 0, "save"));
							break;
						default:
							break;
						}
				}
				
				@Override
				public void keyReleased(KeyEvent ke)
				{}
			});
		}

		return ipField;
	}
	
	private JTextField getPollField()
	{
		if (pollField == null)
		{
			pollField = new JTextField();
			// Installed before the text for the same reason as in the address field; the stored
			// frequency is shown in decimal.
			pollField.setDocument(new IntegerRangeDocument(3, 900));
			pollField.setText(Integer.toString(gauge.getPollFreq()));
			pollField.addKeyListener(new java.awt.event.KeyListener()
			{
				@Override
				public void keyTyped(KeyEvent ke)
				{}
				
				@Override
				public void keyPressed(KeyEvent ke)
				{
					// Enter saves here too, as in the address field.
					switch (ke.getKeyCode())
					{
						case java.awt.event.KeyEvent.VK_ENTER:
							getContext().actionPerformed(new ActionEvent(this, 0, "save"));
						break;
						default:
							break;
					}
				}
				
				@Override
				public void keyReleased(KeyEvent ke)
				{}
			});
		}

		return pollField;
	}	
	
	/**
	 * This method initializes buttonPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel()
	{
		if (buttonPanel == null)
		{
			java.awt.GridBagConstraints closeButtonConstraints = new GridBagConstraints();
			// Close has no left inset, so the gap between the buttons is Save's 5-pixel right
			// inset.
			closeButtonConstraints.insets = new Insets(5, 0, 5, 5);

			java.awt.GridBagConstraints saveButtonConstraints = new GridBagConstraints();
			saveButtonConstraints.insets = new Insets(5, 5, 5, 5);
			// Save takes all the spare width but is anchored east, so Save and Close sit together
			// at the right edge.
			saveButtonConstraints.weightx = 1.0D;
			saveButtonConstraints.weighty = 0.0D;
			saveButtonConstraints.anchor = GridBagConstraints.EAST;

			buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridBagLayout());
			buttonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			buttonPanel.add(getSaveButton(), saveButtonConstraints);
			buttonPanel.add(getCloseButton(), closeButtonConstraints);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes saveButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getSaveButton()
	{
		if (saveButton == null)
		{
			saveButton = new JButton();
			saveButton.setText(language.getProperty("eGaugeEditDialog.Save"));
			saveButton.setPreferredSize(new Dimension(100, 25));
			saveButton.setMaximumSize(new Dimension(100, 24));
			saveButton.setMinimumSize(new Dimension(100, 24));
			// This command matches the save case in actionPerformed, and the Enter handlers send
			// the same string.
			saveButton.setActionCommand("save");
			saveButton.addActionListener(this);
		}
		return saveButton;
	}

	/**
	 * This method initializes closeButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getCloseButton()
	{
		if (closeButton == null)
		{
			closeButton = new JButton();
			closeButton.setText(language.getProperty("eGaugeEditDialog.Close"));
			closeButton.setPreferredSize(new Dimension(100, 25));
			closeButton.setMaximumSize(new Dimension(100, 24));
			closeButton.setMinimumSize(new Dimension(100, 24));
			closeButton.setActionCommand("close");
			closeButton.addActionListener(this);
		}
		return closeButton;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Commands other than close and save are ignored.
		switch (e.getActionCommand())
		{
			case "close":
				setVisible(false);
				dispose();
				break;
			case "save":
				try
				{
					// The address is written first. If the poll text does not parse, for example
					// when the field is empty, the address stays changed, the stack trace is
					// printed and the dialog stays open.
					gauge.setIpAddress(ipField.getText());
					gauge.setPollFreq(Integer.parseInt(pollField.getText()));
					// The dialog closes only after both values were written.
					setVisible(false);
					dispose();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				break;
		}
	}
}
