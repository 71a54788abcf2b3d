/*
 * Serves a date/time search dialog. At construction it reads server settings and the camera count,
 * and it starts a timer that calls run every 33 ms to poll player state. Per-camera schedule,
 * record and event logs for one day become CameraRecordInfo arrays, and searches over the
 * ascending date list find recordings within a period. A preview attaches one channel's session
 * with this object as video and audio listener: frames are drawn into the caller's Image, and
 * audio goes to an AudioPlayer thread. setPlaybackPeriod must run before the backup helpers near
 * the end, since their arrays start null.
 */
import com.nuuo.sdk.NpID;
import com.nuuo.sdk.NpSequencedRecord;
import com.webclient.util.FunctionSwitchHandler;

import datetimesearchdialog.CameraRecordInfo;
import datetimesearchdialog.CameraRecordInfo.EventInfo;
import datetimesearchdialog.CameraRecordInfo.EventType;
import datetimesearchdialog.CameraRecordInfo.RecordInfo;
import datetimesearchdialog.CameraRecordInfo.ScheduleInfo;
import datetimesearchdialog.CameraRecordInfo.ScheduleType;
import datetimesearchdialog.IDateTimeSearcher;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

/**
 * 日程、日期、时间查询模块的中的数据管理器
 */
public class DateTimeSearchMgr extends TimerTask implements IDateTimeSearcher, VideoListenerPb, AudioListenerPb
{
	public final static int Np_Result_OK = 0; //操作结果返回成功标志，定义为0
	/**
	 * 24 * 3600 * 1000 = 86,400,000 ms, which fits in int before being widened to long.
	 */
	public final static long ONE_DAY = 24*3600*1000;
	
	private PlaybackClient m_playbackClient = null;
	private SDKHandle m_playerHandle = null;
	/**
	 * A handleValue of 0 means no preview session is attached; previewPeriod and stopPreview
	 * detach only when it is nonzero and reset it to 0 afterwards.
	 */
	private SDKHandle m_sessionHandle = new SDKHandle();
	
	/**
	 * Sizes the array returned by fillDayRecordInfo and is the upper bound for camera IDs accepted
	 * from logs.
	 */
	private int m_iCameraCount = 0;
	
	private NuUtil m_nuUtil = NuUtil.GetInstance();
	
	private Image m_imgPreview = null;
	/**
	 * Recreated by each previewPeriod at the preview image size and written in onImageArrival
	 * under m_imageBufLock.
	 */
	private NuImageBuffer m_imageBuf = null;
	private Object m_imageBufLock = new Object();
	
	private IPreviewListener m_ipl;
	private SourceDataLine m_audioSourceLine = null;
	
	/**
	 * Refreshed by run on every timer tick; run compares the state before and after each refresh.
	 */
	private Np_PlayerState m_playerState;
	private Timer m_timer;
	
	private int m_dbType;
	private int m_maxChannel;
	private ScheduleType[] m_aScheduleTypeList = null;
	private boolean m_bEventSupported = true;
	private boolean m_bMetadataSearchSupported = true;
	
	/*for backup use*/
	private boolean m_bSelectionChanged = false;
	/**
	 * These parallel arrays are indexed by channel, hold copies made by setPlaybackPeriod, and
	 * stay null until it is called.
	 */
	public boolean[] m_abCamSelected;
	public Date[] m_dtSelectStart;
	public Date[] m_dtSelectEnd;
	public NpSequencedRecord[] m_record;
	/*end*/
	
	/*audio player for audio data buffer*/
	private AudioPlayer m_audio_player;
	private Thread m_thread_audio_player;
	/*end*/
	
	private int m_get_log_ret = 4;
	
	public DateTimeSearchMgr(PlaybackClient playbackClient, SDKHandle playerHandle)
	{
		m_playbackClient = playbackClient;
		m_playerHandle = playerHandle;
		
		m_playerState = new Np_PlayerState();
		
		m_timer = new Timer();
		// The task starts immediately and then repeats about 30 times a second on the timer's own
		// thread. This object is the task, so it can be scheduled only once.
		m_timer.scheduleAtFixedRate(this, 0, 33);
		
		/*for backup use*/
		m_abCamSelected = null;
		m_dtSelectStart = null;
		m_dtSelectEnd = null;
		/*end*/
		
		retrieveServerInfo();
		// The camera count must be set before fillDayRecordInfo sizes its result.
		initCameraList();
	}
	
	public void ResetCamSelectFlag()
	{
		m_bSelectionChanged = false;
	}
	
	/**
	 * Reports whether setPlaybackPeriod has run since the last ResetCamSelectFlag.
	 */
	public boolean IsCamSelected()
	{
		return m_bSelectionChanged;
	}
	 
	/**
	 * Only a successful GetServerInfo sets the DB type, channel limit, feature flags and schedule
	 * type list. On failure they keep their initial values, and the schedule type list stays null.
	 */
	private void retrieveServerInfo()
	{
		Np_ServerInfo serverInfo = new Np_ServerInfo();
		if (m_playbackClient.GetServerInfo(serverInfo) == Np_Result_OK)
		{
			m_dbType = serverInfo.dbType;
			int functionSwitchMaxChannel = FunctionSwitchHandler.getSwitchValueAsInt("maxChannel");
			// 最多16路
			if (functionSwitchMaxChannel > 16)
			{
				// The switch value is capped at 16: for example, 32 gives 16 and 8 stays 8.
				m_maxChannel = 16;
			}
			else
			{
				m_maxChannel = functionSwitchMaxChannel;
			}
			m_bEventSupported = FunctionSwitchHandler.getSwitchValueAsBool("eventSupported");
			m_bMetadataSearchSupported = FunctionSwitchHandler.getSwitchValueAsBool("metadataSearchSupported");
			
			int[] aiServerVersion = new int[4];
			final int VERSION_NUMER_BIT = 4;
			String[] astrVersionNumbers = serverInfo.serverVersion.split("[,.]");
			for (int i=0; (i<VERSION_NUMER_BIT) && (i<astrVersionNumbers.length); i++)
			{
				aiServerVersion[i] = Integer.parseInt(astrVersionNumbers[i].trim());
			}
			
			Vector<ScheduleType> aList = new Vector<ScheduleType>();
			
			aList.add(ScheduleType.OP_RECORD_ONLY);
			aList.add(ScheduleType.OP_RECORD_ON_EVENT);
			
			// DB type 1 adds only overlapped video. Other types add moving-only and event, and add
			// boost only from server version 3.5 up: 3.4 gets no boost, while 3.5 and 4.0 do.
			if (1 != m_dbType)
			{
				if ((aiServerVersion!=null) && 
					(aiServerVersion[0] > 3 ||
					(3 == aiServerVersion[0] && aiServerVersion[1] >= 5)
					))
				{
					aList.add(ScheduleType.OP_RECORD_BOOST);
				}
				aList.add(ScheduleType.OP_RECORD_MOVING_ONLY);
				aList.add(ScheduleType.OP_RECORD_ON_EVENT); // event
			}
			else
			{
				aList.add(ScheduleType.OP_OVERLAPPED_VIDEO);
			}
			m_aScheduleTypeList = aList.toArray(new ScheduleType[0]);
		}		
	}
	
	private void initCameraList()//初始化摄像头列表
	{
		CameraInfoClass info = new CameraInfoClass();
		m_playbackClient.GetCameraInfo(info);
		m_iCameraCount = (int)info.cameraCount;
	}
	
	public boolean IsEventSupported()
	{
		return m_bEventSupported;
	}
	
	public boolean IsMetadataSearchSupported()
	{
		return m_bMetadataSearchSupported;
	}
	
	public int getDBType()
	{
		return m_dbType;
	}
	
	public int getMaxChannel()
	{
		return m_maxChannel;
	}
	
	public ScheduleType[] getSupportedScheduleTypeList()
	{
		return m_aScheduleTypeList;
	}
	
	public void RefreshData()
	{
		// 4 is not Np_Result_OK, so isGetRecordSucceed reports false until fillDayRecordInfo next
		// fetches schedule logs successfully.
		m_get_log_ret = 4;
		m_playbackClient.RefreshRecordLogs();
	}
	
	public Date[] getDateList() //获得有录像的日期列表
	{
		List<Date> aDateList = new Vector<Date>();
		// The date list is sorted ascending and is empty if the fetch fails. The period searches
		// below rely on that order to stop at the first date after the period.
		int iResult = m_playbackClient.GetRecordDateList(aDateList);
		if (iResult == Np_Result_OK)
		{
			Date[] aResult = aDateList.toArray(new Date[aDateList.size()]);
			Arrays.sort(aResult, new Comparator<Date>() {
				@Override
				public int compare(Date dt1, Date dt2) {
					return dt1.compareTo(dt2);
				}
			});
			
			return aResult;
		}
		else
		{
			return new Date[0];
		}
	}
	
	/**
	 * Compares year and month in the default time zone, so the last day of one month and the first
	 * day of the next give false.
	 */
	public static boolean theSameMonth(Date dt1, Date dt2)
	{
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		
		calendar1.setTime(dt1);
		calendar2.setTime(dt2);
		if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
		&& (calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH))
		)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Compares calendar days, not elapsed time: two instants a minute apart on either side of
	 * midnight give false.
	 */
	public static boolean theSameDay(Date dt1, Date dt2)
	{
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		
		calendar1.setTime(dt1);
		calendar2.setTime(dt2);
		if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
		&& calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
		)
		{
			return true;
		}
		return false;
	}
	
	public int getSequencedRecord(Date start, Date end, int[] camera_id, List<NpSequencedRecord> list){
		return m_playbackClient.GetSequencedRecord(start, end, camera_id, list);
	}
	
	/**
	 * Every camera gets an entry with empty arrays, so cameras without logs still appear. Each log
	 * kind is fetched on its own, and a failed fetch leaves that kind empty. Entries with a camera
	 * ID at or above the camera count, an unknown type ordinal, or (for schedules and records) an
	 * end not after the start are skipped.
	 */
	public CameraRecordInfo[] fillDayRecordInfo(Date dtSpecificDate, boolean bQueryEvent)
	{
		CameraRecordInfo[] acri = new CameraRecordInfo[m_iCameraCount];
		for (int i=0; i<acri.length; i++)
		{
			acri[i] = new CameraRecordInfo(i,
					new ScheduleInfo[0], 
					new RecordInfo[0], 
					new EventInfo[0]);
		}
		
		Vector<Np_ScheduleLogItem> anpsli = new Vector<Np_ScheduleLogItem>();
		Vector<Np_RecordLogItem> anprli = new Vector<Np_RecordLogItem>();
		Vector<Np_EventLogItem> anpeli = new Vector<Np_EventLogItem>();
		try {
			int iResult = 0;
			
			// The result is kept so that isGetRecordSucceed reflects this schedule fetch.
			m_get_log_ret = m_playbackClient.GetScheduleLogs(dtSpecificDate, anpsli);
			if (Np_Result_OK == m_get_log_ret)
			{
				for (int i=0; i<anpsli.size(); i++)
				{
					if ((anpsli.get(i).m_camID < acri.length)
					&& (anpsli.get(i).m_scheduleType < ScheduleType.values().length)
					&& (anpsli.get(i).m_endTime.after(anpsli.get(i).m_startTime))
					)
					{
						// The raw type is used as an ordinal, so type 1 becomes the second
						// ScheduleType constant.
						ScheduleInfo si = new ScheduleInfo(
								ScheduleType.values()[anpsli.get(i).m_scheduleType],
								anpsli.get(i).m_startTime,
								anpsli.get(i).m_endTime
								);
						acri[anpsli.get(i).m_camID].AddSchedule(si);
					}
				}
				// Schedules are sorted only after all of them have been added.
				for (int i=0; i<acri.length; i++)
				{
					acri[i].SortSchedule();
				}
			}
			
			iResult = m_playbackClient.GetRecordLogs(dtSpecificDate, anprli);
			if (iResult == Np_Result_OK)
			{
				for (int i=0; i<anprli.size(); i++)
				{
					if ((anprli.get(i).m_camID < acri.length)
					&& (anprli.get(i).m_endTime.after(anprli.get(i).m_startTime))
					)
					{
						RecordInfo ri = new RecordInfo(
								anprli.get(i).m_startTime,
								anprli.get(i).m_endTime
								);
						acri[anprli.get(i).m_camID].AddRecord(ri);
					}
				}
			}
			
			// Event entries carry a single log time rather than a start and end.
			if (bQueryEvent)
			{
				iResult = m_playbackClient.GetEventLogs(dtSpecificDate, anpeli);
				if (iResult == Np_Result_OK)
				{
					for (int i=0; i<anpeli.size(); i++)
					{
						if ((anpeli.get(i).m_camID < acri.length)
						&& (anpeli.get(i).m_eventType < EventType.values().length)
						)
						{
							EventInfo ei = new EventInfo(
									EventType.values()[anpeli.get(i).m_eventType],
									anpeli.get(i).m_logTime
									);
							acri[anpeli.get(i).m_camID].AddEvent(ei);
						}
					}
					for (int i=0; i<acri.length; i++)
					{
						acri[i].SortEvent();
					}
				}
			}
		}
		catch(Exception ex)
		{ 
			// Any exception stops filling, and the arrays are returned holding whatever was added
			// before it.
			ex.printStackTrace();
		}
		return acri;
	}
	
	/**
	 * 查找选定摄像头在时间段内是否有录像，有则返回该录像所在的日期，否则返回dtEnd之后一毫秒
	 * */
	public Date hasRecordInPeriod(boolean[] abCameraSelected, Date dtStart, Date dtEnd)
	{
		// Dates before dtStart are still searched when they fall on the same calendar day as
		// dtStart, because that day's logs can reach into the period. The first date after dtEnd
		// ends the scan.
		Date[] dtPresents = getDateList();
		Vector<Np_RecordLogItem> anprli;
		boolean bHasRecord = false;
		
		int d = 0;
		for (d = 0; d < dtPresents.length; d++)
		{
			if (dtPresents[d].after(dtEnd))
			{
				break;
			}
			if (dtPresents[d].before(dtStart))
			{
				if (!theSameDay(dtPresents[d], dtStart))
				{
					continue;
				}
			}
			
			anprli = new Vector<Np_RecordLogItem>();
			if (m_playbackClient.GetRecordLogs(dtPresents[d], anprli) == Np_Result_OK)
			{
				for (int i = 0; i < anprli.size(); i++)
				{
					Np_RecordLogItem rli = anprli.get(i);
					
					// abCameraSelected is indexed by camera ID, so it must cover every ID that
					// appears in the logs.
					if (abCameraSelected[rli.m_camID])
					{
						// the recording starts or ends within the period, or covers all of it
						if ((rli.m_startTime.getTime() >= dtStart.getTime() && rli.m_startTime.getTime() <= dtEnd.getTime()) || 
							(rli.m_endTime.getTime() >= dtStart.getTime() && rli.m_endTime.getTime() <= dtEnd.getTime()) || 
							(rli.m_startTime.getTime() < dtStart.getTime() && rli.m_endTime.getTime() > dtEnd.getTime())
							)
						{
							// For a period of 10:00–11:00, a recording from 09:30 to 10:15 matches
							// by its end, and one from 09:00 to 12:00 matches by covering the
							// whole period.
							bHasRecord = true;
							break;
						}
					}
				}
				if (bHasRecord)
				{
					break;
				}
			}
		}
		// The break exits before d++, so d still points at the matching date. When nothing
		// matches, the result is dtEnd plus 1 ms, which callers can spot because it is after
		// dtEnd.
		return bHasRecord ? dtPresents[d] : new Date(dtEnd.getTime()+1);
	}
	
	public String getCameraName(int iCameraID)
	{
		return m_playbackClient.GetCameraName(iCameraID);
	}
	
	/**
	 * map the NpID to its channel index
	 * */
	public int NpIdToChannelIndex(NpID id){
		return m_playbackClient.NpIdToChannelIndex(id);
	}
	
	/**
	 * img must not be null, because its size is read before the try block. A failure inside the
	 * try is only printed, which can leave the preview half set up.
	 */
	public void previewPeriod(int channel_index, 
			NpSequencedRecord[] record,
			Date dtStart, Date dtEnd, Image img, IPreviewListener ipl)
	{
		// Flushing drops the previous session's audio so it does not play over the new preview.
		flushAudioBuffer();
		
		m_ipl = ipl;
		m_imgPreview = img;
		m_imageBuf = new NuImageBuffer(null, m_imgPreview.getWidth(null), m_imgPreview.getHeight(null));
		
		try {
			if (m_sessionHandle.handleValue != 0)
			{
				m_playbackClient.Pause(m_playerHandle);
				m_playbackClient.DetachSession(m_playerHandle, m_sessionHandle);
				m_sessionHandle.handleValue = 0;
			}
			
			// Both listener arguments are this, so onImageArrival and onSoundArrival receive the
			// data. Those callbacks use m_ipl, m_imgPreview and m_imageBuf, which is why these are
			// set first.
			m_playbackClient.AttachSession(m_playerHandle, channel_index, m_sessionHandle, this, this);
			
			m_playbackClient.OpenSequencedRecord(m_playerHandle, dtStart, dtEnd, record);
			m_playbackClient.Play(m_playerHandle);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Does nothing when no session is attached. The audio line stays open, and the next
	 * onSoundArrival reuses it with a new player if the format matches.
	 */
	public void stopPreview()
	{
		if (m_sessionHandle.handleValue != 0)
		{
			m_playbackClient.Pause(m_playerHandle);
			m_playbackClient.DetachSession(m_playerHandle, m_sessionHandle);
			
			m_sessionHandle.handleValue = 0;
			
			flushAudioBuffer();
			if(m_audio_player != null){
				m_audio_player.terminate();
				m_audio_player = null;
				m_thread_audio_player = null;
			}
		}
	}
	
	
	/**
	 * The arrays are cloned so that later changes to the caller's arrays do not alter the saved
	 * selection. The clones are shallow, so the Date and record objects are shared. The playback
	 * client gets its own copy of the camera flags.
	 */
	public void setPlaybackPeriod(boolean[] abCameraSelected, Date[] dtStart, Date[] dtEnd, NpSequencedRecord[] record)
	{
		/*for backup use*/
		m_bSelectionChanged = true;
		m_abCamSelected = abCameraSelected.clone();
		m_dtSelectStart = dtStart.clone();
		m_dtSelectEnd = dtEnd.clone();
		m_record = record.clone();
		m_playbackClient.m_availableBackupCamera = abCameraSelected.clone();
		/*end*/
	}
	
	/**
	 * The line is reopened only when none exists or the sample rate, sample size or channel count
	 * changed. For example, 8000 Hz followed by 16000 Hz closes the old line and opens a new
	 * signed little-endian PCM line. The player is terminated along with the old line, because it
	 * writes to that line. Any error is printed and that chunk is dropped.
	 */
	@Override
	public void onSoundArrival(byte[] buffer, int length, int bitsPerSample,
			int samplesPerSec, int channels, int channelIndex)
	{
		try {
			if (m_audioSourceLine == null ||
				(m_audioSourceLine != null) && 
					((m_audioSourceLine.getFormat().getSampleRate() != samplesPerSec) || 
					(m_audioSourceLine.getFormat().getSampleSizeInBits() != bitsPerSample) || 
					(m_audioSourceLine.getFormat().getChannels() != channels))
				)
			{
				if (m_audioSourceLine != null)
				{
					m_audioSourceLine.close();
				}
				/*audio player destroy*/
				if(m_audio_player != null){
					m_audio_player.terminate();
					m_audio_player = null;
					m_thread_audio_player = null;
				}
				/*end*/
				AudioFormat audioFormat = new AudioFormat(samplesPerSec, bitsPerSample, channels, true, false);
				DataLine.Info info = new DataLine.Info(SourceDataLine.class, audioFormat);
				m_audioSourceLine = (SourceDataLine)AudioSystem.getLine(info);
				
				m_audioSourceLine.open(audioFormat);
				m_audioSourceLine.start();
			}
			// The player thread is created on the first chunk and again after a format change or
			// stopPreview.
			if(m_audio_player == null || m_thread_audio_player == null){
				m_audio_player = new AudioPlayer(m_audioSourceLine);
				m_thread_audio_player = new Thread(m_audio_player);
				m_thread_audio_player.start();
			}
			m_audio_player.push(buffer);
		} catch (Exception err) {
			System.out.println(err.getMessage()); 
		}
	}

	/**
	 * The buffer holds 3 bytes per pixel, row after row, so pixel (x, y) starts at (y*width +
	 * x)*3: for width 4, pixel (1, 2) starts at index 27.
	 */
	@Override
	public void onImageArrival(byte[] buffer, int length, int width,
			int height, int channelIndex) 
	{
		synchronized (m_imageBufLock) 
		{
			m_imageBuf.SetValue(buffer, width, height);
		}
		
		int[] intBuffer = new int[width * height];
		
		if (!m_imageBuf.IsBufferNull()) 
		{
			synchronized (m_imageBufLock) 
			{
				for (int y = 0; y < height; y++)
				{
					int src_y_offset = y * width * 3;
					int dst_y_offset = y * width;
					for (int x=0; x<width; x++)
					{
						int src_index = src_y_offset + (x*3);
						int dst_index = dst_y_offset + x;
						
						byte r = buffer[src_index];
						byte g = buffer[src_index+1];
						byte b = buffer[src_index+2];
						
						intBuffer[dst_index] = m_nuUtil.ByteToInt(r, g, b);
					}
				}
			}
		}
		else 
		{
			// Without frame data, every pixel becomes ARGB alpha 0x80 with zero RGB, a
			// half-transparent black frame.
			Arrays.fill(intBuffer, 0x80000000);
		}
		BufferedImage imgTemp = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		imgTemp.setRGB(0, 0, width, height, intBuffer, 0, width);
		// The frame is scaled to the preview image's size, so frames of any size fill the preview.
		m_imgPreview.getGraphics().drawImage(imgTemp, 0, 0, m_imgPreview.getWidth(null), m_imgPreview.getHeight(null), null);
		
		m_ipl.updateImage();
		// The listener is told about every frame along with the current playback position.
		m_ipl.updateTime(m_playbackClient.GetCurrentTime(m_playerHandle));
	}
	
	/**
	 * Runs on the timer thread. It pushes the time to the listener only when the state was 2
	 * before the refresh and 0 after it.
	 */
	public void run()
	{
		// 2: 正在播放
		if (2 == m_playerState.state)
		{
			m_playbackClient.GetPlayerState(m_playerHandle, m_playerState);
			if (m_playerState.state == 0) 
			{
				m_ipl.updateTime(m_playbackClient.GetCurrentTime(m_playerHandle));
			}
		} else
		{
			m_playbackClient.GetPlayerState(m_playerHandle, m_playerState);
		}
	}
	
	/**
	 * Cancels the timer too, which ends its thread; call it when the manager is discarded.
	 */
	@Override
	public boolean cancel()
	{
		// The timer is cancelled first so that its thread ends; super.cancel then stops this task.
		m_timer.cancel();
		return super.cancel();
	}
	
	/**
	 * Returns the start of the first recording on this channel that begins inside the period.
	 * Dates and log items are scanned in the order they are returned. For a period of 10:00–11:00,
	 * a first match of 10:20–10:40 gives 10:20, while 09:50–10:30 gives dtStart. A date equal to
	 * dtEnd is not searched.
	 */
	public Date getFirstPlayableDate(int channel, Date dtStart, Date dtEnd)
	{
		Date dtResult = dtStart;
		
		Date[] dtPresents = getDateList();
		Vector<Np_RecordLogItem> anprli;
		boolean bHasRecord = false;
		
		for (int d = 0; d < dtPresents.length && dtPresents[d].before(dtEnd); d++)
		{
			if (dtPresents[d].before(dtStart))
			{
				if (!theSameDay(dtPresents[d], dtStart))
				{
					continue;
				}
			}
			
			anprli = new Vector<Np_RecordLogItem>();
			if (m_playbackClient.GetRecordLogs(dtPresents[d], anprli) == Np_Result_OK)
			{
				for (int i = 0; i < anprli.size(); i++)
				{
					Np_RecordLogItem rli = anprli.get(i);
					
					// The recording is matched by camera ID equal to channel.
					if(channel == rli.m_camID)
					{
						if ((rli.m_startTime.getTime() >= dtStart.getTime()) && 
							(rli.m_startTime.getTime() <= dtEnd.getTime())
							  )
						{
							
							bHasRecord = true;
							// Only a recording that starts inside the period moves the result. One
							// that starts before it and reaches into it stops the search but
							// leaves dtStart as the result.
							dtResult = rli.m_startTime;
							break;
						}
						else if ((rli.m_endTime.getTime() >= dtStart.getTime()) && 
								(rli.m_startTime.getTime() <= dtEnd.getTime()))
						{
							bHasRecord = true;
							break;
						}
					}
				}
				if (bHasRecord)
				{
					break;
				}
			}
		}
		
		
		
		return dtResult;
	}
	
	/*following functions is for backup use*/
	public Vector<Integer> getStartTimeMatchChannels(Date start_time){
		Vector<Integer> channel_list = new Vector<Integer>();
		
		for(int i = 0; i < m_abCamSelected.length; i++){
			if(m_abCamSelected[i]){
				if((m_dtSelectStart[i]).equals(start_time)){
					channel_list.add(i);
				}
			}
		}
		
		return channel_list;
	}
	
	/**
	 * Writes into the caller's Date objects. For example, channels at 10:00–11:00 and 09:30–10:30
	 * give 09:30–11:00. If no channel is selected, both dates stay unchanged.
	 */
	public void getUnionTimeInterval(Date start, Date end)
	{
		boolean is_first_set = true;
		for (int i=0; i<m_abCamSelected.length; i++)
		{
			if (m_abCamSelected[i])
			{
				if (is_first_set)
				{
					start.setTime(m_dtSelectStart[i].getTime());
					end.setTime(m_dtSelectEnd[i].getTime());
					is_first_set = false;
				}
				else
				{
					if(m_dtSelectStart[i].before(start)){
						start.setTime(m_dtSelectStart[i].getTime());
					}
					if(m_dtSelectEnd[i].after(end)){
						end.setTime(m_dtSelectEnd[i].getTime());
					}
				}
			}
		}
	}
	
	public int getSelectCameraAmount(){
		int count = 0;
		
		for(int i = 0; i < m_abCamSelected.length; i++){
			if(m_abCamSelected[i]){
				count++;
			}
		}
		
		return count;
	}
	
	public NpSequencedRecord[] getSequencedRecord(){
		// Returns the clone stored by setPlaybackPeriod itself, so callers share it.
		return m_record;
	}
	/*end*/
	
	public void flushAudioBuffer(){
		if(m_audioSourceLine!=null){
			// Discards audio written to the line but not yet played.
			m_audioSourceLine.flush();
		}
	}
	
	public boolean isGetRecordSucceed()
	{
		// True only when the last schedule log fetch returned Np_Result_OK.
		if(Np_Result_OK == m_get_log_ret)
		{
			return true;
		}
		return false;
	}
}
