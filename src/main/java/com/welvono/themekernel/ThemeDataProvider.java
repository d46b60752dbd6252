/*
 * Reads theme data out of a Bundle through the DataProvider interface. Strings, booleans and ints
 * come straight from the bundle, with Bundle's defaults for missing keys (null, false, 0), and the
 * caller bitmap is decoded from stored bytes.
 */
package com.welvono.themekernel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

public class ThemeDataProvider implements DataProvider {
    private final Bundle bundle;

    public ThemeDataProvider(Bundle data) {
        this.bundle = data;
    }

    @Override
    public Bitmap getBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 decodes at two bytes per pixel with no alpha, and the JPEG stored by
        // getBundleFromCallContext carries no alpha either.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        byte[] bitmapData = bundle.getByteArray(BYTE_ARRAY_CONTACT_BITMAP);
        return BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
    }

    @Override
    public boolean getBoolean(String key) {
        return bundle.getBoolean(key);
    }

    @Override
    public int getInt(String key) {
        return bundle.getInt(key);
    }

    @Override
    public String getString(String key) {
        return bundle.getString(key);
    }

}
