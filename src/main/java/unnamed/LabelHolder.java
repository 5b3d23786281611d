/*
 * Keeps only the name; the other constructor arguments are not stored.
 */
package unnamed;

public final class LabelHolder
{
	public String name;

	public LabelHolder(CallProtect callProtect, String name, String value, int index)
	{
		this.name= name;
	}
}
