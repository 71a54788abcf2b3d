// Stand-in for the recording server SDK's record log item.
import java.util.Date;

public class Np_RecordLogItem
{
	public int m_camID;
	public Date m_startTime;
	public Date m_endTime;
}
