package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.gui.AirConfig;

/**
 * Sends the new base ID and TCM index to an EBox device in the background.
 * */

final class EBoxSendConfigWorker extends javax.swing.SwingWorker {
	private EBoxDevice owner;
	
	EBoxSendConfigWorker(EBoxDevice device) {
		owner = device; 
	}
	
	@Override
	protected final Object doInBackground() throws Exception {
		byte[] tempBaseID, tempMsg;
		
		// ByteBuffer is big-endian by default, so bytes 4 to 7 are the low 32 bits, most
		// significant first; 0xFF800000 gives FF 80 00 00.
		tempBaseID = java.nio.ByteBuffer.allocate(8).putLong(owner.pendingBaseID).array();
		
		tempMsg = new byte[10];
		tempMsg[0] = 0x02; // Remote Message Outgoing
		tempMsg[1] = 0x29;
		tempMsg[2] = 0x00;
		tempMsg[3] = 0x29; // Manufacturer ID
		tempMsg[4] = 0x04; // Set Baseid Message
		// The cast keeps only the low 8 bits of tcmIndex.
		tempMsg[5] = (byte)owner.tcmIndex; // New TCM index
		tempMsg[6] = tempBaseID[4]; // byte 3 of baseid
		tempMsg[7] = tempBaseID[5]; // byte 2 of baseid
		tempMsg[8] = tempBaseID[6]; // byte 1 of baseid
		tempMsg[9] = tempBaseID[7]; // byte 0 of baseid

		// The progress events fire before sending, so the text shows even if the send throws.
		firePropertyChange("progressInfo", null, 
				EBoxDevice.language.getProperty("MES_BEG.SendConfig.Text1"));
		firePropertyChange("progress", null, 1); // Start processing
		
		// Only the value 1 uses the new-gen path; any other value goes through
		// AirConfig.sendRemote.
		if (owner.useBridge==1) {
			DeviceMessageDispatcher.sendToNewGenDevice(owner.enoceanID,
					tempMsg);
		} else {
			AirConfig.sendRemote(owner.enoceanID, tempMsg);
		}

		return null;
	}
}
