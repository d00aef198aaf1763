package com.belribex.anycam;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class DeviceIdUtil {

    private static final String LOG_TAG = DeviceIdUtil.class.getSimpleName();
    private static String internalStoragePath;

    private DeviceIdUtil() {
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // Check permission.
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }

        try {
            String deviceId = telephonyManager.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "TelephonyManager exception: " + e);
        }

        return "";
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String[] getDeviceIds(Context context) {
        // Check permission.
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return new String[0];
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return new String[0];
        }

        try {
            final Set<String> idSet = new LinkedHashSet<>();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String did0 = telephonyManager.getImei();
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

                did0 = telephonyManager.getImei(0);
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

                did0 = telephonyManager.getImei(1);
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

                did0 = telephonyManager.getImei(2);
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

                did0 = telephonyManager.getMeid();
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

                did0 = telephonyManager.getMeid(0);
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

                did0 = telephonyManager.getMeid(1);
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

                did0 = telephonyManager.getMeid(2);
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String did0 = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

                did0 = telephonyManager.getDeviceId(0);
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

                did0 = telephonyManager.getDeviceId(1);
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

                did0 = telephonyManager.getDeviceId(2);
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String did0 = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

                did0 = getDeviceIdForSlot(telephonyManager, 0);
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

                did0 = getDeviceIdForSlot(telephonyManager, 1);
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

                did0 = getDeviceIdForSlot(telephonyManager, 2);
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }

            } else {
                String did0 = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(did0)) {
                    idSet.add(did0);
                }
            }

            Object[] objects = idSet.toArray();
            String[] ids = new String[objects.length];
            for (int i = 0; i < objects.length; i++) {
                ids[i] = (String) objects[i];
            }
            return ids;
        } catch (Exception e) {
            Log.e(LOG_TAG, "TelephonyManager exception: " + e);
        }

        return new String[0];
    }

    private static String getDeviceIdForSlot(TelephonyManager telephonyManager, int slotId) {
        try {
            Class<?> clazz = Class.forName(TelephonyManager.class.getName());
            Method method = clazz.getMethod("getDeviceId", int.class);
            Object retObj = method.invoke(telephonyManager, slotId);

            if (retObj != null) {
                return retObj.toString();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "getDeviceId exception: " + e);
        } catch (Error e) {
            Log.e(LOG_TAG, "getDeviceId error: " + e);
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (id != null && !id.equals("") && !id.equals("")) {
            return id;
        }

        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getSerial(Context context) {
        String serial = Build.SERIAL;
        if (TextUtils.isEmpty(serial) || serial.equalsIgnoreCase(Build.UNKNOWN)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    return "";
                }

                try {
                    serial = Build.getSerial();
                    if (!TextUtils.isEmpty(serial) && !serial.equalsIgnoreCase(Build.UNKNOWN)) {
                        return serial;
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Build.SERIAL exception: " + e);
                }

                return "";
            }

            return "";
        }

        return serial;
    }

    public static String getPersistentId(Context context, String prefix) {
        String fname = "did";

        String uuid = resolveId(context, prefix, fname, true, true);
        if (TextUtils.isEmpty(uuid)) {
            uuid = createId(context, prefix, fname, true);
        }

        return uuid;
    }

    public static String getPackagePersistentId(Context context) {
        String fname = "";

        String uuid = resolveId(context, context.getPackageName(), fname, false, true);
        if (TextUtils.isEmpty(uuid)) {
            uuid = createId(context, context.getPackageName(), fname, false);
        }

        return uuid;
    }

    private static boolean hasPermission(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static String resolveId(Context context, String prefix, String type, boolean resolveExternal,
                                   boolean checkUUID) {
        final File idFile = getInternalIdFile(context, prefix, type);
        final File extIdFile = getExternalIdFile(context, prefix, type);
        String id;
        String iid = readIdFile(idFile);
        if (!checkUUID || isValidUuid(iid)) {
            id = iid;
        } else {
            id = "";
            iid = "";
        }
        String eid = readIdFile(extIdFile);
        if (checkUUID && !isValidUuid(eid)) {
            eid = "";
        }

        boolean noInternal = TextUtils.isEmpty(iid);
        boolean noExternal = TextUtils.isEmpty(eid);
        if (resolveExternal && noInternal) {
            if (noExternal) {
                iid = "";
            } else {
                iid = eid;
            }
            id = iid;
        }

        if (!TextUtils.isEmpty(id)){
            if (noInternal || !iid.equals(id)) {
                writeIdFile(idFile, id);
            }
            if (resolveExternal && (noExternal || !eid.equals(id))) {
                writeIdFile(extIdFile, id);
            }
        }
        return id;
    }

    public static void saveId(Context context, String prefix, String type, String id) {
        final File idFile = getInternalIdFile(context, prefix, type);
        final File extIdFile = getExternalIdFile(context, prefix, type);

        writeIdFile(idFile, id);
        writeIdFile(extIdFile, id);
    }

    public static void deleteId(Context context, String prefix, String type) {
        final File idFile = getInternalIdFile(context, prefix, type);
        idFile.delete();

        final File extIdFile = getExternalIdFile(context, prefix, type);
        extIdFile.delete();
    }

    private static String createId(Context context, String prefix, String type, boolean writeExternal) {
        final File idFile = getInternalIdFile(context, prefix, type);
        final File extIdFile = getExternalIdFile(context, prefix, type);

        final String uuid = UUID.randomUUID().toString().toLowerCase();

        writeIdFile(idFile, uuid);
        if (writeExternal) {
            writeIdFile(extIdFile, uuid);
        }

        return uuid;
    }

    private static boolean isValidUuid(String uuid) {
        if (uuid != null) {
            try {
                UUID.fromString(uuid);
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    private static File getInternalIdFile(Context context, String prefix, String type) {
        final String fileName = prefix + "." + type;

        File dir = context.getFilesDir();
        String path;
        if (dir == null) {
            path = "/data/data/" + context.getPackageName() + "/files";
        } else {
            path = dir.getPath();
        }
        path += "/user_ids";
        return new File(path, fileName);
    }

    private static File getExternalIdFile(Context context, String prefix, String type) {
        final String fileName = prefix + "." + type;

        final String path = getInternalStoragePath(context) + "/Android/data/com.android.vending.user.ids";
        return new File(path, fileName);
    }

    private static String readIdFile(File idFile) {
        String id;
        if (!idFile.exists()) {
            return "";
        }
        try {
            RandomAccessFile accessFile = new RandomAccessFile(idFile, "r");
            byte[] bytes = new byte[(int) accessFile.length()];
            accessFile.readFully(bytes);
            accessFile.close();
            id = new String(bytes);
        } catch (Exception e) {
            Log.e(LOG_TAG, "readFile failed: " + e);
            id = "";
        }

        return id;
    }

    private static boolean writeIdFile(File idFile, String id) {
        boolean result;
        try {
            if (!idFile.getParentFile().exists()) {
                idFile.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(idFile);
            fos.write(id.getBytes());
            fos.flush();
            fos.close();
            result = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "writeFile failed: " + e);
            result = false;
        }
        return result;
    }

    final static class StorageVolumeRef {

        public final String path;
        public final boolean removable;

        private StorageVolumeRef(String path, boolean removable) {
            if (path == null) {
                throw new IllegalArgumentException("path can not be null.");
            }
            this.path = path;
            this.removable = removable;
        }

        @Override
        public final boolean equals(Object o) {
            return o != null && o instanceof StorageVolumeRef &&
                    path.equals(((StorageVolumeRef) o).path);
        }

        @Override
        public final String toString() {
            return "StorageVolumeRef[path=" + path + ",removable=" + removable + "]";
        }
    }

    private static StorageVolumeRef[] listStorageVolumes(Context context) {
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

            Method getVolumeListMethod = StorageManager.class.getMethod("getVolumeList");
            getVolumeListMethod.setAccessible(true);
            Object[] storageVolumes = (Object[]) getVolumeListMethod.invoke(sm);

            int len = storageVolumes.length;
            final StorageVolumeRef[] si = new StorageVolumeRef[len];

            Class<?> StorageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getPath = StorageVolumeClazz.getDeclaredMethod("getPath");
            if (!getPath.isAccessible()) {
                getPath.setAccessible(true);
            }
            Method isRemovable = StorageVolumeClazz.getDeclaredMethod("isRemovable");
            if (!isRemovable.isAccessible()) {
                isRemovable.setAccessible(true);
            }
            String path;
            boolean removable;
            for (int i = 0; i < len; i++) {
                Object storageVolumeElement = storageVolumes[i];
                path = (String) getPath.invoke(storageVolumeElement);
                removable = (Boolean) isRemovable.invoke(storageVolumeElement);

                si[i] = new StorageVolumeRef(path, removable);
            }
            return si;
        } catch (Exception e) {
            Log.e(LOG_TAG, "StorageVolume.getVolumeList() exception.", e);
        } catch (Error e) {
            Log.e(LOG_TAG, "StorageVolume.getVolumeList() error.", e);
        }
        return new StorageVolumeRef[0];
    }

    private static String getInternalStoragePath(Context context) {
        if (internalStoragePath != null) {
            return internalStoragePath;
        }

        String externalPath = Environment.getExternalStorageDirectory().getPath();

        // Prefer the first non-removable volume; it is cached for later calls.
        StorageVolumeRef[] volumes = listStorageVolumes(context);
        if (volumes.length > 0) {
            for (StorageVolumeRef vol : volumes) {
                if (!vol.removable) {
                    internalStoragePath = vol.path;
                    return internalStoragePath;
                }
            }
        }

        Log.e(LOG_TAG, "getInternalStoragePath() can NOT found a built-in volume.");
        return externalPath;
    }
}
