/*
 * Runs the configuration tool's main window and the shared state behind it. main detects the OS,
 * reads settings and language properties, applies an OEM-specific look and feel plus colour
 * overrides, builds the menus and widgets, then either opens a USB radio listener or lists network
 * adapters for BACnet/IP. The frame first shows a start screen; a Basic or Advanced choice opens
 * the chosen link, sets startupMode and calls switchMode, which resizes the frame, lays out the
 * panes and lets scanNetworks swap in the working view. Nearly all state is static, so other
 * classes reach the current config page, the selected device, the active link and the queue of
 * pending config messages through the static methods here. Outgoing frames go through the
 * CommListener on USB, or through the first non-null of four network links in network mode.
 */
package com.lorvetro.gui;

import com.jtattoo.plaf.acryl.AcrylLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.lorvetro.backup.SensorDb;
import com.lorvetro.device.DeviceCommand;
import com.lorvetro.device.Sensor;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.ColoredEditorKit;
import com.lorvetro.dialog.PressButtonDialog;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.XmlExport;
import com.lorvetro.discovery.NicConfig;
import com.lorvetro.ebox.CBoxLink;
import com.lorvetro.ebox.EBoxConnection;
import com.lorvetro.ebox.EboxConnection;
import com.lorvetro.ebox.SensorLink;
import com.lorvetro.ebox.TelegramCodec;
import com.lorvetro.usb.CommListener;
import com.lorvetro.usb.SensorMessage;
import com.lorvetro.usb.USBPort;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * This class holds the entire GUI and the configuration pages for the devices.
 * If a config page is needed for a specific device type, it must be added here.
 */
public class AirConfig extends  JFrame implements ActionListener {
	
    private static final long serialVersionUID = 1L;
	//UI Components
    private static com.lorvetro.cbox.comm.CBoxMessenger cboxService;
	/**
	 * USB serial listener used for every send outside network mode. It stays null when startup
	 * goes to network scanning, and is closed and replaced (never reused) by the search action and
	 * by the USB menu toggle.
	 */
	private static CommListener commListener = null;

	private static JPanel contentPane;	// Main panel containing all components
	private static JScrollPane sensorScrollPane;	// EnOcean sensor pane
	private static JScrollPane deviceScrollPane;	// Device list pane
	private static JScrollPane driverScrollPane;	// Driver list pane

	private static JPanel configPanel;	// Config page parent panel
	/**
	 * The sensor info pane is written by appendLog and the sensor status pane by appendLogBold; on
	 * the device side appendSensorText fills the info pane and appendDeviceText the status pane.
	 * Each RSSI label is replaced by a new JLabel whenever a new reading is shown.
	 */
	private static JTextPane sensorInfoPane;
	private static JTextPane sensorStatusPane;
	private static JLabel sensorRssiLabel;
	private static JTextPane deviceInfoPane;
	private static JTextPane deviceStatusPane;
	private static JLabel deviceRssiLabel;
	
	private static JPanel devicePlaceholderPanel;	// shown while no device is selected
	
	/**
	 * addPort appends each detected port here and appends its label to portCombo, and the start
	 * buttons read this vector by the combo's selected index. The search action empties both
	 * together.
	 */
	private static Vector<USBPort> usbPorts;		// all USB ports detected
	/**
	 * Set when Basic or Advanced opens a USB port; the USB menu toggle reopens this same port, and
	 * scanNetworks passes its chip id to the update checks.
	 */
	private static USBPort selectedPort;
	
	/**
	 * The index is the page type that showDevice derives from a device. The constructor fills all
	 * 39 slots with the advanced pages, switchMode replaces them with the basic variants in mode
	 * 1, and reloadPages rebuilds them on a language change.
	 */
	private static TabbedSettingsView[] configPages = new TabbedSettingsView[39];// config pages for each device type
	/**
	 * -1 means the placeholder panel is shown and no page is active.
	 */
	private static int currentPageType = -1;		// Type of the currently displayed config page
	
	private static JTextPane logPane;
	private static JScrollPane logScrollPane;
    private static Object selectedObject = null;
	
	private static JLabel remLrnLabel;
	private static JLabel driversLabel;
	private static JLabel deviceConfigLabel;
	private static JLabel enoceanSensorsLabel;
	private static JToggleButton listenMagnumButton;	// Listen to Magnum traffic
	private static JToggleButton listenEnoceanButton;	// Listen to EnOcean traffic
	private static JToggleButton scroll1Button;		// Toggle automatic scroll down to most recently added device in device list
	private static JToggleButton scroll2Button;		// Toggle automatic scroll down to most recently added sensor in sensor list
	private static JButton clearMagnumButton;		// Clear the device list
	private static JButton clearEnoceanButton;		// Clear the EnOcean sensor list
	private static JButton searchButton;
	/**
	 * These are read from the UI defaults in main only after includes/color.map has been applied,
	 * so a key listed in that file overrides the value the look and feel supplied.
	 */
	private static Color basicColor;
	private static Color advancedColor;
	private static Color headerColor;
	private static Color textColor;
	private static Color rssiGreen;
	private static Color rssiYellow;
	private static Color rssiRed;
	
	/**
	 * addWirelessMessage keeps at most one entry per receiver short id; sendPending sends and
	 * removes entries by long receiver id.
	 */
	private static Vector<DeviceCommand> wirelessMessages = new Vector<DeviceCommand>();	// Queue of config messages waiting to be sent
	private static JLabel oemLogoLabel;
	
	/**
	 * Language properties that supply every label, tooltip and icon filename. The language action
	 * replaces this object, but widgets already built keep their text until updateLabels or
	 * reloadPages sets it again.
	 */
	private static Properties language;
	/**
	 * Loaded once by loadRssiIcons. rssiIcon0 to rssiIcon5 are picked by the signal thresholds in
	 * setRSSI and showSensorDetails, and the mes, lev, eno, tko, kp and pmdm icons are picked by
	 * the negated codes in setRSSI.
	 */
	private static ImageIcon rssiNoneIcon;
	private static ImageIcon rssiIcon0;
	private static ImageIcon rssiIcon1;
	private static ImageIcon rssiIcon2;
	private static ImageIcon rssiIcon3;
	private static ImageIcon rssiIcon4;
	private static ImageIcon rssiIcon5;
	private static ImageIcon mesIcon;
	private static ImageIcon levIcon;
	private static ImageIcon enoIcon;
	private static ImageIcon tkoIcon;
	private static ImageIcon kpIcon;
	private static ImageIcon pmdmIcon;
	/**
	 * Start-screen controls. The constructor places them hidden and disabled, and scanNetworks
	 * reveals them when no link has been opened yet.
	 */
	private static JButton basicButton = null;
	private static JButton advancedButton = null;
	private static JComboBox<String> portCombo = null;
	private static JLabel usbPortLabel; 
	private static int osType = 0;	// OS type, linux=3, mac=2, windows=1
    public static int oemId = 705;	// OEM ID, to be read from config file
    /**
     * Written only by setChipID, together with the listener's own chip id.
     */
    public static long enoceanID = 0;
	private static AirConfig mainFrame;
	
	// Dimensions and position of the RSSI icons and labels 
	private static int rssiIconX = 0;
	/**
	 * These eight values are stored by layoutComponents so that setRSSI and showSensorDetails can
	 * place the RSSI labels they create after the layout pass, at the same bounds.
	 */
	private static int rssiIconY = 0;
	private static int rssiIconWidth = 0;
	private static int rssiIconHeight = 0;
	private static int sensorRssiX = 0;
	private static int sensorRssiY = 0;
	private static int sensorRssiWidth = 0;
	private static int sensorRssiHeight = 0;
	
	/**
	 * True once a USB port has been opened from the start screen; the search action clears it.
	 * Together with bacnetMode it decides in scanNetworks whether the start controls or the main
	 * view are shown, and checkEnOcean refuses to proceed without it.
	 */
	private static boolean connected = false;
	
	/**
	 * Set when a BACnet/IP entry is started from the start screen, and never cleared in this
	 * class. While it is true, sendRemote, sendRADIO and sendPending use the network links instead
	 * of commListener, and unlockTcm does nothing.
	 */
	private static boolean bacnetMode = false;
	
	/**
	 * The NicConfig whose description equals the BACnet/IP combo entry the user started;
	 * scanNetworks hands it to BACnetManager.startNetwork.
	 */
	private static NicConfig bacnetDevice = null;

	/**
	 * Network links. Each setter closes the previous link when a different one arrives, and the
	 * send methods use the first non-null one in the order enoceanRadio, radioD, radioB, radioA.
	 */
	private static EboxConnection enoceanRadio = null;
	private static EBoxConnection radioD = null;
	private static CBoxLink radioB = null;
	private static SensorLink radioA = null;
	
	// Current config page and the device it shows
	private static TabbedSettingsView currentPage = null;
	/**
	 * Kept so that reloadPages can show the same device again after the pages are rebuilt; the
	 * clear-devices action passes it to removeDevicesOfClass.
	 */
	private static Object selectedDevice = null;
	
	public static boolean updatesEnabled = true;
	public static boolean sendEnabled = true;
	/** Set by EnterDescriptionDialog: true when its input was saved, false when it was closed. */
	public static boolean dialogConfirmed = false;
	/** Armed by the first A5-20-01 teach-in while page 24 is shown; cleared when a box teaches one in. */
	public static boolean teachInReady = false;
	
	/**
	 * -1 until setSelectedChipId is called; nothing in this class reads it except its getter.
	 */
	private static long selectedChipId = -1;
	
	// Set to false to suppress all config message sending popups
	private static boolean showScreenFlag = true;
	/**
	 * Captured in main before any look and feel is set. The color.map entries are put into this
	 * table, and getColor and the colour fields read from it.
	 */
	private static UIDefaults uiDefaults;
	
    /** The US English language enable flag. */
    public static boolean usLanguage = true;
    
    private static PressButtonDialog messageDialog = null;	// Automatically dismissable popup
    /**
     * scanNetworks adds one NicConfig for each IPv4 address of each interface that is up and not
     * loopback, in the same order as its BACnet/IP combo items. The start actions look entries up
     * by description.
     */
    private static Vector<NicConfig> bacnetDevices = new Vector<NicConfig>();
    /** The enable flag for the cloud services */
	private static boolean cloudOn = false;
	/**
	 * Set at the end of main. Before that, setCloudState only changes the cloud button icon;
	 * afterwards it also selects the matching cloud menu item.
	 */
	private static boolean initialized = false;
    
	/**
	 * Taken from the opened USB port's isERP2 in the start actions; it decides whether alternate
	 * or basic profiles are loaded, and isERP2 exposes it.
	 */
	private static boolean erp2 = false;

	/**
	 * Only the Advanced start changes this: ERP2 ports give 928, a port whose frequency string
	 * starts with 868 gives 868, and any other port gives 902.
	 */
	public static int frequency = 902;
	
	/**
	 * Built in main but attached to the frame only when scanNetworks shows the main view, so the
	 * start screen has no menu bar.
	 */
	private static JMenuBar menuBar;
	private static JRadioButtonMenuItem englishUsItem;
	private static JRadioButtonMenuItem englishEurItem;
	private static JRadioButtonMenuItem germanItem;
	private static JRadioButtonMenuItem italianItem;
	private static JRadioButtonMenuItem spanishItem;
	private static JRadioButtonMenuItem frenchItem;
	private static JRadioButtonMenuItem cloudOnItem;
	private static JRadioButtonMenuItem cloudOffItem;
	private static JMenuItem keyItem;
	private static JMenuItem rssiItem;
	private static JMenuItem projectItem;
	private static JMenuItem bacnetItem;
	private static JCheckBoxMenuItem usbItem;
	private static JMenuItem mergeItem;
	private static JMenuItem exportItem;
	private static JMenuItem vuiItem;
	private static JMenuItem exitItem;
	
	/**
	 * 0 to 5 in menu order: US English, European English, German, Italian, Spanish, French. main
	 * selects the matching radio item, and the language action recomputes the index from the menu.
	 */
	private static int languageIndex = 0;
	
	/**
	 * Turned on by the Advanced start when mes.bin decrypts to the opened port's chip id; read
	 * through isInternal.
	 */
	private static boolean internalMode = false;
	
	/**
	 * List panes created by the constructor; their scroll panes are fetched through static getters
	 * right after construction.
	 */
	private static SensorListPane deviceListPanel;
	private static SensorScrollPane sensorListPanel;
	/**
	 * Shows only the cloud state, as an icon that setCloudState switches; it has no action
	 * listener.
	 */
	private static JButton cloudButton = null;
	
	private static int compareTypeA = 0;
	private static int compareTypeB = 0;
	
    private static com.lorvetro.beg.bbmd.ForeignDeviceRegistrar beaconThread;
    /**
     * 255 whenever no beacon is active. setBeaconStatus stores another value only while beaconIdle
     * is false, and stopBeacon restores 255.
     */
    public static int beaconStatus = 255;
    private static boolean beaconIdle = true;
    /**
     * Length of the frame title before the project suffix, or -1 while no suffix has been added.
     */
    private static int titleLength = -1;
    
	/**
	 * Entry point: builds the GUI and opens the radio or network connection.
	 */
	public static void main(String[] args) {
	    // The OS name is lower-cased and tested for windows, mac and linux in that order; any
	    // other name leaves osType at 0. On mac and linux every font default is changed to
	    // 10-point Arial before the look and feel is chosen.
	    if (System.getProperty("os.name").toLowerCase().contains("windows")){
	        osType = 1;
	    } else if (System.getProperty("os.name").toLowerCase().contains("mac")){
	        FontUIResource f = new FontUIResource(new Font("Arial", Font.PLAIN, 10));
	        applyFontToDefaults(f);
	        osType = 2;
	    } else if (System.getProperty("os.name").toLowerCase().contains("linux")){
	        FontUIResource f = new FontUIResource(new Font("Arial", Font.PLAIN, 10));
            applyFontToDefaults(f);
	        osType = 3;
	    }
        // Taken before any look and feel is set. The color.map loop below writes into this table,
        // and every colour read later comes from it.
        uiDefaults = UIManager.getDefaults();
        // The shutdown hook asks the dispatcher to drop its three device groups when the JVM
        // exits, and that includes the System.exit calls behind both exit confirmations.
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                @Override
                public final void run() {
                    com.lorvetro.device.DeviceMessageDispatcher.removeAllNewGenDevices();
                    com.lorvetro.device.DeviceMessageDispatcher.removeAllCBoxes();
                    com.lorvetro.device.DeviceMessageDispatcher.removeAllErp2Devices();
                }
            }));
	    // Configuration is read first; everything after this point takes its labels, tooltips and
	    // icon filenames from the language properties returned here.
	    AppSettings.readConfiguration();
	    language = AppSettings.getLanguageProperties();
	    
        // A missing or non-numeric USBOEMID, or a missing Country key, ends in the empty catch.
        // oemId then keeps 705, and usLanguage stays true unless the Country check itself ran and
        // found a value other than US.
        try {
            oemId = Integer.parseInt(language.getProperty("CommListener.USBOEMID"));
            if (!language.getProperty("Country").equals("US"))
                usLanguage = false;

        } catch (Exception e) {}
         
        // The OEM id picks the look and feel: 705 and 286 use HiFi, 706 uses McWin, 1703 uses
        // Acryl, and anything else uses the platform default. Only the first three ids apply the
        // custom theme colours, and only 705, 286 and 706 try the cloud connection, and only when
        // it is enabled in settings; otherwise cloudOn stays false. Any failure is swallowed.
        try {
            if (oemId == 705 || oemId == 286) {
                UIManager.setLookAndFeel(new HiFiLookAndFeel());
                RemoteConfigTheme theme = new RemoteConfigTheme();
                theme.setUpColor();
                if (AppSettings.cloudEnabled) {
                	cloudOn = SensorDb.connect();
                }
            } else if (oemId == 706) {
                UIManager.setLookAndFeel(new McWinLookAndFeel());
                RemoteConfigTheme theme = new RemoteConfigTheme();
                theme.setUpColor();
                if (AppSettings.cloudEnabled) {
                	cloudOn = SensorDb.connect();
                }
            } else if (oemId == 1703) {
                UIManager.setLookAndFeel(new AcrylLookAndFeel());
                RemoteConfigTheme theme = new RemoteConfigTheme();
                theme.setUpColor();
            } else {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
            // Setting the slider focus colour to the slider background makes the focus highlight
            // blend into the slider.
            UIManager.put("Slider.focus", UIManager.get("Slider.background"));
        } catch (Exception e1) {}
        // Each line of includes/color.map must read key=r,g,b in decimal. For a=10,20,30: eq is 1,
        // c1 is 4 and c2 is 7, so Color(10,20,30) is stored under a. A line without '=', with a
        // non-number, or with a component outside 0 to 255 throws out of the loop, so every later
        // line is skipped; a missing file only prints the trace.
        try (BufferedReader in = new BufferedReader(new FileReader(new File("includes/color.map")))) {
            String str;
            while((str = in.readLine()) != null) {
                int eq = str.indexOf('=');
                int c1 = str.indexOf(',', eq);
                int c2 = str.indexOf(',', c1 + 1);
                String id = str.substring(0, str.indexOf('='));
                int r = Integer.parseInt(str.substring(eq + 1, c1));
                int g = Integer.parseInt(str.substring(c1 + 1, c2));
                int b = Integer.parseInt(str.substring(c2 + 1));
                uiDefaults.put(id, new Color(r, g, b));
            }
        } catch(Exception e) { e.printStackTrace(); }
		// Created before any listener exists, because addPort appends to this vector.
		usbPorts = new Vector<USBPort>();
		
		com.lorvetro.update.UpdateChecker.findLatestEboxFirmware();
		com.lorvetro.update.UpdateChecker.findLatestEboxXml();
		
		// A key found in neither color.map nor the theme comes back as null, because getColor
		// returns null for a missing entry.
		basicColor = uiDefaults.getColor("mes.main.btnBasic.Foreground");
		advancedColor = uiDefaults.getColor("mes.main.btnAdvanced.Foreground");
		headerColor = uiDefaults.getColor("mes.main.SensorDescription.Header.Foreground");
		textColor = uiDefaults.getColor("mes.main.SensorDescription.Text.Foreground");
		rssiGreen = uiDefaults.getColor("mes.list.rssi.green");
		rssiYellow = uiDefaults.getColor("mes.list.rssi.yellow");
		rssiRed = uiDefaults.getColor("mes.list.rssi.red");

		// Must run before the frame is constructed, because the constructor builds the RSSI labels
		// from rssiNoneIcon.
		loadRssiIcons();
		
		// The menu bar is assembled now but is only attached to the frame in scanNetworks, once
		// the main view replaces the start screen.
		menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu(language.getProperty("RemoteConfigTool.Menu.File.Title"));
		
		exportItem = new JMenuItem(language.getProperty("RemoteConfigTool.Menu.File.Export.Title"), new ImageIcon(SensorIcons.getIconByFilename(("export.png"))));
		exportItem.setActionCommand("export");
		exportItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.File.Export.Tooltip"));
		
		mergeItem = new JMenuItem(language.getProperty("RemoteConfigTool.Menu.File.Merge.Title"), new ImageIcon(SensorIcons.getIconByFilename(("merge.png"))));
		mergeItem.setActionCommand("merge");
		mergeItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.File.Merge.Tooltip"));
		
		vuiItem = new JMenuItem(language.getProperty("RemoteConfigTool.Menu.File.ExportXLS.Title"), new ImageIcon(SensorIcons.getIconByFilename(("exportVUI.png"))));
		vuiItem.setActionCommand("vui");
		vuiItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.File.ExportXLS.Tooltip"));

		exitItem = new JMenuItem(language.getProperty("RemoteConfigTool.Menu.File.Exit.Title"), new ImageIcon(SensorIcons.getIconByFilename(("exit.png"))));
		exitItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.File.Exit.Tooltip"));
		exitItem.setActionCommand("exit");
		// For OEM 1703 the File menu holds only the Exit item; the export, merge and spreadsheet
		// export items are created but never added.
		if (oemId != 1703) {
    		fileMenu.add(exportItem);
    		fileMenu.add(mergeItem);
    		fileMenu.addSeparator();
    		fileMenu.add(vuiItem);
    		fileMenu.addSeparator();
		}
		fileMenu.add(exitItem);
		
		JMenu settingsMenu = new JMenu(language.getProperty("RemoteConfigTool.Menu.Settings.Title"));
		keyItem = new JMenuItem(language.getProperty("RemoteConfigTool.Menu.Settings.Key.Title"), new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btnKEY"))));
		keyItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.Key.Tooltip"));
		keyItem.setActionCommand("key");
		JMenu cloudMenu = new JMenu(language.getProperty("RemoteConfigTool.Menu.Settings.Cloud.Title"));
		// Both cloud items share one group and the action command db. The handler decides from
		// cloudOn, not from which item was clicked. On is selected here, and setCloudState at the
		// end of main corrects the selection.
		ButtonGroup cloudGroup = new ButtonGroup();
    	cloudOnItem = new JRadioButtonMenuItem(language.getProperty("RemoteConfigTool.Menu.Settings.Cloud.On.Title"), new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btnDB.ok"))));
    	cloudOnItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.Cloud.On.Tooltip"));
    	cloudOffItem = new JRadioButtonMenuItem(language.getProperty("RemoteConfigTool.Menu.Settings.Cloud.Off.Title"), new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btnDB.nok"))));
    	cloudOffItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.Cloud.Off.Tooltip"));
    	cloudOnItem.setActionCommand("db");
    	cloudOffItem.setActionCommand("db");
    	cloudGroup.add(cloudOnItem);
    	cloudGroup.add(cloudOffItem);
    	cloudOnItem.setSelected(true);
    	cloudMenu.add(cloudOnItem);
    	cloudMenu.add(cloudOffItem);
    	
    	
    	JMenu languageMenu = new JMenu(language.getProperty("RemoteConfigTool.Menu.Settings.Language.Title"));
    	languageMenu.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.Language.Tooltip"));
		// One group keeps exactly one language item selected; all six share the command language,
		// and the handler reads the selection state of each item.
		ButtonGroup languageGroup = new ButtonGroup();
		englishUsItem = new JRadioButtonMenuItem(language.getProperty("RemoteConfigTool.Menu.Settings.Language.englishUS"), new ImageIcon(SensorIcons.getIconByFilename("flag_us.png")));
		englishUsItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.Language.Tooltip"));
		englishUsItem.setActionCommand("language");
		englishEurItem = new JRadioButtonMenuItem(language.getProperty("RemoteConfigTool.Menu.Settings.Language.englishEUR"), new ImageIcon(SensorIcons.getIconByFilename("flag_eu.png")));
		englishEurItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.Language.Tooltip"));
		englishEurItem.setActionCommand("language");
		germanItem = new JRadioButtonMenuItem(language.getProperty("RemoteConfigTool.Menu.Settings.Language.german"), new ImageIcon(SensorIcons.getIconByFilename("flag_de.png")));
		germanItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.Language.Tooltip"));
		germanItem.setActionCommand("language");
		italianItem = new JRadioButtonMenuItem(language.getProperty("RemoteConfigTool.Menu.Settings.Language.italian"), new ImageIcon(SensorIcons.getIconByFilename("flag_eu.png")));
		italianItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.Language.Tooltip"));
		italianItem.setActionCommand("language");
		spanishItem = new JRadioButtonMenuItem(language.getProperty("RemoteConfigTool.Menu.Settings.Language.spanish"), new ImageIcon(SensorIcons.getIconByFilename("flag_es.png")));
		spanishItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.Language.Tooltip"));
		spanishItem.setActionCommand("language");
		frenchItem = new JRadioButtonMenuItem(language.getProperty("RemoteConfigTool.Menu.Settings.Language.french"), new ImageIcon(SensorIcons.getIconByFilename("flag_fr.png")));
		frenchItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.Language.Tooltip"));
		frenchItem.setActionCommand("language");
		languageGroup.add(englishUsItem);
		languageGroup.add(englishEurItem);
		languageGroup.add(germanItem);
		languageGroup.add(italianItem);
		languageGroup.add(spanishItem);
		languageGroup.add(frenchItem);
		languageMenu.add(englishUsItem);
		languageMenu.add(englishEurItem);
		languageMenu.add(germanItem);
		languageMenu.add(italianItem);
		languageMenu.add(spanishItem);
		languageMenu.add(frenchItem);
		// An index outside 0 to 5 leaves no language item selected.
		switch(languageIndex) {
			case 0: englishUsItem.setSelected(true); break;
			case 1: englishEurItem.setSelected(true); break;
			case 2: germanItem.setSelected(true); break;
			case 3: italianItem.setSelected(true); break;
			case 4: spanishItem.setSelected(true); break;
			case 5: frenchItem.setSelected(true); break;
			default: break;
		}
		rssiItem = new JMenuItem(language.getProperty("RemoteConfigTool.Menu.Settings.RSSI.Title"), new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btnRSSI"))));
		rssiItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.RSSI.Tooltip"));
		rssiItem.setActionCommand("rssi");
		bacnetItem = new JMenuItem(language.getProperty("RemoteConfigTool.Menu.Settings.BACnet.Title"), new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btnBACnet"))));
		bacnetItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.BACnet.Tooltip"));
		bacnetItem.setActionCommand("bacnet");
		// Created checked with placeholder text that the next line replaces; the usb action reads
		// the checked state after each click.
		usbItem = new JCheckBoxMenuItem("Test", true);
		usbItem.setText(language.getProperty("RemoteConfigTool.Menu.Settings.USB.Title"));
		usbItem.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btnUSB_on"))));
		usbItem.setSelected(true);
		usbItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.USB.Tooltip"));
		usbItem.setActionCommand("usb");

		projectItem = new JMenuItem(language.getProperty("RemoteConfigTool.Menu.Settings.Project.Title"), new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_log_h"))));
		projectItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.Project.Tooltip"));
		projectItem.setActionCommand("project");
		settingsMenu.add(keyItem);
		// The cloud submenu is left out for OEM 1703, and the project item is only added for OEM
		// 705.
		if (oemId != 1703) {
            settingsMenu.addSeparator();
    		settingsMenu.add(cloudMenu);
		}
		settingsMenu.addSeparator();
		settingsMenu.add(languageMenu);
		settingsMenu.addSeparator();
		settingsMenu.add(bacnetItem);
		settingsMenu.addSeparator();
		settingsMenu.add(rssiItem);
		settingsMenu.addSeparator();
		settingsMenu.add(usbItem);
		if (oemId == 705) {
            settingsMenu.addSeparator();
    		settingsMenu.add(projectItem);
		}
		menuBar.add(fileMenu);
		menuBar.add(settingsMenu);
		
		// These widgets are created as statics before the frame, because the constructor
		// configures and places them and later static methods such as layoutComponents and
		// updateLabels use them.
		portCombo = new JComboBox<String>();
		remLrnLabel = new JLabel();
		driversLabel = new JLabel();
		deviceConfigLabel = new JLabel();
		enoceanSensorsLabel = new JLabel();
		cloudButton = new JButton();
		cloudButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename("cloud_OFF.png")));
		cloudButton.setFocusable(false);
		cloudButton.setContentAreaFilled(false);
		cloudButton.setBorder(BorderFactory.createEmptyBorder());
		// Scroll buttons start off and listen buttons start on. appendMessage drops log lines for
		// a source whose listen button is off.
		scroll1Button = new JToggleButton("", false);
		scroll2Button = new JToggleButton("", false);
		listenMagnumButton = new JToggleButton("", true);
		listenEnoceanButton = new JToggleButton("", true);
		clearEnoceanButton = new JButton("");
		clearMagnumButton = new JButton("");
		clearMagnumButton.setToolTipText(language.getProperty("RemoteConfigTool.btnClr2.Tooltip"));
		sensorInfoPane = new JTextPane();
		sensorInfoPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		sensorStatusPane = new JTextPane();
		sensorStatusPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		deviceInfoPane = new JTextPane();
		deviceInfoPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		deviceStatusPane = new JTextPane();
		deviceStatusPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		
		// Draw the main GUI.
	    mainFrame = new AirConfig();
	    mainFrame.setIconImage(SensorIcons.getOemSoftwareIcon());
	    mainFrame.setVisible(true);
	    
		new com.lorvetro.dialog.SensorFileIo();
        com.lorvetro.dialog.ProfileLoader.loadProfilesFromXml();
		
		// With a radio configured, a listener is created: the boolean form when no COM port is
		// stored (the same form the search action uses), otherwise the form for that port. Without
		// a radio, network interfaces are scanned so BACnet/IP entries appear in the port combo.
		if (AppSettings.radio) {
		    if(AppSettings.comPort == null) {
		    	commListener = new CommListener(true);
		    } else {
		    	commListener = new CommListener(AppSettings.comPort);
		    }
		} else {
			scanNetworks();
		}
		   
		// Runs after every widget exists, because it sets texts and tooltips on labels, buttons
		// and menu items alike.
		updateLabels();
		
		cboxService = new com.lorvetro.cbox.comm.CBoxMessenger();
		
		// initialized is set before setCloudState so this call also selects the cloud menu item
		// that matches cloudOn.
		initialized = true;
		setCloudState(cloudOn);
		
        com.lorvetro.sensors.SensorRegistry.loadTrainingFile();
        new com.lorvetro.backup.DeviceNameUpgrader();
	}

	/**
	 * Create the frame.
	 */
	public AirConfig() {		
		// The title is the language's product name plus a fixed version. switchMode appends the
		// mode name after it, and setProjectTitle appends a project suffix after that.
		setTitle(language.getProperty("RemoteConfigTool.Main_Name") + " 5.08.00");

		// The window never closes on its own. The confirmation dialog exits only when the first,
		// Yes, button is chosen; No or closing the dialog (which returns -1) keeps the tool
		// running.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override public final void windowClosing(WindowEvent we) {
				String ObjButtons[] = {language.getProperty("RemoteConfigTool.Menu.File.Exit.Dialog.Yes"),language.getProperty("RemoteConfigTool.Menu.File.Exit.Dialog.No")};
				
				int choice = JOptionPane.showOptionDialog(mainFrame,
															language.getProperty("RemoteConfigTool.Menu.File.Exit.Dialog.Text"),
															language.getProperty("RemoteConfigTool.Menu.File.Exit.Dialog.Title"),
															JOptionPane.DEFAULT_OPTION,
															JOptionPane.WARNING_MESSAGE,
															null,
															ObjButtons,
															ObjButtons[1]);
				// Index 0 is the Yes label from ObjButtons; the default selection is index 1, No.
				if (choice == 0){
					System.exit(0);
				}
			}
		});

		// The start screen is a fixed 878 by 725 frame. switchMode later makes it resizable and
		// sets 1096 by 870.
		setMinimumSize(new Dimension(878, 712));
		setResizable(false);
		setBounds(50	, 50, 878, 725);
		
		// Every resize reruns layoutComponents, so all positions of the main view follow from the
		// current frame size.
		addComponentListener(new ComponentAdapter(){
			@Override public final void componentResized(ComponentEvent e){
				layoutComponents(getSize());
			}
			@Override public final void componentMoved(ComponentEvent e){}
			@Override public final void componentShown(ComponentEvent e){}
			@Override public final void componentHidden(ComponentEvent e){}
		});

		// There is no layout manager, so every child of the content pane must get explicit bounds,
		// either here or in layoutComponents.
		getContentPane().setLayout(null);
		
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		// The search button starts hidden and disabled; scanNetworks shows it together with the
		// port combo when no link is open.
		searchButton = new JButton();
		searchButton.setBounds(345, 645, 30, 30);
		searchButton.setVisible(false);
		searchButton.setEnabled(false);
		searchButton.setActionCommand("search");
		searchButton.setToolTipText(language.getProperty("RemoteConfigTool.btnRefresh.Tooltip"));
		searchButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_refresh_h"))));
		searchButton.addActionListener(this);
		
		usbPortLabel = new JLabel(language.getProperty("RemoteConfigTool.lblUSBPort"));
		usbPortLabel.setVisible(false);
		usbPortLabel.setEnabled(false);
		usbPortLabel.setBounds(40, 620, 220, 30);
		usbPortLabel.setFont(new Font(usbPortLabel.getFont().getFontName(), Font.BOLD, 12));
		
		portCombo.setVisible(false);
		portCombo.setEnabled(false);
		portCombo.setToolTipText(language.getProperty("RemoteConfigTool.comboUSB.Tooltip"));
		portCombo.setBounds(40, 645, 300, 30);
		// OEM 1703 swaps the basic and advanced colours between the combo and its label.
		if (oemId == 1703) {
    		portCombo.setForeground(advancedColor);
    		usbPortLabel.setForeground(basicColor);
		}
		// Style 2 is Font.ITALIC; the 3 used for the button font below is BOLD plus ITALIC, since
		// BOLD is 1 and ITALIC is 2.
		portCombo.setFont(new Font(portCombo.getFont().getFontName(), 2, 10));
		basicButton = new JButton(language.getProperty("RemoteConfigTool.btnBasic.Title"));
		basicButton.setToolTipText(language.getProperty("RemoteConfigTool.btnBasic.Tooltip"));
		Font f = new Font(basicButton.getFont().getFontName(), 3, 20);
		basicButton.setForeground(basicColor);

		basicButton.setFont(f);
		basicButton.setActionCommand("basic");
		basicButton.addActionListener(this);
		basicButton.setVisible(false);
		basicButton.setEnabled(false);
		advancedButton = new JButton(language.getProperty("RemoteConfigTool.btnAdvanced.Title"));
		advancedButton.setToolTipText(language.getProperty("RemoteConfigTool.btnAdvanced.Tooltip"));
		advancedButton.setForeground(advancedColor);
		advancedButton.setFont(f);
		advancedButton.setActionCommand("advanced");
		advancedButton.addActionListener(this);
		advancedButton.setVisible(false);
		advancedButton.setEnabled(false);

		// Background image for the start screen; if it cannot be loaded, the screen simply has no
		// background.
		try{
			BufferedImage usbImage = SensorIcons.getIconByFilename(language.getProperty("Filenames.BackGround.SearchUSB"));
            
			JLabel usbLabel = new JLabel(new ImageIcon(
				usbImage));
			usbLabel.setBounds(40, 30, 778, 600);
			contentPane.add(usbLabel);
		}catch(Exception e){}
		
		// startupMode from the settings picks the start buttons. 0 shows both, and OEM 1703 makes
		// Basic the large button; 1 shows only Basic, relabelled Start; 2 shows only Advanced,
		// relabelled Start. Any other value adds neither button.
		switch(AppSettings.startupMode) {
			case 0:
				if (oemId == 1703) {
            		Font f1 = new Font(basicButton.getFont().getFontName(), 2, 10);
                    advancedButton.setFont(f1);
            		basicButton.setBounds(599, 625, 220, 50);
            		advancedButton.setBounds(480, 650, 110, 25);
            		basicButton.setForeground(advancedColor);
            		advancedButton.setForeground(basicColor);
				} else {
    		    	basicButton.setBounds(406, 625, 200, 50);
    		    	advancedButton.setBounds(619, 625, 200, 50);
				}
	    		contentPane.add(basicButton);
		    	contentPane.add(advancedButton);
		    	break;
			case 1:
				basicButton.setText("Start");
		    	basicButton.setBounds(599, 625, 220, 50);
	    		contentPane.add(basicButton);
		    	break;
			case 2:
				advancedButton.setText("Start");
		    	advancedButton.setBounds(599, 625, 220, 50);
		    	contentPane.add(advancedButton);
		    	break;
		}
		
    	contentPane.add(searchButton);
		contentPane.add(usbPortLabel);
		contentPane.add(portCombo);
    	// The logo label is created here but added only when scanNetworks builds the main view;
    	// layoutComponents positions it.
    	try {
            BufferedImage oemLogoImage = SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.OEMLogoLeft"));
            oemLogoLabel = new JLabel(
                    new ImageIcon(oemLogoImage));
        } catch(Exception e) {}
        
		// Host for the config pages. showDevice clears it and adds the current page's tab pane, or
		// adds this placeholder again when no device is selected.
		configPanel = new JPanel();
		configPanel.setLayout(null);
		configPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		devicePlaceholderPanel = new JPanel();
		devicePlaceholderPanel.setBounds(5, 5, 430, 627);

		try{
			BufferedImage stdImage = SensorIcons.getIconByFilename(language.getProperty("Filenames.BackGround.Main"));
			JLabel stdLabel = new JLabel(new ImageIcon(stdImage));
			devicePlaceholderPanel.add(stdLabel);
		}catch(Exception e){}
		configPanel.add(devicePlaceholderPanel);
        // The list panes are constructed first, and their scroll panes are then read through
        // static getters and given the etched border.
        deviceListPanel = new com.lorvetro.gui.SensorListPane();
        sensorListPanel = new com.lorvetro.gui.SensorScrollPane(AppSettings.guiRefreshDelay);
		new com.lorvetro.gui.DeviceListPanel();
		driverScrollPane = DeviceListPanel.getScrollPane();
		driverScrollPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		deviceScrollPane = com.lorvetro.gui.SensorListPane.getScrollPane();
		deviceScrollPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		sensorScrollPane = com.lorvetro.gui.SensorScrollPane.getScrollPane();
		sensorScrollPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
				
		scroll1Button.setActionCommand("scroll1");
		scroll1Button.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_scroll"))));
		scroll1Button.setSelectedIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_scroll_h"))));
		scroll1Button.addActionListener(this);	
		scroll2Button.setActionCommand("scroll2");
		scroll2Button.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_scroll"))));
		scroll2Button.setSelectedIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_scroll_h"))));
		scroll2Button.addActionListener(this);
		listenMagnumButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_listen"))));
		listenMagnumButton.setSelectedIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_listen_h"))));
		listenMagnumButton.setActionCommand("listenmagnum");
		listenMagnumButton.addActionListener(this);
		listenEnoceanButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_listen"))));
		listenEnoceanButton.setSelectedIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_listen_h"))));
		listenEnoceanButton.setActionCommand("listenenocean");
		listenEnoceanButton.addActionListener(this);
		clearEnoceanButton.setActionCommand("clrenocean");
		clearEnoceanButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Clear"))));
		clearEnoceanButton.setSelectedIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Clear_h"))));
		clearEnoceanButton.addActionListener(this);
		clearMagnumButton.setActionCommand("clrmagnum");
		clearMagnumButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Clear"))));
		clearMagnumButton.setSelectedIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Clear_h"))));
		clearMagnumButton.addActionListener(this);

		// Both status panes use ColoredEditorKit and are read-only; the appendDeviceText and
		// appendLogBold helpers write into them.
		deviceStatusPane.setEditorKit(new ColoredEditorKit());
		deviceStatusPane.setEditable(false);
		deviceRssiLabel = new JLabel(rssiNoneIcon);
		deviceInfoPane.setEditable(false);
		deviceRssiLabel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		sensorInfoPane.setEditable(false);
		sensorStatusPane.setEditorKit(new ColoredEditorKit());
		sensorStatusPane.setEditable(false);
		sensorRssiLabel = new JLabel(rssiNoneIcon);
		sensorRssiLabel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		
		// The log pane's document has a logical style that centres every paragraph; appendMessage
		// writes into it.
		final DefaultStyledDocument doc = new DefaultStyledDocument();
		final Style centerStyle = doc.addStyle("center", null);
		StyleConstants.setAlignment(centerStyle, StyleConstants.ALIGN_CENTER);
		logPane = new JTextPane(doc);
		logPane.setLogicalStyle(centerStyle);
	    logPane.setEditable(false);
	    logScrollPane = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
	    logScrollPane.setViewportView(logPane);
	    logScrollPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

		// Menu items built in main are wired to this frame here, since actionPerformed is an
		// instance method and the frame now exists.
		cloudOnItem.addActionListener(this);
		cloudOffItem.addActionListener(this);
		englishUsItem.addActionListener(this);
		englishEurItem.addActionListener(this);
		germanItem.addActionListener(this);
		italianItem.addActionListener(this);
		spanishItem.addActionListener(this);
		frenchItem.addActionListener(this);
		
		keyItem.addActionListener(this);
		rssiItem.addActionListener(this);
		bacnetItem.addActionListener(this);
		usbItem.addActionListener(this);
		projectItem.addActionListener(this);
		exportItem.addActionListener(this);
		vuiItem.addActionListener(this);
		mergeItem.addActionListener(this);
		exitItem.addActionListener(this);
		

		new com.lorvetro.device.DeviceMessageDispatcher();
		
		// Advanced-mode pages fill all 39 slots. The slot index is the page type that showDevice
		// reads from a device (its getRepeatCount), and EnOceanDevice objects always use slot 14.
		// switchMode swaps in the basic variants for mode 1.
		configPages[0] = new com.lorvetro.gui.receptacle.ReceptaclePane();
		configPages[1] = new com.lorvetro.gui.receptacle.SwitchPane();
		configPages[2] = new com.lorvetro.gui.dimmer.RelayPane();
		configPages[3] = new com.lorvetro.gui.dimmer.Mcb144Pane();
		configPages[4] = new com.lorvetro.gui.dimmer.OccSensorPane();
		configPages[5] = new com.lorvetro.gui.dimmer.ChannelSensorPane();
		configPages[6] = new com.lorvetro.gui.dimmer.TenChannelSensorPane();
		configPages[7] = new com.lorvetro.gui.dimmer.MpDimmerPane();
		configPages[8] = new com.lorvetro.gui.dimmer.RopPane();
		configPages[9] = new com.lorvetro.gui.dimmer.DimmerPane();
		configPages[10] = new com.lorvetro.gui.dimmer.ThermostatPane();
		configPages[11] = new com.lorvetro.gui.dimmer.BapConfigPanel();
		configPages[12] = new com.lorvetro.gui.dimmer.DeviceSettingsPanel();
		configPages[13] = new com.lorvetro.gui.dimmer.BegPane();
		configPages[14] = new com.lorvetro.gui.HvacRelayPanel();
		configPages[15] = new com.lorvetro.gui.sensor.SrcdoPane();
		configPages[16] = new com.lorvetro.gui.sensor.RepeaterPane();
		configPages[17] = new com.lorvetro.gui.sensor.ThermostatPanel();
	    configPages[18] = new com.lorvetro.gui.sensor.SensorConfigPane();
		configPages[19] = new com.lorvetro.gui.sensor.Sr65SettingsPanel();
		configPages[20] = new com.lorvetro.gui.sensor.TempHumiditySettingsPanel();
		configPages[21] = new com.lorvetro.gui.sensor.LightSensorPane();
		configPages[22] = new com.lorvetro.gui.sensor.DigitalInputPane();
		configPages[23] = new com.lorvetro.gui.sensor.ConfigPanel();
		configPages[24] = new com.lorvetro.gui.config.MD15Pane();
		configPages[25] = new com.lorvetro.gui.sensor.Sr06Pane();
		configPages[26] = new com.lorvetro.gui.dimmer.NodePane();
		configPages[27] = new com.lorvetro.gui.dimmer.CollectorPane2();
		configPages[28] = new com.lorvetro.gui.dimmer.Mtb1SettingsPane();
		configPages[29] = new com.lorvetro.gui.config.RbwPane();
		configPages[30] = new com.lorvetro.gui.dimmer.RpwPane();
		configPages[31] = new com.lorvetro.gui.dimmer.CboxConfigPane();
		configPages[32] = new com.lorvetro.gui.dimmer.CctNodePane();
		configPages[33] = new com.lorvetro.gui.dimmer.EgaugeConfigPane();
		configPages[34] = new com.lorvetro.gui.config.ThermostatPane();
		configPages[35] = new com.lorvetro.gui.valve.ValvePane();
		configPages[36] = new com.lorvetro.gui.dimmer.OutNodePane();
		configPages[37] = new com.lorvetro.gui.dimmer.EBoxPane();
		configPages[38] = new com.lorvetro.gui.dimmer.FallbackPane();
	}
	
	/**
	 * Appends styled text to the sensor info pane. modifier is the font size, b sets bold, and
	 * clear empties the document first, so a sequence of calls builds the panel top to bottom
	 * after one clearing call.
	 */
	private static void appendLog(boolean clear, String str, int modifier, Color color, boolean b) {
		Document doc = sensorInfoPane.getStyledDocument();
		SimpleAttributeSet sas = new SimpleAttributeSet();
		StyleConstants.setFontSize(sas, modifier);
		StyleConstants.setBold(sas, b);
		StyleConstants.setForeground(sas, color);

		try {
			if(clear)
				doc.remove(0, doc.getLength());
			doc.insertString(doc.getLength(),str,sas);
		} catch(BadLocationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends to the sensor status pane, always bold whatever b says, then merges the same
	 * attributes into the paragraph elements from the start to one before the end of the document.
	 */
	private static void appendLogBold(boolean clear, String str, int modifier, Color color, boolean b) {
		StyledDocument doc = sensorStatusPane.getStyledDocument();
		SimpleAttributeSet sas = new SimpleAttributeSet();
		StyleConstants.setFontSize(sas, modifier);
		StyleConstants.setBold(sas, true);
		StyleConstants.setForeground(sas, color);

		try {
			if(clear)
				doc.remove(0, doc.getLength());
			doc.insertString(doc.getLength(),str,sas);
			doc.setParagraphAttributes(0, doc.getLength() - 1, sas, false);
		} catch(BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends bold text to the device info pane. color is a code: 1 uses the header colour, 2 the
	 * text colour, 4 red; 3 and any other value keep the default foreground. Codes 3 and 4 also
	 * print a console line.
	 */
	public static void appendSensorText(boolean clear, String str, int modifier, int color, boolean b) {
		Document doc = deviceInfoPane.getStyledDocument();
		SimpleAttributeSet sas = new SimpleAttributeSet();
		StyleConstants.setFontSize(sas, modifier);
		StyleConstants.setBold(sas, true);
		
		switch(color) {
		case 1: StyleConstants.setForeground(sas, headerColor); break;
		case 2: StyleConstants.setForeground(sas, textColor); break;
		case 3: System.out.println("3 RECEIVED"); break;
		case 4: System.out.println("4 RECEIVED"); StyleConstants.setForeground(sas, Color.red); break;
		}

		try {
			if(clear)
				doc.remove(0, doc.getLength());
			doc.insertString(doc.getLength(),str,sas);
		} catch(BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows either a signal reading or a driver icon in the device status area; the old RSSI label
	 * is removed and a new one is created on every call.
	 */
	public static void setRSSI(int RSSI) {
		// Positive values are signal strengths; other values select a driver icon by their negated type.
		contentPane.remove(deviceRssiLabel);

		// A positive value is printed negated, for example ' -80'. With signalLevel1 at 70 and
		// signalLevel2 at 90, 80 prints in yellow, 95 in red and 60 in green; the larger the
		// value, the earlier it hits the red branch.
		if(RSSI > 0) {
			appendDeviceText(true, " " + language.getProperty("RemoteConfigTool.SensorInfo.RSSI"), 14, headerColor, true);
			if(RSSI >= AppSettings.signalLevel2)
				appendDeviceText(false, " -" + RSSI, 14, rssiRed, true);
			else if(RSSI >= AppSettings.signalLevel1)
				appendDeviceText(false, " -" + RSSI, 14, rssiYellow, true);
			else
				appendDeviceText(false, " -" + RSSI, 14, rssiGreen, true);
			appendDeviceText(false,language.getProperty("RemoteConfigTool.SensorInfo.db"), 10, headerColor, true);
			// The icon is chosen by the first of signalLevel3 to signalLevel7 that the value
			// reaches, in that order, so rssiIcon0 goes to the largest values and rssiIcon5 to
			// values below every level.
			if(RSSI >= AppSettings.signalLevel3)
				deviceRssiLabel = new JLabel(rssiIcon0);
			else if(RSSI >= AppSettings.signalLevel4)
				deviceRssiLabel = new JLabel(rssiIcon1);
			else if(RSSI >= AppSettings.signalLevel5)
				deviceRssiLabel = new JLabel(rssiIcon2);
			else if(RSSI >= AppSettings.signalLevel6)
				deviceRssiLabel = new JLabel(rssiIcon3);
			else if(RSSI >= AppSettings.signalLevel7)
				deviceRssiLabel = new JLabel(rssiIcon4);
			else
				deviceRssiLabel = new JLabel(rssiIcon5);
		} else {
			// Here the status text shows the driver label instead of a reading.
			appendDeviceText(true, " " + language.getProperty("MES_ScrollPane.Driver"), 14, headerColor, true);
			// The value is negated to pick the icon: -10 gives kp, -11 eno, -14 lev, -41 mes, -2
			// tko and -98 pmdm. Any other value, 0 included, gives the no-signal icon.
			switch(-RSSI) {
				case 10: deviceRssiLabel = new JLabel(kpIcon); break;
				case 11: deviceRssiLabel = new JLabel(enoIcon); break;
				case 14: deviceRssiLabel = new JLabel(levIcon); break;
				case 41: deviceRssiLabel = new JLabel(mesIcon); break;
				case 2: deviceRssiLabel = new JLabel(tkoIcon); break;
				case 98: deviceRssiLabel = new JLabel(pmdmIcon); break;
				default: deviceRssiLabel = new JLabel(rssiNoneIcon); break;
			}
		}

		// The new label takes the bounds last stored by layoutComponents, so the icon stays in
		// place across readings.
		deviceRssiLabel.setBounds(rssiIconX, rssiIconY, rssiIconWidth, rssiIconHeight);
		deviceRssiLabel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		contentPane.add(deviceRssiLabel);
		contentPane.repaint();

	}
	
	/**
	 * The device status pane counterpart of appendLogBold: always bold, followed by the same
	 * paragraph attribute merge.
	 */
	private static void appendDeviceText(boolean clear, String str, int modifier, Color color, boolean b) {
		StyledDocument doc = deviceStatusPane.getStyledDocument();
		SimpleAttributeSet sas = new SimpleAttributeSet();
		StyleConstants.setFontSize(sas, modifier);
		StyleConstants.setBold(sas, true);
		StyleConstants.setForeground(sas, color);

		try {
			if(clear)
				doc.remove(0, doc.getLength());
			doc.insertString(doc.getLength(),str,sas);
			doc.setParagraphAttributes(0, doc.getLength() - 1, sas, false);
		} catch(BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isListenEnoceanSelected() {
		return listenEnoceanButton.isSelected();
	}
	
	public static boolean isListenMagnumSelected() {
		return listenMagnumButton.isSelected();
	}

	/**
	 * Passing the current link again keeps it open. Passing a different link, or null, closes the
	 * old one first. The three setters below follow the same rule, each with its own link type's
	 * close call.
	 */
	public static void setEnoceanRadio(EboxConnection enoceanRadio2) {
		if(enoceanRadio != null && enoceanRadio != enoceanRadio2) {
			enoceanRadio.close();
			enoceanRadio = null;
		}
		enoceanRadio = enoceanRadio2;
	}

	public static void setRadioD(EBoxConnection radioD2) {
		if(radioD != null && radioD != radioD2) {
			radioD.disconnect();
			radioD = null;
		}
		radioD = radioD2;
	}

	public static void setRadioB(CBoxLink radioB2) {
		if(radioB != null && radioB != radioB2) {
			radioB.shutdown();
			radioB = null;
		}
		radioB = radioB2;
	}

	public static void setRadioA(SensorLink radioA2) {
		if(radioA != null && radioA != radioA2) {
			radioA.shutdown();
			radioA = null;
		}
		radioA = radioA2;
	}

	/**
	 * Empties the device list (passing false, where the clear button passes true), sets the type
	 * filter, then adds each device the dispatcher holds for that type. A null result from the
	 * dispatcher leaves the list empty.
	 */
	public static void loadDevices(final int deviceType) {
    	com.lorvetro.gui.SensorListPane.clearList(false);
        com.lorvetro.gui.SensorListPane.setDeviceType(deviceType);
        Vector<?> v;
        if((v = com.lorvetro.device.DeviceMessageDispatcher.getDevicesOfType(deviceType)) != null) {
            for(int x = 0; x < v.size(); x++) {
            	SensorListPane.addDevice(v.get(x));
            }
        }
    }

	/**
	 * Hides the previous page before switching. A null device shows the placeholder, sets the type
	 * to -1 and returns, leaving currentPage pointing at the hidden page.
	 */
	public static void showDevice(final Object device, final boolean setTab) {
	    if(currentPage != null)
            currentPage.setDeviceVisible(false);
		selectedDevice = device;
		configPanel.removeAll();
		if (device == null) {
		    configPanel.add(devicePlaceholderPanel);
		    currentPageType = -1;
			return;
		} else {
			// SensorView and SensorInfo give their repeat count as the page index, so a count of
			// 24 shows configPages[24]; EnOceanDevice always uses slot 14.
			if (device instanceof com.lorvetro.device.SensorView) {
				currentPageType = ((com.lorvetro.device.SensorView) device).getRepeatCount();
			} else if (device instanceof com.lorvetro.device.SensorInfo) {
				currentPageType = ((com.lorvetro.device.SensorInfo) device).getRepeatCount();
			} else if (device instanceof com.lorvetro.device.EnOceanDevice) {
				currentPageType = 14;
			}
		}
		currentPage = configPages[currentPageType];
		// The channel label and the page's profile combo, plus its enabled check box when there is
		// one, are added only for pages that supply a profile combo.
		if (currentPage.getProfileCombo() != null) {
    		JLabel lbl = new JLabel(language.getProperty("RemoteConfigTool.Channel"));
    		lbl.setFont(new Font("Tahoma", Font.ITALIC, 11));
    		lbl.setBounds(320, 8, 60, 20);
    		configPanel.add(lbl);
    		configPanel.add(currentPage.getProfileCombo());
    		if(currentPage.getEnabledCheckBox() != null) {
    	        configPanel.add(currentPage.getEnabledCheckBox());
    		}
		}
        configPanel.add(currentPage.getTabbedPane());
		// The page is filled with this device's values before the device is marked as shown.
		currentPage.setDevice(device, setTab);
		currentPage.setDeviceVisible(true);
	}
	
	@Override 
	public void actionPerformed(ActionEvent arg0) {
		// Every button and menu item of this frame shares this handler; the action command string
		// picks the case, and an unknown command does nothing.
		switch(arg0.getActionCommand()) {
		// The cloud toggle looks at cloudOn, not at the clicked item. When connected it asks
		// before disconnecting. When disconnected, OEM 1703 returns at once, and others ask and
		// then try to connect; a failed connect selects Off, shows an error, and a timer selects
		// On again 10 seconds later (10 * 1000 ms) without changing cloudOn.
		case "db":
			if (cloudOn) {
				if (JOptionPane.showConfirmDialog(this, language.getProperty("RemoteConfigTool.cloud.endConnection.text"), language.getProperty("RemoteConfigTool.cloud.endConnection.title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					com.lorvetro.backup.SensorDb.disconnect();
					setCloudState(false);
					AppSettings.cloudEnabled = false;
				}
			} else { 
				if (oemId == 1703) {
					return;
				}
				if (JOptionPane.showConfirmDialog(this, language.getProperty("RemoteConfigTool.cloud.startConnection.text"), language.getProperty("RemoteConfigTool.cloud.startConnection.title"), JOptionPane.YES_NO_OPTION) ==  JOptionPane.YES_OPTION) {
                    if (com.lorvetro.backup.SensorDb.connect()) {
                        setCloudState(true);
                        AppSettings.cloudEnabled = true;
                    } else {
                        cloudOffItem.setSelected(true);
                        JOptionPane.showMessageDialog(this, language.getProperty("RemoteConfigTool.cloud.Error.text"), language.getProperty("RemoteConfigTool.cloud.Error.title"), JOptionPane.ERROR_MESSAGE);
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override public final void run() {
                                cloudOnItem.setSelected(true);
                            }
                        }, 10 * 1000);
                    }
				}
			}
            // The configuration is saved after each branch of the cloud case except the OEM 1703
            // early return, even when the user answered No.
            AppSettings.saveConfiguration();
			break;
		// usLanguage is true only for the US English item. If no item reads as selected, the
		// previous index is kept. The item for the index is selected again, then the language is
		// loaded and saved, the properties are fetched anew, and the labels and all config pages
		// are rebuilt.
		case "language":
			usLanguage = false;
		    if(englishUsItem.isSelected()) {
		    	usLanguage = true;
		    	languageIndex = 0;
		    }
		    else if(englishEurItem.isSelected())
		    	languageIndex = 1;
		    else if(germanItem.isSelected())
		    	languageIndex = 2;
		    else if(italianItem.isSelected())
		    	languageIndex = 3;
		    else if(spanishItem.isSelected())
		    	languageIndex = 4;
		    else if(frenchItem.isSelected())
		    	languageIndex = 5;
			switch(languageIndex) {
			case 0: englishUsItem.setSelected(true); break;
			case 1: englishEurItem.setSelected(true); break;
			case 2: germanItem.setSelected(true); break;
			case 3: italianItem.setSelected(true); break;
			case 4: spanishItem.setSelected(true); break;
			case 5: frenchItem.setSelected(true); break;
			default: break;
			}
		    
		    AppSettings.loadLanguage(languageIndex);
            AppSettings.saveConfiguration();
            language = AppSettings.getLanguageProperties();
            updateLabels();
            reloadPages();
			break;
		// Weak sensors are pruned once the threshold dialog's setVisible call returns.
		case "rssi":
			new com.lorvetro.dialog.SetRSSIThresholdDialog().setVisible(true);
			com.lorvetro.device.DeviceMessageDispatcher.removeWeakSensors();
			break;
		case "bacnet":
			new com.lorvetro.dialog.BacnetSettingsDialog().setVisible(true);
			break;
		case "project":
			new com.lorvetro.dialog.ProjectDialog().setVisible(true);
			break;
		case "key":
			new com.lorvetro.dialog.SetKeyDialog().setVisible(true);
			break;
		// Same confirmation as closing the window: only the first button exits.
		case "exit":
            String ObjButtons[] = {language.getProperty("RemoteConfigTool.Menu.File.Exit.Dialog.Yes"),language.getProperty("RemoteConfigTool.Menu.File.Exit.Dialog.No")};
            int choice = JOptionPane.showOptionDialog(mainFrame,
                                                        language.getProperty("RemoteConfigTool.Menu.File.Exit.Dialog.Text"),
                                                        language.getProperty("RemoteConfigTool.Menu.File.Exit.Dialog.Title"),
                                                        JOptionPane.DEFAULT_OPTION,
                                                        JOptionPane.WARNING_MESSAGE,
                                                        null,
                                                        ObjButtons,
                                                        ObjButtons[1]);
            if (choice == 0){
                System.exit(0);
            }
			break;
		case "export":
			if(XmlExport.exportSensorInfo()) {
				JOptionPane.showMessageDialog(this, language.getProperty("RemoteConfigTool.Menu.File.Export.Messages.OK.Text"), language.getProperty("RemoteConfigTool.Menu.File.Export.Messages.OK.Title"), JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(this, language.getProperty("RemoteConfigTool.Menu.File.Export.Messages.Error.Text"), language.getProperty("RemoteConfigTool.Menu.File.Export.Messages.Error.Title"), JOptionPane.ERROR_MESSAGE);
			}
			break;
		// importSensorFiles returns a negative value on error, 0 for a full merge, and otherwise a
		// count. A result of 3 shows the OK text, a new line, then 3 and the skipped label, as a
		// warning.
		case "merge":
			int result;
			if((result = NicConfig.importSensorFiles()) < 0) {
				JOptionPane.showMessageDialog(this, language.getProperty("RemoteConfigTool.Menu.File.Merge.Messages.Error.Text"), language.getProperty("RemoteConfigTool.Menu.File.Merge.Messages.Error.Title"), JOptionPane.ERROR_MESSAGE);
			} else if(result == 0) {
				JOptionPane.showMessageDialog(this, language.getProperty("RemoteConfigTool.Menu.File.Merge.Messages.OK.Text"), language.getProperty("RemoteConfigTool.Menu.File.Merge.Messages.OK.Title"), JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(this, language.getProperty("RemoteConfigTool.Menu.File.Merge.Messages.OK.Text") + "\n" + result + " " + language.getProperty("RemoteConfigTool.Menu.File.Merge.Messages.OK.Skipped"), language.getProperty("RemoteConfigTool.Menu.File.Merge.Messages.OK.Title"), JOptionPane.WARNING_MESSAGE);				
			}
			break;
		// Checked: any open listener is closed, the thread pauses one second, and a new listener
		// reopens selectedPort with its CPI, chip id and base id. Unchecked: the listener is
		// closed and set to null.
		case "usb":
			if(usbItem.isSelected()) {
				if(commListener != null) {
					commListener.closePort();
					commListener = null;
					try {
						Thread.sleep(1000);
					} catch(InterruptedException e) {}
				}
				commListener = new CommListener(false);
				commListener.openPort(selectedPort.getCpi(), selectedPort.getChipID_Long(), selectedPort.getBaseID());
			} else {
				if(commListener != null) {
					commListener.closePort();
					commListener = null;
				}
			}
			break;
		// Empties the sensor list and drops unmarked sensors from the dispatcher.
		// updateSensorView(null) only repaints, so the detail panes keep their last text.
		case "clrenocean":
			SensorScrollPane.clearSensors();
			com.lorvetro.device.DeviceMessageDispatcher.removeUnmarkedSensors();
			updateSensorView(null);
			break;
		// The selected device is passed so the dispatcher removes devices of its class; with
		// nothing selected, null is passed.
		case "clrmagnum":
			SensorListPane.clearList(true);
			com.lorvetro.device.DeviceMessageDispatcher.removeDevicesOfClass(selectedDevice);
			deviceScrollPane.repaint();
			break;
		case "scroll1":
			SensorListPane.setAutoScroll(scroll1Button.isSelected());
			break;
		case "scroll2":
			SensorScrollPane.setAutoScroll(scroll2Button.isSelected());
			break;
		case "listenmagnum":
			if(listenMagnumButton.isSelected())
				listenMagnumButton.setText(language.getProperty("RemoteConfigTool.btnListen1.on"));
			else
				listenMagnumButton.setText(language.getProperty("RemoteConfigTool.btnListen1.off"));
			break;
		case "listenenocean":
			if(listenEnoceanButton.isSelected())
				listenEnoceanButton.setText(language.getProperty("RemoteConfigTool.btnListen2.on"));
			else
				listenEnoceanButton.setText(language.getProperty("RemoteConfigTool.btnListen2.off"));
			break;
		case "vui":
			new com.lorvetro.dialog.ExportXlsDialog().setVisible(true);
			break;
		// Resets the start screen: connected is cleared, the port vector and every combo item are
		// removed (BACnet/IP entries included), and a fresh listener is created with the boolean
		// form. This case does not scan networks again.
		case "search":
			connected = false;
			usbPorts.removeAllElements();
			portCombo.removeAllItems();
			// Started without a radio (BACnet/IP only) there is no listener to close.
			if (commListener != null)
				commListener.closePort();
			commListener = null;
			commListener = new CommListener(true);
			break;
		// A combo label starting with BACnet/IP hides the USB menu item, switches to network mode,
		// picks the bacnetDevice with that description and loads the full profiles. Any other
		// entry is a USB port found by combo index, which is opened, sets connected, and loads
		// alternate profiles for ERP2 or basic profiles otherwise. Mode 1 then drives switchMode.
		case "basic":
			String selectedName = (String) portCombo.getSelectedItem();
			if (selectedName.startsWith("BACnet/IP")) {
				usbItem.setVisible(false);
				bacnetMode = true;
				for (int i = 0; i < bacnetDevices.size(); i++) {
					if (bacnetDevices.get(i).getDescription().equals(selectedName)) {
						bacnetDevice = bacnetDevices.get(i);
						break;
					}
				}
                com.lorvetro.dialog.ProfileLoader.addFullProfiles();
			} else {
	    		// The combo index is used directly as the index into usbPorts.
	    		selectedPort = usbPorts.get(portCombo.getSelectedIndex());
	    		commListener.openPort(selectedPort.getCpi(), selectedPort.getChipID_Long(), selectedPort.getBaseID());
	    		connected = true;
				if (selectedPort.isERP2()) {
					erp2 = true;
                    com.lorvetro.dialog.ProfileLoader.addAlternateProfiles();
				} else {
					erp2 = false;
                    com.lorvetro.dialog.ProfileLoader.addBasicProfiles();
                }
			}
			AppSettings.startupMode = 1;
			switchMode();
			break;
		// Chooses the port the same way as basic; for a USB port it also sets the frequency and
		// checks mes.bin for internal mode, then switches with mode 2.
		case "advanced":
			selectedName = (String) portCombo.getSelectedItem();
			if (selectedName.startsWith("BACnet/IP")) {
				usbItem.setVisible(false);
				bacnetMode = true;
				for (int i = 0; i < bacnetDevices.size(); i++) {
					if (bacnetDevices.get(i).getDescription().equals(selectedName)) {
						bacnetDevice = bacnetDevices.get(i);
						break;
					}
				}
                com.lorvetro.dialog.ProfileLoader.addFullProfiles();
			} else {
	    		selectedPort = usbPorts.get(portCombo.getSelectedIndex());
	    		commListener.openPort(selectedPort.getCpi(), selectedPort.getChipID_Long(), selectedPort.getBaseID());
	    		connected = true;
		        long id = selectedPort.getChipID_Long();
		        // mes.bin holds an encrypted string that ByteUtils.decryptAes turns into text with
		        // a fixed key. Internal mode turns on only when that text equals the chip id in
		        // decimal, so chip id 12345 needs the text 12345. A read or decrypt error turns it
		        // off, and a missing file leaves it unchanged.
		        File fm = new File("mes.bin");
		        if (fm.exists()) {
		            try {
		                String cp = new String(Files.readAllBytes(Paths.get("mes.bin")));
		                String ccc = ByteUtils.decryptAes(cp, "<secret-key>");
		                if (ccc.equals(String.valueOf(id))) {
		                    internalMode = true;
		                }
		            } catch (Exception e) {
		                internalMode = false;
		            }
		        }
				// ERP2 ports get 928. Otherwise a frequency string beginning with 868 gives 868,
				// and anything else, n/a included, gives 902.
				if (selectedPort.isERP2()) {
					frequency = 928;
					erp2 = true;
                    com.lorvetro.dialog.ProfileLoader.addAlternateProfiles();
				} else {
					if (selectedPort.getFrequency().startsWith("868")) {
						frequency = 868;
					} else {
						frequency = 902;
					}
					erp2 = false;
                    com.lorvetro.dialog.ProfileLoader.addBasicProfiles();
                }
			}
			AppSettings.startupMode = 2;
			switchMode();
			break;
		}
	}
	
	public static Vector<Object> getDeviceVector() {
	    return SensorListPane.getDevices();
	}
	
	public static Vector<Object> getSensorVector() {
		return SensorScrollPane.getSensors();
	}
	
	/**
	 * In network mode the payload and the receiver id, as four bytes, are wrapped by
	 * TelegramCodec.buildIpFrame and sent on the first non-null link; with no link set nothing is
	 * sent. On USB the listener's remote-management send gets the payload and the four-byte id.
	 */
	public static void sendRemote(long longRxId, byte[] data) {
		if (bacnetMode) {
			if(enoceanRadio != null) {
				ByteUtils.longToFourBytes(enoceanRadio.getEboxID());
				byte[] receiverId = ByteUtils.longToFourBytes(longRxId);
				enoceanRadio.isERP2();
				enoceanRadio.send(TelegramCodec.buildIpFrame(data, receiverId));
			} else if(radioD != null) {
				ByteUtils.longToFourBytes(radioD.getEboxID());
				byte[] receiverId = ByteUtils.longToFourBytes(longRxId);
				radioD.isERP2();
				radioD.sendBytes(TelegramCodec.buildIpFrame(data, receiverId));
			} else if(radioB != null) {
				ByteUtils.longToFourBytes(radioB.getCboxId());
				byte[] receiverId = ByteUtils.longToFourBytes(longRxId);
				radioB.isERP2();
				radioB.send(TelegramCodec.buildIpFrame(data, receiverId));
			} else if(radioA != null) {
				ByteUtils.longToFourBytes(radioA.getDeviceId());
				radioA.send(TelegramCodec.buildIpFrame(data, ByteUtils.longToFourBytes(longRxId)));
			}
		} else {
			commListener.sendREMOTE_MAN(data, null, ByteUtils.longToFourBytes(longRxId));
		}
	}
	
	/**
	 * In network mode a full frame is built from the command, the link's own id as sender, the
	 * target id, the payload, the subTel byte and that link's ERP2 flag; radioA always builds with
	 * false. On USB the listener does the framing.
	 */
	public static void sendRADIO(int remoteCommand, long longId, byte[] data, byte subTel) {
        if (bacnetMode) {
            if(enoceanRadio != null) {
                enoceanRadio.send(TelegramCodec.buildFrame(remoteCommand, enoceanRadio.getEboxID(), longId, data, subTel, enoceanRadio.isERP2()));
            } else if(radioD != null) {
                radioD.sendBytes(TelegramCodec.buildFrame(remoteCommand, radioD.getEboxID(), longId, data, subTel, radioD.isERP2()));
            } else if(radioB != null) {
                radioB.send(TelegramCodec.buildFrame(remoteCommand, radioB.getCboxId(), longId, data, subTel, radioB.isERP2()));
            } else if(radioA != null) {
                radioA.send(TelegramCodec.buildFrame(remoteCommand, radioA.getDeviceId(), longId, data, subTel, false));
            }
        } else {
            commListener.sendRADIO(remoteCommand, longId, data, subTel);
        }
    }
	
	/**
	 * Sends the unlock with four bytes of -1, which is 0xFF as a signed byte; network mode does
	 * nothing.
	 */
	public static void unlockTcm() {
	    if (!bacnetMode)
	        commListener.unlockTCM(new byte[]{-1, -1, -1, -1});
	}
    
	/**
	 * Any queued message whose receiver short id is byte-for-byte equal is removed first, so this
	 * path keeps one message per receiver, and the new one goes to the end. The popup opens only
	 * when the global flag and show are both true.
	 */
	public static void addWirelessMessage(DeviceCommand obj, boolean show){
		for(int i = 0; i < wirelessMessages.size(); i++) {
			if(java.util.Arrays.equals(wirelessMessages.get(i).getReceiverShortId(), obj.getReceiverShortId())) {
				wirelessMessages.remove(i);
				break;
			}
		}
		wirelessMessages.add(obj);
		if(showScreenFlag && show) {
			messageDialog = new PressButtonDialog(false);
			messageDialog.setVisible(true);
		}
		SensorListPane.repaintList();
	}
	
	/**
	 * Walks the queue backwards and removes an entry when its short id equals that of v's entry at
	 * the same index; an index past the end of v throws and is ignored. For queue [A, B] and v [A,
	 * C], A is removed and B kept, giving [B, A, C] after the append.
	 */
	public static void setWirelessMessages(Vector<DeviceCommand> v) {
		for(int i = wirelessMessages.size() - 1; i >= 0; i--) {
            try {
                if(java.util.Arrays.equals(wirelessMessages.get(i).getReceiverShortId(), v.get(i).getReceiverShortId())) {
                    wirelessMessages.remove(i);
                }
            } catch(Exception e) {}
		}
		// Every entry of v is appended, whether or not an equal entry stayed in the queue.
		for(int i = 0; i < v.size(); i++) {
			wirelessMessages.add(v.get(i));
		}
		if(showScreenFlag) {
		    messageDialog = new PressButtonDialog(false);
			messageDialog.setVisible(true);
		}
		SensorListPane.repaintList();
	}
	
	/**
	 * Nothing in this class sets the flag back to true, so the popups stay off for the rest of the
	 * session.
	 */
	public static void disableScreen() {
		showScreenFlag = false;
	}
	
	/**
	 * Sends the first queued message for longId and returns true, or returns false if none is
	 * queued. It runs on the caller's thread, and the Thread.sleep calls in the network branches
	 * block that thread.
	 */
	public static boolean sendPending(long longId) {
		for(int i = 0; i < wirelessMessages.size(); i++) {
			if(wirelessMessages.get(i).getReceiverId() == longId) {
				// Each link repeats the same pattern: org type 103 gets one extra frame first,
				// then after the optional initial sleep the frame is sent sensorConfigSendAmount
				// times, sleeping sensorConfigSendSleepRepeat ms after each. With init 200, amount
				// 3 and repeat 100, a type 103 target gets 4 frames over about 500 ms.
				if (bacnetMode) {
		            if(enoceanRadio != null) {
			            if(com.lorvetro.device.DeviceMessageDispatcher.getEnoceanOrgType(longId) == 103) {
			                enoceanRadio.send(TelegramCodec.buildFrame(wirelessMessages.get(i).getType(), enoceanRadio.getEboxID(), longId, wirelessMessages.get(i).getCommand(), (byte) 0x00, enoceanRadio.isERP2()));
			            }
		                if (AppSettings.sensorConfigSendSleepInit > 0) {
		                    try {
	                            Thread.sleep(AppSettings.sensorConfigSendSleepInit);
		                    } catch (Exception ex) {}
		                }
		                for (int i1 = 0; i1 < AppSettings.sensorConfigSendAmount; i1++) {
		                    enoceanRadio.send(TelegramCodec.buildFrame(wirelessMessages.get(i).getType(), enoceanRadio.getEboxID(), longId, wirelessMessages.get(i).getCommand(), (byte) 0x00, enoceanRadio.isERP2()));
		                    try {
		                        Thread.sleep(AppSettings.sensorConfigSendSleepRepeat);
		                    } catch (Exception ex) {}
		                }
		            } else if(radioD != null) {
			            if(com.lorvetro.device.DeviceMessageDispatcher.getEnoceanOrgType(longId) == 103) {
			                radioD.sendBytes(TelegramCodec.buildFrame(wirelessMessages.get(i).getType(), radioD.getEboxID(), longId, wirelessMessages.get(i).getCommand(), (byte) 0x00, radioD.isERP2()));
			            }
		                if (AppSettings.sensorConfigSendSleepInit > 0) {
		                    try {
		                        Thread.sleep(AppSettings.sensorConfigSendSleepInit);
		                    } catch (Exception ex) {}
		                }
		                for (int i1 = 0; i1 < AppSettings.sensorConfigSendAmount; i1++) {
		                    radioD.sendBytes(TelegramCodec.buildFrame(wirelessMessages.get(i).getType(), radioD.getEboxID(), longId, wirelessMessages.get(i).getCommand(), (byte) 0x00, radioD.isERP2()));
		                    try {
		                        Thread.sleep(AppSettings.sensorConfigSendSleepRepeat);
		                    } catch (Exception ex) {}
		                }
		            } else if(radioB != null) {
			            if(com.lorvetro.device.DeviceMessageDispatcher.getEnoceanOrgType(longId) == 103) {
			                radioB.send(TelegramCodec.buildFrame(wirelessMessages.get(i).getType(), radioB.getCboxId(), longId, wirelessMessages.get(i).getCommand(), (byte) 0x00, radioB.isERP2()));
			            }
		                if (AppSettings.sensorConfigSendSleepInit > 0) {
		                    try {
		                        Thread.sleep(AppSettings.sensorConfigSendSleepInit);
		                    } catch (Exception ex) {}
		                }
		                for (int i1 = 0; i1 < AppSettings.sensorConfigSendAmount; i1++) {
		                    radioB.send(TelegramCodec.buildFrame(wirelessMessages.get(i).getType(), radioB.getCboxId(), longId, wirelessMessages.get(i).getCommand(), (byte) 0x00, radioB.isERP2()));
		                    try {
		                        Thread.sleep(AppSettings.sensorConfigSendSleepRepeat);
		                    } catch (Exception ex) {}
		                }
		            } else if(radioA != null) {
			            if(com.lorvetro.device.DeviceMessageDispatcher.getEnoceanOrgType(longId) == 103) {
			                radioA.send(TelegramCodec.buildFrame(wirelessMessages.get(i).getType(), radioA.getDeviceId(), longId, wirelessMessages.get(i).getCommand(), (byte) 0x00, false));
			            }
		                if (AppSettings.sensorConfigSendSleepInit > 0) {
		                    try {
		                        Thread.sleep(AppSettings.sensorConfigSendSleepInit);
		                    } catch (Exception ex) {}
		                }
		                for (int i1 = 0; i1 < AppSettings.sensorConfigSendAmount; i1++) {
		                    radioA.send(TelegramCodec.buildFrame(wirelessMessages.get(i).getType(), radioA.getDeviceId(), longId, wirelessMessages.get(i).getCommand(), (byte) 0x00, false));
		                    try {
		                        Thread.sleep(AppSettings.sensorConfigSendSleepRepeat);
		                    } catch (Exception ex) {}
		                }
		            }
				} else {
					// On USB, org types 103, 118, 501, 502, 503 and 601 are sent once; every other
					// type hands the three timing settings to the listener's repeating send.
					if(com.lorvetro.device.DeviceMessageDispatcher.getEnoceanOrgType(longId) == 103) {
						commListener.sendRADIO(wirelessMessages.get(i).getType(), wirelessMessages.get(i).getReceiverShortId(), wirelessMessages.get(i).getCommand(), (byte)0x00);
					} else if(com.lorvetro.device.DeviceMessageDispatcher.getEnoceanOrgType(longId) == 118 || com.lorvetro.device.DeviceMessageDispatcher.getEnoceanOrgType(longId) == 502 || com.lorvetro.device.DeviceMessageDispatcher.getEnoceanOrgType(longId) == 503 || com.lorvetro.device.DeviceMessageDispatcher.getEnoceanOrgType(longId) == 601 || com.lorvetro.device.DeviceMessageDispatcher.getEnoceanOrgType(longId) == 501) {
						commListener.sendRADIO(wirelessMessages.get(i).getType(), wirelessMessages.get(i).getReceiverShortId(), wirelessMessages.get(i).getCommand(), (byte)0x00);
					} else {
						commListener.sendRADIO(wirelessMessages.get(i).getType(), wirelessMessages.get(i).getReceiverShortId(), wirelessMessages.get(i).getCommand(), (byte)0x00, AppSettings.sensorConfigSendSleepInit, AppSettings.sensorConfigSendSleepRepeat, AppSettings.sensorConfigSendAmount);
					}
				}
				// If another message for the same receiver is queued later, only this one is
				// removed and the method returns at once; unselecting the device, closing the
				// dialog and repainting wait until the last one is sent.
				for(int j = i + 1; j < wirelessMessages.size(); j++) {
					if(wirelessMessages.get(j).getReceiverId() == longId) {
						wirelessMessages.remove(i);
						return true;
					}
				}
				// Once the last message for the receiver is sent, the device found by that id is
				// unselected; a missing device, or one that is not a SensorInfo, ends in the empty
				// catch.
				try {
					((com.lorvetro.device.SensorInfo) com.lorvetro.device.DeviceMessageDispatcher.findDevice(longId)).setSelected(false);
				} catch(Exception e) {}
				wirelessMessages.remove(i);
				// The popup is closed and disposed only if it is still showing.
				if(messageDialog != null && messageDialog.isVisible()) {
					messageDialog.setVisible(false);
					messageDialog.dispose();
				}
				SensorListPane.repaintList();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A line is logged only when the listen button for its source is on: isRM picks the Magnum
	 * button, otherwise the EnOcean one. Lines longer than 65 characters are cut into 65-character
	 * lines, so 150 characters become 65, 65 and 20, and exactly 130 becomes two lines. The log
	 * then scrolls to the bottom.
	 */
	public static void appendMessage(final String message, final int size, final Color col, final boolean bold, final boolean isRM) {
		if((isRM && listenMagnumButton.isSelected())||(!isRM && listenEnoceanButton.isSelected())) {
			Document doc = logPane.getStyledDocument();
			SimpleAttributeSet sas = new SimpleAttributeSet();
			StyleConstants.setForeground(sas, col);
			StyleConstants.setFontSize(sas, size);
			StyleConstants.setBold(sas, bold);

			try {
				if(message.length() > 65) {
					doc.insertString(doc.getLength(), message.substring(0, 65) + "\n", sas);
					String s = message.substring(65);
					while(s.length() > 65) {
						doc.insertString(doc.getLength(), s.substring(0, 65) + "\n", sas);
						s = s.substring(65);
					}
					doc.insertString(doc.getLength(), s + "\n", sas);
				} else {
					doc.insertString(doc.getLength(), message + "\n", sas);
				}
				logScrollPane.getVerticalScrollBar().setValue(logScrollPane.getVerticalScrollBar().getMaximum());
			} catch (BadLocationException e){}
		}
	}
	
	/**
	 * Returns 0 when the listener is null or its call throws.
	 */
	public static long getChipID(){
        try {
            return commListener.getChipID();
        } catch (Exception ex) {
            return 0;
        }
	}
	
	/**
	 * Reports no Radio when there is no listener or its chip id is 0; otherwise it returns 0x
	 * followed by the hex form of the id.
	 */
	public static String getChipIdString() {
	    if (commListener == null)
	        return "no Radio";
	    else if (commListener.getChipID() == 0)
	        return "no Radio";
		return "0x" + ByteUtils.toHexString(commListener.getChipID(), false);
	}

	/**
	 * enoceanID is assigned before the listener call, so it holds the new value even if that call
	 * fails.
	 */
	public static void setChipID(long id){
		enoceanID = id;
		commListener.setChipID(id);
	}
    
    public static Object getSelectedObject() {
        return selectedObject;
    }
    
    public static void setSelectedObject(Object obj) {
        selectedObject = obj;
    }
    
    public static void refreshPage() {
        if(currentPage != null)
            currentPage.loadFromDevice();
    }

    /**
     * Writes the page's values to its device first, then refreshes the page's list, so the list
     * shows the stored values.
     */
    public static void storePageAndRefreshList() {
        if(currentPage != null) {
            currentPage.storeToDevice();
            currentPage.refreshList();
        }
    }
    
    /**
     * Writes the current page's values to its device without refreshing the list.
     */
    public static void storePage() {
    	currentPage.storeToDevice();
    }
    
	/**
	 * Only the two thermostat page types validate, and their validate result is returned; every
	 * other page gives null.
	 */
	public static String validatePage() {
	    if(currentPage instanceof com.lorvetro.gui.dimmer.ThermostatPane)
	        return ((com.lorvetro.gui.dimmer.ThermostatPane) currentPage).validate();
	    else if(currentPage instanceof com.lorvetro.gui.dimmer.ThermostatPane2)
            return ((com.lorvetro.gui.dimmer.ThermostatPane2) currentPage).validate();
		return null;
	}
	
	public static JPanel getContentPanel() {
	    return contentPane;
	}
	
	public static boolean isBacnetMode() {
		return bacnetMode;
	}

	/**
	 * First adds a BACnet/IP combo item and a NicConfig for each IPv4 address of every interface
	 * that is up and not loopback. Then, with no USB link and not in network mode, it reveals the
	 * start controls; otherwise it starts BACnet networking in network mode, replaces the start
	 * screen with the main view, attaches the menu bar and runs the update checks.
	 */
	public static void scanNetworks() {
		try {
			for (Enumeration<NetworkInterface> enumNetwork = NetworkInterface.getNetworkInterfaces(); enumNetwork.hasMoreElements();) {
					NetworkInterface network = enumNetwork.nextElement();
					if (network.isLoopback()) continue;
					if (!network.isUp()) continue;
					Enumeration<InetAddress> enumInetAddress = network.getInetAddresses();
					String broadcastAddr = "";
					broadcastAddr = "255.255.255.255";
					for (InterfaceAddress ifAddress : network.getInterfaceAddresses()) {
						InetAddress broadcast = ifAddress.getBroadcast();
						if (broadcast == null) {
							continue;
						}
						broadcastAddr = broadcast.getHostAddress();
					}
					// Each IPv4 address gets its own entry, and all of them carry the same
					// interface label, so the description lookup in the start actions finds the
					// first one.
					for (; enumInetAddress.hasMoreElements();) {
						InetAddress inetAddress = enumInetAddress.nextElement();
						if (inetAddress instanceof Inet4Address) {
							bacnetDevices.add(new NicConfig(inetAddress.getHostAddress(), 
									"BACnet/IP: " + network.getDisplayName(), broadcastAddr));
							portCombo.addItem("BACnet/IP: " + network.getDisplayName());
						}
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Start controls are revealed only when they exist; main's network scan runs after the
		// constructor has created them.
		if (connected == false && !bacnetMode) {
			// Not connected yet: offer the start controls
			if (basicButton != null) {
				basicButton.setVisible(true);
				basicButton.setEnabled(true);
			}
			if (advancedButton != null) {
				advancedButton.setVisible(true);
				advancedButton.setEnabled(true);
			}
			if (portCombo != null) {
				portCombo.setVisible(true);
				portCombo.setEnabled(true);
			}
			if (usbPortLabel != null) {
				usbPortLabel.setVisible(true);
				usbPortLabel.setEnabled(true);
			}
			if (searchButton != null) {
				searchButton.setVisible(true);
				searchButton.setEnabled(true);
			}
		} else {
			// Everything on the start screen is removed and the working panes are added. Their
			// bounds come from layoutComponents, which switchMode runs just before this call.
			if (bacnetMode) {
				com.lorvetro.discovery.BACnetManager.startNetwork(bacnetDevice);
			}
			contentPane.removeAll();
			contentPane.add(configPanel);
			contentPane.add(sensorScrollPane);
			contentPane.add(deviceScrollPane);
			contentPane.add(driverScrollPane);
			contentPane.add(remLrnLabel);
			contentPane.add(driversLabel);
			contentPane.add(deviceConfigLabel);
			contentPane.add(enoceanSensorsLabel);
			contentPane.add(cloudButton);
			contentPane.add(scroll1Button);
			contentPane.add(scroll2Button);
			contentPane.add(listenMagnumButton);
			contentPane.add(listenEnoceanButton);
			contentPane.add(clearEnoceanButton);
			contentPane.add(clearMagnumButton);
			contentPane.add(deviceInfoPane);
			contentPane.add(deviceStatusPane);
			contentPane.add(deviceRssiLabel);
			contentPane.add(sensorInfoPane);
			contentPane.add(sensorStatusPane);
			contentPane.add(sensorRssiLabel);
			contentPane.add(logScrollPane);
			contentPane.add(oemLogoLabel);
			// OEM 1703 hides only Italian; every other OEM hides everything except the two English
			// items.
			if (oemId == 1703) {
    			italianItem.setVisible(false);
			} else {
    			germanItem.setVisible(false);
    			italianItem.setVisible(false);
    			spanishItem.setVisible(false);
    			frenchItem.setVisible(false);
			}
			mainFrame.setJMenuBar(menuBar);
			contentPane.repaint();
			// The update checks run only if the database connects, and it is disconnected
			// afterwards. With no USB port chosen, 0 is passed as the chip id.
			if (com.lorvetro.update.UpdateChecker.connectDatabase()) {
				if (selectedPort != null) {
					com.lorvetro.update.UpdateChecker.checkForUpdates(selectedPort.getChipID_Long());
					com.lorvetro.update.UpdateChecker.checkEboxUpdates(selectedPort.getChipID_Long());
				} else {					
					com.lorvetro.update.UpdateChecker.checkForUpdates(0);					
					com.lorvetro.update.UpdateChecker.checkEboxUpdates(0);
				}
				com.lorvetro.update.UpdateChecker.disconnect();
			}
		}
	}

	public static void updateSensorView(Sensor sensor) {
		sensorScrollPane.repaint();
		if(sensor != null) {
			showSensorDetails(sensor);
		}
	}
	
	/**
	 * Rebuilds the sensor info pane, starting with a clearing write. A RepeatedSensor shows its id
	 * in decimal and hex plus a no-signal icon. Other sensors also show the profile, a profile
	 * description cut to 45 characters, the manufacturer when its id is non-zero, and the signal
	 * of their last message.
	 */
	public static void showSensorDetails(Sensor s) {
		if(s == null)
			return;
		if(s instanceof com.lorvetro.device.RepeatedSensor) {
			appendLog(true, " ", 7, Color.WHITE, true);
			appendLog(false, language.getProperty("RemoteConfigTool.SensorInfo.ID") + "\n", 10, headerColor, true);
			appendLog(false, " ", 7, Color.WHITE, true);
			appendLog(false, s.getID() + " (0x" + s.getIdString(false) + ")" + "\n" , 12, textColor, true);
			contentPane.remove(sensorRssiLabel);
			sensorRssiLabel = new JLabel(rssiNoneIcon);
			appendLogBold(false, " " + language.getProperty("RemoteConfigTool.SensorInfo.na"), 14, textColor, true);
			sensorRssiLabel.setBounds(sensorRssiX, sensorRssiY, sensorRssiWidth, sensorRssiHeight);
			appendLogBold(false, " ", 14, Color.WHITE, true);
			sensorRssiLabel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
			contentPane.add(sensorRssiLabel);
			contentPane.repaint();
		} else {
			SensorMessage bm = s.getMessage();
			appendLog(true, " ", 7, Color.WHITE, true);
			appendLog(false, language.getProperty("RemoteConfigTool.SensorInfo.ID") + "\n", 10, headerColor, true);
			appendLog(false, " ", 7, Color.WHITE, true);
			appendLog(false, s.getID() + " (0x" + s.getIdString(false) + ")" + "\n" , 12, textColor, true);
			appendLog(false, " ", 7, Color.WHITE, true);
			appendLog(false, language.getProperty("RemoteConfigTool.SensorInfo.Profile") + "\n", 10, headerColor, true);
			appendLog(false, " ", 7, Color.WHITE, true);
			appendLog(false, s.getProfile() + "\n" , 12, textColor, true);
			// A description longer than 45 characters is cut and gets '...', so 60 characters show
			// as 45 plus the dots; an empty description is skipped.
			if (!com.lorvetro.device.DeviceMessageDispatcher.getProfileDescription(s.getProfile()).equals("")) {
				String profDesc = com.lorvetro.device.DeviceMessageDispatcher.getProfileDescription(s.getProfile());
				if(profDesc.length() > 45)
					profDesc = profDesc.substring(0, 45) + "...";
				appendLog(false, " ", 7, textColor, true);
				appendLog(false, profDesc + "\n", 8, textColor, false);
			}
			if (s.getManufacturerID() != 0) {
				appendLog(false, " ", 7, Color.WHITE, true);
				appendLog(false, language.getProperty("RemoteConfigTool.SensorInfo.Manufacturer") + "\n", 10, headerColor, true);
				appendLog(false, " ", 7, Color.WHITE, true);
				appendLog(false, com.lorvetro.device.DeviceMessageDispatcher.getTypeName(s.getManufacturerID()) + "\n", 12, textColor, true);
			}
			contentPane.remove(sensorRssiLabel);
			appendLogBold(true, " " + language.getProperty("RemoteConfigTool.SensorInfo.RSSI"), 14, headerColor, true);
			// The same thresholds and icon order as setRSSI; without a message the label gets the
			// no-signal icon and the text n/a.
			if(bm != null) {
				int RSSI = bm.getSignalStrength();
				if(RSSI >= AppSettings.signalLevel2)
					appendLogBold(false, " -" + bm.getSignalStrength(), 14, rssiRed, true);
				else if(RSSI >= AppSettings.signalLevel1)
					appendLogBold(false, " -" + bm.getSignalStrength(), 14, rssiYellow, true);
				else
					appendLogBold(false, " -" + bm.getSignalStrength(), 14, rssiGreen, true);
				appendLogBold(false,language.getProperty("RemoteConfigTool.SensorInfo.db"), 10, headerColor, true);
				if(RSSI >= AppSettings.signalLevel3)
					sensorRssiLabel = new JLabel(rssiIcon0);
				else if(RSSI >= AppSettings.signalLevel4)
					sensorRssiLabel = new JLabel(rssiIcon1);
				else if(RSSI >= AppSettings.signalLevel5)
					sensorRssiLabel = new JLabel(rssiIcon2);
				else if(RSSI >= AppSettings.signalLevel6)
					sensorRssiLabel = new JLabel(rssiIcon3);
				else if(RSSI >= AppSettings.signalLevel7)
					sensorRssiLabel = new JLabel(rssiIcon4);
				else
					sensorRssiLabel = new JLabel(rssiIcon5);
			} else {
				sensorRssiLabel = new JLabel(rssiNoneIcon);
				appendLogBold(false, " " + language.getProperty("RemoteConfigTool.SensorInfo.na"), 14, textColor, true);
			}
			sensorRssiLabel.setBounds(sensorRssiX, sensorRssiY, sensorRssiWidth, sensorRssiHeight);
			sensorRssiLabel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
			contentPane.add(sensorRssiLabel);
			contentPane.repaint();
		}
	}

	/**
	 * The same properties AppSettings holds; a class loaded before main assigns the field gets
	 * them from AppSettings.
	 */
	public static Properties getLanguage(){
		return language != null ? language : AppSettings.getLanguageProperties();
	}

	/**
	 * Loads all thirteen icons from filenames in the language properties. The first failure stops
	 * the loading and leaves the remaining icons null. Nothing in this class reloads them on a
	 * language change.
	 */
	private static void loadRssiIcons(){
		try {
			rssiNoneIcon = new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.RSSI.x")));
			rssiIcon0 = new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.RSSI.0")));
			rssiIcon1 = new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.RSSI.1")));
			rssiIcon2 = new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.RSSI.2")));
			rssiIcon3 = new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.RSSI.3")));
			rssiIcon4 = new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.RSSI.4")));
			rssiIcon5 = new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.RSSI.5")));
			mesIcon = new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.RSSI.MES")));
			levIcon = new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.RSSI.LEV")));
			enoIcon = new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.RSSI.ENO")));
			tkoIcon = new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.RSSI.TKO")));
			kpIcon = new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.RSSI.KP")));
			pmdmIcon = new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.RSSI.PMDM")));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static int getOsType(){
		return osType;
	}
	
	public static JFrame getMainFrame(){
		return mainFrame;
	}
	
	public static void repaintDevices() {
	    deviceScrollPane.repaint();
	}
	
	/**
	 * Builds the absolute layout from the frame size. At 1096 x 870, the size switchMode sets, the
	 * values are: scrollDims = (1096 - 18 - 440 - 50) / 3 = 196 and scrollHeight = 605. That gives
	 * x1 = 216, x2 = 422 and x3 = 872, with bigButtons = 78, middleButtonWidth = 40, lowerHalfY = 667 and
	 * btnX = 33. The 440 is the fixed width of the config panel.
	 */
	private static void layoutComponents(Dimension values) {
		double w = values.getWidth();
		double h = values.getHeight();
		// Below 868 pixels the log pane is hidden, for example in the 725-pixel start frame; at
		// 868 and up it shows.
		if(h < 868) {
			logScrollPane.setVisible(false);
		} else {
			logScrollPane.setVisible(true);
		}
		// Width of the three scroll panes (everything else is relative)
		int scrollDims = ((int)(w - 18 - 440 - 50)) / 3;
		// The 265 pixels taken off the height leave room for the button row and the lower panes
		// beneath the lists.
		int scrollHeight = (int)(h - 265);
		int x1 = 10 + scrollDims + 10;
		int x2 = 10 + scrollDims + 10 + scrollDims + 10;
		int x3 = 10 + scrollDims + 10 + scrollDims + 10 + 440 + 10;
		// The middle button takes whatever the two big buttons leave, so the three always fill
		// scrollDims exactly: 78 + 40 + 78 = 196.
		int bigButtons = (int)(scrollDims / 2.5);
		int middleButtonWidth = scrollDims - bigButtons - bigButtons;
		int lowerHalfY = 20 + scrollHeight + 42;	// Second half Y
		// Centres the 149-pixel logo in the first column: (196 - 149) / 2 + 10 = 33.
		int btnX = (scrollDims - 149) / 2 + 10;
		int configHei;
		
		// Both branches give 637 at a height of 870. From there up, the config panel ends exactly
		// 10 pixels above the log pane, whose top is lowerHalfY = h - 203.
		if(h > 870)
			configHei = (int)h - 233;
		else
			configHei = 637;

		// The device RSSI icon ends flush with the first column. At 1096 wide it sits at x = 170,
		// y = 779, just right of the status pane, which spans 10 to 168 because its width is
		// scrollDims - 38.
		rssiIconX = scrollDims - 26;
		rssiIconY = lowerHalfY + 112;
		rssiIconWidth = 36;
		rssiIconHeight = 32;

		// The sensor icon ends at x3 + scrollDims, the right edge of the sensor column, and x3 +
		// 196 - 36 = 1032 at 1096 wide.
		sensorRssiX = x3 + scrollDims - 36;
		sensorRssiY = lowerHalfY + 112;
		sensorRssiWidth = 36;
		sensorRssiHeight = 32;
		// The logo sits at y = scrollHeight + 15, which is 620 at 870 high.
		oemLogoLabel.setBounds(btnX, scrollHeight + 35 - 20, 149, 50);
		configPanel.setBounds(x2, 20, 440, configHei);
		sensorScrollPane.setBounds(x3, 20, scrollDims, scrollHeight);
		deviceScrollPane.setBounds(x1, 20, scrollDims, scrollHeight);
		driverScrollPane.setBounds(10, 20, scrollDims, scrollHeight);

		// Under each list, the listen, scroll and clear buttons sit side by side in that order, 23
		// pixels high.
		scroll1Button.setBounds(x1 + bigButtons, scrollHeight + 30, middleButtonWidth, 23);
		scroll2Button.setBounds(x3 + bigButtons, scrollHeight + 30, middleButtonWidth, 23);
		listenMagnumButton.setBounds(x1, scrollHeight + 30, bigButtons, 23);
		listenEnoceanButton.setBounds(x3, scrollHeight + 30, bigButtons, 23);
		clearEnoceanButton.setBounds(x3 + bigButtons + middleButtonWidth, scrollHeight + 30, bigButtons, 23);
		clearMagnumButton.setBounds(x1 + bigButtons + middleButtonWidth, scrollHeight + 30, bigButtons, 23);
		deviceInfoPane.setBounds(10, lowerHalfY, scrollDims, 110);
		deviceStatusPane.setBounds(10, lowerHalfY + 112, scrollDims - 38, 32);
		deviceRssiLabel.setBounds(rssiIconX, rssiIconY, rssiIconWidth, rssiIconHeight);
		sensorInfoPane.setBounds(x3, lowerHalfY, scrollDims, 110);
		sensorStatusPane.setBounds(x3, lowerHalfY + 112, scrollDims - 38, 32);
		sensorRssiLabel.setBounds(sensorRssiX, sensorRssiY, sensorRssiWidth, sensorRssiHeight);
		// The log spans the device list and config columns: scrollDims + 450 equals 196 + 10 + 440
		// + 4, so at 1096 wide it runs from 216 to 862.
		logScrollPane.setBounds(x1, lowerHalfY, scrollDims + 450, 144);
		driversLabel.setBounds(10, 5, 180, 14);
		remLrnLabel.setBounds(x1, 5, 180, 14);
		deviceConfigLabel.setBounds(x2, 5, 140, 14);
		enoceanSensorsLabel.setBounds(x3, 5, 108, 14);
		cloudButton.setBounds(x3 + 172, 2, 25, 17);
	}
	
	/**
	 * Runs once a start button has opened a link. Mode 1 makes the frame resizable, appends the
	 * basic mode name, enlarges the frame to 1096 by 870, lays it out and replaces every config
	 * page with its basic variant before scanNetworks shows the main view. Mode 2 does the same
	 * but keeps the advanced pages the constructor built. Any other mode does nothing.
	 */
	private void switchMode() {
		switch(AppSettings.startupMode) {
			case 1:
				setResizable(true);
				setTitle(getTitle() + " " + language.getProperty("RemoteConfigTool.Add_Name.Basic"));
				setBounds(	100, 100, 1096, 870);
				layoutComponents(getSize());
				// These basic-mode assignments match reloadPages case 1 slot for slot.
				configPages[0] = new com.lorvetro.gui.receptacle.ReceptaclePane2();
			    configPages[1] = new com.lorvetro.gui.receptacle.SwitchPane2();
				configPages[2] = new com.lorvetro.gui.dimmer.RelayPane2();
				configPages[3] = new com.lorvetro.gui.dimmer.BasicPane();
				configPages[4] = new com.lorvetro.gui.dimmer.OccupancySensorPane();
				configPages[5] = new com.lorvetro.gui.dimmer.ThreeChannelSensorPane();
			    configPages[6] = new com.lorvetro.gui.dimmer.DefaultTenChannelSensorPane();
				configPages[7] = new com.lorvetro.gui.dimmer.DimmerDetailPane();
				configPages[8] = new com.lorvetro.gui.dimmer.RopPaneDefault();
				configPages[9] = new com.lorvetro.gui.dimmer.DimmerPanel();
				configPages[10] = new com.lorvetro.gui.dimmer.ThermostatPane2();
				configPages[11]  = new com.lorvetro.gui.dimmer.SimpleChannelPane();
				configPages[12] = new com.lorvetro.gui.dimmer.FirmwarePane();
				configPages[13] = new com.lorvetro.gui.dimmer.LaterFirmwarePane();
				configPages[14] = new com.lorvetro.gui.DefaultPane();
				configPages[15] = new com.lorvetro.gui.sensor.Sr65ExtraPanel();
				configPages[16] = new com.lorvetro.gui.sensor.SensorPaneThirdVariantF();
				configPages[17] = new com.lorvetro.gui.sensor.SensorPaneBaseVariantB();
				configPages[18] = new com.lorvetro.gui.sensor.SensorPaneAltVariantD();
				configPages[19] = new com.lorvetro.gui.sensor.Sr65ExtendedSettingsPanel();
				configPages[20] = new com.lorvetro.gui.sensor.CompactTempHumiditySettingsPanel();
				configPages[21] = new com.lorvetro.gui.sensor.LightSettingsPanel();
				configPages[22] = new com.lorvetro.gui.sensor.DigitalInputPaneVariant();
				configPages[23] = new com.lorvetro.gui.sensor.Sr65AltPanel();
				configPages[24] = new com.lorvetro.gui.config.MinuteDelayPane();
				configPages[25] = new com.lorvetro.gui.sensor.SensorPaneFourthVariantH();
				configPages[26] = new com.lorvetro.gui.dimmer.DefaultPanel();
			    configPages[27] = new com.lorvetro.gui.dimmer.CollectorSettingsPane();
			    configPages[28] = new com.lorvetro.gui.dimmer.SettingsPane();
				configPages[29] = new com.lorvetro.gui.config.SensorPane();
				configPages[30] = new com.lorvetro.gui.dimmer.RpwPaneView();
				configPages[31] = new com.lorvetro.gui.dimmer.LaterCollectorPane();
				configPages[32] = new com.lorvetro.gui.dimmer.CollectorPane();
				configPages[33] = new com.lorvetro.gui.dimmer.ExtendedChannelPane();
				configPages[34] = new com.lorvetro.gui.config.ZonePane();
				configPages[35] = new com.lorvetro.gui.valve.ValvePaneLite();
				configPages[36] = new com.lorvetro.gui.dimmer.SensorPaneVariant();
				configPages[37] = new com.lorvetro.gui.dimmer.LaterBasicPane();
                configPages[38] = new com.lorvetro.gui.dimmer.FallbackPane();
			    scanNetworks();
				break;
			case 2:
				setResizable(true);
				setTitle(getTitle() + " " + language.getProperty("RemoteConfigTool.Add_Name.Advanced"));
				setBounds(100, 100, 1096, 870);
				layoutComponents(getSize());
				scanNetworks();
				break;
		}
	}
	
	/**
	 * Only the two firmware-style pages yield a device, and their scroll lists are saved into it
	 * before it is returned; every other page gives null.
	 */
	public static com.lorvetro.device.relay.XLaterDevice getDevice() {
	    if(currentPage instanceof com.lorvetro.gui.dimmer.DeviceSettingsPanel) {
	        ((com.lorvetro.gui.dimmer.DeviceSettingsPanel) currentPage).saveScrollLists();
	        return com.lorvetro.gui.dimmer.DeviceSettingsPanel.getDevice();
	    }
        if(currentPage instanceof com.lorvetro.gui.dimmer.FirmwarePane) {
            ((com.lorvetro.gui.dimmer.FirmwarePane) currentPage).saveScrollLists();
            return com.lorvetro.gui.dimmer.FirmwarePane.getDevice();
        }
	    return null;
	}
	
	/**
	 * The combo label is name, then ' - ' and the hex chip id, then ' - ' and the frequency unless
	 * the frequency is n/a. The port goes into usbPorts at the same time, so both lists stay in
	 * step.
	 */
	public static void addPort(USBPort port) {
		usbPorts.add(port);
		String item = "";
		item += port.getName();
		item += " - ";
		item += port.getChipID_Hex();
		if (!port.getFrequency().equals("n/a")) {
			item += " - ";
			item += port.getFrequency();
		}
		portCombo.addItem(item);
	}

	/**
	 * Shows an error and returns false when no USB port is connected and either network mode is
	 * off or no network link has been set; otherwise returns true.
	 */
	public static boolean checkEnOcean(){
		if (connected == false && (bacnetMode == false || (enoceanRadio == null && radioD == null && radioB == null && radioA == null))) {
			JOptionPane.showMessageDialog(contentPane, language.getProperty("RemoteConfigTool.NoEnOceanText"), language.getProperty("RemoteConfigTool.NoEnOceanTitle"), JOptionPane.ERROR_MESSAGE);
			return false;
		}else{
			return true;
		}
	}
	
    /**
     * Reapplies text from the current language to the list labels, buttons and several menu
     * tooltips. Menu titles and the other tooltips keep the language they were built with, and the
     * device list label is set by setRemLrnCount.
     */
    private static void updateLabels() {
    	usbItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.USB.Tooltip"));
    	rssiItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.RSSI.Tooltip"));
    	cloudOnItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.Cloud.On.Tooltip"));
    	cloudOffItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.Cloud.Off.Tooltip"));
    	keyItem.setToolTipText(language.getProperty("RemoteConfigTool.Menu.Settings.Key.Tooltip"));
    	
    	driversLabel.setText(language.getProperty("RemoteConfigTool.lblDrivers"));
       	deviceConfigLabel.setText(language.getProperty("RemoteConfigTool.lblDeviceConfig"));
       	enoceanSensorsLabel.setText(language.getProperty("RemoteConfigTool.lblEnOceanSensors"));
       	
    	scroll1Button.setToolTipText(language.getProperty("RemoteConfigTool.btnScroll1.Tooltip"));
    	listenMagnumButton.setToolTipText(language.getProperty("RemoteConfigTool.btnListen1.Tooltip"));
    	scroll2Button.setToolTipText(language.getProperty("RemoteConfigTool.btnScroll2.Tooltip"));
		// The listen buttons show the on or off text for their current state.
		if(listenMagnumButton.isSelected())
			listenMagnumButton.setText(language.getProperty("RemoteConfigTool.btnListen1.on"));
		else
			listenMagnumButton.setText(language.getProperty("RemoteConfigTool.btnListen1.off"));
		if(listenEnoceanButton.isSelected())
			listenEnoceanButton.setText(language.getProperty("RemoteConfigTool.btnListen2.on"));
		else
			listenEnoceanButton.setText(language.getProperty("RemoteConfigTool.btnListen2.off"));
    	listenEnoceanButton.setToolTipText(language.getProperty("RemoteConfigTool.btnListen2.Tooltip"));
    	clearEnoceanButton.setText(language.getProperty("RemoteConfigTool.btnClr.Title"));
    	clearEnoceanButton.setToolTipText(language.getProperty("RemoteConfigTool.btnClr.Tooltip"));

    	clearMagnumButton.setText(language.getProperty("RemoteConfigTool.btnClr2.Title"));
    	clearMagnumButton.setToolTipText(language.getProperty("RemoteConfigTool.btnClr2.Tooltip"));
    }
    
	/**
	 * Clears the selection on each existing page, then builds new pages for the current mode; mode
	 * 0 keeps the old objects. If a device is selected it is shown again with setTab false, so no
	 * tab is chosen.
	 */
	private static void reloadPages() {
		for (int i = 0; i < configPages.length; i++) {
			if(configPages[i] != null) {
			    configPages[i].clearSelection();
			}
		}
		// Case 1 builds the basic variants and case 2 the advanced set, matching switchMode and
		// the constructor slot for slot.
		switch(AppSettings.startupMode) {
		case 1:
			configPages[0] = new com.lorvetro.gui.receptacle.ReceptaclePane2();
		    configPages[1] = new com.lorvetro.gui.receptacle.SwitchPane2();
			configPages[2] = new com.lorvetro.gui.dimmer.RelayPane2();
			configPages[3] = new com.lorvetro.gui.dimmer.BasicPane();
			configPages[4] = new com.lorvetro.gui.dimmer.OccupancySensorPane();
			configPages[5] = new com.lorvetro.gui.dimmer.ThreeChannelSensorPane();
		    configPages[6] = new com.lorvetro.gui.dimmer.DefaultTenChannelSensorPane();
			configPages[7] = new com.lorvetro.gui.dimmer.DimmerDetailPane();
			configPages[8] = new com.lorvetro.gui.dimmer.RopPaneDefault();
			configPages[9] = new com.lorvetro.gui.dimmer.DimmerPanel();
			configPages[10] = new com.lorvetro.gui.dimmer.ThermostatPane2();
			configPages[11]  = new com.lorvetro.gui.dimmer.SimpleChannelPane();
			configPages[12] = new com.lorvetro.gui.dimmer.FirmwarePane();
			configPages[13] = new com.lorvetro.gui.dimmer.LaterFirmwarePane();
			configPages[14] = new com.lorvetro.gui.DefaultPane();
			configPages[15] = new com.lorvetro.gui.sensor.Sr65ExtraPanel();
			configPages[16] = new com.lorvetro.gui.sensor.SensorPaneThirdVariantF();
			configPages[17] = new com.lorvetro.gui.sensor.SensorPaneBaseVariantB();
			configPages[18] = new com.lorvetro.gui.sensor.SensorPaneAltVariantD();
			configPages[19] = new com.lorvetro.gui.sensor.Sr65ExtendedSettingsPanel();
			configPages[20] = new com.lorvetro.gui.sensor.CompactTempHumiditySettingsPanel();
			configPages[21] = new com.lorvetro.gui.sensor.LightSettingsPanel();
			configPages[22] = new com.lorvetro.gui.sensor.DigitalInputPaneVariant();
			configPages[23] = new com.lorvetro.gui.sensor.Sr65AltPanel();
			configPages[24] = new com.lorvetro.gui.config.MinuteDelayPane();
			configPages[25] = new com.lorvetro.gui.sensor.SensorPaneFourthVariantH();
			configPages[26] = new com.lorvetro.gui.dimmer.DefaultPanel();
			configPages[27] = new com.lorvetro.gui.dimmer.CollectorSettingsPane();
			configPages[28] = new com.lorvetro.gui.dimmer.SettingsPane();
			configPages[29] = new com.lorvetro.gui.config.SensorPane();
			configPages[30] = new com.lorvetro.gui.dimmer.RpwPaneView();
			configPages[31] = new com.lorvetro.gui.dimmer.LaterCollectorPane();
			configPages[32] = new com.lorvetro.gui.dimmer.CollectorPane();
			configPages[33] = new com.lorvetro.gui.dimmer.ExtendedChannelPane();
			configPages[34] = new com.lorvetro.gui.config.ZonePane();
			configPages[35] = new com.lorvetro.gui.valve.ValvePaneLite();
			configPages[36] = new com.lorvetro.gui.dimmer.SensorPaneVariant();
			configPages[37] = new com.lorvetro.gui.dimmer.LaterBasicPane();
            configPages[38] = new com.lorvetro.gui.dimmer.FallbackPane();
			break;
		case 2:
			configPages[0] = new com.lorvetro.gui.receptacle.ReceptaclePane();
			configPages[1] = new com.lorvetro.gui.receptacle.SwitchPane();
			configPages[2] = new com.lorvetro.gui.dimmer.RelayPane();
			configPages[3] = new com.lorvetro.gui.dimmer.Mcb144Pane();
			configPages[4] = new com.lorvetro.gui.dimmer.OccSensorPane();
			configPages[5] = new com.lorvetro.gui.dimmer.ChannelSensorPane();
			configPages[6] = new com.lorvetro.gui.dimmer.TenChannelSensorPane();
			configPages[7] = new com.lorvetro.gui.dimmer.MpDimmerPane();
			configPages[8] = new com.lorvetro.gui.dimmer.RopPane();
			configPages[9] = new com.lorvetro.gui.dimmer.DimmerPane();
			configPages[10] = new com.lorvetro.gui.dimmer.ThermostatPane();
			configPages[11] = new com.lorvetro.gui.dimmer.BapConfigPanel();
			configPages[12] = new com.lorvetro.gui.dimmer.DeviceSettingsPanel();
			configPages[13] = new com.lorvetro.gui.dimmer.BegPane();
			configPages[14] = new com.lorvetro.gui.HvacRelayPanel();
			configPages[15] = new com.lorvetro.gui.sensor.SrcdoPane();
			configPages[16] = new com.lorvetro.gui.sensor.RepeaterPane();
			configPages[17] = new com.lorvetro.gui.sensor.ThermostatPanel();
			configPages[18] = new com.lorvetro.gui.sensor.SensorConfigPane();
			configPages[19] = new com.lorvetro.gui.sensor.Sr65SettingsPanel();
			configPages[20] = new com.lorvetro.gui.sensor.TempHumiditySettingsPanel();
			configPages[21] = new com.lorvetro.gui.sensor.LightSensorPane();
			configPages[22] = new com.lorvetro.gui.sensor.DigitalInputPane();
			configPages[23] = new com.lorvetro.gui.sensor.ConfigPanel();
			configPages[24] = new com.lorvetro.gui.config.MD15Pane();
			configPages[25] = new com.lorvetro.gui.sensor.Sr06Pane();
			configPages[26] = new com.lorvetro.gui.dimmer.NodePane();
			configPages[27] = new com.lorvetro.gui.dimmer.CollectorPane2();
			configPages[28] = new com.lorvetro.gui.dimmer.Mtb1SettingsPane();
			configPages[29] = new com.lorvetro.gui.config.RbwPane();
			configPages[30] = new com.lorvetro.gui.dimmer.RpwPane();
			configPages[31] = new com.lorvetro.gui.dimmer.CboxConfigPane();
			configPages[32] = new com.lorvetro.gui.dimmer.CctNodePane();
			configPages[33] = new com.lorvetro.gui.dimmer.EgaugeConfigPane();
			configPages[34] = new com.lorvetro.gui.config.ThermostatPane();
			configPages[35] = new com.lorvetro.gui.valve.ValvePane();
			configPages[36] = new com.lorvetro.gui.dimmer.OutNodePane();
			configPages[37] = new com.lorvetro.gui.dimmer.EBoxPane();
            configPages[38] = new com.lorvetro.gui.dimmer.FallbackPane();
			break;
		}
		// repaint and invalidate make the panel redraw with the new page's components.
		if(selectedDevice != null) {
			showDevice(selectedDevice, false);
			configPanel.repaint();
			configPanel.invalidate();
		}
	}
	
	public static TabbedSettingsView getCurrentPage() {
		return currentPage;
	}
	
	public static int getCurrentPageType() {
		return currentPageType;
	}
	
	/**
	 * A count of 5 shows the label text followed by ' (5)'; the EnOcean counter below works the
	 * same way.
	 */
	public static void setRemLrnCount(int i){
		remLrnLabel.setText(language.getProperty("RemoteConfigTool.lblRemLrnDevices") + " (" + i + ")");
	}
	
	public static void setEnoceanCount(int i){
		enoceanSensorsLabel.setText(language.getProperty("RemoteConfigTool.lblEnOceanSensors") + " (" + i + ")");
	}
	
	public static void setSelectedChipId(long id) {
		selectedChipId = id;
	}
	
	public static long getSelectedChipId() {
		return selectedChipId ;
	}
	
	public static NicConfig getBacnetDevice() {
		return bacnetDevice;
	}
	
	public static Color getColor(String key) {
	    return uiDefaults.getColor(key);
	}
	
    /**
     * Each font default keeps its own style but takes the new family and size, so with 10-point
     * Arial a bold default becomes bold 10-point Arial.
     */
    private static void applyFontToDefaults(FontUIResource newFont) {
        Enumeration<?> keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
           Object key = keys.nextElement();
           Object value = UIManager.get(key);
           if (value instanceof FontUIResource) {
              FontUIResource orig = (FontUIResource) value;
              // The style comes from the original entry and the family and size from newFont.
              Font font = new Font(newFont.getFontName(), orig.getStyle(), newFont.getSize());
              UIManager.put(key, new FontUIResource(font));
           }
        }
     } 
    
    public static com.lorvetro.cbox.comm.CBoxMessenger getCboxService() {
        return cboxService;
    }

    /**
     * The button icon always follows state; the menu radio items are synced only after main has
     * set initialized.
     */
    public static void setCloudState(boolean state) {
        cloudOn = state;
		if (initialized) {
			if (cloudOn) {
				cloudOnItem.setSelected(true);
			} else {
				cloudOffItem.setSelected(true);
			}
		}
		// Icons are loaded by filename on each call.
		if (state) {
	    	cloudButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename("cloud_ON.png")));			
		} else {
	    	cloudButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename("cloud_OFF.png")));
		}
	}
    
    public static boolean isCloudOn() {
        return cloudOn;
    }

	public static boolean isERP2() {
		return erp2;
	}
	
	public static int getCenterX() {
		return (int) mainFrame.getBounds().getCenterX();
	}
	
	public static int getCenterY() {
		return (int) mainFrame.getBounds().getCenterY();
	}
	
	public static void setLanguageIndex(int index) {
		languageIndex = index;
	}

	public static boolean isInternal() {
		return internalMode;
	}
	
	public static int getCompareTypeB() {
		return compareTypeB;
	}
	
	public static int getCompareTypeA() {
		return compareTypeA;
	}
	
	public static void setCompareTypeB(int type) {
		compareTypeB = type;
	}
	
	public static void setCompareTypeA(int type) {
		compareTypeA = type;
	}
	
	public static int getSelectedIndex() {
		return SensorListPane.getIndex();
	}
	
	public static void setSelectedIndex(int index) {
		SensorListPane.setSelectedIndex(index);
	}
	
	/**
	 * Interrupts and drops a running registrar, marks the beacon idle and resets the status to
	 * 255, so setBeaconStatus keeps 255 until startBeacon runs again.
	 */
	public static void stopBeacon() {
		if (beaconThread != null && beaconThread.isAlive()) {
			beaconThread.interrupt();
			beaconThread = null;
		}
        beaconIdle = true;
        beaconStatus = 255;
	}
	
	/**
	 * While the beacon is idle every reported status is replaced by 255.
	 */
	public static void setBeaconStatus(int status) {
         if (beaconIdle) {
        	 beaconStatus = 255;
         } else {
        	 beaconStatus = status;
         }
	}
	
	/**
	 * beaconIdle is cleared first, so status reports are stored from now on; any running registrar
	 * is interrupted before a new one is constructed with the given device, port and interval.
	 */
	public static void startBeacon(String device, int port, int interval) {
		beaconIdle = false;
		if (beaconThread != null && beaconThread.isAlive()) {
			beaconThread.interrupt();
			beaconThread = null;
		}
		beaconThread = new com.lorvetro.beg.bbmd.ForeignDeviceRegistrar(device, port, interval);
	}
	
	/**
	 * The title length before the first suffix is stored so a new title replaces the suffix and a
	 * null title strips it again. A null title with no stored length leaves the title unchanged.
	 */
	public static void setProjectTitle(String title ) {
		if (title != null) {
			if (titleLength == -1)
				titleLength = mainFrame.getTitle().length();
			// The cut is always at the stored length. With a base title of 18 characters, a
			// project 7 gives the base plus ' - Project: #7', and a later project 9 replaces that
			// suffix instead of adding a second one.
			mainFrame.setTitle(mainFrame.getTitle().substring(0, titleLength) + " - Project: #" + title);
		} else {
			if (titleLength != -1) {
				mainFrame.setTitle(mainFrame.getTitle().substring(0, titleLength));
				titleLength = -1;
			}
		}
	}
}
