/*
 * Plain mutable holder pairing a name and extra state text with an integer code.
 */
package unnamed;

public final class DeviceEntry {
	public String name;
	public String stateExtra;
	public int code;

	public DeviceEntry(HdmiProtect owner, String name, String stateExtra, int code) {
		this.name = name;
		this.stateExtra = stateExtra;
		this.code = code;
	}
}
