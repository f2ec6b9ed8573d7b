/*
 * Builds a non-modal, always-on-top Swing wizard that leads the user through choosing a lighting
 * application for a MultiPurposeDimmer node and then writes the matching settings into that node.
 * The constructor builds all six pages up front as overlapping JPanels in a null-layout content
 * panel. The integer step field records which page is shown, and the back and next listeners hide
 * every page and show the next one according to step and to the application picked on the first
 * page. Nothing is written to the node until the cancel button, relabelled DONE on the instruction
 * page, is pressed at step 5. It then writes a baseline configuration followed by the
 * application-specific values, gives AirConfig back its selected index and asks it to refresh.
 * While the wizard is open the shared AppSettings.showReadConfigMessage flag is held false, and it
 * is put back when the window is closed or the cancel/DONE button is pressed.
 */
package com.lorvetro.gui.wizard;

import com.lorvetro.device.relay.MultiPurposeDimmer;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.AppSettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Wizard dialog to ease airConfig functionality
 */
public final class AirConfigWizard extends JDialog
{
    /**
     * Auto generated class serial version
     */
    private static final long serialVersionUID = -3551386852663795045L;

    /**
     * Current language <code>Properties</code>
     */
    private static Properties language = AirConfig.getLanguage();

    /**
     * <code>AirConfigWizard</code> content <code>JPanel</code>
     */
    private final JPanel contentPanel = new JPanel();

    /**
     * Container <code>JPanel</code> for the application selection part of the wizard
     */
    private JPanel applicationPanel;

    /**
     * Container <code>JPanel</code> for the occupancy detection selection part of the wizard
     */
    private JPanel occupancyPanel;

    /**
     * Container <code>JPanel</code> for the dawn control selection part of the wizard
     */
    private JPanel dawnPanel;

    /**
     * Container <code>JPanel</code> for the scene control part of the wizard
     */
    private JPanel scenePanel;

    /**
     * Container <code>JPanel</code> for the dimming part of the wizard
     */
    private JPanel dimmingPanel;

    /**
     * Container <code>JPanel</code> for instructions the wizard gave to the user
     */
    private JPanel todoPanel;

    /**
     * Combo box to allow end user to indicate desired application. Application selection will determine which additional wizard pages will be displayed
     */
    private JComboBox<String> applicationCombo;

    /**
     * Combo box to allow end user to indicate the occupancy sensor to be used. Selection of an occupancy sensor will also determine any additional wizard pages shown
     */
    private JComboBox<String> occupancySensorCombo;

    /**
     * Combo box to allow end user to choose the light value used when turned on by switch or sensor
     */
    private JComboBox<String> dimmingValueCombo;

    /**
     * Combo box to allow end user to indicate how many scenes shall be programmed
     */
    private JComboBox<String> sceneCountCombo;

    /**
     * The channel spinner indicates the number of channels to be used
     */
    private JSpinner channelSpinner;

    /**
     * The step indicates which wizard page is currently displayed
     */
    private int step = 0;

    /**
     * Check box to determine if occupancy sensors wil turn lights on or not when they detect movement
     */
    private JCheckBox occupancyOnCheck;

    /**
     * Spinner box to determine unoccupied timer value as programmed by AirConfig
     */
    private JSpinner unoccupiedTimerSpinner;

    /**
     * Spinner box to determine unoccupied target light level as programmed by AirConfig
     */
    private JSpinner unoccupiedLevelSpinner;

    /**
     * Spinner box to determine lux value dawn sensor will turn lights on at (below this ambient lux value)
     */
    private JSpinner dawnOnSpinner;

    /**
     * Spinner box to determine lux value dawn sensor will tur lights off at (above this ambient lux value)
     */
    private JSpinner dawnOffSpinner;

    /**
     * Spinner box to determine desired high-end trim value. Can be dependent on lighting fixtures and expected line voltage
     */
    private JSpinner highEndSpinner;

    /**
     * Spinner box to determine desired low-end trim value. Can be dependent on lighting fixtures and expected line voltage
     */
    private JSpinner lowEndSpinner;

    /**
     * Spinner box to determine desired light value for scene 4
     */
    private JSpinner scene4Spinner;

    /**
     * Spinner box to determine desired light value for scene 1
     */
    private JSpinner scene1Spinner;

    /**
     * Spinner box to determine desired light value for scene 2
     */
    private JSpinner scene2Spinner;

    /**
     * Spinner box to determine desired light value for scene 3
     */
    private JSpinner scene3Spinner;

    /**
     * AirConfig next page button
     */
    private JButton nextButton;

    /**
     * AirConfig previous page button
     */
    private JButton backButton;

    /**
     * AirConfig cancel configuration and close AirConfig dialog button
     */
    private JButton cancelButton;

    /**
     * String label for occupancy sensor indication combo box
     */
    private JLabel occupancySensorLabel;

    /**
     * Spinner box to determine desired fixed light value when turned on
     */
    private JSpinner fixedValueSpinner;

    /**
     * Label for the desired fixed value spinner
     */
    private JLabel fixedValueLabel;

    /**
     * Check box to determine is unoccupied light level is targeted to 0, or to a fixed value
     */
    private JCheckBox offCheck;

    /**
     * Setting value that is suppressed while the wizard is open and restored on close
     */
    private boolean savedShowReadConfigMessage;

    /**
     * Index read from AirConfig when the wizard is built and written back to AirConfig just before
     * AirConfig.refreshPage() once the configuration is stored, so the refresh runs with the index
     * captured at construction.
     */
    private int selectedIndex;

    /**
     * Create the wizard.
     */
    public AirConfigWizard(MultiPurposeDimmer node)
    {
        // Captured before anything else, so the saved index is the one AirConfig held when the
        // wizard was opened.
        this.selectedIndex = AirConfig.getSelectedIndex();
        // Non-modal, so constructing and showing the dialog does not block the caller. The
        // always-on-top setting below keeps the dialog in front of the other windows instead.
        setModal(false);
        // The current flag value is kept before it is forced to false. Both the window-closing
        // handler and the cancel/DONE listener write this saved value back, so either way of
        // closing the dialog restores it.
        savedShowReadConfigMessage = AppSettings.showReadConfigMessage;
        AppSettings.showReadConfigMessage = false;

        // Closing through the title bar restores the saved flag and disposes the dialog without
        // writing anything to the node, whatever page is showing. This path therefore behaves like
        // pressing Cancel before the last page.
        WindowListener exitListener = new WindowAdapter()
        {
            public final void windowClosing(WindowEvent e)
            {
                AppSettings.showReadConfigMessage = savedShowReadConfigMessage;
                dispose();
            }
        };
        addWindowListener(exitListener);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        setAlwaysOnTop(true);
        // Centres the 450 by 378 dialog on the point AirConfig reports. Half the width is 225 and
        // half the height is 189, so a centre of (800, 500) puts the top-left corner at (575,
        // 311).
        setBounds(AirConfig.getCenterX() - 225, AirConfig.getCenterY() - 189, 450, 378);
        getContentPane().setLayout(new BorderLayout());
        setIconImage(SensorIcons.getOemSoftwareIcon());
        setTitle("airConfig Wizard");
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // With a null layout every page panel keeps its absolute bounds. All pages share the
        // rectangle (0, 0, 434, 304) and lie on top of one another, so visibility alone decides
        // which page is seen. A panel added here without bounds would have zero size and never
        // appear.
        contentPanel.setLayout(null);
        applicationPanel = new JPanel();
        applicationPanel.setBorder(null);
        applicationPanel.setBounds(0, 0, 434, 304);
        applicationPanel.setLayout(null);
        {
            JLabel lblApplication = new JLabel("APPLICATION");
            lblApplication.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 21));
            lblApplication.setBounds(10, 11, 414, 33);
            applicationPanel.add(lblApplication);
        }
        {
            JLabel lblDesiredApplication = new JLabel("Desired application:");
            lblDesiredApplication.setHorizontalAlignment(SwingConstants.LEFT);
            lblDesiredApplication.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblDesiredApplication.setBounds(10, 76, 316, 26);
            applicationPanel.add(lblDesiredApplication);
        }
        {
            // Each entry's index is used as a code elsewhere. Indices 0 and 3 pass through the
            // dimming page with only the trims, index 1 also shows the light-on controls there,
            // and index 2 jumps to the dawn page. The DONE handler switches on the same indices,
            // so reordering or inserting entries requires updating every switch on
            // getSelectedIndex.
            applicationCombo = new JComboBox<String>();
            applicationCombo.addItem("Dimming with daylight harvesting");
            applicationCombo.addItem("Dimming w/o daylight harvesting");
            applicationCombo.addItem("Dawn control");
            applicationCombo.addItem("Scene control");
            applicationCombo.setFont(new Font("Tahoma", Font.PLAIN, 13));
            applicationCombo.setBounds(10, 106, 414, 26);
        }
        {
            // Starts at 1 and allows only 1 or 2. On a node without a second channel the spinner
            // is disabled and left at 1, and the DONE handler does not read it in that case.
            channelSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 2, 1));
            channelSpinner.setBounds(368, 160, 56, 26);
            if (!node.isSecondChannel())
            {
                channelSpinner.setEnabled(false);
            }
            applicationPanel.add(channelSpinner);
        }
        {
            JLabel lblSecond = new JLabel("Amount of channels to be used:");
            lblSecond.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblSecond.setHorizontalAlignment(SwingConstants.RIGHT);
            lblSecond.setBounds(129, 160, 229, 26);
            applicationPanel.add(lblSecond);
        }
        applicationPanel.add(applicationCombo);

        // Occupancy page: chooses the sensor source and, once any sensor is chosen, the auto-on
        // box, the unoccupied off timer and the unoccupied light level.
        occupancyPanel = new JPanel();
        occupancyPanel.setBorder(null);
        occupancyPanel.setBounds(0, 0, 434, 304);
        occupancyPanel.setLayout(null);
        {
            JLabel lblNewLabel = new JLabel("OCCUPANCY SENSOR");
            lblNewLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 21));
            lblNewLabel.setBounds(10, 11, 414, 33);
            occupancyPanel.add(lblNewLabel);
        }
        {
            // A node with a built-in sensor gets four entries, one without gets two. The same
            // entry therefore has a different index on different nodes: External occ sensor only
            // is index 3 or index 1. The show/hide listener tests only index 0, which is No occ
            // sensor in both lists. The DONE handler matches on the entry text, so these strings
            // must stay identical to its case labels.
            occupancySensorCombo = new JComboBox<String>();
            occupancySensorCombo.addItem("No occ sensor");
            if (node.hasPir())
            {
                occupancySensorCombo.addItem("Internal occ sensor only");
                occupancySensorCombo.addItem("Internal & external occ sensor");
            }
            occupancySensorCombo.addItem("External occ sensor only");
            occupancySensorCombo.setFont(new Font("Tahoma", Font.PLAIN, 13));
            occupancySensorCombo.setBounds(10, 97, 414, 26);
            occupancyPanel.add(occupancySensorCombo);
        }
        {
            occupancyOnCheck = new JCheckBox("");
            occupancyOnCheck.setFont(new Font("Tahoma", Font.PLAIN, 13));
            occupancyOnCheck.setBounds(345, 151, 21, 23);
            occupancyPanel.add(occupancyOnCheck);
        }
        {
            // Value in minutes, 15 by default, from 0 to 1092. The DONE handler multiplies it by
            // 60 before writing the first off timer, so the default becomes 900 and the maximum
            // 65520.
            unoccupiedTimerSpinner = new JSpinner(new SpinnerNumberModel(15, 0, 1092, 1));
            unoccupiedTimerSpinner.setFont(new Font("Tahoma", Font.PLAIN, 13));
            unoccupiedTimerSpinner.setBounds(316, 190, 80, 26);
            occupancyPanel.add(unoccupiedTimerSpinner);
        }
        {
            // Starts at 0 and disabled, matching the off box, which starts ticked. The model is
            // later replaced by the off box listener and again when the next button moves from the
            // dimming page to this page.
            unoccupiedLevelSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
            unoccupiedLevelSpinner.setFont(new Font("Tahoma", Font.PLAIN, 13));
            unoccupiedLevelSpinner.setBounds(316, 230, 80, 26);
            unoccupiedLevelSpinner.setEnabled(false);
            occupancyPanel.add(unoccupiedLevelSpinner);
        }
        {
            // These labels, together with the auto-on box and both spinners, start hidden and are
            // shown or hidden as a group by the sensor combo listener. The labels the listener
            // touches are final locals so that the anonymous class can capture them.
            JLabel lblNewLabel_4 = new JLabel("Occupancy turns lights on:");
            lblNewLabel_4.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblNewLabel_4.setHorizontalAlignment(SwingConstants.RIGHT);
            lblNewLabel_4.setBounds(10, 150, 280, 26);
            lblNewLabel_4.setVisible(false);
            occupancyPanel.add(lblNewLabel_4);

            final JLabel lblNewLabel_1 = new JLabel("Unoccupied off timer:");
            lblNewLabel_1.setHorizontalAlignment(SwingConstants.RIGHT);
            lblNewLabel_1.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblNewLabel_1.setBounds(10, 190, 280, 26);
            lblNewLabel_1.setVisible(false);
            occupancyPanel.add(lblNewLabel_1);

            final JLabel lblNewLabel_2 = new JLabel("Unoccupied light value:");
            lblNewLabel_2.setHorizontalAlignment(SwingConstants.RIGHT);
            lblNewLabel_2.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblNewLabel_2.setBounds(10, 230, 280, 26);
            lblNewLabel_2.setVisible(false);
            occupancyPanel.add(lblNewLabel_2);

            final JLabel lblNewLabel_3 = new JLabel("min");
            lblNewLabel_3.setHorizontalAlignment(SwingConstants.LEFT);
            lblNewLabel_3.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblNewLabel_3.setBounds(403, 190, 31, 26);
            lblNewLabel_3.setVisible(false);
            occupancyPanel.add(lblNewLabel_3);

            final JLabel lblNewLabel_6 = new JLabel("%");
            lblNewLabel_6.setHorizontalAlignment(SwingConstants.LEFT);
            lblNewLabel_6.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblNewLabel_6.setBounds(403, 230, 31, 26);
            lblNewLabel_6.setVisible(false);
            occupancyPanel.add(lblNewLabel_6);

            occupancyOnCheck.setVisible(false);
            unoccupiedTimerSpinner.setVisible(false);
            unoccupiedLevelSpinner.setVisible(false);

            occupancySensorLabel = new JLabel("Occupancy sensor used for application:");
            occupancySensorLabel.setFont(new Font("Tahoma", Font.PLAIN, 13));
            occupancySensorLabel.setBounds(10, 67, 414, 26);
            occupancyPanel.add(occupancySensorLabel);

            // Index 0 (No occ sensor) hides every occupancy setting control, and any other entry
            // shows all of them. offCheck is in neither list, so it stays visible whichever sensor
            // is selected.
            occupancySensorCombo.addActionListener(new ActionListener()
            {
                public final void actionPerformed(ActionEvent e)
                {
                    switch (occupancySensorCombo.getSelectedIndex())
                    {
                        case 0:
                            lblNewLabel_1.setVisible(false);
                            lblNewLabel_2.setVisible(false);
                            unoccupiedLevelSpinner.setVisible(false);
                            lblNewLabel_3.setVisible(false);
                            occupancyOnCheck.setVisible(false);
                            unoccupiedTimerSpinner.setVisible(false);
                            lblNewLabel_6.setVisible(false);
                            lblNewLabel_4.setVisible(false);
                            break;
                        default:
                            lblNewLabel_1.setVisible(true);
                            lblNewLabel_2.setVisible(true);
                            unoccupiedLevelSpinner.setVisible(true);
                            lblNewLabel_3.setVisible(true);
                            occupancyOnCheck.setVisible(true);
                            unoccupiedTimerSpinner.setVisible(true);
                            lblNewLabel_6.setVisible(true);
                            lblNewLabel_4.setVisible(true);
                            break;
                    }
                }
            });
            // Moving the selection from 0 to 1 fires the listener above, so the occupancy controls
            // are visible from the start. Index 1 is Internal occ sensor only on a node with a
            // built-in sensor and External occ sensor only otherwise, so either way a sensor is
            // preselected.
            occupancySensorCombo.setSelectedIndex(1);
        }
        {
            // Starts ticked so that the unoccupied level begins at 0 with its spinner disabled.
            // That matches the model the unoccupied level spinner was created with.
            offCheck = new JCheckBox("off");
            offCheck.setSelected(true);
            offCheck.setFont(new Font("Tahoma", Font.PLAIN, 13));
            offCheck.setBounds(345, 261, 51, 23);
            occupancyPanel.add(offCheck);

            // Ticking forces the unoccupied level to 0 and disables the spinner. Unticking enables
            // it with a new model from 5 to 100 starting at 20. Each toggle discards the previous
            // value and any trim-based bounds set when leaving the dimming page, so a level of 35
            // becomes 20 on unticking.
            offCheck.addActionListener(new ActionListener()
            {
                public final void actionPerformed(ActionEvent e)
                {
                    if (offCheck.isSelected())
                    {
                        // A fresh model is installed rather than calling setValue, because the
                        // trim-based model may have a lower bound above 0 that would reject the
                        // value 0.
                        unoccupiedLevelSpinner.setModel(new SpinnerNumberModel(0, 0, 100, 1));
                        unoccupiedLevelSpinner.setEnabled(false);
                    }
                    else
                    {
                        unoccupiedLevelSpinner.setModel(new SpinnerNumberModel(20, 5, 100, 1));
                        unoccupiedLevelSpinner.setEnabled(true);
                    }
                }
            });
        }

        // Dawn page: holds only the two ambient light thresholds. It is reached straight from the
        // application page when dawn control is chosen.
        dawnPanel = new JPanel();
        dawnPanel.setBorder(null);
        dawnPanel.setBounds(0, 0, 434, 304);
        dawnPanel.setLayout(null);
        {
            JLabel lblNewLabel = new JLabel("DAWN CONTROL");
            lblNewLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 21));
            lblNewLabel.setBounds(10, 11, 414, 33);
            dawnPanel.add(lblNewLabel);
        }
        {
            JLabel lblNewLabel_5 = new JLabel("Ambient light threshold to turn lights ON:");
            lblNewLabel_5.setHorizontalAlignment(SwingConstants.RIGHT);
            lblNewLabel_5.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblNewLabel_5.setBounds(10, 105, 280, 26);
            dawnPanel.add(lblNewLabel_5);
        }
        {
            JLabel lblNewLabel_51 = new JLabel("Ambient light threshold to turn lights OFF:");
            lblNewLabel_51.setHorizontalAlignment(SwingConstants.RIGHT);
            lblNewLabel_51.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblNewLabel_51.setBounds(10, 145, 280, 26);
            dawnPanel.add(lblNewLabel_51);
        }
        {
            // On threshold 300 lux and off threshold 500 lux by default, each allowed from 0 to
            // 60000. The two spinners are independent and their values are written to the node
            // unchanged by the DONE handler.
            dawnOnSpinner = new JSpinner(new SpinnerNumberModel(300, 0, 60000, 1));
            dawnOnSpinner.setFont(new Font("Tahoma", Font.PLAIN, 13));
            dawnOnSpinner.setBounds(316, 105, 80, 26);
            dawnPanel.add(dawnOnSpinner);
        }
        {
            dawnOffSpinner = new JSpinner(new SpinnerNumberModel(500, 0, 60000, 1));
            dawnOffSpinner.setFont(new Font("Tahoma", Font.PLAIN, 13));
            dawnOffSpinner.setBounds(316, 145, 80, 26);
            dawnPanel.add(dawnOffSpinner);
        }
        {
            JLabel lblNewLabel_7 = new JLabel("lux");
            lblNewLabel_7.setFont(new Font("Tahoma", Font.PLAIN, 12));
            lblNewLabel_7.setBounds(400, 105, 24, 26);
            dawnPanel.add(lblNewLabel_7);
        }
        {
            JLabel lblNewLabel_71 = new JLabel("lux");
            lblNewLabel_71.setFont(new Font("Tahoma", Font.PLAIN, 12));
            lblNewLabel_71.setBounds(400, 145, 24, 26);
            dawnPanel.add(lblNewLabel_71);
        }

        // Dimming page: holds the high-end and low-end trims for every application except dawn
        // control. For dimming without daylight harvesting it also shows the light-on value
        // choice.
        dimmingPanel = new JPanel();
        dimmingPanel.setBorder(null);
        dimmingPanel.setBounds(0, 0, 434, 304);
        dimmingPanel.setLayout(null);
        {
            JLabel lblNewLabel = new JLabel("DIMMING");
            lblNewLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 21));
            lblNewLabel.setBounds(10, 11, 414, 33);
            dimmingPanel.add(lblNewLabel);
        }

        {
            JLabel lblNewLabel_5 = new JLabel("High-End Trim:");
            lblNewLabel_5.setHorizontalAlignment(SwingConstants.RIGHT);
            lblNewLabel_5.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblNewLabel_5.setBounds(46, 89, 280, 26);
            dimmingPanel.add(lblNewLabel_5);
        }

        {
            JLabel lblNewLabel_51 = new JLabel("Low-End Trim:");
            lblNewLabel_51.setHorizontalAlignment(SwingConstants.RIGHT);
            lblNewLabel_51.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblNewLabel_51.setBounds(46, 119, 280, 26);
            dimmingPanel.add(lblNewLabel_51);
        }

        {
            // The high-end trim spans 20 to 100 and the low-end trim 0 to 20. The ranges meet only
            // at 20, so the low end can never exceed the high end and the fixed value model below
            // always gets valid bounds.
            highEndSpinner = new JSpinner(new SpinnerNumberModel(100, 20, 100, 1));
            highEndSpinner.addChangeListener(new ChangeListener()
            {
                public final void stateChanged(ChangeEvent e)
                {
                    // fixedValueSpinner and lowEndSpinner are assigned further down the
                    // constructor. This handler runs only on a later change event, by which time
                    // both exist.
                    int prevValue = (int) fixedValueSpinner.getValue();
                    // Only the upper bound needs clamping here, because the old fixed value
                    // already respected the unchanged low end. For example, a fixed value of 100
                    // with the high end lowered to 90 becomes 90, within 0 to 90.
                    if (prevValue > (int) highEndSpinner.getValue())
                    {
                        prevValue = (int) highEndSpinner.getValue();
                    }
                    // SpinnerNumberModel throws IllegalArgumentException when the value lies
                    // outside its minimum and maximum, which is why the value is clamped before
                    // the model is built.
                    fixedValueSpinner.setModel(new SpinnerNumberModel(prevValue, (int) lowEndSpinner.getValue(), (int) highEndSpinner.getValue(), 1));
                }
            });
            highEndSpinner.setFont(new Font("Tahoma", Font.PLAIN, 13));
            highEndSpinner.setBounds(344, 89, 80, 26);
            dimmingPanel.add(highEndSpinner);
        }
        {
            lowEndSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 20, 1));
            lowEndSpinner.addChangeListener(new ChangeListener()
            {
                public final void stateChanged(ChangeEvent e)
                {
                    // The mirror image of the high-end handler, clamping only the lower side. For
                    // example, a fixed value of 5 with the low end raised to 10 becomes 10, within
                    // 10 to the current high end.
                    int prevValue = (int) fixedValueSpinner.getValue();
                    if (prevValue < (int) lowEndSpinner.getValue())
                    {
                        prevValue = (int) lowEndSpinner.getValue();
                    }
                    fixedValueSpinner.setModel(new SpinnerNumberModel(prevValue, (int) lowEndSpinner.getValue(), (int) highEndSpinner.getValue(), 1));
                }
            });
            lowEndSpinner.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lowEndSpinner.setBounds(344, 119, 80, 26);
            dimmingPanel.add(lowEndSpinner);
        }

        // The combo's listener is attached further down, after fixedValueSpinner and
        // fixedValueLabel exist, because it changes their visibility.
        dimmingValueCombo = new JComboBox<String>();
        dimmingValueCombo.setFont(new Font("Tahoma", Font.PLAIN, 13));
        dimmingValueCombo.setBounds(10, 206, 414, 26);
        dimmingPanel.add(dimmingValueCombo);

        // Starts at the high-end trim, which is 100 at this point, within the default trims of 0
        // to 100. Both trim listeners replace this model whenever a trim changes.
        fixedValueSpinner = new JSpinner(new SpinnerNumberModel((int) highEndSpinner.getValue(), (int) lowEndSpinner.getValue(), (int) highEndSpinner.getValue(), 1));
        fixedValueSpinner.setFont(new Font("Tahoma", Font.PLAIN, 13));
        fixedValueSpinner.setBounds(344, 251, 80, 26);
        dimmingPanel.add(fixedValueSpinner);

        fixedValueLabel = new JLabel("Fixed value:");
        fixedValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        fixedValueLabel.setFont(new Font("Tahoma", Font.PLAIN, 13));
        fixedValueLabel.setBounds(46, 251, 280, 26);
        dimmingPanel.add(fixedValueLabel);

        {
            // The DONE handler maps these indices to the light-on value: 0 writes 170, 1 writes
            // the high-end trim and 2 writes the fixed value spinner. Only index 2 shows that
            // spinner and its label.
            dimmingValueCombo.addItem("Previous value");
            dimmingValueCombo.addItem("Max value");
            dimmingValueCombo.addItem("Fixed value");
            dimmingValueCombo.addActionListener(new ActionListener()
            {
                public final void actionPerformed(ActionEvent e)
                {
                    switch (dimmingValueCombo.getSelectedIndex())
                    {
                        case 2:
                            fixedValueSpinner.setVisible(true);
                            fixedValueLabel.setVisible(true);
                            break;
                        default:
                            fixedValueSpinner.setVisible(false);
                            fixedValueLabel.setVisible(false);
                            break;
                    }
                }
            });
            // Sets the starting choice to Previous value. The next button applies the same
            // visibility rule again when the dimming page is entered for application 1, because
            // applications 0 and 3 hide these controls on the same page.
            dimmingValueCombo.setSelectedIndex(0);
        }

        // Final so the next button's listener can hide or show this label along with the combo
        // when it enters the dimming page.
        final JLabel lblLightValueWhen = new JLabel("Light value when turned on by switch or sensor:");
        lblLightValueWhen.setHorizontalAlignment(SwingConstants.LEFT);
        lblLightValueWhen.setFont(new Font("Tahoma", Font.PLAIN, 13));
        lblLightValueWhen.setBounds(10, 171, 316, 26);
        dimmingPanel.add(lblLightValueWhen);

        // Scene page: chooses how many scenes are used and the light value of each. It is reached
        // only by scene control, after the occupancy page.
        scenePanel = new JPanel();
        scenePanel.setBorder(null);
        scenePanel.setBounds(0, 0, 434, 304);
        scenePanel.setLayout(null);
        {
            JLabel lblNewLabel = new JLabel("SCENE CONTROL");
            lblNewLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 21));
            lblNewLabel.setBounds(10, 11, 414, 33);
            scenePanel.add(lblNewLabel);
        }
        {
            JLabel lblNewLabel_3 = new JLabel("Amount of available scenes:");
            lblNewLabel_3.setHorizontalAlignment(SwingConstants.LEFT);
            lblNewLabel_3.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblNewLabel_3.setBounds(10, 55, 316, 26);
            scenePanel.add(lblNewLabel_3);
        }

        {
            // Final locals, so the scene count listener can show or hide each label with its
            // spinner. Scene 1's row is never hidden.
            final JLabel lblScene1Value = new JLabel("Scene 1 light value:");
            lblScene1Value.setHorizontalAlignment(SwingConstants.RIGHT);
            lblScene1Value.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblScene1Value.setBounds(46, 145, 280, 26);
            scenePanel.add(lblScene1Value);

            final JLabel lblScene2Value = new JLabel("Scene 2 light value:");
            lblScene2Value.setHorizontalAlignment(SwingConstants.RIGHT);
            lblScene2Value.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblScene2Value.setBounds(46, 182, 280, 26);
            scenePanel.add(lblScene2Value);

            final JLabel lblScene3Value = new JLabel("Scene 3 light value:");
            lblScene3Value.setHorizontalAlignment(SwingConstants.RIGHT);
            lblScene3Value.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblScene3Value.setBounds(46, 219, 280, 26);
            scenePanel.add(lblScene3Value);

            final JLabel lblScene4Value = new JLabel("Scene 4 light value:");
            lblScene4Value.setHorizontalAlignment(SwingConstants.RIGHT);
            lblScene4Value.setFont(new Font("Tahoma", Font.PLAIN, 13));
            lblScene4Value.setBounds(46, 256, 280, 26);
            scenePanel.add(lblScene4Value);

            // All four scene spinners take their bounds from the trims as they stand here, which
            // are the defaults 0 and 100. The trim listeners rebuild only the fixed value model,
            // so these bounds stay 0 to 100 whatever trims are chosen later.
            scene4Spinner = new JSpinner(new SpinnerNumberModel((int) highEndSpinner.getValue(), (int) lowEndSpinner.getValue(), (int) highEndSpinner.getValue(), 1));
            scene4Spinner.setFont(new Font("Tahoma", Font.PLAIN, 13));
            scene4Spinner.setBounds(344, 256, 80, 26);
            scenePanel.add(scene4Spinner);

            // Defaults are multiples of a quarter of the high-end trim in integer arithmetic. With
            // 100, scene 3 gets 100 / 4 * 3 = 75, while scene 4 above takes the full 100.
            scene3Spinner = new JSpinner(new SpinnerNumberModel(((int) highEndSpinner.getValue()) / 4 * 3, (int) lowEndSpinner.getValue(), (int) highEndSpinner.getValue(), 1));
            scene3Spinner.setFont(new Font("Tahoma", Font.PLAIN, 13));
            scene3Spinner.setBounds(344, 219, 80, 26);
            scenePanel.add(scene3Spinner);

            // Shift binds less tightly than division, so this is (100 / 4) << 1, which doubles 25
            // to 50.
            scene2Spinner = new JSpinner(new SpinnerNumberModel(((int) highEndSpinner.getValue()) / 4 << 1, (int) lowEndSpinner.getValue(), (int) highEndSpinner.getValue(), 1));
            scene2Spinner.setFont(new Font("Tahoma", Font.PLAIN, 13));
            scene2Spinner.setBounds(344, 182, 80, 26);
            scenePanel.add(scene2Spinner);

            // Scene 1 gets the plain quarter, 100 / 4 = 25, completing the sequence 25, 50, 75,
            // 100 for scenes 1 to 4.
            scene1Spinner = new JSpinner(new SpinnerNumberModel(((int) highEndSpinner.getValue()) / 4, (int) lowEndSpinner.getValue(), (int) highEndSpinner.getValue(), 1));
            scene1Spinner.setFont(new Font("Tahoma", Font.PLAIN, 13));
            scene1Spinner.setBounds(344, 145, 80, 26);
            scenePanel.add(scene1Spinner);

            // The selected index is one less than the scene count. The listener shows rows 2 to 4
            // only up to that count, and the DONE handler uses the same index to decide how many
            // scene values come from the spinners.
            sceneCountCombo = new JComboBox<String>();
            sceneCountCombo.addItem("1 scene");
            sceneCountCombo.addItem("2 scenes");
            sceneCountCombo.addItem("3 scenes");
            sceneCountCombo.addItem("4 scenes");
            sceneCountCombo.setFont(new Font("Tahoma", Font.PLAIN, 13));
            sceneCountCombo.setBounds(10, 90, 414, 26);
            scenePanel.add(sceneCountCombo);

            sceneCountCombo.addActionListener(new ActionListener()
            {
                public final void actionPerformed(ActionEvent e)
                {
                    switch (sceneCountCombo.getSelectedIndex())
                    {
                        case 0:
                            lblScene2Value.setVisible(false);
                            scene2Spinner.setVisible(false);
                            lblScene3Value.setVisible(false);
                            scene3Spinner.setVisible(false);
                            lblScene4Value.setVisible(false);
                            scene4Spinner.setVisible(false);
                            break;
                        case 1:
                            lblScene2Value.setVisible(true);
                            scene2Spinner.setVisible(true);
                            lblScene3Value.setVisible(false);
                            scene3Spinner.setVisible(false);
                            lblScene4Value.setVisible(false);
                            scene4Spinner.setVisible(false);
                            break;
                        case 2:
                            lblScene2Value.setVisible(true);
                            scene2Spinner.setVisible(true);
                            lblScene3Value.setVisible(true);
                            scene3Spinner.setVisible(true);
                            lblScene4Value.setVisible(false);
                            scene4Spinner.setVisible(false);
                            break;
                        default:
                            lblScene2Value.setVisible(true);
                            scene2Spinner.setVisible(true);
                            lblScene3Value.setVisible(true);
                            scene3Spinner.setVisible(true);
                            lblScene4Value.setVisible(true);
                            scene4Spinner.setVisible(true);
                            break;
                    }
                }
            });
            // Moving the selection to 4 scenes runs the listener's default branch, so every scene
            // row starts visible.
            sceneCountCombo.setSelectedIndex(3);
        }

        // Instruction page shown at step 5. It holds only fixed texts and icons and takes no
        // input.
        todoPanel = new JPanel();
        todoPanel.setBorder(null);
        todoPanel.setBounds(0, 0, 434, 304);
        todoPanel.setLayout(null);
        {
            JLabel lblNewLabel = new JLabel("TODO");
            lblNewLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 21));
            lblNewLabel.setBounds(10, 11, 414, 33);
            todoPanel.add(lblNewLabel);
        }
        {
            // These buttons carry only the icon whose file name comes from the language property
            // Filenames.Icons.btn_ToDo. They have no listener, are not focusable and draw no
            // content area or border, so they serve as images beside the three labels.
            JButton btn1 = new JButton("");
            btn1.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_ToDo"))));
            btn1.setFocusable(false);
            btn1.setContentAreaFilled(false);
            btn1.setBorder(BorderFactory.createEmptyBorder());
            btn1.setBounds(30, 85, 50, 50);
            todoPanel.add(btn1);

            JButton btn2 = new JButton("");
            btn2.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_ToDo"))));
            btn2.setFocusable(false);
            btn2.setContentAreaFilled(false);
            btn2.setBorder(BorderFactory.createEmptyBorder());
            btn2.setBounds(30, 155, 50, 50);
            todoPanel.add(btn2);

            JButton btn3 = new JButton("");
            btn3.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_ToDo"))));
            btn3.setFocusable(false);
            btn3.setContentAreaFilled(false);
            btn3.setBorder(BorderFactory.createEmptyBorder());
            btn3.setBounds(30, 225, 50, 50);
            todoPanel.add(btn3);

            JLabel lblToDo1 = new JLabel("add sensors");
            lblToDo1.setFont(new Font("Tahoma", Font.BOLD, 17));
            lblToDo1.setHorizontalAlignment(SwingConstants.LEFT);
            lblToDo1.setBounds(97, 85, 337, 50);
            todoPanel.add(lblToDo1);

            JLabel lblToDo2 = new JLabel("send configuration to node");
            lblToDo2.setHorizontalAlignment(SwingConstants.LEFT);
            lblToDo2.setFont(new Font("Tahoma", Font.BOLD, 17));
            lblToDo2.setBounds(97, 155, 337, 50);
            todoPanel.add(lblToDo2);

            JLabel lblToDo3 = new JLabel("don't forget to backup your settings!");
            lblToDo3.setHorizontalAlignment(SwingConstants.LEFT);
            lblToDo3.setFont(new Font("Tahoma", Font.BOLD, 17));
            lblToDo3.setBounds(97, 225, 337, 50);
            todoPanel.add(lblToDo3);
        }

        // Only one page is visible at a time, so the order in which these overlapping pages are
        // added does not affect what is shown.
        contentPanel.add(applicationPanel);
        contentPanel.add(dimmingPanel);
        contentPanel.add(dawnPanel);
        contentPanel.add(occupancyPanel);
        contentPanel.add(scenePanel);
        contentPanel.add(todoPanel);
        {
            // The wizard opens on the application page: every other page is hidden.
            dimmingPanel.setVisible(false);
            dawnPanel.setVisible(false);
            occupancyPanel.setVisible(false);
            scenePanel.setVisible(false);
            todoPanel.setVisible(false);

            // Step numbers name pages, not positions in the route: 0 application, 1 dimming, 2
            // dawn, 3 occupancy, 4 scene, 5 instructions. A run visits only some of them, for
            // example 0, 2, 5 for dawn control and 0, 1, 3, 4, 5 for scene control.
            step = 0;
        }
        {
            // Buttons are right-aligned and added in the order back, next, cancel.
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(buttonPane, BorderLayout.SOUTH);
            {
                // Acts as both Cancel and DONE. Before step 5 it only restores the flag and
                // closes, leaving the node untouched. At step 5, where the next listener has
                // relabelled it DONE, it first writes the whole configuration to the node.
                cancelButton = new JButton("Cancel");
                cancelButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // Step 5 is reached only through the next button, which also disables next
                        // and relabels this button, so this guard is what separates writing from
                        // plain cancelling.
                        if (step == 5)
                        {
                            // Lux measurement is switched on only when the node reports a lux
                            // sensor. Nodes without one are left unchanged.
                            if (node.hasLux()) node.setLuxActive(true);

                            // The baseline is written for the channels used before the selected
                            // application overwrites its own parts. Anything an application does
                            // not touch keeps these values.
                            node.setUnoccSendDelay(60);
                            // Written with the constant 3 whatever the user chose. The application
                            // combo's index is not passed to the node here.
                            node.setApplication(3);

                            // Every setting is written to the channel indices from 0 up to the
                            // chosen amount, so 1 leaves a second channel as it is. A node without
                            // a second channel sends index 0 alone; both indices are kept in step.
                            int channels = node.isSecondChannel() ? (int) channelSpinner.getValue() : 2;
                            // First part of the baseline, covering channel behaviour and the five
                            // daylight steps. Fades, delays and hold times are all zeroed,
                            // channels are unlocked, and each channel gets mode 0, normal logic
                            // and switch functions 1 and 2.
                            for (int x = 0; x < channels; x++)
                            {
                                node.setChannelMode(x, 0);
                                node.setReverseLogic(x, false);
                                node.setFirstSwitchFunction(x, 1);
                                node.setSecondSwitchFunction(x, 2);
                                node.setChannelLocked(x, false);
                                node.setFadeUpTime(x, 0);
                                node.setFadeDownTime(x, 0);
                                node.setSwitchOnDelay(x, 0);
                                node.setSwitchOffDelay(x, 0);
                                node.setHoldTime(x, 0);

                                // In the daylight step setters the first argument is the step and
                                // the second the channel. Step n runs from 200·n to 200·(n+1) at
                                // 100 − 20·n percent, except step 4, which ends at 1020. For
                                // example, step 2 covers 400 to 600 at 60 percent.
                                node.setDSFrom(0, x, 0);
                                node.setDSTo(0, x, 200);
                                node.setDSPercentage(0, x, 100);
                                node.setDsDelay(0, x, 0);

                                node.setDSFrom(1, x, 200);
                                node.setDSTo(1, x, 400);
                                node.setDSPercentage(1, x, 80);
                                node.setDsDelay(1, x, 0);

                                node.setDSFrom(2, x, 400);
                                node.setDSTo(2, x, 600);
                                node.setDSPercentage(2, x, 60);
                                node.setDsDelay(2, x, 0);

                                node.setDSFrom(3, x, 600);
                                node.setDSTo(3, x, 800);
                                node.setDSPercentage(3, x, 40);
                                node.setDsDelay(3, x, 0);

                                node.setDSFrom(4, x, 800);
                                node.setDSTo(4, x, 1020);
                                node.setDSPercentage(4, x, 20);
                                node.setDsDelay(4, x, 0);
                            }

                            // The PIR is switched on by default only when the node has one. The
                            // occupancy choice below may switch it off again for the dimming and
                            // scene applications.
                            if (node.hasPir()) node.setPirActive(true);

                            // Second part of the baseline. Occupancy timers, unoccupied values,
                            // auto-on, dawn control and scenes are cleared, the range is 0 to 100,
                            // the light-on value is 187 and every scene value is 255. The
                            // application switch then overwrites only the fields it needs.
                            for (int x = 0; x < channels; x++)
                            {
                                node.setOccOffTimer1(x, 0);
                                node.setOccOffTimer2(x, 0);
                                node.setOccOffTimer3(x, 0);
                                node.setOccAutoOn(x, false);
                                node.setDDawnControl(x, false);
                                node.setDDcOnLux(x, 0);
                                node.setDDcOffLux(x, 0);
                                node.setRangeMin(x, 0);
                                node.setRangeMax(x, 100);
                                node.setDLightOn(x, 187);
                                node.setDUnoccValue1(x, 0);
                                node.setDUnoccValue2(x, 0);
                                node.setDUnoccValue3(x, 0);
                                node.setScene(x, false);
                                node.setD1cValue(x, 255);
                                node.setD2cValue(x, 255);
                                node.setD3cValue(x, 255);
                                node.setD4cValue(x, 255);
                            }

                            // Uses the application combo's index: 0 and 1 are the dimming
                            // applications, 2 dawn control and 3 scene control. Any other index
                            // falls to the empty default, leaving only the baseline and the final
                            // clamp.
                            switch (applicationCombo.getSelectedIndex())
                            {
                                case 0: // Dimming with daylight harvesting
                                    // Daylight harvesting writes the trims as the channel range
                                    // and keeps the same light-on value, 187, as the baseline.
                                    for (int x = 0; x < channels; x++)
                                    {
                                        node.setRangeMin(x, (int) lowEndSpinner.getValue());
                                        node.setRangeMax(x, (int) highEndSpinner.getValue());
                                        node.setDLightOn(x, 187);
                                    }

                                    // Matches the selected entry by its text, so the result does
                                    // not depend on whether the built-in sensor entries are in the
                                    // list. Text that matches no case falls to the empty default
                                    // and keeps the baseline occupancy values.
                                    switch ((String) occupancySensorCombo.getSelectedItem())
                                    {
                                        // No occ sensor switches the PIR off even on a node that
                                        // has one. It also clears auto-on, the first off timer and
                                        // the first unoccupied value on each used channel.
                                        case "No occ sensor":
                                            node.setPirActive(false);
                                            for (int x = 0; x < channels; x++)
                                            {
                                                node.setOccAutoOn(x, false);
                                                node.setOccOffTimer1(x, 0);
                                                node.setDUnoccValue1(x, 0);
                                                node.setOccOffTimer2(x, 0);
                                                node.setDUnoccValue2(x, 0);
                                                node.setOccOffTimer3(x, 0);
                                                node.setDUnoccValue3(x, 0);
                                            }
                                            break;

                                        // Both internal choices switch the PIR on and program only
                                        // the first timer and the first unoccupied level, while
                                        // sets 2 and 3 stay 0. For example, 15 minutes with off
                                        // ticked gives an off timer of 900 and an unoccupied value
                                        // of 0.
                                        case "Internal occ sensor only":
                                        case "Internal & external occ sensor":
                                            node.setPirActive(true);
                                            for (int x = 0; x < channels; x++)
                                            {
                                                node.setOccAutoOn(x, occupancyOnCheck.isSelected());
                                                // Converts the minute value to the timer value by
                                                // multiplying by 60. The spinner's maximum of 1092
                                                // gives 65520, so the product stays far below the
                                                // int limit.
                                                node.setOccOffTimer1(x, (int) unoccupiedTimerSpinner.getValue() * 60);
                                                // With off ticked this reads 0. Otherwise it reads a
                                                // value inside the bounds set when leaving the
                                                // dimming page or by the off box listener.
                                                node.setDUnoccValue1(x, (int) unoccupiedLevelSpinner.getValue());
                                                node.setOccOffTimer2(x, 0);
                                                node.setDUnoccValue2(x, 0);
                                                node.setOccOffTimer3(x, 0);
                                                node.setDUnoccValue3(x, 0);
                                            }
                                            break;

                                        // Writes the same values as the internal case; the only
                                        // difference is that the PIR is switched off.
                                        case "External occ sensor only":
                                            node.setPirActive(false);
                                            for (int x = 0; x < channels; x++)
                                            {
                                                node.setOccAutoOn(x, occupancyOnCheck.isSelected());
                                                node.setOccOffTimer1(x, (int) unoccupiedTimerSpinner.getValue() * 60);
                                                node.setDUnoccValue1(x, (int) unoccupiedLevelSpinner.getValue());
                                                node.setOccOffTimer2(x, 0);
                                                node.setDUnoccValue2(x, 0);
                                                node.setOccOffTimer3(x, 0);
                                                node.setDUnoccValue3(x, 0);
                                            }
                                            break;

                                        default:
                                    }
                                    break;

                                // The light-on value depends on the dimming value combo: 170 for
                                // Previous value, the high-end trim for Max value, or the fixed
                                // value spinner. The starting value of 170 also covers an index
                                // outside 0 to 2.
                                case 1: // Dimming w/o daylight harvesting
                                    int fixedValue = 170;
                                    switch (dimmingValueCombo.getSelectedIndex())
                                    {
                                        case 0: // Previous value
                                            fixedValue = 170;
                                            break;
                                        case 1: // Max Value
                                            fixedValue = (int) highEndSpinner.getValue();
                                            break;
                                        case 2: // Fixed Value
                                            // This value always lies between the trims, because
                                            // both trim listeners clamp and rebuild the fixed
                                            // value model whenever a trim changes.
                                            fixedValue = (int) fixedValueSpinner.getValue();
                                            break;
                                        default:
                                    }
                                    for (int x = 0; x < channels; x++)
                                    {
                                        node.setRangeMin(x, (int) lowEndSpinner.getValue());
                                        node.setRangeMax(x, (int) highEndSpinner.getValue());
                                        // Unlike the other applications, the light-on value here
                                        // is the one the user chose on the dimming page.
                                        node.setDLightOn(x, fixedValue);
                                    }

                                    // Same occupancy handling as daylight harvesting: the choice
                                    // is matched by entry text, and only the PIR flag differs
                                    // between the internal and external cases.
                                    switch ((String) occupancySensorCombo.getSelectedItem())
                                    {
                                        case "No occ sensor":
                                            node.setPirActive(false);
                                            for (int x = 0; x < channels; x++)
                                            {
                                                node.setOccAutoOn(x, false);
                                                node.setOccOffTimer1(x, 0);
                                                node.setDUnoccValue1(x, 0);
                                                node.setOccOffTimer2(x, 0);
                                                node.setDUnoccValue2(x, 0);
                                                node.setOccOffTimer3(x, 0);
                                                node.setDUnoccValue3(x, 0);
                                            }
                                            break;

                                        case "Internal occ sensor only":
                                        case "Internal & external occ sensor":
                                            node.setPirActive(true);
                                            for (int x = 0; x < channels; x++)
                                            {
                                                node.setOccAutoOn(x, occupancyOnCheck.isSelected());
                                                node.setOccOffTimer1(x, (int) unoccupiedTimerSpinner.getValue() * 60);
                                                node.setDUnoccValue1(x, (int) unoccupiedLevelSpinner.getValue());
                                                node.setOccOffTimer2(x, 0);
                                                node.setDUnoccValue2(x, 0);
                                                node.setOccOffTimer3(x, 0);
                                                node.setDUnoccValue3(x, 0);
                                            }
                                            break;

                                        case "External occ sensor only":
                                            node.setPirActive(false);
                                            for (int x = 0; x < channels; x++)
                                            {
                                                node.setOccAutoOn(x, occupancyOnCheck.isSelected());
                                                node.setOccOffTimer1(x, (int) unoccupiedTimerSpinner.getValue() * 60);
                                                node.setDUnoccValue1(x, (int) unoccupiedLevelSpinner.getValue());
                                                node.setOccOffTimer2(x, 0);
                                                node.setDUnoccValue2(x, 0);
                                                node.setOccOffTimer3(x, 0);
                                                node.setDUnoccValue3(x, 0);
                                            }
                                            break;

                                        default:
                                    }
                                    break;

                                // Dawn control ignores the trims. Range 0 to 100 and light-on
                                // value 100 are written, and dawn control is enabled with the two
                                // lux thresholds. This branch has no occupancy switch, so the
                                // occupancy fields keep the cleared baseline and the PIR keeps
                                // whatever the baseline set.
                                case 2: // Dawn Control
                                    for (int x = 0; x < channels; x++)
                                    {
                                        node.setDLightOn(x, 100);
                                        node.setRangeMin(x, 0);
                                        node.setRangeMax(x, 100);
                                        node.setDDawnControl(x, true);
                                        node.setDDcOnLux(x, (int) dawnOnSpinner.getValue());
                                        node.setDDcOffLux(x, (int) dawnOffSpinner.getValue());
                                    }
                                    break;

                                // Scene control writes the trims as the range and 170 as the
                                // light-on value. It then applies the same occupancy handling as
                                // the dimming applications before programming the scenes.
                                case 3: // Scene Control
                                    for (int x = 0; x < channels; x++)
                                    {
                                        node.setRangeMin(x, (int) lowEndSpinner.getValue());
                                        node.setRangeMax(x, (int) highEndSpinner.getValue());
                                        node.setDLightOn(x, 170);
                                    }

                                    switch ((String) occupancySensorCombo.getSelectedItem())
                                    {
                                        case "No occ sensor":
                                            // Same text-matched occupancy cases as above, repeated
                                            // for scene control.
                                            node.setPirActive(false);
                                            for (int x = 0; x < channels; x++)
                                            {
                                                node.setOccAutoOn(x, false);
                                                node.setOccOffTimer1(x, 0);
                                                node.setDUnoccValue1(x, 0);
                                                node.setOccOffTimer2(x, 0);
                                                node.setDUnoccValue2(x, 0);
                                                node.setOccOffTimer3(x, 0);
                                                node.setDUnoccValue3(x, 0);
                                            }
                                            break;

                                        case "Internal occ sensor only":
                                        case "Internal & external occ sensor":
                                            node.setPirActive(true);
                                            for (int x = 0; x < channels; x++)
                                            {
                                                node.setOccAutoOn(x, occupancyOnCheck.isSelected());
                                                node.setOccOffTimer1(x, (int) unoccupiedTimerSpinner.getValue() * 60);
                                                node.setDUnoccValue1(x, (int) unoccupiedLevelSpinner.getValue());
                                                node.setOccOffTimer2(x, 0);
                                                node.setDUnoccValue2(x, 0);
                                                node.setOccOffTimer3(x, 0);
                                                node.setDUnoccValue3(x, 0);
                                            }
                                            break;

                                        case "External occ sensor only":
                                            node.setPirActive(false);
                                            for (int x = 0; x < channels; x++)
                                            {
                                                node.setOccAutoOn(x, occupancyOnCheck.isSelected());
                                                node.setOccOffTimer1(x, (int) unoccupiedTimerSpinner.getValue() * 60);
                                                node.setDUnoccValue1(x, (int) unoccupiedLevelSpinner.getValue());
                                                node.setOccOffTimer2(x, 0);
                                                node.setDUnoccValue2(x, 0);
                                                node.setOccOffTimer3(x, 0);
                                                node.setDUnoccValue3(x, 0);
                                            }
                                            break;

                                        default:
                                    }

                                    // Scene control is enabled on the channels used before the scene
                                    // levels are written.
                                    for (int x = 0; x < channels; x++)
                                    {
                                        node.setScene(x, true);
                                    }

                                    // Scenes beyond the chosen count are written as 255, the same
                                    // value the baseline uses. For example, index 1 (2 scenes)
                                    // writes spinners 1 and 2 and 255 for scenes 3 and 4.
                                    switch (sceneCountCombo.getSelectedIndex())
                                    {
                                        case 0:
                                            for (int x = 0; x < channels; x++)
                                            {
                                                // Scene 1 always comes from its spinner, whose value
                                                // lies between 0 and 100 because of the bounds fixed
                                                // at construction.
                                                node.setD1cValue(x, (int) scene1Spinner.getValue());
                                                node.setD2cValue(x, 255);
                                                node.setD3cValue(x, 255);
                                                node.setD4cValue(x, 255);
                                            }
                                            break;

                                        case 1:
                                            for (int x = 0; x < channels; x++)
                                            {
                                                node.setD1cValue(x, (int) scene1Spinner.getValue());
                                                node.setD2cValue(x, (int) scene2Spinner.getValue());
                                                node.setD3cValue(x, 255);
                                                node.setD4cValue(x, 255);
                                            }
                                            break;

                                        case 2:
                                            for (int x = 0; x < channels; x++)
                                            {
                                                node.setD1cValue(x, (int) scene1Spinner.getValue());
                                                node.setD2cValue(x, (int) scene2Spinner.getValue());
                                                node.setD3cValue(x, (int) scene3Spinner.getValue());
                                                node.setD4cValue(x, 255);
                                            }
                                            break;

                                        // Four scenes: every scene value is taken from its
                                        // spinner.
                                        case 3:
                                            for (int x = 0; x < channels; x++)
                                            {
                                                node.setD1cValue(x, (int) scene1Spinner.getValue());
                                                node.setD2cValue(x, (int) scene2Spinner.getValue());
                                                node.setD3cValue(x, (int) scene3Spinner.getValue());
                                                node.setD4cValue(x, (int) scene4Spinner.getValue());
                                            }
                                            break;
                                    }
                                    break;

                                default:
                            }
                            // Keep the daylight levels within the low-end and high-end trim
                            for (int x = 0; x < channels; x++)
                            {
                                // Checks the percentages of daylight steps 0 to 3 against the
                                // range read back from the node, first the maximum and then the
                                // minimum. For example, with a high end of 70 and a low end of 50,
                                // 100 and 80 become 70, 60 stays, and 40 is raised to 50.
                                if (node.getDSPercentage(0)[x] > node.getRangeMax()[x]) node.setDSPercentage(0, x, node.getRangeMax()[x]);
                                if (node.getDSPercentage(1)[x] > node.getRangeMax()[x]) node.setDSPercentage(1, x, node.getRangeMax()[x]);
                                if (node.getDSPercentage(2)[x] > node.getRangeMax()[x]) node.setDSPercentage(2, x, node.getRangeMax()[x]);
                                if (node.getDSPercentage(3)[x] > node.getRangeMax()[x]) node.setDSPercentage(3, x, node.getRangeMax()[x]);
                                if (node.getDSPercentage(0)[x] < node.getRangeMin()[x]) node.setDSPercentage(0, x, node.getRangeMin()[x]);
                                if (node.getDSPercentage(1)[x] < node.getRangeMin()[x]) node.setDSPercentage(1, x, node.getRangeMin()[x]);
                                if (node.getDSPercentage(2)[x] < node.getRangeMin()[x]) node.setDSPercentage(2, x, node.getRangeMin()[x]);
                                if (node.getDSPercentage(3)[x] < node.getRangeMin()[x]) node.setDSPercentage(3, x, node.getRangeMin()[x]);
                            }
                            // Gives AirConfig the index captured in the constructor before the
                            // refresh, so the refresh runs with that index.
                            AirConfig.setSelectedIndex(selectedIndex);
                            AirConfig.refreshPage();
                        }
                        // Runs on both paths: plain cancelling and DONE both restore the saved
                        // flag and close the dialog the same way.
                        AppSettings.showReadConfigMessage = savedShowReadConfigMessage;
                        // Hiding before disposing takes the dialog off screen first. After dispose
                        // this instance is not shown again, so every run builds a new wizard.
                        setVisible(false);
                        dispose();
                    }
                });

            }
            {
                // Each case hides all six pages and then shows the page before the current step on
                // this application's route. The button starts disabled and is enabled by the first
                // press of next. After returning to step 0 it stays enabled, but its switch then
                // falls to the empty default.
                backButton = new JButton("<<");
                backButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        switch (step)
                        {
                            // Dimming and dawn both come straight from the application page, so
                            // steps 1 and 2 go back to it identically.
                            case 1:
                                applicationPanel.setVisible(false);
                                dimmingPanel.setVisible(false);
                                dawnPanel.setVisible(false);
                                occupancyPanel.setVisible(false);
                                scenePanel.setVisible(false);
                                todoPanel.setVisible(false);
                                applicationPanel.setVisible(true);
                                step = 0;
                                break;
                            case 2:
                                applicationPanel.setVisible(false);
                                dimmingPanel.setVisible(false);
                                dawnPanel.setVisible(false);
                                occupancyPanel.setVisible(false);
                                scenePanel.setVisible(false);
                                todoPanel.setVisible(false);
                                applicationPanel.setVisible(true);
                                step = 0;
                                break;
                            // Occupancy is reached only from the dimming page, so back returns
                            // there. The dimming page's light-on controls keep the visibility they
                            // were given when it was entered.
                            case 3:
                                applicationPanel.setVisible(false);
                                dimmingPanel.setVisible(false);
                                dawnPanel.setVisible(false);
                                occupancyPanel.setVisible(false);
                                scenePanel.setVisible(false);
                                todoPanel.setVisible(false);
                                dimmingPanel.setVisible(true);
                                step = 1;
                                break;
                            // The scene page is reached only from occupancy.
                            case 4:
                                applicationPanel.setVisible(false);
                                dimmingPanel.setVisible(false);
                                dawnPanel.setVisible(false);
                                occupancyPanel.setVisible(false);
                                scenePanel.setVisible(false);
                                todoPanel.setVisible(false);
                                occupancyPanel.setVisible(true);
                                step = 3;
                                break;
                            // Leaving the instruction page undoes what entering it did: DONE
                            // becomes Cancel and next is enabled again, so pressing that button
                            // now closes without writing. The page to return to depends on the
                            // application, because dawn control reaches step 5 from step 2, scene
                            // control from step 4 and both dimming applications from step 3.
                            case 5:
                                cancelButton.setText("Cancel");
                                nextButton.setEnabled(true);
                                applicationPanel.setVisible(false);
                                dimmingPanel.setVisible(false);
                                dawnPanel.setVisible(false);
                                occupancyPanel.setVisible(false);
                                scenePanel.setVisible(false);
                                todoPanel.setVisible(false);
                                switch (applicationCombo.getSelectedIndex())
                                {
                                    case 0:
                                    case 1:
                                        occupancyPanel.setVisible(true);
                                        step = 3;
                                        break;
                                    case 2:
                                        dawnPanel.setVisible(true);
                                        step = 2;
                                        break;
                                    case 3:
                                        scenePanel.setVisible(true);
                                        step = 4;
                                        break;
                                }
                                break;

                            default:
                        }
                    }
                });
                backButton.setEnabled(false);
            }
            {
                // Moves forward along the chosen application's route. Page values are read only
                // when DONE is pressed, so going back and changing them before then is enough to
                // change what is written.
                nextButton = new JButton(">>");
                nextButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        switch (step)
                        {
                            // Leaving the application page enables back and picks the next page by
                            // application. Daylight harvesting and scene control show the dimming
                            // page with the trims only.
                            case 0:
                                applicationPanel.setVisible(false);
                                dimmingPanel.setVisible(false);
                                dawnPanel.setVisible(false);
                                occupancyPanel.setVisible(false);
                                scenePanel.setVisible(false);
                                todoPanel.setVisible(false);
                                backButton.setEnabled(true);
                                switch (applicationCombo.getSelectedIndex())
                                {
                                    case 0:
                                    case 3:
                                        step = 1;
                                        dimmingValueCombo.setVisible(false);
                                        lblLightValueWhen.setVisible(false);
                                        fixedValueSpinner.setVisible(false);
                                        fixedValueLabel.setVisible(false);
                                        dimmingPanel.setVisible(true);
                                        break;
                                    case 1:
                                        dimmingValueCombo.setVisible(true);
                                        lblLightValueWhen.setVisible(true);
                                        // Visibility of the fixed value controls is set again
                                        // here, because applications 0 and 3 hide them on entry
                                        // and the combo listener does not run just because the
                                        // page is shown.
                                        switch (dimmingValueCombo.getSelectedIndex())
                                        {
                                            case 2:
                                                fixedValueSpinner.setVisible(true);
                                                fixedValueLabel.setVisible(true);
                                                break;
                                            default:
                                                fixedValueSpinner.setVisible(false);
                                                fixedValueLabel.setVisible(false);
                                                break;
                                        }
                                        step = 1;
                                        dimmingPanel.setVisible(true);
                                        break;
                                    // Dawn control skips the dimming and occupancy pages entirely.
                                    case 2:
                                        step = 2;
                                        dawnPanel.setVisible(true);
                                        break;
                                }
                                break;
                            case 1:
                                applicationPanel.setVisible(false);
                                dimmingPanel.setVisible(false);
                                dawnPanel.setVisible(false);
                                occupancyPanel.setVisible(false);
                                scenePanel.setVisible(false);
                                todoPanel.setVisible(false);

                                // Entering the occupancy page from the dimming page rebuilds the
                                // unoccupied level model with the trim limits as its bounds. The
                                // old value is clamped first because SpinnerNumberModel rejects a
                                // value outside its range. Example: a value of 5 with a low-end
                                // trim of 10 becomes 10. With "off" ticked the lower bound is 0,
                                // so the level stays 0. This replaces the bounds set by the "off"
                                // check box until that box is toggled again.
                                int prevValue = (int) unoccupiedLevelSpinner.getValue();
                                int lowEnd = offCheck.isSelected() ? 0 : (int) lowEndSpinner.getValue();
                                if (prevValue > (int) highEndSpinner.getValue())
                                {
                                    prevValue = (int) highEndSpinner.getValue();
                                }
                                if (prevValue < lowEnd)
                                {
                                    prevValue = lowEnd;
                                }
                                unoccupiedLevelSpinner.setModel(new SpinnerNumberModel(prevValue, lowEnd, (int) highEndSpinner.getValue(), 1));

                                // Every application that reaches the dimming page continues to the
                                // occupancy page.
                                occupancyPanel.setVisible(true);
                                step = 3;
                                break;
                            // Dawn control ends after its own page. The instruction page is shown,
                            // next is disabled and the cancel button becomes DONE, which arms the
                            // write at step 5.
                            case 2:
                                applicationPanel.setVisible(false);
                                dimmingPanel.setVisible(false);
                                dawnPanel.setVisible(false);
                                occupancyPanel.setVisible(false);
                                scenePanel.setVisible(false);
                                todoPanel.setVisible(false);
                                todoPanel.setVisible(true);
                                nextButton.setEnabled(false);
                                cancelButton.setText("DONE");
                                step = 5;
                                break;
                            case 3:
                                applicationPanel.setVisible(false);
                                dimmingPanel.setVisible(false);
                                dawnPanel.setVisible(false);
                                occupancyPanel.setVisible(false);
                                scenePanel.setVisible(false);
                                todoPanel.setVisible(false);
                                // Only scene control still has a page after occupancy. Both
                                // dimming applications go straight to the instructions with DONE
                                // armed.
                                if (applicationCombo.getSelectedIndex() == 3)
                                {
                                    scenePanel.setVisible(true);
                                    step = 4;
                                }
                                else
                                {
                                    todoPanel.setVisible(true);
                                    nextButton.setEnabled(false);
                                    cancelButton.setText("DONE");
                                    step = 5;
                                }
                                break;
                            // From the scene page every route ends on the instructions.
                            case 4:
                                applicationPanel.setVisible(false);
                                dimmingPanel.setVisible(false);
                                dawnPanel.setVisible(false);
                                occupancyPanel.setVisible(false);
                                scenePanel.setVisible(false);
                                todoPanel.setVisible(false);
                                todoPanel.setVisible(true);
                                nextButton.setEnabled(false);
                                cancelButton.setText("DONE");
                                step = 5;
                                break;

                            // At step 5 next is disabled, so this empty default is the only case
                            // left unhandled.
                            default:
                        }
                    }
                });
                buttonPane.add(backButton);
                buttonPane.add(nextButton);
            }
            buttonPane.add(cancelButton);

            // Pressing Enter activates next as the root pane's default button, so the keyboard
            // moves forward through the pages.
            getRootPane().setDefaultButton(nextButton);
        }
    }
}
