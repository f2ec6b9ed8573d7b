/*
 * Modal dialog that asks for a new 32-bit ID and passes it to a VuiController through
 * sendNewEboxId. The constructor calls getMainPanel, whose lazy getters each build their component
 * once and pull in the header, ID and button panels. The input field uses IdInputDocument, which
 * runs every insertion through parseId and refuses text that would not parse or would fall outside
 * 0 to 4294967295. actionPerformed parses the field again on Set, rejects 0, sends the value and
 * then closes the dialog, while Close only closes it.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.relay.VuiController;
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

public final class SendEBoxIdDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 3124515714752308336L;
	private static Properties language = AirConfig.getLanguage();
	private JPanel mainPanel;
	private WizardHeader headerPanel;
	private JPanel idPanel;
	private JPanel buttonPanel;
	private JButton setButton;
	private JButton closeButton;
	private JPanel exampleIdPanel = null;
	private JPanel newIdPanel = null;
	private JTextField exampleIdField = null;
	private JTextField newIdField = null;
	/**
	 * The controller that receives the ID when Set is pressed.
	 */
	private VuiController target = null;

	
	public SendEBoxIdDialog(final VuiController argObject)
	{
		super();
		this.setTitle(SendEBoxIdDialog.language.getProperty("SendEBoxIDVCTR.Title"));
		this.target = argObject;
		
		this.setSize(444, 353);
		this.setContentPane(this.getMainPanel());
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		// pack resizes the dialog to the layout's preferred size; that packed size then becomes
		// the minimum and resizing is turned off.
		this.pack();
		this.setMinimumSize(this.getSize());
		this.setResizable(false);
		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public final void windowClosed(final WindowEvent e)
			{
			}
		});
		
		// set position and modality
		this.setLocationRelativeTo(AirConfig.getContentPanel());
		// Modality applies when the caller shows the dialog, so setVisible(true) blocks the caller
		// until the dialog closes.
		this.setModal(true);
	}

	private JPanel getMainPanel()
	{
		// Three rows in column 0: header at row 0, ID panel at row 1 taking all extra space
		// (weights 1.0, fill BOTH), buttons at row 2 stretched horizontally.
		if (this.mainPanel == null)
		{
			final GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.gridy = 2;
			final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.weighty = 1.0;
			gridBagConstraints2.gridy = 1;
			final GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 0;
			this.mainPanel = new JPanel();
			this.mainPanel.setLayout(new GridBagLayout());
			this.mainPanel.add(this.getHeaderPanel(), gridBagConstraints1);
			this.mainPanel.add(this.getIdPanel(), gridBagConstraints2);
			this.mainPanel.add(this.getButtonPanel(), gridBagConstraints5);
		}
		return this.mainPanel;
	}

	private JPanel getButtonPanel()
	{
		if (this.buttonPanel == null)
		{
			// Only columns 2 and 3 hold buttons; the Set button's weightx of 1.0 with EAST anchor
			// takes the spare width and pushes both buttons against the right edge.
			final GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 3;
			gridBagConstraints8.gridy = 0;
			gridBagConstraints8.insets = new Insets(5, 0, 0, 0);
			final GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 2;
			gridBagConstraints7.gridy = 0;
			gridBagConstraints7.insets = new Insets(5, 5, 0, 5);
			gridBagConstraints7.weightx = 1.0;
			gridBagConstraints7.weighty = 0.0;
			gridBagConstraints7.anchor = GridBagConstraints.EAST;
			final GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.insets = new Insets(0, 0, 0, 5);
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.gridy = 0;
			final GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.insets = new Insets(0, 0, 0, 5);
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.gridy = 0;
			this.buttonPanel = new JPanel();
			this.buttonPanel.setLayout(new GridBagLayout());
			this.buttonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			this.buttonPanel.add(this.getSetButton(), gridBagConstraints7);
			this.buttonPanel.add(this.getCloseButton(), gridBagConstraints8);
		}
		return this.buttonPanel;
	}

	private JPanel getIdPanel()
	{
		// The example panel goes in row 0 and the input panel in row 1, both stretched to the full
		// width.
		if (this.idPanel == null)
		{
			final GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
			gridBagConstraints35.gridx = 0;
			gridBagConstraints35.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints35.weightx = 1.0;
			gridBagConstraints35.gridy = 1;
			final GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
			gridBagConstraints34.gridx = 0;
			gridBagConstraints34.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints34.weightx = 1.0;
			gridBagConstraints34.gridy = 0;
			final GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 0;
			gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints13.anchor = GridBagConstraints.CENTER;
			gridBagConstraints13.weighty = 0.0;
			gridBagConstraints13.gridy = 1;
			final GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints10.weightx = 1.0;
			gridBagConstraints10.gridy = 0;
			this.idPanel = new JPanel();
			this.idPanel.setLayout(new GridBagLayout());
			this.idPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			this.idPanel.add(this.getExampleIdPanel(), gridBagConstraints34);
			this.idPanel.add(this.getNewIdPanel(), gridBagConstraints35);
		}
		return this.idPanel;
	}

	private JPanel getExampleIdPanel()
	{
		if (this.exampleIdPanel == null)
		{
			final GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridy = 0;
			gridBagConstraints11.weightx = 1.0;
			gridBagConstraints11.gridx = 0;
			this.exampleIdPanel = new JPanel();
			this.exampleIdPanel.setLayout(new GridBagLayout());
			this.exampleIdPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), SendEBoxIdDialog.language.getProperty("SendEBoxIDVCTR.PanelExample"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new Font("Tahoma", Font.PLAIN,
					11), null));
			this.exampleIdPanel.add(this.getExapleIdField(), gridBagConstraints11);
		}
		return this.exampleIdPanel;
	}

	private JPanel getNewIdPanel()
	{
		if (this.newIdPanel == null)
		{
			final GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints12.gridy = 0;
			gridBagConstraints12.weightx = 1.0;
			gridBagConstraints12.gridx = 0;
			this.newIdPanel = new JPanel();
			this.newIdPanel.setLayout(new GridBagLayout());
			this.newIdPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), SendEBoxIdDialog.language.getProperty("SendEBoxIDVCTR.PanelNewID"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new Font("Tahoma",
					Font.PLAIN, 11), null));
			this.newIdPanel.add(this.getNewIdField(), gridBagConstraints12);
		}
		return this.newIdPanel;
	}

	private JButton getSetButton()
	{
		if (this.setButton == null)
		{
			this.setButton = new JButton();
			this.setButton.setText(SendEBoxIdDialog.language.getProperty("SendEBoxIDVCTR.btnSet"));
			this.setButton.setPreferredSize(new Dimension(100, 25));
			this.setButton.setMaximumSize(new Dimension(100, 24));
			this.setButton.setMinimumSize(new Dimension(100, 24));
			// The action command strings are what actionPerformed switches on, so they must match
			// its case labels.
			this.setButton.setActionCommand("set");
			this.setButton.addActionListener(this);
		}
		return this.setButton;
	}

	private JButton getCloseButton()
	{
		if (this.closeButton == null)
		{
			this.closeButton = new JButton();
			this.closeButton.setText(SendEBoxIdDialog.language.getProperty("SendEBoxIDVCTR.btnClose"));
			this.closeButton.setPreferredSize(new Dimension(100, 25));
			this.closeButton.setMaximumSize(new Dimension(100, 24));
			this.closeButton.setMinimumSize(new Dimension(100, 24));
			this.closeButton.setActionCommand("close");
			this.closeButton.addActionListener(this);
		}
		return this.closeButton;
	}

	private WizardHeader getHeaderPanel()
	{
		if (this.headerPanel == null)
		{
			this.headerPanel = new WizardHeader();
			this.headerPanel.setImage(SensorIcons.getOemSoftwareIcon());
			this.headerPanel.setTitle(SendEBoxIdDialog.language.getProperty("SendEBoxIDVCTR.Header1"));
			this.headerPanel.setText(SendEBoxIdDialog.language.getProperty("SendEBoxIDVCTR.Header2"));
		}
		return this.headerPanel;
	}

	private JTextField getExapleIdField()
	{
		if (this.exampleIdField == null)
		{
			// Read-only and not focusable: it shows one sample value in the two notations parseId
			// accepts, decimal and 0x-prefixed hex.
			this.exampleIdField = new JTextField();
			this.exampleIdField.setEditable(false);
			final String idStr = String.format("%d / 0x%s", Integer.valueOf(427289830), ByteUtils.toHexString(427289830));
			this.exampleIdField.setText(idStr);
			this.exampleIdField.setFocusable(false);
		}
		return this.exampleIdField;
	}

	private JTextField getNewIdField()
	{
		if (this.newIdField == null)
		{
			this.newIdField = new JTextField();
			// IdInputDocument keeps a reference to this field to read its current text, so it must
			// be installed on the same field it was given.
			this.newIdField.setDocument(new IdInputDocument(this.newIdField));
		}
		return this.newIdField;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		switch (e.getActionCommand())
		{
		case "set":
			// Text that fails to parse is mapped to 0 so it is rejected by the same check as a
			// real 0; an empty field or a bare "0x" also ends up as 0.
			long newID = 0;
			try
			{
				newID = parseId(this.newIdField.getText());
			}
			catch (final NumberFormatException ex)
			{
				// unparsable text counts as illegal as well
				newID = 0;
			}
			if (newID == 0)
			{
				// The dialog stays open after the message so the user can correct the input.
				JOptionPane.showMessageDialog(this, SendEBoxIdDialog.language.getProperty("SendEBoxIDVCTR.IllegalID"));
				return;
			}
			else
			{
				// No break follows, so after sending, control falls into the "close" case and the
				// dialog closes.
				this.target.sendNewEboxId(newID);
			}
		case "close":
			this.setVisible(false);
			this.dispose();
			break;
		default:
			break;
		}
	}

	/** This class restricts input to ID values. */
	static final class IdInputDocument extends PlainDocument
	{
		private static final long serialVersionUID = -975692186695030670L;
		/**
		 * The field whose text is combined with each insertion before it is checked.
		 */
		private JTextField textField;

		public IdInputDocument(final JTextField textField)
		{
			super();
			this.textField = textField;
		}

		@Override
		public final void insertString(final int offset, final String str, final AttributeSet a) throws BadLocationException
		{
			// A null insertion is ignored without touching the document.
			if (str == null)
			{
				return;
			}
			// not null
			final String newString = str.toLowerCase();
			// The check uses the current text with the new piece inserted at the offset. Only that combined
			// value is parsed, so a bare "0x" passes while the user is still typing.
			final String oldString = this.textField.getText().toLowerCase();
			// Example: with "0x1f" in the field, typing "g" at offset 4 gives "0x1fg",
			// parseLong("1fg", 16) throws, the field flashes red and the character is dropped.
			// Only the check uses lower case; the original str is inserted, so "A" stays upper
			// case.
			final String newValue = oldString.substring(0, offset) + newString + oldString.substring(offset);
			try
			{
				// Only insertions pass through here; deletions are not filtered, which is why
				// actionPerformed parses the text again and catches NumberFormatException.
				parseId(newValue);
			}
			catch (final Exception e)
			{
				// value would be invalid
				ByteUtils.flashComponent(this.textField, Color.RED, 2);
				return;
			}
			// value would be legal
			super.insertString(offset, str, a);
		}
	}

	/**
	 * Static function to parse a device id from the given String.<br>
	 * Throws an exception if the id would be illegal.
	 */
	private static long parseId(final String str) throws NumberFormatException
	{
		long l = 0;
		// The prefix test ignores case, so "0X" is accepted as well; a bare "0x" skips parsing and
		// returns 0.
		if (str.toLowerCase().startsWith("0x"))
		{
			if (str.length() > 2)
			{
				l = Long.parseLong(str.substring(2), 16);
				// Long.parseLong accepts a sign, so "0x-1" parses to -1 and is refused here;
				// "0xFFFFFFFF" (4294967295) passes, "0x100000000" does not. Text beyond the long
				// range already throws inside parseLong.
				if (l > 4294967295L || l < 0)
				{
					// value is negative or bigger than 4 octets
					throw new NumberFormatException();
				}
			}
		}
		else
		{
			// Decimal path: "4294967296" and "-5" throw, and a lone "-" fails inside parseLong, so
			// a minus sign can never be typed first.
			l = Long.parseLong(str, 10);
			if (l > 4294967295L || l < 0)
			{
				// value is negative or bigger than 4 octets
				throw new NumberFormatException();
			}
		}
		return l;
	}
}
