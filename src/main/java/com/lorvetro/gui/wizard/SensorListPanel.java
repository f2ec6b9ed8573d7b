/*
 * Shows the child DeviceNodes of one parent node as a scrollable list that allows multiple
 * selection. Entries are removed by the Delete key or a right-click menu and added by dropping
 * DeviceNodes onto the list. The constructor copies the parent's children into a DefaultListModel,
 * which is the list's only backing store. Dragging out wraps the selected values in a
 * LocalObjectTransferable, and a drop reads an Object array back through the local-object flavor.
 * A single delete updates both the model and the parent node, and getNodes hands out a fresh copy
 * of the model's contents.
 */
package com.lorvetro.gui.wizard;

import com.lorvetro.device.relay.DeviceNode;
import com.lorvetro.dialog.LocalObjectTransferable;

import java.awt.Color;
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
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SensorListPanel implements DropTargetListener, ActionListener, ListSelectionListener {
	
	// Struktur Grundelemente
	private DefaultListModel<DeviceNode> 	nodeModel       = new DefaultListModel<DeviceNode>();
	/**
	 * The list views nodeModel directly, so every add or remove on the model shows up in the list
	 * without further wiring.
	 */
	private JList<DeviceNode> 	 			nodeList		= new JList<DeviceNode>(nodeModel);
	
	// Kosmetik
	private NodeCellRenderer				cellRenderer	= new NodeCellRenderer();
	
	// Drag & Drop
	private DataFlavor						localFlavor		= new DataFlavor("application/x-java-jvm-local-objectref; class=java.lang.Object", "Local Object");      
	
	// Oberflaechen-Elemente
	private JScrollPane						scrollPane;
	
	// Shift- und Ctrl-Status lokal speichern
	private static boolean	shiftDown				= false;
	/**
	 * These flags are static, so one global key dispatcher serves every panel, and each instance
	 * reads the most recent modifier state seen anywhere in the application.
	 */
	private static boolean	ctrlDown				= false;
	
	// Device Node
	private DeviceNode						node;
	
	
	// Event-Listener
	static {
          // The dispatcher sees every key event before normal dispatch, which keeps the Shift and
          // Ctrl flags current even while focus is outside this list.
          KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher((KeyEventDispatcher) new KeyEventDispatcher() {
            public final boolean dispatchKeyEvent(KeyEvent event) {
              SensorListPanel.shiftDown = event.isShiftDown();
              SensorListPanel.ctrlDown  = event.isControlDown();
              // Returning false lets the event continue to its normal target, so recording the
              // modifiers never consumes keystrokes.
              return false;
            }
          });
        }
	
	// Konstruktor
	public SensorListPanel(DeviceNode deviceNode) {
		// Device Node speichern
		this.node = deviceNode;
		
		// JList Grundstruktur und Hintergrundfarbe erstellen
		this.scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.scrollPane.setViewportView(this.nodeList);
        this.nodeList.setCellRenderer(this.cellRenderer);
        this.nodeList.addListSelectionListener(this);
        this.nodeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.nodeList.setBackground(Color.WHITE);
        
        // Drop-Target setzen
		DropTarget dropTarget = new DropTarget(this.nodeList, this);
		this.nodeList.setDropTarget(dropTarget);
		
		// Listen-Elemente hinzufuegen
    	this.nodeModel.removeAllElements();
    	// Each child of the parent node is cast to DeviceNode, so the parent's collection must
    	// hold only DeviceNode entries or construction fails with a ClassCastException.
    	for (int i = 0; i < this.node.getNodes().size(); i++) this.nodeModel.addElement((DeviceNode) this.node.getNodes().elementAt(i));
    	
    	// Listener hinzufuegen
    	this.nodeList.addKeyListener(new KeyListener() {
			public final void keyTyped(KeyEvent ke) {
				switch (ke.getKeyChar()) {
				case KeyEvent.VK_DELETE:
					// With zero or one row selected the single-row delete runs; with two or more,
					// all selected rows are removed.
					if (SensorListPanel.this.nodeList.getSelectedIndices().length < 2) {
						SensorListPanel.this.actionPerformed(new ActionEvent(this, 0, "delete"));
                    } else {
						SensorListPanel.this.actionPerformed(new ActionEvent(this, 0, "deleteALL"));
                    }
					break;
				}
			}
			public final void keyPressed(KeyEvent ke) {
				switch (ke.getKeyCode()) {
				case KeyEvent.VK_F2:
					if (SensorListPanel.this.nodeList.getSelectedIndices().length < 2) SensorListPanel.this.actionPerformed(new ActionEvent(this, 0, "rename"));
					break;
				}
			}
			public final void keyReleased(KeyEvent ke) {}
    	});
    	this.nodeList.addMouseListener(new MouseAdapter() {
    	      public final void mouseReleased(MouseEvent evt) {
    	    	  // The popup is suppressed while Shift or Ctrl is held, so modifier clicks only
    	    	  // extend the selection. Buttons above BUTTON2 count as a popup request even on
    	    	  // platforms that do not report them as a popup trigger.
    	    	  if ((!SensorListPanel.shiftDown) && (!SensorListPanel.ctrlDown)) {
    	            if (evt.isPopupTrigger() || evt.getButton() > MouseEvent.BUTTON2) SensorListPanel.this.showPopupMenu(evt);
    	    	  }
    	      }
    	      public final void mousePressed(MouseEvent e) {
    	    	  if ((!SensorListPanel.shiftDown) && (!SensorListPanel.ctrlDown)) {
    	    		  // The row under the pointer is selected only when fewer than two rows are
    	    		  // selected, so a right-click on an existing multi-selection keeps it intact
    	    		  // for the deleteALL menu entry.
    	    		  if (SensorListPanel.this.nodeList.getSelectedIndices().length < 2) SensorListPanel.this.nodeList.setSelectedIndex(SensorListPanel.this.nodeList.locationToIndex(e.getPoint()));
    	    	  }
    	      	}
    	});
    	 
    	
    	// Drag & Drop aktivieren
    	TransferHandler transferHandler = new TransferHandler(null) {
            private static final long serialVersionUID = 1L;
            protected final Transferable createTransferable(JComponent c) {
                // The selected values travel as an Object array, which is the shape drop expects
                // before it checks each element.
                return new LocalObjectTransferable(((JList<?>)c).getSelectedValues());
            }
            public final int getSourceActions(JComponent c) {
                // Only COPY is offered, so a drag never removes nodes from the source list.
                return TransferHandler.COPY;
            }
       	};
         this.nodeList.setTransferHandler(transferHandler);
         this.nodeList.setDragEnabled(true);
	}
	
	// EventHandler fuer JLists
	public final void valueChanged(ListSelectionEvent event) {
		if (event.getValueIsAdjusting()) return;
	}
	public final JScrollPane getScrollPane() {
		return this.scrollPane;
	}
    
    // Drop-Target Listener Methoden
	  public final void dragEnter(DropTargetDragEvent event)       { }
	  public final void dragExit(DropTargetEvent event)            { }
	  public final void dragOver(DropTargetDragEvent event)        { }
	  public final void drop(DropTargetDropEvent event) {
		  try {
			  Transferable tr = event.getTransferable();
			  if (tr.isDataFlavorSupported(this.localFlavor)) {
				  // The drop must be accepted before getTransferData is called, because the
				  // transfer data is only available after acceptance.
				  event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				  Object data = tr.getTransferData(this.localFlavor);
				  if (data instanceof Object[]) {
					  /* Mehrfache Objekte droppen */
					  Object[] dragNodes = (Object[])data;
					  Vector<DeviceNode> accepted = new Vector<DeviceNode>();
					  for (int i = 0 ; i < dragNodes.length; i++) {
						  if (dragNodes[i] instanceof DeviceNode) {
							  DeviceNode element = (DeviceNode)dragNodes[i];
							  // All elements are checked before any is added, so when one element
							  // is a duplicate or carries this node's own ID, nothing is added.
							  // Entries that are not DeviceNode are skipped without rejecting.
							  if (!(this.nodeModel.contains(element)) && !(accepted.contains(element)) && (element.getEnoceanID() != this.node.getEnoceanID())) {
								  accepted.add(element);
							  } else {
								  /* Das Geraet befindet sich bereits in der Liste oder ist das eigene Geraet */
								  event.getDropTargetContext().dropComplete(false);
								  return;
							  }
						  }
					  }
					  // Nodes are added only after every element has passed the check above, so a
					  // rejected drop leaves the model unchanged.
					  for (int i = 0; i < accepted.size(); i++) this.nodeModel.addElement(accepted.elementAt(i));
					  this.nodeList.updateUI();
					  event.getDropTargetContext().dropComplete(true);
				  } else {
					  /* Kein Objekt-Array gedroppt */
					  event.rejectDrop();
				  }
			  } else {
				  /* Falsches Objekt gedroppt */
				  event.rejectDrop();
			  }
		    } catch (IOException io) { /* Ignoriert */
		    } catch (UnsupportedFlavorException ufe) {
		    	// An unsupported flavor raised by getTransferData rejects the drop, even though it
		    	// was accepted a few lines above.
		    	event.rejectDrop();
		    }
	  }
	  public final void dropActionChanged(DropTargetDragEvent event) { }
    
	  public final void showPopupMenu(MouseEvent evt) {
		  JPopupMenu popMenu = new JPopupMenu();

		  JMenuItem itemDel = new JMenuItem("delete");
		  itemDel.addActionListener(this);
		  // The command depends on the selection size when the menu opens, so the single menu
		  // label covers both the one-row and the many-row delete.
		  if (this.nodeList.getSelectedIndices().length > 1) itemDel.setActionCommand("deleteALL");
		  else										 		 itemDel.setActionCommand("delete");
		  
		  popMenu.add(itemDel);
		  popMenu.show(this.nodeList, evt.getX(), evt.getY());
	  }
	  
	  public final void actionPerformed(ActionEvent event) {
		  switch (event.getActionCommand()) {
		  case "delete":
			  int sel = this.nodeList.getSelectedIndex();
			  DeviceNode selected = this.nodeList.getSelectedValue();
			  // A negative index or a null value means nothing is selected, and the delete becomes
			  // a no-op.
			  if (sel < 0 || selected == null) break;
			  this.nodeModel.remove(sel);
			  // The node is also removed from the parent by its Enocean ID, so the parent's own
			  // child collection stays in step with the list.
			  this.node.removeNode(selected.getEnoceanID());
			break;
		case "deleteALL":
			int[] indices = this.nodeList.getSelectedIndices();
	    	for (int i = 0; i < indices.length; i++) {
	    		// Indices arrive in ascending order, and each removal shifts later rows up by one.
	    		// For example, a selection of [1, 3, 4] removes index 1, then 3-1=2, then 4-2=2.
	    		int index = indices[i] - i;
	    		this.nodeModel.remove(index);
	    	}
			break;
		default: /* Do Nothing */
			break;
		   }
	  }
	
	  // Methode um die Geraete der Liste zu erhalten
	  public final Vector<DeviceNode> getNodes() {
		  // A new Vector is filled on each call, so callers receive a snapshot that later list
		  // edits do not change.
		  Vector<DeviceNode> nodes = new Vector<DeviceNode>();
		  for (int i = 0; i < this.nodeModel.size(); i++) {
			  nodes.add(this.nodeModel.elementAt(i));
		  }
		  return nodes;
	  }
}
