/*
 * Modal dialog that reads codes typed into a zero-size text field, splits each finished code into
 * a radio ID, channel, profile and RORG value, and hands a new Sensor to
 * DeviceMessageDispatcher.addSensorUnique when the profile is known. Each edit of the field
 * reaches the ChangeListener through DocumentChangeNotifier on the event thread. The listener
 * either handles a finished code or restarts a 100 ms ClearScanFieldTask that wipes unfinished
 * input. The field and the parse results sit in static fields shared with ClearScanFieldTask, and
 * showStatus clears the status label through its own Timer.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.Sensor;
import com.lorvetro.gui.AirConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public final class ScanDialog extends JDialog {

    private static final long serialVersionUID = 6547976575179109915L;
    private final JPanel contentPanel = new JPanel();
    /**
     * Static so ClearScanFieldTask can reach it without an instance; each new ScanDialog replaces
     * it, so the clear task always empties the newest dialog's field.
     */
    static JTextField textField;
    private static Properties language = AirConfig.getLanguage();
    /**
     * Parse results kept between listener calls; every exit path that finishes or rejects a code
     * sets all three back to "".
     */
    private static String enoceanID = "";
    private static String channel = "";
    private static String profile = "";
    private static JCheckBox multipleCheckBox;
    private JLabel statusLabel;
    private Timer statusTimer = new Timer();
    private TimerTask statusTask = null;
    /**
     * Each Timer runs its tasks on its own background thread; resetTask is package-visible because
     * ClearScanFieldTask sets it back to null after it has run.
     */
    private Timer resetTimer = new Timer();
    TimerTask resetTask = null;

    public ScanDialog() {
        setTitle(language.getProperty("ScanDialog.Title"));
        setIconImage(SensorIcons.getOemSoftwareIcon());
        setModal(true);
        setBounds(100, 100, 392, 254);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());

        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // Null layout: every child below is placed only by its setBounds call.
        contentPanel.setLayout(null);

        JLabel lblText = new JLabel(language.getProperty("ScanDialog.Title.lblText1"));
        lblText.setFocusable(false);
        lblText.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 27));
        lblText.setBounds(11, 26, 200, 49);
        contentPanel.add(lblText);

        textField = new JTextField();
        // Width and height 0, so the field takes keystrokes while it has focus but shows nothing
        // on screen.
        textField.setBounds(10, 109, 0, 0);
        contentPanel.add(textField);
        textField.setColumns(10);
        final ChangeListener l = e -> {
            try {
                // A code counts as finished only once the text contains "#" or ends with "$29";
                // any other text, including the empty text left after a reset, goes to the else
                // branch that restarts the clear timer.
                if (!textField.getText().equals("") && (textField.getText().contains("#") || textField.getText().endsWith("$29"))) {
                    // Over-long input is dropped whole rather than parsed.
                    if (textField.getText().length() > 50 ) {
                        profile = "";
                        channel = "";
                        enoceanID = "";
                        textField.setText("");
                        return;
                    }
                    String code = textField.getText();
                    int countDollar = 0;
                    int countComma = 0;

                    // The number of '$' and ',' characters picks the format: exactly three '$'
                    // means the dollar format, otherwise exactly three ',' means the comma format.
                    for (int i = 0; i < code.length(); i++) {
                        if (code.charAt(i) == '$') countDollar++;
                        else if (code.charAt(i) == ',') countComma++;
                    }

                    long radioId;
                    int ch;
                    int rorgId;
                    // Dollar format, everything before the first '$' skipped:
                    // "X$0181A2B3$F6-02-02$29" gives enoceanID "0181A2B3", profile "F6-02-02" and
                    // channel "29".
                    if (countDollar == 3) {
                        code = code.substring(code.indexOf("$") + 1);
                        enoceanID = code.substring(0, code.indexOf("$"));
                        code = code.substring(code.indexOf("$") + 1);
                        profile = code.substring(0, code.indexOf("$"));
                        channel = code.substring(code.indexOf("$") + 1);

                        if (enoceanID.equals("") || profile.equals("") || channel.equals("")) {
                            textField.setText("");
                            return;
                        }

                        // the radio id may exceed the int range
                        String h = "0x" + enoceanID;
                        radioId = Long.decode(h);

                        h = "0x" + channel;
                        // The channel is read as hex as well, so "29" becomes 41.
                        ch = Integer.decode(h);

                        //Format should be like:RPS = 0xF6 when F6-02-02X ,BS4 = 0xA5 when A5-02-05  ...
                        if (profile.startsWith("F6")) rorgId = 0xF6;
                        else if (profile.startsWith("D5")) rorgId = 0xD5;
                        else if (profile.startsWith("A5")) rorgId = 0xA5;
                        else if (profile.startsWith("D2")) rorgId = 0xD2;
                        else if (profile.startsWith("D1")) rorgId = 0xD1;
                        else {
                            // Reached when the profile does not start with F6, D5, A5, D2 or D1;
                            // the field is cleared and no sensor is added.
                            textField.setText("");
                            return;
                        }
                    } else if (countComma == 3) {
                        // Comma format is profile, channel, decimal RORG, ID:
                        // "A5-02-05,1,165,25432099X#" gives profile "A5-02-05", channel "1" and
                        // rorgId 165, which is 0xA5.
                        profile = code.substring(0, code.indexOf(","));
                        code = code.substring(code.indexOf(",") + 1);
                        channel = code.substring(0, code.indexOf(","));
                        code = code.substring(code.indexOf(",") + 1);
                        // the third value is the RORG
                        rorgId = Integer.parseInt(code.substring(0, code.indexOf(",")));
                        code = code.substring(code.indexOf(",") + 1);
                        // The ID stops one character before "#", so "25432099X#" yields
                        // "25432099"; text without "#" gives indexOf -1, the substring throws and
                        // the catch block resets the field.
                        enoceanID = code.substring(0, code.indexOf("#") - 1);

                        if (enoceanID.equals("") || profile.equals("") || channel.equals("")) {
                            textField.setText("");
                            return;
                        }

                        // Unlike the dollar format, both ID and channel are decimal here, and
                        // rorgId is taken as written without a prefix check.
                        radioId = Long.parseLong(enoceanID);
                        ch = Integer.parseInt(channel);
                    } else {
                        // Any other mix, for example two '$' and two ',', is discarded silently.
                        textField.setText("");
                        return;
                    }

                    // check if profile is supported
                    if (DeviceMessageDispatcher.findProfileDescriptor(profile) != null) {
                        // add the new sensor
                        DeviceMessageDispatcher.addSensorUnique(new Sensor(radioId, ch, profile, rorgId, true, 0, null));
                        // check if a new QRCode must be scanned
                        if (multipleCheckBox.isSelected()) {
                            // In multiple mode the dialog stays open: state is reset for the next
                            // code and the green OK text is cleared after 2 seconds.
                            profile = "";
                            channel = "";
                            enoceanID = "";
                            textField.setText("");
                            statusLabel.setText(language.getProperty("ScanDialog.Title.Status.OK"));
                            statusLabel.setForeground(new Color(0, 128, 0));
                            showStatus(false);
                            return;
                        }

                        // Without multiple mode the first accepted code closes the dialog.
                        this.dispose();
                        this.setVisible(false);

                    } else {
                        // Profile not recognised by findProfileDescriptor: the red error text
                        // stays for 5 seconds and nothing is added.
                        statusLabel.setText(language.getProperty("ScanDialog.Title.Status.Error"));
                        statusLabel.setForeground(Color.RED);
                        profile = "";
                        channel = "";
                        enoceanID = "";
                        textField.setText("");
                        showStatus(true);
                    }

                } else {
                    // Debounce: every edit that does not complete a code cancels the pending clear
                    // and schedules a new one 100 ms later, so only input that keeps arriving
                    // faster than that builds up; a pause of 100 ms empties the field. purge drops
                    // the cancelled task from the timer queue.
                    if (resetTask != null) {
                        resetTask.cancel();
                        resetTimer.purge();
                    }
                    resetTask = new ClearScanFieldTask(this);
                    resetTimer.schedule(resetTask, 100);
                }
            } catch (Exception ex) {
                // Catches number and substring failures from both formats, for example Long.decode
                // on a non-hex ID, and leaves the field empty.
                ex.printStackTrace();
                profile = "";
                channel = "";
                enoceanID = "";
                textField.setText("");
                // Only restarts the 5-second clear of statusLabel; the label text is not set on
                // this path.
                showStatus(true);
            }
        };

        final JTextComponent component = textField;
        Objects.requireNonNull(component);
        // The same notifier must be the one removed and added below, so it is created once and
        // shared by both wiring steps.
        final DocumentChangeNotifier notifier = new DocumentChangeNotifier(Objects.requireNonNull(l), component);

        // When the field's document is replaced, the notifier moves from the old document to the
        // new one and a change is fired at once, so the listener sees the new content; passing
        // null is fine because changedUpdate never reads its argument.
        component.addPropertyChangeListener("document", e -> {
            final Document d1 = (Document) e.getOldValue();
            final Document d2 = (Document) e.getNewValue();

            if (d1 != null) d1.removeDocumentListener(notifier);
            if (d2 != null) d2.addDocumentListener(notifier);

            notifier.changedUpdate(null);
        });

        final Document d = component.getDocument();
        // Attaches the notifier to the document the field has now; later replacements are handled
        // by the property listener above.
        if (d != null) d.addDocumentListener(notifier);

        JLabel lblPicture = new JLabel(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.qrCode"))));
        lblPicture.setFocusable(false);

        lblPicture.setBounds(221, 26, 145, 145);
        contentPanel.add(lblPicture);

        JLabel lblQrCode = new JLabel(language.getProperty("ScanDialog.Title.lblText2"));
        lblQrCode.setFocusable(false);
        lblQrCode.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 27));
        lblQrCode.setBounds(11, 72, 200, 49);
        contentPanel.add(lblQrCode);

        statusLabel = new JLabel("");
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusLabel.setFont(new Font("Tahoma", Font.PLAIN, 18));
        statusLabel.setForeground(new Color(0, 128, 0));
        // Starts empty; the listener fills it with the OK or error text and showStatus clears it
        // again.
        statusLabel.setBounds(11, 132, 161, 14);
        contentPanel.add(statusLabel);

        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonPane, BorderLayout.SOUTH);

        JButton cancelButton = new JButton(language.getProperty("ScanDialog.Title.btnCancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                // Closes without adding anything; a code that was already accepted in multiple
                // mode stays added.
                dispose();
                setVisible(false);
            }
        });

        multipleCheckBox = new JCheckBox(language.getProperty("ScanDialog.Title.chkMultiple"));
        multipleCheckBox.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                // Sends focus back to the hidden field after the checkbox takes it, so further
                // input lands in the field again.
                textField.requestFocus();
            }
        });

        buttonPane.add(multipleCheckBox);
        buttonPane.add(cancelButton);
    }

    /**
     * Cancelling the previous clear task first means each message stays for its full time instead
     * of being cut short by an older timer; errors stay 5000 ms, OK messages 2000 ms.
     */
    private void showStatus(boolean error) {
        // schedule a clear status task
        if (statusTask != null) {
            statusTask.cancel();
            statusTimer.purge();
        }
        statusTask = new TimerTask() {
            @Override
            public final void run() {
                // Runs on statusTimer's thread and sets statusTask back to null so the next
                // showStatus knows nothing is pending.
                statusLabel.setText("");
                statusTask = null;
            }
        };
        if (error)
            statusTimer.schedule(statusTask, 5000);
        else
            statusTimer.schedule(statusTask, 2000);
    }
}
