package com.lorvetro.ede;

import com.lorvetro.gui.AirConfig;

import java.io.File;
import java.util.Properties;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the Excel files of the EDE export in the save dialog.
 */
public class EdeFileFilter extends FileFilter {

	private static Properties language = AirConfig.getLanguage();

	public EdeFileFilter(EdeCreatorFrame argFrame) {
		super();
	}

	// Directories must pass the filter, or the user could not move between folders. The name is
	// lowercased first, so the extension in the language file must be lowercase to match.
	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(language.getProperty("EDECreator.XLS.Extension"));
	}

	@Override
	public String getDescription() {
		return language.getProperty("EDECreator.XLS.Description");
	}
}
