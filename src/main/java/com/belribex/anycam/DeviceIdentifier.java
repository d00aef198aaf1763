package com.belribex.anycam;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DeviceIdentifier {

    private static char[] cipherTable = {};
    private static long cipherKey = -7912217104322400429L;

    static String buildIdentifier(Context context, long startup) {

        // Text that gets hashed
        StringBuilder identSource = new StringBuilder();

        // Bits written in hex at position 17 of the hash
        StringBuilder part0 = new StringBuilder();

        // Bits written in hex at position 27 of the hash
        StringBuilder part7 = new StringBuilder();





        //----------------------------------------------------------------------------------------------------
        // Basic Description
        //----------------------------------------------------------------------------------------------------

        if (isClassPresent(decode(0, '\u0000', 34).intern())) {
            part0.append(decode(34, '\u104b', 1).intern());
        } else {
            part0.append(decode(35, '\u0000', 1).intern());
        }

        // part2: Reordered Package Name
        StringBuilder part2 = new StringBuilder();
        String pck = context.getPackageName();
        String revPck = reorderSegments(pck);
        part0.append(decode(34, '\u104b', 1).intern());
        part2.append(revPck);

        if (findStorageSuffix(context) != null) {
            part0.append(decode(34, '\u104b', 1).intern());
        } else {
            part0.append(decode(35, '\u0000', 1).intern());
        }

        // part2: Package Name
        part2.append(pck);

        // part2: Package Name reported by the package manager, else the context's one
        String l = findPackageName(context);
        if (l != null) {
            part0.append(decode(34, '\u104b', 1).intern());
            part2.append(l);
        } else {
            part0.append(decode(35, '\u0000', 1).intern());
            part2.append(pck);
        }

        identSource.append(part2.toString());




        //----------------------------------------------------------------------------------------------------
        // Time Informations
        //----------------------------------------------------------------------------------------------------

        // Install Date
        long installDate;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            installDate = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException exc) {
            return decode(54, '\u48aa', 32).intern();
        }

        SimpleDateFormat sdf5 = new SimpleDateFormat(decode(36, '\u1649', 18).intern(), Locale.US);
        sdf5.setTimeZone(TimeZone.getTimeZone("UTC"));
        identSource.append(sdf5.format(new Date(installDate)));

        // Current Date
        SimpleDateFormat sdf6 = new SimpleDateFormat(decode(36, '\u1649', 18).intern(), Locale.US);
        sdf6.setTimeZone(TimeZone.getTimeZone("UTC"));
        identSource.append(sdf6.format(new Date(startup)));




        //----------------------------------------------------------------------------------------------------
        // Class presence flags
        //----------------------------------------------------------------------------------------------------

        if (isClassPresent(decode(177, '\u0000', 25).intern())) {
            part7.append(decode(34, '\u104b', 1).intern());
        } else {
            part7.append(decode(35, '\u0000', 1).intern());
        }

        if (isClassPresent(decode(202, '\ufc73', 23).intern())) {
            part7.append(decode(34, '\u104b', 1).intern());
        } else {
            part7.append(decode(35, '\u0000', 1).intern());
        }

        if (isClassPresent(decode(225, '\u0000', 20).intern())) {
            part7.append(decode(34, '\u104b', 1).intern());
        } else {
            part7.append(decode(35, '\u0000', 1).intern());
        }

        if (isClassPresent(decode(245, '\u6bc9', 15).intern())) {
            part7.append(decode(34, '\u104b', 1).intern());
        } else {
            part7.append(decode(35, '\u0000', 1).intern());
        }




        //----------------------------------------------------------------------------------------------------
        // Building Identifier
        //----------------------------------------------------------------------------------------------------

        String identHash = Hashing.toHex(Hashing.hash(identSource.toString()));

        String bits = part0.toString();
        StringBuilder sb0 = new StringBuilder(identHash);
        sb0.setCharAt(17, Integer.toString(Integer.parseInt(bits, 2), 16).charAt(0));
        identHash = sb0.toString();

        bits = part7.toString();
        StringBuilder sb1 = new StringBuilder(identHash);
        sb1.setCharAt(27, Integer.toString(Integer.parseInt(bits, 2), 16).charAt(0));
        identHash = sb1.toString();

        return identHash;
    }




    //----------------------------------------------------------------------------------------------------
    // Reorder string: last segment first, first segment last
    //----------------------------------------------------------------------------------------------------
    private static String reorderSegments(String pckg) {

        if (!pckg.contains(decode(86, '\u0000', 1).intern())) {
            return pckg;
        }

        String[] segments = pckg.split(decode(87, '\u0000', 2).intern());
        int length = segments.length;
        StringBuilder reversePackage = new StringBuilder();

        reversePackage.append(segments[length - 1]).append(decode(86, '\u0000', 1).intern());
        int i = 1;
        while (i < length - 1) {
            reversePackage.append(segments[i]).append(decode(86, '\u0000', 1).intern());
            i = i + 1;
        }
        reversePackage.append(segments[0]);

        pckg = reversePackage.toString();

        return pckg;
    }




    //----------------------------------------------------------------------------------------------------
    // Extracts the first group matched in the cache directory path
    //----------------------------------------------------------------------------------------------------
    private static String findStorageSuffix(Context context) {

        if (!System.getProperties().containsKey(decode(89, '\u0000', 14).intern())) {
            return null;
        }

        try {
            File cacheDir = context.getCacheDir();
            String path = cacheDir.getPath();
            String trimmedPath = path.replace(decode(103, '\u0000', 6).intern(), "");
            Pattern pat = Pattern.compile(decode(109, '\u0000', 10).intern());
            Matcher m = pat.matcher(trimmedPath);
            if (!m.find()) {
                return null;
            }
            return m.group(1);
        } catch (Exception e) {
            Logger.getInstance().log(decode(119, '\u0000', 17).intern(), decode(136, '\u38e9', 41).intern() + e);
        }

        // Not found
        return null;
    }




    //----------------------------------------------------------------------------------------------------
    // Package name reported by the package manager
    //----------------------------------------------------------------------------------------------------
    private static String findPackageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException exc) {
            return null;
        }
    }




    //----------------------------------------------------------------------------------------------------
    // Checks whether a class can be loaded
    //----------------------------------------------------------------------------------------------------
    private static boolean isClassPresent(String clazz) {
        try {
            Class.forName(clazz);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }




    //----------------------------------------------------------------------------------------------------
    // XOR cipher/decipher
    //----------------------------------------------------------------------------------------------------
    private static String decode(int into, char from, int over) {
        char[] c = new char[over];
        for (int i = 0; i < over; i++) {
            c[i] = (char) (int) (cipherTable[into + i] ^ (i * cipherKey) ^ from);
        }
        return new String(c);
    }

}
