package com.lorvetro.dialog;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.ebox.EboxConnection;

import java.awt.Font;

import javax.swing.JCheckBox;

/**
 * The manual query of BegmanQueryDialog for an eBox: opens its LAN link (TCP 2222) under the ID -1
 * and sends the info request, whose answer registers the box.
 */
public final class ManualQueryEDialog extends BegmanQueryDialog
{
	private static final long serialVersionUID = 1L;
	private JCheckBox newGenCheckBox;

	public ManualQueryEDialog()
	{
		super();
		newGenCheckBox = new JCheckBox("NewGen");
		newGenCheckBox.setFont(new Font("Tahoma", Font.PLAIN, 10));
		newGenCheckBox.setBounds(288, 105, 74, 23);
		contentPanel.add(newGenCheckBox);
	}

	@Override
	protected void query(String ip, boolean erp2)
	{
		DeviceMessageDispatcher.addNewGenDevice(-1L, ip, true, newGenCheckBox.isSelected(), erp2);
		// A box that does not answer on port 2222 is not registered.
		EboxConnection connection = DeviceMessageDispatcher.findEboxConnection(-1L);
		if (connection != null)
			connection.sendInfoRequest();
	}
}
