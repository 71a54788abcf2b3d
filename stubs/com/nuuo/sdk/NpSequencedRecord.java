// Stand-in for the recording server SDK's record of one camera in a sequence.
package com.nuuo.sdk;

import java.util.Date;

public class NpSequencedRecord
{
	public NpID id;
	public Date startTime;
	public Date endTime;
	
	public NpSequencedRecord(NpID id, Date startTime, Date endTime)
	{
		this.id = id;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
