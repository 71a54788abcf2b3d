import java.util.concurrent.LinkedBlockingQueue;

import javax.sound.sampled.SourceDataLine;

/**
 * Writes the queued sound buffers to a line, in order, on its own thread until terminate().
 */
public class AudioPlayer implements Runnable
{
	private final SourceDataLine m_line;
	private final LinkedBlockingQueue<byte[]> m_queue = new LinkedBlockingQueue<byte[]>();
	private volatile boolean m_bTerminated = false;
	
	public AudioPlayer(SourceDataLine line)
	{
		m_line = line;
	}
	
	public void push(byte[] buffer)
	{
		m_queue.add(buffer);
	}
	
	public void terminate()
	{
		m_bTerminated = true;
		// wakes run() when it waits for data
		m_queue.add(new byte[0]);
	}
	
	public void run()
	{
		try {
			while (!m_bTerminated)
			{
				byte[] buffer = m_queue.take();
				m_line.write(buffer, 0, buffer.length);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
