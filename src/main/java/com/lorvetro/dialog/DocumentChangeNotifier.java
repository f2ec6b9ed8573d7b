/*
 * Forwards every insert, remove or attribute change of a text component's document to a single
 * ChangeListener, always via SwingUtilities.invokeLater, so the listener runs on the event thread
 * after the edit is complete. Edits that pile up before the queued runnables run produce one
 * notification instead of several.
 */
package com.lorvetro.dialog;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

final class DocumentChangeNotifier implements DocumentListener
{
	private final ChangeListener listener;
	private final JTextComponent component;
	private int changeCount;
	private int notifiedCount;

	DocumentChangeNotifier(final ChangeListener listener, final JTextComponent component)
	{
		super();
		this.listener = listener;
		this.component = component;
		this.changeCount = 0;
		this.notifiedCount = 0;
	}

	@Override
	public final void insertUpdate(final DocumentEvent e)
	{
		this.changedUpdate(e);
	}

	@Override
	public final void removeUpdate(final DocumentEvent e)
	{
		this.changedUpdate(e);
	}

	@Override
	public final void changedUpdate(final DocumentEvent e)
	{
		changeCount++;

		SwingUtilities.invokeLater(() ->
		{
			// Two counters turn a burst into one call: setText on a non-empty field fires a remove
			// and an insert, raising changeCount by 2 and queuing two runnables; the first sees 2
			// != 0, syncs and notifies, the second finds the counts equal and does nothing.
			if (notifiedCount != changeCount) // avoid multiple notifications for same edit
			{
				notifiedCount = changeCount;
				listener.stateChanged(new ChangeEvent(component));
			}
		});
	}
}
