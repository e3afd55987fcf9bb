/*
 * Shows an indeterminate progress dialog over an Activity and keeps it in a shared static table so
 * it can be dismissed later. Each dialog is stored under the Activity's canonical class name.
 * Every public show overload first dismisses all tracked dialogs and then opens and stores a new
 * one. hide and hideAll look the dialog up by that key and drop the entry once it is dismissed.
 */
package obvelix.chinese.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import obvelix.chinese.logging.Mylog;

public class LoadIndicator
{
   private static ProgressDialog _currentDialog = null;
   /**
    * Keyed by Activity class name, so two instances of the same Activity class share one slot and
    * a later put replaces the earlier entry.
    */
   private static Hashtable<String, ProgressDialog> _dialogs = new Hashtable<String, ProgressDialog>();

   /**
    * This is the only overload that makes the dialog cancelable by the user, with cancelListener
    * called when that happens.
    */
   public static void show(Activity context, String largeText, String smallText, DialogInterface.OnCancelListener cancelListener)
   {
      hideAll();
      showFor(context, largeText, smallText, true, true, cancelListener);
   }

   public static void show(Activity context, String largeText, String smallText)
   {
      hideAll();
      showFor(context, largeText, smallText, true, false, null);
   }

   public static void show(Activity context, String largeText)
   {
      hideAll();
      showFor(context, largeText, "Please wait", true, false, null);
   }
   
   public static void show(Activity context)
   {
      hideAll();
      showFor(context, "Communicating...", "Please wait", true, false, null);
   }

   private static void showFor(Activity context, String title, String message, boolean indeterminable, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
   {
      ProgressDialog dialog = ProgressDialog.show(context, title, message, indeterminable, cancelable, cancelListener);

      String key = getKeyFor(context);
      Mylog.d("LoadIndicator.showFor('" + key + "') Count:" + _dialogs.size());
      _dialogs.put(key, dialog);
   }

   public static void hide(Activity activity)
   {
      String key = getKeyFor(activity);
      hide(key);
   }

   public static void hideAll()
   {
      Mylog.d("LoadIndicator.hideAll()");
      // Iterate over a copy, since hide(key) removes entries from the table
      Set<String> keys = new HashSet<String>(_dialogs.keySet());
      for (String key : keys)
      {
         hide(key);
      }
   }

   private static void hide(String key)
   {
      ProgressDialog dialog = _dialogs.get(key);

      Mylog.d("LoadIndicator.hide('" + key + "') Found?: " + (dialog != null) + " Count:" + _dialogs.size());

      if (dialog != null)
      {
         try
         {
            dialog.dismiss();
            // The entry is removed only after dismiss succeeds. If dismiss throws
            // IllegalArgumentException, the dialog stays in the table, so a later hide or hideAll
            // tries it again.
            _dialogs.remove(key);
         }
         catch (IllegalArgumentException e)
         {
            // Ignore
         }
      }
   }

   private static String getKeyFor(Activity activity)
   {
      // The key identifies the Activity type, not the instance.
      String name = activity.getClass().getCanonicalName();
      return name;
   }

}
