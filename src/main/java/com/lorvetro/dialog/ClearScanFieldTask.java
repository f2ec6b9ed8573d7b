/*
 * Timer task that empties the shared ScanDialog text field and clears the owner's pending-reset
 * reference.
 */
package com.lorvetro.dialog;

import java.util.TimerTask;

final class ClearScanFieldTask extends TimerTask
{
	private ScanDialog owner;
	
	ClearScanFieldTask(final ScanDialog owner)
	{
		this.owner = owner;
	}
	
	
	@Override
	public final void run()
	{
		ScanDialog.textField.setText("");
		owner.resetTask = null;
	}
}
