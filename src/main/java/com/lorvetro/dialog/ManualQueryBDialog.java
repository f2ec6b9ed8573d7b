package com.lorvetro.dialog;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.ebox.SensorLink;

/**
 * The manual query of BegmanQueryDialog for a BAP3 access point: opens its LAN link (TCP 2222)
 * under the ID -1 and sends the status request, whose answer registers the device. The link has
 * no ERP2 mode, so that box is hidden.
 */
public final class ManualQueryBDialog extends BegmanQueryDialog
{
	private static final long serialVersionUID = 1L;

	public ManualQueryBDialog()
	{
		super();
		erp2CheckBox.setVisible(false);
	}

	@Override
	protected void query(String ip, boolean erp2)
	{
		DeviceMessageDispatcher.addLegacyDevice(-1L, ip, true);
		// A device that does not answer on port 2222 is not registered.
		SensorLink link = DeviceMessageDispatcher.findBap3Link(-1L);
		if (link != null)
			link.sendStatusRequest();
	}
}
