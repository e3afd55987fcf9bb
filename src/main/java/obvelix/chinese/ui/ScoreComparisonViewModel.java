/*
 * Builds the data for comparing players' hands in one round. It copies a GameRound and makes one
 * HandScoreViewModel per play. It tracks a pair of selected view indexes that decide which two
 * hands are compared. After register(), select requests arrive through Container.Messenger, and
 * select answers by sending a HandScoreViewModelUpdateMessage for each view whose state changed.
 * The constructor's steps run in a fixed order: the user is moved to index 0 before child models
 * take their view indexes from Players.
 */
package obvelix.chinese.ui;

import com.syrano.pubsub.IMessageListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import obvelix.chinese.business.entities.GameClientMeta;
import obvelix.chinese.business.entities.HiddenHand;
import obvelix.chinese.debug.ScreenShotGenHelper;
import obvelix.chinese.engine.entities.GameRound;
import obvelix.chinese.engine.entities.HandPointsPair;
import obvelix.chinese.errorhandling.ChineseException;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.Player;
import obvelix.chinese.pubsub.messages.HandScoreViewModelUpdateMessage;
import obvelix.chinese.pubsub.messages.ScoreComparisonSelectRequestMessage;

public class ScoreComparisonViewModel extends GameRound implements Serializable,  IMessageListener<ScoreComparisonSelectRequestMessage>
{
   private static final long serialVersionUID = 1L;
   /**
    * Holds the view indexes of the two compared players. It starts as 0 (the user, once
    * ensureUserIsFirstPlayer has run) and 1.
    */
   public int[] SelectedIx = new int[2];
   public String RoundSummary;
   public boolean IsBigDevice;
   public boolean IsPaged;
   public boolean DisableSelection;
   public boolean IsLastRound;
   public boolean EnableNextRoundButton;
   public boolean EnablePrevRoundButton;
   public int IndexToMove = 1;                // Pointer to the element of selected indexes to move when user selects another one

   /**
    * Models built in createChildViewModels. getChildModelFor matches them by Play reference and
    * builds a fresh, uncached model when there is no match.
    */
   private ArrayList<HandScoreViewModel> _childViewModels;

   public ScoreComparisonViewModel()
   {
      SelectedIx[0] = 0;
      SelectedIx[1] = 1;
      _childViewModels = new ArrayList<HandScoreViewModel>();
   }
   
   /**
    * Must be called before select requests reach onEventMessageReceived. Pair it with unregister
    * to stop receiving them.
    */
   public void register() {
      Container.Messenger.subscribe(ScoreComparisonSelectRequestMessage.class, this);
   }
   
   public void unregister() {
      Container.Messenger.unsuscribeAll(this);
   }

   @Override
   public void onEventMessageReceived(ScoreComparisonSelectRequestMessage message) {

      if (message instanceof ScoreComparisonSelectRequestMessage)
      {
         // Selection is disabled exactly when paged, so in paged mode a tap never changes the
         // compared pair.
         if (!DisableSelection) {
            this.select(message.ViewIndex);
         }
      }
   }
   
   public ScoreComparisonViewModel(GameRound round)
   {
      this(round, false);
   }
   
   public ScoreComparisonViewModel(GameRound round, boolean isBigDevice)
   {
      // The default constructor sets up SelectedIx and the child list before the round's fields
      // are copied in.
      this();

      // The collections are shared by reference with the source round, so the swap in
      // ensureUserIsFirstPlayer also reorders round.Players.
      this.Play = round.Play; 
      this.GameId = round.GameId;
      this.PlayerCount = round.PlayerCount;
      this.Players = round.Players;
      this.RoundNo = round.RoundNo;
      this.CurrentRoundNoServer = round.CurrentRoundNoServer;
      this.Hands = round.Hands;
      this.PlayerIdsCommitted = round.PlayerIdsCommitted;
      this.IsBigDevice = isBigDevice;
      // Big devices are never paged. Otherwise paging is used with three or more players, e.g.
      // PlayerCount 3 on a small device gives true. Dev settings may then override the result.
      this.IsPaged = IsBigDevice ? false : round.PlayerCount > 2;
      if (Container.DevSettings != null) {
         this.IsPaged = Container.DevSettings.overridePagedMode(this.IsPaged);
      }
      this.DisableSelection = this.IsPaged;

      // The order matters: the user must already be at index 0 when createChildViewModels derives
      // view indexes from Players.indexOf.
      setHandReferencesFromHands();
      ensureUserIsFirstPlayer();
      initPlayerName();
      createChildViewModels();
      setIsLastRoundFromClientState();
      
      // The next round is offered only once the number of hands equals PlayerCount.
      EnableNextRoundButton = areAllHandsPlayed(); 
      EnablePrevRoundButton = round.RoundNo > 1; 
   }

   public void setRoundSummaryText(int targetRoundNo)
   {
      GameInfoViewModel gv = new GameInfoViewModel();
      gv.createRoundText(RoundNo, targetRoundNo, true);
      this.RoundSummary = gv.RoundText;
   }
   
   private void setIsLastRoundFromClientState()
   {
      Game game = Container.GameState.Games.getGame(GameId);
      if (game != null) {
         // A round-limited game is on its last round once RoundNo reaches FinishRoundNo, e.g.
         // FinishRoundNo 10 with RoundNo 10 gives true. If the game is not found, IsLastRound
         // keeps its current value.
         this.IsLastRound = game.Parameters.isRoundLimitedGame() && game.Parameters.FinishRoundNo <= this.RoundNo;
      }
   }

   public void ensureUserIsFirstPlayer()
   {
      // Make sure Me is always first in the list of players for the ViewModels
      Player thisPlayer = Players.get(Container.UserData.PlayerId);
      // The player is looked up by id, then by position. Any ix not greater than 0 leaves the
      // order unchanged.
      int ix = Players.indexOf(thisPlayer);
      
      if (ix > 0)
      {
         Collections.swap(Players, 0, ix);
      }
   }

   void createChildViewModels()
   {
      if (Play != null)
      {
         // Create all requested child view models 
         for (HandPointsPair play : Play)
         {
            // The view index is the player's position in Players, which the constructor has
            // already reordered so the user comes first.
            int viewIndex = Players.indexOf(Players.get(play.PlayerId));
            HandScoreViewModel model = createChildViewModelFor(viewIndex, play);
            _childViewModels.add(model);
         }

         // Marks the starting state to match SelectedIx {0,1}, with view 1 as primary because
         // IndexToMove starts at 1. IsSelected is set only when isSelectionEnabled is true.
         if (Play.size() > 0)
         {
            HandScoreViewModel m1 = getChildModelFor(0);
            HandScoreViewModel m2 = getChildModelFor(1);
            m1.IsSelected = isSelectionEnabled();
            m2.IsPrimarySelection = true;
            m2.IsSelected = isSelectionEnabled();
         }
      }
   }

   private boolean isSelectionEnabled()
   {
      // Highlighting applies only when the view is unpaged, there are more than two players and
      // all hands are in. With two players, both hands are always the compared pair.
      return !IsPaged && PlayerCount > 2 && areAllHandsPlayed();
   }

   public void initPlayerName()
   {
      if (Container.GameState != null && Play != null)
      {
         if (Container.GameState != null && Container.GameState.Games != null) {
            for (int i = 0; i < Play.size(); i++)
            {
               HandPointsPair play = Play.get(i);
               
               Player player = Players.get(play.PlayerId);
               if (player != null) {
                  play.PlayerName = ScreenShotGenHelper.anonymizeNickIfEnabled(player.Nick);
               }
            }
         }
      }
   }

   public boolean areAllHandsPlayed()
   {
      return Hands.size() == PlayerCount;
   }

   /**
    * A tap on an unselected player replaces the slot that IndexToMove points to. A tap on an
    * already selected player only makes that player's slot the next one to move. Example:
    * SelectedIx {0,1}, IndexToMove 1, tap 2 gives {0,2}, and updates are sent for 2, for 1 (now
    * unselected) and for 0 (its opponent changed). Tapping 0 next sets IndexToMove to 0 and
    * refreshes 0 and 2.
    */
   public void select(int playerIndex)
   {
      if (areAllHandsPlayed())
      {
         ArrayList<Integer> affectedIndexes = new ArrayList<Integer>();
         
         if (!isSelected(playerIndex))
         {
            int unselectIx = SelectedIx[IndexToMove];
            SelectedIx[IndexToMove] = playerIndex;
            int affectedIx = SelectedIx[1 - IndexToMove];
            
            affectedIndexes.add(playerIndex);
            affectedIndexes.add(unselectIx);  // The one that will be set to unselected
            affectedIndexes.add(affectedIx);  // The one that will be affected by change in primary selection
         }
         else
         {
            if (SelectedIx[0] == playerIndex)
            {
               IndexToMove = 0;
            }
            else
            {
               IndexToMove = 1;
            }
            
            affectedIndexes.add(SelectedIx[0]);
            affectedIndexes.add(SelectedIx[1]);
         }
         
         for (Integer index : affectedIndexes)
         {
            // Each message carries the child model re-evaluated against the new selection.
            HandScoreViewModelUpdateMessage message = createMessageFor(index.intValue());
            Container.Messenger.send(message);
         }
      }
   }

   private HandScoreViewModelUpdateMessage createMessageFor(int ix)
   {
      HandScoreViewModel childModel = getChildModelFor(ix);
      HandScoreViewModelUpdateMessage message = new HandScoreViewModelUpdateMessage(childModel);
      message.ViewModel.IsSelected = isSelected(ix) && isSelectionEnabled();
      // The primary selection is the slot that the next tap on an unselected player will replace.
      message.ViewModel.IsPrimarySelection = SelectedIx[IndexToMove] == ix && isSelectionEnabled();
      message.ViewModel.ViewIndex = ix;
      
      return message;
   }

   public HandScoreViewModel getChildModelFor(int ix)
   {
      // Only four view positions, 0 to 3, are accepted.
      if (ix < 0 || ix > 3)
      {
         throw new IllegalAccessError("ix must be in range [0,3]");
      }

      // The play depends on which opponent the index is compared with, so the same index can map
      // to a different play after the selection changes.
      HandPointsPair play = getPlayForViewIndex(ix);
      if (play == null)
      {
         throw new ChineseException("Play is null for index " + ix + " [" + this + "]  Server returning corrupt data?");
      }
      
      HandScoreViewModel model = getChildModelForPlay(play);
      
      if (model == null)
      {
         // Models built here are not added to _childViewModels.
         model = createChildViewModelFor(ix, play);
      }
      
      return model;
   }

   private HandScoreViewModel createChildViewModelFor(int viewIndex, HandPointsPair play)
   {
      HandScoreViewModel model = new HandScoreViewModel(play);
      model.ViewIndex = viewIndex;
      if (PlayerCount > 2 && IsPaged)
      {
         // For example, with 4 players in paged mode, index 0 shows no arrows, 1 shows only right,
         // 2 shows both and 3 shows only left.
         model.ShowSwipeLeftIndicator = viewIndex >= 2;
         model.ShowSwipeRightIndicator = viewIndex >= 1 && viewIndex < PlayerCount - 1;
      }
      
      model.setTotalScore(getTotalPointsFor(model.PlayerId));
      
      model.SmallTheme = true;
      // The small theme is the default. On big devices the full theme is used for every hand in a
      // two-player game, and only for the user's hand at index 0 in a three-player game.
      if (IsBigDevice && this.PlayerCount == 2) {
         model.SmallTheme = false;
      }
      if (IsBigDevice && this.PlayerCount == 3 && viewIndex == 0) {
         model.SmallTheme = false;
      }
      return model;
   }

   private HandScoreViewModel getChildModelForPlay(HandPointsPair play)
   {
      for (HandScoreViewModel model : _childViewModels)
      {
         // Matching is by reference identity, so a model is found only for the exact
         // HandPointsPair object it was created from.
         if (model.Play == play) {
            return model;
         }
      }
      
      return null;
   }

   public void sendViewModelChangedMessages()
   {
      // Sends one refresh per view index, from 0 to PlayerCount-1.
      for (int i = 0; i < this.PlayerCount; i++)
      {
         HandScoreViewModelUpdateMessage message = createMessageFor(i);
         Container.Messenger.send(message);
      }
   }

   private boolean isSelected(int ix)
   {
      return SelectedIx[0] == ix || SelectedIx[1] == ix;
   }

   public HandPointsPair getPlayForViewIndex(int ix)
   {
      // The opponent is the other selected index; for an unselected ix it is SelectedIx[0]. E.g.
      // with SelectedIx {0,2}: ix 0 gives 2, ix 2 gives 0 and ix 1 gives 0.
      int opponentIx = SelectedIx[0];
      if (SelectedIx[0] == ix)
      {
         opponentIx = SelectedIx[1];
      }
      
      Long thisId = indexToPlayerId(ix);
      Long opponentId = indexToPlayerId(opponentIx);

      // Without Play data, a placeholder pair is built from the player and their own hand.
      return Play != null ? getPlayFor(thisId, opponentId) : createDummyPlayFor(thisId);
   }

   private HandPointsPair createDummyPlayFor(Long playerId)
   {
      Player player = Players.get(playerId);
      HandPointsPair pair = new HandPointsPair();
      pair.PlayerHand = getHandFor(playerId);
      pair.PlayerName = ScreenShotGenHelper.anonymizeNickIfEnabled(player.Nick);
      pair.PlayerId = player.Id;

      // Before all hands are in, other players who have committed get a HiddenHand in place of
      // their real hand. The user's own hand stays visible.
      if (!areAllHandsPlayed() && PlayerIdsCommitted.contains(playerId)  && !playerId.equals(Container.UserData.PlayerId)) {
         pair.PlayerHand = new HiddenHand();
      }
      
      return pair;
   }

   public boolean isLastViewableRound()
   {
      Mylog.i("Myround : " + RoundNo + ", CurR:" + CurrentRoundNoServer);
      
      // A round is viewable if it is at or past the server's round, or one round behind as long as
      // the user has not posted the next round. E.g. with server round 5, round 5 gives true, and
      // round 4 gives true unless havePostedNextRound is true.
      boolean atSameRoundAsServer = RoundNo >= CurrentRoundNoServer;
      boolean isPreviousRound = RoundNo == CurrentRoundNoServer - 1;
      
      return atSameRoundAsServer || (isPreviousRound && !havePostedNextRound());
   }
   
   private boolean havePostedNextRound()
   {
      GameClientMeta meta = Container.GameState.getGameMeta(GameId);
      
      if (meta == null)
      {
         throw new ChineseException("Metadata not found for game " + GameId);
      }
      
      // The done flag counts only when this round is directly behind the user's current round;
      // otherwise the result is false.
      return RoundNo == meta.MyCurrentRound - 1 ? Container.GameState.isPlayerDoneWithCurrentRoundFor(GameId) : false;
   }
   
   public int getTotalPointsFor(int viewIndex)
   {
      Long playerId = indexToPlayerId(viewIndex);
      return getTotalPointsFor(playerId);
   }
   
   public Long indexToPlayerId(int ix)
   {
      // The view index is the position in Players, so it follows the reordering done by
      // ensureUserIsFirstPlayer.
      return Players.get(ix).Id;
   }
}
