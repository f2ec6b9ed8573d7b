/*
 * Keeps the state of one room control unit, found by its radio ID. It decodes received telegrams
 * into status, lock, limit, clock and time-program fields, and it encodes edited values back into
 * outgoing commands. setMessage picks the telegram type from data byte 0 and fills the matching
 * fields. Once status part 1, limits, locks and clock are known, it asks the device for its time
 * program, and lockedByRemote then stops later lock and limit telegrams from overwriting the
 * loaded values. refresh may first copy the shared preset through copyFrom, saves the annotated
 * fields as XML, and hands AirConfig one ordered list of commands. clearActivity and the Swing
 * timer drive a one-second busy marker in the sensor list.
 */
package com.lorvetro.command.md15;

import com.lorvetro.device.DeviceCommand;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.SensorInfo;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.usb.SensorMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class describing an RBW NG room device
 * 
 * Can be used with the D2-10-30, D2-10-31 or D2-10-32 profiles
 */
@Root( name = "KP_RBW_NG" )
public class RbwNgSensor
implements SensorInfo, ActionListener, Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Radio address of the device, set to -1 when the entry is built from a description only.
	 * refresh uses it as the destination of every command and, in hex, in the XML file name.
	 */
	@Element( name = "EnoceanID" )
	private long enoceanID;
	
	/**
	 * Set through setVisible. Decoded telegrams call AirConfig.refreshPage only while this is
	 * true.
	 */
	private boolean visible = false;
	/**
	 * Set through setLearnMode and reported by isMarked. Clearing it also drops
	 * DeviceMessageDispatcher.rbwNgSensorPreset, which refresh would otherwise copy from.
	 */
	private boolean preset = false;
	
	/**
	 * Assigned only by the three-argument constructor and by setMessage for telegrams whose org
	 * byte is 212, so later status telegrams leave it unchanged. getMessage and compareTo read it.
	 */
	private SensorMessage lastMessage = null;
	
	/**
	 * With required=false, XML without this element still loads. getDescription then falls back to
	 * the ID when the text is null, empty or the literal "null".
	 */
	@Element( name = "Description", required=false )
	private String shortDesc;
	
	@Element( name = "Location", required=false )
	private String longDesc;
	
	/**
	 * True from clearActivity until the timer fires one second later. isCompleted reports it.
	 */
	private boolean refreshing = false;
	/**
	 * Set by refresh once the commands are handed over. setSelected clears it whatever its
	 * argument, and isSelected reports it.
	 */
	private boolean configPending = false;
	
	/**
	 * getDisplayName maps codes 0x03, 0x04 and 0x05 to names and gives null for any other code.
	 */
	@Element( name = "Profile" )
	private int profile = 0;
	
	/**
	 * A new busy timer is created on each clearActivity. The previous one is stopped first, so
	 * only the latest timer can clear refreshing.
	 */
	private Timer timer;

	//status message part 2 received
	private boolean gotStatusA = false;
	//current RBW status
	private boolean gotStatusB = false;
	//limits for temperature
	private boolean gotLimits = false;
	//locks for local changes
	private boolean gotLocks = false;
	//clock
	private boolean gotTime = false;
	//time program
	private boolean gotTimeProgram = false;
	
	/************************
	*       LOCKS
	*************************/
	
	@Element( name = "PIR_status_lock" )
	private int pirStatusLock = 0;
    /**
     * Each lock and setting field holds a raw bit field of a 0x61 telegram. setMessage reads it
     * and refresh writes it back at the same offset and width; tempScaleLock sits at bits 10-11.
     */
    @Element( name = "Temperature_scale_lock" )
	private int tempScaleLock = 0;
    @Element( name = "Display_content_lock" )
	private int dispContentLock = 0;
    @Element( name = "Date-Time_lock" )
	private int dateTimeLock = 0;
    @Element( name = "Time_prog_lock" )
	private int timeProgLock = 0;
    @Element( name = "Occ_button_lock" )
	private int occBtnLock = 0;
    @Element( name = "Set_point_lock" )
	private int tempSPLock = 0;
    @Element( name = "Fan_lock" )
	private int fanLock = 0;
    @Element( name = "Holiday_lock" )
	private int holidayLock = 0;
    @Element( name = "Scaling_bar_active" )
	private int scalingBarActive = 0;
    @Element( name = "Season_energy_mode" )
	private int seasonEnergyMode = 0;
    @Element( name = "Mold_warning_signal" )
	private int moldWarningSignal = 0;
    /**
     * moldWarningDelta and moldWarningLimit are 3-bit fields (0 to 7) at bits 32-34 and 35-37. The
     * other lock fields up to spMode are 2 bits wide.
     */
    @Element( name = "Mold_warning_delta" )
	private int moldWarningDelta = 0;
    @Element( name = "Mold_warning_limit" )
	private int moldWarningLimit = 0;
    @Element( name = "Set_point_mode" )
	private int spMode = 0;
    /**
     * A full byte at bits 40-47. Bits 48-49 are neither read nor written, and radioComInterval
     * follows at bits 50-53.
     */
    @Element( name = "Display_content" )
	private int displayContent = 0;
    @Element( name = "Radio_communication_interval" )
	private int radioComInterval = 0;
    @Element( name = "Temperature_scale" )
	private int tempScale = 0;
    /**
     * Three bits at 56-58. keyLock (59-60) and woStopTime (61-63) fill the rest of the 64-bit
     * telegram.
     */
    @Element( name = "Heating_coefficient" )
	private int haetingCo = 0;
    @Element( name = "Key_lock" )
	private int keyLock = 0;
    @Element( name = "Window_open_stop_time" )
	private int woStopTime = 0;
	
	/************************
	*     DATE/TIME
	*************************/
	
	private int timeNotation = 0;
	/**
	 * Raw values from a 0x62 telegram: day has 5 bits, month 4 bits and year 7 bits, so year
	 * ranges 0 to 127. None of the date and time fields has an XML annotation, so they are not
	 * saved.
	 */
	private int day = 0;
	private int month = 0;
	private int year = 0;
	
	/**
	 * minute spans 6 bits (0-63) and hour 5 bits (0-31). The setters store any int without a range
	 * check.
	 */
	private int minute = 0;
	private int hour = 0;
	
	/**
	 * When true, refresh adds a 0x62 clock telegram. A 0x61 telegram received while lockedByRemote
	 * is false clears it again.
	 */
	private boolean timeDirty = false;
	
	/************************
	*   TIME PROGRAM
	*************************/
	
	@ElementList( data=true, inline=true, name="TimeProgramVector", required=false )
	private Vector<TimeProgramPattern> tpVector = new Vector<TimeProgramPattern>();
	
	/**
	 * Set by addTimeProgram, setTimeProgram and removeTimeProgram. When it is true, refresh
	 * resends every entry of tpVector, not only the edited one. A fresh 0x61 telegram clears it
	 * and empties the list.
	 */
	@Element( name = "Time_program_changed" )
	private boolean timeProgChanged = false;
	
	/**
	 * Period of the pair being assembled. Only the AM telegram sets it, so each pattern takes its
	 * period from its AM half.
	 */
	@Element( name = "Period" )
	private int period = 0;
	/**
	 * A new array is allocated for each AM telegram, so a TimeProgramPattern built earlier keeps
	 * its own array instead of one that is later overwritten.
	 */
	@Element( name = "Pattern_AM" )
	private int[] patternAM = new int[6];
	@Element( name = "Pattern_PM" )
	private int[] patternPM = new int[6];
	
	/**
	 * amReceived and pmReceived mark which half of the current pair has arrived. Both go back to
	 * false once the pattern is added.
	 */
	@Element( name = "AM_received" )
	private boolean amReceived = false;
	@Element( name = "PM_received" )
	private boolean pmReceived = false;
	
	/************************
	*      MESSAGES
	*************************/
	
	//status message part 1
	private int roomTempValue = -1;
	/**
	 * The status fields start at -1 and keep it until the first 0x22 telegram (0x21 for the part-2
	 * values) fills them. They are not XML-annotated, so they are not saved.
	 */
	private int roomTempScaling = -1;
	private int setPointValue = -1;
	private int fanValue = -1;
	private int windowValue = -1;
	private int occupancyValue = -1;
	private int buttonValue = -1;
	private int modeValue = -1;	
	private int valveValue = -1;
	private int valveSetpoint = -1;
	private int humidityValue = -1;
	/**
	 * These three are raw bytes halved into 0.5 steps; for example, a raw 45 becomes 22.5.
	 */
	private double valveOpening = -1;
	private double pressureValue = -1;
	private double pressureTarget = -1;
	
	//status message part 2
	private double airFlowValue = -1;
	
	private int statusBits1 = -1;
	private int statusBits2 = -1;	
	private int statusBits3 = -1;
	
	/**
	 * Nine bits divided by ten: raw 235 gives 23.5, and the largest raw value, 511, gives 51.1.
	 */
	private double sensorLevel = -1;
	
	private int alarmBits1 = -1;
	private int alarmBits2 = -1;
	
	private double controlLevel = -1;
	
	/**
	 * Decoded as (raw - 20) / 2, so raw 0 gives -10.0 and raw 26 gives 3.0. The start value -10.1
	 * lies below the result for raw 0.
	 */
	private double offsetValue = -10.1;

	//extra value from status message part 2
	private int extraValue = -1;
	
	/*************************
	*         LIMITS
	**************************/
	
    @Element( name = "Limit_range" )
	private double li_range = -1;
    /**
     * Limits are decoded as raw / 2. refresh sends them back as (int)(value * 2), which truncates:
     * 21.3 goes out as 42 and reads back as 21.0.
     */
    @Element( name = "Limit_building_protection_upper" )
	private double li_bp_upper = -1;
    @Element( name = "Limit_building_protection_lower" )
	private double li_bp_lower = -1;
    @Element( name = "Limit_eco_upper" )
	private double li_eco_upper = -1;
    @Element( name = "Limit_eco_lower" )
	private double li_eco_lower = -1;
    @Element( name = "Limit_comfort_upper" )
	private double li_comfort_upper = -1;
    @Element( name = "Limit_comfort_lower" )
	private double li_comfort_lower = -1;
	
	/**
	 * Each dirty flag makes refresh send that one limit as its own telegram. copyFrom sets the
	 * flags by comparing values, and the mark methods set them to true.
	 */
	private boolean rangeDirty = false;
	private boolean bpUpperDirty = false;
	private boolean bpLowerDirty = false;
	private boolean ecoUpperDirty = false;
	private boolean ecoLowerDirty = false;
	private boolean comfortUpperDirty = false;
	private boolean comfortLowerDirty = false;
	
	/*********************
	*    OVERRIDES
	********************/
	
	@Element( name = "Occupancy_Override", required=false )
	private int occupancy_override = 0;
    /**
     * Overrides are sent only when greater than zero, so a value of 0 adds no telegram.
     */
    @Element( name = "Autonomous_Mode", required=false )
	private int autonomous_mode = 0;
	@Element( name = "Display_Content_Override", required=false )
	private int display_content_override = 0;
	
	
	//set once locks and limits were read, cleared after sending the configuration
	private boolean lockedByRemote = false;
    
	/*********************
	*    CONSTRUCTORS
	********************/
	public RbwNgSensor() {
		//empty for XML
	}
	
	/**
	 * Placeholder entry with ID -1 and only a short description.
	 */
	public RbwNgSensor( String argDesc ) {
		enoceanID = -1;
		shortDesc = argDesc;
	}
	
	/**
	 * Builds an entry from a received telegram. The short name comes from DeviceMessageDispatcher,
	 * with the decimal ID as fallback; the long description comes from there too and may be null.
	 */
	public RbwNgSensor( long argEnOceanID, SensorMessage argMessage, int argProfileCode )
	{
		String shortName = null;
		
		enoceanID = argEnOceanID;
			
		if( (shortName = DeviceMessageDispatcher.getDeviceName(enoceanID)) != null ) {
			shortDesc = shortName;
		}
		else {
			shortDesc = Long.toString( enoceanID );
		}
		
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc( enoceanID );
		
		profile = argProfileCode;
		
		// setMessage keeps lastMessage only when the org byte is 212, so the assignment that
		// follows stores the first telegram whatever its type.
		setMessage( argMessage );
		lastMessage = argMessage;
	}
	
	/*********************
	*     SETTERS
	********************/
	
	public final void setOccupancyOverride( int argOccOveride ) {
		occupancy_override = argOccOveride;
	}
	
	public final void setAutonomousMode( int argAutMode ) {
		autonomous_mode = argAutMode;
	}
	
	public final void setDisplayContentOverride( int argDispOverride ) {
		display_content_override = argDispOverride;
	}
	
	/**
	 * Sets the flag to true whatever the argument, so the next refresh sends the range limit; the
	 * other mark methods work the same way for their limits.
	 */
	public final void markRangeDirty( boolean update_range ) {
		rangeDirty = true;
	}
	
	public final void markBpUpperDirty( boolean update_bp_upper ) {
		bpUpperDirty = true;
	}
	public final void markBpLowerDirty( boolean update_bp_lower ) {
		bpLowerDirty = true;
	}
	public final void markEcoUpperDirty( boolean update_eco_upper ) {
		ecoUpperDirty = true;
	}
	public final void markEcoLowerDirty( boolean update_eco_lower ) {
		ecoLowerDirty = true;
	}
	public final void markComfortUpperDirty( boolean update_comfort_upper ) {
		comfortUpperDirty = true;
	}
	public final void markComfortLowerDirty( boolean update_comfort_lower ) {
		comfortLowerDirty = true;
	}
	
	/**
	 * Unlike the mark methods, this stores the argument, so passing false drops a pending clock
	 * telegram.
	 */
	public final void setTimeDirty( boolean updateTime ) {
		timeDirty = updateTime;
	}
	
	public final int getTempScaleLock() {
		return tempScaleLock;
	}
	/**
	 * Lock setters only change the field. refresh sends every lock in its 0x61 telegram, so no
	 * dirty flag is needed for them.
	 */
	public final void setTempScaleLock( int tempScaleLock ) {
		this.tempScaleLock = tempScaleLock;
	}
	
	public final int getDispContentLock() {
		return dispContentLock;
	}
	public final void setDispContentLock( int dispContentLock ) {
		this.dispContentLock = dispContentLock;
	}
	
	public final int getDateTimeLock() {
		return dateTimeLock;
	}
	public final void setDateTimeLock( int dateTimeLock ) {
		this.dateTimeLock = dateTimeLock;
	}
	
	public final int getTimeProgLock() {
		return timeProgLock;
	}
	public final void setTimeProgLock( int timeProgLock ) {
		this.timeProgLock = timeProgLock;
	}
	
	public final int getOccBtnLock() {
		return occBtnLock;
	}
	public final void setOccBtnLock( int occBtnLock ) {
		this.occBtnLock = occBtnLock;
	}
	
	public final int getTempSPLock() {
		return tempSPLock;
	}
	public final void setTempSPLock( int tempSPLock ) {
		this.tempSPLock = tempSPLock;
	}
	
	public final int getRadioComInterval() {
		return radioComInterval;
	}
	public final void setRadioComInterval( int radioComInterval ) {
		this.radioComInterval = radioComInterval;
	}
	
	public final int getKeyLock() {
		return keyLock;
	}
	public final void setKeyLock( int keyLock ) {
		this.keyLock = keyLock;
	}
	
	public final int getDisplayContent() {
		return displayContent;
	}
	public final void setDisplayContent( int displayContent ) {
		this.displayContent = displayContent;
	}
	
	public final int getTempScale() {
		return tempScale;
	}
	public final void setTempScale( int tempScale ) {
		this.tempScale = tempScale;
	}
	
	public final int getTimeNotation() {
		return timeNotation;
	}
	public final void setTimeNotation( int timeNotation ) {
		this.timeNotation = timeNotation;
	}
	
	public final int getDay() {
		return day;
	}
	public final void setDay( int day ) {
		this.day = day;
	}
	
	public final int getMonth() {
		return month;
	}
	public final void setMonth( int month ) {
		this.month = month;
	}
	
	public final int getYear() {
		return year;
	}
	public final void setYear( int year ) {
		this.year = year;
	}
	
	public final int getMinute() {
		return minute;
	}
	public final void setMinute( int minute ) {
		this.minute = minute;
	}
	
	public final int getHour() {
		return hour;
	}
	public final void setHour( int hour ) {
		this.hour = hour;
	}
	
	/*********************
	 *    GETTERS
	 ********************/
	
	@Override
	public final SensorMessage getMessage() {
		return lastMessage;
	}

	@Override
	public final String getDescription() {
		// Falls back to the ID in decimal when the text is missing; 0L + enoceanID + "" turns an
		// ID of 1234 into "1234".
		if( (shortDesc != null) && !shortDesc.equals("null") && !shortDesc.equals("") )
			return shortDesc;
		else
			return ( 0L + enoceanID ) + "";
	}

	@Override
	public final String getLocation() {
		// Null becomes an empty string, so comparisons by location get a non-null value from this
		// side.
		if( longDesc == null )
			return "";
		
		return longDesc;
	}

	@Override
	public final int getProfileCode() {
		return profile;
	}

	@Override
	public final long getEnoceanID() {
		return enoceanID;
	}

	@Override
	public final String getIdString() {
		// refresh puts "0x" in front of this string to form the XML file name.
		return ByteUtils.longToHex(enoceanID, false);
	}

	@Override
	public final boolean isCompleted() {
		// Reports the busy marker, which is true for one second after clearActivity.
		return refreshing;
	}

	@Override
	public final void clearActivity() {
		// Marks the entry busy and repaints the list. actionPerformed undoes both when the timer
		// fires.
		refreshing = true;
		SensorListPane.repaintList();
		
		if( timer != null )
			timer.stop();
		// A Swing Timer repeats by default, so actionPerformed stops it after the first tick.
		timer = new Timer(1000, this);
		timer.start();
	}

	@Override
	public final boolean isLearnMode() {
		// This device type answers true unconditionally.
		return true;
	}

	@Override
	public final boolean isSelected() {
		return configPending;
	}

	@Override
	public final void setSelected(boolean argMessageInQueue) {
		// Only clears the pending mark; the argument is not stored.
		configPending = false;
	}

	@Override
	public final void setDescription(String argShortDesc) {
		shortDesc = argShortDesc;
	}

	@Override
	public final void setLocation(String argLocation) {
		longDesc = argLocation;
	}
	
	/**
	 * Shallow copy through Object.clone: the clone shares tpVector, the pattern arrays, the timer
	 * and lastMessage with this object. The catch cannot run because the class implements
	 * Cloneable.
	 */
	private RbwNgSensor cloneSelf() {
		
		RbwNgSensor theClone = null;
		
		try {
			theClone = (RbwNgSensor)super.clone();
		} catch (CloneNotSupportedException ex) {
			theClone = null;
		}
		return theClone;
	}
	
	/**
	 * Decodes one received telegram. A telegram with org byte 212 is kept as is. Otherwise data
	 * byte 0 selects a case, which fills its group of fields, sets its got flag and refreshes the
	 * page when visible. The checks after the switch then latch lockedByRemote and may request the
	 * time program.
	 */
	@Override
	public final void setMessage( SensorMessage argMessage ) {
		int zeroByteValue = -1;
		
		//should be the teach-in telegram
		if( argMessage.getOrgByte() == 212 ) {
			// Returns before any flag changes, so this telegram never triggers the request at the
			// end.
			lastMessage = argMessage;
			return;
		}
		
		//first byte for message determination
		zeroByteValue = ByteUtils.extractIntBits( argMessage.getData(), 0, 8 );
		
		switch( zeroByteValue ) {
		case 0x21: //status part 2
			
			// Status part 2: halved bytes, small bit groups and an offset. Bit 20 and bits 32-34
			// are not read.
			airFlowValue = ByteUtils.extractIntBits( argMessage.getData(), 8, 8 ) / 2.0;
            statusBits1 = ByteUtils.extractIntBits( argMessage.getData(), 16, 2 );
            statusBits2 = ByteUtils.extractIntBits( argMessage.getData(), 18, 2 );
            statusBits3 = ByteUtils.extractIntBits( argMessage.getData(), 21, 2 );
            sensorLevel = ByteUtils.extractIntBits( argMessage.getData(), 23, 9 ) / 10.0;
            alarmBits1 = ByteUtils.extractIntBits( argMessage.getData(), 35, 2 );
            alarmBits2 = ByteUtils.extractIntBits( argMessage.getData(), 37, 3 );
            controlLevel = ByteUtils.extractIntBits( argMessage.getData(), 40, 8 ) / 2.0;
            // For example, raw 10 gives (10 - 20) / 2 = -5.0.
            offsetValue = ( ByteUtils.extractIntBits( argMessage.getData(), 48, 8 ) - 20.0 ) / 2.0;
            extraValue = ByteUtils.extractIntBits( argMessage.getData(), 56, 8 );
            
            if( visible ) {
    			AirConfig.refreshPage();
    		}
            
            // Once gotStatusA is true, the time-program request at the end of this method is no
            // longer sent.
            gotStatusA = true;
            
			break;
			
		case 0x22:
			
            // Status part 1: mostly small raw codes. Only the last three bytes are halved into 0.5
            // steps, and bits 12-13 are skipped.
            roomTempValue = ByteUtils.extractIntBits( argMessage.getData(), 8, 4 );
            roomTempScaling = ByteUtils.extractIntBits( argMessage.getData(), 14, 2 );
            setPointValue = ByteUtils.extractIntBits( argMessage.getData(), 16, 4 );
            fanValue = ByteUtils.extractIntBits( argMessage.getData(), 20, 4 );
            windowValue = ByteUtils.extractIntBits( argMessage.getData(), 24, 2 );
            occupancyValue = ByteUtils.extractIntBits( argMessage.getData(), 26, 2 );
            buttonValue = ByteUtils.extractIntBits( argMessage.getData(), 28, 2 );
            modeValue = ByteUtils.extractIntBits( argMessage.getData(), 30, 2 );
            valveValue = ByteUtils.extractIntBits( argMessage.getData(), 32, 3 );
            valveSetpoint = ByteUtils.extractIntBits( argMessage.getData(), 35, 3 );
            humidityValue = ByteUtils.extractIntBits( argMessage.getData(), 38, 2 );
            valveOpening = ByteUtils.extractIntBits( argMessage.getData(), 40, 8 ) / 2.0;
            pressureValue = ByteUtils.extractIntBits( argMessage.getData(), 48, 8 ) / 2.0;
            pressureTarget = ByteUtils.extractIntBits( argMessage.getData(), 56, 8 ) / 2.0;
            
            if( visible )
    			AirConfig.refreshPage();
            
            // gotStatusB is one of the preconditions for requesting the time program.
            gotStatusB = true;
            
			break;
			
		case 0x24:
			
			// While lockedByRemote is true, the whole telegram is dropped, gotLimits included, so
			// the values loaded for editing stay until refresh clears the flag.
			if( lockedByRemote == false ) {
				//limits
	            li_range = ByteUtils.extractIntBits( argMessage.getData(), 8, 8 ) / 2.0;
	            li_bp_upper = ByteUtils.extractIntBits( argMessage.getData(), 16, 8 ) / 2.0;
	            li_bp_lower = ByteUtils.extractIntBits( argMessage.getData(), 24, 8 ) / 2.0;
	            li_eco_upper = ByteUtils.extractIntBits( argMessage.getData(), 32, 8 ) / 2.0;
	            li_eco_lower = ByteUtils.extractIntBits( argMessage.getData(), 40, 8 ) / 2.0;
	            li_comfort_upper = ByteUtils.extractIntBits( argMessage.getData(), 48, 8 ) / 2.0;
	            li_comfort_lower = ByteUtils.extractIntBits( argMessage.getData(), 56, 8 ) / 2.0;
	            
	            if( visible )
	    			AirConfig.refreshPage();
	            
	            gotLimits = true;
			}
            
			break;
			
		case 0x61:
			
			// Same guard as for limits. An accepted lock telegram starts a fresh read-out of the
			// device.
			if( lockedByRemote == false ) {
				// The list is emptied and both change flags are cleared, so decoded patterns are
				// not mistaken for local edits on the next refresh.
				tpVector = new Vector<TimeProgramPattern>();
				timeProgChanged = false;
				timeDirty = false;
				
				//locks
		        pirStatusLock = ByteUtils.extractIntBits( argMessage.getData(), 8, 2 );
		        tempScaleLock = ByteUtils.extractIntBits( argMessage.getData(), 10, 2 );
		        dispContentLock = ByteUtils.extractIntBits( argMessage.getData(), 12, 2 );
		        dateTimeLock = ByteUtils.extractIntBits( argMessage.getData(), 14, 2 );
		        timeProgLock = ByteUtils.extractIntBits( argMessage.getData(), 16, 2 );
		        occBtnLock = ByteUtils.extractIntBits( argMessage.getData(), 18, 2 );
		        tempSPLock = ByteUtils.extractIntBits( argMessage.getData(), 20, 2 );
		        fanLock = ByteUtils.extractIntBits( argMessage.getData(), 22, 2 );
		        holidayLock = ByteUtils.extractIntBits( argMessage.getData(), 24, 2 );
		        scalingBarActive = ByteUtils.extractIntBits( argMessage.getData(), 26, 2 );
		        seasonEnergyMode = ByteUtils.extractIntBits( argMessage.getData(), 28, 2 );
		        moldWarningSignal = ByteUtils.extractIntBits( argMessage.getData(), 30, 2 );
		        moldWarningDelta = ByteUtils.extractIntBits( argMessage.getData(), 32, 3 );
		        moldWarningLimit = ByteUtils.extractIntBits( argMessage.getData(), 35, 3 );
		        spMode = ByteUtils.extractIntBits( argMessage.getData(), 38, 2 );
		        displayContent = ByteUtils.extractIntBits( argMessage.getData(), 40, 8 );
		        radioComInterval = ByteUtils.extractIntBits( argMessage.getData(), 50, 4 );
		        tempScale = ByteUtils.extractIntBits( argMessage.getData(), 54, 2 );
		        haetingCo = ByteUtils.extractIntBits( argMessage.getData(), 56, 3 );
		        keyLock = ByteUtils.extractIntBits( argMessage.getData(), 59, 2 );
		        woStopTime = ByteUtils.extractIntBits( argMessage.getData(), 61, 3 );
		        
		        if( visible )
		    		AirConfig.refreshPage();
		        
		        // gotLocks together with gotLimits latches lockedByRemote after the switch.
		        gotLocks = true;
		        
		        //resetting time program
		        gotStatusA = false;
		        // Clearing gotStatusA and gotTimeProgram lets the time-program request fire again
		        // for this read-out.
		        gotTimeProgram = false;
			}       
            
			break;
			
		case 0x62:
			
            // Clock telegram. Bit 8, bits 16-19, bit 24, bits 32-33 and bit 42 are not read;
            // refresh writes bit 42 as 1.
            timeNotation = ByteUtils.extractIntBits( argMessage.getData(), 9, 2 );
            day = ByteUtils.extractIntBits( argMessage.getData(), 11, 5 );
            month = ByteUtils.extractIntBits( argMessage.getData(), 20, 4 );
            year = ByteUtils.extractIntBits( argMessage.getData(), 25, 7 );
            minute = ByteUtils.extractIntBits( argMessage.getData(), 34, 6 );
            hour = ByteUtils.extractIntBits( argMessage.getData(), 43, 5 );
            
            if( visible )
    			AirConfig.refreshPage();
            
            gotTime = true;
            
			break;
			
		case 0x63:
			
			// Bits 10-11 name the half: 1 for AM and 2 for PM. Any other value changes nothing
			// here, but the telegram still reaches the pair check below.
			if( ByteUtils.extractIntBits( argMessage.getData(), 10, 2 ) == 1 ) { //AM
				patternAM = new int[6];
				// The period is read only with the AM half.
				period = ByteUtils.extractIntBits( argMessage.getData(), 12, 4 );
	            patternAM[0] = ByteUtils.extractIntBits( argMessage.getData(), 16, 8 );
	            patternAM[1] = ByteUtils.extractIntBits( argMessage.getData(), 24, 8 );
	            patternAM[2] = ByteUtils.extractIntBits( argMessage.getData(), 32, 8 );
	            patternAM[3] = ByteUtils.extractIntBits( argMessage.getData(), 40, 8 );
	            patternAM[4] = ByteUtils.extractIntBits( argMessage.getData(), 48, 8 );
	            patternAM[5] = ByteUtils.extractIntBits( argMessage.getData(), 56, 8 );
	            amReceived = true;
				
			} else if( ByteUtils.extractIntBits( argMessage.getData(), 10, 2 ) == 2 ) { //PM
				patternPM = new int[6];
	            patternPM[0] = ByteUtils.extractIntBits( argMessage.getData(), 16, 8 );
	            patternPM[1] = ByteUtils.extractIntBits( argMessage.getData(), 24, 8 );
	            patternPM[2] = ByteUtils.extractIntBits( argMessage.getData(), 32, 8 );
	            patternPM[3] = ByteUtils.extractIntBits( argMessage.getData(), 40, 8 );
	            patternPM[4] = ByteUtils.extractIntBits( argMessage.getData(), 48, 8 );
	            patternPM[5] = ByteUtils.extractIntBits( argMessage.getData(), 56, 8 );
	            pmReceived = true;
			}
			
			// A pair completes once both halves have arrived, in either order. PM then AM adds one
			// pattern with the AM period. A second AM before its PM replaces the first.
			if( amReceived && pmReceived ) {
				tpVector.add( new TimeProgramPattern( period, patternAM, patternPM ) );
				
				if( visible )
					AirConfig.refreshPage();
				
				gotTimeProgram = true;
				
				amReceived = false;
				pmReceived = false;
			}
			
			break;
			
		default:
			// Unknown telegram types skip both the lock latch and the request.
			return;
		}
		
		// Latches once both locks and limits are in. From then on, 0x24 and 0x61 telegrams are
		// ignored until refresh clears it.
		if( gotLocks && gotLimits ) {
			lockedByRemote = true;
		}
		
		if( !gotStatusA ) { //requesting the time program (read last)
			// The request goes out on each decoded telegram while status part 1, limits, locks and
			// clock are known, no pattern pair is complete, and no status part 2 has arrived since
			// the last accepted lock telegram.
			if( gotStatusB && gotLimits && gotLocks && gotTime && !gotTimeProgram ) {
				long destID = enoceanID;
		        byte[] configBytes = new byte[3];
		        
				//time program
		        configBytes[0] = (byte)0x07;
		        configBytes[1] = (byte)0x00;
		        configBytes[2] = (byte)0x01;
		        
		        // The command bytes 0x07 0x00 0x01 are queued as they stand, with false as the
		        // second argument.
		        AirConfig.addWirelessMessage( new DeviceCommand( destID, configBytes, 210 ), false );
			}
		}
	}

	/**
	 * Takes the editable settings from another RbwNgSensor; the cast throws ClassCastException for
	 * any other SensorInfo. Status values, clock fields, the ID and the names are not copied.
	 */
	@Override
	public final void copyFrom( SensorInfo argSmartSensor ) {
		RbwNgSensor argRBW = (RbwNgSensor)argSmartSensor;
		
		pirStatusLock = argRBW.pirStatusLock;
        tempScaleLock = argRBW.tempScaleLock;
        dispContentLock = argRBW.dispContentLock;
        dateTimeLock = argRBW.dateTimeLock;
        timeProgLock = argRBW.timeProgLock;
        occBtnLock = argRBW.occBtnLock;
        tempSPLock = argRBW.tempSPLock;
        fanLock = argRBW.fanLock;
        holidayLock = argRBW.holidayLock;
        scalingBarActive = argRBW.scalingBarActive;
        seasonEnergyMode = argRBW.seasonEnergyMode;
        moldWarningSignal = argRBW.moldWarningSignal;
        moldWarningDelta = argRBW.moldWarningDelta;
        moldWarningLimit = argRBW.moldWarningLimit;
        spMode = argRBW.spMode;
        displayContent = argRBW.displayContent;
        radioComInterval = argRBW.radioComInterval;
        tempScale = argRBW.tempScale;
        haetingCo = argRBW.haetingCo;
        keyLock = argRBW.keyLock;
        woStopTime = argRBW.woStopTime;
        
        // Assigns references, so afterwards this object and the source share the same Vector and
        // the same AM and PM arrays.
        tpVector = argRBW.tpVector;
        timeProgChanged = argRBW.timeProgChanged;
        period = argRBW.period;
        patternAM = argRBW.patternAM;
        patternPM = argRBW.patternPM;
        amReceived = argRBW.amReceived;
        pmReceived = argRBW.pmReceived;
		
		
		// The flags must be computed before the limits are overwritten. With 20.0 here and 22.5 in
		// the source, rangeDirty becomes true; equal values set it to false, which also clears an
		// earlier mark.
		if( li_range != argRBW.li_range )
			rangeDirty = true;
		else
			rangeDirty = false;
		if( li_bp_upper != argRBW.li_bp_upper )
			bpUpperDirty = true;
		else
			bpUpperDirty = false;
		if( li_bp_lower != argRBW.li_bp_lower )
			bpLowerDirty = true;
		else
			bpLowerDirty = false;
		if( li_eco_upper != argRBW.li_eco_upper )
			ecoUpperDirty = true;
		else
			ecoUpperDirty = false;
		if( li_eco_lower != argRBW.li_eco_lower )
			ecoLowerDirty = true;
		else
			ecoLowerDirty = false;
		if( li_comfort_upper != argRBW.li_comfort_upper )
			comfortUpperDirty = true;
		else
			comfortUpperDirty = false;
		if( li_comfort_lower != argRBW.li_comfort_lower )
			comfortLowerDirty = true;
		else
			comfortLowerDirty = false;
		
		li_range = argRBW.li_range;
		li_bp_upper = argRBW.li_bp_upper;
		li_bp_lower = argRBW.li_bp_lower;
		li_eco_upper = argRBW.li_eco_upper;
		li_eco_lower = argRBW.li_eco_lower;
		li_comfort_upper = argRBW.li_comfort_upper;
		li_comfort_lower = argRBW.li_comfort_lower;
		occupancy_override = argRBW.occupancy_override;
		autonomous_mode = argRBW.autonomous_mode;
		display_content_override = argRBW.display_content_override;
	}

	/**
	 * Sends the full configuration. A non-null preset is copied in first, so its values replace
	 * edits made on this object. The annotated fields are then saved in the project's RBW_NG
	 * folder under "0x" plus the hex ID before any telegram is built.
	 */
	@Override
	public final void refresh() {
		if( DeviceMessageDispatcher.rbwNgSensorPreset != null ) copyFrom( DeviceMessageDispatcher.rbwNgSensorPreset );
		if( AppSettings.projectPath != null ) {
			XmlFiles.writeToFolder( this, AppSettings.projectPath + "/RBW_NG",
					"0x" + getIdString() + ".xml" );
		}
		
		long destID = enoceanID;
		Vector<DeviceCommand> messages = new Vector<DeviceCommand>();
		
		//building the config message
        boolean[] bitArray = null;
        byte[] configBytes = null;
        
        //lock and settings message
        bitArray = new boolean[ 8 * 8 ];
        
        // The 0x61 lock telegram is always first. It is eight bytes with the same offsets as the
        // decode in setMessage, and bits 48-49 stay false.
        ByteUtils.writeIntBits( bitArray, 0x61, 0, 8 );
        ByteUtils.writeIntBits( bitArray, pirStatusLock, 8, 2 );
        ByteUtils.writeIntBits( bitArray, tempScaleLock, 10, 2 );
        ByteUtils.writeIntBits( bitArray, dispContentLock, 12, 2 );
        ByteUtils.writeIntBits( bitArray, dateTimeLock, 14, 2 );
        ByteUtils.writeIntBits( bitArray, timeProgLock, 16, 2 );
        ByteUtils.writeIntBits( bitArray, occBtnLock, 18, 2 );
        ByteUtils.writeIntBits( bitArray, tempSPLock, 20, 2 );
        ByteUtils.writeIntBits( bitArray, fanLock, 22, 2 );
        ByteUtils.writeIntBits( bitArray, holidayLock, 24, 2 );
        ByteUtils.writeIntBits( bitArray, scalingBarActive, 26, 2 );
        ByteUtils.writeIntBits( bitArray, seasonEnergyMode, 28, 2 );
        ByteUtils.writeIntBits( bitArray, moldWarningSignal, 30, 2 );
        ByteUtils.writeIntBits( bitArray, moldWarningDelta, 32, 3 );
        ByteUtils.writeIntBits( bitArray, moldWarningLimit, 35, 3 );
        ByteUtils.writeIntBits( bitArray, spMode, 38, 2 );
        ByteUtils.writeIntBits( bitArray, displayContent, 40, 8 );
        ByteUtils.writeIntBits( bitArray, radioComInterval, 50, 4 );
        ByteUtils.writeIntBits( bitArray, tempScale, 54, 2 );
        ByteUtils.writeIntBits( bitArray, haetingCo, 56, 3 );
        ByteUtils.writeIntBits( bitArray, keyLock, 59, 2 );
        ByteUtils.writeIntBits( bitArray, woStopTime, 61, 3 );
        
        configBytes = ByteUtils.bitsToBytes( bitArray );
        
        messages.add( new DeviceCommand( destID, configBytes, 210 ) );
        
        //if date/time was changed
        if( timeDirty ) {
        	//time settings
        	bitArray = new boolean[ 6 * 8 ];
        	
        	// Six-byte clock telegram, sent only when timeDirty is true. Bit 42 is set to 1 and
        	// the other unused bits stay zero.
        	ByteUtils.writeIntBits( bitArray, 0x62, 0, 8 );
        	ByteUtils.writeIntBits( bitArray, timeNotation, 9, 2 );
        	ByteUtils.writeIntBits( bitArray, day, 11, 5 );
        	ByteUtils.writeIntBits( bitArray, month, 20, 4 );
        	ByteUtils.writeIntBits( bitArray, year, 25, 7 );
        	ByteUtils.writeIntBits( bitArray, minute, 34, 6 );
        	ByteUtils.writeIntBits( bitArray, 1, 42, 1 ); 
        	ByteUtils.writeIntBits( bitArray, hour, 43, 5 );
        	
        	configBytes = ByteUtils.bitsToBytes( bitArray );
        	
        	messages.add( new DeviceCommand( destID, configBytes, 210 ) );
        }
        
        //if time program was changed
        if( timeProgChanged ) {
        	// Each pattern becomes two eight-byte telegrams, AM (selector 1) then PM (selector 2),
        	// each with the period. Bits 8-9 are 0 here, 2 in removeTimeProgram and 3 in
        	// resetTimeProgram; two patterns give four telegrams.
        	for( int i = 0; i < tpVector.size(); i++ ) {
	        	//time program
	        	bitArray = new boolean[ 8 * 8 ];
	        	
	        	ByteUtils.writeIntBits( bitArray, 0x63, 0, 8 );
	        	ByteUtils.writeIntBits( bitArray, 0x00, 8, 2 );
	        	ByteUtils.writeIntBits( bitArray, 0x01, 10, 2 ); 
	        	ByteUtils.writeIntBits( bitArray, tpVector.get(i).getPeriod(), 12, 4 );
	        	ByteUtils.writeIntBits( bitArray, tpVector.get(i).getPatternAM()[0], 16, 8 );
	        	ByteUtils.writeIntBits( bitArray, tpVector.get(i).getPatternAM()[1], 24, 8 );
	        	ByteUtils.writeIntBits( bitArray, tpVector.get(i).getPatternAM()[2], 32, 8 );
	        	ByteUtils.writeIntBits( bitArray, tpVector.get(i).getPatternAM()[3], 40, 8 );
	        	ByteUtils.writeIntBits( bitArray, tpVector.get(i).getPatternAM()[4], 48, 8 );
	        	ByteUtils.writeIntBits( bitArray, tpVector.get(i).getPatternAM()[5], 56, 8 );
	        	
	        	configBytes = ByteUtils.bitsToBytes( bitArray );
	        	
	        	messages.add( new DeviceCommand( destID, configBytes, 210 ) );
	        	
	        	//time program
	        	bitArray = new boolean[ 8 * 8 ];
	        	
	        	ByteUtils.writeIntBits( bitArray, 0x63, 0, 8 );
	        	ByteUtils.writeIntBits( bitArray, 0x00, 8, 2 );
	        	ByteUtils.writeIntBits( bitArray, 0x02, 10, 2 ); 
	        	ByteUtils.writeIntBits( bitArray, tpVector.get(i).getPeriod(), 12, 4 );
	        	ByteUtils.writeIntBits( bitArray, tpVector.get(i).getPatternPM()[0], 16, 8 );
	        	ByteUtils.writeIntBits( bitArray, tpVector.get(i).getPatternPM()[1], 24, 8 );
	        	ByteUtils.writeIntBits( bitArray, tpVector.get(i).getPatternPM()[2], 32, 8 );
	        	ByteUtils.writeIntBits( bitArray, tpVector.get(i).getPatternPM()[3], 40, 8 );
	        	ByteUtils.writeIntBits( bitArray, tpVector.get(i).getPatternPM()[4], 48, 8 );
	        	ByteUtils.writeIntBits( bitArray, tpVector.get(i).getPatternPM()[5], 56, 8 );
	        	
	        	configBytes = ByteUtils.bitsToBytes( bitArray );
	        	
	        	messages.add( new DeviceCommand( destID, configBytes, 210 ) );
        	}
        }
        
        //if limits were changed
        if( rangeDirty ) {
            bitArray = new boolean[ 4 * 8 ];
            
            // Each limit goes out as its own four-byte telegram, with the command byte (0x94 to
            // 0x9A) in byte 0 and the doubled value in byte 3. Bytes 1 and 2 stay zero.
            ByteUtils.writeIntBits( bitArray, (byte)0x9A, 0, 8 );
            // The cast truncates: 21.3 * 2 = 42.6 becomes 42, so the device receives 21.0.
            ByteUtils.writeIntBits( bitArray, (int)(li_range * 2), 24, 8 );
            
            configBytes = ByteUtils.bitsToBytes( bitArray );
            
            messages.add( new DeviceCommand( destID, configBytes, 210 ) );
		}
        if( bpUpperDirty ) {
            bitArray = new boolean[ 4 * 8 ];
            
            ByteUtils.writeIntBits( bitArray, (byte)0x94, 0, 8 );
            ByteUtils.writeIntBits( bitArray, (int)(li_bp_upper * 2), 24, 8 );
            
            configBytes = ByteUtils.bitsToBytes( bitArray );
            
            messages.add( new DeviceCommand( destID, configBytes, 210 ) );
		}
        if( bpLowerDirty ) {
            bitArray = new boolean[ 4 * 8 ];
            
            ByteUtils.writeIntBits( bitArray, (byte)0x95, 0, 8 );
            ByteUtils.writeIntBits( bitArray, (int)(li_bp_lower * 2), 24, 8 );
            
            configBytes = ByteUtils.bitsToBytes( bitArray );
            
            messages.add( new DeviceCommand( destID, configBytes, 210 ) );
		}
        if( ecoUpperDirty ) {
            bitArray = new boolean[ 4 * 8 ];
            
            ByteUtils.writeIntBits( bitArray, (byte)0x96, 0, 8 );
            ByteUtils.writeIntBits( bitArray, (int)(li_eco_upper * 2), 24, 8 );
            
            configBytes = ByteUtils.bitsToBytes( bitArray );
            
            messages.add( new DeviceCommand( destID, configBytes, 210 ) );
		}
        if( ecoLowerDirty ) {
            bitArray = new boolean[ 4 * 8 ];
            
            ByteUtils.writeIntBits( bitArray, (byte)0x97, 0, 8 );
            ByteUtils.writeIntBits( bitArray, (int)(li_eco_lower * 2), 24, 8 );
            
            configBytes = ByteUtils.bitsToBytes( bitArray );
            
            messages.add( new DeviceCommand( destID, configBytes, 210 ) );
		}
        if( comfortUpperDirty ) {
            bitArray = new boolean[ 4 * 8 ];
            
            ByteUtils.writeIntBits( bitArray, (byte)0x98, 0, 8 );
            ByteUtils.writeIntBits( bitArray, (int)(li_comfort_upper * 2), 24, 8 );
            
            configBytes = ByteUtils.bitsToBytes( bitArray );
            
            messages.add( new DeviceCommand( destID, configBytes, 210 ) );
		}
        if( comfortLowerDirty ) {
            bitArray = new boolean[ 4 * 8 ];
            
            ByteUtils.writeIntBits( bitArray, (byte)0x99, 0, 8 );
            ByteUtils.writeIntBits( bitArray, (int)(li_comfort_lower * 2), 24, 8 );
            
            configBytes = ByteUtils.bitsToBytes( bitArray );
            
            messages.add( new DeviceCommand( destID, configBytes, 210 ) );
		}
        
        //if occupancy override is set
        if( occupancy_override > 0 ) {
            // The override value occupies the last two bits (30-31) of a four-byte 0x89 telegram.
            bitArray = new boolean[ 4 * 8 ];
            
            ByteUtils.writeIntBits( bitArray, (byte)0x89, 0, 8 );
            ByteUtils.writeIntBits( bitArray, occupancy_override, 30, 2 );
            
            configBytes = ByteUtils.bitsToBytes( bitArray );
            
            messages.add( new DeviceCommand( destID, configBytes, 210 ) );
		}
        
        //if autonomous mode is set
        if( autonomous_mode > 0 ) {
            // Three bits at 29-31, which hold 0 to 7.
            bitArray = new boolean[ 4 * 8 ];
            
            ByteUtils.writeIntBits( bitArray, (byte)0x8B, 0, 8 );
            ByteUtils.writeIntBits( bitArray, autonomous_mode, 29, 3 );
            
            configBytes = ByteUtils.bitsToBytes( bitArray );
            
            messages.add( new DeviceCommand( destID, configBytes, 210 ) );
		}
        
        //if display content override is set
        if( display_content_override > 0 ) {
            // Four bits at 28-31, which hold 0 to 15.
            bitArray = new boolean[ 4 * 8 ];
            
            ByteUtils.writeIntBits( bitArray, (byte)0x8E, 0, 8 );
            ByteUtils.writeIntBits( bitArray, display_content_override, 28, 4 );
            
            configBytes = ByteUtils.bitsToBytes( bitArray );
            
            messages.add( new DeviceCommand( destID, configBytes, 210 ) );
		}
        
        //occupancy override with value 1 is always sent last
        bitArray = new boolean[ 4 * 8 ];
        
        // A closing 0x89 telegram with value 1 is queued after everything else, whether or not an
        // override was set. With two patterns, a changed clock, one dirty limit and no overrides,
        // the list holds 1+1+4+1+1 = 8 telegrams.
        ByteUtils.writeIntBits( bitArray, (byte)0x89, 0, 8 );
        ByteUtils.writeIntBits( bitArray, 0x01, 30, 2 );
        
        configBytes = ByteUtils.bitsToBytes( bitArray );
        
        messages.add( new DeviceCommand( destID, configBytes, 210 ) );
        
        // Hands over the whole list in one call, unlike the single-command addWirelessMessage used
        // elsewhere in this class.
        AirConfig.setWirelessMessages( messages );
        
        // Marks the entry pending for isSelected. Clearing lockedByRemote lets the next 0x24 and
        // 0x61 replies overwrite the fields with what the device reports.
        configPending = true;
        //after send request, let them be read from the device
        lockedByRemote = false;
	}
	
	@Override
	public void actionPerformed( ActionEvent event ) {
		// Only this object's own timer counts. On its first tick the busy marker clears, the list
		// repaints and the timer stops.
		if( event.getSource().equals( timer ) ) {
			refreshing = false;
			SensorListPane.repaintList();
			
			timer.stop();
		}
	}

	@Override
	public final int getDeviceType() {
		// Fixed code reported through SensorInfo; getManufacturerID and getRepeatCount below also
		// return constants.
		return 503;
	}

	@Override
	public final int getManufacturerID() {
		return 10;
	}

	/**
	 * Gates the AirConfig.refreshPage calls in setMessage.
	 */
	public final void setVisible(boolean argIsVisible) {
		visible = argIsVisible;
	}
	
	@Override
	public final String getDisplayName() {
		// Codes 0x03, 0x04 and 0x05 give the three profile names. Any other code returns null, so
		// callers must handle a missing name.
		if( profile == 0x03 ) {
			return "D2-10-30";
		}
		else if( profile == 0x04 ) {
			return "D2-10-31";
		}
		else if( profile == 0x05 ) {
			return "D2-10-32";
		}
		else{
			return null;
		}
	}
	
	@Override
	public final int getRepeatCount() {
		return 34;
	}
	
	/********************
	 *   CUSTOM GETTERS
	 *******************/
	
	public final int getPirStatusLock() {
		return pirStatusLock;
	}
	public final void setPirStatusLock(int pirStatusLock) {
		this.pirStatusLock = pirStatusLock;
	}

	public final boolean isGotLocks() {
		return gotLocks;
	}

	public final int getFanLock() {
		return fanLock;
	}
	public final void setFanLock(int fanLock) {
		this.fanLock = fanLock;
	}

	public final int getHolidayLock() {
		return holidayLock;
	}
	public final void setHolidayLock(int holidayLock) {
		this.holidayLock = holidayLock;
	}

	public final int getScalingBarActive() {
		return scalingBarActive;
	}
	public final void setScalingBarActive(int scalingBarActive) {
		this.scalingBarActive = scalingBarActive;
	}

	public final int getSeasonEnergyMode() {
		return seasonEnergyMode;
	}
	public final void setSeasonEnergyMode(int seasonEnergyMode) {
		this.seasonEnergyMode = seasonEnergyMode;
	}

	public final int getMoldWarningSignal() {
		return moldWarningSignal;
	}
	public final void setMoldWarningSignal(int moldWarningSignal) {
		this.moldWarningSignal = moldWarningSignal;
	}

	public final int getMoldWarningDelta() {
		return moldWarningDelta;
	}
	public final void setMoldWarningDelta(int moldWarningDelta) {
		this.moldWarningDelta = moldWarningDelta;
	}

	public final int getMoldWarningLimit() {
		return moldWarningLimit;
	}
	public final void setMoldWarningLimit(int moldWarningLimit) {
		this.moldWarningLimit = moldWarningLimit;
	}

	public final int getSetPointMode() {
		return spMode;
	}
	public final void setSetPointMode(int spMode) {
		this.spMode = spMode;
	}

	public final int getHeatingCoefficient() {
		return haetingCo;
	}
	public final void setHeatingCoefficient(int haetingCo) {
		this.haetingCo = haetingCo;
	}

	public final int getWindowOpenStopTime() {
		return woStopTime;
	}
	public final void setWindowOpenStopTime(int woStopTime) {
		this.woStopTime = woStopTime;
	}

	/**
	 * Raw 4-bit code from bits 8-11, or -1 before the first 0x22 telegram.
	 */
	public final int getRoomTempValue() {
		return roomTempValue;
	}

	public final int getRoomTempScaling() {
		return roomTempScaling;
	}

	public final int getSetPointValue() {
		return setPointValue;
	}

	public final int getFanValue() {
		return fanValue;
	}

	public final int getWindowValue() {
		return windowValue;
	}

	public final int getOccupancyValue() {
		return occupancyValue;
	}

	public final int getButtonValue() {
		return buttonValue;
	}

	public final int getModeValue() {
		return modeValue;
	}
	
	public final int getValveValue() {
		return valveValue;
	}
	
	public final int getValveSetpoint() {
		return valveSetpoint;
	}
	
	public final int getHumidityValue() {
		return humidityValue;
	}
	
	public final double getValveOpening() {
		return valveOpening;
	}
	
	public final double getPressureValue() {
		return pressureValue;
	}
	
	public final double getPressureTarget() {
		return pressureTarget;
	}
	
	public final double getAirFlowValue() {
		return airFlowValue;
	}
	
	public final int getStatusBits1() {
		return statusBits1;
	}
	
	public final int getStatusBits2() {
		return statusBits2;
	}
	
	public final int getStatusBits3() {
		return statusBits3;
	}

	public final double getSensorLevel() {
		return sensorLevel;
	}

	public final int getAlarmBits1() {
		return alarmBits1;
	}
	public final int getAlarmBits2() {
		return alarmBits2;
	}
	
	public final double getControlLevel() {
		return controlLevel;
	}
	
	public final double getOffsetValue() {
		return offsetValue;
	}
	
	public final int getExtraValue() {
		return extraValue;
	}
	
	/********************
	 *    LIMITS
	 *******************/
	public final double getRangeLimit() {
		// Return the halved values: -1 until a 0x24 telegram or an XML load sets them.
		return li_range;
	}
	public final double getBpUpperLimit() {
    	return li_bp_upper;
    }
	public final double getBpLowerLimit() {
    	return li_bp_lower;
    }
	public final double getEcoUpperLimit() {
    	return li_eco_upper;
    }
	public final double getEcoLowerLimit() {
    	return li_eco_lower;
    }
	public final double getComfortUpperLimit() {
    	return li_comfort_upper;
    }
	public final double getComfortLowerLimit() {
    	return li_comfort_lower;
    }
	
	/**
	 * The setters do not mark a limit dirty. A matching mark call or copyFrom is needed before
	 * refresh sends it.
	 */
	public final void setRangeLimit( double li_range ) {
		this.li_range = li_range;
	}
	public final void setBpUpperLimit( double li_bp_upper ) {
    	this.li_bp_upper = li_bp_upper;
    }
	public final void setBpLowerLimit( double li_bp_lower ) {
    	this.li_bp_lower = li_bp_lower;
    }
	public final void setEcoUpperLimit( double li_eco_upper ) {
    	this.li_eco_upper = li_eco_upper;
    }
	public final void setEcoLowerLimit( double li_eco_lower ) {
    	this.li_eco_lower = li_eco_lower;
    }
	public final void setComfortUpperLimit( double li_comfort_upper ) {
    	this.li_comfort_upper = li_comfort_upper;
    }
	public final void setComfortLowerLimit( double li_comfort_lower ) {
    	this.li_comfort_lower = li_comfort_lower;
    }
	
	/******************************
	 * TIME PROGRAM CONTROL
	 ******************************/
	public final void addTimeProgram( TimeProgramPattern tProg ) {
		// Appends the pattern and flags the list as changed, so the next refresh resends all
		// entries. Nothing is sent now.
		tpVector.add( tProg );
		timeProgChanged = true;
	}
	
	/**
	 * Empties the local list and queues an eight-byte 0x63 telegram with bits 8-9 set to 3 and
	 * every other field zero, passing true to addWirelessMessage. timeProgChanged is left as it
	 * is.
	 */
	public final void resetTimeProgram() {
		tpVector = new Vector<TimeProgramPattern>();
		
		//resets the time program in RBW
		long destID = enoceanID;
		boolean[] bitArray = null;
        byte[] configBytes = null;
    	
    	bitArray = new boolean[ 8 * 8 ];
    	
    	ByteUtils.writeIntBits( bitArray, 0x63, 0, 8 );
    	ByteUtils.writeIntBits( bitArray, 0x03, 8, 2 );
    	ByteUtils.writeIntBits( bitArray, 0x00, 10, 2 ); 
    	ByteUtils.writeIntBits( bitArray, 0x00, 12, 4 );
    	ByteUtils.writeIntBits( bitArray, 0x00, 16, 8 );
    	ByteUtils.writeIntBits( bitArray, 0x00, 24, 8 );
    	ByteUtils.writeIntBits( bitArray, 0x00, 32, 8 );
    	ByteUtils.writeIntBits( bitArray, 0x00, 40, 8 );
    	ByteUtils.writeIntBits( bitArray, 0x00, 48, 8 );
    	ByteUtils.writeIntBits( bitArray, 0x00, 56, 8 );
    	
    	configBytes = ByteUtils.bitsToBytes( bitArray );
    	
    	AirConfig.addWirelessMessage( new DeviceCommand( destID, configBytes, 210 ), true );
	}
	
	/**
	 * Replaces the entry at pos. Vector.set throws for pos outside 0..size-1, and the catch then
	 * appends instead, so pos 5 on a two-entry list stores at index 2.
	 */
	public final void setTimeProgram( int pos, TimeProgramPattern tProg ) {
		
		try {
			tpVector.set( pos, tProg );
		} catch( Exception ex ) {
			tpVector.add( tProg );
		}
		timeProgChanged = true;
	}
	
	/**
	 * Queues two 0x63 telegrams with bits 8-9 set to 2, carrying the AM and PM halves of the
	 * entry, and then drops the entry from the list. An invalid index throws from tpVector.get
	 * before anything is queued.
	 */
	public final void removeTimeProgram( int index ) {
		boolean[] bitArray = null;
        byte[] configBytes = null;
        long destID = enoceanID;
        
        //deleting AM pattern
    	bitArray = new boolean[ 8 * 8 ];
    	
    	ByteUtils.writeIntBits( bitArray, 0x63, 0, 8 );
    	ByteUtils.writeIntBits( bitArray, 0x02, 8, 2 );
    	ByteUtils.writeIntBits( bitArray, 0x01, 10, 2 ); 
    	ByteUtils.writeIntBits( bitArray, tpVector.get(index).getPeriod(), 12, 4 );
    	ByteUtils.writeIntBits( bitArray, tpVector.get(index).getPatternAM()[0], 16, 8 );
    	ByteUtils.writeIntBits( bitArray, tpVector.get(index).getPatternAM()[1], 24, 8 );
    	ByteUtils.writeIntBits( bitArray, tpVector.get(index).getPatternAM()[2], 32, 8 );
    	ByteUtils.writeIntBits( bitArray, tpVector.get(index).getPatternAM()[3], 40, 8 );
    	ByteUtils.writeIntBits( bitArray, tpVector.get(index).getPatternAM()[4], 48, 8 );
    	ByteUtils.writeIntBits( bitArray, tpVector.get(index).getPatternAM()[5], 56, 8 );
    	
    	configBytes = ByteUtils.bitsToBytes( bitArray );
    	
    	// Queued with false as the second argument, like the time-program request in setMessage.
    	AirConfig.addWirelessMessage( new DeviceCommand( destID, configBytes, 210 ), false );
        
        //deleting PM pattern
    	bitArray = new boolean[ 8 * 8 ];
    	
    	ByteUtils.writeIntBits( bitArray, 0x63, 0, 8 );
    	ByteUtils.writeIntBits( bitArray, 0x02, 8, 2 );
    	ByteUtils.writeIntBits( bitArray, 0x02, 10, 2 ); 
    	ByteUtils.writeIntBits( bitArray, tpVector.get(index).getPeriod(), 12, 4 );
    	ByteUtils.writeIntBits( bitArray, tpVector.get(index).getPatternPM()[0], 16, 8 );
    	ByteUtils.writeIntBits( bitArray, tpVector.get(index).getPatternPM()[1], 24, 8 );
    	ByteUtils.writeIntBits( bitArray, tpVector.get(index).getPatternPM()[2], 32, 8 );
    	ByteUtils.writeIntBits( bitArray, tpVector.get(index).getPatternPM()[3], 40, 8 );
    	ByteUtils.writeIntBits( bitArray, tpVector.get(index).getPatternPM()[4], 48, 8 );
    	ByteUtils.writeIntBits( bitArray, tpVector.get(index).getPatternPM()[5], 56, 8 );
    	
    	configBytes = ByteUtils.bitsToBytes( bitArray );
    	
    	AirConfig.addWirelessMessage( new DeviceCommand( destID, configBytes, 210 ), false );
    	
        // Removal must come after both telegrams read the entry. Later entries shift down by one
        // index.
        tpVector.remove( index );
        timeProgChanged = true;
	}
	
	public final Vector<TimeProgramPattern> getTimePrograms() {
		// Returns the list itself, not a copy. Changes made through it do not set timeProgChanged.
		return tpVector;
	}

	/**
	 * Decoding clears only gotStatusA again, on an accepted 0x61 telegram; gotStatusB and
	 * gotLimits stay true once set.
	 */
	public final boolean isGotStatusA() {
		return gotStatusA;
	}

	public final boolean isGotStatusB() {
		return gotStatusB;
	}

	public final boolean isGotLimits() {
		return gotLimits;
	}
	
	/***************************
	 * SENSOR INTERFACE
	 ***************************/
	@Override
	public final void setLearnMode(boolean argPreset)
	{
		// Clearing the mark also clears the shared preset, so later refresh calls on any
		// RbwNgSensor stop copying from it.
		preset = argPreset;
		
		if(preset == false)
			DeviceMessageDispatcher.rbwNgSensorPreset = null;
	}

	@Override
	public final boolean isMarked()
	{
		return preset;
	}
	
	/**
	 * Orders by AirConfig.getCompareTypeA(): 0 by signal strength, 1 by description, 2 by
	 * location, 3 by ID. A missing message on either side gives 0 in every mode, and an unknown
	 * mode gives -1. The cast throws ClassCastException when otherObj is not a SensorInfo.
	 */
	@Override
	public int compareTo(Object otherObj)
	{
		SensorInfo otherSensor = (SensorInfo)otherObj;
		SensorInfo newerSensor;
		RbwNgSensor sameSensor;
		
		if( lastMessage == null )
			return 0;
		
		if( otherSensor == null )
			return 0;
		
		if( otherSensor.getMessage() == null )
			return 0;
		
		switch( AirConfig.getCompareTypeA() ) {
			case 0: //signal strength
	
				if( lastMessage.getSignalStrength() == otherSensor.getMessage().getSignalStrength() )
					return 0;
				
				newerSensor = this;
	
				// The stronger signal sorts after, returning 1 when this one is higher.
				if( lastMessage.getSignalStrength() > otherSensor.getMessage().getSignalStrength() )
					return 1;
				else
					return -1;
				
			case 1: //description
				// String.compareTo orders by character code, so upper and lower case sort apart.
				return getDescription().compareTo( otherSensor.getDescription() );
				
			case 2: //location
				return getLocation().compareTo( otherSensor.getLocation() );
				
			case 3: //EnOcean ID
				
				if( enoceanID == otherSensor.getEnoceanID() )
					return 0;
	
				sameSensor = this;
	
				// IDs compare as signed longs, so an ID of -1 sorts before every real address.
				if( enoceanID > otherSensor.getEnoceanID() )
					return 1;
				else
					return -1;
			}
		
		return -1;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to cloneSelf, so the copy is shallow and the declared exception is never
		// thrown.
		return cloneSelf();
	}

}
