package obvelix.chinese.activities;


import obvelix.chinese.TestEnv;
import obvelix.chinese.comm.builders.GameBuilder;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.transport.InvitationPost;
import obvelix.chinese.meta.transport.InvitationPostResponse;

/** The app's backend calls run to their answer, as the signed-in player: to set up and read back the game server's state. */
final class Sync {


    /** The signed-in player hosts a standard game (4 players, no round limit) with this join code. */
    static Game host(String code) {
        // Blocks until the server answers. The returned game carries the id the server gave it.
        return TestEnv.call(cb -> Container.Backend.createGame(new GameBuilder().createStandardChineseGame(code), cb));
    }

    /** The signed-in player (the host) invites a player by nick. */
    static void invite(Game game, String nick) {
        InvitationPost invitation = new InvitationPost();
        // Sends as the signed-in player, so call this only after a sign-up.
        invitation.SenderId = Container.UserData.PlayerId;
        invitation.GameId = game.Id;
        invitation.RecepientNick = nick;
        // The response is not used. The type witness only tells call what the callback yields.
        TestEnv.<InvitationPostResponse>call(cb -> Container.Backend.postInvitation(invitation, cb));
    }
}
