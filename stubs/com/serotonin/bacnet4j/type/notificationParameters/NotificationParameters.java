/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.type.notificationParameters;

import com.serotonin.bacnet4j.type.Encodable;

public abstract class NotificationParameters extends Encodable {
	private static final long serialVersionUID = 1L;
}
