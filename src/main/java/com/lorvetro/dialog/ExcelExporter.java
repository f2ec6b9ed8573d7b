/*
 * Exports a list of device objects as rows on the first sheet of an .xlsx workbook chosen through
 * a save dialog. exportDevices asks for a file name, adds the extension if needed and, if the file
 * exists, offers append, overwrite or cancel. writeWorkbook then either reads the existing
 * workbook and adds rows after its current rows, or starts a new one. It writes one row per device
 * of a recognized type and saves the result to the same path.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorInfo;
import com.lorvetro.device.SensorView;
import com.lorvetro.gui.AirConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public final class ExcelExporter {
	/**
	 * Taken once when the class is initialized and never read again afterwards.
	 */
	private static Properties language = AirConfig.getLanguage();
	
	@SuppressWarnings("resource")
	private static boolean writeWorkbook(Vector<Object> deviceVector, String filename, boolean append) {
		if (filename == null) {
			return false;
		}
		
		try {
			Workbook workbook = null;
			Sheet worksheet = null;
			int offset = 0;
			
			if (append) {
				try {
					FileInputStream fileIn;
					worksheet = (workbook = WorkbookFactory.create(fileIn = new FileInputStream(filename))).getSheetAt(0);
					// The new rows start at the sheet's physical row count; for example, a sheet
					// holding rows 0 to 9 gives offset 10, so the first device goes to row 10.
					offset = worksheet.getPhysicalNumberOfRows();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			} else {
				worksheet = (workbook = new XSSFWorkbook()).createSheet("VenergyUI");
			}
			
			// Opening the output stream truncates the file, so in append mode this must come after
			// the existing workbook has been read into memory.
			FileOutputStream fileOut = new FileOutputStream(filename);
			try {
			
			Row row;
			// Widths are in 1/256 of a character, so 25 * 256 makes the column 25 characters wide.
			worksheet.setColumnWidth(0, 25 * 256);
			worksheet.setColumnWidth(1, 25 * 256);
			worksheet.setColumnWidth(2, 25 * 256);
			worksheet.setColumnWidth(3, 15 * 256);
			worksheet.setColumnWidth(4, 40 * 256);
			CellStyle style = workbook.createCellStyle();
			DataFormat dataFormat = workbook.createDataFormat();
			style.setDataFormat(dataFormat.getFormat("m/d/yy"));
			
			for (int i = 0; i < deviceVector.size(); i++) {
				row = worksheet.createRow(i + offset);
				// All five cells are created first, so the getCell calls below never return null;
				// a device of any other type leaves a row of empty cells.
				row.createCell(0);
				row.createCell(1);
				row.createCell(2);
				row.createCell(3);
				row.createCell(3);
				row.createCell(4);
				// Type checks run in this order, and the first match sets the layout: column 0
				// holds "name,id#", column 2 the location if it is not empty, column 3 the number
				// 4, and column 4 the description.
				if (deviceVector.get(i) instanceof SensorView) {
					final SensorView s = (SensorView) deviceVector.get(i);
					row.getCell(0).setCellValue(s.getDisplayName()+","+s.getEnoceanID()+"#");
					if (!s.getLocation().equals("")) {
						row.getCell(2).setCellValue(s.getLocation());
					}
					row.getCell(3).setCellValue(4);
					// The description is left out when it is just the id as text; for example, id
					// 12345 with description "12345" leaves column 4 blank.
					if (!s.getDescription().equals(""+s.getEnoceanID())) {
						row.getCell(4).setCellValue(s.getDescription());
					}
				} else if (deviceVector.get(i) instanceof SensorInfo) {
					final SensorInfo s = (SensorInfo) deviceVector.get(i);
					row.getCell(0).setCellValue(s.getDisplayName()+","+s.getEnoceanID()+"#");
					if (!s.getLocation().equals("")) {
						row.getCell(2).setCellValue(s.getLocation());
					}
					row.getCell(3).setCellValue(4);
					if (!s.getDescription().equals(""+s.getEnoceanID())) {
						row.getCell(4).setCellValue(s.getDescription());
					}
				} else if (deviceVector.get(i) instanceof Sensor) {
					final Sensor s = (Sensor) deviceVector.get(i);
					// Sensor uses its profile and ID in column 0, and its long description in
					// column 2.
					row.getCell(0).setCellValue(s.getProfile()+","+s.getID()+"#");
					if (!s.getLongDesc().equals("")) {
						row.getCell(2).setCellValue(s.getLongDesc());
					}
					row.getCell(3).setCellValue(4);
					if (!s.getDescription().equals(""+s.getID())) {
						row.getCell(4).setCellValue(s.getDescription());
					}
				}
			}
			
			// The workbook is written before the stream is closed. Flushing after workbook.close()
			// still works because fileOut stays open until the finally block closes it.
			workbook.write(fileOut);
			workbook.close();
			fileOut.flush();
			} finally {
				fileOut.close();
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns the result of writeWorkbook, or false when the dialog is cancelled or the overwrite
	 * prompt is declined or closed.
	 */
	public static boolean exportDevices(Vector<Object> deviceVector) {
	    JFileChooser saveDialogue = new JFileChooser();
	    saveDialogue.setCurrentDirectory(ByteUtils.getDefaultDirectory());
	    // A throwaway frame that exists only to give the dialog an icon; it is disposed as soon as
	    // the dialog returns.
	    final JFrame parent = new JFrame();
		parent.setIconImage(SensorIcons.getHddIcon());
		saveDialogue.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				// Lists directories and files ending in .xlsx in any letter case.
				final String name = f.getName().toLowerCase();
				if (f.isDirectory()) {
					return true;
				} else {
					if (name.endsWith(".xlsx")) {
						return true;
					}
				}
				return false;
			}

			@Override
			public String getDescription() {
				return language.getProperty("VUIExport.XLS.FileType");
			}
		});
	    final int result = saveDialogue.showSaveDialog(parent);
	    parent.dispose();
	    if (result == JFileChooser.APPROVE_OPTION) {
	    	String filename = saveDialogue.getSelectedFile().getAbsolutePath();
			// This check is case-sensitive, unlike the filter, so "report.XLSX" becomes
			// "report.XLSX.xlsx".
			if (!filename.endsWith(".xlsx")) {
				filename += ".xlsx";
			}
			if ((new File(filename)).exists()) {
				Object[] options = {
					language.getProperty("VUIExport.Overwrite.Append"),
					language.getProperty("VUIExport.Overwrite.Overwrite"),
					language.getProperty("VUIExport.Overwrite.Cancel")
				};
				// Returns the index of the chosen option: Append 0 matches YES_OPTION, Overwrite 1
				// matches NO_OPTION, and Cancel 2 matches CANCEL_OPTION. Closing the dialog
				// returns -1 and reaches the final return false.
				int n = JOptionPane.showOptionDialog(
					AirConfig.getMainFrame(),
					language.getProperty("VUIExport.Overwrite.Text"),
					language.getProperty("VUIExport.Overwrite.Title"),
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					options,
					options[0]
				);
				
				if (n == JOptionPane.CANCEL_OPTION) {
					return false;
				} else if (n == JOptionPane.YES_OPTION) {
					return writeWorkbook(deviceVector, filename, true);
				} else if (n == JOptionPane.NO_OPTION) {
					return writeWorkbook(deviceVector, filename, false);
				}
				return false;
			} else {
				return writeWorkbook(deviceVector, filename, false);
			}
	    } else {
			return false;
		}
	}
}
