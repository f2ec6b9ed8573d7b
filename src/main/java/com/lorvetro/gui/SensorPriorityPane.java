/*
 * Shows a list of eGauge devices in a scroll pane, drawn by EGaugeCellRenderer, and lets the user
 * edit or delete them through a popup menu or the Delete key. setSensors loads the list from a
 * caller's vector and keeps that vector, so each delete removes the device from both the list
 * model and the vector. Key presses and menu choices become command strings that actionPerformed
 * handles. Static Shift/Ctrl tracking keeps the custom mouse handling out of the way during
 * multi-selection.
 */
package com.lorvetro.gui;

import com.lorvetro.dialog.EGaugeEditDialog;
import com.lorvetro.egauge.EGaugeDevice;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SensorPriorityPane implements ActionListener, ListSelectionListener {
	// Statics
	private static Properties language = AirConfig.getLanguage();
	// GUI Components
	private DefaultListModel<EGaugeDevice> sensorModel = new DefaultListModel<EGaugeDevice>();
	/** The device's own list that setSensors shows; a delete removes the eGauge from it too. */
	private Vector<EGaugeDevice> sensors = new Vector<EGaugeDevice>();
	private JList<EGaugeDevice> sensorList = new JList<EGaugeDevice>(sensorModel);
	private EGaugeCellRenderer renderer = new EGaugeCellRenderer();
	private JScrollPane scrollPane = new JScrollPane(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	/**
	 * These are updated from every key event in the application and shared by all instances; the
	 * mouse handlers read them.
	 */
	private static boolean shiftDown;
	private static boolean ctrlDown;
	static {
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.addKeyEventDispatcher(new KeyEventDispatcher() {
					public final boolean dispatchKeyEvent(KeyEvent e) {
						shiftDown = e.isShiftDown();
						ctrlDown = e.isControlDown();
						return false;
					}
				});
	}

	public SensorPriorityPane() {
		scrollPane.setViewportView(sensorList);

		sensorList.setCellRenderer(renderer);
		sensorList.addListSelectionListener(this);
		// Multiple selection
		sensorList
				.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		sensorList.addKeyListener(new KeyListener() {
			public final void keyTyped(KeyEvent ke) {
				switch (ke.getKeyChar()) {
				// Delete sends delete when one or no row is selected, and deleteALL when two or
				// more are.
				case KeyEvent.VK_DELETE:
					if (sensorList.getSelectedIndices().length < 2) {
						actionPerformed(new ActionEvent(this, 0, "delete"));
					} else {
						actionPerformed(new ActionEvent(this, 0, "deleteALL"));
					}
					break;
				default:
					// NOP
				}
			}

			@Override
			public final void keyPressed(KeyEvent ke) {
				switch (ke.getKeyCode()) {
				case KeyEvent.VK_F2:
					if (sensorList.getSelectedIndices().length < 2) {
						actionPerformed(new ActionEvent(this, 0, "rename"));
					}
					break;
				default:
					// NOP
				}
			}

			@Override
			public final void keyReleased(KeyEvent ke) {
			}
		});
		sensorList.addMouseListener(new MouseAdapter() {
			public final void mouseReleased(MouseEvent evt) {
				if (!shiftDown && !ctrlDown) {
					// Any button beyond the second opens the menu on release, in addition to the
					// platform popup trigger.
					if (evt.isPopupTrigger() || (evt.getButton() > 2)) {
						showPopupMenu(evt);
					}
				}
			}

			public final void mousePressed(MouseEvent e) {
				if (!shiftDown && !ctrlDown) {
					// Selects the row under the pointer unless several rows are already selected,
					// so the popup acts on the device that was clicked.
					if (sensorList.getSelectedIndices().length < 2) {
						sensorList.setSelectedIndex(sensorList.locationToIndex(e.getPoint()));
					}
				}
			}
		});
	}

	public final void valueChanged(ListSelectionEvent arg0) {
		if (arg0.getValueIsAdjusting()) {
			return;
		}
	}

	public final JScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * The menu opens even with no selection. In that case it shows the single-row items, and edit
	 * and delete then do nothing because they require an index of at least 0. A multiple selection
	 * offers only delete-all.
	 */
	public final void showPopupMenu(MouseEvent evt) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem edit = new JMenuItem(language.getProperty("SensorPriorityPane.Edit"));
		edit.setActionCommand("edit");
		edit.addActionListener(this);
		JMenuItem delete = new JMenuItem(language.getProperty("SensorPriorityPane.Delete"));
		delete.addActionListener(this);
		JMenuItem rename = new JMenuItem(language.getProperty("SensorPriorityPane.Rename"));
		rename.setActionCommand("rename");
		rename.addActionListener(this);
		if (sensorList.getSelectedIndices().length > 1) {
			delete.setActionCommand("deleteALL");
			menu.add(delete);
		} else {
			menu.add(edit);
			menu.addSeparator();
			menu.add(rename);
			menu.addSeparator();
			delete.setActionCommand("delete");
			menu.add(delete);
		}
		menu.show(sensorList, evt.getX(), evt.getY());
	}

	public final void actionPerformed(ActionEvent arg0) {
		switch (arg0.getActionCommand()) {
		// Opens EGaugeEditDialog on the lowest selected device, passing the same object the list
		// holds.
		case "edit":
			if (sensorList.getSelectedIndex() >= 0) {
				EGaugeDevice device = sensorModel.get(sensorList.getSelectedIndex());
				EGaugeEditDialog dialog = new EGaugeEditDialog(device);
				dialog.setVisible(true);
			}
			break;
		case "delete":
			if (sensorList.getSelectedIndex() >= 0) {
				// DefaultListModel.remove returns the removed device, which is then removed from
				// the backing vector by equals, first match only.
				sensors.remove(sensorModel.remove(sensorList.getSelectedIndex()));
			}
			break;
		case "deleteALL":
			int[] allselected = sensorList.getSelectedIndices();
			// The selected indices are ascending, and each earlier removal shifts later rows down
			// by one. Example: selecting 0 and 2 removes index 0, then index 1.
			for (int i = 0; i < allselected.length; i++) {
				sensors.remove(sensorModel.remove(allselected[i] - i));
			}
			break;
		default:
			// NOP
		}
		sensorList.repaint();
	}

	/**
	 * Replaces the whole list with the devices held in the vector, which deletes then change too.
	 */
	public final void setSensors(Vector<EGaugeDevice> argVector) {
		sensors = argVector;
		sensorModel.removeAllElements();
		for (int i = 0; i < argVector.size(); i++) {
			sensorModel.addElement(argVector.elementAt(i));
		}
	}
}
