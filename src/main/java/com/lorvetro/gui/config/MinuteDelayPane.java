/*
 * Swaps the inherited seconds spinner for a combo box of whole minutes from 1 to 20.
 * loadFromDevice turns the device time basis into minutes and selects it, then calls the
 * superclass. storeToDevice writes the chosen minutes, converted to seconds, into the hidden
 * spinner before calling the superclass. Action "p1" enables the box only while
 * transmitPreviousCheck is cleared, and every other command goes to the superclass.
 */
package com.lorvetro.gui.config;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public final class MinuteDelayPane extends MD15Pane {
   private JComboBox<String> minuteBox;

   public MinuteDelayPane() {
      // The spinner stays in the layout but hidden, and storeToDevice still writes the chosen time into
      // it.
      this.transmitTimeSpinner.setVisible(false);
      this.secondsLabel.setText(this.language.getProperty("KP_MD15Pane.SendPane.TransmitPane.lbl_minutes"));
      this.minuteBox = new JComboBox<>();

      // Items are the strings "1" to "20", so a selected index is always one less than its minute
      // count.
      for(int i = 1; i < 21; i++) {
         this.minuteBox.addItem(String.valueOf(i));
      }

      this.minuteBox.setBounds(210, 23, 100, 20);
      ListCellRenderer<?> renderer;
      if ((renderer = this.minuteBox.getRenderer()) instanceof BasicComboBoxRenderer) {
         ((BasicComboBoxRenderer)renderer).setHorizontalAlignment(0);
      }

      this.transmitPanel.add(this.minuteBox);
   }

   @Override
   public final void loadFromDevice() {
      if (this.data != null) {
         if (this.data.getTimeBasis() == 0) {
            // A time basis of 0 only disables the box and leaves its previous selection in place.
            this.minuteBox.setEnabled(false);
         } else {
            this.minuteBox.setEnabled(true);
            int seconds;
            int minutes;
            // the interval is counted in steps of 6 seconds; the box offers 1 to 20 minutes
            if ((minutes = (seconds = this.data.getTimeBasis() * 6) / 60) > 20) {
               minutes = 20;
            } else if (minutes <= 0) {
               minutes = 1;
            }

            this.minuteBox.setSelectedIndex(minutes - 1);
         }
      }

      super.loadFromDevice();
   }

   @Override
   public final void storeToDevice() {
      if (this.data != null) {
         // Index 3 means 4 minutes, so 240 seconds go into the spinner.
         this.transmitTimeSpinner.setValue((this.minuteBox.getSelectedIndex() + 1) * 60);
      }

      super.storeToDevice();
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      String actionCommand = event.getActionCommand();
      // The switch matches on the hash code and then confirms with equals. A hash match whose
      // string differs falls through to the superclass.
      switch(actionCommand.hashCode()) {
      case 3521:
         if (actionCommand.equals("p1")) {
            this.minuteBox.setEnabled(!this.transmitPreviousCheck.isSelected());
            return;
         }
      default:
         super.actionPerformed(event);
      }
   }
}
