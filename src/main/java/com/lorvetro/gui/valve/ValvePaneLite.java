/*
 * Variant of the valve pane that keeps stallCurrent, fullStroke and zeroOffset disabled and uses a
 * reset handler that never touches those three spinners. Loading, storing and the shared static
 * valve all come from ValvePane, so the three locked values are still loaded and written back.
 */
package com.lorvetro.gui.valve;

import java.awt.event.ActionEvent;

public final class ValvePaneLite extends ValvePane {
	public ValvePaneLite() {
		// The parent constructor has already built every control, so these fields are non-null
		// here.
		stallCurrent.setEnabled(false);
		fullStroke.setEnabled(false);
		zeroOffset.setEnabled(false);
		
		
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		switch(actionevent.getActionCommand()) {
			case "reset": { //$NON-NLS-1$
				if (resetCheck.isSelected()) {
					safePosition.setEnabled(false);
					spCommLoss.setEnabled(false);
					ki.setEnabled(false);
					kp.setEnabled(false);
					kd.setEnabled(false);
					tempOffset.setEnabled(false);
					rfInterval.setEnabled(false);
					lowPowerMode.setEnabled(false);
					valveInSafe.setEnabled(false);
					summerMode.setEnabled(false);
					valveOff.setEnabled(false);
					vacationMode.setEnabled(false);					
				} else {
					safePosition.setEnabled(true);
					spCommLoss.setEnabled(true);
					ki.setEnabled(true);
					kp.setEnabled(true);
					kd.setEnabled(true);
					tempOffset.setEnabled(true);
					rfInterval.setEnabled(true);	
					lowPowerMode.setEnabled(true);
					valveInSafe.setEnabled(true);
					summerMode.setEnabled(true);
					valveOff.setEnabled(true);
					vacationMode.setEnabled(true);					
				}
				break;
			}
		}		
	}
}
