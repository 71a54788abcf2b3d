/**
 * One frame's bytes with its size; the buffer is null when no frame arrived.
 */
public class NuImageBuffer
{
	private byte[] m_buffer;
	private int m_width;
	private int m_height;
	
	public NuImageBuffer(byte[] buffer, int width, int height)
	{
		SetValue(buffer, width, height);
	}
	
	public void SetValue(byte[] buffer, int width, int height)
	{
		m_buffer = buffer;
		m_width = width;
		m_height = height;
	}
	
	public boolean IsBufferNull()
	{
		return m_buffer == null;
	}
}
