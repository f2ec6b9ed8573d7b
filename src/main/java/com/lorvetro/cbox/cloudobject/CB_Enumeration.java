package com.lorvetro.cbox.cloudobject;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One text value of a {@link CB_pl_Enumeration}: the text shown while the data value lies
 * between from and to, e.g. (2, 1, 1, "closed").
 *
 */
@Root(name="Enumeration")
public class CB_Enumeration implements Serializable{

	private static final long serialVersionUID = -3468021856243071377L;

	@Element(name="Index")
	private int index = 0;
	@Element(name="From")
	private int from = 0;
	@Element(name="To")
	private int to = 0;
	@Element(name="Text")
	private String text = "";

	/**
	 * Constructor for serialization clients
	 */
	public CB_Enumeration(){}

	/**
	 * @param argIndex the position of the entry
	 * @param argFrom lowest data value of this text
	 * @param argTo highest data value of this text
	 * @param argText the text, e.g. 'open'
	 */
	public CB_Enumeration(int argIndex, int argFrom, int argTo, String argText){
		this.index = argIndex;
		this.from = argFrom;
		this.to = argTo;
		this.text = argText;
	}
}
