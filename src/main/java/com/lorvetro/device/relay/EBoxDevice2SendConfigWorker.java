package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceMessageDispatcher;

/**
 * Sends the new base ID to an EBox device over ERP2 in the background.
 * */

final class EBoxDevice2SendConfigWorker extends javax.swing.SwingWorker {
	private EBoxDevice2 owner;
	
	EBoxDevice2SendConfigWorker(EBoxDevice2 device) {
		owner = device; 
	}
	
	@Override
	protected final Object doInBackground() throws Exception {
		byte[] tempBaseID, tempMsg;
		
		// ByteBuffer is big-endian by default, so bytes 4 to 7 are the low 32 bits of the new ID,
		// most significant first.
		tempBaseID = java.nio.ByteBuffer.allocate(8).putLong(owner.newEnoceanId).array();
		
		/* Change ID messages */
		tempMsg = new byte[10];
		tempMsg[0] = 0x02;
		tempMsg[1] = 0x39;
		tempMsg[2] = 0x00;
		tempMsg[3] = 0x29; // Manufacturer ID
		tempMsg[4] = 0x04; // Set Baseid Message
		// The cast keeps only the low 8 bits of retryCount.
		tempMsg[5] = (byte)owner.retryCount; // Retry count
		tempMsg[6] = tempBaseID[4]; // byte 3 of baseid
		tempMsg[7] = tempBaseID[5]; // byte 2 of baseid
		tempMsg[8] = tempBaseID[6]; // byte 1 of baseid
		tempMsg[9] = tempBaseID[7]; // byte 0 of baseid

		// The progress events fire before sending, so the text shows even if the send throws.
		firePropertyChange("progressInfo", null, 
				EBoxDevice2.language.getProperty("MES_EBOX.SendConfig.Text1"));
		firePropertyChange("progress", null, 1); // Start processing
		
		// This always sends over ERP2, with no bridge choice.
		DeviceMessageDispatcher.sendToErp2Device(owner.enoceanID, tempMsg);

		return null;
	}
}
