/*
 * Reads and writes sensor and eBox backup records in a PostgreSQL database through one shared
 * static DbConnection. connect must succeed before any other method runs, since each one uses
 * connection.connection, and disconnect closes it. Each lookup and write first counts the rows for
 * the ID, then reads, updates or inserts depending on that count. A duplicated ID (a count above
 * 1) is therefore treated as missing by the getters. Lookups and most writes switch AirConfig's
 * cloud state off when the database fails.
 */
package com.lorvetro.backup;

import com.lorvetro.dialog.AppSettings;
import com.lorvetro.gui.AirConfig;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class SensorDb {
	/* Connection to the sensor backup database */
	private static DbConnection connection = new DbConnection("jdbc:postgresql://db.example:5432/",
			"airprobedb",
			"DB_USER",
			"DB_PASSWORD");
	
	/**
	 * Returns true only when the connection opened; driver, missing-setting and login failures are
	 * printed and give false.
	 */
	public static boolean connect() {
		try {
			// The settings DB_HOST, DB_NAME, DB_USER and DB_PASSWORD point it at another server.
			connection.configure(AppSettings.dbHost, AppSettings.dbName, AppSettings.dbUser, AppSettings.dbPassword);
			return connection.connect();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Any failure, including a NullPointerException when connect never succeeded, is only printed.
	 */
	public static void disconnect() {
		try {
			SensorDb.connection.connection.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static SensorInfo getSensorInfo(long argID) {
		SensorInfo sensorInfo = null;
		String profile = null;
		String title = null;
		String description = null;
		long uniqueID = 0;
		ResultSet rs;
		
		/* check if its one sensor or nothing */
		try {
			rs = connection.executeQuery("select count(*) from sensor_info where enocean_id = '"+argID+"'");
			int numberOfResults = 0;
			while(rs.next()) {
				numberOfResults = rs.getInt(1);
			}
			rs.close();
			
			// A count of 0 or of more than 1 gives null, so an ID stored twice never resolves to a
			// record.
			if(numberOfResults != 1)
				return null;
			
			rs = connection.executeQuery("select * from sensor_info where enocean_id = '"+argID+"'");
			
			while(rs.next()) {
				// Columns 1 to 4 map to the ID, the profile and the short and long description;
				// the constructor turns null descriptions into empty strings.
				uniqueID = rs.getLong(1);
				profile = rs.getString(2);
				title = rs.getString(3);
				description = rs.getString(4);
				
				
				/* Coding the data to string */
				sensorInfo = new SensorInfo(uniqueID, profile, title, description);
			}
			rs.close();
			// Marks the record as already stored. If the second query finds no row, sensorInfo is
			// still null here, and the exception is caught below, which switches the cloud off and
			// returns null.
			sensorInfo.setUpdated();
		} catch (SQLException e) {
			AirConfig.setCloudState(false);
			e.printStackTrace();
			return null;
		} catch(Throwable t) {
			AirConfig.setCloudState(false);
			t.printStackTrace();
			return null;
		}
		return sensorInfo;
	}
	public static EBoxBackupInfo getEboxInfo(long argID) {
		EBoxBackupInfo eboxInfo = null;
		ResultSet rs;
		
		/* check if its one ebox or nothing */
		try {
			rs = connection.executeQuery("select count(*) from ebox_backup where ebox_id = '"+argID+"'");
			int numberOfResults = 0;
			while(rs.next()) {
				numberOfResults = rs.getInt(1);
			}
			rs.close();
			
			if(numberOfResults != 1)
				return null;
			
			rs = connection.executeQuery("select * from ebox_backup where ebox_id = '"+argID+"'");
			
			while(rs.next()) {
				// The first three columns go to EBoxBackupInfo in column order.
				eboxInfo = new EBoxBackupInfo(rs.getLong(1), rs.getLong(2), rs.getLong(3));
			}
			rs.close();
		} catch (SQLException e) {
			AirConfig.setCloudState(false);
			e.printStackTrace();
			return null;
		} catch(Throwable t) {
			AirConfig.setCloudState(false);
			t.printStackTrace();
			return null;
		}
		return eboxInfo;
	}
	
	/**
	 * Returns true when the sensor already exists or the insert ran, even if the insert reported a
	 * row count other than one. Only an exception gives false, and it leaves the cloud state
	 * unchanged.
	 */
	public static boolean addSensor(long argID, String argProfile) {
		int result = 0;
		ResultSet rs;
		
		try {
			/* Check if its already in database */
			rs = connection.executeQuery("select count(*) from sensor_info where enocean_id = '"+argID+"'");
			int numberOfResults = 0;
			while(rs.next()) {
				numberOfResults = rs.getInt(1);
			}
			rs.close();
			
			/* If result is 0, then no entry */
			if(numberOfResults == 0) {
				result = connection.executeUpdate("Insert into sensor_info (enocean_id , profile) values ("+argID+
						",?)", argProfile);
				
			} else
				return true; // No need to insert, already in db
			if(result != 1) {
				System.out.println("Sensor adding error");
			}
		} catch (SQLException e) {
			return false;
		} catch(Throwable t) {
			return false;
		}
		return true;
	}
	
	public static boolean saveSensor(long argID, String argProfile, String SDescription, String description) {
		int result = 0;
		ResultSet rs;
		
		try {
			/* Check if its already in database */
			rs = connection.executeQuery("select count(*) from sensor_info where enocean_id = "+argID);
			int numberOfResults = 0;
			while(rs.next()) {
				numberOfResults = rs.getInt(1);
			}
			rs.close();
			
			/* If result is 1, the entry exists and is updated */
			if(numberOfResults == 1) {
				result = connection.executeUpdate("Update sensor_info set short_description = ?"+
						",description =?  where enocean_id = "+argID+";", SDescription, description);
				
				if(result != 1) {
					System.out.println("Sensor adding error");
				}
				
				return true;
			}
			
			// Reached only when no row exists. A new row is inserted unless the profile is null,
			// 4BS, VLD or MSC, and skipping the insert still returns true; for example, argProfile
			// 4BS on an unknown ID writes nothing and returns true.
			if(argProfile != null && !argProfile.equals("4BS") && !argProfile.equals("VLD") && !argProfile.equals("MSC")){
				result = connection.executeUpdate("Insert into sensor_info (enocean_id , profile, short_description, "
						+ "description ) values ("+argID+
						",?,?,?)", argProfile, SDescription, description);
				if(result != 1) {
					System.out.println("Sensor adding error");
				}
			}
		} catch (Exception e) {
			AirConfig.setCloudState(false);
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true also when no row matches; only an exception gives false.
	 */
	public static boolean updateProfile(long argID, String profile) {
		int result = 0;
		ResultSet rs;
		
		try {
			/* Check if its already in database */
			rs = connection.executeQuery("select count(*) from sensor_info where enocean_id = "+argID);
			int numberOfResults = 0;
			while(rs.next()) {
				numberOfResults = rs.getInt(1);
			}
			rs.close();
			
			/* If result is 1, the entry exists and is updated */
			if(numberOfResults == 1) {
				result = connection.executeUpdate("Update sensor_info set profile = ?"+
						" where enocean_id = "+argID+";", profile);
				
				if(result != 1) {
					System.out.println("Profile updating error");
				}
			} else {
				System.out.println("No Sensor found !");
			}
		} catch (Exception e) {
			AirConfig.setCloudState(false);
			return false;
		}
		return true;
	}
	
	public static boolean saveEboxInfo(EBoxBackupInfo eboxInfo) {
		int result = 0;
		ResultSet rs;
		
		try {
			/* Check if its already in database */
			rs = connection.executeQuery("select count(*) from ebox_backup where ebox_id = '"+eboxInfo.getEnoceanID()+"'");
			int numberOfResults = 0;
			while(rs.next()) {
				numberOfResults = rs.getInt(1);
			}
			rs.close();
			
			/* If result is 1, the entry exists and is updated */
			if(numberOfResults == 1) {
				// Only positive timestamps overwrite stored ones, so passing 0 for one leaves that
				// column as it was.
				if(eboxInfo.getManualTime() > 0) {
					result = connection.executeUpdate("Update ebox_backup set timestamp_manual = "+eboxInfo.getManualTime()
					+" where ebox_id = "+eboxInfo.getEnoceanID()+";");
					
					if(result != 1)
						System.out.println("Updating eBox error");
				}
				
				if(eboxInfo.getAutoTime() > 0) {
					result = connection.executeUpdate("Update ebox_backup set timestamp_auto = "+eboxInfo.getAutoTime()
					+" where ebox_id = "+eboxInfo.getEnoceanID()+";");

					if(result != 1)
						System.out.println("Updating eBox error");
				}
				
				return true;
			}
			
			// A new eBox row is inserted with both timestamps exactly as given, including zeros.
			result = connection.executeUpdate("Insert into ebox_backup (ebox_id , timestamp_manual, timestamp_auto) values ("
					+eboxInfo.getEnoceanID()+","+eboxInfo.getManualTime()+","+eboxInfo.getAutoTime()+")");
				if(result != 1)
					System.out.println("Adding eBox error");
		} catch (Exception e) {
			AirConfig.setCloudState(false);
			return false;
		}
		return true;
	}
	
}
