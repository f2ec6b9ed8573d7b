package com.lorvetro.dialog;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.Sensor;
import com.lorvetro.gui.AirConfig;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Prints sensor information.<br>
 * 
 * @see Printable
 * @see Sensor
 * 
 */
public final class SensorPrinter {
	
	/**
	 * This variable represents the headline color of the printout.
	 */
	private static Color headlineColor = AirConfig.getColor("mes.print.headline");
	
	 /**
	  * This variable represents the color of texts in the printout.
	  */
	private static Color textColor = AirConfig.getColor("mes.print.text");

	/**
	 * This variable represents the language of properties files for the main program windows.
	 */
	private static Properties language = AirConfig.getLanguage();

	/**
	 * The data to print, a single <code>Sensor</code> or a <code>Vector</code> of them.
     *
	 * @see Object
	 */
	private static Object printData;
	
	/**
	 * Standard constructor, with <code>SensorPrintable</code> for specified device data. 
	 *
	 * @param printData data to print 
	 *
     * @see SensorPrintable
	 */
	public SensorPrinter(Object printData) {
		// Save object so the printable will have access to it.
		SensorPrinter.printData = printData;

		// Create a PrinterJob for the default printer
		PrinterJob job = PrinterJob.getPrinterJob();
		// printDialog returns false when the user cancels, and nothing is printed. printData, a
		// static shared by all instances, has already been replaced by then.
		if (!job.printDialog()) {
			return;
		}

		// Create an object which implements the Printable interface that will
		// do the actual printing.
		job.setPrintable(new SensorPrintable());

		try {
			// Blocks until the job is spooled. A PrinterException is shown to the user in an error
			// dialog.
			job.print(); // Print a copy
		} catch (PrinterException e) {
			JOptionPane.showMessageDialog(null, e.toString(), null, JOptionPane.ERROR_MESSAGE);
			return;
		}
	}


	/**
	 * Implements the {@link Printable} interface.<br>
	 * 
	 *
     * @see Printable
	 */
	static final class SensorPrintable implements Printable {
		
		/**
		 * This variable represents the font for the first title (headline).
		 */
		private static Font headlineFont = new Font("SansSerif", Font.BOLD | Font.ITALIC, 15);
		
		/**
		 * This variable represents the font for the profile. 
		 */
		private static Font profileFont = new Font("SansSerif", Font.BOLD, 10);
		
		/**
		 * This variable represents the font for the profile name.
		 */
		private static Font profileNameFont = new Font("SansSerif", Font.BOLD, 8);
		
		/**
		 * This variable represents the font for the description. 
		 */
		private static Font descFont = new Font("SansSerif", Font.BOLD | Font.ITALIC, 6);

		/**
		 * Prints the sensor data on the page. 
		 * 
		 */
		@Override
		public final int print(Graphics pg, PageFormat pf, int pageNum) {
			// Only page index 0 reports PAGE_EXISTS.
			if (pageNum >= 1)
				return Printable.NO_SUCH_PAGE;

			BufferedImage icon = SensorIcons.getIconByFilename(SensorPrinter.language.getProperty("Filenames.Icons.OEMPrintIcon"));

			int x, y;

			// Cast the Graphics objec to a Graphics2D object
			Graphics2D g2 = (Graphics2D) pg;

			// The translate methods moves the origin to printable area (regarding page format set) 
			g2.translate(pf.getImageableX(), pf.getImageableY());

			// A single sensor puts the icon at (10,10) and its text to the right of the icon, with
			// the first baseline at y 23.
			if (SensorPrinter.printData instanceof Sensor) {
				
				// First, draw the icon at the top of the page (at least some
				// space) 
				x = 10;
				y = 10;
				g2.drawImage(icon, x, y, null);

				Sensor tmpSensor = (Sensor) SensorPrinter.printData;

				// The 20 is the 10 px icon margin plus a 10 px gap.
				x = icon.getWidth() + 20;
				y = 23;
				printSensor(g2, x, y, tmpSensor); 
			}
			else if (SensorPrinter.printData instanceof Vector) {
				// Each element is cast to Sensor, so any other element type throws a
				// ClassCastException.
				Vector<?> sensors = (Vector<?>) SensorPrinter.printData;

				// Draw the icon and the data of each sensor below each other
				x = 10;
				y = 10;
				for (int i = 0; i < sensors.size(); i++) {
					g2.drawImage(icon, x, y, null);
					
					// Each block starts 50 px below the last baseline of the previous one. Its
					// text sits 10 px right of the icon and 13 px lower.
					y = printSensor(g2, x+icon.getWidth()+10, y+13, (Sensor)sensors.get(i));
					y += 50;
				}

				return Printable.PAGE_EXISTS;
			}

			// Data of any other type gives a page with nothing drawn.
			return Printable.PAGE_EXISTS;
		}
		
		/**
		 * Prints the sensor information at the given position.
		 * 
		 * @param g2 object from class <code>Graphics2D</code>
		 * @param posx position/rectangle in x coordinates
		 * @param posy position/rectangle in y coordinates
		 * @param tmpSensor object from class <code>Sensor</code>
		 * @return the last y position used
         * 
         * @see SensorPrinter
         * @see Sensor
		 */
		private static int printSensor(Graphics2D g2, int posx, int posy, Sensor tmpSensor) {

			int x = posx, y = posy;
			
			//  headline ID
			g2.setFont(headlineFont);
			g2.setColor(SensorPrinter.headlineColor);
			g2.drawString(SensorPrinter.language.getProperty("PrintClass.PrintSensor.ID")
							+ ByteUtils.longToHex(tmpSensor.getID(), false), x, y);
			
			//  ID
			y += 20;
			g2.setColor(SensorPrinter.textColor);
			g2.drawString(SensorPrinter.language.getProperty("PrintClass.PrintSensor.dec")
							+ tmpSensor.getID(), x, y);
			
			// headline profile and display name
			g2.setColor(SensorPrinter.headlineColor);
			y += 20;
			g2.setFont(profileFont);
			// The profile is drawn at the 10 px margin, and the display name at posx on the same
			// baseline.
			g2.drawString(SensorPrinter.language.getProperty("PrintClass.PrintSensor.Profile")
							+ tmpSensor.getProfile(), 10, y);
			
			// The display name is printed only when it differs from the decimal ID.
			if (!tmpSensor.getDescription().equals(Long.toString(tmpSensor.getID()))) {
				g2.setColor(SensorPrinter.textColor);
				x = posx;
				g2.drawString(tmpSensor.getDescription(), x, y);
			}
			
			// Profile Name
			if (!DeviceMessageDispatcher.getProfileDescription(tmpSensor.getProfile()).equals("")) {
				g2.setColor(SensorPrinter.headlineColor);
				g2.setFont(profileNameFont);
				y += 15;
				g2.drawString(
						DeviceMessageDispatcher.getProfileDescription(tmpSensor
								.getProfile()), 10, y);
			}
			
			// print long description line by line
			// long rows might not be printed!
			if (!tmpSensor.getLongDesc().equals("")) {
				g2.setColor(SensorPrinter.textColor);
				g2.setFont(descFont);
				y += 15;
				String tmpText = tmpSensor.getLongDesc();

				// Each "\n" ends a line, and lines are 8 px apart for the 6 pt font. For "a\nb",
				// "a" is drawn at y and "b" at y + 8.
				while (tmpText.contains("\n")) {

					String tmpLine = tmpText.substring(0, tmpText.indexOf("\n"));
					g2.drawString(tmpLine, 10, y);
					y += 8;
					tmpText = tmpText.substring(tmpText.indexOf("\n") + 1);
				}
				g2.drawString(tmpText, 10, y);
			}
			
			// Returns the last baseline used, which the Vector branch uses to place the next
			// sensor.
			return y;
		}
		
	}
	
}
