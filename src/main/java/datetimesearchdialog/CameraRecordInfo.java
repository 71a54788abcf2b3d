/*
 * Holds a day's items for one camera in growable Vectors, with nested value types for each item.
 * Its enums have ordinals that match the server's type numbers. Items can be added after
 * construction, and schedules and events can be sorted by time.
 */
package datetimesearchdialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

/**
 * One camera's schedules, recordings and events on one day, as the date/time search dialog shows them.
 */
public class CameraRecordInfo
{
	/** The server's schedule type number is the ordinal. */
	public enum ScheduleType
	{
		/**
		 * Order matters: inserting or reordering constants changes which server number maps to
		 * which type.
		 */
		OP_RECORD_ONLY, OP_RECORD_ON_EVENT, OP_RECORD_BOOST, OP_RECORD_MOVING_ONLY, OP_OVERLAPPED_VIDEO
	}
	
	/** The server's event type number is the ordinal. */
	public enum EventType
	{
		MOTION, DIGITAL_INPUT, VIDEO_LOSS
	}
	
	public static class ScheduleInfo
	{
		public final ScheduleType m_type;
		public final Date m_start;
		public final Date m_end;
		
		public ScheduleInfo(ScheduleType type, Date start, Date end)
		{
			m_type = type;
			m_start = start;
			m_end = end;
		}
	}
	
	public static class RecordInfo
	{
		public final Date m_start;
		public final Date m_end;
		
		public RecordInfo(Date start, Date end)
		{
			m_start = start;
			m_end = end;
		}
	}
	
	public static class EventInfo
	{
		public final EventType m_type;
		public final Date m_time;
		
		public EventInfo(EventType type, Date time)
		{
			m_type = type;
			m_time = time;
		}
	}
	
	public final int m_cameraIndex;
	public final Vector<ScheduleInfo> m_schedules;
	public final Vector<RecordInfo> m_records;
	public final Vector<EventInfo> m_events;
	
	public CameraRecordInfo(int cameraIndex, ScheduleInfo[] schedules, RecordInfo[] records, EventInfo[] events)
	{
		m_cameraIndex = cameraIndex;
		// Each array is copied into a new Vector, so the Add methods grow these lists rather than
		// the caller's arrays. A null array throws from Arrays.asList, so pass empty arrays
		// instead.
		m_schedules = new Vector<ScheduleInfo>(Arrays.asList(schedules));
		m_records = new Vector<RecordInfo>(Arrays.asList(records));
		m_events = new Vector<EventInfo>(Arrays.asList(events));
	}
	
	public void AddSchedule(ScheduleInfo si)
	{
		m_schedules.add(si);
	}
	
	public void AddRecord(RecordInfo ri)
	{
		m_records.add(ri);
	}
	
	public void AddEvent(EventInfo ei)
	{
		m_events.add(ei);
	}
	
	public void SortSchedule()
	{
		// Orders by start time only. Collections.sort is stable, so schedules that start together
		// keep their insertion order. A null start throws.
		Collections.sort(m_schedules, new Comparator<ScheduleInfo>() {
			@Override
			public int compare(ScheduleInfo si1, ScheduleInfo si2) {
				return si1.m_start.compareTo(si2.m_start);
			}
		});
	}
	
	public void SortEvent()
	{
		Collections.sort(m_events, new Comparator<EventInfo>() {
			@Override
			public int compare(EventInfo ei1, EventInfo ei2) {
				return ei1.m_time.compareTo(ei2.m_time);
			}
		});
	}
}
