/*
 * Shows one chat message as a row: the layout is inflated into the view itself, and setData stores
 * the message and fills the timestamp, text and sender fields. The attribute constructor leaves
 * the row empty until setData is called.
 */
package obvelix.chinese.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;

import obvelix.chinese.R;
import obvelix.chinese.meta.ChatMessage;

public class ChatLineView extends LinearLayout 
{
	private ChatMessage _model;

	public ChatLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView(context);
	}

	public ChatLineView(Context context, ChatMessage chatMsg) {
		super(context);
		inflateView(context);
		setData(chatMsg);
	}

	private void inflateView(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chatline_view, this);
	}

	public void setData(ChatMessage msg)
	{
		_model = msg;
		bindUi();
	}

	private void bindUi()
	{
		// Binding without a message fails at once, so setData(null) stores null and then throws
		// here.
		if (_model == null)
		{
			throw new IllegalStateException("Model is null");
		}
		
		// The time follows the device's 12- or 24-hour preference and carries no date.
		DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getContext());
		String timeAsString = timeFormat.format(_model.Timestamp); 

		findViewById(R.id.chatv_text);
		((TextView)findViewById(R.id.chatv_timestamp)).setText(timeAsString);
		((TextView)findViewById(R.id.chatv_text)).setText(_model.Text);
		((TextView)findViewById(R.id.chatv_sender)).setText(_model.SenderNick + ":");
	}
}
