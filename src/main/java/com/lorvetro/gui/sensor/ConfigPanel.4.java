package com.lorvetro.gui.sensor;

import com.lorvetro.device2.ThanosDevice;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.gui.TabbedSettingsView;
import java.awt.event.ActionListener;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * Settings panel whose resetAll writes every control into the register array of the static device.
 * All instances share that one device.
 */
public class ConfigPanel implements TabbedSettingsView, ActionListener, DocumentListener {
	
	public static ThanosDevice device = null;
	
	private JSpinner[] directButtonChannelSpinners;
	private JSpinner clipChannelSpinner;
	
	private JComboBox<String> automaticKeyLockCombo;
	private JComboBox<String> inputTypeCombo;
	private JComboBox<String> modeAfterResetCombo;
	private JComboBox<String> deviceOrientationCombo;
	private JSpinner keyPressVolumeSpinner;
	private JComboBox<String> alarmCombo;
	private JComboBox<String> beepCombo;
	private JComboBox<String> lockCombo;
	
	private JSpinner enabledSpinner137;
	private JSpinner displayedValueDurationSpinner;
	private JSpinner cleaningDurationSpinner;
	private JSpinner maxCo2Spinner;
	private JSpinner minVocSpinner;
	private JSpinner displayTimeSpinner;
	private JSpinner displayActionDurationSpinner;
	private JSpinner displaySubmenuDurationSpinner;
	private JComboBox<String> alarmModeBox;
	private JComboBox<String> alarmTypeBox;
	private JComboBox<String> alarmLevelBox;
	private JComboBox<String> alarmActionBox;
	private JComboBox<String> alarmOutputBox;
	private JComboBox<String> alarmDelayBox;
	
	private JSpinner lowestFanStageSpinner;
	private JComboBox<String> unitCombo;
	private JComboBox<String> dateCombo;
	private JSpinner bypassTimeSpinner;
	private JSpinner filterAlarmSpinner;
	private JComboBox<String> fanModeBox;
	private JComboBox<String> optionCombo112;
	
	private JComboBox<String> alarmBatteryCombo;
    private JComboBox<String> alarmCommunicationCombo;
    private JComboBox<String> alarmErrorCombo;
    
    private JComboBox<String> channelCombo;
    private JComboBox<String> sensorCombo;
	
	private JSpinner[] gainSpinnersA;
	private JSpinner[] gainSpinnersB;
	private JSpinner[] gainSpinnersC;
	private JSpinner[] gainSpinnersD;
	private JSpinner brightnessDisplayActiveSpinner;
	private JSpinner brightnessDisplayDimmedSpinner;
	private JSpinner brightnessDisplayStandbySpinner;
	private JSpinner brightnessKeysActiveSpinner;
	private JSpinner brightnessKeysDimmedSpinner;
	private JSpinner brightnessKeysStandbySpinner;
	private JSpinner delaySpinner;
	
	private JTextField[] nameFields;
	private JTextField[] codeFields;
	
	private JComboBox<String> flowBox;
	private JComboBox<String> flowUnitBox;
	
	private JComboBox<String> modeCombo;
	private JComboBox<String> fanStageOffCombo;
	private JComboBox<String> calibrationBox;
	private JComboBox<String> holdTypeCombo;
	private JComboBox<String> alertCombo;
	private JComboBox<String> alertTypeCombo;
	
	private JSpinner limitSpinner;
	
	private JSpinner fanMinSpinner;
	private JSpinner fanMaxSpinner;
	private JComboBox<String> fanDirectionBox;
	private JComboBox<String> heaterModeBox;
	private JComboBox<String> coolerModeBox;
	private JComboBox<String> keyCombo6;
	private JComboBox<String> damperModeBox;
	
	private JSpinner heaterSetSpinner;
	private JSpinner coolerSetSpinner;
	private JSpinner damperSetSpinner;
	
	private JComboBox<String> optionCombo123;
    
    private JComboBox<String> groupCombo;
    
    private JSpinner scaleSpinner120;
    
    private JComboBox<String> lightOnOffInvertCombo;
    private JComboBox<String> lightDimmInvertCombo;
    
    private JComboBox<String> linkCombo3;
    private JComboBox<String> linkCombo4;
    private JComboBox<String> linkCombo5;
    private JComboBox<String> linkCombo6;
    
    private JComboBox<String>[] directButtonCombos;
    
    private JComboBox<String>[] sensorCombos;
    private JComboBox<String>[] setpointShowEffectiveCombos;
    private JComboBox<String>[] setpointShowOffsetCombos;
    private JComboBox<String>[] setpointAppearanceCombos;
    private JComboBox<String>[] flagCombos;
    private JComboBox<String>[] endCombos;
    private JComboBox<String>[] enableCombos;
    private JComboBox<String>[] inputRightCombos;
    private JComboBox<String>[] bitCombosA;
    private JComboBox<String>[] bitCombosB;
    
    private JTextField[] extValueUnitFields;
    private JTextField[] extValueNameFields;
    
    private JComboBox<String>[] cmdCombosA;
    private JComboBox<String>[] cmdCombosB;
    private JComboBox<String>[] cmdCombosC;
    private JTextField[] orgFields;
    private JTextField[] funcFields;
    private JTextField[] scheduleTexts2;
    private JTextField[] idFields;
    
    private JComboBox<String>[] slotCombosA;
    private JComboBox<String>[] slotCombosB;
    private JComboBox<String>[] slotCombosC;
    private JComboBox<String>[] slotCombosD;
    private JTextField[] a520Fields;
    
    private JCheckBox[] dayCheckBoxesA;
    private JCheckBox[] dayCheckBoxesB;
    private JCheckBox[] dayCheckBoxesC;
    private JCheckBox[] dayCheckBoxesD;
    private JCheckBox[] dayCheckBoxesE;
    private JCheckBox[] dayCheckBoxesF;
    private JCheckBox[] dayCheckBoxesG;
    private JComboBox<String>[] hourCombos;
    private JComboBox<String>[] actionCombos;
    private JComboBox<String>[] actionCombos2;
    private JSpinner[] actionParameterSpinners;
    
    private JComboBox<String> clipFunctionCombo;
	
	// Commits pending spinner edits and writes the values of all controls into the device's register array.
	@Override
	public final void resetAll() {
		
		// Without a device nothing happens, not even committing the spinner edits.
		if (device == null)
			return;
		
		// commitEdit moves typed text into the spinner model so that getValue below sees it. Text
		// that does not parse throws ParseException, which is ignored, and the spinner keeps its
		// last valid value.
		try {
			limitSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			scaleSpinner120.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			delaySpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			brightnessDisplayActiveSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			brightnessDisplayDimmedSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			brightnessDisplayStandbySpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			brightnessKeysActiveSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			brightnessKeysDimmedSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			brightnessKeysStandbySpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			enabledSpinner137.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			displayedValueDurationSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			cleaningDurationSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			maxCo2Spinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			minVocSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			displayTimeSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			displayActionDurationSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			displaySubmenuDurationSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			lowestFanStageSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			bypassTimeSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			filterAlarmSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			fanMinSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			fanMaxSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			heaterSetSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			coolerSetSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			damperSetSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			keyPressVolumeSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			clipChannelSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		// The fixed loop counts below need at least 24 direct button spinners, 6 in each gain
		// array and 15 action parameter spinners.
		for (int i = 0; i < directButtonChannelSpinners.length; i++) {
			try {
				directButtonChannelSpinners[i].commitEdit();
			} catch (Exception e) {
				
			}
		}
		
		for (int i = 0; i < gainSpinnersA.length; i++) {
			try {
				gainSpinnersA[i].commitEdit();
			} catch (Exception e) {
				
			}
		}
		
		for (int i = 0; i < gainSpinnersB.length; i++) {
			try {
				gainSpinnersB[i].commitEdit();
			} catch (Exception e) {
				
			}
		}
		
		for (int i = 0; i < gainSpinnersC.length; i++) {
			try {
				gainSpinnersC[i].commitEdit();
			} catch (Exception e) {
				
			}
		}
		
		for (int i = 0; i < gainSpinnersD.length; i++) {
			try {
				gainSpinnersD[i].commitEdit();
			} catch (Exception e) {
				
			}
		}
		
		for (int i = 0; i < actionParameterSpinners.length; i++) {
			try {
				actionParameterSpinners[i].commitEdit();
			} catch (Exception e) {
				
			}
		}

		// Only the registers named below are assigned. Others, such as 124, 128, 129, 152 to 154
		// and 191 to 199, keep what the array already holds.
		int[] newConfig = device.getRegisterArrayAC();
		byte[] twoBA = new byte[2];
		int cInt1, cInt2;
		cInt1 = cInt2 = 0;
		String idTxt;
		String orgTxt;
		String funcTxt;
		String typeTxt;
		
		newConfig[110] = automaticKeyLockCombo.getSelectedIndex();
		newConfig[111] = inputTypeCombo.getSelectedIndex();
		newConfig[112] = optionCombo112.getSelectedIndex();
		newConfig[113] = deviceOrientationCombo.getSelectedIndex();
		newConfig[114] = ((Integer) keyPressVolumeSpinner.getValue()).intValue();
		newConfig[115] = alarmCombo.getSelectedIndex();
		newConfig[116] = beepCombo.getSelectedIndex();
		newConfig[117] = lockCombo.getSelectedIndex();
		newConfig[118] = modeAfterResetCombo.getSelectedIndex();
		newConfig[119] = modeCombo.getSelectedIndex();
		// The value is stored in tenths, so 2.5 becomes 25. This spinner's model must hold a
		// Double, and the integer spinners an Integer, or the cast throws ClassCastException.
		newConfig[120] = (int) (((Double) scaleSpinner120.getValue()).doubleValue() * 10);
		newConfig[121] = flowBox.getSelectedIndex();
		newConfig[122] = flowUnitBox.getSelectedIndex();
		newConfig[123] = optionCombo123.getSelectedIndex();
		// This value is also stored in tenths.
		newConfig[125] = (int) (((Double) delaySpinner.getValue()).doubleValue() * 10);
		
		newConfig[126] = channelCombo.getSelectedIndex();
		newConfig[127] = sensorCombo.getSelectedIndex();
		newConfig[130] = alarmDelayBox.getSelectedIndex();
		
		newConfig[131] = ((Integer) brightnessDisplayActiveSpinner.getValue()).intValue();
		newConfig[132] = ((Integer) brightnessDisplayDimmedSpinner.getValue()).intValue();
		newConfig[133] = ((Integer) brightnessDisplayStandbySpinner.getValue()).intValue();
		newConfig[134] = ((Integer) brightnessKeysActiveSpinner.getValue()).intValue();
		newConfig[135] = ((Integer) brightnessKeysDimmedSpinner.getValue()).intValue();
		newConfig[136] = ((Integer) brightnessKeysStandbySpinner.getValue()).intValue();
		
		// only written when register 107 is 0
		if (newConfig[107] == 0) {
			newConfig[137] = ((Integer) enabledSpinner137.getValue()).intValue();
		}

		newConfig[138] = ((Integer) displayedValueDurationSpinner.getValue()).intValue();
		newConfig[139] = ((Integer) cleaningDurationSpinner.getValue()).intValue();
		newConfig[140] = ((Integer) maxCo2Spinner.getValue()).intValue();
		newConfig[141] = ((Integer) minVocSpinner.getValue()).intValue();
		newConfig[142] = ((Integer) displayTimeSpinner.getValue()).intValue();
		newConfig[143] = ((Integer) displayActionDurationSpinner.getValue()).intValue();
		// This is the same condition as for 137: while register 107 is nonzero, 144 also keeps its
		// current value.
		if (newConfig[107] == 0) {
			newConfig[144] = ((Integer) displaySubmenuDurationSpinner.getValue()).intValue();
		}
		
		newConfig[145] = alarmModeBox.getSelectedIndex();
		newConfig[146] = alarmTypeBox.getSelectedIndex();
		newConfig[147] = alarmLevelBox.getSelectedIndex();
		newConfig[148] = alarmActionBox.getSelectedIndex();
		newConfig[149] = alarmOutputBox.getSelectedIndex();
		
		newConfig[150] = groupCombo.getSelectedIndex();
		newConfig[151] = ((Integer) limitSpinner.getValue()).intValue();
		
		//Clip Konfiguration
		if (clipFunctionCombo.getSelectedIndex() == 0) {
			newConfig[155] = 0;
		} else {
			cInt1 = ((Integer) clipChannelSpinner.getValue()).intValue();
			// The function index is offset by 159, so index 1 gives 160. The channel is cast to
			// byte and keeps only its low 8 bits, so 300 becomes 44. Function index 0 clears the
			// whole register instead.
			cInt2 = clipFunctionCombo.getSelectedIndex() + 159;
			twoBA[0] = (byte) cInt1;
			twoBA[1] = (byte) cInt2;
			newConfig[155] = ByteUtils.toUnsignedShort(twoBA[0], twoBA[1]);
		}
		
		// Registers 156 to 160 all use this fourteen-entry layout; only the combo and the spinner
		// differ. An index outside 0 to 13, including -1 when nothing is selected, leaves the
		// register as it was.
		switch (fanDirectionBox.getSelectedIndex()) {
		case 0:
			newConfig[156] = 0;
			break;
		case 1:
		case 2:
		case 3:
			// Indexes 1 to 3 put the index in the top four bits and the fanMinSpinner value below
			// it. Index 2 with 30 gives (2 << 12) | 30 = 8222 (0x201E). A spinner value of 4096 or
			// more runs into the index bits.
			newConfig[156] = fanDirectionBox.getSelectedIndex() << 12 | ((Integer) fanMinSpinner.getValue()).intValue();
			break;
		case 4:
			newConfig[156] = 7;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			// Indexes 5 to 8 put the spinner value in the high byte and index + 3 (8 to 11) in the
			// low byte. Index 5 with 40 gives (40 << 8) | 8 = 10248 (0x2808).
			newConfig[156] = (((Integer) fanMinSpinner.getValue()).intValue() << 8) | ((fanDirectionBox.getSelectedIndex() + 3) & 0xFF);
			break;
		case 9:
			newConfig[156] = 12;
			break;
		case 10:
			newConfig[156] = 0xC0;
			break;
		case 11:
			newConfig[156] = (((Integer) fanMinSpinner.getValue()).intValue() << 8) | 0xE;
			break;
		case 12:
			newConfig[156] = (((Integer) fanMinSpinner.getValue()).intValue() << 8) | 0xD;
			break;
		case 13:
			newConfig[156] = 15;
			break;
		default:
			break;
		}
		
		switch (heaterModeBox.getSelectedIndex()) {
		case 0:
			newConfig[157] = 0;
			break;
		case 1:
		case 2:
		case 3:
			// Here the value part comes from fanMaxSpinner.
			newConfig[157] = heaterModeBox.getSelectedIndex() << 12 | ((Integer) fanMaxSpinner.getValue()).intValue();
			break;
		case 4:
			newConfig[157] = 7;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			newConfig[157] = (((Integer) fanMaxSpinner.getValue()).intValue() << 8) | ((heaterModeBox.getSelectedIndex() + 3) & 0xFF);
			break;
		case 9:
			newConfig[157] = 12;
			break;
		case 10:
			newConfig[157] = 0xC0;
			break;
		case 11:
			newConfig[157] = (((Integer) fanMaxSpinner.getValue()).intValue() << 8) | 0xE;
			break;
		case 12:
			newConfig[157] = (((Integer) fanMaxSpinner.getValue()).intValue() << 8) | 0xD;
			break;
		case 13:
			newConfig[157] = 15;
			break;
		default:
			break;
		}
		
		switch (coolerModeBox.getSelectedIndex()) {
		case 0:
			newConfig[158] = 0;
			break;
		case 1:
		case 2:
		case 3:
			// Here the value part comes from heaterSetSpinner.
			newConfig[158] = coolerModeBox.getSelectedIndex() << 12 | ((Integer) heaterSetSpinner.getValue()).intValue();
			break;
		case 4:
			newConfig[158] = 7;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			newConfig[158] = (((Integer) heaterSetSpinner.getValue()).intValue() << 8) | ((coolerModeBox.getSelectedIndex() + 3) & 0xFF);
			break;
		case 9:
			newConfig[158] = 12;
			break;
		case 10:
			newConfig[158] = 0xC0;
			break;
		case 11:
			newConfig[158] = (((Integer) heaterSetSpinner.getValue()).intValue() << 8) | 0xE;
			break;
		case 12:
			newConfig[158] = (((Integer) heaterSetSpinner.getValue()).intValue() << 8) | 0xD;
			break;
		case 13:
			newConfig[158] = 15;
			break;
		default:
			break;
		}
		
		switch (keyCombo6.getSelectedIndex()) {
		case 0:
			newConfig[159] = 0;
			break;
		case 1:
		case 2:
		case 3:
			// Here the value part comes from coolerSetSpinner.
			newConfig[159] = keyCombo6.getSelectedIndex() << 12 | ((Integer) coolerSetSpinner.getValue()).intValue();
			break;
		case 4:
			newConfig[159] = 7;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			newConfig[159] = (((Integer) coolerSetSpinner.getValue()).intValue() << 8) | ((keyCombo6.getSelectedIndex() + 3) & 0xFF);
			break;
		case 9:
			newConfig[159] = 12;
			break;
		case 10:
			newConfig[159] = 0xC0;
			break;
		case 11:
			newConfig[159] = (((Integer) coolerSetSpinner.getValue()).intValue() << 8) | 0xE;
			break;
		case 12:
			newConfig[159] = (((Integer) coolerSetSpinner.getValue()).intValue() << 8) | 0xD;
			break;
		case 13:
			newConfig[159] = 15;
			break;
		default:
			break;
		}
		
		switch (damperModeBox.getSelectedIndex()) {
		case 0:
			newConfig[160] = 0;
			break;
		case 1:
		case 2:
		case 3:
			newConfig[160] = damperModeBox.getSelectedIndex() << 12 | ((Integer) damperSetSpinner.getValue()).intValue();
			break;
		case 4:
			newConfig[160] = 7;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			newConfig[160] = (((Integer) damperSetSpinner.getValue()).intValue() << 8) | ((damperModeBox.getSelectedIndex() + 3) & 0xFF);
			break;
		case 9:
			newConfig[160] = 12;
			break;
		case 10:
			newConfig[160] = 0xC0;
			break;
		case 11:
			newConfig[160] = (((Integer) damperSetSpinner.getValue()).intValue() << 8) | 0xE;
			break;
		case 12:
			newConfig[160] = (((Integer) damperSetSpinner.getValue()).intValue() << 8) | 0xD;
			break;
		case 13:
			newConfig[160] = 15;
			break;
		default:
			break;
		}
		
		//Schnelltasten
		for (int i = 0; i < 24; i++) {
			twoBA = new byte[2];
			if (directButtonCombos[i].getSelectedIndex() == 0) {
				newConfig[i + 161] = 0;
			} else {
				cInt1 = ((Integer) directButtonChannelSpinners[i].getValue()).intValue();
				// This uses the clip register's encoding. Channel 5 with function index 3 passes
				// bytes 5 and 162 to ByteUtils.toUnsignedShort.
				cInt2 = directButtonCombos[i].getSelectedIndex() + 159;
				twoBA[0] = (byte) cInt1;
				twoBA[1] = (byte) cInt2;
				newConfig[i + 161] = ByteUtils.toUnsignedShort(twoBA[0], twoBA[1]);
			}
		}
		
		newConfig[185] = lightOnOffInvertCombo.getSelectedIndex();
		newConfig[186] = lightDimmInvertCombo.getSelectedIndex();
		
		newConfig[187] = linkCombo3.getSelectedIndex();
		newConfig[188] = linkCombo4.getSelectedIndex();
		newConfig[189] = linkCombo5.getSelectedIndex();
		newConfig[190] = linkCombo6.getSelectedIndex();
		
		// Six blocks of 26 registers fill 200 to 355: 4 gains, 4 setpoint settings, 3 flag
		// registers, 14 name characters and 1 end flag. Gains are stored in tenths, so 1.5 becomes
		// 15, and the cast drops any remainder below a tenth.
		int baseIndex = 200;
		for (int i = 0; i < 6; i++) {
			newConfig[baseIndex++] = (int) (((Double) gainSpinnersA[i].getValue()).doubleValue() * 10);
			newConfig[baseIndex++] = (int) (((Double) gainSpinnersB[i].getValue()).doubleValue() * 10);
			newConfig[baseIndex++] = (int) (((Double) gainSpinnersC[i].getValue()).doubleValue() * 10);
			newConfig[baseIndex++] = (int) (((Double) gainSpinnersD[i].getValue()).doubleValue() * 10);

			newConfig[baseIndex++] = setpointAppearanceCombos[i].getSelectedIndex();
			newConfig[baseIndex++] = sensorCombos[i].getSelectedIndex();
			newConfig[baseIndex++] = setpointShowEffectiveCombos[i].getSelectedIndex();
			newConfig[baseIndex++] = setpointShowOffsetCombos[i].getSelectedIndex();

			// The flag choice changes only the middle one of the three registers.
			if (flagCombos[i].getSelectedIndex() == 0) {
				//Flag aus
				newConfig[baseIndex++] = 0x00B0;
				newConfig[baseIndex++] = 0x0046;
				newConfig[baseIndex++] = 0x0020;
			} else {
				//Flag an
				newConfig[baseIndex++] = 0x00B0;
				newConfig[baseIndex++] = 0x0043;
				newConfig[baseIndex++] = 0x0020;
			}
			
			// One character per register, stored as its full char value. Empty text gives 14
			// zeros, shorter text is padded with 0x0020, and text past 14 characters is dropped.
			for (int j = 0; j < 14; j++) {
				if (nameFields[i].getText().length() == 0) {
					newConfig[baseIndex++] = 0x0000;
				} else {
					if (j < nameFields[i].getText().length()) {
						newConfig[baseIndex++] = nameFields[i].getText().charAt(j);
					} else {
						newConfig[baseIndex++] = 0x0020;
					}
				}
			}
			newConfig[baseIndex++] = endCombos[i].getSelectedIndex();
		}
		
		//Unit
		newConfig[360] = unitCombo.getSelectedIndex();
		newConfig[361] = dateCombo.getSelectedIndex();
		newConfig[362] = ((Integer) bypassTimeSpinner.getValue()).intValue();
		// The value is stored in tenths with an offset of 30000, so 1.5 becomes 30015.
		newConfig[363] = (int) (((Double) filterAlarmSpinner.getValue()).doubleValue() * 10) + 30000;
		newConfig[364] = fanModeBox.getSelectedIndex();
		// Indexes 0 to 3 are stored as they are. From 4 on, the value moves into the 0xFF00 range,
		// so 4 becomes 65281 (0xFF01).
		if (calibrationBox.getSelectedIndex() < 4) {
			newConfig[365] = calibrationBox.getSelectedIndex();
		} else {
			newConfig[365] = calibrationBox.getSelectedIndex() + 65280 - 3;
		}
		
		// The offset here is 4, not 3 as above, so index 4 becomes 65280 (0xFF00).
		if (holdTypeCombo.getSelectedIndex() < 4) {
			newConfig[366] = holdTypeCombo.getSelectedIndex();
		} else {
			newConfig[366] = holdTypeCombo.getSelectedIndex() + 65280 - 4;
		}
		
		newConfig[367] = alertCombo.getSelectedIndex();
		newConfig[368] = alertTypeCombo.getSelectedIndex();
		newConfig[369] = fanStageOffCombo.getSelectedIndex();
		
		//Niedrigste Lüfterstufe
		newConfig[370] = ((Integer) lowestFanStageSpinner.getValue()).intValue();
		
		// two characters per register
		baseIndex = 375;
		// Eight codes of 14 characters, 7 registers each, fill 375 to 430. Each char is cast to
		// byte and keeps only its low 8 bits. Empty text gives zeros and short text is padded with
		// 0x0020.
		for (int i = 0; i < 8; i++) {
			int j = 0;
			while (j < 14) {
				if (codeFields[i].getText().length() == 0) {
					cInt1 = 0x0000;
					j++;
				} else {
					if (j < codeFields[i].getText().length()) {
						cInt1 = codeFields[i].getText().charAt(j++);
					} else {
						cInt1 = 0x0020;
						j++;
					}
				}
				
				if (codeFields[i].getText().length() == 0) {
					cInt2 = 0x0000;
					j++;
				} else {
					if (j < codeFields[i].getText().length()) {
						cInt2 = codeFields[i].getText().charAt(j++);
					} else {
						cInt2 = 0x0020;
						j++;
					}
				}
				
				newConfig[baseIndex++] = ByteUtils.toUnsignedShort((byte) cInt1, (byte) cInt2);
			}
		}
		
		// These are registers 435 to 438. Any nonzero enable index adds 0x100, so enabled with
		// input index 2 gives 258 (0x102).
		for (int i = 0; i < 4; i++) {
			if (enableCombos[i].getSelectedIndex() == 0) {
				newConfig[i + 435] = inputRightCombos[i].getSelectedIndex();
			} else {
				newConfig[i + 435] = (inputRightCombos[i].getSelectedIndex() + 0x100);
			}
		}
		
		// Six entries of 3 unit and 14 name characters, one per register, fill 440 to 541. They
		// end just before the bit registers.
		baseIndex = 440;
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 3; j++) {
				if (extValueUnitFields[i].getText().length() == 0) {
					newConfig[baseIndex++] = 0x0000;
				} else {
					if (j < extValueUnitFields[i].getText().length()) {
						newConfig[baseIndex++] = extValueUnitFields[i].getText().charAt(j);
					} else {
						newConfig[baseIndex++] = 0x0020;
					}
				}
			}
			
			for (int j = 0; j < 14; j++) {
				if (extValueNameFields[i].getText().length() == 0) {
					newConfig[baseIndex++] = 0x0000;
				} else {
					if (j < extValueNameFields[i].getText().length()) {
						newConfig[baseIndex++] = extValueNameFields[i].getText().charAt(j);
					} else {
						newConfig[baseIndex++] = 0x0020;
					}
				}
			}
		}
		
		// Only bits 0 to 5 of 542 and 543 are touched; the other bits keep their value. Index 1
		// sets a bit and any other index clears it. bitCombosB drives 542 and bitCombosA drives
		// 543.
		for (int i = 0; i < 6; i++) {
			if (bitCombosB[i].getSelectedIndex() == 1) {
				newConfig[542] = ByteUtils.setBit(newConfig[542], i);
			} else {
				newConfig[542] = ByteUtils.clearBit(newConfig[542], i);
			}
			
			if (bitCombosA[i].getSelectedIndex() == 1) {
				newConfig[543] = ByteUtils.setBit(newConfig[543], i);
			} else {
				newConfig[543] = ByteUtils.clearBit(newConfig[543], i);
			}
		}
		
		// Twenty entries of 7 registers fill 545 to 684.
		baseIndex = 545;
		for (int i = 0; i < 20; i++) {
			newConfig[baseIndex++] = cmdCombosA[i].getSelectedIndex();
			newConfig[baseIndex++] = cmdCombosB[i].getSelectedIndex();
			newConfig[baseIndex++] = cmdCombosC[i].getSelectedIndex();
			
			idTxt = idFields[i].getText();
			orgTxt = orgFields[i].getText();
			funcTxt = funcFields[i].getText();
			typeTxt = scheduleTexts2[i].getText();
			idTxt = idTxt.toUpperCase();
			orgTxt = orgTxt.toUpperCase();
			funcTxt = funcTxt.toUpperCase();
			typeTxt = typeTxt.toUpperCase();
			
			// The id is left-padded with zeros to 8 hex digits and split over two registers.
			// "1A2B" becomes "00001A2B", giving 0x0000 and 0x1A2B.
			for (int j = idTxt.length(); j < 8; j++) {
				idTxt = "0" + idTxt;
			}
			
			if (orgTxt.length() == 1) {
				orgTxt = "0" + orgTxt;
			}
			
			if (funcTxt.length() == 1) {
				funcTxt = "0" + funcTxt;
			}
			
			if (typeTxt.length() == 1) {
				typeTxt = "0" + typeTxt;
			}
			
			// An all-F or all-zero id, or FF in any other field, clears the entry. The four fields
			// are emptied and the registers get 0xFFFF, 0xFFFF, 0xFF and 0xFFFF.
			if (idTxt.equals("FFFFFFFF") || idTxt.equals("00000000") || orgTxt.equals("FF") || funcTxt.equals("FF") || typeTxt.equals("FF")) {
				idTxt = "FFFFFFFF";
				orgTxt = "FF";
				funcTxt = "FF";
				typeTxt = "FF";
				
				idFields[i].setText("");
				orgFields[i].setText("");
				funcFields[i].setText("");
				scheduleTexts2[i].setText("");
			} else {
				// The org code is stored translated: A5 as 0x07, D5 as 0x06, F6 as 0x05. Any other
				// code, including empty text, clears the entry as above. The D5 branch does not
				// write the id field back.
				switch (orgTxt) {
				case "A5":
					idFields[i].setText(idTxt);
					orgFields[i].setText(orgTxt);
					funcFields[i].setText(funcTxt);
					scheduleTexts2[i].setText(typeTxt);
					
					orgTxt = "07";
					break;
				case "D5":
					orgFields[i].setText(orgTxt);
					funcFields[i].setText(funcTxt);
					scheduleTexts2[i].setText(typeTxt);
					
					orgTxt = "06";
					break;
				case "F6":
					idFields[i].setText(idTxt);
					orgFields[i].setText(orgTxt);
					funcFields[i].setText(funcTxt);
					scheduleTexts2[i].setText(typeTxt);
					
					orgTxt = "05";
					break;
				default:
					idTxt = "FFFFFFFF";
					orgTxt = "FF";
					funcTxt = "FF";
					typeTxt = "FF";
					
					idFields[i].setText("");
					orgFields[i].setText("");
					funcFields[i].setText("");
					scheduleTexts2[i].setText("");
					
					break;
				}
			}
			
			// A field that does not parse as hex within int range makes parseInt throw
			// NumberFormatException. Nothing catches it, so the method stops with the earlier
			// registers already set. Empty function and type fields together also throw.
			newConfig[baseIndex++] = Integer.parseInt(idTxt.substring(0, 4), 16);
			newConfig[baseIndex++] = Integer.parseInt(idTxt.substring(4), 16);
			newConfig[baseIndex++] = Integer.parseInt(orgTxt, 16);
			// Function and type share one register. "02" and "05" give 0x0205 = 517.
			newConfig[baseIndex++] = Integer.parseInt(funcTxt + typeTxt, 16);
		}
		
		//Alarmbedingungen
		newConfig[690] = alarmBatteryCombo.getSelectedIndex();
		newConfig[691] = alarmErrorCombo.getSelectedIndex();
		newConfig[692] = alarmCommunicationCombo.getSelectedIndex();
		
		// Eight entries of 8 registers fill 693 to 756. The last two registers of each entry are
		// skipped and keep their value.
		baseIndex = 693;
		for (int i = 0; i < 8; i++) {
			newConfig[baseIndex++] = slotCombosA[i].getSelectedIndex();
			newConfig[baseIndex++] = slotCombosB[i].getSelectedIndex();
			newConfig[baseIndex++] = slotCombosC[i].getSelectedIndex();
			newConfig[baseIndex++] = slotCombosD[i].getSelectedIndex();
			
			idTxt = a520Fields[i].getText();
			idTxt = idTxt.toUpperCase();
			for (int j = idTxt.length(); j < 8; j++) {
				idTxt = "0" + idTxt;
			}
			
			// An all-F or all-zero id clears the field and stores 0xFFFF twice. Any other id is
			// written back padded and upper-cased.
			if (idTxt.equals("FFFFFFFF") || idTxt.equals("00000000")) {
				a520Fields[i].setText("");
				newConfig[baseIndex++] = 0xFFFF;
				newConfig[baseIndex++] = 0xFFFF;
			} else {
				a520Fields[i].setText(idTxt);
				newConfig[baseIndex++] = Integer.parseInt(idTxt.substring(0, 4), 16);
				newConfig[baseIndex++] = Integer.parseInt(idTxt.substring(4), 16);
			}

			baseIndex++;
			baseIndex++;
		}
		
		//Schaltprogramm
		baseIndex = 760;
		for (int i = 0; i < 15; i++) {
			int day = 0;
			
			// Bits 0 to 6 are one per day box. Boxes A and C selected give 0b101 = 5.
			if (dayCheckBoxesA[i].isSelected()) {
				day = ByteUtils.setBit(day, 0);
			}
			if (dayCheckBoxesB[i].isSelected()) {
				day = ByteUtils.setBit(day, 1);
			}
			if (dayCheckBoxesC[i].isSelected()) {
				day = ByteUtils.setBit(day, 2);
			}
			if (dayCheckBoxesD[i].isSelected()) {
				day = ByteUtils.setBit(day, 3);
			}
			if (dayCheckBoxesE[i].isSelected()) {
				day = ByteUtils.setBit(day, 4);
			}
			if (dayCheckBoxesF[i].isSelected()) {
				day = ByteUtils.setBit(day, 5);
			}
			if (dayCheckBoxesG[i].isSelected()) {
				day = ByteUtils.setBit(day, 6);
			}
			
			// With no day selected the whole entry is zeros, whatever the hour and actions say.
			if (day == 0) {
				newConfig[baseIndex++] = 0x0000;
				newConfig[baseIndex++] = 0x0000;
				newConfig[baseIndex++] = 0x0000;
				newConfig[baseIndex++] = 0x0000;
			} else {
				newConfig[baseIndex++] = day;
				newConfig[baseIndex++] = hourCombos[i].getSelectedIndex();
				newConfig[baseIndex++] = actionCombos[i].getSelectedIndex();
				newConfig[baseIndex++] = actionCombos2[i].getSelectedIndex();
				// the fifth register holds the action parameter where there is one, otherwise 0
				if (actionCombos2[i].getSelectedIndex() != 0) {
					if (actionCombos2[i].getSelectedIndex() > 0 && actionCombos2[i].getSelectedIndex() < 7) {
						// Action indexes 1 to 6 take the parameter in tenths, so 2.5 becomes 25.
						newConfig[baseIndex++] = (int) (((Double) actionParameterSpinners[i].getValue()).doubleValue() * 10);
						continue;
					}
					// Taken for indexes 27 to 48, which store the spinner value unscaled. Any
					// other nonzero index falls through, and the fifth register gets 0.
					if ((actionCombos2[i].getSelectedIndex() <= 6 || actionCombos2[i].getSelectedIndex() >= 27)
							&& actionCombos2[i].getSelectedIndex() > 26 && actionCombos2[i].getSelectedIndex() < 49) {
						newConfig[baseIndex++] = ((Integer) actionParameterSpinners[i].getValue()).intValue();
						continue;
					}
				}
			}
			
			newConfig[baseIndex++] = 0x0000;
		}
		
		//Kurzbezeichnung
		baseIndex = 835;
		// A null description zeroes 835 to 841. Otherwise 14 characters, two per register, fill
		// the same seven registers. Each char keeps only its low 8 bits, and empty or short text
		// gives zeros or 0x0020 padding as for the codes.
		if (device.getDescription() == null) {
			for (int i = 835; i < 842; i++) {
				newConfig[i] = 0;
			}
		} else {
			String shortInfo = device.getDescription();
			
			int i = 0;
			while (i < 14) {
				if (shortInfo.length() == 0) {
					cInt1 = 0x0000;
					i++;
				} else {
					if (i < shortInfo.length()) {
						cInt1 = shortInfo.charAt(i++);
					} else {
						cInt1 = 0x0020;
						i++;
					}
				}
				
				if (shortInfo.length() == 0) {
					cInt2 = 0x0000;
					i++;
				} else {
					if (i < shortInfo.length()) {
						cInt2 = shortInfo.charAt(i++);
					} else {
						cInt2 = 0x0020;
						i++;
					}
				}
				
				newConfig[baseIndex++] = ByteUtils.toUnsignedShort((byte) cInt1, (byte) cInt2);
			}
		}
	}
}
