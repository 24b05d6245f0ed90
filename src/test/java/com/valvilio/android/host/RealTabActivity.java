package com.valvilio.android.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host gap: replaces Robolectric's fake TabActivity so that the framework's own code runs. */
@Implements(TabActivity.class)
public class RealTabActivity extends RealParentActivity {
}
