package com.lorvetro.cbox.cloudobject;

import org.simpleframework.xml.Element;

/**
 * A extended class for a {@link CB_pl} to support binary data values and text value 
 * for binary data values.
 *
 */
public class CB_pl_Binary extends CB_pl{

	private static final long serialVersionUID = 8661015034145124092L;
	
	/**
	 * Both texts stay "n/a" when the five-argument constructor is used or the setters are never
	 * called.
	 */
	@Element(name="Text_ON")
	private String text_on = "n/a";
	@Element(name="Text_OFF")
	private String text_off = "n/a";

	/**
	 * Constructor for serialization clients
	 */
	public CB_pl_Binary(){}

	/**
	 * Constructor without text values. The attributes are described in the 
	 * superclass, {@link CB_pl}.
	 */
	public CB_pl_Binary(int argMessageID, int argByteID, int argBitOffset, int argBitSize, String argDescription){
		// Keeps the "n/a" defaults for both text values.
		super(argMessageID, argByteID, argBitOffset, argBitSize, argDescription);
	}

	/**
	 * Constructor with optional text values for a text representation of
	 * the binary data value.
	 * The attributes not described below are described in the superclass, {@link CB_pl}.
	 * @param argMessageID the EnOcean message ID
	 * @param argByteID the byte identifier in the actual message 
	 * @param argBitOffset value for extracting the value in bit representation
	 * @param argBitSize length of the value for extracting the value in bit representation
	 * @param argDescription the description/label e.g. 'contact' or 'learn mode'
	 * @param argTextON a label/description/... for the binary value when it is in a 1/ON/TRUE state
	 * @param argTextOFF a label/description/... for the binary value when it is in a 0/OFF/FALSE state
	 */
	public CB_pl_Binary(int argMessageID, int argByteID, int argBitOffset, int argBitSize, String argDescription
			, String argTextON, String argTextOFF){
		
		super(argMessageID, argByteID, argBitOffset, argBitSize, argDescription);
		// Both texts are stored as given, so a null argument is kept and does not fall back to
		// "n/a".
		this.text_on = argTextON;
		this.text_off = argTextOFF;
	}

	public String getText_on() {
		return text_on;
	}

	public void setText_on(String text_on) {
		this.text_on = text_on;
	}

	public String getText_off() {
		return text_off;
	}

	public void setText_off(String text_off) {
		this.text_off = text_off;
	}
}
