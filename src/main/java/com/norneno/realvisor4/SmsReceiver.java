package com.norneno.realvisor4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.norneno.c.Vars;

/**
 * An incoming SMS (android.provider.Telephony.SMS_RECEIVED): its text and sender go to SmsService,
 * which runs the command through the alarm object of the camera service or of the activity. With
 * neither running the SMS is left alone.
 */
public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) return;
		boolean use_CameraService_Mode = Vars.alarmObj != null;
		if (!use_CameraService_Mode && (Start.it == null || Start.it.alarmObj == null)) return;
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null || messages.length == 0 || messages[0] == null) return;
		// A long SMS comes in parts
		StringBuilder text = new StringBuilder();
		for (SmsMessage m : messages)
			if (m != null) text.append(m.getMessageBody());
		Intent service = new Intent(context, SmsService.class);
		service.putExtra("text_sms", text.toString());
		service.putExtra("tel_from", messages[0].getOriginatingAddress());
		service.putExtra("Use_CameraService_Mode", use_CameraService_Mode);
		context.startService(service);
	}
}
