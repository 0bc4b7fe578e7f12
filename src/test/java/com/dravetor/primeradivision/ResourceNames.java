package com.dravetor.primeradivision;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host fix, set in robolectric.properties: Android's resource lookup by name skips a leading '@'
 * ("@drawable/ico_gol", as the app asks for its icons and team names); Robolectric's doesn't.
 */
@Implements(AssetManager.class)
public class ResourceNames extends ShadowArscAssetManager14 {

    @Implementation
    protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
        return ShadowArscAssetManager10.nativeGetResourceIdentifier(ptr,
                name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
    }
}
