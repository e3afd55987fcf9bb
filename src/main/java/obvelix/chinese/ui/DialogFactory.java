/*
 * Builds AlertDialogs on a shared builder that sets the title and message, adds either an OK
 * button, OK plus a neutral button, or Yes and No buttons, and shows the dialog at once. Callers
 * learn of a button press through listener callbacks; a button given a null listener only
 * dismisses the dialog.
 */
package obvelix.chinese.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import obvelix.chinese.interfaces.IGeneralListener;
import obvelix.chinese.interfaces.IGenericCallback;

/**
 * Shows modal AlertDialogs with an optional title. A null title shows no title.
 */
public class DialogFactory
{
	public void showOkMessage(Context context, String message)
	{
		// Delegates with a null title, so the dialog shows only the message.
		showOkMessage(context, null, message);
	}

	public void showOkMessage(Context context, String title, String message)
	{
		createBuilder(context, title, message).setPositiveButton(android.R.string.ok, null).show();
	}

	public void showOkMessage(Context context, String title, String message, final IGeneralListener onOk)
	{
		// onOk runs on the OK press only; dismissing with back or a touch outside does not call
		// it.
		createBuilder(context, title, message).setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> onOk.onEvent()).show();
	}

	public void showOkAndButtonMessage(Context context, String title, String message, String buttonText, DialogInterface.OnClickListener onButton)
	{
		createBuilder(context, title, message).setPositiveButton(android.R.string.ok, null).setNeutralButton(buttonText, onButton).show();
	}

	/**
	 * Yes calls back true and No calls back false.
	 */
	public void showYesNoDialog(Context context, String title, String question, final IGenericCallback<Boolean> callback)
	{
		// Dismissing the dialog without either button calls neither callback, so the caller may
		// get no answer.
		createBuilder(context, title, question)
				.setPositiveButton("Yes", (DialogInterface dialog, int which) -> callback.callBack(true))
				.setNegativeButton("No", (DialogInterface dialog, int which) -> callback.callBack(false))
				.show();
	}

	private AlertDialog.Builder createBuilder(Context context, String title, String message)
	{
		// A null title leaves the title area out.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
	}
}
