/*
 * Stateless helpers; callers pass the player's milliseconds and the bar's 0 to 100 values.
 */
package app.alarm.state;

/**
 * Turns player positions into the time labels and the 0 to 100 seek bar scale and back.
 */
public class TimeFormatter {

	/**
	 * Label for a time in milliseconds: "m:ss", or "h:mm:ss" from one hour on.
	 */
	public String formatTime(long milliseconds) {
		long totalSeconds = milliseconds / 1000;
		long hours = totalSeconds / 3600;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;
		String secondsText = seconds < 10 ? "0" + seconds : "" + seconds;
		if (hours > 0) {
			String minutesText = minutes < 10 ? "0" + minutes : "" + minutes;
			// 3725000 ms is 3725 s, that is 1 hour, 2 minutes and 5 seconds, giving "1:02:05";
			// 65000 ms gives "1:05", with minutes unpadded.
			return hours + ":" + minutesText + ":" + secondsText;
		}
		return minutes + ":" + secondsText;
	}

	/**
	 * Elapsed share of the total, 0 to 100; 0 while the total is unknown.
	 */
	public int getProgressPercentage(long elapsed, long total) {
		if (total <= 0) {
			return 0;
		}
		// 30000 of 120000 ms gives 25, truncated toward zero.
		return (int) (elapsed * 100 / total);
	}

	/**
	 * Position in milliseconds that a bar value of 0 to 100 stands for.
	 */
	public int progressToTimer(int progress, int totalDuration) {
		// Without the long multiply, a bar value of 100 on a 30000000 ms track would reach
		// 3000000000, past int range, before the division.
		return (int) ((long) progress * totalDuration / 100);
	}
}
