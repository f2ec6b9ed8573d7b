package com.lorvetro.gui;

import com.jtattoo.plaf.AbstractTheme;

import java.util.Properties;

/***********************************
 * <p>
 * <strong>RemoteConfigTheme class</strong>
 * </p>
 * <p>
 * Extends the abstract theme class. Implements the theme for the GUI.
 * </p>
 ***********************************/
public final class RemoteConfigTheme extends AbstractTheme {
	private static Properties language = AirConfig.getLanguage();

	@Override
	public final void setUpColor() { backgroundPattern = false;
	logoString = language.getProperty("RemoteConfigTool.Main_Name");
	}

}
