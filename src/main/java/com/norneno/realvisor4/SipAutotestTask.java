/*
 * Timer task that, on each run, calls timer_dog_sip_autotest_after_registered on the AlarmClass
 * given at construction.
 */
package com.norneno.realvisor4;

import java.util.TimerTask;

class SipAutotestTask extends TimerTask {
	final AlarmClass alarmClass;
	SipAutotestTask(AlarmClass ac){
		super();
		alarmClass = ac;
	}
	@Override
	public void run() {
		alarmClass.timer_dog_sip_autotest_after_registered();	
	}
}
