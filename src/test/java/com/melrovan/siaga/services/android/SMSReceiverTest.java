/*
 * Checks that an incoming SMS fills the login screen's six code boxes only when its text carries
 * the SIAGA signature. receive builds an SMS-DELIVER PDU with deliverPdu, sends it in an
 * SMS_RECEIVED broadcast and idles the looper; otp reads the boxes back in order. The first
 * message holds a six-digit code but no signature and must leave the boxes empty; the second must
 * put 482913 in them.
 */
package com.melrovan.siaga.services.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.provider.Telephony;
import android.widget.EditText;

import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {

    @Test
    public void onlyAnSmsSignedBySiagaFillsTheLoginScreensOtpBoxes() throws Exception {
        Activity login = StartApp.startLauncher();
        // Six digits with no signature: the boxes must stay empty.
        receive("+6281299999", "Kode : 111111 dari bank");
        assertEquals("", otp(login));
        receive("+6281100000", "Kode : 482913 SIGAPP by SIAGA");
        assertEquals("482913", otp(login));
    }

    /** As the system hands an incoming SMS to the manifest's SMS_RECEIVED receivers. */
    private static void receive(String from, String text) {
        // "pdus" holds one PDU per message part and "format" names its encoding, the extras
        // Telephony.Sms.Intents.getMessagesFromIntent reads.
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {deliverPdu(from, text)})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        AppFixture.idle();
    }

    /**
     * Joins the six boxes in order, so empty boxes give "".
     */
    private static String otp(Activity login) {
        int[] boxes = {R.id.otp_0, R.id.otp_1, R.id.otp_2, R.id.otp_3, R.id.otp_4, R.id.otp_5};
        StringBuilder code = new StringBuilder();
        for (int box : boxes) {
            code.append(((EditText) login.findViewById(box)).getText());
        }
        return code.toString();
    }

    /** A GSM SMS-DELIVER PDU (no service centre, international sender, 7-bit text). */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The '+' is dropped, and the length byte counts digits, not bytes: 10 for +6281100000.
        String digits = from.substring(1);
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(digits.length());
        pdu.write(0x91);
        // Digits are written in swapped pairs, padded with F when the count is odd: "62" is
        // written as 0x26, and "123" becomes pairs 0x21 and 0xF3.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        // Two zero bytes, then the seven fixed timestamp bytes, in the order the SMS-DELIVER
        // layout uses.
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.write(new byte[] {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // The length counts characters, not bytes: the 29 characters of the signed message pack
        // into 26 bytes.
        pdu.write(text.length());
        int bits = 0;
        int acc = 0;
        for (char c : text.toCharArray()) {
            // Each character adds 7 bits above the bits still waiting. For "Ko", 'K' (0x4B) waits
            // alone as 7 bits; 'o' (0x6F) shifted by 7 gives 0x37CB over 14 bits, so 0xCB is
            // written and 0x37 is kept with 6 bits.
            acc |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(acc & 0xff);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Any bits left over are written as one last byte, padded with zeros.
        if (bits > 0) {
            pdu.write(acc & 0xff);
        }
        return pdu.toByteArray();
    }
}
