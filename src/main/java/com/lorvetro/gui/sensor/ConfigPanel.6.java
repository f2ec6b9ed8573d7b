package com.lorvetro.gui.sensor;

import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.util.Properties;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.TransferHandler;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class ConfigPanel implements TabbedSettingsView, ActionListener, DocumentListener {

	private static Properties language = AirConfig.getLanguage();
	
	/**
	 * A JVM-local object reference, so only drags started inside this JVM can be imported.
	 */
	private DataFlavor localObjectFlavor = new DataFlavor ("application/x-java-jvm-local-objectref; class=java.lang.Object", "Local Object");

	public static com.lorvetro.device2.ThanosDevice device = null;
	private JTextField[] orgFields;
	private JTextField[] funcFields;
	private JTextField[] scheduleTexts2;
	private JTextField[] idFields;
	private JPanel[] profilePanels;

	private JTextField[] a520Fields;
	private JPanel[] a520Panels;
	
	@Override
	public void insertUpdate(DocumentEvent e) {}

	@Override
	public void removeUpdate(DocumentEvent e) {}

	@Override
	public void changedUpdate(DocumentEvent e) {}

	@Override
	final public void setEditable2(boolean editable) {
		if (device != null) {
			device.setVisible(editable);
		}
	}

	@Override
	final public void reset() {
		// The device is static and shared by every instance, so a reset clears it for all of them.
		device = null;
		language = AirConfig.getLanguage();
	}

	@Override
	final public void refreshList() {}
	
	@Override
	final public JCheckBox getEnabledCheckBox() {
		return null;
	}
	

	@Override
	final public JComboBox<String> getProfileCombo() {
		return null;
	}


	final class ProfileTransferHandler extends TransferHandler {
		
		private ConfigPanel owner;
		
		ProfileTransferHandler() {
			super();
			this.owner = ConfigPanel.this;
		}
		
		@Override
		final public int getSourceActions(JComponent c) {
			return COPY_OR_MOVE;
		}

		@Override
		final public Transferable createTransferable(JComponent c) {
			return new StringSelection(((JTextComponent) c).getSelectedText());
		}

		@Override
		final public void exportDone(JComponent c, Transferable tran, int action) {
			// After a move, the dragged text is removed from the source field. A copy leaves it in
			// place.
			if (action == MOVE) {
				((JTextComponent) c).replaceSelection("");
			}
		}

		@Override
		final public boolean canImport(TransferHandler.TransferSupport support) {
			// Any local object passes here. importData then checks that it is an array holding a
			// Sensor.
			if (!support.isDataFlavorSupported(this.owner.localObjectFlavor)) {
				return false;
			}
			return true;
		}

		// Fills the last visible profile row with the id and profile of a dropped sensor.
		@Override
		final public boolean importData(TransferHandler.TransferSupport support) {
			try {
				final Transferable tran = support.getTransferable();
				if (tran.isDataFlavorSupported(this.owner.localObjectFlavor)) {
					final Object nodes = tran.getTransferData(this.owner.localObjectFlavor);
					if (nodes instanceof Object[]) {
						final Object[] nodes2 = (Object[]) nodes;
						for (int i=0; i<nodes2.length; i++) {
							final Object node = nodes2[i];
							// Only the first Sensor in the dropped array is used, because the
							// method returns after it. Other objects are skipped, and with no
							// Sensor at all the drop fails.
							if (node instanceof com.lorvetro.device.Sensor) {
								
								final com.lorvetro.device.Sensor sensor = (com.lorvetro.device.Sensor)node;
								int idx = -1;
								// The scan keeps the highest visible index, so the last visible
								// row of the 20 receives the drop.
								for (int j=0; j<20; j++) {
									if (this.owner.profilePanels[j].isVisible()) {
										idx = j;
									}
								}
								final String profile = sensor.getProfile();
								// The static device decides which profiles this panel accepts, so
								// it has to be set before a sensor can be dropped.
								if (ConfigPanel.device.isSupported(profile)) {
									this.owner.idFields[idx].setText(sensor.getIdString(false));
									// The profile is read as three parts at fixed positions, so
									// "A5-20-01" gives "A5", "20" and "01". A profile shorter than
									// six characters throws, and the catch below turns that into a
									// failed drop.
									this.owner.orgFields[idx].setText(profile.substring(0,2));
									this.owner.funcFields[idx].setText(profile.substring(3,5));
									this.owner.scheduleTexts2[idx].setText(profile.substring(6));
									
								} else {
									return false;
								}
								return true;
							}
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return false;
		}
	}

	
	final class A520TransferHandler extends TransferHandler {
		
		private ConfigPanel owner;
		
		A520TransferHandler() {
			super();
			this.owner = ConfigPanel.this;
		}
		
		@Override
		final public int getSourceActions(JComponent c) {
			return COPY_OR_MOVE;
		}

		@Override
		final public Transferable createTransferable(JComponent c) {
			return new StringSelection(((JTextComponent) c).getSelectedText());
		}

		@Override
		final public void exportDone(JComponent c, Transferable tran, int action) {
			if ((action == MOVE)) {
				((JTextComponent) c).replaceSelection("");
			}
		}

		@Override
		final public boolean canImport(TransferHandler.TransferSupport support) {
			if (!support.isDataFlavorSupported(this.owner.localObjectFlavor)) {
				return false;
			}
			return true;
		}

		// Fills the last visible A5-20 row with the id of a dropped A5-20 sensor.
		@Override
		final public boolean importData(TransferHandler.TransferSupport support) {
			try {
				final Transferable tran = support.getTransferable();
				if (tran.isDataFlavorSupported(this.owner.localObjectFlavor)) {
					final Object nodes = tran.getTransferData(this.owner.localObjectFlavor);
					if (nodes instanceof Object[]) {
						final Object[] nodes2 = (Object[]) nodes;
						for (int i=0; i<nodes2.length; i++) {
							final Object node = nodes2[i];
							if (node instanceof com.lorvetro.device.Sensor) {
								
								final com.lorvetro.device.Sensor sensor = (com.lorvetro.device.Sensor)node;
								int idx = -1;
								for (int j=0; j<20; j++) {
									if (this.owner.a520Panels[j].isVisible()) {
										idx = j;
									}
								}
								final String profile = sensor.getProfile();
								// Only the profile prefix is checked here, so any A5-20 variant is
								// accepted and only the id is copied.
								if (profile.startsWith("A5-20-")) {
									this.owner.a520Fields[idx].setText(sensor.getIdString(false));
								} else {
									return false;
								}
								return true;
							}
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return false;
		}
	}
}
