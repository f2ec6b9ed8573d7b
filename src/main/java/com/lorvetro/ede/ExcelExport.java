package com.lorvetro.ede;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.gui.AirConfig;
import com.serotonin.bacnet4j.type.enumerated.EngineeringUnits;
import com.serotonin.bacnet4j.type.enumerated.ObjectType;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes one project's points to an .xlsx sheet: info rows 0 to 6, a blank row 7, the header in
 * row 8 and one row per point from row 9.
 */
public final class ExcelExport
{
  /**
   * The header titles are read from this language once, when the class loads. Their order must
   * match cell indices 0 to 18 of each point row, and a missing key leaves a null title.
   */
  private static Properties language = AirConfig.getLanguage();
    
	//header of Excel Export
	private static final String[] headerTitles = 
		{ 
			language.getProperty("ExcelExport.Title.0"),
			language.getProperty("ExcelExport.Title.1"),
			language.getProperty("ExcelExport.Title.2"),
			language.getProperty("ExcelExport.Title.3"),
			language.getProperty("ExcelExport.Title.4"),
			language.getProperty("ExcelExport.Title.5"),
			language.getProperty("ExcelExport.Title.6"),
			language.getProperty("ExcelExport.Title.7"),
			language.getProperty("ExcelExport.Title.8"),
			language.getProperty("ExcelExport.Title.9"),
			language.getProperty("ExcelExport.Title.10"),
			language.getProperty("ExcelExport.Title.11"),
			language.getProperty("ExcelExport.Title.12"),
			language.getProperty("ExcelExport.Title.13"),
			language.getProperty("ExcelExport.Title.14"),
			language.getProperty("ExcelExport.Title.15"),
			language.getProperty("ExcelExport.Title.16"),
			language.getProperty("ExcelExport.Title.17"),
			language.getProperty("ExcelExport.Title.18")
		};
	
	/**
	 * Returns 1 on success, 2 when argFileName is null and 0 when opening or writing the file
	 * fails. Other exceptions, such as NumberFormatException from a non-numeric instance, type,
	 * unit code or state text reference, reach the caller.
	 */
	public static int exportToExcel(ProjectInfo argExcelData, String argFileName)
	{
		// If no filename given, return with error
		if(argFileName == null)
		{
			return 2;
		}

		try (FileOutputStream fileOut = new FileOutputStream(argFileName);
				Workbook wb = new XSSFWorkbook())
    {
			// The file is opened first, so an existing file is truncated even if a later step
			// fails.
			
			//state text lists
			Vector<StateText> stList;
			
			//getting the state texts
			stList = argExcelData.getStList();
			
			//creating the new sheet in the Workbook
			Sheet sheet1 = wb.createSheet(language.getProperty("ExcelExport.SheetName"));
			
			//set the width of every column
			sheet1.setColumnWidth(0, 21 * 256);
			// Widths are in 1/256 of a character, so 21 * 256 = 5376 means 21 characters.
			sheet1.setColumnWidth(1, 21 * 256);
			sheet1.setColumnWidth(2, 40 * 256);
			sheet1.setColumnWidth(3, 40 * 256);
			sheet1.setColumnWidth(4, 15 * 256);
			sheet1.setColumnWidth(5, 15 * 256);
			sheet1.setColumnWidth(6, 15 * 256);
			sheet1.setColumnWidth(7, 50 * 256);
			sheet1.setColumnWidth(8, 25 * 256);
			sheet1.setColumnWidth(9, 11 * 256);
			sheet1.setColumnWidth(10, 11 * 256);
			sheet1.setColumnWidth(11, 11 * 256);
			sheet1.setColumnWidth(12, 11 * 256);
			sheet1.setColumnWidth(13, 12 * 256);
			sheet1.setColumnWidth(14, 9 * 256);
			sheet1.setColumnWidth(15, 9 * 256);
			sheet1.setColumnWidth(16, 30 * 256);
			sheet1.setColumnWidth(17, 100 * 256);
			sheet1.setColumnWidth(18, 100 * 256);

			//create a new cellstyle, so the cell can have a special format (m/d/yy)
			CellStyle cellStyleDate = wb.createCellStyle();
			// Excel stores a date as a number, so without this format the timestamp cell would
			// show that raw number.
			cellStyleDate.setDataFormat(wb.createDataFormat().getFormat("m/d/yy"));
			//set the outputformat from left
			cellStyleDate.setAlignment(HorizontalAlignment.LEFT);
			
			//create a new cellstyle, so the cell can have special format for the header cells
			CellStyle cellStyleHeader = wb.createCellStyle();
			//setting background of cell
			cellStyleHeader.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
			cellStyleHeader.setVerticalAlignment(VerticalAlignment.CENTER);
			cellStyleHeader.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			cellStyleHeader.setWrapText(true);

			//creating all rows
			Row rowProject = sheet1.createRow(0);
			Row rowAuthor = sheet1.createRow(1);
			Row rowEBoxID = sheet1.createRow(2);
			Row rowIP = sheet1.createRow(3);
			Row rowBacnetID = sheet1.createRow(4);
			Row rowLocation = sheet1.createRow(5);
			Row rowDate = sheet1.createRow(6);
			
			//creating the first 2 cells in every row, to set the descriptions and the outgoing data
			rowProject.createCell(0);
			rowProject.createCell(1);
			rowAuthor.createCell(0);
			rowAuthor.createCell(1);
			rowEBoxID.createCell(0);
			rowEBoxID.createCell(1);
			rowIP.createCell(0);
			rowIP.createCell(1);
			rowBacnetID.createCell(0);
			rowBacnetID.createCell(1);
			rowLocation.createCell(0);
			rowLocation.createCell(1);
			rowDate.createCell(0);
			rowDate.createCell(1);
			
			//writing all content to the sheet
			rowProject.getCell(0).setCellValue("Project:");
			rowProject.getCell(1).setCellValue(argExcelData.getProject());
			rowAuthor.getCell(0).setCellValue("Author:");
			rowAuthor.getCell(1).setCellValue(argExcelData.getAuthor());
			rowEBoxID.getCell(0).setCellValue("eBox ID:"); 
			rowEBoxID.getCell(1).setCellValue(argExcelData.getEBoxID());
			rowLocation.getCell(0).setCellValue("Location:"); 
			rowLocation.getCell(1).setCellValue(argExcelData.getLocation());
			rowDate.getCell(0).setCellValue("Timestamp:"); 
			rowDate.getCell(1).setCellStyle(cellStyleDate);
			rowDate.getCell(1).setCellValue( new Date(System.currentTimeMillis()));
			rowIP.getCell(0).setCellValue("IP address:"); 
			rowIP.getCell(1).setCellValue(argExcelData.getIP());
			rowBacnetID.getCell(0).setCellValue("BACnet ID:"); 
			// Concatenated to a string so the ID is written as text, like the other info cells.
			rowBacnetID.getCell(1).setCellValue("" + argExcelData.getBacnetID());
			
			//getting a row for the header and set the height of the row
			Row rowHeader = sheet1.createRow(8);
			// Row 7 is never created and stays as a gap between the info block and the header.
			rowHeader.setHeightInPoints((short)20);
			
			//creating all cells from the header
			for(int i = 0; i < headerTitles.length; i++)
			{
				Cell cellHeader = rowHeader.createCell((short) i);
				cellHeader.setCellValue(headerTitles[i]);
				cellHeader.setCellStyle(cellStyleHeader);
			}
			
			// A copy of the vector held by argExcelData, so removing the first point below leaves
			// the caller's list whole. An empty list throws ArrayIndexOutOfBoundsException.
			Vector<PointEntry> tempVec = new Vector<PointEntry>(argExcelData.getEdeList());

			// Removing the first point
			tempVec.remove(0);

      // If a profile filter was applied for one or more sensors, remove all points for the affected sensor that
      // are NOT whitelisted by the filter.
      for(int i = 0; i < tempVec.size(); )
      {
        int instance = Integer.parseInt(tempVec.get(i).getObjInstance());
        ProfileFilter filter = DeviceMessageDispatcher.findProfile(tempVec.get(i).getProfile());

        if(filter != null)
        {
          // Filters work on the instance within its block of 1000; for example, 12034 becomes 34.
          instance = instance % 1000; // Relativize instance value for the filter.

          if(!filter.isWhitelisted(instance))
          {
            tempVec.remove(i);
            continue;
          }
        }

        // The index only advances when nothing was removed, because a removal shifts the next
        // point into slot i.
        i++;
      }

			// Sorting by instance after deleting the point(s)
			Collections.sort(tempVec);

			//creating all cells and filling the cells with the details.
			for(int i = 0; i < tempVec.size(); i++)
			{
				//creating a new row starting at rowNr 9
				Row row = sheet1.createRow(i + 9);
				//creating all needed cells (to write in)
				row.createCell(0);
				row.createCell(1);
				row.createCell(2);
				row.createCell(3);
				row.createCell(3);
				row.createCell(4);
				row.createCell(5);
				row.createCell(6);
				row.createCell(7);
				row.createCell(8);
				row.createCell(9);
				row.createCell(10);
				row.createCell(11);
				row.createCell(12);
				row.createCell(13);
				row.createCell(14);
				row.createCell(15);
				row.createCell(16);
				row.createCell(17);
				row.createCell(18);
				
				// If a sensor is assigned to the point
				if(tempVec.get(i).getSensor() != null)
				{
					row.getCell(0).setCellValue("0x" + tempVec.get(i).getSensor().getIdString(false) + " (" +  tempVec.get(i).getSensor().getID() + ")"); // Sensor ID
	
					// If a name is defined for the sensor, add it, otherwise set label to "n/a"
					if(tempVec.get(i).getSensor().getDescription().equals("") || tempVec.get(i).getSensor().getDescription().equals("" + tempVec.get(i).getSensor().getID()))
					{
						// A sensor counts as unnamed when its custom name is empty or is just its
						// decimal ID, for example ID 42 named "42".
						row.getCell(1).setCellValue("n/a"); // Sensor custom name
					}
					else
					{
						row.getCell(1).setCellValue(tempVec.get(i).getSensor().getDescription()); // Sensor custom name
					}
				}
				// Otherwise mark as "not available"
				else
				{
					row.getCell(0).setCellValue("n/a");
					row.getCell(1).setCellValue("n/a");
				}
	
				row.getCell(2).setCellValue(tempVec.get(i).getObjName()); // Custom Name
				row.getCell(3).setCellValue(tempVec.get(i).getKeyName()); // Key Name
				// The object type is stored as a numeric BACnet code, and bacnet4j turns it into
				// its name.
				row.getCell(4).setCellValue(new ObjectType(Integer.parseInt(tempVec.get(i).getObjType())).toString()); // BACnet object type
				row.getCell(5).setCellValue(tempVec.get(i).getObjInstance()); // BACnet object instance
				row.getCell(6).setCellValue(tempVec.get(i).getProfile()); // Profile
				row.getCell(7).setCellValue(tempVec.get(i).getDescription()); // Point description
				row.getCell(8).setCellValue(tempVec.get(i).getLocation()); // Point location
				row.getCell(9).setCellValue(tempVec.get(i).getPvDefault()); // Point PV-default
				row.getCell(10).setCellValue(tempVec.get(i).getMinValue()); // Point Min on
				row.getCell(11).setCellValue(tempVec.get(i).getMaxValue()); // Point Max on
				row.getCell(12).setCellValue(tempVec.get(i).getTrendLogged()); // Trend logged
				row.getCell(13).setCellValue(tempVec.get(i).getAlarmEnabled()); // Alarm enabled
				row.getCell(14).setCellValue(tempVec.get(i).getHiLimit()); // Point Hi-LIMIT
				row.getCell(15).setCellValue(tempVec.get(i).getLowLimit()); // Point Lo-LIMIT
				// If unit code is defined, get corresponding unit, otherwise write "n/a"
				if(tempVec.get(i).getUnitCode().equals(""))
				{
					row.getCell(16).setCellValue("n/a"); // BACnet unit type
				}
				else
				{
					row.getCell(16).setCellValue(new EngineeringUnits(Integer.parseInt(tempVec.get(i).getUnitCode())).toString()); // BACnet unit type
				}
				// If state text reference is defined, get corrsponding strings, otherwise write "n/a"
				if(!tempVec.get(i).getStReference().equals(""))
				{
					// Only the first StateText with this ID is used. With no match, the cell keeps
					// "n/a".
					int strLabel = Integer.parseInt(tempVec.get(i).getStReference());
					String stateTxt = "n/a";

					// Loop to automatically find corrsponding state text strings
					for(int j = 0; j < stList.size(); j++)
					{
						if(stList.get(j).getStrID() == strLabel)
						{
							// Texts are joined in array order with ", ", so {"Off", "On"} gives
							// "Off, On". An empty array gives an empty cell.
							stateTxt = "";
							for(int k = 0; k < stList.get(j).getStateTexts().length; k++)
							{
								stateTxt += stList.get(j).getStateTexts()[k];
								if(k < stList.get(j).getStateTexts().length - 1)
								{
									stateTxt += ", ";
								}
							}
							break;
						}
					}

					row.getCell(17).setCellValue(stateTxt); // State text values
				}
				else
				{
					row.getCell(17).setCellValue("n/a"); // State text values
				}
	
				//I need this string to complete the URL
				String objectType = "";

				// Selecting the correct strings for the creation of the URL.
				switch(Integer.parseInt(tempVec.get(i).getObjType()))
				{
					case(0):
					objectType = "analog-input";
					break;
	
					case(1):
					objectType = "analog-output";
					break;
	
					case(2):
					objectType = "analog-value";
					break;
	
					case(3):
					objectType = "binary-input";
					break;
	
					case(4):
					objectType = "binary-output";
					break;
	
					case(5):
					objectType = "binary-value";
					break;
	
					case(13):
					objectType = "multistate-input";
					break;
	
					case(14):
					objectType = "multistate-output";
					break;
	
					case(19):
					objectType = "multistate-value";
	        break;
				}
	
				// creation of the URL and writing it into the last cell of the table
				String url = "bacnet://" + argExcelData.getBacnetID() + "/" + objectType + ":" + tempVec.get(i).getObjInstance() + "/";
				row.getCell(18).setCellValue(url);
			}
			
			// Recording data into exported Excel file
			wb.write(fileOut);
	
			// Closing workbook
			wb.close();
	
			// Closing File
			fileOut.flush();
			fileOut.close();
			return 1;
		} 
    
		catch (FileNotFoundException ex) 
    {
      ex.printStackTrace();
		} 
    
		catch (IOException ex) 
    {
      ex.printStackTrace();
		}

		return 0;
	}
}
