/*
 * Shows a list of AutoLearnObject entries in a scroll pane, fills it from Sensor objects dropped
 * onto it, and lets the user remove, rename or change the output count of entries through a popup
 * menu or keys. drop() checks each dropped sensor against the static smartDevice ID, the entries
 * already in the list and its profile, then turns the sensor profile into the output profile array
 * given to a new AutoLearnObject. Menu items and key handlers all go through actionPerformed by
 * action command string. setAcceptingDrops(true) must be called before drops are taken, and
 * setSmartDevice before a Sensor drop reaches the ID check. Shift and control states come from a
 * static key dispatcher shared by all instances.
 */
package com.lorvetro.gui;

import com.lorvetro.dialog.LocalObjectTransferable;
import com.lorvetro.device.AutoLearnObject;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.ede.SingleNameCreator;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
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
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The one instance serves as the drop target listener, the action listener of all menu items and
 * key commands, and the list selection listener.
 */
public final class SensorListPanel2 implements DropTargetListener, ActionListener, ListSelectionListener {
	/**
	 * The language properties are read once when the class loads and supply every dialog and menu
	 * text below.
	 */
	private static Properties language = AirConfig.getLanguage();
	
	private DefaultListModel<AutoLearnObject> sensorModel = new DefaultListModel<AutoLearnObject>();
    private JList<AutoLearnObject> sensorList = new JList<AutoLearnObject>(this.sensorModel);
    private SensorCellRenderer2 renderer = new SensorCellRenderer2();

    /**
     * drop() takes only transfers that offer this JVM-local object reference flavor; others are
     * left alone or rejected.
     */
    private DataFlavor localObjectFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class=java.lang.Object", "Local Object");
    
    /**
     * These five items are kept across popups and reused each time showPopupMenu builds a new
     * menu.
     */
    private JCheckBoxMenuItem noOutputItem = new JCheckBoxMenuItem("no Outputs");
    private JCheckBoxMenuItem oneOutputItem = new JCheckBoxMenuItem("1 Output");
    private JCheckBoxMenuItem twoOutputsItem = new JCheckBoxMenuItem("2 Outputs");
    private JCheckBoxMenuItem threeOutputsItem = new JCheckBoxMenuItem("3 Outputs");
    private JCheckBoxMenuItem fourOutputsItem = new JCheckBoxMenuItem("4 Outputs");
    
    /**
     * Drops are rejected until setAcceptingDrops(true) is called.
     */
    private boolean acceptingDrops = false;
    private JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    
    /**
     * Modifier key states of shift and control, used by the mouse handling
     * of the list.
     */
    private static boolean shiftDown, controlDown;
    static {
	    
	    /**
	     * Registering a keyEventDispatcher that remembers shift and control
	     * key-states.
	     */
	    KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
	    // Registered once when the class loads; it sees every key event and returns false, so
	    // normal dispatch goes on and the flags shared by all panels stay current.
	    kfm.addKeyEventDispatcher(new KeyEventDispatcher() {
	        public final boolean dispatchKeyEvent(KeyEvent e) {
	          shiftDown = e.isShiftDown();
	          controlDown = e.isControlDown();
	          return false;
	        }
	      });
	}

    /**
     * Static, so every panel shares one device; it is used for the ID check in drop() and is cast
     * to EBoxDevice2 for renaming.
     */
    private static SensorView smartDevice = null;
    
    public SensorListPanel2() {
        this.scrollPane.setViewportView(this.sensorList);

        this.sensorList.setCellRenderer(this.renderer);
        this.sensorList.addListSelectionListener(this);
        this.sensorList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The DropTarget routes drag and drop events on the list to this panel's
        // DropTargetListener methods.
        DropTarget dropTarget = new DropTarget(this.sensorList, this);
        this.sensorList.setDropTarget(dropTarget);
        this.sensorList.addKeyListener(new KeyListener(){
                 public final void keyTyped(KeyEvent ke) {
                	  // The Delete character sends "delete" when zero or one entry is selected and
                	  // "deleteALL" when two or more are.
                	  switch(ke.getKeyChar()){
                	  	case KeyEvent.VK_DELETE:
                		  if (sensorList.getSelectedIndices().length < 2){
                			  // The event source is the key listener, not the list;
                			  // actionPerformed reads only the command string.
                			  actionPerformed(new ActionEvent(this, 0, "delete"));
                		  }else{
                			  actionPerformed(new ActionEvent(this, 0, "deleteALL"));                			  
                		  }
                	  }                }

                public final void keyPressed(KeyEvent ke) {
                	  switch(ke.getKeyCode()){
                	  	// F2 renames only when fewer than two entries are selected.
                	  	case KeyEvent.VK_F2:
                		  if (sensorList.getSelectedIndices().length < 2){
                			  actionPerformed(new ActionEvent(this, 0, "rename"));
                		  }	
                	  }
                }

                public final void keyReleased(KeyEvent ke) {
                }});
    	    this.sensorList.addMouseListener(new MouseAdapter(){
	        	public final void mouseReleased(MouseEvent evt) {
	        		// The popup opens only without shift or control held, on the platform popup
	        		// trigger or a mouse button numbered above 2.
	        		if (!shiftDown && !controlDown) {
	        			if (evt.isPopupTrigger() || evt.getButton()>2) showPopupMenu(evt);
	        		}
	        	}

				/**
				 * This code makes the selection just follow the mouse, not the click.
				 * If more than one is selected, we do not change anything and thus 
				 * give the user the opportunity to perform a right click on this.
				 */
				public final void mousePressed(MouseEvent e) {
					if (!shiftDown && !controlDown) {
						if (sensorList.getSelectedIndices().length < 2){
							// Selection moves to the pressed row only when fewer than two rows are
							// selected, so a right click on a multi-selection keeps it for the
							// popup.
							sensorList.setSelectedIndex(sensorList.locationToIndex(e.getPoint()));
						}
					}
				}
        	});

    		// Dragging from this list exports the selected values as one array inside a
    		// LocalObjectTransferable, and copying is the only source action offered.
    		TransferHandler handler = new TransferHandler(null) {
				private static final long serialVersionUID = 1L;

    			protected final Transferable createTransferable(JComponent c) {
	                JList source = (JList)c;
	                Object[] values = source.getSelectedValues();
	                return new LocalObjectTransferable(values);
	            };

	            public final int getSourceActions(JComponent c) {
	                return COPY;
	            }
    		};
    		this.sensorList.setTransferHandler(handler);
    		this.sensorList.setDragEnabled(true);
    }

    public final void valueChanged(ListSelectionEvent event) {
        // Selection changes need no handling here beyond skipping adjusting events.
        if (event.getValueIsAdjusting()) return;
    }

    /**
     * Appends without any duplicate check; drop() runs sensorExists first.
     */
    public final void addSensor(AutoLearnObject sensor) {
        this.sensorModel.addElement(sensor);
    }

    public final JScrollPane getScrollPane() {
        return this.scrollPane;
    }

    public final void dragEnter(DropTargetDragEvent dragEvent) {
    }

    public final void dragExit(DropTargetEvent event) {
    }

    public final void dragOver(DropTargetDragEvent dragEvent) {
    }
    
	public final void drop(DropTargetDropEvent dropEvent) {
		try {
			Transferable tr = dropEvent.getTransferable();
			// accept drop only if drops are enabled and the data is a local object
			if (this.acceptingDrops && tr.isDataFlavorSupported(this.localObjectFlavor)) {
			        // The drop must be accepted before getTransferData is called on it.
			        dropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			        Object object = tr.getTransferData(this.localObjectFlavor);
			        // a local transfer delivers an array of the dragged values
			        if (object instanceof Object[]){
			        	Object[] objects = (Object[])object;
			        	for (int i = 0; i < objects.length; i++) {
					        if (objects[i] instanceof Sensor){
							 Sensor sensor = (Sensor)objects[i];
							 // A sensor with the device's own ID ends the whole drop with an
							 // error; entries added earlier from the same array stay in the list.
							 if (smartDevice.getEnoceanID() == sensor.getID()) {
								 JOptionPane.showMessageDialog(null, 
										 language.getProperty("SensorPriorityPane.SameID.Text"), 
										 language.getProperty("SensorPriorityPane.SameID.Title"), 
										 JOptionPane.ERROR_MESSAGE);
								 dropEvent.dropComplete(false);
								 return;
							 }
							 
							 // An ID already in the list is skipped; the rest of the dropped
							 // array is still processed.
							 if (sensorExists(sensor.getID()))
								 continue;
							 // Profiles "VLD", "4BS" and "MSC" stop the drop with an error; a
							 // sensor with a null profile throws here and ends in the catch block
							 // below.
							 if (sensor.getProfile().equals("VLD") || sensor.getProfile().equals("4BS") || sensor.getProfile().equals("MSC")) {
	       						  JOptionPane.showMessageDialog(
	       								  null, 
	       								  language.getProperty("SensorPriorityPane.Unidentified.Text"), 
	       								  language.getProperty("SensorPriorityPane.Unidentified.Title"), 
	       								  JOptionPane.ERROR_MESSAGE);
	       						  dropEvent.dropComplete(false);
	       						  return;
							 	}
        						// The profile picks the output profiles: "D2-29-11" keeps its own,
        						// "D2-29-01" becomes "D2-29-10", "D2-29-08" becomes "D2-29-09",
        						// and 30, 31 and 32 keep their own, these four with an extra true
        						// flag. "D2-29-0A" gets one "A5-38-07", "D2-29-07" two, and
        						// "D2-29-0E" and "D2-29-06" four; all other profiles use the
        						// one-argument constructor.
        						switch (sensor.getProfile()) {
        						case "D2-29-11":
        								addSensor(new AutoLearnObject(sensor, new String[]{sensor.getProfile()}, true));
        								break;
    							case "D2-29-01":
    									addSensor(new AutoLearnObject(sensor, new String[]{"D2-29-10"}, true));
    									break;
        						case "D2-29-08":
       						  		addSensor(new AutoLearnObject(sensor, new String[]{"D2-29-09"}, true, true));
       						  		break;
        						case "D2-29-31":
       						  		addSensor(new AutoLearnObject(sensor, new String[]{"D2-29-31"}, true, true));
       						  		break;
        						case "D2-29-32":
        			  		  		addSensor(new AutoLearnObject(sensor, new String[]{"D2-29-32"}, true, true));
        			  		  		break;
        			  		  	case "D2-29-30":
        			  		  		addSensor(new AutoLearnObject(sensor, new String[]{"D2-29-30"}, true, true));
        			  		  		break;
	       						case "D2-29-0A":
	       							  		   	addSensor(new AutoLearnObject(sensor, new String[]{"A5-38-07"}, true));
	       							  		   	break;
	       						case "D2-29-07":
	       							  		   	addSensor(new AutoLearnObject(sensor, new String[]{"A5-38-07", "A5-38-07"}, true));
	       							  		   	break;
	       						case "D2-29-0E":
	       						case "D2-29-06":
  			       					    		addSensor(new AutoLearnObject(sensor, new String[]{"A5-38-07", "A5-38-07", "A5-38-07", "A5-38-07"}, true));
  			       					    		break;
  			       					    default:
  			    	    					addSensor(new AutoLearnObject(sensor));
        						}
					}
			        }
			        }
				// updateUI reinstalls the list UI so new rows show; the drop is completed as
				// successful even if every item was skipped as a duplicate or non-Sensor.
				this.sensorList.updateUI();
				dropEvent.getDropTargetContext().dropComplete(true);
			} else if (!this.acceptingDrops) dropEvent.rejectDrop();
		} catch (Exception ex) {
			// Any exception, such as a failed getTransferData or a null profile, shows the
			// unsupported message and rejects the drop.
			JOptionPane.showMessageDialog(
					null, 
					  language.getProperty("SensorPriorityPane.Unsupported.Text"), 
					  language.getProperty("SensorPriorityPane.Unsupported.Title"), 
					  JOptionPane.ERROR_MESSAGE);
		    dropEvent.rejectDrop();
		}
	}
    
    public final void dropActionChanged(DropTargetDragEvent dragEvent) {
    }


    /**
     * Displays the popup context menu at the position of the given mouse event.
     * @param evt the mouse event that triggered the menu
     */
    public final void showPopupMenu(MouseEvent evt) {
    	// Without a selected entry no menu is shown.
    	if (this.sensorList.getSelectedIndex() < 0) return;
    	JPopupMenu menu = new JPopupMenu();

    	JMenuItem delete = new JMenuItem(language.getProperty("SensorPriorityPane.Delete"));
    	delete.addActionListener(this);

    	JMenuItem rename = new JMenuItem(language.getProperty("SensorPriorityPane.Rename"));
    	rename.setActionCommand("rename");
    	rename.addActionListener(this);

    	this.noOutputItem.setActionCommand("0output");
    	this.oneOutputItem.setActionCommand("1output");
    	this.twoOutputsItem.setActionCommand("2output");
    	this.threeOutputsItem.setActionCommand("3output");
    	this.fourOutputsItem.setActionCommand("4output");
    	// Removing before adding keeps this panel registered exactly once on each reused item,
    	// however often the popup opens.
    	this.noOutputItem.removeActionListener(this);
    	this.oneOutputItem.removeActionListener(this);
    	this.twoOutputsItem.removeActionListener(this);
    	this.threeOutputsItem.removeActionListener(this);
    	this.fourOutputsItem.removeActionListener(this);
    	this.noOutputItem.addActionListener(this);
    	this.oneOutputItem.addActionListener(this);
    	this.twoOutputsItem.addActionListener(this);
    	this.threeOutputsItem.addActionListener(this);
    	this.fourOutputsItem.addActionListener(this);

    	// A multi-selection gets only a delete item sending "deleteALL"; a single selection gets
    	// rename, a separator and a delete item sending "delete".
    	if (this.sensorList.getSelectedIndices().length > 1) {
    		delete.setActionCommand("deleteALL");
    		menu.add(delete);
        } else {
        	menu.add(rename);
        	menu.addSeparator();
        	delete.setActionCommand("delete");
        	menu.add(delete);
    	}

    	// adding/deleting outputs
    	ButtonGroup bg = new ButtonGroup();
    	bg.add(this.noOutputItem);
    	bg.add(this.oneOutputItem);
    	bg.add(this.twoOutputsItem);
    	bg.add(this.threeOutputsItem);
    	bg.add(this.fourOutputsItem);
    	// Only counts up to the current one are offered, so the menu can keep or lower the count:
    	// an entry with 2 outputs shows 0, 1 and 2 with 2 checked. A count of 0, or above 4, adds
    	// no output items. getSelectedIndex gives the lowest selected row.
    	switch (this.sensorModel.get(this.sensorList.getSelectedIndex()).countOutputs()) {
    		case 0: // no radio button selected
    			break;
    		case 1:
    			menu.addSeparator();
    			menu.add(this.noOutputItem);
    			menu.add(this.oneOutputItem);
    			this.oneOutputItem.setSelected(true);
    			break;
    		case 2:
    			menu.addSeparator();
    			menu.add(this.noOutputItem);
    			menu.add(this.oneOutputItem);
    			menu.add(this.twoOutputsItem);
    			this.twoOutputsItem.setSelected(true);
    			break;
    		case 3:
    			menu.addSeparator();
    			menu.add(this.noOutputItem);
    			menu.add(this.oneOutputItem);
    			menu.add(this.twoOutputsItem);
    			menu.add(this.threeOutputsItem);
    			this.threeOutputsItem.setSelected(true);
    			break;
    		case 4:
    			menu.addSeparator();
    			menu.add(this.noOutputItem);
    			menu.add(this.oneOutputItem);
    			menu.add(this.twoOutputsItem);
    			menu.add(this.threeOutputsItem);
    			menu.add(this.fourOutputsItem);
    			this.fourOutputsItem.setSelected(true);
    	}
    	menu.show(this.sensorList, evt.getX(), evt.getY());
    }

    /**
     * Handles the commands of the popup context menu and the key bindings.
     * @param event
     */
    public final void actionPerformed(ActionEvent event) {
    	switch (event.getActionCommand()) {
    	case "deleteALL":
    		// getSelectedIndices returns indices in ascending order, which the index shift below
    		// depends on.
    		int[] entries = this.sensorList.getSelectedIndices();
    		for (int i = 0; i < entries.length; i++){
    			// earlier removals shift the following indices down by one each
    			int index = entries[i] - i;
    			this.sensorModel.remove(index);
    			// storePageAndRefreshList runs once per removed entry.
    			AirConfig.storePageAndRefreshList();
           }
    		break;
    	case "delete":
    		int index = this.sensorList.getSelectedIndex();
    		// Removes only the lowest selected row, and does nothing when no row is selected.
    		if (index >= 0) this.sensorModel.remove(index);
    		break;
    	case "0output":
    		// Output commands resize the lowest selected entry; the repaint at the end shows the
    		// new count through the renderer.
    		this.sensorModel.get(this.sensorList.getSelectedIndex()).resizeOutputs(0);
    		break;
    	case "1output":
    		this.sensorModel.get(this.sensorList.getSelectedIndex()).resizeOutputs(1);
    		break;
    	case "2output":
    		this.sensorModel.get(this.sensorList.getSelectedIndex()).resizeOutputs(2);
    		break;
    	case "3output":
    		this.sensorModel.get(this.sensorList.getSelectedIndex()).resizeOutputs(3);
    		break;
    	case "4output":
    		this.sensorModel.get(this.sensorList.getSelectedIndex()).resizeOutputs(4);
    		break;
    	case "rename":
    		if (this.sensorList.getSelectedIndex() < 0) break;
    		// Opens the rename dialog for the selected sensor; the cast requires the shared device
    		// to be an EBoxDevice2.
    		new SingleNameCreator(
    				(EBoxDevice2)smartDevice, 
    				this.sensorModel.get(this.sensorList.getSelectedIndex()).getSensor(), 
    				false)
    		.setVisible(true);
    	}
    	// Repaints after every command, including unknown ones, so names and output counts are
    	// redrawn.
    	this.sensorList.repaint();
    }

    /**
     * Enables or disables accepting dropped sensors.
     */
    public final void setAcceptingDrops(boolean active) {
        this.acceptingDrops = active;
    }
   
    /**
     * Get a copy of the current sensors
     * @return Vector<AutoLearnObject>
     */
    public final Vector<AutoLearnObject> getSensors() {
    	// The returned Vector holds the same AutoLearnObject references as the list, so adding to
    	// or removing from it leaves the list unchanged.
    	Vector<AutoLearnObject> v = new Vector<AutoLearnObject>();
    	for (int i=0; i<this.sensorModel.size(); i++)
    		v.add(this.sensorModel.elementAt(i));
    	return v;
    }
    
    /**
     * Set the sensors to display
     * @param sensors Vector<AutoLearnObject>
     */
    public final void setSensors(Vector<AutoLearnObject> sensors) {
    	// Replaces the whole content; passing null just empties the list.
    	this.sensorModel.removeAllElements();
    	if (sensors != null)
    		for (int i=0; i<sensors.size(); i++)
    			this.sensorModel.addElement(sensors.elementAt(i));
    }
    
    public final void clearSensors() {
    	this.sensorModel.removeAllElements();
    }
    
    /**
     * Static, so the device set here applies to every panel.
     */
    public static void setSmartDevice(SensorView smartDevice) {
    	SensorListPanel2.smartDevice = smartDevice;
    }

    /**
     * Check if sensor with given ID already exists
     * @param id
     * @return boolean
     */
    private boolean sensorExists(long id) {
    	// Linear scan comparing each entry's sensor ID; the first match returns true.
    	for (int j=0; j<this.sensorModel.size(); j++) {
    		if (this.sensorModel.get(j).getSensor().getID() == id)
    			return true;
    	}
    	return false;
    }
}
