/*
 * Turns errors into dialogs and log entries for the UI. The main entry, showAndLogError with a
 * throwable, always logs first and then, given a context, picks a dialog by the throwable's kind:
 * backend errors, known network failures, HTTP errors, then anything else. Dialogs for unexpected
 * errors carry a button that forwards an HTML report through Container.ErrorReporter, while
 * expected or known errors get a plain OK dialog.
 */
package obvelix.chinese.errorhandling;

import android.content.Context;
import android.content.DialogInterface;

import com.syrano.lang.ExceptionHelper;

import java.util.ArrayList;

import obvelix.chinese.comm.BackendException;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;

public class CsErrorHandler {

	public void showError(Context context, String message) {
		showError(context, null, message);
	}
	
	public void showError(Context context, String title, String message) {
		Container.Dialog.showOkMessage(context, title, message);
	}
	
	/**
	 * The dialog shows only the message; the report adds the raw HTTP response after a paragraph
	 * break.
	 */
	public void showErrorWithSendOption(final Context context, String title, CsHttpException httpException) {
		String htmlMessage = httpException.getMessage() + "<p>" + httpException.HttpResponse;
		showErrorWithSendOption(context, title, httpException.getMessage(), htmlMessage);
	}
	
	/**
	 * Parameters are final so the anonymous listener can capture them; the report is sent only if
	 * the user presses the extra button.
	 */
	public void showErrorWithSendOption(final Context context, String title, String dialogText, final String errorReportBody) {
		Container.Dialog.showOkAndButtonMessage(context, title, dialogText, "Send error report",
			new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					Container.ErrorReporter.sendReport(context, errorReportBody);
				}
			});
	}
		
	public void showAndLogError(Context context, String messageToShow, String messageToLog) {
		Mylog.e(messageToLog);
		showError(context, messageToShow);
	}
		
	public void showAndLogError(Context context, Throwable exception) {
		// An empty list means no backend error code counts as expected.
		showAndLogError(context, exception, new ArrayList<Integer>());
	}
		
	public void showAndLogError(Context context, Throwable exception, ArrayList<Integer> expectedErrorCodes) {
		KnownErrorHandler knownErrorHandler = new KnownErrorHandler();
		logError(exception);
		// Without a context the error is only logged, never shown.
		if (context != null) {
			String messageToShow = exception.getMessage();
			// Backend errors are tested first, so they never reach the known-error or HTTP
			// branches.
			if (exception instanceof BackendException) {
				BackendException bex = (BackendException) exception;
				if (isExpected(bex, expectedErrorCodes)) {
					Container.Dialog.showOkMessage(context, messageToShow);
				}
				else {
					String title = "Server returned an error";
					String report = ExceptionHelper.getTypeAndTraceAsHtml(exception);
					if (bex.QueryError != null) {
						// Append additional info to the report
						report = report + "<p>Error code: " + bex.QueryError.Code + "<br>HTTP-Code: " + bex.HttpResultCode;
					}
					showErrorWithSendOption(context, title, messageToShow, report);
				}
			}
			else if (knownErrorHandler.isKnown(exception)) {
				knownErrorHandler.show(context, exception);
			}
			else if (exception instanceof CsHttpException) {
				CsHttpException httpEx = (CsHttpException) exception;
				showErrorWithSendOption(context, "Unhandled server error", httpEx);
			}
			else {
				String title = "An unexpected error occured";
				String report = ExceptionHelper.getTypeAndTraceAsHtml(exception);
				showErrorWithSendOption(context, title, messageToShow, report);
			}
		}
	}

	private boolean isExpected(BackendException bex, ArrayList<Integer> expectedErrorCodes) {
		// A backend error without QueryError is never expected, whatever codes are listed.
		return bex.QueryError == null ? false : expectedErrorCodes.contains(bex.QueryError.Code);
	}
	
	public void showAndLogError(Context context, String messageToShow) {
		Mylog.e(messageToShow);
		showError(context, messageToShow);
	}
	
	public void logError(Throwable exception) {
		Mylog.e(exception);
	}
}
