package app.alarm.model;

/**
 * Plain mutable record with a no-argument constructor; every field stays null, or 0 for the id,
 * until its setter is called.
 */
public class PrayerRecord 
{
	
	private long id;
	private String date;
	private String time;
	private String location;
	private String category;

	private String note;
	private String title;
	private String description;
	private String startTime;
	private String endTime;
	
	
	public PrayerRecord() {}
	
	public String getDescription() 
	{
		return description;
	}
	
	public String getStartTime() 
	{
		return startTime;
	}
	
	public String getEndTime() 
	{
		return endTime;
	}
	
	public long getId() 
	{
		return id;
	}
	
	public String getDate() 
	{
		return date;
	}
	
	public String getTime() 
	{
		return time;
	}
	
	public String getLocation() 
	{
		return location;
	}
	
	public String getCategory() 
	{
		return category;
	}
	
	public String getNote() 
	{
		return note;
	}
	
	public String getTitle() 
	{
		return title;
	}
	
	public void  setDescription(String description) 
	{
		this .description = description;
	}
	
	public void  setStartTime(String startTime) 
	{
		this .startTime = startTime;
	}
	
	
	public void  setEndTime(String endTime) 
	{
		this .endTime = endTime;
	}
	
	public void  setId(long id) 
	{
		this .id = id;
	}
	
	public void  setDate(String date) 
	{
		this .date = date;
	}
	
	/**
	 * None of the setReserved methods changes a field, and no getter exists for them.
	 */
	public void  setReserved1(String val) 
	{
		// value is not stored
	}
	
	public void  setTime(String time) 
	{
		this .time = time;
	}
	
	public void  setReserved2(String val) 
	{
		// value is not stored
	}
	
	
	public void  setLocation(String location) 
	{
		this .location = location;
	}
	
	public void  setReserved3(String val) 
	{
		// value is not stored
	}
	
	
	public void  setCategory(String category) 
	{
		this .category = category;
	}
	
	public void  setNote(String note) 
	{
		this .note = note;
	}
	
	public void  setTitle(String pTitle) 
	{
		this.title = pTitle;
	}
	
	public void  setReserved4(String val) 
	{
		// value is not stored
	}
}
