package com.valvilio.android.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host gap: replaces Robolectric's fake ActivityGroup so that embedded children really start. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends RealParentActivity {
}
