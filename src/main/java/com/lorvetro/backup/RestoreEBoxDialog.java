package com.lorvetro.backup;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.dialog.BackupRestorer;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.gui.AirConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The dialog to allow the user to choose a backup (if available)
 * to restore to an eBox.
 *
 */
public final class RestoreEBoxDialog extends JDialog
  implements ActionListener {

  private static final long serialVersionUID = -7576049622594152287L;
  private final JPanel contentPanel = new JPanel();
  private JButton manualButton;
  private JButton autoButton;
  private JButton cancelButton;
  private EBoxDevice2 eBox;
  
  /**
   * Loaded once when the class initialises and shared by every instance; a missing key yields a
   * null text.
   */
  private static Properties language = AirConfig.getLanguage();

  /**
   * Create the dialog.
   * 
   * @param argEbox a reference to the eBox
   */
  public RestoreEBoxDialog(EBoxDevice2 argEbox) {
    // Closing through the window frame disposes the dialog without any restore, the same end as
    // cancel.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setBounds(100, 100, 370, 300);
    getContentPane().setLayout(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    // Null layout: every label on this panel is placed only by its own setBounds call.
    contentPanel.setLayout(null);
    // Kept for actionPerformed; the backup lookup below uses the argument directly.
    this.eBox = argEbox;
    // action buttons
    JPanel buttonPane = new JPanel();
    buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
    getContentPane().add(buttonPane, BorderLayout.SOUTH);
    // manual restore
    this.manualButton = new JButton(
      language.getProperty("EBoxRestoreDialog.btnManual"));
    // Each action command must match a case label in actionPerformed; an unmatched command falls
    // to the default branch and does nothing.
    this.manualButton.setActionCommand("manual");
    this.manualButton.addActionListener(this);
    buttonPane.add(this.manualButton);
    // automatic restore
    this.autoButton = new JButton(
      language.getProperty("EBoxRestoreDialog.btnAuto"));
    this.autoButton.setActionCommand("auto");
    this.autoButton.addActionListener(this);
    buttonPane.add(this.autoButton);
    // cancel button
    this.cancelButton = new JButton(
      language.getProperty("EBoxRestoreDialog.btnCancel"));
    this.cancelButton.setActionCommand("cancel");
    this.cancelButton.addActionListener(this);
    buttonPane.add(this.cancelButton);
    // retrieve the eBox's entry
    EBoxBackupInfo ebInfo =
      SensorDb.getEboxInfo(argEbox.getEnoceanID());
    // if it was not found, no backup available
    if (ebInfo == null) {
      // make cancel the default
      this.getRootPane().setDefaultButton(this.cancelButton);
      // disable the two restore button
      this.autoButton.setEnabled(false);
      // With both restore buttons disabled, only cancel or the window frame can end the dialog for
      // an eBox without an entry.
      this.manualButton.setEnabled(false);
      JLabel lblNotFound = new JLabel(
        language.getProperty("EBoxRestoreDialog.lblNotFound"));
      lblNotFound.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 20));
      lblNotFound.setBounds(10, 11, 414, 39);
      lblNotFound.setForeground(Color.RED);
      this.contentPanel.add(lblNotFound);
    } else {
      // we will show available backups
      JLabel lblCloudbackupsAvailable = new JLabel(
        language.getProperty("EBoxRestoreDialog.lblAvailBackups"));
      lblCloudbackupsAvailable.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 20));
      lblCloudbackupsAvailable.setBounds(10, 11, 414, 39);
      this.contentPanel.add(lblCloudbackupsAvailable);
      // show the manual backup name and time (if available)
      JLabel lblManualBackup = new JLabel(
        language.getProperty("EBoxRestoreDialog.lblManual"));
      lblManualBackup.setFont(new Font("Tahoma", Font.PLAIN, 14));
      lblManualBackup.setBounds(10, 72, 249, 30);
      this.contentPanel.add(lblManualBackup);
      // show the automatic backup name and time (if available)
      JLabel lblAutoBackup = new JLabel(
        language.getProperty("EBoxRestoreDialog.lblAuto"));
      lblAutoBackup.setFont(new Font("Tahoma", Font.PLAIN, 14));
      lblAutoBackup.setBounds(10, 113, 249, 30);
      this.contentPanel.add(lblAutoBackup);
      // manual backup time label
      JLabel lblManualTime = new JLabel();
      lblManualTime.setHorizontalAlignment(SwingConstants.RIGHT);
      lblManualTime.setFont(new Font("Tahoma", Font.PLAIN, 14));
      // Same row as the name label but shifted right and right-aligned, so the time text ends at x
      // 344 (95 + 249) while the name starts at x 10.
      lblManualTime.setBounds(95, 72, 249, 30);
      this.contentPanel.add(lblManualTime);
      // auto backup time label
      JLabel lblAutoTime = new JLabel();
      lblAutoTime.setHorizontalAlignment(SwingConstants.RIGHT);
      lblAutoTime.setFont(new Font("Tahoma", Font.PLAIN, 14));
      lblAutoTime.setBounds(95, 113, 249, 30);
      this.contentPanel.add(lblAutoTime);
      // manual backup info
      if (ebInfo.getManualTime() == 0) {
        this.manualButton.setEnabled(false);
        lblManualTime.setText(language.getProperty("EBoxRestoreDialog.lblNA"));
      } else {
        // formatTimestamp is only reached for non-zero times.
        lblManualTime.setText(
          ByteUtils.formatTimestamp(ebInfo.getManualTime()));
      }
      // auto backup info
      if (ebInfo.getAutoTime() == 0) {
        this.autoButton.setEnabled(false);
        lblAutoTime.setText(language.getProperty("EBoxRestoreDialog.lblNA"));
      } else {
        lblAutoTime.setText(
          ByteUtils.formatTimestamp(ebInfo.getAutoTime()));
      }
      // highlight the newer backup
      if (ebInfo.getManualTime() > ebInfo.getAutoTime()) {
        lblManualTime.setForeground(Color.RED);
        lblManualTime.setFont(new Font("Tahoma", Font.BOLD, 14));
      } else if (ebInfo.getAutoTime() > ebInfo.getManualTime()) {
        lblAutoTime.setForeground(Color.RED);
        lblAutoTime.setFont(new Font("Tahoma", Font.BOLD, 14));
      }
    } // end if backup available
  } // end constructor

  
  /**
   * This handles the restores.
   */
  @Override
  public final void actionPerformed(final ActionEvent e) {
    switch (e.getActionCommand()) {
    case "manual":
      // perform the manual restore
      if (BackupRestorer.restoreBackup(this.eBox,
          this.eBox.ipAddressString(), true)) {
        // now show success and ask to reset
        int intReset = JOptionPane.showConfirmDialog(
          AirConfig.getMainFrame(), 
          language.getProperty("MES_EBOXPane.EBoxBackup.RestoreOK.Text"),
          language.getProperty("MES_EBOXPane.EBoxBackup.RestoreOK.Title"), 
          JOptionPane.YES_NO_OPTION);
        // Only a yes sets state 2 and drops the eBox from the dispatcher. After a successful
        // restore, a no or a closed prompt leaves both untouched.
        if (intReset == JOptionPane.YES_OPTION) {
          // change state
          this.eBox.setTstatOperation(2);
          // remove the entry from the table
          DeviceMessageDispatcher.removeErp2Device(
              this.eBox.getEnoceanID());
        }
      } else {
        // let the user know the restore failed
        JOptionPane.showMessageDialog(
          AirConfig.getMainFrame(),
          language.getProperty("MES_EBOXPane.EBoxBackup.RestoreNOK.Text"),
          language.getProperty("MES_EBOXPane.EBoxBackup.RestoreNOK.Title"),
          JOptionPane.ERROR_MESSAGE);
      }
      // dispose properly
      this.setVisible(false);
      // The dialog closes after every attempt, success or failure, so a retry needs a new dialog.
      this.dispose();
      // get out
      break;
    case "auto":
      // attempt the restore
      if (BackupRestorer.restoreBackup(this.eBox,
          this.eBox.ipAddressString(), false)) {
        // now show success and ask to reset
        int intReset = JOptionPane.showConfirmDialog(
          AirConfig.getMainFrame(), 
          language.getProperty("MES_EBOXPane.EBoxBackup.RestoreOK.Text"),
          language.getProperty("MES_EBOXPane.EBoxBackup.RestoreOK.Title"), 
          JOptionPane.YES_NO_OPTION);
        if (intReset == JOptionPane.YES_OPTION) {
          // change state
          this.eBox.setTstatOperation(2);
          // remove the entry from the table
          DeviceMessageDispatcher.removeErp2Device(
              this.eBox.getEnoceanID());
        }
      } else {
        // let the user know the restore failed
        JOptionPane.showMessageDialog(
          AirConfig.getMainFrame(),
          language.getProperty("MES_EBOXPane.EBoxBackup.RestoreNOK.Text"),
          language.getProperty("MES_EBOXPane.EBoxBackup.RestoreNOK.Title"),
          JOptionPane.ERROR_MESSAGE);
      }
      // dispose properly
      this.setVisible(false);
      this.dispose();
      // get out
      break;
    case "cancel":
      // clean up
      this.setVisible(false);
      this.dispose();
      break;
    default:
      break;
    } // end switch
  } // end actionPerformed

} // end class RestoreEBoxDialog
