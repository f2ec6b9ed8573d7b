/*
 * Prints the configuration of one eBox device on paper. The constructor stores the device and two
 * print colors in static fields, shows the print dialog and hands a PagePainter to a PrinterJob.
 * The job calls PagePainter.print for page indexes 0, 1, 2 and so on. Page 0 draws the title, the
 * device block and both sensor tables, and later pages continue the tables from static counters of
 * rows already printed. Saved start counts let a repeated call for the same index draw the same
 * rows. Because all state is static, every instance shares it.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.gui.AirConfig;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * A printer to print the eBox configuration.
 */
public final class ConfigPrinter
{
	/**
	 * Title and section heading color; the constructor sets it before any page is painted, because
	 * PagePainter reads it statically.
	 */
	private static Color color1;
	private static Color color2;

	/**
	 * Source of both color triples and the icon file name; it is read once, when the class is
	 * initialized.
	 */
	private static Properties language = AirConfig.getLanguage();

	/**
	 * Static so the nested PagePainter, which holds no reference of its own, can reach it; each
	 * new ConfigPrinter replaces it.
	 */
	private static EBoxDevice device;

	/**
	 * Rows counted as printed so far; the next page starts its table at this index.
	 */
	private static int printedInputs = 0;
	private static int printedOutputs = 0;
	private static int lastPageIndex = 0;
	/**
	 * Counter values at the start of lastPageIndex, restored when the job asks for that page
	 * again.
	 */
	private static int pageStartInputs = 0;
	private static int pageStartOutputs = 0;

	/*
	 ********************************************************************************
	 * 																				*
	 * 								  C o n s t r u c t o r							*
	 * 																				*
	 ********************************************************************************
	 */
	/**
	 * Print out a configuration of a device.<br><br>
	 * 
	 * Device configuration contains:<br>
	 * BACnet ID and the description, if it differs from the EnOcean ID.<br>
	 * IP address, MAC address, TCM frequency<br>
	 * Input list with BACnet id, EnOcean id, profile, manufacturer, profile title and object name.<br>
	 * Output list with previous items, destination and linked message server.<br>
	 * 
	 * @param eBox EBoxDevice whose configuration should be printed.
	 */
	public ConfigPrinter(EBoxDevice eBox)
	{
		/*
		 * Remember device.
		 */
		device = eBox;

		/*
		 * Print colors, with fallbacks if the properties are missing or invalid.
		 */
		try { color1 = new Color(Integer.parseInt(language.getProperty("PrintClass.Color1.R")),
				  					Integer.parseInt(language.getProperty("PrintClass.Color1.G")),
				  					Integer.parseInt(language.getProperty("PrintClass.Color1.B"))); } catch(Exception ex) { color1 = Color.GREEN; }
		// Integer.parseInt throws for a missing or non-numeric property, and Color throws for a
		// channel outside 0 to 255 (for example R=300). Either case selects the fallback for that
		// one color only.
		try { color2 = new Color(Integer.parseInt(language.getProperty("PrintClass.Color2.R")),
				  					Integer.parseInt(language.getProperty("PrintClass.Color2.G")),
				  					Integer.parseInt(language.getProperty("PrintClass.Color2.B"))); } catch(Exception ex)	{ color2 = Color.BLUE; }

		// With a null device nothing is printed, but the colors and the static device field have
		// still been updated.
		if(device != null)
		{
			//
			// print data, device is not null
			//
			PrinterJob pjob = PrinterJob.getPrinterJob();

			// printDialog returns false when the user cancels, and the constructor then ends
			// without printing.
			if(!pjob.printDialog()) { return; }

			pjob.setPrintable(new PagePainter());

			// print() keeps calling PagePainter.print with rising page indexes until it returns
			// NO_SUCH_PAGE. A PrinterException is shown in an error dialog rather than thrown.
			try { pjob.print(); } catch (PrinterException pe) { JOptionPane.showMessageDialog(null, pe.toString(), "MES eBox Configuration", JOptionPane.ERROR_MESSAGE); }
		}
	}

	/*
	 ********************************************************************************
	 * 																				*
	 * 								 P a g e P a i n t e r	 						*
	 * 																				*
	 ********************************************************************************
	 */
	/**
	 * Internal class to paint tables on a paper.
	 */
	static final class PagePainter implements Printable
	{
		private static Font titleFont = new Font("SansSerif", Font.BOLD | Font.ITALIC, 30);
		private static Font subtitleFont = new Font("SansSerif", Font.BOLD | Font.ITALIC, 20);
		private static Font sectionFont = new Font("SansSerif", Font.BOLD | Font.ITALIC, 10);
		private static Font headerFont = new Font("SansSerif",Font.BOLD, 8);
		private static Font bodyFont = new Font("SansSerif", 0, 8);
		private static Font smallFont = new Font("SansSerif", 0, 6);

		/*
		 ********************************************************************************
		 * 																				*
		 * 						Implementation of Printable interface					*
		 * 																				*
		 ********************************************************************************
		 */
		/**
		 * Creates and paints a configuration.
		 */
		@Override
		public final int print(Graphics g, PageFormat pageFormat, int pageIndex)
		{
			// pos is the baseline y of the next line in imageable coordinates; each table row adds
			// shift to it.
			int pos = 40;
			int shift = 10;
			// Rows stop at this bound. With an imageable height of 648 points, maxlen is 638, so
			// the last row baseline is at most 630.
			int maxlen = (int)pageFormat.getImageableHeight() - shift;
			boolean fullPage = false;
			String string;

			// Channel 0 gives the inputs and channel 1 the outputs. The lists are fetched on every
			// call and the shared counters index into them, so their order must stay the same
			// across the pages of one job.
			Vector<Sensor> inputList = device.getSensorsByChannel(0);
			Vector<Sensor> outputList = device.getSensorsByChannel(1);

			Graphics2D g2d = (Graphics2D) g;
			g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

			/*
			 * Load the OEM print icon.
			 */
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			// The same icon is drawn 10 points from the top right corner of every page.
			BufferedImage img = SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.OEMPrintIcon"));

			/*
			 * Underlined section font.
			 */
			Map<TextAttribute, Object> map = new Hashtable<TextAttribute, Object>();
			map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
			// Deriving again with the same underline attribute on each call leaves the font
			// unchanged in look.
			sectionFont = sectionFont.deriveFont(map);

			/*
			 * Condensed small font
			 */
			map = new Hashtable<TextAttribute, Object>();
			map.put(TextAttribute.WIDTH, TextAttribute.WIDTH_CONDENSED);
			smallFont = smallFont.deriveFont(map);

			// Page 0 always starts both tables from their first row; later indexes continue from
			// the shared counters.
			if(pageIndex == 0)
			{
				//
				// print first page, we have a device
				//
			    g2d.drawImage(img, (int)(pageFormat.getImageableWidth() - img.getWidth() - 10), 10, null);

		    	g2d.setFont(titleFont);
		    	g2d.setColor(color1);
		    	g2d.drawString("MES eBox Configuration", 10, pos);

			    pos += 30;
			    g2d.setFont(subtitleFont);
			    g2d.setColor(color2);
		    	g2d.drawString("BACnet ID: " + device.getBacnetId(), 80, pos);
			    // The description line appears only when it differs from the EnOcean ID written in
			    // decimal.
			    if(!device.getDescription().equals(""+device.getEnoceanID()))
			    {
			    	g2d.setFont(bodyFont);
			    	g2d.setColor(Color.black);
			    	g2d.drawString(device.getDescription(), 80, pos + shift);
			    }

			    /*
			     * Device section *DEVICE*
			     */
			    g2d.setFont(sectionFont);
			    g2d.setColor(color1);
			    pos += 50;
			    g2d.drawString("Device:", 10, pos);

			    g2d.setFont(headerFont);
			    g2d.setColor(color2);

			    pos += 15;
		    	g2d.drawString("IP address:", 10, pos);

		    	pos += shift;
		    	g2d.drawString("MAC address:", 10, pos);

		    	pos += shift;
		    	g2d.drawString("Frequency:", 10, pos);

			    g2d.setFont(bodyFont);
			    g2d.setColor(Color.black);

		    	// The values are drawn after all three labels, so subtracting two shifts and one
		    	// shift puts them on the IP and MAC label baselines.
		    	g2d.drawString(device.getIpAddressString(), 80, pos - 2*shift);
		    	g2d.drawString(device.getMacAddress(), 80, pos - shift);
		    	g2d.drawString(device.getTcmFrequency(), 80, pos);

			    g2d.setFont(sectionFont);
			    g2d.setColor(color1);

			    pos += 20;
			    g2d.drawString("Inputs:", 10, pos);

			    g2d.setFont(headerFont);
			    g2d.setColor(color2);

			    // On page 0, pos runs 40, 70, 120, 135, 145, 155, 175 and then 190 here, so the
			    // first input row lands at 200. With maxlen 638 that allows 44 input rows, from
			    // 200 to 630.
			    pos += 15;
			    g2d.drawString("BACnet ID", 10, pos);
			    g2d.drawString("EnOcean ID", 80, pos);
			    g2d.drawString("Profile", 150, pos);
			    g2d.drawString("Manufacturer", 210, pos);
			    g2d.drawString("Description", 310, pos);
			    g2d.drawString("Name", 410, pos);

			    g2d.setFont(bodyFont);
			    g2d.setColor(Color.black);

			    // Resetting on every page 0 call makes repeated renders of page 0 identical and
			    // gives later pages a fresh start.
			    printedInputs = 0; printedOutputs = 0; lastPageIndex = 0;

		    	if(inputList.size() != 0)
		    	{
					for(int i = 0; i < inputList.size(); i++)
					{
						pos += shift;
						// On overflow the page ends before this row is drawn or counted, so
						// printedInputs points at it and the next page begins with it.
						if(pos >= maxlen) return PAGE_EXISTS;

						// A long value of -1 shows as n/a in the BACnet ID column; any other value
						// is printed in decimal.
						if(inputList.get(i).getLongValue(0) == -1)	{ string = "n/a"; }
						else 										{ string = ""+inputList.get(i).getLongValue(0); }
						g2d.drawString(string, 10, pos);

						g2d.drawString("0x" + inputList.get(i).getIdString(false), 80, pos);
						g2d.drawString(inputList.get(i).getProfile(), 150, pos);

						string = DeviceMessageDispatcher.getTypeName(inputList.get(i).getManufacturerID());
						// Names over 18 characters switch to the small condensed font, and names
						// over 40 characters are cut to 40. The small font then stays set for the
						// next two columns until bodyFont is restored at the end of the row.
						if(string.length() > 18) g2d.setFont(smallFont);
						if(string.length() > 40) string = string.substring(0, 40);
						g2d.drawString(string, 210, pos);
						g2d.setFont(smallFont);

						// An empty profile title prints n/a; titles of 30 or more characters are
						// cut to 30.
						string = DeviceMessageDispatcher.getProfileTitle(inputList.get(i).getProfile());
						if(string.length() == 0)
						{
							g2d.drawString("n/a", 310, pos);
						}
						else
						{
							if(string.length() >= 30) string = string.substring(0, 30);
							g2d.drawString(string, 310, pos);
						}

						string = inputList.get(i).getDescription();
						// A description that is empty, or equal to the sensor ID in decimal,
						// counts as no name and prints n/a.
						if(string.length() == 0 || string.equals(Long.toString(inputList.get(i).getID())))
						{
							string = "n/a";
						}
						else
						{
							if(string.length() >= 30) string = string.substring(0, 30);
						}
						g2d.drawString(string, 410, pos);

						g2d.setFont(bodyFont);
						printedInputs++;
					}
		    	}
		    	else
		    	{
				    pos += shift;
			    	g2d.drawString("*** No inputs available ***", 10, 200);
		    	}

			    g2d.setFont(sectionFont);
			    g2d.setColor(color1);
			    pos += 20;
			    g2d.drawString("Outputs:", 10, pos);

			    g2d.setFont(headerFont);
			    g2d.setColor(color2);

			    pos += 15;
			    g2d.drawString("BACnet ID", 10, pos);
			    g2d.drawString("EnOcean ID", 80, pos);
			    g2d.drawString("Profile", 150, pos);
			    g2d.drawString("Manufacturer", 210, pos);
			    g2d.drawString("Description", 310, pos);
			    g2d.drawString("Name", 410, pos);
			    g2d.drawString("Destination", 490, pos);
			    g2d.drawString("MsgSVR", 550, pos);

			    g2d.setFont(bodyFont);
			    g2d.setColor(Color.black);

			    // If the input table overflowed, the method has already returned, so outputs start
			    // on a later page.
			    printedOutputs = 0;

			    if(outputList.size() != 0)
			    {
			    	//
			    	// have outputs
			    	//
			    	for(int i = 0; i < outputList.size(); i++)
			    	{
			    		pos += shift;
			    		// The same overflow rule as for inputs applies: the undrawn row stays
			    		// uncounted and heads the next page.
			    		if(pos >= maxlen) return PAGE_EXISTS;

			    		if(outputList.get(i).getLongValue(0) == -1)	{ string = "n/a"; }
						else 										{ string = ""+outputList.get(i).getLongValue(0); }
			    		g2d.drawString(string, 10, pos);

			    		g2d.drawString("0x" + outputList.get(i).getIdString(false), 80, pos);
			    		g2d.drawString(outputList.get(i).getProfile(), 150, pos);

			    		string = DeviceMessageDispatcher.getTypeName(outputList.get(i).getManufacturerID());
			    		if(string.length() > 18) g2d.setFont(smallFont);
			    		if(string.length() > 40) string = string.substring(0, 40);
						g2d.drawString(string, 210, pos);
						g2d.setFont(smallFont);

						string = DeviceMessageDispatcher.getProfileTitle(outputList.get(i).getProfile());
			    		if(string.length() == 0)
			    		{
			    			g2d.drawString("n/a", 310, pos);
			    		}
			    		else
			    		{
			    			if(string.length() >= 30) string = string.substring(0, 30);
			    			g2d.drawString(string, 310, pos);
			    		}

			    		string = outputList.get(i).getDescription();
			    		if(string.length() == 0 || string.equals(Long.toString(outputList.get(i).getID())))
			    		{
			    			string = "n/a";
			    		}
			    		else
			    		{
			    			if(string.length() >= 30) string = string.substring(0, 30);
				    	}
			    		g2d.drawString(string, 410, pos);

			    		g2d.setFont(bodyFont);

			    		// A null destination or FFFFFFFF prints as broadcast; any other value gets
			    		// a 0x prefix.
			    		if(outputList.get(i).getStringValue(0) != null && !outputList.get(i).getStringValue(0).equals("FFFFFFFF"))
			    			{ string = "0x" + outputList.get(i).getStringValue(0); }
			    		else
			    			{ string = "broadcast"; }
			    		g2d.drawString(string, 490, pos);

			    		// A negative result means no message server was found for this output and
			    		// prints n/a; otherwise the base id is shown in hex.
			    		long msgSVRID = device.findMessageServerBaseId(outputList.get(i).getID());
			    		if(msgSVRID < 0)
			    			{ string = "n/a"; }
			    		else
			    			{ string = ByteUtils.longToHex(msgSVRID, false); }
			    		g2d.drawString(string, 550, pos);
			    		printedOutputs++;
			    	}
			    }
			    else
			    {
			    	pos += shift;
			    	g2d.drawString("*** No outputs available ***", 10, pos);
			    }
			}
			else
			{
				//
				// print succeeding pages, we have a device
				//
				/*
				 * lastPageIndex holds the last page index seen. A repeated call for the same index
				 * restarts from the counts that page started with, so every call renders alike.
				 */
				if(lastPageIndex != pageIndex)
				{
					// On the first call for a new index, the counters left by the previous page
					// become this page's saved start.
					lastPageIndex = pageIndex;
					pageStartInputs = printedInputs;
					pageStartOutputs = printedOutputs;
				}
				else
				{
					// On a repeat call for the same index, the counters are rolled back so the
					// drawn rows match the first render.
					printedInputs = pageStartInputs;
					printedOutputs = pageStartOutputs;
				}
				// Set on every later page, so the counters in both loops below advance with each
				// drawn row.
				fullPage = true;

				// This check runs after the lastPageIndex update. Once every input and output row has
				// been counted as printed, the job ends here and no header is drawn for this
				// index.
				if(printedInputs == inputList.size() && printedOutputs == outputList.size())
				{
					return NO_SUCH_PAGE;
				}

			    g2d.drawImage(img, (int)(pageFormat.getImageableWidth() - img.getWidth() - 10), 10, null);

			    g2d.setFont(titleFont);
		    	g2d.setColor(color1);
		    	g2d.drawString("MES eBox Configuration", 10, pos);

			    pos += 30;
			    g2d.setFont(subtitleFont);
			    g2d.setColor(color2);
		    	// The subtitle adds the index, so the second sheet reads Page 1.
		    	g2d.drawString("BACnet ID: " + device.getBacnetId() + ", Page " + pageIndex, 80, pos);
			    if(!device.getDescription().equals(""+device.getEnoceanID()))
			    {
			    	g2d.setFont(bodyFont);
			    	g2d.setColor(Color.black);
			    	g2d.drawString(device.getDescription(), 80, pos + shift);
			    }

				// The input section is drawn only while inputs remain; otherwise the page goes
				// straight to the output table.
				if(printedInputs < inputList.size())
				{
					/*
					 * Inputs.
					 */
				    pos += shift;
				    g2d.setFont(sectionFont);
				    g2d.setColor(color1);
				    // pos is 80 here and 95 at the column headers below, which equals the fixed y
				    // values used in these calls.
				    g2d.drawString("Inputs:", 10, 80);

				    g2d.setFont(headerFont);
				    g2d.setColor(color2);

				    pos += 15;
				    g2d.drawString("BACnet ID", 10, 95);
				    g2d.drawString("EnOcean ID", 80, 95);
				    g2d.drawString("Profile", 150, 95);
				    g2d.drawString("Manufacturer", 210, 95);
				    g2d.drawString("Description", 310, 95);
				    g2d.drawString("Name", 410, 95);

				    g2d.setFont(bodyFont);
				    g2d.setColor(Color.black);

					// Resumes at the first uncounted input, for example the 45th after a page 0
					// that counted 44. Its baseline is 105.
					for(int i = printedInputs; i < inputList.size(); i++)
					{
						pos += shift;
						if(pos >= maxlen) return PAGE_EXISTS;

						if(inputList.get(i).getLongValue(0) == -1)	{ string = "n/a"; }
						else 										{ string = ""+inputList.get(i).getLongValue(0); }
						g2d.drawString(string, 10, pos);

						g2d.drawString("0x" + inputList.get(i).getIdString(false), 80, pos);
						g2d.drawString(inputList.get(i).getProfile(), 150, pos);

						string = DeviceMessageDispatcher.getTypeName(inputList.get(i).getManufacturerID());
						if(string.length() > 18) g2d.setFont(smallFont);
						if(string.length() > 40) string = string.substring(0, 40);
						g2d.drawString(string, 210, pos);
						g2d.setFont(smallFont);

						string = DeviceMessageDispatcher.getProfileTitle(inputList.get(i).getProfile());
						if(string.length() == 0)
						{
							g2d.drawString("n/a", 310, pos);
						}
						else
						{
							if(string.length() >= 30) string = string.substring(0, 30);
							g2d.drawString(string, 310, pos);
						}

						string = inputList.get(i).getDescription();
						if(string.length() == 0 || string.equals(Long.toString(inputList.get(i).getID())))
						{
							string = "n/a";
						}
						else
						{
							if(string.length() >= 30) string = string.substring(0, 30);
						}
						g2d.drawString(string, 410, pos);

						g2d.setFont(bodyFont);

						if(fullPage)
						{
							printedInputs++;
						}
					}
		    	}

			    g2d.setFont(sectionFont);
			    g2d.setColor(color1);
			    // When the input section was skipped, pos is 70, so the heading sits at 90 and the
			    // first output row at 115.
			    pos += 20;
			    g2d.drawString("Outputs:", 10, pos);

			    g2d.setFont(headerFont);
			    g2d.setColor(color2);

			    pos += 15;
			    g2d.drawString("BACnet ID", 10, pos);
			    g2d.drawString("EnOcean ID", 80, pos);
			    g2d.drawString("Profile", 150, pos);
			    g2d.drawString("Manufacturer", 210, pos);
			    g2d.drawString("Description", 310, pos);
			    g2d.drawString("Name", 410, pos);
			    g2d.drawString("Destination", 490, pos);
			    g2d.drawString("MsgSVR", 550, pos);

			    g2d.setFont(bodyFont);
			    g2d.setColor(Color.black);

			    if(outputList.size() == 0)
			    {
			    	pos += shift;
			    	g2d.drawString("*** No outputs available ***", 10, pos);
			    }
			    else
			    {
					if(printedOutputs < outputList.size())
					{
						for(int i = printedOutputs; i < outputList.size(); i++)
						{
							pos += shift;
							// The same overflow rule applies here: the page ends with this row
							// uncounted.
							if(pos >= maxlen) return PAGE_EXISTS;

							if(outputList.get(i).getLongValue(0) == -1)	{ string = "n/a"; }
							else 										{ string = ""+outputList.get(i).getLongValue(0); }
							g2d.drawString(string, 10, pos);

							g2d.drawString("0x" + outputList.get(i).getIdString(false), 80, pos);
							g2d.drawString(outputList.get(i).getProfile(), 150, pos);

							string = DeviceMessageDispatcher.getTypeName(outputList.get(i).getManufacturerID());
							if(string.length() > 18) g2d.setFont(smallFont);
							if(string.length() > 40) string = string.substring(0, 40);
							g2d.drawString(string, 210, pos);
							g2d.setFont(smallFont);

							string = DeviceMessageDispatcher.getProfileTitle(outputList.get(i).getProfile());
				    		if(string.length() == 0)
				    		{
				    			g2d.drawString("n/a", 310, pos);
				    		}
				    		else
				    		{
				    			if(string.length() >= 30) string = string.substring(0, 30);
				    			g2d.drawString(string, 310, pos);
				    		}

				    		string = outputList.get(i).getDescription();
				    		if(string.length() == 0 || string.equals(Long.toString(outputList.get(i).getID())))
				    		{
				    			string = "n/a";
				    		}
				    		else
				    		{
				    			if(string.length() >= 30) string = string.substring(0, 30);
					    	}
				    		g2d.drawString(string, 410, pos);

				    		g2d.setFont(bodyFont);

				    		if(outputList.get(i).getStringValue(0) != null && !outputList.get(i).getStringValue(0).equals("FFFFFFFF"))
				    			{ string = "0x" + outputList.get(i).getStringValue(0); }
				    		else
				    			{ string = "broadcast"; }
				    		g2d.drawString(string, 490, pos);

				    		long msgSVRID = device.findMessageServerBaseId(outputList.get(i).getID());
				    		if(msgSVRID < 0)
				    			{ string = "n/a"; }
				    		else
				    			{ string = ByteUtils.longToHex(msgSVRID, false); }
				    		g2d.drawString(string, 550, pos);

				    		if(fullPage)
				    		{
				    			printedOutputs++;
				    		}
						}
					}
			    }
			}

			// Reached when every remaining row fit. If page 0 fits everything, the call for index
			// 1 saves the full counts, finds them equal to both list sizes and returns
			// NO_SUCH_PAGE, so only one sheet prints.
			return PAGE_EXISTS;
		}
	}
}
