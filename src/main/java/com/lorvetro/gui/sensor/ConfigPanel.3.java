package com.lorvetro.gui.sensor;

import com.lorvetro.device2.ThanosDevice;
import com.lorvetro.gui.TabbedSettingsView;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentListener;

public class ConfigPanel implements TabbedSettingsView, ActionListener, DocumentListener {

	private JTabbedPane tabbedPane;

	public static ThanosDevice device = null;

	private JComboBox<String> fanDirectionBox;
	private JComboBox<String> heaterModeBox;
	private JComboBox<String> coolerModeBox;
	private JComboBox<String> keyCombo6;
	private JComboBox<String> damperModeBox;
	private JSpinner fanMinSpinner;
	private JSpinner fanMaxSpinner;
	private JSpinner heaterSetSpinner;
	private JSpinner coolerSetSpinner;
	private JSpinner damperSetSpinner;

	// Time
	private JComboBox<String>[] hourCombos;
	private JRadioButton[] radio12Hour;
	private JRadioButton[] radio24Hour;

	private JSpinner[] gainSpinnersA;
	private JSpinner[] gainSpinnersB;

	private JComboBox<String>[] actionCombos2;
	private JSpinner[] actionParameterSpinners;

	private void setTimeFormat(boolean is24H) {//全部都用的一樣的時間格式，不能個別設定
		// time format
		for (int x = 0; x < 15; x++) {
			// The items must be cleared first, or the new hours would be added after the old ones.
			hourCombos[x].removeAllItems();
			if (is24H) 
				radio24Hour[x].setSelected(true);
			else 
				radio12Hour[x].setSelected(true);
		} 
		if (is24H) {
			for (int x = 0; x < 15; x++) {
				// This lists 00 through 24, which is 25 entries.
				for (int y = 0; y < 25; y++) {
					if (y < 10) 
						hourCombos[x].addItem("0"+y);
					else 
						hourCombos[x].addItem(""+y);
				}
				hourCombos[x].repaint();
			}
		} else {
			for (int x = 0; x < 15; x++) {
				// This lists 12 am, 01 to 11 am, 12 pm and 01 to 11 pm, so index n is hour n for 0
				// to 23.
				hourCombos[x].addItem("12 am");
				for (int y = 1; y < 12; y++) {
					if (y < 10) 
						hourCombos[x].addItem("0"+y+" am");
					else 
						hourCombos[x].addItem(y+" am");
				}
				hourCombos[x].addItem("12 pm");
				for (int y = 1; y < 12; y++) {
					if (y < 10) 
						hourCombos[x].addItem("0"+y+" pm");
					else 
						hourCombos[x].addItem(y+" pm");
				}
				hourCombos[x].repaint();
			}	
		}
	}

	@Override
	public final JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	@Override
	public final void setItemEnabled(Object device, boolean isKeepOld) {

		if (isKeepOld) {
			resetAll();
		}

		// This field is static, so every panel shares the last device set.
		ConfigPanel.device = (ThanosDevice) device;
		applyChanges();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int index;

		switch (e.getActionCommand()) {

			case "buttons":
				new ThanosIconsFrame().setVisible(true);
				break;

			case "12h": setTimeFormat(false); break;
			case "24h": setTimeFormat(true); break;

			case "mkey1":
				// Selections 0, 4, 9, 10 and 13 disable the spinner and set it to 0. Selections 1
				// to 3 allow 1 to 6. Any other selection allows 0 to 9. Each new model resets the
				// value, so an earlier entry is lost.
				switch (fanDirectionBox.getSelectedIndex()) {
					default:
						fanMinSpinner.setModel(new SpinnerNumberModel(0, 0, 9, 1));
						fanMinSpinner.setEnabled(true);
						break;
						
					case 0:
					case 4:
					case 9:
					case 10:
					case 13:
						fanMinSpinner.setEnabled(false);
						fanMinSpinner.setValue(0);
						break;
						
					case 1:
					case 2:
					case 3:
						fanMinSpinner.setModel(new SpinnerNumberModel(1, 1, 6, 1));
						fanMinSpinner.setEnabled(true);
						break;
				}
				break;
		
			// Same rule as mkey1, driving the spinner below from this combo.
			case "mkey4":
				switch (heaterModeBox.getSelectedIndex()) {
					default:
						fanMaxSpinner.setModel(new SpinnerNumberModel(0, 0, 9, 1));
						fanMaxSpinner.setEnabled(true);
						break;
						
					case 0:
					case 4:
					case 9:
					case 10:
					case 13:
						fanMaxSpinner.setEnabled(false);
						fanMaxSpinner.setValue(0);
						break;
						
					case 1:
					case 2:
					case 3:
						fanMaxSpinner.setModel(new SpinnerNumberModel(1, 1, 6, 1));
						fanMaxSpinner.setEnabled(true);
						break;
				}				
				break;
			
			case "mkey5":
				switch (coolerModeBox.getSelectedIndex()) {
					default:
						heaterSetSpinner.setModel(new SpinnerNumberModel(0, 0, 9, 1));
						heaterSetSpinner.setEnabled(true);
						break;
						
					case 0:
					case 4:
					case 9:
					case 10:
					case 13:
						heaterSetSpinner.setEnabled(false);
						heaterSetSpinner.setValue(0);
						break;
						
					case 1:
					case 2:
					case 3:
						heaterSetSpinner.setModel(new SpinnerNumberModel(1, 1, 6, 1));
						heaterSetSpinner.setEnabled(true);
						break;
				}					
				
				break;								
			case "mkey6":
				switch (keyCombo6.getSelectedIndex()) {
					default:
						coolerSetSpinner.setModel(new SpinnerNumberModel(0, 0, 9, 1));
						coolerSetSpinner.setEnabled(true);
						break;
						
					case 0:
					case 4:
					case 9:
					case 10:
					case 13:
						coolerSetSpinner.setEnabled(false);
						coolerSetSpinner.setValue(0);
						break;
						
					case 1:
					case 2:
					case 3:
						coolerSetSpinner.setModel(new SpinnerNumberModel(1, 1, 6, 1));
						coolerSetSpinner.setEnabled(true);
						break;
				}	
				break;			
			
			case "mkey7":
				switch (damperModeBox.getSelectedIndex()) {
					default:
						damperSetSpinner.setModel(new SpinnerNumberModel(0, 0, 9, 1));
						damperSetSpinner.setEnabled(true);
						break;
						
					case 0:
					case 4:
					case 9:
					case 10:
					case 13:
						damperSetSpinner.setEnabled(false);
						damperSetSpinner.setValue(0);
						break;
						
					case 1:
					case 2:
					case 3:
						damperSetSpinner.setModel(new SpinnerNumberModel(1, 1, 6, 1));
						damperSetSpinner.setEnabled(true);
						break;
				}		
				break;
				
			default:
				// any other action command is the index of a row
				try {
					// A command that is not a number, or a row index outside the arrays, ends in
					// the catch below and changes nothing.
					index = Integer.parseInt(e.getActionCommand());
					if (actionCombos2[index].getSelectedIndex() > 0 && actionCombos2[index].getSelectedIndex() < 7) {
						// The range comes from the row's two gain spinners, B as minimum and A as
						// maximum, with 0 as the start value. If B is above 0 or A is below 0, the
						// constructor throws, the catch below prints it, and the old model stays.
						actionParameterSpinners[index].setModel(new SpinnerNumberModel(0d,
								((Double) gainSpinnersB[index].getValue()).doubleValue(),
								((Double) gainSpinnersA[index].getValue()).doubleValue(), 0.1d));
						actionParameterSpinners[index].setEnabled(true);

					} else if (actionCombos2[index].getSelectedIndex() > 26 && actionCombos2[index].getSelectedIndex() < 49) {
						actionParameterSpinners[index].setModel(new SpinnerNumberModel(0, 0, 9, 1));
						actionParameterSpinners[index].setEnabled(true);

					} else {
						actionParameterSpinners[index].setEnabled(false);
					}

				} catch (Exception ex) { ex.printStackTrace();}
				
				break;			
			}
	}

}
