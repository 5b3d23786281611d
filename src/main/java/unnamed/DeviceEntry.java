package unnamed;

public final class DeviceEntry {
	public String name;
	public String description;
	public int code;

	/**
	 * The owner argument is accepted but not stored.
	 */
	public DeviceEntry(HdmiProtect owner, String name, String description, int code) {
		this.name = name;
		this.description = description;
		this.code = code;
	}
}
