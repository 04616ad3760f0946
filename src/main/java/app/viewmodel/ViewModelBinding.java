/*
 * Pairs the h0_2 class with the d0_2.b value, both fixed in the constructor.
 */
package app.viewmodel;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.h0_2;

public final class ViewModelBinding {
	public final Class type;
	public final d0_2 initializer;

	public ViewModelBinding() {
		d0_2 initializer = d0_2.b;
		Class type = h0_2.class;
		this.type = type;
		this.initializer = initializer;
	}
}
