/*
 * Plain holder for one alarm row, which AlarmDataSource.toAlarmItem fills with the column text
 * read from a cursor.
 */
package app.alarm.model;

/**
 * An alarm row: its id, time, am/pm marker and type.
 */
public class AlarmItem {

	/**
	 * Kept as text although the column is an integer; AlarmDataSource parses it back with
	 * Long.parseLong when deleting.
	 */
	private String id;

	private String ampm;

	private String time;

	private String type;
	
	public String getAmpm()
	{
		return ampm;
	}
	
	public String getType()
	{
		return type;
	}
	
	public String getTime()
	{
		return time;
	}
	
	public String getId()
	{
		return id;
	}

	public void setAmpm(String ampm) {
		this.ampm = ampm;
	}
	
	public void setType(String type)
	{
		this.type=type;
	}
	
	public void setTime(String time)
	{
		this.time=time;
	}
	
	public void setId(String id)
	{
		this.id=id;
	}

}
