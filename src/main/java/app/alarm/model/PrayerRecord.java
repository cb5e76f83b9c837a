/*
 * Mutable record with nineteen fields, each with a getter and a setter. Every field is text except
 * the numeric id. A new instance holds null in every text field and 0 in id until the setters run.
 * The four setReserved methods take a value but have no field behind them, so calling them never
 * changes what the getters return.
 */
package app.alarm.model;

public class PrayerRecord 
{
	
	/**
	 * The only numeric field; it stays 0 until setId is called.
	 */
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
	private String number;
	private String displayTitle;
	private String folderPath;
	private String fileName;
	/**
	 * This flag and favouriteFlag are stored as text rather than booleans, so whatever string the
	 * caller sets is returned unchanged.
	 */
	private String audioFlag;
	private String audioUrl;
	private String audioPath;
	private String favouriteFlag;
	private String shareLink;
	
	
	/**
	 * Builds an empty record; callers fill it through the setters in any order.
	 */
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
	 * None of the reserved setters has a matching field or getter.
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
	
	/**
	 * Stores its parameter in title, which getTitle returns.
	 */
	public void  setTitle(String pTitle) 
	{
		this.title = pTitle;
	}
	
	public void  setReserved4(String val) 
	{
		// value is not stored
	}
	
	public String getNumber() 
	{
		return number;
	}
	
	public void  setNumber(String number) 
	{
		this .number = number;
	}
	
	public String getDisplayTitle() 
	{
		return displayTitle;
	}
	
	public void  setDisplayTitle(String displayTitle) 
	{
		this .displayTitle = displayTitle;
	}
	
	public String getFolderPath() 
	{
		return folderPath;
	}
	
	public void  setFolderPath(String folderPath) 
	{
		this .folderPath = folderPath;
	}
	
	public String getFileName() 
	{
		return fileName;
	}
	
	public void  setFileName(String fileName) 
	{
		this .fileName = fileName;
	}
	
	public String getAudioFlag() 
	{
		return audioFlag;
	}
	
	public void  setAudioFlag(String audioFlag) 
	{
		this .audioFlag = audioFlag;
	}
	
	public String getAudioUrl() 
	{
		return audioUrl;
	}
	
	public void  setAudioUrl(String audioUrl) 
	{
		this .audioUrl = audioUrl;
	}
	
	public String getAudioPath() 
	{
		return audioPath;
	}
	
	public void  setAudioPath(String audioPath) 
	{
		this .audioPath = audioPath;
	}
	
	public String getFavouriteFlag() 
	{
		return favouriteFlag;
	}
	
	public void  setFavouriteFlag(String favouriteFlag) 
	{
		this .favouriteFlag = favouriteFlag;
	}
	
	public String getShareLink() 
	{
		return shareLink;
	}
	
	public void  setShareLink(String shareLink) 
	{
		this .shareLink = shareLink;
	}
}
