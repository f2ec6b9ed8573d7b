/*
 * Shows a dialog for editing one time-program slot of a sensor as 96 quarter-hour checkboxes, in
 * an AM row and a PM row, plus a choice of ten day periods. The constructor lays out the widgets,
 * decodes the pattern's period and its six-element AM and PM arrays into the radio buttons and
 * checkboxes, and then shows itself. Checkbox clicks go to actionPerformed, which treats them as
 * pairs of start and end points and fills the boxes in between, allowing four ranges until the
 * unselect button resets the count. Saving packs the boxes back into two six-element arrays of
 * eight boxes each, writes them and the period into the same pattern object and passes it to the
 * sensor under the slot index. Cancelling closes without writing anything.
 */
package com.lorvetro.gui.config;

import com.lorvetro.command.md15.RbwNgSensor;
import com.lorvetro.command.md15.TimeProgramPattern;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.eclipse.wb.swing.FocusTraversalOnArray;

/**
 * GUI which allows the definition of a time program made of 96 quarter-hour
 * slots covering a 24-hour period. The program requires a
 * {@link TimeProgramPattern} to be edited and a {@link RbwNgSensor} object
 * where changes will be applied.
 * 
 * <p>
 * After timing adjustments, the GUI must be saved and closed to make changes on
 * the working pattern object. The changes of that {@link TimeProgramPattern}
 * will be directly applied to the linked {@link RbwNgSensor} of the program.
 * </p>
 */
public final class TimeProgramDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1614313170454082946L;
	/**
	 * Shared by all instances and read once when the class is initialised; every visible text and
	 * icon file name is looked up in it by key, and a missing key gives null from getProperty,
	 * which is passed on as is.
	 */
	private static Properties language = AirConfig.getLanguage();

	private JPanel contentPane;
	/**
	 * Read-only display of the slot number, filled in by the constructor with index plus one.
	 */
	private final JTextField indexField = new JTextField();

	/**
	 * Holds an index for the determination of which time program slot is
	 * currently being edited.
	 */
	private int index;

	/**
	 * Holds a working pattern for storing the actual information of the current
	 * pattern index.
	 */
	private TimeProgramPattern timeProgram;

	/**
	 * Sensor which will be modified with the edited program.
	 */
	private RbwNgSensor sensor;

	/**
	 * Radio buttons for defining the different patterns and time periods of the
	 * program. Can be a single weekday or a range of days.
	 */
	private JRadioButton mondayButton, tuesdayButton, wednesdayButton,
			thursdayButton, fridayButton, saturdayButton, sundayButton,
			moFrButton, saSuButton, moSuButton;

	/**
	 * Two-dimensional array for holding the 96 checkboxes. The first dimension
	 * defines if the checkboxes are for the 12-hour pre-meridiem part (array[0])
	 * or 12-hour post-meridiem part (array[1]) of the 24-hour period.
	 */
	private JCheckBox[][] checkBoxes;

	/**
	 * Number of ranges completed since the dialog opened or since the last unselect; once it
	 * reaches 4, further checkbox clicks are undone instead of recorded.
	 */
	private int selectionCount = 0;
	/**
	 * Combined position of the first click of a range, 0 to 47 for the AM row and 48 to 95 for the
	 * PM row; set back to 0 after each completed range.
	 */
	private int startIndex = 0;
	/**
	 * Combined position of the second click of a range, on the same 0 to 95 scale as startIndex.
	 */
	private int endIndex = 0;
	/**
	 * True while the next accepted checkbox click starts a range, false while it will end one; it
	 * flips on every accepted click.
	 */
	private boolean awaitingStart = true;

	/**
	 * Constructs a new {@link TimeProgramDialog} which is being displayed right
	 * after creation. The pattern passed to it will be modified and applied in
	 * the given sensor.
	 * @param slotIndex
	 *            index of the pattern which is going to be modified
	 * @param pattern
	 *            the current-state copy of the modifiable pattern
	 * @param rbwSensor
	 *            sensor to apply the changes
	 */
	public TimeProgramDialog(final int slotIndex,
			final TimeProgramPattern pattern, final RbwNgSensor rbwSensor) {
		// The dialog disposes itself when its window is closed and is sized wide enough for 48
		// columns of checkboxes.
		this.setTitle(language.getProperty("TimeProgramGUI.Title"));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setBounds(100, 100, 1280, 430);
		this.contentPane = new JPanel();
		this.contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setContentPane(this.contentPane);
		// With a null layout every component below is placed only by its own setBounds
		// coordinates, so moving or resizing one means adjusting its neighbours by hand.
		this.contentPane.setLayout(null);

		// Store the slot index, the working pattern and the target sensor.
		this.index = slotIndex;
		// The pattern is kept by reference: save writes into this same object before handing it to
		// the sensor, while cancel leaves it as it was.
		this.timeProgram = pattern;
		this.sensor = rbwSensor;

		// checkX is the x position of the next checkbox column, j counts the quarter within the
		// current hour from 0 to 3, and k counts the hour labels written so far.
		int checkX = 50, j = 0, k = 0;

		// Add labels for AM and PM hours
		JLabel amLbl = new JLabel("am");
		// The AM and PM labels sit at the left edge, level with their checkbox rows at y 80 and y
		// 130.
		JLabel pmLbl = new JLabel("pm");
		amLbl.setFont(new Font("Tahoma", Font.BOLD, 20));
		pmLbl.setFont(new Font("Tahoma", Font.BOLD, 20));
		amLbl.setBounds(10, 78, 40, 20);
		pmLbl.setBounds(10, 128, 40, 20);
		contentPane.add(amLbl);
		contentPane.add(pmLbl);

		JLabel l;
		int labelX = 50;

		// Row 0 holds the AM boxes and row 1 the PM boxes; column i in both rows is the same
		// quarter of its half day, so one label row at y 105 between them serves both.
		checkBoxes = new JCheckBox[2][48];
		for (int i = 0; i < 48; i++) {
			checkBoxes[0][i] = new JCheckBox("");
			checkBoxes[0][i].setBounds(checkX, 80, 20, 20);
			checkBoxes[1][i] = new JCheckBox("");
			checkBoxes[1][i].setBounds(checkX, 130, 20, 20);
			// Every box reports the command cb so actionPerformed can tell checkbox clicks from
			// button clicks; only user clicks produce these events, and programmatic setSelected
			// calls do not.
			checkBoxes[0][i].setActionCommand("cb");
			checkBoxes[0][i].addActionListener(this);
			checkBoxes[1][i].setActionCommand("cb");
			checkBoxes[1][i].addActionListener(this);
			contentPane.add(checkBoxes[0][i]);
			contentPane.add(checkBoxes[1][i]);

			// Each column is 25 pixels wide, so the 48 columns run from x 50 to x 1225.
			checkX = checkX + 25;
			l = new JLabel();
			l.setBounds(labelX, 105, 20, 20);
			l.setHorizontalAlignment(JTextField.CENTER);
			contentPane.add(l);
			labelX = labelX + 25;
			// Every fourth column, where j is 0, gets a bold hour label and the other three get
			// small grey minute labels 15, 30 and 45; for example column 5 has j 1 and shows 15,
			// while column 8 starts hour k 2 and shows 2.
			if (j == 0) {
				j++;
				l.setFont(new Font("Tahoma", Font.BOLD, 13));
				// Over the 48 columns k takes each value from 0 to 11 once, with 0 shown as 12, so
				// the default branch is never reached.
				switch (k) {
				case 0:
					l.setText("12");
					break;
				case 1:
					l.setText("1");
					break;
				case 2:
					l.setText("2");
					break;
				case 3:
					l.setText("3");
					break;
				case 4:
					l.setText("4");
					break;
				case 5:
					l.setText("5");
					break;
				case 6:
					l.setText("6");
					break;
				case 7:
					l.setText("7");
					break;
				case 8:
					l.setText("8");
					break;
				case 9:
					l.setText("9");
					break;
				case 10:
					l.setText("10");
					break;
				case 11:
					l.setText("11");
					break;
				default:
					break;
				}
				k++;
			} else if (j == 1) {
				j++;
				l.setFont(new Font("Tahoma", Font.PLAIN, 8));
				l.setForeground(Color.GRAY);
				l.setText("15");
			} else if (j == 2) {
				j++;
				l.setFont(new Font("Tahoma", Font.PLAIN, 8));
				l.setForeground(Color.GRAY);
				l.setText("30");
			} else {
				// Resetting j closes the four-column cycle, so the next column starts a new hour.
				j = 0;
				l.setFont(new Font("Tahoma", Font.PLAIN, 8));
				l.setForeground(Color.GRAY);
				l.setText("45");
			}
		}

		// Configure radio buttons for pattern period
		mondayButton = new JRadioButton(language.getProperty("TimeProgramGUI.Monday"));
		mondayButton.setFont(new Font("Tahoma", Font.PLAIN, 14));
		mondayButton.setBounds(100, 180, 109, 23);
		contentPane.add(mondayButton);

		tuesdayButton = new JRadioButton(language.getProperty("TimeProgramGUI.Tuesday"));
		tuesdayButton.setFont(new Font("Tahoma", Font.PLAIN, 14));
		tuesdayButton.setBounds(100, 210, 109, 23);
		contentPane.add(tuesdayButton);

		wednesdayButton = new JRadioButton(language.getProperty("TimeProgramGUI.Wednesday"));
		wednesdayButton.setFont(new Font("Tahoma", Font.PLAIN, 14));
		wednesdayButton.setBounds(100, 240, 109, 23);
		contentPane.add(wednesdayButton);

		thursdayButton = new JRadioButton(language.getProperty("TimeProgramGUI.Thursday"));
		thursdayButton.setFont(new Font("Tahoma", Font.PLAIN, 14));
		thursdayButton.setBounds(100, 270, 109, 23);
		contentPane.add(thursdayButton);

		fridayButton = new JRadioButton(language.getProperty("TimeProgramGUI.Friday"));
		fridayButton.setFont(new Font("Tahoma", Font.PLAIN, 14));
		fridayButton.setBounds(100, 300, 109, 23);
		contentPane.add(fridayButton);

		saturdayButton = new JRadioButton(language.getProperty("TimeProgramGUI.Saturday"));
		saturdayButton.setFont(new Font("Tahoma", Font.PLAIN, 14));
		saturdayButton.setBounds(100, 330, 109, 23);
		contentPane.add(saturdayButton);

		sundayButton = new JRadioButton(language.getProperty("TimeProgramGUI.Sunday"));
		sundayButton.setFont(new Font("Tahoma", Font.PLAIN, 14));
		sundayButton.setBounds(100, 360, 109, 23);
		contentPane.add(sundayButton);

		moFrButton = new JRadioButton(language.getProperty("TimeProgramGUI.Mo-Fr"));
		moFrButton.setFont(new Font("Tahoma", Font.PLAIN, 14));
		moFrButton.setBounds(300, 180, 193, 23);
		contentPane.add(moFrButton);

		saSuButton = new JRadioButton(language.getProperty("TimeProgramGUI.Sa-Su"));
		saSuButton.setFont(new Font("Tahoma", Font.PLAIN, 14));
		saSuButton.setBounds(300, 210, 193, 23);
		contentPane.add(saSuButton);

		moSuButton = new JRadioButton(language.getProperty("TimeProgramGUI.Mo-Su"));
		moSuButton.setFont(new Font("Tahoma", Font.PLAIN, 14));
		moSuButton.setBounds(300, 240, 193, 23);
		contentPane.add(moSuButton);

		// One group makes the ten period choices mutually exclusive, which save relies on when it
		// maps the selected button to a single period number.
		ButtonGroup bgPeriod = new ButtonGroup();
		bgPeriod.add(mondayButton);
		bgPeriod.add(tuesdayButton);
		bgPeriod.add(wednesdayButton);
		bgPeriod.add(thursdayButton);
		bgPeriod.add(fridayButton);
		bgPeriod.add(saturdayButton);
		bgPeriod.add(sundayButton);
		bgPeriod.add(moFrButton);
		bgPeriod.add(saSuButton);
		bgPeriod.add(moSuButton);

		// Red italic instruction text from the language properties, centred above the checkbox
		// rows.
		JLabel lblPleaseCheckTimes = new JLabel(
				language.getProperty("TimeProgramGUI.Label"));
		lblPleaseCheckTimes.setFont(new Font("Tahoma", Font.ITALIC, 16));
		lblPleaseCheckTimes.setForeground(Color.red);
		lblPleaseCheckTimes.setHorizontalAlignment(SwingConstants.CENTER);
		lblPleaseCheckTimes.setBounds(300, 10, 600, 51);
		this.contentPane.add(lblPleaseCheckTimes);

		// The save, cancel and unselect buttons all reach actionPerformed through their commands
		// save, cancel and unsel.
		JButton btnSave = new JButton(language.getProperty("TimeProgramGUI.btnSave"));
		btnSave.setIcon(new ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_Save"))));
		btnSave.setActionCommand("save");
		btnSave.addActionListener(this);
		btnSave.setBounds(1135, 250, 110, 30);
		contentPane.add(btnSave);

		JButton btnCancel = new JButton(language.getProperty("TimeProgramGUI.btnCancel"));
		btnCancel.setBounds(1135, 290, 110, 20);
		btnCancel.setActionCommand("cancel");
		btnCancel.addActionListener(this);
		contentPane.add(btnCancel);

		indexField.setFont(new Font("Tahoma", Font.BOLD, 13));
		// Disabled and not editable, so the slot number cannot be changed from the dialog.
		indexField.setHorizontalAlignment(SwingConstants.CENTER);
		indexField.setEnabled(false);
		indexField.setEditable(false);
		indexField.setText("");
		indexField.setBounds(60, 16, 44, 31);
		contentPane.add(indexField);
		indexField.setColumns(10);

		JLabel lblIndex = new JLabel("Index:");
		lblIndex.setFont(new Font("Tahoma", Font.PLAIN, 14));
		lblIndex.setBounds(10, 23, 46, 14);
		this.contentPane.add(lblIndex);

		// Create order of focus of the objects on the window.
		Component[] focusArray = new Component[106];
		int focusIndex = 0;
		// Boxes are interleaved column by column, AM then PM, so tab moves from an AM box to the
		// PM box below it before moving right; after 48 columns focusIndex is 96, where the radio
		// buttons begin.
		for (int i = 0; i < checkBoxes[0].length; i++) {
			focusArray[focusIndex++] = checkBoxes[0][i];
			focusArray[focusIndex++] = checkBoxes[1][i];
		}

		focusArray[96] = mondayButton;
		focusArray[97] = tuesdayButton;
		focusArray[98] = wednesdayButton;
		focusArray[99] = thursdayButton;
		focusArray[100] = fridayButton;
		focusArray[101] = saturdayButton;
		focusArray[102] = sundayButton;
		focusArray[103] = moFrButton;
		focusArray[104] = saSuButton;
		focusArray[105] = moSuButton;

		// Hands the array to FocusTraversalOnArray as the content pane's traversal policy, so
		// tabbing follows the array order.
		contentPane.setFocusTraversalPolicy(new FocusTraversalOnArray(focusArray));

		// Shown one-based, so slot index 0 displays as 1.
		indexField.setText(index + 1 + "");

		JButton btnUnSel = new JButton(language.getProperty("TimeProgramGUI.btnUnSel"));
		btnUnSel.setIcon(new ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_UnSel"))));
		btnUnSel.setActionCommand("unsel");
		btnUnSel.addActionListener(this);
		btnUnSel.setBounds(1135, 180, 110, 30);
		this.contentPane.add(btnUnSel);

		// Select the stored period, Mo-Fr by default
		switch (timeProgram.getPeriod()) {
		case 1:
			mondayButton.setSelected(true);
			break;
		case 2:
			tuesdayButton.setSelected(true);
			break;
		case 3:
			wednesdayButton.setSelected(true);
			break;
		case 4:
			thursdayButton.setSelected(true);
			break;
		case 5:
			fridayButton.setSelected(true);
			break;
		case 6:
			saturdayButton.setSelected(true);
			break;
		case 7:
			sundayButton.setSelected(true);
			break;
		case 8:
			moFrButton.setSelected(true);
			break;
		case 9:
			saSuButton.setSelected(true);
			break;
		case 10:
			moSuButton.setSelected(true);
			break;
		default:
			moFrButton.setSelected(true);
			break;
		}

		// Clears every box before decoding, so only bits set in the stored pattern end up checked.
		clearChecks();

		// Each of the six AM and six PM elements covers eight consecutive columns: element n maps
		// to columns 8n to 8n+7, with bit 7 on column 8n and bit 0 on column 8n+7. For example, an
		// AM element 0 with only bits 7 and 0 set checks columns 0 and 7.
		int initTemp = 0;
		// Elements equal to 0 are skipped because they would check nothing; these setSelected
		// calls fire no action events, so loading neither starts a range nor counts toward the
		// four-range limit.
		if ((initTemp = this.timeProgram.getPatternAM()[0]) != 0) {
			if (ByteUtils.testBit(initTemp, 0))
				checkBoxes[0][7].setSelected(true);
			if (ByteUtils.testBit(initTemp, 1))
				checkBoxes[0][6].setSelected(true);
			if (ByteUtils.testBit(initTemp, 2))
				checkBoxes[0][5].setSelected(true);
			if (ByteUtils.testBit(initTemp, 3))
				checkBoxes[0][4].setSelected(true);
			if (ByteUtils.testBit(initTemp, 4))
				checkBoxes[0][3].setSelected(true);
			if (ByteUtils.testBit(initTemp, 5))
				checkBoxes[0][2].setSelected(true);
			if (ByteUtils.testBit(initTemp, 6))
				checkBoxes[0][1].setSelected(true);
			if (ByteUtils.testBit(initTemp, 7))
				checkBoxes[0][0].setSelected(true);
		}
		if ((initTemp = this.timeProgram.getPatternAM()[1]) != 0) {
			if (ByteUtils.testBit(initTemp, 0))
				checkBoxes[0][15].setSelected(true);
			if (ByteUtils.testBit(initTemp, 1))
				checkBoxes[0][14].setSelected(true);
			if (ByteUtils.testBit(initTemp, 2))
				checkBoxes[0][13].setSelected(true);
			if (ByteUtils.testBit(initTemp, 3))
				checkBoxes[0][12].setSelected(true);
			if (ByteUtils.testBit(initTemp, 4))
				checkBoxes[0][11].setSelected(true);
			if (ByteUtils.testBit(initTemp, 5))
				checkBoxes[0][10].setSelected(true);
			if (ByteUtils.testBit(initTemp, 6))
				checkBoxes[0][9].setSelected(true);
			if (ByteUtils.testBit(initTemp, 7))
				checkBoxes[0][8].setSelected(true);
		}
		if ((initTemp = this.timeProgram.getPatternAM()[2]) != 0) {
			if (ByteUtils.testBit(initTemp, 0))
				checkBoxes[0][23].setSelected(true);
			if (ByteUtils.testBit(initTemp, 1))
				checkBoxes[0][22].setSelected(true);
			if (ByteUtils.testBit(initTemp, 2))
				checkBoxes[0][21].setSelected(true);
			if (ByteUtils.testBit(initTemp, 3))
				checkBoxes[0][20].setSelected(true);
			if (ByteUtils.testBit(initTemp, 4))
				checkBoxes[0][19].setSelected(true);
			if (ByteUtils.testBit(initTemp, 5))
				checkBoxes[0][18].setSelected(true);
			if (ByteUtils.testBit(initTemp, 6))
				checkBoxes[0][17].setSelected(true);
			if (ByteUtils.testBit(initTemp, 7))
				checkBoxes[0][16].setSelected(true);
		}
		if ((initTemp = this.timeProgram.getPatternAM()[3]) != 0) {
			if (ByteUtils.testBit(initTemp, 0))
				checkBoxes[0][31].setSelected(true);
			if (ByteUtils.testBit(initTemp, 1))
				checkBoxes[0][30].setSelected(true);
			if (ByteUtils.testBit(initTemp, 2))
				checkBoxes[0][29].setSelected(true);
			if (ByteUtils.testBit(initTemp, 3))
				checkBoxes[0][28].setSelected(true);
			if (ByteUtils.testBit(initTemp, 4))
				checkBoxes[0][27].setSelected(true);
			if (ByteUtils.testBit(initTemp, 5))
				checkBoxes[0][26].setSelected(true);
			if (ByteUtils.testBit(initTemp, 6))
				checkBoxes[0][25].setSelected(true);
			if (ByteUtils.testBit(initTemp, 7))
				checkBoxes[0][24].setSelected(true);
		}
		if ((initTemp = this.timeProgram.getPatternAM()[4]) != 0) {
			if (ByteUtils.testBit(initTemp, 0))
				checkBoxes[0][39].setSelected(true);
			if (ByteUtils.testBit(initTemp, 1))
				checkBoxes[0][38].setSelected(true);
			if (ByteUtils.testBit(initTemp, 2))
				checkBoxes[0][37].setSelected(true);
			if (ByteUtils.testBit(initTemp, 3))
				checkBoxes[0][36].setSelected(true);
			if (ByteUtils.testBit(initTemp, 4))
				checkBoxes[0][35].setSelected(true);
			if (ByteUtils.testBit(initTemp, 5))
				checkBoxes[0][34].setSelected(true);
			if (ByteUtils.testBit(initTemp, 6))
				checkBoxes[0][33].setSelected(true);
			if (ByteUtils.testBit(initTemp, 7))
				checkBoxes[0][32].setSelected(true);
		}
		if ((initTemp = this.timeProgram.getPatternAM()[5]) != 0) {
			if (ByteUtils.testBit(initTemp, 0))
				checkBoxes[0][47].setSelected(true);
			if (ByteUtils.testBit(initTemp, 1))
				checkBoxes[0][46].setSelected(true);
			if (ByteUtils.testBit(initTemp, 2))
				checkBoxes[0][45].setSelected(true);
			if (ByteUtils.testBit(initTemp, 3))
				checkBoxes[0][44].setSelected(true);
			if (ByteUtils.testBit(initTemp, 4))
				checkBoxes[0][43].setSelected(true);
			if (ByteUtils.testBit(initTemp, 5))
				checkBoxes[0][42].setSelected(true);
			if (ByteUtils.testBit(initTemp, 6))
				checkBoxes[0][41].setSelected(true);
			if (ByteUtils.testBit(initTemp, 7))
				checkBoxes[0][40].setSelected(true);
		}

		// The PM elements use the same layout on row 1, so bit 7 of PM element 2 checks PM column
		// 16, the first quarter of the hour labelled 4.
		if ((initTemp = this.timeProgram.getPatternPM()[0]) != 0) {
			if (ByteUtils.testBit(initTemp, 0))
				checkBoxes[1][7].setSelected(true);
			if (ByteUtils.testBit(initTemp, 1))
				checkBoxes[1][6].setSelected(true);
			if (ByteUtils.testBit(initTemp, 2))
				checkBoxes[1][5].setSelected(true);
			if (ByteUtils.testBit(initTemp, 3))
				checkBoxes[1][4].setSelected(true);
			if (ByteUtils.testBit(initTemp, 4))
				checkBoxes[1][3].setSelected(true);
			if (ByteUtils.testBit(initTemp, 5))
				checkBoxes[1][2].setSelected(true);
			if (ByteUtils.testBit(initTemp, 6))
				checkBoxes[1][1].setSelected(true);
			if (ByteUtils.testBit(initTemp, 7))
				checkBoxes[1][0].setSelected(true);
		}
		if ((initTemp = this.timeProgram.getPatternPM()[1]) != 0) {
			if (ByteUtils.testBit(initTemp, 0))
				checkBoxes[1][15].setSelected(true);
			if (ByteUtils.testBit(initTemp, 1))
				checkBoxes[1][14].setSelected(true);
			if (ByteUtils.testBit(initTemp, 2))
				checkBoxes[1][13].setSelected(true);
			if (ByteUtils.testBit(initTemp, 3))
				checkBoxes[1][12].setSelected(true);
			if (ByteUtils.testBit(initTemp, 4))
				checkBoxes[1][11].setSelected(true);
			if (ByteUtils.testBit(initTemp, 5))
				checkBoxes[1][10].setSelected(true);
			if (ByteUtils.testBit(initTemp, 6))
				checkBoxes[1][9].setSelected(true);
			if (ByteUtils.testBit(initTemp, 7))
				checkBoxes[1][8].setSelected(true);
		}
		if ((initTemp = this.timeProgram.getPatternPM()[2]) != 0) {
			if (ByteUtils.testBit(initTemp, 0))
				checkBoxes[1][23].setSelected(true);
			if (ByteUtils.testBit(initTemp, 1))
				checkBoxes[1][22].setSelected(true);
			if (ByteUtils.testBit(initTemp, 2))
				checkBoxes[1][21].setSelected(true);
			if (ByteUtils.testBit(initTemp, 3))
				checkBoxes[1][20].setSelected(true);
			if (ByteUtils.testBit(initTemp, 4))
				checkBoxes[1][19].setSelected(true);
			if (ByteUtils.testBit(initTemp, 5))
				checkBoxes[1][18].setSelected(true);
			if (ByteUtils.testBit(initTemp, 6))
				checkBoxes[1][17].setSelected(true);
			if (ByteUtils.testBit(initTemp, 7))
				checkBoxes[1][16].setSelected(true);
		}
		if ((initTemp = this.timeProgram.getPatternPM()[3]) != 0) {
			if (ByteUtils.testBit(initTemp, 0))
				checkBoxes[1][31].setSelected(true);
			if (ByteUtils.testBit(initTemp, 1))
				checkBoxes[1][30].setSelected(true);
			if (ByteUtils.testBit(initTemp, 2))
				checkBoxes[1][29].setSelected(true);
			if (ByteUtils.testBit(initTemp, 3))
				checkBoxes[1][28].setSelected(true);
			if (ByteUtils.testBit(initTemp, 4))
				checkBoxes[1][27].setSelected(true);
			if (ByteUtils.testBit(initTemp, 5))
				checkBoxes[1][26].setSelected(true);
			if (ByteUtils.testBit(initTemp, 6))
				checkBoxes[1][25].setSelected(true);
			if (ByteUtils.testBit(initTemp, 7))
				checkBoxes[1][24].setSelected(true);
		}
		if ((initTemp = this.timeProgram.getPatternPM()[4]) != 0) {
			if (ByteUtils.testBit(initTemp, 0))
				checkBoxes[1][39].setSelected(true);
			if (ByteUtils.testBit(initTemp, 1))
				checkBoxes[1][38].setSelected(true);
			if (ByteUtils.testBit(initTemp, 2))
				checkBoxes[1][37].setSelected(true);
			if (ByteUtils.testBit(initTemp, 3))
				checkBoxes[1][36].setSelected(true);
			if (ByteUtils.testBit(initTemp, 4))
				checkBoxes[1][35].setSelected(true);
			if (ByteUtils.testBit(initTemp, 5))
				checkBoxes[1][34].setSelected(true);
			if (ByteUtils.testBit(initTemp, 6))
				checkBoxes[1][33].setSelected(true);
			if (ByteUtils.testBit(initTemp, 7))
				checkBoxes[1][32].setSelected(true);
		}
		if ((initTemp = this.timeProgram.getPatternPM()[5]) != 0) {
			if (ByteUtils.testBit(initTemp, 0))
				checkBoxes[1][47].setSelected(true);
			if (ByteUtils.testBit(initTemp, 1))
				checkBoxes[1][46].setSelected(true);
			if (ByteUtils.testBit(initTemp, 2))
				checkBoxes[1][45].setSelected(true);
			if (ByteUtils.testBit(initTemp, 3))
				checkBoxes[1][44].setSelected(true);
			if (ByteUtils.testBit(initTemp, 4))
				checkBoxes[1][43].setSelected(true);
			if (ByteUtils.testBit(initTemp, 5))
				checkBoxes[1][42].setSelected(true);
			if (ByteUtils.testBit(initTemp, 6))
				checkBoxes[1][41].setSelected(true);
			if (ByteUtils.testBit(initTemp, 7))
				checkBoxes[1][40].setSelected(true);
		}

		// Shown only after every box reflects the stored pattern, so the caller does not call
		// setVisible itself.
		this.setVisible(true);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Dispatches on the command set on each component: cb for any checkbox, and save, unsel
		// and cancel for the buttons; any other command is ignored.
		switch (e.getActionCommand()) {
		case "cb":
			// After four completed ranges the clicked box is forced to unselected and no range
			// state changes; only unselect resets the count.
			if (selectionCount == 4) {
				// The source is compared against both rows in each column, so the clicked box is
				// found within at most 48 iterations and return stops at the first match.
				for (int i = 0; i < checkBoxes[0].length; i++) {
					if (e.getSource().equals(checkBoxes[0][i])) {
						checkBoxes[0][i].setSelected(false);
						return;
					}
					if (e.getSource().equals(checkBoxes[1][i])) {
						checkBoxes[1][i].setSelected(false);
						return;
					}
				}
			} else {
				// First click of a range: Swing has already toggled the clicked box itself, so
				// only its combined position is recorded, with PM column i stored as i + 48; for
				// example a click on PM column 3 stores 51.
				if (awaitingStart) {
					for (int i = 0; i < checkBoxes[0].length; i++) {
						if (e.getSource().equals(checkBoxes[0][i])) {
							this.startIndex = i;
							this.awaitingStart = false;
							return;
						}
						if (e.getSource().equals(checkBoxes[1][i])) {
							this.startIndex = i + 48;
							this.awaitingStart = false;
							return;
						}
					}
				} else {
					// Second click: the loop uses break rather than return, so the fill below
					// still runs once the end position is recorded.
					for (int i = 0; i < checkBoxes[0].length; i++) {
						if (e.getSource().equals(checkBoxes[0][i])) {
							this.endIndex = i;
							this.awaitingStart = true;
							break;
						}
						if (e.getSource().equals(checkBoxes[1][i])) {
							this.endIndex = i + 48;
							this.awaitingStart = true;
							break;
						}
					}

					// Ascending ranges fill from start up to end minus one, since the end box was
					// already toggled by the click; for example start 2 and end 49, which is PM
					// column 1, checks AM columns 2 to 47 and PM column 0.
					if (this.startIndex < this.endIndex) {
						for (int i = this.startIndex; i < this.endIndex; i++) {
							if (i < 48)
								checkBoxes[0][i].setSelected(true);
							else
								checkBoxes[1][i - 48].setSelected(true);
						}
					} else if (this.startIndex > this.endIndex) {
						// Descending ranges fill from start down to end plus one, so start 10 and
						// end 6 checks columns 10, 9, 8 and 7; a second click on the start box
						// fills nothing but still counts as a range.
						for (int i = this.startIndex; i > this.endIndex; i--) {
							// Positions below 48 address the AM row and the rest the PM row, the
							// reverse of the i + 48 mapping used when recording.
							if (i < 48)
								checkBoxes[0][i].setSelected(true);
							else
								checkBoxes[1][i - 48].setSelected(true);
						}
					}

					// Positions go back to 0 and the finished range counts toward the limit of
					// four.
					this.startIndex = 0;
					this.endIndex = 0;
					this.selectionCount++;
				}
			}
			break;
		case "save":
			// Period stays 0 only if no radio button is selected; the constructor selects one in
			// every branch, and a button group cannot be emptied by clicking, so in practice it
			// ends between 1 and 10.
			int period = 0;
			int[] amArray = new int[6];
			int[] pmArray = new int[6];

			if (mondayButton.isSelected()) {
				period = 1;
			} else if (tuesdayButton.isSelected()) {
				period = 2;
			} else if (wednesdayButton.isSelected()) {
				period = 3;
			} else if (thursdayButton.isSelected()) {
				period = 4;
			} else if (fridayButton.isSelected()) {
				period = 5;
			} else if (saturdayButton.isSelected()) {
				period = 6;
			} else if (sundayButton.isSelected()) {
				period = 7;
			} else if (moFrButton.isSelected()) {
				period = 8;
			} else if (saSuButton.isSelected()) {
				period = 9;
			} else if (moSuButton.isSelected()) {
				period = 10;
			}

			// Hold the 8-bit patterns of one AM and one PM array element
			int aElemByte, pElemByte;
			aElemByte = pElemByte = 0;

			// AM - array element 0
			if (checkBoxes[0][0].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 7);
			}
			if (checkBoxes[0][1].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 6);
			}
			if (checkBoxes[0][2].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 5);
			}
			if (checkBoxes[0][3].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 4);
			}
			if (checkBoxes[0][4].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 3);
			}
			if (checkBoxes[0][5].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 2);
			}
			if (checkBoxes[0][6].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 1);
			}
			if (checkBoxes[0][7].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 0);
			}
			// Each element is stored before its accumulator is cleared, so the order of
			// accumulating, storing and clearing must hold for every group.
			amArray[0] = aElemByte;
			// PM - array element 0
			if (checkBoxes[1][0].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 7);
			}
			if (checkBoxes[1][1].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 6);
			}
			if (checkBoxes[1][2].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 5);
			}
			if (checkBoxes[1][3].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 4);
			}
			if (checkBoxes[1][4].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 3);
			}
			if (checkBoxes[1][5].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 2);
			}
			if (checkBoxes[1][6].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 1);
			}
			if (checkBoxes[1][7].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 0);
			}
			pmArray[0] = pElemByte;

			// Both accumulators are zeroed before the next group; without this, bits from columns
			// 0 to 7 would carry into element 1.
			aElemByte = 0;
			pElemByte = 0;
			// AM - array element 1
			if (checkBoxes[0][8].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 7);
			}
			if (checkBoxes[0][9].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 6);
			}
			if (checkBoxes[0][10].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 5);
			}
			if (checkBoxes[0][11].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 4);
			}
			if (checkBoxes[0][12].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 3);
			}
			if (checkBoxes[0][13].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 2);
			}
			if (checkBoxes[0][14].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 1);
			}
			if (checkBoxes[0][15].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 0);
			}
			amArray[1] = aElemByte;
			// PM - array element 1
			if (checkBoxes[1][8].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 7);
			}
			if (checkBoxes[1][9].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 6);
			}
			if (checkBoxes[1][10].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 5);
			}
			if (checkBoxes[1][11].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 4);
			}
			if (checkBoxes[1][12].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 3);
			}
			if (checkBoxes[1][13].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 2);
			}
			if (checkBoxes[1][14].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 1);
			}
			if (checkBoxes[1][15].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 0);
			}
			pmArray[1] = pElemByte;

			aElemByte = 0;
			pElemByte = 0;
			// AM - array element 2
			if (checkBoxes[0][16].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 7);
			}
			if (checkBoxes[0][17].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 6);
			}
			if (checkBoxes[0][18].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 5);
			}
			if (checkBoxes[0][19].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 4);
			}
			if (checkBoxes[0][20].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 3);
			}
			if (checkBoxes[0][21].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 2);
			}
			if (checkBoxes[0][22].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 1);
			}
			if (checkBoxes[0][23].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 0);
			}
			amArray[2] = aElemByte;
			// PM - array element 2
			if (checkBoxes[1][16].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 7);
			}
			if (checkBoxes[1][17].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 6);
			}
			if (checkBoxes[1][18].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 5);
			}
			if (checkBoxes[1][19].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 4);
			}
			if (checkBoxes[1][20].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 3);
			}
			if (checkBoxes[1][21].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 2);
			}
			if (checkBoxes[1][22].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 1);
			}
			if (checkBoxes[1][23].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 0);
			}
			pmArray[2] = pElemByte;

			aElemByte = 0;
			pElemByte = 0;
			// AM - array element 3
			if (checkBoxes[0][24].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 7);
			}
			if (checkBoxes[0][25].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 6);
			}
			if (checkBoxes[0][26].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 5);
			}
			if (checkBoxes[0][27].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 4);
			}
			if (checkBoxes[0][28].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 3);
			}
			if (checkBoxes[0][29].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 2);
			}
			if (checkBoxes[0][30].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 1);
			}
			if (checkBoxes[0][31].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 0);
			}
			amArray[3] = aElemByte;
			// PM - array element 3
			if (checkBoxes[1][24].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 7);
			}
			if (checkBoxes[1][25].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 6);
			}
			if (checkBoxes[1][26].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 5);
			}
			if (checkBoxes[1][27].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 4);
			}
			if (checkBoxes[1][28].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 3);
			}
			if (checkBoxes[1][29].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 2);
			}
			if (checkBoxes[1][30].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 1);
			}
			if (checkBoxes[1][31].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 0);
			}
			pmArray[3] = pElemByte;

			aElemByte = 0;
			pElemByte = 0;
			// AM - array element 4
			if (checkBoxes[0][32].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 7);
			}
			if (checkBoxes[0][33].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 6);
			}
			if (checkBoxes[0][34].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 5);
			}
			if (checkBoxes[0][35].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 4);
			}
			if (checkBoxes[0][36].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 3);
			}
			if (checkBoxes[0][37].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 2);
			}
			if (checkBoxes[0][38].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 1);
			}
			if (checkBoxes[0][39].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 0);
			}
			amArray[4] = aElemByte;
			// PM - array element 4
			if (checkBoxes[1][32].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 7);
			}
			if (checkBoxes[1][33].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 6);
			}
			if (checkBoxes[1][34].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 5);
			}
			if (checkBoxes[1][35].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 4);
			}
			if (checkBoxes[1][36].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 3);
			}
			if (checkBoxes[1][37].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 2);
			}
			if (checkBoxes[1][38].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 1);
			}
			if (checkBoxes[1][39].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 0);
			}
			pmArray[4] = pElemByte;

			aElemByte = 0;
			pElemByte = 0;
			// AM - array element 5
			if (checkBoxes[0][40].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 7);
			}
			if (checkBoxes[0][41].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 6);
			}
			if (checkBoxes[0][42].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 5);
			}
			if (checkBoxes[0][43].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 4);
			}
			if (checkBoxes[0][44].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 3);
			}
			if (checkBoxes[0][45].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 2);
			}
			if (checkBoxes[0][46].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 1);
			}
			if (checkBoxes[0][47].isSelected()) {
				aElemByte = ByteUtils.setBit(aElemByte, 0);
			}
			amArray[5] = aElemByte;
			// PM - array element 5
			if (checkBoxes[1][40].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 7);
			}
			if (checkBoxes[1][41].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 6);
			}
			if (checkBoxes[1][42].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 5);
			}
			if (checkBoxes[1][43].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 4);
			}
			if (checkBoxes[1][44].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 3);
			}
			if (checkBoxes[1][45].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 2);
			}
			if (checkBoxes[1][46].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 1);
			}
			if (checkBoxes[1][47].isSelected()) {
				pElemByte = ByteUtils.setBit(pElemByte, 0);
			}
			pmArray[5] = pElemByte;

			// All three setters write into the pattern object given to the constructor, so any
			// other holder of that reference sees the new values even before the sensor call.
			timeProgram.setPeriod(period);
			timeProgram.setPatternAM(amArray);
			timeProgram.setPatternPM(pmArray);
			// The sensor receives the pattern under the slot index the dialog was opened with, and
			// the dialog closes only after this call returns.
			this.sensor.setTimeProgram(this.index, this.timeProgram);
			this.dispose();
			break;
		case "unsel":
			// Clears every box and restores all range state to its starting values, which also
			// lifts the four-range limit.
			clearChecks();
			this.selectionCount = 0;
			this.startIndex = 0;
			this.endIndex = 0;
			this.awaitingStart = true;
			break;
		case "cancel":
			// Closes without writing, and since the constructor only read the pattern, neither the
			// pattern nor the sensor changes.
			this.dispose();
			break;
		default:
			break;
		}
	}

	/**
	 * Unchecks all 96 boxes in both rows without firing action events, leaving the range state to
	 * the caller to reset where needed.
	 */
	private void clearChecks() {
		for (int i = 0; i < checkBoxes[0].length; i++) {
			checkBoxes[0][i].setSelected(false);
			checkBoxes[1][i].setSelected(false);
		}
	}
}
