/*
 * Wraps an HTML error report in a page headed by the send time and client version, and hands it to
 * EmailSender as an HTML email.
 */
package obvelix.chinese.errorhandling;

import android.content.Context;

import com.syrano.android.interfacing.EmailSender;

import java.util.Date;

import obvelix.chinese.logic.Container;

public class ErrorReportSender {

    public void sendReport(Context context, String reportDetails) {
        EmailSender es = new EmailSender();
        // Epoch milliseconds make each report's subject distinct.
        String subject = String.format("ChineseShowdown Client Error [CSE] [%s]", new Date().getTime());
        String body = String.format("<html><body><p><b>Timestamp:</b> %s<br><b>Client Version:</b> %s</p>", new Date().toString(), Container.getVersionCode(context));
        // Details go in as raw HTML, unescaped.
        body = body + reportDetails;
        body = body + "</body></html>";
        es.sendHtmlEmail(context, "support@vendor.example", subject, body, "Send Report Email");
    }

}
