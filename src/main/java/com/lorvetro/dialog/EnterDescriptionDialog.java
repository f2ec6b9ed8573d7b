/*
 * Builds a modal dialog that edits the short description and the location or long description of
 * one object, which must be one of four device or sensor types. The constructor picks the type
 * with an instanceof chain, keeps the object in the matching field and copies its current texts.
 * It then builds a GridBagLayout with a header, a read-only type box, two text boxes, and save and
 * close buttons. Save, whether from the button or from Enter in either text box, writes the texts
 * back to whichever object field is set and sets the shared AirConfig.dialogConfirmed flag. Close
 * only clears that flag.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.EnOceanDevice;
import com.lorvetro.device.SensorInfo;
import com.lorvetro.device.SensorView;
import com.lorvetro.device.Sensor;
import com.lorvetro.gui.AirConfig;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class is for the purpose of changing the description and/or
 * location of a smart device, a smart sensor, an EnOcean device or a sensor.
 * 
 */
public final class EnterDescriptionDialog extends JDialog
  implements ActionListener {

  /**
   * Localized strings for every title, label and button text, loaded once for all instances.
   */
  private static final long serialVersionUID = 3124515714752308336L;
  private static Properties language = AirConfig.getLanguage();

  private JPanel mainPanel;
  private WizardHeader headerPanel;
  private JPanel centerPanel;

  private JPanel typePanel = null;
  private JPanel shortDescPanel = null;
  private JPanel longDescPanel = null;
  /**
   * The text components are read only when "save" is handled; the type field is display-only.
   */
  private JTextField typeField = null;
  private JTextField shortDescField = null;
  private JTextArea longDescField = null;

  private JPanel buttonPanel;

  private JButton saveButton;
  private JButton closeButton;

  /**
   * The constructor sets at most one of these four references, chosen by the argument's runtime
   * type. The others stay null, and actionPerformed writes to the first non-null one in the same
   * order.
   */
  private SensorView smartDevice = null;
  private SensorInfo smartSensor = null;
  private EnOceanDevice enOceanDevice = null;
  private Sensor sensor = null;
  /**
   * Label text for the type box and the object's texts at construction time; they only seed the
   * fields and are never written back.
   */
  private String type = null;
  private String shortDesc = null;
  private String longDesc = null;

  /**
   * create the dialog.
   *
   * @param argObject The object to edit
   */
  public EnterDescriptionDialog(Object argObject) {
    // configure the dialog
    this.setTitle(language.getProperty("EnterDescriptionDialog.Title"));
    // set the window icon image
    this.setIconImage(SensorIcons.getOemSoftwareIcon());
    // determine which type of object is being edited
    if (argObject instanceof SensorView) {
      // The branch order matters: an object that is an instance of more than one of these types is
      // edited as the first match. An argument of none of these types leaves all four references
      // null, and save then changes nothing but the flag.
      this.smartDevice = (SensorView) argObject;
      this.type = language.getProperty("EnterDescriptionDialog.SmartDevice");
      this.shortDesc = this.smartDevice.getDescription();
      this.longDesc = this.smartDevice.getLocation();
    } else if (argObject instanceof SensorInfo) {
      this.smartSensor = (SensorInfo) argObject;
      this.type = language.getProperty("EnterDescriptionDialog.SmartSensor");
      this.shortDesc = this.smartSensor.getDescription();
      this.longDesc = this.smartSensor.getLocation();
    } else if (argObject instanceof EnOceanDevice) {
      this.enOceanDevice = (EnOceanDevice) argObject;
      this.type = language.getProperty("EnterDescriptionDialog.EnOceanDevice");
      this.shortDesc = this.enOceanDevice.getDescription();
      this.longDesc = this.enOceanDevice.getLocation();
    } else if (argObject instanceof Sensor) {
      this.sensor = (Sensor) argObject;
      this.type = language.getProperty("EnterDescriptionDialog.EnOceanSensor");
      this.shortDesc = this.sensor.getDescription();
      // For a Sensor the long box is filled from getLongDesc, while save writes the edited text
      // through setLocation.
      this.longDesc = this.sensor.getLongDesc();
    }
    // configure main panel and components
    if (this.mainPanel == null) {
      // layout constraints
      GridBagConstraints northConstraints = new GridBagConstraints();
      // The buttons sit in row 2 (bottom), the center panel in row 1 and the header in row 0
      // (top), whatever the constraint names suggest.
      northConstraints.gridx = 0;
      northConstraints.fill = GridBagConstraints.HORIZONTAL;
      northConstraints.gridy = 2;
      GridBagConstraints centerConstraints = new GridBagConstraints();
      centerConstraints.gridx = 0;
      centerConstraints.fill = GridBagConstraints.BOTH;
      centerConstraints.gridy = 1;
      GridBagConstraints southConstraints = new GridBagConstraints();
      southConstraints.gridx = 0;
      southConstraints.fill = GridBagConstraints.HORIZONTAL;
      southConstraints.gridy = 0;
      // add the main panel as the contents
      this.mainPanel = new JPanel();
      this.mainPanel.setLayout(new GridBagLayout());
      // configure the header panel
      if (this.headerPanel == null) {
        this.headerPanel = new WizardHeader();
        this.headerPanel.setImage(SensorIcons.getOemSoftwareIcon());
        this.headerPanel.setTitle(
          language.getProperty("EnterDescriptionDialog.Header1"));
        this.headerPanel.setText(
          language.getProperty("EnterDescriptionDialog.Header2"));
      }
      // add the header panel
      this.mainPanel.add(this.headerPanel, southConstraints);
      // main center panel containing the type and description panels
      if (this.centerPanel == null) {
        // layout constraints
        GridBagConstraints c0 = new GridBagConstraints();
        // One column with three full-width rows: type box, short description, long description.
        c0.gridx = 0;
        c0.fill = GridBagConstraints.HORIZONTAL;
        c0.weightx = 1;
        c0.gridy = 0;
        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.weightx = 1;
        c1.gridy = 1;
        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.weightx = 1;
        c2.gridy = 2;
        // layout for center panel
        this.centerPanel = new JPanel();
        this.centerPanel.setLayout(new GridBagLayout());
        this.centerPanel.setBorder(
          BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        // configure the device type panel
        if (this.typePanel == null) {
          // layout constraint
          GridBagConstraints c3 = new GridBagConstraints();
          c3.gridx = 0;
          c3.fill = GridBagConstraints.HORIZONTAL;
          c3.weightx = 1;
          c3.gridy = 0;
          this.typePanel = new JPanel();
          this.typePanel.setLayout(new GridBagLayout());
          this.typePanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), 
            language.getProperty("EnterDescriptionDialog.DeviceType"), 
            TitledBorder.DEFAULT_JUSTIFICATION, 
            TitledBorder.TOP, 
            new Font("Tahoma", Font.PLAIN, 11), null));
          // configure the device type field
          if (this.typeField == null) {
            this.typeField = new JTextField();
            this.typeField.setEditable(false);
            // With no edit and no focus, Tab skips this box and the user cannot change the type
            // text.
            this.typeField.setText(this.type);
            this.typeField.setFocusable(false);
          }
          // add the device type to the panel
          this.typePanel.add(this.typeField, c3);
        }
        // add the device type panel
        this.centerPanel.add(this.typePanel, c0);
        // short description 
        if (this.shortDescPanel == null) {
          // layout constraint
          GridBagConstraints c3 = new GridBagConstraints();
          c3.gridx = 0;
          c3.fill = GridBagConstraints.HORIZONTAL;
          c3.weightx = 1;
          c3.gridy = 0;
          this.shortDescPanel = new JPanel();
          this.shortDescPanel.setLayout(new GridBagLayout());
          this.shortDescPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), 
            language.getProperty("EnterDescriptionDialog.ShortDesc"), 
            TitledBorder.DEFAULT_JUSTIFICATION, 
            TitledBorder.TOP, 
            new Font("Tahoma", Font.PLAIN, 11), null));
          // configure the short description field
          if (this.shortDescField == null) {
            // A null description from the object just gives an empty box.
            this.shortDescField = new JTextField(this.shortDesc);
            // pressing enter saves
            this.shortDescField.addKeyListener(new KeyListener() {

              @Override
              public final void keyTyped(KeyEvent ke) {
                // required to implement

              }

              @Override
              public final void keyPressed(KeyEvent ke) {
                switch (ke.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                  // Here `this` is the anonymous KeyListener, so the event source is the listener
                  // rather than the dialog. actionPerformed only looks at the command string, so
                  // the save runs the same as from the button and closes the dialog.
                  actionPerformed(
                    new ActionEvent(this, 0, "save"));
                  break;
                default:
                  break;
                }

              }

              @Override
              public final void keyReleased(KeyEvent ke) {
                // required to implement

              }});
          }
          // add the short description field to the panel
          this.shortDescPanel.add(this.shortDescField, c3);
        }
        // add the shortDescPanel panel
        this.centerPanel.add(this.shortDescPanel, c1);
        // long description box
        if (this.longDescPanel == null) {
          // layout constraint
          GridBagConstraints c3 = new GridBagConstraints();
          c3.gridx = 0;
          c3.fill = GridBagConstraints.HORIZONTAL;
          c3.weightx = 1;
          c3.gridy = 0;
          this.longDescPanel = new JPanel();
          this.longDescPanel.setLayout(new GridBagLayout());
          this.longDescPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), 
            language.getProperty("EnterDescriptionDialog.Description"), 
            TitledBorder.DEFAULT_JUSTIFICATION, 
            TitledBorder.TOP, 
            new Font("Tahoma", Font.PLAIN, 11), null));
          // configure the long description field
          if (this.longDescField == null) {
            // Enter in this multi-line area triggers save and dispose, the same as in the short
            // box, so Enter cannot be used to start a new line of text.
            this.longDescField = new JTextArea(this.longDesc);
            // pressing enter saves
            this.longDescField.addKeyListener(new KeyListener() {

              @Override
              public final void keyTyped(KeyEvent ke) {
                // required to implement

              }

              @Override
              public final void keyPressed(KeyEvent ke) {
                switch (ke.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                  actionPerformed(
                    new ActionEvent(this, 0, "save"));
                  break;
                default:
                  break;
                }

              }

              @Override
              public final void keyReleased(KeyEvent ke) {
                // required to implement

              }});
          }
          // add the long description field to the panel
          this.longDescPanel.add(this.longDescField, c3);
        }
        // add the long description panel
        this.centerPanel.add(this.longDescPanel, c2);
      }
      // add the center panel to the mainPanel
      this.mainPanel.add(this.centerPanel, centerConstraints);
      // configure the buttons panel
      if (this.buttonPanel == null) {
        // create layout constraints
        GridBagConstraints c1 = new GridBagConstraints();
        c1.insets = new Insets(5, 0, 5, 5);
        GridBagConstraints c2 = new GridBagConstraints();
        c2.insets = new Insets(5, 5, 5, 5);
        // The save button takes all spare width and anchors to its right edge. This pushes both
        // buttons to the right, with close placed after it in the next column.
        c2.weightx = 1;
        c2.weighty = 0;
        c2.anchor = GridBagConstraints.EAST;
        // layout for buttonPanel
        this.buttonPanel = new JPanel();
        this.buttonPanel.setLayout(new GridBagLayout());
        this.buttonPanel.setBorder(
          BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        // create the save button
        if (this.saveButton == null) {
          this.saveButton =
            new JButton();
          this.saveButton.setText(
            language.getProperty("EnterDescriptionDialog.Save"));
          // The save button's preferred height (25) differs from its minimum and maximum (24); the
          // close button uses the same values.
          this.saveButton.setPreferredSize(new Dimension(100, 25));
          this.saveButton.setMaximumSize(new Dimension(100, 24));
          this.saveButton.setMinimumSize(new Dimension(100, 24));
          this.saveButton.setActionCommand("save");
          this.saveButton.addActionListener(this);
        }
        // add the save button to the control buttons panel
        this.buttonPanel.add(this.saveButton, c2);
        // create the close button
        if (this.closeButton == null) {
          this.closeButton =
            new JButton();
          this.closeButton.setText(
            language.getProperty("EnterDescriptionDialog.Close"));
          this.closeButton.setPreferredSize(new Dimension(100, 25));
          this.closeButton.setMaximumSize(new Dimension(100, 24));
          this.closeButton.setMinimumSize(new Dimension(100, 24));
          this.closeButton.setActionCommand("close");
          this.closeButton.addActionListener(this);
        }
        // add the close button to the control buttons panel
        this.buttonPanel.add(this.closeButton, c1);
      }
      // add the buttons panel to the mainPanel
      this.mainPanel.add(this.buttonPanel, northConstraints);
    }
    // set the content pane
    this.setContentPane(mainPanel);
    // configure the dialog
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // pack must come first so that getSize returns the laid-out size. Using it as the minimum
    // stops the user from shrinking the dialog until components are cut off.
    this.pack();
    this.setMinimumSize(this.getSize());
    this.addWindowListener(new WindowAdapter() {
      @Override
      public final void windowClosed(WindowEvent e) {
      }
    });
    // Centers the dialog over the application's content panel from AirConfig.
    this.setLocationRelativeTo(AirConfig.getContentPanel());
    // Modality is set last and the constructor does not show the dialog. A caller's
    // setVisible(true) then blocks until save or close disposes it, after which the caller can
    // read AirConfig.dialogConfirmed.
    this.setModal(true);
  } // end constructor 

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public final void actionPerformed(ActionEvent e) {
    // Only "save" and "close" do anything; any other command is ignored and leaves the dialog
    // open.
    switch (e.getActionCommand()) {
    case "save":
      // retrieve the text from the fields
      String shortDesc = this.shortDescField.getText();
      String longDesc = this.longDescField.getText();
      // if a smart device
      if (this.smartDevice != null) {
        // An empty short description falls back to the object's ID as text. For example, a device
        // with ID 12345 gets the description "12345". Text made only of spaces is not empty and is
        // saved as typed.
        if (!shortDesc.equals("")) {
          this.smartDevice.setDescription(shortDesc);
        } else {
          this.smartDevice.setDescription(
              String.valueOf(this.smartDevice.getEnoceanID()));
        }
        // update location
        if (!longDesc.equals("")) {
          this.smartDevice.setLocation(longDesc);
        }
      } else if (this.smartSensor != null) {
        // if a smart sensor
        if (!shortDesc.equals("")) {
          this.smartSensor.setDescription(shortDesc);
        } else {
          this.smartSensor.setDescription(
              String.valueOf(this.smartSensor.getEnoceanID()));
        }
        // update location
        if (!longDesc.equals("")) {
          this.smartSensor.setLocation(longDesc);
        }
      } else if (this.enOceanDevice != null) {
        // if an EnOcean device
        if (!shortDesc.equals("")) {
          this.enOceanDevice.setDescription(shortDesc);
        } else {
          this.enOceanDevice.setDescription(
              String.valueOf(this.enOceanDevice.getEnoceanID()));
        }
        // update location
        if (!longDesc.equals("")) {
          this.enOceanDevice.setLocation(longDesc);
        }
      } else if (this.sensor != null) {
        // generic sensor
        if (!shortDesc.equals("")) {
          this.sensor.setDescription(shortDesc);
        } else {
          // A Sensor's fallback uses getID, while the other three types use getEnoceanID.
          this.sensor.setDescription(String.valueOf(this.sensor.getID()));
        }
        // update location
        if (!longDesc.equals("")) {
          this.sensor.setLocation(longDesc);
        }
      }
      // The flag is set to true after any save, including when no object reference was set. It is
      // a static field, so it holds only the outcome of the most recent dialog.
      AirConfig.dialogConfirmed = true;
      this.setVisible(false);
      this.dispose();
      break;
    case "close":
      // cancel
      AirConfig.dialogConfirmed = false;
      this.setVisible(false);
      this.dispose();
      break;
    default:
      break;
    } // end switch
  } // end actionListener

} // end EnterDescriptionDialog
