/*
 * Builds an ACTION_SEND intent typed text/html with one recipient, a subject and the body turned
 * from HTML into styled text, then starts it through a chooser so the user picks the mail app.
 */
package com.syrano.android.interfacing;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

/**
 * Hands an HTML mail to the user's mail app through a chooser.
 */
public class EmailSender {

	/**
	 * EXTRA_EMAIL takes a String array, so the single recipient is wrapped in a one-element array.
	 */
	public void sendHtmlEmail(Context context, String to, String subject, String htmlBody, String chooserTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(htmlBody));
		context.startActivity(Intent.createChooser(intent, chooserTitle));
	}
}
