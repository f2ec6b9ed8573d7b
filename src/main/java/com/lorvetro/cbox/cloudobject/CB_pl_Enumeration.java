package com.lorvetro.cbox.cloudobject;

import java.util.Vector;

import org.simpleframework.xml.ElementList;

/**
 * An extension of the basic {@link CB_pl} to support text values depending on the 
 * value of the given data location.
 *
 */
public class CB_pl_Enumeration extends CB_pl{

	private static final long serialVersionUID = 6308158141573925821L;
	
	@ElementList(name="Enumerations")
	private Vector<CB_Enumeration> eVector = new Vector<CB_Enumeration>();
	
	/**
	 * Constructor for serialization clients
	 */
	public CB_pl_Enumeration(){}
	
	/**
	 * Constructor - values are described in the superclass, {@link CB_pl}
	 */
	public CB_pl_Enumeration(int argMessageID, int argByteID, int argBitOffset, int argBitSize, String argDescription){
		super(argMessageID, argByteID, argBitOffset, argBitSize, argDescription);
	}
	
	/**
	 * Adds a new entry to the enum values
	 * @param argEnumeration the enumeration object that describes a value and the corresponding text,
	 * e.g. (255, "closed") or (0, "open")
	 */
	public void addEnumeration(CB_Enumeration argEnumeration){
		// Entries are appended in call order; duplicate values are kept, not replaced.
		eVector.add(argEnumeration);
	}
	
	/**
	 * @return a list with all added enum text values 
	 */
	public Vector<CB_Enumeration> getEnumerationVector(){
		// Returns the stored Vector itself, so changes made by the caller affect this payload.
		return eVector;
	}

}
