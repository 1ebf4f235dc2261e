/*
 * Pulls a numeric code out of each incoming SMS and rebroadcasts it inside the app. For every PDU
 * in the "pdus" extra it decodes the message, keeps the last run of digits, and sends a
 * "CookinnSmsReceived" broadcast limited to this package, with that string under "code". The code
 * is null when the message has no digits.
 */
package ir.welretec.getcooking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IncomingSmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        Object[] pduArray = (Object[]) bundle.get("pdus");
        for (int i = 0; i < pduArray.length; i++) {
            final SmsMessage sms = SmsMessage.createFromPdu((byte[]) pduArray[i]);
            String messageBody = sms.getMessageBody();
            Pattern pattern = Pattern.compile("\\d+");

            // The last number in the message is taken as the code
            Matcher matcher = pattern.matcher(messageBody);
            String code = null;
            // Each match overwrites the previous one. For "Code 4821, valid 2 min" the loop ends
            // holding "2", not "4821".
            while (matcher.find())
                code = matcher.group();
            // One broadcast is sent per PDU, so a message split into several parts produces
            // several broadcasts. setPackage keeps delivery inside this app.
            context.sendBroadcast(new Intent("CookinnSmsReceived").setPackage(context.getPackageName()).putExtra("code", code));
        }
    }

}
