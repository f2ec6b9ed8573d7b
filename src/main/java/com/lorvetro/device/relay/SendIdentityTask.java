/*
 * Background task that builds a ten-byte identity telegram from the device's tcmIndex and the low
 * 32 bits of newId, reports one progress step, and sends the telegram to the device's enoceanID.
 */
package com.lorvetro.device.relay;

import com.lorvetro.gui.AirConfig;

import java.nio.ByteBuffer;

import javax.swing.SwingWorker;

/**
 * Sends the new device identity.
 */
final class SendIdentityTask extends SwingWorker<Void, Integer> {

	private XLaterDevice device;

	/**
	 * Constructs a new identity task.
	 *
	 * @param argDevice the device
	 */
	SendIdentityTask(final XLaterDevice argDevice) {
		device = argDevice;
	}

	@Override
	protected Void doInBackground() throws Exception {
		// putLong writes big-endian, so bytes 4 to 7 hold the low 32 bits: newId 0x0A0B0C0D gives
		// 0A 0B 0C 0D.
		byte[] idBytes = ByteBuffer.allocate(8).putLong(device.newId).array();
		byte[] telegram = new byte[10];
		telegram[0] = 2;
		telegram[1] = (byte) 39;
		telegram[2] = 0;
		telegram[3] = (byte) 41;
		telegram[4] = 4;
		telegram[5] = (byte) device.tcmIndex;
		telegram[6] = idBytes[4];
		telegram[7] = idBytes[5];
		telegram[8] = idBytes[6];
		telegram[9] = idBytes[7];

		firePropertyChange("progressInfo", null, XLaterDevice.language.getProperty("MES_xLater.SendConfig.Text1"));
		firePropertyChange("progress", null, 1);
		AirConfig.sendRemote(device.enoceanID, telegram);
		return null;
	}
}
