/*
 * Counts down a total in seconds and formats what is left as HH:MM:SS. update, called once per
 * second, decrements the total and the split fields with borrow, then rebuilds the string
 * getLeftTime returns.
 */
package com.brivolix.loveball.utils;

public class TimeHandle {
	long total;
	int second;
	int minute;
	int hour;
	StringBuilder str;
	private boolean done = false;
	
	public TimeHandle(long total) {
		this.total = total;
		
		// Example: 3725 gives hour 1, minute 2, second 5, shown as 01:02:05.
		hour = (int)(total/(60*60));
		minute = (int)((total-(hour*60*60))/60);
		second = (int)(total - (hour*60*60) - (minute * 60));
		
		str = new StringBuilder();
		
	}
	
	/**
	 * Leaves str and done unchanged; the string changes at the next build.
	 */
	public void reset(long total){
		this.total = total;
		hour = (int)(total/(60*60));
		minute = (int)((total-(hour*60*60))/60);
		second = (int)(total - (hour*60*60) - (minute * 60));
	}
	
	public String getInitTimeStr(){
		build();
		
		return str.toString();
	}
	
	public int getHour(){
		return hour;
	}

	//update at every second
	public void update(){
		// done is set on the call after total reaches zero, not on the one that reaches it.
		if(total<=0){
			done = true;
			return;
		}
		
		total--;
		
		second--;
		if(second==-1){
			second = 59;
			minute--;
			if(minute==-1){
				minute = 59;
				hour--;
			}
		}
		
		build();
	}
	
	public boolean isDone(){
		return done;
	}
	
	public String getLeftTime(){
		if(total<=0){
			return "00:00:00";
		}
		return str.toString();
	}
	
	private void build(){
		str.delete(0, str.length());
		if(hour<10){
			str.append('0');
		}
		str.append(hour);
		str.append(':');
		if(minute<10){
			str.append(0);
		}
		str.append(minute);
		str.append(':');
		if(second<10){
			str.append(0);
		}
		str.append(second);
	}
}
