package app.alarm.model;

/**
 * Each getter returns what its same-named setter stored, even though the backing field names
 * differ.
 */
public class AlarmItem {

	private String ampm;

	private String type;

	private String time;

	private String id;
	
	public String getAmpm()
	{
		return type;
	}
	
	public String getType()
	{
		return id;
	}
	
	public String getTime()
	{
		return time;
	}
	
	public String getId()
	{
		return ampm;
	}

	public void setAmpm(String ampm) {
		this.type = ampm;
	}
	
	public void setType(String type)
	{
		this.id=type;
	}
	
	public void setTime(String time)
	{
		this.time=time;
	}
	
	public void setId(String id)
	{
		this.ampm=id;
	}

}
