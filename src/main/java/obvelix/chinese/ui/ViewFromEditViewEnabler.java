/*
 * Keeps a target view enabled only while an EditText holds text. The constructor disables the
 * target, and once attach registers this object as a TextWatcher, each text change re-checks the
 * field's length.
 */
package obvelix.chinese.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Enables a control when text has been entered into an EditText control
 */
public class ViewFromEditViewEnabler implements TextWatcher
{
   private EditText _editView;
   private View _targetView;
   
   public ViewFromEditViewEnabler(EditText editView, View targetView)
   {
      _editView = editView;
      _targetView = targetView;
      // The target starts disabled even if the field already has text; it changes only on the next
      // edit.
      _targetView.setEnabled(false);
   }
   
   public static void attach(EditText editView, View targetView)
   {
      ViewFromEditViewEnabler v = new ViewFromEditViewEnabler(editView, targetView);
      v.attach();
   }
   
   /**
    * Without this call, no text changes are observed.
    */
   public void attach() {
      _editView.addTextChangedListener(this);
   }

   @Override
   public void afterTextChanged(Editable arg0)
   {
   }

   @Override
   public void beforeTextChanged(CharSequence text, int start, int count, int after)
   {
   }

   @Override
   public void onTextChanged(CharSequence text, int start, int before, int count)
   {
      // Reads the field's current text rather than the callback arguments.
      _targetView.setEnabled(_editView.getText().length() > 0);
   }

}
