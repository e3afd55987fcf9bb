/*
 * Shows each player's hand scores for one round of a game, either with all players on one screen
 * or, when the model is paged, with the first player fixed and the others in a ViewPager. The view
 * model comes from the intent or the saved state; when neither supplies one, onResume loads the
 * round from Container.Backend and loadRoundComplete builds the model, lays out the fragments the
 * first time and binds the buttons. Between onStart and onStop the activity listens for
 * PlayerActed GCM messages, which reload the round, and for chat updates, which flash the chat
 * icon. While started it also keeps the model registered. The previous and next buttons move
 * between rounds; past the latest round, next goes to hand setup or, after the final round, back
 * to the overview.
 */
package obvelix.chinese.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrano.android.core.DeviceSizeHelper;
import com.syrano.pubsub.IMessageListener;

import obvelix.chinese.R;
import obvelix.chinese.activities.base.CsFragmentActivity;
import obvelix.chinese.business.entities.GameClientMeta;
import obvelix.chinese.engine.entities.GameRound;
import obvelix.chinese.gcmmessages.PlayerActed;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.logic.ShareHelper;
import obvelix.chinese.logic.ViewHelper;
import obvelix.chinese.meta.Game;
import obvelix.chinese.pubsub.GcmMessageListener;
import obvelix.chinese.pubsub.messages.ChatUpdatedMessage;
import obvelix.chinese.pubsub.messages.GameUpdatedMessage;
import obvelix.chinese.ui.ErrorHandlingCallback;
import obvelix.chinese.ui.HandScoreViewModel;
import obvelix.chinese.ui.LoadIndicator;
import obvelix.chinese.ui.ScoreComparisonViewModel;

public class ScoreComparisonActivity extends CsFragmentActivity implements GcmMessageListener<Object>, IMessageListener<ChatUpdatedMessage> {
    /**
     * Request code for ScoreHistoryActivity, matched again in onActivityResult.
     */
    private static int ScoreHistoryCode = 1;
    private static int _count = 0;

    /**
     * Null until a round is supplied or loaded. While it is null, onResume starts a load and
     * initLayoutBackground shows the preload layout.
     */
    private ScoreComparisonViewModel _model = null;
    private Long _gameId;
    /**
     * Set once the fragments are laid out, so later round loads only rebind data instead of adding
     * fragments again.
     */
    private boolean _isLayoutInitialized;
    /**
     * Round to load; it is replaced by the number of each round that finishes loading, so prev and
     * next step from the round actually shown.
     */
    private int _roundNo;
    private ShareHelper _shareHelper;
    private ChineseHandFragmentAdapter _pagerAdapter;
    static String ActivityDataKey = "ScoreComparisonActivityData";
    private int[] _colors = {Color.RED, Color.GREEN, Color.BLUE, Color.BLACK, Color.DKGRAY, Color.LTGRAY};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _count = 0;
        super.onCreate(savedInstanceState);
        try{
            // The intent is read even on restore; a model saved in the bundle then replaces any
            // model the intent carried.
            loadIntentParams();
            if(savedInstanceState != null) { // Coming out of pause or rotation
                _model = (ScoreComparisonViewModel) savedInstanceState.getSerializable(ActivityDataKey);
                // Saved while the round still loaded, the model is null and onResume loads the round.
                if(_model != null)
                    _roundNo = _model.RoundNo;
                if(_pagerAdapter!=null)
                    _pagerAdapter.setRound(_model);
            }

            // The layout depends on the model: the preload layout when there is none, otherwise
            // the paged or single-page score layout.
            initLayoutBackground();
            if (_model != null) {
                // Fragments restored by the framework are reused instead of being added a second
                // time; a model from the intent gets new ones.
                initFragmentLayout(savedInstanceState == null);
                bindUi();
            }
        }
        catch (Throwable ex){
            // Any failure while creating the screen is reported and the activity closes instead of
            // showing a half-built layout.
            Container.ErrorHandler.showAndLogError(this, ex);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The model is also null after onActivityResult clears it, so returning from the score
        // history with a chosen round loads that round here.
        if(_model == null)
            loadRoundAsync();
        // Re-run on every resume so the icon matches the current unread count, for example after
        // coming back from the chat.
        bindChatIcon();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragments listen from their onStart on, so the model bound in onCreate is sent again.
        if(_model != null)
            _model.sendViewModelChangedMessages();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both subscriptions are removed again in onStop, so messages arrive only while the screen
        // is started.
        Container.GcmMessenger.subscribe(PlayerActed.class, this);
        Container.Messenger.subscribe(ChatUpdatedMessage.class, this);
        registerModelSafe();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Container.GcmMessenger.unsuscribeAll(this);
        Container.Messenger.unsuscribeAll(this);
        if(_model!=null)
            _model.unregister();
    }

    private void registerModelSafe(){
        if(_model != null){
            // Unregisters before registering, so repeated calls from onStart and loadRoundComplete
            // begin from the same state.
            _model.unregister();
            _model.register();
        }
    }

    private void initLayoutBackground(){
        if(_model == null)
            setContentView(R.layout.scorecomparison_preload);
        else
        if(_model.IsPaged){
            setContentView(R.layout.scorecomparison_paged);
            // The first player's fragment stays hidden until layoutPaged finds it and gives it its
            // model.
            findViewById(R.id.player1).setVisibility(View.INVISIBLE);
        }
        else
            setContentView(R.layout.scorecomparison_singlepage);
    }

    /**
     * The extras set here are read back in loadIntentParams; this intent carries no serialized
     * model.
     */
    public static Intent createIntent(Context context,
                                      long gameId, int roundNo) {
        Intent intent = new Intent(context, ScoreComparisonActivity.class);
        intent.putExtra("GameId", gameId);
        intent.putExtra("RoundNo", roundNo);
        return intent;
    }

    private void loadIntentParams() {
        Intent intent = getIntent();
        // Missing extras default to 0.
        _gameId = intent.getLongExtra("GameId", 0);
        _roundNo = intent.getIntExtra("RoundNo", 0);

        // A model serialized under "HandScore" skips the network load, and its GameId takes
        // precedence over the GameId extra.
        _model = (ScoreComparisonViewModel) getIntent().getSerializableExtra("HandScore");
        if(_model != null)
            _gameId = _model.GameId;
    }


    private void loadRoundAsync() {
        loadRoundAsync(_roundNo);
    }

    private void loadRoundAsync(int roundNo) {
        // No request starts after the base class flags the state as saved; the same flag guards
        // loadRoundComplete and addFragmentsToLayouts, which commit fragment transactions.
        if (HasSavedInstanceState)
            Mylog.w("ABORT: laodRoundAsync(). Has already saved instance state.");
        else{
            Mylog.i("Loading round for game " + _gameId + ", round " + roundNo);
            LoadIndicator.show(this);
            Container.Backend.getScoreForRound(_gameId, roundNo, Container.UserData.PlayerId, new ErrorHandlingCallback<GameRound>(this) {
                @Override
                public void onWebRequestSuccessfullyComplete(GameRound result) {
                    loadRoundComplete(result);
                }
            });
        }
    }

    private void loadRoundComplete(GameRound round) {
        // A response that arrives after the state was saved is dropped.
        if (!HasSavedInstanceState)
            try {
                Mylog.i("Load round complete. Plays: " + (round.Play!=null ? round.Play.size() : " none"));
                // The old model stops listening before it is replaced.
                if(_model!=null)
                    _model.unregister();
                boolean isBigDevice = DeviceSizeHelper.isExtraLargeDevice(this);
                _roundNo = round.RoundNo;
                _model = new ScoreComparisonViewModel(round, isBigDevice);
                Game game = Container.GameState.Games.getGame(_gameId);
                // The summary text is set only when the game is in the local game list.
                if(game != null)
                    _model.setRoundSummaryText(game.Parameters.FinishRoundNo);
                // Only the first successful load builds the layout. Later loads from prev, next or
                // a GCM update reuse the fragments, and bindUi pushes the new data to them.
                if(!_isLayoutInitialized){
                    initLayoutBackground();
                    initFragmentLayout(true);
                }
                bindUi();
                bindChatIcon();
                // Registering here also covers a load that finishes after onStart has already run.
                registerModelSafe();
            }
            catch (Exception ex){
                Container.ErrorHandler.showAndLogError(this, ex);
            }
    }


    private void bindUi(){
        Mylog.d("ScoreComparisonActivity.BindUi()");
        findViewById(R.id.sc_nextRoundButton).setEnabled(_model.EnableNextRoundButton);
        findViewById(R.id.sc_prevRoundButton).setEnabled(_model.EnablePrevRoundButton);
        findViewById(R.id.sc_roundText).setEnabled(_model.RoundNo>1);
        ((TextView)findViewById(R.id.sc_roundText)).setText(_model.RoundSummary);
        // The fragments get the model's data through the messages sent here rather than through
        // direct calls.
        _model.sendViewModelChangedMessages();
    }

    private void bindChatIcon(){
        GameClientMeta meta = Container.GameState.getGameMeta(_gameId);
        // Only layouts that contain a chat button are updated.
        if(findViewById(R.id.sc_chat)!=null)
            if(meta.UnreadChatMessageCount >0)
                startChatIconAnim();
            else
                ((ImageButton)findViewById(R.id.sc_chat)).setImageResource(R.drawable.sym_action_chat);
    }

    private void startChatIconAnim(){
        // The flashing drawable is an AnimationDrawable; it has to be set on the button before
        // start() for the animation to show.
        AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.sym_chat_flashing);
        ((ImageButton) findViewById(R.id.sc_chat)).setImageDrawable(anim);
        anim.start();
    }

    private void initFragmentLayout( boolean createNewFragments){
        _isLayoutInitialized = true;
        if(!_model.IsPaged){
            LinearLayout root = (LinearLayout)findViewById(R.id.scorecomparisonroot);
            // Returns one leaf layout per player, into which the fragments are then added.
            LinearLayout[] layouts = layoutInOneScreen(root, _model.PlayerCount);
            if(createNewFragments)
                addFragmentsToLayouts(_model.PlayerCount, layouts);
        }
        else
            layoutPaged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The model is serialized so that rotation or a pause restores the screen without a new
        // load; while a load is still running, null is saved.
        outState.putSerializable(ActivityDataKey, _model);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onGcmMessageReceived(Object message, Context context) {
        Mylog.d("GCM message received in ScoreComparisonActivity");
        if(message instanceof PlayerActed){
            PlayerActed acted = (PlayerActed)message;
            // Updates for other games are ignored. The reload is posted to the UI thread because
            // loadRoundAsync shows the load indicator and its completion updates views.
            if(acted.Game.Id.equals(_gameId)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Mylog.d("GameUpdate for this game received in ScoreComparisonActivity. Reloading round");
                        loadRoundAsync();
                    }
                });
            }
        }
    }

    @Override
    public void onEventMessageReceived(ChatUpdatedMessage message) {
        // As in bindChatIcon, only layouts with a chat button show it.
        if(message.Message.GameId.equals(_gameId) && findViewById(R.id.sc_chat)!=null)
            startChatIconAnim();
    }


    public Long getGameId() {
        return _gameId;
    }

    private void onViewPagerPageSelected(int ix){
        // Pager pages leave out player 0, who is shown above, so page ix is player ix+1; getItem
        // uses the same offset.
        _model.select(ix+1);
    }

    private void layoutPaged(){
        // Child model 0 goes to the fixed player1 fragment declared in the paged layout.
        HandScoreViewModel childModel = _model.getChildModelFor(0);
        FragmentManager fragMan = getSupportFragmentManager();
        HandScoreFragment playe1Fragment = (HandScoreFragment) fragMan.findFragmentById(R.id.player1);
        if(playe1Fragment != null){
            playe1Fragment.updateViewModel(childModel);
            findViewById(R.id.player1).setVisibility(View.VISIBLE);
        }

        setupPager();

    }

    private LinearLayout[] layoutInOneScreen(LinearLayout root, int count){
        int orientation = this.getResources().getConfiguration().orientation;

        ViewHelper viewHelper = new ViewHelper(root);
        int masterLayoutOrientation;
        int childLayoutOrientation;

        // In landscape the master layout is a row of two vertical columns; in portrait it is a
        // column of two horizontal rows.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            masterLayoutOrientation = LinearLayout.HORIZONTAL;
            childLayoutOrientation = LinearLayout.VERTICAL;
            }
        else{
            masterLayoutOrientation = LinearLayout.VERTICAL;
            childLayoutOrientation = LinearLayout.HORIZONTAL;
            }

        // The outer layouts get padding 8 and the leaf layouts padding 4.
        LinearLayout masterLayout = createAndAddLinearLayout(root, masterLayoutOrientation, viewHelper, 8);
        LinearLayout[] childLayout = new LinearLayout[2];
        for(int i=0;i<childLayout.length;i++)
            childLayout[i] = createAndAddLinearLayout(masterLayout, childLayoutOrientation, viewHelper, 8);

        LinearLayout[] leafLayout = new LinearLayout[4];
        // With 2 players, each half holds one player. With 3, the first half holds one and the
        // second half two. With 4, each half holds two.
        if (count == 2){
            leafLayout[0] = childLayout[0];
            leafLayout[1] = childLayout[1];
           }
        if (count == 3){
            leafLayout[0] = createAndAddLinearLayout(childLayout[0], LinearLayout.VERTICAL, viewHelper, 4);
            leafLayout[1] = createAndAddLinearLayout(childLayout[1], LinearLayout.VERTICAL, viewHelper, 4);
            leafLayout[2] = createAndAddLinearLayout(childLayout[1], LinearLayout.VERTICAL, viewHelper, 4);
           }
        if (count == 4) {
            leafLayout[0] = createAndAddLinearLayout(childLayout[0], LinearLayout.VERTICAL, viewHelper, 4);
            leafLayout[1] = createAndAddLinearLayout(childLayout[0], LinearLayout.VERTICAL, viewHelper, 4);
            leafLayout[2] = createAndAddLinearLayout(childLayout[1], LinearLayout.VERTICAL, viewHelper, 4);
            leafLayout[3] = createAndAddLinearLayout(childLayout[1], LinearLayout.VERTICAL, viewHelper, 4);
        }

        return leafLayout;
    }

    private void addFragmentsToLayouts(int count, LinearLayout[] leafLayout){
        if(!HasSavedInstanceState){
            FragmentManager fragMan = getSupportFragmentManager();
            FragmentTransaction ftrans = fragMan.beginTransaction();
            Mylog.i("Adding " + count + " fragments");

            for (int i=0; i<count; i++){
                // Each fragment gets its player index, and the index is also used as its tag.
                Fragment frag = new HandScoreFragment(i);
                ftrans.add(leafLayout[i].getId(), frag, "" + i);
            }
            ftrans.commit();
            // Runs the transaction now, so the fragments exist before bindUi sends the model
            // messages right after.
            fragMan.executePendingTransactions();
        }
    }

    private LinearLayout createAndAddLinearLayout(ViewGroup parent, int orientation, ViewHelper viewHelper, int margin){
        LinearLayout layout =  createLinearLayout(parent, orientation, viewHelper, margin);
        parent.addView(layout);
        return layout;
    }

    private LinearLayout createLinearLayout(ViewGroup parent, int orientation, ViewHelper viewHelper, int margin){
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(orientation);
        // With MATCH_PARENT and weight 1 on each child, siblings split their parent's space
        // equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        layout.setLayoutParams(params);
        layout.setPadding(margin, margin, margin, margin);
        // Each layout needs its own id because the fragment transaction adds fragments into a
        // container by id.
        layout.setId(viewHelper.getNextAvailableId());
        return layout;
    }

    private void setupPager() {
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int ix) {ScoreComparisonActivity.this.onViewPagerPageSelected(ix);}
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // The adapter is built from the model current at layout time; setRound only replaces the
        // model it uses for the page count.
        _pagerAdapter = new ChineseHandFragmentAdapter(getSupportFragmentManager(), _model);
        pager.setAdapter(_pagerAdapter);
    }

    public void prevRoundClicked(View view){
        try {
            // bindUi disables this button whenever the model's EnablePrevRoundButton is false.
            loadRoundAsync(_roundNo - 1);
        } catch (Exception ex) {
            Container.ErrorHandler.showAndLogError(this, ex);
        }
    }

    public void nextRoundClicked(View view){
        try{
            if(_model.IsLastRound)
                // This is the results after the final round.
                goBackToOverviewAndShowSummary();
            else
            if(_model.isLastViewableRound())
            // This is the latest round we have gotten results for.
            // Go to the the hand setup for the next round
                gotoHandSetup();
            else{
                // One of the previous rounds is being viewed. Go to the next round;
                loadRoundAsync(_roundNo + 1);
            }
        }
        catch (Exception ex) {
            Container.ErrorHandler.showAndLogError(this, ex);
        }

    }

    public void shareClicked(View view){
        try {
            // Kept in a field so that onActivityResult can clean up after the share activity
            // returns.
            _shareHelper = new ShareHelper(this);
            _shareHelper.share(view);
        } catch (Exception ex) {
            Container.ErrorHandler.showAndLogError(this, ex);
        }
    }

    public void chatClicked(View view){
        startActivity(ChatActivity.createIntent(this, _gameId));
    }

    public void roundDetailsClicked(View view){
        startActivityForResult(ScoreHistoryActivity.createIntent(this, _gameId, true), ScoreHistoryCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share cleanup runs for every result, whichever activity is returning.
        if(_shareHelper!=null)
            _shareHelper.cleanup();
        if(requestCode == ScoreHistoryCode && resultCode == RESULT_OK){
            // A round of 0 or a missing extra leaves the current view untouched.
            int roundNo = data.getIntExtra("RoundNo", 0);
            if(roundNo > 0){
                _model = null; // Make sure the view is re-initialized compmletely.
                _roundNo = roundNo; // Load the round
            }
        }

    }

    private void goBackToOverviewAndShowSummary(){
        Container.GameState.GameJustEnded = _gameId;
        finish();
    }

    private void gotoHandSetup(){
        // The local game state moves to the next round before the refresh. The refresh callback
        // may run after finish, and it then stores the game and broadcasts a GameUpdatedMessage to
        // other screens.
        Container.GameState.nextRoundForGame(_gameId, _roundNo);
        Container.Backend.getGame(_gameId, new ErrorHandlingCallback<Game>(this) {
            @Override
            public void onWebRequestSuccessfullyComplete(Game result) {
                Container.GameState.update(result);
                Container.Messenger.send(new GameUpdatedMessage(result));
            }
        });
        finish();
        // Hand setup opens for the round after the one shown here.
        Intent intent = HandSetupActivity.createIntent(this, _gameId, _roundNo+1);
        startActivity(intent);
    }


    /**
     * Supplies pager pages for players 1 to PlayerCount-1. Each position's fragment is built once
     * and kept in a four-slot cache, so a later setRound does not change the child model of a
     * fragment that was already built.
     */
    public static class ChineseHandFragmentAdapter extends FragmentPagerAdapter {

        Fragment[] _fragments = new Fragment[4];
        ScoreComparisonViewModel _model;
        android.support.v4.app.FragmentManager _fragMgr;

        public ChineseHandFragmentAdapter(android.support.v4.app.FragmentManager fm,  ScoreComparisonViewModel round ) {
            super(fm);
            _model = round;
            _fragMgr = fm;
        }

        public void setRound( ScoreComparisonViewModel round ){
            _model = round;
        }

        @Override
        public int getCount() {
            // Player 0 is shown fixed outside the pager, so 4 players give 3 pages.
            return _model.PlayerCount - 1;
        }


        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            boolean isNew = false;
            // A fragment is built only on the first request for its position; later calls return
            // the cached one.
            if(_fragments[position] == null){
                HandScoreViewModel childModel = this._model.getChildModelFor(position+1);
                HandScoreFragment hsf = new HandScoreFragment(childModel);
                _fragments[position] = hsf;
                isNew = true;
            }
            Mylog.d("Returning fragment for position " + position + ", new: " + isNew);
            return _fragments[position];
        }


    }
}
