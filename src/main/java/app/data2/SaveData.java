/*
 * Declares a data set by passing the key "save" to the engine's DataSet constructor.
 */
package app.data2;

import com.taltabex.aeaeaengine.platform.data.DataSet;

public class SaveData extends DataSet {

	public SaveData() {
		super("save");
	}
}
