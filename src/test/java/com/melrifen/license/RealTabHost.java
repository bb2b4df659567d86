package com.melrifen.license;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows, named in robolectric.properties, that put the framework's own TabHost and TabSpec
 * in place of Robolectric's fakes, so that the tab indicators stand in the TabWidget as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Without methods, every TabSpec call runs the framework's own code; this shadow is listed
     * together with RealTabHost.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
