package com.lorvetro.dialog;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Transfers java objects within the same virtual machine.
 * <br><br>
 * @see Transferable
 * @see DataFlavor
 * 
 */
public final class LocalObjectTransferable implements Transferable {

	/**
	 * This variable represents the data as an instance of the <code>Object</code> class.
	 * 
	 * @see Object
	 */
	private Object data;

	/**
	 * This variable represents the flavor or type of data as an instance of the the <code>DataFlavor</code> class.
     *
     * @see DataFlavor
	 */
	private static DataFlavor flavor = new DataFlavor("application/x-java-jvm-local-objectref; class=java.lang.Object", "Local Object"); 

	/**
	 * Constructor with the <code>Object</code> class specific of the data. 
	 * 
	 * @param data the object to transfer
	 * 
     * @see Object
     * @see DataFlavor
	 */
	public LocalObjectTransferable(Object data) {
		// Only the reference is stored, so the receiver gets the same object and any later changes
		// to it.
		this.data = data;
	}
	
	/**
	 * Method to return the supported transfer data flavors. 
	 *
	 * @return an array of length one, whose element is the supported DataFlavor.
	 * 
     * @see DataFlavor
	 */
	@Override
	public final DataFlavor[] getTransferDataFlavors() {
		// A new array is built on each call, so a caller changing it cannot affect the shared
		// flavor.
		DataFlavor[] flavors = new DataFlavor[1];
		flavors[0] = flavor;
		return flavors;
	}

	/**
	 * This method overriding <code>isDataFlavorSupported</code> for <i>Transferable</i> interface.
	 *
	 * @param aFlavor The specified <code>DataFlavor</code> for test
	 * @return a boolean that represents the result of the comparison
	 * 
     * @see Transferable
     * @see DataFlavor
     * @see DataFlavor#equals(DataFlavor)
	 */
	@Override
	public final boolean isDataFlavorSupported(DataFlavor aFlavor) {
		// A null aFlavor throws a NullPointerException here.
		return aFlavor.equals(flavor);
	}

	/**
	 * This method is overriding <code>getTransferData</code> for <i>Transferable</i> interface.
	 *
	 * @param aFlavor The specified <code>DataFlavor</code>
	 * @return the data for this flavor, or <code>null</code> if the flavor is not supported
	 * 
     * @see Transferable
     * @see DataFlavor
     * @see DataFlavor#equals(DataFlavor)
	 */
	@Override
	public final Object getTransferData(DataFlavor aFlavor) {
		
		Object rv = null; 
	    // Any other flavor yields null rather than an UnsupportedFlavorException.
	    if (aFlavor.equals(flavor)) {
	      rv = data;
	    }
	    return rv;
	}

}
