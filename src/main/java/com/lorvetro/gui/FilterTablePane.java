/*
 * Keeps an editable list of up to 11 telegram filters and shows it in a scroll pane; each filter
 * has an id, a type, a kind and option bytes. Filters come in through addNewFilter, by dropping
 * sensors onto the list, or all at once through setFilters, and they are read back through
 * getFilters. Key presses, mouse clicks and popup-menu choices all become command strings that
 * actionPerformed handles by editing or removing the selected filters. Selection changes and
 * deletes call into the page that AirConfig reports as current, which is cast to RepeaterPane.
 */
package com.lorvetro.gui;

import com.lorvetro.filter.Filter;
import com.lorvetro.gui.sensor.RepeaterPane;
import com.lorvetro.device.Sensor;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class FilterTablePane implements DropTargetListener,
		ActionListener, ListSelectionListener {
	// Statics
	private static Properties language = AirConfig.getLanguage();
	// GUI Components
	private DefaultListModel<Filter> filterModel = new DefaultListModel<Filter>();
	private JList<Filter> filterList = new JList<Filter>(filterModel);
	private FilterCellRenderer renderer = new FilterCellRenderer();
	/**
	 * This flavor covers drags inside the same JVM, where the transfer carries a plain object
	 * reference; drop accepts no other flavor.
	 */
	private DataFlavor localFlavor = new DataFlavor(
			"application/x-java-jvm-local-objectref; class=java.lang.Object",
			"Local Object");
	private JScrollPane scrollPane = new JScrollPane(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	/**
	 * These hold the modifier state of the latest key event anywhere in the application and are
	 * shared by all instances. The mouse handlers leave selection and the popup alone while Shift
	 * or Ctrl is held, so JList's own multi-select works.
	 */
	private static boolean shiftDown;
	private static boolean ctrlDown;
	static {
		// Returning false lets every key event continue to its normal target; the dispatcher only
		// watches the modifiers.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
			public final boolean dispatchKeyEvent(KeyEvent e) {
				shiftDown = e.isShiftDown();
				ctrlDown = e.isControlDown();
				return false;
			}
		});
	}
	
	public FilterTablePane() {
		scrollPane.setViewportView(filterList);

		filterList.setCellRenderer(renderer);
		filterList.addListSelectionListener(this);
		filterList
				.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// crude drop functionality
		DropTarget dropTarget = new DropTarget(filterList, this);
		filterList.setDropTarget(dropTarget);
		filterList.addKeyListener(new KeyListener() {
			public final void keyTyped(KeyEvent ke) {
				// The typed character is compared with the Delete key constant. It removes the
				// single selected filter, or every selected filter when two or more rows are
				// selected.
				switch (ke.getKeyChar()) {
				case KeyEvent.VK_DELETE:
					if (filterList.getSelectedIndices().length < 2) {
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
					if (filterList.getSelectedIndices().length < 2) {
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
		filterList.addMouseListener(new MouseAdapter() {
			public final void mouseReleased(MouseEvent evt) {
				if (!shiftDown && !ctrlDown) {
					// Whether isPopupTrigger is true depends on the platform and on which mouse
					// event it is checked in, so any button beyond the second also opens the menu
					// on release.
					if (evt.isPopupTrigger() || (evt.getButton() > 2)) {
						showPopupMenu(evt);
					}
				}
			}

			public final void mousePressed(MouseEvent e) {
				if (!shiftDown && !ctrlDown) {
					// Unless several rows are already selected, pressing any button selects the
					// row under the pointer, so a right click targets that row before the popup
					// opens on release.
					if (filterList.getSelectedIndices().length < 2) {
						filterList.setSelectedIndex(filterList
								.locationToIndex(e.getPoint()));
					}
				}
			}
		});
	}

	public final void valueChanged(ListSelectionEvent arg0) {
		// Adjusting events arrive while a selection drag is still in progress; skipping them shows
		// the telegram once per finished change.
		if (arg0.getValueIsAdjusting()) {
			return;
		}
		RepeaterPane repeater = (RepeaterPane) AirConfig.getCurrentPage();
		if (filterList.getSelectedValue() != null) {
			// With several rows selected, getSelectedValue gives the lowest-index one.
			repeater.showTelegram(filterList.getSelectedValue());
		}
	}

	private void addFilterEntry(Filter argFO) {
		filterModel.addElement(argFO);
	}

	/**
	 * Removes only the lowest selected filter, since getSelectedIndex reports the smallest
	 * selected index; with no selection nothing happens.
	 */
	public final void removeSelected() {
		if (filterList.getSelectedIndex() >= 0) {
			filterModel.remove(filterList.getSelectedIndex());
		}
	}

	public final void addNewFilter(byte argType, byte argKind, byte[] argOption) {
		// The id is the lowest id from 1 to 11 that no present filter holds. Ids are not
		// renumbered after deletes.
		if (filterModel.size() < 11) {
			addFilterEntry(new Filter(nextFilterId(), argType, argKind,
					argOption));
		} else {
			// At 11 filters, an error dialog is shown and nothing is added.
			JOptionPane.showMessageDialog(null, language
					.getProperty("FilterTablePane.MaxReached.Text"),
					language
							.getProperty("FilterTablePane.MaxReached.Title"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Counts up from 1 and restarts the scan whenever the candidate id is found (i = -1 becomes 0
	 * after the increment), so the loop ends at the first id that no entry holds. Example with ids
	 * 2, 1, 4 present: 1 is found at index 1 and the scan restarts; 2 is found at index 0 and it
	 * restarts again; 3 is not found, so 3 is returned.
	 */
	private int nextFilterId() {
		int id = 1;
		for (int i = 0; i < filterModel.size(); i++) {
			if (filterModel.get(i).getFilterId() == id) {
				id++;
				i = -1;
			}
		}
		return id;
	}

	public final void updateFilter(int argFilterID, byte argType, byte argKind,
			byte[] argOption) {
		// Edits the matching Filter objects in place. Every entry with that id is changed, and an
		// unknown id changes nothing. The list model fires no event for field changes, so the
		// repaint is what shows the new values.
		for (int i = 0; i < filterModel.size(); i++) {
			if (filterModel.get(i).getFilterId() == argFilterID) {
				filterModel.get(i).setFilterType(argType);
				filterModel.get(i).setFilterKind(argKind);
				filterModel.get(i).setFilterOption(argOption);
				filterList.repaint();
			}
		}
	}

	public final JScrollPane getScrollPane() {
		return scrollPane;
	}

	public final void dragEnter(DropTargetDragEvent arg0) {
	}

	public final void dragExit(DropTargetEvent arg0) {
	}

	public final void dragOver(DropTargetDragEvent arg0) {
	}

	public final void drop(DropTargetDropEvent arg0) {
		try {
			// If the data is available as our local object flavour
			Transferable tr = arg0.getTransferable();
			// Only same-JVM object drags are accepted; any other drop gets an error dialog and is
			// rejected.
			if (tr.isDataFlavorSupported(localFlavor)) {
				arg0.acceptDrop(DnDConstants.ACTION_MOVE
						| DnDConstants.ACTION_COPY);
				Object object = tr.getTransferData(localFlavor);
				// The payload must be an Object[]. Any other payload, and any array element that
				// is not a Sensor, is accepted but adds nothing.
				if (object instanceof Object[]) {
					Object[] objects = (Object[]) object;
					for (int i = 0; i < objects.length; i++) {
						if (objects[i] instanceof Sensor) {
							Sensor sensor = (Sensor) objects[i];
							// The cap is checked per sensor. A drop of several sensors therefore
							// fills the list up to 11 and shows one error dialog for each sensor
							// beyond that.
							if (filterModel.size() < 11) {
								// source ID filter, applied
								addFilterEntry(new Filter(nextFilterId(), (byte) 1, 
										(byte) -64, sensor.getIdBytes()));
							} else {
								JOptionPane.showMessageDialog(null, language
										.getProperty("FilterTablePane.MaxReached.Text"),
										language
												.getProperty("FilterTablePane.MaxReached.Title"),
										JOptionPane.ERROR_MESSAGE);
							}
						}
					}
				}
				// updateUI rebuilds the list's UI delegate to refresh it. dropComplete(true) then
				// reports a successful drop to the drag source.
				filterList.updateUI();
				arg0.getDropTargetContext().dropComplete(true);
			} else {
				JOptionPane.showMessageDialog(
						null,
						language.getProperty("FilterTablePane.Unsupported.Text"),
						language.getProperty("FilterTablePane.Unsupported.Title"),
						JOptionPane.ERROR_MESSAGE);
				arg0.rejectDrop();
			}
		} catch (IOException io) {
		} catch (UnsupportedFlavorException ufe) {
			JOptionPane.showMessageDialog(null, language
					.getProperty("FilterTablePane.Unsupported.Text"), language
					.getProperty("FilterTablePane.Unsupported.Title"),
					JOptionPane.ERROR_MESSAGE);
			arg0.rejectDrop();
		}
	}

	public final void dropActionChanged(DropTargetDragEvent arg0) {
	}

	public final void showPopupMenu(MouseEvent evt) {
		// With no selection there is nothing to act on, so no menu appears.
		if (filterList.getSelectedIndex() < 0) {
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		JMenuItem delete;
		delete = new JMenuItem(language.getProperty("FilterTablePane.Delete"));
		delete.addActionListener(this);
		// Two or more selected rows get only a delete-all item. A single row also gets the type
		// and kind choices for that filter.
		if (filterList.getSelectedIndices().length > 1) {
			delete.setActionCommand("deleteALL");
			menu.add(delete);
		} else {
			delete.setActionCommand("delete");
			menu.add(delete);
			JCheckBoxMenuItem source, destination;
			// Filter type options (source / destination ID) before filter kind options
			switch (filterModel.get(filterList.getSelectedIndex())
					.getFilterType()) {
			// Only type 1 (source ID) and type 4 (destination ID) offer this switch; other types
			// show just delete and apply/block. The ButtonGroup keeps the two checkboxes mutually
			// exclusive, and the current type decides which one starts checked.
			case 1:
			case 4:
				menu.addSeparator();
				ButtonGroup bgSD = new ButtonGroup();
				source = new JCheckBoxMenuItem(
						language.getProperty("FilterTablePane.SourceID"));
				source.setActionCommand("source");
				source.addActionListener(this);
				destination = new JCheckBoxMenuItem(
						language.getProperty("FilterTablePane.DestinationID"));
				destination.setActionCommand("destination");
				destination.addActionListener(this);
				bgSD.add(source);
				bgSD.add(destination);
				menu.add(source);
				menu.add(destination);
				switch (filterModel.get(filterList.getSelectedIndex())
						.getFilterType()) {
				case 1:
					source.setSelected(true);
					break;
				case 4:
					destination.setSelected(true);
					break;
				default:
					// NOP
				}
			}
			menu.addSeparator();
			ButtonGroup bgK = new ButtonGroup();
			JCheckBoxMenuItem apply;
			apply = new JCheckBoxMenuItem(
					language.getProperty("FilterTablePane.Apply"));
			apply.setActionCommand("apply");
			apply.addActionListener(this);
			JCheckBoxMenuItem block;
			block = new JCheckBoxMenuItem(
					language.getProperty("FilterTablePane.Block"));
			block.setActionCommand("block");
			block.addActionListener(this);
			bgK.add(apply);
			bgK.add(block);
			menu.add(apply);
			menu.add(block);
			// Kind -64 shows apply as checked; any other value, not just 64, shows block.
			if (filterModel.get(filterList.getSelectedIndex()).getFilterKind() == -64) {
				apply.setSelected(true);
			} else {
				block.setSelected(true);
			}
		}
		menu.show(filterList, evt.getX(), evt.getY());
	}

	public final void actionPerformed(ActionEvent arg0) {
		// source and destination set the type to 1 or 4, and apply and block set the kind to -64
		// or 64. Each acts on the lowest selected filter, and the popup that sends them only opens
		// when a row is selected. Unknown commands only repaint.
		switch (arg0.getActionCommand()) {
		case "destination":
			filterModel.get(filterList.getSelectedIndex()).setFilterType((byte) 4);
			break;
		case "delete":
			// The repeater page's edit selection is cleared first in both delete paths, even when
			// no row turns out to be selected.
			RepeaterPane repeater = (RepeaterPane) AirConfig.getCurrentPage();
			repeater.clearEditSelection();
			if (filterList.getSelectedIndex() >= 0) {
				filterModel.remove(filterList.getSelectedIndex());
			}
			break;
		case "source":
			filterModel.get(filterList.getSelectedIndex()).setFilterType((byte) 1);
			break;
		case "deleteALL":
			RepeaterPane repeater1 = (RepeaterPane) AirConfig.getCurrentPage();
			repeater1.clearEditSelection();
			// getSelectedIndices is ascending, and each removal shifts later rows up by one, so
			// the i-th index is reduced by i. Example: selecting 1, 3 and 4 removes index 1, then
			// 2 (formerly 3), then 2 (formerly 4).
			int[] allselected = filterList.getSelectedIndices();
			for (int i = 0; i < allselected.length; i++) {
				filterModel.remove(allselected[i] - i);
			}
			break;
		case "apply":
			filterModel.get(filterList.getSelectedIndex()).setFilterKind((byte) -64);
			break;
		case "block":
			filterModel.get(filterList.getSelectedIndex()).setFilterKind((byte) 64);
			break;
		default:
			// NOP
		}
		// Type and kind changes alter Filter fields without firing a model event, so this repaint
		// is needed for the renderer to show them.
		filterList.repaint();
	}

	/**
	 * The returned Vector is new but holds the same Filter objects. Changing the Vector leaves the
	 * list alone, but changing a Filter shows up in the list.
	 */
	public final Vector<Filter> getFilters() {
		Vector<Filter> v = new Vector<Filter>();
		for (int i = 0; i < filterModel.size(); i++) {
			v.add(filterModel.elementAt(i));
		}
		return v;
	}

	/**
	 * Clears the list, then adds the given filters in order with their ids kept as given; later
	 * nextFilterId calls fill any gaps among those ids.
	 */
	public final void setFilters(Vector<Filter> argVector) {
		filterModel.removeAllElements();
		for (int i = 0; i < argVector.size(); i++) {
			filterModel.addElement(argVector.elementAt(i));
		}
	}
}
