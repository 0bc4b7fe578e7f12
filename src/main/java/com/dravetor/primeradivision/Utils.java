/*
 * Holds shared server base URLs and small static helpers: a stream copy loop and a readable device
 * name built from the build's manufacturer and model.
 */
package com.dravetor.primeradivision;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    public static String BASEURL = "https://www.game-portal.example/app_devel/";
    public static String APIURL = "https://sports-api.example/android/";
    public static String APIBASE = "https://sports-api.example/android/";
    public static String WCURL = "http://cup-stats.example/android/worldcup/";

    /**
     * Computed once, when the class loads, from APIBASE's value at that time; later changes to
     * APIBASE do not change it.
     */
    public static String TVBase = Utils.APIBASE + "tv/";

    public Utils(){

    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed, and a read or
     * write error reaches the caller, so a copy cut short is never taken for a whole one.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException
    {
        final int buffer_size=1024;
        byte[] bytes=new byte[buffer_size];
        for(;;)
        {
            int count=is.read(bytes, 0, buffer_size);
            if(count==-1)
                break;
            os.write(bytes, 0, count);
        }
    }

    public  String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case sensitive. Manufacturer "acme" with model "acme X1" gives "Acme X1",
        // while model "Z5" gives "Acme Z5".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Same result as getDeviceName, but static, so it needs no Utils instance.
     */
    public static String getDeviceNameStat() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    private static String capitalize(String s) {
        // Null or empty input gives an empty string.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // Only the first character is changed; the rest of the string stays as it is.
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

}
