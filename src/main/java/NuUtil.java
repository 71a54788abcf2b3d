/**
 * One shared instance; ByteToInt masks each signed byte, so (byte)175, stored as -81, packs as
 * 0xAF.
 */
public class NuUtil
{
	private static final NuUtil m_instance = new NuUtil();
	
	private NuUtil()
	{
	}
	
	public static NuUtil GetInstance()
	{
		return m_instance;
	}
	
	/**
	 * Packs one opaque ARGB pixel, 0xFFrrggbb.
	 */
	public int ByteToInt(byte r, byte g, byte b)
	{
		return 0xFF000000 | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
	}
}
