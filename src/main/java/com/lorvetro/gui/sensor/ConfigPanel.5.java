package com.lorvetro.gui.sensor;

import com.lorvetro.device2.ThanosDevice;
import com.lorvetro.gui.TabbedSettingsView;
import com.lorvetro.dialog.DialogFolders;
import java.awt.event.ActionListener;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentListener;

/**
 * Settings tab that shows the register contents of a ThanosDevice in Swing controls.
 */
public class ConfigPanel implements TabbedSettingsView, ActionListener, DocumentListener {

    /**
     * Shared by all instances. It must be set before applyChanges runs, which reads it without a
     * null check.
     */
    public static ThanosDevice device = null;

    private JTextField bootLoaderVersionField;
    private JTextField addressField;
    private JTextField id3Field;
    private JTextField rangeField;
    private JTextField noteField;
    private JSpinner limitSpinner;

    private JComboBox<String> modeAfterResetCombo;
    private JComboBox<String> modeCombo119;
    private JSpinner scaleSpinner120;
    private JComboBox<String> flowBox;
    private JComboBox<String> flowUnitBox;    
    private JComboBox<String> optionCombo123;
    private JSpinner delaySpinner;
    private JComboBox<String> channelCombo;
    private JComboBox<String> humidityShowCombo;
    private JComboBox<String> groupCombo;
    
    private JSpinner brightnessDisplayActiveSpinner;
    private JSpinner brightnessDisplayDimmedSpinner;
    private JSpinner brightnessDisplayStandbySpinner;
    private JSpinner brightnessKeysActiveSpinner;
    private JSpinner brightnessKeysDimmedSpinner;
    private JSpinner brightnessKeysStandbySpinner;
    private JSpinner enabledSpinner137;

    private JSpinner displayedValueDurationSpinner;
    private JSpinner cleaningDurationSpinner;
    private JSpinner maxCo2Spinner;
    private JSpinner minVocSpinner;
    private JSpinner thresholdSpinner;
    private JSpinner displayActionDurationSpinner;
    private JSpinner displaySubmenuDurationSpinner;
    private JComboBox<String> alarmModeBox;
    private JComboBox<String> alarmTypeBox;
    private JComboBox<String> alarmLevelBox;
    private JComboBox<String> alarmActionBox;
    private JComboBox<String> alarmOutputBox;
    private JComboBox<String> alarmDelayBox;
    private JComboBox<String> fanStageOffCombo;
    private JComboBox<String> calibrationBox;
    private JComboBox<String> holdTypeCombo;
    private JComboBox<String> alertCombo;
    private JComboBox<String> alertTypeCombo;
    private JSpinner lowestFanStageSpinner;
    private JComboBox<String> weekdayCombo;
    private JComboBox<String> dateCombo;
    private JSpinner bypassTimeSpinner;
    private JSpinner filterAlarmSpinner;

    private JComboBox<String> fanModeBox;
    private JComboBox<String> clipButtonCombo;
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
    private JComboBox<String> lightOnOffInvertCombo;
    private JComboBox<String> lightDimmInvertCombo;
    private JComboBox<String> linkCombo3;
    private JComboBox<String> linkCombo4;
    private JComboBox<String> linkCombo5;
    private JComboBox<String> linkCombo6;

    private JComboBox<String> automaticKeyLockCombo;
    private JComboBox<String> inputTypeCombo;
    private JComboBox<String> optionCombo112;
    private JComboBox<String> deviceOrientationCombo;
    private JSpinner keyPressVolumeSpinner;
    private JComboBox<String> beepCombo;
    private JComboBox<String> lockCombo;
    
    private JCheckBox enabledCheckBox;

    private JRadioButton deviceLRadio;
    private JRadioButton autoRadio;
    
    
    private JComboBox<String> alarmCommunicationCombo;
    private JComboBox<String> alarmErrorCombo;
    private JComboBox<String> alarmBatteryCombo;
    private JComboBox<String> alarmCombo;
    private JComboBox<String>[] cbHour;
    private JComboBox<String>[] directButtonCombos;
    private JSpinner clipChannelSpinner;
    private JSpinner[] directButtonChannelSpinners;
    
    private JSpinner[] gainSpinnersA;
    private JSpinner[] gainSpinnersB;
    private JSpinner[] gainSpinnersC;
    private JSpinner[] gainSpinnersD;
    
    private JComboBox<String>[] flagCombos;
    private JComboBox<String>[] apCombos;
    private JComboBox<String>[] sensorCombos;
    private JComboBox<String>[] showsetpotCombos;
    private JComboBox<String>[] showoffsetCombos;
    private JTextField[] nameFields;
    private JComboBox<String>[] endCombos;
        
    private JTextField[] codeFields;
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
    private JTextField[] actuatorThanosIdFields;
    
    private JCheckBox[] dayCheckBoxesA;
    private JCheckBox[] dayCheckBoxesB;
    private JCheckBox[] dayCheckBoxesC;
    private JCheckBox[] dayCheckBoxesD;
    private JCheckBox[] dayCheckBoxesE;
    private JCheckBox[] dayCheckBoxesF;
    private JCheckBox[] dayCheckBoxesG;
    private JComboBox<String>[] actionCombos;
    private JComboBox<String>[] actionCombos2;
    private JSpinner[] actionParameterSpinners;

    /**
     * Copies the device's register array into the controls. Single registers are read at fixed
     * positions; blocks are read through a running counter whose stride must match the block size.
     */
    @Override
    public final void applyChanges() {        
        // When the ID is -1, every control is left untouched.
        if (device.getEnoceanID() != -1) {
            String r45;


            int[] data = device.getRegisterArrayDevice();

            // Registers 102 to 104 are shown as hex, while 105 and 106 are shown as decimal.
            bootLoaderVersionField.setText(DialogFolders.toHexString(data[102])); //Bootloader version
            addressField.setText(DialogFolders.toHexString(data[103])); //Address
            id3Field.setText(DialogFolders.toHexString(data[104])); //ID3
            rangeField.setText("" + data[105]); //Range
            noteField.setText("" + data[106]); //Note
            // Zero selects autoRadio; any other value selects deviceLRadio.
            if (data[107] == 0) {
                autoRadio.setSelected(true);
            } else {
                deviceLRadio.setSelected(true);
            }
            if(data[108] == 0)
            {
                 enabledCheckBox.setSelected(false);
            }
            else
            {
                 enabledCheckBox.setSelected(true);
            }
            // Raw register values are used as combo indexes here and below. A value outside a
            // combo's item range makes setSelectedIndex throw IllegalArgumentException.
            automaticKeyLockCombo.setSelectedIndex(data[110]);
            inputTypeCombo.setSelectedIndex(data[111]);
            optionCombo112.setSelectedIndex(data[112]);
            deviceOrientationCombo.setSelectedIndex(data[113]);
            keyPressVolumeSpinner.setValue(data[114]);
            alarmCombo.setSelectedIndex(data[115]);
            beepCombo.setSelectedIndex(data[116]);
            lockCombo.setSelectedIndex(data[117]);
            modeAfterResetCombo.setSelectedIndex(data[118]);
            modeCombo119.setSelectedIndex(data[119]);
            // The register holds tenths, so 35 shows 3.5; delaySpinner below is scaled the same
            // way.
            scaleSpinner120.setValue(data[120] / 10.0);
            flowBox.setSelectedIndex(data[121]);
            flowUnitBox.setSelectedIndex(data[122]);
            optionCombo123.setSelectedIndex(data[123]);
            delaySpinner.setValue(data[125] / 10.0);
            channelCombo.setSelectedIndex(data[126]);
            humidityShowCombo.setSelectedIndex(data[127]);
            alarmDelayBox.setSelectedIndex(data[130]);
            brightnessDisplayActiveSpinner.setValue(data[131]);
            brightnessDisplayDimmedSpinner.setValue(data[132]);
            brightnessDisplayStandbySpinner.setValue(data[133]);
            brightnessKeysActiveSpinner.setValue(data[134]);
            brightnessKeysDimmedSpinner.setValue(data[135]);
            brightnessKeysStandbySpinner.setValue(data[136]);
            // data[107] also gates this spinner and displaySubmenuDurationSpinner. When it is
            // nonzero, both are disabled and show 0 instead of the register.
            if(data[107] == 0)
            {
                enabledSpinner137.setEnabled(true);
                enabledSpinner137.setValue(data[137]);
            }
            else
            {
                enabledSpinner137.setEnabled(false);
                 enabledSpinner137.setValue(0);
            }
            displayedValueDurationSpinner.setValue(data[138]);
            cleaningDurationSpinner.setValue(data[139]);
            maxCo2Spinner.setValue(data[140]);
            minVocSpinner.setValue(data[141]);
            thresholdSpinner.setValue(data[142]);
            displayActionDurationSpinner.setValue(data[143]);
            if(data[107] == 0)
            {
                displaySubmenuDurationSpinner.setEnabled(true);
                displaySubmenuDurationSpinner.setValue(data[144]);
            }
            else
            {
                displaySubmenuDurationSpinner.setEnabled(false);
                displaySubmenuDurationSpinner.setValue(0);
            }
            alarmModeBox.setSelectedIndex(data[145]);
            alarmTypeBox.setSelectedIndex(data[146]);
            alarmLevelBox.setSelectedIndex(data[147]);
            alarmActionBox.setSelectedIndex(data[148]);
            alarmOutputBox.setSelectedIndex(data[149]);
            groupCombo.setSelectedIndex(data[150]);
            limitSpinner.setValue(data[151]);
            // Values above 159 are split from the hex text. The digit at index 5 is the channel,
            // and the last two digits minus 159 give the button index, so a low byte of 160 gives
            // index 1. Otherwise only the button is reset, and the channel spinner keeps its
            // value.
            if(data[155] > 159)
            {
                String str = DialogFolders.toHexString(data[155]);
                clipChannelSpinner.setValue(Integer.parseInt(str.substring(5,6)));
                clipButtonCombo.setSelectedIndex(Integer.parseInt(str.substring(6),16) - 159);
            }
            else
            {
                clipButtonCombo.setSelectedIndex(0);
            }
            
            // The five value spinners are zeroed first because the decoders below write a spinner
            // only in some branches. The whole-value cases and i of 7, 12 or 13 rely on this reset
            // to show 0.
            fanMinSpinner.setValue(0);
            fanMaxSpinner.setValue(0);
            heaterSetSpinner.setValue(0);
            coolerSetSpinner.setValue(0);
            damperSetSpinner.setValue(0);
            if(data[156] == 0)
                fanDirectionBox.setSelectedIndex(0);
            else if(data[156] == 12)
                fanDirectionBox.setSelectedIndex(9);
            else if(data[156] == 13)
                fanDirectionBox.setSelectedIndex(12);
            else if(data[156] == 15)
                fanDirectionBox.setSelectedIndex(13);
            else if(data[156] == 192)
                fanDirectionBox.setSelectedIndex(10);
            else
            {
                int h;
                int l;
                int i;
                // Splits the register into nibbles: h is bits 12-15, l is bits 8-11 and i is bits
                // 0-3, while bits 4-7 are not read. For example, 8965 (0x2305) gives h=2, l=3,
                // i=5, so the combo goes to index 2 and fanMinSpinner to 5.
                h = data[156]/256/16;
                l = data[156]/256%16;
                i = (data[156]%256)%16;
                // When i is below 7, h picks the index and i is the value. When i is 8 to 11 or
                // 14, the index is i-3 and l is the value; 2585 (0x0A19) gives i=9, index 6, value
                // 10. An i of 15 matches no branch and leaves the combo as it was.
                if(i < 7)
                {
                    fanDirectionBox.setSelectedIndex(h);
                    fanMinSpinner.setValue(i);
                }
                else if(i == 7)
                    fanDirectionBox.setSelectedIndex(4);
                else if(i == 8 || i == 9 || i == 10 || i == 11 || i == 14)
                {
                    fanDirectionBox.setSelectedIndex(i-3);
                    fanMinSpinner.setValue(l);
                }
                else if(i == 12)
                    fanDirectionBox.setSelectedIndex(9);
                else if(i == 13)
                    fanDirectionBox.setSelectedIndex(12);
                
            }
            
            // Same layout as data[156]; the decoded value goes to fanMaxSpinner.
            if(data[157] == 0)
                heaterModeBox.setSelectedIndex(0);
            else if(data[157] == 12)
                heaterModeBox.setSelectedIndex(9);
            else if(data[157] == 13)
                heaterModeBox.setSelectedIndex(12);
            else if(data[157] == 15)
                heaterModeBox.setSelectedIndex(13);
            else if(data[157] == 192)
                heaterModeBox.setSelectedIndex(10);
            else
            {
                int h;
                int l;
                int i;
                h = data[157]/256/16;
                l = data[157]/256%16;
                i = (data[157]%256)%16;
                if(i < 7)
                {
                    heaterModeBox.setSelectedIndex(h);
                    fanMaxSpinner.setValue(i);
                }
                else if(i == 7)
                    heaterModeBox.setSelectedIndex(4);
                else if(i == 8 || i == 9 || i == 10 || i == 11 || i == 14)
                {
                    heaterModeBox.setSelectedIndex(i-3);
                    fanMaxSpinner.setValue(l);
                }
                else if(i == 12)
                    heaterModeBox.setSelectedIndex(9);
                else if(i == 13)
                    heaterModeBox.setSelectedIndex(12);
            }
            
            // Same layout as data[156]; the decoded value goes to heaterSetSpinner.
            if(data[158] == 0)
                coolerModeBox.setSelectedIndex(0);
            else if(data[158] == 12)
                coolerModeBox.setSelectedIndex(9);
            else if(data[158] == 13)
                coolerModeBox.setSelectedIndex(12);
            else if(data[158] == 15)
                coolerModeBox.setSelectedIndex(13);
            else if(data[158] == 192)
                coolerModeBox.setSelectedIndex(10);
            else
            {
                int h;
                int l;
                int i;
                h = data[158]/256/16;
                l = data[158]/256%16;
                i = (data[158]%256)%16;
                if(i < 7)
                {
                    coolerModeBox.setSelectedIndex(h);
                    heaterSetSpinner.setValue(i);
                }
                else if(i == 7)
                    coolerModeBox.setSelectedIndex(4);
                else if(i == 8 || i == 9 || i == 10 || i == 11 || i == 14)
                {
                    coolerModeBox.setSelectedIndex(i-3);
                    heaterSetSpinner.setValue(l);
                }
                else if(i == 12)
                    coolerModeBox.setSelectedIndex(9);
                else if(i == 13)
                    coolerModeBox.setSelectedIndex(12);
            }
            
            // Same layout as data[156]; the decoded value goes to coolerSetSpinner.
            if(data[159] == 0)
                keyCombo6.setSelectedIndex(0);
            else if(data[159] == 12)
                keyCombo6.setSelectedIndex(9);
            else if(data[159] == 13)
                keyCombo6.setSelectedIndex(12);
            else if(data[159] == 15)
                keyCombo6.setSelectedIndex(13);
            else if(data[159] == 192)
                keyCombo6.setSelectedIndex(10);
            else
            {
                int h;
                int l;
                int i;
                h = data[159]/256/16;
                l = data[159]/256%16;
                i = (data[159]%256)%16;
                if(i < 7)
                {
                    keyCombo6.setSelectedIndex(h);
                    coolerSetSpinner.setValue(i);
                }
                else if(i == 7)
                    keyCombo6.setSelectedIndex(4);
                else if(i == 8 || i == 9 || i == 10 || i == 11 || i == 14)
                {
                    keyCombo6.setSelectedIndex(i-3);
                    coolerSetSpinner.setValue(l);
                }
                else if(i == 12)
                    keyCombo6.setSelectedIndex(9);
                else if(i == 13)
                    keyCombo6.setSelectedIndex(12);
            }
            
            // Same layout as data[156]; the decoded value goes to damperSetSpinner.
            if(data[160] == 0)
                damperModeBox.setSelectedIndex(0);
            else if(data[160] == 12)
                damperModeBox.setSelectedIndex(9);
            else if(data[160] == 13)
                damperModeBox.setSelectedIndex(12);
            else if(data[160] == 15)
                damperModeBox.setSelectedIndex(13);
            else if(data[160] == 192)
                damperModeBox.setSelectedIndex(10);
            else
            {
                int h;
                int l;
                int i;
                h = data[160]/256/16;
                l = data[160]/256%16;
                i = (data[160]%256)%16;
                if(i < 7)
                {
                    damperModeBox.setSelectedIndex(h);
                    damperSetSpinner.setValue(i);
                }
                else if(i == 7)
                    damperModeBox.setSelectedIndex(4);
                else if(i == 8 || i == 9 || i == 10 || i == 11 || i == 14)
                {
                    damperModeBox.setSelectedIndex(i-3);
                    damperSetSpinner.setValue(l);
                }
                else if(i == 12)
                    damperModeBox.setSelectedIndex(9);
                else if(i == 13)
                    damperModeBox.setSelectedIndex(12);
            }
            
            // Registers 161 to 184 feed 24 buttons with the same encoding as data[155]. Only
            // values 160 to 2477 are decoded; anything else resets both controls to 0.
            for(int i=161;i<185;i++)
            {
                if(data[i] > 159 && data[i] < 2478)
                {
                    String str = DialogFolders.toHexString(data[i]);
                    directButtonChannelSpinners[i-161].setValue(Integer.parseInt(str.substring(5,6)));
                    directButtonCombos[i-161].setSelectedIndex(Integer.parseInt(str.substring(6),16) - 159);
                }
                else
                {
                    directButtonChannelSpinners[i-161].setValue(0);
                    directButtonCombos[i-161].setSelectedIndex(0);
                }
            }
            
            lightOnOffInvertCombo.setSelectedIndex(data[185]);
            lightDimmInvertCombo.setSelectedIndex(data[186]);
            linkCombo3.setSelectedIndex(data[187]);
            linkCombo4.setSelectedIndex(data[188]);
            linkCombo5.setSelectedIndex(data[189]);
            linkCombo6.setSelectedIndex(data[190]);
            
            // There are six blocks of 26 registers each: 4 gains, 4 combo indexes, 3 flag
            // characters, 14 name characters and 1 end index. This loop therefore reads 200 to
            // 355, and the counter must advance exactly 26 per pass.
            int counter = 200;

            for (int i = 0; i < 6; i++) {
                gainSpinnersA[i].setValue(data[counter++] / 10.0);
                gainSpinnersB[i].setValue(data[counter++] / 10.0);
                gainSpinnersC[i].setValue(data[counter++] / 10.0);
                gainSpinnersD[i].setValue(data[counter++] / 10.0);
                
                apCombos[i].setSelectedIndex(data[counter++]);
                sensorCombos[i].setSelectedIndex(data[counter++]);
                showsetpotCombos[i].setSelectedIndex(data[counter++]);
                showoffsetCombos[i].setSelectedIndex(data[counter++]);
                
                String s1 = "";
                s1 = s1 + Character.toString((char) data[counter++]);
                s1 = s1 + Character.toString((char) data[counter++]);
                s1 = s1 + Character.toString((char) data[counter++]);
                // An 'F' anywhere among the three characters selects index 0. Anything else,
                // including non-printable codes, selects 1.
                if(s1.contains("F"))
                    flagCombos[i].setSelectedIndex(0);
                else
                    flagCombos[i].setSelectedIndex(1);
                
                String s = "";
                // Only codes 32 to 254 are kept. Other codes are dropped rather than replaced, so
                // a name can be shorter than 14 characters.
                for (int k = 0; k < 14; k++) { //name text
                    int c = Integer.parseInt(DialogFolders.toHexString(data[counter++]), 16);
                    if (c > 31 && c < 255) {
                        char a = (char) c;
                        s = s + Character.toString(a);
                    }
                }
                nameFields[i].setText(s);
                endCombos[i].setSelectedIndex(data[counter++]);
            }

            weekdayCombo.setSelectedIndex(data[360]);
            dateCombo.setSelectedIndex(data[361]);
            bypassTimeSpinner.setValue(data[362]);
            // The register stores tenths with an offset of 30000, so 30125 shows 12.5 and 29950
            // shows -5.0.
            filterAlarmSpinner.setValue((data[363] - 30000) / 10.0);

            fanModeBox.setSelectedIndex(data[364]);
            // From 65280 on, the value continues after the plain indexes, so 65280 selects index 3
            // and 65281 index 4. holdTypeCombo below uses an offset of 4 instead.
            if(data[365] < 65280)
                calibrationBox.setSelectedIndex(data[365]);
            else
               calibrationBox.setSelectedIndex(data[365] - 65280 + 3); 
            if(data[366] < 65280)
                holdTypeCombo.setSelectedIndex(data[366]); 
            else
               holdTypeCombo.setSelectedIndex(data[366] - 65280 + 4); 
            alertCombo.setSelectedIndex(data[367]);
            alertTypeCombo.setSelectedIndex(data[368]);
            fanStageOffCombo.setSelectedIndex(data[369]);
            lowestFanStageSpinner.setValue(data[370]);

            // Eight codes of seven registers each, covering 375 to 430. Each register holds two
            // characters: hex digits 4-5 give the first and digits 6-7 the second, so one code is
            // up to 14 characters.
            counter = 375;

            for (int j = 0; j < 8; j++) {
                String s = "";
                for (int i = 0; i < 7; i++) {
                    r45 = DialogFolders.toHexString(data[counter]);
                    int c = Integer.parseInt(r45.substring(4, 6), 16);
                    int c1 = Integer.parseInt(r45.substring(6), 16);
                    if (c > 31 && c < 255) {
                        char a = (char) c;
                        s = s + Character.toString(a);
                    }

                    if (c1 > 31 && c1 < 255) {
                        char a = (char) c1;
                        s = s + Character.toString(a);
                    }
                    counter++;
                    codeFields[j].setText(s);
                }
            }

            // Registers 435 to 438: below 256, the value is the input index with enable index 0.
            // From 256 on, the enable index is 1 and the input index is the value minus 256, so
            // 258 gives enable 1 and input 2.
            for (int j = 0; j < 4; j++){
                if (data[j + 435]<256){
                    enableCombos[j].setSelectedIndex(0);
                    inputRightCombos[j].setSelectedIndex(data[j + 435]);
                    
                }
                else{
                    enableCombos[j].setSelectedIndex(1);
                    inputRightCombos[j].setSelectedIndex(data[j + 435]-256);
                    
                }
            }
            
            // Six entries of 3 unit and 14 name registers, 17 each, covering 440 to 541. The same
            // 32 to 254 filter applies.
            counter = 440;
            for(int i=0;i<6;i++) //external panel
            {
                String str1 = "";
                String str2 = "";
                
                for (int k = 0; k < 3; k++) {//unit text
                    int c = Integer.parseInt(DialogFolders.toHexString(data[counter++]), 16);
                    if (c > 31 && c < 255) {
                        char a = (char) c;
                        str1 = str1 + Character.toString(a);
                    }
                }
                for (int k = 0; k < 14; k++) { //name text
                    int c = Integer.parseInt(DialogFolders.toHexString(data[counter++]), 16);
                    if (c > 31 && c < 255) {
                        char a = (char) c;
                        str2 = str2 + Character.toString(a);
                    }
                }
                extValueUnitFields[i].setText(str1);
                extValueNameFields[i].setText(str2);
            }
            
            // Bit i of 542 drives bitCombosB[i], and bit i of 543 drives bitCombosA[i]. Only bits
            // 0 to 5 are read.
            for(int i=0;i<6;i++) //input states
            {
                if(DialogFolders.testBit(data[542], i))
                   bitCombosB[i].setSelectedIndex(1);
                else
                    bitCombosB[i].setSelectedIndex(0);
                
                if(DialogFolders.testBit(data[543], i))
                   bitCombosA[i].setSelectedIndex(1);
                else
                    bitCombosA[i].setSelectedIndex(0);
            }
            
            // Twenty commands of seven registers each, covering 545 to 684: three combo indexes,
            // two ID registers, one org register and one func/schedule register.
            counter = 545;
            for(int i=0;i<20;i++) //input commands
            {
                String str = "";
                
                cmdCombosA[i].setSelectedIndex(data[counter++]);
                cmdCombosB[i].setSelectedIndex(data[counter++]);
                cmdCombosC[i].setSelectedIndex(data[counter++]);
                // Only the hex digits from index 4 on are used from each register, so two
                // registers give an eight-digit ID.
                str += DialogFolders.toHexString(data[counter++]).substring(4);
                str += DialogFolders.toHexString(data[counter++]).substring(4);
                // An ID of all F or all 0 counts as unset. The text fields are then cleared and
                // the last two registers are skipped unread so the stride stays seven.
                if(!str.equals("FFFFFFFF") && !str.equals("00000000"))
                {
                    idFields[i].setText(str);
                    String ss = DialogFolders.toHexString(data[counter++]).substring(6);
                    // Only low bytes 05, 06 and 07 map to an org text; any other value leaves
                    // orgFields[i] as it was.
                    switch (ss) {
                        case "05":
                            orgFields[i].setText("F6");
                            break;
                        case "06":
                            orgFields[i].setText("D5");
                            break;
                        case "07":
                            orgFields[i].setText("A5");
                            break;
                    }
                    // The same register is read twice: its high byte becomes the func text and its
                    // low byte the schedule text. Only the second read advances the counter.
                    funcFields[i].setText(DialogFolders.toHexString(data[counter]).substring(4, 6));
                    scheduleTexts2[i].setText(DialogFolders.toHexString(data[counter++]).substring(6));
                }
                else
                {
                    idFields[i].setText("");
                    orgFields[i].setText("");
                    funcFields[i].setText("");
                    scheduleTexts2[i].setText("");
                    counter++;
                    counter++;
                }
                
            }
            
            alarmBatteryCombo.setSelectedIndex(data[690]);
            alarmErrorCombo.setSelectedIndex(data[691]);
            alarmCommunicationCombo.setSelectedIndex(data[692]);
            
            // Eight slots of eight registers each, covering 693 to 756: four combo indexes, then
            // two registers each for two IDs. A blank ID leaves its field unchanged rather than
            // clearing it.
            counter = 693;
            for(int i=0;i<8;i++)
            {
                String str = "";
                
                slotCombosA[i].setSelectedIndex(data[counter++]);
                slotCombosB[i].setSelectedIndex(data[counter++]);
                slotCombosC[i].setSelectedIndex(data[counter++]);
                slotCombosD[i].setSelectedIndex(data[counter++]);
                str += DialogFolders.toHexString(data[counter++]).substring(4);
                str += DialogFolders.toHexString(data[counter++]).substring(4);
                if(!str.equals("FFFFFFFF") && !str.equals("00000000"))
                    a520Fields[i].setText(str);
                str = "";
                str += DialogFolders.toHexString(data[counter++]).substring(4);
                str += DialogFolders.toHexString(data[counter++]).substring(4);
                if(!str.equals("FFFFFFFF") && !str.equals("00000000"))
                    actuatorThanosIdFields[i].setText(str);
            }

            // Fifteen timer entries of five registers each, covering 760 to 834. The first
            // register is a day mask, with bits 0 to 6 driving boxes A to G. A mask of 0 or 65535
            // marks an unused entry; its four remaining registers are skipped so the next entry
            // still starts five registers on.
            counter = 760;
            for (int m = 0; m < 15; m++) {
                int r9;
                r9 = data[counter++];
                if (r9 != 65535 && r9 != 0) {
                    if(DialogFolders.testBit(r9, 0))
                       dayCheckBoxesA[m].setSelected(true);
                    else
                        dayCheckBoxesA[m].setSelected(false);
                    if(DialogFolders.testBit(r9, 1))
                       dayCheckBoxesB[m].setSelected(true);
                    else
                        dayCheckBoxesB[m].setSelected(false);
                    if(DialogFolders.testBit(r9, 2))
                       dayCheckBoxesC[m].setSelected(true);
                    else
                        dayCheckBoxesC[m].setSelected(false);
                    if(DialogFolders.testBit(r9, 3))
                       dayCheckBoxesD[m].setSelected(true);
                    else
                        dayCheckBoxesD[m].setSelected(false);
                    if(DialogFolders.testBit(r9, 4))
                       dayCheckBoxesE[m].setSelected(true);
                    else
                        dayCheckBoxesE[m].setSelected(false);
                    if(DialogFolders.testBit(r9, 5))
                       dayCheckBoxesF[m].setSelected(true);
                    else
                        dayCheckBoxesF[m].setSelected(false);
                    if(DialogFolders.testBit(r9, 6))
                       dayCheckBoxesG[m].setSelected(true);
                    else
                        dayCheckBoxesG[m].setSelected(false);
                    
                    cbHour[m].setSelectedIndex(data[counter++]);
                    
                    actionCombos[m].setSelectedIndex(data[counter++]);
                    int i = data[counter++];
                    actionCombos2[m].setSelectedIndex(i);
                    int j = data[counter++];
                    
                    // The action index picks the parameter format. Actions 1 to 6 use tenths from
                    // 0 to 100 in steps of 0.1, so 235 shows 23.5. Actions 27 to 48 use a whole
                    // number from 0 to 9. Any other action disables the spinner.
                    if(i > 0 && i < 7)
                    {
                        // The model is replaced before setValue so that the range, step and number
                        // type fit the value written next.
                        actionParameterSpinners[m].setModel(new SpinnerNumberModel(0D, 0D, (double) 100.0, 0.1d));
                        actionParameterSpinners[m].setEnabled(true);
                        actionParameterSpinners[m].setValue(j / 10.0);
                    }
                    else if(i > 26 && i < 49)
                    {
                        actionParameterSpinners[m].setModel(new SpinnerNumberModel(0, 0, 9, 1));
                        actionParameterSpinners[m].setEnabled(true);
                        actionParameterSpinners[m].setValue(j);
                    }
                    else
                    {
                        actionParameterSpinners[m].setEnabled(false);
                        actionParameterSpinners[m].setValue(0);
                    }
                    

                } else {
                    dayCheckBoxesA[m].setSelected(false);
                    dayCheckBoxesB[m].setSelected(false);
                    dayCheckBoxesC[m].setSelected(false);
                    dayCheckBoxesD[m].setSelected(false);
                    dayCheckBoxesE[m].setSelected(false);
                    dayCheckBoxesF[m].setSelected(false);
                    dayCheckBoxesG[m].setSelected(false);
                    cbHour[m].setSelectedIndex(0);
                    actionCombos[m].setSelectedIndex(0);
                    actionCombos2[m].setSelectedIndex(0);
                    actionParameterSpinners[m].setEnabled(false);
                    actionParameterSpinners[m].setValue(0);
                    counter++;
                    counter++;
                    counter++;
                    counter++;
                }

            }


            // Runs only when the array has more than 836 entries. It re-reads the seven registers
            // at 375, the same ones shown in codeFields[0]. A text starting with seven spaces is
            // not stored.
            if (data.length > 836) { //load short description
                counter = 375;
                String s2 = "";

                for (int k = 0; k < 7; k++) {
                    r45 = DialogFolders.toHexString(data[counter++]);
                    int c = Integer.parseInt(r45.substring(4, 6), 16);
                    int c1 = Integer.parseInt(r45.substring(6), 16);
                    if (c > 31 && c < 255) {
                        char a = (char) c;
                        s2 = s2 + Character.toString(a);
                    }
                    if (c1 > 31 && c1 < 255) {
                        char a = (char) c1;
                        s2 = s2 + Character.toString(a);
                    }
                }
                if (!s2.startsWith("       ")) {
                    device.setShortDesc(s2);
                }
            }
        }



    }
    
}
