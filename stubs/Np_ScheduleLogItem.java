// Stand-in for the recording server SDK's schedule log item.
import java.util.Date;

public class Np_ScheduleLogItem
{
	public int m_camID;
	public int m_scheduleType;
	public Date m_startTime;
	public Date m_endTime;
}
