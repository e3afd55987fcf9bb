/*
 * Builds fixed sample data for the game info screens. getFourPlayers fills one view model that is
 * waiting for players, with four player slots. getFiveGameModels calls getFourPlayers five times,
 * so each list entry is a separate object rather than five references to one.
 */
package obvelix.chinese.debug;

import java.util.ArrayList;

import obvelix.chinese.ui.GameInfoViewModel;
import obvelix.chinese.ui.GameInfoViewModelList;

public class DebugDataFactory
{
	public static GameInfoViewModel getFourPlayers()
	{
		GameInfoViewModel data = new GameInfoViewModel();
		
		data.GameTime = "15d";
		data.RoundText = "Waiting\nfor players...";
		data.RoundTime = "0h";
		data.Status = GameInfoViewModel.GameStatus.PreStart;
		data.Players = new ArrayList<GameInfoViewModel.PlayerSlot>();
		
		GameInfoViewModel.PlayerSlot player1 = new GameInfoViewModel.PlayerSlot();
		GameInfoViewModel.PlayerSlot player2 = new GameInfoViewModel.PlayerSlot();
		GameInfoViewModel.PlayerSlot player3 = new GameInfoViewModel.PlayerSlot();
		GameInfoViewModel.PlayerSlot player4 = new GameInfoViewModel.PlayerSlot();
		
		player1.Progress = GameInfoViewModel.ActProgress.WaitingForOther;
		player1.Name = "Oliver";
		player1.setScore(7);
		player2.Progress = GameInfoViewModel.ActProgress.Done;
		player2.Name = "Bravo 1234567";
		player2.setScore(15);
		player3.Progress = GameInfoViewModel.ActProgress.Done;
		player3.Name = "cardgal7";
		player3.setScore(-6);
		// The fourth slot gets no Name, so it shows an empty seat marked SlotFree while it still
		// carries a score.
		player4.Progress = GameInfoViewModel.ActProgress.SlotFree;
		player4.setScore(-6);
			
		data.Players.add(player1);
		data.Players.add(player2);
		data.Players.add(player3);
		data.Players.add(player4);
		
		return data;
	}
	
	/**
	 * This is an instance method, unlike the static getFourPlayers, so it needs a DebugDataFactory
	 * object.
	 */
	public GameInfoViewModelList getFiveGameModels()
	{
		GameInfoViewModelList gif = new GameInfoViewModelList();
		
		gif.add(getFourPlayers());
		gif.add(getFourPlayers());
		gif.add(getFourPlayers());
		gif.add(getFourPlayers());
		gif.add(getFourPlayers());
		
		return gif;
		
	}

}
