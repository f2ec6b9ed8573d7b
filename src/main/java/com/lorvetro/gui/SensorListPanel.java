/*
 * Shows a scrollable list of cloud objects for a relay device and lets the user build that list by
 * dragging sensors onto it. A drop turns each new sensor into a CloudObject whose payload
 * descriptions come from fixed rules for some profile prefixes, or else from the profile's field
 * definitions, and then stores the page. The popup menu and the Delete and F2 keys all go through
 * actionPerformed, keyed by action command string, to edit or remove the selected object or to
 * send telegrams for it. The relay device and the Shift/Control state are static and so shared by
 * every panel, and setCBox must supply the device before drops, deletes or telegram commands use
 * it.
 */
package com.lorvetro.gui;

import com.lorvetro.bacnet.point.BinaryPoint;
import com.lorvetro.bacnet.point.DoublePoint;
import com.lorvetro.bacnet.point.Enumeration2;
import com.lorvetro.bacnet.point.FloatPoint;
import com.lorvetro.bacnet.point.IntPoint;
import com.lorvetro.bacnet.point.LongPoint;
import com.lorvetro.bacnet.point.MultistatePoint;
import com.lorvetro.cbox.cloudobject.CB_Enumeration;
import com.lorvetro.cbox.cloudobject.CB_pl_Binary;
import com.lorvetro.cbox.cloudobject.CB_pl_Double;
import com.lorvetro.cbox.cloudobject.CB_pl_Enumeration;
import com.lorvetro.cbox.cloudobject.CloudObject;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.ProfileDescriptor;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.CBoxDevice;
import com.lorvetro.dialog.CloudObjectDestServerDialog;
import com.lorvetro.dialog.LocalObjectTransferable;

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
 * Serves as its own drop listener, as the action listener for menu items and key shortcuts, and as
 * the selection listener. Outside code reaches the list through getScrollPane, getSensors and
 * setSensors.
 */
public final class SensorListPanel implements DropTargetListener, ActionListener, ListSelectionListener {
	private static Properties language;
	private DefaultListModel<CloudObject> sensorModel;
	private JList<CloudObject> sensorList;
	private CloudObjectCellRenderer cellRenderer;
	private DataFlavor localObjectFlavor;
	private boolean acceptDrops;
	private JCheckBoxMenuItem lrnItem, lrn3Item, uteItem;
	private JScrollPane scrollPane;
	/**
	 * These flags are updated by the global key dispatcher below rather than by mouse events, so
	 * the mouse handlers can tell whether a Shift or Control selection gesture is under way.
	 */
	private static boolean shiftDown, controlDown;
	/**
	 * Set only through setCBox. Drop, delete and the telegram commands read it.
	 */
	private static CBoxDevice cbox;
	
	static {
		language=AirConfig.getLanguage();
		cbox=null;
	    shiftDown = false;
	    controlDown=false;
	    // Registers one dispatcher for the whole application when the class loads, so it sees each
	    // key event before the focused component does.
	    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {

	        public final boolean dispatchKeyEvent(KeyEvent e) {
	            shiftDown = e.isShiftDown();
	            controlDown = e.isControlDown();
	            // Returning false lets the event go on to its normal target.
	            return false;
	        }
	    });
	}
	
	
	public SensorListPanel() {
		sensorModel=new DefaultListModel<CloudObject>();
		sensorList=new JList<CloudObject>(sensorModel);
		// Matches objects passed by reference within the same JVM, and drop accepts only this
		// flavor.
		localObjectFlavor=new DataFlavor("application/x-java-jvm-local-objectref; class=java.lang.Object","Local Object");
		// Drops are refused until setAcceptDrops(true) is called.
		acceptDrops=false;
		lrnItem=null;
		lrn3Item=null;
		uteItem=null;
		cellRenderer=new CloudObjectCellRenderer();
		scrollPane=new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setViewportView(sensorList);
		sensorList.setCellRenderer(cellRenderer);
		sensorList.addListSelectionListener(this);
		sensorList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		DropTarget dt;
		sensorList.setDropTarget(dt=new DropTarget(sensorList,this));
		
		//Add keylistener to detect Del and F2
		sensorList.addKeyListener(new KeyListener(){

			@Override
			public final void keyTyped(KeyEvent ke) {
				switch(ke.getKeyChar()){
					// On the Delete character, a selection of zero or one row takes the single
					// delete path, which ignores an empty selection. Two or more rows go to
					// deleteALL, which removes every selected row.
					case KeyEvent.VK_DELETE:
						if(sensorList.getSelectedIndices().length<2){
						actionPerformed(new ActionEvent(this, 0, "delete"));}
						else{
						actionPerformed(new ActionEvent(this, 0, "deleteALL"));}
				}
				
			}

			@Override
			public final void keyPressed(KeyEvent ke) {
				switch(ke.getKeyCode()){
				// F2 requests a rename only when at most one row is selected.
				case KeyEvent.VK_F2:
					if(sensorList.getSelectedIndices().length<2){
					actionPerformed(new ActionEvent(this, 0, "rename"));}
					break;
				}
				
			}

			@Override
			public final void keyReleased(KeyEvent ke) {
				
			}});
		
		
		sensorList.addMouseListener(new MouseAdapter(){
		public final void mouseReleased(MouseEvent evt){
			// Opens the menu on the platform popup trigger or on any button numbered above 2, but
			// never while Shift or Control is held.
			if(!shiftDown &&!controlDown){
				if(evt.isPopupTrigger() || evt.getButton()>2){
					showContextMenu(evt);}}
		}
		public final void mousePressed(MouseEvent e){
			// Selects the row under the pointer so that a right-click acts on that row. An
			// existing multi-selection, or a press with Shift or Control held, is left to JList.
			if (!shiftDown && !controlDown && sensorList.getSelectedIndices().length<2){
				sensorList.setSelectedIndex(sensorList.locationToIndex(e.getPoint()));}
		  }});
		// On the drag-source side, this exports the selected values as a single
		// LocalObjectTransferable and offers only the copy action.
		TransferHandler th=new TransferHandler(null){
			private static final long serialVersionUID = 1L;
			@Override
			protected final Transferable createTransferable(JComponent c) {
				return new LocalObjectTransferable(((JList)c).getSelectedValues());
			}
			
			@Override
		    public final int getSourceActions(JComponent c) {
		        return COPY;
		    }
		};
		sensorList.setTransferHandler(th);
		sensorList.setDragEnabled(true);
	}
	
	public final void valueChanged(ListSelectionEvent event) {
		if (event.getValueIsAdjusting()){return;}
		
	}

	public final JScrollPane getScrollPane() {
		return scrollPane;
	}

	@Override
	public final void dragEnter(DropTargetDragEvent arg0) {
		
	}

	@Override
	public final void dragExit(DropTargetEvent arg0) {
		
		
	}

	@Override
	public final void dragOver(DropTargetDragEvent arg0) {
		
		
	}

	@Override
	public final void drop(DropTargetDropEvent event) {
		try{
		Transferable tr = event.getTransferable();
		// The drop is rejected when drops are disabled or when the transfer lacks the local object
		// flavor.
		if(acceptDrops){
	      if(tr.isDataFlavorSupported(localObjectFlavor)){
	        event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
	        Object[] objects;
	        Object object=tr.getTransferData(localObjectFlavor);
	        // The payload must be an array, and any other object ends the drop here.
	        if(object instanceof Object[]){	
	        	objects=(Object[])object;
	        }
	        else{return;}
	        for(int i=0;i<objects.length;i++){
	        	if(objects[i] instanceof Sensor){
	        		Sensor s=(Sensor)objects[i];
	        			// A sensor whose profile is exactly 4BS, VLD or MSC is reported as
	        			// unidentified and skipped. The loop still processes the other dropped
	        			// objects.
	        			if(s.getProfile().equals("4BS") ||
	        					s.getProfile().equals("VLD") || s.getProfile().equals("MSC")){
	        				JOptionPane.showMessageDialog(
	        		        		null, "unidentified sensors not supported","Drag&Drop errer",JOptionPane.ERROR_MESSAGE);
	        			}
	        			else{
	        				boolean found=false;
	        				// Checks for duplicates by numeric Enocean ID, so a sensor already in
	        				// the list is skipped without a message.
	        				for(int x=0;x<sensorModel.size();x++){
	        					if((sensorModel.elementAt(x)).getEnoceanID()==s.getID()){
	        						found=true;
	        						break;
	        					}
	        				}
	        				if(!found){
	        					Sensor sensorCopy=new Sensor(s);
	        					CloudObject cloudObject=new CloudObject(sensorCopy.getID(),sensorCopy.getIdString(true),sensorCopy.getProfile(),false);
	        					// The cloud object's client is the current relay device, read from
	        					// the static cbox.
	        					cloudObject.setClientID(cbox.getEnoceanID());
	        					// A custom name is set only when the description differs from the
	        					// decimal ID. For example, ID 4096 with description "4096" keeps
	        					// the default name.
	        					if(!sensorCopy.getDescription().equals(sensorCopy.getID()+"")){cloudObject.setCustomName(sensorCopy.getDescription());}
	        					// The F6-10 test must come before the broader F6 prefix, which
	        					// also matches it. The handle gets one enumeration payload with
	        					// the values 0, 1 and 2.
	        					if(sensorCopy.getProfile().startsWith("F6-10")){
	        						CB_pl_Enumeration e1=new CB_pl_Enumeration(0,0,0,0, "Handle status");
	        						e1.addEnumeration(new CB_Enumeration(0,1,1,"open"));
	        						e1.addEnumeration(new CB_Enumeration(1,1,1,"tilted"));
	        						e1.addEnumeration(new CB_Enumeration(2,1,1,"closed"));
	        						cloudObject.addPayload(e1);
	        					}
	        					else if(sensorCopy.getProfile().startsWith("F6")){
	        						cloudObject.addPayload(new CB_pl_Binary(0,0,0,0,"Rocker1","on","off"));
	        						cloudObject.addPayload(new CB_pl_Binary(0,1,0,0,"Rocker2","on","off"));
	        						cloudObject.addPayload(new CB_pl_Binary(0,2,0,0,"EnergyBow","pressed","released"));
	        					}else if(sensorCopy.getProfile().startsWith("D5")){
	        						cloudObject.addPayload(new CB_pl_Binary(0,0,0,0,"Contact","closed","open"));
	        					}else{
	        					// For any other profile, the fields of each returned descriptor
	        					// become payloads that carry that descriptor's message ID. Point
	        					// IDs are shifted down by one, so field ID 1 becomes index 0.
	        					Vector<ProfileDescriptor> p=DeviceMessageDispatcher.getProfilesFor(sensorCopy.getProfile(), 1);
	        					for(int i2=0;i2<p.size();i2++){
	        						Vector<?> v=(p.get(i2)).getFields();
	        						for(int x=0;x<v.size();x++){

	        							// Binary fields also copy their on and off texts. A field
	        							// of a type not tested in this chain adds no payload.
	        							if(v.get(x) instanceof BinaryPoint){
	        								BinaryPoint b=(BinaryPoint)v.get(x);
	        								CB_pl_Binary b1=new CB_pl_Binary(p.get(i2).getMessageID(),b.getId()-1,b.getBitoffset(),b.getBitsize(),b.getDescription());
	        								b1.setText_on(b.getText_on());
	        								b1.setText_off(b.getText_off());
	        								cloudObject.addPayload(b1);
	        							}
	        							else if(v.get(x) instanceof MultistatePoint){
	        								MultistatePoint m=(MultistatePoint)v.get(x);
	        								CB_pl_Enumeration e1=new CB_pl_Enumeration(p.get(i2).getMessageID(),m.getId()-1,m.getBitoffset(),m.getBitsize(), m.getDescription());
	        								// Copies the index, from/to range and text of each
	        								// enumeration entry, in their stored order.
	        								for(int i3=0;i3<m.getEnumerationVector().size();i3++){
	        									e1.addEnumeration(new CB_Enumeration(((Enumeration2)m.getEnumerationVector().get(i3)).getIndex(),
	        														((Enumeration2)m.getEnumerationVector().get(i3)).getFrom(),
	        														((Enumeration2)m.getEnumerationVector().get(i3)).getTo(),
	        														((Enumeration2)m.getEnumerationVector().get(i3)).getText()));
	        								}
	        								cloudObject.addPayload(e1);
	        							}
	        							else if(v.get(x) instanceof IntPoint){
	        								IntPoint i1=(IntPoint)v.get(x);
	        								CB_pl_Double d1=new CB_pl_Double(p.get(i2).getMessageID(), i1.getId()-1, i1.getBitoffset(),i1.getBitsize(),i1.getDescription());
	        								d1.setMin(i1.getMin());
	        								d1.setMax(i1.getMax());
	        								d1.setStartValue(i1.getStartValue());
	        								d1.setEndValue(i1.getEndValue());
	        								d1.setUnit(i1.getUnits());
	        								cloudObject.addPayload(d1);
	        							}
	        							else if(v.get(x) instanceof LongPoint){
	        								LongPoint i1=(LongPoint)v.get(x);
	        								CB_pl_Double d1=new CB_pl_Double(p.get(i2).getMessageID(),i1.getId()-1, i1.getBitoffset(),i1.getBitsize(),i1.getDescription());
	        								d1.setMin(i1.getMin());
	        								d1.setMax(i1.getMax());
	        								d1.setStartValue(i1.getStartValue());
	        								d1.setEndValue(i1.getEndValue());
	        								d1.setUnit(i1.getUnits());
	        								cloudObject.addPayload(d1);
	        							}
	        							else if(v.get(x) instanceof FloatPoint){
	        								FloatPoint f1=(FloatPoint)v.get(x);
	        								CB_pl_Double d1=new CB_pl_Double(p.get(i2).getMessageID(),f1.getId()-1, f1.getBitoffset(),f1.getBitsize(),f1.getDescription());
	        								d1.setMin(f1.getMin());
	        								d1.setMax(f1.getMax());
	        								d1.setStartValue(f1.getStartValue());
	        								d1.setEndValue(f1.getEndValue());
	        								d1.setUnit(f1.getUnits());
	        								cloudObject.addPayload(d1);
	        							}
	        							else if(v.get(x) instanceof DoublePoint){
	        								DoublePoint d1=(DoublePoint)v.get(x);
	        								CB_pl_Double d2=new CB_pl_Double(p.get(i2).getMessageID(),d1.getId()-1, d1.getBitoffset(),d1.getBitsize(),d1.getDescription());
	        								d2.setMin(d1.getMin());
	        								d2.setMax(d1.getMax());
	        								d2.setStartValue(d1.getStartValue());
	        								d2.setEndValue(d1.getEndValue());
	        								d2.setUnit(d1.getUnits());
	        								cloudObject.addPayload(d2);
	        							}
	        						}
	        					}
	        				}
	        				
	        				// Stores and refreshes after each added object, so a drop of three new
	        				// sensors stores three times.
	        				sensorModel.addElement(cloudObject);AirConfig.storePageAndRefreshList();
	        				}
				      }
	        	}
	        }
	        // Rebuilds the list UI, then reports the drop as complete even when every dropped
	        // object was skipped.
	        sensorList.updateUI();
	        event.getDropTargetContext().dropComplete(true);
	        }
	      else{event.rejectDrop();return;}
	      }
		else{event.rejectDrop();return;}
	    }
	 catch (IOException io) { return;}
	    catch(UnsupportedFlavorException u) {
			// Shows the localized unsupported-type message before rejecting.
			JOptionPane.showMessageDialog(
					null, language.getProperty("SensorPriorityPane.Unsupported.Text"),
					language.getProperty("SensorPriorityPane.Unsupported.Title"),JOptionPane.ERROR_MESSAGE);
	    event.rejectDrop();return;
	}
	}

	@Override
	public final void dropActionChanged(DropTargetDragEvent arg0) {}

	
	public final void showContextMenu(MouseEvent evt){
		// No menu is built when nothing is selected.
		if(sensorList.getSelectedIndex()<0){return;}
		JPopupMenu ctxmen=new JPopupMenu();
		JMenuItem mi,mi1;
		mi= new JMenuItem(language.getProperty("SensorPriorityPane.Delete"));
		mi.addActionListener(this);
		mi1= new JMenuItem(language.getProperty("SensorPriorityPane.Rename"));
		mi1.setActionCommand("rename");
		mi1.addActionListener(this);
		// With several rows selected, only the delete entry is offered, and its command is
		// switched to deleteALL.
		if(sensorList.getSelectedIndices().length>1){
			ctxmen.add(mi);
			mi.setActionCommand("deleteALL");
		}else{
			ctxmen.add(mi1);
			ctxmen.addSeparator();
			ctxmen.add(mi);mi.setActionCommand("delete");
			// Output objects get further entries: add to sensor list, destination server,
			// smartACK, and the LRN, LRN3 and UTE items.
			if(sensorModel.get(sensorList.getSelectedIndex()).isOutput()){
				ctxmen.addSeparator();
				JCheckBoxMenuItem cb;
				ctxmen.add(cb=new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.AddToSensorList")));
				cb.setActionCommand("addSensor");
				cb.addActionListener(this);
				ctxmen.addSeparator();
AirConfig.storePage();				
				ctxmen.add(mi=new JMenuItem(language.getProperty("SensorPriorityPane.DestMsvr")));
				mi.setActionCommand("destmsvr");mi.addActionListener(this);
				ctxmen.addSeparator();
				ctxmen.add(mi=new JMenuItem(language.getProperty("SensorPriorityPane.smartACK")));
				mi.setActionCommand("smartack");mi.addActionListener(this);
				ctxmen.addSeparator();
				// These checkbox fields are replaced each time the menu is built for an output
				// object, so they always refer to the latest menu.
				ctxmen.add(lrnItem=new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.sendLRN")));
				lrnItem.setActionCommand("setLRN");
				lrnItem.addActionListener(this);
				ctxmen.add(lrn3Item=new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.sendLRN3")));
				lrn3Item.setActionCommand("setLRN3");
				lrn3Item.addActionListener(this);
				ctxmen.add(uteItem=new JCheckBoxMenuItem(language.getProperty("SensorPriorityPane.sendUTE")));
				uteItem.setActionCommand("setUTE");
				uteItem.addActionListener(this);
			}
		}
		ctxmen.show(sensorList,evt.getX(),evt.getY());
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Commands come from the menu items and the key listener. Each case works on the lead
		// selected row, and an unknown command only repaints.
		String l=evt.getActionCommand(); 
		switch(l){
		case "rem_msgsvr":
			sensorModel.get(sensorList.getSelectedIndex()).setMessageSvrID(-1L);
		    break;
		case "broadcast":
			// Clears the destination, the message server and the smartACK target by setting each
			// to -1.
			CloudObject obj1=((CloudObject)sensorModel.get(sensorList.getSelectedIndex()));
			obj1.setDestinationID(-1L);
			obj1.setMessageSvrID(-1L);
			obj1.setSmartACKto(-1);
			break;
		case "addSensor":
			CloudObject obj2=((CloudObject)sensorModel.get(sensorList.getSelectedIndex()));
			// Registers a new Sensor with the dispatcher, built from the object's Enocean ID and
			// profile.
			DeviceMessageDispatcher.addSensor(new Sensor(obj2.getEnoceanID(), 41, obj2.getEnoceanProfile(), 
																	0,false,0,null));
			break;
		case "destmsvr":
			CloudObjectDestServerDialog dialog=new CloudObjectDestServerDialog(cbox,(CloudObject)sensorModel.get(sensorList.getSelectedIndex()),sensorList);
			dialog.setVisible(true);
			break;
		case "delete":
			// This guard covers the key path, which can send delete while nothing is selected.
			if(sensorList.getSelectedIndex()<0){break;}
			CloudObject o=((CloudObject)sensorModel.get(sensorList.getSelectedIndex()));
			// Removes the object from the device first, then from the model, then stores the page.
			cbox.removeCloudObject(o);
			sensorModel.remove(sensorList.getSelectedIndex());
			AirConfig.storePageAndRefreshList();
			break;
		case "deleteALL":
			// getSelectedIndices returns indices in ascending order, and each removal shifts later
			// rows up by one, so the i-th index is reduced by i. For example, the selection
			// {1,3,4} removes rows 1, 2 and 2, which were originally rows 1, 3 and 4.
			int[] it=sensorList.getSelectedIndices();
			for(int i=0;i<it.length;i++){
				o=sensorModel.get((it[i]-i));
				cbox.removeCloudObject(o);
				sensorModel.remove(it[i]-i);
			}
			AirConfig.storePageAndRefreshList();
			
			break;
		case "rename":
			
			break;
		case "smartack":
			break;
		case "setLRN3":
			// The telegram commands do nothing until a device is set. setLRN3 and setLRN differ
			// only in their numeric argument, and setUTE passes true for the boolean.
			if(cbox!=null){
				CloudObject msg=((CloudObject)sensorModel.get(sensorList.getSelectedIndex()));
				AirConfig.getCboxService().sendEnoceanTelegram(cbox.getEnoceanID(),3,false,msg);
			}
			break;
		case "setLRN":
			if(cbox!=null){
				CloudObject msg=((CloudObject)sensorModel.get(sensorList.getSelectedIndex()));
				AirConfig.getCboxService().sendEnoceanTelegram(cbox.getEnoceanID(),1,false,msg);
			}
			break;
		case "setUTE":
			if(cbox!=null){
				CloudObject msg=((CloudObject)sensorModel.get(sensorList.getSelectedIndex()));
				AirConfig.getCboxService().sendEnoceanTelegram(cbox.getEnoceanID(),1,true,msg);
			}
			break;
		}
		// Repaints after every command, because changing fields on model elements fires no list
		// model event.
		sensorList.repaint();
	}
	
	public final void setAcceptDrops(boolean argBoolean){
		acceptDrops=argBoolean;
	}

	/**
	 * Returns a new Vector in list order. Changing the Vector does not alter the model, but the
	 * CloudObjects themselves are shared with it.
	 */
	public final Vector<CloudObject> getSensors() {
		final Vector <CloudObject> v=new Vector<CloudObject>();
		for(int i=0;i<sensorModel.size();i++){
			v.add(sensorModel.elementAt(i));
		}
		return v;
	}

	/**
	 * Replaces the whole list content with the given objects, in the same order. Unlike drop, this
	 * makes no duplicate check.
	 */
	public final void setSensors(Vector<CloudObject> argVector) {
		sensorModel.removeAllElements();
		for(int i=0;i<argVector.size();i++){
			sensorModel.addElement(argVector.get(i));
		}

	}

	public static void setCBox(CBoxDevice c){
		cbox=c;
	}
}
