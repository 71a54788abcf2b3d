/*
 * Runs the date/time search manager against an archive file from the command line. It prints what
 * each search returns for the first recorded day and for the whole recorded span. It then previews
 * two seconds of channel 0 into an image, using an Example as the listener whose volatile counters
 * main polls. Finally it stops the preview, optionally saves the image as a PNG and prints two
 * layouts.
 */
import com.nuuo.sdk.NpSequencedRecord;

import datetimesearchdialog.CameraRecordInfo;
import datetimesearchdialog.CameraRecordInfo.EventInfo;
import datetimesearchdialog.CameraRecordInfo.RecordInfo;
import datetimesearchdialog.CameraRecordInfo.ScheduleInfo;
import datetimesearchdialog.IDateTimeSearcher;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * The date/time search dialog's part: java Example ARCHIVE [PNG]
 */
public class Example implements IPreviewListener
{
	/**
	 * Used only on main's thread; the listener callbacks never format a date.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	/**
	 * Volatile because the listener is called from another thread while main polls these fields.
	 */
	private volatile int m_frames = 0;
	private volatile int m_timeReports = 0;
	private volatile Date m_lastTime;
	
	public void updateImage()
	{
		m_frames++;
	}
	
	public void updateTime(Date dtTime)
	{
		m_lastTime = dtTime;
		m_timeReports++;
	}
	
	public static void main(String[] args) throws Exception
	{
		DateTimeSearchMgr mgr = new DateTimeSearchMgr(new PlaybackClient(args[0]), new SDKHandle());
		IDateTimeSearcher searcher = mgr;
		System.out.println("db type " + searcher.getDBType() + ", max channel " + searcher.getMaxChannel()
				+ ", event " + searcher.IsEventSupported() + ", metadata search " + searcher.IsMetadataSearchSupported());
		System.out.println("schedule types " + Arrays.toString(searcher.getSupportedScheduleTypeList()));
		
		Date[] dates = searcher.getDateList();
		System.out.print("dates");
		for (Date date : dates)
		{
			// The pattern's first ten characters are the yyyy-MM-dd part, so only the day is
			// printed.
			System.out.print(" " + FORMAT.format(date).substring(0, 10));
		}
		System.out.println();
		
		// Assumes at least one recorded date, and further down at least one channel 0 record in
		// the searched span.
		CameraRecordInfo[] acri = searcher.fillDayRecordInfo(dates[0], true);
		System.out.println("schedule logs read: " + searcher.isGetRecordSucceed());
		for (CameraRecordInfo cri : acri)
		{
			System.out.println("camera " + cri.m_cameraIndex + ": " + searcher.getCameraName(cri.m_cameraIndex));
			for (ScheduleInfo si : cri.m_schedules)
			{
				System.out.println("  schedule " + si.m_type + " " + FORMAT.format(si.m_start) + " - " + FORMAT.format(si.m_end));
			}
			for (RecordInfo ri : cri.m_records)
			{
				System.out.println("  record " + FORMAT.format(ri.m_start) + " - " + FORMAT.format(ri.m_end));
			}
			for (EventInfo ei : cri.m_events)
			{
				System.out.println("  event " + ei.m_type + " " + FORMAT.format(ei.m_time));
			}
		}
		
		// One flag per camera returned for the first day, all set, so the period search looks at
		// every camera.
		boolean[] abAll = new boolean[acri.length];
		Arrays.fill(abAll, true);
		// Dates come oldest first, so this end lies ONE_DAY past the last listed date.
		Date dtEnd = new Date(dates[dates.length - 1].getTime() + DateTimeSearchMgr.ONE_DAY);
		System.out.println("has record in period: " + FORMAT.format(searcher.hasRecordInPeriod(abAll, dates[0], dtEnd)));
		System.out.println("first playable of channel 0: " + FORMAT.format(searcher.getFirstPlayableDate(0, dates[0], dtEnd)));
		
		Vector<NpSequencedRecord> records = new Vector<NpSequencedRecord>();
		mgr.getSequencedRecord(dates[0], dtEnd, new int[] {0}, records);
		for (NpSequencedRecord record : records)
		{
			System.out.println("channel 0 record " + FORMAT.format(record.startTime) + " - " + FORMAT.format(record.endTime));
		}
		
		Example listener = new Example();
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_ARGB);
		// Starts at the earliest channel 0 record, since the list is sorted by start, and runs for
		// 2000 ms.
		Date dtPreviewStart = records.get(0).startTime;
		mgr.previewPeriod(0, records.toArray(new NpSequencedRecord[0]), dtPreviewStart,
				new Date(dtPreviewStart.getTime() + 2000), image, listener);
		// Each frame reports a time too; one report more than frames is the end of the preview.
		for (int i = 0; i < 500 && listener.m_timeReports <= listener.m_frames; i++)
		{
			Thread.sleep(20);
		}
		System.out.println("preview: " + listener.m_frames + " frames, last play time " + FORMAT.format(listener.m_lastTime));
		// Stopped before the write, so no later frame is painted into the image while it is saved.
		mgr.stopPreview();
		if (args.length > 1)
		{
			ImageIO.write(image, "png", new File(args[1]));
		}
		
		for (View view : new LayoutType1(640, 480).m_views)
		{
			System.out.println("single view " + view.m_rect);
		}
		// The arguments are rows, columns, width and height.
		for (Rectangle rect : GenerateLayoutUtility.getEqualDivideWindows(2, 2, 640, 480))
		{
			System.out.println("2x2 cell " + rect);
		}
		// The dialog discards the manager: this ends its timer thread.
		mgr.cancel();
	}
}
