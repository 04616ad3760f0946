/*
 * Declares a data set by passing the key "settings" to the engine's DataSet constructor.
 */
package app.data2;

import com.taltabex.aeaeaengine.platform.data.DataSet;

public class SettingsData extends DataSet {

	public SettingsData() {
		super("settings");
	}
}
