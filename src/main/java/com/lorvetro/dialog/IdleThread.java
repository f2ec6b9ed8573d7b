/*
 * A thread whose run method is empty, so it ends as soon as it starts.
 */
package com.lorvetro.dialog;

public final class IdleThread extends Thread {
	@Override
	public final void run() {
	}
}
