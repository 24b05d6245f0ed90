package com.valvilio.android.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host gap: replaces Robolectric's fake ActivityGroup so that embedded children really start. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
