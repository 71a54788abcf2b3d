/*
 * Tests the date/time search manager on small archive files that the playback client reads, one
 * item per line. mgr() writes the lines to a new temporary file and builds the manager on it, and
 * t() parses the times. Each test checks answers traced from those lines.
 */
import static datetimesearchdialog.CameraRecordInfo.EventType.MOTION;
import static datetimesearchdialog.CameraRecordInfo.EventType.VIDEO_LOSS;
import static datetimesearchdialog.CameraRecordInfo.ScheduleType.*;
import static org.junit.Assert.*;

import com.nuuo.sdk.NpID;
import com.nuuo.sdk.NpSequencedRecord;

import datetimesearchdialog.CameraRecordInfo;
import datetimesearchdialog.CameraRecordInfo.ScheduleType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DateTimeSearchMgrTest
{
	/**
	 * Camera 11 becomes channel 0 and camera 12 channel 1, in line order; record lines give the
	 * channel index. Channel 0's 23:30 record runs into the third day. The first day's 08:00
	 * record is listed last to test ordering.
	 */
	private static final String[] ARCHIVE = {
		"server 3.5 0",
		"camera 11 Gate",
		"camera 12 Hall",
		"record 0 2026-12-02T23:30:00 2026-12-03T00:30:00",
		"record 0 2026-12-03T06:00:00 2026-12-03T07:00:00",
		"record 1 2026-12-01T10:00:00 2026-12-01T11:00:00",
		"record 0 2026-12-01T08:00:00 2026-12-01T09:00:00",
	};
	
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();
	private File m_archive;
	
	private DateTimeSearchMgr mgr(String... lines) throws Exception
	{
		m_archive = m_folder.newFile();
		Files.write(m_archive.toPath(), Arrays.asList(lines));
		return new DateTimeSearchMgr(new PlaybackClient(m_archive.getPath()), new SDKHandle());
	}
	
	/**
	 * Uses the default time zone, as the playback client does for day boundaries, so midnights
	 * here match its days.
	 */
	private static Date t(String time) throws Exception
	{
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(time);
	}
	
	@Test
	public void readsServerCapabilities() throws Exception
	{
		DateTimeSearchMgr mgr = mgr(ARCHIVE);
		assertEquals(0, mgr.getDBType());
		assertEquals(16, mgr.getMaxChannel());
		assertTrue(mgr.IsEventSupported());
		assertTrue(mgr.IsMetadataSearchSupported());
		assertTrue(Arrays.asList(mgr.getSupportedScheduleTypeList()).contains(OP_RECORD_BOOST));
		assertEquals(2, mgr.fillDayRecordInfo(t("2026-12-01T00:00:00"), false).length);
	}
	
	@Test
	public void scheduleTypesFollowDbTypeAndServerVersion() throws Exception
	{
		List<ScheduleType> v34 = Arrays.asList(mgr("server 3.4 0").getSupportedScheduleTypeList());
		assertFalse(v34.contains(OP_RECORD_BOOST));
		assertTrue(v34.contains(OP_RECORD_MOVING_ONLY));
		assertTrue(Arrays.asList(mgr("server 4.0 0").getSupportedScheduleTypeList()).contains(OP_RECORD_BOOST));
		// Db type 1 gives exactly these three types, in this order.
		assertArrayEquals(new ScheduleType[] {OP_RECORD_ONLY, OP_RECORD_ON_EVENT, OP_OVERLAPPED_VIDEO},
				mgr("server 3.5 1").getSupportedScheduleTypeList());
	}
	
	@Test
	public void failedServerInfoLeavesTheDefaults() throws Exception
	{
		// There is no server line, so the playback client's GetServerInfo returns 1 and nothing
		// overwrites the defaults.
		DateTimeSearchMgr mgr = mgr("camera 11 Gate");
		assertNull(mgr.getSupportedScheduleTypeList());
		assertEquals(0, mgr.getMaxChannel());
		assertTrue(mgr.IsEventSupported() && mgr.IsMetadataSearchSupported());
	}
	
	@Test
	public void listsRecordedDatesOldestFirst() throws Exception
	{
		// The third day comes only from the record that runs past midnight.
		assertArrayEquals(new Date[] {t("2026-12-01T00:00:00"), t("2026-12-02T00:00:00"), t("2026-12-03T00:00:00")},
				mgr(ARCHIVE).getDateList());
	}
	
	@Test
	public void fillsOneDayDroppingBadItemsAndSorting() throws Exception
	{
		// Schedule lines are channel, type ordinal, start and end; event lines are channel, type
		// ordinal and time. These items are expected to be dropped: channel 2 items, since there
		// is no third camera; schedule type 5 and event type 3, which lie past the enums; both
		// zero-length items; and the second day's schedule.
		DateTimeSearchMgr mgr = mgr("server 3.5 0", "camera 11 Gate", "camera 12 Hall",
				"schedule 0 3 2026-12-01T12:00:00 2026-12-01T13:00:00",
				"schedule 0 0 2026-12-01T06:00:00 2026-12-01T07:00:00",
				"schedule 2 0 2026-12-01T06:00:00 2026-12-01T07:00:00",
				"schedule 0 5 2026-12-01T06:00:00 2026-12-01T07:00:00",
				"schedule 0 0 2026-12-01T08:00:00 2026-12-01T08:00:00",
				"schedule 1 0 2026-12-02T06:00:00 2026-12-02T07:00:00",
				"record 1 2026-12-01T10:00:00 2026-12-01T11:00:00",
				"record 2 2026-12-01T10:00:00 2026-12-01T11:00:00",
				"record 1 2026-12-01T12:00:00 2026-12-01T12:00:00",
				"event 1 2 2026-12-01T10:30:00",
				"event 1 0 2026-12-01T10:10:00",
				"event 2 0 2026-12-01T10:10:00",
				"event 1 3 2026-12-01T10:10:00");
		// Any time of day selects the whole day. Channel 0 keeps the 06:00 schedule before the
		// 12:00 one, reversed from the file. Channel 1 keeps one record, and its 10:10 motion
		// event comes before the 10:30 video loss.
		CameraRecordInfo[] acri = mgr.fillDayRecordInfo(t("2026-12-01T15:00:00"), true);
		assertTrue(mgr.isGetRecordSucceed());
		assertEquals(2, acri.length);
		assertEquals(2, acri[0].m_schedules.size());
		assertEquals(OP_RECORD_ONLY, acri[0].m_schedules.get(0).m_type);
		assertEquals(OP_RECORD_MOVING_ONLY, acri[0].m_schedules.get(1).m_type);
		assertEquals(0, acri[1].m_schedules.size());
		assertEquals(1, acri[1].m_records.size());
		assertEquals(2, acri[1].m_events.size());
		assertEquals(MOTION, acri[1].m_events.get(0).m_type);
		assertEquals(VIDEO_LOSS, acri[1].m_events.get(1).m_type);
		assertEquals(0, mgr.fillDayRecordInfo(t("2026-12-01T15:00:00"), false)[1].m_events.size());
	}
	
	@Test
	public void refreshFetchesTheLogsAgain() throws Exception
	{
		DateTimeSearchMgr mgr = mgr(ARCHIVE);
		assertFalse(mgr.isGetRecordSucceed());
		Date day = t("2026-12-01T00:00:00");
		mgr.fillDayRecordInfo(day, false);
		assertTrue(mgr.isGetRecordSucceed());
		// This record shows up only after RefreshData, which also clears the success flag until
		// the next fill.
		Files.write(m_archive.toPath(), Arrays.asList("record 1 2026-12-01T20:00:00 2026-12-01T21:00:00"), StandardOpenOption.APPEND);
		mgr.RefreshData();
		assertFalse(mgr.isGetRecordSucceed());
		assertEquals(2, mgr.fillDayRecordInfo(day, false)[1].m_records.size());
		assertTrue(mgr.isGetRecordSucceed());
	}
	
	@Test
	public void findsTheDateOfARecordInPeriod() throws Exception
	{
		DateTimeSearchMgr mgr = mgr(ARCHIVE);
		// Channel 0 only: its 08:00-09:00 record ends before the 12:00 start, so the first hit is
		// the 23:30 record. The answer is that day's midnight.
		assertEquals(t("2026-12-02T00:00:00"), mgr.hasRecordInPeriod(new boolean[] {true, false},
				t("2026-12-01T12:00:00"), t("2026-12-04T00:00:00")));
		// a record that covers the whole period
		assertEquals(t("2026-12-03T00:00:00"), mgr.hasRecordInPeriod(new boolean[] {true, false},
				t("2026-12-03T00:10:00"), t("2026-12-03T00:20:00")));
	}
	
	@Test
	public void periodSearchScansTheStartDayAndReportsNothingFound() throws Exception
	{
		DateTimeSearchMgr mgr = mgr(ARCHIVE);
		boolean[] abBoth = {true, true};
		// Channel 1's 10:00 record starts after 09:30 on the start day, so that day is returned.
		assertEquals(t("2026-12-01T00:00:00"), mgr.hasRecordInPeriod(abBoth, t("2026-12-01T09:30:00"), t("2026-12-04T00:00:00")));
		Date dtEnd = t("2026-12-01T20:00:00");
		// Both channels' first-day records end before 11:30. Nothing found comes back as one
		// millisecond past the end.
		assertEquals(new Date(dtEnd.getTime() + 1), mgr.hasRecordInPeriod(abBoth, t("2026-12-01T11:30:00"), dtEnd));
	}
	
	@Test
	public void findsTheFirstPlayableTime() throws Exception
	{
		DateTimeSearchMgr mgr = mgr(ARCHIVE);
		assertEquals(t("2026-12-01T10:00:00"), mgr.getFirstPlayableDate(1, t("2026-12-01T00:00:00"), t("2026-12-04T00:00:00")));
		// a record that only ends inside the period stops the search at the period's start
		Date dtStart = t("2026-12-03T00:00:00");
		// The 23:30-00:30 record wins over the one starting at 06:00.
		assertEquals(dtStart, mgr.getFirstPlayableDate(0, dtStart, t("2026-12-03T12:00:00")));
		// so does one that covers the whole period, before a later one that starts inside it
		mgr = mgr("record 0 2026-12-01T09:00:00 2026-12-01T10:30:00", "record 0 2026-12-01T10:15:00 2026-12-01T12:00:00");
		dtStart = t("2026-12-01T10:00:00");
		// The 09:00-10:30 record covers 10:00-10:20, so 10:00 comes back, not 10:15.
		assertEquals(dtStart, mgr.getFirstPlayableDate(0, dtStart, t("2026-12-01T10:20:00")));
	}
	
	@Test
	public void looksUpCameraNameAndChannel() throws Exception
	{
		DateTimeSearchMgr mgr = mgr(ARCHIVE);
		// Channel 1 is the second camera line; its id 12 maps back to channel 1.
		assertEquals("Hall", mgr.getCameraName(1));
		assertEquals(1, mgr.NpIdToChannelIndex(new NpID(12)));
	}
	
	@Test
	public void getsTheRecordsOfAPeriodInOrder() throws Exception
	{
		Vector<NpSequencedRecord> list = new Vector<NpSequencedRecord>();
		// Zero means success. Channel 1's record is left out, and the 08:00 record, last in the
		// file, comes first.
		assertEquals(0, mgr(ARCHIVE).getSequencedRecord(t("2026-12-01T00:00:00"), t("2026-12-04T00:00:00"), new int[] {0}, list));
		assertEquals(3, list.size());
		assertEquals(t("2026-12-01T08:00:00"), list.get(0).startTime);
		assertEquals(t("2026-12-02T23:30:00"), list.get(1).startTime);
		assertEquals(t("2026-12-03T06:00:00"), list.get(2).startTime);
	}
	
	@Test
	public void keepsTheBackupSelection() throws Exception
	{
		DateTimeSearchMgr mgr = mgr(ARCHIVE);
		Date a = t("2026-12-01T08:00:00"), b = t("2026-12-01T09:00:00"), c = t("2026-12-01T10:00:00"), d = t("2026-12-01T11:00:00");
		// Channels 0 and 2 are selected, with a-b and c-d; channel 1, with a-d, is not.
		boolean[] abSelected = {true, false, true};
		NpSequencedRecord[] record = {new NpSequencedRecord(new NpID(11), a, b)};
		mgr.setPlaybackPeriod(abSelected, new Date[] {a, a, c}, new Date[] {b, d, d}, record);
		// Changing the caller's array after the call must not change what the manager reports.
		abSelected[0] = false;
		assertTrue(mgr.IsCamSelected());
		assertEquals(2, mgr.getSelectCameraAmount());
		// Channel 1 also starts at a but is unselected.
		assertEquals(Arrays.asList(0), mgr.getStartTimeMatchChannels(a));
		Date start = new Date(), end = new Date();
		// Fills the given Dates with the earliest selected start and the latest selected end.
		mgr.getUnionTimeInterval(start, end);
		assertEquals(a, start);
		assertEquals(d, end);
		assertSame(record[0], mgr.getSequencedRecord()[0]);
		mgr.ResetCamSelectFlag();
		assertFalse(mgr.IsCamSelected());
	}
	
	@Test
	public void comparesDaysAndMonths() throws Exception
	{
		assertTrue(DateTimeSearchMgr.theSameDay(t("2026-12-01T00:00:00"), t("2026-12-01T23:59:59")));
		// One second either side of midnight is another day, and so is the same date a year apart.
		assertFalse(DateTimeSearchMgr.theSameDay(t("2026-12-01T23:59:59"), t("2026-12-02T00:00:00")));
		assertFalse(DateTimeSearchMgr.theSameDay(t("2025-12-01T12:00:00"), t("2026-12-01T12:00:00")));
		assertTrue(DateTimeSearchMgr.theSameMonth(t("2026-12-01T00:00:00"), t("2026-12-31T23:59:59")));
		assertFalse(DateTimeSearchMgr.theSameMonth(t("2026-11-30T12:00:00"), t("2026-12-01T12:00:00")));
		assertFalse(DateTimeSearchMgr.theSameMonth(t("2025-12-01T12:00:00"), t("2026-12-01T12:00:00")));
	}
}
