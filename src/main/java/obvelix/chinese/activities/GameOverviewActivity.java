/*
 * Shows the signed-in player's games as a list and keeps it current. onCreate wires row clicks and
 * long presses to the list, onStart subscribes to GCM game messages and the in-process
 * GameUpdatedMessage, and onStop drops those subscriptions. onResume reloads games from the
 * backend when Container.GameState.DoRefreshNextTime is set, then either fetches and opens the
 * result screen for GameState.GameJustEnded or rebuilds the list from Container.GameState.Games
 * through bindUi. Push messages are moved to the UI thread, filtered by recipient and applied to
 * the shared game state before the list is rebound.
 */
package obvelix.chinese.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrano.pubsub.IMessageListener;

import java.util.AbstractMap;
import java.util.ArrayList;

import obvelix.chinese.R;
import obvelix.chinese.activities.base.CsListActivity;
import obvelix.chinese.business.entities.AddressBook;
import obvelix.chinese.engine.entities.GameList;
import obvelix.chinese.gcmmessages.AddressedMessage;
import obvelix.chinese.gcmmessages.GameStarted;
import obvelix.chinese.gcmmessages.Invitation;
import obvelix.chinese.gcmmessages.InvitationResponse;
import obvelix.chinese.gcmmessages.PlayerActed;
import obvelix.chinese.gcmmessages.PlayerJoined;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.logic.MenuHelper;
import obvelix.chinese.meta.Game;
import obvelix.chinese.pubsub.GcmMessageListener;
import obvelix.chinese.pubsub.messages.GameUpdatedMessage;
import obvelix.chinese.ui.ContextMenuItem;
import obvelix.chinese.ui.ErrorHandlingCallback;
import obvelix.chinese.ui.GameInfoAdapter;
import obvelix.chinese.ui.GameInfoViewModelList;
import obvelix.chinese.ui.GameOverviewContextMenu;
import obvelix.chinese.ui.LoadIndicator;
import obvelix.chinese.views.GameInfoViewBase;

public class GameOverviewActivity extends CsListActivity implements GcmMessageListener, IMessageListener<GameUpdatedMessage> {

    public static int InvitePlayerDialogIntentCode = 1;
    public static int InvitationReplyDialogIntentCode = 2;

    public GameOverviewActivity() {}

    /**
     * Built anew in onCreateContextMenu for the long-pressed game and read back in
     * onContextItemSelected to map the chosen item id to its handler; it stays null until a
     * context menu has been created.
     */
    private GameOverviewContextMenu _contextMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameoverview);

        ((ListView)findViewById(android.R.id.list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // gameClicked reads the Game from the row view itself, not from position or id.
                gameClicked(view, position, id);
            }
        });

        // Both long presses on rows and the openContextMenu call in gameClicked go through
        // onCreateContextMenu.
        registerForContextMenu(findViewById(android.R.id.list));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These subscriptions are paired with the unsubscribes in onStop, so messages are handled
        // only while the activity is started; every GCM type listed here arrives through
        // onGcmMessageReceived.
        Container.GcmMessenger.subscribe(GameStarted.class, this);
        Container.GcmMessenger.subscribe(PlayerActed.class, this);
        Container.GcmMessenger.subscribe(PlayerJoined.class, this);
        Container.GcmMessenger.subscribe(InvitationResponse.class, this);
        Container.Messenger.subscribe(GameUpdatedMessage.class, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Mylog.d("GameOverview resume " + hashCode() + ". Doing refresh? " + Container.GameState.DoRefreshNextTime);
        // loadData is asynchronous, so the bindUi below still binds the games already held in
        // GameState, and loadDataComplete binds again once the response arrives.
        if (Container.GameState.DoRefreshNextTime) {
            loadData();
        }

        // loadAndShowGameCompleted clears GameJustEnded, so the result screen opens once per ended
        // game; in this branch the list is not rebound here.
        if (Container.GameState.GameJustEnded != null) {
            loadAndShowGameCompleted();
        } else {
            bindUi();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes every subscription made in onStart from both messengers.
        Container.GcmMessenger.unsuscribeAll(this);
        Container.Messenger.unsuscribeAll(this);
    }

    /**
     * Builds a new adapter from the shared game list on each call instead of notifying the
     * existing one; a null Games or a null model list returns early and leaves the current list as
     * it was.
     */
    private void bindUi() {
        ((TextView)findViewById(R.id.go_loggedInAs)).setText(Container.UserData.PlayerName);

        if (Container.GameState.Games == null) {
            Mylog.w("Games is null in bindUi");
            return;
        }

        GameInfoViewModelList models = GameInfoViewModelList.createFromGames(Container.GameState.Games);
        if (models == null)
            return;

        GameInfoAdapter adapter = new GameInfoAdapter(getBaseContext(), 0, models);
        setListAdapter(adapter);

        // The placeholder shows only for an empty list, e.g. 3 models give GONE and 0 models give
        // VISIBLE.
        int toggle = models.size() > 0 ? View.GONE : View.VISIBLE;
        findViewById(R.id.go_noGames).setVisibility(toggle);
    }

    @Override
    public void onEventMessageReceived(GameUpdatedMessage msg) {
        Mylog.i("GameOverviewActivity: Received GameUpdateMessage");
        // The messenger's delivery thread is not assumed to be the UI thread, so binding is posted
        // through runOnUiThread.
        bindUiOnUiThread();
    }

    @Override
    public void onGcmMessageReceived(Object message, Context context) {
        // GCM messages arrive off the UI thread; the anonymous Runnable captures message, so the
        // parameter must stay effectively final.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onMessageReceived_ui(message);
            }
        });
    }

    /**
     * Order matters: a GameUpdatedMessage rebinds before the recipient check, while an
     * AddressedMessage for another player id returns before any GameStarted or InvitationResponse
     * handling. Any exception goes to the error handler instead of escaping the callback.
     */
    public void onMessageReceived_ui(Object message) {

        try {
            if (message instanceof GameUpdatedMessage) {
                bindUi();
            }

            if (message instanceof AddressedMessage && !((AddressedMessage)message).isAddressedTo(Container.UserData.PlayerId))
                return;

            if (message instanceof GameStarted)
                processGameStarted((GameStarted) message);

            if (message instanceof InvitationResponse)
                processInvitationResponse((InvitationResponse)message);
        } catch (Exception ex) {
            Container.ErrorHandler.showAndLogError(this, ex);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        try {
            // The item id was set to the item's TextResourceId in onCreateContextMenu, which is
            // how the handler is found here; a null _contextMenu or an unknown id throws and is
            // reported by the catch.
            ContextMenuItem cmit = _contextMenu.getMenuItem(item.getItemId());
            cmit.OnClick.callBack(item);
        } catch(Exception ex) {
            Container.ErrorHandler.showAndLogError(this, ex);
        }

        // Returns true even after a failure, so the selection counts as consumed.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return MenuHelper.attachMenu(getMenuInflater(), menu, R.menu.overviewmenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            switch (item.getItemId()) {

                case R.id.menu_new_game:
                    startActivity(new Intent(this, NewGameActivity.class));
                    break;

                case R.id.menu_refresh:
                    refreshClicked();
                    break;

                case R.id.menu_logout:
                    logOut();
                    break;

                // Ids not handled above are passed on to MenuHelper.
                default:
                    MenuHelper.onOptionsItemSelected(this, item);
                    break;
            }
        } catch(Exception ex) {
            Container.ErrorHandler.showAndLogError(this, ex);
        }

        return true;
    }

    /**
     * The two requests are independent and may complete in either order.
     */
    private void refreshClicked() {
        loadData();
        loadInvitations();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Only the game list gets a context menu, and its rows must be GameInfoViewBase views for
        // the cast to succeed.
        if (v.getId() == android.R.id.list) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
            Game game = ((GameInfoViewBase)info.targetView).getGame();

            if (game != null) {
                _contextMenu = new GameOverviewContextMenu(this, game);
                ArrayList<ContextMenuItem> menuItems = _contextMenu.createContextMenu();

                // The header is set only when there are items; each item's id reuses its text
                // resource id so onContextItemSelected can match it back.
                if (menuItems.size() > 0)
                    menu.setHeaderTitle("Game options");

                for(ContextMenuItem item : menuItems) {
                    String menuText = getResources().getString(item.TextResourceId);
                    menu.add(0, item.TextResourceId, 0, menuText);
                }
            }
        }
    }

    /**
     * Unlike onMessageReceived_ui, exceptions from bindUi here are only logged, not shown to the
     * user.
     */
    public void bindUiOnUiThread() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    bindUi();
                } catch(Exception ex) {
                    Mylog.e("BindUi exception: " + ex);
                }
            }
        });
    }

    private void updateList() {
        ((GameInfoAdapter)getListAdapter()).notifyDataSetChanged();
    }

    private void loadData() {
        LoadIndicator.show(this, "Loading games...");
        // ErrorHandlingCallback is built with this activity, and only the success path is
        // overridden here.
        Container.Backend.getMyGames(Container.UserData.PlayerId, new ErrorHandlingCallback<GameList>(this) {
            @Override
            public void onWebRequestSuccessfullyComplete(GameList response) {
                loadDataComplete(response);
            }
        });
    }

    private void loadDataComplete(GameList games) {

        // A null response is treated as an empty list, so GameState.update never receives null.
        if (games == null)
            games = new GameList();

        Mylog.d("GameOverviewActivity " + hashCode() + ": New games loaded (" + games.size() + ")");

        Container.GameState.update(games);

        // HasSavedInstanceState comes from CsListActivity; when it is set, the games are stored
        // but DoRefreshNextTime stays as it was and the list is not rebound.
        if (!HasSavedInstanceState) {
            Container.GameState.DoRefreshNextTime = false;
            bindUi();
        }
    }

    private void loadInvitations() {
        Container.Backend.getMyInvitations(new ErrorHandlingCallback<Invitation[]>(this) {
            @Override
            public void onWebRequestSuccessfullyComplete(Invitation[] invitations) {
                loadInvitationsComplete(invitations);
            }

            @Override
            public void handleException(Exception ex) {
                LoadIndicator.hideAll();
            }

        });
    }

    private void loadInvitationsComplete(Invitation[] invitations) {

        for(Invitation invitation : invitations)
            Container.IngameMessageCreator.showInvitation(invitation);
    }

    private void processInvitationResponse(InvitationResponse m) {
        // Applies the reply to the shared game list in place, then rebinds.
        Container.GameState.Games.updateWithInvitationReply(m);
        bindUi();
    }

    private void processGameStarted(GameStarted gameStarted) {
        Game game = gameStarted.Game;
        Mylog.i("GameStarted GCM received in GameOverview. ID: " + game.Id +
                ", Started Timestamp: " + game.StartTime);

        Container.GameState.Games.getGame(game.Id);
        // The game carried by the message replaces the stored one, so the list shows its new
        // state.
        Container.GameState.Games.replace(game);

        // GameIdOfGameStarting is a Long compared by value; it is cleared before navigating so a
        // repeated GameStarted for the same game does not open it again, while other games only
        // rebind and show a notice.
        if (game.Id.equals(GameIdOfGameStarting)) {
            GameIdOfGameStarting = null;
            gotoGame(game);
        } else {
            bindUi();
            Container.IngameMessageCreator.showGameStarted(gameStarted);
        }

        // Logged for every started game, whichever branch ran above.
        Container.Fabric.logEvent("GameStarted",
                new AbstractMap.SimpleEntry<String, Object>("Id", game.Id)
        );
    }

    public void readRulesButtonClicked(View view) {
        startActivity(HtmlPageActivity.createIntent(this, AddressBook.RulesPageUrl));
    }

    public void newGameButtonClicked(View view) {
        startActivity(new Intent(this, NewGameActivity.class));
    }

    /**
     * A row opens its game only when ActivityManager returns an intent and the game is running;
     * otherwise the row's context menu opens, giving the same options as a long press.
     */
    private void gameClicked(View gameView, int position, long gameId)  {

        try {

            Game game = ((GameInfoViewBase)gameView).getGame();

            if (game != null) {

                Mylog.d("GameOverview gameClicked: " + game.Id + ", instance: " + this);
                Intent intent = Container.ActivityManager.createIntentForGame(this, game);

                if (intent != null && game.isRunning()) {
                    startActivity(intent);
                } else {
                    openContextMenu(gameView);
                }
            }
        } catch(Exception ex) {
            Container.ErrorHandler.showAndLogError(this, ex);
        }
    }

    private void logOut() {
        // The session is cleared before the login screen starts, and finish removes this activity
        // from the back stack.
        Container.logout(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Public and only ever cleared in this class; when it equals a started game's id,
     * processGameStarted opens that game directly instead of showing a notice.
     */
    public Long GameIdOfGameStarting;

    private void gotoGame(Game game) {
        // Opens hand setup at the game's current round.
        Intent intent = HandSetupActivity.createIntent(this, game.Id, game.CurrentRoundNo);
        startActivity(intent);
    }

    private void loadAndShowGameCompleted() {

        // The id is copied and cleared before the request, so a later onResume does not fetch it
        // again even if this request fails.
        final Long gameId = Container.GameState.GameJustEnded;
        Container.GameState.GameJustEnded = null;
        final Activity activity = this;

        Container.Backend.getGame(gameId, new ErrorHandlingCallback<Game>(this) {
            @Override
            public void onWebRequestSuccessfullyComplete(Game response) {
                // The result screen gets the freshly fetched game, not the copy held in GameState.
                Intent intent = GameOverActivity.createIntent(activity, response);
                activity.startActivity(intent);
            }
        });
    }
}
