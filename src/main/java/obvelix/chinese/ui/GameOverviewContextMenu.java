/*
 * Builds the context-menu entries for one game's overview screen and carries out the action the
 * user picks. createContextMenu chooses the entries from the game's owner, its started or finished
 * state, its player counts and its round number, and wraps each handler in a callback. It keeps
 * the list so getMenuItem can later find an entry by its text resource id; until createContextMenu
 * has run, getMenuItem returns null. Start and quit requests go to the backend behind a load
 * indicator. Their replies update the activity's list or the shared game state.
 */
package obvelix.chinese.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.view.MenuItem;

import com.syrano.lang.StringUtil;

import java.util.ArrayList;

import obvelix.chinese.R;
import obvelix.chinese.activities.ChatActivity;
import obvelix.chinese.activities.GameOverviewActivity;
import obvelix.chinese.activities.InvitePlayerActivity;
import obvelix.chinese.activities.ScoreHistoryActivity;
import obvelix.chinese.engine.entities.GamePlayerList;
import obvelix.chinese.interfaces.IGenericCallback;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;

public class GameOverviewContextMenu {

	private GameOverviewActivity _activity;
	private Game _game;
	/**
	 * Each createContextMenu call replaces this list, and getMenuItem searches only this list, so
	 * lookups match the most recently built menu.
	 */
	private ArrayList<ContextMenuItem> _lastCreatedList;

	public GameOverviewContextMenu(GameOverviewActivity activity, Game game) {
		_activity = activity;
		_game = game;
	}

	public ArrayList<ContextMenuItem> createContextMenu() {
		ArrayList<ContextMenuItem> returnList = new ArrayList<ContextMenuItem>();

		// Start and invite are offered only to the owner, and only before the game has started or
		// finished.
		boolean isCurrentPlayerOwner = _game.isOwnedBy(Container.UserData.PlayerId);

		// start game
		if (isCurrentPlayerOwner && !_game.isStarted() && !_game.isFinished() && _game.PlayerCount > 1) {
			ContextMenuItem item = new ContextMenuItem(R.string.gamecontext_start,
					new IGenericCallback<MenuItem>() {
						@Override
						public void callBack(MenuItem data) {
							startGameClicked(data);
						}
					});
			returnList.add(item);
		}

		// invite players
		int invitedPlayersCount = _game.GamePlayers.size();
		// Invite stays available while the invited count is below the target: 3 invited with a
		// target of 4 shows it, while 4 of 4 hides it.
		if (isCurrentPlayerOwner && !_game.isStarted() && !_game.isFinished()
				&& invitedPlayersCount < _game.Parameters.TargetPlayerCount) {
			ContextMenuItem invitePlayerMenuItem = new ContextMenuItem(R.string.gamecontext_invite_player,
					new IGenericCallback<MenuItem>() {
						@Override
						public void callBack(MenuItem data) {
							invitePlayerClicked(data);
						}
					});
			returnList.add(invitePlayerMenuItem);
		}

		// Show last result
		if (_game.isStarted() && _game.CurrentRoundNo >= 2) {
			ContextMenuItem item = new ContextMenuItem(R.string.gamecontext_showresult,
					new IGenericCallback<MenuItem>() {
						@Override
						public void callBack(MenuItem data) {
							showLastResultClicked(data);
						}
					});
			returnList.add(item);
		}

		// Chat
		ContextMenuItem chatMenuItem = new ContextMenuItem(R.string.gamecontext_chat,
				new IGenericCallback<MenuItem>() {
					@Override
					public void callBack(MenuItem data) {
						chatClicked(data);
					}

				});
		returnList.add(chatMenuItem);

		// quit game
		if (!_game.isFinished()) {
			ContextMenuItem item = new ContextMenuItem(R.string.gamecontext_quit, new IGenericCallback<MenuItem>() {
				@Override
				public void callBack(MenuItem data) {
					quitGameClicked(data);
				}
			});

			returnList.add(item);
		}

		// debug: go back one round
		if (Container.DebugMode) {
			ContextMenuItem item = new ContextMenuItem(R.string.dev_goback1eround,
					new IGenericCallback<MenuItem>() {
						@Override
						public void callBack(MenuItem data) {
							dev_goBackOneRound(data);
						}
					});
			returnList.add(item);
		}

		_lastCreatedList = returnList;
		return returnList;
	}

	private void chatClicked(MenuItem data) {
		_activity.startActivity(ChatActivity.createIntent(_activity, _game.Id));
	}

	private void dev_goBackOneRound(MenuItem item) {
		// Clears the current player's done flag so the round counts as open again, then rebinds
		// the UI to show it.
		_game.GamePlayers.getForPlayer(Container.UserData.PlayerId).IsDoneWithRound = false;
		_activity.bindUiOnUiThread();
	}

	private void invitePlayerClicked(MenuItem item) {
		Intent intent = InvitePlayerActivity.createIntent(_activity, _game.Id);
		_activity.startActivityForResult(intent, GameOverviewActivity.InvitePlayerDialogIntentCode);
	}

	private void quitGameClicked(MenuItem item) {

		Resources res = _activity.getResources();

		Container.Dialog.showYesNoDialog(_activity, res.getString(R.string.quit_game_title),
				res.getString(R.string.quit_game_question), new IGenericCallback<Boolean>() {

					@Override
					public void callBack(Boolean fromUserYesOrNo) {
						// Only a yes answer sends the quit request; a no leaves the game
						// untouched.
						if (fromUserYesOrNo.equals(new Boolean(true))) {
							quitGameAsync(_game);
						}
					}
				});

	}

	private void showLastResultClicked(MenuItem item) {

		Intent intent = ScoreHistoryActivity.createIntent(_activity, _game.Id, false);
		_activity.startActivity(intent);
	}

	private void quitGameAsync(Game game) {

		LoadIndicator.show(_activity);

		// On success the returned game goes to quitGameCallback; failures are left to
		// ErrorHandlingCallback.
		Container.Backend.quitGame(game.Id, Container.UserData.PlayerId, new ErrorHandlingCallback<Game>(_activity) {

			@Override
			public void onWebRequestSuccessfullyComplete(Game data) {
				quitGameCallback(data);
			}

		});
	}

	private void quitGameCallback(Game game) {
		// The backend's copy of the game replaces the cached one.
		Container.GameState.Games.replace(game);

		// If no players remain after the quit, the game is dropped from the shared list
		// altogether.
		if (game.GamePlayers.size() == 0) {
			Container.GameState.Games.remove(game);
		}
		_activity.bindUiOnUiThread();
	}

	/**
	 * Matches on TextResourceId, so each entry's string resource also serves as its id. Logs and
	 * returns null when no menu has been built or when the id is not in it.
	 */
	public ContextMenuItem getMenuItem(int id) {
		if (_lastCreatedList != null) {
			for (ContextMenuItem item : _lastCreatedList) {
				if (item.TextResourceId == id) {
					return item;
				}
			}
			Mylog.e("Could not find item with id " + id + " in context menu");
			return null;
		} else {
			Mylog.e("_lastCreatedList == null");
			return null;
		}
	}

	// ================================================================================================
	// Start game
	// ================================================================================================

	private void startGameClicked(@SuppressWarnings("unused") MenuItem item) {
		// If no invitations are still pending, the game starts at once; otherwise the user must
		// confirm first.
		if (_game.GamePlayers.getPlayersWithPendingInviteAccept().isEmpty()) {
			startGameAsync(_game);
		} else {
			getConfirmationFromUser();
		}
	}

	private void getConfirmationFromUser() {

		GamePlayerList waitingFor = _game.GamePlayers.getPlayersWithPendingInviteAccept();

		ArrayList<String> names = waitingFor.getNickList();
		// The pending players' nicknames are joined into one readable string and put into the
		// warning template.
		String nameString = StringUtil.joinHuman(names);

		String tmplString = _activity.getResources().getString(R.string.startgame_warning);
		String question = String.format(tmplString, nameString);

		Container.Dialog.showYesNoDialog(_activity, _activity.getResources().getString(R.string.invitations_pending),
				question, new IGenericCallback<Boolean>() {

					@Override
					public void callBack(Boolean fromUserYesOrNo) {

						// Calling equals on the constant means a null answer counts as no instead
						// of throwing.
						if (new Boolean(true).equals(fromUserYesOrNo)) {
							startGameAsync(_game);
						}
					}
				});
	}

	private void startGameAsync(final Game game) {
		Mylog.i("Starting game");

		// Records on the activity which game is starting before the request is sent.
		_activity.GameIdOfGameStarting = game.Id;
		LoadIndicator.show(_activity);
		Container.Backend.startGame(game.Id, new ErrorHandlingCallback<Game>(_activity) {
			@Override
			public void onWebRequestSuccessfullyComplete(Game result) {
				startGameAsyncCallback(result);
			}
		});

	}

	private void startGameAsyncCallback(Game game) {
		try {
			Mylog.i("Start game response received for game " + game.Id);
			// Marks the started game's row as disabled and redraws the list; any exception here is
			// shown and logged through the error handler.
			GameInfoAdapter adapter = (GameInfoAdapter) _activity.getListAdapter();
			adapter.getModelList().getModel(game.Id).IsDisabled = true;
			adapter.notifyDataSetChanged();
		} catch (Exception ex) {
			Container.ErrorHandler.showAndLogError(_activity, ex);
		}
	}

}
