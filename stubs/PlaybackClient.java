// Stand-in for the recording server's playback client and player, whose SDK can't be had here. It reads
// a plain archive file (format in README.md), answers the searches from it, and plays a period back as
// plain-coloured frames with silence. Items are handed on as the archive has them, unchecked.
import com.nuuo.sdk.NpID;
import com.nuuo.sdk.NpSequencedRecord;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class PlaybackClient
{
	public boolean[] m_availableBackupCamera;
	
	private final String m_archivePath;
	private Np_ServerInfo m_serverInfo;
	private Vector<Integer> m_cameraIds;
	private Vector<String> m_cameraNames;
	private Vector<Np_ScheduleLogItem> m_schedules;
	private Vector<Np_RecordLogItem> m_records;
	private Vector<Np_EventLogItem> m_events;
	
	/*player: one per client; the player handle is not looked at*/
	private volatile int m_state = 0;
	private volatile long m_position;
	private long m_end;
	private NpSequencedRecord[] m_openedRecords;
	private int m_channel;
	private VideoListenerPb m_videoListener;
	private AudioListenerPb m_audioListener;
	private Thread m_playThread;
	
	public PlaybackClient(String archivePath)
	{
		m_archivePath = archivePath;
		RefreshRecordLogs();
	}
	
	public void RefreshRecordLogs()
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		m_serverInfo = null;
		m_cameraIds = new Vector<Integer>();
		m_cameraNames = new Vector<String>();
		m_schedules = new Vector<Np_ScheduleLogItem>();
		m_records = new Vector<Np_RecordLogItem>();
		m_events = new Vector<Np_EventLogItem>();
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(m_archivePath), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (String line : lines)
		{
			String text = line.replaceFirst("#.*", "").trim();
			String[] f = text.split("\\s+");
			try {
				switch (f[0])
				{
				case "":
					break;
				case "server":
					m_serverInfo = new Np_ServerInfo();
					m_serverInfo.serverVersion = f[1];
					m_serverInfo.dbType = Integer.parseInt(f[2]);
					break;
				case "camera":
					m_cameraIds.add(Integer.parseInt(f[1]));
					m_cameraNames.add(text.split("\\s+", 3)[2]);
					break;
				case "schedule":
					Np_ScheduleLogItem sli = new Np_ScheduleLogItem();
					sli.m_camID = Integer.parseInt(f[1]);
					sli.m_scheduleType = Integer.parseInt(f[2]);
					sli.m_startTime = format.parse(f[3]);
					sli.m_endTime = format.parse(f[4]);
					m_schedules.add(sli);
					break;
				case "record":
					Np_RecordLogItem rli = new Np_RecordLogItem();
					rli.m_camID = Integer.parseInt(f[1]);
					rli.m_startTime = format.parse(f[2]);
					rli.m_endTime = format.parse(f[3]);
					m_records.add(rli);
					break;
				case "event":
					Np_EventLogItem eli = new Np_EventLogItem();
					eli.m_camID = Integer.parseInt(f[1]);
					eli.m_eventType = Integer.parseInt(f[2]);
					eli.m_logTime = format.parse(f[3]);
					m_events.add(eli);
					break;
				default:
					throw new IllegalArgumentException("unknown item");
				}
			} catch (RuntimeException | ParseException e) {
				throw new IllegalArgumentException(m_archivePath + ": bad line: " + line, e);
			}
		}
	}
	
	public int GetServerInfo(Np_ServerInfo info)
	{
		if (m_serverInfo == null)
		{
			return 1;
		}
		info.dbType = m_serverInfo.dbType;
		info.serverVersion = m_serverInfo.serverVersion;
		return 0;
	}
	
	public int GetCameraInfo(CameraInfoClass info)
	{
		info.cameraCount = m_cameraIds.size();
		return 0;
	}
	
	public String GetCameraName(int channel)
	{
		return m_cameraNames.get(channel);
	}
	
	public int NpIdToChannelIndex(NpID id)
	{
		return m_cameraIds.indexOf(id.id);
	}
	
	private static Date dayStart(Date time)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
	
	private static Date nextDay(Date day)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}
	
	/** An item is on the local day it starts and on each later day that it reaches past midnight into. */
	private static boolean onDay(Date start, Date end, Date day)
	{
		return start.before(nextDay(day)) && (!start.before(day) || end.after(day));
	}
	
	public int GetRecordDateList(List<Date> list)
	{
		for (Np_RecordLogItem rli : m_records)
		{
			for (Date day = dayStart(rli.m_startTime); onDay(rli.m_startTime, rli.m_endTime, day); day = nextDay(day))
			{
				if (!list.contains(day))
				{
					list.add(day);
				}
			}
		}
		return 0;
	}
	
	public int GetScheduleLogs(Date date, Vector<Np_ScheduleLogItem> list)
	{
		Date day = dayStart(date);
		for (Np_ScheduleLogItem sli : m_schedules)
		{
			if (onDay(sli.m_startTime, sli.m_endTime, day))
			{
				list.add(sli);
			}
		}
		return 0;
	}
	
	public int GetRecordLogs(Date date, Vector<Np_RecordLogItem> list)
	{
		Date day = dayStart(date);
		for (Np_RecordLogItem rli : m_records)
		{
			if (onDay(rli.m_startTime, rli.m_endTime, day))
			{
				list.add(rli);
			}
		}
		return 0;
	}
	
	public int GetEventLogs(Date date, Vector<Np_EventLogItem> list)
	{
		Date day = dayStart(date);
		for (Np_EventLogItem eli : m_events)
		{
			if (onDay(eli.m_logTime, eli.m_logTime, day))
			{
				list.add(eli);
			}
		}
		return 0;
	}
	
	public int GetSequencedRecord(Date start, Date end, int[] channels, List<NpSequencedRecord> list)
	{
		for (Np_RecordLogItem rli : m_records)
		{
			for (int channel : channels)
			{
				if (rli.m_camID == channel && rli.m_startTime.before(end) && rli.m_endTime.after(start))
				{
					list.add(new NpSequencedRecord(new NpID(m_cameraIds.get(channel)), rli.m_startTime, rli.m_endTime));
				}
			}
		}
		Collections.sort(list, new Comparator<NpSequencedRecord>() {
			@Override
			public int compare(NpSequencedRecord r1, NpSequencedRecord r2) {
				return r1.startTime.compareTo(r2.startTime);
			}
		});
		return 0;
	}
	
	public int AttachSession(SDKHandle player, int channel, SDKHandle session, VideoListenerPb videoListener, AudioListenerPb audioListener)
	{
		session.handleValue = 1;
		m_channel = channel;
		m_videoListener = videoListener;
		m_audioListener = audioListener;
		return 0;
	}
	
	public int DetachSession(SDKHandle player, SDKHandle session)
	{
		m_videoListener = null;
		m_audioListener = null;
		return 0;
	}
	
	public int OpenSequencedRecord(SDKHandle player, Date start, Date end, NpSequencedRecord[] records)
	{
		m_openedRecords = records;
		m_position = start.getTime();
		m_end = end.getTime();
		return 0;
	}
	
	public int Play(SDKHandle player)
	{
		m_state = 2;
		m_playThread = new Thread(new Runnable() {
			@Override
			public void run() {
				play();
			}
		});
		m_playThread.start();
		return 0;
	}
	
	public int Pause(SDKHandle player)
	{
		m_state = 1;
		try {
			if (m_playThread != null)
			{
				m_playThread.join();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return 0;
	}
	
	public int GetPlayerState(SDKHandle player, Np_PlayerState state)
	{
		state.state = m_state;
		return 0;
	}
	
	public Date GetCurrentTime(SDKHandle player)
	{
		return new Date(m_position);
	}
	
	/** Every 40 ms: one 64x48 RGB24 frame of the channel's colour and 40 ms of 16-bit mono 8 kHz silence. */
	private void play()
	{
		byte[] frame = new byte[64 * 48 * 3];
		for (int i = 0; i < frame.length; i += 3)
		{
			frame[i] = (byte)(80 * m_channel);
			frame[i + 1] = (byte)128;
			frame[i + 2] = (byte)(255 - 80 * m_channel);
		}
		byte[] silence = new byte[8000 * 2 * 40 / 1000];
		while (m_state == 2)
		{
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				return;
			}
			m_position = Math.min(m_position + 40, m_end);
			if (covered())
			{
				m_videoListener.onImageArrival(frame, frame.length, 64, 48, m_channel);
				m_audioListener.onSoundArrival(silence, silence.length, 16, 8000, 1, m_channel);
			}
			else
			{
				m_videoListener.onImageArrival(null, 0, 64, 48, m_channel);
			}
			if (m_position >= m_end)
			{
				m_state = 0;
			}
		}
	}
	
	private boolean covered()
	{
		for (NpSequencedRecord record : m_openedRecords)
		{
			if (NpIdToChannelIndex(record.id) == m_channel
			&& record.startTime.getTime() <= m_position && m_position <= record.endTime.getTime())
			{
				return true;
			}
		}
		return false;
	}
}
