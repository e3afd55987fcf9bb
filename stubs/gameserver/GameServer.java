// Stand-in for the game's server (not rebuilt): a plain in-memory HTTPS server answering the REST
// calls of comm/BackendWrapper, with the game rules computed by the app's own engine classes.
package gameserver;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import obvelix.chinese.engine.entities.Card;
import obvelix.chinese.engine.entities.CardPackage;
import obvelix.chinese.engine.entities.ChineseHand;
import obvelix.chinese.engine.entities.ChineseHandList;
import obvelix.chinese.engine.entities.Deal;
import obvelix.chinese.engine.entities.GameList;
import obvelix.chinese.engine.entities.GamePlayerList;
import obvelix.chinese.engine.entities.GameRound;
import obvelix.chinese.gcmmessages.Invitation;
import obvelix.chinese.logic.serializing.JacksonSerializer;
import obvelix.chinese.meta.ChatMessage;
import obvelix.chinese.meta.ClientParam;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.GamePlayer;
import obvelix.chinese.meta.HandOfTheWeek;
import obvelix.chinese.meta.HandOfTheWeekList;
import obvelix.chinese.meta.JoinType;
import obvelix.chinese.meta.Player;
import obvelix.chinese.meta.PlayerList;
import obvelix.chinese.meta.transport.GoogleAuthResponse;
import obvelix.chinese.meta.transport.GoogleAuthedPayload;
import obvelix.chinese.meta.transport.InvitationPost;
import obvelix.chinese.meta.transport.InvitationPostResponse;
import obvelix.chinese.meta.transport.InvitationReplyPost;
import obvelix.chinese.meta.transport.QueryError;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Serves https://127.0.0.1:port/rest/... with the build's self-signed key (the javax.net.ssl.trustStore
 * file). Requests are answered one at a time; all state lives in memory.
 */
public class GameServer implements HttpHandler {

	private final ObjectMapper _json = JacksonSerializer.getObjectMapperForServerToClient();
	private HttpsServer _server;
	private HttpExchange _exchange; // the request being answered
	private long _lastId, _lastStamp;
	private final Map<Long, Player> _players = new HashMap<>();
	private final Map<Long, Game> _games = new LinkedHashMap<>();
	private final Map<String, Deal> _deals = new HashMap<>(); // keyed "gameId/roundNo"
	private final Map<String, ChineseHandList> _hands = new HashMap<>(); // keyed "gameId/roundNo"
	private final Map<ChineseHand, String> _handWeeks = new LinkedHashMap<>(); // hand -> year-week committed
	private final Map<Long, Invitation> _invitations = new HashMap<>(); // a replied one maps to null
	private final ArrayList<ChatMessage> _chat = new ArrayList<>();
	private final Map<String, String> _clientParams = new HashMap<>();

	/** A business error, answered as HTTP 400 with a QueryError body. */
	static class Err extends RuntimeException {
		final int Code;

		Err(int code, String message) {
			super(message);
			Code = code;
		}
	}

	/** Port 0 takes any free port; see getPort(). */
	public GameServer start(int port) throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		_server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		_server.setHttpsConfigurator(new HttpsConfigurator(tls));
		_server.createContext("/rest/", this);
		_server.start();
		return this;
	}

	public int getPort() {
		return _server.getAddress().getPort();
	}

	public void stop() {
		_server.stop(0);
	}

	/** Answers GET clientparams?name=... */
	public synchronized void setClientParam(String name, String value) {
		_clientParams.put(name, value);
	}

	@Override
	public synchronized void handle(HttpExchange x) throws IOException {
		_exchange = x;
		int status = 200;
		byte[] body;
		try {
			body = toBytes(route(x.getRequestMethod() + " " + x.getRequestURI().getPath().substring("/rest/".length())));
		} catch (Err e) {
			status = 400;
			body = toBytes(new QueryError(e.getMessage(), e.Code));
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = toBytes(e.toString());
		}
		x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		x.sendResponseHeaders(status, body.length);
		x.getResponseBody().write(body);
		x.close();
	}

	private byte[] toBytes(Object o) throws IOException {
		return (o instanceof String ? (String) o : _json.writeValueAsString(o)).getBytes("UTF-8");
	}

	private Object route(String call) throws Exception {
		Player me = call.contains(" auth/") ? null : caller();
		switch (call) {
			case "POST auth/google":
				return authGoogle(false);
			case "POST auth/google/create":
				return authGoogle(true);
			case "GET game/my":
				GameList mine = new GameList();
				for (Game g : _games.values()) {
					GamePlayer gp = g.GamePlayers.getForPlayer(me.Id);
					if (gp != null && gp.EndTime == null) mine.add(g);
				}
				return mine;
			case "GET game":
				return game(id("gameId"));
			case "POST game":
				return createGame(me, body(Game.class));
			case "GET gameplayer/joinByCode":
				return joinByCode(me, query("joinCode"));
			case "POST game/random":
				Game wanted = body(Game.class);
				for (Game g : _games.values()) {
					if (g.JoinType == JoinType.Random && !g.isStarted() && !g.isFinished() && g.GamePlayers.getForPlayer(me.Id) == null
							&& !isFull(g) && g.Parameters.accepts(wanted.Parameters)) return seat(g, me);
				}
				return createGame(me, wanted);
			case "GET game/start":
				return startGame(me, game(id("gameId")));
			case "POST game/invite":
				return invite(me, body(InvitationPost.class));
			case "GET game/invite/my":
				ArrayList<Invitation> invitations = new ArrayList<>();
				for (Invitation inv : _invitations.values()) {
					if (inv != null && me.Id.equals(inv.InviteeId) && !inv.Game.isFinished()) invitations.add(inv);
				}
				return invitations.toArray(new Invitation[0]);
			case "POST game/invite/reply":
				return reply(me, body(InvitationReplyPost.class));
			case "GET gameplayer/quit":
				return quit(me, game(id("gameId")));
			case "GET deal/package":
				return cardPackage(me, game(id("gameId")), Integer.parseInt(query("roundNo")));
			case "POST hand":
				return commitHand(me, body(ChineseHand.class));
			case "GET hand/score":
				return score(me, game(id("gameId")), Integer.parseInt(query("roundNo")));
			case "GET hand/history":
				return history(game(id("gameId")));
			case "POST chat":
				ChatMessage m = body(ChatMessage.class);
				m.GameId = game(m.GameId).Id;
				m.Id = ++_lastId;
				m.SenderId = me.Id;
				m.SenderNick = me.Nick;
				m.Timestamp = new Date();
				_chat.add(m);
				return m;
			case "GET chat":
				Long gameId = game(id("gameId")).Id;
				ArrayList<ChatMessage> lines = new ArrayList<>();
				for (ChatMessage line : _chat) {
					if (gameId.equals(line.GameId)) lines.add(line);
				}
				return lines.toArray(new ChatMessage[0]);
			case "GET highscore/hotw/history":
				return handsOfTheWeek();
			case "GET clientparams":
				ClientParam param = new ClientParam();
				param.Name = query("name");
				param.Value = _clientParams.get(param.Name);
				if (param.Value == null) throw new Err(QueryError.ERR_ENTITY_NOT_FOUND, "No client param " + param.Name);
				return param;
			default:
				throw new Err(QueryError.ERR_ENTITY_NOT_FOUND, "Unknown call " + call);
		}
	}

	// ---------------------------------------------------------------------- request helpers

	private String query(String name) {
		String q = _exchange.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				if (pair.startsWith(name + "=")) return Uri.decode(pair.substring(name.length() + 1));
			}
		}
		throw new Err(QueryError.ERR_MISSING_INPUT, "Missing query parameter " + name);
	}

	private Long id(String name) {
		return Long.valueOf(query(name));
	}

	private <T> T body(Class<T> type) throws IOException {
		return _json.readValue(_exchange.getRequestBody(), type);
	}

	/** The player named by the Basic header "id:accessToken:versionCode". */
	private Player caller() {
		try {
			String auth = _exchange.getRequestHeaders().getFirst("Authorization").substring("Basic ".length());
			String[] parts = new String(Base64.getMimeDecoder().decode(auth), "UTF-8").split(":");
			Player p = _players.get(Long.valueOf(parts[0]));
			if (p.AccessToken.equals(parts[1])) return p;
		} catch (Exception e) {
			// refused below
		}
		throw new Err(QueryError.ERR_GENERAL, "Unknown player id or access token");
	}

	private Game game(Long id) {
		Game g = _games.get(id);
		if (g == null) throw new Err(QueryError.ERR_GAME_NOT_FOUND, "No game " + id);
		return g;
	}

	private static String key(Long gameId, int roundNo) {
		return gameId + "/" + roundNo;
	}

	/** Only Id and Nick, as other players see them. */
	private static Player pub(Player p) {
		Player c = new Player(p.Id, p.Nick);
		c.prepareForClientPresentation();
		return c;
	}

	/** Stamps a change; stamps always rise. */
	private Game touch(Game g) {
		_lastStamp = Math.max(System.currentTimeMillis(), _lastStamp + 1);
		g.ServerTimeStamp = new Date(_lastStamp);
		return g;
	}

	// ---------------------------------------------------------------------- players and games

	private GoogleAuthResponse authGoogle(boolean create) throws IOException {
		GoogleAuthedPayload<?> req = body(GoogleAuthedPayload.class);
		Player sent = (Player) req.Payload;
		if (req.AuthToken == null || req.AuthToken.isEmpty()) throw new Err(QueryError.ERR_MISSING_INPUT, "No auth token");
		GoogleAuthResponse resp = new GoogleAuthResponse();
		Player p = null;
		for (Player known : _players.values()) {
			if (known.GoogleId != null && known.GoogleId.equals(sent.GoogleId)) p = known;
		}
		if (create) {
			sent.normalizeNick();
			for (Player known : _players.values()) {
				if (known.LNick.equals(sent.LNick)) throw new Err(QueryError.ERR_NICK_TAKEN, "Nick taken: " + sent.Nick);
			}
			p = sent;
			p.Id = ++_lastId;
			p.generateAccessToken();
			_players.put(p.Id, p);
			resp.WasCreatedNow = true;
		} else if (p != null) {
			for (String device : sent.AndroidDeviceIds) {
				if (!p.AndroidDeviceIds.contains(device)) p.AndroidDeviceIds.add(device);
			}
		}
		if (p != null) {
			resp.Player = pub(p);
			resp.Player.AccessToken = p.AccessToken;
		}
		return resp;
	}

	private Game createGame(Player me, Game req) {
		for (Game o : _games.values()) {
			if (req.JoinCode != null && req.JoinCode.equals(o.JoinCode) && !o.isFinished())
				throw new Err(QueryError.ERR_JOIN_CODE_TAKEN, "Join code in use: " + req.JoinCode);
		}
		Game g = new Game(++_lastId);
		g.Parameters = req.Parameters;
		g.JoinType = req.JoinType;
		g.JoinCode = req.JoinCode;
		g.HostPlayerId = me.Id;
		g.CreateTime = new Date();
		_games.put(g.Id, g);
		return seat(g, me);
	}

	/** Adds the player as an accepted GamePlayer. */
	private Game seat(Game g, Player p) {
		addGamePlayer(g, p);
		g.PlayerCount++;
		return touch(g);
	}

	private GamePlayer addGamePlayer(Game g, Player p) {
		GamePlayer gp = new GamePlayer(g.Id, pub(p));
		gp.Id = ++_lastId;
		g.GamePlayers.add(gp);
		return gp;
	}

	/** Seats not yet left (invited ones too) against the target count, at most the 4 a deck deals. */
	private static boolean isFull(Game g) {
		return seatsTaken(g) >= (g.Parameters.TargetPlayerCount > 0 ? Math.min(g.Parameters.TargetPlayerCount, 4) : 4);
	}

	/** Seats not yet left, invited ones too. */
	private static int seatsTaken(Game g) {
		int taken = 0;
		for (GamePlayer gp : g.GamePlayers) {
			if (gp.EndTime == null) taken++;
		}
		return taken;
	}

	private Game joinByCode(Player me, String code) {
		for (Game g : _games.values()) {
			if (code.equals(g.JoinCode) && !g.isFinished()) {
				if (g.GamePlayers.getForPlayer(me.Id) != null) throw new Err(QueryError.ERR_ALREADY_JOINED, "Already in game " + g.Id);
				if (g.isStarted()) throw new Err(QueryError.ERR_GAME_STARTED, "Game " + g.Id + " has started");
				if (isFull(g)) throw new Err(QueryError.ERR_GAME_FULL, "Game " + g.Id + " is full");
				return seat(g, me);
			}
		}
		throw new Err(QueryError.ERR_GAME_NOT_FOUND, "No open game with code " + code);
	}

	private Game startGame(Player me, Game g) {
		if (!g.isOwnedBy(me.Id)) throw new Err(QueryError.ERR_GENERAL, "Only the host can start the game");
		if (g.isStarted()) throw new Err(QueryError.ERR_GAME_STARTED, "Game " + g.Id + " has started");
		if (g.PlayerCount < 2) throw new Err(QueryError.ERR_GAME_NOT_ENOUGH_PLAYERS, "Not enough players");
		g.StartTime = new Date();
		nextRound(g);
		return touch(g);
	}

	/** Deals 13 cards to each active player for the next round. */
	private void nextRound(Game g) {
		g.CurrentRoundNo++;
		g.CurrentRoundStartTime = new Date();
		for (GamePlayer gp : g.GamePlayers) {
			gp.IsDoneWithRound = false;
		}
		Deal deal = new Deal(g.Id, g.CurrentRoundNo);
		deal.deal(g.GamePlayers.getActivePlayerList().getPlayerIdList());
		_deals.put(key(g.Id, g.CurrentRoundNo), deal);
		_hands.put(key(g.Id, g.CurrentRoundNo), new ChineseHandList());
	}

	private Game quit(Player me, Game g) {
		GamePlayer gp = g.GamePlayers.getForPlayer(me.Id);
		if (gp == null || gp.EndTime != null) throw new Err(QueryError.ERR_PLAYER_NOT_FOUND, "Not in game " + g.Id);
		gp.EndTime = new Date();
		if (!Boolean.TRUE.equals(gp.PendingInviteAccept)) g.PlayerCount--;
		if (g.isRunning()) finishRoundIfDone(g);
		touch(g);
		if (seatsTaken(g) > 0) return g;
		_games.remove(g.Id);
		g.GamePlayers.clear();
		return g;
	}

	// ---------------------------------------------------------------------- invitations

	private InvitationPostResponse invite(Player me, InvitationPost req) {
		Game g = game(req.GameId);
		String lnick = new Player(req.RecepientNick).LNick;
		Player invitee = null;
		for (Player p : _players.values()) {
			if (p.LNick.equals(lnick)) invitee = p;
		}
		if (invitee == null) throw new Err(QueryError.ERR_PLAYER_NOT_FOUND, "No player " + req.RecepientNick);
		if (g.GamePlayers.getForPlayer(invitee.Id) != null) throw new Err(QueryError.ERR_ALREADY_JOINED, invitee.Nick + " is already in the game");
		if (isFull(g)) throw new Err(QueryError.ERR_GAME_FULL, "Game " + g.Id + " is full");
		addGamePlayer(g, invitee).PendingInviteAccept = true;
		Invitation inv = new Invitation();
		inv.InvitationId = ++_lastId;
		inv.InviterId = me.Id;
		inv.InviterNick = me.Nick;
		inv.InviteeId = invitee.Id;
		inv.RecepientPlayerId = invitee.Id;
		inv.Game = g;
		_invitations.put(inv.InvitationId, inv);
		return invitationResponse(touch(g), inv.InvitationId);
	}

	private InvitationPostResponse reply(Player me, InvitationReplyPost req) {
		Invitation inv = _invitations.get(req.InvitationId);
		if (inv == null && _invitations.containsKey(req.InvitationId)) throw new Err(QueryError.ERR_ALREADY_REPLIED, "Already replied");
		if (inv == null || !me.Id.equals(inv.InviteeId)) throw new Err(QueryError.ERR_ENTITY_NOT_FOUND, "No invitation " + req.InvitationId);
		_invitations.put(inv.InvitationId, null);
		if (req.Accept) inv.Game.acceptInvitationFor(me.Id);
		else inv.Game.GamePlayers.remove(inv.Game.GamePlayers.getForPlayer(me.Id));
		return invitationResponse(touch(inv.Game), inv.InvitationId);
	}

	private static InvitationPostResponse invitationResponse(Game g, Long invitationId) {
		InvitationPostResponse r = new InvitationPostResponse();
		r.Game = g;
		r.InvitationId = invitationId;
		return r;
	}

	// ---------------------------------------------------------------------- rounds

	private Deal deal(Game g, int roundNo) {
		Deal deal = _deals.get(key(g.Id, roundNo));
		if (deal == null) throw new Err(QueryError.ERR_HAND_NOT_DEALT, "Round " + roundNo + " of game " + g.Id + " is not dealt");
		return deal;
	}

	private CardPackage cardPackage(Player me, Game g, int roundNo) {
		CardPackage c = new CardPackage();
		c.Cards = deal(g, roundNo).DealtCards.get(me.Id);
		c.GameId = g.Id;
		c.RoundNo = roundNo;
		c.PlayerId = me.Id;
		c.IsAlreadyPlayed = _hands.get(key(g.Id, roundNo)).getFor(me.Id) != null;
		return c;
	}

	private ChineseHand commitHand(Player me, ChineseHand h) {
		Game g = game(h.GameId);
		Card[] dealt = deal(g, h.RoundNo).DealtCards.get(me.Id);
		ChineseHandList hands = _hands.get(key(g.Id, h.RoundNo));
		if (hands.getFor(me.Id) != null) throw new Err(QueryError.ERR_HAND_EXISTS, "Hand already committed");
		GamePlayer gp = g.GamePlayers.getForPlayer(me.Id);
		if (!holdsExactly(h, dealt) || gp.EndTime != null || !g.isRunning() || h.RoundNo != g.CurrentRoundNo)
			throw new Err(QueryError.ERR_INVALID_HAND, "Not the cards dealt to you in the open round");
		h.Id = ++_lastId;
		h.PlayerId = me.Id;
		hands.add(h);
		_handWeeks.put(h, HandOfTheWeek.getCurrentYearWeek());
		gp.IsDoneWithRound = true;
		finishRoundIfDone(g);
		touch(g);
		return h;
	}

	/** Back 5, Middle 5 and Front 3 cards that are exactly the dealt 13. */
	private static boolean holdsExactly(ChineseHand h, Card[] dealt) {
		if (dealt == null || h.Back == null || h.Middle == null || h.Front == null || h.Back.getCardCount() != 5
				|| h.Middle.getCardCount() != 5 || h.Front.getCardCount() != 3) return false;
		Set<Card> sent = new HashSet<>();
		Collections.addAll(sent, h.Back.getCards());
		Collections.addAll(sent, h.Middle.getCards());
		Collections.addAll(sent, h.Front.getCards());
		return sent.equals(new HashSet<>(Arrays.asList(dealt)));
	}

	/** Scores the open round once every dealt player still in has committed, then ends the game or deals on. */
	private void finishRoundIfDone(Game g) {
		Deal deal = deal(g, g.CurrentRoundNo);
		for (GamePlayer gp : g.GamePlayers) {
			if (gp.EndTime == null && deal.DealtCards.containsKey(gp.PlayerId) && !gp.IsDoneWithRound) return;
		}
		ChineseHandList hands = _hands.get(key(g.Id, g.CurrentRoundNo));
		GameRound round = new GameRound(hands, g.Id, g.CurrentRoundNo, hands.size());
		round.calculateAllScores();
		for (ChineseHand h : hands) {
			GamePlayer gp = g.GamePlayers.getForPlayer(h.PlayerId);
			h.RoundScore = round.getTotalPointsFor(h.PlayerId);
			gp.Score += h.RoundScore;
			h.GameScore = gp.Score;
		}
		if (g.isLastRound()) g.EndTime = new Date();
		else nextRound(g);
	}

	private GameRound score(Player me, Game g, int roundNo) {
		Deal deal = deal(g, roundNo);
		GameRound r = new GameRound(_hands.get(key(g.Id, roundNo)), g.Id, roundNo, deal.DealtCards.size());
		r.CurrentRoundNoServer = g.CurrentRoundNo;
		r.PlayerIdsCommitted = r.Hands.getPlayerIds();
		r.Players = new PlayerList();
		for (GamePlayer gp : g.GamePlayers) {
			if (deal.DealtCards.containsKey(gp.PlayerId)) r.Players.add(gp.Player);
		}
		if (roundNo < g.CurrentRoundNo || g.isFinished()) r.calculateAllScores();
		else r.Hands.removeAllButFor(me.Id);
		return r;
	}

	/** [{"RoundNo":n,"Scores":[round total per player, in player-id order]}, ...] for the finished rounds. */
	private String history(Game g) {
		GamePlayerList players = g.GamePlayers.orderByPlayerId();
		int last = g.isFinished() ? g.CurrentRoundNo : g.CurrentRoundNo - 1;
		StringBuilder sb = new StringBuilder("[");
		for (int n = 1; n <= last; n++) {
			ChineseHandList hands = _hands.get(key(g.Id, n));
			sb.append(n > 1 ? "," : "").append("{\"RoundNo\":").append(n).append(",\"Scores\":[");
			for (int i = 0; i < players.size(); i++) {
				ChineseHand h = hands.getFor(players.get(i).PlayerId);
				sb.append(i > 0 ? "," : "").append(h == null ? 0 : h.RoundScore);
			}
			sb.append("]}");
		}
		return sb.append("]").toString();
	}

	/** Per week, newest first, the best unfouled hand committed (Back, then Middle, then Front). */
	private HandOfTheWeekList handsOfTheWeek() {
		Map<String, ChineseHand> best = new TreeMap<>(Collections.reverseOrder());
		for (Map.Entry<ChineseHand, String> e : _handWeeks.entrySet()) {
			ChineseHand h = e.getKey(), top = best.get(e.getValue());
			if (!h.isFaulted() && (top == null || compare(h, top) > 0)) best.put(e.getValue(), h);
		}
		HandOfTheWeekList list = new HandOfTheWeekList();
		for (Map.Entry<String, ChineseHand> e : best.entrySet()) {
			HandOfTheWeek w = new HandOfTheWeek(e.getValue());
			w.YearWeek = e.getKey();
			w.Hand = e.getValue();
			w.PlayerNick = _players.get(w.Hand.PlayerId).Nick;
			w.prepareForClientPresentation();
			list.add(w);
		}
		return list;
	}

	private static int compare(ChineseHand a, ChineseHand b) {
		int c = a.Back.compareTo(b.Back);
		if (c == 0) c = a.Middle.compareTo(b.Middle);
		return c != 0 ? c : a.Front.compareTo(b.Front);
	}
}
