// Stand-in for the recording server SDK's event log item.
import java.util.Date;

public class Np_EventLogItem
{
	public int m_camID;
	public int m_eventType;
	public Date m_logTime;
}
