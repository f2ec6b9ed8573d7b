/*
 * Renders each Filter in a list as one reused opaque JLabel, showing an icon plus a three-line
 * HTML text. Colours come from AirConfig when the renderer is built, and are turned into hex
 * strings for use in HTML font tags. Labels come from the shared language Properties. For every
 * cell, getListCellRendererComponent rebuilds the icon, text and colours. The filter type picks
 * the wording of the first two lines, the filter kind picks between Apply and Block, and the
 * selection state picks one of two colour sets.
 */
package com.lorvetro.gui;

import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.filter.Filter;

import java.awt.Color;
import java.awt.Component;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/***********************************
 * <p>
 * <strong>FilterCellRenderer class</strong>
 * </p>
 * <p>
 * Class extends standard JLabel, used as List Cell Renderer in the
 * JList.
 * Implements ListCellRenderer to make custom renderers possible.
 * </p>
 ***********************************/
public final class FilterCellRenderer extends JLabel implements
		ListCellRenderer<Object> {
	private static final long serialVersionUID = 6562387169729211269L;
	/**
	 * Static, so it is loaded once when the class initialises and shared by every renderer
	 * instance. A key missing from it gives null from getProperty, and string concatenation then
	 * writes the word "null" into the cell text.
	 */
	private static Properties language = AirConfig.getLanguage();
	/** Used for the background color when an item is selected */
	private Color selectedBackground = AirConfig
			.getColor("mes.list.background.selected");
	/** Used for the text color when an item is selected */
	private Color selectedForeground = AirConfig
			.getColor("mes.list.foreground.selected");
	/** Used for the background color when an item has no selection */
	private Color unselectedBackground = AirConfig
			.getColor("mes.list.background.notSelected");
	/** Used for the text color when an item has no selection */
	private Color unselectedForeground = AirConfig
			.getColor("mes.list.foreground.notSelected");
	/** Color for the filter option value if not selected */
	private String filterOptionColor = ByteUtils.toHexString(AirConfig
			.getColor("mes.repeater.filter.option"));
	/** Color for the word apply in the bottom if not selected */
	private String filterApplyColor = ByteUtils.toHexString(AirConfig
			.getColor("mes.repeater.filter.apply"));
	/** Color for the word block in the bottom if not selected */
	private String filterBlockColor = ByteUtils.toHexString(AirConfig
			.getColor("mes.repeater.filter.block"));
	/** Color for the text in the top if not selected */
	private String topTextUnselected = ByteUtils.toHexString(AirConfig
			.getColor("mes.list.text.top.notSelected"));
	/** Color for the text in the top if selected */
	private String topTextSelected = ByteUtils.toHexString(AirConfig
			.getColor("mes.list.text.top.selected"));
	/** Color for the text in the middle if not selected */
	private String middleTextUnselected = ByteUtils.toHexString(AirConfig
			.getColor("mes.list.text.middle.notSelected"));
	/** Color for the text in the middle if selected */
	private String middleTextSelected = ByteUtils.toHexString(AirConfig
			.getColor("mes.list.text.middle.selected"));

	/**
	 * Constructor. Used only to set the new label to be opaque.
	 **/
	public FilterCellRenderer() {
		// The explicit super() call builds a plain JLabel with no text or icon; each render sets
		// both.
		super();

		// A JLabel is not opaque by default, so without this the background colours set in each
		// render would never be painted.
		setOpaque(true);
	}

	/**
	 * Swing calls this for each visible cell and paints the returned component, so the same label
	 * is reused for every row. That reuse is why the icon, text and both colours are all set again
	 * on every call.
	 */
	@Override
	public final Component getListCellRendererComponent(final JList<?> paramlist,
			final Object value, final int index, final boolean isSelected,
			final boolean cellHasFocus) {
		// The list must hold only Filter objects; any other value fails this cast with a
		// ClassCastException.
		final Filter filter = (Filter) value;

		// The icon depends on both the filter type and the kind, and a new ImageIcon is wrapped
		// around the image on every call.
		this.setIcon(new ImageIcon(SensorIcons.getFilterIcon(filter
				.getFilterType(), filter.getFilterKind())));

		// Starting the text with the html tag makes the JLabel render it as HTML, so the br tags
		// below split it into three lines: the type name, the option, and the kind.
		String filterText = "<html>";
		// Selected cells use the selected top and middle text colours. Unselected cells instead
		// give the option value and the Apply and Block words their own colours.
		if (isSelected) {
			// Create the list cell text in selected mode
			switch(filter.getFilterType()) {
				// Type 1 shows the whole option byte array as one hex string prefixed with 0x.
				case 1: {
					filterText += "<font color=" + this.topTextSelected + ">" + language.getProperty("FilterTablePaneRenderer.Types.SourceID")
							+ "</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.middleTextSelected + ">" + language.getProperty("FilterTablePaneRenderer.Option")
							+ " </font>";
					filterText += "<font color=" + this.middleTextSelected + ">0x" + ByteUtils.toHexString(filter.getFilterOption()) + "</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.topTextSelected + ">" + language.getProperty("FilterTablePaneRenderer.Kind") + " </font>";
					// Only a kind equal to -64 is shown as Apply; every other kind value falls
					// into the Block wording.
					if(filter.getFilterKind() == -64) {
						// Apply
						filterText += "<font color=" + this.middleTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Apply") + "</font>";
					} else {
						// Block
						filterText += "<font color=" + this.middleTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Block") + "</font>";
					}
				}
				break;
				case 2: {
					filterText += "<font color=" + this.topTextSelected + ">" + language.getProperty("FilterTablePaneRenderer.Types.SignalStrength")
							+ "</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.middleTextSelected + ">" + language.getProperty("FilterTablePaneRenderer.Option")
							+ " </font>";
					// Only the first option byte is used, printed as its signed Java value after a
					// minus sign, so a byte of 70 reads "-70 db".
					filterText += "<font color=" + this.middleTextSelected + ">-" + filter.getFilterOption()[0] + " db</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.topTextSelected + ">" + language.getProperty("FilterTablePaneRenderer.Kind") + " </font>";
					if(filter.getFilterKind() == -64) {
						// Apply
						filterText += "<font color=" + this.middleTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Apply") + "</font>";
					} else {
						// Block
						filterText += "<font color=" + this.middleTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Block") + "</font>";
					}
				}
				break;
				case 3: {
					filterText += "<font color=" + this.topTextSelected + ">" + language.getProperty("FilterTablePaneRenderer.Types.RORG")
							+ "</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.middleTextSelected + ">" + language.getProperty("FilterTablePaneRenderer.Option")
							+ " </font>";
					// The first option byte is turned to hex, upper-cased and appended to a
					// language key. So a hex result "a5" looks up
					// "FilterTablePaneRenderer.Types.RORG.A5", and an unmapped byte shows "null".
					filterText += "<font color=" + this.middleTextSelected + ">" 
								+ language.getProperty("FilterTablePaneRenderer.Types.RORG." + ByteUtils.byteToHex(filter.getFilterOption()[0]).toUpperCase()) 
									+ "</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.topTextSelected + ">" + language.getProperty("FilterTablePaneRenderer.Kind") + " </font>";
					if(filter.getFilterKind() == -64) {
						// Apply
						filterText += "<font color=" + this.middleTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Apply") + "</font>";
					} else {
						// Block
						filterText += "<font color=" + this.middleTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Block") + "</font>";
					}
				}
				break;
				case 4: {
					filterText += "<font color=" + this.topTextSelected + ">" + language.getProperty("FilterTablePaneRenderer.Types.DestinationID")
							+ "</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.middleTextSelected + ">" + language.getProperty("FilterTablePaneRenderer.Option")
							+ " </font>";
					// Like type 1, the option is the full byte array in hex, here placed after the
					// ColorOption language text.
					filterText += "<font color=" + this.middleTextSelected + ">"  + language.getProperty("FilterTablePaneRenderer.ColorOption") + ">0x" +  
								ByteUtils.toHexString(filter.getFilterOption()) + "</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.topTextSelected + ">" + language.getProperty("FilterTablePaneRenderer.Kind") + " </font>";
					if(filter.getFilterKind() == -64) {
						// Apply
						filterText += "<font color=" + this.middleTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Apply") + "</font>";
					} else {
						// Block
						filterText += "<font color=" + this.middleTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Block") + "</font>";
					}
				}
				// A type outside 1 to 4 matches no case, leaving only the html wrapper as text,
				// while the icon and colours are still set.
				break;
			}
			
			// The colours are set after the switch so they apply to every type, including
			// unmatched ones.
			this.setBackground(this.selectedBackground);
			this.setForeground(this.selectedForeground);
		} else {
			// Create the list cell text in unselected mode
			switch(filter.getFilterType()) {
				// The unselected branch repeats the same four layouts with the unselected colour
				// set.
				case 1: {
					filterText += "<font color=" + this.topTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Types.SourceID")
							+ "</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.middleTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Option")
							+ " </font>";
					// The option value uses filterOptionColor in the unselected state, so it
					// stands apart from the middle-line label before it.
					filterText += "<font color=" + this.filterOptionColor + ">0x" + ByteUtils.toHexString(filter.getFilterOption()) + "</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.topTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Kind") + " </font>";
					// In the unselected state Apply and Block get their own colours,
					// filterApplyColor and filterBlockColor.
					if(filter.getFilterKind() == -64) {
						// Apply
						filterText += "<font color=" + this.filterApplyColor + ">" + language.getProperty("FilterTablePaneRenderer.Apply") + "</font>";
					} else {
						// Block
						filterText += "<font color=" + this.filterBlockColor + ">" + language.getProperty("FilterTablePaneRenderer.Block") + "</font>";
					}
				}
				break;
				case 2: {
					filterText += "<font color=" + this.topTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Types.SignalStrength")
							+ "</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.middleTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Option")
							+ " </font>";
					filterText += "<font color=" + this.filterOptionColor + ">-" + filter.getFilterOption()[0] + " db</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.topTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Kind") + " </font>";
					if(filter.getFilterKind() == -64) {
						// Apply
						filterText += "<font color=" + this.filterApplyColor + ">" + language.getProperty("FilterTablePaneRenderer.Apply") + "</font>";
					} else {
						// Block
						filterText += "<font color=" + this.filterBlockColor + ">" + language.getProperty("FilterTablePaneRenderer.Block") + "</font>";
					}
				}
				break;
				case 3: {
					filterText += "<font color=" + this.topTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Types.RORG")
							+ "</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.middleTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Option")
							+ " </font>";
					filterText += "<font color=" + this.filterOptionColor + ">" 
							+ language.getProperty("FilterTablePaneRenderer.Types.RORG." + ByteUtils.byteToHex(filter.getFilterOption()[0]).toUpperCase()) 
								+ "</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.topTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Kind") + " </font>";
					if(filter.getFilterKind() == -64) {
						// Apply
						filterText += "<font color=" + this.filterApplyColor + ">" + language.getProperty("FilterTablePaneRenderer.Apply") + "</font>";
					} else {
						// Block
						filterText += "<font color=" + this.filterBlockColor + ">" + language.getProperty("FilterTablePaneRenderer.Block") + "</font>";
					}
				}
				break;
				case 4: {
					filterText += "<font color=" + this.topTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Types.DestinationID")
							+ "</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.middleTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Option")
							+ " </font>";
					filterText += "<font color=" + this.filterOptionColor + ">"  + language.getProperty("FilterTablePaneRenderer.ColorOption") + ">0x" +  
							ByteUtils.toHexString(filter.getFilterOption()) + "</font>";
					filterText += "<br>";
					filterText += "<font color=" + this.topTextUnselected + ">" + language.getProperty("FilterTablePaneRenderer.Kind") + " </font>";
					if(filter.getFilterKind() == -64) {
						// Apply
						filterText += "<font color=" + this.filterApplyColor + ">" + language.getProperty("FilterTablePaneRenderer.Apply") + "</font>";
					} else {
						// Block
						filterText += "<font color=" + this.filterBlockColor + ">" + language.getProperty("FilterTablePaneRenderer.Block") + "</font>";
					}
				}
				break;
			}
			// These are reset on every unselected render, because the same label may have just
			// been painted as a selected cell.
			this.setBackground(this.unselectedBackground);
			this.setForeground(this.unselectedForeground);
		}
		
		// The closing tag is added in every path, so the HTML is complete even when no case
		// matched.
		filterText += "</html>";
		this.setText(filterText);

		// The renderer returns itself, so the next call overwrites everything set here.
		return this;
	}

}
