/**
 * One frame's bytes; the buffer is null when no frame arrived.
 */
public class NuImageBuffer
{
	private byte[] m_buffer;
	
	public NuImageBuffer(byte[] buffer, int width, int height)
	{
		SetValue(buffer, width, height);
	}
	
	public void SetValue(byte[] buffer, int width, int height)
	{
		m_buffer = buffer;
	}
	
	public boolean IsBufferNull()
	{
		return m_buffer == null;
	}
}
