/*
 * Adapts the inherited thermostat editor to a Ts1Device. The constructor hides controls this
 * device does not use, reorders the tabs and adds combo boxes for setpoints, delays, the manual
 * set-to value and the humidity override. applySetpointRanges fills each setpoint box with ten
 * consecutive values from a fixed base, and loadFromDevice and storeToDevice use those same base
 * fields to turn a device value into a box index and back. setDevice ties the two together: it can
 * first write the on-screen values into the current device, then swaps in the new device and reads
 * it into the controls. actionPerformed sends one-off commands to the current device, and the
 * highlight and reset methods color individual boxes, restoring the background captured at the end
 * of the constructor.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.Ts1Device;
import com.lorvetro.dialog.ByteUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Ts1Device variant of ThermostatPane. It hides many inherited controls and adds combo boxes whose
 * selected index converts to and from device values in loadFromDevice and storeToDevice.
 */
public final class ThermostatPane2 extends ThermostatPane {

    /**
     * Builds on controls the superclass has already created, so every field used here before its
     * own assignment comes from ThermostatPane. The end of the constructor depends on order:
     * applySetpointRanges needs the setpoint boxes created above, and defaultBackground is read
     * only after all boxes exist and before any highlight has colored one.
     */
    public ThermostatPane2() {

        // Hiding these inherited controls leaves them in the component tree, and their values can
        // still be read or set. For example, storeToDevice sets pipeSensorBox from the device.
        stdCoolHigh.setVisible(false);
        stdHeatLow.setVisible(false);
        stdCoolLow.setVisible(false);
        stdHeatHigh.setVisible(false);
        ecoHeatLow.setVisible(false);
        ecoCoolLow.setVisible(false);
        unoccCoolLow.setVisible(false);
        unoccHeatLow.setVisible(false);
        unoccDelay.setVisible(false);
        windowHeatLow.setVisible(false);
        windowCoolLow.setVisible(false);
        windowDelay.setVisible(false);
        tempStep.setVisible(false);
        identBlinks.setVisible(false);
        adjustTemp.setVisible(false);
        pipeHeatSetpoint.setVisible(false);
        pipeCoolSetpoint.setVisible(false);
        humOverrideSpinner.setVisible(false);
        spStepsLabel.setVisible(false);
        keyLabel1.setVisible(false);
        keyLabel2.setVisible(false);
        keyLabel3.setVisible(false);
        freezeLabel.setVisible(false);
        firmwareKey1.setVisible(false);
        firmwareKey1.setVisible(false);
        firmwareKey1.setVisible(false);
        pipeSensorPanel.setVisible(false);
        pipeSensorBox.setVisible(false);
        pipeFunctionPanel.setVisible(false);
        heatActLabel.setVisible(false);
        coolActLabel.setVisible(false);
        userFieldsPanel.setVisible(false);

        // Hiding the options tab and the power-fail panel does not stop storeToDevice from reading
        // powerFailBox, so its current index is still written to the device.
        optionsTab.setVisible(false);
        powerFailPanel.setVisible(false);

        // Removing all four tabs and re-adding only two moves the overrides and sensors tabs to
        // the end of the tab order under the localized titles tab3 and tab4. The options tab and
        // slotPanel stay out of the tabbed pane.
        tabbedPane.remove(optionsTab);
        tabbedPane.remove(overridesTab);
        tabbedPane.remove(sensorsTab);
        tabbedPane.remove(slotPanel);
        tabbedPane.addTab(language.getProperty("MES_ThermostatPane.tab3"), null, overridesTab, null);
        tabbedPane.addTab(language.getProperty("MES_ThermostatPane.tab4"), null, sensorsTab, null);

        // The firmware panel gets a titled border from the language properties, in the same way as
        // the time-settings panel built below.
        firmwareKeyPanel.setBorder(new TitledBorder(null,
                language.getProperty("MES_ThermostatPane.panelFirmware"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));

        // Each setpoint box starts empty here and gets its ten items in applySetpointRanges near
        // the end of the constructor. Until then, setSelectedIndex with any index other than -1 on
        // these boxes would throw IllegalArgumentException.
        baseMinLimitBox = new JComboBox<String>();
        baseMinLimitBox.setBounds(309, 13, 96, 20);
        standardPanel.add(baseMinLimitBox);
        // The existing label is moved beside the new box so the pair lines up in standardPanel.
        // All these numbers are pixel bounds.
        minLabel.setBounds(260, 12, 34, 22);
        ListCellRenderer<?> renderer;
        // Centering is applied only when the current look and feel supplies a
        // BasicComboBoxRenderer. With any other renderer the box keeps its default alignment. The
        // same check repeats for every box below.
        if ((renderer = baseMinLimitBox.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer)renderer).setHorizontalAlignment(JLabel.CENTER);
        }

        // The maximum box sits one row below the minimum box at the same x position, with its
        // label moved alongside.
        baseMaxLimitBox = new JComboBox<String>();
        baseMaxLimitBox.setBounds(309, 44, 96, 20);
        standardPanel.add(baseMaxLimitBox);
        maxLabel.setBounds(260, 43, 34, 22);
        ListCellRenderer<?> baseMaxLimitRenderer;
        if ((baseMaxLimitRenderer = baseMaxLimitBox.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer)baseMaxLimitRenderer).setHorizontalAlignment(JLabel.CENTER);
        }

        // The comfort box goes in the left column of standardPanel, level between the minimum and
        // maximum rows.
        baseComfortSpBox = new JComboBox<String>();
        baseComfortSpBox.setBounds(141, 30, 96, 20);
        standardPanel.add(baseComfortSpBox);
        comfortLabel.setBounds(74, 29, 34, 22);
        ListCellRenderer<?> baseComfortSpRenderer;
        if ((baseComfortSpRenderer = baseComfortSpBox.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer)baseComfortSpRenderer).setHorizontalAlignment(JLabel.CENTER);
        }

        // The eco, unoccupied and window panels each get a heating box at the top and a cooling
        // box beneath it, all at the same right-hand position.
        ecoHeatingBox = new JComboBox<String>();
        ecoHeatingBox.setBounds(309, 13, 96, 20);
        ecoPanel.add(ecoHeatingBox);
        ecoHeatLabel.setBounds(250, 16, 46, 14);
        ListCellRenderer<?> ecoHeatingRenderer;
        if ((ecoHeatingRenderer = ecoHeatingBox.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer)ecoHeatingRenderer).setHorizontalAlignment(JLabel.CENTER);
        }

        // The eco cooling box converts through ecoCoolingMin, just as the heating box above
        // converts through ecoHeatingMin.
        ecoCoolingBox = new JComboBox<String>();
        ecoCoolingBox.setBounds(309, 45, 96, 20);
        ecoPanel.add(ecoCoolingBox);
        ecoCoolLabel.setBounds(250, 48, 46, 14);
        ListCellRenderer<?> ecoCoolingRenderer;
        if ((ecoCoolingRenderer = ecoCoolingBox.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer)ecoCoolingRenderer).setHorizontalAlignment(JLabel.CENTER);
        }

        // The unoccupied heating and cooling boxes mirror the eco layout, with uoHeatingMin and
        // uoCoolingMin as their bases.
        uoHeatingBox = new JComboBox<String>();
        uoHeatingBox.setBounds(309, 13, 96, 20);
        unoccupiedPanel.add(uoHeatingBox);
        unoccHeatLabel.setBounds(250, 16, 46, 14);
        ListCellRenderer<?> uoHeatingRenderer;
        if ((uoHeatingRenderer = uoHeatingBox.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer)uoHeatingRenderer).setHorizontalAlignment(JLabel.CENTER);
        }

        uoCoolingBox = new JComboBox<String>();
        uoCoolingBox.setBounds(309, 44, 96, 20);
        unoccupiedPanel.add(uoCoolingBox);
        unoccCoolLabel.setBounds(250, 48, 46, 14);
        ListCellRenderer<?> uoCoolingRenderer;
        if ((uoCoolingRenderer = uoCoolingBox.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer)uoCoolingRenderer).setHorizontalAlignment(JLabel.CENTER);
        }

        // Unlike the setpoint boxes, the two delay boxes are filled right here with six fixed
        // localized entries, so their indexes are valid before applySetpointRanges runs.
        delayBox = new JComboBox<String>();
        delayBox.setBounds(119, 30, 118, 20);
        // This item order defines the index-to-minutes table in loadFromDevice and storeToDevice, so all
        // three must stay in step.
        delayBox.addItem(language.getProperty("MES_ThermostatPane.comboDelay.0")); //Immediate
        delayBox.addItem(language.getProperty("MES_ThermostatPane.comboDelay.1")); //1 min
        delayBox.addItem(language.getProperty("MES_ThermostatPane.comboDelay.2")); //5 min
        delayBox.addItem(language.getProperty("MES_ThermostatPane.comboDelay.3")); //10 min
        delayBox.addItem(language.getProperty("MES_ThermostatPane.comboDelay.4")); //15 min
        delayBox.addItem(language.getProperty("MES_ThermostatPane.comboDelay.5")); //30 min
        // Index 0 is only the starting choice. loadFromDevice replaces it as soon as a device is
        // set.
        delayBox.setSelectedIndex(0);
        unoccupiedPanel.add(delayBox);
        unoccDelayLabel.setBounds(51, 33, 46, 14);
        ListCellRenderer<?> delayRenderer;
        if ((delayRenderer = delayBox.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer)delayRenderer).setHorizontalAlignment(JLabel.CENTER);
        }

        // The window-open heating and cooling boxes use woHeatingMin and woCoolingMin as bases,
        // and their out-of-range fallbacks in loadFromDevice differ from the other setpoint boxes.
        woHeatingBox = new JComboBox<String>();
        woHeatingBox.setBounds(309, 13, 96, 20);
        windowPanel.add(woHeatingBox);
        windowHeatLabel.setBounds(250, 16, 46, 14);
        ListCellRenderer<?> woHeatingRenderer;
        if ((woHeatingRenderer = woHeatingBox.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer)woHeatingRenderer).setHorizontalAlignment(JLabel.CENTER);
        }

        woCoolingBox = new JComboBox<String>();
        woCoolingBox.setBounds(309, 44, 96, 20);
        windowPanel.add(woCoolingBox);
        windowCoolLabel.setBounds(250, 48, 46, 14);
        ListCellRenderer<?> woCoolingRenderer;
        if ((woCoolingRenderer = woCoolingBox.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer)woCoolingRenderer).setHorizontalAlignment(JLabel.CENTER);
        }

        // This box has the same six entries as delayBox, so the same index-to-minutes table in
        // loadFromDevice and storeToDevice applies to the window-open delay.
        delayFallbackBox = new JComboBox<String>();
        delayFallbackBox.setBounds(119, 30, 118, 20);
        delayFallbackBox.addItem(language.getProperty("MES_ThermostatPane.comboDelay.0")); //Immediate
        delayFallbackBox.addItem(language.getProperty("MES_ThermostatPane.comboDelay.1")); //1 min
        delayFallbackBox.addItem(language.getProperty("MES_ThermostatPane.comboDelay.2")); //5 min
        delayFallbackBox.addItem(language.getProperty("MES_ThermostatPane.comboDelay.3")); //10 min
        delayFallbackBox.addItem(language.getProperty("MES_ThermostatPane.comboDelay.4")); //15 min
        delayFallbackBox.addItem(language.getProperty("MES_ThermostatPane.comboDelay.5")); //30 min
        // Starts on index 2, which the table maps to 5 minutes. loadFromDevice, by contrast, falls
        // back to index 1 for an unknown device value.
        delayFallbackBox.setSelectedIndex(2);
        windowPanel.add(delayFallbackBox);
        windowDelayLabel.setBounds(51, 33, 46, 14);
        ListCellRenderer<?> delayFallbackRenderer;
        if ((delayFallbackRenderer = delayFallbackBox.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer)delayFallbackRenderer).setHorizontalAlignment(JLabel.CENTER);
        }

        // Only the adjust command in actionPerformed uses the set-to box. applySetpointRanges
        // fills it with five values in steps of two.
        setToBox = new JComboBox<String>();
        setToBox.setBounds(319, 23, 96, 20);
        controlPanel.add(setToBox);
        adjustButton.setBounds(189, 22, 110, 23);
        ListCellRenderer<?> setToRenderer;
        if ((setToRenderer = setToBox.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer)setToRenderer).setHorizontalAlignment(JLabel.CENTER);
        }

        // The time-settings panel uses a null layout, so the setBounds calls that follow place
        // every child.
        timeSettingsPanel = new JPanel();
        timeSettingsPanel.setBorder(new TitledBorder(null,
                language.getProperty("MES_ThermostatPane.panelTimeSettings"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        timeSettingsPanel.setBounds(0, 419, 425, 125);
        timeSettingsPanel.setLayout(null);
        featuresTab.add(timeSettingsPanel);
        
        // These inherited time controls are moved into the new panel. Adding a Swing component to
        // a second container removes it from the first.
        timeZoneLabel.setBounds(131, 78, 130, 14);
        timeSettingsPanel.add(timeZoneLabel);
        syncDateBox.setBounds(274, 27, 145, 23);
        syncDateBox.setFont(new Font("Tahoma", Font.PLAIN, 10));
        timeSettingsPanel.add(syncDateBox);
        timeZoneBox.setBounds(273, 75, 140, 22);
        timeSettingsPanel.add(timeZoneBox);
        
        // Panels on the features tab are moved to fixed vertical offsets so that the display panel
        // sits directly below the time-settings panel, which ends at y 544.
        displayPanel.setBounds(0, 545, 425, 52);
        buttonsPanel.setBounds(0, 162, 425, 88);
        humidityPanel.setBounds(0, 260, 425, 72);
        humLabel1.setBounds(76, 32, 137, 14);
        humLabel2.setBounds(287, 32, 128, 14);
        humOverrideBox = new JComboBox<String>();
        // Index 0 is disabled and indexes 1 to 5 stand for 20 to 60, as decoded in loadFromDevice
        // and storeToDevice.
        humOverrideBox.addItem(language.getProperty("MES_ThermostatPane.comboHumOverride.0")); //Disabled
        humOverrideBox.addItem(language.getProperty("MES_ThermostatPane.comboHumOverride.1")); //20
        humOverrideBox.addItem(language.getProperty("MES_ThermostatPane.comboHumOverride.2")); //30
        humOverrideBox.addItem(language.getProperty("MES_ThermostatPane.comboHumOverride.3")); //40
        humOverrideBox.addItem(language.getProperty("MES_ThermostatPane.comboHumOverride.4")); //50
        humOverrideBox.addItem(language.getProperty("MES_ThermostatPane.comboHumOverride.5")); //60
        // The box takes the place of the hidden humOverrideSpinner in the humidity panel, between
        // the two humidity labels.
        humOverrideBox.setBounds(220, 29, 60, 20);
        ListCellRenderer<?> humOverrideRenderer;
        if ((humOverrideRenderer = humOverrideBox.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer)humOverrideRenderer).setHorizontalAlignment(JLabel.CENTER);
        }
        humidityPanel.add(humOverrideBox);
        
        // The argument does not affect the result, because applySetpointRanges assigns fixed bases
        // either way.
        applySetpointRanges(true);
        
        //Remember initial color
        defaultBackground = setToBox.getBackground();
    } //end constructor

    
    /**
     * Order matters here. With store true, the controls are first written into the device being
     * replaced, and only then is the new device loaded over them. With store false, any edits made
     * for the old device are dropped.
     */
    @Override
    public final void setDevice(Object thermostat, boolean store) {
        
        if (store) {
            storeToDevice();
        }
        // Any object other than a Ts1Device throws ClassCastException. Null passes, and
        // loadFromDevice then does nothing.
        device = (Ts1Device)thermostat;
        loadFromDevice();
    } //end setDevice(Object)
    
    
    /**
     * Reads every supported device value into the controls, and changes nothing when no device is
     * set. Setpoints map to indexes by subtracting the box base, with a fixed fallback outside 0
     * to 9. Delays and humidity pick an index from a fixed table. Night times are split into hour,
     * quarter and AM/PM.
     */
    @Override
    public final void loadFromDevice() {
        
        if (device !=null) {
            // The sensor list receives the device first, before its enabled state and profiles are
            // set for this load.
            sensorList.setSmartDevice(device);
            // An EnOcean ID of -1 disables the command buttons, setToBox and sensor drag-and-drop,
            // and gives the list an empty profile array. Any other ID re-enables them and passes
            // the device's profiles and presets. Both branches set the same enabled flags, so
            // switching devices cannot leave a stale enabled state.
            if (device.getEnoceanID() == -1L) {
                sensorScroll.setEnabled(false);
                sensorList.setDropEnabled(false);
                sensorList.setSupportedProfiles(new String[]{});
                upButton.setEnabled(false);
                downButton.setEnabled(false);
                adjustButton.setEnabled(false);
                identButton.setEnabled(false);
                testButton.setEnabled(false);
                readButton.setEnabled(false);
                sendButton.setEnabled(false);
                setToBox.setEnabled(false);
            } else {
                sensorScroll.setEnabled(true);
                sensorList.setDropEnabled(true);
                sensorList.setSupportedProfiles(device.getProfiles());
                sensorList.setSensorRules(device.getPresets());
                upButton.setEnabled(true);
                downButton.setEnabled(true);
                adjustButton.setEnabled(true);
                identButton.setEnabled(true);
                testButton.setEnabled(true);
                readButton.setEnabled(true);
                sendButton.setEnabled(true);
                setToBox.setEnabled(true);
            }
            firmwareDisplay.setText(device.getVersionString());
            
            // For example, with baseMinLimit 60 a device minimum of 63 gives diff 3 and selects
            // 63. A minimum of 75 gives diff 15, so index 5 (65) is shown, and a later
            // storeToDevice writes 65 back.
            int diff;
            if ((diff = device.getSpMin() - baseMinLimit) >= 0 && diff <= 9) {
                baseMinLimitBox.setSelectedIndex(diff);
            } else {
                baseMinLimitBox.setSelectedIndex(5);
            }
            // The other setpoint boxes follow the same rule with their own base. Outside the
            // ten-item range, each falls back to index 5, the same start index applySetpointRanges
            // chose.
            if ((diff = device.getSpMax() - baseMaxLimit) >= 0 && diff <= 9) {
                baseMaxLimitBox.setSelectedIndex(diff);
            } else {
                baseMaxLimitBox.setSelectedIndex(5);
            }
            if ((diff = device.getSpComfort() - baseComfortSp) >= 0 && diff <= 9) {
                baseComfortSpBox.setSelectedIndex(diff);
            } else {
                baseComfortSpBox.setSelectedIndex(5);
            }
            if ((diff = device.getSpEcoHeating() - ecoHeatingMin) >= 0 &&diff <= 9) {
                ecoHeatingBox.setSelectedIndex(diff);
            } else {
                ecoHeatingBox.setSelectedIndex(5);
            }
            if ((diff = device.getSpEcoCooling() - ecoCoolingMin) >= 0 &&diff <= 9) {
                ecoCoolingBox.setSelectedIndex(diff);
            } else {
                ecoCoolingBox.setSelectedIndex(5);
            }
            if ((diff = device.getSpUnoccHeating() - uoHeatingMin) >= 0 && diff <= 9) {
                uoHeatingBox.setSelectedIndex(diff);
            } else {
                uoHeatingBox.setSelectedIndex(5);
            }
            if ((diff = device.getSpUnoccCooling() - uoCoolingMin) >= 0 && diff <= 9) {
                uoCoolingBox.setSelectedIndex(diff);
            } else {
                uoCoolingBox.setSelectedIndex(5);
            }
            // Only 0, 1, 5, 10, 15 and 30 minutes have entries. Any other unoccupied delay shows
            // as index 0.
            switch (device.getUnoccDelay()) {
                case 0:
                    delayBox.setSelectedIndex(0);
                    break;
                case 1:
                    delayBox.setSelectedIndex(1);
                    break;
                case 5:
                    delayBox.setSelectedIndex(2);
                    break;
                case 10:
                    delayBox.setSelectedIndex(3);
                    break;
                case 15:
                    delayBox.setSelectedIndex(4);
                    break;
                case 30:
                    delayBox.setSelectedIndex(5);
                    break;
                default:
                    delayBox.setSelectedIndex(0);
            }
            // An unknown window-open delay shows as index 1 here, not index 0 as for the
            // unoccupied delay.
            switch (device.getWindowOpenDelay()) {
                case 0:
                    delayFallbackBox.setSelectedIndex(0);
                    break;
                case 1:
                    delayFallbackBox.setSelectedIndex(1);
                    break;
                case 5:
                    delayFallbackBox.setSelectedIndex(2);
                    break;
                case 10:
                    delayFallbackBox.setSelectedIndex(3);
                    break;
                case 15:
                    delayFallbackBox.setSelectedIndex(4);
                    break;
                case 30:
                    delayFallbackBox.setSelectedIndex(5);
                    break;
                default:
                    delayFallbackBox.setSelectedIndex(1);
            }
            // The window-open boxes fall back differently: heating goes to index 0 (55) and
            // cooling to index 9 (94 with base 85).
            if ((diff = device.getSpWindowOpenHeating() - woHeatingMin) >= 0 && diff <= 9) {
                woHeatingBox.setSelectedIndex(diff);
            } else {
                woHeatingBox.setSelectedIndex(0);
            }
            if ((diff = device.getSpWindowOpenCooling() - woCoolingMin) >= 0 && diff <= 9) {
                woCoolingBox.setSelectedIndex(diff);
            } else {
                woCoolingBox.setSelectedIndex(9);
            }
            
            // These device values are used unchanged as indexes. Each must already lie within its
            // box's item count, or setSelectedIndex throws IllegalArgumentException.
            fanSpeedBox.setSelectedIndex(device.getFanSpeed());
            modeBox.setSelectedIndex(device.getMode());
            stagesBox.setSelectedIndex(device.getStages()-1); //1-3 to 0-2
            if (device.isStagesAux()) {
                auxBox.setSelectedIndex(1);
            } else {
                auxBox.setSelectedIndex(0);
            }
            if (device.isReturnAfterUnocc()) {
                returnToBox.setSelectedIndex(1);
            } else {
                returnToBox.setSelectedIndex(0);
            }
            if (device.isReturnAfterWindowOpen()) {
                returnWoBox.setSelectedIndex(1);
            } else {
                returnWoBox.setSelectedIndex(0);
            }
            equipmentBox.setSelectedIndex(device.getEquipmentType());
            fanCoilBox.setSelectedIndex(device.getFanCoilFunct());
            if (device.isReverseValveType()) {
                reverseValveBox.setSelectedIndex(0); //Open in heat
            } else {
                reverseValveBox.setSelectedIndex(1); //Open in cool
            }
            buttonsEnabledBox.setSelected(device.isAllButtons());
            greenButtonBox.setSelectedIndex(device.getGreenButton());
            syncDateBox.setSelected(device.isSyncDateTime());
            if (device.isFahrenheit()) {
                unitsBox.setSelectedIndex(0); //Fahrenheit
            } else {
                unitsBox.setSelectedIndex(1); //Celsius
            }
            repeaterBox.setSelectedIndex(device.getRepeaterMode());
            stopLimitBox.setSelected(device.isStopSPLimit());
            allowOffBox.setSelected(device.isAllowOFF());
            overrideBox.setSelected(device.isUserOverride());
            
            // The sensor list is reloaded with the device's learned devices. storeToDevice reads
            // the list back through getSensors.
            sensorList.setSensors(device.getLearnedDevices());
            
            // Index 0 stands for a correction of -12 and index 12 for 0. storeToDevice subtracts the
            // same 12.
            timeZoneBox.setSelectedIndex(device.getTimeZoneCorrection()+12);
            int buf;
            // Bits 0 to 7 of the fan-stage mask each drive one checkbox. storeToDevice rebuilds the
            // mask with the same bit positions, e.g. only Auto and Off checked gives 3.
            if (ByteUtils.testBit(buf=device.getShowFanStages(), 0)) {
                showFanAuto.setSelected(true);
            } else {
                showFanAuto.setSelected(false);
            }
            if (ByteUtils.testBit(buf, 1)) {
                showFanOff.setSelected(true);
            } else {
                showFanOff.setSelected(false);
            }
            if (ByteUtils.testBit(buf, 2)) {
                showFanOnly1.setSelected(true);
            } else {
                showFanOnly1.setSelected(false);
            }
            if (ByteUtils.testBit(buf, 3)) {
                showFanOnly2.setSelected(true);
            } else {
                showFanOnly2.setSelected(false);
            }
            if (ByteUtils.testBit(buf, 4)) {
                showFanOnly3.setSelected(true);
            } else {
                showFanOnly3.setSelected(false);
            }
            if (ByteUtils.testBit(buf, 5)) {
                showFanAuto1.setSelected(true);
            } else {
                showFanAuto1.setSelected(false);
            }
            if (ByteUtils.testBit(buf, 6)) {
                showFanAuto2.setSelected(true);
            } else {
                showFanAuto2.setSelected(false);
            }
            if (ByteUtils.testBit(buf, 7)) {
                showFanAuto3.setSelected(true);
            } else {
                showFanAuto3.setSelected(false);
            }
            
            // usTime is kept in a field because storeToDevice encodes the night times in whichever
            // format was loaded here.
            usTime = device.isUsTime();
            // This sets overrideActiveBox from the night-override flag, separately from the
            // user-override value read above. The time boxes are enabled only while it is
            // active.
            if (device.isNightOverriderActive()) {
                overrideActiveBox.setSelected(true);
                startHourBox.setEnabled(true);
                endHourBox.setEnabled(true);
                endMinuteBox.setEnabled(true);
                startMinuteBox.setEnabled(true);
                startAmPm.setEnabled(true);
                endAmPm.setEnabled(true);                
            } else {
                overrideActiveBox.setSelected(false);
                startHourBox.setEnabled(false);
                endHourBox.setEnabled(false);
                endMinuteBox.setEnabled(false);
                startMinuteBox.setEnabled(false);
                startAmPm.setEnabled(false);
                endAmPm.setEnabled(false);
            }                
            
            // populateTimeOptions is called with the loaded format before any time index is
            // selected below.
            populateTimeOptions(usTime);
            if (device.isNightOverriderActive()) {
                if (usTime) { //Start time
                    // Stored values count quarter hours, so dividing by 4 gives the hour and the
                    // remainder gives the quarter. For example, 90 gives hour 22, which is above
                    // 12, so it shows as index 10 with PM. 48 gives hour 12, which is not above
                    // 12, so it shows as index 12 with AM.
                    int startHour = device.getNightTimeStart() / 4;
                    int endHour;
                    if (startHour > 12) { //PM
                        startHour -= 12;
                        startAmPm.setSelectedIndex(1);
                    } else {
                        startAmPm.setSelectedIndex(0);
                    }
                    startHourBox.setSelectedIndex(startHour);
                    startMinuteBox.setSelectedIndex(device.getNightTimeStart()%4);
                    if ((endHour = device.getNightTimeEnd() / 4) > 12) { //PM
                        endHour -= 12;
                        endAmPm.setSelectedIndex(1);
                    } else {
                        endAmPm.setSelectedIndex(0);
                    }
                    endHourBox.setSelectedIndex(endHour);
                    endMinuteBox.setSelectedIndex(device.getNightTimeEnd()%4);

                } else { //European time
                    // In 24-hour format the hour is used directly as the index. For example, 90
                    // selects hour index 22 and quarter index 2.
                    startHourBox.setSelectedIndex(device.getNightTimeStart() / 4);
                    startMinuteBox.setSelectedIndex(device.getNightTimeStart()%4);
                    endHourBox.setSelectedIndex(device.getNightTimeEnd() / 4);
                    endMinuteBox.setSelectedIndex(device.getNightTimeEnd()%4);
                }
            } else {
                // With the night override off, the time boxes get fixed starting choices instead
                // of device values. In US format these are hour index 8 with PM and 7 with AM; in
                // 24-hour format they are 20 and 7. Both use quarter index 0.
                if (usTime) {
                    startHourBox.setSelectedIndex(8);
                    startMinuteBox.setSelectedIndex(0);
                    startAmPm.setSelectedIndex(1);
                    endHourBox.setSelectedIndex(7);
                    endMinuteBox.setSelectedIndex(0);
                    endAmPm.setSelectedIndex(0);
                } else {
                    startHourBox.setSelectedIndex(20);
                    startMinuteBox.setSelectedIndex(0);
                    endHourBox.setSelectedIndex(7);
                    endMinuteBox.setSelectedIndex(0);
                }
            }
            
            // As with the delays, only the listed humidity values have an entry. Any other value
            // shows as index 0.
            switch (device.getHumiditySBOverride()) {
                case 0:
                    humOverrideBox.setSelectedIndex(0);
                    break;
                case 20:
                    humOverrideBox.setSelectedIndex(1);
                    break;
                case 30:
                    humOverrideBox.setSelectedIndex(2);
                    break;
                case 40:
                    humOverrideBox.setSelectedIndex(3);
                    break;
                case 50:
                    humOverrideBox.setSelectedIndex(4);
                    break;
                case 60:
                    humOverrideBox.setSelectedIndex(5);
                    break;
                default:
                    humOverrideBox.setSelectedIndex(0);
            }
        }
    } //end loadFromDevice()
    
    
    /**
     * Writes the controls into the current device, and does nothing when none is set. Besides
     * converting box indexes back into values, it writes fixed values from this class's fields and
     * several zero or false constants, so those device settings are overwritten on every store
     * whatever the device held.
     */
    @Override
    public final void storeToDevice() {
        
        if (device != null) {
            // Index 0 of unitsBox means Fahrenheit, matching loadFromDevice.
            device.setFahrenheit(unitsBox.getSelectedIndex() == 0);
            // This is the inverse of loadFromDevice: index plus base. For example, index 5 on the
            // minimum box stores 65.
            device.setSpMin(baseMinLimitBox.getSelectedIndex() + baseMinLimit);
            device.setSpMax(baseMaxLimitBox.getSelectedIndex() + baseMaxLimit);
            device.setSpUnoccHeating(uoHeatingBox.getSelectedIndex() + uoHeatingMin);
            device.setSpUnoccCooling(uoCoolingBox.getSelectedIndex() + uoCoolingMin);
            device.setSpEcoCooling(ecoCoolingBox.getSelectedIndex() + ecoCoolingMin);
            device.setSpEcoHeating(ecoHeatingBox.getSelectedIndex() + ecoHeatingMin);
            device.setSpWindowOpenCooling(woCoolingBox.getSelectedIndex() + woCoolingMin);
            device.setSpWindowOpenHeating(woHeatingBox.getSelectedIndex() + woHeatingMin);
            device.setSpComfort(baseComfortSpBox.getSelectedIndex() + baseComfortSp);
            // Each delay index maps back to the minutes that loadFromDevice maps from. An index
            // outside 0 to 5, such as -1 when nothing is selected, leaves the device delay
            // unchanged.
            switch (delayBox.getSelectedIndex()) {
                case 0:
                    device.setUnoccDelay(0); //0 min
                    break;
                case 1:
                    device.setUnoccDelay(1); //1 min
                    break;
                case 2:
                    device.setUnoccDelay(5); //5 min
                    break;
                case 3:
                    device.setUnoccDelay(10); //10 min
                    break;
                case 4:
                    device.setUnoccDelay(15); //15 min
                    break;
                case 5:
                    device.setUnoccDelay(30); //30 min
                    break;
            }
            switch (delayFallbackBox.getSelectedIndex()) {
                case 0:
                    device.setWindowOpenDelay(0); //0 min
                    break;
                case 1:
                    device.setWindowOpenDelay(1); //1 min
                    break;
                case 2:
                    device.setWindowOpenDelay(5); //5 min
                    break;
                case 3:
                    device.setWindowOpenDelay(10); //10 min
                    break;
                case 4:
                    device.setWindowOpenDelay(15); //15 min
                    break;
                case 5:
                    device.setWindowOpenDelay(30); //30 min
                    break;
            }
            // These device settings come from the fixed fields at the end of the class, not from
            // any control.
            device.setHcChangeOver(changeover);
            device.setSteps(scale);
            device.setSpFreezeProt(ventilationLevel);
            device.setSetbackTimer(minIntervalMinutes);
            device.setSetbackDegrees(stepSize);
            device.setDifferential(humidityFactor);
            // Hold timers, sensor type, channel and reception operation are written as 0 on every
            // store.
            device.setSpHoldTimer(0);
            device.setFanHoldTimer(0);
            device.setSensorType(0);
            device.setChannel(0);
            device.setReceptOperation(0);
            device.setHeatActTemp(maxSetpoint);
            device.setCoolActTemp(minSetpoint);

            // The mask starts at 0 and gains one bit for each checked box, so an unchecked box
            // leaves its bit clear. For example, Auto, Off and Only1 checked gives 1 + 2 + 4 = 7.
            int buf = 0;
            if (showFanAuto.isSelected()) {
                buf = ByteUtils.setBit(buf, 0);
            }
            if (showFanOff.isSelected()) {
                buf = ByteUtils.setBit(buf, 1);
            }                
            if (showFanOnly1.isSelected()) {
                buf = ByteUtils.setBit(buf, 2);
            }
            if (showFanOnly2.isSelected()) {
                buf = ByteUtils.setBit(buf, 3);
            }
            if (showFanOnly3.isSelected()) {
                buf = ByteUtils.setBit(buf, 4);
            }
            if (showFanAuto1.isSelected()) {
                buf = ByteUtils.setBit(buf, 5);
            }
            if (showFanAuto2.isSelected()) {
                buf = ByteUtils.setBit(buf, 6);
            }
            if (showFanAuto3.isSelected()) {
                buf = ByteUtils.setBit(buf, 7);
            }            
            device.setShowFanStages(buf);
            
            // Fan speed, mode, equipment, fan coil, green button and repeater are written as raw
            // indexes, the reverse of loadFromDevice.
            device.setFanSpeed(fanSpeedBox.getSelectedIndex());
            device.setMode(modeBox.getSelectedIndex());
            if (auxBox.getSelectedIndex() == 0) {
                device.setStagesAux(false);
            } else {
                device.setStagesAux(true);
            }
            // Undoes the 1-3 to 0-2 shift made in loadFromDevice.
            device.setStages(stagesBox.getSelectedIndex()+1);
            // For both return flags, index 1 means true, matching loadFromDevice.
            device.setReturnAfterUnocc(returnToBox.getSelectedIndex() == 1);
            device.setReturnAfterWindowOpen(returnWoBox.getSelectedIndex() == 1);
            device.setEquipmentType(equipmentBox.getSelectedIndex());
            device.setFanCoilFunct(fanCoilBox.getSelectedIndex());
            // Index 0 (open in heat) stores true, matching loadFromDevice.
            device.setReverseValveType(reverseValveBox.getSelectedIndex() == 0);
            device.setAllButtons(buttonsEnabledBox.isSelected());
            device.setGreenButton(greenButtonBox.getSelectedIndex());
            // This step reads from the device instead of writing to it. pipeSensorBox is set from
            // the device's pipe sensor value, and the two pipe setpoints are enabled only when
            // that value is nonzero.
            pipeSensorBox.setSelectedIndex(device.getPipesensor());
            if (device.getPipesensor() == 0) {
                pipeHeatSetpoint.setEnabled(false);
                pipeCoolSetpoint.setEnabled(false);
            } else {
                pipeHeatSetpoint.setEnabled(true);
                pipeCoolSetpoint.setEnabled(true);
            }
            
            // Compressor protection is forced off when equipment index 0 (ON/OFF) is selected. Any
            // other index writes autoFanFlag.
            if (equipmentBox.getSelectedIndex() == 0) { //ON/OFF
                device.setCompressorProtection(false);
            } else {
                device.setCompressorProtection(autoFanFlag);
            }
            // The two high-fan flags come from fixed fields, not from controls.
            device.setHighFanAllowedHeat(scheduleFlag);
            device.setHighFanAllowedECO(overrideFlag);
            device.setSyncDateTime(syncDateBox.isSelected());
            device.setRepeaterMode(repeaterBox.getSelectedIndex());
            device.setStopSPLimit(stopLimitBox.isSelected());
            device.setAllowOFF(allowOffBox.isSelected());
            // Setback ramping and continuous fan are stored as false on every store.
            device.setSetbackRamping(false);
            device.setContinuousFan(false);
            device.setUserOverride(overrideBox.isSelected());
            device.setTsInternal(applyFlag);
            device.setLearnedDevices(sensorList.getSensors());
            // Subtracting 12 undoes the offset added in loadFromDevice. For example, index 14
            // stores +2.
            device.setTimeZoneCorrection(timeZoneBox.getSelectedIndex()-12);
            device.setStatusAfterPowerFail(powerFailBox.getSelectedIndex());
            
            // The user-override flag above comes from overrideBox and this flag from
            // overrideActiveBox.
            device.setNightOverriderActive(overrideActiveBox.isSelected());
            // Night times are stored as hour * 4 + quarter-hour index
            if (usTime) {
                // In US format the hour index counts in 12-hour form, so PM adds 12 before
                // encoding. Index 12 with AM stays 12.
                int nightStart = startHourBox.getSelectedIndex();
                int nightEnd = endHourBox.getSelectedIndex();
                if (startAmPm.getSelectedIndex() == 1) { //PM
                    nightStart += 12;
                }
                if (endAmPm.getSelectedIndex() == 1) { //PM
                    nightEnd += 12;
                }
                // For example, hour index 10 with PM and quarter index 2 gives (10 + 12) * 4 + 2 =
                // 90, which loadFromDevice decodes back to 10 with PM.
                nightStart = nightStart * 4 + startMinuteBox.getSelectedIndex();
                nightEnd = nightEnd * 4 + endMinuteBox.getSelectedIndex();
                device.setNightTimeStart(nightStart);
                device.setNightTimeEnd(nightEnd);
                
            } else {
                // In 24-hour format the hour index already holds the hour. For example, index 7
                // with quarter 0 encodes 28.
                int nightStart = startHourBox.getSelectedIndex();
                int nightEnd = endHourBox.getSelectedIndex();
                nightStart = nightStart * 4 + startMinuteBox.getSelectedIndex();
                nightEnd = nightEnd * 4 + endMinuteBox.getSelectedIndex();
                device.setNightTimeStart(nightStart);
                device.setNightTimeEnd(nightEnd);
            }
            
            // Indexes 1 to 5 map back to 20 to 60 in steps of ten, and index 0 stores 0. Any other
            // index leaves the device value unchanged.
            switch (humOverrideBox.getSelectedIndex()) {
                case 0:
                    device.setHumiditySBOverride(0);
                    break;
                case 1:
                    device.setHumiditySBOverride(20);
                    break;
                case 2:
                    device.setHumiditySBOverride(30);
                    break;
                case 3:
                    device.setHumiditySBOverride(40);
                    break;
                case 4:
                    device.setHumiditySBOverride(50);
                    break;
                case 5:
                    device.setHumiditySBOverride(60);
                    break;
            }
        }
    } //end storeToDevice()
    

    /**
     * Sets every box base to a fixed value whatever the fahrenheit argument, then appends ten
     * consecutive values to each setpoint box and five to setToBox. Each base is the value shown
     * at index 0, which loadFromDevice and storeToDevice rely on when converting. Items are
     * appended to whatever the boxes already hold.
     */
    @Override
    public final void applySetpointRanges (boolean fahrenheit) {
        
        baseMinLimit = 60;
        baseMaxLimit = 80;
        baseComfortSp = 67;
        ecoHeatingMin = 65;
        ecoCoolingMin = 69;
        uoHeatingMin = 63;
        uoCoolingMin = 71;
        woHeatingMin = 55;
        woCoolingMin = 85;
        defaultSetTo = 68;
        
        //Temporary storage
        int temp_baseMinLimit = baseMinLimit;
        int temp_baseMaxLimit = baseMaxLimit;
        int temp_baseComfortSP = baseComfortSp;
        int temp_ecoHeating = ecoHeatingMin;
        int temp_ecoCooling = ecoCoolingMin;
        int temp_uoHeating = uoHeatingMin;
        int temp_woHeating = woHeatingMin;
        int temp_woCooling = woCoolingMin;
        int temp_uoCooling = uoCoolingMin;
        int temp_setTo = defaultSetTo;
        
        // Each loop appends base, base + 1 and so on up to base + 9, each followed by the same
        // suffix character. With base 60 the minimum box lists 60 to 69, and index 5 shows 65.
        for (int i=0; i<10; i++) {
            baseMinLimitBox.addItem(temp_baseMinLimit + "\u00ba");
            temp_baseMinLimit++;
        }
        baseMinLimitBox.setSelectedIndex(5);
        for (int i=0; i<10; i++) {
            baseMaxLimitBox.addItem(temp_baseMaxLimit + "\u00ba");
            temp_baseMaxLimit++;
        }
        baseMaxLimitBox.setSelectedIndex(5);
        for (int i=0; i<10; i++) {
            baseComfortSpBox.addItem(temp_baseComfortSP + "\u00ba");
            temp_baseComfortSP++;
        }
        baseComfortSpBox.setSelectedIndex(5);
        for (int i=0; i<10; i++) {
            ecoHeatingBox.addItem(temp_ecoHeating + "\u00ba");
            temp_ecoHeating++;
        }
        ecoHeatingBox.setSelectedIndex(5);
        for (int i=0; i<10; i++) {
            ecoCoolingBox.addItem(temp_ecoCooling + "\u00ba");
            temp_ecoCooling++;
        }
        ecoCoolingBox.setSelectedIndex(5);
        for (int i=0; i<10; i++) {
            uoCoolingBox.addItem(temp_uoCooling + "\u00ba");
            temp_uoCooling++;
        }
        uoCoolingBox.setSelectedIndex(5);
        for (int i=0; i<10; i++) {
            uoHeatingBox.addItem(temp_uoHeating + "\u00ba");
            temp_uoHeating++;
        }
        uoHeatingBox.setSelectedIndex(5);
        for (int i=0; i<10; i++) {
            woHeatingBox.addItem(temp_woHeating + "\u00ba");
            temp_woHeating++;
        }
        // The window heating box starts at index 0 (55), and the window cooling box below starts
        // at index 5 (90).
        woHeatingBox.setSelectedIndex(0);
        for (int i=0; i<10; i++) {
            woCoolingBox.addItem(temp_woCooling + "\u00ba");
            temp_woCooling++;
        }
        woCoolingBox.setSelectedIndex(5);
        // setToBox lists 68, 70, 72, 74 and 76 and starts on 72. actionPerformed rebuilds the
        // value as defaultSetTo plus twice the index.
        for (int i = 0; i < 5; i++) {
            setToBox.addItem(temp_setTo + "\u00ba");
            temp_setTo += 2; //steps of 2
        }
        setToBox.setSelectedIndex(2);
    } //end applySetpointRanges (boolean)

    
    /**
     * Dispatches on the action command string and ignores commands not listed. up and down move
     * the selected sensor entry, overrideActive toggles the night time boxes, and blink and adjust
     * set an activity state and an operation code on the device.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        
        switch (event.getActionCommand()) {
            case "down":
                sensorList.moveDown(sensorList.getSelectedIndex());
                break;
            case "up":
                sensorList.moveUp(sensorList.getSelectedIndex());
                break;
            case "blink":
                // blink and adjust use thermostat without a null check, so a device must have been
                // set through setDevice first.
                device.setActivityState(3);
                device.setTstatOperation(170);
                break;
            case "adjust":
                // Shifting the index left by one doubles it, so index 3 sends 68 + 6 = 74, the
                // value shown at that index.
                device.setActivityState(defaultSetTo + (setToBox.getSelectedIndex()<<1)); //steps of 2
                device.setTstatOperation(2);
                break;
            case "overrideActive":
                // Repeats the enable logic from loadFromDevice so the time boxes follow the
                // checkbox as soon as it changes, before anything is stored.
                if (overrideActiveBox.isSelected()) {
                    startHourBox.setEnabled(true);
                    endHourBox.setEnabled(true);
                    endMinuteBox.setEnabled(true);
                    startMinuteBox.setEnabled(true);
                    startAmPm.setEnabled(true);
                    endAmPm.setEnabled(true);
                } else {
                    startHourBox.setEnabled(false);
                    endHourBox.setEnabled(false);
                    endMinuteBox.setEnabled(false);
                    startMinuteBox.setEnabled(false);
                    startAmPm.setEnabled(false);
                    endAmPm.setEnabled(false);
                }
                break;
        }
    } //end actionPerformed(ActionEvent)

    
    /**
     * Marks one box red, and resetLabelColors restores the background captured in the constructor.
     * Each highlight method below does the same for its own box.
     */
    @Override
    public final void highlightMinError() {
        
        baseMinLimitBox.setBackground(Color.RED);
    }

    
    @Override
    public final void highlightMaxError() {
        
        baseMaxLimitBox.setBackground(Color.RED);
    }

    
    @Override
    public final void highlightHeatError() {
        
        ecoHeatingBox.setBackground(Color.RED);
    }

    
    @Override
    public final void highlightCoolError() {
        
        ecoCoolingBox.setBackground(Color.RED);
    }

    
    @Override
    public final void highlightUnoccHeatError() {
        
        uoHeatingBox.setBackground(Color.RED);
    }
    
    
    @Override
    public final void highlightWindowHeatError() {
        
        woHeatingBox.setBackground(Color.RED);
    }
    

    /**
     * Restores nine setpoint boxes, including uoCoolingBox, woCoolingBox and baseComfortSpBox,
     * which no highlight method in this class colors.
     */
    @Override
    public final void resetLabelColors() {
        
        baseMinLimitBox.setBackground(defaultBackground);
        baseMaxLimitBox.setBackground(defaultBackground);
        ecoHeatingBox.setBackground(defaultBackground);
        ecoCoolingBox.setBackground(defaultBackground);
        uoHeatingBox.setBackground(defaultBackground);
        uoCoolingBox.setBackground(defaultBackground);
        woHeatingBox.setBackground(defaultBackground);
        woCoolingBox.setBackground(defaultBackground);
        baseComfortSpBox.setBackground(defaultBackground);
    }
    
    
    /**
     * These boxes are created in the constructor. The setpoint boxes are filled in
     * applySetpointRanges and read by index in loadFromDevice and storeToDevice.
     */
    private JComboBox<String> baseMinLimitBox;
    private JComboBox<String> baseMaxLimitBox;
    private JComboBox<String> baseComfortSpBox;
    private JComboBox<String> ecoHeatingBox;
    private JComboBox<String> ecoCoolingBox;
    private JComboBox<String> uoHeatingBox;
    private JComboBox<String> uoCoolingBox;
    private JComboBox<String> delayBox;
    private JComboBox<String> delayFallbackBox;
    private JComboBox<String> woHeatingBox;
    private JComboBox<String> woCoolingBox;
    private JComboBox<String> setToBox;
    private JComboBox<String> humOverrideBox;
    private JPanel timeSettingsPanel;
    
    //Shared constants
    private int baseMinLimit;
    /**
     * Each base is the value at index 0 of its box. It is subtracted from the device value when
     * loading and added to the index when storing.
     */
    private int baseMaxLimit;
    private int baseComfortSp;
    private int ecoHeatingMin;
    private int ecoCoolingMin;
    private int uoHeatingMin;
    private int uoCoolingMin;
    private int woHeatingMin;
    private int woCoolingMin;
    /**
     * defaultSetTo is the first setToBox value and the base that the adjust command adds to.
     */
    private int defaultSetTo;
    /**
     * Captured once from setToBox at the end of the constructor, then used by resetLabelColors for
     * every box.
     */
    private Color defaultBackground;
    
    /**
     * Fixed values that storeToDevice writes to the device. Nothing in this class reassigns them.
     */
    private int ventilationLevel = 55;
    private float scale = 1.0f;
    
    private int ecoOffset = 0;
    private int ecoFlag = 0;
    private int ecoCounter = 0;
    /**
     * Written to the device as its TsInternal setting in storeToDevice.
     */
    private boolean applyFlag = true;
    /**
     * maxSetpoint is stored as the heat activation temperature and minSetpoint as the cool
     * activation temperature.
     */
    private int maxSetpoint = 85;
    private int minSetpoint = 55;
    private boolean unusedFlag = false;
    /**
     * Stored as the setback timer. Likewise, stepSize is stored as setback degrees, changeover as
     * the heating/cooling changeover and humidityFactor as the differential.
     */
    private int minIntervalMinutes = 10;
    private int stepSize = 1;
    private int changeover = 2;
    private float humidityFactor = 0.4f;
    private  int spHoldTimer = 0;
    private int fanHoldTimer = 0;
    private boolean unusedFlagTwo = false;
    /**
     * autoFanFlag becomes the compressor protection setting unless equipment index 0 is selected.
     * scheduleFlag and overrideFlag become the two high-fan-allowed settings.
     */
    private boolean autoFanFlag = true;
    private boolean scheduleFlag = true;
    private boolean overrideFlag = true;
    private boolean unusedFlagThree = false;
} //end class
