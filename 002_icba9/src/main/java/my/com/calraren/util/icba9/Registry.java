package my.com.calraren.util.icba9;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;

/**
 * Reads the Windows registry through the reg query command. hKey is a predefined root key:
 * 0x80000000 is HKEY_CLASSES_ROOT and 0x80000002 HKEY_LOCAL_MACHINE. An empty value name means the
 * key's default value.
 */
public class Registry {

	private static final Registry REGISTRY = new Registry();

	public static Registry getRegistry() {
		return REGISTRY;
	}

	/**
	 * True when the key is there.
	 */
	public boolean existence(int hKey, String key, String valueName) throws BackingStoreException {
		return query(hKey, key, null) != null;
	}

	/**
	 * The value's data; throws when the key or value is missing or reg cannot run.
	 */
	public String get(int hKey, String key, String valueName) throws BackingStoreException {
		List<String> lines = query(hKey, key, valueName);
		if (lines != null) {
			for (String line : lines) {
				// Each value line reads: name, type and data, separated by four spaces.
				String[] fields = line.trim().split(" {4}", 3);
				if (fields.length == 3 && fields[1].startsWith("REG_")) {
					return fields[2];
				}
			}
		}
		throw new BackingStoreException("Registry value not found: " + key + " " + valueName);
	}

	/**
	 * The output lines of reg query, or null when reg reports no such key or value.
	 */
	private List<String> query(int hKey, String key, String valueName) throws BackingStoreException {
		List<String> command = new ArrayList<String>();
		command.add("reg");
		command.add("query");
		command.add(rootName(hKey) + "\\" + key);
		if (valueName != null) {
			if (valueName.equals("")) {
				command.add("/ve");
			} else {
				command.add("/v");
				command.add(valueName);
			}
		}
		try {
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			List<String> lines = new ArrayList<String>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
			reader.close();
			return process.waitFor() == 0 ? lines : null;
		} catch (IOException e) {
			throw new BackingStoreException(e);
		} catch (InterruptedException e) {
			throw new BackingStoreException(e);
		}
	}

	private static String rootName(int hKey) throws BackingStoreException {
		switch (hKey) {
		case 0x80000000:
			return "HKEY_CLASSES_ROOT";
		case 0x80000002:
			return "HKEY_LOCAL_MACHINE";
		default:
			throw new BackingStoreException("Unknown root key: " + Integer.toHexString(hKey));
		}
	}
}
