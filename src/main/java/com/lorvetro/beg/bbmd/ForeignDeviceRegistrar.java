/*
 * A thread that starts as soon as it is constructed and sends a foreign device registration with
 * the given TTL to one address again and again, through BACnetManager's network.
 */
package com.lorvetro.beg.bbmd;

import java.net.InetSocketAddress;

import com.lorvetro.discovery.BACnetManager;

public final class ForeignDeviceRegistrar extends Thread {
	
	private int ttl = 0;
	private int intervalMillis = 0;
	private InetSocketAddress address;
	
    /**
	 * @param argTTL in seconds
	 * @param argIPAdress
	 * @param argPort 
	 */
	public ForeignDeviceRegistrar(String argIPAdress, int argPort, int argTTL) {
		super();
		this.address = new InetSocketAddress(argIPAdress, argPort);
		this.ttl = argTTL;
		
		// A TTL above 60 s is renewed 20 s early, so 300 gives 280000 ms; otherwise the full TTL
		// is waited, so 30 gives 30000 ms.
		if (argTTL > 60)
			intervalMillis = (argTTL - 20) * 1000;
		else
			intervalMillis = argTTL * 1000;
		
		start();
	}
    
	@Override
	public final void run() {
		
		try {
		
		    while (!currentThread().isInterrupted()) {
		    	try {
		    		BACnetManager.ipNetwork.sendRegisterForeignDeviceMessage(address, ttl);
		    	} catch (Exception e) { e.printStackTrace(); }
		    	// If the sleep is interrupted, the loop ends through the outer catch.
		    	sleep(intervalMillis);
		    }
		    
		} catch (Exception e) { e.printStackTrace(); }		
	}
}
