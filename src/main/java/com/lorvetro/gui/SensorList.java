/*
 * Shows one device's sensors in a Swing list, fills it from sensors dragged in from another list,
 * and edits the selected entries through a context menu. The int given to the constructor chooses
 * the cell renderer, the branch a drop takes and which menu entries appear. Menu items and keys
 * produce action commands that actionPerformed dispatches on. Each command writes to the selected
 * Sensor, or to the static smartDevice that setSmartDevice sets and every instance shares. Adds,
 * deletes and rocker changes call AirConfig.storePageAndRefreshList, and a command that reaches
 * the end of actionPerformed updates the sensor view.
 */
package com.lorvetro.gui;

import com.lorvetro.dialog.BacnetCreateDialog;
import com.lorvetro.dialog.BacnetCreateDialogAlt;
import com.lorvetro.dialog.DestServerDialog;
import com.lorvetro.dialog.DestServerDialog2;
import com.lorvetro.dialog.EnterDescriptionDialog;
import com.lorvetro.dialog.EnterIdOffsetDialog;
import com.lorvetro.dialog.LocalObjectTransferable;
import com.lorvetro.dialog.SensorSmartAcResponseTimeDialog;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.MessageServerObject;
import com.lorvetro.device.ProfileEntry;
import com.lorvetro.device.RepeatedSensor;
import com.lorvetro.device.RpwTranslation;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.ede.SingleNameCreator;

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
import java.nio.ByteBuffer;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handles the drop side of drag and drop, every menu item and key command it creates, and list
 * selection. The list model, the type value, the profile filter and the rules belong to each
 * instance. smartDevice, defaultProfile and the modifier flags are static, so all lists share
 * them.
 */
public final class SensorList implements DropTargetListener, ActionListener, ListSelectionListener {

	/**
	 * Loaded once for the class; every label and message text below is looked up here by key.
	 */
	private static Properties language = AirConfig.getLanguage();

	/**
	 * Holds the Sensor objects themselves, not copies. getSensors returns these references and
	 * setSensors stores the ones it is given, so menu edits change the objects the caller holds.
	 */
	private DefaultListModel<Sensor> sensorModel = new DefaultListModel<Sensor>();
	private JList<Sensor> sensorList = new JList<Sensor>(sensorModel);
	/**
	 * Chosen in the constructor by type; setSmartDevice forwards the device to it.
	 */
	private SensorCellRenderer cellRenderer;

	/**
	 * A JVM-local object reference flavor, so data dropped with it are the dragged objects
	 * themselves. That is why drop can change a dragged sensor and, for some types, add it without
	 * copying.
	 */
	private DataFlavor localObjectFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class=java.lang.Object",
			"Local Object");
	/**
	 * The check box fields below are rebuilt each time showContextMenu runs and hold the items of
	 * the last menu shown. actionPerformed reads back the state of only heartBeatItem,
	 * reversedOpItem and smartRepeatItem; every other command carries its meaning in the action
	 * command alone.
	 */
	private JCheckBoxMenuItem rockerStyle1Item = null;
	private JCheckBoxMenuItem rockerStyle2Item = null;
	private JCheckBoxMenuItem occStyle1Item = null;
	private JCheckBoxMenuItem occStyle2Item = null;
	private JCheckBoxMenuItem rockerStyle3Item = null;
	private JCheckBoxMenuItem toggleItem = null;
	private JCheckBoxMenuItem scene0Item = null;
	private JCheckBoxMenuItem keycardAItem = null;
	private JCheckBoxMenuItem keycardBItem = null;
	private JCheckBoxMenuItem useSensorItem = null;
	private JCheckBoxMenuItem useStatusItem = null;
	private JCheckBoxMenuItem cctNormalItem = null;
	private JCheckBoxMenuItem cctItem = null;
	private JCheckBoxMenuItem cctScene2Item = null;
	private JCheckBoxMenuItem cctScene4Item = null;

	private JCheckBoxMenuItem momentaryItem = null;

	private JCheckBoxMenuItem roomItem = null;
	private JCheckBoxMenuItem pipeItem = null;
	private JCheckBoxMenuItem retAirItem = null;
	private JCheckBoxMenuItem supAirItem = null;
	private JCheckBoxMenuItem outdoorItem = null;

	private JCheckBoxMenuItem windowItem = null;
	private JCheckBoxMenuItem door1Item = null;
	private JCheckBoxMenuItem door2Item = null;
	private JCheckBoxMenuItem door3Item = null;

	private JCheckBoxMenuItem heartBeatItem = null;
	private JCheckBoxMenuItem smartRepeatItem = null;
	private JCheckBoxMenuItem changeOverItem = null;
	private JCheckBoxMenuItem reversedOpItem = null;

	private JCheckBoxMenuItem tstatStandardItem = null;
	private JCheckBoxMenuItem tstatAlarmItem = null;
	private JCheckBoxMenuItem tstatOccItem = null;
	private JCheckBoxMenuItem tstatWindowItem = null;
	private JCheckBoxMenuItem tstatGreenItem = null;

	private JCheckBoxMenuItem sceneOnItem = null;
	private JCheckBoxMenuItem sceneOffItem = null;

	private JCheckBoxMenuItem sendLrnItem = null;
	private JCheckBoxMenuItem sendLrn3Item = null;
	private JCheckBoxMenuItem sendUteItem = null;
	private JCheckBoxMenuItem addSensorItem = null;

	private JCheckBoxMenuItem roomMtbItem = null;
	private JCheckBoxMenuItem roomSpItem = null;
	private JCheckBoxMenuItem outdoorMtbItem = null;
	private JCheckBoxMenuItem pipeMtbItem = null;
	private JCheckBoxMenuItem retAirMtbItem = null;
	private JCheckBoxMenuItem supAirMtbItem = null;

	private JCheckBoxMenuItem kcEntryItem = null;
	private JCheckBoxMenuItem kcMasterItem = null;
	private JCheckBoxMenuItem rocker1Item = null;
	private JCheckBoxMenuItem rocker2Item = null;
	private JCheckBoxMenuItem doorMainItem = null;
	private JCheckBoxMenuItem doorOthItem = null;
	private JCheckBoxMenuItem doorBalcItem = null;
	private JCheckBoxMenuItem doorWdwItem = null;
	private JCheckBoxMenuItem occMtbItem = null;
	private JCheckBoxMenuItem damperItem = null;

	/**
	 * Scene submenu; built only when the menu is created for type 201 or 202.
	 */
	private JMenu sceneMenu;

	/**
	 * While false, drop rejects every drop; setDropEnabled switches it.
	 */
	private boolean dropEnabled = false;
	/**
	 * Profiles accepted by isSupported. The empty default accepts none, so type 117 and the
	 * default drop branch add nothing until setSupportedProfiles is called. A single "*" accepts
	 * any profile.
	 */
	private String[] supportedProfiles = new String[]{};
	/**
	 * Count limits checked by passesSensorRules; null or empty means no limit.
	 */
	private ProfileEntry[] sensorRules = null;

	/**
	 * Set once in the constructor and compared with fixed values throughout. Types 108 and 109
	 * cast smartDevice to EBoxDevice, and 123 and 124 cast it to EBoxDevice2, so the device set
	 * for such a list must be of that class.
	 */
	private int type;

	private JScrollPane scrollPane;

	/**
	 * Modifier state of the last key event seen by the dispatcher below. While Shift or Ctrl is
	 * held, the mouse handlers neither move the selection nor open the popup, which leaves those
	 * gestures to JList's own multi-selection.
	 */
	private static boolean shiftDown;
	private static boolean ctrlDown;

	/**
	 * Rocker profile given to an F6-04 entry when it is turned into a rocker. Each constructor
	 * overwrites it from AirConfig.usLanguage, so the last list created decides it for all lists.
	 */
	private static String defaultProfile = "";

	static {
		// Registered with the current keyboard focus manager once, when the class loads. Returning
		// false lets every key event go on to its normal target; the dispatcher only records the
		// modifiers.
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
		.addKeyEventDispatcher(new KeyEventDispatcher() {
			public final boolean dispatchKeyEvent(KeyEvent e) {
				shiftDown = e.isShiftDown();
				ctrlDown = e.isControlDown();
				return false;
			}
		});
	}

	/**
	 * Builds the scrolling list, installs the drop, key, mouse and drag handlers, and picks the
	 * renderer. The list stays empty until addSensor, setSensors or a drop fills it, and drops are
	 * refused until setDropEnabled(true) is called.
	 */
	public SensorList(int argType) {
		// Uses F6-02-02 for US language settings and F6-02-01 otherwise; settoggle, setmomentary
		// and the style commands in actionPerformed use this value.
		if (AirConfig.usLanguage) {
			defaultProfile = "F6-02-02";
		} else {
			defaultProfile = "F6-02-01";
		}
		type = argType;
		// Types 109 and 124 get their own renderers; every other type uses the plain sensor
		// renderer.
		if (type == 109) {
			cellRenderer = new SmartAckCellRenderer();
		} else if (type == 124) {
			cellRenderer = new GatewayCellRenderer();
		} else {
			cellRenderer = new SensorCellRenderer();
		}

		scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setViewportView(sensorList);

		sensorList.setCellRenderer(cellRenderer);
		sensorList.addListSelectionListener(this);
		// Several rows may be selected at once; the Delete key and the menu then send deleteALL.
		sensorList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// This object receives every drop; whether one is taken depends on dropEnabled and the
		// checks in drop.
		DropTarget dropTarget = new DropTarget(sensorList, this);
		sensorList.setDropTarget(dropTarget);

		sensorList.addKeyListener(new KeyListener() {
			public final void keyTyped(KeyEvent ke) {
				// Compares the typed character with the VK_DELETE code. With zero or one row
				// selected it sends delete, which returns by itself when nothing is selected; with
				// two or more it sends deleteALL.
				switch (ke.getKeyChar()) {
				case KeyEvent.VK_DELETE:
					if (sensorList.getSelectedIndices().length < 2) {
						actionPerformed(new ActionEvent(this, 0,
								"delete"));
					} else {
						actionPerformed(new ActionEvent(this, 0,
								"deleteALL"));
					}
					break;
				default:
					break;
				}
			}

			public final void keyPressed(KeyEvent ke) {
				switch (ke.getKeyCode()) {
				// F2 renames, but only with fewer than two rows selected, since rename works on
				// the single selected entry.
				case KeyEvent.VK_F2:
					if (sensorList.getSelectedIndices().length < 2) {
						actionPerformed(new ActionEvent(this, 0,
								"rename"));
					}
					break;
				default:
					break;
				}
			}

			public final void keyReleased(KeyEvent ke) {}
		});

		sensorList.addMouseListener(new MouseAdapter() {
			public final void mouseReleased(MouseEvent evt) {
				// The popup opens on release when the platform reports a popup trigger or a button
				// above 2 is released, and only while neither Shift nor Ctrl is held.
				if (!shiftDown && !ctrlDown
						&& (evt.isPopupTrigger() || evt.getButton() > 2)) {
					showContextMenu(evt);
				}
			}

			public final void mousePressed(MouseEvent e) {
				// Moves the selection to the row under the pointer before the popup is built, so
				// the menu acts on the clicked row. With two or more rows already selected the
				// selection is kept, so the menu offers deleteALL for all of them. locationToIndex
				// returns the nearest row, so a click below the last row selects that row.
				if (!shiftDown && !ctrlDown) {
					if (sensorList.getSelectedIndices().length < 2) {
						sensorList.setSelectedIndex(sensorList.locationToIndex(e.getPoint()));
					}
				}
			}
		});

		TransferHandler transferHandler = new TransferHandler(null) {

			private static final long serialVersionUID = 1L;

			// Exports the selected entries as an Object[] wrapped in LocalObjectTransferable,
			// which is the array shape drop in a receiving list expects. Only COPY is offered, so
			// the source list keeps its entries.
			protected final Transferable createTransferable(JComponent c) {
				return new LocalObjectTransferable(((JList<?>) c).getSelectedValues());
			}

			public final int getSourceActions(JComponent c) {
				return TransferHandler.COPY;
			}
		};
		sensorList.setTransferHandler(transferHandler);
		sensorList.setDragEnabled(true);
	}

	public final void valueChanged(ListSelectionEvent event) {

		if (event.getValueIsAdjusting() == true) return;
	}

	/**
	 * Appends the entry, then has AirConfig store the page and refresh. drop calls this once for
	 * each accepted sensor, so a drop of three sensors stores and refreshes three times.
	 */
	public final void addSensor(Sensor argSensor) {
		sensorModel.addElement(argSensor);
		AirConfig.storePageAndRefreshList();
	}

	public final JScrollPane getScrollPane() {
		return scrollPane;
	}

	public final int getSelectedIndex() {
		return sensorList.getSelectedIndex();
	}

	/**
	 * Swaps the entry with the one above it and keeps it selected. Index 0 or below returns at
	 * once; for index 3, entries 2 and 3 trade places and row 2 becomes selected. Nothing is
	 * stored here.
	 */
	public final void moveUp(int argIndex) {
		if ((argIndex <= 0) || (argIndex == 0)) return;
		Sensor sensor1 = sensorModel.getElementAt(argIndex);
		Sensor sensor2 = sensorModel.getElementAt(argIndex - 1);
		sensorModel.setElementAt(sensor1, argIndex - 1);
		sensorModel.setElementAt(sensor2, argIndex);
		sensorList.setSelectedIndex(argIndex - 1);
	}

	/**
	 * Mirror of moveUp, where negative indices and the last row return unchanged. With five
	 * entries, index 4 is the last and returns; index 1 swaps with 2 and selects row 2.
	 */
	public final void moveDown(int argIndex) {
		if ((argIndex < 0) || (argIndex >= sensorModel.getSize() - 1)) return;
		Sensor sensor1 = sensorModel.getElementAt(argIndex);
		Sensor sensor2 = sensorModel.getElementAt(argIndex + 1);
		sensorModel.setElementAt(sensor1, argIndex + 1);
		sensorModel.setElementAt(sensor2, argIndex);
		sensorList.setSelectedIndex(argIndex + 1);
	}

	public final void dragEnter(DropTargetDragEvent dragEvent) {}

	public final void dragExit(DropTargetEvent event) {}

	public final void dragOver(DropTargetDragEvent dragEvent) {}

	/**
	 * Takes dragged sensors into this list. Each Sensor in the dropped array is checked against
	 * the device's own ID, the existing entries and the generic profile names. Type then picks how
	 * it is added: wrapped as a repeated sensor, added along with helper objects on the device, or
	 * copied after capacity, profile and rule checks. Some failures end the whole drop at once,
	 * and sensors added before that point stay in the list.
	 */
	public final void drop(DropTargetDropEvent dropEvent) {
		try {
			Transferable tr = dropEvent.getTransferable();
			if (dropEnabled) {
				if (tr.isDataFlavorSupported(localObjectFlavor)) {
					// Accepted before the transfer data is read; copy-or-move covers the COPY
					// action offered by the source handler.
					dropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
					Object object = tr.getTransferData(localObjectFlavor);
					// Drags from another SensorList arrive as the Object[] built by
					// createTransferable. Any other payload is accepted and reported complete
					// without adding anything.
					if (object instanceof Object[]) {
						Object[] objects = (Object[]) object;
						for (int i = 0; i < objects.length; i++) {
							if (objects[i] instanceof Sensor) {
								Sensor s = (Sensor) objects[i];

								// A sensor with the same ID as the device itself is refused with
								// an error, and the remaining dropped sensors are not processed.
								// smartDevice must be set before a drop reaches this line.
								if (smartDevice.getEnoceanID() == s.getID()) {
									JOptionPane.showMessageDialog(null, language.getProperty("SensorPriorityPane.SameID.Text"),
											language.getProperty("SensorPriorityPane.SameID.Title"), JOptionPane.ERROR_MESSAGE);
									dropEvent.getDropTargetContext().dropComplete(false);
									return;
								}

								// Check if already present
								boolean alreadyListed = false;
								// Matches on ID. An existing F6-02 entry counts as the same sensor
								// only when its sensor type also matches, because the toggle,
								// scene and momentary commands list one rocker ID several times
								// under different types. For any other profile the ID alone makes
								// a duplicate. Example: an F6-02-01 entry with ID 0x10 and type 0
								// does not block a dragged entry with ID 0x10 and type 1.
								for (int x = 0; x < sensorModel.size(); x++) {
									if (sensorModel.get(x).getID() == s.getID()) {
										if (sensorModel.get(x).getProfile().startsWith("F6-02")) {
											if (sensorModel.get(x).getSensorType() == s.getSensorType()) {
												alreadyListed = true;
												break;
											}
										} else {
											alreadyListed = true;
											break;
										}
									}
								}
								// A duplicate is skipped; the rest of the dragged sensors are
								// still processed.
								if (alreadyListed) continue;

								// An entry whose profile is just VLD, 4BS or MSC gets the
								// Unidentified error and ends the drop, so no type branch below
								// ever sees one.
								if (s.getProfile().equals("VLD") || s.getProfile().equals("4BS") ||
										s.getProfile().equals("MSC")) {
									JOptionPane.showMessageDialog(null, language.getProperty("SensorPriorityPane.Unidentified.Text"),
											language.getProperty("SensorPriorityPane.Unidentified.Title"), JOptionPane.ERROR_MESSAGE);
									dropEvent.getDropTargetContext().dropComplete(false);
									return;
								}

								// Type 107 stores a RepeatedSensor built from the dragged sensor
								// with -1 as its second argument; the context menu later offers
								// setid for such entries.
								if (type == 107) {
									addSensor(new RepeatedSensor(s, -1L));
								} else if (type == 108) {
									// Adds the dragged object itself, not a copy. For the D2-29
									// profiles below, the user is asked how many outputs to
									// create, and each output becomes a new A5-38-07 object on the
									// device, linked through the dragged sensor's ID. An ID of 0
									// or less from findFreeObjectId skips that output without a
									// message.
									EBoxDevice beg = (EBoxDevice) smartDevice;
									addSensor(s);
									if (s.getProfile().equals("D2-29-06") || s.getProfile().equals("D2-29-0E")) {
										// The dialog is built with 4 for D2-29-06 and D2-29-0E, 2
										// for D2-29-07 and 1 for D2-29-0A. A result of 0 or less
										// creates nothing and skips the page refresh.
										ChannelRequestDialog dialog = new ChannelRequestDialog(4);
										int outputs = dialog.showDialog();
										if (outputs > 0) {
											long nextFreeID;
											for (int y = 0; y < outputs; y++) {
												nextFreeID = beg.findFreeObjectId();
												if (nextFreeID > 0) {
													// The helper gets profile A5-38-07, the number 41
													// and the dragged sensor's ID. For two requested
													// outputs this runs twice, asking findFreeObjectId
													// for an ID each time.
													beg.addSensor(new Sensor(nextFreeID, "A5-38-07", 41, s.getID()), 1);
												}
											}

											AirConfig.refreshPage();
										}
									} else if (s.getProfile().equals("D2-29-07")) {
										ChannelRequestDialog dialog = new ChannelRequestDialog(2);
										int outputs = dialog.showDialog();
										if (outputs > 0) {
											long nextFreeID;
											for (int y = 0; y < outputs; y++) {
												nextFreeID = beg.findFreeObjectId();
												if (nextFreeID > 0) {
													beg.addSensor(new Sensor(nextFreeID, "A5-38-07", 41, s.getID()), 1);
												}
											}

											AirConfig.refreshPage();
										}
									} else if (s.getProfile().equals("D2-29-0A")) {
										ChannelRequestDialog dialog = new ChannelRequestDialog(1);
										int outputs = dialog.showDialog();
										if (outputs > 0) {
											long nextFreeID = beg.findFreeObjectId();
											if (nextFreeID > 0) {
												beg.addSensor(new Sensor(nextFreeID, "A5-38-07", 41, s.getID()), 1);
											}
											AirConfig.refreshPage();
										}
									}
									// Runs for every sensor dropped on a type 108 list, whatever
									// its profile.
									beg.setConfigLoaded(false);
								} else if (type == 123) {
									// Same pattern on EBoxDevice2, with more profiles. Some create
									// a linked object of another profile and some one of the same
									// profile. The D2-10-3x and D2-29-08 cases also map the
									// dragged ID to the new object as a message server.
									EBoxDevice2 beg = (EBoxDevice2) smartDevice;
									addSensor(s);
									if (s.getProfile().equals("D2-29-06") || s.getProfile().equals("D2-29-0E")) {
										ChannelRequestDialog dialog = new ChannelRequestDialog(4);
										int outputs = dialog.showDialog();
										if (outputs > 0) {
											long nextFreeID;
											for (int y = 0; y < outputs; y++) {
												nextFreeID = beg.findFreeObjectId();
												if (nextFreeID > 0) {
													beg.addSensor(new Sensor(nextFreeID, "A5-38-07", 41, s.getID()), 1);
												}
											}

											AirConfig.refreshPage();
										}
									} else if (s.getProfile().equals("D2-29-07")) {
										ChannelRequestDialog dialog = new ChannelRequestDialog(2);
										int outputs = dialog.showDialog();
										if (outputs > 0) {
											long nextFreeID;
											for (int y = 0; y < outputs; y++) {
												nextFreeID = beg.findFreeObjectId();
												if (nextFreeID > 0) {
													beg.addSensor(new Sensor(nextFreeID, "A5-38-07", 41, s.getID()), 1);
												}
											}

											AirConfig.refreshPage();
										}
									} else if (s.getProfile().equals("D2-29-0A")) {
										ChannelRequestDialog dialog = new ChannelRequestDialog(1);
										int outputs = dialog.showDialog();
										if (outputs > 0) {
											long nextFreeID = beg.findFreeObjectId();
											if (nextFreeID > 0) {
												beg.addSensor(new Sensor(nextFreeID, "A5-38-07", 41, s.getID()), 1);
											}
											AirConfig.refreshPage();
										}
									} else if (s.getProfile().equals("D2-29-01")) {
										// D2-29-01 gets a D2-29-10 object; this constructor takes
										// the dragged ID twice.
										long nextFreeID = beg.findFreeObjectId();
										if (nextFreeID > 0) {
											beg.addSensor(new Sensor(nextFreeID, "D2-29-10", 41, s.getID(), s.getID()), 1);
										}
										AirConfig.refreshPage();
									} else if (s.getProfile().equals("D2-10-30")) {
										long nextFreeID = beg.findFreeObjectId();
										if (nextFreeID > 0) {
											beg.addSensor(new Sensor(nextFreeID, "D2-10-30", 41, s.getID(), s.getID()), 1);
											beg.removeMessageServer(nextFreeID); // Delete any previous
											// assignment to this dev
											beg.addMessageServer(new MessageServerObject(s.getID(), nextFreeID));
										}
										AirConfig.refreshPage();
									} else if (s.getProfile().equals("D2-10-31")) {
										long nextFreeID = beg.findFreeObjectId();
										if (nextFreeID > 0) {
											beg.addSensor(new Sensor(nextFreeID, "D2-10-31", 41, s.getID(), s.getID()), 1);
											beg.removeMessageServer(nextFreeID); // Delete any previous
											// assignment to this dev
											beg.addMessageServer(new MessageServerObject(s.getID(), nextFreeID));
										}
										AirConfig.refreshPage();
									} else if (s.getProfile().equals("D2-10-32")) {
										long nextFreeID = beg.findFreeObjectId();
										if (nextFreeID > 0) {
											beg.addSensor(new Sensor(nextFreeID, "D2-10-32", 41, s.getID(), s.getID()), 1);
											beg.removeMessageServer(nextFreeID); // Delete any previous
											// assignment to this dev
											beg.addMessageServer(new MessageServerObject(s.getID(), nextFreeID));
										}
										AirConfig.refreshPage();
									} else if (s.getProfile().equals("D2-29-08")) {
										long nextFreeID = beg.findFreeObjectId();
										if (nextFreeID > 0) {
											beg.addSensor(new Sensor(nextFreeID, "D2-29-09", 41, s.getID(), s.getID()), 1);
											beg.removeMessageServer(nextFreeID); // Delete any previous
											// assignment to this dev
											beg.addMessageServer(new MessageServerObject(s.getID(), nextFreeID));
										}
										AirConfig.refreshPage();
									} else if (s.getProfile().equals("D2-29-10")) {
										long nextFreeID;
										nextFreeID = beg.findFreeObjectId();
										if (nextFreeID > 0) {
											beg.addSensor(new Sensor(nextFreeID, "D2-29-10", 41, s.getID(), s.getID()), 1);
										}
										AirConfig.refreshPage();
									} else if (s.getProfile().equals("D2-29-11")) {
										long nextFreeID = beg.findFreeObjectId();
										if (nextFreeID > 0) {
											beg.addSensor(new Sensor(nextFreeID, "D2-29-11", 41, s.getID(), s.getID()), 1);
										}
										AirConfig.refreshPage();
									}
									// Runs for every sensor dropped on a type 123 list, whatever
									// its profile.
									beg.clearConfigPending(false);
								} else if (type == 117) {
									// Sets the long value at index 2, which showContextMenu reads
									// back to pick the checked mtb item: value N belongs to the
									// item with action command mtb_N. Example: A5-02-13 starts at
									// 3, the outdoor item, and F6-04-01 starts at 7, the KC entry
									// item. Profiles not listed keep whatever value they had. The
									// value is written on the dragged object before the copy below
									// is made.
									switch (s.getProfile()) {
									case "A5-02-04":
									case "A5-02-05":
									case "A5-02-06":
									case "A5-02-20":
									case "A5-04-01":
										s.setLongValue(2, 1L);
										break;
									case "A5-02-07":
									case "A5-02-11":
									case "A5-02-12":
									case "A5-02-13":
									case "A5-02-14":
									case "A5-02-15":
									case "A5-02-16":
									case "A5-02-17":
										s.setLongValue(2, 3L);
										break;
									case "A5-02-18":
										s.setLongValue(2, 4L);
										break;
									case "D5-00-01":
										s.setLongValue(2, 13L);
										break;
									case "A5-07-01":
									case "A5-07-02":
									case "A5-07-03":
										s.setLongValue(2, 14L);
										break;
									case "A5-08-01":
									case "A5-10-02":
									case "A5-10-03":
									case "A5-10-04":
									case "A5-10-05":
									case "A5-10-06":
									case "A5-10-07":
									case "A5-10-08":
									case "A5-10-09":
									case "A5-10-0A":
									case "A5-10-0B":
									case "A5-10-0C":
									case "A5-10-0D":
									case "A5-10-10":
									case "A5-10-11":
									case "A5-10-12":
									case "A5-10-13":
									case "A5-10-14":
									case "A5-10-15":
									case "A5-10-16":
									case "A5-10-17":
									case "A5-10-18":
									case "A5-10-19":
									case "A5-10-1A":
									case "A5-10-1B":
									case "A5-10-1C":
									case "A5-10-1D":
										s.setLongValue(2, 1L);
										break;
									case "F6-02-01":
									case "F6-02-02":
									case "F6-02-03":
										s.setLongValue(2, 9L);
										break;
									case "F6-04-01":
										s.setLongValue(2, 7L);
										break;
									case "D2-29-08":
									case "D2-29-11":
										s.setLongValue(2, 2L);
										break;
									default:
										break;
									}

									// Matches on ID, profile and sensor type, but a match only
									// counts while the list holds fewer than getOrgByte entries. A
									// full list is refused instead by the size check that follows.
									boolean found = false;
									for (int x = 0; x < sensorModel.size(); x++) {
										if (sensorModel.elementAt(x).getID() == s.getID()
												&& sensorModel.elementAt(x).getProfile().equals(s.getProfile())
												&& sensorModel.elementAt(x).getSensorType() == s.getSensorType()
												&& sensorModel.size() < smartDevice.getOrgByte()) {
											found = true;
											break;
										}
									}

									// A copy is added only when the profile is in
									// supportedProfiles, the list holds fewer than getOrgByte
									// entries and passesSensorRules allows one more. Example: with
									// getOrgByte 4 and four entries present, the sensor is
									// skipped, and this branch shows no message.
									if (!found && isSupported(s.getProfile()) && sensorModel.size() < smartDevice.getOrgByte()
											&& passesSensorRules(s)) {
										addSensor(new Sensor(s));
									}
								} else if (type == 115 || type == 112 || type == 122) {
									// A device reporting 0 or less from getOrgByte takes no
									// sensors and ends the drop. These types check neither
									// supportedProfiles nor sensor rules, and getOrgByte limits
									// nothing here beyond this test.
									if (smartDevice.getOrgByte() <= 0) {
										dropEvent.getDropTargetContext().dropComplete(false);
										return;
									}
									for (int x = 0; x < sensorModel.size(); x++) {
										if (sensorModel.elementAt(x).getID() == s.getID()
												&& sensorModel.elementAt(x).getProfile().equals(s.getProfile())
												&& sensorModel.elementAt(x).getSensorType() == s.getSensorType()) {
											dropEvent.getDropTargetContext().dropComplete(false);
											return;
										}
									}
									// A5-07 sensors are reset to type 0 on the dragged object, so
									// the copy made next starts at type 0.
									if (s.getProfile().startsWith("A5-07")) {
										s.setSensorType(0);
									}
									addSensor(new Sensor(s));
								} else {
									// Same checks as type 117, without setting the index 2 value.
									// When the sensor is refused for its profile, the list size or
									// the rules, the Unsupported error is shown and the remaining
									// sensors are still processed.
									boolean found = false;
									for (int x = 0; x < sensorModel.size(); x++) {
										if (sensorModel.elementAt(x).getID() == s.getID()
												&& sensorModel.elementAt(x).getProfile().equals(s.getProfile())
												&& sensorModel.elementAt(x).getSensorType() == s.getSensorType()
												&& sensorModel.size() < smartDevice.getOrgByte()) {
											found = true;
											break;
										}
									}

									if (!found && isSupported(s.getProfile()) && sensorModel.size() < smartDevice.getOrgByte()
											&& passesSensorRules(s)) {
										addSensor(new Sensor(s));
									} else if (!found) {
										JOptionPane.showMessageDialog(null,
												language.getProperty("SensorPriorityPane.Unsupported.Text"),
												language.getProperty("SensorPriorityPane.Unsupported.Title"), JOptionPane.ERROR_MESSAGE);
									}
								}
							}
						}
					}

					// Redraws the list with its new rows. The drop is reported complete even when
					// every sensor was skipped.
					sensorList.updateUI();
					dropEvent.getDropTargetContext().dropComplete(true);
				}
			} else {
				// Drops are refused outright while dropEnabled is false.
				dropEvent.rejectDrop();
			}
		} catch (IOException io) {
		} catch (UnsupportedFlavorException ufe) {
			// Reading the data in an unsupported flavor shows the Unsupported error and rejects
			// the drop; the IOException case above takes no action.
			JOptionPane.showMessageDialog
			(null, language.getProperty("SensorPriorityPane.Unsupported.Text")
					, language.getProperty("SensorPriorityPane.Unsupported.Title"), JOptionPane.ERROR_MESSAGE);
			dropEvent.rejectDrop();
		}
	}

	public final void dropActionChanged(DropTargetDragEvent dragEvent) {}

	/**
	 * Builds a fresh popup for the current selection each time and shows it at the mouse position.
	 * A multi-row selection gets only the delete entry. A single row gets rename and delete, plus
	 * entries chosen by type and by the entry's profile and sensor type, each checked from the
	 * entry's current state. Items send their action commands to actionPerformed, which acts on
	 * the selection as it stands when the item is chosen.
	 */
	public final void showContextMenu(MouseEvent evt) {
		if (sensorList.getSelectedIndex() < 0) return;

		JPopupMenu menu = new JPopupMenu();
		JMenuItem delete = new JMenuItem(language.getProperty("SensorPriorityPane.Delete"));
		delete.addActionListener(this);

		JMenuItem rename = new JMenuItem(language.getProperty("SensorPriorityPane.Rename"));
		rename.setActionCommand("rename");
		rename.addActionListener(this);

		// With two or more rows, the only entry is delete, sent as deleteALL.
		if (sensorList.getSelectedIndices().length > 1) {
			delete.setActionCommand("deleteALL");
			menu.add(delete);
		} else {
			menu.add(rename);
			menu.addSeparator();
			delete.setActionCommand("delete");
			menu.add(delete);

			// Type 117 uses its own item set. All sixteen items are built and grouped, but only
			// those that fit the entry's profile are added. Which one is checked comes from the
			// index 2 value that drop set.
			if (type == 117) {
				menu.addSeparator();
				roomMtbItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.Room"));
				roomSpItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.RoomSP"));
				outdoorMtbItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.Outdoor"));
				pipeMtbItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.Pipe"));
				retAirMtbItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.RetAir"));
				supAirMtbItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.SupAir"));

				kcEntryItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.KC_Entry"));
				kcMasterItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.KC_Master"));
				rocker1Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.Rocker1"));
				rocker2Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.Rocker2"));
				doorMainItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.Door_Main"));
				doorOthItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.Door_Oth"));
				doorBalcItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.Door_Balc"));
				doorWdwItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.Door_Wdw"));
				occMtbItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.Occ"));
				damperItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.mtb.Damper"));

				Sensor s = sensorModel.get(sensorList.getSelectedIndex());
				int eepF = (int) s.getLongValue(2);
				// A negative stored value is treated as 0, which no mtb command uses.
				if (eepF < 0) eepF = 0;

				// The number after mtb_ is what actionPerformed writes back to index 2; rocker2
				// uses 25, outside the 1 to 15 run of the others.
				roomMtbItem.setActionCommand("mtb_1");
				roomSpItem.setActionCommand("mtb_2");
				outdoorMtbItem.setActionCommand("mtb_3");
				pipeMtbItem.setActionCommand("mtb_4");
				retAirMtbItem.setActionCommand("mtb_5");
				supAirMtbItem.setActionCommand("mtb_6");
				kcEntryItem.setActionCommand("mtb_7");
				kcMasterItem.setActionCommand("mtb_8");
				rocker1Item.setActionCommand("mtb_9");
				rocker2Item.setActionCommand("mtb_25");
				doorMainItem.setActionCommand("mtb_10");
				doorOthItem.setActionCommand("mtb_11");
				doorBalcItem.setActionCommand("mtb_12");
				doorWdwItem.setActionCommand("mtb_13");
				occMtbItem.setActionCommand("mtb_14");
				damperItem.setActionCommand("mtb_15");

				roomMtbItem.addActionListener(this);
				roomSpItem.addActionListener(this);
				outdoorMtbItem.addActionListener(this);
				pipeMtbItem.addActionListener(this);
				retAirMtbItem.addActionListener(this);
				supAirMtbItem.addActionListener(this);
				kcEntryItem.addActionListener(this);
				kcMasterItem.addActionListener(this);
				rocker1Item.addActionListener(this);
				rocker2Item.addActionListener(this);
				doorMainItem.addActionListener(this);
				doorOthItem.addActionListener(this);
				doorBalcItem.addActionListener(this);
				doorWdwItem.addActionListener(this);
				occMtbItem.addActionListener(this);
				damperItem.addActionListener(this);

				ButtonGroup bg = new ButtonGroup();
				bg.add(roomMtbItem);
				bg.add(roomSpItem);
				bg.add(outdoorMtbItem);
				bg.add(pipeMtbItem);
				bg.add(retAirMtbItem);
				bg.add(supAirMtbItem);
				bg.add(kcEntryItem);
				bg.add(kcMasterItem);
				bg.add(rocker1Item);
				bg.add(rocker2Item);
				bg.add(doorMainItem);
				bg.add(doorOthItem);
				bg.add(doorBalcItem);
				bg.add(doorWdwItem);
				bg.add(occMtbItem);
				bg.add(damperItem);

				// For profiles with two choices, one item is always checked: the matching value
				// picks the first item and any other value the second. Example: A5-08-01 with
				// value 1 checks room, and with 3 or 0 checks outdoor. Profiles with no case get
				// only the add-to-sensor-list entry.
				switch (s.getProfile()) {
				case "A5-02-04":
				case "A5-02-05":
				case "A5-02-06":
				case "A5-02-20":
				case "A5-04-01":
					menu.add(roomMtbItem);
					menu.add(outdoorMtbItem);
					menu.add(pipeMtbItem);
					menu.add(retAirMtbItem);
					menu.add(supAirMtbItem);
					switch (eepF) {
					case 1:
						roomMtbItem.setSelected(true);
						break;
					case 3:
						outdoorMtbItem.setSelected(true);
						break;
					case 4:
						pipeMtbItem.setSelected(true);
						break;
					case 5:
						retAirMtbItem.setSelected(true);
						break;
					case 6:
						supAirMtbItem.setSelected(true);
						break;
					default:
						break;
					}
					break;
				case "A5-02-07":
				case "A5-02-11":
				case "A5-02-12":
				case "A5-02-13":
				case "A5-02-14":
				case "A5-02-15":
				case "A5-02-16":
				case "A5-02-17":
					menu.add(outdoorMtbItem);
					menu.add(pipeMtbItem);
					if (eepF == 3) {
						outdoorMtbItem.setSelected(true);
					} else {
						pipeMtbItem.setSelected(true);
					}
					break;
				case "A5-02-18":
					menu.add(pipeMtbItem);
					pipeMtbItem.setSelected(true);
					break;
				case "A5-08-01":
					menu.add(roomMtbItem);
					menu.add(outdoorMtbItem);
					if (eepF == 1) {
						roomMtbItem.setSelected(true);
					} else {
						outdoorMtbItem.setSelected(true);
					}
					break;
				case "A5-10-0C":
				case "A5-10-0D":
				case "A5-10-13":
				case "A5-10-14":
				case "A5-10-17":
					menu.add(roomMtbItem);
					roomMtbItem.setSelected(true);
					break;
				case "A5-07-01":
				case "A5-07-02":
				case "A5-07-03":
					menu.add(occMtbItem);
					occMtbItem.setSelected(true);
					break;
				case "F6-04-01":
					menu.add(kcEntryItem);
					menu.add(kcMasterItem);
					if (eepF == 7) {
						kcEntryItem.setSelected(true);
					} else {
						kcMasterItem.setSelected(true);
					}
					break;
				case "A5-10-02":
				case "A5-10-03":
				case "A5-10-04":
				case "A5-10-05":
				case "A5-10-06":
				case "A5-10-07":
				case "A5-10-08":
				case "A5-10-09":
				case "A5-10-0A":
				case "A5-10-0B":
				case "A5-10-10":
				case "A5-10-11":
				case "A5-10-12":
				case "A5-10-15":
				case "A5-10-16":
				case "A5-10-18":
				case "A5-10-19":
				case "A5-10-1A":
				case "A5-10-1B":
				case "A5-10-1C":
				case "A5-10-1D":
					menu.add(roomMtbItem);
					menu.add(roomSpItem);
					if (eepF == 1) {
						roomMtbItem.setSelected(true);
					} else {
						roomSpItem.setSelected(true);
					}
					break;
				case "D5-00-01":
					menu.add(doorMainItem);
					menu.add(doorOthItem);
					menu.add(doorBalcItem);
					menu.add(doorWdwItem);
					switch (eepF) {
					case 10:
						doorMainItem.setSelected(true);
						break;
					case 11:
						doorOthItem.setSelected(true);
						break;
					case 12:
						doorBalcItem.setSelected(true);
						break;
					case 13:
						doorWdwItem.setSelected(true);
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				menu.addSeparator();
				// Every single-row menu of type 117 ends with the add-to-sensor-list entry,
				// whatever the profile.
				addSensorItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.AddToSensorList"));
				addSensorItem.setActionCommand("addSensor");
				addSensorItem.addActionListener(this);
				menu.add(addSensorItem);

			} else if (type != 109 && type != 124 && type != 108 && type != 123) {
				// Repeated entries get no rocker or profile entries; on type 107 they offer the ID
				// offset dialog.
				if (sensorModel.get(sensorList.getSelectedIndex()) instanceof RepeatedSensor) {
					if (type == 107) {
						JMenuItem setid = new JMenuItem(language.getProperty("SensorPriorityPane.RepeatedID"));
						setid.setActionCommand("setid");
						setid.addActionListener(this);
						menu.add(setid);
					}
				} else {
					// Rocker and keycard profiles get a submenu of rocker styles plus toggle and
					// keycard entries. The current choice is read from the sensor type, which
					// settoggle, setsceneon/off and setmomentary move into fixed ranges.
					if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("F6-02-01")
							|| sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("F6-02-02")
							|| sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("F6-02-03")
							|| sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("F6-04-01")
							|| sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("F6-04-02")) {
						JMenu rocker = new JMenu(language.getProperty("SensorPriorityPane.Rocker"));

						// rocker style
						rockerStyle1Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.AppStyle1"));
						rockerStyle1Item.setActionCommand("setstyle1");
						rockerStyle1Item.addActionListener(this);

						rockerStyle2Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.AppStyle2"));
						rockerStyle2Item.setActionCommand("setstyle2");
						rockerStyle2Item.addActionListener(this);

						rockerStyle3Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.AppStyle3"));
						rockerStyle3Item.addActionListener(this);
						rockerStyle3Item.setActionCommand("setstyle3");

						// The styles exclude each other. Style 3 is in the group for every type
						// but is shown only on type 101.
						ButtonGroup bgStyle = new ButtonGroup();
						bgStyle.add(rockerStyle1Item);
						bgStyle.add(rockerStyle2Item);
						bgStyle.add(rockerStyle3Item);

						toggleItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.Toggle"));

						JMenu keycard = new JMenu(language.getProperty("SensorPriorityPane.KeyCard"));
						keycardAItem = new JCheckBoxMenuItem("Type A");
						keycardBItem = new JCheckBoxMenuItem("Type B");

						ButtonGroup bgType = new ButtonGroup();
						bgType.add(keycardAItem);
						bgType.add(keycardBItem);

						keycard.add(keycardAItem);
						keycard.add(keycardBItem);

						// radio button
						ButtonGroup bg = new ButtonGroup();
						// Toggle, the keycard submenu and, for types 201 and 202, momentary form
						// one group, so at most one of them shows as checked.
						bg.add(toggleItem);
						bg.add(keycard);

						// Scene on/off and momentary are built only for types 201 and 202; they
						// are added to the menu further down.
						if (type == 201 || type == 202) {
							sceneMenu = new JMenu(language.getProperty("SensorPriorityPane.Scene"));
							// scene
							sceneOnItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.Scene.on"));
							sceneOnItem.setActionCommand("setsceneon");
							sceneOnItem.addActionListener(this);

							sceneOffItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.Scene.off"));
							sceneOffItem.setActionCommand("setsceneoff");
							sceneOffItem.addActionListener(this);

							sceneMenu.add(sceneOnItem);
							sceneMenu.add(sceneOffItem);

							ButtonGroup bgScene = new ButtonGroup();
							bgScene.add(sceneOnItem);
							bgScene.add(sceneOffItem);

							// momentary
							momentaryItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.Momentary"));
							bg.add(momentaryItem);
							momentaryItem.setActionCommand("setmomentary");
							momentaryItem.addActionListener(this);
						}

						rocker.add(rockerStyle1Item);
						rocker.add(rockerStyle2Item);

						if (type == 101) {
							rocker.add(rockerStyle3Item);
						}

						// Type 126 skips the style check and the rocker, toggle and keycard
						// entries, and gets the CCT submenu below instead.
						if (type != 126) {
							String profile = sensorModel.get(sensorList.getSelectedIndex()).getProfile();
							switch (profile) {
							case "F6-02-01":
							case "F6-02-02":
							case "F6-02-03":
								// The sensor type picks the checked item. Below 2 it is the style
								// from the profile suffix, 2 to 5 is toggle, 6 to 9 is scene on or
								// off according to getReceptOperation, and 10 to 13 is momentary.
								// Example: F6-02-02 with type 1 checks style 2, and type 7 with
								// reception operation 0 checks scene off. Type 112 skips the scene
								// check.
								if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() < 2) {
									switch (profile) {
									case "F6-02-01":
										rockerStyle1Item.setSelected(true);
										break;
									case "F6-02-02":
										rockerStyle2Item.setSelected(true);
										break;
									case "F6-02-03":
										rockerStyle3Item.setSelected(true);
										break;
									default:
										break;
									}
								} else {
									if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() < 6) {
										toggleItem.setSelected(true);
									} else if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() < 10) {

										if (type != 112) {
											if (sensorModel.get(sensorList.getSelectedIndex()).getReceptOperation() == 0) {
												sceneOffItem.setSelected(true);
											} else {
												sceneOnItem.setSelected(true);
											}
										}

									} else if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() < 14) {
										momentaryItem.setSelected(true);
									}
								}
								break;
							case "F6-04-01":
								// Keycard type 0 checks Type A; any other type checks Type B.
								if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 0) {
									keycardAItem.setSelected(true);
								} else {
									keycardBItem.setSelected(true);
								}
								break;
							default:
								break;
							}

							toggleItem.setActionCommand("settoggle");
							keycardAItem.setActionCommand("setkeycarda");
							keycardBItem.setActionCommand("setkeycardb");

							rocker.addActionListener(this);
							toggleItem.addActionListener(this);
							keycardAItem.addActionListener(this);
							keycardBItem.addActionListener(this);

							menu.addSeparator();
							menu.add(rocker);

							// Type 112 gets a single scene check box instead, checked for sensor
							// types 6 to 9; it sends setscene0.
							if (type == 112) {
								scene0Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.Scene"));
								scene0Item.setActionCommand("setscene0");
								scene0Item.addActionListener(this);
								if ((sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 9) || (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 8)
										|| (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 7) || (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 6)) {
									scene0Item.setSelected(true);
								} else {
									scene0Item.setSelected(false);
								}
								menu.add(scene0Item);
							}

							menu.add(toggleItem);
							menu.add(keycard);
						}

						if (type == 201 || type == 202) {
							menu.add(sceneMenu);
							menu.add(momentaryItem);
						}

						// The CCT operation is read from the sensor type: 0 and 1 are normal, 6 to
						// 9 scene2, 14 and 15 cct, and 16 and 17 scene4, while other types check
						// nothing. actionPerformed keeps each entry in one of two families when it
						// switches, as described at the normal command.
						if (type == 126) {
							JMenu cctOperation = new JMenu(language.getProperty("SensorPriorityPane.CCTOperation"));

							cctNormalItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.CCTOperation.normal"));
							cctItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.CCTOperation.cct"));
							cctScene2Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.CCTOperation.scene2"));
							cctScene4Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.CCTOperation.scene4"));

							ButtonGroup bgOp = new ButtonGroup();
							bgOp.add(cctNormalItem);
							bgOp.add(cctItem);
							bgOp.add(cctScene2Item);
							bgOp.add(cctScene4Item);

							cctNormalItem.setActionCommand("normal");
							cctNormalItem.addActionListener(this);

							cctItem.setActionCommand("cct");
							cctItem.addActionListener(this);

							cctScene2Item.setActionCommand("scene2");
							cctScene2Item.addActionListener(this);

							cctScene4Item.setActionCommand("scene4");
							cctScene4Item.addActionListener(this);

							cctOperation.add(cctNormalItem);
							cctOperation.add(cctItem);
							cctOperation.add(cctScene2Item);
							cctOperation.add(cctScene4Item);
							menu.add(cctOperation);

							switch (sensorModel.get(sensorList.getSelectedIndex()).getSensorType()) {
							case 0:
							case 1:
								cctNormalItem.setSelected(true);
								break;
							case 6:
							case 7:
							case 8:
							case 9:
								cctScene2Item.setSelected(true);
								break;
							case 14:
							case 15:
								cctItem.setSelected(true);
								break;
							case 16:
							case 17:
								cctScene4Item.setSelected(true);
								break;
							default:
								break;
							}
						}

						// Type 105 adds a thermostat submenu whose checked item follows
						// getTstatOperation 0 to 4; the set_tstat commands write the same numbers
						// back.
						if (type == 105) {
							JMenu tstat_RockerType = new JMenu(language.getProperty("SensorPriorityPane.TStatRockerType"));
							tstatStandardItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.TStat_Standard"));
							tstatStandardItem.setActionCommand("set_tstatstandard");
							tstatStandardItem.addActionListener(this);

							tstatAlarmItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.AlarmMessage"));
							tstatAlarmItem.setActionCommand("set_tstatalarm");
							tstatAlarmItem.addActionListener(this);

							tstatOccItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.TStat_OCC"));
							tstatOccItem.setActionCommand("set_tstatocc");
							tstatOccItem.addActionListener(this);

							tstatWindowItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.TStat_Window"));
							tstatWindowItem.setActionCommand("set_tstatwindow");
							tstatWindowItem.addActionListener(this);

							tstatGreenItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.TStat_Green"));
							tstatGreenItem.setActionCommand("set_tstatgreen");
							tstatGreenItem.addActionListener(this);

							tstat_RockerType.add(tstatStandardItem);
							tstat_RockerType.addSeparator();
							tstat_RockerType.add(tstatAlarmItem);
							tstat_RockerType.add(tstatOccItem);
							tstat_RockerType.add(tstatWindowItem);
							tstat_RockerType.add(tstatGreenItem);

							switch (sensorModel.get(sensorList.getSelectedIndex()).getTstatOperation()) {
							case 0:
								tstatStandardItem.setSelected(true);
								break;
							case 1:
								tstatAlarmItem.setSelected(true);
								break;
							case 2:
								tstatOccItem.setSelected(true);
								break;
							case 3:
								tstatWindowItem.setSelected(true);
								break;
							case 4:
								tstatGreenItem.setSelected(true);
								break;
							default:
								break;
							}

							menu.addSeparator();
							menu.add(tstat_RockerType);
						}
					} else {
						// Profiles that are neither rocker nor keycard. Types 112, 115 and 122
						// show a sensor/status choice for D2-29-06, 07, 0E and 0F; every other
						// combination goes through the profile cases below.
						String profile = sensorModel.get(sensorList.getSelectedIndex()).getProfile();
						if ((type != 112 && type != 115 && type != 122)
								|| (!profile.equals("D2-29-06") && !profile.equals("D2-29-07")
								&& !profile.equals("D2-29-0F") && !profile.equals("D2-29-0E"))) {
							// Door and window contacts use type 0 for window and 1 for door, and
							// on type 105 also 2 and 3. These are the same numbers the setwindow
							// and setdoor1 to setdoor3 commands write.
							if (profile.equals("D5-00-01")) {
								// door/window sensors

								windowItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.Window"));
								if (type == 105) {
									door1Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.DoorPatio"));
									door2Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.DoorFront"));
									door3Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.DoorOCC"));

									door2Item.setActionCommand("setdoor2");
									door3Item.setActionCommand("setdoor3");

									door2Item.addActionListener(this);
									door3Item.addActionListener(this);
								}

								door1Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.Door"));
								ButtonGroup bg = new ButtonGroup();
								bg.add(windowItem);
								bg.add(door1Item);
								bg.add(door2Item);
								bg.add(door3Item);

								switch (sensorModel.get(sensorList.getSelectedIndex()).getSensorType()) {
								case 0:
									windowItem.setSelected(true);
									break;
								case 1:
									door1Item.setSelected(true);
									break;
								case 2:
									door2Item.setSelected(true);
									break;
								case 3:
									door3Item.setSelected(true);
									break;
								default:
									break;
								}

								windowItem.setActionCommand("setwindow");
								door1Item.setActionCommand("setdoor1");
								windowItem.addActionListener(this);
								door1Item.addActionListener(this);

								menu.addSeparator();
								menu.add(windowItem);
								menu.add(door1Item);
								if (type == 105) {
									menu.add(door2Item);
									menu.add(door3Item);

									menu.addSeparator();
									reversedOpItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.ReverseOp"));
									reversedOpItem.setActionCommand("setReversedOp");
									reversedOpItem.addActionListener(this);
									reversedOpItem.setSelected(sensorModel.get(sensorList.getSelectedIndex()).isReversedOperation());
									menu.add(reversedOpItem);
								}

								// Types 101 and 112 also get the reversed-operation check box,
								// read from and written to isReversedOperation.
								if (type == 101 || type == 112) {
									menu.addSeparator();
									reversedOpItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.ReverseOp"));
									reversedOpItem.setActionCommand("setReversedOp");
									reversedOpItem.addActionListener(this);
									reversedOpItem.setSelected(sensorModel.get(sensorList.getSelectedIndex()).isReversedOperation());
									menu.add(reversedOpItem);
								}
							} else if (profile.startsWith("A5-02-") && type == 105) {
								// location context menu
								menu.addSeparator();
								// Type 105 offers room as type 0 and pipe as type 1 for A5-02
								// profiles.
								roomItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.Room"));
								pipeItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.Pipe"));

								ButtonGroup bg = new ButtonGroup();
								bg.add(roomItem);
								bg.add(pipeItem);
								switch (sensorModel.get(sensorList.getSelectedIndex()).getSensorType()) {
								case 0:
									roomItem.setSelected(true);
									break;
								case 1:
									pipeItem.setSelected(true);
									break;
								default:
									break;
								}

								roomItem.setActionCommand("setregular");
								pipeItem.setActionCommand("setpipe");
								roomItem.addActionListener(this);
								pipeItem.addActionListener(this);

								menu.add(roomItem);
								menu.add(pipeItem);
							} else if (profile.startsWith("A5-02-") && type == 117) {
								// location context menu
								menu.addSeparator();
								roomItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.Room"));
								pipeItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.Pipe"));
								retAirItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.RetAir"));
								supAirItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.SupAir"));
								outdoorItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.Outdoor"));

								ButtonGroup bg = new ButtonGroup();
								bg.add(roomItem);
								bg.add(pipeItem);
								bg.add(retAirItem);
								bg.add(supAirItem);
								bg.add(outdoorItem);
								// Types 0, 1, 3, 4 and 5 check room, pipe, retAir, supAir and
								// outdoor. These are the same numbers that setregular, setpipe,
								// setretair, setsupair and setoutdoor write, and type 2 checks
								// nothing.
								switch (sensorModel.get(sensorList.getSelectedIndex()).getSensorType()) {
								case 0:
									roomItem.setSelected(true);
									break;
								case 1:
									pipeItem.setSelected(true);
									break;
								case 3:
									retAirItem.setSelected(true);
									break;
								case 4:
									supAirItem.setSelected(true);
									break;
								case 5:
									outdoorItem.setSelected(true);
									break;
								default:
									break;
								}

								roomItem.setActionCommand("setregular");
								pipeItem.setActionCommand("setpipe");
								retAirItem.setActionCommand("setretair");
								supAirItem.setActionCommand("setsupair");
								outdoorItem.setActionCommand("setoutdoor");

								roomItem.addActionListener(this);
								pipeItem.addActionListener(this);
								retAirItem.addActionListener(this);
								supAirItem.addActionListener(this);
								outdoorItem.addActionListener(this);

								menu.add(roomItem);
								menu.add(pipeItem);
								menu.add(retAirItem);
								menu.add(supAirItem);
								menu.add(outdoorItem);
							} else if (!profile.equals("A5-07-01")
									&& !profile.equals("A5-07-02")
									&& !profile.equals("A5-07-03")) {
								// Profile FF-FF-00 on type 105 gets six exclusive controller
								// choices, with sensor types 0 to 5 mapping to ctrlType1 to
								// ctrlType6 and back. Other profiles in this branch get no extra
								// entries.
								if (profile.equals("FF-FF-00") && type == 105) {
									// generic controller
									JCheckBoxMenuItem ctrlType1 = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.ctrlType.1"));
									ctrlType1.setActionCommand("ctrlType1");
									ctrlType1.addActionListener(this);

									JCheckBoxMenuItem ctrlType2 = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.ctrlType.2"));
									ctrlType2.setActionCommand("ctrlType2");
									ctrlType2.addActionListener(this);

									JCheckBoxMenuItem ctrlType3 = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.ctrlType.3"));
									ctrlType3.setActionCommand("ctrlType3");
									ctrlType3.addActionListener(this);

									JCheckBoxMenuItem ctrlType4 = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.ctrlType.4"));
									ctrlType4.setActionCommand("ctrlType4");
									ctrlType4.addActionListener(this);

									JCheckBoxMenuItem ctrlType5 = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.ctrlType.5"));
									ctrlType5.setActionCommand("ctrlType5");
									ctrlType5.addActionListener(this);

									JCheckBoxMenuItem ctrlType6 = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.ctrlType.6"));
									ctrlType6.setActionCommand("ctrlType6");
									ctrlType6.addActionListener(this);

									ButtonGroup ctrlType = new ButtonGroup();
									ctrlType.add(ctrlType1);
									ctrlType.add(ctrlType2);
									ctrlType.add(ctrlType3);
									ctrlType.add(ctrlType4);
									ctrlType.add(ctrlType5);
									ctrlType.add(ctrlType6);

									switch (sensorModel.get(sensorList.getSelectedIndex()).getSensorType()) {
									case 0:
										ctrlType1.setSelected(true);
										break;
									case 1:
										ctrlType2.setSelected(true);
										break;
									case 2:
										ctrlType3.setSelected(true);
										break;
									case 3:
										ctrlType4.setSelected(true);
										break;
									case 4:
										ctrlType5.setSelected(true);
										break;
									case 5:
										ctrlType6.setSelected(true);
										break;
									default:
										break;
									}
									menu.add(ctrlType1);
									menu.add(ctrlType2);
									menu.add(ctrlType3);
									menu.add(ctrlType4);
									menu.add(ctrlType5);
									menu.add(ctrlType6);
								}
							} else {
								// occupancy sensor
								occStyle1Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.OCCStyle.1"));
								occStyle1Item.setActionCommand("occstyle1");
								occStyle1Item.addActionListener(this);

								occStyle2Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.OCCStyle.2"));
								occStyle2Item.setActionCommand("occstyle2");
								occStyle2Item.addActionListener(this);

								ButtonGroup occStyle = new ButtonGroup();
								occStyle.add(occStyle1Item);
								occStyle.add(occStyle2Item);

								// Reached for A5-07-01 to 03: sensor type 0 checks style 1 and
								// type 1 checks style 2, matching what occstyle1 and occstyle2
								// write.
								switch (sensorModel.get(sensorList.getSelectedIndex()).getSensorType()) {
								case 0:
									occStyle1Item.setSelected(true);
									break;
								case 1:
									occStyle2Item.setSelected(true);
									break;
								default:
									break;
								}

								menu.add(occStyle1Item);
								menu.add(occStyle2Item);
							}
						} else {
							// Sensor type 1 checks use-sensor and any other value checks
							// use-status; useSensor and useStatus write 1 and 0.
							useSensorItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.Node.Sensor"));
							useStatusItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.Node.Status"));
							ButtonGroup bgNode = new ButtonGroup();
							bgNode.add(useSensorItem);
							bgNode.add(useStatusItem);
							menu.add(useSensorItem);
							menu.add(useStatusItem);
							useSensorItem.setActionCommand("useSensor");
							useStatusItem.setActionCommand("useStatus");

							if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 1) {
								useSensorItem.setSelected(true);
							} else {
								useStatusItem.setSelected(true);
							}
							useSensorItem.addActionListener(this);
							useStatusItem.addActionListener(this);
						}
					}
				}

				// Type 104 adds a heartbeat check box; its state at click time is copied to
				// setCheckHeartBeat.
				if (type == 104) {
					heartBeatItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.HeartBeat"));

					heartBeatItem.setActionCommand("heartBeat");

					heartBeatItem.addActionListener(this);

					if (sensorModel.get(sensorList.getSelectedIndex()).isCheckHeartBeat()) {
						heartBeatItem.setSelected(true);
					} else {
						heartBeatItem.setSelected(false);
					}
					menu.addSeparator();
					menu.add(heartBeatItem);
				}

				// On types 401 and 403, change-over applies to A5-02, 04, 08 and 10 profiles and
				// shows as checked when the sensor type is 2. Every single-row menu of these types
				// also gets the repeat check box.
				if (type == 401 || type == 403) {
					String profile4 = sensorModel.get(sensorList.getSelectedIndex()).getProfile();
					if (profile4.startsWith("A5-02") || profile4.startsWith("A5-04")
							|| profile4.startsWith("A5-08") || profile4.startsWith("A5-10")) {
						changeOverItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.ChangeOverSensor"));

						changeOverItem.setActionCommand("changeOver");

						changeOverItem.addActionListener(this);

						if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 2) {
							changeOverItem.setSelected(true);
						} else {
							changeOverItem.setSelected(false);
						}
						menu.addSeparator();
						menu.add(changeOverItem);
					}

					smartRepeatItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.smartRepeat"));
					smartRepeatItem.setActionCommand("setRepeat");
					smartRepeatItem.addActionListener(this);
					if (sensorModel.get(sensorList.getSelectedIndex()).isRepeated()) {
						smartRepeatItem.setSelected(true);
					} else {
						smartRepeatItem.setSelected(false);
					}
					menu.addSeparator();
					menu.add(smartRepeatItem);

				}
			} else if (type != 108 && type != 123) {
				// Type 109 menus work on the EBoxDevice. AirConfig.storePage runs before the
				// device's channel-0 sensors are read for the RPW submenu.
				if (type == 109) {
					menu.addSeparator();
					addSensorItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.AddToSensorList"));
					addSensorItem.setActionCommand("addSensor");
					addSensorItem.addActionListener(this);
					menu.add(addSensorItem);

					menu.addSeparator();

					AirConfig.storePage();
					EBoxDevice beg = (EBoxDevice) smartDevice;
					Vector<Sensor> sensorVector = beg.getSensorsByChannel(0);
					JMenuItem destMsvr = new JMenuItem(language.getProperty("SensorPriorityPane.DestMsvr"));
					destMsvr.setActionCommand("destmsvr");
					destMsvr.addActionListener(this);
					menu.add(destMsvr);
					menu.addSeparator();

					// Only A5-10-03 entries get the RPW submenu. It lists the channel-0 sensors
					// with profile D2-10-01 or D2-10-02 and is left out when there are none.
					if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("A5-10-03")) {

						Vector<Sensor> rpwVector = new Vector<Sensor>();
						for (int i = 0; i < sensorVector.size(); i++) {
							if (sensorVector.get(i).getProfile().equals("D2-10-02") ||
									sensorVector.get(i).getProfile().equals("D2-10-01")) {
								rpwVector.add(sensorVector.get(i));
							}
						}

						if (rpwVector.size() > 0) {
							JMenuItem items[] = new JMenuItem[rpwVector.size() + 1];
							JMenu rpwTrans = new JMenu(language.getProperty("SensorPriorityPane.RPW"));
							menu.add(rpwTrans);
							items[0] = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.RPW.off"));
							items[0].setActionCommand("rpw_off");
							items[0].addActionListener(this);
							items[0].setSelected(true);
							rpwTrans.add(items[0]);

							String destination = sensorModel.get(sensorList.getSelectedIndex()).getStringValue(0);
							for (int i = 0; i < rpwVector.size(); i++) {
								// Each target's command is rpw0x followed by its ID string, which
								// actionPerformed decodes back into a number.
								items[i + 1] = new JCheckBoxMenuItem("0x" +
										rpwVector.get(i).getIdString(false));
								items[i + 1].setActionCommand("rpw0x" +
										rpwVector.get(i).getIdString(false));
								items[i + 1].addActionListener(this);
								// The target whose ID string equals the entry's string value 0 is
								// checked in place of off; with no match, off stays checked.
								if (rpwVector.get(i).getIdString(false).equals(destination)) {
									items[i + 1].setSelected(true);
									items[0].setSelected(false);
								}
								rpwTrans.add(items[i + 1]);
							}
							menu.addSeparator();
						}
					}

					// smartACK is offered only when the device has no message servers and the
					// entry's string value 0 is set and does not end in FFFFFFFF.
					if (!beg.hasMessageServers()) {
						if (sensorModel.get(sensorList.getSelectedIndex()).getStringValue(0) != null) {
							if (!sensorModel.get(sensorList.getSelectedIndex()).getStringValue(0).endsWith(new String("FFFFFFFF"))) {
								JMenuItem smartACK = new JMenuItem(language.getProperty("SensorPriorityPane.smartACK"));
								smartACK.setActionCommand("smartack");
								smartACK.addActionListener(this);
								menu.add(smartACK);
								menu.addSeparator();
							}
						}
					}
					// These three entries are check boxes, but actionPerformed ignores their
					// state; each click sends one telegram.
					sendLrnItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.sendLRN"));
					sendLrnItem.setActionCommand("setLRN");
					sendLrnItem.addActionListener(this);

					sendLrn3Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.sendLRN3"));
					sendLrn3Item.setActionCommand("setLRN3");
					sendLrn3Item.addActionListener(this);

					sendUteItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.sendUTE"));
					sendUteItem.setActionCommand("setUTE");
					sendUteItem.addActionListener(this);

					menu.add(sendLrnItem);
					menu.add(sendLrn3Item);
					menu.add(sendUteItem);

					JMenuItem bacnetIDChange = new JMenuItem(language.getProperty("SensorPriorityPane.ChangeBacnetID"));
					bacnetIDChange.setActionCommand("bacnet");
					bacnetIDChange.addActionListener(this);
					menu.addSeparator();
					menu.add(bacnetIDChange);
				} else if (type == 124) {
					menu.addSeparator();
					addSensorItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.AddToSensorList"));
					addSensorItem.setActionCommand("addSensor");
					addSensorItem.addActionListener(this);
					menu.add(addSensorItem);

					menu.addSeparator();

					AirConfig.storePage();
					EBoxDevice2 beg = (EBoxDevice2) smartDevice;
					Vector<Sensor> sensorVector = beg.getSensorsByChannel(0);
					JMenuItem destMsvr = new JMenuItem(language.getProperty("SensorPriorityPane.DestMsvr"));
					destMsvr.setActionCommand("destmsvr");
					destMsvr.addActionListener(this);
					menu.add(destMsvr);
					menu.addSeparator();

					if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("A5-10-03")) {

						Vector<Sensor> rpwVector = new Vector<Sensor>();
						for (int i = 0; i < sensorVector.size(); i++) {
							if (sensorVector.get(i).getProfile().equals("D2-10-02")
									|| sensorVector.get(i).getProfile().equals("D2-10-01")) {
								rpwVector.add(sensorVector.get(i));
							}
						}

						if (rpwVector.size() > 0) {
							JMenuItem items[] = new JMenuItem[rpwVector.size() + 1];
							JMenu rpwTrans = new JMenu(language.getProperty("SensorPriorityPane.RPW"));
							menu.add(rpwTrans);
							items[0] = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.RPW.off"));
							items[0].setActionCommand("rpw_off");
							items[0].addActionListener(this);
							items[0].setSelected(true);
							rpwTrans.add(items[0]);

							String destination = sensorModel.get(sensorList.getSelectedIndex()).getStringValue(0);
							for (int i = 0; i < rpwVector.size(); i++) {
								items[i + 1] = new JCheckBoxMenuItem("0x" + rpwVector.get(i).getIdString(false));
								items[i + 1].setActionCommand("rpw0x" + rpwVector.get(i).getIdString(false));
								items[i + 1].addActionListener(this);
								if (rpwVector.get(i).getIdString(false).equals(destination)) {
									items[i + 1].setSelected(true);
									items[0].setSelected(false);
								}
								rpwTrans.add(items[i + 1]);
							}
							menu.addSeparator();
						}
					}

					if (!beg.hasMessageServers()) {
						if (sensorModel.get(sensorList.getSelectedIndex()).getStringValue(0) != null) {
							if (!sensorModel.get(sensorList.getSelectedIndex()).getStringValue(0).endsWith(new String("FFFFFFFF"))) {
								JMenuItem smartACK = new JMenuItem(language.getProperty("SensorPriorityPane.smartACK"));
								smartACK.setActionCommand("smartack");
								smartACK.addActionListener(this);
								menu.add(smartACK);
								menu.addSeparator();
							}
						}
					}
					sendLrnItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.sendLRN"));
					sendLrnItem.setActionCommand("setLRN");
					sendLrnItem.addActionListener(this);

					sendLrn3Item = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.sendLRN3"));
					sendLrn3Item.setActionCommand("setLRN3");
					sendLrn3Item.addActionListener(this);

					sendUteItem = new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.sendUTE"));
					sendUteItem.setActionCommand("setUTE");
					sendUteItem.addActionListener(this);

					menu.add(sendLrnItem);
					menu.add(sendLrn3Item);
					menu.add(sendUteItem);

					JMenuItem bacnetIDChange = new JMenuItem(language.getProperty("SensorPriorityPane.ChangeBacnetID"));
					bacnetIDChange.setActionCommand("bacnet");
					bacnetIDChange.addActionListener(this);
					menu.addSeparator();
					menu.add(bacnetIDChange);
				}
			} else {
				// Types 108 and 123 get only the BACnet ID entry beyond rename and delete.
				JMenuItem bacnetIDChange = new JMenuItem(language.getProperty("SensorPriorityPane.ChangeBacnetID"));
				bacnetIDChange.setActionCommand("bacnet");
				bacnetIDChange.addActionListener(this);
				menu.addSeparator();
				menu.add(bacnetIDChange);
			}
		}

		// Shown at the pointer position, relative to the list.
		menu.show(sensorList, evt.getX(), evt.getY());

	}

	/**
	 * Dispatches on the action command string, testing commands in a fixed order so that the first
	 * match wins. Most branches act on sensorModel.get(getSelectedIndex()), so they assume a row
	 * is selected. Branches that fall through end with a repaint and AirConfig.updateSensorView;
	 * delete with no selection returns before that.
	 */
	public final void actionPerformed(ActionEvent event) {
		Sensor tempSensor;
		if (event.getActionCommand().equals("deleteALL")) {
			// getSelectedIndices is ascending, and each removal shifts later rows up by one, so
			// the i-th index is reduced by i. Example: a selection of [1, 3, 4] removes row 1,
			// then row 2 (formerly 3), then row 2 again (formerly 4).
			int[] selectedIndices = sensorList.getSelectedIndices();
			for (int i = 0; i < selectedIndices.length; i++) {
				int index = (selectedIndices[i] - i);
				// Device cleanup comes before removal. Types 109 and 124 drop the message server
				// for the entry's ID. Types 108 and 123 remove the learned device or sensor, but
				// only for D2-29-06, 07, 0E and 0A entries. Other types only remove the row.
				if (type == 109) {
					EBoxDevice beg = (EBoxDevice) smartDevice;
					beg.removeMessageServer(sensorModel.get(index).getID());
					beg.setConfigLoaded(false);
				} else if (type == 108) {
					if (sensorModel.get(index).getProfile().equals("D2-29-06")
							|| sensorModel.get(index).getProfile().equals("D2-29-07")
							|| sensorModel.get(index).getProfile().equals("D2-29-0E")
							|| sensorModel.get(index).getProfile().equals("D2-29-0A")) {

						EBoxDevice beg = (EBoxDevice) smartDevice;
						beg.removeLearnedDevice(sensorModel.get(index).getID());
						beg.setConfigLoaded(false);
						AirConfig.refreshPage();
					}
				} else if (type == 124) {
					EBoxDevice2 beg = (EBoxDevice2) smartDevice;
					beg.removeMessageServer(sensorModel.get(index).getID());
					beg.clearConfigPending(false);
				} else if (type == 123) {
					if (sensorModel.get(index).getProfile().equals("D2-29-06")
							|| sensorModel.get(index).getProfile().equals("D2-29-07")
							|| sensorModel.get(index).getProfile().equals("D2-29-0E")
							|| sensorModel.get(index).getProfile().equals("D2-29-0A")) {

						EBoxDevice2 beg = (EBoxDevice2) smartDevice;
						beg.removeSensor(sensorModel.get(index).getID());
						beg.clearConfigPending(false);
						AirConfig.refreshPage();
					}
				}
				// The page is stored and refreshed after every single removal, not once at the
				// end.
				sensorModel.remove(index);
				AirConfig.storePageAndRefreshList();
			}

		} else if (event.getActionCommand().equals("delete")) {
			int index = sensorList.getSelectedIndex();
			if (index < 0) return;

			if (type == 109) {
				EBoxDevice beg = (EBoxDevice) smartDevice;
				beg.removeMessageServer(sensorModel.get(sensorList.getSelectedIndex()).getID());
				beg.setConfigLoaded(false);
			} else if (type == 108) {
				if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("D2-29-06")
						|| sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("D2-29-07")
						|| sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("D2-29-0E")
						|| sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("D2-29-0A")) {

					EBoxDevice beg = (EBoxDevice) smartDevice;
					beg.removeLearnedDevice(sensorModel.get(sensorList.getSelectedIndex()).getID());
					beg.setConfigLoaded(false);
					AirConfig.refreshPage();
				}
			} else if (type == 124) {
				EBoxDevice2 beg = (EBoxDevice2) smartDevice;
				beg.removeMessageServer(sensorModel.get(sensorList.getSelectedIndex()).getID());
				beg.clearConfigPending(false);
			} else if (type == 123) {
				// For one row, type 123 also removes A5-38-05 entries from the device, in addition
				// to the profiles deleteALL handles.
				if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("D2-29-06")
						|| sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("D2-29-07")
						|| sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("A5-38-05")
						|| sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("D2-29-0E")
						|| sensorModel.get(sensorList.getSelectedIndex()).getProfile().equals("D2-29-0A")) {

					EBoxDevice2 beg = (EBoxDevice2) smartDevice;
					beg.removeSensor(sensorModel.get(sensorList.getSelectedIndex()).getID());
					beg.clearConfigPending(false);
					AirConfig.refreshPage();
				}
			}
			sensorModel.remove(index);
			AirConfig.storePageAndRefreshList();
		} else if (event.getActionCommand().equals("destmsvr")) {
			// Opens the destination server dialog that matches the device class; other device
			// classes get nothing.
			if (smartDevice instanceof EBoxDevice) {
				new DestServerDialog((EBoxDevice) smartDevice, sensorModel.get(sensorList.getSelectedIndex()), sensorList).setVisible(true);
			} else if (smartDevice instanceof EBoxDevice2) {
				new DestServerDialog2((EBoxDevice2) smartDevice, sensorModel.get(sensorList.getSelectedIndex()), sensorList).setVisible(true);
			}
		} else if (event.getActionCommand().equals("setdoor2")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(2);
		} else if (event.getActionCommand().equals("setdoor3")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(3);
		} else if (event.getActionCommand().equals("setdoor1")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(1);
		} else if (event.getActionCommand().equals("setoutdoor")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(5);
		} else if (event.getActionCommand().equals("ctrlType1")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(0);
		} else if (event.getActionCommand().equals("ctrlType2")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(1);
		} else if (event.getActionCommand().equals("ctrlType3")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(2);
		} else if (event.getActionCommand().equals("ctrlType4")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(3);
		} else if (event.getActionCommand().equals("ctrlType5")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(4);
		} else if (event.getActionCommand().equals("ctrlType6")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(5);
		} else if (event.getActionCommand().equals("heartBeat")) {
			sensorModel.get(sensorList.getSelectedIndex()).setCheckHeartBeat(heartBeatItem.isSelected());
		} else if (event.getActionCommand().equals("changeOver")) {
			// Flips between change-over, which is type 2, and type 0; any type other than 2
			// becomes 2.
			if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() != 2) {
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(2);
			} else {
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(0);
			}
		} else if (event.getActionCommand().equals("broadcast")) {
			Sensor s = sensorModel.get(sensorList.getSelectedIndex());
			s.setStringValue(0, null);
			s.setLongValue(1, -1L);
		} else if (event.getActionCommand().equals("setReversedOp")) {
			sensorModel.get(sensorList.getSelectedIndex()).setReversedOperation
			(reversedOpItem.isSelected());
		} else if (event.getActionCommand().equals("settoggle")) {
			// Converts the entry to toggle. An unpaired type 0 becomes 4 and gets a copy() of type
			// 5 appended, and type 1 becomes 2 with a copy of type 3. Entries already paired for
			// scene (6 to 9) or momentary (10 to 13) keep their partner and move to the matching
			// toggle type: 6 or 10 to 2, 7 or 11 to 3, 8 or 12 to 4, 9 or 13 to 5. Types 2 to 5
			// are left as they are.
			if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().startsWith("F6-02")) {
				switch (sensorModel.get(sensorList.getSelectedIndex()).getSensorType()) {
				case 0:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(4);
					tempSensor = sensorModel.get(sensorList.getSelectedIndex()).copy();
					tempSensor.setSensorType(5);
					sensorModel.addElement(tempSensor);
					break;
				case 1:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(2);
					tempSensor = sensorModel.get(sensorList.getSelectedIndex()).copy();
					tempSensor.setSensorType(3);
					sensorModel.addElement(tempSensor);
					break;
				case 6:
				case 10:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(2);
					break;
				case 7:
				case 11:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(3);
					break;
				case 8:
				case 12:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(4);
					break;
				case 9:
				case 13:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(5);
					break;
				default:
					break;
				}
			} else if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().startsWith("F6-04")) {
				// A keycard entry first becomes a rocker with defaultProfile, then gets the pair 4
				// and 5 for F6-02-02, or 2 and 3 otherwise.
				sensorModel.get(sensorList.getSelectedIndex()).setProfile(defaultProfile);
				if (defaultProfile.equals("F6-02-02")) {
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(4);
					tempSensor = sensorModel.get(sensorList.getSelectedIndex()).copy();
					tempSensor.setSensorType(5);
				} else {
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(2);
					tempSensor = sensorModel.get(sensorList.getSelectedIndex()).copy();
					tempSensor.setSensorType(3);
				}
				sensorModel.addElement(tempSensor);
			}
			AirConfig.storePageAndRefreshList();
		} else if (event.getActionCommand().equals("setsceneon") || event.getActionCommand().equals("setsceneoff")) {
			// Scene on and off write 1 or 0 to the reception operation. The sensor type then moves
			// into 6 to 9 the same way settoggle moves it into 2 to 5: type 0 becomes 8 plus a
			// copy of 9, type 1 becomes 6 plus a copy of 7, and paired toggle or momentary types
			// move to their scene partner.
			if (event.getActionCommand().equals("setsceneon")) {
				sensorModel.get(sensorList.getSelectedIndex()).setReceptOperation(1);
			} else {
				sensorModel.get(sensorList.getSelectedIndex()).setReceptOperation(0);
			}
			if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().startsWith("F6-02")) {
				switch (sensorModel.get(sensorList.getSelectedIndex()).getSensorType()) {
				case 0:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(8);
					tempSensor = sensorModel.get(sensorList.getSelectedIndex()).copy();
					tempSensor.setSensorType(9);
					sensorModel.addElement(tempSensor);
					break;
				case 1:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(6);
					tempSensor = sensorModel.get(sensorList.getSelectedIndex()).copy();
					tempSensor.setSensorType(7);
					sensorModel.addElement(tempSensor);
					break;
				case 2:
				case 10:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(6);
					break;
				case 3:
				case 11:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(7);
					break;
				case 4:
				case 12:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(8);
					break;
				case 5:
				case 13:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(9);
					break;
				default:
					break;
				}
			} else if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().startsWith("F6-04")) {
				// A keycard entry keeps its F6-04 profile here; it becomes type 1 and gets a copy
				// of type 2.
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(1);
				tempSensor = sensorModel.get(sensorList.getSelectedIndex()).copy();
				tempSensor.setSensorType(2);
				sensorModel.addElement(tempSensor);
			}
			AirConfig.storePageAndRefreshList();
		} else if (event.getActionCommand().equals("setscene0")) {
			// Used by the single scene box of type 112. It moves the entry into 6 to 9 without
			// adding a partner: unpaired 0 goes to 9 and 1 goes to 7.
			switch (sensorModel.get(sensorList.getSelectedIndex()).getSensorType()) {
			case 0:
			case 5:
			case 13:
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(9);
				break;
			case 1:
			case 3:
			case 11:
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(7);
				break;
			case 2:
			case 10:
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(6);
				break;
			case 4:
			case 12:
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(8);
				break;
			default:
				break;
			}
			AirConfig.storePageAndRefreshList();
		} else if (event.getActionCommand().equals("setmomentary")) {
			// Momentary uses 10 to 13. Type 0 becomes 12 plus a copy of 13, type 1 becomes 10 plus
			// a copy of 11, and paired toggle and scene types move to their momentary partner,
			// e.g. 3 or 7 to 11.
			if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().startsWith("F6-02")) {
				switch (sensorModel.get(sensorList.getSelectedIndex()).getSensorType()) {
				case 0:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(12);
					tempSensor = sensorModel.get(sensorList.getSelectedIndex()).copy();
					tempSensor.setSensorType(13);
					sensorModel.addElement(tempSensor);
					break;
				case 1:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(10);
					tempSensor = sensorModel.get(sensorList.getSelectedIndex()).copy();
					tempSensor.setSensorType(11);
					sensorModel.addElement(tempSensor);
					break;
				case 2:
				case 6:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(10);
					break;
				case 3:
				case 7:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(11);
					break;
				case 4:
				case 8:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(12);
					break;
				case 5:
				case 9:
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(13);
					break;
				default:
					break;
				}
			} else if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().startsWith("F6-04")) {
				// A keycard entry becomes a rocker with defaultProfile and the pair 12 and 13.
				sensorModel.get(sensorList.getSelectedIndex()).setProfile(defaultProfile);
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(12);
				tempSensor = sensorModel.get(sensorList.getSelectedIndex()).copy();
				tempSensor.setSensorType(13);
				sensorModel.addElement(tempSensor);
			}
			AirConfig.storePageAndRefreshList();
		} else if (event.getActionCommand().equals("setkeycarda")) {
			// Keycard A makes the entry F6-04-01 with type 0 and removes every entry with the same
			// ID and a type above 1, which are its toggle, scene or momentary partners. i is
			// stepped back after each removal so the row that moved into slot i is checked too.
			if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().startsWith("F6-02")) {
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(0);
				sensorModel.get(sensorList.getSelectedIndex()).setProfile("F6-04-01");
				long argID = sensorModel.get(sensorList.getSelectedIndex()).getID();
				for (int i = 0; i < sensorModel.getSize(); i++) {
					if (sensorModel.get(i).getID() == argID && sensorModel.get(i).getSensorType() > 1) {
						sensorModel.remove(i);
						i--;
					}
				}
			} else if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().startsWith("F6-04")) {
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(0);
			}

			AirConfig.storePageAndRefreshList();
		} else if (event.getActionCommand().equals("setkeycardb")) {
			if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().startsWith("F6-02")) {
				// Keycard B sets type 1. Partners with the same ID are removed only when the old
				// type was above 1, since an unpaired entry has none.
				int oldType = sensorModel.get(sensorList.getSelectedIndex()).getSensorType();
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(1);
				sensorModel.get(sensorList.getSelectedIndex()).setProfile("F6-04-01");
				long argID = sensorModel.get(sensorList.getSelectedIndex()).getID();
				if (oldType > 1) {
					for (int i = 0; i < sensorModel.getSize(); i++) {
						if (sensorModel.get(i).getID() == argID && sensorModel.get(i).getSensorType() > 1) {
							sensorModel.remove(i);
							i--;
						}
					}
				}
			} else if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().startsWith("F6-04")) {
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(1);
			}
		} else if (event.getActionCommand().equals("setstyle1") || event.getActionCommand().equals("setstyle2") || event.getActionCommand().equals("setstyle3")) {
			// Choosing a style undoes pairing: the selected entry falls back to an unpaired type
			// and its partner with the same ID is removed. The partners are 2/3, 4/5, 6/7, 8/9,
			// 10/11 and 12/13; pairs built from type 1 return to 1 and those built from type 0
			// return to 0. After the first chain the type is 0 or 1, so at most one of the two
			// chains acts. Example: type 9 becomes 0 and the type 8 entry with that ID is removed.
			if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().startsWith("F6-02")) {
				long argID = sensorModel.get(sensorList.getSelectedIndex()).getID();
				// drop the paired entry of a toggle rocker
				if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 2) {
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(1);
					for (int i = 0; i < sensorModel.getSize(); i++) {
						if (sensorModel.get(i).getID() == argID && sensorModel.get(i).getSensorType() == 3) {
							sensorModel.remove(i);
							// Setting i to the size ends the loop after the first removed partner.
							i = sensorModel.getSize();
						}
					}
				} else if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 3) {
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(1);
					for (int i = 0; i < sensorModel.getSize(); i++) {
						if (sensorModel.get(i).getID() == argID && sensorModel.get(i).getSensorType() == 2) {
							sensorModel.remove(i);
							i = sensorModel.getSize();
						}
					}
				} else if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 5) {
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(0);
					for (int i = 0; i < sensorModel.getSize(); i++) {
						if (sensorModel.get(i).getID() == argID && sensorModel.get(i).getSensorType() == 4) {
							sensorModel.remove(i);
							i = sensorModel.getSize();
						}
					}
				} else if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 4) {
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(0);
					for (int i = 0; i < sensorModel.getSize(); i++) {
						if (sensorModel.get(i).getID() == argID && sensorModel.get(i).getSensorType() == 5) {
							sensorModel.remove(i);
							i = sensorModel.getSize();
						}
					}
				}
				// drop the paired entry of a scene or momentary rocker
				if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 6) {
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(1);
					for (int i = 0; i < sensorModel.getSize(); i++) {
						if (sensorModel.get(i).getID() == argID && sensorModel.get(i).getSensorType() == 7) {
							sensorModel.remove(i);
							i = sensorModel.getSize();
						}
					}
				} else if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 7) {
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(1);
					for (int i = 0; i < sensorModel.getSize(); i++) {
						if (sensorModel.get(i).getID() == argID && sensorModel.get(i).getSensorType() == 6) {
							sensorModel.remove(i);
							i = sensorModel.getSize();
						}
					}
				} else if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 8) {
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(0);
					for (int i = 0; i < sensorModel.getSize(); i++) {
						if (sensorModel.get(i).getID() == argID && sensorModel.get(i).getSensorType() == 9) {
							sensorModel.remove(i);
							i = sensorModel.getSize();
						}
					}
				} else if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 9) {
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(0);
					for (int i = 0; i < sensorModel.getSize(); i++) {
						if (sensorModel.get(i).getID() == argID && sensorModel.get(i).getSensorType() == 8) {
							sensorModel.remove(i);
							i = sensorModel.getSize();
						}
					}
				} else if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 10) {
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(1);
					for (int i = 0; i < sensorModel.getSize(); i++) {
						if (sensorModel.get(i).getID() == argID && sensorModel.get(i).getSensorType() == 11) {
							sensorModel.remove(i);
							i = sensorModel.getSize();
						}
					}
				} else if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 11) {
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(1);
					for (int i = 0; i < sensorModel.getSize(); i++) {
						if (sensorModel.get(i).getID() == argID && sensorModel.get(i).getSensorType() == 10) {
							sensorModel.remove(i);
							i = sensorModel.getSize();
						}
					}
				} else if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 12) {
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(0);
					for (int i = 0; i < sensorModel.getSize(); i++) {
						if (sensorModel.get(i).getID() == argID && sensorModel.get(i).getSensorType() == 13) {
							sensorModel.remove(i);
							i = sensorModel.getSize();
						}
					}
				} else if (sensorModel.get(sensorList.getSelectedIndex()).getSensorType() == 13) {
					sensorModel.get(sensorList.getSelectedIndex()).setSensorType(0);
					for (int i = 0; i < sensorModel.getSize(); i++) {
						if (sensorModel.get(i).getID() == argID && sensorModel.get(i).getSensorType() == 12) {
							sensorModel.remove(i);
							i = sensorModel.getSize();
						}
					}
				}

			} else if (sensorModel.get(sensorList.getSelectedIndex()).getProfile().startsWith("F6-04")) {
				// A keycard entry gets defaultProfile first, so the suffix change below applies to
				// a rocker profile.
				sensorModel.get(sensorList.getSelectedIndex()).setProfile(defaultProfile);
			}
			switch (event.getActionCommand()) {
			case "setstyle1":
				// Keeps the first six characters and replaces the last two. Example: F6-04-01 on a
				// list whose defaultProfile is F6-02-01 becomes F6-02-01 above, and setstyle2
				// turns it into F6-02-02.
				sensorModel.get(sensorList.getSelectedIndex()).setProfile
				(sensorModel.get(sensorList.getSelectedIndex()).getProfile().substring(0, 6)
						+ "01");
				break;
			case "setstyle2":
				sensorModel.get(sensorList.getSelectedIndex()).setProfile
				(sensorModel.get(sensorList.getSelectedIndex()).getProfile().substring(0, 6)
						+ "02");
				break;
			case "setstyle3":
				sensorModel.get(sensorList.getSelectedIndex()).setProfile
				(sensorModel.get(sensorList.getSelectedIndex()).getProfile().substring(0, 6)
						+ "03");
				break;
			default:
				break;
			}
			AirConfig.storePageAndRefreshList();
		} else if (event.getActionCommand().equals("occstyle1") || event.getActionCommand().equals("occstyle2")) {
			if (event.getActionCommand().equals("occstyle1")) {
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(0);
			} else {
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(1);
			}

		} else if (event.getActionCommand().equals("setwindow")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(0);
		} else if (event.getActionCommand().equals("setLRN")) {
			// Sends through the device class's own telegram method with first argument 0, the
			// manufacturer ID cut to a byte, the number 1 and four 0xFF bytes. The boolean is true
			// when the device returns an ID above 0 for the sensor. Nothing is sent without a
			// device.
			if (smartDevice != null) {
				if (smartDevice instanceof EBoxDevice) {
					EBoxDevice beg = (EBoxDevice) smartDevice;
					Sensor s = sensorModel.get(sensorList.getSelectedIndex());
					beg.findMessageServerBaseId(s.getID());
					if (beg.findMessageServerBaseId(s.getID()) > 0) {
						beg.sendTelegram(0, (byte) s.getManufacturerID(), s,
								1, true, new byte[]{(byte) 0xFF, (byte) 0xFF
								, (byte) 0xFF, (byte) 0xFF});
					} else {
						beg.sendTelegram(0, (byte) s.getManufacturerID(), s,
								1, false, new byte[]{(byte) 0xFF, (byte) 0xFF
								, (byte) 0xFF, (byte) 0xFF});
					}
				} else if (smartDevice instanceof EBoxDevice2) {
					EBoxDevice2 beg = (EBoxDevice2) smartDevice;
					Sensor s = sensorModel.get(sensorList.getSelectedIndex());
					beg.getMessageServerTarget(s.getID());
					if (beg.getMessageServerTarget(s.getID()) > 0) {
						beg.sendTeachTelegram(0, (byte) s.getManufacturerID(), s,
								1, true, new byte[]{(byte) 0xFF, (byte) 0xFF
								, (byte) 0xFF, (byte) 0xFF});
					} else {
						beg.sendTeachTelegram(0, (byte) s.getManufacturerID(), s,
								1, false, new byte[]{(byte) 0xFF, (byte) 0xFF
								, (byte) 0xFF, (byte) 0xFF});
					}
				}
			}
		} else if (event.getActionCommand().equals("setLRN3")) {
			// Same as setLRN but with the number 3 and false, and without looking up any ID.
			if (smartDevice != null) {
				if (smartDevice instanceof EBoxDevice) {
					EBoxDevice beg = (EBoxDevice) smartDevice;
					Sensor s = sensorModel.get(sensorList.getSelectedIndex());
					beg.sendTelegram(0, (byte) s.getManufacturerID(), sensorModel.get(sensorList.getSelectedIndex()),
							3, false, new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
				} else if (smartDevice instanceof EBoxDevice2) {
					EBoxDevice2 beg = (EBoxDevice2) smartDevice;
					Sensor s = sensorModel.get(sensorList.getSelectedIndex());
					beg.sendTeachTelegram(0, (byte) s.getManufacturerID(), sensorModel.get(sensorList.getSelectedIndex()),
							3, false, new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
				}
			}
		} else if (event.getActionCommand().equals("setUTE")) {
			if (smartDevice != null) {
				if (smartDevice instanceof EBoxDevice) {
					EBoxDevice beg = (EBoxDevice) smartDevice;
					Sensor s = sensorModel.get(sensorList.getSelectedIndex());
					// With an ID above 0, its low four bytes are sent: ByteBuffer writes the long
					// big-endian, so bytes 4 to 7 hold the low 32 bits. Example: 0x12345678 gives
					// 0x12, 0x34, 0x56, 0x78. Without such an ID, four 0xFF bytes and false are
					// sent. The first argument is 1 here, against 0 for setLRN.
					if (beg.findMessageServerBaseId(s.getID()) > 0) {
						byte enID[] = ByteBuffer.allocate(8).putLong(beg.findMessageServerBaseId(s.getID())).array();
						beg.sendTelegram(1, (byte) s.getManufacturerID(), s,
								1, true, new byte[]{enID[4], enID[5], enID[6], enID[7]});
					} else {
						beg.sendTelegram(1, (byte) s.getManufacturerID(), s,
								1, false, new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
					}
				} else if (smartDevice instanceof EBoxDevice2) {
					EBoxDevice2 beg = (EBoxDevice2) smartDevice;
					Sensor s = sensorModel.get(sensorList.getSelectedIndex());
					if (beg.getMessageServerTarget(s.getID()) > 0) {
						byte enID[] = ByteBuffer.allocate(8).putLong(beg.getMessageServerTarget(s.getID())).array();
						beg.sendTeachTelegram(1, (byte) s.getManufacturerID(), s,
								1, true, new byte[]{enID[4], enID[5], enID[6], enID[7]});
					} else {
						beg.sendTeachTelegram(1, (byte) s.getManufacturerID(), s,
								1, false, new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
					}
				}
			}
		} else if (event.getActionCommand().equals("typeinput")) {
			// Index 3 of the long values takes 1, 2 or 3 for typeinput, typeoutput and typeinout.
			sensorModel.get(sensorList.getSelectedIndex()).setLongValue(3, 1L);
		} else if (event.getActionCommand().equals("typeoutput")) {
			sensorModel.get(sensorList.getSelectedIndex()).setLongValue(3, 2L);
		} else if (event.getActionCommand().equals("typeinout")) {
			sensorModel.get(sensorList.getSelectedIndex()).setLongValue(3, 3L);
		} else if (event.getActionCommand().equals("rename")) {
			// On an EBoxDevice2, only types 124 and 123 open the name creator, with true for 124.
			// Other devices use the description dialog.
			if (sensorList.getSelectedIndex() >= 0) {
				if (smartDevice instanceof EBoxDevice2) {
					if (type == 124) {
						new SingleNameCreator((EBoxDevice2) smartDevice
								, sensorModel.get(sensorList.getSelectedIndex()), true)
						.setVisible(true);
					} else if (type == 123) {
						new SingleNameCreator((EBoxDevice2) smartDevice
								, sensorModel.get(sensorList.getSelectedIndex()), false)
						.setVisible(true);
					}
				} else {

					try {
						// Cleared first so that a confirmation left over from an earlier dialog
						// does not cause a save. When it is set, the ID, profile, description and
						// long description go to DeviceMessageDispatcher.saveDevice. Any exception
						// in the dialog or the save is swallowed.
						AirConfig.dialogConfirmed = false;
						new EnterDescriptionDialog(sensorModel.get(sensorList.getSelectedIndex())).setVisible(true);
						if (AirConfig.dialogConfirmed) {
							DeviceMessageDispatcher.saveDevice(sensorModel.get(sensorList.getSelectedIndex()).getID()
									, sensorModel.get(sensorList.getSelectedIndex()).getProfile()
									, sensorModel.get(sensorList.getSelectedIndex()).getDescription()
									, sensorModel.get(sensorList.getSelectedIndex()).getLongDesc());
						}
					} catch (Exception e) {
					}
				}
			}
		} else if (event.getActionCommand().equals("setpipe")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(1);
		} else if (event.getActionCommand().equals("setretair")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(3);
		} else if (event.getActionCommand().equals("setsupair")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(4);
		} else if (event.getActionCommand().equals("setregular")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(0);
		} else if (event.getActionCommand().equals("smartack")) {
			// Both device classes open the same response time dialog on the selected sensor.
			if (smartDevice instanceof EBoxDevice) {
				SensorSmartAcResponseTimeDialog dialog = new SensorSmartAcResponseTimeDialog
				(sensorModel.get(sensorList.getSelectedIndex()));
				dialog.setVisible(true);
			} else if (smartDevice instanceof EBoxDevice2) {
				SensorSmartAcResponseTimeDialog dialog = new SensorSmartAcResponseTimeDialog
				(sensorModel.get(sensorList.getSelectedIndex()));
				dialog.setVisible(true);
			}
		} else if (event.getActionCommand().equals("bacnet")) {
			if (smartDevice != null) {
				Sensor s = sensorModel.get(sensorList.getSelectedIndex());
				// The dialog class follows the device pair, and the first argument is true for
				// types 109 and 124 and false for 108 and 123; other types do nothing.
				if (type == 109) {
					BacnetCreateDialog b = new BacnetCreateDialog(true, s, (EBoxDevice) smartDevice);
					b.setVisible(true);
				} else if (type == 108) {
					BacnetCreateDialog b = new BacnetCreateDialog(false, s, (EBoxDevice) smartDevice);
					b.setVisible(true);
				} else if (type == 124) {
					BacnetCreateDialogAlt b = new BacnetCreateDialogAlt(true, s, (EBoxDevice2) smartDevice);
					b.setVisible(true);
				} else if (type == 123) {
					BacnetCreateDialogAlt b = new BacnetCreateDialogAlt(false, s, (EBoxDevice2) smartDevice);
					b.setVisible(true);
				}
			}
		} else if (event.getActionCommand().equals("rpw_off")) {
			// Removes the entry's RPW translation. This test must stay ahead of the
			// startsWith("rpw") branch, which would otherwise try to decode "_off".
			if (smartDevice instanceof EBoxDevice) {
				EBoxDevice beg = (EBoxDevice) smartDevice;
				beg.removeRpwTranslation(sensorModel.get(sensorList.getSelectedIndex()).getID());
			} else if (smartDevice instanceof EBoxDevice2) {
				EBoxDevice2 beg = (EBoxDevice2) smartDevice;
				beg.removeRpwTranslation(sensorModel.get(sensorList.getSelectedIndex()).getID());
			}
		} else if (event.getActionCommand().equals("rem_msgsvr")) {
			if (smartDevice instanceof EBoxDevice) {
				EBoxDevice beg = (EBoxDevice) smartDevice;
				beg.removeMessageServer(sensorModel.get(sensorList.getSelectedIndex()).getID());
			} else if (smartDevice instanceof EBoxDevice2) {
				EBoxDevice2 beg = (EBoxDevice2) smartDevice;
				beg.removeMessageServer(sensorModel.get(sensorList.getSelectedIndex()).getID());
			}
		} else if (event.getActionCommand().equals("addSensor")) {
			// Passes the selected sensor to DeviceMessageDispatcher.addSensor when the device is
			// either EBox class; the check box state is not read.
			if (smartDevice != null) {
				if (smartDevice instanceof EBoxDevice) {
					DeviceMessageDispatcher.addSensor(sensorModel.get(sensorList.getSelectedIndex()));
				} else if (smartDevice instanceof EBoxDevice2) {
					DeviceMessageDispatcher.addSensor(sensorModel.get(sensorList.getSelectedIndex()));
				}
			}
		} else if (event.getActionCommand().equals("setRepeat")) {
			sensorModel.get(sensorList.getSelectedIndex()).setRepeated
			(smartRepeatItem.isSelected());
		} else if (event.getActionCommand().equals("useSensor")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(1);
		} else if (event.getActionCommand().equals("useStatus")) {
			sensorModel.get(sensorList.getSelectedIndex()).setSensorType(0);
		} else if (event.getActionCommand().equals("normal")) {
			// The CCT commands keep each entry in one of two families, {0, 8, 9, 14, 16} and {1,
			// 6, 7, 15, 17}. Normal, scene2, cct and scene4 move the first family to 0, 9, 14 and
			// 16, and the second to 1, 7, 15 and 17. Types outside a command's case list stay
			// unchanged, e.g. normal on type 0.
			switch (sensorModel.get(sensorList.getSelectedIndex()).getSensorType()) {
			case 6:
			case 7:
			case 15:
			case 17:
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(1);
				break;
			case 8:
			case 9:
			case 14:
			case 16:
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(0);
				break;
			default:
				break;
			}
		} else if (event.getActionCommand().equals("scene2")) {
			switch (sensorModel.get(sensorList.getSelectedIndex()).getSensorType()) {
			case 0:
			case 14:
			case 16:
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(9);
				break;
			case 1:
			case 15:
			case 17:
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(7);
				break;
			default:
				break;
			}
		} else if (event.getActionCommand().equals("scene4")) {
			switch (sensorModel.get(sensorList.getSelectedIndex()).getSensorType()) {
			case 0:
			case 8:
			case 9:
			case 14:
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(16);
				break;
			case 1:
			case 6:
			case 7:
			case 15:
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(17);
				break;
			default:
				break;
			}
		} else if (event.getActionCommand().equals("cct")) {
			switch (sensorModel.get(sensorList.getSelectedIndex()).getSensorType()) {
			case 0:
			case 8:
			case 9:
			case 16:
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(14);
				break;
			case 1:
			case 6:
			case 7:
			case 17:
				sensorModel.get(sensorList.getSelectedIndex()).setSensorType(15);
				break;
			default:
				break;
			}
		} else if (event.getActionCommand().equals("set_tstatstandard")) {
			// Thermostat operations 0 to 4, read back in the type 105 submenu.
			sensorModel.get(sensorList.getSelectedIndex()).setTstatOperation(0);
		} else if (event.getActionCommand().equals("set_tstatalarm")) {
			sensorModel.get(sensorList.getSelectedIndex()).setTstatOperation(1);
		} else if (event.getActionCommand().equals("set_tstatocc")) {
			sensorModel.get(sensorList.getSelectedIndex()).setTstatOperation(2);
		} else if (event.getActionCommand().equals("set_tstatwindow")) {
			sensorModel.get(sensorList.getSelectedIndex()).setTstatOperation(3);
		} else if (event.getActionCommand().equals("set_tstatgreen")) {
			sensorModel.get(sensorList.getSelectedIndex()).setTstatOperation(4);
		} else if (event.getActionCommand().equals("setid")) {
			// Casts to RepeatedSensor, because the menu offers setid only for such entries.
			new EnterIdOffsetDialog(AirConfig.getDevice(), (RepeatedSensor) sensorModel.get(sensorList.getSelectedIndex())).setVisible(true);

		} else if (event.getActionCommand().startsWith("rpw")) {
			if (smartDevice instanceof EBoxDevice) {
				EBoxDevice beg = (EBoxDevice) smartDevice;
				beg.removeRpwTranslation(sensorModel.get(sensorList.getSelectedIndex()).getID());
				// The command minus its first three characters is a 0x number for Long.decode.
				// Example: rpw0x0000ABCD decodes to 43981. The entry's old translation is removed
				// before the new one is added.
				beg.addRpwTranslation(new RpwTranslation(Long.decode(event.getActionCommand().substring(3)),
						sensorModel.get(sensorList.getSelectedIndex()).getID()));
			} else if (smartDevice instanceof EBoxDevice2) {
				EBoxDevice2 beg = (EBoxDevice2) smartDevice;
				beg.removeRpwTranslation(sensorModel.get(sensorList.getSelectedIndex()).getID());
				beg.addRpwTranslation(new RpwTranslation(Long.decode(event.getActionCommand().substring(3)),
						sensorModel.get(sensorList.getSelectedIndex()).getID()));
			}
		} else if (event.getActionCommand().startsWith("mtb_")) {
			// Parses the number after mtb_ and stores it at index 2; e.g. mtb_25 stores 25, which
			// showContextMenu reads back to check the item.
			int eepF = Integer.parseInt(event.getActionCommand().substring(4));
			sensorModel.get(sensorList.getSelectedIndex()).setLongValue(2, eepF);
			// update profile list
			AirConfig.storePage();
		} else {
			// any other command is taken as the new profile
			sensorModel.get(sensorList.getSelectedIndex()).setProfile
			(event.getActionCommand());
		}
		// After every handled command the list repaints and the sensor view shows the selected
		// entry. With no selection, get(-1) throws; the exception is caught and null is passed.
		sensorList.repaint();
		Sensor selectedSensor = null;
		try {
			selectedSensor = sensorModel.get(sensorList.getSelectedIndex());
		} catch (Exception e) {}
		AirConfig.updateSensorView(selectedSensor);
	}

	/**
	 * Turns drop handling on or off; see drop.
	 */
	public final void setDropEnabled(boolean argBoolean) {
		dropEnabled = argBoolean;
	}

	/**
	 * Replaces the profile filter used by isSupported; the array itself is kept, not copied.
	 */
	public final void setSupportedProfiles(String[] argStringA) {
		supportedProfiles = argStringA;
	}

	/**
	 * Replaces the rules used by passesSensorRules; null turns the limits off.
	 */
	public final void setSensorRules(ProfileEntry[] argSenorArray) {
		sensorRules = argSenorArray;
	}

	/**
	 * A one-element array holding "*" accepts every profile. Otherwise only exact matches pass,
	 * and an empty array rejects all profiles.
	 */
	private boolean isSupported(String argProfile) {
		if (supportedProfiles.length == 1 && supportedProfiles[0].equals("*")) return true;

		for (int i = 0; i < supportedProfiles.length; i++) {
			if (supportedProfiles[i].equals(argProfile)) return true;
		}
		return false;
	}

	/**
	 * Limits how many matching entries the list may hold. Rules are tried in order, and the first
	 * one that matches the sensor decides: it counts the existing entries that match it the same
	 * way, and the sensor passes while that count is below the rule's number. A sensor that no
	 * rule matches passes. Example: rule A5-02, type -1, number 2, with two A5-02 entries listed,
	 * gives a count of 2, which is not below 2, so the sensor is refused.
	 */
	private boolean passesSensorRules(Sensor argSensor) {
		if (sensorRules == null || sensorRules.length == 0) {
			return true;
		} else {
			for (int i = 0; i < sensorRules.length; i++) {
				// Profiles longer than seven characters, such as A5-02-05, must match exactly;
				// shorter ones, such as A5-02, match as a prefix. A negative rule type matches
				// every sensor type.
				if (sensorRules[i].profile.length() > 7) {

					if (argSensor.getProfile().equals(sensorRules[i].profile)) {
						if (sensorRules[i].type < 0 || sensorRules[i].type == argSensor.getSensorType()) {
							int amount = 0;
							// This local hides the type field inside the rule check.
							int type = sensorRules[i].type;
							String profile = sensorRules[i].profile;

							for (int j = 0; j < sensorModel.size(); j++) {
								if (sensorModel.elementAt(j).getProfile().equals(profile)
										&& (type < 0 || sensorModel.elementAt(j).getSensorType() == type)) {
									amount++;
								}
							}

							if (amount < sensorRules[i].number) {
								return true;
							}
							return false;
						}
					}
				} else {
					if (argSensor.getProfile().startsWith(sensorRules[i].profile)) {
						if (sensorRules[i].type < 0 || sensorRules[i].type == argSensor.getSensorType()) {
							int amount = 0;
							int type = sensorRules[i].type;
							String profile = sensorRules[i].profile;

							for (int j = 0; j < sensorModel.size(); j++) {
								if (sensorModel.elementAt(j).getProfile().startsWith(profile)
										&& (type < 0 || sensorModel.elementAt(j).getSensorType() == type)) {
									amount++;
								}
							}

							if (amount < sensorRules[i].number) {
								return true;
							}
							return false;
						}
					}
				}
			}
			return true;
		}
	}

	/**
	 * Returns a new Vector on each call, holding the same Sensor objects as the list.
	 */
	public final Vector<Sensor> getSensors() {
		Vector<Sensor> v = new Vector<Sensor>();
		for (int i = 0; i < sensorModel.size(); i++) {
			v.add(sensorModel.elementAt(i));
		}
		return v;
	}

	/**
	 * Replaces all rows in order, without storing the page or refreshing.
	 */
	public final void setSensors(Vector<Sensor> argVector) {
		sensorModel.removeAllElements();
		for (int i = 0; i < argVector.size(); i++) {
			sensorModel.addElement(argVector.elementAt(i));
		}
	}

	/**
	 * Empties the list without storing the page.
	 */
	public final void clearSensors() {
		sensorModel.removeAllElements();
	}

	/**
	 * Static, so every SensorList uses the device most recently passed to setSmartDevice on any
	 * instance; it is null until then.
	 */
	private static SensorView smartDevice = null;

	public final void setSmartDevice(SensorView argSmartDevice) {
		// Hands the device to this instance's renderer only; the renderers of other lists keep
		// theirs.
		smartDevice = argSmartDevice;
		cellRenderer.setSmartDevice(smartDevice);
	}
}
