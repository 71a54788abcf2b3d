/*
 * Declares the calls the search dialog makes on its data manager: the dates that have records, one
 * day's per-camera details, period searches, camera names and server capabilities.
 */
package datetimesearchdialog;

import datetimesearchdialog.CameraRecordInfo.ScheduleType;

import java.util.Date;

/**
 * The search calls the date/time search dialog makes on its data manager.
 */
public interface IDateTimeSearcher
{
	Date[] getDateList();
	
	CameraRecordInfo[] fillDayRecordInfo(Date dtSpecificDate, boolean bQueryEvent);
	
	/**
	 * The manager tests expect a day's midnight when a record is found, and one millisecond past
	 * dtEnd when nothing is found.
	 */
	Date hasRecordInPeriod(boolean[] abCameraSelected, Date dtStart, Date dtEnd);
	
	Date getFirstPlayableDate(int channel, Date dtStart, Date dtEnd);
	
	String getCameraName(int iCameraID);
	
	ScheduleType[] getSupportedScheduleTypeList();
	
	int getMaxChannel();
	
	int getDBType();
	
	boolean IsEventSupported();
	
	boolean IsMetadataSearchSupported();
	
	void RefreshData();
	
	boolean isGetRecordSucceed();
}
