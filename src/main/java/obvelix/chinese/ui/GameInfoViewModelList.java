/*
 * Builds and updates the ordered rows of the game list. The current user's running games come
 * first under one separator, then all other games, newest end time first, under another. Rows are
 * looked up and replaced by game id.
 */
package obvelix.chinese.ui;

import java.util.ArrayList;

import obvelix.chinese.R;
import obvelix.chinese.engine.entities.GameList;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;

/**
 * View model list for the game list adapter and other game views.
 */
public class GameInfoViewModelList extends ArrayList<GameInfoViewModel> {

    /**
     * Linear search. gameId must be non-null, and separator rows never match because their GameId
     * is null.
     */
    public GameInfoViewModel getModel(Long gameId) {

        for (GameInfoViewModel model : this) {
            if (gameId.equals(model.GameId)) {
                return model;
            }
        }
        return null;
    }

    public static GameInfoViewModelList createFromGames(GameList games) {

        GameInfoViewModelList models = new GameInfoViewModelList();
        // Requires Container.UserData to be set; every game not in the running list counts as
        // completed.
        GameList running = games.getRunningGamesFor(Container.UserData.PlayerId);

        GameList completed = games.subtract(running);
        completed.sortByEndTimeDesc();

        GameInfoViewModel separator;

        // A group and its separator are added only when the group is non-empty, so an empty game
        // list gives an empty row list.
        if (running.size() > 0) {
            separator = GameInfoViewModel.createSeparator(R.string.go_active_games);
            models.add(separator);
            for (Game game : running) {
                GameInfoViewModel model = GameInfoViewModel.createFromGame(game);
                models.add(model);
            }
        }
        if (completed.size() > 0) {
            separator = GameInfoViewModel.createSeparator(R.string.go_finished_games);
            models.add(separator);
            for (Game game : completed) {
                GameInfoViewModel model = GameInfoViewModel.createFromGame(game);
                models.add(model);
            }
        }
        return models;
    }

    public void replaceGame(Game game) {
        Mylog.i("Entered replaceGame");

        for (int i = 0; i < size(); i++) {
            // Called on game.Id, since separator rows have a null GameId.
            if (game.Id.equals(get(i).GameId)) {
                // The row is rebuilt from the game and only the first matching row is replaced; if
                // no row matches, the list stays unchanged.
                GameInfoViewModel newModel = GameInfoViewModel.createFromGame(game);
                set(i, newModel);

                Mylog.i("Replaced viewmodel at index " + i + " for game " + newModel.GameId);
                break;
            }
        }
    }
}
