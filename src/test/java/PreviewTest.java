/*
 * Tests the preview of a recorded period, with the test itself as the listener. It counts frames,
 * keeps each reported time and notes the thread that reports them. preview() builds a one-record
 * archive and starts the preview, and waitForEnd() polls until the extra end report arrives.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nuuo.sdk.NpSequencedRecord;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PreviewTest implements IPreviewListener
{
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();
	private final BufferedImage m_image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_ARGB);
	/**
	 * A Vector, because times are added on the reporting thread while the test thread reads the
	 * size.
	 */
	private final Vector<Date> m_times = new Vector<Date>();
	private volatile int m_frames = 0;
	private volatile Thread m_timeThread;
	private DateTimeSearchMgr m_mgr;
	
	public void updateImage()
	{
		m_frames++;
	}
	
	public void updateTime(Date dtTime)
	{
		m_timeThread = Thread.currentThread();
		m_times.add(dtTime);
	}
	
	private static Date t(String time) throws Exception
	{
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(time);
	}
	
	/** Previews channel 1, which recorded from 10:00 to 11:00. */
	private void preview(String start, String end) throws Exception
	{
		File archive = m_folder.newFile();
		Files.write(archive.toPath(), Arrays.asList("server 3.5 0", "camera 11 Gate", "camera 12 Hall",
				"record 1 2026-12-01T10:00:00 2026-12-01T11:00:00"));
		m_mgr = new DateTimeSearchMgr(new PlaybackClient(archive.getPath()), new SDKHandle());
		Vector<NpSequencedRecord> records = new Vector<NpSequencedRecord>();
		m_mgr.getSequencedRecord(t("2026-12-01T00:00:00.000"), t("2026-12-02T00:00:00.000"), new int[] {1}, records);
		m_mgr.previewPeriod(1, records.toArray(new NpSequencedRecord[0]), t(start), t(end), m_image, this);
	}
	
	/** Each frame reports a time too: one report more than frames is the end. */
	private void waitForEnd() throws Exception
	{
		// Gives up after 500 waits of 20 ms, about ten seconds.
		for (int i = 0; i < 500 && m_times.size() <= m_frames; i++)
		{
			Thread.sleep(20);
		}
	}
	
	@Test
	public void previewsAPeriodIntoTheImage() throws Exception
	{
		preview("2026-12-01T10:00:00.000", "2026-12-01T10:00:01.000");
		waitForEnd();
		// The playback client fills channel 1's frames with bytes 80, 128 and 175; packed as
		// opaque ARGB, that is 0xFF5080AF.
		assertEquals(0xFF5080AF, m_image.getRGB(0, 0));
		assertTrue(m_frames > 0);
		assertEquals(m_frames + 1, m_times.size());
		// The end report carries the period end itself, one second after the start.
		assertEquals(t("2026-12-01T10:00:01.000"), m_times.lastElement());
		// the end is reported on the timer thread, which cancel() ends
		m_mgr.cancel();
		m_timeThread.join(1000);
		assertFalse(m_timeThread.isAlive());
	}
	
	@Test
	public void periodWithoutRecordPaintsHalfBlack() throws Exception
	{
		// one frame: each further one is drawn over it and darkens it
		preview("2026-12-01T11:30:00.000", "2026-12-01T11:30:00.040");
		waitForEnd();
		assertEquals(0x80000000, m_image.getRGB(0, 0));
	}
	
	@Test
	public void stopPreviewStopsTheUpdates() throws Exception
	{
		// Half an hour, far longer than the test runs, so only stopPreview can end the updates.
		preview("2026-12-01T10:00:00.000", "2026-12-01T10:30:00.000");
		for (int i = 0; i < 500 && m_frames < 3; i++)
		{
			Thread.sleep(20);
		}
		m_mgr.stopPreview();
		int frames = m_frames, times = m_times.size();
		// 300 ms spans several 40 ms playback steps, and no frame or time may arrive in that time.
		Thread.sleep(300);
		assertTrue(frames >= 3);
		assertEquals(frames, m_frames);
		assertEquals(times, m_times.size());
	}
	
	@Test
	public void soundReachesTheDevice() throws Exception
	{
		preview("2026-12-01T10:00:00.000", "2026-12-01T10:00:00.400");
		waitForEnd();
		long position = 0;
		// The playback client plays only silence, so the test checks that a device line's frame
		// position moved rather than what was heard.
		for (Line line : AudioSystem.getMixer(null).getSourceLines())
		{
			position = Math.max(position, ((DataLine)line).getLongFramePosition());
		}
		assertTrue(position > 0);
	}
}
