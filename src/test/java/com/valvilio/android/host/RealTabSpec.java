package com.valvilio.android.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host gap: replaces Robolectric's fake TabSpec so that the framework's own code runs. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
