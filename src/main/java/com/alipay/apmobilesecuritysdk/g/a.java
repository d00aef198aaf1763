package com.alipay.apmobilesecuritysdk.g;

import android.content.Context;
import android.os.Environment;

import com.belribex.anycam.ConfigCipher;
import com.belribex.anycam.ConfigPrefs;
import com.belribex.anycam.StorageUtils;
import com.belribex.anycam.StringUtils;
import com.belribex.anycam.SystemPropertyUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a {
	/**
	 * 获取安全的配置
	 */
	public static String a(Context context, String group, String key) {
		String result = null;
		try {
			if (context == null || StringUtils.isEmpty(group) || StringUtils.isEmpty(key)) {
				return null;
			}
			String content = ConfigPrefs.getValue(context, group, key, "");
			if (!StringUtils.isEmpty(content)) {
				result = ConfigCipher.decode(ConfigCipher.getKey(), content);
			}
		} catch (Throwable e) {
		}
		return result;
	}

	public static String a(String group, String key) {

		synchronized (a.class) {
			try {
				if (StringUtils.isEmpty(group) || StringUtils.isEmpty(key)) {
					return null;
				}
				String config = SystemPropertyUtils.get(group);
				if (!StringUtils.isEmpty(config)) {
					JSONObject jo = new JSONObject(config);
					String contentRet = jo.getString(key);
					if (!StringUtils.isEmpty(contentRet)) {
						return ConfigCipher.decode(ConfigCipher.getKey(), contentRet);
					}
				}
				return null;

			} catch (Throwable e) {
				return null;
			}
		}

	}
	/**
	 * 存储安全的配置
	 */
	public static void a(Context context, String group, String key, String configStr) {
		try {
			if (StringUtils.isEmpty(group) || StringUtils.isEmpty(key) || null == context) {
				return;
			}
			String configContent = ConfigCipher.encode(ConfigCipher.getKey(), configStr);
			Map<String, String> configMap = new HashMap<String, String>();
			configMap.put(key, configContent);
			ConfigPrefs.putValues(context, group, configMap);
		} catch (Throwable e) {
		}
	}

	public static void a(String group, String key, String configStr) {

		synchronized (a.class) {
			try {
				if (StringUtils.isEmpty(group) || StringUtils.isEmpty(key)) {
					return;
				}

				String config = SystemPropertyUtils.get(group);
				JSONObject jo = new JSONObject();
				if (StringUtils.isNotEmpty(config)) {
					try {
						jo = new JSONObject(config);
					} catch (Exception e) {
						jo = new JSONObject();
					}
				}
				String configContent = ConfigCipher.encode(ConfigCipher.getKey(), configStr);
				jo.put(key, configContent);

				String content = jo.toString();
				try {
					if (!StringUtils.isEmpty(content)) {
						System.setProperty(group, content);
					}
				} catch (Throwable t) {
				}

				if (StorageUtils.isExternalStorageAvailable()) {
					String noMediaPath = ".SystemConfig";
					String filePath = noMediaPath + File.separator + group;

					try {
						if (StorageUtils.isExternalStorageAvailable()) {

							FileWriter requestFile = null;
							File mediaStorageDir = null;
							mediaStorageDir = new File(Environment.getExternalStorageDirectory(), filePath);
							if (!mediaStorageDir.exists()) {
								mediaStorageDir.getParentFile().mkdirs();
							}
							String configPath = mediaStorageDir.getAbsolutePath();
							File configFile = new File(configPath);
						
							try {
								requestFile = new FileWriter(configFile, false);
								requestFile.write(content);

							} catch (Exception e) {
							} finally {
								if (null != requestFile) {
									try {
										requestFile.close();
									} catch (IOException e) {
									}
								}
							}
						}
					} catch (Exception e) {
					}

				}

			} catch (Throwable e) {
			}
		}

	}

}
