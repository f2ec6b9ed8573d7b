package com.lorvetro.cbox.cloudobject;

import java.io.Serializable;

/**
 * One text value of a {@link CB_pl_Enumeration}: the text shown while the data value lies
 * between from and to, e.g. (2, 1, 1, "closed").
 *
 */
public class CB_Enumeration implements Serializable{

	private static final long serialVersionUID = -3468021856243071377L;

	private int index = 0;
	private int from = 0;
	private int to = 0;
	private String text = "";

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
