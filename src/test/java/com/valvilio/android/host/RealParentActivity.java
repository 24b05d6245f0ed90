package com.valvilio.android.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host gap: Robolectric's Activity shadow answers getParent() from a field of its own, so a child
 * embedded by an ActivityGroup would not see its group. This answers the framework's own parent.
 */
@Implements(Activity.class)
public class RealParentActivity extends ShadowActivity {

	@RealObject
	private Activity real;

	@Implementation
	protected Activity getParent() {
		return ReflectionHelpers.getField(real, "mParent");
	}
}
