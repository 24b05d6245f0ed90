package com.valvilio.android.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host gap: replaces Robolectric's fake TabHost so that the framework's own code runs. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
