/*
 * Paints each row of a Swing device list as an icon plus a three-line HTML label whose colours,
 * border and tooltip reflect the state of the item in that row. Swing calls
 * getListCellRendererComponent for each visible cell. Each call resets the border, then branches
 * on whether the value is a SensorView, an EnOceanDevice or a SensorInfo. It sets icon, font,
 * tooltip, text and background for that cell and returns the same label. All colours are read from
 * AirConfig.getColor once, when the renderer is built; text colours are turned into hex strings by
 * ByteUtils.toHexString so they can be spliced into HTML font tags. The signal thresholds in
 * AppSettings and AirConfig.oemId are read again on every call.
 */
package com.lorvetro.gui;

import com.lorvetro.device.EnOceanDevice;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Extends JLabel so the renderer is itself the painted component. The same label is stamped into
 * every cell, so a property that a call does not set keeps the value left by the cell painted
 * before it.
 */
public final class DeviceCellRenderer extends JLabel implements ListCellRenderer<Object>{

	private static final long serialVersionUID = 6562387169729211269L;




	/**
	 * Default palette, read once from AirConfig when the renderer is constructed, so later
	 * configuration changes do not reach an existing instance. The bulkmaster backgrounds replace
	 * the plain ones when a SensorView is in learn mode.
	 */
	private Color selectedBackground = AirConfig.getColor("mes.list.background.selected");
	private Color bulkmasterSelectedBackground=AirConfig.getColor("mes.list.background.bulkmaster.selected");
	private Color selectedForeground = AirConfig.getColor("mes.list.foreground.selected"); 
	private Color unselectedBackground = AirConfig.getColor("mes.list.background.notSelected"); 
	private Color bulkmasterUnselectedBackground = AirConfig.getColor("mes.list.background.bulkmaster.notSelected"); 
	private Color unselectedForeground = AirConfig.getColor("mes.list.foreground.notSelected"); 
	
	/**
	 * Palette for SensorView rows with reversed operation and for EnOceanDevice rows that are
	 * learning. The lrnBulkmaster backgrounds apply instead when such a SensorView is also in
	 * learn mode.
	 */
	private Color lrnSelectedBackground = AirConfig.getColor("mes.list.background.lrn.selected");
	private Color lrnBulkmasterSelectedBackground = AirConfig.getColor("mes.list.background.lrn.bulkmaster.selected");
	private Color lrnSelectedForeground = AirConfig.getColor("mes.list.foreground.lrn.selected"); 
	private Color lrnUnselectedBackground = AirConfig.getColor("mes.list.background.lrn.notSelected"); 
	private Color lrnBulkmasterUnselectedBackground = AirConfig.getColor("mes.list.background.lrn.bulkmaster.notSelected");
	private Color lrnUnselectedForeground = AirConfig.getColor("mes.list.foreground.lrn.notSelected");
	
	/**
	 * Highlight palette, used for completed SensorView and SensorInfo rows and for indicating
	 * EnOceanDevice rows. Completed SensorViews in learn mode take the bulkmaster backgrounds.
	 */
	private Color highlightSelectedBackground = AirConfig.getColor("mes.list.background.highlight.selected");
	private Color highlightBulkmasterSelectedBackground =AirConfig.getColor("mes.list.background.highlight.bulkmaster.selected");
	private Color highlightSelectedForeground = AirConfig.getColor("mes.list.foreground.highlight.selected"); 
	private Color highlightUnselectedBackground = AirConfig.getColor("mes.list.background.highlight.notSelected"); 
	private Color highlightBulkmasterUnselectedBackground = AirConfig.getColor("mes.list.background.highlight.bulkmaster.notSelected"); 
	private Color highlightUnselectedForeground = AirConfig.getColor("mes.list.foreground.highlight.notSelected"); 
	
	/**
	 * Border colours. Ok and nok frame a SensorView according to its activity state. Separator is
	 * the one-pixel line under each row. Waiting marks a SensorInfo whose own isSelected flag is
	 * set. WrongCode frames repeated SensorViews and online EnOceanDevices.
	 */
	private Color okBorder = AirConfig.getColor("mes.list.border.ok");
	private Color nokBorder = AirConfig.getColor("mes.list.border.nok");
	private Color separatorBorder = AirConfig.getColor("mes.list.border.seperator");
	private Color waitingBorder = AirConfig.getColor("mes.list.border.waiting");
	private Color wrongCodeBorder = AirConfig.getColor("mes.list.border.wrongcode");
	
	/**
	 * Text colours are kept as strings, not Colors, because they are concatenated unquoted into
	 * the color attribute of HTML font tags. The top set colours the bold 0x identifier line; the
	 * highlighted variants apply when the row is completed or indicating.
	 */
	private String topUnselectedText =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.notSelected"));
	private String topUnselectedHighlightedText =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.notSelected.highlighted"));
	private String topSelectedText =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.selected"));
	private String topSelectedHighlightedText =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.selected.highlighted"));
	
	/**
	 * Colours for the middle line, which holds the item's description.
	 */
	private String middleUnselectedText =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.notSelected"));
	private String middleUnselectedHighlightedText =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.notSelected.highlighted"));
	private String middleSelectedText =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.selected"));
	private String middleSelectedHighlightedText =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.selected.highlighted"));

	/**
	 * Colours for the bottom line, which carries the bold RSSI label.
	 */
	private String bottomUnselectedText =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.bottom.notSelected"));
	private String bottomUnselectedHighlightedText =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.bottom.notSelected.highlighted"));
	private String bottomSelectedText =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.bottom.selected"));
	private String bottomSelectedHighlightedText =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.bottom.selected.highlighted"));
	
	/**
	 * Colours for the RSSI value itself. Red, yellow and green grade a measured value in
	 * unselected rows, and the na variants colour the n/a text. Selected rows never use the
	 * grading; they take the selected variants or an na colour.
	 */
	private String rssiRedHex = ByteUtils.toHexString(AirConfig.getColor("mes.list.rssi.red"));
	private String rssiYellowHex = ByteUtils.toHexString(AirConfig.getColor("mes.list.rssi.yellow"));
	private String rssiGreenHex = ByteUtils.toHexString(AirConfig.getColor("mes.list.rssi.green"));
	private String rssiNaHex = ByteUtils.toHexString(AirConfig.getColor("mes.list.rssi.na"));
	private String rssiNaHighlightedHex = ByteUtils.toHexString(AirConfig.getColor("mes.list.rssi.na.highlighted"));
	private String rssiSelectedHex = ByteUtils.toHexString(AirConfig.getColor("mes.list.rssi.selected"));
	private String rssiSelectedHighlightedHex = ByteUtils.toHexString(AirConfig.getColor("mes.list.rssi.selected.highlighted"));

	
	
    /**
     * The label must be opaque; otherwise JLabel leaves its background unpainted and the per-row
     * backgrounds set below would not show.
     */
    public DeviceCellRenderer() {
        setOpaque(true);
    }
        
    /**
     * Rebuilds the whole label for one cell from value and isSelected alone and returns this same
     * instance; index and cellHasFocus are not read.
     */
    @Override
    public final Component getListCellRendererComponent( JList<?> paramlist, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        
    	// Resetting the border first keeps a status frame drawn for one row from carrying over to
    	// the next row that uses the shared label. The matte border draws only a one-pixel bottom
    	// line; later branches may replace it with a full frame.
    	setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, separatorBorder));
        
        // The instanceof checks run in this order and the first match wins, so a value matching
        // more than one type gets the earlier branch's styling.
        if((value instanceof com.lorvetro.device.SensorView)){
        	// This sets a property on the list, not on the label, so every row of that list is
        	// given a height of 50 pixels from now on. Only SensorView values trigger it.
        	paramlist.setFixedCellHeight(50);
        	com.lorvetro.device.SensorView smartDevice= (com.lorvetro.device.SensorView) value;
        	// rssi stays 0 when there is no message. Zero is later treated as no reading, so a
        	// message that reports exactly zero also shows n/a.
        	int rssi=0;
        	if(smartDevice.getMessage()!=null){
        		rssi=smartDevice.getMessage().getSignalStrength();
        	}
            // An EnOcean ID of -1 marks a row without a real device: the icon is requested with
            // false as its third argument, the font turns italic and the tooltip is cleared.
            if(smartDevice.getEnoceanID()==-1){
            	setIcon(new ImageIcon(com.lorvetro.dialog.SensorIcons.getDeviceIcon(smartDevice.getDeviceType(), smartDevice.getTstatOperation(), false, smartDevice.isLocked())));
         		setFont(getFont().deriveFont(Font.ITALIC));
            	setText(smartDevice.getDescription());
            	setToolTipText(null);
            }else{
            	// With a real ID, the icon gets true as its third argument and the font is plain.
            	// The HTML tooltip shows the decimal ID above the location.
            	setIcon(new ImageIcon(com.lorvetro.dialog.SensorIcons.getDeviceIcon(smartDevice.getDeviceType(), smartDevice.getTstatOperation(), true, smartDevice.isLocked())));
            	setFont(getFont().deriveFont(Font.PLAIN));            
            	setToolTipText("<html>ID: "+smartDevice.getEnoceanID()+"<br>"+smartDevice.getLocation()+"</html>");
            }
            // Selected rows use one fixed RSSI colour instead of the strength grading applied to
            // unselected rows.
            if (isSelected) {
            	
            	// Completed SensorViews take the highlighted colour set for all three text lines.
            	if(smartDevice.isCompleted()){
            		if(rssi!=0){
            			// Three-line HTML: bold 0x plus the ID string, then the description, then
            			// a bold RSSI line padded with non-breaking spaces. The value is printed
            			// after a literal minus, so a stored strength of 72 appears as -72 dB.
            			setText("<html><B><font color="+this.topSelectedHighlightedText+">0x"+smartDevice.getIdString()
            					+"<br></font></B><font color="+this.middleSelectedHighlightedText+">"+smartDevice.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomSelectedHighlightedText+">RSSI:<font color="+this.rssiSelectedHighlightedHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-"+rssi+" dB</B></font></html>");
            		}else{
            			// Same layout with n/a in place of the value; only the RSSI part differs
            			// from the branch above.
            			setText("<html><B><font color="+this.topSelectedHighlightedText+">0x"+smartDevice.getIdString()
            					+"<br></font></B><font color="+this.middleSelectedHighlightedText+">"+smartDevice.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomSelectedHighlightedText+">RSSI:<font color="+this.rssiSelectedHighlightedHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;n/a</B></font></html>");
            		}
            	}else{
            	
            		// A row that is not completed uses the plain selected text colours, with the
            		// same reading/no-reading split.
            		if(rssi!=0){
            			setText("<html><B><font color="+this.topSelectedText+">0x"+smartDevice.getIdString()
            					+"<br></font></B><font color="+this.middleSelectedText+">"+smartDevice.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomSelectedText+">RSSI:<font color="+this.rssiSelectedHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-"+rssi+" dB</B></font></html>");
            		}else{
            			setText("<html><B><font color="+this.topSelectedText+">0x"+smartDevice.getIdString()
            					+"<br></font></B><font color="+this.middleSelectedText+">"+smartDevice.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomSelectedText+">RSSI:<font color="+this.rssiSelectedHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;n/a</B></font></html>");
            		}
            	}
            	// The background is chosen separately from the text. Completed outranks every
            	// other state, and learn mode only swaps each plain background for its bulkmaster
            	// variant.
            	if(smartDevice.isCompleted()){
            		if(smartDevice.isLearnMode())setBackground(highlightBulkmasterSelectedBackground);
                	else setBackground(highlightSelectedBackground);
                       setForeground(highlightSelectedForeground);
            	}else{
	                // Reversed operation is tested before repeated, so a row that is both gets the
	                // lrn palette and no wrongCode frame.
	                if(smartDevice.isReversedOperation()){
	                	if(smartDevice.isLearnMode())setBackground(lrnBulkmasterSelectedBackground);
	                	else setBackground(lrnSelectedBackground);
	                	setForeground(lrnSelectedForeground);
	                }
	            	else if(smartDevice.isRepeated()){
	            		if(smartDevice.isLearnMode())setBackground(bulkmasterSelectedBackground);
	            		else setBackground(selectedBackground);
	                	// A repeated row gets a one-pixel frame on all four sides in the wrongCode
	                	// colour, which replaces the separator line set at the start.
	                	setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, wrongCodeBorder));
	                } else{
	                	if(smartDevice.isLearnMode())setBackground(bulkmasterSelectedBackground);
	                	else setBackground(selectedBackground);
	                	setForeground(selectedForeground);
	                }
            	}
                // 1 = activity ok, 2 = activity not ok
                switch(smartDevice.getActivityState()){
                	// Activity state 1 or 2 replaces whatever border was set above, including the
                	// wrongCode frame, with a two-pixel frame. Any other value leaves the earlier
                	// border in place.
                	case 1:
                		setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, okBorder));
                		break;
                	case 2:
                		setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, nokBorder));
                		break;
                	
                }            
            } else {
            	
            	// Unselected rows keep the same completed/not-completed split but colour a
            	// measured RSSI by strength.
            	if(smartDevice.isCompleted()){
					if(rssi!=0){
						String rssi_color;
						// signalLevel2 is tested first, so it wins when both thresholds are met.
						// With, say, signalLevel1 at 70 and signalLevel2 at 85, an rssi of 90 is
						// red, 75 yellow and 60 green. Larger stored values, shown as more
						// negative dB, therefore get the warning colours.
						if(rssi>=AppSettings.signalLevel2){
							rssi_color=this.rssiRedHex;
						}else if(rssi>=AppSettings.signalLevel1){
							rssi_color=this.rssiYellowHex;
						}else{
							rssi_color=this.rssiGreenHex;
						};
						// Completed rows combine the highlighted unselected text colours with the
						// graded RSSI colour.
						setText("<html><B><font color="+this.topUnselectedHighlightedText+">0x"+smartDevice.getIdString()
            					+"<br></font></B><font color="+this.middleUnselectedHighlightedText+">"+smartDevice.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomUnselectedHighlightedText+">RSSI:<font color="+rssi_color+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-"+rssi+" dB</B></font></html>");
	        		}else{
	        			// With no reading, the highlighted n/a colour takes the place of the
	        			// grading.
	        			setText("<html><B><font color="+this.topUnselectedHighlightedText+">0x"+smartDevice.getIdString()
	        					+"<br></font></B><font color="+this.middleUnselectedHighlightedText+">"+smartDevice.getDescription()+"<br></font><B><font color"
	        					+ "="+this.bottomUnselectedHighlightedText+">RSSI:<font color="+this.rssiNaHighlightedHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;n/a</B></font></html>");
	        		}
				}else{
	        	
            		if(rssi!=0){
            			String rssi_color;
                		if(rssi>=AppSettings.signalLevel2){
							rssi_color=this.rssiRedHex;
						}else if(rssi>=AppSettings.signalLevel1){
							rssi_color=this.rssiYellowHex;
						}else{
							rssi_color=this.rssiGreenHex;
						};
            			setText("<html><B><font color="+this.topUnselectedText+">0x"+smartDevice.getIdString()
            					+"<br></font></B><font color="+this.middleUnselectedText+">"+smartDevice.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomUnselectedText+">RSSI:<font color="+rssi_color+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-"+rssi+" dB</B></font></html>");
            		}else{
            			setText("<html><B><font color="+this.topUnselectedText+">0x"+smartDevice.getIdString()
            					+"<br></font></B><font color="+this.middleUnselectedText+">"+smartDevice.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomUnselectedText+">RSSI:<font color="+this.rssiNaHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;n/a</B></font></html>");
            		}
				}
            	// Mirrors the selected background logic, using the unselected colours.
            	if(smartDevice.isCompleted()){
            		if(smartDevice.isLearnMode())setBackground(highlightBulkmasterUnselectedBackground);
                	else setBackground(highlightUnselectedBackground);
                	setForeground(highlightUnselectedForeground);
            	}else{
	                if(smartDevice.isReversedOperation()){
	                	if(smartDevice.isLearnMode())setBackground(lrnBulkmasterUnselectedBackground);
	                	else setBackground(lrnUnselectedBackground);
	                	setForeground(lrnUnselectedForeground);
	                }
	                else if(smartDevice.isRepeated()){
	                	// As in the selected case, a repeated row is framed in the wrongCode
	                	// colour unless the activity state below overrides it.
	                	if(smartDevice.isLearnMode())setBackground(bulkmasterUnselectedBackground);
	                	else setBackground(unselectedBackground);
	                	setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, wrongCodeBorder));
	                } else{
	                	if(smartDevice.isLearnMode())setBackground(bulkmasterUnselectedBackground);
	                	else setBackground(unselectedBackground);
	                	setForeground(unselectedForeground);
	                }
            	}
                
                // The same activity-state override as for selected rows; it runs last, so it
                // decides the final border.
                switch(smartDevice.getActivityState()){
	            	case 1:
	            		setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, okBorder));
	            		break;
	            	case 2:
	            		setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, nokBorder));
	            		break;
            	}       
            }
        }else   if(value instanceof EnOceanDevice){
        	// EnOceanDevice rows do not set the fixed cell height and use isIndicating where
        	// SensorView uses isCompleted. Learn mode, bulkmaster backgrounds and activity-state
        	// frames do not apply here.
        	EnOceanDevice enoDevice= (EnOceanDevice) value;
        	// As above, 0 covers both a missing message and a zero reading, and it prints as n/a.
        	int rssi=0;
        	if(enoDevice.getMessage()!=null){
        		rssi=enoDevice.getMessage().getSignalStrength();
        	}
        	if(enoDevice.getEnoceanID()==-1){
            	// The icon call always passes device type 301, -1 as its second argument and false
            	// as its fourth. Only the third argument changes: false here, true for a device
            	// with a real ID.
            	setIcon(new ImageIcon(com.lorvetro.dialog.SensorIcons.getDeviceIcon(301, -1, false, false)));
         		setFont(getFont().deriveFont(Font.ITALIC));
            	setText(enoDevice.getDescription());
            	setToolTipText(null);
            }else{
            	setIcon(new ImageIcon(com.lorvetro.dialog.SensorIcons.getDeviceIcon(301, -1, true, false)));
            	setFont(getFont().deriveFont(Font.PLAIN));            
            	setToolTipText("<html>ID: "+enoDevice.getEnoceanID()+"<br>"+enoDevice.getLocation()+"</html>");
            }
            // Indicating devices take the highlighted text colours, and the highlighted n/a colour
            // when there is no reading.
            if (isSelected) {
            	
            	if(enoDevice.isIndicating()){
            		if(rssi!=0){
            			setText("<html><B><font color="+this.topSelectedHighlightedText+">0x"+enoDevice.getIdString()
            					+"<br></font></B><font color="+this.middleSelectedHighlightedText+">"+enoDevice.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomSelectedHighlightedText+">RSSI:<font color="+this.rssiSelectedHighlightedHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-"+rssi+" dB</B></font></html>");
            		}else{
            			setText("<html><B><font color="+this.topSelectedHighlightedText+">0x"+enoDevice.getIdString()
            					+"<br></font></B><font color="+this.middleSelectedHighlightedText+">"+enoDevice.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomSelectedHighlightedText+">RSSI:<font color="+this.rssiNaHighlightedHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;n/a</B></font></html>");
            		}
            	}else{
            	
            		if(rssi!=0){
            			setText("<html><B><font color="+this.topSelectedText+">0x"+enoDevice.getIdString()
            					+"<br></font></B><font color="+this.middleSelectedText+">"+enoDevice.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomSelectedText+">RSSI:<font color="+this.rssiSelectedHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-"+rssi+" dB</B></font></html>");
            		}else{
            			setText("<html><B><font color="+this.topSelectedText+">0x"+enoDevice.getIdString()
            					+"<br></font></B><font color="+this.middleSelectedText+">"+enoDevice.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomSelectedText+">RSSI:<font color="+this.rssiNaHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;n/a</B></font></html>");
            		}
            	}
        		// Background precedence for devices is indicating, then learning, then online,
        		// then the plain palette. Only the online case adds the one-pixel wrongCode frame,
        		// and nothing later in this branch replaces it.
        		if(enoDevice.isIndicating()){
                	setBackground(highlightSelectedBackground);
                   setForeground(highlightSelectedForeground);
        		 }
        		else if(enoDevice.isLearning()){
                	setBackground(lrnSelectedBackground);
                	setForeground(lrnSelectedForeground);
                }
            	else if(enoDevice.isOnline()){
                	setBackground(selectedBackground);
                	setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, wrongCodeBorder));
                } else{
                	setBackground(selectedBackground);
                	setForeground(selectedForeground);
                }
            
            } else {
            	
            	// Unselected indicating devices get highlighted text with a graded RSSI colour,
            	// like completed SensorViews.
            	if(enoDevice.isIndicating()){
					if(rssi!=0){
						String rssi_color;
						// Same thresholds and order as in the SensorView branch.
						if(rssi>=AppSettings.signalLevel2){
							rssi_color=this.rssiRedHex;
						}else if(rssi>=AppSettings.signalLevel1){
							rssi_color=this.rssiYellowHex;
						}else{
							rssi_color=this.rssiGreenHex;
						};
						setText("<html><B><font color="+this.topUnselectedHighlightedText+">0x"+enoDevice.getIdString()
            					+"<br></font></B><font color="+this.middleUnselectedHighlightedText+">"+enoDevice.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomUnselectedHighlightedText+">RSSI:<font color="+rssi_color+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-"+rssi+" dB</B></font></html>");
	        		}else{
	        			setText("<html><B><font color="+this.topUnselectedHighlightedText+">0x"+enoDevice.getIdString()
	        					+"<br></font></B><font color="+this.middleUnselectedHighlightedText+">"+enoDevice.getDescription()+"<br></font><B><font color"
	        					+ "="+this.bottomUnselectedHighlightedText+">RSSI:<font color="+this.rssiNaHighlightedHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;n/a</B></font></html>");
	        		}
				}else{
	        	
            		if(rssi!=0){
            			String rssi_color;
                		if(rssi>=AppSettings.signalLevel2){
							rssi_color=this.rssiRedHex;
						}else if(rssi>=AppSettings.signalLevel1){
							rssi_color=this.rssiYellowHex;
						}else{
							rssi_color=this.rssiGreenHex;
						};
            			setText("<html><B><font color="+this.topUnselectedText+">0x"+enoDevice.getIdString()
            					+"<br></font></B><font color="+this.middleUnselectedText+">"+enoDevice.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomUnselectedText+">RSSI:<font color="+rssi_color+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-"+rssi+" dB</B></font></html>");
            		}else{
            			setText("<html><B><font color="+this.topUnselectedText+">0x"+enoDevice.getIdString()
            					+"<br></font></B><font color="+this.middleUnselectedText+">"+enoDevice.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomUnselectedText+">RSSI:<font color="+this.rssiNaHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;n/a</B></font></html>");
            		}
				}
        		// Same precedence as in the selected case, using the unselected colours.
        		if(enoDevice.isIndicating()){
                	setBackground(highlightUnselectedBackground);
                	setForeground(highlightUnselectedForeground);
             	}
        		else if(enoDevice.isLearning()){
                	setBackground(lrnUnselectedBackground);
                	setForeground(lrnUnselectedForeground);
                }
            	else if(enoDevice.isOnline()){
                	setBackground(unselectedBackground);
                	setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, wrongCodeBorder));
                } else{
                	setBackground(unselectedBackground);
                	setForeground(unselectedForeground);
                }
            }
        }else   if(value instanceof com.lorvetro.device.SensorInfo){
        	// SensorInfo rows use getDeviceType and the profile code for the icon, and
        	// isCompleted chooses the highlighted palette.
        	com.lorvetro.device.SensorInfo smartSensor= (com.lorvetro.device.SensorInfo) value;
        	// rssi defaults to 0 when there is no message and then prints as n/a.
        	int rssi=0;
        	if(smartSensor.getMessage()!=null){
        		rssi=smartSensor.getMessage().getSignalStrength();
        	}
        	// Without a real ID, the icon call gets -1 instead of the profile code and false as
        	// its third argument; the font turns italic and the tooltip is cleared.
        	if(smartSensor.getEnoceanID()==-1){
            	setIcon(new ImageIcon(com.lorvetro.dialog.SensorIcons.getDeviceIcon(smartSensor.getDeviceType(), -1, false, false)));
         		setFont(getFont().deriveFont(Font.ITALIC));
            	setText(smartSensor.getDescription());
            	setToolTipText(null);
            }else{
            	setIcon(new ImageIcon(com.lorvetro.dialog.SensorIcons.getDeviceIcon(smartSensor.getDeviceType(), smartSensor.getProfileCode(), true, false)));
            	setFont(getFont().deriveFont(Font.PLAIN));            
            	setToolTipText("<html>ID: "+smartSensor.getEnoceanID()+"<br>"+smartSensor.getLocation()+"</html>");
            }
            // Selected SensorInfo text follows the SensorView rules: highlighted colours when
            // completed, fixed RSSI colours in place of the grading.
            if (isSelected) {
            	
            	if(smartSensor.isCompleted()){
            		if(rssi!=0){
            			setText("<html><B><font color="+this.topSelectedHighlightedText+">0x"+smartSensor.getIdString()
            					+"<br></font></B><font color="+this.middleSelectedHighlightedText+">"+smartSensor.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomSelectedHighlightedText+">RSSI:<font color="+this.rssiSelectedHighlightedHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-"+rssi+" dB</B></font></html>");
            		}else{
            			setText("<html><B><font color="+this.topSelectedHighlightedText+">0x"+smartSensor.getIdString()
            					+"<br></font></B><font color="+this.middleSelectedHighlightedText+">"+smartSensor.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomSelectedHighlightedText+">RSSI:<font color="+this.rssiNaHighlightedHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;n/a</B></font></html>");
            		}
            	}else{
            	
            		if(rssi!=0){
            			setText("<html><B><font color="+this.topSelectedText+">0x"+smartSensor.getIdString()
            					+"<br></font></B><font color="+this.middleSelectedText+">"+smartSensor.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomSelectedText+">RSSI:<font color="+this.rssiSelectedHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-"+rssi+" dB</B></font></html>");
            		}else{
            			setText("<html><B><font color="+this.topSelectedText+">0x"+smartSensor.getIdString()
            					+"<br></font></B><font color="+this.middleSelectedText+">"+smartSensor.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomSelectedText+">RSSI:<font color="+this.rssiNaHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;n/a</B></font></html>");
            		}
            	}
        		 // The sensor's own isSelected flag is distinct from the list selection passed in,
        		 // and it outranks isCompleted. For any OEM id other than the one tested, the row
        		 // keeps the plain selected background and gets a one-pixel frame in the waiting
        		 // colour.
        		 if(smartSensor.isSelected()){
        			 // this OEM fills the whole cell instead of drawing a border
        			 if (AirConfig.oemId==1703){
        				 setBackground(waitingBorder);
        			 }else{
	        			setBackground(selectedBackground);
	                	setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, waitingBorder));
        			 }
                 }
        		 else if(smartSensor.isCompleted()){
                	setBackground(highlightSelectedBackground);
                   setForeground(highlightSelectedForeground);
        		 }
            	else{
                	setBackground(selectedBackground);
                	setForeground(selectedForeground);
                }
            
            } else {
            	
            	// Unselected text follows the same rules as SensorView rows, with graded RSSI
            	// colours when a reading exists.
            	if(smartSensor.isCompleted()){
					if(rssi!=0){
						String rssi_color;
						if(rssi>=AppSettings.signalLevel2){
							rssi_color=this.rssiRedHex;
						}else if(rssi>=AppSettings.signalLevel1){
							rssi_color=this.rssiYellowHex;
						}else{
							rssi_color=this.rssiGreenHex;
						};
						setText("<html><B><font color="+this.topUnselectedHighlightedText+">0x"+smartSensor.getIdString()
            					+"<br></font></B><font color="+this.middleUnselectedHighlightedText+">"+smartSensor.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomUnselectedHighlightedText+">RSSI:<font color="+rssi_color+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-"+rssi+" dB</B></font></html>");
	        		}else{
	        			setText("<html><B><font color="+this.topUnselectedHighlightedText+">0x"+smartSensor.getIdString()
	        					+"<br></font></B><font color="+this.middleUnselectedHighlightedText+">"+smartSensor.getDescription()+"<br></font><B><font color"
	        					+ "="+this.bottomUnselectedHighlightedText+">RSSI:<font color="+this.rssiNaHighlightedHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;n/a</B></font></html>");
	        		}
				}else{
	        	
            		if(rssi!=0){
            			String rssi_color;
                		if(rssi>=AppSettings.signalLevel2){
							rssi_color=this.rssiRedHex;
						}else if(rssi>=AppSettings.signalLevel1){
							rssi_color=this.rssiYellowHex;
						}else{
							rssi_color=this.rssiGreenHex;
						};
            			setText("<html><B><font color="+this.topUnselectedText+">0x"+smartSensor.getIdString()
            					+"<br></font></B><font color="+this.middleUnselectedText+">"+smartSensor.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomUnselectedText+">RSSI:<font color="+rssi_color+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-"+rssi+" dB</B></font></html>");
            		}else{
            			setText("<html><B><font color="+this.topUnselectedText+">0x"+smartSensor.getIdString()
            					+"<br></font></B><font color="+this.middleUnselectedText+">"+smartSensor.getDescription()+"<br></font><B><font color"
            					+ "="+this.bottomUnselectedText+">RSSI:<font color="+this.rssiNaHex+">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;n/a</B></font></html>");
            		}
				}
        		// Same precedence as for selected rows, using the unselected colours: flagged
        		// sensors first, then completed ones, then plain ones.
        		if(smartSensor.isSelected()){
        			if (AirConfig.oemId==1703){
       				 setBackground(waitingBorder);
	       			 }else{
       				 setBackground(unselectedBackground);
      	        	setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, waitingBorder));
	       			 }
        		}
        		else if(smartSensor.isCompleted()){
        			setBackground(highlightUnselectedBackground);
                	setForeground(highlightUnselectedForeground);
             	}
            	else{
                	setBackground(unselectedBackground);
                	setForeground(unselectedForeground);
                }
            }
        }
        // Swing paints the returned label into the cell bounds and reuses it for the next row,
        // which is why each call rebuilds its state from scratch.
        return this;	
    }  
}
