/*
 * Holds a single shared sensor list shown in a scroll pane, and handles the list's popup menu,
 * keyboard shortcuts, drag-out and drop-in. Sensors reach the list along two paths. enqueueSensor
 * adds them to a concurrent queue that a background thread drains one at a time. That thread
 * appends each to the model on the Swing event thread and then pauses refreshDelay milliseconds.
 * Menu and key actions come back through actionPerformed as command strings, and many of them hand
 * the real work to DeviceMessageDispatcher, SensorFileIo and the dialogs. All list state lives in
 * static fields, so every instance and every static helper works on the same model and JList.
 */
package com.lorvetro.gui;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.ProfileDescriptor;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorInfo;
import com.lorvetro.device.SensorView;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.CreateSensorDialog;
import com.lorvetro.dialog.EnterDescriptionDialog;
import com.lorvetro.dialog.LocalObjectTransferable;
import com.lorvetro.dialog.ProfileFilter;
import com.lorvetro.dialog.ScanDialog;
import com.lorvetro.dialog.ScrollablePopupMenu;
import com.lorvetro.dialog.SensorFileIo;
import com.lorvetro.dialog.SensorPrinter;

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
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as drop target, menu action listener and selection listener for the one static sensor list.
 * A constructor call wires these roles to the list and sets the refresh delay read by the queue
 * thread.
 */
public final class SensorScrollPane implements DropTargetListener, ActionListener, ListSelectionListener {
	/**
	 * Backing model shared by the JList, the queue thread, the sorter and the drop handler;
	 * removeSensor and clearSensors change it directly.
	 */
	private static DefaultListModel<Sensor> sensorModel = new DefaultListModel<Sensor>();
	private static Properties language = AirConfig.getLanguage();
	private static JList<Sensor> sensorList = new JList<Sensor>(sensorModel);
	private static SensorListCellRenderer cellRenderer = new SensorListCellRenderer();
	/**
	 * Hand-off point between enqueueSensor and the queue thread; its own monitor is also used for
	 * wait/notifyAll.
	 */
	private static volatile Queue<Sensor> queue = new ConcurrentLinkedQueue<Sensor>();
	private static JScrollPane scrollPane;
	/**
	 * JVM-local flavor for class java.lang.Object; drop accepts only transferables that offer
	 * exactly this flavor.
	 */
	private DataFlavor localObjectFlavor = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.Object",
			"Local Object");
	/**
	 * Check boxes of the Filter submenu; showPopupMenu recreates them on every call and
	 * actionPerformed reads their current state.
	 */
	private static JCheckBoxMenuItem filterRpsItem;
	private static JCheckBoxMenuItem filter1bsItem;
	private static JCheckBoxMenuItem filterLearnItem;
	private static JCheckBoxMenuItem filter4bsItem;
	private static JCheckBoxMenuItem filterVldItem;
	private static JCheckBoxMenuItem filterMscItem;
	private static JCheckBoxMenuItem filterUteItem;
	
	/**
	 * Sort items, rebuilt each time the popup opens; their action commands select the sort key in
	 * actionPerformed.
	 */
	private static JMenuItem sortRssiItem;
	private static JMenuItem sortNameItem;
	private static JMenuItem sortLocationItem;
	private static JMenuItem sortIdItem;
	private static JMenuItem sortProfileItem;
	private static JMenuItem sortMessageItem;
	/**
	 * Daemon-like consumer created and started once, when the class is initialised, even before
	 * any constructor runs.
	 */
	private static Thread queueThread;
	static{
		// Records Shift and Ctrl state from every key event in the application; returning false
		// lets the event continue to its normal target. The mouse handlers read these flags.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
		    @Override
			public final boolean dispatchKeyEvent(KeyEvent e) {
		    	shiftDown = e.isShiftDown();
		    	ctrlDown = e.isControlDown();
		        return false;
		    }
		});
		// Runs forever, and any exception in one pass is printed and the loop goes on. Each pass
		// moves at most one sensor from the queue to the model and then sleeps refreshDelay ms, so
		// a burst of enqueued sensors trickles into the list at that rate.
		queueThread = new Thread(new Runnable(){
			@Override
			public final void run(){
				while(true){
					try{
						//Wait while queue is empty
						// The queue's own monitor is the lock shared with enqueueSensor, whose
						// notifyAll ends this wait.
						synchronized(queue){
							// A plain if rather than a loop is enough here, because a spurious
							// wake-up just leads to an empty poll below, which is handled.
							if (queue.isEmpty()){
								try{ 
									queue.wait();
								}catch (Exception e){ 
									e.printStackTrace();								
								}
							}
						}
						//A sensor has been added to the queue, take it out and add it to the list
						Sensor tmp;
						// poll returns null on an empty queue instead of throwing. A null result
						// or an exception both cause a 10 ms sleep and a retry.
						try{
							synchronized (queue) {
							    tmp = queue.poll(); //takes the first element and removes it from the queue
							  }
						}catch (Exception e){
							Thread.sleep(10);
							continue;
						}	
						if (tmp==null){
							Thread.sleep(10);
							continue;
						}		
						final Sensor added = tmp;
						// The model is a Swing object, so the append is posted to the event thread
						// rather than done on this worker thread.
						SwingUtilities.invokeLater(new Runnable(){
							@Override
							public final void run(){
								sensorModel.addElement(added);
							}
						});
						// Until a constructor sets refreshDelay it is 0, so in that state the
						// thread does not pause between sensors.
						Thread.sleep(refreshDelay);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		});
		queueThread.setName("SensorScrollPane"); //$NON-NLS-1$
		queueThread.start();
	}
	
	/**
	 * Sets the static refresh delay and builds a new scroll pane around the shared list, replacing
	 * the one returned by getScrollPane. The listeners are attached to the static JList, so
	 * constructing twice adds a second set of listeners to it.
	 */
	public SensorScrollPane(int refreshDelay){
		SensorScrollPane.refreshDelay = refreshDelay;
		scrollPane = new JScrollPane(22,30);
		scrollPane.setViewportView(sensorList);
		sensorList.setCellRenderer(cellRenderer);
		sensorList.addListSelectionListener(this);
		
		// Routes drops on the list to this object's drop method.
		DropTarget dropTarget = new DropTarget(sensorList, this);
		sensorList.setDropTarget(dropTarget);
		
		// Double-click keeps marked sensors grouped at the top of the list. Press and release
		// handle selection and the popup.
		sensorList.addMouseListener(new MouseAdapter() {
			@Override
			public final void mouseClicked(final MouseEvent event){
				if (event.getClickCount() == 2){
					
					// Marking path: the sensor is marked and then moved to index 0, and every row
					// above it shifts down one. Example: selecting row 3 moves rows 0..2 to 1..3
					// and puts the sensor at 0.
					if (!sensorModel.get(sensorList.getSelectedIndex()).isMarked()){
						sensorModel.get(sensorList.getSelectedIndex()).toggleMarked();
						Sensor tempSensor = sensorModel.get(sensorList.getSelectedIndex());
						for (int i = sensorList.getSelectedIndex() ; i > 0 ; i--){
							sensorModel.setElementAt(sensorModel.getElementAt(i-1), i);
						}
						sensorModel.setElementAt(tempSensor, 0);
					}else{
						// Unmarking path: lastMarkIndex becomes the last row of the leading run of
						// marked rows, scanning only up to the last visible index (exclusive).
						int lastMarkIndex = 0;
						for (int i = 0 ; i < sensorList.getLastVisibleIndex() ; i++){
							if (!sensorModel.get(i).isMarked()) break;
							else lastMarkIndex = i;
						}
						// After unmarking, the rows between the sensor and lastMarkIndex move up
						// one, and the sensor lands at the end of the run. Example: rows 0,1,2
						// marked and row 0 double-clicked gives lastMarkIndex 2; rows 1,2 move to
						// 0,1 and the sensor goes to 2.
						sensorModel.get(sensorList.getSelectedIndex()).toggleMarked();
						Sensor tempSensor = sensorModel.get(sensorList.getSelectedIndex());
						for (int i = sensorList.getSelectedIndex() ; i < lastMarkIndex ; i++){
							sensorModel.setElementAt(sensorModel.getElementAt(i+1), i);
						}
						// Math.max keeps the sensor in place when it sits below the marked run,
						// for instance when lastMarkIndex stays 0.
						sensorModel.setElementAt(tempSensor, Math.max(lastMarkIndex, sensorList.getSelectedIndex()));
					}
				}
			}
			
			@Override
			public final void mouseReleased(final MouseEvent evt){
				// The popup opens on the platform popup trigger or on any button numbered above 2,
				// but not while Shift or Ctrl is held, so modifier clicks are left to extend the
				// selection.
				if (!shiftDown && !ctrlDown && (evt.isPopupTrigger()||evt.getButton()>2)){
					showPopupMenu(evt);
				}
			}
			
			@Override
			public final void mousePressed(final MouseEvent e){
				// With zero or one row selected, the press selects the row under the pointer, so a
				// right-click targets that row. With a multi-selection the selection is kept, and
				// the popup then shows the multi-select menu.
				if (!shiftDown && !ctrlDown){
					if (sensorList.getSelectedIndices().length < 2) sensorList.setSelectedIndex(sensorList.locationToIndex(e.getPoint()));
				}
			}
		});
		
		// Keyboard shortcuts reuse actionPerformed by building ActionEvents with the same command
		// strings the menu uses.
		sensorList.addKeyListener(new KeyListener(){
			@Override
			public final void keyTyped(final KeyEvent ke){	
				switch(ke.getKeyChar()){
					// This key character deletes the single selected sensor, or every selected
					// sensor through deleteALL when two or more are selected.
					case 127:						
						if (sensorList.getSelectedIndices().length < 2) actionPerformed(new ActionEvent(this, 0, "delete")); //$NON-NLS-1$
						else actionPerformed(new ActionEvent(this, 0, "deleteALL")); //$NON-NLS-1$
						break;
				}
			}
			@Override
			public final void keyPressed(final KeyEvent ke){
				switch(ke.getKeyCode()){
					// F2 renames, but only with zero or one row selected; the rename command
					// itself ignores an empty selection.
					case KeyEvent.VK_F2:
						if (sensorList.getSelectedIndices().length < 2) actionPerformed(new ActionEvent(this, 0, "rename")); //$NON-NLS-1$
						break;
				}
			}
			@Override
			public final void keyReleased(final KeyEvent ke){}
		});
		
		// Drag support: the selected values are wrapped in a LocalObjectTransferable, and only
		// COPY is offered, so a drag never removes sensors from this list.
		TransferHandler transferHandler = new TransferHandler(null) {
			private static final long serialVersionUID = 1L;
			@Override
			protected final Transferable createTransferable(JComponent c) {
				return new LocalObjectTransferable(((JList<?>)c).getSelectedValues());
			}
			@Override
			public final int getSourceActions(JComponent c) {
				return COPY;
			}
		};
		sensorList.setTransferHandler(transferHandler);
		sensorList.setDragEnabled(true);		
	}
	
	/**
	 * Shows details for the newly selected sensor once the selection has settled; intermediate
	 * adjusting events are skipped.
	 */
	@Override
	public final void valueChanged(final ListSelectionEvent event) {
	    if (event.getValueIsAdjusting()) {
	      return;
	    }
	    Sensor s = null;
	    // With no selection the index is -1, so get throws and the exception is swallowed. s then
	    // stays null and no details are shown.
	    try{
	    	s = sensorModel.get(sensorList.getSelectedIndex());
	    }catch (Exception e){}
	    if (s != null){
	    	AirConfig.showSensorDetails(s);
	    }
	}

	/**
	 * Producer side, callable from any thread. The add and notifyAll happen under the queue's
	 * monitor so the waiting queue thread cannot miss the notification.
	 */
	public static void enqueueSensor(final Sensor argSensor){
		synchronized(queue){
			queue.add(argSensor);
			queue.notifyAll(); //wake up the thread that is waiting for a new sensor
		}
	}
	
	/**
	 * Removes the sensor from the model immediately, on the calling thread, without passing
	 * through the queue.
	 */
	public static void removeSensor(final Sensor argSensor){
		sensorModel.removeElement(argSensor);
	}
	
	/**
	 * Empties the model directly, but sensors still waiting in the queue are added later by the
	 * queue thread.
	 */
	public static void clearSensors(){
		sensorModel.removeAllElements();
	}
    
	/**
	 * Returns the pane created by the most recent constructor call, or null before any
	 * construction.
	 */
	public static JScrollPane getScrollPane() {return scrollPane;}
	public static void repaintList(){sensorList.repaint();}
	/**
	 * Written by the global key dispatcher and read by the mouse handlers.
	 */
	private static boolean shiftDown;
	private static boolean ctrlDown;
	/**
	 * Milliseconds the queue thread sleeps after each sensor it moves into the model.
	 */
	private static int refreshDelay;
	
	/**
	 * Builds a new popup on every call, so its contents follow the current selection and filter
	 * flags. With zero or one row selected the full menu is built; with several rows only "save
	 * selected" and "delete all" are offered.
	 */
	public final void showPopupMenu(final MouseEvent evt){
		JPopupMenu menu = new JPopupMenu();
		JMenuItem delete = new JMenuItem(language.getProperty("SensorPriorityPane.Delete")); //$NON-NLS-1$
		delete.addActionListener(this);
		if (sensorList.getSelectedIndices().length <= 1){
			JMenu sortMenu = new JMenu(language.getProperty("MES_ScrollPane.Sort")); //$NON-NLS-1$
			sortRssiItem = new JMenuItem(language.getProperty("MES_ScrollPane.Sort.rssi")); //$NON-NLS-1$
			sortRssiItem.setActionCommand("sortrssi"); //$NON-NLS-1$
			sortRssiItem.addActionListener(this);
			sortNameItem = new JMenuItem(language.getProperty("MES_ScrollPane.Sort.name")); //$NON-NLS-1$
			sortNameItem.setActionCommand("sortname"); //$NON-NLS-1$
			sortNameItem.addActionListener(this);
			sortLocationItem = new JMenuItem(language.getProperty("MES_ScrollPane.Sort.location")); //$NON-NLS-1$
			sortLocationItem.setActionCommand("sortlocation"); //$NON-NLS-1$
			sortLocationItem.addActionListener(this);
			sortIdItem = new JMenuItem(language.getProperty("MES_ScrollPane.Sort.id")); //$NON-NLS-1$
			sortIdItem.setActionCommand("sortid"); //$NON-NLS-1$
			sortIdItem.addActionListener(this);
			sortProfileItem = new JMenuItem(language.getProperty("MES_ScrollPane.Sort.profile")); //$NON-NLS-1$
			sortProfileItem.setActionCommand("sortprofile"); //$NON-NLS-1$
			sortProfileItem.addActionListener(this);
			sortMessageItem = new JMenuItem(language.getProperty("MES_ScrollPane.Sort.message")); //$NON-NLS-1$
			sortMessageItem.setActionCommand("sortmessage"); //$NON-NLS-1$
			sortMessageItem.addActionListener(this);
			sortMenu.add(sortRssiItem);
			sortMenu.add(sortNameItem);
			sortMenu.add(sortLocationItem);
			sortMenu.add(sortIdItem);
			sortMenu.add(sortProfileItem);
			sortMenu.add(sortMessageItem);
			menu.add(sortMenu);
			menu.addSeparator();
			
			// The New submenu groups profile entries under six top menus. Each entry's action
			// command is "new" plus the profile, which actionPerformed handles after its switch.
			JMenu newSensor = new JMenu(language.getProperty("SensorScrollPane.Menu.New")); //$NON-NLS-1$
			newSensor.add(new JScrollPane());
			
			menu.add(newSensor);
			/**************ADD NEW SENSOR SUBMENU CREATION*****************/
			Vector<String> _rpsVector = DeviceMessageDispatcher.getCategories(246);
			Vector<String> _1bsVector = DeviceMessageDispatcher.getCategories(213);
			Vector<String> _4bsVector = DeviceMessageDispatcher.getCategories(165);
			Vector<String> _mscVector = DeviceMessageDispatcher.getCategories(209);
			Vector<String> _vldVector = DeviceMessageDispatcher.getCategories(210);
			JMenu catMenus[] = new JMenu[6];
			catMenus[0] = new JMenu("F6"); //$NON-NLS-1$
			catMenus[1] = new JMenu("D5"); //$NON-NLS-1$
			catMenus[2] = new JMenu("A5"); //$NON-NLS-1$
			catMenus[3] = new JMenu("D1"); //$NON-NLS-1$
			catMenus[4] = new JMenu("D2"); //$NON-NLS-1$
			catMenus[5] = new JMenu("MES"); //$NON-NLS-1$
			
			for (int i = 0 ; i < 6 ; i++){
				newSensor.add(catMenus[i]);
			}
			
			JMenu _rpsMenu[] = new JMenu[_rpsVector.size()];
			JMenu _1bsMenu[] = new JMenu[_1bsVector.size()];
			JMenu _4bsMenu[] = new JMenu[_4bsVector.size()];
			JMenu _mscMenu[] = new JMenu[_mscVector.size()];
			JMenu _vldMenu[] = new JMenu[_vldVector.size()];
			JMenu _mesMenu[] = new JMenu[1];
			
			String tempCat;
			Vector<ProfileDescriptor> tempVec;
			
			DeviceMessageDispatcher.getCategories(-1);
			// One shared items array, sized by the total number of profiles, collects the menu
			// items of all groups; arrayCounter runs on across every group.
			JMenuItem items[] = new JMenuItem[DeviceMessageDispatcher.getProfiles().size()];
			int arrayCounter = 0;
			
			for (int i = 0 ; i < _rpsVector.size() ; i++){
				tempCat = _rpsVector.get(i);
				_rpsMenu[i] = new JMenu(tempCat);
				catMenus[0].add(_rpsMenu[i]);
				tempVec = DeviceMessageDispatcher.getProfilesByCategory(tempCat);				
				for (int x = 0 ; x < tempVec.size() ; x++){
					items[arrayCounter] = new JMenuItem(tempVec.get(x).getProfile()+" "+tempVec.get(x).getTitle()+", "+tempVec.get(x).getDescription());
					// The command carries the profile string after the "new" prefix;
					// actionPerformed strips those three characters.
					items[arrayCounter].setActionCommand("new"+tempVec.get(x).getProfile());
					items[arrayCounter].addActionListener(this);
					_rpsMenu[i].add(items[arrayCounter]);
					arrayCounter++;
				}
			}
			
			for (int i = 0 ; i < _1bsVector.size() ; i++){
				tempCat = _1bsVector.get(i);
				_1bsMenu[i] = new JMenu(tempCat);
				catMenus[1].add(_1bsMenu[i]);
				tempVec = DeviceMessageDispatcher.getProfilesByCategory(tempCat);
				for (int x = 0 ; x < tempVec.size() ; x++){
					items[arrayCounter] = new JMenuItem(tempVec.get(x).getProfile()+" "+tempVec.get(x).getTitle()+", "+tempVec.get(x).getDescription());
					items[arrayCounter].setActionCommand("new"+tempVec.get(x).getProfile());
					items[arrayCounter].addActionListener(this);
					_1bsMenu[i].add(items[arrayCounter]);
					arrayCounter++;
				}
			}
			
			for (int i = 0 ; i < _4bsVector.size() ; i++){
				tempCat = _4bsVector.get(i);
				_4bsMenu[i] = new JMenu(tempCat);
				catMenus[2].add(_4bsMenu[i]);
				tempVec = DeviceMessageDispatcher.getProfilesByCategory(tempCat);
				for (int x = 0 ; x < tempVec.size() ; x++){
					items[arrayCounter] = new JMenuItem(tempVec.get(x).getProfile()+" "+tempVec.get(x).getTitle()+", "+tempVec.get(x).getDescription());
					items[arrayCounter].setActionCommand("new"+tempVec.get(x).getProfile());
					items[arrayCounter].addActionListener(this);
					_4bsMenu[i].add(items[arrayCounter]);
					arrayCounter++;
				}
				// Categories in this group and the next two are passed to
				// ScrollablePopupMenu.create after filling, with the same fixed arguments each
				// time.
				ScrollablePopupMenu.create(_4bsMenu[i], 8, 125, 3, 1);
			}
			
			for (int i = 0 ; i < _mscVector.size() ; i++){
				tempCat = _mscVector.get(i);
				_mscMenu[i] = new JMenu(tempCat);
				catMenus[3].add(_mscMenu[i]);
				tempVec = DeviceMessageDispatcher.getProfilesByCategory(tempCat);				
				for (int x = 0 ; x < tempVec.size() ; x++){
					items[arrayCounter] = new JMenuItem(tempVec.get(x).getProfile()+" "+tempVec.get(x).getTitle()+", "+tempVec.get(x).getDescription());
					items[arrayCounter].setActionCommand("new"+tempVec.get(x).getProfile());
					items[arrayCounter].addActionListener(this);
					_mscMenu[i].add(items[arrayCounter]);
					arrayCounter++;
				}
				ScrollablePopupMenu.create(_mscMenu[i], 8, 125, 3, 1);
			}
			
			for (int i = 0 ; i < _vldVector.size() ; i++){
				tempCat = _vldVector.get(i);
				_vldMenu[i] = new JMenu(tempCat);
				catMenus[4].add(_vldMenu[i]);
				tempVec = DeviceMessageDispatcher.getProfilesByCategory(tempCat);
				for (int x = 0 ; x < tempVec.size() ; x++){
					items[arrayCounter] = new JMenuItem(tempVec.get(x).getProfile()+" "+tempVec.get(x).getTitle()+", "+tempVec.get(x).getDescription());
					items[arrayCounter].setActionCommand("new"+tempVec.get(x).getProfile());
					items[arrayCounter].addActionListener(this);
					_vldMenu[i].add(items[arrayCounter]);
					arrayCounter++;
				}
				ScrollablePopupMenu.create(_vldMenu[i], 8, 125, 3, 1);
			}
			
			// The last group has a single fixed category, whose profiles are listed directly.
			_mesMenu[0] = new JMenu("FF-FF"); //$NON-NLS-1$
			catMenus[5].add(_mesMenu[0]);
			tempVec = DeviceMessageDispatcher.getProfilesByCategory("FF-FF"); //$NON-NLS-1$
			for (int x = 0 ; x < tempVec.size() ; x++){
				items[arrayCounter] = new JMenuItem(tempVec.get(x).getProfile()+" "+tempVec.get(x).getTitle()+", "+tempVec.get(x).getDescription());
				items[arrayCounter].setActionCommand("new"+tempVec.get(x).getProfile());
				items[arrayCounter].addActionListener(this);
				_mesMenu[0].add(items[arrayCounter]);
				arrayCounter++;
			}
			
			// Change Type appears only when a row is selected. It lists the profiles of the
			// categories that match the selected sensor's org byte, each with command "change"
			// plus the profile.
			if (sensorList.getSelectedIndex() >= 0){
				JMenu changeType = new JMenu(language.getProperty("SensorScrollPane.Menu.ChangeType")); //$NON-NLS-1$
				menu.add(changeType);
				Vector<String> pCatVector = DeviceMessageDispatcher.getCategories(sensorModel.get(sensorList.getSelectedIndex()).getOrgByte());
				JMenu menusC[] = new JMenu[pCatVector.size()];
				JMenuItem itemsC[] = new JMenuItem[DeviceMessageDispatcher.getProfiles().size()];
				arrayCounter = 0;
				for (int i = 0 ; i < pCatVector.size() ; i++){
					tempCat = pCatVector.get(i);
					menusC[i] = new JMenu(tempCat);
					changeType.add(menusC[i]);
					Vector<ProfileDescriptor> tempVec1 = DeviceMessageDispatcher.getProfilesByCategory(tempCat);				
					for (int x = 0 ; x < tempVec1.size() ; x++){
						itemsC[arrayCounter] = new JMenuItem(tempVec1.get(x).getProfile()+" "+tempVec1.get(x).getDescription());
						itemsC[arrayCounter].setActionCommand("change"+tempVec1.get(x).getProfile());
						itemsC[arrayCounter].addActionListener(this);
						menusC[i].add(itemsC[arrayCounter]);
						arrayCounter++;
					}
				}
			}
			
			menu.addSeparator();
			// The same delete item is used in both branches; only its command differs: single
			// "delete" here, "deleteALL" for a multi-selection.
			delete.setActionCommand("delete"); //$NON-NLS-1$
			menu.add(delete);
			menu.addSeparator();
			JMenuItem rename = new JMenuItem(language.getProperty("SensorScrollPane.Menu.Rename")); //$NON-NLS-1$
			rename.setActionCommand("rename"); //$NON-NLS-1$
			rename.addActionListener(this);
			menu.add(rename);
			menu.addSeparator();
			JMenuItem loadSingleItem = new JMenuItem(language.getProperty("SensorScrollPane.Menu.LoadSingle")); //$NON-NLS-1$
			loadSingleItem.setActionCommand("loads"); //$NON-NLS-1$
			loadSingleItem.addActionListener(this);
			JMenuItem loadListItem = new JMenuItem(language.getProperty("SensorScrollPane.Menu.LoadList")); //$NON-NLS-1$
			loadListItem.setActionCommand("loadl"); //$NON-NLS-1$
			loadListItem.addActionListener(this);
			menu.add(loadSingleItem);
			menu.add(loadListItem);
			menu.addSeparator();
			JMenuItem saveSingleItem = new JMenuItem(language.getProperty("SensorScrollPane.Menu.SaveSingle")); //$NON-NLS-1$
			saveSingleItem.setActionCommand("saves"); //$NON-NLS-1$
			saveSingleItem.addActionListener(this);
			JMenuItem saveListItem = new JMenuItem(language.getProperty("SensorScrollPane.Menu.SaveList")); //$NON-NLS-1$
			saveListItem.setActionCommand("savel"); //$NON-NLS-1$
			saveListItem.addActionListener(this);
			JMenuItem prints = new JMenuItem(language.getProperty("SensorScrollPane.Menu.PrintSingle")); //$NON-NLS-1$
			prints.setActionCommand("prints"); //$NON-NLS-1$
			prints.addActionListener(this);
			JMenuItem printl = new JMenuItem(language.getProperty("SensorScrollPane.Menu.PrintList")); //$NON-NLS-1$
			printl.setActionCommand("printl"); //$NON-NLS-1$
			printl.addActionListener(this);
			
			// Each check box starts from the matching static ProfileFilter flag, so the menu
			// reflects the current filter state each time it opens.
			JMenu filter = new JMenu("Filter"); //$NON-NLS-1$
			filterRpsItem = new JCheckBoxMenuItem("RPS"); //$NON-NLS-1$
			filterRpsItem.setActionCommand("filter_rps"); //$NON-NLS-1$
			filterRpsItem.addActionListener(this);
			filter1bsItem = new JCheckBoxMenuItem("1BS"); //$NON-NLS-1$
			filter1bsItem.setActionCommand("filter_1bs"); //$NON-NLS-1$
			filter1bsItem.addActionListener(this);
			filterLearnItem = new JCheckBoxMenuItem("Learn pressed"); //$NON-NLS-1$
			filterLearnItem.setActionCommand("filter_learn"); //$NON-NLS-1$
			filterLearnItem.addActionListener(this);
			filter4bsItem = new JCheckBoxMenuItem("4BS"); //$NON-NLS-1$
			filter4bsItem.setActionCommand("filter_4bs"); //$NON-NLS-1$
			filter4bsItem.addActionListener(this);
			filterMscItem = new JCheckBoxMenuItem("MSC"); //$NON-NLS-1$
			filterMscItem.setActionCommand("filter_msc"); //$NON-NLS-1$
			filterMscItem.addActionListener(this);
			filterVldItem = new JCheckBoxMenuItem("VLD"); //$NON-NLS-1$
			filterVldItem.setActionCommand("filter_vld"); //$NON-NLS-1$
			filterVldItem.addActionListener(this);
			filterUteItem = new JCheckBoxMenuItem("UTE"); //$NON-NLS-1$
			filterUteItem.setActionCommand("filter_ute"); //$NON-NLS-1$
			filterUteItem.addActionListener(this);
			
			if (ProfileFilter.f6Enabled) filterRpsItem.setSelected(true);
			else filterRpsItem.setSelected(false);
			if (ProfileFilter.d5Enabled) filter1bsItem.setSelected(true);
			else filter1bsItem.setSelected(false);
			if (ProfileFilter.a5Enabled) filter4bsItem.setSelected(true);
			else filter4bsItem.setSelected(false);
			if (ProfileFilter.lrnEnabled) filterLearnItem.setSelected(true);
			else filterLearnItem.setSelected(false);
			if (ProfileFilter.d1Enabled) filterMscItem.setSelected(true);
			else filterMscItem.setSelected(false);
			if (ProfileFilter.d2Enabled) filterVldItem.setSelected(true);
			else filterVldItem.setSelected(false);
			if (ProfileFilter.d4Enabled) filterUteItem.setSelected(true);
			else filterUteItem.setSelected(false);
			
			filter.add(filterRpsItem);
			filter.add(filter1bsItem);
			filter.add(filter4bsItem);
			filter.add(filterVldItem);
			filter.add(filterMscItem);
			filter.addSeparator();
			filter.add(filterLearnItem);
			filter.add(filterUteItem);
			
			
			JMenuItem scan = new JMenuItem(language.getProperty("SensorScrollPane.Menu.Scan")); //$NON-NLS-1$
			scan.setActionCommand("scan"); //$NON-NLS-1$
			scan.addActionListener(this);
			
			menu.add(saveSingleItem);
			menu.add(saveListItem);
			menu.addSeparator();
			menu.add(prints);
			menu.add(printl);
			menu.addSeparator();
			menu.add(filter);
			menu.addSeparator();
			menu.add(scan);
		}else{
			// Multi-selection menu: savesome saves the selected sensors as a list, and deleteALL
			// removes them all.
			JMenuItem saveSome = new JMenuItem(language.getProperty("MES_ScrollPane.SaveSome")); //$NON-NLS-1$
			saveSome.setActionCommand("savesome"); //$NON-NLS-1$
			saveSome.addActionListener(this);
			menu.add(saveSome);
			menu.addSeparator();
			delete.setActionCommand("deleteALL"); //$NON-NLS-1$
			menu.add(delete);
		}
		// Shown at the mouse position relative to the list.
		menu.show(sensorList, evt.getX(), evt.getY());
	}
	
	@Override
	public final void dragEnter(final DropTargetDragEvent arg0) {}
	@Override
	public final void dragExit(final DropTargetEvent arg0) {}
	@Override
	public final void dragOver(final DropTargetDragEvent arg0) {}
	@Override
	public final void drop(final DropTargetDropEvent event) { 
	   try{ 
	      Transferable tr = event.getTransferable(); 		
	      // Transferables without the local object flavor are rejected outright.
	      if (tr.isDataFlavorSupported(localObjectFlavor)) {
	        event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE); 
	        Object object = tr.getTransferData(localObjectFlavor); 
	        // A payload that is not an Object[] adds nothing, but the drop is still completed as
	        // successful below.
	        if(object instanceof Object[]){
	          Object[] objects = (Object[]) object; 
	          for(int i = 0; i < objects.length; i++){ 
	            if(objects[i] instanceof SensorInfo){
	              SensorInfo ss = (SensorInfo) objects[i];
	              boolean found = false;
	              for (int x = 0 ; x < sensorModel.size() ; x++){
	            	  if (sensorModel.elementAt(x).getID() == ss.getEnoceanID()){
	            		  found = true;
	            		  break;
	            	  }
	              }
	              if (!found){
	            	  // A SensorInfo is turned into a Sensor only when its display name resolves
	            	  // to a known profile descriptor; unknown profiles are dropped silently. The
	            	  // copy built with new Sensor(newSensor) is what gets registered.
	            	  if (DeviceMessageDispatcher.findProfileDescriptor(ss.getDisplayName()) != null){
	            		  Sensor newSensor = new Sensor(ss.getEnoceanID(), ss.getDisplayName());
	            		  newSensor.setManufacturerID(ss.getManufacturerID());
	            		  newSensor.setDescription(ss.getDescription());
	            		  newSensor.setLocation(ss.getLocation());
	            		  DeviceMessageDispatcher.addSensor(new Sensor(newSensor));
	            	  }
	              }
	            }else if(objects[i] instanceof SensorView){
		              SensorView sd = (SensorView) objects[i];
		              boolean found = false;
		              for (int x = 0 ; x < sensorModel.size() ; x++){
		            	  if (sensorModel.elementAt(x).getID() == sd.getEnoceanID()){
		            		  found = true;
		            		  break;
		            	  }
		              }
		              if (!found){
		            	  if (DeviceMessageDispatcher.findProfileDescriptor(sd.getDisplayName()) != null){
		            		  Sensor newSensor = new Sensor(sd.getEnoceanID(), sd.getDisplayName());
		            		  newSensor.setManufacturerID(sd.getManufacturerID());
		            		  newSensor.setDescription(sd.getDescription());
		            		  newSensor.setLocation(sd.getLocation());
		            		  DeviceMessageDispatcher.addSensor(new Sensor(newSensor));
		            	  }
		              }
	            }else if(objects[i] instanceof Sensor){
		              // A dropped Sensor is passed on as the same instance, not copied, when its
		              // ID is new. A drop from this list onto itself adds nothing, because every
		              // ID is already present.
		              Sensor s = (Sensor) objects[i];
		              boolean found = false;
		              for (int x = 0 ; x < sensorModel.size() ; x++){
		            	  if (sensorModel.elementAt(x).getID() == s.getID()){
		            		  found = true;
		            		  break;
		            	  }
		              }
		              if (!found){
		            		  DeviceMessageDispatcher.addSensor(s);
		              }
	            }
	          } 
	        }
	        // The UI is refreshed and the drop marked complete whether or not any sensor was
	        // added.
	        sensorList.updateUI();
	        event.getDropTargetContext().dropComplete(true); 
      }else{
    	  event.rejectDrop();
      } 
	   }catch(IOException exception){return;
	   } catch (UnsupportedFlavorException ufException ){
		   // An IOException returns without completing or rejecting the drop, while an unsupported
		   // flavor rejects it.
		   event.rejectDrop();
	   }
		} 

	@Override
	public final void dropActionChanged(final DropTargetDragEvent arg0) {}

	/**
	 * Dispatches menu and key commands through the switch. Prefixed commands ("new…" and
	 * "change…") match no case and are handled by the startsWith checks after it.
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		switch(event.getActionCommand()){
			case "rename": //$NON-NLS-1$
				if (sensorList.getSelectedIndex() < 0) break;
				// The flag is cleared first so that only a confirmation made in this dialog leads
				// to saveDevice with the edited description.
				AirConfig.dialogConfirmed = false;
				Sensor tempSensor = sensorModel.get(sensorList.getSelectedIndex());
				new EnterDescriptionDialog(tempSensor).setVisible(true);
				if (AirConfig.dialogConfirmed)
					DeviceMessageDispatcher.saveDevice(
							tempSensor.getID(), 
							tempSensor.getProfile(), 
							tempSensor.getDescription(), 
							tempSensor.getLongDesc());
				sensorList.repaint();
				break;
			case "savesome": //$NON-NLS-1$
				// Copies the current multi-selection into a Vector for
				// SensorFileIo.saveSensorList.
				Vector<Sensor> deleteList = new Vector<Sensor>(sensorList.getSelectedValuesList());
				SensorFileIo.saveSensorList(deleteList);
				break;
			case "delete": //$NON-NLS-1$
				int indexToDelete = sensorList.getSelectedIndex();		
				if (indexToDelete < 0) break;
				// Selection moves to the row above before removal; on row 0 this sets -1 and
				// clears the selection.
				sensorList.setSelectedIndex(indexToDelete-1);
				DeviceMessageDispatcher.removeSensor(sensorModel.get(indexToDelete));
				break;
			case "deleteALL": //$NON-NLS-1$
				int[] selectedIndices = sensorList.getSelectedIndices();
				int idx = 0;
				// Selected indices are ascending, so subtracting the loop count maps each to its
				// current position. Example: indices 2, 5, 7 give positions 2, 4, 5.
				for (int i = 0 ; i < selectedIndices.length ; i++){
					// each removal shifts the remaining indices down by one
					idx =  selectedIndices[i]-i;
					DeviceMessageDispatcher.removeSensor(sensorModel.get(idx));
				}
				break;
			// Each sort command stores a key number from 0 to 5 through AirConfig.setCompareTypeB,
			// then re-sorts and repaints; sortSensors may skip the sort if it ran less than a
			// second ago.
			case "sortrssi": //$NON-NLS-1$
				AirConfig.setCompareTypeB(0);
				sortSensors();
				sensorList.repaint();
				break;
			case "sortname": //$NON-NLS-1$
				AirConfig.setCompareTypeB(1);
				sortSensors();
				sensorList.repaint();
				break;
			case "sortlocation": //$NON-NLS-1$
				AirConfig.setCompareTypeB(2);
				sortSensors();
				sensorList.repaint();
				break;
			case "sortid": //$NON-NLS-1$
				AirConfig.setCompareTypeB(3);
				sortSensors();
				sensorList.repaint();
				break;
			case "sortprofile": //$NON-NLS-1$
				AirConfig.setCompareTypeB(4);
				sortSensors();
				sensorList.repaint();
				break;
			case "sortmessage": //$NON-NLS-1$
				AirConfig.setCompareTypeB(5);
				sortSensors();
				sensorList.repaint();
				break;
			// Both load commands call the same loader and show the same error dialog when it
			// returns false.
			case "loadl": //$NON-NLS-1$
				if (!SensorFileIo.loadDefaultSensors()) JOptionPane.showMessageDialog(scrollPane,language.getProperty("SensorScrollPane.ImportError.Text"), //$NON-NLS-1$
																	language.getProperty("SensorScrollPane.ImportError.Title"), //$NON-NLS-1$
																	JOptionPane.ERROR_MESSAGE);
				break;
			case "loads": //$NON-NLS-1$
				if (!SensorFileIo.loadDefaultSensors()) JOptionPane.showMessageDialog(scrollPane,language.getProperty("SensorScrollPane.ImportError.Text"), //$NON-NLS-1$
						language.getProperty("SensorScrollPane.ImportError.Title"), //$NON-NLS-1$
						JOptionPane.ERROR_MESSAGE);
				break;
			case "savel": //$NON-NLS-1$
				SensorFileIo.saveSensor(null);
				break;
			case "saves": //$NON-NLS-1$
				// Save, print and scan act on the selected row or on the dispatcher's full sensor
				// list, depending on the command.
				SensorFileIo.saveSensor(sensorModel.get(sensorList.getSelectedIndex()));
				break;
			case "printl": //$NON-NLS-1$
				new SensorPrinter(DeviceMessageDispatcher.getSensors());
				break;
			case "prints": //$NON-NLS-1$
				new SensorPrinter(sensorModel.get(sensorList.getSelectedIndex()));
				break;
			case "scan": //$NON-NLS-1$
				new ScanDialog().setVisible(true);
				break;
			// Each filter command copies its check box state into the matching ProfileFilter flag
			// and asks the dispatcher to rebuild the sensor list under the new filter.
			case "filter_rps": //$NON-NLS-1$
				if (filterRpsItem.isSelected()){
					ProfileFilter.f6Enabled = true;
				}else{
					ProfileFilter.f6Enabled = false;
				}
				DeviceMessageDispatcher.refreshSensorList();
				break;
			case "filter_1bs": //$NON-NLS-1$
				if (filter1bsItem.isSelected()){
					ProfileFilter.d5Enabled = true;
				}else{
					ProfileFilter.d5Enabled = false;
				}
				DeviceMessageDispatcher.refreshSensorList();
				break;
			case "filter_4bs": //$NON-NLS-1$
				if (filter4bsItem.isSelected()){
					ProfileFilter.a5Enabled = true;
				}else{
					ProfileFilter.a5Enabled = false;
				}
				DeviceMessageDispatcher.refreshSensorList();
				break;
			case "filter_msc": //$NON-NLS-1$
				if (filterMscItem.isSelected()){
					ProfileFilter.d1Enabled = true;
				}else{
					ProfileFilter.d1Enabled = false;
				}
				DeviceMessageDispatcher.refreshSensorList();
				break;
			case "filter_vld": //$NON-NLS-1$
				if (filterVldItem.isSelected()){
					ProfileFilter.d2Enabled = true;
				}else{
					ProfileFilter.d2Enabled = false;
				}
				DeviceMessageDispatcher.refreshSensorList();
				break;
			case "filter_ute": //$NON-NLS-1$
				if (filterUteItem.isSelected()){
					ProfileFilter.d4Enabled = true;
				}else{
					ProfileFilter.d4Enabled = false;
				}
				DeviceMessageDispatcher.refreshSensorList();
				break;
			case "filter_learn": //$NON-NLS-1$
				if (filterLearnItem.isSelected()){
					ProfileFilter.lrnEnabled = true;
				}else{
					ProfileFilter.lrnEnabled = false;
				}
				DeviceMessageDispatcher.refreshSensorList();
				break;
		}
		// For "new" plus profile P, substring(3) yields P, which opens the create dialog preset to
		// that profile. For "change" plus P, substring(6) yields P, which is applied to the
		// selected sensor, and the view is then updated.
		if (event.getActionCommand().startsWith("new")){ //$NON-NLS-1$
			new CreateSensorDialog(event.getActionCommand().substring(3)).setVisible(true);
		}else if (event.getActionCommand().startsWith("change")){ //$NON-NLS-1$
 			sensorModel.get(sensorList.getSelectedIndex()).setProfile(event.getActionCommand().substring(6));
 			AirConfig.updateSensorView(sensorModel.get(sensorList.getSelectedIndex()));
 		}
	}
	
	/**
	 * Turning it on adds a listener that pins the vertical scroll bar to its maximum on every
	 * adjustment, so new rows stay in view. Turning it off removes the first adjustment listener
	 * registered on that scroll bar.
	 */
	public static void setAutoScroll(final boolean argON){
		if (argON){
			scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener(){			
				@Override
				public final void adjustmentValueChanged(final AdjustmentEvent e){
					e.getAdjustable().setValue(e.getAdjustable().getMaximum());
				}			
			});
		}else{
			scrollPane.getVerticalScrollBar().removeAdjustmentListener(scrollPane.getVerticalScrollBar().getAdjustmentListeners()[0]);
		}
	}
	
	/**
	 * Returns a new Vector holding the sensors currently in the model, in list order. Later
	 * changes to the model do not alter the returned vector's contents.
	 */
	public static Vector<Object> getSensors(){
		Vector<Object> vec = new Vector<Object>();
		for (int i = 0 ; i < sensorModel.size() ; i++){
			vec.add(sensorModel.get(i));
		}
		return vec;
	}
	
	/**
	 * Time of the last completed sort, used to throttle sortSensors.
	 */
	private static long lastSortTime = 0;
	
	/**
	 * Sorts the model by Sensor's natural ordering, then rebuilds it, keeping only sensors whose
	 * signal strength is below AppSettings.maxSmartdeviceRssi.
	 */
	private static void sortSensors(){
		// Runs at most once per second. Example: lastSortTime 5000 and now 5800 gives 4800 > 5000,
		// which is false, so the call does nothing.
		if (System.currentTimeMillis()-1000 > lastSortTime){
			List<Sensor> list = new ArrayList<Sensor>();
			for (int i = 0 ; i < sensorModel.size() ; i++){
				list.add(sensorModel.get(i));
			}
			// The list is copied out of the model first, so the model can be emptied and refilled
			// in sorted order.
			Collections.sort(list);
			sensorModel.removeAllElements();
			for (Sensor s : list){
				if (s.getSignalStrength() < AppSettings.maxSmartdeviceRssi) sensorModel.addElement(s);
			}
		
			// Stamped after the rebuild, so the one-second window counts from when this sort
			// finished.
			lastSortTime = System.currentTimeMillis();
		}
	}
}
