package com.lorvetro.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Wraps an existing popup menu. While the menu is shown, the items between the fixed top and
 * bottom sections are replaced by a window of scrollCount items framed by two arrow items. When
 * the menu hides, the full item list is put back.
 */
public final class ScrollablePopupMenu {

	private JPopupMenu popupMenu;

	/**
	 * Array of components in old popup menu 
	 */
	private Component[] menuComponents;
	
	/**
	 * Both arrows must exist before setScrollInterval runs, because it forwards the delay to each
	 * arrow's timer.
	 */
	private ScrollArrowItem upArrow;
	private ScrollArrowItem downArrow;
	
	/**
	 * Triangle arrow icon pointing up or down.
	 */
	@SuppressWarnings("javadoc")
	enum ScrollArrowIcon implements  Icon
	{ 
		/**
		 * Each constant gives the y coordinates of the three triangle corners, and the x
		 * coordinates are shared. UP has its apex at (5,1) over a base at y 9, and DOWN is the
		 * mirror image.
		 */
		UP(9, 1, 9), DOWN(1, 9, 1);
		
		private int[] xPoints = {1, 5, 9};
		private int[] yPoints;
		
		/**
		 * Constructor
		 * @param yPoints y points of triangle
		 */
		ScrollArrowIcon(int... yPoints)
		{
			// Save triangle points
			this.yPoints = yPoints;
		}
		
		/**
		 * @see Icon#paintIcon(Component, Graphics, int, int)
		 */
		@Override
		public final void paintIcon(Component c, Graphics g, int x, int y) 
		{
			// Get size if component
			Dimension size = c.getSize();
			// Create graphic components in size of 10x10 in center of parents component size
			Graphics g2 = g.create(size.width/2 - 5 , size.height/2 - 5, 10, 10);
			// Set gray as outline color of the triangle
			g2.setColor(Color.GRAY);
			// Draw triangle
			g2.drawPolygon(xPoints, yPoints, 3);
			// Fill triangle if component is active
			if (c.isEnabled())
			{
				// Set color for filling
				g2.setColor(Color.BLACK);
				// Filling triangle
				g2.fillPolygon(xPoints, yPoints, 3);
			}
			
			// Release resources
			g2.dispose();
		}
		
		/**
		 * @see Icon#getIconWidth()
		 */
		@Override
		public final int getIconWidth()
		{
			// Return 0 because we don't need it
			return 0;
		}
		
		/**
		 * @see Icon#getIconHeight()
		 */
		@Override
		public final int getIconHeight()
		{
			// Return 10 that is arrow size 
			return 10;
		}
    }

	
	/**
	 * Listener that scrolls the menu when it is shown and restores it when it is hidden.
	 */
	private final PopupStateListener popupListener = new PopupStateListener();
	
	/**
	 * Maximal number of visible items in menu
	 */
	private int scrollCount;
	
	/**
	 * Time interval between automatic scrolling in menu
	 */
	private int scrollInterval;
	
	/**
	 * Offset is the position where visible list of items starts
	 */
	private int scrollOffset = 0;
	
	/**
	 * Number of fixed top section items 
	 */
	private int topFixedCount;

	/**
	 * Number of fixed bottom section items 
	 */
	private int bottomFixedCount;
	
	/**
	 *  Index of the item that should be visible when the menu opens, -1 for none.
	 */
	private int selectedIndex = -1;

	/**
	 * Creates and returns a scrollable popup menu constructed around the menu specified.
	 * 
	 * @param menu The menu to scroll
	 * @param scrollCount The number of menu items the popup menu will display before it starts scrolling 
	 * @param interval The interval at which events are fired (in milliseconds)
	 * @param topFixedCount The number of menu items at the top of the popup menu that won't scroll
	 * @param bottomFixedCount The number of menu items at the bottom of the popup menu that won't scroll
	 */
	public static ScrollablePopupMenu create(JMenu menu, int scrollCount, int interval, int topFixedCount, int bottomFixedCount) {
		return new ScrollablePopupMenu(menu, scrollCount, interval, topFixedCount, bottomFixedCount);
	}
	
	/**
	 * Constructor
	 * @param menu JMenu
	 * @param scrollCount scrollCount The number of menu items the popup menu will display before it starts scrolling 
	 * @param interval The interval at which events are fired (in milliseconds)
	 * @param topFixedCount The number of menu items at the top of the popup menu that won't scroll
	 * @param bottomFixedCount The number of menu items at the bottom of the popup menu that won't scroll
	 */
	private ScrollablePopupMenu(JMenu menu, int scrollCount, int interval, int topFixedCount, int bottomFixedCount) {
		// Listens on the menu's own popup, so the scrolling applies every time the JMenu opens.
		this(menu.getPopupMenu(), scrollCount, interval, topFixedCount, bottomFixedCount);
	}
	
	/**
	 * Constructor
	 * @param menu JPopupMenu
	 * @param scrollCount The number of menu items the popup menu will display before it starts scrolling 
	 * @param interval The interval at which events are fired (in milliseconds)
	 * @param topFixedCount The number of menu items at the top of the popup menu that won't scroll
	 * @param bottomFixedCount The number of menu items at the bottom of the popup menu that won't scroll
	 */
	private ScrollablePopupMenu(JPopupMenu menu, int scrollCount, int interval, int topFixedCount, int bottomFixedCount) {
		
		// If interval and scroll count are greater than 0
		if (scrollCount > 0 && interval > 0)
		{
			// If top and bottom fixed counts are not negative
			if (topFixedCount >= 0 && bottomFixedCount >= 0)
			{
				// Create up arrow scroll object with up arrow icon and use -1 for scrolling up
				upArrow = new ScrollArrowItem(ScrollArrowIcon.UP, -1);
				// Create down arrow scroll object with down arrow icon and use 1 for scrolling down
				downArrow = new ScrollArrowItem(ScrollArrowIcon.DOWN, 1);

				// Set scroll count (number of items in visible scrolling items
				setScrollCount(scrollCount);
				
				// Clear popup menu selection
				MenuSelectionManager.defaultManager().clearSelectedPath();
				
				// Scroll interval time
				setScrollInterval(interval);
				
				// Top fixed count
				setTopFixedCount(topFixedCount);
				
				// Bottom fixed count
				setBottomFixedCount(bottomFixedCount);
				
				// Save reference to the popup menu
				popupMenu = menu;
				
				// Control changes popup menu window
				popupMenu.addPopupMenuListener(popupListener);

			}
			// If topFixedCount or bottomFixedCount is negative
			else
			{
				// Throw new illegal arguments exception
				throw new IllegalArgumentException("topFixedCount and bottomFixedCount cannot be negative");
			}
		}
		// If scrollCount or interval is not greater than 0
		else
		{
			// Throw new illegal arguments exception
			throw new IllegalArgumentException("scrollCount and interval must be greater than 0");
		}
		
	}

	/**
	 * We are putting cleanup code that would normally be in a destructor in this method for simplicity
	 * @see java.lang.Object#finalize()
	 */
	@Override
	public final void finalize() throws Throwable {
		
	  // popupMenu is still null if the constructor threw before storing it. Nulling it here makes
	  // a second call do nothing.
	  if (popupMenu != null) {
		  popupMenu.removePopupMenuListener(popupListener);
	      popupMenu = null;
	  }
	}

	/**
	 * The listener interface for popup menu state changes.
	 */
	final class PopupStateListener implements PopupMenuListener
	{
		
		/**
		 * Save reference to the multiscroll menu
		 */
		private ScrollablePopupMenu owner;
		
		/**
		 * Constructor of popup menu listener
		 */
		private PopupStateListener()
		{
			// Save reference to the multiscroll menu
			owner = ScrollablePopupMenu.this;
		}
		
		/**
		 * @see PopupMenuListener#popupMenuWillBecomeVisible(PopupMenuEvent)
		 */
		@Override
		public final void popupMenuWillBecomeVisible(PopupMenuEvent e) 
		{
			// Get components in popup menu 
			owner.menuComponents = owner.popupMenu.getComponents();
			
			// If the menu's currently selected item is not visible scroll so it is
			if (owner.selectedIndex   >= owner.topFixedCount 
			 && owner.selectedIndex   <= owner.menuComponents.length - owner.bottomFixedCount
			 && (owner.selectedIndex > owner.scrollOffset   + owner.scrollCount
			 || owner.selectedIndex  < owner.scrollOffset)) {

		      // Moves the window just far enough to contain selectedIndex. With scrollCount 8,
		      // offset 3 and index 14: min gives 3, max(3, 14-8+1) gives 7, so items 7..14 are
		      // shown.
		      owner.scrollOffset = Math.min(owner.scrollOffset, owner.selectedIndex);
		      owner.scrollOffset = Math.max(owner.scrollOffset, owner.selectedIndex - owner.scrollCount + 1);
			}
			
		    // Nothing to scroll if all items fit into the popup
			if (owner.menuComponents.length <= owner.topFixedCount + owner.scrollCount + owner.bottomFixedCount) {
		      // Returns before removeAll, so a short menu keeps all its items and gets no arrows.
		      // With 8 visible, 3 top and 1 bottom item this means 12 items or fewer.
		      return;
			}
			
			if (owner.menuComponents != null && owner.menuComponents.length > 0)
			{
			      // Normalize the new offset
				owner.scrollOffset = Math.max(owner.topFixedCount, owner.scrollOffset);
				// Keeps the window between the fixed sections. With 20 items, 3 top, 1 bottom and
				// 8 visible, the offset is limited to 3..11, so the last window is 11..18 and item
				// 19 stays fixed.
				owner.scrollOffset = Math.min(owner.menuComponents.length - owner.bottomFixedCount - owner.scrollCount, owner.scrollOffset);
			
			      // Enable or disable the scroll buttons depending on the scroll offset
				owner.upArrow.setEnabled(owner.scrollOffset > owner.topFixedCount);
				// Down stays enabled while items remain below the window. With 20 items and offset
				// 11, 19 < 19 is false, so it is disabled.
				owner.downArrow.setEnabled(owner.scrollOffset + owner.scrollCount < owner.menuComponents.length - owner.bottomFixedCount);
			
			      // Update the contents of the popup menu
				owner.popupMenu.removeAll();
				// Rebuild order: top fixed items, separator, up arrow, window, down arrow,
				// separator, bottom fixed items. The snapshot in menuComponents keeps every item
				// reachable after removeAll.
				for (int i = 0; i < owner.topFixedCount; ++i) {
					owner.popupMenu.add(owner.menuComponents[i]);
				}
				if (owner.topFixedCount > 0) {
					owner.popupMenu.addSeparator();
				}
				
				// The arrows are always added, even at either end, where they show as disabled.
				owner.popupMenu.add(owner.upArrow);
				for (int index = owner.scrollOffset; index < (owner.scrollOffset + owner.scrollCount); ++index) {
					owner.popupMenu.add(owner.menuComponents[index]);
				}
				owner.popupMenu.add(owner.downArrow);
				if (owner.bottomFixedCount > 0) {
					owner.popupMenu.addSeparator();
				}
				// The bottom fixed items are the last bottomFixedCount entries. With 0 the loop
				// does not run.
				for (int i = owner.menuComponents.length - owner.bottomFixedCount; i < owner.menuComponents.length; ++i) {
					owner.popupMenu.add(owner.menuComponents[i]);
				}
				
		      // Redraw the updated popup menu
              JComponent parent = (JComponent)owner.upArrow.getParent();
              // The popup may already be on screen, so layout and paint must be redone after its
              // children change.
              parent.revalidate();
              parent.repaint();
			}
		}
		
		/**
		 * @see PopupMenuListener#popupMenuWillBecomeInvisible(PopupMenuEvent)
		 */
		@Override
		public final void popupMenuWillBecomeInvisible(PopupMenuEvent e)
		{
			// Restore menu
			restoreComponents();
		}
		
		/**
		 * @see PopupMenuListener#popupMenuCanceled(PopupMenuEvent)
		 */
		@Override
		public final void popupMenuCanceled(PopupMenuEvent e)
		{
			// Restore menu
			restoreComponents();
		}
		
		/**
		 * Restores popup menu, because menu has been scrolled 
		 */
		private void restoreComponents()
		{
			// Remove all items from popup menu
			owner.popupMenu.removeAll();
		    // Restores the order captured when the menu was shown. Anything added to the menu
		    // while it was open is dropped by removeAll.
		    for (Component comp : owner.menuComponents) {
		      owner.popupMenu.add(comp);
		    }
		}
		
	}
	
	
	/**
	 * Inner class ScrollTimer is extending Timer
	 *
	 */
	final class ScrollTimer extends Timer
	{
		
	    /**
		 * Class version identifier
		 */
		private static final long serialVersionUID = 6187673712508635653L;

		/**
	     * 
	     * @param increment -1/1 are values used for up and down scroll. Number of 
	     * 					positions that should shift scroll offset position (as part of arrows menu)  
	     * @param interval Specifies the number of milliseconds between outgoing action events.
	     */
	    public ScrollTimer(final int increment, int interval)
	    {
	    	
	    	// A Swing Timer fires on the event dispatch thread, so the popup can be changed
	    	// directly. Each tick moves the offset by increment and rebuilds the popup.
	    	super(interval, new ActionListener() 
	    	{
	        /**
			 * 
			 * @see ActionListener#actionPerformed(ActionEvent)
			 */
			@Override
			public final void actionPerformed(ActionEvent e) {
	          // Shift the offset
	          scrollOffset += increment;
	          
				// menuComponents stays null until the popup has been shown once, so ticks before
				// that only change the offset.
				if (menuComponents != null && menuComponents.length > 0)
				{
			          
				   // normalize the new offset
					scrollOffset = Math.max(topFixedCount, scrollOffset);
					// This must keep the same bounds as the show path, or the window loop below
					// could index past the fixed sections.
					scrollOffset = Math.min(menuComponents.length - bottomFixedCount - scrollCount, scrollOffset);
				
			      // Enable or disable the scroll buttons depending on the scroll offset
					upArrow.setEnabled(scrollOffset > topFixedCount);
					downArrow.setEnabled(scrollOffset + scrollCount < menuComponents.length - bottomFixedCount);
				
			          
					// Erase contents of the popup menu
					popupMenu.removeAll();
	
					// Add fixed elements to the popup menu
					for (int i = 0; i < topFixedCount; ++i) {
						popupMenu.add(menuComponents[i]);
					}
					
					// Draw separator if there are fixed items on top
					if (topFixedCount > 0) {
						popupMenu.addSeparator();
					}
					
					// Add the up arrow
					popupMenu.add(upArrow);
					
					// Add scrollable elements
					for (int index = scrollOffset; index < (scrollOffset + scrollCount); ++index) {
						popupMenu.add(menuComponents[index]);
					}
					
					// Add the down arrow
					popupMenu.add(downArrow);
					
					// Draw separator if there are fixed items on bottom
					if (bottomFixedCount > 0) {
						popupMenu.addSeparator();
					}
	
					// Add the fixed elements to the bottom
					for (int i = menuComponents.length - bottomFixedCount; i < menuComponents.length; ++i) {
						popupMenu.add(menuComponents[i]);
					}
	          
					// Redraw the updated popup menu
					JComponent parent = (JComponent) upArrow.getParent();
					parent.revalidate();
					parent.repaint();
					
				}
			}
	    });
	  }
	  
	}
	
	/**
	 * A menu item that scrolls the popup menu while it is armed. Each item uses its own
	 * timer to generate scroll events at the scroll rate set by the owner object.
	 * 
	 */
	final class ScrollArrowItem extends JMenuItem implements ChangeListener {
		
		/**
		 * Class version identifier
		 */
		private static final long serialVersionUID = 8447451371601040373L;
		
		/**
		 * Of type timer that specifies the number of milliseconds between outgoing action events
		 */
		private ScrollTimer timer;
		
		/**
		 * Constructor of scroll arrow item
		 * @param icon Icon resource for drawing on menu item
		 * @param increment -1/1 are values used for up and down scroll. Number of 
		 * 					positions that should shift scroll offset position (as part of arrows menu)
		 */
		public ScrollArrowItem(ScrollArrowIcon icon, int increment) 
		{
			// When called from the outer constructor, the timer is built while scrollInterval is
			// still 0. setScrollInterval then sets the real delay through setScrollDelay.
			super();
			
			// Set scroll icon on menu item
			setIcon(icon);
			
			// Set scroll disabled icon on menu item
			setDisabledIcon(icon);
			
			// Init scrolling timer
			timer = new ScrollTimer(increment, scrollInterval);
			
			// Listen for changes of a popup menu item
			addChangeListener(this);
		}

	    /**
	     * Sets the delay between scroll events.
	     * @param interval The new delay value, in milliseconds
	     */
	    public final void setScrollDelay(int interval) 
	    {
	      // The new delay applies to the events that follow.
	      timer.setDelay(interval);
	    }

	    /**
	     * @see ChangeListener#stateChanged(ChangeEvent)
	     */
	    @Override
		public final void stateChanged(ChangeEvent e) {
	      // The timer runs only while the arrow is armed, so hovering over an arrow keeps
	      // scrolling every interval until the pointer leaves.
	      if (isArmed() && !timer.isRunning()) {
	        timer.start();
	      }
	      if (!isArmed() && timer.isRunning()) {
	        timer.stop();
	      }
	    }

	}
	
	
	
	/**
	 * @param scrollCount the scrollCount to set
	 */
	private void setScrollCount(int scrollCount) {
		if (scrollCount <= 0) {
		      throw new IllegalArgumentException("scrollCount must be greater than 0");
		}
		this.scrollCount = scrollCount;
	}

	/**
	 * Sets the delay between scroll events.
	 * 
	 * @param interval The new delay value, in milliseconds
	 */
	private void setScrollInterval(int interval) {
		 if (interval <= 0) {
		      throw new IllegalArgumentException("interval must be greater than 0");
		    }
		    // This needs both arrows already created, or it throws a NullPointerException.
		    upArrow.setScrollDelay(interval);
		    downArrow.setScrollDelay(interval);
		    scrollInterval = interval;
	}

	/**
	 * @param topFixedCount the topFixedCount to set
	 */
	private void setTopFixedCount(int topFixedCount) {
		 // Keeps the offset at least at the new top count. Otherwise it shifts by the change:
		 // offset 5 with top going from 2 to 3 becomes 6. From the constructor, offset 0 with top
		 // 3 becomes 3.
		 if (scrollOffset <= topFixedCount) {
			 scrollOffset = topFixedCount;
		    } else {
		    	scrollOffset += (topFixedCount - this.topFixedCount);
		    }
		    this.topFixedCount = topFixedCount;
	}

	/**
	 * @param bottomFixedCount the bottomFixedCount to set
	 */
	private void setBottomFixedCount(int bottomFixedCount) {
		// The offset is not adjusted here. It is clamped the next time the popup is shown.
		this.bottomFixedCount = bottomFixedCount;
	}


}
