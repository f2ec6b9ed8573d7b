/*
 * Renders each DeviceNode as one HTML label that shows its Enocean ID, location and description in
 * bold. The text color comes from hex strings built by ByteUtils, and the background switches
 * between light and dark gray with the selection state.
 */
package com.lorvetro.gui.wizard;

import com.lorvetro.device.relay.DeviceNode;
import com.lorvetro.dialog.ByteUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public final class NodeCellRenderer extends JLabel implements ListCellRenderer<Object> {
	
	// Serial Version UID
	private static final long serialVersionUID = 6562387169729211269L;
	
	// Farben
	private String unselectedTextHex	= ByteUtils.toHexString(Color.BLACK);
	private String selectedTextHex		= ByteUtils.toHexString(Color.RED);
	private Color  unselectedBackground	= Color.LIGHT_GRAY;
	private Color  selectedBackground	= Color.DARK_GRAY;
	
	// Konstruktor
	public NodeCellRenderer() {
		super();
		 // Opacity is needed so that the per-cell background set below is actually painted, since
		 // a non-opaque JLabel leaves its background transparent.
		 setOpaque(true);
	}

	// Renderer
	public final Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Device Node in das richtige Objekt casten
		DeviceNode node = (DeviceNode)value;
		
		// Geraetedaten in HTML Format umwandeln
		String sensorText  = "<html>";
			
		// Text hinzufuegen
		if (isSelected) sensorText += "<B><font color="+this.selectedTextHex+">";
		else			sensorText += "<B><font color="+this.unselectedTextHex+">";
		// For example, a node with ID 5, location Kitchen and description Window shows as "ID: 5,
		// Kitchen, Window".
		sensorText += "ID: "+node.getEnoceanID()+", "+node.getLocation()+", "+node.getDescription();
		sensorText += "</font></html>";
		setText(sensorText);
		
		// Hintergrund setzen
		if (isSelected) setBackground(this.selectedBackground);
		else			setBackground(this.unselectedBackground);
		
		// The same label instance is returned for every cell, so each call must reset both text
		// and background for either selection state, as both branches above do.
		return this;
	}
}
