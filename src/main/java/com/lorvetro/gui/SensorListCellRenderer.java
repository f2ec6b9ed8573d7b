/*
 * Draws each Sensor entry of a JList as one reused JLabel: a type icon and three lines of HTML
 * text showing "0x" plus the id string, the description, and an RSSI value or n/a. The colors are
 * read from AirConfig once per renderer. Those used inside the HTML are turned into strings with
 * ByteUtils.toHexString, so they can be placed after "font color=". The text colors depend on
 * selection, on whether the activity state is above 0, on whether a signal reading exists and on
 * the marked flag. The label's background, foreground and border are chosen separately from
 * activity state 1, state 2 or any other value, together with selection and the marked flag. Every
 * call resets the border, icon, text, tooltip and colors, because the same label paints every row.
 */
package com.lorvetro.gui;

import com.lorvetro.device.Sensor;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders one sensor entry of the sensor list.
 */
public final class SensorListCellRenderer extends JLabel implements ListCellRenderer {

    /** Serial version UID. */
    private static final long serialVersionUID = 6562387169729211269L;

    /** Selected row background color. */
    private Color selectedBackground = AirConfig.getColor("mes.list.background.selected");

    /** Selected row foreground color. */
    private Color selectedForeground = AirConfig.getColor("mes.list.foreground.selected");

    /** Unselected row background color. */
    private Color notSelectedBackground = AirConfig.getColor("mes.list.background.notSelected");

    /** Unselected row foreground color. */
    private Color notSelectedForeground = AirConfig.getColor("mes.list.foreground.notSelected");

    /** Highlighted selected row background color. */
    private Color highlightSelectedBackground = AirConfig.getColor("mes.list.background.highlight.selected");

    /** Highlighted selected row foreground color. */
    private Color highlightSelectedForeground = AirConfig.getColor("mes.list.foreground.highlight.selected");

    /** Highlighted unselected row background color. */
    private Color highlightNotSelectedBackground = AirConfig.getColor("mes.list.background.highlight.notSelected");

    /** Highlighted unselected row foreground color. */
    private Color highlightNotSelectedForeground = AirConfig.getColor("mes.list.foreground.highlight.notSelected");

    /** Separator border color. */
    private Color separatorBorderColor = AirConfig.getColor("mes.list.border.seperator");

    /** Learning border color. */
    private Color learnBorderColor = AirConfig.getColor("mes.list.border.learn");

    /** Marked row background color. */
    private Color markedBackground = AirConfig.getColor("mes.list.background.marked");
    
    /** List row text colors as hex strings. */
    private String topTextNotSelected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.notSelected"));

    /**
     * ID line of unselected rows whose activity state is above 0.
     */
    private String topTextNotSelectedHighlighted = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.notSelected.highlighted"));

    /**
     * ID line of selected rows whose activity state is 0 or below.
     */
    private String topTextSelected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.selected"));

    /**
     * ID line of selected rows whose activity state is above 0.
     */
    private String topTextSelectedHighlighted = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.selected.highlighted"));

    /**
     * Description line of unselected, unmarked rows whose activity state is 0 or below.
     */
    private String middleTextNotSelected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.notSelected"));

    /**
     * Description line of unselected rows whose activity state is above 0.
     */
    private String middleTextNotSelectedHighlighted = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.notSelected.highlighted"));

    /**
     * Description line of selected rows whose activity state is 0 or below.
     */
    private String middleTextSelected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.selected"));

    /**
     * Used on selected rows whose activity state is above 0, and also for the description of
     * marked unselected rows and for their n/a value.
     */
    private String middleTextSelectedHighlighted = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.selected.highlighted"));

    /**
     * RSSI label line of unselected rows whose activity state is 0 or below, marked or not.
     */
    private String bottomTextNotSelected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.bottom.notSelected"));

    /**
     * RSSI line of unselected rows whose activity state is above 0, which also colors their value,
     * because those rows have no separate RSSI color.
     */
    private String bottomTextNotSelectedHighlighted = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.bottom.notSelected.highlighted"));

    /**
     * RSSI label line of selected rows whose activity state is 0 or below.
     */
    private String bottomTextSelected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.bottom.selected"));

    /**
     * RSSI label line of selected rows whose activity state is above 0.
     */
    private String bottomTextSelectedHighlighted = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.bottom.selected.highlighted"));

    /** RSSI colors for different values. */
    private String rssiRedColor = ByteUtils.toHexString(AirConfig.getColor("mes.list.rssi.red"));

    /**
     * Used when the reading is at least signalLevel1 but below signalLevel2; red and green cover
     * the cases above and below.
     */
    private String rssiYellowColor = ByteUtils.toHexString(AirConfig.getColor("mes.list.rssi.yellow"));

    /**
     * Used when the reading is below signalLevel1.
     */
    private String rssiGreenColor = ByteUtils.toHexString(AirConfig.getColor("mes.list.rssi.green"));

    /**
     * n/a value of unselected, unmarked rows whose activity state is 0 or below.
     */
    private String rssiNaColor = ByteUtils.toHexString(AirConfig.getColor("mes.list.rssi.na"));

    /**
     * Value on selected rows whose activity state is 0 or below, with or without a reading, and
     * the n/a on selected rows whose activity state is above 0.
     */
    private String rssiSelectedColor = ByteUtils.toHexString(AirConfig.getColor("mes.list.rssi.selected"));

    /**
     * Only for a reading on selected rows whose activity state is above 0.
     */
    private String rssiSelectedHighlightedColor = ByteUtils.toHexString(AirConfig.getColor("mes.list.rssi.selected.highlighted"));

    /**
     * Instantiates a new SensorListCellRenderer.
     */
    public SensorListCellRenderer() {
        // A JLabel is not opaque by default, and without this the setBackground calls below would
        // not paint and the list background would show through.
        setOpaque(true);
    }

    /**
     * Builds the HTML text, tooltip and colors for one sensor row.
     *
     * @param list the list
     * @param value the sensor
     * @param index the index
     * @param isSelected whether the row is selected
     * @param cellHasFocus whether the cell has focus
     * @return the list cell renderer component
     */
    @Override
    public final Component getListCellRendererComponent(final JList list, final Object value, final int index,
        final boolean isSelected, final boolean cellHasFocus) {
        // The border is reset on every call because the label is shared; otherwise the learn
        // border of a state-2 row would carry over to the next row painted.
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, separatorBorderColor));
        // This sets the whole list's row height on each render call, giving every row 50 pixels
        // for the three-line text.
        list.setFixedCellHeight(50);
        // Every list element is assumed to be a Sensor; any other element type throws
        // ClassCastException here.
        final Sensor sensor = (Sensor) value;

        // A sensor whose profile is null gets the undefined icon; a new ImageIcon is wrapped
        // around the image on every paint.
        if (sensor.getProfile() == null) {
            setIcon(new ImageIcon(SensorIcons.getUndefinedIcon()));
        } else {
            setIcon(new ImageIcon(SensorIcons.getSensorIcon(sensor)));
        }

        // Zero stands for "no reading". A sensor without a message keeps 0, and the branches
        // below then show n/a.
        int rssi = 0;

        // getMessage is called twice, and this null check keeps the second call from failing for
        // sensors that have no message.
        if (sensor.getMessage() != null) {
            rssi = sensor.getMessage().getSignalStrength();
        }

        // Any activity state above 0 picks the highlighted text colors, so state 1, state 2 and
        // any higher value share them.
        if (isSelected) {
            if (sensor.getActivityState() > 0) {
                if (rssi != 0) {
                    // A minus sign is put before the stored value, so a signal strength of 72
                    // shows as "-72 dB". The run of &nbsp; keeps the gap, because HTML collapses
                    // plain spaces.
                    setText("<html>" + "<B>" + "<font color=" + topTextSelectedHighlighted + ">" + "0x"
                        + sensor.getIdString(false) + "<br>" + "</font>" + "</B>" + "<font color="
                        + middleTextSelectedHighlighted + ">" + sensor.getDescription() + "<br>" + "</font>" + "<font color="
                        + bottomTextSelectedHighlighted + ">" + "<B>" + "RSSI:" + "<font color="
                        + rssiSelectedHighlightedColor + ">" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "-" + rssi + " dB" + "</B>" + "</font>" + "</html>");
                } else {
                    setText("<html>" + "<B>" + "<font color=" + topTextSelectedHighlighted + ">" + "0x"
                        + sensor.getIdString(false) + "<br>" + "</font>" + "</B>" + "<font color="
                        + middleTextSelectedHighlighted + ">" + sensor.getDescription() + "<br>" + "</font>" + "<font color="
                        + bottomTextSelectedHighlighted + ">" + "<B>" + "RSSI:" + "<font color="
                        + rssiSelectedColor + ">" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "n/a" + "</B>" + "</font>" + "</html>");
                }
            } else {
                // Selected rows whose activity state is 0 or below use rssiSelectedColor both for
                // a reading and for n/a.
                if (rssi != 0) {
                    setText("<html>" + "<B>" + "<font color=" + topTextSelected + ">" + "0x" + sensor.getIdString(false)
                        + "<br>" + "</font>" + "</B>" + "<font color=" + middleTextSelected + ">" + sensor.getDescription()
                        + "<br>" + "</font>" + "<font color=" + bottomTextSelected + ">" + "<B>" + "RSSI:"
                        + "<font color=" + rssiSelectedColor + ">" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "-" + rssi + " dB"
                        + "</B>" + "</font>" + "</html>");
                } else {
                    setText("<html>" + "<B>" + "<font color=" + topTextSelected + ">" + "0x" + sensor.getIdString(false)
                        + "<br>" + "</font>" + "</B>" + "<font color=" + middleTextSelected + ">" + sensor.getDescription()
                        + "<br>" + "</font>" + "<font color=" + bottomTextSelected + ">" + "<B>" + "RSSI:"
                        + "<font color=" + rssiSelectedColor + ">" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "n/a" + "</B>" + "</font>" + "</html>");
                }
            }
        } else {
            // One string covers both cases. The value has no font tag of its own, so it takes the
            // bottom highlighted color.
            if (sensor.getActivityState() > 0) {
                setText("<html>" + "<B>" + "<font color=" + topTextNotSelectedHighlighted + ">" + "0x"
                    + sensor.getIdString(false) + "<br>" + "</font>" + "</B>" + "<font color="
                    + middleTextNotSelectedHighlighted + ">" + sensor.getDescription() + "<br>" + "</font>" + "<font color="
                    + bottomTextNotSelectedHighlighted + ">" + "<B>" + "RSSI:" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + (rssi != 0 ? "-" + rssi + " dB" : "n/a")
                    + "</B>" + "</font>" + "</html>");
            } else {
                if (rssi != 0) {
                    String rssi_color;

                    // signalLevel2 is checked first, so a reading that meets both thresholds shows
                    // red. With levels 70 and 85, a stored 90 shows red, 75 yellow and 60 green.
                    if (rssi >= AppSettings.signalLevel2) {
                        rssi_color = rssiRedColor;
                    } else if (rssi >= AppSettings.signalLevel1) {
                        rssi_color = rssiYellowColor;
                    } else {
                        rssi_color = rssiGreenColor;
                    }
                    // Marked rows take their description color from middleTextSelectedHighlighted
                    // instead of middleTextNotSelected, while the ID and RSSI label keep the
                    // unselected colors.
                    if (sensor.isMarked()) {
                        setText("<html>" + "<B>" + "<font color=" + topTextNotSelected + ">" + "0x" + sensor.getIdString(false)
                                + "<br>" + "</font>" + "</B>" + "<font color=" + middleTextSelectedHighlighted + ">" + sensor.getDescription()
                                + "<br>" + "</font>" + "<font color=" + bottomTextNotSelected + ">" + "<B>" + "RSSI:"
                                + "<font color=" + rssi_color + ">" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "-" + rssi + " dB"
                                + "</B>" + "</font>" + "</html>");
                    } else {
                        setText("<html>" + "<B>" + "<font color=" + topTextNotSelected + ">" + "0x" + sensor.getIdString(false)
                            + "<br>" + "</font>" + "</B>" + "<font color=" + middleTextNotSelected + ">" + sensor.getDescription()
                            + "<br>" + "</font>" + "<font color=" + bottomTextNotSelected + ">" + "<B>" + "RSSI:"
                            + "<font color=" + rssi_color + ">" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "-" + rssi + " dB"
                            + "</B>" + "</font>" + "</html>");
                    }
                } else {
                    // The n/a of a marked row also uses middleTextSelectedHighlighted rather than
                    // rssiNaColor.
                    if (sensor.isMarked()) {
                        setText("<html>" + "<B>" + "<font color=" + topTextNotSelected + ">" + "0x" + sensor.getIdString(false)
                                + "<br>" + "</font>" + "</B>" + "<font color=" + middleTextSelectedHighlighted + ">" + sensor.getDescription()
                                + "<br>" + "</font>" + "<font color=" + bottomTextNotSelected + ">" + "<B>" + "RSSI:"
                                + "<font color=" + middleTextSelectedHighlighted + ">" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "n/a"
                                + "</B>" + "</font>" + "</html>");
                    } else {
                        setText("<html>" + "<B>" + "<font color=" + topTextNotSelected + ">" + "0x" + sensor.getIdString(false)
                            + "<br>" + "</font>" + "</B>" + "<font color=" + middleTextNotSelected + ">" + sensor.getDescription()
                            + "<br>" + "</font>" + "<font color=" + bottomTextNotSelected + ">" + "<B>" + "RSSI:"
                            + "<font color=" + rssiNaColor + ">" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "n/a"
                            + "</B>" + "</font>" + "</html>");
                    }
                }
            }
        }
        // set tooltip
        setToolTipText("<html>" + "ID: " + sensor.getID() + "<br>" + sensor.getLongDesc() + "</html>");

        // Set colors; state 2 additionally gets the learn border
        if (sensor.getActivityState() == 1) {
            // State 1 uses the highlight colors whether or not the row is marked.
            if (isSelected) {
                setBackground(highlightSelectedBackground);
                setForeground(highlightSelectedForeground);
            } else {
                setBackground(highlightNotSelectedBackground);
                setForeground(highlightNotSelectedForeground);
            }
        } else if (sensor.getActivityState() == 2) {
            if (isSelected) { 
                setBackground(highlightSelectedBackground);
                setForeground(highlightSelectedForeground);
                // A 3-pixel left edge in the learn color plus the 1-pixel bottom separator replace
                // the border set at the start of this method.
                setBorder(BorderFactory.createMatteBorder(0, 3, 1, 0, learnBorderColor));
            } else {
                setBackground(highlightNotSelectedBackground);
                setForeground(highlightNotSelectedForeground);
                setBorder(BorderFactory.createMatteBorder(0, 3, 1, 0, learnBorderColor));
            }
        } else {
            // This branch covers every state other than 1 and 2, so a state above 2 gets
            // highlighted text but the plain background colors.
            if (isSelected) {
                setBackground(selectedBackground);
                setForeground(selectedForeground);
            } else if (sensor.isMarked()) {
                // Selection is checked first, so a selected marked row shows the selected
                // background; this branch sets only the background.
                setBackground(markedBackground);
            } else {
                setBackground(notSelectedBackground);
                setForeground(notSelectedForeground);
            }
        }
        // The one shared label is returned, and the list paints it once for each row it draws.
        return this;
    }
}
