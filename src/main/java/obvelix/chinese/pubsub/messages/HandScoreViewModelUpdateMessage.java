/*
 * Message that carries a hand score view model; the no-argument constructor leaves ViewModel null.
 */
package obvelix.chinese.pubsub.messages;

import obvelix.chinese.ui.HandScoreViewModel;

public class HandScoreViewModelUpdateMessage {
    public HandScoreViewModel ViewModel;

    public HandScoreViewModelUpdateMessage()
    {  }

    public HandScoreViewModelUpdateMessage(HandScoreViewModel viewModel)
    {
        ViewModel = viewModel;
    }
}
