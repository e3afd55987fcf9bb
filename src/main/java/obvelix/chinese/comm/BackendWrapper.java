/*
 * Maps each back-end REST operation to one asynchronous HTTP task. Every method builds an https
 * URL under /rest/ on Host, adds any query parameters, and starts a new JsonGetTask for reads or a
 * JsonPostPutTask for JSON bodies. Results arrive later on the supplied IWebResponseHandler,
 * carrying either the deserialized object or the exception the task caught. The methods return
 * nothing and do not wait for the reply. A fresh task is created per call because an AsyncTask can
 * be executed only once. Each request carries the player's authentication header, which the task
 * adds.
 */
package obvelix.chinese.comm;

import obvelix.chinese.engine.entities.CardPackage;
import obvelix.chinese.engine.entities.ChineseHand;
import obvelix.chinese.engine.entities.GameList;
import obvelix.chinese.engine.entities.GameRound;
import obvelix.chinese.gcmmessages.Invitation;
import obvelix.chinese.interfaces.IWebResponseHandler;
import obvelix.chinese.meta.ChatMessage;
import obvelix.chinese.meta.ClientParam;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.GamePlayer;
import obvelix.chinese.meta.HandOfTheWeekList;
import obvelix.chinese.meta.Player;
import obvelix.chinese.meta.transport.GoogleAuthResponse;
import obvelix.chinese.meta.transport.GoogleAuthedPayload;
import obvelix.chinese.meta.transport.InvitationPost;
import obvelix.chinese.meta.transport.InvitationPostResponse;
import obvelix.chinese.meta.transport.InvitationReplyPost;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;

public class BackendWrapper {
    /**
     * Host name used in every URL that getUrlFor builds; since it is a public static, changing it
     * redirects all later calls.
     */
    public static String Host = "game-backend.example";

    /**
     * Sends the player as JSON with HTTP PUT, and the reply body is deserialized back into a
     * Player.
     */
    public void updatePlayer(Player player, IWebResponseHandler<Player> callback) {
        JsonPostPutTask task = new JsonPostPutTask<Player>(Player.class, HttpPut.class);
        task.call(getUrlFor("player").toString(), player, callback);
    }

    /**
     * Sends a GET to test/auth with no handler, so neither the result nor any error reaches the
     * caller.
     */
    public void testAuth() {
        JsonGetTask<String> task = new JsonGetTask<String>(String.class);
        task.call(getUrlFor("test/auth").toString(), null);
    }

    public void authGooglePlayer(GoogleAuthedPayload payload, IWebResponseHandler<GoogleAuthResponse> callback) {
        JsonPostPutTask task = new JsonPostPutTask<GoogleAuthResponse>(GoogleAuthResponse.class, HttpPost.class);
        AdvancedUri url = getUrlFor("auth/google");
        task.call(url.toString(), payload, callback);
    }

    public void createGooglePlayer(GoogleAuthedPayload payload, IWebResponseHandler<GoogleAuthResponse> callback) {
        JsonPostPutTask task = new JsonPostPutTask<GoogleAuthResponse>(GoogleAuthResponse.class, HttpPost.class);
        AdvancedUri url = getUrlFor("auth/google/create");
        task.call(url.toString(), payload, callback);
    }

    /**
     * Posts the game as JSON, and the reply is read as a Game.
     */
    public void createGame(Game game, IWebResponseHandler callback) {
        JsonPostPutTask task = new JsonPostPutTask<Game>(Game.class, HttpPost.class);
        AdvancedUri url = getUrlFor("game");
        task.call(url.toString(), game, callback);
    }

    public void joinGame(GamePlayer gamePlayer, IWebResponseHandler callback) {
        JsonPostPutTask task = new JsonPostPutTask<GamePlayer>(GamePlayer.class, HttpPost.class);
        AdvancedUri url = getUrlFor("gameplayer");
        task.call(url.toString(), gamePlayer, callback);
    }

    /**
     * Uses GET with both ids in the query string, e.g. gameId=5 and playerId=7. A null id becomes
     * the text "null" through string concatenation.
     */
    public void quitGame(Long gameId, Long playerId, IWebResponseHandler<Game> callback) {
        JsonGetTask<Game> task = new JsonGetTask<Game>(Game.class);
        AdvancedUri url = getUrlFor("gameplayer/quit");
        url.addParam("gameId", gameId + "");
        url.addParam("playerId", playerId + "");
        task.call(url.toString(), callback);
    }

    public void joinHostedGame(Long playerId, String joinCode, IWebResponseHandler callback) {
        JsonGetTask<Game> task = new JsonGetTask<Game>(Game.class);
        AdvancedUri url = getUrlFor("gameplayer/joinByCode");
        url.addParam("joinCode", joinCode);
        // toString() here throws a NullPointerException for a null playerId, whereas the
        // concatenation used elsewhere turns null into "null".
        url.addParam("playerId", playerId.toString());
        task.call(url.toString(), callback);
    }

    /**
     * Posts a Game describing the wanted match to game/random, and the handler receives the Game
     * the back-end returns.
     */
    public void joinRandomGame(Game game, IWebResponseHandler<Game> callback) {
        JsonPostPutTask<Game> task = new JsonPostPutTask<Game>(Game.class, HttpPost.class);
        AdvancedUri url = getUrlFor("game/random");
        task.call(url.toString(), game, callback);
    }

    public void startGame(Long gameId, IWebResponseHandler callback) {
        JsonGetTask<Game> task = new JsonGetTask<Game>(Game.class);
        AdvancedUri url = getUrlFor("game/start");
        url.addParam("gameId", gameId.toString());
        task.call(url.toString(), callback);
    }

    private AdvancedUri getUrlFor(String queryPath) {
        AdvancedUri uri = new AdvancedUri(String.format("https://%s/rest/%s", Host, queryPath));
        return uri;
    }

    public void getMyGames(Long playerId, IWebResponseHandler<GameList> callback) {
        // The handler goes both to the constructor and to call; the later assignment in call is
        // the one onPostExecute uses.
        JsonGetTask task = new JsonGetTask<GameList>(GameList.class, callback);
        AdvancedUri url = getUrlFor("game/my");
        url.addParam("playerId", "" + playerId);
        task.call(url.toString(), callback);
    }

    public void getGame(Long gameId, IWebResponseHandler<Game> callback) {
        JsonGetTask task = new JsonGetTask<Game>(Game.class, callback);
        AdvancedUri url = getUrlFor("game");
        url.addParam("gameId", "" + gameId);
        // deep=true is sent on every getGame request.
        url.addParam("deep", "true");
        task.call(url.toString(), callback);
    }

    /**
     * All three values go in the query string, e.g. gameId=5, roundNo=2 and playerId=7 for
     * deal/package.
     */
    public void getDealtCardsForPlayer(Long gameId, int roundNo, Long playerId,
                                       IWebResponseHandler<CardPackage> callback) {
        JsonGetTask task = new JsonGetTask<CardPackage>(CardPackage.class, callback);
        AdvancedUri url = getUrlFor("deal/package");
        url.addParam("gameId", gameId + "");
        url.addParam("roundNo", roundNo + "");
        url.addParam("playerId", playerId + "");
        task.call(url.toString(), callback);
    }

    /**
     * Same query as getDealtCardsForPlayer but against the hand path, returning the player's
     * ChineseHand.
     */
    public void getPlayedCardsForPlayer(Long gameId, int roundNo, Long playerId,
                                        IWebResponseHandler<ChineseHand> callback) {
        JsonGetTask task = new JsonGetTask<ChineseHand>(ChineseHand.class, callback);
        AdvancedUri url = getUrlFor("hand");
        url.addParam("gameId", gameId + "");
        url.addParam("roundNo", roundNo + "");
        url.addParam("playerId", playerId + "");
        task.call(url.toString(), callback);
    }

    public void getScoreForRound(Long gameId, int roundNo, Long playerId, IWebResponseHandler<GameRound> callback) {
        JsonGetTask task = new JsonGetTask<GameRound>(GameRound.class, callback);
        AdvancedUri url = getUrlFor("hand/score");
        url.addParam("gameId", gameId + "");
        url.addParam("roundNo", roundNo + "");
        url.addParam("playerId", playerId + "");
        task.call(url.toString(), callback);
    }

    /**
     * Posts to the same hand path that getPlayedCardsForPlayer reads with GET.
     */
    public void postHand(ChineseHand hand, IWebResponseHandler<ChineseHand> callback) {
        JsonPostPutTask task = new JsonPostPutTask<ChineseHand>(ChineseHand.class, HttpPost.class);
        AdvancedUri url = getUrlFor("hand");
        task.call(url.toString(), hand, callback);
    }

    public void getHandHistoryRaw(Long gameId, IWebResponseHandler<String> callback) {
        JsonGetTask<String> task = new JsonGetTask<String>(String.class, callback);
        // Must run before call. It swaps in a pass-through serializer so the handler gets the raw
        // response text, and it works only because this task's type is String.
        task.disableJsonDeserializing();
        AdvancedUri url = getUrlFor("hand/history");
        url.addParam("gameId", "" + gameId);
        task.call(url.toString(), callback);
    }

    public void getClientParam(String name, IWebResponseHandler<ClientParam> callback) {
        JsonGetTask task = new JsonGetTask<ClientParam>(ClientParam.class, callback);
        AdvancedUri url = getUrlFor("clientparams");
        url.addParam("name", name);
        task.call(url.toString(), callback);
    }

    public void postInvitation(InvitationPost data, IWebResponseHandler<InvitationPostResponse> callback) {
        JsonPostPutTask task = new JsonPostPutTask<InvitationPostResponse>(InvitationPostResponse.class, HttpPost.class);
        AdvancedUri url = getUrlFor("game/invite");
        task.call(url.toString(), data, callback);
    }

    /**
     * The reply is deserialized as InvitationPostResponse, the same type postInvitation uses.
     */
    public void reply(InvitationReplyPost data, IWebResponseHandler callback) {
        JsonPostPutTask task = new JsonPostPutTask<InvitationPostResponse>(InvitationPostResponse.class, HttpPost.class);
        AdvancedUri url = getUrlFor("game/invite/reply");
        task.call(url.toString(), data, callback);
    }

    /**
     * Sends no parameters, so the player is identified only by the authentication header.
     */
    public void getMyInvitations(IWebResponseHandler<Invitation[]> callback) {
        JsonGetTask task = new JsonGetTask<Invitation[]>(Invitation[].class, callback);
        AdvancedUri url = getUrlFor("game/invite/my");
        task.call(url.toString(), callback);
    }

    public void getChat(Long gameId, IWebResponseHandler<ChatMessage[]> callback) {
        JsonGetTask task = new JsonGetTask<ChatMessage[]>(ChatMessage[].class, callback);
        AdvancedUri url = getUrlFor("chat");
        url.addParam("gameId", gameId + "");
        task.call(url.toString(), callback);
    }

    public void postChatMessage(ChatMessage message, IWebResponseHandler<ChatMessage> callback) {
        // This constructor sets no HTTP method, so the task falls back to POST.
        JsonPostPutTask<ChatMessage> task = new JsonPostPutTask<ChatMessage>(ChatMessage.class, callback);
        AdvancedUri url = getUrlFor("chat");
        task.call(url.toString(), message, callback);
    }

    public void getHandOfTheWeekList(IWebResponseHandler<HandOfTheWeekList> callback) {
        JsonGetTask<HandOfTheWeekList> task = new JsonGetTask<HandOfTheWeekList>(HandOfTheWeekList.class, callback);
        AdvancedUri url = getUrlFor("highscore/hotw/history");
        task.call(url.toString(), callback);
    }
}
