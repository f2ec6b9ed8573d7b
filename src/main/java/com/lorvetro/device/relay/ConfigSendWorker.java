/*
 * Builds a 10-byte frame carrying the device's stored new ID and index and sends it once, by the
 * route device.mode selects, reporting progress step 1.
 */
package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.gui.AirConfig;

import java.nio.ByteBuffer;

import javax.swing.SwingWorker;

final class ConfigSendWorker extends SwingWorker<Void, Integer> {
    private CBoxDevice device;

    ConfigSendWorker(CBoxDevice device) {
        this.device = device;
    }

    @Override
    protected final Void doInBackground() throws Exception {
        // The ID is written big-endian into 8 bytes and only the last four, the low 32 bits, go
        // into the frame, e.g. 0x01A2B3C4 puts 01 A2 B3 C4 into bytes 6 to 9.
        byte[] bytes = ByteBuffer.allocate(8).putLong(this.device.newEnoceanId).array();
        byte[] buffer = new byte[10];
        buffer[0] = 2;
        buffer[1] = 41;
        buffer[2] = 0;
        buffer[3] = 41;
        buffer[4] = 4;
        // Only the low byte of tcmIndex is kept, e.g. 300 becomes 44.
        buffer[5] = (byte)this.device.tcmIndex;
        buffer[6] = bytes[4];
        buffer[7] = bytes[5];
        buffer[8] = bytes[6];
        buffer[9] = bytes[7];
        this.firePropertyChange("progressInfo", null, CBoxDevice.language.getProperty("MES_BEG.SendConfig.Text1"));
        this.firePropertyChange("progress", null, 1);
        if (this.device.mode == 1) {
            DeviceMessageDispatcher.sendToCBox(this.device.enoceanID, buffer);
        } else {
            AirConfig.sendRemote(this.device.enoceanID, buffer);
        }
        return null;
    }
}
